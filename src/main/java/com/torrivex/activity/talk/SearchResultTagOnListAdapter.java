/*
 * Shows search results as list rows of three kinds and routes row clicks to callbacks that the
 * host sets. getItemViewType sorts each OpenTalkListData into one of three view types: talks by
 * other users (0), talks by the signed-in user (1), and entries whose type is not "1" (2). getView
 * inflates a layout for that type, or reuses a recycled row and its SearchResultTagViewHolder from
 * the view tag. It then fills in the date, message, attachments, counts, reply or mention state,
 * profile photo, stars and subject. The profile size fields are worked out again on every bind and
 * are read later for the row height and for profile image loading. Reaching the last position
 * calls OnShowLastItemListener so the host can load the next page.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView.ScaleType;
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
 * Acts as the single click listener for each row's content parent: getView stores the position
 * under R.id.talk_list_item_click_position, and onClick reads it back to find the item.
 */
public class SearchResultTagOnListAdapter extends ArrayAdapter<OpenTalkListData>
		implements View.OnClickListener
{
	// 콜백 인터페이스
	public interface OnProfilePhotoClickListener 
	{
		/**
		 * Gets the pressed view and the adapter position; the adapter never calls it for items
		 * flagged as duplicate.
		 */
		public void onProfilePhotoClick(View nPressItemViewID, int nPressItemIndex);
	}
	/**
	 * onClick calls this only for items of type "1" that are not duplicates; the photo pager calls
	 * it for view types 0 and 1.
	 */
	public interface OnTalkClickListener 
	{
		public void onTalkClick(View nPressItemViewID, int nPressItemIndex);
	}
	/**
	 * Called for rows whose type is not "1", both from onClick and from photo pager taps on view
	 * type 2 rows.
	 */
	public interface OnUserClickListener {
		public void onUserClick(View view, int position);
	}
	/**
	 * getView calls this each time the last position is bound, so it can run several times for the
	 * same row as the list rebinds it; the host must cope with repeated calls.
	 */
	public interface OnShowLastItemListener
	{
		public void onShowLastItem();
	}
	/**
	 * The adapter sets m_replyWroteItem to the item just before this runs, so getReplyWroteItem
	 * returns the same item inside the callback.
	 */
	public static interface OnReplyListener {
		public void onReply(OpenTalkListData item);
	}
	protected OnReplyListener replyListener;
	/**
	 * isRecommend is true when the item's recyn equals "Y" at the moment of the tap; the adapter
	 * does not change recyn or the selected state itself.
	 */
	public static interface OnRecommendListener {
		public void onRecommend(OpenTalkListData item, boolean isRecommend);
	}
	protected OnRecommendListener recommendListener;

	private final float m_fPROFILE_AREA_RATIO = 0.23f; //토크 너비 중 얼마나 프로필 사진 너비를 차지하는가 
	private final float m_fPROFILE_HEIGHT_RATIO = 1.27f; // 프로필 사진의 너비 대비 높이 비율
	
	/**
	 * Set from R.dimen.listitemtalk_profile_width on every getView call, so it stays -1 only until
	 * the first row is bound.
	 */
	int m_nProfileWidth = -1; // 프로필 사진의 너비
	int m_nContentWidth = -1; // 본문 너비
	/**
	 * The profile height dimension plus 8dp; getView also uses this value as the height of the
	 * whole row.
	 */
	int m_nProfileHeight = -1; // 프로필 사진의 높이
	int m_nThumbWidth = -1;
	int m_nThumbHeight = -1;
	
	// 콜백 리스너
	private OnProfilePhotoClickListener profilePhotoClickListener = null;
	private OnTalkClickListener talkClickListener = null;
	private OnUserClickListener userClickListener = null;
	private OnShowLastItemListener lastItemListener = null;
	private Context context;
	private String pagingKey;
	private String [] tags;
	/**
	 * Resolved once in the constructor and used to colour the "#tag" prefix of meeting posts.
	 */
	int nTagColor = 0;

	/**
	 * Holds the last item whose reply control was tapped; both reply click handlers set it before
	 * calling replyListener.
	 */
	protected OpenTalkListData m_replyWroteItem = null;

	public void setReplyWroteItem(OpenTalkListData itemData) {
		m_replyWroteItem = itemData;
	}

	public OpenTalkListData getReplyWroteItem() {
		return m_replyWroteItem;
	}

	public void setReplyListener(OnReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setRecommendListener(OnRecommendListener recommendListener) {
		this.recommendListener = recommendListener;
	}


	/**
	 * @param talkClickListener the talkClickListener to set
	 */
	public void setTalkClickListener(OnTalkClickListener talkClickListener) {
		this.talkClickListener = talkClickListener;
	}

	/**
	 * @param profilePhotoClickListener the profilePhotoClickListener to set
	 */
	public void setProfilePhotoClickListener(OnProfilePhotoClickListener profilePhotoClickListener) {
		this.profilePhotoClickListener = profilePhotoClickListener;
	}

	public void setUserClickListener(OnUserClickListener userClickListener) {
		this.userClickListener = userClickListener;
	}


	/**
	 * @param lastItemListener the lastItemListener to set
	 */
	public void setLastItemListener(OnShowLastItemListener lastItemListener) {
		this.lastItemListener = lastItemListener;
	}


	/**
	 * Passes resource id 0 because getView inflates its own layouts and never uses ArrayAdapter's
	 * default inflation.
	 */
	public SearchResultTagOnListAdapter(Context context, List<OpenTalkListData> objects)
	{
		super(context, 0, objects);

		this.context = context;
		nTagColor = context.getResources().getColor(R.color.listitemtalk_tag);

	}
	
	public String getPagingKey() {
		return pagingKey;
	}

	public void setPagingKey(String pagingKey) {
		this.pagingKey = pagingKey;
	}
	
	/**
	 * Returns 1 for a type "1" item whose userno matches the stored current user, 0 for any other
	 * type "1" item, and 2 for every other type. For example, type "1" with userno "55" while the
	 * current user is "55" gives 1. getType() must not be null.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		String userno = TokXML.getInstance(getContext()).getUserno();
		OpenTalkListData itemData = getItem(position);
		String type = itemData.getType();
		if( type.equals("1") ) {
			if (StringUtils.equals(itemData.getUserno(), userno)) {
				return 1;
			} else {
				return 0;
			}
		}else {
			return 2;
		}
	}
	
	/**
	 * Must stay equal to the number of distinct values that getItemViewType returns (0 to 2),
	 * because the list keeps recycled views in separate pools by type.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OpenTalkListData itemData = getItem(position);

		int nItemViewType = getItemViewType(position);
		// @ 프로필 사진의 너비 및 높이 결정
		Resources resources = getContext().getResources();
		// The sizes are read again on every bind. For example, a profile width of 240px, a height
		// dimension of 300px and a density of 3 give a height of 300 + 24 = 324. The content width
		// is the device width minus 10dp minus the profile width, so a 1080px screen gives 1080 -
		// 30 - 240 = 810.
		m_nProfileWidth  = (int)resources.getDimension(R.dimen.listitemtalk_profile_width);
		m_nProfileHeight = (int)resources.getDimension(R.dimen.listitemtalk_profile_height) +
				Utility.convertingDpToPixels(getContext(), 8f);
		
		// @ 콘텐츠가 들어갈 수 있는 너비 구하기
		m_nContentWidth = Utility.getDeviceWidth(this.context) - Utility.convertingDpToPixels(this.context, 10) - m_nProfileWidth;

		SearchResultTagViewHolder holder = null;

		// Types 0 and 1 use list_item_talk_left and type 2 uses list_item_talk_user. The cast on
		// reuse relies on the list returning a convertView of the same view type, which
		// getItemViewType guarantees.
		if(convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(nItemViewType == 0 || nItemViewType == 1) {
				convertView = vi.inflate(R.layout.list_item_talk_left, parent, false);
			}else{
				convertView = vi.inflate(R.layout.list_item_talk_user, parent, false);
			}	
			holder = new SearchResultTagViewHolder(convertView, nItemViewType);
			convertView.setTag(holder);
		}else {
			holder = (SearchResultTagViewHolder) convertView.getTag();
		}
		
		//프로필 , 내용영역 부모 세팅
		ViewGroup rl_profile_parent = holder.getProfileParent();
		// The position tag must be written on every bind because rows are recycled; otherwise
		// onClick would resolve the item shown earlier in this view.
		ViewGroup rl_content_parent = holder.getContentParent();
		
		rl_content_parent.setTag(R.id.talk_list_item_click_position, Integer.valueOf(position));
		rl_content_parent.setOnClickListener(this);
		
		//메세지 내용
		TextView textViewMessage = holder.getTextViewMessage();

		// Reset on each bind because a recycled view keeps whatever line limit it had before.
		textViewMessage.setMaxLines(4);

		//이미지 관련 ,레이아웃
		LinearLayout boxPhotoTalkList = holder.getBoxPhotoTalkList();

		// View type 2 (non-talk entry): shows the connection date and the greeting text in its own
		// font colour instead of talk content.
		if(nItemViewType != 0 && nItemViewType != 1){
			
			//날짜
			String regdate="";
			
			// Getter failures are swallowed on purpose so that a missing field falls back to the
			// empty default instead of breaking the whole row.
			try {
				regdate = itemData.getRegdate();
			}catch (Exception e) {
				
			}
		
			DateFormatter formatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM1);
			
	
			try{
				regdate = formatter.getDateTimeString(regdate);
			}catch(Exception e){
			}
			
			TextView connectDate = holder.getConnectDate();
			
			String registdate = "";
			
			try{
				registdate = itemData.getRegdate();
			}catch(Exception e){
				
			}
			// The registration date is formatted with CUSTOM8, then passed through
			// Utility.transferDate to get the text shown as the connection date.
			DateFormatter timeFormatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);
			registdate = timeFormatter.getDateTimeString(registdate);
			registdate = Utility.transferDate(getContext(), registdate);
			connectDate.setText(registdate);
			
			String content = "";
			try {
				content = itemData.getGreeting();
			}catch (Exception e) {
				
			}
			String greetingFontColor = "";
			try{
				greetingFontColor = itemData.getGreetingfontcolor();
			}catch(Exception e){
				
			}
			
			textViewMessage.setText(content);
			// The colour comes from the greetingfontcolor string via Utility.stringToColor; an
			// empty string is passed through unchanged when the getter fails.
			textViewMessage.setTextColor(Utility.stringToColor(greetingFontColor));

			ImageView background_user = holder.getBackground_user();
		}else{
			
			//날짜
			TextView textViewDate = holder.getTextViewDate();
		
			// Talk rows (types 0 and 1): the date uses the same CUSTOM8 plus transferDate steps as
			// the connection date of type 2 rows.
			String regdate="";
			
			try {
				regdate = itemData.getRegdate();
			}catch (Exception e) {
				
			}
		
			DateFormatter timeFormatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);
			regdate = timeFormatter.getDateTimeString(regdate);
			regdate = Utility.transferDate(getContext(), regdate);
			
			textViewDate.setText(regdate);

			//--------------------------------------//
			//내용 (tag명 설정하기) 
			//--------------------------------------//
			String tagname = "";
			
			try{
				tagname = itemData.getTagName();
			}catch(Exception e){
				
			}

			// The span is built from contentmsg and the tag name before the branches, but only the
			// plain, non-meeting, non-duplicate path displays it.
			SpannableStringBuilder span = Tag.replaceMainTalkTagInText(itemData.getContentmsg(), tagname);
			// Duplicate items show a fixed alert string, centred and light grey, in place of their
			// content. The other branch resets gravity to NO_GRAVITY because a recycled row may
			// still carry the centred gravity.
			if( itemData.isDuplicate() == true ) {
				textViewMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);				
				textViewMessage.setText(getContext().getString(R.string.talklistadapter_duplicate_alert));
				textViewMessage.setTextColor(0xFFD3D3D3);
			}else{			
				textViewMessage.setGravity(Gravity.NO_GRAVITY);				
				//----------------------------------------//
				//모임장소 시간에 띄우는 이미지   이미지뷰
				
				ImageView moimImage = holder.getMoimImage();
				
				String meetyn = "";
				
				try {
					meetyn = itemData.getMeetyn();

				}catch (Exception e) {
					
				}
				
				// A "Y" meetyn shows the meeting icon. A meetdateyn of "Y" shows a still time_out
				// image; any other value shows time_in with a blink animation. clearAnimation
				// stops a blink left over from a recycled row.
				if(meetyn.equals("Y")) {
					moimImage.setVisibility(View.VISIBLE);
					if(itemData.getMeetdateyn().equals("Y")) {
						moimImage.setImageResource(R.drawable.time_out);
						moimImage.clearAnimation();
					}else{
						moimImage.setImageResource(R.drawable.time_in);
						Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
						moimImage.startAnimation(anim);
					}
					
					// Builds " #tag  " followed by a space and the content. Tag "food" with
					// content "hi" gives " #food   hi", where the prefix " #food  " is 8
					// characters long. Without a tag the text is " hi". In both cases the leading
					// space at index 0 is the character that the image span covers.
					StringBuilder builder = new StringBuilder();
					String temp = null;
					if ( itemData.getTagName() != null && !itemData.getTagName().equals("")) {
						temp = " #" + itemData.getTagName() + "  ";
						builder.append(temp);
					}
					builder.append(" " + itemData.getContentmsg());
					SpannableString sp = new SpannableString(builder);
					Bitmap spaceBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.write_time_space);

					// Shrinks the decoded write_time_space bitmap by 5px in width and 18px in
					// height, so the resource must be larger than that in both directions. The
					// decoded source is recycled once the scaled copy exists.
					Bitmap scaledSpaceBitmap = Bitmap.createScaledBitmap(spaceBitmap, spaceBitmap.getWidth() - 5, spaceBitmap.getHeight() - 18, true);
					spaceBitmap.recycle();

					CenterImageSpan imageSpan = new CenterImageSpan(getContext(), scaledSpaceBitmap);
					sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if ( temp != null ) {
						// The colour and bold spans cover only the prefix, indices 0 to
						// temp.length(), so the content after it keeps the row's font colour.
						sp.setSpan(new ForegroundColorSpan(nTagColor), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
					textViewMessage.setText(sp);
					
				}else{
					// Non-meeting talks reset the icon, stop any blink and hide it, so a recycled
					// meeting row does not show through.
					moimImage.setImageResource(R.drawable.time_out);
					moimImage.clearAnimation();
					moimImage.setVisibility(View.GONE);
					textViewMessage.setText(span);
				}
				
				
				// The item's own font colour is applied after either meeting branch and overrides
				// any colour left from a duplicate row's grey.
				int fontColor = itemData.getFontColor();
				textViewMessage.setTextColor(fontColor);
				
			}

			//thumnail 
			LinearLayout listItemTalkPicture = holder.getListItemTalkPicture();
			// The single attachment image is sized to the singlethumb dimensions with a 3dp right
			// margin. Its drawable is cleared first so a recycled row does not briefly show the
			// previous item's picture.
			View attachView = listItemTalkPicture.findViewById(R.id.attach);
			int nCropSize = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_width);
			int nCropSizeHeight = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_height);
			SelectableRoundingImageView attachImage = attachView.findViewById(R.id.attachPhotoContainer);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nCropSize, nCropSizeHeight);
			lp.rightMargin = Utility.convertingDpToPixels(getContext(), 3);
			attachImage.setLayoutParams(lp);
			attachImage.makeCorner(nCropSize, nCropSizeHeight);
			attachImage.setImageDrawable(null);
			attachImage.setScaleType(ScaleType.FIT_CENTER);
			View movie  = attachView.findViewById(R.id.movie);
			// The photo pager container is hidden by default; only setViewPager makes it visible
			// again.
			holder.attachImageRl.setVisibility(View.GONE);
			// Duplicates hide both the video overlay and the attachment image's parent, and they
			// skip all attachment and count logic.
			if (itemData.isDuplicate() == true ) {
				movie.setVisibility(View.GONE);
				((ViewGroup)attachImage.getParent()).setVisibility(View.GONE);
			}else{
				List<String> keys = itemData.getYoutubeVidoeIds();
				String thumNail = "";
				// Only the first YouTube id is used. Its thumbnail URL from YouTubeUtil is loaded
				// centre-cropped with a loading placeholder, and the video overlay is shown.
				if( keys != null && keys.size() > 0 ) {
					listItemTalkPicture.setVisibility(View.VISIBLE);
					attachView.setVisibility(View.VISIBLE);
					movie.setVisibility(View.VISIBLE);
					thumNail =  YouTubeUtil.getThumbnailImageUrl(keys.get(0));
					attachImage.setScaleType(ScaleType.CENTER_CROP);
					attachImage.setVisibility(View.VISIBLE);
					Glide.with(getContext())
							.load(thumNail)
							.apply(new RequestOptions()
									.placeholder(R.drawable.main_photo_loading))
							.into(attachImage);

				}else{
					listItemTalkPicture.setVisibility(View.GONE);
					attachView.setVisibility(View.GONE);
					movie.setVisibility(View.GONE);
				}


				/*multi picture*/
				ArrayList<String> listImages = new ArrayList<>();
				// Photo URLs 1 to 3 are collected in order and only null values are skipped, so
				// the list holds 0 to 3 entries.
				if( itemData.getPhotourl() != null ) listImages.add(itemData.getPhotourl());
				if( itemData.getPhotourl2() != null ) listImages.add(itemData.getPhotourl2());
				if( itemData.getPhotourl3() != null ) listImages.add(itemData.getPhotourl3());
				// A YouTube thumbnail takes priority: photos go to the pager only when there is no
				// thumbnail. For example, no video ids and two photos give a two-page pager; no
				// video ids and no photos hide the picture container.
				if( StringUtils.isEmpty(thumNail) && listImages.size() > 0 ) {
					LinearLayout llAttachView = holder.getListItemTalkPicture();
					llAttachView.setVisibility(View.VISIBLE);
					setViewPager(holder, listImages, position, nItemViewType, itemData);
				}else if( (keys == null || (keys != null && keys.size() == 0)) && listImages.size() == 0 ) {//사진이 없는 토크
					LinearLayout llAttachView = holder.getListItemTalkPicture();
					llAttachView.setVisibility(View.GONE);
				}

				TextView moreImageCount = holder.getMoreImageCount();
				moreImageCount.setVisibility(View.GONE);
				moreImageCount.setText("");
				//멀티 사진 카운트
				String tockPhotoCnt = itemData.getTockphotocnt();
				// tockphotocnt is parsed, one is added when a YouTube thumbnail exists, then one
				// is taken away for the item already shown. For example, "3" with a thumbnail
				// gives 4 - 1 = 3, so the text is "+ 3". A value of "1" without a thumbnail gives
				// 0. Text that cannot be parsed gives 0.
				int cnt = 0;
				if( StringUtils.isNotEmpty(tockPhotoCnt) ) {
					try {
						cnt = Integer.parseInt(tockPhotoCnt);
						if( StringUtils.isNotEmpty(thumNail) ) cnt++;
					}catch (Exception ex) {
						cnt = 0;
					}
				}
				cnt = cnt > 0 ? cnt - 1 : cnt;
				if( cnt > 0 ) {
					moreImageCount.setVisibility(View.GONE);
					moreImageCount.setText(String.valueOf("+ " +cnt));
				}else{
					moreImageCount.setVisibility(View.GONE);
					moreImageCount.setText("");
				}
				
			}
			
			context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("pref_on_setting", true);

			View background_left = holder.getBackground_left();

			LinearLayout llRecommend = holder.getTalkListRecommendLayout();

			TextView tvRecommendCount = holder.getRecommendCount();
			TextView tvCommentCount = holder.getCommentCount();
			TextView tvViewCount = holder.getViewCount();

			//추천 댓글 카운트 보여주기
			String recommendCount = itemData.getSupcount();
			String commentCount = itemData.getAttcount();
			String viewCount = itemData.getViewcount();

			// Each counter shows "0" when its value is null or empty, so a recycled row never
			// keeps another item's count.
			if (StringUtils.isNotEmpty(recommendCount)) {
				tvRecommendCount.setText(recommendCount);
			}else{
				tvRecommendCount.setText("0");
			}

			if (StringUtils.isNotEmpty(commentCount)) {
				tvCommentCount.setText(commentCount);
			}else{
				tvCommentCount.setText("0");
			}

			if (StringUtils.isNotEmpty(viewCount)) {
				tvViewCount.setText(viewCount);
			}else{
				tvViewCount.setText("0");
			}

			//추천 댓글 부분.
			LinearLayout llTomemReply = holder.getTomemReplyLayout();
			// The reply and mention widgets start hidden and replyIv starts visible on every bind;
			// the branches below turn on only what the current item needs.
			llTomemReply.setVisibility(View.GONE);
			TextView tvTomemId = holder.getTomemId();
			TextView tvTomemMention = holder.getTomemMention();
			tvTomemMention.setVisibility(View.GONE);

			ImageView ivTalkImage = holder.getTalkImage();
			ivTalkImage.setVisibility(View.GONE);

			ImageView ivReply = holder.getReply();
			ivReply.setVisibility(View.GONE);
			holder.replyIv.setVisibility(View.VISIBLE);

			String dataType = itemData.getDatatype();
			String tomemreplyid = itemData.getTomemid();

			LinearLayout countLayout = holder.getCountLayout();
			countLayout.setVisibility(View.VISIBLE);

			// There are three cases. Datatype "R" with a target id is a reply row: it shows the
			// target id, arrow and photo and hides the counts. Another non-empty datatype with a
			// target id shows an "@id" mention. Everything else is a plain talk with the talk
			// image shown.
			if (StringUtils.isNotEmpty(dataType) && dataType.equals("R") && StringUtils.isNotEmpty(tomemreplyid)) {
				//일반 댓글
				textViewMessage.setMaxLines(4);
				llTomemReply.setVisibility(View.VISIBLE);

				if(StringUtils.isNotEmpty(tomemreplyid)){
					tvTomemId.setText(tomemreplyid);
				}

				//화살표, 톡 상대 사진
				ImageView ivArrow = holder.getArrow();
				ivArrow.setAlpha(0.5f);
				// When the author or the reply target is the current user, the arrow shows
				// reply_to_me and the reply icon is hidden. Both getUserno and getTomemno must not
				// be null here.
				if(itemData.getUserno().equals(TokXML.getInstance(getContext()).getUserno()) || itemData.getTomemno().equals(TokXML.getInstance(getContext()).getUserno())){
					ivArrow.setImageResource(R.drawable.reply_to_me);
					holder.replyIv.setVisibility(View.GONE);
				}else{
					ivArrow.setImageResource(R.drawable.reply_to_other);
				}

				SelectableRoundingImageView ivTomemPhoto = holder.getTomemPhoto();
				ivTomemPhoto.setVisibility(View.VISIBLE);
				Glide.with(getContext())
						.load(GConf.getMiddleImageUrl(itemData.getTomemprofileurl()))
						.apply(new RequestOptions()
								.placeholder(R.drawable.main_photo_loading))
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								// When the target photo fails to load, it is hidden after 500ms.
								// Returning false lets Glide continue its normal failure handling
								// on the target.
								ivTomemPhoto.postDelayed(new Runnable() {
									@Override
									public void run() {
										ivTomemPhoto.setVisibility(View.GONE);
									}
								},500);
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						})
						.into(ivTomemPhoto);

				// Reply rows hide the recommend, comment and view counters.
				countLayout.setVisibility(View.GONE);
			}else if(StringUtils.isNotEmpty(dataType) && !dataType.equals("R") && StringUtils.isNotEmpty(tomemreplyid)){
				textViewMessage.setMaxLines(4);
				tvTomemMention.setVisibility(View.VISIBLE);

				if(StringUtils.isNotEmpty(tomemreplyid)){
					tvTomemMention.setText("@" + tomemreplyid);
				}
			}else {
				textViewMessage.setMaxLines(4);
				//일반 톡
				tvTomemId.setText("");
				ivTalkImage.setVisibility(View.VISIBLE);
			}

			//추천 및 댓글 버튼
			ImageView talkListRecommend = holder.getTalkListRecommend();
			LinearLayout llReply = holder.getTalkListReplyLayout();

			String recYN = itemData.getRecyn();
			// The recommend button is selected when recyn is "Y" and deselected for any other
			// non-empty value; an empty recyn leaves the current state as it is.
			if(StringUtils.isNotEmpty(recYN)){
				talkListRecommend.setSelected(recYN.equals("Y"));
			}


			// These listeners are attached again on every bind and capture this bind's itemData,
			// so a recycled row always reports the item it currently shows.
			llRecommend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( recommendListener != null) {
						recommendListener.onRecommend(itemData, "Y".equals(itemData.getRecyn()));
					}
				}
			});

			llReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( replyListener != null ) {
						m_replyWroteItem = itemData;
						replyListener.onReply(itemData);
					}
				}
			});

			holder.replyIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( replyListener != null ) {
						m_replyWroteItem = itemData;
						replyListener.onReply(itemData);
					}
				}
			});
		}
		
		//프로필 사진부분.
		//thumnail 프로필 사진
		SelectableRoundingImageView imageViewProfile = holder.getProfilePhotoContainer();

		// The profile view takes the computed width and height, but its rounded corners are built
		// for a height 5dp shorter.
		imageViewProfile.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
		imageViewProfile.makeCorner(m_nProfileWidth, m_nProfileHeight-Utility.convertingDpToPixels(getContext(), 5));
		imageViewProfile.setTag(R.id.talk_list_item_click_position, Integer.valueOf(position));

		imageViewProfile.setScaleType(ScaleType.CENTER_INSIDE);

		// A profile photo is loaded only when the URL is not empty and the item is not a
		// duplicate. Otherwise the non_profile_two image is drawn at 70% of the width, so 240px
		// gives a 168px square.
		if( !StringUtils.isEmpty(itemData.getProfilephotourl()) && !itemData.isDuplicate() ) {
			imageViewProfile.setScaleType(ScaleType.CENTER_CROP);
			((Activity)getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// runOnUiThread requires the adapter's context to be an Activity. The
						// loading_list bitmap is scaled to the profile size to serve as the
						// placeholder, and the photo is fetched at that exact size,
						// centre-cropped, with all disk caching on. Any exception leaves the view
						// as it was.
						Bitmap loadingBitMap = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap();
						loadingBitMap = Bitmap.createScaledBitmap(loadingBitMap, m_nProfileWidth, m_nProfileHeight, false);
						Glide.with(getContext())
								.load(GConf.getMiddleImageUrl(itemData.getProfilephotourl()))
								.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(new BitmapDrawable(getContext().getResources(), loadingBitMap))
								.override(m_nProfileWidth, m_nProfileHeight)
								.centerCrop().into(imageViewProfile);
					}catch(Exception e) {

					}
				}
			});
		}else{
			int size = (int)(m_nProfileWidth*0.7f);
			Utility.setNonProfileImage(getContext(), imageViewProfile, size, size, R.drawable.non_profile_two);
		}
		
		// The item is read again at click time rather than captured, and clicks on duplicate items
		// are ignored.
		imageViewProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (profilePhotoClickListener != null) {
					try {
						OpenTalkListData item =  getItem(position);
						if( item.isDuplicate() == false ) profilePhotoClickListener.onProfilePhotoClick(v, position);

					}catch (Exception e) {
						
					}
				}
			}
		});

		//추가 가입자 표시해주기
		View newUserMarker = holder.getNewUserMarker();
		newUserMarker.setAlpha(0.5f);

		String newMember = "";
		try{
			newMember = itemData.getNewmember();
		}catch(Exception e){
			
		}
		// Only newmember "1" shows the new-user marker, and duplicates never show it.
		boolean isNewMember = newMember.equals("1");

		if (itemData.isDuplicate() == true) {
			newUserMarker.setVisibility(View.GONE);
		}else{
			newUserMarker.setVisibility(isNewMember ? View.VISIBLE : View.GONE);
		}

		//별 개수
		LinearLayout stars = holder.getStars();
		String starCnt = "";
		try{
			starCnt = itemData.getStarCnt();
		}catch(Exception e){
			
		}

		// Stars show only when starCnt is not null, is not "0", and the item is not a duplicate;
		// Utility.getStarImg fills the layout from the count.
		if (starCnt != null && !starCnt.equals("0") && !itemData.isDuplicate()) {
			stars.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, stars);
		}else{
			stars.setVisibility(View.GONE);
		}
				
		TextView textViewSubject = holder.getTextViewSubject();
		
		String id = "";
		
		try{
			id = itemData.getId();
		}catch(Exception e){
			
		}
		
		// INVISIBLE rather than GONE keeps the subject's space in the layout for duplicates.
		if (itemData.isDuplicate() == true) {
			textViewSubject.setVisibility(View.INVISIBLE);
		}else{
			textViewSubject.setVisibility(View.VISIBLE);
			textViewSubject.setText(id);
		}
		
		TextView age = holder.getAge();
		
		// Age is hidden for duplicates; nothing in this method makes it visible again.
		if(itemData.isDuplicate() == true){
			age.setVisibility(View.GONE);
		}
		
		//----------------------------------------//
		//접속 레이아웃
		if(nItemViewType == 2){
			// For view type 2, index 0 of the profile URL array is skipped and the rest go to the
			// pager. For example, 4 URLs give 3 pages and a count of 3. getAllProfilePhotoUrl must
			// not return null.
			LinearLayout connectLayout = holder.getConnectLayout();

			TextView moreImageCount = holder.getMoreImageCount();
			moreImageCount.setVisibility(View.GONE);
			moreImageCount.setText("");

			String[] profileUrls = itemData.getAllProfilePhotoUrl();
			SelectableRoundingImageView profileImage2 = connectLayout.findViewById(R.id.profile_image_2);

			int nCropSize = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_width);
			int nCropSizeHeight = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_height);
			profileImage2.setLayoutParams(new LinearLayout.LayoutParams(nCropSize, nCropSizeHeight));
			profileImage2.makeCorner(nCropSize, nCropSizeHeight);
			profileImage2.setVisibility(View.GONE);

			if ( profileUrls.length > 1 ) {
				connectLayout.setVisibility(View.VISIBLE);

				int cnt = profileUrls.length - 1;
				if( cnt > 0 ) {
					moreImageCount.setVisibility(View.GONE);
					moreImageCount.setText("+ " +cnt);
				}else{
					moreImageCount.setVisibility(View.GONE);
				}

				ArrayList<String> listImages = new ArrayList<>();
				for( int i=1; i<profileUrls.length; i++) {
					listImages.add(profileUrls[i]);
				}

				setViewPager(holder, listImages, position, nItemViewType, itemData);
			}else{
				connectLayout.setVisibility(View.GONE);
			}
		}

		// The last row gets bottom padding equal to its top padding, and every other row gets 0.
		// Both cases must be set because rows move between positions.
		if( position == this.getCount()-1 ) {
			convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingTop());
		}else{
			convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
		}

		//페이징 처리
		if (position == getCount() - 1 && lastItemListener != null ) {
			// Paging trigger: binding the final position asks the host to load more, using
			// whatever key it keeps with setPagingKey.
			lastItemListener.onShowLastItem();
		}

		
		// Every row is given the profile height computed above, whatever its content.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nProfileHeight);
		convertView.setLayoutParams(layoutParams);
		
		return convertView;
		
	}

	@Override
	public void onClick(View view) 
	{
		// Only views that carry the position tag may reach this method, because it unboxes the tag
		// without a null check.
		int nPressItemIndex = (Integer)view.getTag(R.id.talk_list_item_click_position);
		int viewId = view.getId();
		if (viewId == R.id.boxPhotoTalkList || viewId == R.id.listitemtalk_contents_parent_layout)
		{
			// Type "1" items go to the talk callback unless they are duplicates; all other types
			// go to the user callback.
			if( getItem(nPressItemIndex).getType().equals("1") ) {
				if( talkClickListener != null ) {
					if( getItem(nPressItemIndex).isDuplicate() == false ) {
						talkClickListener.onTalkClick(view, nPressItemIndex);
					}
				}
			}else{
				if (userClickListener != null) {
					userClickListener.onUserClick(view, nPressItemIndex);
				}
			}
		}
		else if (viewId == R.id.profilePhotoContainer)
		{
			if (profilePhotoClickListener != null) {
				
				if( getItem(nPressItemIndex).isDuplicate() == false ) {
					profilePhotoClickListener.onProfilePhotoClick(view, nPressItemIndex);
				}
			}
		}
	}



	/**
	 * Returns true when the text before the first ':' of any entry equals key. For example,
	 * {"12:a","34:b"} with key "34" returns true. The array must not be null.
	 */
	private boolean isContainTag(String[]photoTagKeys, String key) {
		  for (String string : photoTagKeys) {
			   if(StringUtils.equals(string.split(":")[0], key)) return true;
		  }
		  return false;
	}
	
	/**
	 * Starts the blogblink animation 250ms later, and only when userno differs from the signed-in
	 * user.
	 */
	private void setTagAnimation(final View v, String userno){
		if(!StringUtils.equals(TokXML.getInstance(getContext()).getUserno(), userno)) {
			v.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blogblink));
				}
			}, 250L);
		}
	}
	
	/**
	 * Stores the varargs array as given, so a caller that passes an existing array shares it with
	 * the adapter.
	 */
	public void setTags(String... tags){
		this.tags = tags;
	}
	
	/**
	 * Returns item keys in adapter order, one per position, so index i matches position i.
	 */
	public ArrayList<String> getTalkNoList() {
		int cnt = getCount();
		ArrayList<String> list = new ArrayList<>(cnt);
		for( int i=0; i<cnt; i++) {
			list.add(getItem(i).getKey());
		}
		return list;
	}

	/**
	 * Returns author user numbers in the same order as getTalkNoList.
	 */
	public ArrayList<String> getTalkUserNoList() {
		int cnt = getCount();
		ArrayList<String> list = new ArrayList<>(cnt);
		for( int i=0; i<cnt; i++) {
			list.add(getItem(i).getUserno());
		}
		return list;
	}

	/**
	 * A new AttachImageAdapter is made on each call. Page taps go to the user callback for view
	 * type 2 and to the talk callback otherwise, so the matching listener must be set. The second
	 * callback clears the item's isAnimation flag, so later binds pass false.
	 */
	private void setViewPager(SearchResultTagViewHolder holder, ArrayList<String> listImages, int position, int nItemViewType, OpenTalkListData itemData) {
		if ( holder == null ) return;
		holder.attachImageRl.setVisibility(View.VISIBLE);
		AttachImageAdapter adapter = new AttachImageAdapter(context, listImages, itemData.isAnimation, view -> {
			if (nItemViewType == 2) {
				userClickListener.onUserClick(view, position);
			}else{
				talkClickListener.onTalkClick(view, position);
			}
			return null;
		}, () -> {
			itemData.isAnimation = false;
			return null;
		});
		// Swiping and the "n/m" counter are enabled only when there is more than one image.
		if ( listImages.size() > 1 ) {
			holder.attachImageVp.setUserInputEnabled(true);
			holder.attachImageCountTv.setVisibility(View.VISIBLE);
		}else{
			holder.attachImageVp.setUserInputEnabled(false);
			holder.attachImageCountTv.setVisibility(View.GONE);
		}
		holder.attachImageVp.setOffscreenPageLimit(5);
		holder.attachImageVp.setAdapter(adapter);
		// The counter shows the selected page as 1-based over the total, for example "1/3" for
		// page 0 of three images.
		holder.attachImageVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				holder.attachImageCountTv.setText((position+1) + "/" + listImages.size());
			}
		});
	}

	/**
	 * Finds each row's child views once when the row is inflated, so later binds of a recycled row
	 * need no further lookups.
	 */
	public class SearchResultTagViewHolder {

		View m_mainView;
		int m_nItemViewType;

		ViewGroup  m_vgProfileParent 			  = null;
		ViewGroup  m_vgContentParent 			  = null;
		TextView 		m_textViewMessage 			= null;
		LinearLayout 	m_boxPhotoTalkList    		= null;
		TextView 		m_textViewDate   			= null;
		LinearLayout 	m_listItemTalkPicture 	   =null;	
		ImageView 	  m_ivBackground_left       = null;
		SelectableRoundingImageView   m_ivBackground_user         = null;
		SelectableRoundingImageView	m_profilePhotoContainer			  = null;
		ImageView m_ivNewUserMarker             = null;
		TextView        m_textViewSubject               = null;
		LinearLayout     m_tags                              =null;
		TextView           m_age                            = null;
		LinearLayout         m_llStars                        = null;
		TextView     m_tvConnectDate;
		LinearLayout 	    m_llConnectLayout;
		ImageView     m_ivMoimImage;
		LinearLayout     m_llTomem_reply;
		TextView     m_tvTomemId;
		TextView     m_tvTomemMention;
		TextView			m_tvMoreImageCount;
		ImageView     m_ivArrow;
		ImageView     m_ivTalkImage;
		SelectableRoundingImageView    m_ivTomemPhoto;
		ImageView	m_ivReply;
		TextView m_tvRecommendCount;
		TextView m_tvCommentCount;
		TextView m_tvViewCount;
		LinearLayout m_llCount;
		LinearLayout  m_llTalkListRecommend;
		LinearLayout m_llTalkListReply;
		ImageView  m_ivTalkListRecommend;
		LinearLayout   m_llMessage;

		///////이미지 리스트
		RelativeLayout attachImageRl = null;
		ViewPager2 attachImageVp = null;
		TextView attachImageCountTv = null;

		ImageView replyIv = null;

		/**
		 * Some fields depend on the view type: the same background id is stored as an ImageView
		 * for types 0 and 1 and as a SelectableRoundingImageView for type 2. The connect layout is
		 * looked up only for type 2, so getConnectLayout returns null for other types.
		 */
		public SearchResultTagViewHolder(View mainView, int nItemViewType) {
			m_mainView = mainView;
			m_nItemViewType = nItemViewType;
			
			if(m_ivTalkListRecommend == null) m_ivTalkListRecommend = (ImageView) m_mainView.findViewById(R.id.iv_talklist_recommend);
			if(m_llTalkListRecommend == null) m_llTalkListRecommend = (LinearLayout) m_mainView.findViewById(R.id.ll_talklist_recommend);
			if(m_llTalkListReply == null) m_llTalkListReply = (LinearLayout) m_mainView.findViewById((R.id.ll_talklist_reply));
			if(m_llMessage == null) m_llMessage = (LinearLayout) m_mainView.findViewById(R.id.ll_message);

			if(m_tvRecommendCount == null) m_tvRecommendCount = (TextView) m_mainView.findViewById(R.id.textViewRecommendCnt);
			if(m_tvCommentCount == null) m_tvCommentCount = (TextView) m_mainView.findViewById(R.id.textViewCommentCnt);
			if(m_tvViewCount == null) m_tvViewCount = (TextView) m_mainView.findViewById(R.id.textView_ViewCnt);

			if(m_llCount == null) m_llCount = (LinearLayout) m_mainView.findViewById(R.id.ll_count);

			if(m_ivReply == null) m_ivReply = (ImageView) m_mainView.findViewById(R.id.talklist_iv_reply);
			
			if(m_ivTomemPhoto == null) m_ivTomemPhoto = (SelectableRoundingImageView) m_mainView.findViewById(R.id.tomemphoto);
			if(m_ivTalkImage == null) m_ivTalkImage = (ImageView) m_mainView.findViewById(R.id.iv_talk_image);
			if(m_ivArrow == null) m_ivArrow = (ImageView) m_mainView.findViewById(R.id.iv_arrow);
			if(m_llTomem_reply == null) m_llTomem_reply = (LinearLayout) m_mainView.findViewById(R.id.ll_tomem_reply);
			if(m_tvTomemId == null) m_tvTomemId = (TextView) m_mainView.findViewById(R.id.tv_tomemid);
			if(m_tvTomemMention == null) m_tvTomemMention = (TextView) m_mainView.findViewById(R.id.tv_tomem_mention);
			if(m_tvMoreImageCount == null) m_tvMoreImageCount = (TextView) m_mainView.findViewById(R.id.tv_moreimagecount);

			if(m_ivMoimImage == null) m_ivMoimImage = (ImageView) m_mainView.findViewById(R.id.imageview_moim_image);			
			if(m_vgProfileParent == null) m_vgProfileParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_profile_parent_layout);
			if(m_vgContentParent == null) m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
			if(m_textViewMessage == null) m_textViewMessage = (TextView) m_mainView.findViewById(R.id.textViewMessage);
			if(m_boxPhotoTalkList == null) m_boxPhotoTalkList = (LinearLayout) m_mainView.findViewById(R.id.boxPhotoTalkList);
			if(m_textViewDate == null) m_textViewDate = (TextView) m_mainView.findViewById(R.id.textViewDate);
			if(m_listItemTalkPicture == null) m_listItemTalkPicture = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_picture);
			
			if(m_ivBackground_left == null && 2 != m_nItemViewType ) m_ivBackground_left = (ImageView)m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
			if(m_ivBackground_user == null &&  2 == m_nItemViewType) m_ivBackground_user   = (SelectableRoundingImageView)m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
			if(m_tvConnectDate == null ) m_tvConnectDate = (TextView)m_mainView.findViewById(R.id.textViewConnectDate);
			if(m_profilePhotoContainer == null) m_profilePhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.profilePhotoContainer);
			if(m_ivNewUserMarker == null) m_ivNewUserMarker = (ImageView)m_mainView.findViewById(R.id.ivNewUserMarker);
			if(m_llStars == null ) m_llStars              = (LinearLayout)m_mainView.findViewById(R.id.listitemtalk_ll_stars);
			if(m_textViewSubject == null) m_textViewSubject = (TextView) m_mainView.findViewById(R.id.textViewSubject);
			if(m_tags == null ) m_tags =(LinearLayout)m_mainView.findViewById(R.id.tags);
			if(m_age == null ) m_age =(TextView)m_mainView.findViewById(R.id.age);
			if(m_llConnectLayout == null && m_nItemViewType == 2 ) m_llConnectLayout = (LinearLayout)m_mainView.findViewById(R.id.id_connect_layout);

			if ( attachImageRl == null ) attachImageRl = mainView.findViewById(R.id.attach_image_rl);
			if ( attachImageVp == null ) attachImageVp =  mainView.findViewById(R.id.attach_image_vp);
			if ( attachImageCountTv == null ) attachImageCountTv =  mainView.findViewById(R.id.attach_image_count_tv);

			// replyIv is a second reply control, separate from m_ivReply; getView toggles it
			// directly and gives it the same reply handler as the reply layout.
			if ( replyIv == null ) replyIv = mainView.findViewById(R.id.reply_iv);
			
		}

		public ImageView getTalkListRecommend() {
			return m_ivTalkListRecommend;
		}

		public LinearLayout getTalkListRecommendLayout() {
			return m_llTalkListRecommend;
		}

		public LinearLayout getTalkListReplyLayout() {
			return m_llTalkListReply;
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
		
		public ViewGroup   getProfileParent() {
			return m_vgProfileParent;
		}
		public ViewGroup   getContentParent() {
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
		public TextView getAge(){
			return m_age;
		}

		public LinearLayout getStars() {
			return m_llStars;
		}

		public TextView getConnectDate() {
			return m_tvConnectDate;
		}

		public LinearLayout getConnectLayout(){
			return m_llConnectLayout;
		}

		public ImageView getMoimImage(){
			return m_ivMoimImage;
		}

		public TextView getMoreImageCount() {
			return m_tvMoreImageCount;
		}

		public LinearLayout getTomemReplyLayout(){
			return m_llTomem_reply;
		}
		public TextView getTomemId(){
			return m_tvTomemId;
		}
		public TextView getTomemMention(){
			return m_tvTomemMention;
		}

		public ImageView getArrow(){
			return m_ivArrow;
		}

		public ImageView getTalkImage(){
			return m_ivTalkImage;
		}

		public LinearLayout getMessageLayout(){
			return m_llMessage;
		}

	}

}
