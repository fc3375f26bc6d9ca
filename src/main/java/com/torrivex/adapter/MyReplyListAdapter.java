/*
 * Shows the user's replies in a list: each row has the recipient's profile photo, id, a display
 * date, a read or unread label, the reply text, and an optional YouTube thumbnail or attached
 * image. The adapter keeps its own copy of the rows in m_arDatas, and add, remove, getCount,
 * getItem and clear all work on that copy instead of the base adapter's list. getView binds each
 * row through MyReplyViewHolder. While delete mode is on, it records ticked rows in deleteItems.
 * When the last row is bound, it passes m_strNextKey to the listener. In normal mode a row tap
 * opens a blog screen or a talk screen, chosen by the item's type code.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.ArrayList;
import java.util.List;

public class MyReplyListAdapter extends ArrayAdapter<BlogComment>
{
	/**
	 * Paging state checked in getView: null or empty means no next page to request, and "end"
	 * means the last page has already been fetched.
	 */
	String m_strNextKey = null;

	public void setNextKey(String strNextKey) { m_strNextKey = strNextKey; }
	public String getNextKey() { return m_strNextKey; }

	/**
	 * MyReplyListAdapter Pagination Key 전달자
	 */
	public interface OnShowLastItemListener
	{
		/**
		 * Called from getView each time the last row is bound while the key is set and not "end",
		 * so the same key can arrive more than once.
		 */
		void onShowLastItem(String strNextKey);
	}

	protected OnShowLastItemListener lastItemListener;

	public void setLastItemListener(OnShowLastItemListener listener)
		{ lastItemListener = listener; }


	/* 삭제 버튼 표시 여부 */
	boolean m_bIsShowCheck = false;
	/* 삭제 체크 된 아이템 리스트 */
	private ArrayList<BlogComment> deleteItems = new ArrayList<>();

	/**
	 * getView reads this flag on every bind, so the change only shows on rows bound after it is
	 * set.
	 */
	public void setShowCheck(boolean isShow){m_bIsShowCheck = isShow;}
	public boolean getShowCheck(){return m_bIsShowCheck;}
	/**
	 * Returns the live list, so changes the caller makes to it change which rows getView shows as
	 * checked.
	 */
	public ArrayList<BlogComment> getDeleteItems(){return deleteItems;}
	public void clearDeleteItems(){if(deleteItems != null) {deleteItems.clear();}}
	
	/**
	 * The given rows are copied into m_arDatas, and getCount and getItem read only that copy, so
	 * later edits to the caller's list are not shown.
	 */
	public MyReplyListAdapter(Context context, List<BlogComment> objects)
	{
		super(context,0, objects);
		m_arDatas = new ArrayList<BlogComment>();
		m_arDatas.addAll(objects);
		
		m_Context = context;
	}

	@Override
	public void add(BlogComment object)
	{
		// The base add is not called, so no change notification is sent here and the caller
		// refreshes the list itself.
		if(m_arDatas != null)
		{
			m_arDatas.add(object);
		}
			
	}

	@Override
	public void remove(BlogComment object)
	{
		// Removal matches by BlogComment.equals, and only the first equal element is removed.
		if(m_arDatas != null && m_arDatas.size() > 0)
		{
			m_arDatas.remove(object);
		}
	}

	@Override
	public int getCount()
	{
		if(m_arDatas!= null)
			return m_arDatas.size();
		else
			return 0;
	}

	@Override
	public BlogComment getItem(int position)
	{
		try
		{
			// A negative position makes get throw, which the catch turns into null, so getItem(-1)
			// and getItem(size) both return null.
			if(m_arDatas != null && m_arDatas.size() > 0 && position < m_arDatas.size())
			{
				return m_arDatas.get(position);
			}
		}
		catch(Exception e)
		{
		}
		
		return null;
	}

	public void clear()
	{
		m_arDatas.clear();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final BlogComment item = getItem(position);
		MyReplyViewHolder viewHolder = null;
		
		// A new row is inflated only when there is no recycled view, and its holder is stored in
		// the tag so later binds skip the findViewById lookups.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_myreply, parent,false);
			viewHolder = new MyReplyViewHolder(convertView);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyReplyViewHolder)convertView.getTag();
		}


		SelectableRoundingImageView ivPhotoContatiner = viewHolder.getPhotoContainer();
		Resources rs = getContext().getResources();
		// The photo is forced to a square of the dimension size and clipped to a circle, whatever
		// the layout file declares.
		int nProfileSize = (int)rs.getDimension(R.dimen.myreply_profile_width);
		ivPhotoContatiner.setLayoutParams(new FrameLayout.LayoutParams(nProfileSize,nProfileSize));
		ivPhotoContatiner.makeCircle(nProfileSize,nProfileSize);
		// The click listener is built from this item's getTomemno value, and the item is kept in
		// the tag.
		ivPhotoContatiner.setOnClickListener(new TalkViewProfileSelectEvent(item.getTomemno()));
		ivPhotoContatiner.setTag(item);
		if(StringUtils.isEmpty(item.getTomemphotourl()))
		{
			// The placeholder icon is drawn at 70% of the profile size, e.g. 100 px gives 70 px.
			int non_profile_size = (int)(nProfileSize * 0.7f);
			Utility.setNonProfileImage(m_Context,ivPhotoContatiner,non_profile_size,non_profile_size, R.drawable.non_profile_two);
		}
		else
		{
			// A loading picture is shown centered first, and the loader then replaces it with the
			// middle-size image center-cropped, or with img_photo_none on failure.
			ivPhotoContatiner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivPhotoContatiner.setImageResource(R.drawable.img_photo_loading_text);

			BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), ivPhotoContatiner, GConf.getMiddleImageUrl(item.getTomemphotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
		}

		ImageView ivTomenIcon = viewHolder.getTomemIcon();
		item.getRiptype();
		
			// Every row gets the same icon, whatever the reply type.
			ivTomenIcon.setImageResource(R.drawable.reply_to_me);
		
		TextView tvTomemId = viewHolder.getTomemid();
		String strTomemid = item.getTomemid();
		// A null id leaves the text view unchanged.
		if(strTomemid != null)
		{
			tvTomemId.setText(strTomemid);
		}
		
		TextView tvRegDate = viewHolder.getRegdate();	
		
		// The view date is first formatted with the CUSTOM8 pattern and then rewritten for
		// display, and an empty result leaves the old text in place.
		DateFormatter formatter = DateFormatter.getInstance(m_Context, DateFormatter.Formatter.CUSTOM8);
		String dateTime = formatter.getDateTimeString(item.getViewDate());

		// 서버에서 받은 시간을 표시용으로 변환
		dateTime = Utility.transferDate(m_Context, dateTime);
		if(StringUtils.isNotEmpty(dateTime))
		{
			tvRegDate.setText(dateTime);
		}
		
		TextView tvRead = viewHolder.getRead();	
		String strRead = item.getRead();
		// Only the exact value "1" counts as read, shown in grey normal type; null, empty or any
		// other value shows the unread text in bold red.
		if(StringUtils.isNotEmpty(strRead) && strRead.equals("1"))
		{
			tvRead.setText(getContext().getString(R.string.myreply_read));
			tvRead.setTypeface(Typeface.DEFAULT);
			tvRead.setTextColor(Color.parseColor("#b8b8b8"));
		}
		else
		{
			tvRead.setText(getContext().getString(R.string.myreply_unread));
			tvRead.setTypeface(Typeface.DEFAULT_BOLD);
			tvRead.setTextColor(Color.parseColor("#ff0000"));
		}
		
		// Each ordinary space is replaced with a no-break space (U+00A0), so the text view does
		// not wrap lines at those spaces.
		TextView tvContent = viewHolder.getContent();
		
		// 답글 내용은 html 처리 하지 않도록 한다.
		// 공백처리
		tvContent.setText(item.getMsg().replace(" ", "\u00A0"));

		// The media area is hidden and its image cleared first, so a recycled row never keeps the
		// previous row's picture or movie icon.
		FrameLayout flPhoto = viewHolder.getPhotoLayout();
		flPhoto.setVisibility(View.GONE);

		ImageView ivMovie = viewHolder.getMovie();
		ivMovie.setVisibility(View.GONE);

		ImageView ivPhoto = viewHolder.getPhoto();
		ivPhoto.setImageDrawable(null);

		// A video takes precedence: only the first video id is used for the thumbnail, and the
		// attached image is checked only when there is no video.
		List<String> ytList = item.getYoutubeVidoeIds();
		if(ytList != null && ytList.size() > 0)
		{
			flPhoto.setVisibility(View.VISIBLE);
			ivMovie.setVisibility(View.VISIBLE);
			String strPhotoUrl = YouTubeUtil.getThumbnailImageUrl(ytList.get(0));
			ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivPhoto.setImageResource(R.drawable.img_photo_loading_text);
			// The callbacks are empty, so the result only affects the image view itself.
			BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), ivPhoto, strPhotoUrl, -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap()
			{
				@Override
				public void onSuccessed(Drawable drawable)
				{
				}

				@Override
				public void onFailed()
				{
				}
			});
		}
		else
		{
			ivMovie.setVisibility(View.GONE);
			if(StringUtils.isNotEmpty(item.getRipimgurl()))
			{
				flPhoto.setVisibility(View.VISIBLE);
				// Attached images use the thumbnail-size URL, while profile photos use the
				// middle-size URL.
				String strPhotoUrl = GConf.getThumbImageUrl(item.getRipimgurl());
				ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ivPhoto.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), ivPhoto, strPhotoUrl, -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
			}
			else
			{
				flPhoto.setVisibility(View.GONE);
			}
		}


		// 삭제 버튼 표시
		final LinearLayout llDeleteCheck = viewHolder.getDeleteCheckLayout();
		final ImageView ivDeleteCheck = viewHolder.getDeleteCheck();
		// 삭제 버튼 체크 표시 초기화
		ivDeleteCheck.setSelected(false);
		// The check column appears only in delete mode, but its click handler is attached in both
		// modes.
		if(m_bIsShowCheck)llDeleteCheck.setVisibility(View.VISIBLE);
		else llDeleteCheck.setVisibility(View.GONE);
		// Each tap flips the selection and keeps deleteItems in step, and the contains checks stop
		// an item from being added twice or removed when absent.
		llDeleteCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ivDeleteCheck.setSelected(!ivDeleteCheck.isSelected());
				if(ivDeleteCheck.isSelected() && !deleteItems.contains(item)){
					deleteItems.add(item);
				} else if(!ivDeleteCheck.isSelected() && deleteItems.contains(item)){
					deleteItems.remove(item);
				}
			}
		});

        // The check mark is restored by matching getKey, not by object identity, because recycled
        // rows start unselected. The loop stops at the first match, and an empty list leaves the
        // mark cleared.
        for(BlogComment deleteItem: deleteItems){
            if(deleteItem.getKey().equals(item.getKey())){
                ivDeleteCheck.setSelected(true);
				break;
            }else{
                ivDeleteCheck.setSelected(false);
            }
        }

		// 목록의 마지막에 도달하면 다음을 부른다.
		if (position == getCount() - 1)
		{
			// 다음에 가져와야 할 Key가 없으면 부르지 않는다.
			if (StringUtils.isNotEmpty(m_strNextKey))
			{
				// 마지막 페이지까지 가져왔으면 부르지 않는다.
				if (!m_strNextKey.equals("end"))
				{
					// The request fires during binding, so it can run again before the next page
					// arrives if the last row is bound again.
					if (lastItemListener != null) { lastItemListener.onShowLastItem(m_strNextKey); }
				}
			}
		}
		// In delete mode a tap anywhere on the row is forwarded to the check column, so it toggles
		// the selection the same way.
		if(m_bIsShowCheck) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (llDeleteCheck != null) {
						llDeleteCheck.performClick();
					}
				}
			});
		}else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The item is fetched again by position when the tap happens, not taken from
					// the bound item.
					BlogComment clickItem = getItem(position);
					String strRiptype = clickItem.getTocktype();
					// Type "0004" opens BlogMainNew, with getTalkUserNo as the blog number. Any
					// other value, including null, opens TalkView in mode 2 with the talk index
					// key. Both pass the reply key and request auto-scroll.
					if(StringUtils.isNotEmpty(strRiptype) && strRiptype.equals("0004"))
					{
						// 블로그 댓글인 경우 ...

						clickItem.getReppleuserno();
						String strBlogNo = clickItem.getTalkUserNo();
						Intent intent = new Intent(getContext(), BlogMainNew.class);
						intent.putExtra("blogno", strBlogNo);
						intent.putExtra("intent_key_blog_isresume", true);
						intent.putExtra("reply_no", clickItem.getKey());
						intent.putExtra("talk_autoscroll",true);
						getContext().startActivity(intent);
					}
					else
					{
						// 보이스톡 댓글인 경우 ...
						Intent intent = new Intent(getContext(), TalkView.class);
						intent.putExtra("TalkViewUserNO", clickItem.getTalkUserNo());
						intent.putExtra("talkViewMode", 2);
						intent.putExtra("TalkViewIndexKey", clickItem.getTalkindexkey());
						intent.putExtra("reply_no", clickItem.getKey());
						intent.putExtra("talk_autoscroll",true);

						getContext().startActivity(intent);
					}
				}			
			});
		}
		return convertView;
	}

	Context m_Context;
	private ArrayList<BlogComment> m_arDatas;

	/**
	 * Looks up each child view of a row once, when the row is inflated, and getView reuses them on
	 * every later bind.
	 */
	public class MyReplyViewHolder
	{
		View m_mainView;
		SelectableRoundingImageView m_ivPhotoContainer = null;
		TextView m_tvContent = null;
		ImageView m_ivTomemIcon = null;
		
		TextView m_tvTomemid = null;
		TextView m_tvMyid = null;
		TextView m_tvRegDate = null;
		TextView m_tvRead = null;

		FrameLayout m_flPhoto = null;		// 사진 Layout
		ImageView m_ivMovie = null;		// YouTube 이미지 Movie icon
		ImageView m_ivPhoto = null;		// 사진

		// 삭제 버튼
		LinearLayout m_llDeleteCheck = null;
		ImageView m_ivDeleteCheck=null;

		public MyReplyViewHolder(View view)
		{
			m_mainView = view;
			m_ivPhoto = (ImageView)m_mainView.findViewById(R.id.photo);

			if(m_ivMovie == null)
			{
				m_ivMovie = (ImageView)m_mainView.findViewById(R.id.movie);
			}

			if(m_flPhoto == null)
			{
				m_flPhoto = (FrameLayout)m_mainView.findViewById(R.id.fl_photo);
			}

			if(m_ivPhotoContainer == null)
			{
				m_ivPhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.photoContainer);
			}

			if(m_tvContent == null)
			{
				m_tvContent 			= (TextView)m_mainView.findViewById(R.id.myreply_tv_content);
			}
			
			if(m_ivTomemIcon == null)
			{
				m_ivTomemIcon		= (ImageView)m_mainView.findViewById(R.id.myreply_iv_tomemicon);
			}
				
			if(m_tvTomemid == null)
			{
				m_tvTomemid			= (TextView)m_mainView.findViewById(R.id.myreply_tv_tomemid);
			}
				
			if(m_tvMyid == null)
			{
				m_tvMyid 				= (TextView)m_mainView.findViewById(R.id.myreply_tv_myid);
			}
				
			if(m_tvRegDate == null)
			{
				m_tvRegDate 			= (TextView)m_mainView.findViewById(R.id.myreply_tv_regdate);
			}

			if(m_tvRead == null)
			{
				m_tvRead 				= (TextView)m_mainView.findViewById(R.id.myreply_tv_read);
				
			}

			// 삭제 버튼 체크 표시
			if(m_llDeleteCheck == null)
			{
				m_llDeleteCheck = (LinearLayout)m_mainView.findViewById(R.id.myreply_ll_deletecheck);
			}

			if(m_ivDeleteCheck == null)
			{
				m_ivDeleteCheck = (ImageView)m_mainView.findViewById(R.id.myreply_iv_deletecheck);
			}
		}

		public ImageView getDeleteCheck(){return m_ivDeleteCheck;}
		public LinearLayout getDeleteCheckLayout(){return m_llDeleteCheck;}

		public ImageView getMovie(){return m_ivMovie;}
		public ImageView getPhoto(){return m_ivPhoto;}
		public FrameLayout getPhotoLayout(){return m_flPhoto;}

		public SelectableRoundingImageView getPhotoContainer()
		{
			return m_ivPhotoContainer;
		}

		public TextView getContent()
		{
			return m_tvContent;
		}
		
		public ImageView getTomemIcon()
		{
			return m_ivTomemIcon;
		}
		
		public TextView getTomemid()
		{
			return m_tvTomemid;
		}

		public TextView getMyId()
		{
			return m_tvMyid;
		}

		public TextView getRegdate()
		{
			return m_tvRegDate;
		}

		public TextView getRead()
		{
			return m_tvRead;
		}
	}
}
