/*
 * Shows tag entries from SearchResultTagManager, each drawn as either an icon or a text label
 * depending on the type of the entry's first value. Count and items are read through the manager
 * on every call, passing the tag number set by setTagNum. That number also decides which entry is
 * drawn highlighted.
 */
package com.torrivex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.manager.SearchResultTagManager;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.CustomData;
import com.torrivex.widget.data.TagInfoData;

public class SearchTagAdapter extends ArrayAdapter<CustomData> {
    /**
     * Only image entries use this. When false their icon stays hidden, while text entries are
     * unaffected.
     */
    private boolean m_bUseON = false;   //Tag에 ON이 있나 없나 체크.
    LayoutInflater mInflater = null;

    public static final String SHAREDPREFERENCE_SEARCHTAG_ON_SETTING  = "pref_searchtag_on_setting";

    public void setTagNum(String num){
        tagNum = num;
    }

    public SearchTagAdapter(
            Context context
    ) {
        super(context, 0);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private String tagNum;

    @Override
    public int getCount() {
        // The return value of getInstance is discarded. The count is read afterwards from the
        // static accessor.
        SearchResultTagManager.getInstance(getContext(), tagNum);
        return SearchResultTagManager.getDataCount();
    }

    @Override
    public CustomData getItem(int position) {
        SearchResultTagManager.getInstance(getContext(), tagNum);
        return SearchResultTagManager.getData(position);
    }

    @Override
    public View getView(int p_position, View p_convertView, ViewGroup parent) {
        // Every item must be a TagInfoData, otherwise this cast throws.
        final TagInfoData data = (TagInfoData) getItem(p_position);
        View convertView = p_convertView;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_tag_item, parent, false);
        }

        // The view's tag holds the entry's tag string, which is compared further down to decide
        // whether to force the icon visible and selected.
        convertView.setTag(data.getTag());

        ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_tag_item_image);
        TextView textview = (TextView) convertView.findViewById(R.id.textview_tag_item_text);

        // Both views start hidden, so a recycled row does not keep the previous entry's icon or
        // text.
        imageview.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);


        final SharedPreferences mPref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        boolean onFlag = mPref.getBoolean("pref_on_setting", true);

        final Object item = data.getValue()[0];

        if(item instanceof Integer){

            int imageid = (Integer)item;
            imageview.setVisibility(this.m_bUseON?View.VISIBLE:View.GONE);
            imageview.setImageResource(imageid);
            // The entry whose number matches tagNum is drawn fully opaque. All others are faded to
            // 15% alpha.
            if(data.getNumber().equals(tagNum)){
                Utility.setAlpha(imageview, 1.0f);
            } else {
                Utility.setAlpha(imageview, 0.15f);
            }
            // This entry is always fully opaque, and it is marked selected when the on-setting is
            // true.
            if (StringUtils.equals((String)convertView.getTag(), ".searchtag_logon")) {
                Utility.setAlpha(imageview, 1.0f);
                if (onFlag)
                    convertView.setSelected(true);
            }


        } else if(item instanceof String){
            textview.setVisibility(View.VISIBLE);
            String text = (String)item ;
            textview.setText(text);
            if(data.getNumber().equals(tagNum)){
                // ARGB colours: the matching entry gets the orange highlight and the others the
                // dark blue.
                textview.setTextColor(0xFFFF6600);
            } else{
                textview.setTextColor(0xFF2E318E);
            }

            // The "+ " entry always uses the highlight colour, whatever tagNum is.
            if(text.equals("+ ")) textview.setTextColor(0xFFFF6600);
        }

        return convertView;
    }

    public void setUseON(boolean use) {
        m_bUseON = use;
    }

    public boolean getUseON(){
        return m_bUseON;
    }

}
