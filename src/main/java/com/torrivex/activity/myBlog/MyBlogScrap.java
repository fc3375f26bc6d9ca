/*
 * Shows the user's scraps in two tabs: scrapped talk posts and scrapped notes. Talk data comes
 * through MyBlogScrapActgetList into m_listData, which backs talkAdapter. Note data comes through
 * ProtocolRequester into noteAdapter, one page at a time, keyed by a next key. currentTab is the
 * shared state that picks the adapter, the refresh path, the click behaviour and the delete
 * behaviour; onCreate restores it from SharedPreferences, and it is saved again when the activity
 * closes after a successful all-read request. Every delete passes through the confirm dialog in
 * deleteScrap, which reads m_deleteItem or deleteInfo, so the caller must set the right one first.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.action.MyBlogScrapActDelete;
import com.torrivex.activity.myBlog.action.MyBlogScrapActgetList;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.MyBlogScrapNoteAdapter;
import com.torrivex.adapter.MyBlogScrapNoteAdapter.OnDeleteClickListener;
import com.torrivex.adapter.MyBlogScrapNoteAdapter.OnShowLastItemListener;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.MyBlogScrapData;
import com.torrivex.net.pojo.NoteFriendInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.Logger;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.OverScrolledListView.OverScrollListener;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.QuickMenuView.QuickMenuIndex;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class MyBlogScrap extends SuperActivity {
	/**
	 * Preference key holding the ordinal of the last open tab. onCreate reads it, and
	 * NoteAllReadHandler writes it only when the all-read request succeeds during finish.
	 */
	public final static String SHAREDPREF_SCRAP_SELECTMENU = "scrap_selectmenu";
	
	private LinearLayout header;
	
	private OverScrolledListView m_listView = null;
	/**
	 * Backing list shared with talkAdapter; note entries are not kept here but inside noteAdapter.
	 */
	private ArrayList<MyBlogScrapData> m_listData = new ArrayList<MyBlogScrapData>();
	private MyBlogScrapDataAdapter talkAdapter;
	private MyBlogScrapNoteAdapter noteAdapter;
	
	/**
	 * Footer row whose text is set to a no-data string when the current list is empty and to null
	 * otherwise; its fixed height also gives bottom space below the list.
	 */
	private TextView footer = null;
	/**
	 * Note entry waiting for delete confirmation; it must be set before deleteScrap runs on the
	 * NOTE tab.
	 */
	private NoteFriendInfo deleteInfo;
	
	/**
	 * Talk scrap waiting for delete confirmation; deleteScrap reads its key and scrap key on the
	 * TALK tab.
	 */
	private MyBlogScrapData m_deleteItem = null;
	private MyBlogScrapActgetList m_doGetScrapDatas = null;
	private MyBlogScrapActDelete m_doDeleteScrapItem = null;
	private BannerAdView adView = null;
	private SharedPreferences pref;
	
	/**
	 * Becomes true once a note page loads successfully; from then on finish sends the all-read
	 * command instead of closing at once.
	 */
	private boolean isRead = false;
	/**
	 * Last talk item tapped; the 245 result branch in onActivityResult increments its supcount.
	 */
	private MyBlogScrapData selectItem;
	enum Tab {
		TALK, NOTE
	}
	/**
	 * Each switch on this field needs it set, so onCreate assigns it before its first
	 * onClickRefresh.
	 */
	private Tab currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_blog_scrap);
		setEmptyTopView();
		
		QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRefresh();
			}
		});
		
		quickMenu.setOnMenuClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickMenuIndex index = (QuickMenuIndex) v.getTag();
				switch (index) {
				case MENU_OPENTALK_MAIN:
				case MENU_PEOPLE:
					// MENU_LOCATION and MENU_DIARY fall through to the MENU_MYBLOG case below, so
					// all four pass true here, while these two pass false.
					quickMenu.startActivity(getObserver(), v, false);
					break;

				case MENU_LOCATION:
				case MENU_DIARY:
					
				case MENU_MYBLOG:
				case MENU_FRIEND:
					quickMenu.startActivity(getObserver(), v, true);
					break;
				}
			}
		});
		
		this.m_listView = (OverScrolledListView) findViewById(R.id.listView);
		m_listView.setVerticalFadingEdgeEnabled(true);
		m_listView.setOnItemClickListener(m_evtItemClickListener);
		m_listView.setOnItemLongClickListener(m_evtItemLongClickListener);
		m_listView.setOverScrollListener(new OverScrollListener() {
			@Override
			public void topOverScrolled() {
				onClickRefresh();
			}
			
			@Override
			public void bottomOverScrolled() {
			}
		});
		
		m_listView.setOnTouchListener(new OnTouchListener() {
			// A 30dp pull distance in pixels for the current screen density; at density 2.0 this
			// is 60 pixels.
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			
			private float downY;
			
			public boolean onTouch(View v, MotionEvent event) {
				int firstVisibleItem = m_listView.getFirstVisiblePosition();
				// The pull gesture is tracked only while the list sits exactly at its top, meaning
				// the first child is visible with its top at 0; otherwise every event passes
				// straight through.
				if (firstVisibleItem == 0 &&
						m_listView.getChildAt(0) != null &&
						m_listView.getChildAt(0).getTop() == 0) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = event.getY();
						break;
						
					case MotionEvent.ACTION_UP:
						// A positive delta means the finger moved down. For example, with a press
						// at y=100 and a release at y=180, the delta of 80 exceeds a 60px
						// threshold. The refresh fires only when the list cannot overscroll
						// itself, because in that case topOverScrolled never fires.
						float deltaY = event.getY() - downY;
						if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS &&
								!m_listView.canOverScroll()) {
							onClickRefresh();
						}

					default:
						break;
						
					}
				}
				// Returning false leaves normal list scrolling and item clicks working.
				return false;
			}
		});

		this.header = (LinearLayout)getLayoutInflater().inflate(R.layout.listview_header_myblog_scrap, null);
		// The header is added as a non-selectable row at position 0. For this reason the click
		// listeners resolve items with getItemAtPosition rather than with raw adapter indices.
		m_listView.addHeaderView(header, null, false);
		
		View back = header.findViewById(R.id.imageview_scrap_back_button);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		this.footer = new TextView(MyBlogScrap.this);
		footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));
		footer.setGravity(Gravity.CENTER);
		// Like the header, the footer is added before any setAdapter call.
		m_listView.addFooterView(footer, null, false);

		talkAdapter = new MyBlogScrapDataAdapter(mContext, m_listData);
		// The row's delete control records the item and then opens the same confirm dialog that a
		// long click uses.
		talkAdapter.setDeleteListener((position, item) -> { m_deleteItem = item; deleteScrap(); });
		
		noteAdapter = new MyBlogScrapNoteAdapter(mContext);
		noteAdapter.setDeleteListener(new OnDeleteClickListener() {

			@Override
			public void onDeleteClick(NoteFriendInfo info) {
				deleteInfo = info;
				deleteScrap();
				
			}
		});
		
		noteAdapter.setLastItemListener(new OnShowLastItemListener() {
		
			@Override
			public void onShowLastItem(String nextkey) {
				
				// A next key of "end" marks the last page. Any other key requests the page that
				// follows when the last row comes into view.
				if(!StringUtils.equals(nextkey, "end")){
					//request to server for next list
					requestNoteList(nextkey);
				}
			}
		});

		//상단 버튼 이벤트 등록
		final View talk = header.findViewById(R.id.imageview_scrap_talk_button);
		// The tags carry the Tab value, so one shared listener can tell which button was pressed.
		talk.setTag(Tab.TALK);
		final View note = header.findViewById(R.id.imageview_scrap_note_button);
		note.setTag(Tab.NOTE);

		OnClickListener tabClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both buttons are cleared before the tapped one is selected, so exactly one stays
				// highlighted. The adapter itself is not swapped here; the response handlers of
				// the refresh set it.
				talk.setSelected(false);
				note.setSelected(false);
				view.setSelected(true);
				currentTab = (Tab) view.getTag();
				onClickRefresh();
			}
		};
		
		talk.setOnClickListener(tabClickListener);
		note.setOnClickListener(tabClickListener);
		
		// Both action objects must exist before onClickRefresh or deleteScrap use them.
		initDoGetScrapDatas();
		initDoDeleteScrapItem();
		
		pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		
		// With no stored value, TALK is the default. Any stored ordinal other than TALK's selects
		// NOTE.
		int selectMenu = pref.getInt(SHAREDPREF_SCRAP_SELECTMENU, Tab.TALK.ordinal());

		if (Tab.TALK.ordinal() == selectMenu) {
			currentTab = Tab.TALK;
			talk.setSelected(true);
			m_listView.setAdapter(talkAdapter);
		} else {
			currentTab = Tab.NOTE;
			note.setSelected(true);
			m_listView.setAdapter(noteAdapter);
		}

		onClickRefresh();
		// The banner created here is resumed, paused and destroyed in the lifecycle methods below.
		adView = new BannerAdView(this, getBottomBar());
	}
	
	protected void onTopButtonClick(int tag) {}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws note rows, for example so that read states changed elsewhere show up on return.
		if(noteAdapter!=null)
			noteAdapter.notifyDataSetChanged();
		if(adView!=null){
			adView.resume();			
		}
	}
	
	@Override
	protected void onPause() {
		if(adView!=null){
			adView.pause();			
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destory();			
		}
		super.onDestroy();		
	}

	@Override
	public void finish() {
		// While isRead is true, the activity does not close here. NoteAllReadHandler calls the
		// superclass finish itself after a server result or a network error.
		if (isRead)
			netCmdPushXMLNoteAllRead(true);
		else
			super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first switch reacts to result codes: 241 removes the talk whose key was returned,
		// 243 reloads the whole list, and 245 increments the selected item's supcount.
		switch (resultCode) {
		case 241:
			String actionTalkKey = data.getStringExtra("opentalkdeletetalkkey");
			if (actionTalkKey != null && m_listData != null) {
				for (int i = 0; i < m_listData.size(); i++) {
					MyBlogScrapData item = m_listData.get(i);
					if (item.getKey() != null && actionTalkKey.equals(item.getKey())) {
						if (resultCode == 241) {
							// Only the first item with a matching key is removed, and the loop
							// then stops.
							m_listData.remove(i);
						}
						break;
					}
				}
				talkAdapter.notifyDataSetChanged();
				// When the last talk is gone, the footer shows the no-data text and the adapter is
				// set again.
				if (m_listData.size() == 0) {
					footer.setText(R.string.no_data_scrap);
					m_listView.setAdapter(talkAdapter);
				}
			}
			break;
			
		case 243:
			String actionEditedTalkKey = data.getStringExtra("opentalkedittalkkey");
			m_listData.clear();
			onClickRefresh();
			
			break;
			
		case 245:
			// An unparsable or missing count starts from 0, so "abc" becomes "1" while "4" becomes
			// "5".
			int supCount = 0;
			try {
				supCount = Integer.parseInt(selectItem.getSupcount());
			} catch (Exception e) {

			}
			selectItem.setSupcount("" + ++supCount);
			talkAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		
		// Request code 2 is the note detail screen opened from a note row click.
		switch (requestCode) {
		case 2: // 쪽지읽기
			if (resultCode == RESULT_OK && data != null) {
				final String readFlag = data.getStringExtra("readFlag");
				final String userId = data.getStringExtra("USERID");
				final boolean isWrite = data.getBooleanExtra("WRITE_FLAG", false);
				// If the detail screen wrote a note, the whole list reloads. Otherwise, each entry
				// for that user is marked read ("1") when the flag it was opened with was not
				// already "1".
				if (isWrite) {
					onClickRefresh();
				} else {
					if (readFlag != null && !readFlag.equals("1")) {
						boolean isChange = false;
						for (int i = 0; i < noteAdapter.getCount(); i++) {
							NoteFriendInfo infoData = noteAdapter.getItem(i);
							if (infoData.getUserno().equals(userId)) {
								infoData.setRead("1");
								isChange = true;
							}
						}
						if (isChange) {
							noteAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (resultCode == RESULT_CANCELED && data != null) {
				// An ALLDELETE value of 0 removes the first entry for the returned user from the
				// note list.
				int allDelete = data.getIntExtra("ALLDELETE", -1);
				if (allDelete == 0) {
					String userId = data.getStringExtra("USERID");
					for (int i = 0; i < noteAdapter.getCount(); i++) {
						NoteFriendInfo infoData = noteAdapter.getItem(i);
						if (infoData.getUserno().equals(userId)) {
							// When the removed entry is the last row, its next key moves to the
							// row before it, so paging resumes from the correct key. For example,
							// with 5 rows, removing index 4 copies its key onto index 3.
							if (i + 1 == noteAdapter.getCount()) {
								if(noteAdapter.getCount()-2 >= 0)
									noteAdapter.getItem(noteAdapter.getCount()-2).setNextKey(infoData.getNextKey());
							}
							noteAdapter.remove(infoData);
							// An emptied note list reloads from the first page.
							if (noteAdapter.getCount() == 0) {
								onClickRefresh();
							}
							break;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The talk list is cleared on either tab. TALK fetches again through m_doGetScrapDatas, and
	 * NOTE asks for the first page with a null key, which makes requestNoteList clear noteAdapter
	 * when the reply succeeds.
	 */
	public void onClickRefresh() {
		m_listData.clear();

		switch(currentTab) {
		case TALK: 
			m_doGetScrapDatas.netCmdPushXML(null, m_listView, false, null);
			break;
		case NOTE: 
			requestNoteList(null);
			break;
		}
	}

	protected void initDoGetScrapDatas() {
		// The null guard means the action and its listener are created only once.
		if (m_doGetScrapDatas == null) {
			m_doGetScrapDatas = new MyBlogScrapActgetList(this);
			m_doGetScrapDatas.setOnResultListener(new MyBlogStorage.OnStorageResultListener() {
				@Override
				public void onResponse(List<MyBlogScrapData> newDatas, DefaultHandler parseHandler, String nextKey) {
					// Results are appended; onClickRefresh clears m_listData first, so a refresh
					// replaces the list. Setting talkAdapter here is what switches the list view
					// back to talks after a tab change.
					if (newDatas != null) {
						for (MyBlogScrapData data : newDatas) {
							m_listData.add(data);
						}
						if (m_listData.size() == 0) {
							footer.setText(R.string.no_data_scrap);
							m_listView.setAdapter(talkAdapter);
						} else {
							footer.setText(null);
							m_listView.setAdapter(talkAdapter);
						}
					}
				}

				@Override
				public void onResponseStorageData(List<com.torrivex.net.pojo.MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {}
				@Override
				public void onResponseStorageGreetingListData(List<com.torrivex.net.pojo.MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {}

				@Override
				public void onFailedResponse(String message) {
					Utility.ToastEx(MyBlogScrap.this, message, Toast.LENGTH_SHORT);
				}

				@Override
				public void onFailedParsed(String message) {
					Utility.ToastEx(MyBlogScrap.this, message, Toast.LENGTH_SHORT);
				}
			});
		}
	}
	
	protected void initDoDeleteScrapItem() {
		if (m_doDeleteScrapItem == null) {
			m_doDeleteScrapItem = new MyBlogScrapActDelete(this);
			m_doDeleteScrapItem.setOnResultListener(new MyBlogStorage.OnStorageResultListener() {
				@Override
				public void onResponse(List<MyBlogScrapData> newDatas, DefaultHandler parseHandler, String nextKey) {
					HeaderHandler handler = (HeaderHandler)parseHandler;
					// Only the result code "0000" is treated as success. The first item matching
					// the key pair held by the delete action is removed, and any other code shows
					// the server message instead.
					if (handler.getLheader().getResultCode().equals("0000")) {
						for (int i = 0; i < m_listData.size(); i++) {
							MyBlogScrapData item = m_listData.get(i);
							if (m_doDeleteScrapItem.isDeleteItem(item.getKey(), item.getScrapkey())) {
								if (Logger.isLoggable(Log.DEBUG)) {
									Logger.d("delete item index = " + i + ", key = " + item.getKey() + ", skey = " + item.getScrapkey());
								}
								m_listData.remove(i);
								break;
							}
						}
						talkAdapter.notifyDataSetChanged();
						if (m_listData.size() == 0) {
							footer.setText(R.string.no_data_scrap);
							m_listView.setAdapter(talkAdapter);
						}
					} else {
						Utility.ToastEx(MyBlogScrap.this, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onResponseStorageData(List<com.torrivex.net.pojo.MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {}
				@Override
				public void onResponseStorageGreetingListData(List<com.torrivex.net.pojo.MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {}

				@Override
				public void onFailedResponse(String message) {
					Utility.ToastEx(MyBlogScrap.this, message, Toast.LENGTH_SHORT);
				}

				@Override
				public void onFailedParsed(String message) {
					Utility.ToastEx(MyBlogScrap.this, message, Toast.LENGTH_SHORT);
				}
			});
		}
	}
	
	/**
	 * Asks for confirmation and then deletes according to currentTab: talks through
	 * m_doDeleteScrapItem using m_deleteItem, and notes through a direct request using deleteInfo.
	 */
	private void deleteScrap() {
		final IconDialog dialog = new IconDialog(this);
		dialog.setSpriteIcon(R.anim.remove_scrap);
		dialog.setOkButtonResource(R.drawable.dlog_btn_sc_ok, R.drawable.dlog_btn_sc_ok_sel);
		dialog.setCancelButtonResource(R.drawable.dlog_btn_sc_cancel, R.drawable.dlog_btn_sc_cancel_sel);
		dialog.setOkListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				switch(currentTab) {
				case TALK: 
					m_listView.setAdapter(talkAdapter);
					m_doDeleteScrapItem.netCmdPushXML(m_deleteItem.getKey(), 
							m_deleteItem.getScrapkey());
					break;
					
				case NOTE:
					// Only opCode 2 is handled; other opCodes leave the list untouched.
					ProtocolRequester.request00034007(mContext,  new ResponseListener() {
						
						@Override
						public void response(int opCode, XMLheader lheader, Object data) {
							
							switch (opCode) {
							case 2:
							
								if(StringUtils.equals(lheader.getResult(), "0000")){
									// On success, the entry is removed locally instead of
									// reloading the list, and the footer is updated for an empty
									// or non-empty result.
									noteAdapter.remove(deleteInfo);
									if (noteAdapter.getCount() == 0) {
										footer.setText(R.string.no_data_scrapnote);
									}else{
										footer.setText(null);
									}
								}else{
									Utility.ToastEx(mContext, lheader.getMessage());
								}
								break;
							default:
								break;
							
							}
						}
					}, RequestCode.SCRAP_DEL_NOTE, deleteInfo.getScrapno());
					break;
				}
			}
		});
		
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	

	/**
	 * Opens the tapped item, going by the current tab. Positions include the header row, so items
	 * are looked up through the list view.
	 */
	public OnItemClickListener m_evtItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			switch(currentTab) {
			case TALK:
				selectItem = (MyBlogScrapData)m_listView.getItemAtPosition(position);
				// A post with publicyn "N" opens only for its own writer; other users get the
				// secret-post dialog instead.
				if (selectItem != null && selectItem.getKey() != null) {
					
					//비밀글인 경우	
					if (selectItem.getPublicyn().equals("N") && !selectItem.getWriteruserno().equals(TokXML.getInstance(mContext).getUserno())) {
						showSecretDialog();
					}
					else {
						Intent intent = new Intent(mContext, TalkView.class);
						intent.putExtra("talkViewMode", 3);
						intent.putExtra("TalkViewIndexKey", selectItem.getKey());
						intent.putExtra("TalkViewUserNO", selectItem.getWriteruserno());
						// With more than one scrap, parallel lists of keys and writer numbers are
						// passed in m_listData order, so the viewer can step through neighbouring
						// posts.
						if (m_listData.size() > 1) {
							ArrayList<String> talkKeyList = new ArrayList<String>();
							ArrayList<String> talkUserNoList = new ArrayList<String>();
							for (int i = 0; i < m_listData.size(); i++) {
								MyBlogScrapData data = m_listData.get(i);
								talkKeyList.add(data.getKey());
								talkUserNoList.add(data.getWriteruserno());
							}
							intent.putStringArrayListExtra("talkKeyList", talkKeyList);
							intent.putStringArrayListExtra("talkUserList", talkUserNoList);
						}

						startActivity(intent);
					}
				}
				break;
				
			case NOTE:
				NoteFriendInfo info = (NoteFriendInfo)m_listView.getItemAtPosition(position);
				if(info != null){
					// User numbers of every loaded note entry are collected in adapter order for
					// the detail screen.
					ArrayList<String> userList = new ArrayList<String>();
					for (int i = 0; i < noteAdapter.getCount(); i++) {
						NoteFriendInfo fInfo = noteAdapter.getItem(i);
						userList.add(fInfo.getUserno());
					}
					if (Logger.isLoggable(Log.DEBUG)) {
						Logger.d("info = " + info.toString());
					}
					
					Intent intent = new Intent(MyBlogScrap.this, MyBlogNoteDetail.class);
					intent.putExtra("frienduserno", info.getUserno());
					intent.putExtra("readFlag", info.getRead());
					intent.putStringArrayListExtra("userList", userList);
					// Request code 2 routes the result to the note branch of onActivityResult.
					startActivityForResult(intent, 2);
				}
				
				break;
			}
		}
	};

	/**
	 * A long press opens the delete dialog for the pressed row and always consumes the event.
	 */
	public OnItemLongClickListener m_evtItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			switch(currentTab) {
			case TALK:
				m_deleteItem = (MyBlogScrapData) m_listView.getItemAtPosition(position);
				// A talk scrap needs both its key and scrap key, because the delete request sends
				// both.
				if (m_deleteItem != null && m_deleteItem.getKey() != null && m_deleteItem.getScrapkey() != null) {
					deleteScrap();
				}
				break;
				
			case NOTE:
				// position counts the list header, so resolve it through the list view
				deleteInfo = (NoteFriendInfo) m_listView.getItemAtPosition(position);
				if (deleteInfo != null) {
					deleteScrap();
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Delete-button handler that takes the talk item from the view tag; on the NOTE tab it does
	 * nothing.
	 */
	public View.OnClickListener m_evtListItemDeleteButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(currentTab) {
			case TALK:
				m_deleteItem = (MyBlogScrapData) view.getTag();
				deleteScrap();
				break;
			}
		}
	};
	
	public interface OnResultListener {
		void onResponse(List<MyBlogScrapData> newDatas, DefaultHandler parseHandler);
		void onFailedResponse(String message);
		void onFailedParsed(String message);
	}
	/**
	 * Shows the loading indicator and hides it on any response. An empty next key means the first
	 * page: noteAdapter is cleared and set on the list view. The rows received are appended, and
	 * the last row's next key is stored on the adapter for the following page request.
	 */
	private void requestNoteList(final String nextkey) {
		toggleLoadingOnScreen();
		ProtocolRequester.request00034005(mContext,
				new ResponseListener() {

					@Override
					public void response(int opCode, XMLheader lheader,
							Object data) {
						
						toggleLoadingOffScreen();
						switch (opCode) {
						case 2:
						
							if(StringUtils.equals(lheader.getResult(), "0000")){
								// From here on, leaving the screen triggers the all-read command.
								isRead = true;
								List<NoteFriendInfo> list = (List<NoteFriendInfo>)data;
								if(StringUtils.isEmpty(nextkey)){
									noteAdapter.clear();
									m_listView.setAdapter(noteAdapter);
								}
								for(NoteFriendInfo info:list){

									noteAdapter.add(info);
								}
								if (noteAdapter.getCount() <= 0) {
									footer.setText(R.string.no_data_scrapnote);
								}else {
									footer.setText(null);
									if (!list.isEmpty()) {
										noteAdapter.setNextkey(list.get(list.size() - 1).getNextKey());
									}
								}
							}else{
								Utility.ToastEx(mContext, lheader.getMessage());
							}
							break;
						default:
							break;
						}
						
					}
				}, RequestCode.SCRAP_LIST_NOTE, nextkey);
	}

	/**
	 * Builds an XML command with the header code "00030021" and an empty body, then posts it as
	 * the "command" form field. NoteAllReadHandler processes the reply, and an exception while
	 * building or posting is only printed.
	 */
	private void netCmdPushXMLNoteAllRead(boolean isFinish) {
		try {
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			
	  		TokXML tokXML = TokXML.getInstance(getApplicationContext());
	  		tokXML.setXmlSerializer(serializer);
	  		
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00030021"); // 전채 쪽지 읽음
			
			Hashtable<String, String> table = new Hashtable<String, String>();
			
			tokXML.makeBodyXML(serializer, table);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("command", writer.toString()); 
			
			Handler jsonHandler = new NoteAllReadHandler(isFinish);
			HttpConnection connection = new HttpConnection(jsonHandler, mContext);
			connection.post("https://app.sample.example/service/MLoverXmlController.jsp", null, hashtable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the all-read reply. isFinish chooses between closing the activity and refreshing it
	 * in place.
	 */
	private class NoteAllReadHandler extends Handler {
		boolean isFinish;
		public NoteAllReadHandler(boolean isFinish) {
			this.isFinish = isFinish;
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				String response = (String) msg.obj;

				try {
					SAXParserFactory saxpf = SAXParserFactory.newInstance();
					// keep external entities out of the server response
					try {
						// External entities are switched off before parsing the reply; a parser
						// that rejects these features is used as is.
						saxpf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxpf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
					}
					SAXParser saxp = saxpf.newSAXParser();
					HeaderHandler hearderHadler = new HeaderHandler();

					saxp.parse(new ByteArrayInputStream(response.getBytes()),hearderHadler);

					String result = hearderHadler.getLheader().getResult();

					if("0000".equals(result)){
						if (isFinish) {
							// The current tab is saved before closing. Calling the superclass
							// finish skips the override, so the all-read request is not sent
							// again.
							pref
							.edit()
							.putInt(SHAREDPREF_SCRAP_SELECTMENU,
									currentTab.ordinal()).commit();
							MyBlogScrap.super.finish();
						} else {
							// When not finishing, the handler reports success and reloads the
							// current tab.
							Utility.ToastEx((Activity) mContext,
									R.string.alert_common_successread,
									Toast.LENGTH_SHORT);
							noteAdapter.notifyDataSetChanged();
							isRead = true;
							onClickRefresh();
						}
					} else{
						
						Utility.ToastEx((Activity)mContext, hearderHadler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						// Even when the server rejects the command, a pending close still goes
						// through after the message is shown.
						if (isFinish) {
							MyBlogScrap.super.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case HttpConnection.DID_ERROR:
				// A network error also closes the activity when it was finishing, so the screen
				// does not stay stuck open.
				if (isFinish) {
					MyBlogScrap.super.finish();
				}
				break;
			}
		}
		
	}
}
