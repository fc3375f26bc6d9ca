/*
 * Shows the user's own replies as a paged list loaded from the server with XML commands, and lets
 * the user check and delete them. onCreate builds the views in init, then asks for the first page
 * with a null key. CommentHandler parses each page on the handler thread and either replaces the
 * list (no key) or appends to it. It stores the next key in the adapter, whose last-item callback
 * then asks for the following page. One button toggles delete mode, which shows a bottom bar and
 * the adapter's check state; the checked items are copied into m_arDeleteItem, confirmed in a
 * dialog, sent in one request and removed on success. A footer TextView serves both as the
 * no-results message and as bottom spacing, with its height switched between 0 and 87 dp.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.MyReplyListAdapter;
import com.torrivex.adapter.MyReplyListAdapter.OnShowLastItemListener;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogCommentHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyReplyActivity extends SuperActivity implements OnClickListener {
	
	ImageView m_ivBack;	
	LinearLayout m_llDeleteBottomBar;
	TextView m_tvSelectAll, m_tvDeleteSelectedItem, m_tvDeleteSelection;
	OverScrolledListView m_listView;
	MyReplyListAdapter m_Adapter;
	private TextView textViewNoResult;
	/**
	 * True while delete mode is on; flipped by the selection button and set back to false after a
	 * successful batch delete.
	 */
	boolean m_bIsDeleting = false;
	/**
	 * Copy of the adapter's delete set taken when the delete button is pressed, created on first
	 * use; its size fills the dialog text and the success handler walks it.
	 */
	ArrayList<BlogComment> m_arDeleteItem;
	
	@Override
	protected void onTopButtonClick(int id) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_myreply_main); 	//activity_myreply_main.xml을 현재 activity에 설정
				
		setEmptyTopView();	//탑메뉴 레이아웃없는 뷰로 설정  
		init();
		
		// A null key marks a first-page load, so the handler clears the adapter before adding
		// rows.
		requestMyReply(null);
	}	
	
	
	/**
	 * 초기화
	 */
	private void init() {
		m_ivBack	= (ImageView)findViewById(R.id.myreply_back);
		m_ivBack.setOnClickListener(this);
		
		m_llDeleteBottomBar = (LinearLayout)findViewById(R.id.myreply_ll_deletebottombar); //화면 아래의 전체선택, 선택삭제 영역
		
		m_tvSelectAll 		= (TextView)findViewById(R.id.myreply_tv_selectall);
		m_tvSelectAll.setOnClickListener(this);
	
		m_tvDeleteSelectedItem 	= (TextView)findViewById(R.id.myreply_tv_deleteselecteditem);
		m_tvDeleteSelectedItem.setOnClickListener(this);
		
		m_tvDeleteSelection = (TextView)findViewById(R.id.myreply_tv_deleteselection);
		m_tvDeleteSelection.setOnClickListener(this);
		
		m_listView	= (OverScrolledListView)findViewById(R.id.myreply_list);
		m_listView.setVerticalFadingEdgeEnabled(true);		
		// Pulling past the top reloads the list; the bottom callback does nothing because paging
		// comes from the adapter's last-item listener.
		m_listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
			public void topOverScrolled() {
				onClickRefresh();
			}
			
			public void bottomOverScrolled() {
			}
		});
		m_listView.setOnTouchListener(new OnTouchListener() {
			// 목록 최상단에서 아래로 당기면 새로고침
			
			private float downY;
			// 30 dp is converted to pixels once for this listener so the pull distance matches
			// across screen densities, e.g. 90 px at density 3.
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only when the list is fully at the top: first row visible and its top
				// edge at 0.
				if (m_listView.getFirstVisiblePosition() == 0
						&& m_listView.getChildAt(0) != null
						&& m_listView.getChildAt(0).getTop() == 0) {
					switch (event.getAction()) {
					// On release the Y is compared with the Y stored on ACTION_DOWN; refresh only
					// when the finger moved down past the threshold and the list reports it cannot
					// over-scroll.
					case MotionEvent.ACTION_UP:
						float y = event.getY();
						float distance = y - this.downY;
						if (distance > OVERSCROLL_THRESHOLD_IN_PIXELS
								&& !m_listView.canOverScroll()) {
							onClickRefresh();
						}
						break;
					case MotionEvent.ACTION_DOWN:
						this.downY = event.getY();
					}
				}
				// Returning false leaves the event to the list, so normal scrolling and item
				// clicks still work.
				return false;
			}
		});

		m_Adapter	= new MyReplyListAdapter(this, new ArrayList<BlogComment>());
		// When the adapter shows its last row it passes its stored next key, so the next page is
		// appended.
		m_Adapter.setLastItemListener(new OnShowLastItemListener() {
			public void onShowLastItem(String nextKey) {
				requestMyReply(nextKey);
			}
		});
		m_listView.setAdapter(m_Adapter);
		
		m_listView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				try{
					// Clicks open content only outside delete mode; in delete mode this listener
					// does nothing.
					if( !m_Adapter.getShowCheck() ){
						BlogComment bc = m_Adapter.getItem(position);
						String tocktype = bc.getTocktype();
						if(StringUtils.isNotEmpty(tocktype)){
							// Tocktype "0004" opens the blog of the talk's user; any other or
							// empty type opens TalkView on the talk with the reply key and the
							// autoscroll flag.
							if(tocktype.equals("0004")){
								bc.getReppleuserno();
								String administerNo = bc.getTalkUserNo();
								Intent intent = new Intent(mContext, BlogMainNew.class);
								intent.putExtra("blogno", administerNo);
								intent.putExtra("intent_key_blog_isresume", true);
								MyReplyActivity.this.startActivity(intent);
								return;
							}
						}
						Intent intent = new Intent(mContext, TalkView.class);
						intent.putExtra("TalkViewUserNO", bc.getTalkUserNo());
						intent.putExtra("talkViewMode", 2);
						intent.putExtra("TalkViewIndexKey", bc.getTalkindexkey());
						intent.putExtra("reply_no", bc.getKey());
						intent.putExtra("talk_autoscroll", true);
						MyReplyActivity.this.startActivity(intent);
					}
				}catch(Exception e){}
			}
		});
		
		// The footer starts at height 0 so it is invisible until a handler sets text or height; it
		// is added as not selectable so taps on it are not item clicks.
		textViewNoResult = new TextView(this);
		textViewNoResult.setHeight(0);
		textViewNoResult.setGravity(Gravity.CENTER);
		textViewNoResult.setTextColor(Color.BLACK);								
		m_listView.addFooterView(textViewNoResult,null,false);
	}
	
	/**
	 * 새로고침
	 */
	private void onClickRefresh(){
		if(m_Adapter != null){
			// Clears any checks before reloading so old selections do not carry over.
			m_Adapter.clearDeleteItems();
		}
		requestMyReply(null);
	} 
	
	
	/**
	 * 나의응답정보요청
	 * @param nextKey
	 */
	private void requestMyReply(String nextKey){  //한개의 응답목록 페이지 또는 지정된 위치의 응답목록페이지 요청
		try{
			XmlSerializer serializer = Xml.newSerializer(); 	//Xml.newSerializer()함수를 통하여 Text방식으로 서버에 응답목록취득요청을 보냄.
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			
			TokXML tokxml = TokXML.getInstance(this.getApplicationContext());//tokxml을 얻음
			tokxml.setXmlSerializer(serializer);
			tokxml.startCommandHB(serializer);
			tokxml.makeHeaderXML(serializer, "00030009"); 	//00030009  --> 자기가 쓴 응답글목록 페이지 취득요청 ;  makeHeaderXML는 Header부분만들기
			
			Hashtable<String, String> params = new Hashtable<String, String>(); //응답요청에 필요한 parameter설정
			// Every request sends nopage "1"; the position comes only from nextkey, which is added
			// only when the key is non-empty.
			params.put("nopage", "1");
			if(nextKey != null && !"".equals(nextKey))	{
				params.put("nextkey", nextKey);
			}
			
			tokxml.makeBodyXML(serializer, params); 		//응답 - 질의 Parameter들을 xml형식의 문자렬로 만들어주는 함수.
			tokxml.endCommandHB(serializer);
			
			Hashtable<String, String> postData = new Hashtable<String, String>(); //xml형식의 질의요청을 명령문 형식에로 넣어줌.
			postData.put("command", writer.toString());
			
			// The handler keeps the key so it can tell a replace (empty key) from an append.
			CommentHandler hdlr = new CommentHandler(nextKey); 	//응답처리 위한 CommentHandler() 객체 만들어줌.
			
			if(nextKey != null && !"".equals(nextKey)){
				HttpConnection conn = new HttpConnection(hdlr, this.mContext);
				conn.post("https://app.service.example/api/MLoverXmlController.jsp", null, postData);
			}else{
				HttpConnection conn = new HttpConnection(hdlr, this.mContext);
				conn.post("https://app.service.example/api/MLoverXmlController.jsp", null, postData);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 응답삭제요청
	 * @param key 삭제할 응답의 키
	 */
	private void netCmdPushXMLDeleteComment(String key){
		try{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			TokXML tokxml = TokXML.getInstance(this.getApplicationContext());
			tokxml.setXmlSerializer(serializer);
			
			tokxml.startCommandHB(serializer);
			// Builds a delete command for one key; DeleteCommentHandler keeps that key to drop the
			// matching row on success.
			tokxml.makeHeaderXML(serializer, "00001004");
			
			Hashtable<String, String> params=new Hashtable<String, String>();
			params.put("key", key);
			
			tokxml.makeBodyXML(serializer, params);
			tokxml.endCommandHB(serializer);
			
			Hashtable<String, String> postData = new Hashtable<String, String>();
			postData.put("command", writer.toString());
			
			DeleteCommentHandler hdlr = new DeleteCommentHandler(key);
			HttpConnection conn = new HttpConnection(hdlr, this.mContext);
			conn.post("https://app.service.example/api/MLoverXmlController.jsp", null, postData);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	
	
	/**
	 * 응답삭제처리
	 * @param key
	 * @param position
	 */
	private void removeComment(String key, int position){
		MyReplyListAdapter adapter = m_Adapter;
		int nCountItems = adapter.getCount(); 
		// Linear search that removes only the first row whose key matches, then stops.
		for (int i = 0;i<nCountItems;i++){
			BlogComment bc = adapter.getItem(i);
			if(StringUtils.equals(key, bc.getKey())){
				adapter.remove(bc);
				break;
			}
		}
		
		// When nothing is left, the footer shows the empty message at 87 dp and the adapter is set
		// on the list again.
		if(m_Adapter.getCount() == 0){
			textViewNoResult.setText(R.string.no_data_mycomment);
			textViewNoResult.setHeight(dipToPixel(87));
			m_listView.setAdapter(m_Adapter);
		}
	}
	
	/**
	 * 응답선택처리
	 * @param mode
	 */
	private void toggleDelete(boolean mode){
		// Every mode change clears the selection, so entering or leaving delete mode starts with
		// nothing checked.
		if(m_Adapter != null){
			m_Adapter.clearDeleteItems();
		}
		
		if(mode){						
			m_llDeleteBottomBar.setVisibility(View.VISIBLE);
			m_tvDeleteSelection.setText(getString(R.string.myreply_deleteselection_selectcancel));
		}else{
			m_llDeleteBottomBar.setVisibility(View.GONE);
			m_tvDeleteSelection.setText(getString(R.string.myreply_deleteselection_select));
		}
		m_Adapter.setShowCheck(mode);
		m_Adapter.notifyDataSetChanged();		
	}
	
	
	/**
	 * 내 응답목록 수신 처리
	 */
	private class CommentHandler extends Handler{  //CommentHandler -> handler class, 응답목록취득
		private String nextKey;
		
		public CommentHandler(String nextKey)
		{
			this.nextKey = nextKey;
		}
		
		public void handleMessage(Message msg)
		{
			if( msg.what==HttpConnection.DID_SUCCEED) //서버로부터 받은 응답처리
			{
				String response = (String)msg.obj;
				
				try{
					SAXParserFactory factory = SAXParserFactory.newInstance(); //SAXParserFactory-> xml문서를 sax parser로 분석 그리고 Handler에로 콤퍼넌트들, 즉 요소 속성, 문자 data등을 알려줌
					SAXParser parser = factory.newSAXParser();
					BlogCommentHandler hdl = new BlogCommentHandler(MyReplyActivity.this.mContext);
					
					parser.parse(new ByteArrayInputStream(response.getBytes()), hdl); //파서에 의한 Xml형식문자렬의 분석(parse)
					List<BlogComment> list = hdl.getList();
					// An empty key means this response is a first page or refresh, so old rows are
					// dropped before new ones are added.
					if(StringUtils.isEmpty(this.nextKey)){
						m_Adapter.clear();
						m_listView.setAdapter(m_Adapter);
					}
					// The next key is saved before the size check, so even an empty page updates
					// it.
					m_Adapter.setNextKey(hdl.getNextkey());
					// On an empty page the footer shows the no-data message and the method returns
					// before adding rows; on an appended page this message appears below the rows
					// already shown.
					if(list.size() == 0){
						textViewNoResult.setText(R.string.no_data_mycomment);
						textViewNoResult.setHeight(dipToPixel(87));
						return;
					} else {
						textViewNoResult.setText(null);
						// The check uses the key this request was sent with, not the key just
						// received: a request sent with "end" leaves an 87 dp footer, and any
						// other key collapses it to 0.
						if(StringUtils.equals(this.nextKey, "end")){
							textViewNoResult.setHeight(dipToPixel(87));
						} else {
							textViewNoResult.setHeight(0);
						}
					}
					
					for(BlogComment bc : list)
					{
						m_Adapter.add(bc);
					}
					m_Adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
			}
		}
	}
	
	
	/**
	 * 가입자가 쓴 응답 삭제
	 *
	 */
	private class DeleteCommentHandler extends Handler{ //DeleteCommentHandler -> 응답삭제를 위한 handler class 
		String key;
		
		public DeleteCommentHandler(String key)
		{
			this.key = key;
		}
		
		public void handleMessage(Message msg)
		{
			if( msg.what==HttpConnection.DID_SUCCEED) //응답삭제처리
			{
				String response = (String)msg.obj;
				
				try{
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler hdl = new HeaderHandler();
					
					parser.parse(new ByteArrayInputStream(response.getBytes()), hdl);
					XMLheader lHeader	= hdl.getLheader();					
								
					// Result "0000" counts as success and removes the row; any other result shows
					// the header's message as a toast.
					if("0000".equals(lHeader.getResult()))
					{
						removeComment(key,0);
						Utility.ToastEx(mContext, R.string.comment_delete);
					}else
					{
						Utility.ToastEx((Activity)mContext, hdl.getLheader().getMessage(), Toast.LENGTH_SHORT);
					}
				}catch(Exception e){
					// A parse failure is shown as a toast with the exception message.
					Utility.ToastEx((Activity)mContext, e.getMessage(), Toast.LENGTH_SHORT);
					return;
				}
			}
		}
	}
	
	
	/**
	 * 선택한 응답들을 삭제 요청하고
	 * 성공하면 화면상에서 응답을 삭제
	 */
	public void requestDeleteReplies(){ //응답삭제요청, ProtocolRequester.ResponseListener() 전송과 수신을 하는 기능
		ProtocolRequester.request00034010(this, new ResponseListener(){  //응답들삭제 요청 Parameter들에 응답들 넣어줌.
			@Override
			public void response(int msgWhat, XMLheader xHeader,
					Object obj) {
				// Only msgWhat 2 is processed; any other value returns with nothing changed.
				if(msgWhat != 2) //수신에 실패한 경우
				{
					return;
				}
				if(StringUtils.equals(xHeader.getResult(), "0000")) //수신처리가 성공적으로 되는 경우 즉 오유가 발생하지 않았을때
				{
					try
					{
						// Removes only rows that are in the snapshot and also still in the
						// adapter's delete set, then empties the snapshot.
						if(m_arDeleteItem != null)
						{
						for(BlogComment	bc : m_arDeleteItem)
						{
							if(m_Adapter.getDeleteItems().contains(bc))
							{
								m_Adapter.remove(bc);											
							}
						}
						m_arDeleteItem.clear(); //삭제 대상 목록을 비움.
						}	
						
						m_Adapter.notifyDataSetChanged(); //데이터가 상태를 바꾸었다는 것을 adapter에 알림 -> 그러면 다음번 그것을 그릴때 화면에 표시된 자식대상들이 없데이트됨.
						
						// Same footer rule as the page handler, but it compares the adapter's
						// stored next key with "end".
						if(m_Adapter.getCount() == 0) //동작완료후 응답의 수를 검토하며 0인 경우는 결과없음 문구를 보여줌.
						{
							textViewNoResult.setText(R.string.no_data_mycomment);
							textViewNoResult.setHeight(dipToPixel(87));
						} else {
							textViewNoResult.setText(null);
							if(StringUtils.equals(m_Adapter.getNextKey(), "end")){
								textViewNoResult.setHeight(dipToPixel(87));
							} else {
								textViewNoResult.setHeight(0);
							}
						}
						// After a successful delete the screen leaves delete mode, which also
						// clears the selection.
						m_bIsDeleting = false;
						toggleDelete(m_bIsDeleting);
					}catch(Exception e){}
				}										
			}
			
		}, m_Adapter.getDeleteItems());
	}

	@Override
	public void onClick(View v) {
		try{
			switch(v.getId())
			{
			case R.id.myreply_tv_selectall:
				if(m_Adapter != null){
					// The set is cleared before refilling, so tapping select-all again does not
					// add the same rows twice.
					m_Adapter.clearDeleteItems();
				}
				for(int i=0;i<m_Adapter.getCount();i++)
				{
					BlogComment	bc = m_Adapter.getItem(i);					
					m_Adapter.getDeleteItems().add(bc);										
				}
				
				m_Adapter.notifyDataSetChanged();
				break;
				
			case R.id.myreply_tv_deleteselecteditem:
				{						
					if(m_arDeleteItem == null)
					{
						m_arDeleteItem = new ArrayList<BlogComment>();
					}
					// The snapshot is rebuilt on each press; with nothing checked the case breaks
					// before any dialog is shown.
					if(m_arDeleteItem.size() >0){
						m_arDeleteItem.clear();
					}
					m_arDeleteItem.addAll(m_Adapter.getDeleteItems());
					
					if(m_arDeleteItem == null || m_arDeleteItem.size() <= 0)
					{
						break;
					}						
					final CustomPopupDialog dialog = new CustomPopupDialog(this);
					dialog.setUseCancelButton(true, new OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					}, null);
					
					dialog.setUseOKButton(true, new OnClickListener(){ //선택한 응답 삭제
						@Override
						public void onClick(View v) {
							requestDeleteReplies(); 
							dialog.dismiss();
						}													
					},"삭제하기","#ff0000");
					
					dialog.setTitle("삭제");
					// The message shows the snapshot count, e.g. 3 checked rows give 3.
					dialog.setMessage(String.format("선택하신 %d개의 글을 삭제하시겠습니까?", m_arDeleteItem.size()), null, null);
					// Tapping outside does not close the dialog; only its buttons do.
					dialog.setUseBackgroundClose(false);
					dialog.show();						
					
					
				}
				break;
			
			case R.id.myreply_tv_deleteselection:
				m_bIsDeleting = !m_bIsDeleting;
				toggleDelete(m_bIsDeleting);
				break;
				
			case R.id.myreply_back:
				// Last case in the switch, so it needs no break; the outer catch ignores any
				// exception from a click.
				finish();
				
			}
		}catch(Exception e){}
	}
	
	
}
