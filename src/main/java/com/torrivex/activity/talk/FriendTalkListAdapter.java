/*
 * Binds OpenTalkListData items to ListView rows for a talk feed, using three row layouts chosen by
 * item type and by whether the poster is the current user. getItemViewType and getViewTypeCount
 * let the ListView recycle rows per layout. getView inflates or reuses a row, caches its child
 * views in FriendListViewHolder, then fills date, text, counts, reply or mention state,
 * attachments and the profile photo, resetting each view first because recycled rows still carry
 * the previous item's state. Clicks reach listeners set from outside through the TalkListAdapter
 * interfaces, photo sets are paged in a ViewPager2 by setViewPager, and m_replyWroteItem keeps the
 * item last picked for reply.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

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
import com.torrivex.adapter.AttachImageAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built entirely in getView, so the layout resource given to ArrayAdapter is never used
 * to inflate anything; the class is also the shared click listener for each row's content area.
 */
public class FriendTalkListAdapter extends ArrayAdapter<OpenTalkListData> implements View.OnClickListener {

	private final String FRIENDLIST_DATATYPE_REAL = "T";
	private final String FRIENDLIST_DATATYPE_ON = "M";	

	protected final float m_fPROFILE_AREA_RATIO = 0.23f;
	protected final float m_fPROFILE_HEIGHT_RATIO = 1.27f;

	protected Context mContext;
	/**
	 * Pixel sizes recomputed at the start of every getView and -1 before the first bind;
	 * m_nProfileHeight also fixes the height of every row.
	 */
	protected int m_nProfileWidth = -1;
	protected int m_nContentWidth = -1;
	protected int m_nProfileHeight = -1;
	
	/**
	 * Size of the single attachment thumbnail, read from dimensions each time a left-layout row is
	 * bound.
	 */
	protected int m_nThumbWidth = -1;
	protected int m_nThumbHeight = -1;
	/**
	 * Resolved once in the constructor and used to colour the leading "#tag" of meeting posts.
	 */
	protected int nTagColor = 0;
	/**
	 * Tag strings stored by setTags; isContainTag works on an array passed to it, not on this
	 * field.
	 */
	protected String []tags;
	/**
	 * The anonymous click handlers in getView read these fields when a click arrives, not at bind
	 * time, so a listener set after rows are shown still receives those rows' clicks.
	 */
	protected TalkListAdapter.OnTalkClickListener talkClickListener;
	protected TalkListAdapter.OnProfilePhotoClickListener profilePhotoClickListener;
	protected TalkListAdapter.OnShowLastItemListener lastItemListener;
	protected TalkListAdapter.OnReplyListener replyListener;
	protected TalkListAdapter.OnRecommendListener recommendListener;
	/**
	 * Set by both reply click handlers just before replyListener.onReply runs, so a caller can
	 * read it back through getReplyWroteItem while handling the reply.
	 */
	protected OpenTalkListData m_replyWroteItem = null;
	
	public FriendTalkListAdapter(Context context, List<OpenTalkListData> objects) {
		// Resource id 0 is passed because getView inflates its own layouts; the given list is the
		// adapter's backing data for getItem and getCount.
		super(context, 0, objects);

		mContext = context;
		nTagColor = context.getResources().getColor(R.color.listitemtalk_tag);
	}
	
	public void setReplyWroteItem(OpenTalkListData wroteItem) {
		this.m_replyWroteItem = wroteItem;
	}
	
	public OpenTalkListData getReplyWroteItem() {
		return this.m_replyWroteItem;
	}
	
	/**
	 * setting Tags array
	 */
	public void setTags(String ...tags) {
		this.tags =tags;
	}
	

	public void setTalkClickListener(TalkListAdapter.OnTalkClickListener l) {
		this.talkClickListener = l;
	}
	public void setProfilePhotoClickListener(TalkListAdapter.OnProfilePhotoClickListener l) {
		this.profilePhotoClickListener = l;
	}
	public void setLastItemListener(TalkListAdapter.OnShowLastItemListener l) {
		this.lastItemListener = l;
	}
	public void setReplyListener(TalkListAdapter.OnReplyListener l) {
		this.replyListener = l;
	}
	public void setRecommendListener(TalkListAdapter.OnRecommendListener l) {
		this.recommendListener = l;
	}
		
	/**
	 * Only the part of each entry before the first ':' is compared, so the entry "music:12"
	 * matches the item "music"; an empty array gives false, and a null array throws
	 * NullPointerException in the for-each.
	 */
	private boolean isContainTag(String [] tags, String item) {
		
		for(String tag:tags) {
			String query = tag.split(":")[0];
			if (StringUtils.equals(query, item)) return true;
		}
		
		return false;
	}
	
	/**
	 * Rows posted by the current user get no blink; for any other user the blink is started 250 ms
	 * later through the view's own message queue rather than immediately.
	 */
	private void setTagAnimation(final View view, String userno) {

		// 1. my talk exception
		if (StringUtils.equals(TokXML.getInstance(getContext()).getUserno(), userno)) return;
					
		// 2. animation process
		final Runnable runnable = new Runnable() {			
			@Override
			public void run() {			
				view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.blogblink));
			}
		};
		view.postDelayed(runnable, 250);
	}

	/**
	 * The result must stay within 0..2 to match getViewTypeCount. A type of "1" gives 1 when the
	 * poster's userno equals the current user's and 0 otherwise; an empty or any other numeric
	 * type gives 2. A non-numeric type such as "A" makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	@Override
	public int getItemViewType(int nPosition) {

		String mayId = TokXML.getInstance(getContext()).getUserno();
		OpenTalkListData friend = getItem(nPosition);

		if (StringUtils.isNotEmpty(friend.getType())
				&& Integer.parseInt(friend.getType()) == 1) {
			if (StringUtils.equals(friend.getUserno(), mayId))
				return 1;
			else
				return 0;
		} else {
			return 2;
		}

	}

	/**
	 * Each call re-derives sizes, reuses or inflates the row, fills it according to its view type,
	 * loads the profile photo, and finally fixes padding and row height. Because convertView comes
	 * from the pool of the same view type, the holder in its tag always matches the layout.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendListViewHolder holder;
		View view;

		OpenTalkListData currentItem = getItem(position);
		int nItemViewType = getItemViewType(position);

		LayoutInflater layoutInflater;
		Resources resources = getContext().getResources();

		// Content width is device width minus 10 dp minus profile width; for example, at 3x
		// density with a 1080 px screen and a 200 px profile that is 1080 - 30 - 200 = 850.
		m_nProfileWidth = (int) resources.getDimension(R.dimen.listitemtalk_profile_width);
		m_nProfileHeight = (int) resources.getDimension(R.dimen.listitemtalk_profile_height) + Utility.convertingDpToPixels(getContext(), 8);
		m_nContentWidth = Utility.getDeviceWidth(mContext) - Utility.convertingDpToPixels(mContext,10) - m_nProfileWidth ;

		// Types 0 and 1 share the left layout and type 2 uses the user layout; a new holder is
		// attached as the view's tag so later binds skip the findViewById lookups.
		if (null == convertView) {

			layoutInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			if (nItemViewType == 0 || nItemViewType == 1) {
				view = layoutInflater.inflate(R.layout.list_item_talk_left,
						parent, false);
			} else {
				view = layoutInflater.inflate(R.layout.list_item_talk_user,
						parent, false);
			}

			// 2. view Holder create & bind to View.
			holder = new FriendListViewHolder(view, nItemViewType);
			view.setTag(holder);
		} else {
			holder = (FriendListViewHolder) convertView.getTag();
			view = convertView;
		}

		ViewGroup vgProfileArea = holder.getProfileParent();

		ViewGroup vgContentParent = holder.getContentParent();
		// The position is stored under its own tag key on every bind, because a recycled content
		// view would otherwise report the row it showed before.
		vgContentParent.setTag(R.id.talk_list_item_click_position, position);
		vgContentParent.setOnClickListener(this);

		TextView tvMessage = holder.getTextViewMessage();
		// Reset to 4 first because the branches below lower it to 3 for mention rows.
		tvMessage.setMaxLines(4);
		
		LinearLayout llBoxPhotoList = holder.getBoxPhotoTalkList();

		// ////////////////////////////////////////////////////////////////////////
		// initial: text, date
		if (nItemViewType == 0 || nItemViewType == 1)
		{
			// Left-layout rows (types 0 and 1): date, message, meeting icon, attachments, counts
			// and reply or mention state.
			TextView tvDate = holder.getTextViewDate();

			String strDate = DateFormatter.getInstance(getContext(),
					DateFormatter.Formatter.CUSTOM2).getDateTimeString(
							currentItem.getRegdate());
			
			String interval = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(currentItem.getRegdate());
			
			// The date shown is Utility.transferDate applied to the CUSTOM8 form of the
			// registration date, which replaces the CUSTOM2 string.
			strDate = Utility.transferDate(getContext(), interval);
			
			tvDate.setText(strDate);
			
			// Used only when the item is not a meeting post; the meeting branch builds its own
			// spannable, and the "P" data-type branch later replaces the text with the plain
			// content.
			SpannableStringBuilder ssb = Tag.replaceMainTalkTagInText(currentItem.getContentmsg(), currentItem.getTagName());
			
			 tvMessage.setGravity(Gravity.NO_GRAVITY);
			 
			    // getMeetyn and getMeetdateyn must not be null here, since equals is called on
			    // them.
			    if (currentItem.getMeetyn().equals("Y")) {

				    ImageView moimiImageView = holder.getMoimImage();
				    moimiImageView.setVisibility(View.VISIBLE);
					// A finished meeting shows a still time_out icon; otherwise time_in blinks.
					// clearAnimation is needed because a recycled row may still be running the
					// blink from another item.
					if (currentItem.getMeetdateyn().equals("Y")) {
						moimiImageView.setImageResource(R.drawable.time_out);
						moimiImageView.clearAnimation();
					} else {
						moimiImageView.setImageResource(R.drawable.time_in);
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
						moimiImageView.startAnimation(animation);
					}
				
					// <icon> #TAG content
					StringBuilder strBuilder = new StringBuilder();
					// The text is built as " #tag  " plus " " plus the content; the first
					// character is always a space that the image span covers. For tag "run" and
					// content "hi" it is " #run   hi"; with no tag it is " hi".
					String sTagName = null;
					String sSearchTag = null;
					if (currentItem.getTagName() != null && !currentItem.getTagName().equals("") ) { 
						sTagName = " #" + currentItem.getTagName() + "  ";
						sSearchTag = sTagName;
						strBuilder.append(sTagName);					
					}
					strBuilder.append(" " + currentItem.getContentmsg());
						
					SpannableString ss = new SpannableString(strBuilder);
				
					// The write_time_space drawable is decoded and shrunk by 5 px in width and 18
					// px in height; the drawable must be larger than that or createScaledBitmap
					// throws IllegalArgumentException for a non-positive size.
					Bitmap originalIMG = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.write_time_space);


					Bitmap currentIMG = Bitmap.createScaledBitmap(originalIMG, originalIMG.getWidth() - 5,  originalIMG.getHeight() - 18, true);

					// The scaled bitmap has different dimensions, so it is a separate bitmap and
					// the decoded original can be recycled at once.
					originalIMG.recycle();
					// The icon replaces the single leading space at index 0..1.
					ss.setSpan(new CenterImageSpan(getContext(), currentIMG), 0 ,  1 ,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
					if (sSearchTag != null) {
						// Colour and bold run from 0 to the length of " #tag  ", so they also
						// cover the icon character; for " #run  " that is 0..7.
						ss.setSpan( new ForegroundColorSpan(nTagColor), 0, sSearchTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
						ss.setSpan(new StyleSpan(Typeface.BOLD), 0, sSearchTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					}
					tvMessage.setText(ss);
				} else {
					// Non-meeting rows clear any meeting icon and blink left by a recycled row
					// before hiding it.
					ImageView moimiImageView = holder.getMoimImage();
					moimiImageView.setImageResource(R.drawable.time_out);
					moimiImageView.clearAnimation();
					moimiImageView.setVisibility(View.GONE);
					tvMessage.setText(ssb);
				}

			tvMessage.setTextColor(currentItem.getFontColor());
			
			LinearLayout llListItemTalkPicture = holder.getListItemTalkPicture();
			View v = llListItemTalkPicture.findViewById(R.id.attach); 
			m_nThumbWidth = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_width);
			m_nThumbHeight = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_height);
			// The thumbnail view is resized and its drawable cleared each bind, so a recycled row
			// does not show the previous item's image while the new one loads.
			SelectableRoundingImageView siv = (SelectableRoundingImageView) v.findViewById(R.id.attachPhotoContainer);
			siv.setLayoutParams(new FrameLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight));
			siv.makeCorner(m_nThumbWidth, m_nThumbHeight);
			siv.setImageDrawable(null);
			siv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			View movie = v.findViewById(R.id.movie);
			
			ArrayList<String> urls = new ArrayList<String>();
			
			List<String> youtubes = currentItem.getYoutubeVidoeIds();			
			String url = "";
			// When video ids exist, the first one's thumbnail fills the thumbnail view with the
			// movie overlay and the photo pager area is hidden; url becomes non-empty, which keeps
			// the photo pager from being set up below.
			if (youtubes != null && youtubes.size() > 0) {
				llListItemTalkPicture.setVisibility(View.VISIBLE);
				v.setVisibility(View.VISIBLE);				
				movie.setVisibility(View.VISIBLE);
				holder.attachImageRl.setVisibility(View.GONE);
				url = YouTubeUtil.getThumbnailImageUrl(youtubes.get(0));
				siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				siv.setVisibility(View.VISIBLE);
				com.bumptech.glide.Glide.with(mContext)					
				.load(url)
				.apply(
					new RequestOptions()
						.placeholder(R.drawable.main_photo_loading)).into(siv);
			}else {
				llListItemTalkPicture.setVisibility(View.GONE);				
				v.setVisibility(View.GONE);
				movie.setVisibility(View.GONE);
				siv.setVisibility(View.GONE);
			}
			
			// Only non-null photo URLs are collected, in order, giving 0 to 3 entries.
			if (currentItem.getPhotourl() != null) urls.add(currentItem.getPhotourl());
			if (currentItem.getPhotourl2() != null) urls.add(currentItem.getPhotourl2());
			if (currentItem.getPhotourl3() != null) urls.add(currentItem.getPhotourl3());
			
			// The photo pager is shown only when no video thumbnail was chosen and at least one
			// photo exists; with a video the picture area stays as set above, and with neither it
			// is hidden. For example, no video and only photourl set gives a one-page pager with
			// swiping off.
			if (StringUtils.isEmpty(url) && urls.size() > 0){	
		    	llListItemTalkPicture.setVisibility(View.VISIBLE);
		    	setViewPager(holder, urls, position, nItemViewType, currentItem);
			}else if ((youtubes == null || youtubes.size() == 0)
				&& (urls.size() == 0)) {
		    	llListItemTalkPicture.setVisibility(View.GONE);
			}			
			
			ImageView ivBgImage_left = holder.getBackground_left();
			ImageView ivBgImage_left_line = holder.getBackground_left_line();
			
			TextView tvMoreImageCount = holder.getMoreImageCount();
			tvMoreImageCount.setVisibility(View.GONE);
			tvMoreImageCount.setText("");

			// 사진 장수 카운팅 등록[s]
			int nImageCount = 0;
			// The count gains 1 when a video thumbnail is shown and then loses 1 for the image
			// already on screen: "3" with a video gives 4 then 3, and "3" without gives 2. A
			// non-numeric value falls back to 0.
			String strTockphotoCnt = currentItem.getTockphotocnt();
			if (StringUtils.isNotEmpty(strTockphotoCnt)) {
				try {
					nImageCount = Integer.parseInt(strTockphotoCnt);
					if (StringUtils.isNotEmpty(url)) nImageCount = nImageCount + 1;
				} catch (Exception e) {
					nImageCount = 0;
				}
			}
			

			if (nImageCount > 0) {
				nImageCount = nImageCount - 1;
			}
			// The "+ n" text is set, but the label's visibility is GONE in both branches.
			if (nImageCount >0) {
				tvMoreImageCount.setVisibility(View.GONE);
				tvMoreImageCount.setText(String.valueOf("+ " + nImageCount));
			}
			else {
				tvMoreImageCount.setVisibility(View.GONE);
				tvMoreImageCount.setText("");
			}
			// 사진 장수 카운팅 등록[e]
			
			TextView tvRecommendCount 	= holder.getRecommendCount();
			TextView tvCommentCount 		= holder.getCommentCount();
			TextView tvViewCount 		= holder.getViewCount();
			
			String supCount = currentItem.getSupcount();
			String attCount = currentItem.getAttcount();
			String viewCnt = currentItem.getViewcount();
			
			// Empty counts fall back to "0" so a recycled row never keeps another item's numbers.
			if (StringUtils.isNotEmpty(supCount)) {				
				tvRecommendCount.setText(supCount);
			}else tvRecommendCount.setText("0");
			if (StringUtils.isNotEmpty(attCount)) {
				tvCommentCount.setText(attCount);
			}else tvCommentCount.setText("0");
			if (StringUtils.isNotEmpty(viewCnt)) {				
				tvViewCount.setText(viewCnt);
			}else tvViewCount.setText("0");			
				
			// The reply strip, mention, talk icon, profile icon and reply icon are put back to
			// defaults, with the reply button shown, before the data-type branches decide what
			// this item needs.
			LinearLayout llTomemReply = holder.getTomemReplyLayout();
			llTomemReply.setVisibility(View.GONE);
			TextView tvTomemId = holder.getTomemId();
			TextView tvTomemMention = holder.getTomemMention();
			tvTomemMention.setVisibility(View.GONE);
			ImageView ivTalkImage = holder.getTalkImage();
			ivTalkImage.setVisibility(View.GONE);
			ImageView ivReply = holder.getReply();
			ivReply.setVisibility(View.GONE);
			holder.replyIv.setVisibility(View.VISIBLE);
			SharedPreferences sp = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			boolean notificationSoundSwitch = sp.getBoolean("pref_on_setting", true);
			
			ImageView ivProfileImage = holder.getProfileImage();
			ivProfileImage.setVisibility(View.GONE);
			
			String sDataType = currentItem.getDatatype();
			String tomemid = currentItem.getTomemid();
			LinearLayout ll_count = holder.getCountLayout();
			ll_count.setVisibility(View.VISIBLE);
			
			// The three in-talk tag views are emptied and hidden on every bind.
			holder.getTagInTalk1().setVisibility(View.GONE);
			holder.getTagInTalk1().setText("");
			holder.getTagInTalk2().setVisibility(View.GONE);
			holder.getTagInTalk2().setText("");
			holder.getTagInTalk3().setVisibility(View.GONE);
			holder.getTagInTalk3().setText("");
			
			// The message block's top margin is reset to 15 dp on each bind.
			LinearLayout llMessage = holder.getMessageLayout();
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llMessage.getLayoutParams();
			param.topMargin = Utility.convertingDpToPixels(getContext(), 15);
			llMessage.setLayoutParams(param);
			
			// Branch order matters: any data type with a non-empty tomemid is handled by the first
			// two branches, so "P2" with tomemid "abc" shows the mention "@abc" rather than the
			// profile icon. "R" with tomemid is a reply, another type with tomemid is a mention,
			// "P…" without tomemid is a profile notice, and everything else is a plain talk.
			if (StringUtils.isNotEmpty(sDataType) && sDataType.equals("R") && StringUtils.isNotEmpty(tomemid) ) {
				tvMessage.setMaxLines(4);
				llTomemReply.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(tomemid)) {
					tvTomemId.setText(tomemid);
				}
				
				ImageView arrow = holder.getArrow();
				arrow.setAlpha(0.5f);
				
				// Both getUserno and getTomemno must be non-null here, since equals is called on
				// each; the to-me arrow is used when the current user wrote the reply or is its
				// target.
				if (currentItem.getUserno().equals(TokXML.getInstance(getContext()).getUserno())
						|| currentItem.getTomemno().equals(TokXML.getInstance(getContext()).getUserno()))
				{
					arrow.setImageResource(R.drawable.reply_to_me);
					// The reply button is hidden for a reply written by or to the current user;
					// it is shown again at the start of each bind.
					holder.replyIv.setVisibility(View.GONE);
				}
				else 
					arrow.setImageResource(R.drawable.reply_to_other);
				
				SelectableRoundingImageView ivTomemPhoto = holder.getTomemPhoto();
				ivTomemPhoto.setVisibility(View.VISIBLE);
				// The target's photo comes from GConf.getMiddleImageUrl, with the loading drawable
				// as placeholder.
				Glide.with(getContext())
					.load(GConf.getMiddleImageUrl(currentItem.getTomemprofileurl()))
					.apply(new RequestOptions()
							.placeholder(R.drawable.main_photo_loading))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model,
								Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide set the loaded drawable on the target as
							// usual.
							return false;
						}

						@Override
						public boolean onLoadFailed(GlideException e, Object model,
								Target<Drawable> target, boolean isFirstResource) {
							
							// A failed photo is hidden after 500 ms, once Glide has shown any
							// error drawable. The view is shown again on each rebind before the
							// load starts.
							ivTomemPhoto.postDelayed(new Runnable() {

		    					@Override
		    					public void run() {
		    						ivTomemPhoto.setVisibility(View.GONE);
		    					}
		    				}, 500);
							return false;
						}
					})
					.into(ivTomemPhoto);
				
				// Reply rows hide the recommend, comment and view counts.
				ll_count.setVisibility(View.GONE);
				
			} else if (StringUtils.isNotEmpty(sDataType) && !sDataType.equals("R") && StringUtils.isNotEmpty(tomemid)){
				// Mention rows allow only 3 message lines and show "@" plus the target id.
				ivTalkImage.setVisibility(View.VISIBLE);
				tvMessage.setMaxLines(3);
				tvTomemMention.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(tomemid)) {
					tvTomemMention.setText("@" + tomemid);
				}
			} else if (StringUtils.isNotEmpty(sDataType) && sDataType.startsWith("P")) {
				tvMessage.setMaxLines(4);
				ivProfileImage.setVisibility(View.VISIBLE);
				// "P2" shows the intro icon; any other data type starting with "P" shows the
				// profile icon.
				if (sDataType.equals("P2")) ivProfileImage.setImageResource(R.drawable.main_intro);
				else ivProfileImage.setImageResource(R.drawable.main_profile);
				
				// The plain content replaces any spannable set earlier, so profile notices show no
				// tag styling or meeting icon.
				tvMessage.setText(currentItem.getContentmsg());				
				ll_count.setVisibility(View.GONE);
			}
			else {
				// Plain talks clear the reply target id and show the talk icon.
				tvMessage.setMaxLines(4);
				tvTomemId.setText("");
				ivTalkImage.setVisibility(View.VISIBLE);
			}
				
			ImageView talklist_recommend_iamge = holder.getTalkListRecommend();
			
			LinearLayout ll_talklist_recommend = holder.getTalkListRecommendLayout();
			LinearLayout ll_talklist_reply = holder.getTalkListReplyLayout();
			
			// The recommend icon's selected state changes only when recyn is non-empty; "Y"
			// selects it.
			String strRecyn = currentItem.getRecyn();
			if (StringUtils.isNotEmpty(strRecyn)) {				
				talklist_recommend_iamge.setSelected(strRecyn.equals("Y") ? true : false);
			}
			
			// A new handler is made on every bind and captures this row's item, so the click acts
			// on the item now shown; the flag passed is whether recyn is "Y" at click time, and
			// recyn must be non-null then.
			ll_talklist_recommend.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if (recommendListener != null){						
						recommendListener.onRecommend(currentItem, currentItem.getRecyn().equals("Y"));
					}
				}
			});
		
			
			ll_talklist_reply.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if (replyListener != null){
						// Stored before onReply so getReplyWroteItem already returns this item
						// inside the callback; the reply icon below does the same.
						m_replyWroteItem = currentItem;
						replyListener.onReply(currentItem);
					}
				
				}
			}); 
		
			//댓글 이미지 클릭시 이벤트
			holder.replyIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (replyListener != null){
						m_replyWroteItem = currentItem;
						replyListener.onReply(currentItem);
					}
				}
			});		
			
		}

		// / //////////////////////////////////////////////////////////////////////
		// P: Date, CONNECT: Blank
		else {
			// User-layout rows (type 2) show a relative connect date and the greeting in its own
			// colour instead of talk content.
			TextView tvConnectDate = holder.getConnectDate();
			String strDate = Utility
					.transferDate(
							getContext(),
							DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8)
							.getDateTimeString(currentItem.getRegdate()));

			// findViewById leaves the field null when the layout has no such view, hence the
			// check.
			if (null != tvConnectDate)
				tvConnectDate.setText(strDate);
			tvMessage.setText(currentItem.getGreeting());
			tvMessage.setTextColor(Utility.stringToColor(currentItem.getGreetingfontcolor()));

			holder.getBackground_user();
			
		}
		
		// The profile view gets the row's profile size on each bind, with corners computed on a
		// height 5 dp shorter.
		SelectableRoundingImageView imageViewProfile = holder.getProfilePhotoContainer();
		imageViewProfile.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
		imageViewProfile.makeCorner(m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 5));

		// With no profile URL a square placeholder at 70% of the profile width is set, e.g. 140 x
		// 140 for a 200 px profile.
		if (StringUtils.isEmpty(currentItem.getProfilephotourl())) {			
			Utility.setNonProfileImage(getContext(), imageViewProfile, (int)(m_nProfileWidth*0.7f), (int)(m_nProfileWidth*0.7f), R.drawable.non_profile_two);			
		} else {
			
			
			((Activity)getContext()).runOnUiThread(new Runnable() { 
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// getContext() must be an Activity for the cast; since getView runs on the UI
					// thread, runOnUiThread runs this block at once. Any exception inside is
					// caught and ignored, so, for example, a loading drawable that is not a
					// BitmapDrawable means no photo load starts.
					try {
						// The placeholder is the loading image scaled to exactly the profile size
						// so it matches the loaded photo's override size.
						Bitmap sample = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap();
						
						int w = m_nProfileWidth;
						int h = m_nProfileHeight;
						
						Bitmap bitmap = Bitmap.createScaledBitmap(sample, w, h, false);
						
					// The photo is center-cropped to w by h, cross-faded in over the placeholder,
					// and cached on disk in both source and transformed forms.
					Glide.with(getContext())
						.load(GConf.getMiddleImageUrl(currentItem.getProfilephotourl()))
						.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(new BitmapDrawable(getContext().getResources(), bitmap))											
						.override(w, h)					
						.centerCrop()						
						.into(imageViewProfile);
					} catch (Exception e) {
						
					}
				}
			});
					
			
		}
		
		// The profile photo has its own listener with the bound position, so its clicks do not go
		// through onClick; exceptions from the callback are swallowed.
		imageViewProfile.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				try {
					if (profilePhotoClickListener != null) {
						profilePhotoClickListener.onProfilePhotoClick(v,
								position);
					}
				} catch (Exception e) {
				}
			}
		});
		
		LinearLayout stars 	= holder.getStars();
		String starCnt = currentItem.getStarCnt();
		
		// Stars are shown only when starCnt is non-null and not "0"; Utility.getStarImg fills the
		// layout from that count.
		if (starCnt != null && !starCnt.equals("0") ) {
			stars.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, stars);
		}else {			
			stars.setVisibility(View.GONE);
		}
		
		TextView textViewSubject = holder.getTextViewSubject();
		textViewSubject.setVisibility(View.VISIBLE);			
		// The subject line shows the item's id on every row type.
		textViewSubject.setText(currentItem.getId());		
			
		// tags 
		LinearLayout tags 		= holder.getTags();
		TextView age 		= holder.getAge();
		
		// For user rows, every profile photo after the first is paged; for example, three URLs
		// give a two-page pager, while one or none hides the connect layout.
		if (nItemViewType == 2)
		{
			LinearLayout ll_connectlayout = holder.getConnectLayout();
			TextView tvMoreImageCount = holder.getMoreImageCount();
			tvMoreImageCount.setVisibility(View.GONE);
			tvMoreImageCount.setText("");
			
			// getAllProfilePhotoUrl must return a non-null array, since its length is read below.
			String []profileUrls 		= currentItem.getAllProfilePhotoUrl();

			SelectableRoundingImageView imageView = (SelectableRoundingImageView) ll_connectlayout.findViewById(R.id.profile_image_2);
			
			int nThumbWidth = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_width);
			int nThumbHeight = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_height);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(nThumbWidth, nThumbHeight));
			imageView.makeCorner(nThumbWidth, nThumbHeight);
			imageView.setVisibility(View.GONE);
			// profile_image_2 is sized like a thumbnail and kept hidden, and the pager shows the
			// extra photos instead.
			if (profileUrls.length > 1) {
				ll_connectlayout.setVisibility(View.VISIBLE);
				int moreImageCount = profileUrls.length - 1;
				if (moreImageCount >0){
					tvMoreImageCount.setVisibility(View.GONE);
					tvMoreImageCount.setText(String.valueOf("+ " + moreImageCount));
				}
				else {
					tvMoreImageCount.setVisibility(View.GONE);
				}
				
				ArrayList<String> urls = new ArrayList<String>();
				for (int i = 1; i < profileUrls.length; i++) {
					urls.add(profileUrls[i]);
				}
				setViewPager(holder, urls, position, nItemViewType, currentItem);
				
			}
			else {
				ll_connectlayout.setVisibility(View.GONE);	
			}						
		}					
				
		// ////////////////////////////////////////////////////////////////////////
		// set bottomMargin::Add more space to last item.
		if (position == getCount() - 1) {
			// The last row gets bottom padding equal to its top padding and all others get 0; both
			// cases are set because rows are recycled between positions.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
					view.getPaddingRight(), view.getPaddingTop());
		} else {
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
					view.getPaddingRight(), 0);
		}
		
		// Fires each time the last position is bound, not once, so scrolling back to the end calls
		// it again.
		if (position == getCount() - 1 && lastItemListener != null) {
			lastItemListener.onShowLastItem();
		}
		
		// Every row gets the same height, profile height plus 8 dp, whatever its content.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nProfileHeight));

		return view;
	}
	
	

	/**
	 * Caches a row's child views so each bind avoids findViewById. The fields start null, so each
	 * lookup runs once when the holder is built; a view the layout lacks stays null.
	 */
	public class FriendListViewHolder {

		ViewGroup m_vgProfileParent = null;
		ViewGroup m_vgContentParent = null;
		TextView m_textViewMessage = null;
		LinearLayout m_boxPhotoTalkList = null;
		TextView m_textViewDate = null;
		LinearLayout m_listItemTalkPicture = null;
		ImageView m_ivBackground_left = null;
		ImageView m_ivBackground_left_line_anim = null;
		SelectableRoundingImageView m_ivBackground_user = null;
		SelectableRoundingImageView m_profilePhotoContainer = null;
		ImageView m_ivNewUserMarker = null;
		TextView m_textViewSubject = null;
		LinearLayout m_tags = null;
		TextView m_age = null;
		LinearLayout m_llStars = null;
		TextView m_tvConnectDate = null;
		LinearLayout m_llConnectLayout = null;
		ImageView m_ivMoimImage = null;
		LinearLayout m_llTomem_reply = null;
		TextView m_tvTomemId = null;
		TextView m_tvTomemMention = null;
		TextView m_tvMoreImageCount = null;
		SelectableRoundingImageView m_ivTomemPhoto = null;
		ImageView m_ivArrow = null;
		ImageView m_ivTalkImage = null;
		TextView m_tvTagInTalk_1 = null;
		TextView m_tvTagInTalk_2 = null;
		TextView m_tvTagInTalk_3 = null;
		ImageView m_ivProfileImage = null;
		ImageView m_ivReply = null;
		TextView m_tvRecommendCount = null;
		TextView m_tvCommentCount = null;
		TextView m_tvViewCount = null;
		LinearLayout m_llCount = null;
		LinearLayout m_llTalkListRecommend = null;
		LinearLayout m_llTalkListReply = null;
		ImageView m_ivTalkListRecommend = null;
		LinearLayout m_llMessage = null;
				
		/**
		 * The row's root view and the view type it was inflated for, which decides which
		 * background and connect views are looked up.
		 */
		View m_mainView;
		int m_nItemViewType;

		/**
		 * Views for the photo pager, its page counter and the reply button, read directly by
		 * getView and setViewPager rather than through getters.
		 */
		RelativeLayout attachImageRl = null;
		ViewPager2 attachImageVp = null;
		ImageView replyIv = null;
		TextView attachImageCountTv = null;

		/**
		 * The same id, imageview_opentalkedit_background_image, is cast to ImageView for types 0
		 * and 1 and to SelectableRoundingImageView for type 2, so each layout must provide the
		 * matching class.
		 */
		public FriendListViewHolder(View view, int nItemViewType) {
			m_mainView = view;
			m_nItemViewType = nItemViewType;
			m_ivTalkListRecommend 	= (ImageView) m_mainView.findViewById(R.id.iv_talklist_recommend);

			if (null == m_llTalkListRecommend)
				m_llTalkListRecommend = (LinearLayout) m_mainView.findViewById(R.id.ll_talklist_recommend);

			if (null == m_llTalkListReply)
				m_llTalkListReply = (LinearLayout) m_mainView.findViewById(R.id.ll_talklist_reply);

			if (null == m_llMessage)
				m_llMessage = (LinearLayout) m_mainView.findViewById(R.id.ll_message);

			// 추천수 등록[s]
			if (null == m_tvRecommendCount)
				m_tvRecommendCount 	= (TextView) m_mainView.findViewById(R.id.textViewRecommendCnt);
			if (null == m_tvCommentCount)
				m_tvCommentCount 	= (TextView) m_mainView.findViewById(R.id.textViewCommentCnt);
			if (null == m_tvViewCount)
				m_tvViewCount 	= (TextView) m_mainView.findViewById(R.id.textView_ViewCnt);

			if (null == m_llCount)
				m_llCount = (LinearLayout) m_mainView.findViewById(R.id.ll_count);

			if (null == m_ivTomemPhoto)
				m_ivTomemPhoto = (SelectableRoundingImageView) m_mainView
					.findViewById(R.id.tomemphoto);

			if (null == m_tvTagInTalk_1)
				m_tvTagInTalk_1 = (TextView) m_mainView
					.findViewById(R.id.tv_tag_in_talk_1);
			if (null == m_tvTagInTalk_2)
				m_tvTagInTalk_2 = (TextView) m_mainView
					.findViewById(R.id.tv_tag_in_talk_2);
			if (null == m_tvTagInTalk_3)
				m_tvTagInTalk_3 = (TextView) m_mainView
					.findViewById(R.id.tv_tag_in_talk_3);
			if (null == m_ivTalkImage)
				m_ivTalkImage = (ImageView) m_mainView
					.findViewById(R.id.iv_talk_image);
			if (null == m_ivProfileImage)
				m_ivProfileImage = (ImageView) m_mainView
					.findViewById(R.id.iv_profile_image);

			if (null == m_ivArrow)
				m_ivArrow = (ImageView) m_mainView
					.findViewById(R.id.iv_arrow);

			if (null == m_tvMoreImageCount)
				m_tvMoreImageCount = (TextView) m_mainView
					.findViewById(R.id.tv_moreimagecount);

			if (null == m_llTomem_reply)
				m_llTomem_reply = (LinearLayout) m_mainView
					.findViewById(R.id.ll_tomem_reply);

			if (null == m_tvTomemId)
				m_tvTomemId = (TextView) m_mainView
					.findViewById(R.id.tv_tomemid);

			if (null == m_tvTomemMention)
				m_tvTomemMention = (TextView) m_mainView
					.findViewById(R.id.tv_tomem_mention);

			if (null == m_ivMoimImage)
				m_ivMoimImage = (ImageView) m_mainView
				.findViewById(R.id.imageview_moim_image);

			
			if (null == m_vgProfileParent)
				m_vgProfileParent = (ViewGroup) m_mainView
						.findViewById(R.id.listitemtalk_profile_parent_layout);

			if (null == m_vgContentParent)
				m_vgContentParent = (ViewGroup) m_mainView
						.findViewById(R.id.listitemtalk_contents_parent_layout);

			if (null == m_textViewMessage)
				m_textViewMessage = (TextView) m_mainView
						.findViewById(R.id.textViewMessage);

			if (null == m_boxPhotoTalkList)
				m_boxPhotoTalkList = (LinearLayout) m_mainView
						.findViewById(R.id.boxPhotoTalkList);

			if (null == m_textViewDate)
				m_textViewDate = (TextView) m_mainView
						.findViewById(R.id.textViewDate);

			if (null == m_listItemTalkPicture)
				m_listItemTalkPicture = (LinearLayout) m_mainView
						.findViewById(R.id.listitemtalk_picture);

			if ((null == m_ivBackground_left)
					&& (2 != m_nItemViewType))
				m_ivBackground_left = (ImageView) m_mainView
						.findViewById(R.id.imageview_opentalkedit_background_image);

			if ((null == m_ivBackground_left_line_anim)
					&& (2 != m_nItemViewType))
				m_ivBackground_left_line_anim = (ImageView) m_mainView
						.findViewById(R.id.imageview_opentalkedit_background_line_anim);

			if ((null == m_ivBackground_user)
					&& (2 == m_nItemViewType))
				m_ivBackground_user = (SelectableRoundingImageView) m_mainView
						.findViewById(R.id.imageview_opentalkedit_background_image);

			if ((null == m_tvConnectDate)
					&& (2 == m_nItemViewType))
				m_tvConnectDate = (TextView) m_mainView
						.findViewById(R.id.textViewConnectDate);

			if (null == m_profilePhotoContainer) {
				m_profilePhotoContainer = (SelectableRoundingImageView) m_mainView
						.findViewById(R.id.profilePhotoContainer);
			}

			if (null == m_ivNewUserMarker)
				m_ivNewUserMarker = (ImageView) m_mainView
						.findViewById(R.id.ivNewUserMarker);

			if (null == m_llStars)
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_ll_stars);

			if (null == m_textViewSubject)
				m_textViewSubject 	= (TextView) m_mainView.findViewById(R.id.textViewSubject);
			if (null == m_tags)
				m_tags 		= (LinearLayout) m_mainView.findViewById(R.id.tags);
			if (null == m_age)
				m_age 		= (TextView) m_mainView.findViewById(R.id.age);


			// The connect layout is looked up only for type 2, so it stays null in holders of the
			// left layout.
			if (null == m_llConnectLayout && m_nItemViewType ==2)
				m_llConnectLayout = (LinearLayout) m_mainView.findViewById(R.id.id_connect_layout);
			if (null == m_ivReply)
				m_ivReply = (ImageView) m_mainView.findViewById(R.id.talklist_iv_reply);

			if (null == attachImageRl) {
				attachImageRl = (RelativeLayout) m_mainView.findViewById(R.id.attach_image_rl);
			}
			if (null == attachImageVp) {
				attachImageVp = (ViewPager2) m_mainView.findViewById(R.id.attach_image_vp);
			}
			if (null == attachImageCountTv) {
				attachImageCountTv = (TextView) m_mainView.findViewById(R.id.attach_image_count_tv);
			}
			if (null == replyIv) {
				replyIv = (ImageView) m_mainView.findViewById(R.id.reply_iv);
			}
		}
		
		public LinearLayout getCountLayout() {
			return m_llCount;
		}
		
		public TextView getRecommendCount() {
			return m_tvRecommendCount;
		}
		public TextView getCommentCount() {
			return m_tvCommentCount;
		}
		public TextView getViewCount() {
			return m_tvViewCount;
		}
		
		public TextView getMoreImageCount() {
			return m_tvMoreImageCount;
		}

		public LinearLayout getTomemReplyLayout() {
			return m_llTomem_reply;
		}
		
		public TextView getTomemId() {
			return m_tvTomemId;
		}
		
		public TextView getTomemMention() {
			return m_tvTomemMention;
		}

		public ViewGroup getProfileParent() {
			return m_vgProfileParent;
		}

		public ViewGroup getContentParent() {
			return m_vgContentParent;
		}

		public TextView getTextViewMessage() {
			return m_textViewMessage;
		}

		public LinearLayout getBoxPhotoTalkList() {
			return m_boxPhotoTalkList;
		}

		public TextView getTextViewDate() {
			return m_textViewDate;
		}

		public LinearLayout getListItemTalkPicture() {
			return m_listItemTalkPicture;
		}

		public ImageView getBackground_left() {
			return m_ivBackground_left;
		}
		
		public ImageView getBackground_left_line() {
			return m_ivBackground_left_line_anim;
		}

		public SelectableRoundingImageView getBackground_user() {
			return m_ivBackground_user;
		}

		public SelectableRoundingImageView getProfilePhotoContainer() {
			return m_profilePhotoContainer;
		}

		public ImageView getNewUserMarker() {
			return m_ivNewUserMarker;
		}

		public TextView getTextViewSubject() {
			return m_textViewSubject;
		}

		public LinearLayout getTags() {
			return m_tags;
		}

		public TextView getAge() {
			return m_age;
		}

		public LinearLayout getStars() {
			return m_llStars;
		}		

		public TextView getConnectDate() {
			return m_tvConnectDate;
		}
		
		public LinearLayout getConnectLayout() {
			return m_llConnectLayout;
		}
		
		public ImageView getMoimImage() {
			return m_ivMoimImage;
		}
		public SelectableRoundingImageView getTomemPhoto() {
			return m_ivTomemPhoto;
		}
		public TextView getTagInTalk1() {
			return m_tvTagInTalk_1;
		}
		
		public TextView getTagInTalk2() {
			return m_tvTagInTalk_2;
		}
		
		public TextView getTagInTalk3() {
			return m_tvTagInTalk_3;
		}
		
		public ImageView getTalkImage() {
			return m_ivTalkImage;
		}

		public ImageView getProfileImage() {
			return m_ivProfileImage;
		}
		
		public ImageView getArrow() {
			return m_ivArrow;
		}
		public ImageView getReply() {
			return m_ivReply;
		}
		public LinearLayout getMessageLayout() {
			return m_llMessage;
		}
		
		public LinearLayout getTalkListRecommendLayout() {
			return m_llTalkListRecommend;
		}
		
		public LinearLayout getTalkListReplyLayout() {
			return m_llTalkListReply;
		}

		public ImageView getTalkListRecommend() {
			return m_ivTalkListRecommend;
		}
		
	
	}
	
	///////////////////////////////////////////////////////////////////////
	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest value getItemViewType returns (2), or the ListView's
		// recycler rejects the type.
		return 3;
	}

	@Override
	public void onClick(View v) {
		try {
			// The position comes from the tag getView sets on the content area; a view without it
			// unboxes null and the exception is caught and logged.
			int position = (Integer) v.getTag(R.id.talk_list_item_click_position);
			int id = v.getId();
			// Content-area and photo-box clicks go to talkClickListener, profile-photo clicks to
			// profilePhotoClickListener, each only when that listener is set.
			if (id == R.id.boxPhotoTalkList || id == R.id.listitemtalk_contents_parent_layout) {
				if (talkClickListener != null)
					talkClickListener.onTalkClick(v, position);
			} else if (id == R.id.profilePhotoContainer) {
				if (profilePhotoClickListener != null)
					profilePhotoClickListener.onProfilePhotoClick(v, position);
			}
			
		} catch (Exception e) {
			Log.d("dev_kimsh", e.getMessage());
		}
	}

	/**
	 * Shows the pager area and gives it a new AttachImageAdapter for the URLs on every call. Page
	 * clicks go to the profile-photo listener for type 2 rows and to the talk listener otherwise,
	 * using the bound position.
	 */
	private void setViewPager(final FriendListViewHolder holder, final ArrayList<String> urls,
							  final int position, final int viewType, final OpenTalkListData talkData) {
		if (holder == null)return;
		holder.attachImageRl.setVisibility(View.VISIBLE);

		AttachImageAdapter adapter =
				new AttachImageAdapter(mContext, urls, talkData.isAnimation, view -> {
					if (viewType == 2) {
						profilePhotoClickListener.onProfilePhotoClick(view, position);
					}else {
						talkClickListener.onTalkClick(view, position);
					}
					return null;
				},
						() -> {
					        // The second callback clears the item's isAnimation, and because the
					        // flag is passed to each new adapter built for this item, later binds
					        // receive false.
					        talkData.isAnimation = false;
							return null;
						});
		// Swiping and the page counter are enabled only when there is more than one URL; a single
		// photo is a fixed, unlabelled page.
		if (urls.size() > 1) {
			holder.attachImageVp.setUserInputEnabled(true);
			holder.attachImageCountTv.setVisibility(View.VISIBLE);
		}else {
			holder.attachImageVp.setUserInputEnabled(false);
			holder.attachImageCountTv.setVisibility(View.GONE);
		}
		// Keeps up to five pages on each side of the current one built, which covers the
		// three-photo case without rebinding pages.
		holder.attachImageVp.setOffscreenPageLimit(5);
		holder.attachImageVp.setAdapter(adapter);
		holder.attachImageVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int page) {
				super.onPageSelected(page);
				// Pages are 0-based, so the counter reads page + 1 over the total, e.g. "2/3" on
				// the second of three photos.
				holder.attachImageCountTv.setText((page + 1) +"/"+ urls.size());
			}
		});
	}

}
