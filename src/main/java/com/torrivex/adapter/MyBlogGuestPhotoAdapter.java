/*
 * An ArrayAdapter that binds guest entries into grid cells, each with a thumbnail, id, badges, up
 * to three tags, a message balloon, an online mark and a visit count. getView inflates a row once
 * and caches its child views in a MyBlogGuestPhotoViewHolder stored as the view tag, then resets
 * and refills those views on every bind because rows are recycled. The owner configures the
 * adapter through setters: setImageHeight must come before the first getView because the height is
 * applied only when a row is inflated, and setNextKey and setNextFlag drive paging. Binding the
 * last position asks the hosting VisitorActivity for the next page, so the adapter's context must
 * be that activity; the thumbnail path also casts it to Activity. The date helpers share static
 * formatters that parse input in the Asia/Seoul zone.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.myBlog.VisitorActivity;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogGuestInfo;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyBlogGuestPhotoAdapter extends ArrayAdapter<BlogGuestInfo.Guest> {
	
	/**
	 * Parses incoming visit timestamps in the pattern yyyy.MM.dd HH:mm, read as Asia/Seoul time;
	 * one static instance is shared by every adapter.
	 */
	public static SimpleDateFormat sdfInDate;
	/**
	 * Stays true until the last position is bound while nextKey is "end"; it is then set false,
	 * and later binds make no page request until setNextFlag(true).
	 */
	private boolean bNextFlag = true;
	/**
	 * Defaults to "end", so no page is requested until setNextKey supplies another key.
	 */
	private String nextKey = "end";
	private int columnNum;
	/**
	 * Used as the thumbnail height only when a new row is inflated, so recycled rows keep the
	 * height they were created with.
	 */
	private int imageHeight;
	/**
	 * Reference "now" for the date helpers; while null, each call uses the current time instead.
	 */
	private Calendar baseTime;
	
	private static SimpleDateFormat sdfTodyDate;
	private static SimpleDateFormat groupDate1;
	private static SimpleDateFormat groupDate2;
	
	private static SimpleDateFormat visitTime;
	private static SimpleDateFormat visitYear;
	private static SimpleDateFormat visitDate;
	 
	public MyBlogGuestPhotoAdapter(Context context, List<BlogGuestInfo.Guest> feeds) {
		super(context, 0, feeds);
	}
	
	static {
		sdfInDate = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		sdfInDate.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		
		// These formatters keep the device's default zone, unlike sdfInDate and visitTime.
		sdfTodyDate = new SimpleDateFormat("HH:mm");
		groupDate1 = new SimpleDateFormat("MM / dd");
		groupDate2 = new SimpleDateFormat("yyyy MM / dd");
		
		// Locale.US keeps the AM/PM marker in English whatever the device language.
		visitTime = new SimpleDateFormat("hh:mm a", Locale.US);
		visitTime.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		
		visitYear = new SimpleDateFormat("yyyy. MM. dd");
		visitDate = new SimpleDateFormat("MM. dd");
	}
	
	/**
	 * Sets the key of the next page; "end" means there is no further page.
	 * 
	 * @param nextKey
	 */
	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	
	/**
	 * Formats a visit date: time of day for today, month and day for this year,
	 * full date otherwise.
	 * 
	 * @param strDate
	 * @return the formatted date, or null if it cannot be parsed
	 */
	private String getDateString(String strDate) {
		// The parsed instant is split into YEAR and DAY_OF_YEAR in the default zone and compared
		// with the reference calendar: a visit on the reference day gives "hh:mm a", for example
		// 14:05 becomes "02:05 PM"; another day of the same year gives "MM. dd"; any other year
		// gives "yyyy. MM. dd".
		Calendar cMessage = Calendar.getInstance();
		// Compare against the base time, or now if none is set
		Calendar cCurrent = baseTime;
		if (cCurrent==null) {
			cCurrent = Calendar.getInstance();
		}
		try {
			Date temp = MyBlogGuestPhotoAdapter.sdfInDate.parse(strDate);
			cMessage.setTime(temp);
		} catch (Exception e) {
			// Any parse failure, including null input, yields null instead of throwing.
			return null;
		}
		
		if (cCurrent.get(Calendar.YEAR)==cMessage.get(Calendar.YEAR)) {
			
			if (cCurrent.get(Calendar.DAY_OF_YEAR)==cMessage.get(Calendar.DAY_OF_YEAR)) {
				return visitTime.format(cMessage.getTime());
			}
			
			return visitDate.format(cMessage.getTime());
		} else {
			return visitYear.format(cMessage.getTime());
		}
	}
	
	/**
	 * Builds a header label for a visit: null on the reference day or on a parse failure, so
	 * callers cannot tell the two apart; "MM / dd" for the same year and "yyyy MM / dd" otherwise.
	 */
	private String getGroupDateString(String strDate) {
		Calendar cMessage = Calendar.getInstance();
		// Compare against the base time, or now if none is set
		Calendar cCurrent = baseTime;
		if (cCurrent==null) {
			cCurrent = Calendar.getInstance();
		}
		try {
			Date temp = sdfInDate.parse(strDate);
			cMessage.setTime(temp);
		} catch (Exception e) {
			return null;
		}
		
		// No group header for the same day
		if (DateFormatter.isEqualsDay(cMessage.getTime(), cCurrent.getTime())) {
			return null;
		}
		
		if (cCurrent.get(Calendar.YEAR)==cMessage.get(Calendar.YEAR)) {
			return groupDate1.format(cMessage.getTime());
		} else {
			return groupDate2.format(cMessage.getTime());
		}
	}
	
	/**
	 * Parses with the shared Seoul-zone formatter and returns null on any failure.
	 */
	private static Date getDate(String strDate) {
		try {
			return sdfInDate.parse(strDate);
		} catch (Exception e) {
			return null;
		}
	}
	
	public void setImageHeight(int height) {
		this.imageHeight = height;
	} 
	
	/**
	 * Passing true resumes paging after the flag was cleared on reaching the "end" key.
	 */
	public void setNextFlag(boolean flag) {
		this.bNextFlag = flag;
	}
	
	public void setBaseTime(Calendar baseTime) {
		this.baseTime = baseTime;
	}
	
	public void setColumnNum(int nColNum) {
		this.columnNum = nColNum;
	}
	
	/** 
	 * Builds a selector that shows clickColor while pressed and normalColor otherwise.
	 * 
	 * @param normalColor
	 * @param clickColor
	 * @return
	 */
	private StateListDrawable makeColorSelector(int normalColor, int clickColor) {
		// StateListDrawable picks the first entry that matches, so the pressed entry must come
		// first; the negated state makes the second entry match only while not pressed.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(clickColor));
		states.addState(new int[] {-android.R.attr.state_pressed}, new ColorDrawable(normalColor));
		return states;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	     
		// A recycled convertView already carries its holder and sized thumbnail; only a new row
		// gets the selector background, the thumbnail height and a new holder.
		MyBlogGuestPhotoViewHolder holder = null;
		View v= null;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.view_item_guest_photo, null);
			
			// White normally, with a translucent light gray (alpha 0x55) while pressed.
			v.setBackgroundDrawable(makeColorSelector(Color.WHITE, 0x55E1E1E1));
			 
			View thumnail = v.findViewById(R.id.ivThumbnail);
			thumnail.getLayoutParams().height = this.imageHeight; 

			holder = new MyBlogGuestPhotoViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (MyBlogGuestPhotoViewHolder) convertView.getTag();
			v= convertView;
		}

		// Each visible widget is explicitly reset below, because a recycled row still shows
		// whatever the previous guest set.
		final BlogGuestInfo.Guest feed = getItem(position);
		
		// Placeholder entries keep their cell but stay hidden
		if(feed.isEmptyUser()){
			// INVISIBLE rather than GONE keeps the cell's space in the grid; returning early skips
			// all other binding.
			v.setVisibility(View.INVISIBLE);
			return v;
		} else {
			v.setVisibility(View.VISIBLE);
		}
		
		ImageView ivStatus = holder.getStatus();
		
		LinearLayout ivVisit = holder.getVisitLinear();
		ivVisit.setVisibility(View.GONE);
		
		TextView tvVisit = holder.getVisitText();
		tvVisit.setText("");
		
		ImageView iconVisit = holder.getVisitCountIcon();
		iconVisit.setVisibility(View.GONE);
		
		// A secret member shows no id, new-member icon or stars.
		if(feed.isSecretMember()){
			
			if(StringUtils.equalsIgnoreCase("M", feed.getSex())||StringUtils.equalsIgnoreCase("1", feed.getSex())){
				feed.getMalecount();
				
			}else if(StringUtils.equalsIgnoreCase("W", feed.getSex())||StringUtils.equalsIgnoreCase("2", feed.getSex())){
				feed.getFemalecount();
				
			} else {
				
			}

			NumberFormat fm = NumberFormat.getInstance();
			fm.setMaximumIntegerDigits(6);
			holder.getId().setText("");
			holder.getNewUser().setVisibility(View.GONE);
			holder.getStars().setVisibility(View.GONE);
			
		} else { 
			TextView tvId = holder.getId();
			tvId.setText(feed.getId());
			
			String strNewmember = feed.getNewmember();
			String strStarCnt = feed.getStarCnt();
			
			ImageView ivNewUser = holder.getNewUser();
			// Only the exact value "1" shows the new-member icon.
			if(strNewmember != null&&strNewmember.equals("1")){
				ivNewUser.setVisibility(View.VISIBLE);
			}else{
				ivNewUser.setVisibility(View.GONE);
			}
			
			LinearLayout llStars = holder.getStars();
			// Any star count other than null or "0" is handed to Utility.getStarImg to fill the
			// star row.
			if(strStarCnt != null&&!strStarCnt.equals("0")){
				llStars.setVisibility(View.VISIBLE); 
				Utility.getStarImg(strStarCnt, llStars);
			}else{
				llStars.setVisibility(View.GONE); 
			}
			
			try {
				if(StringUtils.equalsIgnoreCase("M", feed.getSex())||StringUtils.equalsIgnoreCase("1", feed.getSex())){
					
				}else if(StringUtils.equalsIgnoreCase("W", feed.getSex())||StringUtils.equalsIgnoreCase("2", feed.getSex())){
					
				} else {
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		// Tag list: entries separated by "!", each entry "name:..." 
		String tags = feed.getTagLists();
		
	    TextView balloon = holder.getBalloonContent();
	    
		TextView tag1 = holder.getTag1();
		TextView tag2 = holder.getTag2();
		TextView tag3 = holder.getTag3();
		LinearLayout ll_tags = holder.getTags();
		
		// One line is the default; only the no-tag branch below widens the balloon to two lines.
		balloon.setMaxLines(1);
		// A null tag list or an empty string shows no tag row and lets the balloon use two
		// lines.
		if(tags != null && !tags.equals("")){
			balloon.setMaxLines(1);
			ll_tags.setVisibility(View.VISIBLE);
			// A single entry has no "!", so only the part before the first ":" is shown; for
			// example "music:12" shows "music" and hides the other two slots while keeping their
			// space.
			if(tags != null &&!tags.contains("!")){
				String[] tag = tags.split(":");
				tag1.setText(tag[0]);
				tag1.setVisibility(View.VISIBLE);
				tag2.setVisibility(View.INVISIBLE);
				tag3.setVisibility(View.INVISIBLE);
			}else{
				// Each case hides the later slots before a later case shows them again, so
				// "a:1!b:2" leaves tag1 "a", tag2 "b" and tag3 invisible; entries past the third
				// are ignored.
				String[] tag = tags.split("!");
				for(int i =0 ; i<tag.length;i++){
					switch(i){
					case 0:
						tag1.setText(tag[i].split(":")[0]);
						tag1.setVisibility(View.VISIBLE);
						tag2.setVisibility(View.INVISIBLE);
						tag3.setVisibility(View.INVISIBLE);
						break;
					case 1:
						tag2.setText(tag[i].split(":")[0]);
						tag2.setVisibility(View.VISIBLE);
						tag3.setVisibility(View.INVISIBLE);
						break;
					case 2:
						tag3.setText(tag[i].split(":")[0]);
						tag3.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			
		}else{
			balloon.setMaxLines(2);
			ll_tags.setVisibility(View.GONE);
		}
		
		// Thumbnail
		final ImageView ivThmbnail = holder.getThmbnail();
		
		// Every bind starts from the centered loading image before choosing how to fill the
		// thumbnail.
		ivThmbnail.setScaleType(ImageView.ScaleType.CENTER);
		ivThmbnail.setImageResource(R.drawable.img_photo_loading_text);
		if(StringUtils.isEmpty(feed.getPhotourl())){
			// Clearing cancels any Glide request still targeting this recycled view, so an earlier
			// guest's photo cannot land on this row.
			Glide.with(getContext()).clear(ivThmbnail);
			if(feed.isSecretMember()){
				ivThmbnail.setBackgroundColor(android.graphics.Color.TRANSPARENT); 
				// "M" or "1" gets the male secret image; any other value, null included, gets the
				// female one.
				if(StringUtils.equalsIgnoreCase("M", feed.getSex())||StringUtils.equalsIgnoreCase("1", feed.getSex())){
					ivThmbnail.setImageResource(R.drawable.talkbogi_secret_m);
				}else{
					ivThmbnail.setImageResource(R.drawable.talkbogi_secret_w);
				} 
			} else { 
				// One third of the screen less 2dp of spacing; on a 1080px screen at 3x density
				// (2dp = 6px) this is (1080 − 6) / 3 = 358, and the placeholder is drawn at 70 %,
				// 250px square.
				final int imageWidth = (Utility.getDeviceWidth(getContext())- Utility.convertingDpToPixels(getContext(), 2))/3;
				ivThmbnail.setScaleType(ImageView.ScaleType.CENTER);
				Utility.setNonProfileImage(getContext(), ivThmbnail, (int)(imageWidth*0.7f), (int)(imageWidth*0.7f), R.drawable.non_profile_two);	 
			}
			  
		}else{
			ivThmbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			((Activity) getContext()).runOnUiThread(new Runnable() { 
				@Override
				public void run() {   
					
					// Three columns with 2dp spacing
					final int imageWidth = (Utility.getDeviceWidth(getContext())- Utility.convertingDpToPixels(getContext(), 2))/3;
					// 1.31 times the width, for example 358 × 1.31 = 468.98, truncated to 468.
					final int imageHeight = (int) (imageWidth * 1.31);
				 		
					// Any failure here, such as the loading drawable not being a BitmapDrawable,
					// is swallowed and leaves the loading image in place.
					try {
						// Loading image scaled to the cell size, used as placeholder
						Bitmap loadingImage = Bitmap.createScaledBitmap(
							    ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap(),
							    	    imageWidth, imageHeight, false);  
						Glide.with(getContext())
				 		.load(GConf.getMiddleImageUrl(feed.getPhotourl()))
				 		.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder()
				 		.setCrossFadeEnabled(true)
				 		.build())) 
				 		.diskCacheStrategy(DiskCacheStrategy.ALL)
				 		.placeholder(new BitmapDrawable(getContext().getResources(), loadingImage))
				 		.override(imageWidth, imageHeight)
				 		.centerCrop()
				 		.into(ivThmbnail); 
					} catch (Exception e) {
					}
		 		}
		   });}
 		
		// Sub profile
		final FrameLayout flSubProfile = holder.getSubProfileLayout();
		// The size and rounded corners are reapplied from dimension resources on every bind, not
		// only at inflate.
		final SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView) holder.getSubProfile();
		Resources r = getContext().getResources();
		ivSubProfile.setLayoutParams(new FrameLayout.LayoutParams((int)r.getDimension(R.dimen.peoplephoto_subprofile_width), (int)r.getDimension(R.dimen.peoplephoto_subprofile_height)));
		ivSubProfile.makeCorner((int)r.getDimension(R.dimen.peoplephoto_subprofile_width),(int)r.getDimension(R.dimen.peoplephoto_subprofile_height));
		 
		// With a message present only the message image is used, even when it is empty and a sub
		// image exists; without a message the sub image is used.
		String url = "";
		
		if(StringUtils.isNotEmpty(feed.getTockMsg())){
			if(StringUtils.isNotEmpty(feed.getTockImageUrl())){
				url = feed.getTockImageUrl();
			} 
		}else{
			if(StringUtils.isNotEmpty(feed.getSubImageUrl())){
				url = feed.getSubImageUrl();
			}
		}
		if(StringUtils.isNotEmpty(url)){ 
			flSubProfile.setVisibility(View.VISIBLE);
			ivSubProfile.setVisibility(View.VISIBLE);
			ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Both listener callbacks return false so Glide still handles the result itself; on
			// failure the image is hidden after 500 ms while its frame stays visible.
			Glide.with(getContext())
			.load(GConf.getMiddleImageUrl(url))
			.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))  
			.listener(new RequestListener<Drawable>() {
				
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
				
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// Hide the sub profile shortly after a failed load
					ivSubProfile.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ivSubProfile.setVisibility(View.GONE);
						}
					}, 500);
					return false;
				}
			})
			.into(ivSubProfile);
		} else { 
			// Only the frame is hidden here; the image view itself is set visible again whenever a
			// URL is present.
			flSubProfile.setVisibility(View.GONE); 
		}
		
		// Message balloon
		TextView tvBalloon = holder.getBalloonText();
		TextView tvBalloonContent = holder.getBalloonContent();
		LinearLayout llBottomContent = holder.getBottomContent();
		
		String tockMsg = feed.getTockMsg();
		String greeting = feed.getGreeting();
		
		// Both texts are cleared first so a recycled row shows nothing old when neither message
		// nor greeting exists.
		tvBalloon.setText("");
		tvBalloonContent.setText("");
		
		// The message takes priority over the greeting; the tag view is hidden only in the
		// greeting branch.
		if (StringUtils.isNotEmpty(tockMsg)){
			String tagName = feed.getTagName();
			
			if (StringUtils.isNotEmpty(tagName)){
			} 
			tvBalloonContent.setVisibility(View.VISIBLE);
			tvBalloonContent.setText(tockMsg);
		}else if (StringUtils.isNotEmpty(greeting)){
			tvBalloon.setVisibility(View.GONE);
			tvBalloonContent.setVisibility(View.VISIBLE);
			tvBalloonContent.setText(greeting);
		}
		Utility.setBalloonBackgroundByFontColor(llBottomContent, feed.getTockFontColor());

		// Hide the bottom area when there is no message, greeting or tag
		if(StringUtils.isEmpty(tockMsg)&&StringUtils.isEmpty(greeting)&&StringUtils.isEmpty(tags)){
			llBottomContent.setVisibility(View.GONE);
		}else{
			llBottomContent.setVisibility(View.VISIBLE);
		}
		
		// Online status
		ImageView status = ivStatus;
		String connect = feed.getConnect();
		if (StringUtils.isNotEmpty(connect)){
			// Only "Y" or "1" marks the guest online; null, empty or any other value hides the
			// mark.
			if("Y".equals(connect) || "1".equals(connect)) {
				status.setVisibility(View.VISIBLE);
			}else{
				status.setVisibility(View.GONE);
			}
		}else{
			status.setVisibility(View.GONE);
		}
		
		// Visit count, shown only for more than one visit
		String visitnumber = Utility.addNumberUnit(feed.getVisitCnt());
		
		// A null result from the formatter falls back to "0".
		if (visitnumber == null) {
			visitnumber = "0";
		}
		
		// The test uses the raw count while the label shows the unit-formatted text from
		// addNumberUnit.
		if (visitnumber == null
				|| feed.getVisitCnt().equals("0")|| feed.getVisitCnt().equals("1")) {
			iconVisit.setVisibility(View.GONE);
			ivVisit.setVisibility(View.GONE);
		} else {
			ivVisit.setVisibility(View.VISIBLE);
			iconVisit.setVisibility(View.VISIBLE);
			tvVisit.setText(visitnumber);
		}
		
		// Dot for guests who visited today
		ImageView notificationDot = holder.getNotificationDot();
		try
		{
			String todayvisityn = feed.getTodayvisityn();
			// Only "1" shows the dot; any exception while reading the flag also hides it.
			if(StringUtils.isNotEmpty(todayvisityn) && todayvisityn.equals("1"))
			{
				notificationDot.setVisibility(View.VISIBLE);
			} 
			else {
				notificationDot.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			notificationDot.setVisibility(View.GONE);
		} 

		// Request the next page when the last item is shown
		if(position == this.getCount() - 1) {
			if (bNextFlag) {
				if (!StringUtils.equals(nextKey, "end")) {
					((VisitorActivity) getContext()).netCmdPushXMLRecentGuest(nextKey);
				} else {
					bNextFlag = false;
				}
			}
		}
		return v;
	}
	
	/**
	 * Holds one row's child views, looked up once per inflated row so rebinding needs no view
	 * search.
	 */
	public class MyBlogGuestPhotoViewHolder {
		
		ImageView m_ivThumbnail = null;
		ImageView m_ivSecretButton = null;
		ImageView m_ivStatus = null;
		TextView  m_tvTime2 = null;
		ImageView m_ivNewUser = null;
		LinearLayout m_llStars = null;
		
		TextView m_tvId = null;
		TextView m_tvDate = null;
		
		LinearLayout m_llTags = null;
		TextView m_tvTag1 = null;
		TextView m_tvTag2 = null;
		TextView m_tvTag3 = null;
		
		
		
		LinearLayout m_llVisit = null;
		TextView m_tvVisit = null;
		ImageView m_ivVisitCountIcon = null;
		
		SelectableRoundingImageView m_ivSubProfile =null; 
		FrameLayout m_flSubProfile = null;
		
		TextView m_tvBalloon = null; 
		TextView m_tvBalloonContent = null;
		FrameLayout m_flBalloon = null;
		LinearLayout m_llBottomContent = null;
		
		ImageView m_ivNotificationDot = null;
		
		View m_mainView;
		
		public MyBlogGuestPhotoViewHolder(View base) {
			
			this.m_mainView = base;
			
			m_ivNotificationDot = (ImageView) m_mainView.findViewById(R.id.ivNotificationDot);
			
			// The fields start null, so each null check succeeds during construction and every
			// lookup runs exactly once.
			if( m_llBottomContent == null ) {
				m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);
			}
			
			if( m_ivVisitCountIcon == null ) {
				m_ivVisitCountIcon = (ImageView) m_mainView.findViewById(R.id.iv_visiticon);
			}
			
			if( m_tvVisit == null ) {
				m_tvVisit = (TextView) m_mainView.findViewById(R.id.peoplephoto_tv_visitcnt);
			}
			
			if( m_llVisit == null ) {
				m_llVisit = (LinearLayout) m_mainView.findViewById(R.id.peoplephoto_ll_visit);	
			}
			
			if( m_tvTag1 == null ) {
				m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}
			
			if( m_tvTag2 == null ) {
				m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}
			
			if( m_tvTag3 == null ) {
				m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);	
			}

			if( m_llTags == null ) {
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}
			
			if( m_tvDate == null ) {
				m_tvDate = (TextView) m_mainView.findViewById(R.id.tvDate);
			}
			
			if( m_tvId == null ) {
				m_tvId = (TextView) m_mainView.findViewById(R.id.tvId);
			}
			
			if( m_llStars == null ) {
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.peopleophoto_ll_stars);	
			}
			
			if( m_ivNewUser == null ) {
				m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.ivNewUser);
			}
			
			if( m_tvTime2 == null ) {
				m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);
			}
			
			if( m_ivStatus == null ) {
				m_ivStatus = (ImageView)m_mainView.findViewById(R.id.ivStatus);
			}	
			
			if( m_ivThumbnail == null ) {
				m_ivThumbnail = (ImageView)m_mainView.findViewById(R.id.ivThumbnail);
			}
			
			if( m_ivSecretButton == null ) {
				m_ivSecretButton = (ImageView)m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
			}
			
			if( m_ivSubProfile == null ) {
				m_ivSubProfile = (SelectableRoundingImageView)m_mainView.findViewById(R.id.iv_subprofile); 
			}
			
			if( m_flSubProfile == null ) {
				m_flSubProfile = (FrameLayout)m_mainView.findViewById(R.id.fl_subprofile);
			}
			
			if( m_tvBalloon == null ) {
				m_tvBalloon = (TextView)m_mainView.findViewById(R.id.tv_balloon_tag);
			}
			
			if( m_tvBalloonContent == null ) {
				m_tvBalloonContent = (TextView)m_mainView.findViewById(R.id.tv_balloon_content);
			}
			if( m_flBalloon == null ) {
				m_flBalloon = (FrameLayout)m_mainView.findViewById(R.id.fl_balloon);
			}
			
		}
		
		
		
		
		public ImageView getNotificationDot() {
			return m_ivNotificationDot;
		}
		
		
		public ImageView getVisitCountIcon() {
			return m_ivVisitCountIcon;
		}
		 
		public TextView getVisitText() {
			return m_tvVisit;
		}
 

		public LinearLayout getVisitLinear() {
			return m_llVisit;
		}
		 
		public TextView getTag1(){
			return m_tvTag1;
		}
		public TextView getTag2(){
			return m_tvTag2;
		}
		public TextView getTag3(){
			return m_tvTag3;
		}
		
		public LinearLayout getTags(){
			return m_llTags;
		}
		
		public TextView getDate(){
			return m_tvDate;
		}
		
		public TextView getId(){
			return m_tvId;
		}
		
		public LinearLayout getStars(){
			return m_llStars;
		}
		public ImageView getNewUser(){
			return m_ivNewUser;
		}
		public TextView getTime2(){
			return m_tvTime2;
		}
		public ImageView getStatus(){
			return m_ivStatus;
		}

		public ImageView getThmbnail() {
			return m_ivThumbnail;
		}
		
		public ImageView getSecretButton() {
			return m_ivSecretButton;
		}
		
		public ImageView getSubProfile() {
			return m_ivSubProfile;
		}
		
		public FrameLayout getSubProfileLayout() {
			return m_flSubProfile;
		}
		
		public TextView getBalloonText() {
			return m_tvBalloon;
		}
		public TextView getBalloonContent() {
			return m_tvBalloonContent;
		}
		public FrameLayout getBalloonLayout() {
			return m_flBalloon;
		}
		public LinearLayout getBottomContent() {
			return m_llBottomContent;
		}

	}
}
