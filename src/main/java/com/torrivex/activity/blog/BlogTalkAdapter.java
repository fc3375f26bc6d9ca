/*
 * Binds talk rows for a paged list and keeps an optional delete selection. getView fills each
 * recycled row from an OpenTalkListData item and shows up to three photos. When the row is the
 * last one, it asks the listener for the page after nextKey. In delete mode the row's check box
 * adds the talk to, or drops it from, the shared deleteTalkKeys list, matched by talk key, and
 * every toggle refreshes the two button labels set with setDeleteText and setRestoreText.
 * setNextKey, setIsDeleteMode and setAlpha only change fields, so they show on rows bound
 * afterwards.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrivex.R;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a user's talks in the blog row layout. In delete mode each row has a check box; the
 * checked talks are kept in getDeleteTalkKeys() and the delete and restore buttons given to the
 * adapter read "delete"/"restore" while any talk is checked and "all" otherwise.
 */
public class BlogTalkAdapter extends ArrayAdapter<OpenTalkListData> {

	/**
	 * Called with the stored next key when the last row is bound, so the owner can load the
	 * following page.
	 */
	public interface OnShowLastItemListener {
		public void onShowLastItem(String nextKey);
	}

	/**
	 * Paging cursor. Both the empty start value and "end" stop the last-row request.
	 */
	private String nextKey = "";
	private OnShowLastItemListener lastItemListener;

	private boolean m_bIsDeleteMode = false;
	/**
	 * Talks ticked for deletion, compared by getKey(). A key appears at most once because the
	 * click handler checks before adding.
	 */
	private ArrayList<OpenTalkListData> deleteTalkKeys = new ArrayList<OpenTalkListData>();
	private TextView m_tvDelete = null;
	private TextView m_tvRestore = null;
	private float m_fAlpha = 1.0f;

	public BlogTalkAdapter(Context context, List<OpenTalkListData> objects, String userNo,
			OnShowLastItemListener lastItemListener) {
		super(context, 0, objects);
		this.lastItemListener = lastItemListener;
	}

	/**
	 * Takes effect on rows bound afterwards, and talks already in deleteTalkKeys stay ticked.
	 */
	public void setIsDeleteMode(boolean bIsDeleteMode) {
		m_bIsDeleteMode = bIsDeleteMode;
	}

	public void setDeleteText(TextView tvDelete) {
		m_tvDelete = tvDelete;
	}

	public void setRestoreText(TextView tvRestore) {
		m_tvRestore = tvRestore;
	}

	/**
	 * The alpha at which the talk contents are drawn.
	 */
	public void setAlpha(float alpha) {
		m_fAlpha = alpha;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	/**
	 * Returns the live list itself, so whatever the caller clears or adds is what the rows and
	 * button labels see next.
	 */
	public ArrayList<OpenTalkListData> getDeleteTalkKeys() {
		return deleteTalkKeys;
	}

	private void updateButtonTexts() {
		// With nothing ticked, the labels switch to the "all" strings. Either view may be unset
		// and is then skipped.
		boolean bSelected = deleteTalkKeys.size() > 0;
		if (m_tvDelete != null)
			m_tvDelete.setText(bSelected ? R.string.delete : R.string.remove_alltalk);
		if (m_tvRestore != null)
			m_tvRestore.setText(bSelected ? R.string.restore : R.string.restore_all);
	}

	private boolean isChecked(OpenTalkListData item) {
		for (OpenTalkListData d : deleteTalkKeys) {
			// Matching by key rather than by object keeps a talk ticked when its row is rebound
			// with a new item object for the same talk.
			if (StringUtils.equals(d.getKey(), item.getKey()))
				return true;
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OpenTalkListData item = getItem(position);

		if (convertView == null) {
			// Rows are reused, so every view state below is set on each bind, not only when the
			// row is inflated.
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_blog_simpletalk, null);
		}

		// The view with id tv_nickname receives the talk's formatted view date.
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_nickname);
		DateFormatter formatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);
		tvDate.setText(Utility.transferDate(getContext(), formatter.getDateTimeString(item.getViewDate())));

		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(item.getTitle());
		tvContent.setTextColor(item.getFontColor());

		// The main photo comes first, then the "|"-separated talk images; three slots are shown.
		ArrayList<String> photoUrlList = new ArrayList<String>();
		if (StringUtils.isNotEmpty(item.getPhotourl()))
			photoUrlList.add(item.getPhotourl());
		if (StringUtils.isNotEmpty(item.getTockImageUrl())) {
			for (String url : item.getTockImageUrl().split("\\|"))
				photoUrlList.add(url);
		}
		LinearLayout llPhotos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
		// Only three slots exist, so urls past the third are never loaded. For example, a main
		// photo plus four talk images fills the slots with the main photo and the first two talk
		// images.
		ImageView[] photoViews = new ImageView[] {
				(ImageView) convertView.findViewById(R.id.iv_photo1),
				(ImageView) convertView.findViewById(R.id.iv_photo2),
				(ImageView) convertView.findViewById(R.id.iv_photo3) };
		FrameLayout youtubeThumb = (FrameLayout) convertView.findViewById(R.id.fl_youtubethumb);
		// The video thumbnail and the more-image count are hidden on every row.
		youtubeThumb.setVisibility(View.GONE);
		convertView.findViewById(R.id.tv_moreimagecount).setVisibility(View.GONE);
		if (photoUrlList.size() > 0) {
			// With photos the text is cut to 3 lines; without them it gets up to 12.
			tvContent.setMaxLines(3);
			llPhotos.setVisibility(View.VISIBLE);
			for (int i = 0; i < photoViews.length; i++) {
				if (i < photoUrlList.size()) {
					photoViews[i].setVisibility(View.VISIBLE);
					Glide.with(getContext()).load(photoUrlList.get(i))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.main_photo_loading)
							.centerCrop()
							.into(photoViews[i]);
				} else {
					// Hides slots left over from a recycled row that had more photos.
					photoViews[i].setVisibility(View.GONE);
				}
			}
		} else {
			tvContent.setMaxLines(12);
			llPhotos.setVisibility(View.GONE);
		}
		// Only the text and the photo row take the alpha; the counts and the check box stay
		// opaque.
		Utility.setAlpha(tvContent, m_fAlpha);
		Utility.setAlpha(llPhotos, m_fAlpha);

		((TextView) convertView.findViewById(R.id.textViewRecommendCnt))
				.setText(StringUtils.isNotEmpty(item.getSupcount()) ? item.getSupcount() : "0");
		((TextView) convertView.findViewById(R.id.textViewCommentCnt))
				.setText(StringUtils.isNotEmpty(item.getAttcount()) ? item.getAttcount() : "0");
		((TextView) convertView.findViewById(R.id.textViewReadCnt))
				.setText(StringUtils.isNotEmpty(item.getViewcount()) ? item.getViewcount() : "0");

		// The type icon and the pin are hidden on every row of this list.
		convertView.findViewById(R.id.iv_talktype).setVisibility(View.GONE);
		convertView.findViewById(R.id.ll_stickpin).setVisibility(View.GONE);

		final ImageView ivDeleteCheck = (ImageView) convertView.findViewById(R.id.iv_deletecheck);
		LinearLayout llDeleteCheck = (LinearLayout) convertView.findViewById(R.id.ll_deletecheck);
		llDeleteCheck.setVisibility(m_bIsDeleteMode ? View.VISIBLE : View.GONE);
		// Restores the tick from deleteTalkKeys, since a recycled row may still show the tick of
		// the talk it held before.
		ivDeleteCheck.setSelected(isChecked(item));
		llDeleteCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's selected state is flipped first, and then it decides whether the talk
				// joins or leaves the list.
				ivDeleteCheck.setSelected(!ivDeleteCheck.isSelected());
				if (ivDeleteCheck.isSelected()) {
					if (!isChecked(item))
						deleteTalkKeys.add(item);
				} else {
					// Walks backwards so that removing an entry does not shift the next one past
					// the check. Every entry with that key is removed.
					for (int i = deleteTalkKeys.size() - 1; i >= 0; i--) {
						if (StringUtils.equals(deleteTalkKeys.get(i).getKey(), item.getKey()))
							deleteTalkKeys.remove(i);
					}
				}
				// Refreshed after each toggle so the labels follow the list size. For example,
				// unticking the only ticked talk switches both back to the "all" texts.
				updateButtonTexts();
			}
		});

		// Binding the last row asks for the next page unless the list has ended.
		if (position == getCount() - 1) {
			// An empty key means no page has set it yet, and "end" marks the final page. In both
			// cases nothing is requested.
			if (StringUtils.isNotEmpty(nextKey) && !StringUtils.equals(nextKey, "end")) {
				if (lastItemListener != null)
					lastItemListener.onShowLastItem(nextKey);
			}
		}

		// The 5dp bottom padding spaces the rows and is converted to pixels for the device
		// density.
		convertView.setPadding(0, 0, 0, Utility.convertingDpToPixels(getContext(), 5));
		return convertView;
	}
}
