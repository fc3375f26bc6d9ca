/*
 * Shows people as rows with a profile image and an "on" label that is visible only when the
 * person's connect value is "1". Rows are inflated from list_item_people_onandtag and can be given
 * a fixed height. When the last row is bound, the adapter passes the current paging key to the
 * MoreListListener, unless the key is empty or "end". The row data stays in the base ArrayAdapter
 * list.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.MoreListListener;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.util.List;

public class PeopleAdapter_OnAndTag extends ArrayAdapter<PeopleData>
{
	// 추가 되는 텍스트의 타입
	public static final int m_nPEOPLEADAPTER_TYPE_ON = 1;
	public static final int m_nPEOPLEADAPTER_TYPE_TAG = 2;
	/**
	 * Only this initial value is used, because setBottomTextType leaves it unchanged.
	 */
	private int m_nTextType = m_nPEOPLEADAPTER_TYPE_ON;
	private String pagingKey;

	public void setBottomTextType(int nPeopleAdapterType){}

	/**
	 * Zero or less keeps the height from the layout file, and a positive value becomes the row
	 * height in pixels.
	 */
	private int imageHeight = 0;

	public void setImageHeight(int height)
	{
		this.imageHeight = height;
	}

	public String getPagingKey() {
		return pagingKey;
	}

	public void setPagingKey(String pagingKey) {
		this.pagingKey = pagingKey;
	}

	public PeopleAdapter_OnAndTag(Activity activitiy, List<PeopleData> resource, MoreListListener moreListener)
	{
		super(activitiy,0, resource);
		this.moreListener = moreListener;
	}

	private MoreListListener moreListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
			if(convertView == null)
			{
				LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
				convertView = inflater.inflate(R.layout.list_item_people_onandtag, parent, false);

				// Inflating against the parent without attaching gives the root layout params, so
				// the height can be set on them. This happens only at inflation, so rows inflated
				// before setImageHeight keep their old height.
				if (imageHeight > 0) {
					ViewGroup.LayoutParams parentLayout = convertView.getLayoutParams();
					parentLayout.height = imageHeight;
				}

			}
			
			PeopleData item = getItem(position);
			if(item != null) {
				ImageView search_profile = (ImageView)convertView.findViewById(R.id.imageview_peoplesearch_profile);
				search_profile.setTag(item);
				search_profile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if(StringUtils.isEmpty(item.getImageUrl()))
				{
					// The placeholder size is a third of the device width minus 4 dp, times 0.7.
					// For example, a 1080 px width with 12 px for 4 dp gives w = 356 and a size of
					// 249.
					float w = (Utility.getDeviceWidth(getContext())-Utility.convertingDpToPixels(getContext(), 4.0f))/3;
					int nDefaultSize = (int)(w * 0.7f);
					Utility.setNonProfileImage(getContext(),search_profile,nDefaultSize,nDefaultSize,R.drawable.non_profile_two);
				}else
				{
					search_profile.setImageResource(R.drawable.img_people_photo_loading);
					// Passing -1 for the failure image means no fallback picture is given to the
					// loader.
					BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), search_profile, GConf.getMiddleImageUrl(item.getImageUrl()), -1, -1, ImageView.ScaleType.CENTER_CROP, null);

				}
				TextView onText = (TextView)convertView.findViewById(R.id.peoplesearch_onandtag_tv_on);
				TextView tagText = (TextView)convertView.findViewById(R.id.peoplesearch_onandtag_tv_tag);
				if(m_nPEOPLEADAPTER_TYPE_ON == m_nTextType)
				{
					onText.setVisibility(View.VISIBLE);
					tagText.setVisibility(View.GONE);
				} else if(m_nPEOPLEADAPTER_TYPE_TAG == m_nTextType)
				{
					onText.setVisibility(View.GONE);
					tagText.setVisibility(View.VISIBLE);
				}
				// 접속 중인 경우에만 on 표시
				if (item.getConnect().equals("1")) {
					onText.setVisibility(View.VISIBLE);
				} else {
					onText.setVisibility(View.GONE);
				}
				if(moreListener!=null) {
					if (position == getCount() - 1) {
						// The listener gets the current paging key each time the last row is
						// bound, so it may receive the same key more than once.
						if (!StringUtils.equals("end", pagingKey) && StringUtils.isNotEmpty(pagingKey)) {
							moreListener.onMoreList(pagingKey);
						}
					}
				}
			}
		return convertView;
	}
}
