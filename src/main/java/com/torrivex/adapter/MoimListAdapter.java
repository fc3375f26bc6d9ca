/*
 * Binds meeting posts to list rows, using one of two row layouts depending on whether the post's
 * user number matches the signed-in user number read from TokXML. getView rebuilds every part of a
 * row on each call because rows are recycled: markers, profile photo, attachment (a YouTube
 * thumbnail first, falling back to the post photo), message text, balloon background, author
 * details, age and the meeting time range. The photo and balloon views carry their position as a
 * tag, so the single onClick can hand taps to the talk or profile listener. Binding the final row
 * also notifies the last-item listener.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.location.MoimSeparate;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapLoader.OnLoadedBitmap;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.DateFormatter.Formatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.xml.TokXML;

import java.util.List;

public class MoimListAdapter extends ArrayAdapter<MoimInfo>  implements OnClickListener {

	private Context mContext = null;
	/**
	 * When false, the message is passed through Tag.replaceTagInText with the item's tag name
	 * before display; when true, the raw content is shown.
	 */
	private boolean isPlalias = false;
	private OnTalkClickListener talkClickListener;
	private OnProfilePhotoClickListener profilePhotoClickListener;
	private OnShowLastItemListener lastItemListener;

	public MoimListAdapter(Context context, List<MoimInfo> datas) {
		super(context, 0, datas);
		mContext = context;
	}
	
	public boolean isPlalias() {
		return isPlalias;
	}

	public void setPlalias(boolean isPlalias) {
		this.isPlalias = isPlalias;
	}
	
	public void setTalkClickListener(OnTalkClickListener talkClickListener) {
		this.talkClickListener = talkClickListener;
	}

	public void setProfilePhotoClickListener(OnProfilePhotoClickListener profilePhotoClickListener) {
		this.profilePhotoClickListener = profilePhotoClickListener;
	}

	public void setLastItemListener(OnShowLastItemListener lastItemListener) {
		this.lastItemListener = lastItemListener;
	}


	@Override
	public int getItemViewType(int position) {
		// Type 0 is the signed-in user's own post (right-hand layout); type 1 is anyone else's
		// (left-hand layout). The values must stay within the two types declared by
		// getViewTypeCount.
		if(StringUtils.equals(getItem(position).getUserNo(), TokXML.getInstance(getContext()).getUserno()))
			return 0;
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rootView = null;
		String userno = TokXML.getInstance(getContext()).getUserno();
		final MoimInfo item = getItem(position); 
		int type = getItemViewType(position);

		// Because getItemViewType separates the layouts, a recycled convertView already has the
		// layout that matches this position's type.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(type == 0)
				rootView = inflater.inflate(R.layout.list_item_moim_right, parent, false);
			else
				rootView = inflater.inflate(R.layout.list_item_moim_left, parent, false);
		}
		else
		{
			rootView = convertView;
		}

		// Each marker is set visible or gone in both branches, so a recycled row never keeps the
		// previous item's state.
		if (item.getHome_yn() != null && item.getHome_yn().equals("Y"))
		{
			rootView.findViewById(R.id.ivHome).setVisibility(View.VISIBLE);
		}
		else
		{
			rootView.findViewById(R.id.ivHome).setVisibility(View.GONE);
		}

		if (item.getStarCnt() != null && !item.getStarCnt().equals("0"))
		{
			ImageView ivStar = (ImageView)rootView.findViewById(R.id.ivStar);
			ivStar.setImageResource(GConf.getStarImg(1, item.getStarCnt()));
			rootView.findViewById(R.id.ivStar).setVisibility(View.VISIBLE);
		}
		else
		{
			rootView.findViewById(R.id.ivStar).setVisibility(View.GONE);
		}

		// 프로필 사진
		ImageView profilePhoto = (ImageView)rootView.findViewById(R.id.profilePhotoContainer);
		// The position goes under a key id because onClick reads it there, and the item goes in
		// the plain tag. Every view given this listener must carry the position tag, or the
		// Integer cast in onClick fails.
		profilePhoto.setTag(R.id.talk_list_item_click_position, position);
		profilePhoto.setTag(item);
		profilePhoto.setScaleType(ScaleType.CENTER_INSIDE);
		profilePhoto.setOnClickListener(this);

		if (StringUtils.isEmpty(item.getProfilePhotoUrl()))
		{
			profilePhoto.setImageResource(R.drawable.img_photo_none);
		}
		else
		{
			profilePhoto.setImageResource(R.drawable.img_photo_loading_text);
			// The cast requires the adapter to be built with an Activity context, or it throws
			// ClassCastException.
			BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), profilePhoto, GConf.getMiddleImageUrl(item.getProfilePhotoUrl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
		}

		rootView.findViewById(R.id.attach).setVisibility(View.VISIBLE);

		// 첨부 사진
		final ImageView imageViewAttach = (ImageView)rootView.findViewById(R.id.attachPhotoContainer);
		// The item tag lets the asynchronous failure callback check that this view still shows the
		// same post before changing it.
		imageViewAttach.setTag(item);
		imageViewAttach.setScaleType(ScaleType.FIT_CENTER);
		// 유튜브인 경우
		final View moviePlay = rootView.findViewById(R.id.movie);
		// Only the first video id found in the message is used for the thumbnail.
		List<String> videoIds = YouTubeUtil.getVideoId(item.getContentmsg());
		if(videoIds != null && videoIds.size() > 0){
			moviePlay.setVisibility(View.VISIBLE);
			String youtube_s = YouTubeUtil.getThumbnailImageUrl(videoIds.get(0));
			imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imageViewAttach, youtube_s, -1, -1, ScaleType.CENTER_CROP, new OnLoadedBitmap() {

				@Override
				public void onSuccessed(Drawable drawable) {
				}

				@Override
				public void onFailed() {
					// This is an identity comparison. If the row has been recycled for another
					// post since the load started, the tag differs and the fallback is skipped, so
					// the old post's photo cannot overwrite the new one. The view changes run
					// through runOnUiThread.
					if (imageViewAttach.getTag() == item)
					{
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								moviePlay.setVisibility(View.GONE);
								if(StringUtils.isNotEmpty(item.getPhotourl())) {
									imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);
									BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imageViewAttach, GConf.getThumbImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
								}else{
									imageViewAttach.setImageResource(R.drawable.img_photo_none);
								}
							}
						});
					}
				}
			});

		} else {
			moviePlay.setVisibility(View.GONE);
			ViewGroup parent1 = (ViewGroup)imageViewAttach.getParent();
			if (StringUtils.isEmpty(item.getPhotourl()))
			{
				parent1.setVisibility(View.GONE);
			}
			else
			{
				parent1.setVisibility(View.VISIBLE);
				imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imageViewAttach, GConf.getThumbImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
			}
		}

		LinearLayout background = (LinearLayout)rootView.findViewById(R.id.boxPhotoTalkList);

		TextView textViewMessage = (TextView)rootView.findViewById(R.id.textViewMessage);

		// Color.parseColor throws IllegalArgumentException for a malformed colour string. An empty
		// or null colour falls back to black.
		textViewMessage.setTextColor(Color.parseColor(StringUtils.isEmpty(item.getFontcolor())==false ? item.getFontcolor() : "#000000"));

		StringBuilder sb = new StringBuilder();
		if (!isPlalias) {
			String filtered_msg = Tag.replaceTagInText(item.getContentmsg(), item.getTagname());
			sb.append(filtered_msg);
		} else {
			sb.append(item.getContentmsg());
		}

		// A space is prepended and covered by an image span on range 0..1. For example, "Hi"
		// becomes " Hi", and the space is drawn as the write_time_space drawable aligned to the
		// text baseline.
		SpannableString spannable = new SpannableString(" "+sb);
		spannable.setSpan(new ImageSpan(getContext(), R.drawable.write_time_space, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textViewMessage.setText(spannable);

		ImageView imbtnTest = (ImageView)rootView.findViewById(R.id.imageview_moim_image);
		imbtnTest.setImageResource(R.drawable.time_in);
		// The blink animation is restarted every time the row is bound.
		imbtnTest.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.blink));

		// Only other users' rows get a balloon background and padding chosen by gender; own rows
		// keep the layout's own background. The codes "F" or "2" mean female and "M" or "1" mean
		// male, compared case-insensitively.
		if (type==1)
		{
			if (StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex())) //여자
			{
				background.setBackgroundResource(R.drawable.background_balloon_gray_female);
			}
			else if (StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex())) //남자
			{
				background.setBackgroundResource(R.drawable.background_balloon_gray_male);
			}
			else
			{
				background.setBackgroundResource(R.drawable.background_balloon_gray);
			}

			// The padding is given in dp and converted to pixels: 14.5 left, 4 top, 8 right, 3
			// bottom.
			background.setPadding(BitmapUtil.dipToPixel(getContext(), 14.5f), BitmapUtil.dipToPixel(getContext(), 4), 
					BitmapUtil.dipToPixel(getContext(), 8), BitmapUtil.dipToPixel(getContext(), 3));
		}
		
		// The marker is only touched for other users' posts, and only when the inflated layout
		// contains it.
		if (!userno.equals(item.getUserNo()) && rootView.findViewById(R.id.ivNewUserMarker) != null) { // New User
			int visibility = item.isNewMember() ? View.VISIBLE : View.GONE;
			rootView.findViewById(R.id.ivNewUserMarker).setVisibility(visibility);
		}

		TextView textViewDATE = (TextView)rootView.findViewById(R.id.textViewDate);
		textViewDATE.setText(DateFormatter.getInstance(mContext, Formatter.CUSTOM2).getDateTimeString(item.getRegDateString()));

		if(item.getUserId() != null) {
			TextView textViewSubject = (TextView)rootView.findViewById(R.id.textViewSubject);
			textViewSubject.setText(item.getUserId());
		} else {
			((TextView)rootView.findViewById(R.id.textViewSubject)).setText("");
		}

		background.setTag(R.id.talk_list_item_click_position, position);
		background.setOnClickListener(this);

		ImageView sex = (ImageView)rootView.findViewById(R.id.sex);
		TextView age = (TextView)rootView.findViewById(R.id.age);
		// Sex and age are hidden together if either is null. An unrecognised sex code hides only
		// the icon and keeps the age in dark grey.
		if (item.getSex() == null || item.getAge() == null)
		{
			sex.setVisibility(View.GONE);
			age.setVisibility(View.GONE);
		}
		else
		{
			sex.setVisibility(View.VISIBLE);
			age.setVisibility(View.VISIBLE);

			if (StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex()))
			{
				sex.setImageResource(R.drawable.list_male);
				age.setTextColor(MoimSeparate.MAN.getFontColor());
			}
			else if (StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex()))
			{
				sex.setImageResource(R.drawable.list_female);
				age.setTextColor(MoimSeparate.WOMAN.getFontColor());
			}
			else
			{
				sex.setVisibility(View.GONE);
				age.setTextColor(0xFF424242);
			}

			if (StringUtils.isNotEmpty(item.getAge()))
			{
				String ageText = item.getAge();
				// The age is cut to its first two characters, so "345" is shown as "34".
				if (ageText.length() > 2)
				{
					ageText = ageText.substring(0, 2);
				}
				age.setText(ageText);
			}
			else
			{
				age.setVisibility(View.GONE);
			}
		}

		// 모임 시작, 끝 시간 설정
		TextView textview_moim_time = (TextView)rootView.findViewById(R.id.textview_moim_time);
		String meetDate = DateFormatter.getInstance(mContext, Formatter.CUSTOM5).getDateTimeString(item.getMeetdate());
		// The end time is shown with every occurrence of the meet time's first three characters
		// removed, so a shared leading part is not repeated. The meet string must have at least
		// three characters, or substring throws.
		textview_moim_time.setText(meetDate+" ~ "+DateFormatter.getInstance(mContext, Formatter.CUSTOM5).getDateTimeString(item.getEnddate()).replace(meetDate.substring(0, 3), ""));

		// The last row gets a bottom padding equal to its top padding. Other rows get zero, which
		// also resets a recycled former last row.
		if (position == getCount()-1) {
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingTop());
		} else {
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), 0);
		}

		// This fires on every bind of the last row, so scrolling back to the end can trigger it
		// again.
		if (position == getCount()-1 && lastItemListener != null) {
			lastItemListener.onShowLastItem();
		}

		return rootView;
	}


	/**
	 * Only the source "ic_recommend" is mapped to a drawable. Its bounds are set to the drawable's
	 * intrinsic size because a drawable without bounds is drawn at zero size inside text.
	 */
	public class ImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			int id = 0;
			if (source.equals("ic_recommend")) {
				id = R.drawable.ic_recommend;
			}

			Drawable d = mContext.getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;

		}
        
    };

	
	@Override
	public void onClick(View v) {
		// Taps are routed by view id: the balloon goes to the talk listener and the profile photo
		// goes to the profile listener. Each is skipped if no listener is set.
		int position = (Integer) v.getTag(R.id.talk_list_item_click_position);

		switch (v.getId()) {
		case R.id.boxPhotoTalkList:
			if (talkClickListener != null) {
				talkClickListener.onTalkClick(v, position);
			}
			break;

		case R.id.profilePhotoContainer:
			if (profilePhotoClickListener != null) {
				profilePhotoClickListener.onProfilePhotoClick(v, position);
			}
			break;

		default:
			break;
		}


	}

	public interface OnTalkClickListener {
		void onTalkClick(View view, int position);
	}

	public interface OnProfilePhotoClickListener {
		void onProfilePhotoClick(View view, int position);
	}

	public interface OnShowLastItemListener {
		void onShowLastItem();
	}

	/**
	 * This must match the two values, 0 and 1, returned by getItemViewType; otherwise ListView's
	 * recycling would be wrong.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
}
