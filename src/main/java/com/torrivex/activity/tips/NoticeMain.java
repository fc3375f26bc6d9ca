/*
 * Shows a list of notices that pages on demand. On every resume the list view is rebuilt and the
 * first page is requested with no key. NoticeHandler parses the XML reply and fills the shared
 * adapter. When the last item carries a next key, it adds a footer whose button requests the next
 * page with that key. Items whose context key is already listed are dropped. Tapping an item marks
 * it read in memory and opens NoticeView with its key.
 */
package com.torrivex.activity.tips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.TipsNoticeHandler;
import com.torrivex.net.pojo.TipsNoticeData;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class NoticeMain extends SuperActivity {
	/**
	 * Context key of the placeholder item that stands for "more". getView returns the row
	 * untouched for it, and addItems strips it from the end before appending a new page.
	 */
	public static String ITEM_MORE_KEY = "-9999";

	private ViewGroup layoutNote;
	private ListView mListView;

	private TipsNoticeAdapter noticeAdapter = null;
	private View viewNoResult;
	private TextView textViewNoResult;

	private View viewMoreViewRoot = null;

	private AdapterView.OnItemClickListener listViewNoteItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// Positions outside the adapter's range are ignored.
			if (pos < 0 || pos >= noticeAdapter.getCount()) {
				return;
			}
			TipsNoticeData tipsNoticeData = noticeAdapter.getItem(pos);
			
			// This changes only the in-memory item, so on its next bind the row loses the
			// highlight that getView gives to read value "2".
			tipsNoticeData.setRead("1");
			
			ArrayList<String> listKey = new ArrayList<String>();
			for (int i = 0; i < noticeAdapter.getCount(); i++) {
				TipsNoticeData tipsNoticeData_ = noticeAdapter.getItem(i);
				listKey.add(tipsNoticeData_.getCotextKey());
			}
			
			Intent intent = new Intent(NoticeMain.this, NoticeView.class);
			intent.putExtra("contextKey", tipsNoticeData.getCotextKey());
			intent.putExtra("pos", 0);
			startActivity(intent);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    KLog.e("==========[onCreate]==========");

	    setContentView(R.layout.activity_tips_notice_main);
	    setEmptyTopView();

	    layoutNote = (LinearLayout) findViewById(R.id.layoutNotice);

	    noticeAdapter = new TipsNoticeAdapter();
	    // Inflated once here; NoticeHandler adds it as a header only when the first page comes
	    // back empty.
	    viewNoResult = getLayoutInflater().inflate(R.layout.view_no_result, null);
	    textViewNoResult = (TextView) viewNoResult.findViewById(R.id.textViewNoResult);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every resume inflates a fresh layout and list view, then clears the adapter and asks for
		// page one with a null key.
		createListView();
		
		noticeAdapter.clear();
		netCmdPushXML(null);
	}
	
	private void createListView() {
		if (mListView != null) {
			// Detaches the previous list from layoutNote before a new one is inflated.
			layoutNote.removeView(mListView);
		}
		
		// NoteListView 생성 Start ===================
		final View rootView = getLayoutInflater().inflate(R.layout.activity_tips_notice_main, null);
		setContentView(rootView);

		View imageView_notice_back_button = rootView.findViewById(R.id.imageview_notice_back_button);
		imageView_notice_back_button.setOnClickListener(new View.OnClickListener()  {
			public void onClick (View v) {
				onBackPressed();
			}
		});
		
		mListView = (ListView) rootView.findViewById(R.id.listViewTipsMenu);
		// The list fills its parent in both directions.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		mListView.setOnItemClickListener(listViewNoteItemClickListener);
		
		mListView.setVerticalFadingEdgeEnabled(true);
		mListView.setSelector(R.drawable.myblog_set_middle);
		// NoteListView 생성 End ====================
	}
	
	@Override
	protected void onTopButtonClick(int buttonViewId) {
	}

	/**
	 * Builds a command document containing a header with the op code and a body with nopage=1. A
	 * nextkey entry is added only for a non-empty key. The document is posted as the form field
	 * "command".
	 */
	private void netCmdPushXML(String key) {
		try {
			XmlSerializer fastSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			fastSerializer.setOutput(writer);

			TokXML tokXml = TokXML.getInstance(getApplicationContext());
			tokXml.setXmlSerializer(fastSerializer);

			/* 공지사항 XML Paring   */
			tokXml.startCommandHB(fastSerializer); // <command>
			tokXml.makeHeaderXML(fastSerializer, "00050003"); // 공지사항 목록 요청

			// nextkey와 관련된 처리
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("nopage", "1");
			// A null or empty key asks for the first page; the handler uses the same test to
			// decide whether to reset the list.
			if (key != null && !"".equals(key)) {
				params.put("nextkey", key);
			}
			tokXml.makeBodyXML(fastSerializer, params);

			tokXml.endCommandHB(fastSerializer); // </command>

			Hashtable<String, String> netCommand = new Hashtable<String, String>();
			netCommand.put("command", writer.toString());

			/* Http 통신 */
			Handler handler = new NoticeHandler(key);
			HttpConnection connect = new HttpConnection(handler, mContext);
			connect.post("https://api.example/app/XmlController.jsp", null, netCommand);
		} catch (Exception e) {
			// Errors are only logged, and the list keeps whatever it already shows.
			e.printStackTrace();
		}
	}

	public class TipsNoticeAdapter extends ArrayAdapter<TipsNoticeData> {
		/**
		 * Starts true and is set to false by NoticeHandler when a follow-up page comes back with
		 * no items.
		 */
		private boolean nextPageFlag = true;

		public TipsNoticeAdapter() {
			super(mContext, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TipsNoticeData tipsNoticeData = getItem(position);
			
			// Rows are reused through convertView, so both branches of the background colour below
			// must be set on every bind.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_notice_main, null);
			}
			
			// The placeholder row is returned without a title or colour being set.
			if (tipsNoticeData.getCotextKey().equals(ITEM_MORE_KEY)) {
				return convertView;
			}
			
			TextView noteTitle = (TextView) convertView.findViewById(R.id.tipsTextViewNoticeLabel);
			noteTitle.setText(tipsNoticeData.getTitle());
			
			// Read state "2" gives a green highlight; every other value gives a transparent
			// background.
			if ("2".equals(tipsNoticeData.getRead())) {
				convertView.setBackgroundColor(0xFFE9FCBB);
			} else {
				convertView.setBackgroundColor(0x00FFFFFF);
			}

			return convertView;
		}

		public void setNextPageFlag(boolean nextPageFlag) {
			this.nextPageFlag = nextPageFlag;
		}

		public boolean getNextPageFlag() {
			return nextPageFlag;
		}
	}

	private class NoticeHandler extends Handler {
		private String nextKey;

		public NoticeHandler(String key) {
			this.nextKey = key;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only the success code is handled; any other message is ignored.
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String listXML = (String) msg.obj;
				
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser saxParser = factory.newSAXParser();
					TipsNoticeHandler defaultHandler = new TipsNoticeHandler();
					saxParser.parse(new ByteArrayInputStream(listXML.getBytes()), defaultHandler);

					List<TipsNoticeData> dataList = defaultHandler.getNoticeList();
					
					// Start. Paging Data 처리
					if (nextKey == null || "".equals(nextKey)) {
						noticeAdapter.clear();
						if (dataList == null || dataList.size() <= 0) {
							textViewNoResult.setText("공지사항이 없습니다.");
							mListView.addHeaderView(viewNoResult, null, false);
						} else {
							addItems(dataList);
						}
						mListView.setAdapter(noticeAdapter);
						mListView.setOnItemClickListener(listViewNoteItemClickListener);
						
						nextKey = dataList.get(dataList.size() - 1).getNextkey();
					} else {
						// Removes incoming items whose context key is already in the adapter,
						// stepping i back so the element shifted into slot i is checked too.
						// Example: the adapter holds A and B, and the page has B then C. B is
						// removed at i=0, i becomes 0 again, and C is kept.
						if (dataList != null && dataList.size() > 0) {
							try {
								for (int i = 0; i < dataList.size(); i++) {
									TipsNoticeData dataItem = dataList.get(i);
									for (int j = 0; j < noticeAdapter.getCount(); j++) {
										if (dataItem.getCotextKey().equals(noticeAdapter.getItem(j).getCotextKey())) {
											dataList.remove(i);
											i--;
											break;
										}
									}								
								}
	
								nextKey = dataList.get(dataList.size() - 1).getNextkey();
								addItems(dataList);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// An empty follow-up page ends paging: the key is cleared, the flag is
							// turned off, and addItems strips any trailing placeholder.
							nextKey = null;
							addItems(dataList);
							noticeAdapter.setNextPageFlag(false);
						}
					}
					// End. Paging Data 처리
					
					noticeAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Appends a page to the adapter. A trailing placeholder is removed first, and a "more"
		 * footer is added when the page's last item carries a usable next key.
		 */
		private void addItems(List<TipsNoticeData> dataList) {
			if (noticeAdapter.getCount() > 0) {
				TipsNoticeData tipsNoticeData = noticeAdapter.getItem(noticeAdapter.getCount() - 1);
				if (tipsNoticeData.getCotextKey().equals(ITEM_MORE_KEY))  {
					noticeAdapter.remove(tipsNoticeData);
				}
			}

			if (dataList != null && dataList.size() > 0) {
				// A next key of "" or "end" means there are no more pages, so no footer is added.
				String tmpNextKey = dataList.get(dataList.size() - 1).getNextkey();
				if (!tmpNextKey.equals("") && !tmpNextKey.equals("end")) {
					TipsNoticeData moreViewData = new TipsNoticeData();
					moreViewData.setContextKey(ITEM_MORE_KEY);
					moreViewData.setNextkey(tmpNextKey);

					// A new footer is inflated on each call, and the field is overwritten, so the
					// click handler removes the latest one.
					viewMoreViewRoot = getLayoutInflater().inflate(R.layout.list_item_moreview, null);
					
					LinearLayout moreViewRoot = (LinearLayout) viewMoreViewRoot.findViewById(R.id.layoutMoreView);
					moreViewRoot.setBackgroundColor(0xFFE9FCBB);
					
					View imageButtonMoreSearch = moreViewRoot.findViewById(R.id.imageButtonMoreSearch);
					imageButtonMoreSearch.setTag(tmpNextKey);
					imageButtonMoreSearch.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removes the footer before requesting the page named by the button's
							// tag, so it cannot be tapped twice for the same key.
							mListView.removeFooterView(viewMoreViewRoot);
							((NoticeMain) mContext).netCmdPushXML((String) v.getTag());
						}
					});
					
					// The footer is added only when none is present, so there is never more than
					// one.
					if (mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(viewMoreViewRoot, moreViewData, true);
					}
				}
				
				// Items are appended in the order the server sent them.
				for (int i = 0; i < dataList.size(); i++) {
					noticeAdapter.add(dataList.get(i));
				}
			}
		}
	}
}
