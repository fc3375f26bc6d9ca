/*
 * Holds the views of one gallery grid cell for a RecyclerView. The constructor looks each child up
 * once by id, and the getters then return those stored views, so binding code does not call
 * findViewById again. The holder also carries the position and image URL that the binder sets,
 * which tell later code what a recycled holder currently shows.
 */
package com.torrivex.widget.customgallery;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;

public class MyItemHolder extends RecyclerView.ViewHolder
{
    // 画像表示用
    ImageView m_ivPhoto;
    // アイテム選択非選択切り替え用
    ImageView m_ivIcon;
    // アイテムチェックボックス
    CheckBox m_checkBox;
    // アイテムチェックナンバー表示用
    TextView m_tvCheckNumber;
    // マルチモード時、番号表示用
    FrameLayout m_flCheckNumber;
    // item position
    int m_nPosition = -1;
    //　image url
    String m_strImageUrl = "";
    //　選択時の枠線周り表示用View
    View m_vSelectedEdge;

    // アイテムビュー
    View m_itemView;

    public MyItemHolder( View itemView )
    {
        super(itemView);

        this.m_itemView = itemView;

        // Each lookup runs once, here; an id missing from the layout gives null, and the matching
        // getter then returns null.
        this.m_ivPhoto = (ImageView)itemView.findViewById(R.id.customgallery_grid_photo);
        this.m_ivIcon = (ImageView)itemView.findViewById(R.id.customgallery_grid_icon);
        this.m_checkBox = (CheckBox) itemView.findViewById(R.id.customgallery_grid_check);
        this.m_tvCheckNumber = (TextView) itemView.findViewById(R.id.customgallery_tv_checknumber);
        this.m_flCheckNumber = (FrameLayout) itemView.findViewById(R.id.customgallery_fl_checknumber);
        this.m_vSelectedEdge = itemView.findViewById(R.id.customgallery_view_selectededge);
    }

    public ImageView getPhoto()
    {
        return this.m_ivPhoto;
    }

    public ImageView getIcon()
    {
        return this.m_ivIcon;
    }

    public CheckBox getCheckBox()
    {
        return this.m_checkBox;
    }

    public TextView getCheckNumber()
    {
        return this.m_tvCheckNumber;
    }

    public FrameLayout getCheckNumberLayout()
    {
        return this.m_flCheckNumber;
    }

    public void setPos( int nPos )
    {
        this.m_nPosition = nPos;
    }

    /**
     * Returns -1 until setPos has been called, because the field starts at -1.
     */
    public int getPos()
    {
        return this.m_nPosition;
    }

    public void setImageUrl( String strImageUrl )
    {
        this.m_strImageUrl = strImageUrl;
    }

    /**
     * Returns an empty string, not null, until setImageUrl is first called; after that it returns
     * whatever was stored, null included.
     */
    public String getImageUrl()
    {
        return this.m_strImageUrl;
    }

    public View getSelectedEdge()
    {
        return m_vSelectedEdge;
    }

    public View getItemView()
    {
        return this.m_itemView;
    }
}
