/*
 * Turns each TalkInfo into one list row and asks for the next page when the last row is bound.
 * Rows are inflated once and then recycled, so a PhotoTalkListViewHolder is kept in each row's
 * tag. getView fills each row in turn with the visit count, a thumbnail (a YouTube frame when the
 * item has video ids, else its photo), up to three tags, balloon text, and lock icon and alpha for
 * items that are not public. The caller must call setImageHeight before the list first draws, and
 * must update setNextKey after each page. When the last position is bound with a usable key,
 * NoMoreDataListener is called so the caller can fetch more.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.Context;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.List;

// 한번에 받아오는 데이터에 따라 페이징 방식 처리
public class PhotoTalkListAdapter extends ArrayAdapter<TalkInfo> {
	/**
	 * Kept so that TokXML can look up the signed-in user's number when deciding which lock icon to
	 * show.
	 */
	private Context context;

	/**
	 * Key for the next page. Null, empty or "end" means no more requests are made from the last
	 * row.
	 */
	private String nextKey = null;
	private NoMoreDataListener mListener;

	/**
	 * Used only when a row is first inflated, so recycled rows keep the height they were built
	 * with. Changing it later affects new rows only.
	 */
	private int imageHeight;

	public PhotoTalkListAdapter(Context context, List<TalkInfo> talkList) {
		super(context, 0, talkList);
		this.context = context;
	}

	/**
	 * Optional. While it is null, reaching the last row does nothing.
	 */
	public void setNoMoreDataListener(NoMoreDataListener listener) {
		mListener = listener;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	/**
	 * The caller sets this after each page loads. The next bind of the last row passes this key on
	 * to the listener.
	 */
	public void setNextKey(String key) {
		nextKey = key;
	}

	// normal, down
	private StateListDrawable makeColorSelector(int normal, int down ) {
		// StateListDrawable uses the first entry whose states match, so pressed and focused both
		// resolve to the down color before the not-focused entry. For example, with 0xFFffffff and
		// 0x55E1E1E1 an idle row is opaque white and a pressed row is translucent grey.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(down));
		drawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(down));  
		drawable.addState(new int[] { -android.R.attr.state_focused }, new ColorDrawable(normal));
		return drawable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		PhotoTalkListViewHolder view;

		if(null == rowView) {
			// First bind of this row: inflate it, give it the press selector, fix the thumbnail
			// height, and cache its child views in a holder.
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.view_item_searchresult, parent, false);
			rowView.setBackgroundDrawable(makeColorSelector(0xFFffffff, 0x55E1E1E1));

			ImageView thumb = (ImageView) rowView.findViewById(R.id.ivThumbnail);
			thumb.getLayoutParams().height = imageHeight;

			view = new PhotoTalkListViewHolder(rowView);
			// The holder stored here is read back in the else branch whenever the row is recycled.
			rowView.setTag(view);

		}else {
			view = (PhotoTalkListViewHolder) rowView.getTag();
		}

		TalkInfo talkInfo = getItem(position);

		String content = "";
		// Any exception in this block, such as a non-numeric count, skips the rest of the visit
		// setup. The visit area was hidden just before, so it stays hidden in that case.
		try {

			if(talkInfo != null) {
				content = talkInfo.getContent();
				if(StringUtils.isNotEmpty(talkInfo.getContent())){
					// Keeps at most the first 50 characters, so a 120-character content string
					// becomes 50 characters.
					if(content.length() > 50) {
						content = content.substring(0, 50);
					}
				}

				String supcount = talkInfo.getSupcount();

				LinearLayout _llVisit = view.getVisitLinear();
				// Hidden first, so the count only appears when the checks further down succeed.
				_llVisit.setVisibility(View.GONE);

				TextView _tvVisit = view.getVisitText();
				_tvVisit.setText("");

				ImageView _ivRecommendIcon = view.getRecommendIcon();
				ImageView _ivVisitIcon = view.getVisitIcon();

				// addNumberUnit formats the raw recommend count. A null result is replaced by "0"
				// on the next lines.
				String tchRequestCnt = Utility.addNumberUnit(supcount);

				String reccnt = "0";
				if(tchRequestCnt != null) reccnt = tchRequestCnt;

				//////////////////////////////////////
				// 추천 클릭 수 
				//////////////////////////////////////
				if(StringUtils.isNotEmpty(reccnt)) {
					int iRecCnt = 0;
					// Parses the raw count, not the formatted text. A non-numeric value throws
					// here and ends the whole try block.
					iRecCnt = Integer.parseInt(talkInfo.getSupcount());
				}

				//////////////////////////////////////
				// 채팅 방문 수 
				//////////////////////////////////////
				String viewCnt = Utility.addNumberUnit(talkInfo.getViewCount());
				viewCnt = viewCnt == null ? "0":viewCnt;
				if(StringUtils.isNotEmpty(viewCnt) && Integer.parseInt(talkInfo.getViewCount()) > 0) {
					if(_llVisit != null) {
						_llVisit.setVisibility(View.VISIBLE);
						_ivVisitIcon.setVisibility(View.VISIBLE);
						_tvVisit.setText(viewCnt);
					}
				}else if(_llVisit != null) {
					_llVisit.setVisibility(View.GONE);
					_ivVisitIcon.setVisibility(View.GONE);
				}

			}

		}catch(Exception e) {

		}

		String thumbnailUrl;
		//		- vod 일경우 썸네일 설정
		//		- 벌룬 텍스트 (글자)  내용을 표시하는 화면 설정
		//		- 벌룬 이미지 설정
		ImageView ivThumbnail = view.getThmbnail();
		View movieIcon = view.getMovieIcon();
		// Reset on every bind. A video load switches the scale type to CENTER_CROP and reveals the
		// movie icon again.
		ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		movieIcon.setVisibility(View.GONE);
		List<String> videoIds = talkInfo.getYoutubeVideoIds();
		// A video thumbnail is used only when the talk number is non-empty and at least one video
		// id exists, and only the first id is used. All other items go to loadPhoto with the photo
		// URL.
		if (!StringUtils.isEmpty(talkInfo.getTalkNo()) && videoIds != null && videoIds.size() > 0) {
			thumbnailUrl = YouTubeUtil.getThumbnailImageUrl(videoIds.get(0));
			// Shown until the loader finishes, so a recycled row does not keep the previous item's
			// image.
			ivThumbnail.setImageResource(R.drawable.img_photo_loading_text);
			// A true return shows the movie icon at once. Otherwise onSuccessed shows it later on
			// the UI thread, and onFailed falls back to the still photo.
			if (BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), ivThumbnail, thumbnailUrl, GConf.IMAGE_RESOLUTION_MAX / 4, R.drawable.img_people_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap(){
				@Override
				public void onSuccessed(Drawable drawable) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							movieIcon.setVisibility(View.VISIBLE);
						}
					});
				}

				@Override
				public void onFailed() {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The fallback runs only when the thumbnail's tag holds a
								// TalkInfo. If it does not, the loading placeholder stays.
								if(ivThumbnail.getTag()!=null && ivThumbnail.getTag() instanceof TalkInfo) {
									TalkInfo talkInfo = (TalkInfo) ivThumbnail.getTag();
									loadPhoto(ivThumbnail, talkInfo.getPhotoUrl());
								}
							}catch(Exception ignore) {}
						}
					});
				}})) {
				movieIcon.setVisibility(View.VISIBLE);
			}
		} else {
			loadPhoto(ivThumbnail, talkInfo.getPhotoUrl());
		}

		String title = "";


		FrameLayout balloon = view.getBalloonLayout();

		TextView balloonTv = view.getBalloonContent();

		String tagLists = talkInfo.getTagLists();
		if(tagLists != null) {
			// '|' becomes '!', so both characters act as separators. For example, "a:1|b:2!c:3"
			// splits into "a:1", "b:2" and "c:3".
			tagLists = tagLists.replace("|", "!");
		}

		TextView tag1 = view.getTag1();
		TextView tag2 = view.getTag2();
		TextView tag3 = view.getTag3();

		LinearLayout llTags = view.getTags();

		// With tags the balloon gets one line. Without tags it gets two lines, since the tag row
		// is removed.
		balloonTv.setMaxLines(1);
		if((tagLists != null) && (tagLists.equals( "")==false)) {
			balloonTv.setMaxLines(1);

			llTags.setVisibility(View.VISIBLE);
			// One tag: its text before ':' goes in the first slot. Slots two and three are
			// INVISIBLE, which keeps their space instead of collapsing it.
			if(!tagLists.contains("!")) {
				tag1.setText(tagLists.split(":")[0]);
				tag1.setVisibility(View.VISIBLE);
				tag2.setVisibility(View.INVISIBLE);
				tag3.setVisibility(View.INVISIBLE);
			}	else {
				tagLists = tagLists.replace("|", "!");
				String[] tags = tagLists.split("!");
				// Each later index shows its own slot and hides the slots after it. Entries past
				// the third are ignored, so four tags display only the first three.
				for(int j=0; j<tags.length; j++) {
					switch(j) {
					case 0:
						tag1.setText(tags[j].split(":")[0]);
						tag1.setVisibility(View.VISIBLE);
						tag2.setVisibility(View.INVISIBLE);
						tag3.setVisibility(View.INVISIBLE);
						break;
					case 1:
						tag2.setText(tags[j].split(":")[0]);
						tag2.setVisibility(View.VISIBLE);
						tag3.setVisibility(View.INVISIBLE);
						break;
					case 2:
						tag3.setText(tags[j].split(":")[0]);
						tag3.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}else {
			balloonTv.setMaxLines(2);
			llTags.setVisibility(View.GONE);
		}

		LinearLayout bottomContent = view.getBottomContent();

		String content1 = talkInfo.getContent();
		String content2 = talkInfo.getGreeting();

		// Content takes priority over greeting. When both are empty, the balloon text is left as
		// it was.
		if(StringUtils.isNotEmpty(content1)) {
			title = content1;			
			balloonTv.setVisibility(View.VISIBLE);
			balloonTv.setText(title);
		}
		else if(StringUtils.isNotEmpty(content2)) {
			title = content2;
			balloonTv.setVisibility(View.VISIBLE);
			balloonTv.setText(title);
		}

		Utility.setBalloonBackgroundByFontColor(bottomContent, talkInfo.getTockFontColor());

		// The bottom area collapses only when content, greeting and tags are all empty.
		if(StringUtils.isEmpty(content1) && StringUtils.isEmpty(content2) && StringUtils.isEmpty(tagLists)) {
			bottomContent.setVisibility(View.GONE);
		} else {
			bottomContent.setVisibility(View.VISIBLE);
		}

		ImageView _secret = view.getSecret();

		// A value of "N" marks the item as not public. An item owned by the current user gets the
		// own-lock icon and its alpha set, and any other item gets the other-lock icon and set.
		if(talkInfo.getPublicyn().equals("N")) {
			if (StringUtils.equals(talkInfo.getUserNo(), TokXML.getInstance(context).getUserno())) {
				_secret.setImageResource(R.drawable.diary_my_photo_album_lock);
				Utility.setAlpha(_secret, GConf.PUBLIC_IMAGE_MINE);
				_secret.setVisibility(View.VISIBLE);
				Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_MY_IMAGE);
				Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_MY_IMAGE);
				Utility.setAlpha(balloonTv, GConf.PUBLIC_ALPHA_MY_TEXT);
				Utility.setAlpha(balloon, GConf.PUBLIC_ALPHA_MY_IMAGE);
			}
			else {
				_secret.setImageResource(R.drawable.diary_photo_album_lock);
				Utility.setAlpha(_secret, GConf.PUBLIC_IMAGE_OTHER);
				_secret.setVisibility(View.VISIBLE);
				Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
				Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
				Utility.setAlpha(balloonTv, GConf.PUBLIC_ALPHA_OTHER_TEXT);
				Utility.setAlpha(balloon, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
			}
		}
		else{
			// Public items restore the default alpha on all four views, undoing any lock dimming
			// left on a recycled row.
			_secret.setVisibility(View.GONE);
			Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_DEFAULT);
			Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_DEFAULT);
			Utility.setAlpha(balloonTv, GConf.PUBLIC_ALPHA_DEFAULT);
			Utility.setAlpha(balloon, GConf.PUBLIC_ALPHA_DEFAULT);
		}

		// 마지막 맨 하단이면 다음 데이터 처리 부분 추가
		if(position == getCount() -1) {
			if(StringUtils.isNotEmpty(nextKey) && !"end".equals(nextKey)){
				if(null != mListener){
					mListener.onNoMoreData(position, nextKey);
				}
			}
		}


		return rowView;

	}

	/**
	 * Both branches size the image to a third of the screen width, minus 2dp.
	 */
	private void loadPhoto(final ImageView ivThumbnail, final String photoUrl) {
		if (StringUtils.isEmpty(photoUrl)) {
			// Placeholder side is 70% of that third. For example, a width of 1080px at density 3
			// gives (1080 - 6) / 3 = 358, then 358 * 0.7 = 250.6, truncated to 250.
			int width = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2.0F)) / 3;
			int normalImageSize = (int) (width*0.7F);
			Utility.setNonProfileImage(getContext(), ivThumbnail, normalImageSize, normalImageSize, R.drawable.non_profile_two);
		} else {
			ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((Activity)getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int x = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2.0F)) / 3;
					// The height is 1.31 times the width. For example, x = 358 gives 468.98,
					// truncated to 468.
					int y = (int) (x * 1.31);
					try {
						// The loading_list bitmap is scaled to x by y and used as the placeholder,
						// so it matches the final image size during the cross-fade.
						Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap();
						bitmap = Bitmap.createScaledBitmap(bitmap, x, y, false);
						// Glide requests the middle-size URL built from photoUrl, caches it on
						// disk and center-crops it to x by y. Any exception here is swallowed, and
						// the view keeps its current drawable.
						Glide.with(getContext())
							.load(GConf.getMiddleImageUrl(photoUrl)).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(new BitmapDrawable(getContext().getResources(), bitmap))
							.override(x, y).centerCrop().into(ivThumbnail);
					}catch (Exception e){}
				}
			});
		}
	}


	/**
	 * Receives the last bound position and the current nextKey so the caller can request the page
	 * that follows.
	 */
	public interface NoMoreDataListener{
		void onNoMoreData(int position, String nextKey);
	}


	/**
	 * Looks up each child view once per inflated row, so recycled rows do not search the view tree
	 * again. An id missing from the layout leaves its field null.
	 */
	public class PhotoTalkListViewHolder {

		View    m_mainView;

		ImageView m_ivThumbnail = null;
		ImageView m_ivSecretButton = null;
		ImageView   m_ivStatus = null;

		TextView    m_tvTime2 = null;
		ImageView m_ivNewUser = null;
		LinearLayout m_llStars = null;
		TextView    m_tvId = null;
		TextView    m_tvDate = null;

		// 태그 표시용
		LinearLayout m_llTags = null;
		TextView    m_tvTag1 = null;
		TextView    m_tvTag2 = null;
		TextView    m_tvTag3 = null;

		// 방문자 표시용
		LinearLayout    m_llVisit = null;
		TextView    m_tvVisit = null;
		ImageView   m_ivRecommendIcon = null;
		ImageView   m_ivVisitIcon = null;

		SelectableRoundingImageView		m_ivSubProfile = null;
		FrameLayout			m_flSubProfile = null;

		// 말풍선 텍스트
		TextView m_tvBalloon = null;

		TextView m_tvBalloonContent = null;
		FrameLayout m_flBalloon = null;

		LinearLayout m_llBottomContent = null;
		ImageView   m_ivMovieIcon = null;

		ImageView m_ivSecret = null;

		public PhotoTalkListViewHolder(View rowView) {
			m_mainView = rowView;

			// The movie icon is shown or hidden on every bind, after a thumbnail load succeeds or
			// fails.
			m_ivMovieIcon = (ImageView) m_mainView.findViewById(R.id.movieIcon);

			if(m_llBottomContent == null ) {
				m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);
			}

			if(m_ivRecommendIcon == null ) {
				m_ivRecommendIcon = (ImageView) m_mainView.findViewById(R.id.iv_recommendicon);
			}

			if(m_ivVisitIcon == null ) {
				m_ivVisitIcon = (ImageView) m_mainView.findViewById(R.id.iv_visiticon);
			}

			if(m_tvVisit == null ) {
				m_tvVisit = (TextView) m_mainView.findViewById(R.id.peoplephoto_tv_visitcnt);
			}

			if(m_llVisit == null ) {
				m_llVisit = (LinearLayout) m_mainView.findViewById(R.id.peoplephoto_ll_visit);
			}

			if(m_tvTag1 == null ) {
				m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}

			if(m_tvTag2 == null ) {
				m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}

			if(m_tvTag3 == null ) {
				m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
			}

			if(m_llTags == null ) {
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}

			if(m_tvDate == null ) {
				m_tvDate = (TextView) m_mainView.findViewById(R.id.tvDate);
			}

			if(m_tvId == null ) {
				m_tvId = (TextView) m_mainView.findViewById(R.id.tvId);
			}

			if(m_llStars == null ) {
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.peopleophoto_ll_stars);
			}

			if(m_ivNewUser == null ) {
				m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.ivNewUser);
			}

			if(m_tvTime2 == null ) {
				m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);
			}

			if(m_ivStatus == null ) {
				m_ivStatus = (ImageView) m_mainView.findViewById(R.id.ivStatus);
			}

			if(m_ivThumbnail == null ) {
				m_ivThumbnail = (ImageView) m_mainView.findViewById(R.id.ivThumbnail);
			}

			if(m_ivSecretButton == null ) {
				m_ivSecretButton = (ImageView) m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
			}

			if(m_ivSecret == null ) {
				m_ivSecret = (ImageView) m_mainView.findViewById(R.id.imageview_secret_image);
			}

			if(m_ivSubProfile == null ) {
				m_ivSubProfile = (SelectableRoundingImageView) m_mainView.findViewById(R.id.iv_subprofile);
			}

			if(m_flSubProfile == null ) {
				m_flSubProfile = (FrameLayout) m_mainView.findViewById(R.id.fl_subprofile);
			}

			if(m_tvBalloon == null ) {
				m_tvBalloon = (TextView) m_mainView.findViewById(R.id.tv_balloon_tag);
			}

			if(m_tvBalloonContent == null ) {
				m_tvBalloonContent = (TextView) m_mainView.findViewById(R.id.tv_balloon_content);
			}
			if(m_flBalloon == null ) {
				m_flBalloon = (FrameLayout) m_mainView.findViewById(R.id.fl_balloon);
			}


		}

		// 추천 아이콘 처리
		public ImageView getRecommendIcon() {
			return m_ivRecommendIcon;
		}

		// 방문자 아이콘 처리
		public ImageView getVisitIcon() {
			return m_ivVisitIcon;
		}

		// 방문자 텍스트 처리
		public TextView getVisitText() {
			return m_tvVisit;
		}

		// 방문자 영역
		public LinearLayout getVisitLinear() {
			return m_llVisit;
		}

		/**
		 * getView fills tag slots in list order: one for the first tag, two for the second, three
		 * for the third.
		 */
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

		public ImageView getMovieIcon() {
			return m_ivMovieIcon;
		}

		public ImageView getSecret() {
			return m_ivSecret;
		}

	}

}
