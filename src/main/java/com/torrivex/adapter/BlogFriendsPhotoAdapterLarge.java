/*
 * Binds each BlogFriendInfo into a large photo-grid row for a list. getView inflates the row
 * layout only when no recycled view is offered, caches its child views in a
 * BlogFriendsPhotoViewHolder stored as the row's tag, and on every bind resets and fills the
 * visit-day count, new-user and star badges, ID, age, thumbnail, sub-profile image, message
 * balloon, tags, online marker and notification dot. Images are loaded with Glide into the cached
 * views. setImageHeight only affects rows inflated after it runs, so it has to be called before
 * the list first draws. When the last row binds while bNextFlag is set, the adapter either stops
 * paging or asks a MyBlogFriendUp host for the next page.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BlogFriendsPhotoAdapterLarge extends ArrayAdapter<BlogFriendInfo> {

	/**
	 * Thumbnail height in pixels. getView applies it only when it inflates a new row, so recycled
	 * rows keep the height they were built with. It stays 0 until setImageHeight is called.
	 */
	private int imageHeight;
	/**
	 * Parses the friend's message time: two-digit year, month and day separated by dots, then
	 * hours and minutes.
	 */
	static private final SimpleDateFormat friendInputDateFormat = new SimpleDateFormat("yy.MM.dd HH:mm");
	static private final SimpleDateFormat sameYearDateFormat = new SimpleDateFormat("MM/dd");
	static private final SimpleDateFormat diffYearDateFormat = new SimpleDateFormat("yyyy  MM/dd");
	/**
	 * While true, binding the last row requests another page. It is cleared once the last item's
	 * next key is empty or "end", which stops further requests.
	 */
	private boolean bNextFlag = true;
	/**
	 * Set only by the three-argument constructor. When true, each row shows tvTime2 and a
	 * visit-day count measured against baseTime.
	 */
	private boolean bShowDate = false;
	/**
	 * Reference time for the day count. It starts as the adapter's construction time and
	 * setBaseTime overwrites it in place.
	 */
	private Calendar baseTime = Calendar.getInstance();

	/**
	 * Caches a row's child views at inflation so later binds of a recycled row skip findViewById.
	 */
	public class BlogFriendsPhotoViewHolder {
		View m_mainView = null;

		ImageView m_ivNotificationDot = null;
		ImageView m_ivSecretButton = null;
		ImageView m_ivStatus = null;
		ImageView m_ivNewUser = null;
		ImageView m_ivThumbnail = null;
		ImageView m_ivBackgroundGradation = null;

		LinearLayout m_llStars = null;
		LinearLayout m_llNewStars = null;
		LinearLayout m_llVisit = null;
		LinearLayout m_llBottomContent = null;
		LinearLayout m_llTags = null;

		TextView m_tvTime2 = null;
		TextView m_tvId = null;
		TextView m_tvDate = null;
		TextView m_tvTag1 = null;
		TextView m_tvTag2 = null;
		TextView m_tvTag3 = null;
		TextView m_tvVisit = null;
		TextView m_tvBalloon = null;

		TextView m_tvBalloonContent = null;

		SelectableRoundingImageView m_ivSubProfile = null;
		ImageView m_ivBalloonBackground = null;

		FrameLayout m_flSubProfile = null;
		FrameLayout m_flBalloon = null;

		public BlogFriendsPhotoViewHolder(View v) {
			m_mainView = v;

			m_ivNotificationDot = (ImageView)m_mainView.findViewById(R.id.ivNotificationDot);

			if (m_llBottomContent == null) {
				m_llBottomContent = (LinearLayout)m_mainView.findViewById(R.id.ll_bottomcontent);
			}

			if (m_tvVisit == null) {
				m_tvVisit = (TextView)m_mainView.findViewById(R.id.peoplephoto_tv_visitcnt);
			}

			if (m_llVisit == null) {
				m_llVisit = (LinearLayout)m_mainView.findViewById(R.id.peoplephoto_ll_visit);
			}

			if (m_tvTag1 == null) {
				m_tvTag1 = (TextView)m_mainView.findViewById(R.id.tag1);
			}

			if (m_tvTag2 == null) {
				m_tvTag2 = (TextView)m_mainView.findViewById(R.id.tag2);
			}

			if (m_tvTag3 == null) {
				m_tvTag3 = (TextView)m_mainView.findViewById(R.id.tag3);
			}

			if (m_llTags == null) {
				m_llTags = (LinearLayout)m_mainView.findViewById(R.id.tags);
			}

			if (m_tvDate == null) {
				m_tvDate = (TextView)m_mainView.findViewById(R.id.tvDate);
			}

			if (m_tvId == null) {
				m_tvId = (TextView)m_mainView.findViewById(R.id.tvId);
			}

			if (m_llStars == null) {
				m_llStars = (LinearLayout)m_mainView.findViewById(R.id.peopleophoto_ll_stars);
			}

			if (m_ivNewUser == null) {
				m_ivNewUser = (ImageView)m_mainView.findViewById(R.id.ivNewUser);
			}

			if (m_llNewStars == null) {
				m_llNewStars = (LinearLayout)m_mainView.findViewById(R.id.peoplephoto_ll_new_stars);
			}

			if (m_tvTime2 == null) {
				m_tvTime2 = (TextView)m_mainView.findViewById(R.id.tvTime2);
			}

			if (m_ivStatus == null) {
				m_ivStatus = (ImageView)m_mainView.findViewById(R.id.ivStatus);
			}

			if (m_ivThumbnail == null) {
				m_ivThumbnail = (ImageView)m_mainView.findViewById(R.id.ivThumbnail);
			}

			if (m_ivSecretButton == null) {
				m_ivSecretButton = (ImageView)m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
			}

			if (m_ivSubProfile == null) {
				m_ivSubProfile = (SelectableRoundingImageView)m_mainView.findViewById(R.id.iv_subprofile);
			}

			if (m_flSubProfile == null) {
				m_flSubProfile = (FrameLayout)m_mainView.findViewById(R.id.fl_subprofile);
			}

			if (m_tvBalloon == null) {
				m_tvBalloon = (TextView)m_mainView.findViewById(R.id.tv_balloon_tag);
			}

			if (m_tvBalloonContent == null) {
				m_tvBalloonContent = (TextView)m_mainView.findViewById(R.id.tv_balloon_content);
			}

			if (m_flBalloon == null) {
				m_flBalloon = (FrameLayout)m_mainView.findViewById(R.id.fl_balloon);
			}

			if (m_ivBalloonBackground == null) {
				m_ivBalloonBackground = (ImageView)m_mainView.findViewById(R.id.iv_balloon);
			}

			if (m_ivBackgroundGradation == null) {
				m_ivBackgroundGradation = (ImageView)m_mainView.findViewById(R.id.iv_background_gradation);
			}
		}

		public ImageView getNotificationDot() {
			return m_ivNotificationDot;
		}

		public TextView getVisitText() {
			return m_tvVisit;
		}

		public LinearLayout getVisitLinear() {
			return m_llVisit;
		}

		public TextView getTag1() {
			return m_tvTag1;
		}

		public TextView getTag2() {
			return m_tvTag2;
		}

		public TextView getTag3() {
			return m_tvTag3;
		}

		public LinearLayout getTags() {
			return m_llTags;
		}

		public TextView getDate() {
			return m_tvDate;
		}

		public TextView getId() {
			return m_tvId;
		}

		public LinearLayout getStars() {
			return m_llStars;
		}

		public ImageView getNewUser() {
			return m_ivNewUser;
		}

		public LinearLayout getNewStars() {
			return m_llNewStars;
		}

		public TextView getTime2() {
			return m_tvTime2;
		}

		public ImageView getStatus() {
			return m_ivStatus;
		}

		public ImageView getThmbnail() {
			return m_ivThumbnail;
		}

		public ImageView getSecretButton() {
			return m_ivThumbnail;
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


		public ImageView getBalloonBackground() {
			return m_ivBalloonBackground;
		}


		public ImageView getBackgroundGradation() {
			return m_ivBackgroundGradation;
		}


		public LinearLayout getBottomContent() {
			return m_llBottomContent;
		}
	}

	/**
	 * Resource id 0 is passed because getView inflates its own layout rather than using
	 * ArrayAdapter's default view creation.
	 */
	public BlogFriendsPhotoAdapterLarge(Context context, List<BlogFriendInfo> list) {
		super(context, 0, list);
	}

	/**
	 * Parses a friendmsgtime string with friendInputDateFormat. Any failure, including null or
	 * malformed text, is swallowed and the current time is returned, so the day count then falls
	 * back to the gap between baseTime and now.
	 */
	private static Calendar getDate(String date) {

		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(friendInputDateFormat.parse(date));
		} catch (Exception e) {
		}

		return cal;
	}


	/**
	 * List 에 보여지는 게시글일 경우 해당 게시글로부터 방문한 경과일 수 구하기
	 * @param context
	 * @param list
	 * @param bShowDate
	 */
	public BlogFriendsPhotoAdapterLarge(Context context, List<BlogFriendInfo> list, boolean bShowDate) {
		// Delegates to the two-argument constructor first, so bShowDate is the only state this
		// overload adds.
		this(context, list);
		this.bShowDate = bShowDate;
	}


	public void setImageHeight(int nHeight) {
		imageHeight = nHeight;
	}

	public void setNextFlag(boolean bNextFlag) {
		this.bNextFlag = bNextFlag;
	}


	public void setBaseTime(Calendar baseTime) {
		// Copies the caller's instant into the adapter's own Calendar, so later changes to the
		// argument object do not move the reference time.
		this.baseTime.setTime(baseTime.getTime());
	}


	/**
	 * Builds a row background that shows pressedColor while pressed or focused and normalColor
	 * otherwise. StateListDrawable uses the first state set that matches, so the unfocused
	 * fallback has to stay last.
	 */
	private StateListDrawable makeColorSelector(int normalColor, int pressedColor) {
		StateListDrawable colorSelector = new StateListDrawable();
		ColorDrawable sel1 = new ColorDrawable(pressedColor);
		ColorDrawable sel2 = new ColorDrawable(pressedColor);
		ColorDrawable sel3 = new ColorDrawable(normalColor);
		colorSelector.addState(new int[] {android.R.attr.state_pressed}, sel1);
		colorSelector.addState(new int[] {android.R.attr.state_focused}, sel2);
		colorSelector.addState(new int[] {-android.R.attr.state_focused}, sel3);
		return colorSelector;
	}


	/**
	 * Reuses convertView and its tagged holder when one is offered. Otherwise it inflates a new
	 * row, sets its selector background and thumbnail height, and tags it with a new holder. A
	 * recycled row still shows the previous item, so each bind overwrites the text and visibility
	 * of the views it fills.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView;

		BlogFriendsPhotoViewHolder friendsPhotoViewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates with a null parent, so the root's layout attributes are not resolved
			// against the list.
			rowView = inflater.inflate(R.layout.view_item_people_photo_large, null);

			LinearLayout linearInner = (LinearLayout)rowView.findViewById(R.id.linearInner);
			linearInner.setBackgroundDrawable(makeColorSelector(0xffffffff, 0x55e1e1e1));

			View ivThumbnail = rowView.findViewById(R.id.ivThumbnail);
			// The height is set only here, before the holder exists, so it comes from whatever
			// setImageHeight stored before this row was created.
			ivThumbnail.getLayoutParams().height = imageHeight;
			// Needs to run only at inflation, because bShowDate cannot change after construction.
			if (bShowDate)
				rowView.findViewById(R.id.tvTime2).setVisibility(View.VISIBLE);

			friendsPhotoViewHolder = new BlogFriendsPhotoViewHolder(rowView);

			rowView.setTag(friendsPhotoViewHolder);
		} else {
			rowView = convertView;
			friendsPhotoViewHolder = (BlogFriendsPhotoViewHolder) convertView.getTag();
		}

		final BlogFriendInfo info = getItem(position);

		final TextView tvTime2 = friendsPhotoViewHolder.getTime2();

		if (bShowDate) {
			Calendar friendTime = getDate(info.getFriendmsgtime());

			long postgap = baseTime.getTimeInMillis() - friendTime.getTimeInMillis();

			// Whole days of the gap plus one, never below 1. A 36-hour gap gives 129600000 /
			// 86400000 = 1, plus 1 = 2. A gap of minus 5 hours truncates to 0 and gives 1; minus
			// 30 hours gives -1 + 1 = 0, which is raised to 1.
			long postgapday = Math.max(1L, postgap / 24L / 60L / 60L / 1000L + 1L);

			LinearLayout llVisit = friendsPhotoViewHolder.getVisitLinear();
			llVisit.setVisibility(View.GONE);

			TextView tvVisit = friendsPhotoViewHolder.getVisitText();

			tvVisit.setText("");
			String postgapThing = null;

			if (llVisit != null)
			{
				llVisit.setVisibility(View.VISIBLE);
				postgapThing = Long.toString(postgapday);

				// The day count is passed as the first argument of the R.string.day pattern.
				tvVisit.setText(MessageFormat.format(getContext().getResources().getString(R.string.day), postgapThing));
			}

		}

		ImageView ivNewUser = friendsPhotoViewHolder.getNewUser();
		ImageView ivStatus = friendsPhotoViewHolder.getStatus();

		String newmember = info.getNewmember();
		String movestar = info.getStarCnt();
		// Only the exact string "1" marks a new member. Null or any other value hides the badge.
		if (newmember != null && newmember.equals("1"))
			ivNewUser.setVisibility(View.VISIBLE);	// 신규회원이면..
		else
			ivNewUser.setVisibility(View.GONE);		// 신참이 아니면 숨기고...

		LinearLayout llStars = friendsPhotoViewHolder.getStars();
		// Stars show for any non-null count other than "0", and Utility.getStarImg builds them
		// inside llStars from the count string.
		if (movestar != null && !movestar.equals("0"))	// 별이 있으면..
		{
			llStars.setVisibility(View.VISIBLE);
			Utility.getStarImg(movestar, llStars);
		}
		else
		{
			llStars.setVisibility(View.GONE);
		}

		TextView tvId = friendsPhotoViewHolder.getId();
		tvId.setVisibility(View.VISIBLE);
		tvId.setText(info.getId());

		// Shows at most the first two characters of the age; for example "345" shows "34". A null
		// or empty age leaves the text blank. Any exception here is swallowed so the rest of the
		// row still binds.
		try
		{
			TextView tvDate = friendsPhotoViewHolder.getDate();
			tvDate.setText("");
			boolean bSexValid = false;

			if (StringUtils.isNotEmpty(info.getSex())) {
				if ("M".equals(info.getSex()) || "1".equals(info.getSex()) || "W".equals(info.getSex()) || "2".equals(info.getSex())) {
					bSexValid = true;
				}
			}

			String partAge = "";
			if (StringUtils.isNotEmpty(info.getAge())) {
				 partAge = info.getAge();
			}

			if (StringUtils.isNotEmpty(partAge) && partAge.length() >2)
				partAge = partAge.substring(0,2);

			tvDate.setText(partAge);
		}
		catch(Exception e)
		{
		}

		// Preload solution
		final ImageView ivThumbnail = friendsPhotoViewHolder.getThmbnail();

		// The recycled thumbnail is reset to the loading drawable before either branch, so the
		// previous item's photo does not stay visible.
		ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
		ivThumbnail.setImageResource(R.drawable.img_people_photo_loading);

		if (StringUtils.isEmpty(info.getPhotourl())) {
			// Clears any Glide request still pending on this view so it cannot replace the default
			// image. The default image is sized to 70% of half the screen width. On a 1080 px
			// screen where 2 dp is 6 px: (1080 - 6) / 2 = 537, and 537 * 0.7 = 375 px.
			Glide.with(getContext()).clear(ivThumbnail);
			int displayWidth = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2))/2;
			Utility.setNonProfileImage(getContext(), ivThumbnail, (int) ((float)displayWidth*0.7f), (int) ((float)displayWidth*0.7f), R.drawable.non_profile_two);

		} else {
			ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					int displayWidth = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2))/2;
					// The height is 1.31 times the half-screen width. For example, 537 px wide
					// gives (int) 703.47 = 703 px.
					int displayHeight = (int) ((double)displayWidth * 1.31);

					try {

						// Scales the loading_list bitmap to the target size and uses it as Glide's
						// placeholder. If the drawable is not a BitmapDrawable or any step throws,
						// the catch skips the load and the thumbnail keeps
						// img_people_photo_loading.
						Bitmap preloadBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap();

						Bitmap scaledBitmap = Bitmap.createScaledBitmap(preloadBitmap, displayWidth, displayHeight, false);

						// Loads the middle-size URL variant, caches both the source and the
						// transformed image on disk, cross-fades from the placeholder, and crops
						// to the override size.
						Glide.with(getContext())
							.load(GConf.getMiddleImageUrl(info.getPhotourl()))
							.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(new BitmapDrawable(getContext().getResources(), scaledBitmap))
							.override(displayWidth, displayHeight)
							.centerCrop()
							.into(ivThumbnail);
					} catch (Exception e) {

					}
				}
			});
		}

		final FrameLayout flSubProfile = friendsPhotoViewHolder.getSubProfileLayout();
		final SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView)friendsPhotoViewHolder.getSubProfile();

		Resources rs  = getContext().getResources();
		// The sub-profile size comes from dimension resources and is reapplied on every bind.
		// makeCorner receives the same width and height.
		int ivSubProfileWidth = (int)rs.getDimension(R.dimen.peoplephoto_subprofile_width_large);
		int ivSubProfileHeight = (int)rs.getDimension(R.dimen.peoplephoto_subprofile_height_large);

		FrameLayout.LayoutParams hopeIvLayoutParam = new FrameLayout.LayoutParams(ivSubProfileWidth, ivSubProfileHeight);
		ivSubProfile.setLayoutParams(hopeIvLayoutParam);
		ivSubProfile.makeCorner(ivSubProfileWidth, ivSubProfileHeight);

		// When a tock message exists, only the tock image can show, even if a sub image URL is
		// set. Otherwise the sub image is used. An empty result hides the frame.
		String subImageUrl = "";

		// 톡 메시지가 있는 경우는 톡이미지가 제일 우선순위임.
		if (StringUtils.isNotEmpty(info.getTockMsg())) {
			if (StringUtils.isNotEmpty(info.getTockImageUrl())) {
				subImageUrl = info.getTockImageUrl();
			} else {
				subImageUrl = "";
			}
		} else {
			if (StringUtils.isNotEmpty(info.getSubImageUrl())) {
				 subImageUrl = info.getSubImageUrl();
			} else {
				subImageUrl = "";
			}
		}

		if (StringUtils.isNotEmpty(subImageUrl)) {

			flSubProfile.setVisibility(View.VISIBLE);
			ivSubProfile.setVisibility(View.VISIBLE);
			ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Both listener callbacks return false, so Glide still applies its own result or
			// failure handling to the target.
			Glide.with(getContext()).load(GConf.getMiddleImageUrl(subImageUrl)).apply(new RequestOptions().placeholder(R.drawable.main_photo_loading)).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

					// Hides the image 500 ms after a failed load. The view is made visible again
					// when the row is rebound with a sub-image.
					ivSubProfile.postDelayed(new Runnable() {

						@Override
						public void run() {
							ivSubProfile.setVisibility(View.GONE);
						}
					}, 500);
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).into(ivSubProfile);

		} else {
			flSubProfile.setVisibility(View.GONE);
		}

		final TextView tvBalloon = friendsPhotoViewHolder.getBalloonText();
		final ImageView ivBackgroundGradation = friendsPhotoViewHolder.getBackgroundGradation();
		final LinearLayout llbottomcontent = friendsPhotoViewHolder.getBottomContent();
		TextView tvBalloonContent = friendsPhotoViewHolder.getBalloonContent();

		String tockMsg = info.getTockMsg();
		String friendMsg = info.getFriendmsg();

		tvBalloon.setText("");

		// 톡 메시지가 있으면 톡 메시지를, 없으면 방명록 내용을 표시.
		if (StringUtils.isNotEmpty(tockMsg)) {

			String openTag = "";
			if (StringUtils.isNotEmpty(info.getTagName())) {
				openTag = info.getTagName();
			}

			tvBalloonContent.setVisibility(View.VISIBLE);
			tvBalloonContent.setText(tockMsg);
		} else if (StringUtils.isNotEmpty(friendMsg)) {
			tvBalloon.setVisibility(View.GONE);
			tvBalloonContent.setVisibility(View.VISIBLE);
			tvBalloonContent.setText(friendMsg);
		} else {
			// With neither message, only the content text is blanked. The bottom-area check
			// further down hides the whole area unless tags exist.
			tvBalloonContent.setText("");
		}

		// The bottom area's background is chosen by Utility from the friend's font color.
		Utility.setBalloonBackgroundByFontColor(llbottomcontent, info.getFontcolor());

		String taglist = info.getTagLists();

		TextView tvTag1, tvTag2, tvTag3;
		tvTag1 = friendsPhotoViewHolder.getTag1();
		tvTag2 = friendsPhotoViewHolder.getTag2();
		tvTag3 = friendsPhotoViewHolder.getTag3();

		LinearLayout llTags = friendsPhotoViewHolder.getTags();

		// Tag entries are separated by "!", and only the text before each entry's first ":" is
		// shown; at most three entries are used. For example, "a:1!b:2" shows "a" and "b" and
		// leaves tag3 INVISIBLE, so its space is kept.
		if (!taglist.equals("")) {
			// 태그가 있는 경우 contct 2줄 -> 1줄
			tvBalloonContent.setMaxLines(1);

			llTags.setVisibility(View.VISIBLE);

			if (!taglist.contains("!")) {
				// A single entry without "!" fills only tag1 and hides the other two.
				String[] onetag = taglist.split(":");
				tvTag1.setText(onetag[0]);
				tvTag1.setVisibility(View.VISIBLE);
				tvTag2.setVisibility(View.INVISIBLE);
				tvTag3.setVisibility(View.INVISIBLE);
			}
			else
			{
				String[] tags = taglist.split("!");

				for (int i = 0; i < tags.length; i++) {
					switch (i) {
					case 0:
						String[] onetag = tags[i].split(":");
						tvTag1.setText(onetag[0]);
						tvTag1.setVisibility(View.VISIBLE);
						tvTag2.setVisibility(View.INVISIBLE);
						tvTag3.setVisibility(View.INVISIBLE);
						break;
					case 1:
						String[] twotag = tags[i].split(":");
						tvTag2.setText(twotag[0]);
						tvTag2.setVisibility(View.VISIBLE);
						tvTag3.setVisibility(View.INVISIBLE);
						break;
					case 2:
						String[] threetag = tags[i].split(":");
						tvTag3.setText(threetag[0]);
						tvTag3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}

				}
			}
		} else {
			// 태그가 없는 경우 contct 1줄 -> 2줄
			tvBalloonContent.setMaxLines(2);

			llTags.setVisibility(View.GONE);
		}

		// The bottom area stays visible if there is a tock message, a friend message or any tags.
		// The code above decides which of its children are visible.
		if ((StringUtils.isNotEmpty(info.getTockMsg())) || StringUtils.isNotEmpty(info.getFriendmsg()) || (StringUtils.isNotEmpty(taglist))) {
			llbottomcontent.setVisibility(View.VISIBLE);
		} else {
			llbottomcontent.setVisibility(View.GONE);
		}

		String isnow = info.getConnect();
		if (StringUtils.isNotEmpty(isnow))
		{
			// The online marker shows only for "Y" or "1"; null, empty or any other value hides
			// it.
			if ("Y".equals(isnow) || "1".equals(isnow))
				ivStatus.setVisibility(View.VISIBLE);
			else
				ivStatus.setVisibility(View.GONE);
		}
		else
		{
			ivStatus.setVisibility(View.GONE);
		}

		ImageView ivNotificationDot = friendsPhotoViewHolder.getNotificationDot();
		try
		{
			// A null or non-numeric count makes parseInt throw, and the catch hides the dot, just
			// as a count of zero does.
			int newFriendCount = Integer.parseInt(info.getNewfriendcount());

			ivNotificationDot.setVisibility(View.GONE);

			if (newFriendCount > 0)	// 서버로부터 새로운 글이 있을 경우..
				ivNotificationDot.setVisibility(View.VISIBLE);	// 알림 점 표시..
		}
		catch(Exception e)
		{
			ivNotificationDot.setVisibility(View.GONE);
		}

		// Paging trigger on the last row. An empty or "end" next key clears bNextFlag. Otherwise,
		// if the host is MyBlogFriendUp, it requests the next page with that key. Other hosts get
		// no request. While bNextFlag stays true, each rebind of the last row repeats the request.
		if ((position == getCount() - 1) && bNextFlag) {
			String nextkey = info.getNextKey();

			if (StringUtils.isEmpty(nextkey) || "end".equals(nextkey)) {
				bNextFlag = false;
			}
			else if (getContext() instanceof MyBlogFriendUp) {
				MyBlogFriendUp activity = (MyBlogFriendUp)getContext();
				activity.netCmdPushXML(activity.getCurrentPos(), info.getNextKey());
			}

		}

		return rowView;
	}

}
