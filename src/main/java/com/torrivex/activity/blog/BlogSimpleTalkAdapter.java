/*
 * Binds a list of talk posts to rows that show a date, text, up to three photo slots, an optional
 * video thumbnail, counters and per-row controls. The adapter keeps its own copy of the items, and
 * every add, remove, count and lookup goes through that copy. getView fills each row from one item
 * and wires click handlers to the listeners the host sets. Those listeners handle photo viewing,
 * recommending, replying, opening a post, refreshing and loading the next page. A delete mode adds
 * checkboxes whose picks collect in a shared list that survives row recycling.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Paging works like this: the host stores the server's next key with setNextKey, and binding the
 * last row hands that key back through OnShowLastItemListener.
 */
public class BlogSimpleTalkAdapter extends ArrayAdapter<OpenTalkListData>{
	/**
	 * Caches each child view of one inflated row so that recycled rows skip the findViewById
	 * lookups; it is stored as the row's tag.
	 */
	public class BlogSimpleTalkAdapterHolder {
		View m_mainView = null;
		TextView m_tvNickname = null;
		LinearLayout m_llTags = null;
		TextView m_tvContent = null;
		LinearLayout m_llPhotos = null;
		ImageView m_ivPhoto1 = null;
		ImageView m_ivPhoto2 = null;
		ImageView m_ivPhoto3 = null;
		FrameLayout m_flYoutubeThumb = null;
		TextView m_tvRecommendCount = null;
		TextView m_tvCommentCount = null;
		TextView m_tvViewCount = null;
		LinearLayout m_llTalkListRecommend = null;
		LinearLayout m_llTalkListReply = null;
		LinearLayout m_llTalkListRead = null;
		ImageView m_ivTalkListRecommend = null;
		LinearLayout m_llCount = null;
		ImageView m_ivTalkType = null;
		LinearLayout m_llDeleteCheck = null;
		ImageView m_ivDeleteCheck = null;
		LinearLayout m_llRecommend = null;
		ImageView m_ivRecommend = null;
		TextView m_tvMoreImageCount = null;
		LinearLayout m_llListParent = null;
		LinearLayout m_llStickPin = null;
		ImageView m_ivStickPin = null;
		
		/**
		 * Each lookup runs once per inflated row. Every field starts null, so each null check
		 * passes and the view is always fetched.
		 */
		public BlogSimpleTalkAdapterHolder(View mainView) {
			super();
			this.m_mainView = mainView;

			if(m_llStickPin == null)
				m_llStickPin = (LinearLayout)m_mainView.findViewById(R.id.ll_stickpin);
			if(m_ivStickPin == null)
				m_ivStickPin = (ImageView)m_mainView.findViewById(R.id.iv_stickpin);
			
			if(m_llListParent == null){
				m_llListParent = (LinearLayout)m_mainView.findViewById(R.id.list_parent);
			}
			
			if(m_ivTalkListRecommend == null){
				m_ivTalkListRecommend = (ImageView)m_mainView.findViewById(R.id.iv_talklist_recommend);
			}
			if(m_llTalkListRecommend == null){
				m_llTalkListRecommend = (LinearLayout)m_mainView.findViewById(R.id.ll_talklist_recommend);
			}
			if(m_llTalkListReply == null){
				m_llTalkListReply = (LinearLayout)m_mainView.findViewById(R.id.ll_talklist_reply);
			}
			if(m_llTalkListRead == null){
				m_llTalkListRead = (LinearLayout)m_mainView.findViewById(R.id.ll_talklist_read);
			}
			
			if(m_tvMoreImageCount == null){
				m_tvMoreImageCount = (TextView)m_mainView.findViewById(R.id.tv_moreimagecount);
			}
			if(m_llRecommend == null){
				m_llRecommend = (LinearLayout)m_mainView.findViewById(R.id.ll_recommend);
			}
			if(m_ivRecommend == null){
				m_ivRecommend = (ImageView)m_mainView.findViewById(R.id.iv_recommend);
			}
			if(m_llDeleteCheck == null){
				m_llDeleteCheck = (LinearLayout)m_mainView.findViewById(R.id.ll_deletecheck);
			}
			if(m_ivDeleteCheck == null){
				m_ivDeleteCheck = (ImageView)m_mainView.findViewById(R.id.iv_deletecheck);
			}
			if(m_ivTalkType == null){
				m_ivTalkType = (ImageView)m_mainView.findViewById(R.id.iv_talktype);
			}
			
			if(m_llCount == null){
				m_llCount = (LinearLayout)m_mainView.findViewById(R.id.ll_count);
			}
			
			if(m_tvRecommendCount == null){
				m_tvRecommendCount = (TextView)m_mainView.findViewById(R.id.textViewRecommendCnt);
			}
			if(m_tvCommentCount == null){
				m_tvCommentCount = (TextView)m_mainView.findViewById(R.id.textViewCommentCnt);
			}
			if(m_tvViewCount == null){
				m_tvViewCount = (TextView)m_mainView.findViewById(R.id.textViewReadCnt);
			}
			if(m_tvNickname == null){
				m_tvNickname = (TextView)m_mainView.findViewById(R.id.tv_nickname);
			}
			if(m_llTags == null){
				m_llTags = (LinearLayout)m_mainView.findViewById(R.id.tags);
			}
			if(m_tvContent == null){
				m_tvContent = (TextView)m_mainView.findViewById(R.id.tv_content);
			}
			if(m_llPhotos == null){
				m_llPhotos = (LinearLayout)m_mainView.findViewById(R.id.ll_photos);
			}
			if(m_ivPhoto1 == null){
				m_ivPhoto1 = (ImageView)m_mainView.findViewById(R.id.iv_photo1);
			}
			if(m_ivPhoto2 == null){
				m_ivPhoto2 = (ImageView)m_mainView.findViewById(R.id.iv_photo2);
			}
			if(m_ivPhoto3 == null){
				m_ivPhoto3 = (ImageView)m_mainView.findViewById(R.id.iv_photo3);
			}
			if(m_flYoutubeThumb == null){
				m_flYoutubeThumb = (FrameLayout)m_mainView.findViewById(R.id.fl_youtubethumb);
			}
		}

		/**
		 * The getters return the cached child views unchanged and may be null if the layout lacks
		 * that id.
		 */
		public LinearLayout getStickPinLayout(){
			return m_llStickPin;
		}
		
		public ImageView getStickPin(){
			return m_ivStickPin;
		}
		
		public LinearLayout getListParent(){
			return m_llListParent;
		}
		
		public ImageView getTalkListRecommend(){
			return m_ivTalkListRecommend;
		}
		
		public LinearLayout getTalkListRecommendLayout(){
			return m_llTalkListRecommend;
		}
		public LinearLayout getTalkListReplyLayout(){
			return m_llTalkListReply;
		}
		public LinearLayout getTalkListReadLayout(){
			return m_llTalkListRead;
		}
		
		public TextView getMoreImageCount(){
			return m_tvMoreImageCount;
		}
		
		public ImageView getRecommend(){
			return m_ivRecommend;
		}
		
		public LinearLayout getRecommendLayout(){
			return m_llRecommend;
		}
		
		public ImageView getDeleteCheck(){
			return m_ivDeleteCheck;
		}
		
		public LinearLayout getDeleteCheckLayout(){
			return m_llDeleteCheck;
		}
		
		public ImageView getTalkType(){
			return m_ivTalkType;
		}
		public LinearLayout getCountLayout(){
			return m_llCount;
		}
		
		public TextView getRecommendCount(){
			return m_tvRecommendCount;
		}
		
		public TextView getCommentCount(){
			return m_tvCommentCount;
		}
		
		public TextView getViewCount(){
			return m_tvViewCount;
		}
		
		public TextView getNickname(){
			return m_tvNickname;
		}
		
		public LinearLayout getTags(){
			return m_llTags;
		}
		
		public TextView getContent(){
			return m_tvContent;
		}
		
		public LinearLayout getPhotos(){
			return m_llPhotos;
		}
		
		public ImageView getPhoto1(){
			return m_ivPhoto1;
		}
		
		public ImageView getPhoto2(){
			return m_ivPhoto2;
		}
		
		public ImageView getPhoto3(){
			return m_ivPhoto3;
		}
		
		public FrameLayout getYoutubeThumb(){
			return m_flYoutubeThumb;
		}
	}
	
    /**
     * Set after construction. While it is null, tapping the recommend area does nothing.
     */
    protected TalkListAdapter.OnReplyListener replyListener;
    
    protected TalkListAdapter.OnRecommendListener recommendListener;
    
    private Context context;
    private String userNo = "";
    private String nextKey = "";
    
    /**
     * The adapter's own copy of the items; getCount, getItem, add, remove and clear all read or
     * change this list.
     */
    private ArrayList<OpenTalkListData> m_arDatas;
    /**
     * Cleared at the start of each photo bind and then filled with the drawable each photo slot
     * holds just after its load starts.
     */
    private ArrayList<Drawable> m_arImageDrawables;
    /**
     * When true, every row shows its delete checkbox and hides the stick pin.
     */
    boolean m_bIsShowCheck = false;
    /**
     * Shared by all rows, so checked items stay checked when their row is recycled or scrolled
     * back into view.
     */
    private ArrayList<OpenTalkListData> deleteItems = new ArrayList<OpenTalkListData>();
    
    /**
     * Adds top padding to the row at position 0 only; see the end of getView.
     */
    private boolean m_bUseFirstItemTopPadding = false;
    
    private OnClickListenerToTalk m_Listener_moveToTalk = null;
    private OnRequestRefreshToTalk m_Listener_RequestRefresh = null;
    private OnShowLastItemListener lastItemListener;
    private OnShowExtendedPhotoListener extendedPhotoListener;
    
    /**
     * Set just before OnReplyListener.onReply fires, so the host can read the replied item back
     * with getReplyWroteItem.
     */
    protected OpenTalkListData m_replyWroteItem = null;
    
    private boolean m_bImgLossFlag = false;		//변환이미지로 인한 블로그 톡톡 이미지 깨짐 표시
    
    /**
     * Receives the stored next key when the last row is bound and that key is neither empty nor
     * "end".
     */
    public interface OnShowLastItemListener{
    	public void onShowLastItem(String nextkey);
    }
    
    /**
     * Receives the full photo URL list of the tapped row and the index of the tapped slot.
     */
    public interface OnShowExtendedPhotoListener{
    	public void onShowExtendedPhoto(ArrayList<String> arPhotos, int nCurrentIndex);
    }
    
    public void setReplyWroteItem(OpenTalkListData item){
    	m_replyWroteItem = item;
    }
    
    public OpenTalkListData getReplyWroteItem(){
    	return m_replyWroteItem;
    }
    
    public void setReplyListener(TalkListAdapter.OnReplyListener listener){
    	this.replyListener = listener;
    }
    
    public void setRecommendListener(TalkListAdapter.OnRecommendListener listener){
    	this.recommendListener = listener;
    }
    
    //변환이미지로 인한 블로그 톡톡 이미지 깨짐 표시
    public void setImgLossFlag(boolean bImgLossFlag){
    	m_bImgLossFlag = bImgLossFlag;
    }
    
    /**
     * Declared with a setter here; getView never calls it.
     */
    public interface OnClickListenerToTalk{
    	public void onClickListenerToTalk(OpenTalkListData item, int nPosition);
    }
    
    /**
     * Fired after a successful unpin request so that the host can reload the list.
     */
    public interface OnRequestRefreshToTalk{
    	public void onRequestRefreshToTalk();
    }

    public void setOnClickListnerToTalk(OnClickListenerToTalk listener){
    	m_Listener_moveToTalk = listener;
    }
    
    public void setOnRequestRefreshToTalk(OnRequestRefreshToTalk listener){
    	m_Listener_RequestRefresh = listener;
    }
    
	/**
	 * The items are passed to the superclass and also copied into m_arDatas. Later changes to the
	 * caller's list do not reach the rows.
	 */
	public BlogSimpleTalkAdapter(
			Context context, 
			List<OpenTalkListData> objects, 
			String userNo,
			OnShowLastItemListener lastItemListener,
			OnShowExtendedPhotoListener extendedPhotoListener) {
		super(context, 0, objects);
		this.context = context;
		this.userNo = userNo;
		this.lastItemListener = lastItemListener;
		this.extendedPhotoListener = extendedPhotoListener;
		
		// addAll copies the references, so the items are shared but the list is not.
		m_arDatas = new ArrayList<OpenTalkListData>();
		m_arDatas.addAll(objects);
		m_arImageDrawables = new ArrayList<Drawable>();
	}
	
	public void setShowCheck(boolean bShowCheck){
    	m_bIsShowCheck = bShowCheck;
    }
	
	public boolean getShowCheck(){
		return m_bIsShowCheck;
	}
	
	public ArrayList<OpenTalkListData> getDeleteItems(){
		return deleteItems;
	}
	
	public void clearDeleteItems()
	{
		if(deleteItems != null)
			deleteItems.clear();
	}
	
	public void setUseFirstItemTopPadding(boolean bUsePadding)
	{
		m_bUseFirstItemTopPadding = bUsePadding;
	}

	public void setNextKey(String nextKey){
		this.nextKey = nextKey;
	}
	
	public String getNextKey(){
		return nextKey;
	}
	
	/**
	 * Appends only to m_arDatas and does not notify. The caller must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	@Override
	public void add(OpenTalkListData object){
		if(m_arDatas != null){
			m_arDatas.add(object);
		}
	}
	
	/**
	 * Removes the first element equal to the object, and does nothing on an empty list. Like add,
	 * it does not notify.
	 */
	@Override
	public void remove(OpenTalkListData object){
		if(m_arDatas != null){
			if(m_arDatas.size() > 0){
				m_arDatas.remove(object);
			}
		}
	}
	
	@Override
	public int getCount() {
		int nRet = 0;
		if(m_arDatas != null)
			nRet = m_arDatas.size();
		return nRet;
	}

	/**
	 * Returns null instead of throwing for a position out of range. Past the end, the bounds check
	 * skips the lookup; for a negative position, get throws and the catch swallows it.
	 */
	@Override
	public OpenTalkListData getItem(int position) {
		OpenTalkListData data = null;
		try{
			if(m_arDatas != null){
				if(m_arDatas.size() > 0 && position < m_arDatas.size()){
					data = m_arDatas.get(position);
				}
			}
		}catch(Exception e){}
		return data;
	}
	
	/**
	 * Empties only the adapter's copy, and no notify follows.
	 */
	@Override
	public void clear(){
		m_arDatas.clear();
	}
	
	/**
	 * Binds one row. The value of item is captured by the click listeners made here, so each
	 * listener acts on the item that was current when the row was last bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OpenTalkListData item = getItem(position);

		View retView = convertView;
		BlogSimpleTalkAdapterHolder holder = null;
		// A new row is inflated with its holder only when there is no recycled view. Otherwise the
		// holder is read back from the tag set here earlier.
		if(convertView == null){
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_blog_simpletalk, null);
			holder = new BlogSimpleTalkAdapterHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (BlogSimpleTalkAdapterHolder)convertView.getTag();
		}

		retView = convertView;
		
		ImageView ivDeleteCheck, ivTalkListRecommend;
		LinearLayout deleteCheckLayout, talkListRecommendLayout, talkListReplyLayout;
		
		// The nickname view is reused to show the post's view date, first formatted and then
		// passed through Utility.transferDate.
		TextView tvNickName = holder.getNickname();
		if(tvNickName != null){
			DateFormatter formatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);
			String sDate = formatter.getDateTimeString(item.getViewDate());
			sDate = Utility.transferDate(getContext(), sDate);
			tvNickName.setText(sDate);
		}
		
		TextView tvContent = holder.getContent();
		tvContent.setPadding(0, 0, 0, 0);
		if(tvContent != null){
			tvContent.setText(item.getTitle());
			tvContent.setTextColor(item.getFontColor());
		}
		
		// All three photo slots are hidden first, so a recycled row never keeps photos from an
		// earlier item. The loop below shows only the slots it fills.
		ArrayList<ImageView> imgViews = new ArrayList<ImageView>();
			holder.getPhoto1().setVisibility(View.GONE);
			imgViews.add(holder.getPhoto1());
		
			holder.getPhoto2().setVisibility(View.GONE);
			imgViews.add(holder.getPhoto2());
		
			holder.getPhoto3().setVisibility(View.GONE);
			imgViews.add(holder.getPhoto3());
		
		holder.getMoreImageCount().setVisibility(View.GONE);
		
		FrameLayout youtubeThumbnail = holder.getYoutubeThumb();
		// The video thumbnail image sits inside the frame layout and is looked up here on each
		// bind, since the holder does not cache it.
		final ImageView ivThumbnail = (ImageView)youtubeThumbnail.findViewById(R.id.iv_photo4);
		
		// A null photo URL or image string becomes empty, so the checks below treat missing and
		// blank the same.
		String sPhotoURL = item.getPhotourl() == null ? "" : item.getPhotourl();
		String sTockImages = item.getTockImageUrl() == null ? "" : item.getTockImageUrl();
		String[] arImageURL = null;
		List<String> arYoutubeVidoeIds = item.getYoutubeVidoeIds();
		// The extra image URLs come as one string split on "|". For "a|b", the list gets two URLs.
		if(StringUtils.isNotEmpty(sTockImages)){
			arImageURL = sTockImages.split("\\|");
		}
		
		final ArrayList<String> photoUrlList = new ArrayList<String>();
		final boolean bYoutubeExist;
		String sYoutubeFirstImage = ""; 
		// Only the first video id is used, for the thumbnail URL. If there are no ids,
		// sYoutubeFirstImage stays empty and the video branch below is skipped.
		if(arYoutubeVidoeIds != null && arYoutubeVidoeIds.size() > 0){
			bYoutubeExist = true;
			sYoutubeFirstImage = YouTubeUtil.getThumbnailImageUrl(arYoutubeVidoeIds.get(0));
		}else{
			bYoutubeExist = false;
		}
		
		if(StringUtils.isNotEmpty(sPhotoURL)){
			photoUrlList.add(sPhotoURL);
		}
		
		if(arImageURL != null && arImageURL.length > 0){
			for(String sImageURL : arImageURL){
				photoUrlList.add(sImageURL);
			}
		}
		
		// A row with any photo or video limits the text to 3 lines. A text-only row allows 12
		// lines and hides the photo strip.
		if(photoUrlList.size() > 0 || bYoutubeExist){
			tvContent.setMaxLines(3);
			holder.getPhotos().setVisibility(View.VISIBLE);
			
			// Three equal columns remain after subtracting 7, 18 and 3 dp from each side. On a
			// 1080 px screen at 3 px per dp, that is (1080 - 42 - 108 - 18) / 3 = 304 px wide, and
			// the height is (int)(304 * 1.4) = 425 px.
			int nImageViewWidth = (Utility.getDeviceWidth(getContext()) - 
					Utility.convertingDpToPixels(getContext(), 7)*2 - 
					Utility.convertingDpToPixels(getContext(), 18)*2 - 
					Utility.convertingDpToPixels(getContext(), 3)*2) / 3;
			int nImageViewHeight = (int)(nImageViewWidth * 1.4F);

			m_arImageDrawables.clear();
			// There are only three slots. For a fourth URL, imgViews.get(3) throws inside the try,
			// and that URL and any after it get no slot.
			for(int i = 0; i < photoUrlList.size(); i ++){
                try {
                	final ImageView imageView = imgViews.get(i);
                	final int nCurrentIndex = i;
                	final ArrayList<String> arPhotos = photoUrlList;

                	// Each listener captures its own index, so tapping slot 2 of a three-photo row
                	// passes index 1 along with the full URL list.
                	imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(extendedPhotoListener != null){
								extendedPhotoListener.onShowExtendedPhoto(arPhotos, nCurrentIndex);
							}
						}
					});
                	
                	

                	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                			nImageViewWidth, nImageViewHeight
                			);

                	// Every slot after the first gets a 6 dp left margin to space the columns.
                	if(i > 0){
                		param.leftMargin = Utility.convertingDpToPixels(getContext(), 6);
                	}

                	imageView.setLayoutParams(param);
                	// The loading drawable is scaled to the slot size so the placeholder fills the
                	// slot exactly. When getView runs on the UI thread, runOnUiThread runs the
                	// block at once.
                	imageView.setVisibility(View.VISIBLE);
                	
                	((Activity)getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								context.getResources();
			                	BitmapDrawable bd = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.main_photo_loading);
								Bitmap originBitmap = Bitmap.createScaledBitmap(bd.getBitmap(), nImageViewWidth, nImageViewHeight, false);
			                	Glide.with(getContext())
			        			.load(photoUrlList.get(nCurrentIndex))
				        			.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
				        			.diskCacheStrategy(DiskCacheStrategy.ALL)
			        			.placeholder(new BitmapDrawable(getContext().getResources(), originBitmap))
			        			.centerCrop()
			        			.into(imageView);
			                	
			                	// Errors while loading a slot are swallowed, so a failed image
			                	// leaves the slot visible with whatever it held.
			                	m_arImageDrawables.add(imageView.getDrawable());
							}catch (Exception e) {
								
							}
						}
					});
                } catch (Exception e) {

                }
            }
			
			// With a video, the thumbnail shares the strip. With three or more photo URLs, slot 3
			// is hidden to make room.
			if(StringUtils.isNotEmpty(sYoutubeFirstImage)){
				try{
					final String sUrl = sYoutubeFirstImage;
					// With three or more photo URLs and a video, the third slot is hidden and
					// the text gets 25 dp of right padding.
					if(photoUrlList.size() > 2){
						holder.getPhoto3().setVisibility(View.GONE);
						tvContent.setPadding(0, 0, Utility.convertingDpToPixels(getContext(), 25), 0);
					}
					youtubeThumbnail.setVisibility(View.VISIBLE);
					
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							nImageViewWidth, nImageViewHeight
                			);
					param.rightMargin = Utility.convertingDpToPixels(getContext(), 5);
					youtubeThumbnail.setLayoutParams(param);
					
					((Activity)getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Loads the video thumbnail with the same placeholder, cross-fade and
							// crop as the photo slots.
							context.getResources();
		                	BitmapDrawable bd = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.main_photo_loading);
							Bitmap originBitmap = Bitmap.createScaledBitmap(bd.getBitmap(), nImageViewWidth, nImageViewHeight, false);
							Glide.with(getContext())
				        		.load(sUrl)
				        		.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
				        		.diskCacheStrategy(DiskCacheStrategy.ALL)
				        		.placeholder(new BitmapDrawable(getContext().getResources(), originBitmap))
				        		.centerCrop()
				        		.into(ivThumbnail);
						}
					});
				}catch(Exception e){
					
				}
			}else{
				// With no video, the right text padding applies only above three URLs, which is
				// when the extra URLs have no slot.
				if(photoUrlList.size() > 3){
					tvContent.setPadding(0, 0, Utility.convertingDpToPixels(getContext(), 25), 0);
				}
				youtubeThumbnail.setVisibility(View.GONE);
			}
		}else{
			tvContent.setMaxLines(12);
			holder.getPhotos().setVisibility(View.GONE);
		}
		

		TextView tvRecommend = holder.getRecommendCount();
		TextView tvComment = holder.getCommentCount();
		TextView tvView = holder.getViewCount();
		LinearLayout llCount = holder.getCountLayout();
		
		//recommend comment view
		String sRecommendCount = item.getSupcount();
		// Each counter shows "0" when its value is null or empty, so a recycled row never keeps
		// the old number.
		String sCommentCount = item.getAttcount();
		String sViewCount = item.getViewcount();
		try
		{
			if(StringUtils.isNotEmpty(sRecommendCount))
			{
				tvRecommend.setText(sRecommendCount);
			}
			else
			{
				tvRecommend.setText("0");
			}
			
			if(StringUtils.isNotEmpty(sCommentCount))
			{
				tvComment.setText(sCommentCount);
			}
			else{
				tvComment.setText("0");
			}
			
			if(StringUtils.isNotEmpty(sViewCount))
			{
				tvView.setText(sViewCount);
			}
			else
			{
				tvView.setText("0");
			}
		}
		catch(Exception e){
		} 
		
		TextView tvMoreImageCount = holder.getMoreImageCount();
		tvMoreImageCount.setVisibility(View.GONE);
		tvMoreImageCount.setText("");
		
		// A missing tockphotocnt counts as 0. Three slots are counted as already visible, or
		// two when a video thumbnail takes a slot.
		int nTockPhotoCnt = StringUtils.isNotEmpty(item.getTockphotocnt()) ? Integer.parseInt(item.getTockphotocnt()) : 0;
		// With tockphotocnt "5", this gives 5 - 3 = 2 and shows "+ 2". With a video it gives 5 - 2
		// = 3 and shows "+ 3". A count of 3 or less hides the label. A value that is not a number
		// throws out of getView.
		int nPhotoSize = nTockPhotoCnt - 3;
		if(StringUtils.isNotEmpty(sYoutubeFirstImage)){
			nPhotoSize = nTockPhotoCnt - 2;
		}
		
		if(nPhotoSize > 0){
			tvMoreImageCount.setVisibility(View.VISIBLE);
			
			String moreImageCount = "+ " + nPhotoSize;
			
			tvMoreImageCount.setText(String.valueOf(moreImageCount));
		}else{
			tvMoreImageCount.setVisibility(View.GONE);
			tvMoreImageCount.setText("");
		}
		
		ImageView ivTalkType = holder.getTalkType();
		ivTalkType.setVisibility(View.GONE);
		String sPublicYN = item.getPublicyn();
		String sTalkType = item.getTalktype();
		
		// Privacy icons appear only when the adapter's userNo matches the user number from TokXML.
		// A private post (publicyn "N") shows the lock even if talktype is "2".
		if(userNo.equals(TokXML.getInstance(context).getUserno())){
			if(StringUtils.isNotEmpty(sPublicYN) && sPublicYN.equals("N")){
				ivTalkType.setVisibility(View.VISIBLE);
				ivTalkType.setImageResource(R.drawable.blog_lock);
			}else if(StringUtils.isNotEmpty(sTalkType) && sTalkType.equals("2")){
				ivTalkType.setVisibility(View.VISIBLE);
				ivTalkType.setImageResource(R.drawable.blog_friend);
			}else{
				ivTalkType.setVisibility(View.GONE);
			}
		}else{
			ivTalkType.setVisibility(View.GONE);
		}
		
		// The checkbox is reset here and then set again from deleteItems, so a recycled row shows
		// this item's state and not the last one's.
		ivDeleteCheck = holder.getDeleteCheck();
		ivDeleteCheck.setSelected(false);
		deleteCheckLayout = holder.getDeleteCheckLayout();
		
		if(m_bIsShowCheck){
			deleteCheckLayout.setVisibility(View.VISIBLE);
		}else{
			deleteCheckLayout.setVisibility(View.GONE);
		}
		
		// Each tap toggles the check and adds or removes the captured item. The contains checks
		// stop the same item from being added twice.
		deleteCheckLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ivDeleteCheck.setSelected(!ivDeleteCheck.isSelected());
				 if(ivDeleteCheck.isSelected()){
					 if(!deleteItems.contains(item)){
						 deleteItems.add(item);
					 }
				 }else{
					 if(deleteItems.contains(item)){
						 deleteItems.remove(item);
					 }
				 }
			}
		});
		
		
		// Matches by key, so a checked item stays checked after its row is bound again. An empty
		// deleteItems list leaves the check cleared from above.
		for(OpenTalkListData d : deleteItems){
			if(d.getKey().equals(item.getKey())){
				ivDeleteCheck.setSelected(true);
				break;
			}else{
				ivDeleteCheck.setSelected(false);
			}
		}
		
		ivTalkListRecommend = holder.getTalkListRecommend();
		talkListRecommendLayout = holder.getTalkListRecommendLayout();
		talkListReplyLayout = holder.getTalkListReplyLayout();
		
		// The recommend mark is set only when recyn is non-empty. "Y" selects it and any other
		// value clears it.
		String sTalkRecommend = item.getRecyn();
		if(StringUtils.isNotEmpty(sTalkRecommend)){
			if(sTalkRecommend.equals("Y")){
				ivTalkListRecommend.setSelected(true);
			}else{
				ivTalkListRecommend.setSelected(false);
			}
		}
		
		talkListRecommendLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(recommendListener != null){
					// A null getRecyn() counts as not recommended. The boolean passes whether the item
					// is currently recommended.
					recommendListener.onRecommend(item, "Y".equals(item.getRecyn()));
				}
			}
		});
		
		// Records the replied item before calling the listener, so the host can fetch it with
		// getReplyWroteItem during or after onReply.
		talkListReplyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(replyListener != null){
					m_replyWroteItem = item;
					replyListener.onReply(item);
				}
			}
		});
		
		LinearLayout listParent = holder.getListParent();
		LinearLayout llPin = holder.getStickPinLayout();		//고정핀 layout.
		ImageView ivPin = holder.getStickPin();
		String sStickFlag = item.getStickflag();
		// A stickflag of "1" marks a pinned post, which gets the pinned background. Its pin is
		// hidden in delete mode, so the checkbox stands alone.
		if(StringUtils.isNotEmpty(sStickFlag) &&sStickFlag.equals("1")){
			listParent.setBackgroundResource(R.drawable.blognew_simpletalk_bg_stick_selector);
			if(m_bIsShowCheck){
				llPin.setVisibility(View.GONE);
			}else{
				llPin.setVisibility(View.VISIBLE);
			}
			
			// Only the owner can unpin. For anyone else, the pin's listener is cleared, so a
			// recycled row cannot keep an owner's handler.
			if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())){
				llPin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final CustomPopupDialog dialog = new CustomPopupDialog(context);
						dialog.setTitle(context.getResources().getString(R.string.blognew_tophold_title_unhold));
						dialog.setUseCancelButton(true, new View.OnClickListener() {
							@Override public void onClick(View v) {dialog.dismiss();}
						} , null);
						dialog.setMessage(context.getResources().getString(R.string.blognew_tophold_message_unhold), null, null);
						dialog.setUseOKButton(true, new View.OnClickListener() {
							@Override public void onClick(View v) {
								// Sends the unpin request with the item key and "2" once the user
								// confirms. The dialog closes right away without waiting for the
								// response.
								ProtocolRequester.request00030051(context, new ProtocolRequester.ResponseListener(){
									@Override
									public void response(int requestID, XMLheader lheader, Object body) {
										// The host is asked to refresh only when the response's
										// request id is 2 and a refresh listener has been set.
										if(requestID == 2 && m_Listener_RequestRefresh != null)
											m_Listener_RequestRefresh.onRequestRefreshToTalk();
									}
								}, item.getKey(), "2");
								dialog.dismiss(); 
							}
						} , context.getResources().getString(R.string.ok), null);
						dialog.show();
					}
				});
			}else{
				llPin.setOnClickListener(null);
			}
			
		}else{
			listParent.setBackgroundResource(R.drawable.blognew_simpletalk_bg_selector);
			llPin.setVisibility(View.GONE);
			llPin.setOnClickListener(null);
		}
		
		// Fires each time the last row is bound while more pages remain. The host must update or
		// clear nextKey to avoid repeated requests for the same page.
		if(position == getCount() - 1){
			if (StringUtils.isNotEmpty(nextKey) && !StringUtils.equals(nextKey, "end")) {
				if(lastItemListener != null){
					lastItemListener.onShowLastItem(nextKey);
				}
			}
		}
		
		// The first row gets 5 dp top and bottom padding when enabled. Every other row gets only 5
		// dp at the bottom.
		if(m_bUseFirstItemTopPadding == true && position == 0)
		{
			retView.setPadding(0, Utility.convertingDpToPixels(getContext(), 5), 0, Utility.convertingDpToPixels(getContext(), 5)); 
		}
		else
		{
			retView.setPadding(0, 0, 0, Utility.convertingDpToPixels(getContext(), 5));
		}
		
		SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		
		//변환이미지로 인한 블로그 톡톡 이미지 깨짐 표시
		// 일정 일자 이전에 작성된 톡에서만 경고를 한 번 표시해준다.
		String sBrokenViewDate = item.getViewDate();
		try{
			// The first 8 characters of the view date are used as a number. A shorter or null date
			// throws, the catch keeps the original value, and a parse failure leaves 0, which
			// skips the warning.
			sBrokenViewDate = sBrokenViewDate.substring(0, 8);
		}catch(Exception e){
			
		}
		int nBrokenViewDate = 0;
		if(StringUtils.isNotEmpty(sBrokenViewDate)){
			try{
				nBrokenViewDate = Integer.parseInt(sBrokenViewDate);
			}catch(Exception e){
				
			}
		}

		// Warns only when the loss flag is set and the post's date number is positive and below
		// the fixed cutoff.
		if(m_bImgLossFlag == true && nBrokenViewDate > 0 && nBrokenViewDate < 20110701)
		{
			// Clears both the global flag and the stored preference before showing the dialog.
			// Later rows and later binds see false and never show it again.
			if (GConf.g_bShowBlogOldPhotoWarning) {
				 SharedPreferences.Editor prefEditor = pref.edit();
				 prefEditor.putBoolean("settings.oldphotowarning", false);
				 prefEditor.apply();
				 
				 GConf.g_bShowBlogOldPhotoWarning = false;
				 final CustomPopupDialog dialog = new CustomPopupDialog(getContext());
				 dialog.setTitle(null);
				 dialog.setUseOKButton(true,  new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				 }, null, null);
				 dialog.setUseCancelButton(false, null, null);
				 dialog.setMessage(getContext().getString(R.string.blognew_photolist_oldphoto_notexist), null, null);
	     		 dialog.show();
			 }
		}
		
		return retView;
	}

	/**
	 * Applies the result of a recommend or cancel request to one item and its icon, then redraws
	 * the list.
	 */
	public class TalkRecommandHandler extends Handler
	{
		Context mContext = null;
		OpenTalkListData m_Item = null;
		ImageView m_ivRecommend = null;
		
		public TalkRecommandHandler(Context context, ImageView ivRecommend, OpenTalkListData item)
		{
			mContext = context;
			m_ivRecommend = ivRecommend;
			m_Item = item;
		}
		
		/**
		 * Only message type 2 is handled, and msg.obj must be the response XML as a String. Other
		 * types are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 2:
				String response = (String)msg.obj;
				try
				{
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler handler = new HeaderHandler();

					// Parses only the response header with HeaderHandler. Any parse error or null
					// field is caught and changes nothing.
					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);
					XMLheader lheader = handler.getLheader();
					
					// If the result code is secret, only the server message is shown as a toast,
					// if it has one, and the item is left unchanged.
					if(lheader.isResultCodeSecret() == true)
					{
						if(lheader.getMessage() != null && !"".equals(lheader.getMessage()))
						{
							Utility.ToastEx( (Activity)mContext, lheader.getMessage(), Toast.LENGTH_SHORT);
						}
					}
					else if(lheader.isResultCodeSuccess() == true)
					{
						// On success, one opcode marks the item recommended and the other clears
						// the mark. For any other opcode, the icon and item are unchanged, but the
						// list still redraws.
						if(lheader.getOpCode().equals("00001030"))
						{
							m_ivRecommend.setSelected(true);
							m_Item.setRecyn("Y");
						}
						else if(lheader.getOpCode().equals("00001031"))
						{
							m_ivRecommend.setSelected(false);
							m_Item.setRecyn("N");
						}
						
						notifyDataSetChanged();
					}
				}catch(Exception e)
				{
					
				}
				break;
				default:
					break;
			}
		}

	}
}
