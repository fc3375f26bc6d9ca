/*
 * Binds each PeopleData item to a photo row showing a thumbnail, a new-member badge, a star strip,
 * the id, up to three tags, an online indicator, a message balloon and a small sub-profile image.
 * getView inflates a row only when no recycled view is given, keeps its child views in a
 * PeoplePhotoViewHolder stored as the view's tag, and then sets visibility and content from the
 * item, because a recycled row still holds the previous item's state. Images load through Glide,
 * and the main thumbnail load is posted through the hosting Activity's runOnUiThread. When the
 * last position is bound and nextKey is neither empty nor "end", the registered NoMoreDataListener
 * is told to fetch more.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.torrivex.activity.openTalk.OpenTalkMain.PeopleCategory;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PeoplePhotoAdapter extends ArrayAdapter<PeopleData> {
	/**
	 * Parser for fourteen-digit year-to-second timestamps; the constructor fixes its time zone to
	 * Asia/Seoul.
	 */
	private SimpleDateFormat sdfInDate = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Formats hour and minute with an AM/PM marker; the US locale keeps the marker in English.
	 */
	private DateFormat sdfOutDate = new SimpleDateFormat("hh:mm a", Locale.US);
	private PeopleCategory peopleType = null;
	/**
	 * Paging cursor: null, empty or "end" means there is no further page, so the listener is not
	 * called.
	 */
	private String nextKey = null;
	private NoMoreDataListener mListener;

	private Bitmap defaultBitmapNone;
	private Bitmap defaultBitmapLoading;
	/**
	 * Thumbnail height in pixels, applied only when a row is first inflated; recycled rows keep
	 * the height they were given then.
	 */
	private int imageHeight;

	public PeoplePhotoAdapter(Context context, List<PeopleData> items, int imageHeight) {
		super(context, 0, items);
		sdfInDate.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		defaultBitmapNone = BitmapFactory.decodeResource(context.getResources(), R.drawable.non_profile_two);
		defaultBitmapLoading = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_photo_loading_text);
	}

	public void setNoMoreDataListener(NoMoreDataListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the position of the last row and the current next key when that row is bound.
	 */
	public interface NoMoreDataListener {
		void onNoMoreData(int position, String nextkey);
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	public void setPeopleType(PeopleCategory type) {
		this.peopleType = type;
	}

	public PeopleCategory getPeopleType() {
		return this.peopleType;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	/**
	 * Builds a pressed/focused-aware background. StateListDrawable picks the first matching entry
	 * in the order added, so pressed wins over focused, and a focused row also gets the pressed
	 * colour. The not-focused entry serves as the normal state.
	 */
	private StateListDrawable makeColorSelector(int backNarmal, int backPressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backPressed));
		drawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(backPressed));
		drawable.addState(new int[] { -android.R.attr.state_focused }, new ColorDrawable(backNarmal));

		return drawable;
	}

	/**
	 * Looks up a row's child views once per inflation, so binding a recycled row needs no
	 * findViewById calls.
	 */
	public class PeoplePhotoViewHolder {

		View m_mainView = null;

		ImageView m_ivThumbnail = null;
		ImageView m_ivSecretButton = null;
		ImageView m_ivStatus = null;
		TextView m_tvTime2 = null;
		ImageView m_ivNewUser = null;
		LinearLayout m_llStars = null;
		TextView m_tvId = null;
		TextView m_tvDate = null;

		LinearLayout m_llTags = null;
		TextView m_tvTag1 = null;
		TextView m_tvTag2 = null;
		TextView m_tvTag3 = null;
		SelectableRoundingImageView m_ivSubProfile = null;
		FrameLayout m_flSubProfile = null;
		TextView m_tvBalloon = null;
		TextView m_tvBalloonContent = null;
		FrameLayout m_flBalloon = null;
		LinearLayout m_llBottomContent= null;

		public PeoplePhotoViewHolder(View mainView) {
			m_mainView = mainView;

			m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);

			// The fields start out null, so each lookup here runs exactly once, when the holder is
			// built.
			if (m_tvTag1 == null) {
				m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}
			if (m_tvTag2 == null) {
				m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}
			if (m_tvTag3 == null) {
				m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
			}
			if (m_llTags == null) {
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}
			if (m_tvDate == null) {
				m_tvDate = (TextView) m_mainView.findViewById(R.id.tvDate);
			}
			if (m_tvId == null) {
				m_tvId = (TextView) m_mainView.findViewById(R.id.tvId);
			}
			if (m_llStars == null) {
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.peopleophoto_ll_stars);
			}
			if (m_ivNewUser == null) {
				m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.ivNewUser);
			}
			if (m_tvTime2 == null) {
				m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);
			}
			if (m_ivStatus == null) {
				m_ivStatus = (ImageView) m_mainView.findViewById(R.id.ivStatus);
			}
			if (m_ivThumbnail == null) {
				m_ivThumbnail = (ImageView) m_mainView.findViewById(R.id.ivThumbnail);
			}
			if (m_ivSecretButton == null) {
				m_ivSecretButton = (ImageView) m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
			}
			if (m_ivSubProfile == null) {
				m_ivSubProfile = (SelectableRoundingImageView) m_mainView.findViewById(R.id.iv_subprofile);
			}
			if (m_flSubProfile == null) {
				m_flSubProfile = (FrameLayout) m_mainView.findViewById(R.id.fl_subprofile);
			}

			if (m_tvBalloon == null) {
				m_tvBalloon = (TextView) m_mainView.findViewById(R.id.tv_balloon_tag);
			}

			if (m_tvBalloonContent == null) {
				m_tvBalloonContent = (TextView) m_mainView.findViewById(R.id.tv_balloon_content);
			}
			if (m_flBalloon == null) {
				m_flBalloon = (FrameLayout) m_mainView.findViewById(R.id.fl_balloon);
			}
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

		public LinearLayout getBottomContent(){
			return m_llBottomContent;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row that already carries its holder as its tag.
		View v = convertView;
		PeoplePhotoViewHolder holder = null;

		if (v == null) {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.view_item_people_photo, null);

			// Rows are white normally and a translucent light grey (alpha 0x55) while pressed or
			// focused.
			v.setBackgroundDrawable(makeColorSelector(Color.WHITE, 0x55e1e1e1));

			ImageView ivThumbnail = (ImageView) v.findViewById(R.id.ivThumbnail);
			ivThumbnail.getLayoutParams().height = imageHeight;

			holder = new PeoplePhotoViewHolder(v);
			// Storing the holder as the tag lets the else branch recover it for recycled rows.
			v.setTag(holder);
		} else {
			holder = (PeoplePhotoViewHolder) v.getTag();
		}

		final PeopleData peopleInfo = getItem(position);
		ImageView ivNewUser = holder.getNewUser();
		ImageView ivStatus = holder.getStatus();

		String newmember = peopleInfo.getNewmember();
		String starCnt = peopleInfo.getStarCnt();

		// Only the exact string "1" shows the badge. GONE must be set explicitly for all other
		// values, because a recycled row may still show it.
		if (newmember != null && newmember.equals("1")) {
			ivNewUser.setVisibility(View.VISIBLE);
		} else {
			ivNewUser.setVisibility(View.GONE);
		}

		LinearLayout llStars = holder.getStars();
		// A null or "0" count hides the strip; any other value is handed to Utility.getStarImg,
		// which fills llStars.
		if (starCnt != null && !starCnt.equals("0")) {
			llStars.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, llStars);
		} else {
			llStars.setVisibility(View.GONE);
		}

		TextView tvId = holder.getId();
		tvId.setVisibility(View.VISIBLE);
		tvId.setText(peopleInfo.getId());

		// Any exception in this block is caught and ignored. The rest of the tag and balloon
		// binding is then skipped, but the thumbnail and sub-profile steps below still run.
		try {
			TextView tvBalloonContent = holder.getBalloonContent();
			// Falls back to the tag list when the top tags are empty.
			String tagtop = peopleInfo.getTagtop();
			if (StringUtils.isEmpty(tagtop)) {
				tagtop = peopleInfo.getTagLists();
			}
			TextView tvTag1 = holder.getTag1();
			TextView tvTag2 = holder.getTag2();
			TextView tvTag3 = holder.getTag3();
			LinearLayout llTags = holder.getTags();

			tvBalloonContent.setMaxLines(1);

			// With no tags, the tag row is hidden and the balloon text may use two lines instead
			// of one.
			if(tagtop == null || tagtop.equals("")) {
				tvBalloonContent.setMaxLines(2);
				llTags.setVisibility(View.GONE);
			} else {
				tvBalloonContent.setMaxLines(1);
				llTags.setVisibility(View.VISIBLE);

				// Entries are separated by "!" and each label is the part before the first ":".
				// For example "music:3!travel:5" puts "music" in tag 1 and "travel" in tag 2, and
				// tag 3 stays invisible. Entries after the third are ignored. Each case hides the
				// later tag views so that text left over from a recycled row does not show.
				// INVISIBLE keeps their space in the layout.
				if (!tagtop.contains("!")) {
					String[] tagArr = tagtop.split(":");
					tvTag1.setText(tagArr[0]);
					tvTag1.setVisibility(View.VISIBLE);
					tvTag2.setVisibility(View.INVISIBLE);
					tvTag3.setVisibility(View.INVISIBLE);
				} else {
					String[] tags = tagtop.split("!");
					for (int i = 0; i < tags.length; i++) {
						String[] tagArr = tags[i].split(":");
						switch (i) {
							case 0:
								tvTag1.setText(tagArr[0]);
								tvTag1.setVisibility(View.VISIBLE);
								tvTag2.setVisibility(View.INVISIBLE);
								tvTag3.setVisibility(View.INVISIBLE);
								break;
							case 1:
								tvTag2.setText(tagArr[0]);
								tvTag2.setVisibility(View.VISIBLE);
								tvTag3.setVisibility(View.INVISIBLE);
								break;
							case 2:
								tvTag3.setText(tagArr[0]);
								tvTag3.setVisibility(View.VISIBLE);
								break;
							default:
								break;
						}
					}
				}
			}

			// Keeps at most the first two characters, so "253" becomes "25".
			String age = peopleInfo.getAge();
			if (StringUtils.isNotEmpty(age)) {
				if (age.length() > 2) {
					age = age.substring(0, 2) + "";
				} else {
					age = age + "";
				}
			}

			boolean isExistConnectDate = false;
			String loginStatus = peopleInfo.getLoginStatus();
			String connectDate = peopleInfo.getConnectdate();

			// A non-empty login status counts as present, but the indicator shows only for "Y" or
			// "1".
			if (StringUtils.isNotEmpty(loginStatus)) {
				isExistConnectDate = true;
			}

			if (isExistConnectDate && ("Y".equals(loginStatus) || "1".equals(loginStatus))) {
				ivStatus.setVisibility(View.VISIBLE);

			} else {
				ivStatus.setVisibility(View.GONE);
			}

			String id = peopleInfo.getId();

			if(peopleType != PeopleCategory.CATEGORY_IDX_CONNECT){
				if(peopleType == PeopleCategory.CATEGORY_IDX_GOODTALK){
					id = id + " / " + age;
				} else {
					id = id + " / " + age;
				}
			}

			LinearLayout llBottomContent = holder.getBottomContent();

			String tockMsg = peopleInfo.getTockMsg();
			String greetingMsg = peopleInfo.getGreeting();
			boolean isExistmessage = StringUtils.isNotEmpty(tockMsg);
			boolean isExistGreeting = StringUtils.isNotEmpty(greetingMsg);
			boolean isExistTagName = StringUtils.isNotEmpty(peopleInfo.getTagName());

			// The talk message takes priority over the greeting. When neither exists, the balloon
			// content is cleared.
			if (isExistmessage) {
				holder.getBalloonContent().setVisibility(View.VISIBLE);
				holder.getBalloonContent().setText(tockMsg + "");
			} else if (isExistGreeting) {
				holder.getBalloonContent().setVisibility(View.VISIBLE);
				holder.getBalloonContent().setText(greetingMsg);
			} else {
				holder.getBalloonContent().setText("");
			}

			// Utility picks the balloon background from the item's talk font colour.
			Utility.setBalloonBackgroundByFontColor(llBottomContent, peopleInfo.getTockFontColor());

			// tagtop here is the value after the tag-list fallback, so the bottom area is hidden
			// only when the message, the greeting and both tag sources are all empty.
			if (StringUtils.isEmpty(tockMsg) && StringUtils.isEmpty(greetingMsg) && StringUtils.isEmpty(tagtop)) {
				llBottomContent.setVisibility(View.GONE);
			} else {
				llBottomContent.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}

		final ImageView thmbnail = holder.getThmbnail();
		// With neither an image URL nor a profile photo URL, a centred placeholder is shown. The
		// clear call cancels any Glide load still pending for this recycled view, so it cannot
		// overwrite the placeholder later.
		if (StringUtils.isEmpty(peopleInfo.getImageUrl()) && StringUtils.isEmpty(peopleInfo.getProfilephotourl())) {
			thmbnail.setScaleType(ScaleType.CENTER);
			Glide.with(getContext()).clear(thmbnail);

			int deviceWidth = Utility.getDeviceWidth(getContext());
			int dp = Utility.convertingDpToPixels(getContext(), 4.0f);
			// One third of the screen width minus a 4 dp margin. For a 1080-pixel width and a
			// 12-pixel margin, (1080 - 12) / 3 = 356, and the placeholder side is 356 * 0.7, which
			// truncates to 249.
			int calcWidth = (deviceWidth - dp) / 3;

			Utility.setNonProfileImage(getContext(), thmbnail, (int) (calcWidth * 0.7f), (int) (calcWidth * 0.7f), R.drawable.non_profile_two);
		} else {
			// getContext() must be an Activity here, or the cast throws.
			thmbnail.setScaleType(ScaleType.CENTER_CROP);
			((Activity) getContext()).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						int deviceWidth = Utility.getDeviceWidth(getContext());
						int dp = Utility.convertingDpToPixels(getContext(), 2.0f);
						int calcWidth = (deviceWidth - dp) / 3;
						// Cells are 1.31 times as tall as wide. With 1080 pixels and a 6-pixel
						// margin the width is 358 and the height is 358 * 1.31 = 468.98, truncated
						// to 468. The placeholder bitmap is scaled to the same size as the
						// override, so the cross-fade does not change the cell size.
						int calcHeight = (int) (calcWidth * 1.31);
						// The cast requires loading_list to be a bitmap resource; any failure in
						// this block is caught, and the thumbnail then keeps whatever it showed
						// before.
						BitmapDrawable d = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.loading_list));
						Bitmap b = Bitmap.createScaledBitmap(d.getBitmap(), calcWidth, calcHeight, false);

						// The image URL is preferred and the profile photo URL is the fallback.
						// DiskCacheStrategy.ALL caches both the source and the resized result.
						Glide.with(getContext())
								.load(GConf.getMiddleImageUrl(StringUtils.isEmpty(peopleInfo.getImageUrl()) ? peopleInfo.getProfilephotourl() : peopleInfo.getImageUrl()))
								.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(new BitmapDrawable(getContext().getResources(), b))
								.override(calcWidth, calcHeight)
								.centerCrop()
								.into(thmbnail);

					} catch (Exception ex) {
					}
				}
			});
		}

		// 서브프로필사진
		final FrameLayout layerLl = holder.getSubProfileLayout();
		// Size and corners are reapplied on every bind from the dimension resources, so each row
		// gets the same sub-profile frame.
		final SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView) holder.getSubProfile();

		Resources rs = getContext().getResources();
		int iSubProfile_width = (int) rs.getDimension(R.dimen.peoplephoto_subprofile_width);
		int iSubProfile_height = (int) rs.getDimension(R.dimen.peoplephoto_subprofile_height);
		ivSubProfile.setLayoutParams(new FrameLayout.LayoutParams(iSubProfile_width, iSubProfile_height));
		ivSubProfile.makeCorner(iSubProfile_width, iSubProfile_height);

		String subImageUrl = "";

		// When a talk message exists, only the talk image is considered, even if it is empty; in
		// that case no sub image is shown even when a sub image URL exists. Without a message, the
		// sub image URL is used.
		if (StringUtils.isNotEmpty(peopleInfo.getTockMsg())) {
			if (StringUtils.isNotEmpty(peopleInfo.getTockImageUrl()))
				subImageUrl = peopleInfo.getTockImageUrl();
		} else {
			if (StringUtils.isNotEmpty(peopleInfo.getSubImageUrl()))
				subImageUrl = peopleInfo.getSubImageUrl();
		}

		if (StringUtils.isNotEmpty(subImageUrl)) {
			layerLl.setVisibility(View.VISIBLE);
			ivSubProfile.setVisibility(View.VISIBLE);
			ivSubProfile.setScaleType(ScaleType.CENTER_CROP);
			// The listener does not consume either callback, so Glide still applies the
			// placeholder, the error handling and the loaded image to the view.
			Glide.with(getContext()).load(GConf.getMiddleImageUrl(subImageUrl))
					.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// Returning false lets Glide still show its error handling on the
							// view; the image view itself is hidden half a second later. Its
							// visibility is set back to VISIBLE when the row is bound again with
							// a sub image.
							ivSubProfile.postDelayed(new Runnable() { // 로딩 실패한 경우 500ms 후에 숨김.
								@Override
								public void run() {
									ivSubProfile.setVisibility(View.GONE);
								}
							}, 500);
							return false;
						}

						// Returning false lets Glide set the loaded drawable into the view itself.
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return false;
						}
					}).into(ivSubProfile);
		} else {
			// Hiding the frame also hides the image inside it; the image view's own visibility is
			// left as it was.
			layerLl.setVisibility(View.GONE);
		}

		// This fires each time the last position is bound, so the same key can be delivered more
		// than once until setNextKey replaces it.
		if (position == getCount() - 1) {
			if(StringUtils.isNotEmpty(nextKey) && !"end".equals(nextKey)){
				if (mListener != null)
					mListener.onNoMoreData(position, nextKey);
			}
		}

		return v;
	}
}
