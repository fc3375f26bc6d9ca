/*
 * Shows one recommended person per row, with a photo loaded through BitmapLoader, and asks the
 * MoreListListener for the next page when the last row is bound. The host keeps pagingKey current
 * through setPagingKey; an empty key or "end" stops paging.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.MoreListListener;
import com.torrivex.utility.StringUtils;

import java.util.List;

public class PeopleRecommendAdapter extends ArrayAdapter<PeopleData> {

    private MoreListListener moreListener;

    private String pagingKey;

    public String getPagingKey() {
        return pagingKey;
    }

    public void setPagingKey(String pagingKey) {
        this.pagingKey = pagingKey;
    }

    public PeopleRecommendAdapter(Activity context, List<PeopleData> objects, MoreListListener moreListener) {
        super(context, 0, objects);

        this.moreListener = moreListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view2 = view;
        if(view == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it; ListView attaches the returned view itself.
            view2 = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_people_recommend, parent, false);
        }

        PeopleData item = getItem(position);
        if(item != null) {
            ImageView photoImageView = (ImageView) view2.findViewById(R.id.imageview_peoplesearch_profile);
            // The item is stored as the view's tag. The loading picture is set first so a recycled
            // row does not show the previous person while BitmapLoader fetches the new URL; the
            // none picture is passed as its fallback resource.
            photoImageView.setTag(item);
            photoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if(StringUtils.isEmpty(item.getImageUrl())) {
                photoImageView.setImageResource(R.drawable.img_people_photo_none2);
            }
            else {
                photoImageView.setImageResource(R.drawable.img_people_photo_loading);
                BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), photoImageView, GConf.getMiddleImageUrl(item.getImageUrl()), -1, R.drawable.img_people_photo_none2, ImageView.ScaleType.CENTER_CROP, null);
            }

            if(moreListener != null) {
                // Fires each time the last row is bound while the key is non-empty and not "end",
                // so the same key can be requested again until setPagingKey changes it.
                if((position == getCount() - 1) && (!StringUtils.equals("end", pagingKey) && StringUtils.isNotEmpty(pagingKey))) {
                    moreListener.onMoreList(pagingKey);
                }
            }
        }

        return view2;
    }
}
