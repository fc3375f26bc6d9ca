/*
 * Binds a list of UserInfo records into grid cells for a people-recommendation screen. getView
 * inflates a cell the first time, caches its child views in a ViewHolder stored as the view's tag,
 * and then for each position fills in the user id, star row, main thumbnail, optional sub image,
 * balloon, online icon, registration date, new badge and up to three tags. Both photos are loaded
 * through Glide. imageHeight and the listeners are shared by every cell and are set by the caller.
 * imageHeight only affects cells inflated after it is set, and the last-item listener is expected
 * to be set before the final position is bound.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.Hashtable;
import java.util.List;

public class TalkUserRecommendGridAdapter extends ArrayAdapter<UserInfo> {

	/**
	 * The adapter only stores and hands back this key for its caller. It holds "end" until
	 * setNextKey replaces it.
	 */
	private String nextKey = "end";
	private LastItemViewListener mListener;
	
	/**
	 * Applied to the thumbnail's layout height only when a cell is inflated. Recycled cells keep
	 * the height they were created with, and it is 0 until setImageHeight is called.
	 */
	private int imageHeight;
	
	private OnCancelRecommendListener mCancelRecommendListener;
	
	private boolean m_bUseRecommendBaloonUse = false;

	/**
	 * The layout resource id is 0 because getView inflates its own layout. The given list becomes
	 * the ArrayAdapter's backing data for getItem and getCount.
	 */
	public TalkUserRecommendGridAdapter(Context context, List<UserInfo> comments) {
		super(context, 0, comments);
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	
	public void setCancelRecommendListener(OnCancelRecommendListener listener) {
		mCancelRecommendListener = listener;
	}
	
	
	/**
	 * Fired when the secret button of any cell is tapped. No position is passed, so the callback
	 * alone does not tell which user was tapped.
	 */
	public interface OnCancelRecommendListener {
		void onCancelRecommendClick();
	}
	
	/**
	 * Called from getView each time the final position is bound. Scrolling away and back can fire
	 * it more than once.
	 */
	public static interface LastItemViewListener {
		public void onLastItemView();
	}
	
	public void setLastItemViewListener(LastItemViewListener mListener) {
		this.mListener = mListener;
	}
	
	public void setImageHeight(int height) {
		this.imageHeight = height;
	}
	
	 /**
	  * States are matched in the order they are added, so a pressed view, or a focused one, shows
	  * nPressedColor, and any other unfocused view shows nColor. Each call builds a new drawable,
	  * so every inflated cell gets its own selector instance.
	  */
	 private StateListDrawable makeColorSelector(int nColor,int nPressedColor) {
	    	ColorDrawable norml = new ColorDrawable (nColor);
	    	ColorDrawable pressed = new ColorDrawable (nPressedColor);
	    	StateListDrawable stld = new StateListDrawable ();
	    
	    	stld.addState (new int[] {android.R.attr.state_pressed}, pressed);
	    	stld.addState (new int[] {android.R.attr.state_focused}, pressed);
	    	stld.addState (new int[] {-android.R.attr.state_focused}, norml);
	    	
	    	return stld;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new cell is built only when there is no recycled view. Otherwise the holder is read
		// back from the view's tag, so later lookups skip findViewById.
		if (convertView == null) {
			convertView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_item_people_recommend, null);
			
			convertView.setBackgroundDrawable(makeColorSelector ( Color.WHITE,0x55E1E1E1 ));
			// The thumbnail height is fixed here once per inflated cell, using whatever
			// imageHeight holds at that moment.
			convertView.findViewById(R.id.ivThumbnail).getLayoutParams().height = imageHeight;
			
			final ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.newUser = (ImageView) convertView.findViewById(R.id.ivNewUser);
			mViewHolder.loginStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
			mViewHolder.tvId = (TextView) convertView.findViewById(R.id.tvId);
			mViewHolder.content = (TextView) convertView.findViewById(R.id.tvContent);
			mViewHolder.regDate = (TextView) convertView.findViewById(R.id.tvTime2);
			mViewHolder.profile = (TextView) convertView.findViewById(R.id.tvDate);
			mViewHolder.peopleContentView = (LinearLayout)convertView.findViewById(R.id.layout_peoplecontent_view);
			mViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.ivThumbnail);
			mViewHolder.secret = (ImageView) convertView.findViewById(R.id.imageview_peoplephoto_secret_button);
			
			
			mViewHolder.starCnt = (LinearLayout)convertView.findViewById(R.id.peopleophoto_ll_stars);
			
			mViewHolder.m_llNewStars = (LinearLayout)convertView.findViewById(R.id.peoplephoto_ll_new_stars);
			mViewHolder.m_llVisit = (LinearLayout)convertView.findViewById(R.id.peoplephoto_ll_visit);
			mViewHolder.m_tvVisit = (TextView)convertView.findViewById(R.id.peoplephoto_tv_visitcnt);
			
			mViewHolder.tag1 = (TextView)convertView.findViewById(R.id.tag1);
			mViewHolder.tag2 = (TextView)convertView.findViewById(R.id.tag2);
			mViewHolder.tag3 = (TextView)convertView.findViewById(R.id.tag3);
			mViewHolder.tags = (LinearLayout)convertView.findViewById(R.id.tags);
			
			mViewHolder.m_ivSubProfile = (SelectableRoundingImageView)convertView.findViewById(R.id.iv_subprofile);
			mViewHolder.m_flSubProfileLayout = (FrameLayout)convertView.findViewById(R.id.fl_subprofile);
			
			mViewHolder.m_flBalloon = (FrameLayout)convertView.findViewById(R.id.fl_balloon);
			mViewHolder.m_tvBalloonTag = (TextView)convertView.findViewById(R.id.tv_balloon_tag);
			mViewHolder.m_tvBalloonContent = (TextView)convertView.findViewById(R.id.tv_balloon_content);
			mViewHolder.m_ivBalloonBackground = (ImageView)convertView.findViewById(R.id.iv_balloon);
			mViewHolder.m_llBalloonText = (LinearLayout)convertView.findViewById(R.id.ll_balloontext);
			
			convertView.setTag(mViewHolder);
			
			viewHolder = mViewHolder;
			// These start hidden on a fresh cell. The date and new-member branches below set both
			// of them again for every item bound.
			viewHolder.newUser.setVisibility(View.GONE);
			viewHolder.regDate.setVisibility(View.GONE);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final UserInfo item = getItem(position);
		viewHolder.tvId.setVisibility(View.VISIBLE);
		viewHolder.tvId.setText(item.getUserId());
		viewHolder.tvId.setText(item.getUserId());
		
		// starCnt 설정 줘야됨
		String starCnt = item.getStarCnt();
		LinearLayout llStar = viewHolder.m_llNewStars;
		// The star row is hidden when the count is null, is the string "0", or the item is flagged
		// as a duplicate. Otherwise Utility.getStarImg fills the row from the count string.
		if(starCnt == null || starCnt.equals("0") || item.isDuplicate()){
			llStar.setVisibility(View.GONE);
		}else{
			llStar.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, llStar);
		}

		viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
		// Three thumbnail cases: no photo URL with a secret member, no photo URL with a normal
		// member, or a URL to load through Glide.
		if (StringUtils.isEmpty(item.getProfilePhotoUrl())) {
			// Cancels any Glide load still bound to this recycled ImageView, so an earlier user's
			// photo cannot land in this cell.
			Glide.with(getContext()).clear(viewHolder.thumbnail);
			if (item.isSecretMember()) {
				viewHolder.thumbnail.setBackgroundColor(0);
				// A sex value of "M" or "1", in any case, selects the male secret image. Every
				// other value selects the female one.
				if (StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex()))
					viewHolder.thumbnail.setImageResource(R.drawable.talkbogi_secret_m);
				else
					viewHolder.thumbnail.setImageResource(R.drawable.talkbogi_secret_w);
			}
			else
			{
				viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
				// Cell width is the device width minus 4dp, split three ways, and the placeholder
				// is drawn at 70% of that. For example, at 1080px wide and 3x density, (1080 - 12)
				// / 3 = 356 and 356 * 0.7 gives 249px.
				int nContentWidth = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(),4)) / 3;
				
				Utility.setNonProfileImage(getContext(), viewHolder.thumbnail, (int) (nContentWidth*0.7f), (int) (nContentWidth*0.7f), R.drawable.non_profile_two);
			}
		}
		else {
			viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ViewHolder holderRef = viewHolder; 
			
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int nWidth = Utility.getDeviceWidth(TalkUserRecommendGridAdapter.this.getContext()) - Utility.convertingDpToPixels(TalkUserRecommendGridAdapter.this.getContext(),2);
					// The load size is a third of the device width less 2dp, with height 1.31
					// times that. For example, (1080 - 6) / 3 = 358 wide and 358 * 1.31 = 468.98,
					// truncated to 468.
					int nSize = nWidth / 3;
					int nContentWidth = nSize;
					int nContentHeight = (int) (nContentWidth * 1.31);
					try{
					// The loading drawable is scaled to the same size as the override, so the cell
					// keeps its size when the photo replaces the placeholder. Any exception, such
					// as the cast failing for a non-bitmap resource, is swallowed and no load
					// starts.
					Drawable bitmapDrawable = TalkUserRecommendGridAdapter.this.getContext().getResources().getDrawable(R.drawable.loading_list);					
					final Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)bitmapDrawable).getBitmap(), nContentWidth, nContentHeight, false);
					
					Glide
				    .with(TalkUserRecommendGridAdapter.this.getContext())
				    .load(GConf.getMiddleImageUrl(item.getProfilePhotoUrl()))
				    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
				    .diskCacheStrategy(DiskCacheStrategy.ALL)
				    .placeholder(new BitmapDrawable(TalkUserRecommendGridAdapter.this.getContext().getResources(), bitmap))
				    .override(nContentWidth,nContentHeight)
				    .centerCrop()
				    .into(holderRef.thumbnail);
					}catch(Exception ee){}
				}
			});
		}
		
		FrameLayout mFlLayout = viewHolder.m_flSubProfileLayout;
		SelectableRoundingImageView mImageView = viewHolder.m_ivSubProfile;
		int nWidth = (int) getContext().getResources().getDimension(R.dimen.peoplephoto_subprofile_width);
		int nHeight = (int) getContext().getResources().getDimension(R.dimen.peoplephoto_subprofile_height);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(nWidth, nHeight);
		mImageView.setLayoutParams(param);
		mImageView.makeCorner(nWidth, nHeight);
		// The sub image URL is chosen by priority. If a tock message exists, only the tock image
		// URL is used, even when it is empty and a sub image URL is present. Otherwise the sub
		// image URL is used.
		String suburl = "";
		if(StringUtils.isNotEmpty(item.getTockMsg())){
			if(StringUtils.isNotEmpty(item.getTockImageUrl()))	
				suburl = item.getTockImageUrl();
		}else if(StringUtils.isNotEmpty(item.getSubImageUrl())){
			suburl = item.getSubImageUrl();
		}
		if(StringUtils.isNotEmpty(suburl)){
			mFlLayout.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			Glide
		    .with(getContext())
		    .load(GConf.getMiddleImageUrl(suburl))
		    .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
		    .listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, final Target<Drawable> target, boolean isFirstResource) {
					// The failing request is captured so the delayed check can tell whether the
					// cell has been rebound since. If the target now holds a newer request, the
					// new image is left visible. Only a still-current failure hides the view after
					// 500ms. Returning false leaves Glide's own failure handling in place.
					final Request failedRequest = target.getRequest();
					mImageView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (target.getRequest() == failedRequest)
								mImageView.setVisibility(View.GONE);
						}
					}, 500);
					return false;
				}
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// Returning false lets Glide set the loaded drawable on the target as usual.
					return false;
				}
			})
		    .into(mImageView);
		}else{		
			// With no sub image URL the whole frame is hidden. The image inside keeps whatever
			// visibility it had.
			mFlLayout.setVisibility(View.GONE);
		}
		
		viewHolder.secret.setImageResource(R.drawable.profile_btn_secret);
		// A new listener is set on every bind and replaces the one from the cell's previous item.
		viewHolder.secret.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCancelRecommendListener != null){
					mCancelRecommendListener.onCancelRecommendClick();
				}
				
			}
		});
		
		// The balloon shows only when the item has a non-empty empathy name. The flag then drives
		// the sizing block below.
		boolean m_bRecommendChk = false;
		// 추천 풍선
		if(item!=null&&StringUtils.isNotEmpty(item.getEmpathyNM())){
			viewHolder.m_flBalloon.setVisibility(View.VISIBLE);
		
			// 추천임
			m_bRecommendChk = true;
		}else
			viewHolder.m_flBalloon.setVisibility(View.GONE);
		
		if(m_bRecommendChk){
			// Sizes the balloon for the empathy text: the frame is full width and 48dp tall, the
			// background image is 50x38dp inset 4dp from the top-left, and the text sits in
			// padding of 7, 1, 8 and 13dp.
			viewHolder.m_ivBalloonBackground.setBackgroundResource(R.drawable.like_list_bg_red);
			
			// 추천 하트 X
			viewHolder.m_tvBalloonContent.setVisibility(View.VISIBLE);
			
			// 값설정
			viewHolder.m_tvBalloonContent.setText(item.getEmpathyNM());
			
			viewHolder.m_tvBalloonContent.setTextSize(12);
			
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.convertingDpToPixels(getContext(), 48));
			viewHolder.m_flBalloon.setLayoutParams(layoutParam);
			
			FrameLayout.LayoutParams layoutImageParam = new FrameLayout.LayoutParams(Utility.convertingDpToPixels(getContext(), 50), Utility.convertingDpToPixels(getContext(), 38));
			layoutImageParam.leftMargin = Utility.convertingDpToPixels(getContext(), 4);
			layoutImageParam.topMargin = Utility.convertingDpToPixels(getContext(), 4);
			viewHolder.m_ivBalloonBackground.setLayoutParams(layoutImageParam);
			
			viewHolder.m_llBalloonText.setPadding(Utility.convertingDpToPixels(getContext(), 7), Utility.convertingDpToPixels(getContext(), 1), Utility.convertingDpToPixels(getContext(), 8), Utility.convertingDpToPixels(getContext(), 13));
			ImageView mIvBallon = viewHolder.m_ivBalloonBackground;
		}
		
		
		String m_strConnectDate = item.getConnectDate();
		String m_strRegDate = item.getRegDateString();
		String mLoginStatus = item.getLoginStatus();
		// When a connect date exists, the online icon shows if fewer than 30*60 = 1800 seconds
		// have passed since that date. A null result table leaves lCalcTime at 0, which also shows
		// the icon.
		if (StringUtils.isNotEmpty(m_strConnectDate)) {
			
			// Both dates are parsed with the CUSTOM8 format. The registration date is then turned
			// into display text by Utility.transferDate.
			String mRegDate = Utility.transferDate(getContext(), DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(m_strRegDate));
			
			Hashtable<String, Object> hashTable = Utility.calcDifferenceOfSecondFromNow(DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(m_strConnectDate));
			long lCalcTime = 0;
			if(hashTable != null){
				lCalcTime = (Long) hashTable.get("lDiff");
			}
			
			if (lCalcTime < 30*60) {
				viewHolder.loginStatus.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.loginStatus.setVisibility(View.GONE);
			}
			
			// The date line shows only when both the raw registration string and its converted
			// text are non-empty.
			if ((StringUtils.isNotEmpty(m_strRegDate)) && (StringUtils.isNotEmpty(mRegDate)))
			{
				viewHolder.regDate.setVisibility(View.VISIBLE);
				viewHolder.regDate.setText(mRegDate);
			}
			else
				viewHolder.regDate.setVisibility(View.GONE);
		}
		else {
			// Without a connect date, the online icon follows the login status flag: "Y" or "1"
			// shows it and anything else hides it. The registration date is always hidden in this
			// branch.
			if (StringUtils.isNotEmpty(mLoginStatus)) {
				if ("Y".equals(mLoginStatus) || "1".equals(mLoginStatus))
					viewHolder.loginStatus.setVisibility(View.VISIBLE);
				else
					viewHolder.loginStatus.setVisibility(View.GONE);
			}
			else
				viewHolder.loginStatus.setVisibility(View.GONE);
			viewHolder.regDate.setVisibility(View.GONE);
		}

		// new 이미지 기본값은 사라지게 해줌.
		boolean isNewMember = item.isNewMember();
		ImageView newImage = viewHolder.newUser;
		if(isNewMember){
			newImage.setVisibility(View.VISIBLE);
		}else{
			newImage.setVisibility(View.GONE);
		}
		
		// tag 설정
		String mTagtag = item.getTagtop();
		TextView mIvTag1 = viewHolder.tag1;
		TextView mIvTag2 = viewHolder.tag2;
		TextView mIvTag3 = viewHolder.tag3;
		LinearLayout tags = viewHolder.tags;
		// The tag string holds entries separated by "!", and each shown label is the text before
		// the entry's first ":". For example, "a:1!b:2" sets tag1 to "a" and tag2 to "b" and
		// leaves tag3 invisible. Entries past the third are ignored. INVISIBLE keeps the empty
		// slots' space in the row.
		if(mTagtag!=null && !mTagtag.equals("")){
			tags.setVisibility(View.VISIBLE);
			if(!mTagtag.contains("!")){
				mIvTag1.setText(mTagtag.split(":")[0]);
				mIvTag1.setVisibility(View.VISIBLE);
				mIvTag2.setVisibility(View.INVISIBLE);
				mIvTag3.setVisibility(View.INVISIBLE);
			}else{
				String  []arr = mTagtag.split("!");
							
				for(int i =0; i< arr.length;i ++){
							
							if(i ==0){
								mIvTag1.setText(arr[i].split(":")[0]);
								mIvTag1.setVisibility(View.VISIBLE);
								mIvTag2.setVisibility(View.INVISIBLE);
								mIvTag3.setVisibility(View.INVISIBLE);
							}else {
								switch (i) {
								case 1:
									
									mIvTag2.setText(arr[i].split(":")[0]);
									mIvTag2.setVisibility(View.VISIBLE);
									mIvTag3.setVisibility(View.INVISIBLE);
									
									break;
								case 2:
									mIvTag3.setText(arr[i].split(":")[0]);
									mIvTag3.setVisibility(View.VISIBLE);
									
									break;
								}
							}
						}
			}
		}else{
			tags.setVisibility(View.GONE);
		}
		
		// last 아이템을 보여지는 리스너 호출
		if(position == getCount() - 1){
			mListener.onLastItemView();
		}
	

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so each rebind reuses these references
	 * instead of searching the layout again.
	 */
	class ViewHolder {
		public ImageView newUser;
		public ImageView loginStatus;
		public TextView tvId;
		public TextView content;
		public TextView regDate;
		public TextView profile;
		public LinearLayout peopleContentView;
		public ImageView thumbnail;
		public LinearLayout starCnt;
		public LinearLayout m_llNewStars;
		public LinearLayout m_llVisit;
		public TextView m_tvVisit;
		
		//db 보기 삭제
	    public ImageView secret;
	    
	    
	    public TextView tag1;
	    public TextView tag2;
	    public TextView tag3;
	    //tag들을 담은 layout
	    public LinearLayout tags;
	    
	    public SelectableRoundingImageView m_ivSubProfile;
	    public FrameLayout m_flSubProfileLayout;
	    
	    //풍선
	    public FrameLayout m_flBalloon;
	    public TextView m_tvBalloonTag;
	    public TextView m_tvBalloonContent;
	    public ImageView m_ivBalloonBackground;
	    public LinearLayout m_llBalloonText;
	}

	/**
	 * An empty URL returns at once and leaves the image untouched. Otherwise the loading drawable
	 * is shown first, then BitmapLoader loads the middle-size URL, capped at a quarter of
	 * GConf.IMAGE_RESOLUTION_MAX, with img_people_photo_none as the fallback. The context must be
	 * an Activity.
	 */
	public void loadPhoto(ImageView imageView, String url) {
		if (StringUtils.isEmpty(url)) return;
		
		imageView.setImageResource(R.drawable.img_people_photo_loading);
		BitmapLoader.getInstance().setBitmapImage(
				(Activity) getContext(),
				imageView,
				GConf.getMiddleImageUrl(url),
				GConf.IMAGE_RESOLUTION_MAX / 4,
				R.drawable.img_people_photo_none,
				ImageView.ScaleType.CENTER_CROP,
				null);
	}
}
