/*
 * Binds OpenTalkListData items to rows of a talk list, inflating one row layout for every item and
 * caching its sub-views in a TalkMainListViewHolder stored as the row's tag. getView fills each
 * row in a fixed order: profile photo, stars, new-user marker, date, media, message text,
 * nickname, counters, reply or mention area and click handlers. The media is either a YouTube
 * thumbnail or a ViewPager2 of up to three photo URLs, built by setViewPager. Taps are forwarded
 * to the listeners registered through the setters, and taps on items flagged as duplicate are
 * mostly ignored. A reply tap records its item in m_replyWroteItem before notifying the listener,
 * and binding the last position notifies OnShowLastItemListener.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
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

import androidx.annotation.Nullable;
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
 * 대화창 어댑터.
 */
public class TalkListAdapter extends ArrayAdapter<OpenTalkListData> implements View.OnClickListener {

	/**
	 * 대화붙임 클릭 리스너.
	 */
	public interface OnTalkClickListener {
		/**
		 * 대화가 클릭됨.
		 * @param view 클릭된 View
		 * @param position 클릭된 row index
		 */
		public void onTalkClick(View view, int position);
	}

	/**
	 * 프로필 사진 클릭 리스너.
	 */
	public interface OnProfilePhotoClickListener {
		/**
		 * 프로필 사진이 클릭됨.
		 * @param view 클릭된 View
		 * @param position 클릭된 row index
		 */
		public void onProfilePhotoClick(View view, int position);
	}

	/**
	 * Called from getView each time the last position is bound, so it can fire more than once, for
	 * example when the user scrolls away and back.
	 */
	public interface OnShowLastItemListener {
		public void onShowLastItem();
	}

	/**
	 * Receives the item whose reply area or reply icon was tapped; m_replyWroteItem already holds
	 * that same item when this is called.
	 */
	public interface OnReplyListener {
		public void onReply(OpenTalkListData item);
	}

	/**
	 * isReco is true only when the item's recyn equals "Y" at the moment of the tap, so the
	 * receiver can flip the state.
	 */
	public interface OnRecommendListener {
		public void onRecommend(OpenTalkListData item, boolean isReco);
	}

	protected Context mContext;
	protected final float m_fPROFILE_AREA_RATIO = 0.23f;        ///< 대화 row 가운에 프로필 영역이 차지하는 비율
	protected final float m_fPROFILE_HEIGHT_RATIO = 1.27f;        ///< 프로필 영역의 가로 세로 비율. 세로가 길다.
	protected OnTalkClickListener talkClickListener;        ///< 붙임 클릭 리스너
	protected OnProfilePhotoClickListener profilePhotoClickListener;    ///< 프로필 사진 클릭 리스너
	protected OnShowLastItemListener lastItemListener; ///< 마지막 아이템 보여줄 때 리스너
	protected OnReplyListener replyListener;
	protected OnRecommendListener recommendListener;
	protected ArrayList<ImageView> m_arImages;
	/**
	 * These stay -1 until the first getView, which reloads the profile and thumbnail sizes from
	 * dimension resources on every bind.
	 */
	protected int m_nProfileWidth = -1;
	protected int m_nContentWidth = -1;
	protected int m_nProfileHeight = -1;
	protected int m_nThumbWidth = -1;
	protected int m_nThumbHeight = -1;
	/**
	 * Read once from R.color.listitemtalk_tag and used to colour the "#tag" prefix in friend-talk
	 * and meeting messages.
	 */
	protected int nTagColor = 0;
	/**
	 * Stored by setTags and read only by isContainTag, where a match makes it skip entries.
	 */
	protected String[] tags;  // 유저가 클릭한 태그


	/**
	 * Resource id 0 is passed because getView inflates its own layout; ArrayAdapter uses the given
	 * list as its backing store, so adding or removing through the adapter changes that list.
	 */
	public TalkListAdapter(Context context, List<OpenTalkListData> listTalkMain) {
		super(context, 0, listTalkMain);
		mContext = context;

		m_arImages = new ArrayList<ImageView>();
		nTagColor = mContext.getResources().getColor(R.color.listitemtalk_tag);
	}

	/**
	 * The varargs array is kept as passed; calling with no arguments stores an empty array, which
	 * matches nothing in isContainTag.
	 */
	public void setTags(String... tag) {
		tags = tag;
	}

	/**
	 * 대화 붙임 클릭 리스너를 설정한다.
	 * @param listener the Listener
	 */
	public void setTalkClickListener(OnTalkClickListener listener) {
		talkClickListener = listener;
	}

	/**
	 * 프로필 사진 클릭 리스너를 설정한다.
	 * @param listener the Listener
	 */
	public void setProfilePhotoClickListener(OnProfilePhotoClickListener listener) {
		profilePhotoClickListener= listener;
	}

	public void setLastItemListener(OnShowLastItemListener listener) { lastItemListener = listener; }
	public void setReplyListener(OnReplyListener listener) { replyListener = listener; }
	public void setRecommendListener(OnRecommendListener listener) {
		recommendListener = listener;
	}

	/**
	 * Written by both reply click handlers just before OnReplyListener.onReply, so callers can
	 * read back which item was answered.
	 */
	protected OpenTalkListData m_replyWroteItem = null;	// 댓글을 작성한 대화글 item. 일종의 객체 캐시다.

	public void setReplyWroteItem(OpenTalkListData item) { m_replyWroteItem = item; }
	public OpenTalkListData getReplyWroteItem() { return m_replyWroteItem; }

	/**
	 * 현재 보여지고 있는 대화의 TalkNo 리스트를 반환힌다.
	 * @return 대화 순서대로 정렬된 TalkNo 리스트
	 */
	public ArrayList<String> getTalkNoList() {
		// Walks the adapter in display order and collects getKey of each item; an empty adapter
		// yields an empty list.
		int nCount = getCount();
		ArrayList<String> arTalkNo = new ArrayList<String>(nCount);

		for(int i=0; i<nCount; i++)
			arTalkNo.add(getItem(i).getKey());

		return arTalkNo;
	}

	/**
	 * 현재 보여지고 있는 대화의 UserNo 리스트를 반환한다.
	 * @return 대화 순서대로 정렬된 UserNo 리스트
	 */
	public ArrayList<String> getTalkUserNoList() {
		// Same walk as getTalkNoList but collects getUserno, so index i of both lists refers to
		// the same row.
		int nCount = getCount();
		ArrayList<String> arUserNo = new ArrayList<String>(nCount);

		for(int i=0; i<nCount; i++)
			arUserNo.add(getItem(i).getUserno());

		return arUserNo;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns; both types inflate the same layout, and
		// the type only picks the friend-talk icon, but ListView keeps a separate recycle pool for
		// each type.
		return 2;
	}

	/**
	 * Returns 0 when the item's user number equals the logged-in user number from TokXML (for
	 * example both "100"), otherwise 1.
	 */
	public int getItemViewType(int position){
		String loginUserId = TokXML.getInstance(getContext()).getUserno();
		String talkUserId = getItem(position).getUserno();

		if(StringUtils.equals(talkUserId, loginUserId)){
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OpenTalkListData item = getItem(position);
		int viewType = getItemViewType(position);

		Resources res = mContext.getResources();


		// Re-read on every bind; the height adds the pixel value that Utility.convertingDpToPixels
		// returns for 8 to the dimension, and the same height later fixes the row's layout height.
		m_nProfileWidth = (int)res.getDimension(R.dimen.listitemtalk_profile_width);
		m_nProfileHeight = (int)res.getDimension(R.dimen.listitemtalk_profile_height) + Utility.convertingDpToPixels(mContext, 8f);
		TalkMainListViewHolder mainHolder = null;

		// View를 재사용한다.
		final View listItemMainLayout;

		// Final copy captured by the profile-photo click handler below.
		final int mPosition = position;

		//=======================================================================
		// 메인 뷰 관련
		//=======================================================================
		if (convertView == null) {
			// New rows are inflated with attachToRoot false so ListView can add them itself; the
			// holder is created once and stored as the view tag for later reuse.
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = vi.inflate(R.layout.list_item_talk_left, parent, false);
			mainHolder = new TalkMainListViewHolder(view, getItem(position), position);
			view.setTag(mainHolder);
			listItemMainLayout = view;
		} else {
			// Recycled rows reuse the holder found in the tag, so the holder's stored data and
			// position still describe the first item that row showed.
			mainHolder = (TalkListAdapter.TalkMainListViewHolder)convertView.getTag();
			listItemMainLayout = convertView;
		}

		// 컨텐츠 뷰 세팅
		ViewGroup vgContentParent = mainHolder.getContentParent();
		// The position is stored under a dedicated tag key so the shared onClick can recover which
		// row was tapped.
		vgContentParent.setTag(R.id.talk_list_item_click_position, position);
		vgContentParent.setOnClickListener(this);

		//=======================================================================
		// 프로필 사진
		//=======================================================================
		// 만일 프로필 사진 URL이 들어있다면 사진을 화면에 표시해야 하고 아니면 default 사진만 출력
		final SelectableRoundingImageView imageViewProfile = mainHolder.getProfilePhotoContainer();
		// The FrameLayout params assume the photo's parent is a FrameLayout; the corner shape is
		// cut 5 dp shorter than the view height.
		imageViewProfile.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));	// 다각형태의 프로필 와꾸 설정
		imageViewProfile.makeCorner(m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(mContext, 5));
		// No URL, or a duplicate item, shows the default image at 70% of the profile width, e.g.
		// 100 px wide gives a 70 by 70 px image.
		if(StringUtils.isEmpty(item.getProfilephotourl()) || item.isDuplicate()){
			int nProfileImgSize = (int)(m_nProfileWidth * 0.7f);
			Utility.setNonProfileImage(mContext, imageViewProfile, nProfileImgSize, nProfileImgSize, R.drawable.non_profile_two);
		}else{
			imageViewProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);

			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Drawable loadingDrawable = mContext.getResources().getDrawable(R.drawable.main_photo_loading);
						// The loading drawable must be a BitmapDrawable; it is rescaled to the
						// profile size on every bind to serve as the placeholder.
						Bitmap loadingBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) loadingDrawable).getBitmap(), m_nProfileWidth, m_nProfileHeight, false);
						// into() on a view cancels any earlier Glide request for it, so a recycled
						// row does not receive the previous item's photo late.
						Glide.with(mContext)
								.load(GConf.getMiddleImageUrl(item.getProfilephotourl()))
								.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(new BitmapDrawable(mContext.getResources(), loadingBitmap))
							   .override(m_nProfileWidth, m_nProfileHeight)
								.centerCrop()
								.into(imageViewProfile);

					} catch (Exception e) {}
				}
			});
		}

		// 프로필 클릭
		imageViewProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The item is looked up again at tap time; a position that no longer exists
					// throws and is swallowed by the catch.
					if (profilePhotoClickListener != null) {
						if (!getItem(mPosition).isDuplicate())
							profilePhotoClickListener.onProfilePhotoClick(v, mPosition);
					}
				} catch (Exception e) {}
			}
		});

		//=======================================================================
		// 별 갯수에 따른 이미지 셋팅
		//=======================================================================

		LinearLayout starsLayout = mainHolder.getStarsLayout();
		String starCnt = item.getStarCnt();

		// Stars appear only for a non-null count other than the literal "0" on a non-duplicate
		// item; Utility.getStarImg fills the layout from the count.
		if(starCnt != null && !starCnt.equals("0") && !item.isDuplicate()){
			starsLayout.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, starsLayout);
		}else{
			starsLayout.setVisibility(View.GONE);
		}

		//=======================================================================
		// new user 마커
		//=======================================================================

		View newUserMarker = mainHolder.getNewUserMarker();
		newUserMarker.setAlpha(0.5f);

		String newmember = item.getNewmember();
		if(item.isDuplicate()){
			newUserMarker.setVisibility(View.GONE);
		}else{
			// For non-duplicate items newmember must be non-null, since equals is called on it;
			// only "1" shows the marker.
			newUserMarker.setVisibility(newmember.equals("1") ? View.VISIBLE:View.GONE);
		}


		//=======================================================================
		// 대화 일시 세팅
		//=======================================================================
		// 일시를 현지화한다.
		TextView textViewDate = mainHolder.getTextViewDate();
		String strDate = item.getRegdate();
		// The raw regdate is formatted with the CUSTOM8 formatter and then passed through
		// Utility.transferDate before display.
		strDate = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8).getDateTimeString(strDate);
		strDate = Utility.transferDate(mContext, strDate);
		textViewDate.setText(strDate);

		//=======================================================================
		// 글내용, 사진관련 세팅
		//=======================================================================

		TextView textViewMessage = mainHolder.getTextViewMessage();
		// Stops a blink left by a recycled row; the nickname step restarts it when the item needs
		// it.
		textViewMessage.clearAnimation();
		// 내용 태그 설정
		SpannableStringBuilder t = Tag.replaceMainTalkTagInText(item.getContentmsg(), item.getTagName());
		LinearLayout listItemTalkPicture = mainHolder.getListItemTalkPicture();
		View attach = mainHolder.getAttach();

		//=======================================================================
		// 사진
		//=======================================================================

		m_nThumbWidth = (int)res.getDimension(R.dimen.listitemtalk_singlethumb_width);
		m_nThumbHeight = (int)res.getDimension(R.dimen.listitemtalk_singlethumb_height);

		SelectableRoundingImageView attachPhotoContainer = mainHolder.getAttachPhotoContainer();
		attachPhotoContainer.setLayoutParams(new FrameLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight));
		attachPhotoContainer.makeCorner(m_nThumbWidth, m_nThumbHeight);
		attachPhotoContainer.setImageDrawable(null);
		attachPhotoContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);

		ImageView iv_movie = mainHolder.getMovie();
		String videoThumbUrl = "";
		// The pager area starts hidden on every bind; only setViewPager makes it visible again.
		mainHolder.attachImageRl.setVisibility(View.GONE);

		ArrayList<String> photoList = new ArrayList<>();
		// Duplicate items hide the attachment container's parent group and skip all media
		// handling.
		if(item.isDuplicate()){
			((ViewGroup)attachPhotoContainer.getParent()).setVisibility(View.GONE);
		}else{
			// Only the first video id is used; a video takes priority over photos.
			List<String> youtubeVideoIds = item.getYoutubeVidoeIds();

			if (youtubeVideoIds != null && youtubeVideoIds.size() > 0) {
				listItemTalkPicture.setVisibility(View.VISIBLE);
				attach.setVisibility(View.VISIBLE);
				iv_movie.setVisibility(View.VISIBLE);
				videoThumbUrl = YouTubeUtil.getThumbnailImageUrl(youtubeVideoIds.get(0));
				attachPhotoContainer.setScaleType(ImageView.ScaleType.CENTER_CROP);
				attachPhotoContainer.setVisibility(View.VISIBLE);

				final String finalVideoThumbUrl = videoThumbUrl;
				// The placeholder shows until Glide delivers the YouTube thumbnail; into()
				// replaces any request still pending on this view.
				RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.main_photo_loading);
				Glide.with(mContext).load(finalVideoThumbUrl)
						.apply(requestOptions)
						.into(attachPhotoContainer);
			}else{
				listItemTalkPicture.setVisibility(View.GONE);
				attach.setVisibility(View.GONE);
				iv_movie.setVisibility(View.GONE);
				attachPhotoContainer.setVisibility(View.GONE);
			}

			// Collects up to three non-empty URLs in the order photourl, photourl2, photourl3.
			if(StringUtils.isNotEmpty(item.getPhotourl())){
				photoList.add(item.getPhotourl());
			}
			if(StringUtils.isNotEmpty(item.getPhotourl2())){
				photoList.add(item.getPhotourl2());
			}
			if(StringUtils.isNotEmpty(item.getPhotourl3())){
				photoList.add(item.getPhotourl3());
			}

			//=======================================================================
			// 사진
			//=======================================================================
			if(StringUtils.isEmpty(videoThumbUrl) && photoList.size() > 0){
				listItemTalkPicture.setVisibility(View.VISIBLE);
				setViewPager(mainHolder, photoList, position, item);
			}else {
				// Reduces to "no video ids and no photos"; when a video exists its thumbnail views
				// stay as set above.
				if((youtubeVideoIds == null || (youtubeVideoIds != null && youtubeVideoIds.size() == 0)) && photoList.size() == 0){
					listItemTalkPicture.setVisibility(View.GONE);
					attachPhotoContainer.setVisibility(View.GONE);
				}
			}
		}

		// tockphotocnt is parsed, one is added when a video thumbnail was chosen, and one is
		// removed for the item already shown; e.g. "3" with a video gives 4 then 3, and the text
		// becomes "+ 3", while non-numeric input gives 0.
		String movieCount = item.getTockphotocnt();
		int moreSize = 0;
		if (StringUtils.isNotEmpty(movieCount)) {
			try {
				moreSize = Integer.parseInt(movieCount);
				if (StringUtils.isNotEmpty(videoThumbUrl)) {
					moreSize = moreSize + 1;    // 동영상도 포함이다.
				}
			} catch (Exception e) {
				moreSize = 0;
			}
		}


		if(moreSize > 0)
			moreSize = moreSize-1;
		TextView tvMoreImageCount = mainHolder.getMoreImageCount();
		tvMoreImageCount.setVisibility(View.GONE);
		tvMoreImageCount.setText("");
		// Only the text differs between these branches; the count view's visibility is GONE in
		// both.
		if(moreSize > 0){
			tvMoreImageCount.setVisibility(View.GONE);
			String prefix = "+ ";
			tvMoreImageCount.setText(String.valueOf(prefix + moreSize));
		}else{
			tvMoreImageCount.setVisibility(View.GONE);
			tvMoreImageCount.setText("");
		}

		//=======================================================================
		// 텍스트 내용
		//=======================================================================
		// 대화 본문 설정

		String supcount = item.getSupcount();

		// Duplicates replace the body with a centred alert string in light grey and skip the span
		// building.
		if(item.isDuplicate()){
			textViewMessage.setGravity(Gravity.CENTER);
			textViewMessage.setText(getContext().getString(R.string.talklistadapter_duplicate_alert));
			textViewMessage.setTextColor(0xffd3d3d3);
		}else{
			textViewMessage.setGravity(Gravity.NO_GRAVITY);
			// 글씨 색상 적용
			textViewMessage.setTextColor(item.getFontColor());

			// 모임 시간 관련 기호 표시
			ImageView moimImageView = mainHolder.getMoimImage();
			String meetyn = item.getMeetyn();//톡이 모임인가 아닌가

			// meetyn must be non-null here; "Y" shows the meeting icon, which is static time_out
			// when meetdateyn is "Y" and a blinking time_in otherwise.
			if (meetyn.equals("Y")) {

				moimImageView.setVisibility(View.VISIBLE);
				// meetdateyn이 Y면 time_out, 아니면 time_in
				String meetdateyh = item.getMeetdateyn();
				if (meetdateyh.equals("Y")) {
					moimImageView.setImageResource(R.drawable.time_out);
					moimImageView.clearAnimation();
				} else {
					moimImageView.setImageResource(R.drawable.time_in);
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.blink);
					moimImageView.startAnimation(anim);
				}

			} else {

				// The icon is reset, its animation stopped and the view hidden, so a recycled
				// meeting row stops blinking.
				moimImageView.setImageResource(R.drawable.time_out);
				moimImageView.clearAnimation();
				moimImageView.setVisibility(View.GONE);
			}


			// An empty supcount is drawn as "0"; the screen sizes are passed to measure as raw
			// ints, whose mode bits are zero, so the text measures at its natural size.
			TextView tv = new TextView(getContext());
			tv.setText(StringUtils.isNotEmpty(supcount) ? supcount : "0");
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			tv.setTextColor(0xff41c162);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			tv.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
			tv.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

			// The supcount text is drawn into an offscreen TextView and then turned into a bitmap.
			// An empty supcount is drawn as "0", so the measured width is never 0.
			Bitmap b = Bitmap.createBitmap(tv.getMeasuredWidth(), tv.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(b);
			tv.draw(c);

			// resize image
			Bitmap scaledBmp = Bitmap.createScaledBitmap(b, (int)(b.getWidth() * 0.8f), (int)(b.getHeight() * 0.8f), true);
			CenterImageSpan imageSpan = new CenterImageSpan(getContext(), scaledBmp);
			imageSpan.setPaddingTop(Utility.convertingDpToPixels(getContext(), 1));

			int count = 0;
			try{
				count = Integer.parseInt(supcount);
			}catch(Exception e){

			}
			// Friend talks prefix the literal "friendtalk " (11 characters) and cover its first 10
			// characters with an icon, the mine icon for view type 0 and the other icon for type
			// 1.
			if(StringUtils.equals(item.getTockType(), "0003")){
				StringBuilder content = new StringBuilder();
				String tagName = null;
				// Only a non-null, non-empty tag name adds the "#name  " prefix.
				if(item.getTagName() != null && !item.getTagName().equals("")){
					tagName = "#"+item.getTagName()+"  ";
					content.append(tagName);
				}
				content.append(item.getContentmsg());

				SpannableString span = new SpannableString("friendtalk "+content);
				ImageSpan imSpan = new ImageSpan(getContext(), viewType == 0 ? R.drawable.talk_m_f: R.drawable.talk_y_f);

				span.setSpan(imSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(tagName != null) {
					// The tag spans start right after "friendtalk "; e.g. tag "abc" gives "#abc  "
					// of length 6, so characters 11 to 17 are coloured and bold.
					span.setSpan(new ForegroundColorSpan(nTagColor), 11, 11 + tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 태그 색상 주기
					span.setSpan(new StyleSpan(Typeface.BOLD), 11, 11 + tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //Bold 적용
				}
				textViewMessage.setText(span);
			}else {
				// Meeting talks start with a space, either from the tag prefix " #name  " or from
				// the space added before the message, so index 0 always exists for the clock image
				// span.
				if (meetyn.equals("Y")) {
					StringBuilder content = new StringBuilder();
					String tagName = null;
					if(item.getTagName() != null && !item.getTagName().equals("")){
						tagName = " #"+item.getTagName()+"  ";
						content.append(tagName);
					}
					content.append(" "+item.getContentmsg());

					SpannableString span = new SpannableString(content);

					Bitmap bm1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.write_time_space);
					// resize image
					Bitmap scaledBmp1 = Bitmap.createScaledBitmap(bm1, bm1.getWidth()-5, bm1.getHeight()-18, true);
					// 썼던 메모리 Recycle
					bm1.recycle();
					CenterImageSpan mImageSpan = new CenterImageSpan(this.mContext, scaledBmp1);

					// 첫 글자 자리에 이미지 span 추가
					span.setSpan(mImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if(tagName != null){
						// The tag spans start at 0 and include the image character; e.g. tag "ab"
						// gives " #ab  ", so characters 0 to 6 are coloured and bold.
						span.setSpan(new ForegroundColorSpan(nTagColor), 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 태그 색상 주기
						span.setSpan(new StyleSpan(Typeface.BOLD), 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //Bold 적용
					}

					textViewMessage.setText(span);
				}else{
					textViewMessage.setText(t);
				}
			}
		}

		//=======================================================================
		// 닉네임
		//=======================================================================
		if(item.getId() != null){
			// 이름
			TextView textViewSubject = mainHolder.getTextViewSubject();
			// 주황색으로 표시해야 할지 여부 체크(신규회원이 작성한 멤버라면 주황색으로 표시)
			textViewSubject.setTextColor(res.getColor(R.color.listitemtalk_nickname));

			// "Y" turns the nickname orange and starts the blink on the message; anything else
			// makes it grey and stops the message animation.
			String strNewMember = item.getNewmemtockyn();
			if(StringUtils.isNotEmpty(strNewMember) && strNewMember.equals("Y")){
				// 주황색
				textViewSubject.setTextColor(Color.parseColor("#F7931E"));
				// 애니메이션 적용
				textViewMessage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.newuserblink));
			}else{
				textViewSubject.setTextColor(Color.parseColor("#959595"));
				textViewMessage.clearAnimation();
			}



			// INVISIBLE keeps the nickname's space, so duplicate rows keep the same layout height.
			if(item.isDuplicate()){
				textViewSubject.setVisibility(View.INVISIBLE);
			}else{
				textViewSubject.setVisibility(View.VISIBLE);
				textViewSubject.setText(item.getId());
			}
		}

		// 인기, 답글, 조회수 숫자 세팅
		TextView textViewRecommendCnt = mainHolder.getRecommendCount();
		TextView textViewCommentCnt = mainHolder.getCommentCount();
		TextView textViewViewCnt = mainHolder.getViewCount();
		// Each empty counter string is shown as "0".
		String strSupCount = item.getSupcount();
		String strAttCount = item.getAttcount();
		String strViewCount = item.getViewcount();

		LinearLayout ll_count = mainHolder.getCountLayout();
		// The count row is shown here by default and hidden later for reply rows and for "P" data
		// types.
		ll_count.setVisibility(View.VISIBLE);

		if(StringUtils.isNotEmpty(strSupCount)){
			textViewRecommendCnt.setText(strSupCount);
		}else{
			textViewRecommendCnt.setText("0");
		}

		if(StringUtils.isNotEmpty(strAttCount)){
			textViewCommentCnt.setText(strAttCount);
		}else{
			textViewCommentCnt.setText("0");
		}

		if(StringUtils.isNotEmpty(strViewCount)){
			textViewViewCnt.setText(strViewCount);
		}else{
			textViewViewCnt.setText("0");
		}

		//=======================================================================
		// 톰멤 & 답글 영역
		//=======================================================================
		LinearLayout ll_tomem_reply = mainHolder.getTomemReplyLayout();
		// Everything that only some data types use is reset first, because a recycled row may
		// still show another item's reply or mention views.
		ll_tomem_reply.setVisibility(View.GONE);
		TextView tv_tomemId = mainHolder.getTomemId();

		TextView tv_tomem_mention = mainHolder.getTomemMention();
		tv_tomem_mention.setVisibility(View.GONE);
		ImageView iv_talkImage = mainHolder.getTalkImage();
		iv_talkImage.setVisibility(View.GONE);

		ImageView iv_profileImage = mainHolder.getProfileImage();
		iv_profileImage.setVisibility(View.GONE);

		ImageView iv_reply = mainHolder.getReply();
		iv_reply.setVisibility(View.GONE);
		mainHolder.replyIv.setVisibility(View.VISIBLE);

		// 대화 구분
		String datatype = item.getDatatype();
		String tomemId = item.getTomemid();
		TextView tcTagInTalk1 = mainHolder.getTagInTalk1();
		tcTagInTalk1.setVisibility(View.GONE);
		tcTagInTalk1.setText("");


		TextView tcTagInTalk2 = mainHolder.getTagInTalk2();
		tcTagInTalk2.setVisibility(View.GONE);
		tcTagInTalk2.setText("");

		TextView tcTagInTalk3 = mainHolder.getTagInTalk3();
		tcTagInTalk3.setVisibility(View.GONE);
		tcTagInTalk3.setText("");

		LinearLayout ll_message = mainHolder.getMessageLayout();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)ll_message.getLayoutParams();
		// The message margin is reset to 15 dp on every bind.
		lp.topMargin = Utility.convertingDpToPixels(getContext(), 15);
		ll_message.setLayoutParams(lp);

		// A reply row needs datatype "R" and a non-empty tomemId; it limits the text to 4 lines
		// and shows the target's id, arrow and photo.
		if(StringUtils.isNotEmpty(datatype) && datatype.equals("R") && StringUtils.isNotEmpty(tomemId)){
			// Max Line 4
			textViewMessage.setMaxLines(4);
			ll_tomem_reply.setVisibility(View.VISIBLE);

			if(StringUtils.isNotEmpty(tomemId)){
				tv_tomemId.setText(tomemId);
			}

			ImageView iv_arrow = mainHolder.getArrow();
			iv_arrow.setAlpha(0.5f);
			// Here getTomemno must not be null. replyIv is made visible again on every bind
			// before this check.
			if(item.getUserno().equals(TokXML.getInstance(getContext()).getUserno()) || item.getTomemno().equals(TokXML.getInstance(getContext()).getUserno())){
				// The "to me" arrow is used when the logged-in user wrote the reply or is its
				// target, and the extra reply icon is hidden in that case; getUserno must also be
				// non-null.
				iv_arrow.setImageResource(R.drawable.reply_to_me);
				mainHolder.replyIv.setVisibility(View.GONE);

			}else{
				iv_arrow.setImageResource(R.drawable.reply_to_other);
			}

			final SelectableRoundingImageView ivTomemPhoto = mainHolder.getTomemPhoto();
			// Made visible before each load, so a failed earlier load does not keep the photo
			// hidden on a recycled row.
			ivTomemPhoto.setVisibility(View.VISIBLE);

			RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.main_photo_loading);
			Glide.with(getContext())
					.load(GConf.getMiddleImageUrl(item.getTomemprofileurl()))
					.apply(requestOptions)
			.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// A failed load hides the photo until the row is bound again.
							ivTomemPhoto.setVisibility(View.GONE);
							// Returning false lets Glide continue its normal failure handling on
							// the target.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false lets Glide set the loaded drawable into the view as
							// usual.
							return false;
						}
			})
			.into(ivTomemPhoto);


			// Reply rows hide the counters in the same way that "P" rows do further down.
			ll_count.setVisibility(View.GONE);	// 답글에서는 count영역을 대신해서 view layout을 만들기 때문에 count layout을 숨긴다.
		}else if(StringUtils.isNotEmpty(datatype) && !datatype.equals("R") && StringUtils.isNotEmpty(tomemId)){
			// Talk image는 메인톡일 경우에만 표시
			iv_talkImage.setVisibility(View.VISIBLE);
			// A non-reply talk with a tomemId shows the talk icon, a 3-line body and an "@id"
			// mention.
			textViewMessage.setMaxLines(3);
			tv_tomem_mention.setVisibility(View.VISIBLE);

			if(StringUtils.isNotEmpty(tomemId)){
				tv_tomem_mention.setText("@" + tomemId);
			}

		}else if(StringUtils.isNotEmpty(datatype) && datatype.startsWith("P")){
			// Max Line 4
			textViewMessage.setMaxLines(4);
			// Reached only when tomemId is empty; "P2" shows the intro icon, any other "P" type
			// shows the profile icon, and the body is reset to the plain message without spans.
			iv_profileImage.setVisibility(View.VISIBLE);
			if(datatype.equals("P2")){
				iv_profileImage.setImageResource(R.drawable.main_intro);
			}else{
				iv_profileImage.setImageResource(R.drawable.main_profile);
			}
			textViewMessage.setText(item.getContentmsg());

			ll_count.setVisibility(View.GONE);
		}else{

			// Any other data type, for example an empty one, gets a 4-line body, a cleared target
			// id and the talk icon.
			textViewMessage.setMaxLines(4);
			tv_tomemId.setText("");
			iv_talkImage.setVisibility(View.VISIBLE);
		}

		//=======================================================================
		// 대화방 하단 아이콘 & 갯수 표시
		//=======================================================================

		ImageView ibTalkListRecommend = mainHolder.getTalkListRecommend();
		LinearLayout llTalkListRecommend = mainHolder.getTalkListRecommendLayout();
		LinearLayout llTalkListReply = mainHolder.getTalkListReplyLayout();
		LinearLayout llTalkListViewCount = mainHolder.getTalkListViewCountLayout();
		String recYn = item.getRecyn();	// 추천여부

		// Non-empty values set the selected state, "Y" as selected and anything else as not
		// selected.
		if(StringUtils.isNotEmpty(recYn)){
			// Y면 추천
			ibTalkListRecommend.setSelected(recYn.equals("Y") ? true : false);
		}

		// New handlers are made on every bind so that each one captures the item now shown in the
		// reused row.
		llTalkListRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(recommendListener != null) {
					// The current recommend state is passed so the listener can toggle it. A
					// missing flag counts as not recommended.
					recommendListener.onRecommend(item, "Y".equals(item.getRecyn()));
				}
			}
		});

		// Both reply targets do the same thing: record the item, then notify; with no listener set
		// a tap does nothing.
		llTalkListReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(replyListener != null) {
					m_replyWroteItem = item;
					replyListener.onReply(item);
				}
			}
		});

		mainHolder.replyIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(replyListener != null) {
					m_replyWroteItem = item;
					replyListener.onReply(item);
				}
			}
		});

		// 마지막 톡을 표시할 때 하단 패딩을 주고 리스너에 알린다.

		if(position == getCount()-1){
			// The last row gets bottom padding equal to its top padding, and every other row gets
			// zero, so a reused former last row loses the extra space.
			listItemMainLayout.setPadding(listItemMainLayout.getPaddingLeft(), listItemMainLayout.getPaddingTop(), listItemMainLayout.getPaddingRight(), listItemMainLayout.getPaddingTop());
		}else{
			listItemMainLayout.setPadding(listItemMainLayout.getPaddingLeft(), listItemMainLayout.getPaddingTop(), listItemMainLayout.getPaddingRight(), 0);
		}

		// Fires on each bind of the last position, for example to request more items.
		if (position == getCount() - 1 && lastItemListener != null) {
			lastItemListener.onShowLastItem();
		}

		// The row height is fixed to the profile height computed above, whatever the content.
		listItemMainLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, m_nProfileHeight));

		return (listItemMainLayout);
	}

	@Override
	public void onClick(View v) {
		try {
			int nPosition = (int) v.getTag(R.id.talk_list_item_click_position);
			int id = v.getId();
			// The photo box and the content area both count as a talk tap; duplicates are ignored.
			if (id == R.id.boxPhotoTalkList || id == R.id.listitemtalk_contents_parent_layout) {
				if(talkClickListener != null) {
					if(!getItem(nPosition).isDuplicate())
						talkClickListener.onTalkClick(v, nPosition);
				}
			} else if (id == R.id.profilePhotoContainer) {
				if(profilePhotoClickListener != null) {
					if(!getItem(nPosition).isDuplicate())
						profilePhotoClickListener.onProfilePhotoClick(v, nPosition);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Returns true when any entry's part before its first ':' equals tag; when tag is among the
	 * user-selected tags every entry is skipped and the result is false. Example: items
	 * {"a:1","b:2"} and tag "b" give true with tags null, and false with tags {"b"}.
	 */
	protected boolean isContainTag(String[] items, String tag) {
		for(String item : items) {
			boolean the = false;
			if(tags != null) {
				for (String t : tags) {
					if (StringUtils.equals(t, tag)) {
						the = true;
					}
				}
				if (the)
					continue;
			}
			// An entry with no ':' is compared whole, because split then returns the entry itself.
			String[] foo = item.split(":");
			if(StringUtils.equals(foo[0], tag)) {
				return true;
			}
		}
		return false;
	}

	protected void setTagAnimation(final View v, String userno) {
		// Nothing is animated for the logged-in user's own number; otherwise the blink starts 250
		// ms later on the view's message queue.
		if(StringUtils.equals(TokXML.getInstance(getContext()).getUserno(), userno)) {
			return;
		}
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.blogblink));
			}
		}, 250);
	}

	/**
	 * Holder는 메인 보이스톡 Row의 GUI 그룹이다.
	 */
	public class TalkMainListViewHolder {
		View m_mainView = null;                                            ///< 화면에 해당하는 view
		/**
		 * Both values come from the bind that created the holder and are not updated when the row
		 * is recycled.
		 */
		OpenTalkListData m_Data = null;                                ///< OpenTalkListData 인스턴스
		int m_nPosition = -1;                                            ///< ListView에서의 인덱스

		FrameLayout m_playSound;                                        ///< 음성 버튼
		LinearLayout m_llStars;
		ImageView m_ivBackground = null;                        ///< 배경 이미지 뷰
		SelectableRoundingImageView m_profilePhotoContainer = null;                ///< 메인 뷰의 프로필 사진 뷰
		TextView m_tvTagDisplay = null;                                ///< 태그 출력 뷰
		TextView m_textViewMessage = null;                            ///< 대화 글 출력 뷰
		ViewGroup m_vgProfileParent = null, m_vgContentParent = null;            ///< 프로필 사진부와 대화 글 부
		LinearLayout m_llVoiceLocLayout = null;                            ///< 음성과 위치 레이아웃
		LinearLayout m_boxPhotoTalkList = null;                            ///< 전체 레이아웃
		TextView m_textViewDate = null;                                ///< 일시 뷰
		LinearLayout m_listItemTalkPicture = null;                        ///< 사진 붙임 레이아웃
		LinearLayout m_llCount = null;
		ImageView m_ivNewUserMarker = null;        ///< 신규 유저 마커 이미지 아이콘
		TextView m_textViewSubject = null;            ///< 대화 제목(닉네임) 출력 뷰
		LinearLayout m_tags = null;                                    ///< tag 명 출력
		TextView m_age = null;                                        ///< age, sex 출력 뷰
		ImageView m_ivLive = null;                                    ///< 라이브 아이콘
		FrameLayout m_flAttach = null;                                ///< 첨부용 프레임 레이아웃
		SelectableRoundingImageView
				m_ivAttachPhotoContainer2 = null;    ///< 추가 첨부 이미지 컨테이너 라인 2
		SelectableRoundingImageView
				m_ivAttachPhotoContainer3 = null;    ///< 추가 첨부 이미지 컨테이너 라인 3
		SelectableRoundingImageView
				m_ivAttachPhotoContainer4 = null;    ///< 추가 첨부 이미지 컨테이너 라인 4
		SelectableRoundingImageView
				m_ivAttachPhotoContainer = null;    ///< 추가 첨부 이미지 컨테이너 라인 1
		ImageView m_ivMovie = null;                                    ///< 동영상 이미지
		ImageView m_ivMoimImage = null;				//모임 배너 표시
		LinearLayout m_llTomem_reply = null;                        ///< 톰멤 답글 레이아웃
		TextView m_tvTomemId = null;                                ///< 톰멤 아이디
		TextView m_tvTomemMention = null;                                ///< 톰멤 멘션

		TextView
				m_tvMoreImageCount =
				null;                        ///< 추가로 첨부된 이미지 수 표시
		SelectableRoundingImageView m_ivTomemPhoto = null;                        ///< 톰멤 프로필 사진
		ImageView m_ivArrow = null;                                ///< 화살표
		ImageView m_ivTalkImage = null;                                ///< 톡 아이콘
		TextView m_tvTagInTalk_1 = null;                            ///<톡 내용에서 추출된 태그
		TextView m_tvTagInTalk_2 = null;
		TextView m_tvTagInTalk_3 = null;
		ImageView m_ivProfileImage = null;                            ///< 프로파일 아이콘
		ImageView m_ivReply = null;                                ///< 답글 표시 아이콘
		TextView m_tvRecommendCount = null, m_tvCommentCount = null, m_tvViewCount = null;
		LinearLayout m_llMessage = null;
		LinearLayout m_llTalkListRecommend = null;
		LinearLayout m_llTalkListReply = null;
		LinearLayout m_llTalkListViewCount = null;
		ImageView m_ivTalkListRecommend = null;
		/**
		 * Read directly by getView, which shows or hides it and sets its click handler on every
		 * bind.
		 */
		ImageView replyIv = null;
		/**
		 * This layout, its pager and its page counter are driven by setViewPager.
		 */
		RelativeLayout attachImageRl = null;

		ViewPager2 attachImageVp = null;
		TextView attachImageCountTv = null;

		/**
		 * Each field starts null, so every lookup runs once here; an id missing from the inflated
		 * layout leaves its field null.
		 */
		public TalkMainListViewHolder(View view, OpenTalkListData data, int position) {
			m_mainView = view;
			m_Data = data;
			m_nPosition = position;

			m_ivTalkListRecommend = m_mainView.findViewById(R.id.iv_talklist_recommend);

			if (m_llTalkListRecommend == null)
				m_llTalkListRecommend = m_mainView.findViewById(R.id.ll_talklist_recommend);

			if (m_llTalkListReply == null)
				m_llTalkListReply = m_mainView.findViewById(R.id.ll_talklist_reply);

			if (m_llTalkListViewCount == null)
				m_llTalkListViewCount = m_mainView.findViewById(R.id.ll_talklist_viewcount);

			if (m_llMessage == null)
				m_llMessage = m_mainView.findViewById(R.id.ll_message);

			if (m_tvRecommendCount == null)
				m_tvRecommendCount = m_mainView.findViewById(R.id.textViewRecommendCnt);

			if (m_tvCommentCount == null)
				m_tvCommentCount = m_mainView.findViewById(R.id.textViewCommentCnt);

			if (m_tvViewCount == null)
				m_tvViewCount = m_mainView.findViewById(R.id.textView_ViewCnt);

			if (m_llCount == null)
				m_llCount = m_mainView.findViewById(R.id.ll_count);

			if (m_ivReply == null)
				m_ivReply = m_mainView.findViewById(R.id.talklist_iv_reply);

			if (m_ivTomemPhoto == null)
				m_ivTomemPhoto = m_mainView.findViewById(R.id.tomemphoto);

			if (m_tvTagInTalk_1 == null)
				m_tvTagInTalk_1 = m_mainView.findViewById(R.id.tv_tag_in_talk_1);

			if (m_tvTagInTalk_2 == null)
				m_tvTagInTalk_2 = m_mainView.findViewById(R.id.tv_tag_in_talk_2);

			if (m_tvTagInTalk_3 == null)
				m_tvTagInTalk_3 = m_mainView.findViewById(R.id.tv_tag_in_talk_3);

			if (m_ivTalkImage == null)
				m_ivTalkImage = m_mainView.findViewById(R.id.iv_talk_image);

			if (m_ivProfileImage == null)
				m_ivProfileImage = m_mainView.findViewById(R.id.iv_profile_image);

			if (m_ivArrow == null)
				m_ivArrow = m_mainView.findViewById(R.id.iv_arrow);

			if (m_tvMoreImageCount == null)
				m_tvMoreImageCount = m_mainView.findViewById(R.id.tv_moreimagecount);

			if (m_llTomem_reply == null)
				m_llTomem_reply = m_mainView.findViewById(R.id.ll_tomem_reply);

			if (m_tvTomemId == null)
				m_tvTomemId = m_mainView.findViewById(R.id.tv_tomemid);

			if (m_tvTomemMention == null)
				m_tvTomemMention = m_mainView.findViewById(R.id.tv_tomem_mention);

			if (this.m_age == null)
				m_age = m_mainView.findViewById(R.id.age);

			if(this.m_tags == null){
				m_tags = (LinearLayout)m_mainView.findViewById(R.id.tags);
			}

			if(this.m_textViewSubject == null){
				m_textViewSubject = m_mainView.findViewById(R.id.textViewSubject);
			}

			if(this.m_ivNewUserMarker == null){
				m_ivNewUserMarker = m_mainView.findViewById(R.id.ivNewUserMarker);
			}

			if(this.m_profilePhotoContainer == null){
				m_profilePhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.profilePhotoContainer);
			}

			if(this.m_llStars == null){
				m_llStars = (LinearLayout)m_mainView.findViewById(R.id.listitemtalk_ll_stars);
			}

			if(this.m_listItemTalkPicture == null){
				m_listItemTalkPicture = (LinearLayout)m_mainView.findViewById(R.id.listitemtalk_picture);
			}

			if(this.m_textViewDate == null){
				m_textViewDate = (TextView)m_mainView.findViewById(R.id.textViewDate);
			}

			if(this.m_boxPhotoTalkList == null){
				m_boxPhotoTalkList = (LinearLayout)m_mainView.findViewById(R.id.boxPhotoTalkList);
			}

			if (this.m_vgProfileParent == null) {
				m_vgProfileParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_profile_parent_layout);
			}

			if (this.m_vgContentParent == null) {
				m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
			}

			if (this.m_ivBackground == null) {
				m_ivBackground = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
			}

			if (this.m_textViewMessage == null) {
				m_textViewMessage = (TextView) m_mainView.findViewById(R.id.textViewMessage);
			}

			if (this.m_flAttach == null) {
				m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attach);
			}

			// 추가 첨부 이미지
			if (this.m_ivAttachPhotoContainer2 == null) {
				m_ivAttachPhotoContainer2 =
						(SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer2);
			}
			if (this.m_ivAttachPhotoContainer3 == null) {
				m_ivAttachPhotoContainer3 =
						(SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer3);
			}
			if (this.m_ivAttachPhotoContainer4 == null) {
				m_ivAttachPhotoContainer4 =
						(SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer4);
			}

			if (this.m_ivAttachPhotoContainer == null) {
				m_ivAttachPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer);
			}
			if (this.m_ivMovie == null) {
				m_ivMovie = (ImageView) m_mainView.findViewById(R.id.movie);
			}

			if(this.m_ivMoimImage == null){
				m_ivMoimImage = m_mainView.findViewById(R.id.imageview_moim_image);
			}

			if (this.attachImageRl == null) {
				attachImageRl = m_mainView.findViewById(R.id.attach_image_rl);
			}

			if (this.attachImageVp == null) {
				attachImageVp = m_mainView.findViewById(R.id.attach_image_vp);
			}

			if (this.attachImageCountTv == null) {
				attachImageCountTv = m_mainView.findViewById(R.id.attach_image_count_tv);
			}

			if(this.replyIv == null){
				replyIv = m_mainView.findViewById(R.id.reply_iv);
			}

		}

		/**
		 * These getters return the views found in the constructor without further lookup.
		 */
		public ImageView getTalkListRecommend() {
			return m_ivTalkListRecommend;
		}

		public LinearLayout getTalkListRecommendLayout() {
			return m_llTalkListRecommend;
		}

		public LinearLayout getTalkListReplyLayout() {
			return m_llTalkListReply;
		}

		public LinearLayout getTalkListViewCountLayout() {
			return m_llTalkListViewCount;
		}

		public LinearLayout getMessageLayout() {
			return m_llMessage;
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

		public ImageView getReply() {
			return m_ivReply;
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

		public ImageView getMoimImage() {
			return m_ivMoimImage;
		}

		public FrameLayout getAttach() {
			return m_flAttach;
		}

		public SelectableRoundingImageView getAttachPhotoContainer2() {
			return m_ivAttachPhotoContainer2;
		}

		public SelectableRoundingImageView getAttachPhotoContainer3() {
			return m_ivAttachPhotoContainer3;
		}

		public SelectableRoundingImageView getAttachPhotoContainer4() {
			return m_ivAttachPhotoContainer4;
		}

		public SelectableRoundingImageView getAttachPhotoContainer() {
			return m_ivAttachPhotoContainer;
		}

		public ImageView getMovie() {
			return m_ivMovie;
		}

		public ImageView getLive() {
			return m_ivLive;
		}

		/**
		 * 포지션을 반환한다.
		 *
		 * @return 포지션
		 */
		public int getPosition() {
			// This is the position passed at construction, not the row's current position.
			return m_nPosition;
		}

		/**
		 * Data를 반환한다.
		 *
		 * @return Data
		 */
		public OpenTalkListData getData() {
			// This is the item from the first bind; getView reads its data from the adapter
			// instead.
			return m_Data;
		}

		/**
		 * 플레이 버튼을 반환한다.
		 *
		 * @return 플레이 버튼
		 */
		public FrameLayout getPlaySound() {
			return m_playSound;
		}

		public TextView getAge() {
			return m_age;
		}

		public LinearLayout getTags() {
			return m_tags;
		}

		public TextView getTextViewSubject() {
			return m_textViewSubject;
		}

		public ImageView getNewUserMarker() {
			return m_ivNewUserMarker;
		}

		public SelectableRoundingImageView getProfilePhotoContainer() {
			return m_profilePhotoContainer;
		}

		public LinearLayout getStarsLayout() {
			return m_llStars;
		}

		public LinearLayout getListItemTalkPicture() {
			return m_listItemTalkPicture;
		}

		public TextView getTextViewDate() {
			return m_textViewDate;
		}

		public LinearLayout getBoxPhotoTalkList() {
			return m_boxPhotoTalkList;
		}

		public LinearLayout getVoiceLocLayout() {
			return m_llVoiceLocLayout;
		}

		public ViewGroup getProfileParent() {
			return m_vgProfileParent;
		}

		public ViewGroup getContentParent() {
			return m_vgContentParent;
		}

		public ImageView getBackgroundImageView() {
			return m_ivBackground;
		}

		public TextView getTagDisplay() {
			return m_tvTagDisplay;
		}

		public TextView getTextViewMessage() {
			return m_textViewMessage;
		}

	}

	/**
	 * Html.fromHtml에서 img 태그에 대한 처리기를 제공한다.
	 */
	public class ImageGetter implements Html.ImageGetter {

		/**
		 * img 태그 처리를 위해 호출된다.
		 * @param source 이름
		 * @return drawable
		 */
		@Override
		public Drawable getDrawable(String source) {
			// Only "ic_recommend" maps to a drawable; any other source leaves id 0, and
			// Resources.getDrawable(0) throws NotFoundException.
			int id = 0;
			if (source.equals("ic_recommend"))
				id = R.drawable.ic_recommend;

			Drawable d = mContext.getResources().getDrawable(id);
			// Html image spans draw within the drawable's bounds, so the intrinsic size is set
			// here or the image would have no size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	}

	/**
	 * Builds a fresh AttachImageAdapter on every bind from the item's isAnimation flag; its second
	 * callback sets that flag to false, and page taps are forwarded as talk taps, which needs
	 * talkClickListener to be set.
	 */
	private void setViewPager(TalkMainListViewHolder holder, ArrayList<String> images, int position, OpenTalkListData data) {

		// With a null holder the pager is left untouched.
		if (holder == null) return;

			holder.attachImageRl.setVisibility(View.VISIBLE);

			AttachImageAdapter adapter = new AttachImageAdapter(mContext ,images, data.isAnimation , view -> {
				talkClickListener.onTalkClick(view, position);
				return null;
			}, () -> {
				data.isAnimation = false;
				return null;
			});

			// Swiping and the page counter are enabled only for more than one photo; a single
			// photo stays fixed.
			if (images.size() > 1) {
				holder.attachImageVp.setUserInputEnabled(true);
				holder.attachImageCountTv.setVisibility(View.VISIBLE);
			} else {
				holder.attachImageVp.setUserInputEnabled(false);
				holder.attachImageCountTv.setVisibility(View.GONE);
			}

			// A limit of 5 keeps every page alive, since at most three photos are passed.
			holder.attachImageVp.setOffscreenPageLimit(5);
			holder.attachImageVp.setAdapter(adapter);

			holder.attachImageVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);

					// Shows a 1-based page counter, e.g. page index 0 of 3 photos shows "1/3".
					holder.attachImageCountTv.setText(position + 1 + "/" + images.size());
				}
			});
	}
}
