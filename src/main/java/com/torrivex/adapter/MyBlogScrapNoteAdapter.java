/*
 * Turns a list of NoteFriendInfo records into list rows. Each row shows the writer's photo on a
 * sex-coloured circle, age, badges, up to three tags, an attachment or video thumbnail, the
 * message, the date and the connection status. getView inflates a row once and caches its child
 * views in a BlogScrapNoteHolder kept as the row's tag, then rebinds every field for the current
 * item on each call. The delete icon reports its item to an OnDeleteClickListener. Binding the
 * last position reports the stored nextkey to an OnShowLastItemListener, so setNextkey should be
 * called before the list reaches its end. Images load through BitmapLoader after a placeholder
 * drawable is set.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.NoteFriendInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.List;

/**
 * Rows come from ArrayAdapter's own item list; resource id 0 is passed to super because getView
 * inflates its own layout instead.
 */
public class MyBlogScrapNoteAdapter extends ArrayAdapter<NoteFriendInfo> {
	/**
	 * Used to resolve the direction strings that are appended to the date.
	 */
	private Context mContext;

	/**
	 * Opaque paging key, handed unchanged to lastItemListener when the last row is bound; it stays
	 * null until setNextkey is called.
	 */
	private String nextkey;
	private OnShowLastItemListener lastItemListener;
	private OnDeleteClickListener deleteListener;

    public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}

	public void setDeleteListener(OnDeleteClickListener l) {
		this.deleteListener = l;
	}

	public void setLastItemListener(OnShowLastItemListener l) {
		this.lastItemListener = l;
	}

	/**
	 * The context must be an Activity, because getView casts getContext() to Activity for the
	 * inflater, for BitmapLoader and for runOnUiThread.
	 */
	public MyBlogScrapNoteAdapter(Context context) {
		super(context, 0);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NoteFriendInfo item = getItem(position);
		final BlogScrapNoteHolder holder;

		View mainView = convertView;

		int i_wxh;

		// A null convertView means a fresh row: inflate it and cache its children in a holder.
		// Otherwise the holder stored in the tag is reused, so no view lookups repeat.
		if (mainView == null) {
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			mainView = inflater.inflate(R.layout.list_item_my_scrap_note, null);
			holder = new BlogScrapNoteHolder(mainView);
			mainView.setTag(holder);
		} else {
			holder = (BlogScrapNoteHolder) mainView.getTag();
		}

		final SelectableRoundingImageView photoContainer = holder.getPhotoContainer();
		ImageView iv_delete = holder.getDelete();

		Resources resources = getContext().getResources();
		
		// Width and height read the same dimension, so the photo is square and makeCircle gets
		// equal sides; a dimension of 40px, for example, gives a 40x40 container.
		i_wxh = (int) resources.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
		LayoutParams param = new LayoutParams(i_wxh, (int) resources.getDimension(R.dimen.myblog_msgreply_list_profile_radius));
		
		photoContainer.setLayoutParams(param);
		photoContainer.makeCircle(i_wxh, (int) resources.getDimension(R.dimen.myblog_msgreply_list_profile_radius));
		
		// A new listener is made on each bind and captures the final item, so a recycled row's
		// delete icon reports the item it shows now, not the one it first showed.
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyBlogScrapNoteAdapter.this.deleteListener.onDeleteClick(item);
			}
		});
		
		ImageView iv_read = holder.getRead();
		String s_read = item.getRead();
		
		// Read flag: "1" hides the icon, "3" shows the second sign, and any other value, null
		// included, shows the message box sign.
		if ("1".equals(s_read)) {
			iv_read.setVisibility(View.GONE);
		} else {
			iv_read.setVisibility(View.VISIBLE);
			if ("3".equals(s_read)) {
				iv_read.setImageResource(R.drawable.message_second_sgin);
			} else {
				iv_read.setImageResource(R.drawable.message_box_sgin);
			}
		}

		// Like the delete listener, this captures the current item, so the profile event uses the
		// user number of the record now shown.
		photoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TalkViewProfileSelectEvent event = new TalkViewProfileSelectEvent(item.getUserno());
				event.onClick(photoContainer);
			}
		});
		
		photoContainer.setScaleType(ScaleType.CENTER_INSIDE);
		photoContainer.setTag(item);
		
		// An empty URL gets the no-photo drawable at once. Otherwise a loading placeholder is
		// shown until BitmapLoader sets the middle-size image.
		if (StringUtils.isEmpty(item.getPhotourl())) {
			photoContainer.setImageResource(R.drawable.img_photo_none);
		} else {
			photoContainer.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
		}

		ImageView ll_userShop = holder.getHome();
		String s_home = item.getHome_yn();

		// Only the exact value "Y" shows the home badge; null or any other value hides it.
		if (s_home != null && s_home.equals("Y")) {
			ll_userShop.setVisibility(View.VISIBLE);
		} else {
			ll_userShop.setVisibility(View.GONE);
		}

		LinearLayout ll_stars = holder.getStars();
		String s_star = item.getStarCnt();
		
		// A null or "0" star count hides the row of stars; any other string is passed to
		// Utility.getStarImg, which fills ll_stars.
		if (s_star != null && !s_star.equals("0")) {
			ll_stars.setVisibility(View.VISIBLE);
			Utility.getStarImg(s_star, ll_stars);
		} else {
			ll_stars.setVisibility(View.GONE);
		}

		ImageView ll_new = holder.getNew();
		if ("1".equals(item.getNewmember())) {
			ll_new.setVisibility(View.VISIBLE);
		} else {
			ll_new.setVisibility(View.GONE);
		}

		// Tags are "!"-separated entries, and only the text before the first ":" of each entry is
		// shown. For "a:1!b:2", tag1 shows "a", tag2 shows "b" and tag3 is invisible. A value with
		// no "!" fills tag1 alone.
		if (!item.getTagtop().equals("")) {
			String[] tag;
			if (!item.getTagtop().contains("!")) {
				holder.getTag1().setText(item.getTagtop().split(":")[0]);
				holder.getTag1().setVisibility(View.VISIBLE);
				holder.getTag2().setVisibility(View.INVISIBLE);
				holder.getTag3().setVisibility(View.INVISIBLE);
			} else {
				tag = item.getTagtop().split("!");
				
				// i_wxh is reused here as the loop index. Each case hides the later slots, so
				// fewer entries clear stale tags from a recycled row; entries past the third fall
				// through the switch and are ignored.
				for (i_wxh = 0; i_wxh < tag.length; i_wxh++) {
					switch (i_wxh) {
					case 0:
						holder.getTag1().setText(tag[i_wxh].split(":")[0]);
						holder.getTag1().setVisibility(View.VISIBLE);
						holder.getTag2().setVisibility(View.INVISIBLE);
						holder.getTag3().setVisibility(View.INVISIBLE);
						break;
					case 1:
						holder.getTag2().setText(tag[i_wxh].split(":")[0]);
						holder.getTag2().setVisibility(View.VISIBLE);
						holder.getTag3().setVisibility(View.INVISIBLE);
						break;
					case 2:
						holder.getTag3().setText(tag[i_wxh].split(":")[0]);
						holder.getTag3().setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		} else {
			holder.getTag1().setVisibility(View.INVISIBLE);
			holder.getTag2().setVisibility(View.INVISIBLE);
			holder.getTag3().setVisibility(View.INVISIBLE);
		}

		TextView tv_age = holder.getAge();
		String s_age = item.getAge();

		// The age text is set only when both sex and age are non-null; the grey colour applies
		// when sex is none of M, 1, F or 2.
		if (item.getSex() != null && s_age != null) {
			tv_age.setText(s_age);
			// unknown sex: grey age text
			if (!StringUtils.equalsIgnoreCase("M", item.getSex()) && !StringUtils.equalsIgnoreCase("1", item.getSex())
					&& !StringUtils.equalsIgnoreCase("F", item.getSex())
					&& !StringUtils.equalsIgnoreCase("2", item.getSex())) {
				tv_age.setTextColor(0xFF424242);
			}
		} else {
			tv_age.setVisibility(View.GONE);
		}

		ImageView iv_profilebackgroundcircle = holder.getProfileBackgroundCircle();
		// "M" or "1" picks the male circle, "F" or "2" the female circle, and any other value the
		// no-sex circle.
		if (StringUtils.equalsIgnoreCase("M", item.getSex()) ||
				StringUtils.equalsIgnoreCase("1", item.getSex()))
		{
			iv_profilebackgroundcircle.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
		}
		else if (StringUtils.equalsIgnoreCase("F", item.getSex()) ||
				StringUtils.equalsIgnoreCase("2", item.getSex()))
		{
			iv_profilebackgroundcircle.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
		}
		else
		{
			iv_profilebackgroundcircle.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
		}

		View attach = holder.getAttach();
		
		// The attachment area is made visible first so the video branch always shows it; only the
		// no-video branch may hide it again.
		attach.setVisibility(View.VISIBLE);
		final ImageView iv = (ImageView) attach.findViewById(R.id.attachPhotoContainer);
		// The thumbnail view is tagged with the bound item so the asynchronous failure callback
		// can tell whether the row still shows the same record.
		iv.setTag(item);
		iv.setScaleType(ScaleType.CENTER_INSIDE);

		final View movie = attach.findViewById(R.id.movie);
		final List<String> lvideoids = item.getYoutubeVidoeIds();
		
		// When video ids exist, the first id's thumbnail is loaded with the movie overlay visible.
		// If that load fails, the row falls back to the note image.
		if (lvideoids != null && lvideoids.size() > 0) {
			movie.setVisibility(View.VISIBLE);


			String s_url = YouTubeUtil.getThumbnailImageUrl(lvideoids.get(0));

			iv.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), iv, s_url, -1, -1, ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {
				@Override
				public void onFailed() {
					// This is an identity check. If the row was recycled for another item while
					// loading, the tags differ and the callback changes nothing.
					if (iv.getTag() == item) {
						((Activity) MyBlogScrapNoteAdapter.this.getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								movie.setVisibility(View.GONE);

								// Fallback order: the note thumbnail if its URL is non-empty,
								// otherwise the no-photo drawable; the movie overlay is hidden in
								// both cases.
								if (!StringUtils.isEmpty(item.getNoteImgUrl())) {
									iv.setImageResource(R.drawable.img_photo_loading_text);
									BitmapLoader.getInstance().setBitmapImage((Activity) MyBlogScrapNoteAdapter.this.getContext(), iv, GConf.getThumbImageUrl(item.getNoteImgUrl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
								} else {
									iv.setImageResource(R.drawable.img_photo_none);
								}
							}
						});
					}
				}
				@Override
				public void onSuccessed(Drawable d) {
				}
			});
		} else {
			movie.setVisibility(View.GONE);

			// With no video and no note image, the whole attachment area is hidden.
			if (StringUtils.isEmpty(item.getNoteImgUrl()))
			{
				attach.setVisibility(View.GONE);
			}
			else
			{
				attach.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), iv, GConf.getThumbImageUrl(item.getNoteImgUrl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
			}
		}

		String s_writer = item.getId();
		holder.getWriter().setText(s_writer);

		String direction = item.getDirection();
		String subject = "";
		
		// Direction "1" or "2" selects a left or right label; any other value leaves subject
		// empty, so the date text ends with a trailing space.
		if ("1".equals(direction)) {
			subject = mContext.getString(R.string.note_direction_left);
		} else if ("2".equals(direction)) {
			subject = mContext.getString(R.string.note_direction_right);
		}

		TextView tv = holder.getMsg();
		TextView tv_d = holder.getDate();

		tv.setSingleLine();
		tv.setText(item.getMsg());
		tv.setTextColor(item.getFontColor());
		

		// The view date is first formatted with CUSTOM8, then passed through Utility.transferDate,
		// and then the direction label is appended after a space.
		String s_date = Utility.transferDate(getContext(), DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8)
					.getDateTimeString(item.getViewDate()))+ " " + subject;
		
		tv_d.setText(s_date);

		TextView tv_status = holder.getStatus();
		
		// Only a connect value of "1" shows the status text.
		if ("1".equals(item.getConnect())) {
			tv_status.setVisibility(View.VISIBLE);
		} else {
			tv_status.setVisibility(View.GONE);
		}

		// Android may call getView for the last position more than once, so the listener can
		// receive the same nextkey repeatedly and should guard against duplicate loads.
		if (position == getCount() - 1 && lastItemListener != null) {
			lastItemListener.onShowLastItem(nextkey);
		}

		return mainView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no further findViewById
	 * calls.
	 */
	public class BlogScrapNoteHolder {
		View m_mainView = null;
		
		ImageView m_ivProfileBackgroundCircle = null;
		SelectableRoundingImageView m_ivPhotoContainer = null;
		TextView m_tvWriter = null;
		TextView m_tvAge = null;
		ImageView m_ivNew = null;
		LinearLayout m_llStars = null;
		ImageView m_ivHome = null;
		TextView m_tvStatus = null;
		LinearLayout m_llTags = null;
		TextView m_tvTag1 = null;
		TextView m_tvTag2 = null;
		TextView m_tvTag3 = null;
		ImageView m_ivRead = null;
		FrameLayout m_flAttach = null;
		TextView m_tvMsg = null;
		TextView m_tvDate = null;
		ImageView m_ivDelete = null;
		
		/**
		 * Every field is still null here, so each lookup runs exactly once per inflated row.
		 */
		public BlogScrapNoteHolder(View view) {
			m_mainView = view;
			
			m_ivProfileBackgroundCircle = (ImageView) m_mainView.findViewById(R.id.myblogdatascrap_list_profile_backgroundcircle);
			
			if (m_ivDelete == null) {
				m_ivDelete = (ImageView) m_mainView.findViewById(R.id.imageview_myblognote_delete_button);
			}
			
			if (m_tvDate == null) {
				m_tvDate = (TextView) m_mainView.findViewById(R.id.myBlogtextViewDate);
			}
			
			if (m_tvMsg == null) {
				m_tvMsg = (TextView) m_mainView.findViewById(R.id.myBlogtextViewMsg);
			}
			
			if (m_flAttach == null) {
				m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attach);
			}

			if (m_ivRead == null) {
				m_ivRead = (ImageView) m_mainView.findViewById(R.id.imageview_read_image);
			}
			
			if (m_tvTag3 == null) {
				m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
			}
			
			if (m_tvTag2 == null) {
				m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}
			
			if (m_tvTag1 == null) {
				m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}
			
			if (m_llTags == null) {
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}
			
			if (m_tvStatus == null) {
				m_tvStatus = (TextView) m_mainView.findViewById(R.id.tvStatus);
			}
			
			if (m_ivHome == null) {
				m_ivHome = (ImageView) m_mainView.findViewById(R.id.ivHome);
			}
			
			if (m_llStars == null) {
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.myblogscrapnote_ll_stars);
			}
			
			if (m_ivNew == null) {
				m_ivNew = (ImageView) m_mainView.findViewById(R.id.myblogscrapnote_iv_new);
			}
			
			if (m_tvAge == null) {
				m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
			}
			
			if (m_tvWriter == null) {
				m_tvWriter = (TextView) m_mainView.findViewById(R.id.textViewWriter);
			}
			
			if (m_ivPhotoContainer == null) {
				m_ivPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.photoContainer);
			}
		}
		
		public ImageView getProfileBackgroundCircle() {
			return m_ivProfileBackgroundCircle;
		}

		public ImageView getDelete() {
			return m_ivDelete;
		}

		public TextView getDate() {
			return m_tvDate;
		}

		public TextView getMsg() {
			return m_tvMsg;
		}

		public FrameLayout getAttach() {
			return m_flAttach;
		}

		public ImageView getRead() {
			return m_ivRead;
		}

		public TextView getTag3() {
			return m_tvTag3;
		}

		public TextView getTag2() {
			return m_tvTag2;
		}

		public TextView getTag1() {
			return m_tvTag1;
		}

		public LinearLayout getTags() {
			return m_llTags;
		}

		public TextView getStatus() {
			return m_tvStatus;
		}

		public ImageView getHome() {
			return m_ivHome;
		}

		public LinearLayout getStars() {
			return m_llStars;
		}

		public ImageView getNew() {
			return m_ivNew;
		}

		public TextView getAge() {
			return m_tvAge;
		}

		public TextView getWriter() {
			return m_tvWriter;
		}

		public SelectableRoundingImageView getPhotoContainer() {
			return m_ivPhotoContainer;
		}
	}
	
	/**
	 * Called during binding of the last row, with the key from the most recent setNextkey, or null
	 * if it was never set.
	 */
	public interface OnShowLastItemListener {
		void onShowLastItem(String nextkey);
	}
	
	/**
	 * Called from the row's delete icon with the record that row showed when it was last bound.
	 */
	public interface OnDeleteClickListener {
		void onDeleteClick(NoteFriendInfo info);
	}
}
