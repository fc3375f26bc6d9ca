/*
 * Binds "my home" entries to rows that show a profile photo loaded through BitmapLoader and a
 * gender icon.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;

import java.util.List;

public class MoimMyhomeAdapter extends ArrayAdapter<MyhomeInfo> {
	
	public MoimMyhomeAdapter(Context context, List<MyhomeInfo> datas) {
		super(context, 0, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (convertView == null) 
    	{
			LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
			// With a null root, the attach flag has no effect and the inflated row itself is
			// returned.
			view = inflater.inflate(R.layout.list_item_moim_myhomelist, null, true);
    	}
		
		// A position at or beyond the count returns the view without binding any item.
		if (getCount() <= position)
		{
			return view;
		}
		
		MyhomeInfo item = getItem(position);
		
		ImageView userPhoto = (ImageView)view.findViewById(R.id.imageview_listmyhome_profile);
		userPhoto.setImageResource(R.drawable.img_photo_loading);
		
		BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), userPhoto, GConf.getMiddleImageUrl(item.getProfilephotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
		ImageView sex = (ImageView)view.findViewById(R.id.imageview_listmyhome_profile_gender);
		
		// A sex type of "1" shows the male icon, and any other non-empty value except "0" shows
		// the female icon. Empty or "0" hides the icon.
		if (StringUtils.isEmpty(item.getSextype()) == false && 
			(item.getSextype().equals("0") == false))
		{
			sex.setVisibility(View.VISIBLE);
			if (item.getSextype().equals("1"))
			{
				sex.setImageResource(R.drawable.map_pic_list_m);
			}
			else
			{
				sex.setImageResource(R.drawable.map_pic_list_w);
			}
		}
		else
		{
			sex.setVisibility(View.GONE);
		}
		
		return view;
	}

}
