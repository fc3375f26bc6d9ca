/*
 * Feeds a diary's photo list view from the DiaryPhotoManager instance returned by
 * getInstance(context), not from the list given to the superclass constructor: add, remove, clear,
 * getCount and getItem all go to that manager. getView binds one row: a date label, the photo (a
 * sized placeholder when there is no URL, otherwise a Glide load), and a lock icon with reduced
 * alpha for non-public photos. When the last row is bound and paging has not been switched off
 * with setLast, the manager's next key is passed to the listener unless it is "end".
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.manager.DiaryPhotoManager;
import com.torrivex.net.saxhandler.data.DiaryPhotoInfo;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryPhotoAdapter extends ArrayAdapter<DiaryPhotoInfo> {
	private Context context;
	private String userNo;
	private OnShowLastItemListener lastItemListener;

	/**
	 * When true, getView never fires the next-page callback.
	 */
	private boolean isLast = false;
	
	private DiaryPhotoManager photoManager;

	public DiaryPhotoAdapter(Context context, List<DiaryPhotoInfo> objects, String userNo, OnShowLastItemListener lastItemListener) {
		super(context, 0, objects);

		this.context = context;
		this.userNo = userNo;
		this.lastItemListener = lastItemListener;

		photoManager = DiaryPhotoManager.getInstance(context);
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}
	
	/**
	 * The key is stored in the manager and read back in getView; "end" means there is no further
	 * page.
	 */
	public void setNextKey(String nextKey) {
		photoManager.setNextKey(nextKey);
	}
	
	public void add(DiaryPhotoInfo object) {
		photoManager.add(object);
	}
	
	/**
	 * The row count comes from the manager, so the constructor's objects list does not set how
	 * many rows appear.
	 */
	public int getCount() {
		return photoManager.getCount();
	}
	
	public DiaryPhotoInfo getItem(int position) {
		return photoManager.getItem(position);
	}
	
	public void clear() {
		photoManager.clear();
	}
	
	public void remove(DiaryPhotoInfo object) {
		photoManager.remove(object);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DiaryPhotoInfo item = getItem(position);
		// Recycled rows are reused, so each branch below must reset every view state it touches.
		if(convertView == null){      
            LayoutInflater layoutInflater = ((Activity)getContext()).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.list_item_photo, null);
		}

		// The regdate is parsed with milliseconds and reformatted into a 14-digit compact form for
		// the CUSTOM6 formatter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		SimpleDateFormat targetSdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		TextView dateText = (TextView)convertView.findViewById(R.id.texteview_date_text);// 일자
		try {
			date = sdf.parse(item.getRegdate());
			Calendar today = Calendar.getInstance();
			Calendar regdate = Calendar.getInstance();
			regdate.setTime(date);
			// Compares year, month and day of month with now: the same calendar day gives the
			// green colour, any other day white. On a parse error the colour stays as the recycled
			// view had it.
			if(regdate.getTime().getYear() == today.getTime().getYear() && regdate.getTime().getMonth() == today.getTime().getMonth() && regdate.getTime().getDate() == today.getTime().getDate()) {
				dateText.setTextColor(0xFF81FF96);
			} else {
				dateText.setTextColor(Color.WHITE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date != null)
			dateText.setText(DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM6).getDateTimeString(targetSdf.format(date)));
		else
			dateText.setText(null);
		// The text finally shown is built from the item's view date through the CUSTOM8 formatter
		// and Utility.transferDate.
		dateText.setText(Utility.transferDate(getContext(), DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(item.getViewDate())));
		
		ImageView photoImage = (ImageView)convertView.findViewById(R.id.imageView_photo_image);	// 이미지
		photoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		final String url = item.getPhotourl();
		if(StringUtils.isEmpty(url)) {
			// Integer division comes before the 0.7 scale: with a 1080 px width and 4 dp = 12 px,
			// (1080 - 12) / 3 = 356, then 356 * 0.7 = 249.2, which becomes 249.
			int default_size = (int)((Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 4))/3 * 0.7f);
			Utility.setNonProfileImage(getContext(), photoImage, default_size, default_size, R.drawable.non_profile_two);
		} else {
			photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((Activity)getContext()).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Cell width is a third of the device width less 4 dp. The image box is that
					// width by 160 dp.
					int size = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 4)) / 3;

					try {
						// The loading drawable is assumed to be a BitmapDrawable. It is scaled to
						// the same box so the placeholder and the final image match in size.
						Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap(), size, Utility.convertingDpToPixels(getContext(), 160), false);
						Glide.with(getContext())
								.load(GConf.getMiddleImageUrl(url))
								.transition(DrawableTransitionOptions.withCrossFade(
										new DrawableCrossFadeFactory.Builder()
												.setCrossFadeEnabled(true)
												.build()))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(new BitmapDrawable(getContext().getResources(), bitmap))
								.override(size, Utility.convertingDpToPixels(getContext(), 160))
								.centerCrop()
								.into(photoImage);
					} catch (Exception e) {
					}
				}
				
			});
		}
		
		ImageView secretImageView = (ImageView)convertView.findViewById(R.id.imageview_secret_image);
		
		// "N" marks a non-public photo. Whether it is the viewer's own photo is decided by
		// comparing the adapter's userNo with the user number stored in TokXML.
		if(StringUtils.equals(item.getPublicyn(), "N")) {	// 비공개일 경우
			secretImageView.setVisibility(View.VISIBLE);
			if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())) {	// 내 사진일 경우
				secretImageView.setImageResource(R.drawable.diary_my_photo_album_lock);
				Utility.setAlpha(secretImageView, GConf.PUBLIC_IMAGE_MINE);
				Utility.setAlpha(photoImage, GConf.PUBLIC_ALPHA_MY_IMAGE);
			} else {
				secretImageView.setImageResource(R.drawable.diary_photo_album_lock);	// 남의 사진일 경우 
				Utility.setAlpha(secretImageView, GConf.PUBLIC_IMAGE_OTHER);
				Utility.setAlpha(photoImage, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
			}
		} else {
			// Public photos hide the lock and reset alpha, which undoes the state a recycled
			// non-public row left behind.
			secretImageView.setVisibility(View.GONE);
			Utility.setAlpha(photoImage, GConf.PUBLIC_ALPHA_DEFAULT);
		}
		
		// This runs on every bind of the last position, so the listener can get the same key more
		// than once.
		if(!isLast) {
			if(position == getCount() - 1) {
				String next_key = photoManager.getNextKey();
				if(!StringUtils.equals(next_key, "end")) {	// 다음페이지가 있으면
					if(lastItemListener != null)
						lastItemListener.onShowLastItem(photoManager.getNextKey());
				}
			}
		}
		return convertView;
	}
	
	/**
	 * The callback argument is the manager's next key, even though the parameter is named regdate.
	 */
	public interface OnShowLastItemListener {
		
		void onShowLastItem(String regdate);
	}
}
