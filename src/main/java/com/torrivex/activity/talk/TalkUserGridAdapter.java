/*
 * Binds a list of UserInfo records to grid cells, keeping each cell's child views in a ViewHolder
 * stored as the cell's tag so they are looked up only when the cell is inflated. For each
 * position, getView hides placeholder entries and then fills in the secret button, profile text,
 * tags, main photo, sub-profile photo, visit count, message balloon and login/time status. Most
 * conditional views get their visibility set on both branches, so a recycled cell does not keep
 * the previous user's state. Both photos are loaded through Glide, and the holder records the
 * sub-profile URL it was bound to so that a late failure callback only affects its own binding.
 * The host sets the image height, base time, listeners and visitor-area flag before binding, and
 * binding the last position calls the last-item listener, which can be used to request more data.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class TalkUserGridAdapter extends ArrayAdapter<UserInfo> {

	/**
	 * Holds the child views of one inflated cell. m_strSubProfileUrl also records which
	 * sub-profile URL the cell was last bound to.
	 */
	static class ViewHolder {
		public ImageView newUser;
		public ImageView loginStatus;
		public TextView tvId;
		public TextView content;
		public TextView regDate;
		public TextView profile;
		public LinearLayout m_llRecommendBaloon;
		public LinearLayout peopleContentView;
		public ImageView thumbnail;
		public TextView tag1;
		public TextView tag2;
		public TextView tag3;
		public LinearLayout tags;
		public ImageView secret;
		public LinearLayout starCnt;

		public TextView m_tvVisitor;
		public TextView m_tvVisit;
		public TextView m_tvBalloonTag;
		public TextView m_tvBalloonContent;

		public LinearLayout m_llVisit;
		public LinearLayout m_llVisitor;
		public LinearLayout m_llBottomContent;
		public ImageView m_ivBalloonBackground;

		ImageView m_ivBackgroundGradation = null;

		public SelectableRoundingImageView m_ivSubProfile;
		public FrameLayout m_flSubProfileLayout = null;
		public FrameLayout m_flBalloon;
		/**
		 * The Glide failure callback compares this with the URL it captured at bind time. A
		 * mismatch means the cell has since been rebound, so its view is left alone.
		 */
		public String m_strSubProfileUrl = null;
	}

	/**
	 * Paging key kept for the host. It starts as "end" and changes only through setNextKey.
	 */
	private String nextKey = "end";
	public void setNextKey( String key ) {
		nextKey = key;
	}
	public String getNextKey() {
		return nextKey;
	}

	/**
	 * Called from getView each time the last position is bound.
	 */
	public interface LastItemViewListener {
		public void onLastItemView();
	}

	/**
	 * getView calls onLastItemView on this directly when the last position is bound, so it has to
	 * be set before the list reaches its end.
	 */
	private LastItemViewListener mListener;

	public void setLastItemViewListener(LastItemViewListener mListener) {
		this.mListener = mListener;
	}


	/**
	 * Applied to the thumbnail's layout height only when a cell is inflated, so a later change
	 * reaches only newly inflated cells.
	 */
	private int imageHeight;

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * Static formatters shared by every instance of the adapter. groupDate1 and groupDate2 are the
	 * ones used by getGroupDateString.
	 */
	private static SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat groupDate1 = new SimpleDateFormat("MM / dd");
	private static SimpleDateFormat groupDate2 = new SimpleDateFormat("yyyy   MM / dd");
	private static SimpleDateFormat visitTime = new SimpleDateFormat("hh:mm a", Locale.US);
	private static SimpleDateFormat visitDate = new SimpleDateFormat("MM. dd");
	private static SimpleDateFormat visitYear = new SimpleDateFormat("yyyy. MM. dd");

	/**
	 * Reference day for the secret button and for getGroupDateString. getView calls
	 * baseTime.getTime() without a fallback, so this must be set before the first bind.
	 */
	private Calendar baseTime;

	public void setBaseTime(Calendar baseTime) {
		this.baseTime = baseTime;
	}

	public Calendar getBaseTime() {
		return baseTime;
	}

	private int columnNum;

	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}

	/**
	 * Notified when the secret button, shown only on the signed-in user's own entry for the base
	 * day, is clicked.
	 */
	public interface OnSecretListener{
		public void onSecretClick();
	}

	private OnSecretListener mSecretListener;

	public void setSecretListener(OnSecretListener mSecretListener){
		this.mSecretListener=mSecretListener;
	}

	public TalkUserGridAdapter(Context context, List<UserInfo> objects) {
		super(context, 0, objects);
	}

	/**
	 * Returns null when date is on the same day as baseTime, or on the same day as now if baseTime
	 * is unset. Otherwise it returns month and day for the same year, or year, month and day for a
	 * different year; a date from the previous year goes through groupDate2.
	 */
	private String getGroupDateString(Date date) {
		Calendar calDate = Calendar.getInstance();
		Calendar calBase = baseTime;
		if (calBase == null) {
			calBase = Calendar.getInstance();
		}

		calDate.setTime(date);
		if (DateFormatter.isEqualsDay(calDate.getTime(), calBase.getTime())) {
			return null;
		} else {
			if (calBase.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)) {
				return groupDate1.format(calDate.getTime());
			} else {
				return groupDate2.format(calDate.getTime());
			}
		}
	}

	/**
	 * StateListDrawable matches states in the order they were added. Pressed therefore wins first,
	 * then focused, and the not-focused entry acts as the fallback that shows off.
	 */
	private StateListDrawable makeColorSelector(int off, int on) {
        StateListDrawable sldDrawable = new StateListDrawable();
        sldDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(on));
        sldDrawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(on));
        sldDrawable.addState(new int[] { -android.R.attr.state_focused }, new ColorDrawable(off));

        return sldDrawable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rowView;
		ViewHolder viewHolder = null;

		// Runs only for a new cell. Its fixed background, thumbnail height and initial
		// newUser/regDate visibility are set once here, and per-item binding below overrides them
		// as needed.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.view_item_people_photo, null);
			// White normally, and a translucent light gray (alpha 0x55) while pressed or focused.
			rowView.setBackgroundDrawable(makeColorSelector(0xffffffff, 0x55e1e1e1));
			rowView.findViewById(R.id.ivThumbnail).getLayoutParams().height = imageHeight;

			viewHolder = new ViewHolder();
			viewHolder.newUser = (ImageView) rowView.findViewById(R.id.ivNewUser);
			viewHolder.loginStatus = (ImageView) rowView.findViewById(R.id.ivStatus);
			viewHolder.tvId = (TextView) rowView.findViewById(R.id.tvId);
			viewHolder.content = (TextView) rowView.findViewById(R.id.tvContent);
			viewHolder.regDate = (TextView) rowView.findViewById(R.id.tvTime2);
			viewHolder.profile = (TextView) rowView.findViewById(R.id.tvDate);
			viewHolder.peopleContentView = (LinearLayout) rowView.findViewById(R.id.layout_peoplecontent_view);
			viewHolder.thumbnail = (ImageView) rowView.findViewById(R.id.ivThumbnail);
			viewHolder.secret = (ImageView) rowView.findViewById(R.id.imageview_peoplephoto_secret_button);
			viewHolder.starCnt = (LinearLayout) rowView.findViewById(R.id.peopleophoto_ll_stars);
			viewHolder.m_llVisit = (LinearLayout) rowView.findViewById(R.id.peoplephoto_ll_visit);
			viewHolder.m_tvVisit = (TextView) rowView.findViewById(R.id.peoplephoto_tv_visitcnt);
			viewHolder.tag1 = (TextView) rowView.findViewById(R.id.tag1);
			viewHolder.tag2 = (TextView) rowView.findViewById(R.id.tag2);
			viewHolder.tag3 = (TextView) rowView.findViewById(R.id.tag3);
			viewHolder.tags = (LinearLayout)rowView.findViewById(R.id.tags);
			viewHolder.m_ivSubProfile = (SelectableRoundingImageView) rowView.findViewById(R.id.iv_subprofile);
			viewHolder.m_flSubProfileLayout = (FrameLayout)rowView.findViewById(R.id.fl_subprofile);
			viewHolder.m_flBalloon = (FrameLayout)rowView.findViewById(R.id.fl_balloon);
			viewHolder.m_tvBalloonTag = (TextView)rowView.findViewById(R.id.tv_balloon_tag);
			viewHolder.m_tvBalloonContent = (TextView)rowView.findViewById(R.id.tv_balloon_content);
			viewHolder.m_ivBalloonBackground = (ImageView)rowView.findViewById(R.id.iv_balloon);

			viewHolder.m_ivBackgroundGradation = (ImageView) rowView.findViewById(R.id.iv_background_gradation);
			viewHolder.m_llBottomContent = (LinearLayout)rowView.findViewById(R.id.ll_bottomcontent);

			rowView.setTag(viewHolder);

			viewHolder.newUser.setVisibility(View.GONE);
			viewHolder.regDate.setVisibility(View.VISIBLE);

		} else {
			rowView = convertView;
			viewHolder = (ViewHolder) rowView.getTag();
		}

		UserInfo userInfo = getItem(position);
		// A placeholder entry keeps its grid slot but is invisible. The early return skips all
		// other binding, including the last-item callback when the placeholder is the last entry.
		if (userInfo.isEmptyUser()) { // empty userInfo
			rowView.setVisibility(View.INVISIBLE);
			return rowView;
		} else {
			// Visibility is restored because a recycled cell may have been hidden while it held a
			// placeholder.
			rowView.setVisibility(View.VISIBLE);
		}
		// The secret button appears only when the entry's user number matches the signed-in one
		// from TokXML and its registration date falls on baseTime's day. A fresh click listener is
		// attached on every such bind.
		if(DateFormatter.isEqualsDay(userInfo.getRegDate(), baseTime.getTime())
				&& StringUtils.equals(TokXML.getInstance(getContext()).getUserno(), userInfo.getUserNo()))
			{
				viewHolder.secret.setVisibility(View.VISIBLE);
				viewHolder.secret.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mSecretListener != null)
							mSecretListener.onSecretClick();
					}
				});
			}
			else
			{
				viewHolder.secret.setVisibility(View.GONE);
			}
			// For secret members the sex-based counts and the number format are read but never
			// applied to any view; the profile, id, new-user and star views are cleared so a
			// recycled row shows nothing of the user it held before.
			if (userInfo.isSecretMember()) {
				// This cast relies on isSecretMember being true only for SecretMemberInfo objects.
				SecretMemberInfo secretMemberInfo=(SecretMemberInfo) userInfo;
				if (StringUtils.equalsIgnoreCase("M", userInfo.getSex())
				|| StringUtils.equalsIgnoreCase("1", userInfo.getSex())) {
					secretMemberInfo.getMalecount();
				} else if (StringUtils.equalsIgnoreCase("W", userInfo.getSex())
				|| StringUtils.equalsIgnoreCase("2", userInfo.getSex())) {
					secretMemberInfo.getFemalecount();
				}
				NumberFormat nf=NumberFormat.getInstance();

				nf.setMaximumIntegerDigits(6);
				if(viewHolder.profile != null)
					viewHolder.profile.setText("");
				viewHolder.tvId.setText("");
				viewHolder.newUser.setVisibility(View.GONE);
				viewHolder.starCnt.setVisibility(View.GONE);
			} else {

				// Sex codes are compared case-insensitively, with "M" or "1" treated as male and
				// "W" or "2" as female.
				Resources res = getContext().getResources();
				Drawable drawable = null;
				if (StringUtils.equalsIgnoreCase("M", userInfo.getSex()) || StringUtils.equalsIgnoreCase("1", userInfo.getSex())) {
					drawable = res.getDrawable(R.drawable.list_male);

				} else if (StringUtils.equalsIgnoreCase("W", userInfo.getSex()) || StringUtils.equalsIgnoreCase("2", userInfo.getSex())) {
					drawable = res.getDrawable(R.drawable.list_female);

				}

				StringBuilder builder = new StringBuilder();

				// age
				String age=userInfo.getAge();
				// Age is cut to its first two characters, so "345" becomes "34" and "27" stays
				// "27". An empty or null age leaves the profile text empty.
				if(StringUtils.isNotEmpty(age)&&age!=null) {
					if(age.length()>2) {
						builder.append(age.substring(0, 2));
					} else {
						builder.append(age);
					}
				}

				if(viewHolder.profile != null)
					viewHolder.profile.setText(builder.toString());

				viewHolder.content.setVisibility(View.GONE);
				viewHolder.tvId.setText(userInfo.getUserId());
				viewHolder.tvId.setVisibility(View.VISIBLE);

				String newMemberFlag = userInfo.isNewMember() ? "1" : "0";

				String starCount=userInfo.getStarCnt();

				ImageView ivNewUser = viewHolder.newUser;
				// Duplicate entries never show the new badge. Otherwise the badge follows
				// isNewMember through the "1"/"0" flag.
				if(userInfo.isDuplicate())
				{
						ivNewUser.setVisibility(View.GONE);
				}
				else
				{
					if(newMemberFlag.equals("1"))
					{
							ivNewUser.setVisibility(View.VISIBLE);
					}
					else {
							ivNewUser.setVisibility(View.GONE);
					}
				}

				LinearLayout llStarCount = viewHolder.starCnt;
				// Stars are hidden for a null count, for "0" or for a duplicate entry. Otherwise
				// Utility.getStarImg fills the layout from the count string.
				if(starCount == null ||starCount.equals("0") || userInfo.isDuplicate())
				{
					llStarCount.setVisibility(View.GONE);
				}
				else
				{
					llStarCount.setVisibility(View.VISIBLE);
					Utility.getStarImg(starCount, llStarCount);
				}
			}

			String tagLists = userInfo.getTagLists();
			TextView tag1 = viewHolder.tag1;
			TextView tag2 = viewHolder.tag2;
			TextView tag3 = viewHolder.tag3;
			LinearLayout tags = viewHolder.tags;
			// Balloon content gets two lines when the tag row is hidden and one line when tags are
			// shown.
			viewHolder.m_tvBalloonContent.setMaxLines(1);

			if (tagLists == null || tagLists.equals("")) {
				viewHolder.m_tvBalloonContent.setMaxLines(2);
				tags.setVisibility(View.GONE);
			} else {
				viewHolder.m_tvBalloonContent.setMaxLines(1);
				tags.setVisibility(View.VISIBLE);
				// tags are separated by "!", each tag's name precedes ":"
				if(!tagLists.contains("!")){
					// A single tag without "!" shows the text before its first ":", so "a:1" shows
					// "a", and tag2 and tag3 are hidden.
					tag1.setText(tagLists.split(":")[0]);
					tag1.setVisibility(View.VISIBLE);
					tag2.setVisibility(View.INVISIBLE);
					tag3.setVisibility(View.INVISIBLE);
				}else{
					// Only the first three segments are shown, and later ones are ignored. For
					// "a:1!b:2", i=0 sets tag1 to "a" and hides tag2 and tag3, then i=1 sets tag2
					// to "b" and hides tag3. INVISIBLE keeps the unused tags' space in the row.
					String[]tagList = tagLists.split("!");
					for(int i = 0;i<tagList.length;i++){
						if(i==0){
							tag1.setText(tagList[i].split(":")[0]);
							tag1.setVisibility(View.VISIBLE);
							tag2.setVisibility(View.INVISIBLE);
							tag3.setVisibility(View.INVISIBLE);
						} else if(i==1){
							tag2.setText(tagList[i].split(":")[0]);
							tag2.setVisibility(View.VISIBLE);
							tag3.setVisibility(View.INVISIBLE);
						}else if(i==2){
							tag3.setText(tagList[i].split(":")[0]);
							tag3.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// CENTER is set before branching. The local-image paths keep it, and the photo path
			// switches to CENTER_CROP.
			viewHolder.thumbnail.setScaleType(ScaleType.CENTER);

			if(StringUtils.isEmpty(userInfo.getProfilePhotoUrl())) {
				// Clearing Glide's request on this view stops a pending load for the cell's
				// previous user from replacing the local image set below.
				Glide.with(getContext()).clear(viewHolder.thumbnail);
				if (userInfo.isSecretMember()) {
					viewHolder.thumbnail.setBackgroundColor(0);
					if (StringUtils.equalsIgnoreCase("M", userInfo.getSex()) ||StringUtils.equalsIgnoreCase("1", userInfo.getSex())) {
						viewHolder.thumbnail.setImageResource(R.drawable.talkbogi_secret_m);
					} else {
						viewHolder.thumbnail.setImageResource(R.drawable.talkbogi_secret_w);
					}
				}
				else {
					viewHolder.thumbnail.setScaleType(ScaleType.CENTER);
					// Integer division happens before the 0.7 factor. If the device is 1080 px
					// wide and 4dp is 12 px, (1080-12)/3 = 356, and 356 × 0.7 = 249.2 truncates to
					// 249.
					int boundary = (int) (((Utility.getDeviceWidth(getContext()) - Utility
							.convertingDpToPixels(getContext(), 4)) / 3) * 0.7f);
					Utility.setNonProfileImage(getContext(), viewHolder.thumbnail, boundary, boundary,
							R.drawable.non_profile_two);
				}
			} else {

				viewHolder.thumbnail.setScaleType(ScaleType.CENTER_CROP);
				final ViewHolder holderCopy = viewHolder;
				((Activity)getContext()).runOnUiThread(new Runnable() {
					public void run() {
						int measuredWidth = (Utility.getDeviceWidth(getContext()) - Utility
								.convertingDpToPixels(getContext(), 2)) / 3;

						int measuredHeight = (int)( measuredWidth * 1.31 );
						try{
							BitmapDrawable bd = (BitmapDrawable)getContext().getResources().getDrawable(
									R.drawable.loading_list);
							Bitmap scaledBitmap =Bitmap.createScaledBitmap(bd.getBitmap(), measuredWidth, measuredHeight, false);
							Glide.with(getContext()).load(GConf.getMiddleImageUrl(userInfo.getProfilePhotoUrl()))
									.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(new BitmapDrawable(getContext().getResources(), scaledBitmap))
									.override(measuredWidth, measuredHeight)
									.centerCrop()
									.into(holderCopy.thumbnail);
						}catch(Exception e){
						}
					}
				});

			}

			FrameLayout m_flSubProfileLayout = viewHolder.m_flSubProfileLayout;
			SelectableRoundingImageView ivSubProfile = viewHolder.m_ivSubProfile;
			Resources resources = getContext().getResources();
			// The sub-profile size comes from dimension resources and is reapplied on every bind,
			// together with the corner rounding from makeCorner.
			int nSubProfileWidth = (int) resources.getDimension(R.dimen.peoplephoto_subprofile_width);
			int nSubProfileHeight = (int)resources.getDimension(R.dimen.peoplephoto_subprofile_height);
			ivSubProfile.setLayoutParams(new FrameLayout.LayoutParams(nSubProfileWidth, nSubProfileHeight));
			ivSubProfile.makeCorner(nSubProfileWidth, nSubProfileHeight);

			// With a talk message, only the talk image URL is used, and the sub image is not a
			// fallback. Without one, the sub image URL is used. An empty choice hides the whole
			// sub-profile frame.
			String strSubProfile="";
			if(StringUtils.isNotEmpty(userInfo.getTockMsg())) {
				if(StringUtils.isNotEmpty(userInfo.getTockImageUrl()))
					strSubProfile = userInfo.getTockImageUrl();
			}
			else {
				if(StringUtils.isNotEmpty(userInfo.getSubImageUrl()))
					strSubProfile = userInfo.getSubImageUrl();
			}
			// The URL is recorded before the request starts, so the failure callback can tell
			// whether this cell has been rebound in the meantime.
			viewHolder.m_strSubProfileUrl = strSubProfile;
			final ViewHolder subHolder = viewHolder;
			final String strBoundSubProfile = strSubProfile;
			if(StringUtils.isNotEmpty(strSubProfile)) {
				m_flSubProfileLayout.setVisibility(View.VISIBLE);
				ivSubProfile.setVisibility(View.VISIBLE);
				ivSubProfile.setScaleType(ScaleType.CENTER_CROP);
				Glide.with(getContext()).load(GConf.getMiddleImageUrl(strSubProfile))
						.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								// After a failed load the sub-profile view is hidden with a 500 ms
								// delay, unless the row has since been bound to another image.
								// Each bind with a sub-profile image makes the view visible again.
								// Returning false lets Glide still apply its own error handling.
								ivSubProfile.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (StringUtils.equals(subHolder.m_strSubProfileUrl, strBoundSubProfile))
											ivSubProfile.setVisibility(View.GONE);
									}
								}, 500);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						})
						.into(ivSubProfile);
			} else {
				m_flSubProfileLayout.setVisibility(View.GONE);
			}

			String nVisitCnt = userInfo.getVisitCnt();
			// The visit count shows only when the visitor area is enabled and the count is not
			// null, "0" or "1". A count of "2" is shown as-is.
			if(m_bIsVisitorAreaShowing && nVisitCnt!=null && !nVisitCnt.equals("0") && !nVisitCnt.equals("1"))
			{
				viewHolder.m_llVisit.setVisibility(View.VISIBLE);
				viewHolder.m_tvVisit.setText(nVisitCnt);
			}
			else
				viewHolder.m_llVisit.setVisibility(View.GONE);

			TextView tvBalloonTag = viewHolder.m_tvBalloonTag;
			LinearLayout llBottomContent = viewHolder.m_llBottomContent;
			ImageView ivBackgroundGradation = viewHolder.m_ivBackgroundGradation;

			String nTagIdx = userInfo.getTockMsg();
			String strContentMsg = userInfo.getGreeting();

			String strTag = "";
			// tvBalloonTag is cleared here and gets no other text in this method. Its visibility
			// is set only in the greeting branch.
			tvBalloonTag.setText(strTag);
			// A talk message takes priority over the greeting and is rendered as HTML in bold,
			// with the optional "#tag" prefix. When neither is set, the balloon text is
			// cleared.
			if(StringUtils.isNotEmpty(nTagIdx)) {
				if(StringUtils.isNotEmpty(userInfo.getTagName())) {
					// A tag name "x" with message "hi" gives the HTML "#x   <b>hi</b>", so the tag
					// shows unbolded before the bold message inside the content view.
					strTag = "#" + userInfo.getTagName() + "   ";
				}
				viewHolder.m_tvBalloonContent.setVisibility(View.VISIBLE);
				viewHolder.m_tvBalloonContent.setText(Html.fromHtml(strTag + "<b>" + nTagIdx + "</b>"));
			} else if(StringUtils.isNotEmpty(strContentMsg)) {
				tvBalloonTag.setVisibility(View.GONE);
				viewHolder.m_tvBalloonContent.setVisibility(View.VISIBLE);
				viewHolder.m_tvBalloonContent.setText(strContentMsg);
			} else {
				viewHolder.m_tvBalloonContent.setText("");
			}

			// Utility picks the bottom area's background from the talk font color. This runs even
			// when the area is hidden just below.
			Utility.setBalloonBackgroundByFontColor(llBottomContent, userInfo.getTockFontColor());

			// The bottom area is hidden only when the talk message, the greeting and the tag list
			// are all empty.
			if(StringUtils.isEmpty(nTagIdx) && StringUtils.isEmpty(strContentMsg) && StringUtils.isEmpty(tagLists)) {
				llBottomContent.setVisibility(View.GONE);
			} else {
				llBottomContent.setVisibility(View.VISIBLE);
			}

			// With a connect date, the login dot depends on the seconds elapsed since that date.
			// Without one, it follows isLogin. Both date strings are reformatted through the
			// CUSTOM8 formatter first.
			String bdestdate_x1000 = userInfo.getConnectDate();
			final String strDate = userInfo.getRegDateString();
			if(StringUtils.isNotEmpty(bdestdate_x1000)){
				String date = Utility.transferDate(
						getContext(),
						DateFormatter.getInstance(getContext(),
								DateFormatter.Formatter.CUSTOM8)
								.getDateTimeString(strDate));
				Hashtable<String, Object> diff = null;
				long lDiff = 0;

				diff = Utility
						.calcDifferenceOfSecondFromNow(
								DateFormatter.getInstance(getContext(),
										DateFormatter.Formatter.CUSTOM8)
										.getDateTimeString(bdestdate_x1000));
				// If no difference comes back, lDiff stays 0, which falls inside the window and
				// shows the login dot.
				if(diff != null)
				{
					lDiff = (Long)diff.get("lDiff");
				}

				// The window is 30*60 = 1800 seconds. A connection 10 minutes ago gives 600 and
				// shows the dot, while 45 minutes gives 2700 and hides it. Negative values also
				// show it.
				if(lDiff < 30*60)// 30분이내
				{
									viewHolder.loginStatus.setVisibility(View.VISIBLE);
								}
								else
									viewHolder.loginStatus.setVisibility(View.GONE);
				// The time text shows only when both the registration date string and its
				// formatted result are non-empty.
				if(StringUtils.isNotEmpty(strDate) && StringUtils.isNotEmpty(date)) {
					viewHolder.regDate.setVisibility(View.VISIBLE);
					viewHolder.regDate.setText(date);
				}
				else
					viewHolder.regDate.setVisibility(View.GONE);
			}
			else{
				if(userInfo.isLogin())
					viewHolder.loginStatus.setVisibility(View.VISIBLE);
				else
					viewHolder.loginStatus.setVisibility(View.GONE);

				// Without a connect date, no time text is shown at all.
				viewHolder.regDate.setVisibility(View.GONE);
			}

		// This fires every time the last position is bound, including when it is rebound after
		// scrolling, so the listener may run more than once for the same data.
		if (position == getCount() - 1) {
			mListener.onLastItemView();
		}

		return rowView;
	}

	/**
	 * Shows the loading image, then asks BitmapLoader to fetch the middle-size URL at a quarter of
	 * GConf.IMAGE_RESOLUTION_MAX, center-cropped. An empty URL returns before the view is touched.
	 */
	public void loadPhoto(ImageView imageView, String imageUrl) {
		if(StringUtils.isEmpty(imageUrl))
			return;

		imageView.setImageResource(R.drawable.img_people_photo_loading);
		BitmapLoader.getInstance().setBitmapImage((Activity) getContext(),
				imageView, GConf.getMiddleImageUrl(imageUrl),
				GConf.IMAGE_RESOLUTION_MAX / 4, -1, ScaleType.CENTER_CROP, null);
	}

	/**
	 * Read on every bind, so a change shows in each cell the next time it is bound.
	 */
	private boolean m_bIsVisitorAreaShowing = true;

	public void setVisitorAreaShowing(boolean bIsVisible) {
		m_bIsVisitorAreaShowing = bIsVisible;
	}

}
