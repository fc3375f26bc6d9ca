/*
 * Shows the top tag bar using data held by TalkMainTagManager instead of the ArrayAdapter's own
 * list, so count and items follow the manager. Each item is a TagInfoData whose first value is
 * either a drawable resource id, shown as an image, or a string, shown as text with a selector
 * color. The row's view tag holds the item's tag key. The ".logon" image item is drawn selected
 * while the pref_on_setting preference is on.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.data.CustomData;
import com.torrivex.widget.data.TagInfoData;

public class TopTagAdapter extends ArrayAdapter<CustomData> {

    private LayoutInflater mInflater = null;

    public TopTagAdapter(Context context) {
        super(context, 0);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // getInstance runs with the context before each static read. Its return value is not kept.
        TalkMainTagManager.getInstance(getContext());
        return TalkMainTagManager.getDataCount();
    }

    @Override
    public CustomData getItem(int position) {
        TalkMainTagManager.getInstance(getContext());
        return TalkMainTagManager.getData(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every item is cast to TagInfoData, so the manager's data for this bar must be of that
        // type.
        TagInfoData data = (TagInfoData)getItem(position);

        if(convertView == null)
            convertView = mInflater.inflate(R.layout.view_tag_item, parent, false);

        // Read again on each bind, with a default of true, so a missing setting counts as on.
        boolean syncOn = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("pref_on_setting", true);

        convertView.setTag(data.getTag());

        final ImageView image_tag = (ImageView) convertView.findViewById(R.id.imageview_tag_item_image);
        final TextView text_tag = (TextView)convertView.findViewById(R.id.textview_tag_item_text);

        // Both children are hidden and the selection is cleared first, so a recycled view shows
        // only what this item sets. A first value that is neither Integer nor String leaves the
        // view empty.
        image_tag.setVisibility(View.GONE);
        text_tag.setVisibility(View.GONE);

        convertView.setSelected(false);

        Object obj = data.getValue()[0];
        if(obj instanceof Integer) {
            image_tag.setVisibility(View.VISIBLE);
            image_tag.setImageResource((Integer)obj);

            String tag = (String)convertView.getTag();
            if(StringUtils.equals(".logon", tag)) {
                if(syncOn)
                    convertView.setSelected(true);
            }

        }
        else if(obj instanceof String) {
            text_tag.setVisibility(View.VISIBLE);
            text_tag.setText((String)obj);
            ColorStateList colorStateList;
            // The selector resource gives the text a color that depends on view state, which
            // follows setSelected.
            colorStateList = getContext().getResources().getColorStateList(R.drawable.user_tag_text_selector);

            text_tag.setTextColor(colorStateList);

        }

        convertView.requestLayout();

        return convertView;

    }
}
