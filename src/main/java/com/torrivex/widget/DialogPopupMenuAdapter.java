/*
 * Binds DialogPopupMenuData items to list rows, showing each item's icon and title and giving each
 * row the click listener at the same position in a parallel listener list.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;

import java.util.ArrayList;
import java.util.List;

class DialogPopupMenuAdapter extends ArrayAdapter<DialogPopupMenuData> {
    /**
     * Indexed in step with the items: row i gets listener i, so this list must be at least as long
     * as the item list or get(position) throws IndexOutOfBoundsException.
     */
    private ArrayList<View.OnClickListener> m_arListeners;

    public DialogPopupMenuAdapter(Context context, List<DialogPopupMenuData> items, ArrayList<View.OnClickListener> arListeners) {
        super(context, 0, items);
        this.m_arListeners = null;
        this.m_arListeners = new ArrayList<>();
        // The listeners are copied into a new list, so later changes to the caller's list do not
        // change which rows respond.
        m_arListeners.addAll(arListeners);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogPopupMenuData data = getItem(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_dialogpopupmenu, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        ivIcon.setImageResource(data.getIconRes());
        tvTitle.setText(data.getTitle());

        // The listener is set on every bind because a recycled row may still carry the listener of
        // the position it showed before.
        convertView.setOnClickListener(m_arListeners.get(position));
        return convertView;
    }
}
