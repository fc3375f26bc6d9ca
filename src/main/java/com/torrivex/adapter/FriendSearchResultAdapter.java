/*
 * Shows friend search results in a RecyclerView from a list the adapter owns. add, remove and
 * clear send matching change notifications, while setDatas only replaces the contents. Each bind
 * wires a click callback, shows or hides the nickname and greeting, and loads a circular profile
 * image through BitmapLoader. When the last row is bound and that item's next key is not "end",
 * the last-item listener gets the key. The context is cast to Activity both for inflating rows and
 * for loading images.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.ArrayList;

public class FriendSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The constructor replaces the null start value with an empty list.
	 */
	ArrayList<BlogFriendInfo> m_arDatas = null;
	Context m_Context;
	OnFriendSearchItemClickListener m_Listener;
	/**
	 * Optional; it is set only through setOnLastItemListener, so paging stays off until then.
	 */
	OnLastItemListener m_lastItemListener;

	public class ViewHolder extends RecyclerView.ViewHolder {
		View m_mainView;
		TextView m_tvNickname;
		TextView m_tvGreeting;
		SelectableRoundingImageView m_ivPhotoContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			m_mainView = itemView;
			m_tvNickname = (TextView)itemView.findViewById(R.id.textViewName);
			m_tvGreeting = (TextView)itemView.findViewById(R.id.textViewGreeting);
			m_ivPhotoContainer = (SelectableRoundingImageView)itemView.findViewById(R.id.photoContainer);
		}

		public View getMainView() {
			return m_mainView;
		}

		public SelectableRoundingImageView getPhotoContainer() {
			return m_ivPhotoContainer;
		}

		public TextView getNickname() {
			return m_tvNickname;
		}

		public TextView getGreeting() {
			return m_tvGreeting;
		}
	}

	public interface OnFriendSearchItemClickListener {
		void onItemClick(BlogFriendInfo item, int position);
	}

	public interface OnLastItemListener {
		void onLastItem(String nextKey);
	}

	public FriendSearchResultAdapter(Context context, OnFriendSearchItemClickListener listener) {
		m_Context = context;
		m_arDatas = new ArrayList<BlogFriendInfo>();
		m_Listener = listener;
	}

	/**
	 * Copies the given items into the existing list and sends no change notification.
	 */
	public void setDatas(ArrayList<BlogFriendInfo> datas) {
		if(m_arDatas != null) {
			m_arDatas.clear();
			m_arDatas.addAll(datas);
		}
	}

	public void add(BlogFriendInfo item) {
		if(m_arDatas != null) {
			m_arDatas.add(item);
			// The new item's index is size - 1: if size is 5 after the add, position 4 is
			// reported.
			notifyItemInserted(m_arDatas.size() - 1);
		}
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException before any notification is sent.
	 */
	public void remove(int position) {
		if(m_arDatas != null) {
			m_arDatas.remove(position);
			notifyItemRemoved(position);
		}
	}

	public void clear() {
		if(m_arDatas != null) {
			// Size is read before clearing so the removed range covers every old row, e.g. 0 to 7
			// for 8 items.
			int size = m_arDatas.size();
			m_arDatas.clear();
			notifyItemRangeRemoved(0, size);
		}
	}

	public void setOnLastItemListener(OnLastItemListener listener) {
		m_lastItemListener = listener;
	}

	@Override
	public int getItemCount() {
		return m_arDatas == null ? 0 : m_arDatas.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A context that is not an Activity throws ClassCastException here.
		Activity activity = (Activity)m_Context;
		View view = activity.getLayoutInflater().inflate(R.layout.list_item_friendsearchresult, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder viewHolder = (ViewHolder)holder;
		final BlogFriendInfo item= m_arDatas.get(position);

		// The click reports the position captured at bind time.
		viewHolder.getMainView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(m_Listener != null) {
					m_Listener.onItemClick(item, position);
				}
			}
		});

		// 닉네임
		TextView nicknameTextView = viewHolder.getNickname();
		// An empty id hides the nickname view rather than showing blank text.
		if(StringUtils.isNotEmpty(item.getId())) {
			nicknameTextView.setVisibility(View.VISIBLE);
			nicknameTextView.setText(item.getId());
		} else {
			nicknameTextView.setVisibility(View.GONE);
		}

		// 인삿말
		TextView greetingTextView = viewHolder.getGreeting();
		if(StringUtils.isNotEmpty(item.getFriendmsg())) {
			greetingTextView.setVisibility(View.VISIBLE);
			greetingTextView.setText(item.getFriendmsg());
		} else {
			greetingTextView.setVisibility(View.GONE);
		}

		// 프로필 사진
		SelectableRoundingImageView profile = viewHolder.getPhotoContainer();
		Resources res = m_Context.getResources();
		// The dimension resource sets a square box, and the view is rounded to a circle of that
		// size.
		int size = (int)res.getDimension(R.dimen.friendsearchresult_profile_width);
		profile.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		profile.makeCircle(size, size);
		profile.setTag(item);

		profile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if(StringUtils.isEmpty(item.getPhotourl())) {
			profile.setScaleType(ImageView.ScaleType.CENTER);
			// The placeholder uses 70% of the box: a size of 100 gives 70 by 70.
			Utility.setNonProfileImage(m_Context, profile, (int)(size * 0.7f), (int)(size * 0.7f), R.drawable.non_profile_two);
		} else {
			// The loading image shows until BitmapLoader delivers the middle-size image, with
			// img_photo_none as the fallback resource.
			profile.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage((Activity)m_Context, profile, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
		}

		String nextKey = item.getNextKey();
		// The paging key comes from the item itself, not from adapter state, and the check repeats
		// on every bind of the last row.
		if(position == getItemCount() - 1 && !StringUtils.equals("end", item.getNextKey())) {
			if(m_lastItemListener != null)
				m_lastItemListener.onLastItem(nextKey);
		}
	}
}
