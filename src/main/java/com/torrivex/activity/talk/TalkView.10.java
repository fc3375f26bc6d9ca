package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.conf.GConf;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,TalkViewCommantAdapter.OnLoginHandleListener{

	private String talkViewUserNO;
	private View talkHeaderView;
	private View blogHeaderView;
	private HeaderFooterGridView listViewTalk;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	public TokViewHead tokViewHead;
	//
	private int listPos;
	private int listTop;
	
	private TextView footer;

	/** 다운로드 중인 이미지 수 */
	private int mLoadingCount = 0;
	private String mode;
	private int mScrollIndex = -1;
	private boolean isAutoScroll = false;
	private String mRipNo;
	private String mRecommendyn;
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	private boolean rEdit = false;
	private boolean isQuickPress = false;
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	/** 상대방 userno별로 첫 번째 답글의 ripno를 기억한다 */
	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();
	View m_vSpaceUnderTab = null;
	
	/**
	 * 추천 / 추천 취소 요청 결과를 처리하는 핸들러
	 *
	 */
	public class TalkRecommandHandler extends Handler {
		
    	TalkView talkView = null;
		Context mContext = null;

		public TalkRecommandHandler(TalkView talkView) {
			this.talkView = talkView;
			mContext = talkView.getApplicationContext();
		}

		public void handleMessage(Message msg) {
			
			if(msg.what == 2) {
				
				String result = (String)msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler xmlheader = new HeaderHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()),
							xmlheader);
					XMLheader lheader = xmlheader.getLheader();
					// A secret result code ends the screen. The server message is shown only when
					// it is non-empty.
					if (lheader.isResultCodeSecret()) {
						/** Secret일 경우 에러 Toast를 보여주고 Activity를 끝낸다	*/
						if(lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
							Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
						}
						closeOnSecretResult();
						return;
					}
					if(lheader.isResultCodeSuccess()) {
						rEdit = true;

						// Opcode 00001030 marks a recommend and 00001031 a cancel. Either way the
						// head data is requested again with mode "2", and rEdit records that
						// something changed.
						if (lheader.getOpCode().equals("00001030")) {
							mRecommendyn = "Y";
							IconDialog dialog = new IconDialog(TalkView.this,
									R.style.ZoomOutAnimation_Window);
							
							dialog.setIcon(R.drawable.dlog_recommand);
						} else if (lheader.getOpCode().equals(
								"00001031")) {
							mRecommendyn = "N";
						}
						talkView.getRequestData(talkView.tokViewHead.getIndex(), "2");
					}
						
					else {
						// On a failure code the screen is refreshed before the server message is
						// shown.
						onClickRefresh(null);
						Utility.ToastEx(talkView, lheader.getMessage(),
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {}

			}

		}
	}
	
	//###########################Commant Handler################################
    public class CommantHandler extends Handler{
    	private String nextKey;
    	public CommantHandler(String nextKey){
    		this.nextKey=nextKey;
    	}
    	public void handleMessage(Message msg) {
    		switch (msg.what) {

    		case 1 : 
    			finish();
    			break 		;
    		case 2:
    			
    			String result = (String)msg.obj;
    			try{
    				SAXParserFactory factory = SAXParserFactory.newInstance();
    				SAXParser parser = factory.newSAXParser();
    				HandlerTokCommantView xmlheader = new HandlerTokCommantView(mContext);
    				parser.parse(new ByteArrayInputStream(result.getBytes()), xmlheader);
    				List<TokViewList> messages = xmlheader.getMessagesArrayList();
    				setTabListCount(R.id.tab_reply_text, xmlheader.getCount());
    				// An empty nextKey means this is the first page. The adapter and the per-user
    				// first-reply map are reset so that a reload does not append to old rows or
    				// keep stale "first reply" flags.
    				if(StringUtils.isEmpty(nextKey)){ //first
    					talkViewCommantAdapter.clear();
    					TalkView.this.uniqueReplyComment.clear();
    				}
    				
    				// The adapter's paging key is updated only when the page has rows. An empty
    				// page leaves the previous key in place.
    				if (messages.size() > 0) {
    					talkViewCommantAdapter.setNextKey(xmlheader.getNextkey());
    				}
    				mScrollIndex = -1;
    				int first = listViewTalk.getFirstVisiblePosition();
    				int last = listViewTalk.getLastVisiblePosition();
    				for (int i = 0; i < messages.size(); i++) {
    					TokViewList viewList = (TokViewList) messages.get(i);
    					if (isAutoScroll && StringUtils.equals(viewList.getRipno(), mRipNo)) {
    						mScrollIndex = i;
    					}
    					talkViewCommantAdapter.add(viewList);
    					
    					/** 받은 Msg 중 첫번재만 표시하기 위해 아래 작업을 미리 해둠	*/
    					if(StringUtils.equals(viewList.getRiptype(), "1")) {
    											/** riptype이 1인 msg이면 */
    						if(StringUtils.equals(viewList.getUserno(), TokXML.getInstance(mContext).getUserno())) {
    												/** 내가 보낸 메세지일경우 */
    							if(!uniqueReplyComment.containsKey(viewList.getTomemno())) {
    													/** 상대방의 userNo가 없는 경우 */
    								uniqueReplyComment.put(viewList.getTomemno(), viewList.getRipno());
    								viewList.setFirstReplyComment(true);
    							}
    						} else {
    												/** 상대방이 보낸 메세지일경우 */
    							if(StringUtils.equals(viewList.getTomemno(), TokXML.getInstance(mContext).getUserno())) {
    													/** 상대방이 나에게 보낸 Msg 인 경우 */
    								if(!uniqueReplyComment.containsKey(viewList.getUserno())) {
    														/** 상대방의 userNo가 없는 경우 */
    									uniqueReplyComment.put(viewList.getUserno(), viewList.getRipno());
    									viewList.setFirstReplyComment(true);
    								}	
    							}
    						}
    					}
    				}
    				
    				if(talkViewCommantAdapter.getCount() == 0){
    					footer.setText(getString(R.string.no_data));
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    							
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}else if(talkViewCommantAdapter.getCount() > 0 && StringUtils.equals(xmlheader.getNextkey(), "end")){
    					footer.setText("");
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    					
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}else{
    					footer.setText("");
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}
    				// The list is rebound to the comment adapter only on the first page and only
    				// if it shows a different adapter. This keeps the scroll position during
    				// paging, and listPos/listTop restore the earlier position.
    				if (StringUtils.isEmpty(nextKey)) {

    					setListTab(R.id.tab_reply);
    					if(listViewTalk.getUsedAdapter() != talkViewCommantAdapter) {
    						listViewTalk.setUseListView(true);
    						listViewTalk.setOnItemClickListener(null);
    						listViewTalk.setAdapter(talkViewCommantAdapter);
    						listViewTalk.setSelectionFromTop(listPos, listTop);
    					}					

    					ImageView talk_edit_moim_location = (ImageView) talkHeaderView.findViewById(R.id.imageview_talkedit_moim_location);

    					// If tokViewHead is null the else branch runs, so the blinking "time_in"
    					// icon is shown. A null getMeetdateyn() would throw and skip the rest of
    					// this page's handling.
    					if (tokViewHead != null
    							&& tokViewHead.getMeetdateyn().equals("Y")) {
    						talk_edit_moim_location.setImageResource(R.drawable.time_out);
    						talk_edit_moim_location.clearAnimation();
    					} else {
    						talk_edit_moim_location.setImageResource(R.drawable.time_in);
    						talk_edit_moim_location.startAnimation(AnimationUtils.loadAnimation(TalkView.this, R.anim.blink));
    					}
    				}
    				
    				if(isAutoScroll && mLoadingCount <= 0){
    					isAutoScroll = false;
    					
    					talkHeaderView.setVisibility(View.VISIBLE);
    					blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
    					
    					// Jumps to the comment whose ripno matched mRipNo. The +2 offset skips the
    					// two rows above the first comment, and the row's top is placed 350dp
    					// above the bottom of the list. If no ripno matched, mScrollIndex stays -1
    					// and the target becomes row 1.
    					listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 350.0f));
    				} else if(isQuickPress && first > 1){
    					listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0f));
    					
    				} else if(isQuickPress && last < 2){
    					listViewTalk.setSelection(0);
    				}
    				
    				playYouTubeFromTextViewUrls();
    				
    			}catch(Exception e){
    				e.printStackTrace();
    			} finally {
    				isQuickPress = false;
    			}

    		}
    			
    		}
    	}
    //###############################################################################   
    
    /**
	 * 이미지 요청시 실제로 그거 보여주기 위한 리스너..
	 *
	 */
    class TalkImageDownloadListener implements BitmapLoader.OnLoadedBitmap {
		
    	private View itemView;
		private ImageView imageView;
		private View progress;
		private String url;
		private boolean isDownload = false;
		
		public TalkImageDownloadListener(View itemView, ImageView imageView, View progress, String url) {
			this.itemView = itemView;
			this.imageView = imageView;
			this.progress = progress;
			this.url = url;
			
			if(BitmapMemCacheManger.getInstance().get(url) == null) {
				isDownload = true;
			}
			
			if (isDownload) {
				// mLoadingCount counts the images still being fetched for this screen. It is
				// raised only for cache misses, so that cached images never hold back the
				// auto-scroll. Every increment here must be matched by exactly one decrement in
				// onSuccessed or onFailed.
				mLoadingCount++;
			}
			
		}
		
		@Override
		public void onSuccessed(final Drawable drawable) {
			
			if (drawable != null) {

				if (isDownload) {
					mLoadingCount--;
				}
				
				// Auto-scroll runs here only when this listener counted a real download, the
				// counter has drained to zero and a match exists (mScrollIndex >= 0). The same
				// check in onFailed ensures that failed images still release the wait.
				if(isDownload && isAutoScroll && mLoadingCount <= 0 && mScrollIndex >= 0){
					isAutoScroll = false;
					
					talkHeaderView.setVisibility(View.VISIBLE);
					blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
					
					listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 300.0f));
				}
				
				// On the main thread the drawable is applied right away, but the post below still
				// runs, so setDrawable can run twice. Off the main thread, the post is the only
				// path that touches the views.
				if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
					setDrawable(drawable);
				} 
				
				imageView.post(new Runnable() {
					@Override
					public void run() {
						setDrawable(drawable);
					}
				});
				
			} else {
				onFailed();
			}
		}
		
		private void setDrawable(Drawable drawable) {
			progress.setVisibility(View.GONE);
			try {
				/** 화면 비율에 맞게 이미지 사용.	*/
				int heightRatio = drawable.getIntrinsicHeight() * itemView.getMeasuredWidth();
				int widthRatio = drawable.getIntrinsicWidth();
				int height = heightRatio / widthRatio;
				
				imageView.getLayoutParams().height = height;
				imageView.requestLayout();
				imageView.setImageDrawable(drawable);
				// The item view's tag is its index into thumbs. The drawable is saved there so the
				// row can reuse it without another download.
				int tag = (Integer) itemView.getTag();
				thumbs.get(tag).setDrawable(drawable);
			} catch (Exception e) {
				
			}
		}
		
		@Override
		public void onFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDownload) {
						mLoadingCount--;
					}
					
					if(isDownload && isAutoScroll && mLoadingCount <= 0 && mScrollIndex >= 0){
						isAutoScroll = false;
						talkHeaderView.setVisibility(View.VISIBLE);
						blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
						listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 300.0f));
					}
					
					progress.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.img_photo_none);
					imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}
			});
		}
	}
    
	/**
	 * 쪽지 작성 가능 여부 결과를 처리하는 핸들러
	 *
	 */
	private class NoteFlagHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				try {
					String result = (String) msg.obj;
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					MyBlogNoteFlagHandler noteFlagHandler = new MyBlogNoteFlagHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()), noteFlagHandler);
					XMLheader header = noteFlagHandler.getHeader();
					String data = noteFlagHandler.getData();
					// Result "0000" means a note may be written, so the note editor opens for this
					// user with an empty recipient list. Any other result shows the data text, or
					// the header message when there is no data.
					if (header.getResult().equals("0000")) {
						Intent intent = new Intent(TalkView.this, MyBlogNoteDetail.class);
						intent.putExtra("frienduserno", talkViewUserNO);
						intent.putStringArrayListExtra("userList", new ArrayList<String>());
						startActivity(intent);
						return;
					}
					/** 받은 data가 없으면 header의 메세지를 보여준다	*/
					String message = (data == null || data.length() == 0) ? header.getMessage() : data;
					final CustomPopupDialog dialog = new CustomPopupDialog(TalkView.this);
					dialog.setUseOKButton(true, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					}, getResString(R.string.ok), null);
					dialog.setTitle(getResString(R.string.note_errordialog_title));
					dialog.setMessage(message, null, null);
					dialog.setUseBackgroundClose(false);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 친구 추가 / 차단 결과를 처리하는 핸들러
	 *
	 */
	private class AddOrBlockFriendHandler extends Handler {
		public static final int MODE_ADD = 1;
		public static final int MODE_BLOCK = 2;
		private int mode;
		private Context context;
		private String userId;

		public AddOrBlockFriendHandler(Context context, int mode, String userId) {
			this.mode = mode;
			this.context = context;
			this.userId = userId;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				String result = (String) msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler xmlheader = new HeaderHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()), xmlheader);
					// Any result other than "0000" only shows a toast. Adding a friend needs
					// nothing further on success.
					if (!"0000".equals(xmlheader.getLheader().getResult())) {
						Utility.ToastEx((Activity) context, xmlheader.getLheader().getMessage(), Toast.LENGTH_SHORT);
						return;
					}
					/** 차단한 경우 결과를 넘기고 차단 설정 화면으로 이동한다	*/
					if (mode == MODE_BLOCK) {
						Intent intent = new Intent(context, MyBlogFriend.class);
						intent.putExtra("selectPos", TalkView.this.getIntent().getIntExtra("selectpos", 0));
						intent.putExtra("userNo", userId);
						((Activity) context).setResult(102, intent);
						Intent blockIntent = new Intent(context, MyBlogSettingBlock.class);
						blockIntent.putExtra("title_bar_type", 2);
						context.startActivity(blockIntent);
						((Activity) context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
