/*
 * Searches for friends by the text in the search box and lists the matches. A search starts from
 * the keyboard's search action, from every edit of the text, or from pulling the list down past
 * its top. Each of these calls netCmdPushXML, which writes an XML command through the TokXML
 * singleton and posts it with HttpConnection, passing a FriendListHandler. That handler parses the
 * reply and either replaces the adapter's rows or appends to them, depending on whether a next key
 * was given. The adapter and the no-result view are the state that the request side and the reply
 * side share.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adapter.BlogFriendListAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogSearch extends SuperActivity {

	private EditText editTextFriendSearch;
	private Context mContext = this;
	ListView resultListView = null;
	private BannerAdView adView = null;
	BlogFriendListAdapter listAdapter = null;
	ArrayList<PeopleData> peopleDatas = new ArrayList<PeopleData>();	
	TextView textView = null;
	private boolean m_bIsTopRefresh = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		KLog.e("==========[onCreate]==========");
		
		setContentView(R.layout.activity_my_blog_friend_search);			
		setEmptyTopView();
		
		findViewById(R.id.imageview_friendsearch_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				onBackPressed();
			}
		});	
		
		editTextFriendSearch =  (EditText) findViewById(R.id.searchText);
		// The focus and keyboard request is queued for 250 ms later, so it runs after onCreate
		// returns rather than while the screen is still being built.
		editTextFriendSearch.postDelayed(new Runnable() {	    
		    @Override
		    public void run() {
		    	editTextFriendSearch.requestFocus();
	        	InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
	        	imm.showSoftInput( editTextFriendSearch, InputMethodManager.SHOW_FORCED );	
		    }
		}, 250);		
		
		editTextFriendSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editTextFriendSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty text shows a toast and returns false, so the search action is not
				// consumed; any other action ID falls through and returns true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {					
					String search_text =  editTextFriendSearch.getText().toString();
					if(search_text != null && !search_text.equals("")){
						InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
						imm.hideSoftInputFromWindow(editTextFriendSearch.getWindowToken(), 0);
						// A null next key asks for the first page, so the reply replaces the whole
						// list.
						netCmdPushXML(0, null);
					} 
					else{
						Utility.ToastEx((Activity) mContext, R.string.alert_peoplesearch_no_id, 2);
                        return false;
					}
				}
				return true;
			}
		});	
		
		// Every edit, including one that empties the box, sends a fresh first-page search; with
		// empty text the searchid tag is simply left out of the request.
		editTextFriendSearch.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable str) {
	        	String keyword = editTextFriendSearch.getText().toString();
	        	netCmdPushXML(0, null);
	        }
	        
	        public void beforeTextChanged(CharSequence s, int start,
	                int count, int after) {
	        }

        	public void onTextChanged(CharSequence s, int start,
	                int before, int count) {
        	}
        	
	    });
		
		resultListView = (ListView) findViewById(R.id.friendList);		
		ArrayList<BlogFriendInfo> initList=new ArrayList<BlogFriendInfo>();
		// The adapter starts empty, and only FriendListHandler fills it later.
		listAdapter = new BlogFriendListAdapter(mContext,initList, 0, null);
		resultListView.setAdapter(listAdapter);
		resultListView.setOnItemClickListener(listAdapter.onItemClickListener);
		// pulling the list down past its top reruns the search
		resultListView.setOnTouchListener(new View.OnTouchListener() {
			private float downY;
			// The 30 dp threshold is converted to pixels for the screen density; at a density of
			// 2.0 it is 60 px.
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	    	
	    		// The drag is tracked only while the first row is visible and its top edge sits at
	    		// 0, so a drag that starts mid-list does not update downY.
	    		if(resultListView.getFirstVisiblePosition() == 0 && (resultListView.getChildAt(0) != null) && (resultListView.getChildAt(0).getTop() == 0))
	            {
	    			switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			            downY = event.getY();		            
			            break;
			        case MotionEvent.ACTION_UP: {

			        	// A positive distance means the finger moved down. For example, a press at
			        	// y=100 and a release at y=200 give 100, which passes a 60 px threshold.
			        	float mOverscrollDistance = event.getY() - downY;		        
			        	if (mOverscrollDistance > OVERSCROLL_THRESHOLD_IN_PIXELS) {
			        		m_bIsTopRefresh = true;
			        		String search_text =  editTextFriendSearch.getText().toString();
							// With empty text the list is cleared and a toast is shown, but
							// execution goes on, so the request below is still sent.
							if(search_text == null || search_text.equals("")){
								Utility.ToastEx((Activity) mContext, R.string.alert_peoplesearch_no_id, 2);
								listAdapter.clear();
								toggleLoadingOffScreen();
							}
							InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
							imm.hideSoftInputFromWindow(editTextFriendSearch.getWindowToken(), 0);
							netCmdPushXML(0, null);
			        	}
			            break;
			        }
			    }
	            }
	            
	            // Returning false leaves the event to the ListView, so normal scrolling and item
	            // clicks still work.
	            return false;
	        }
	    });		
				
	}
	
	protected void onResume() {
		if (null != adView) {
			adView.resume();
		}
		super.onResume();
	}

	protected void onPause()  {
		if (null != adView) {
			adView.pause();
		}
		super.onPause();
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
		this.editTextFriendSearch.requestFocus();
		imm.hideSoftInputFromWindow(this.editTextFriendSearch.getWindowToken(), 0);		
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destory();
		}
		
		hideKeyboard();
		super.onDestroy();
	}	
	
	@Override
	protected void onTopButtonClick(int id) {
		hideKeyboard();
		// Id 0 closes only this screen, and id 1 hands OpenTalkMain.class to cascadeFinish; any
		// other id only hides the keyboard.
		if(id==0)
			finish();
		else if(id==1)
			cascadeFinish(OpenTalkMain.class);
	}
	
	@Override
	protected boolean doLeftSwipe() {
		// A left swipe here only hides the keyboard and reports true.
		hideKeyboard();	
		return true;
	}
	
	/**
	 * A null or empty param requests the first page; a non-empty param is sent as nextkey to fetch
	 * the following page.
	 */
	public void netCmdPushXML(int onOff,String param) {
		
		try {
			
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter swriter  = new StringWriter();
			
			serializer.setOutput(swriter);
			
			TokXML mTokXML=TokXML.getInstance(getApplicationContext());
			// Start, header, body and end all write into this one serializer, so the order of the
			// calls is the order of the elements in the output.
			mTokXML.setXmlSerializer(serializer);
			
			mTokXML.startCommandHB(serializer);
			mTokXML.makeHeaderXML(serializer, "00030026");
			
			Hashtable<String, String> bodyTagTable=new Hashtable<String, String>();
			bodyTagTable.put("nopage", "1");
			bodyTagTable.put("type", "0");
 
			String keyword = editTextFriendSearch.getText().toString();
			// The searchid tag is added only when there is text, and nextkey only when param is
			// non-empty, so neither is ever sent empty.
			if(keyword != null && !keyword.equals("")){
				bodyTagTable.put("searchid", keyword);
			}	
			if(param!=null&&!"".equals(param)) {
				bodyTagTable.put("nextkey", param);
			}
			
			mTokXML.makeBodyXML(serializer, bodyTagTable);
			
			mTokXML.endCommandHB(serializer);
			
			Hashtable<String, String> bodyTable=new Hashtable<String, String>();
			// The finished XML document is posted as the single form field "command".
			bodyTable.put("command",swriter.toString());
		
			// The handler keeps the same next key, so the reply can tell a follow-up page from a
			// new search.
			FriendListHandler handler=new FriendListHandler(param);
			
			HttpConnection httpConnection = null;
			
			httpConnection = new HttpConnection(handler,mContext);		
			String urlString = "https://app.service.example/service/MLoverXmlController.jsp";
			
			httpConnection.post(urlString,null,bodyTable);
			
			
		} catch (Exception e) {
			// Any failure while building or posting is only printed: no request goes out and the
			// screen is left as it was.
			e.printStackTrace();
		}		
	}	
	
	//친구 리스트 핸들러
	private class FriendListHandler extends Handler {
		
		private String nextKey=null;

		/**
		 * nextKey decides how handleMessage merges the reply: null or empty replaces the list,
		 * anything else appends to it.
		 */
		public FriendListHandler(String nextKey) {
			this.nextKey=nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			
			toggleLoadingOffScreen();
			
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String xml=(String)msg.obj;
				
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();	
					
					HeaderHandler headerHandler=new HeaderHandler();
					// The reply is parsed twice, each time from a new stream over the same bytes,
					// because one parse uses up its stream.
					sp.parse(new ByteArrayInputStream(xml.getBytes()),headerHandler);
					
					// If the header reports failure, the method returns here, leaving the current
					// list untouched.
					if (!headerHandler.getLheader().isResultSuccess()) {
						return;
					}
					
					BlogProfileFriendUpHandler profileFriendUpHandler=
							new BlogProfileFriendUpHandler(MyBlogSearch.this);
					sp.parse(new ByteArrayInputStream(xml.getBytes()),profileFriendUpHandler);
					
					List _arrayList = profileFriendUpHandler.getBlogData().getArrayList();
					// On a follow-up page, rows are appended to the existing list; an empty page
					// turns off the adapter's next-page flag.
					if(nextKey != null && !"".equals(nextKey)) {	
						if(_arrayList !=null && _arrayList.size() > 0 ) {
							for(BlogFriendInfo peopleData: (List<BlogFriendInfo>) _arrayList) {
								listAdapter.add(peopleData);
							}
						} else {
							listAdapter.setNextPageFlag(false);
						}						
					} else {				
						// On a first page, old rows are cleared first, and the no-result text is
						// shown only when the reply holds no rows.
						listAdapter.clear();	
						if(_arrayList !=null && _arrayList.size() > 0 ) {
							findViewById(R.id.layoutNoResult).setVisibility(View.GONE);	
							for(BlogFriendInfo peopleData: (List<BlogFriendInfo>) _arrayList) {
								listAdapter.add(peopleData);
							}
						}
						else {
							findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);	
							String searchText=getResString(R.string.search_none);
							TextView txtView = (TextView)findViewById(R.id.layoutNoResult);
							txtView.setText(searchText);
						}						
					}		
					
					// Both paths change the adapter, so the ListView is told to redraw once at the
					// end.
					listAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			toggleLoadingOffScreen();
		}

	}

}
