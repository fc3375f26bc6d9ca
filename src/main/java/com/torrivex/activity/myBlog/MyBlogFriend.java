/*
 * Shows the user's friends in three tabs (0, 1 and 2), each with its own list view, backing list
 * and adapter, and loads each tab from the server by posting an XML command over HTTP. onCreate
 * first checks a session flag in shared preferences and redirects if it is unset; otherwise it
 * picks a tab from the "mode" extra and goes through onFriendMenuClick, which clears that tab's
 * adapter and calls initData. initData builds a new adapter over mLists[p] and calls
 * netCmdPushXML, whose FriendListHandler parses the reply into the same list and attaches the
 * adapter. The delete and block dialogs post a second command whose FriendDeleteBlockHandler
 * removes the matching entry. currentPos, currentMode, mLists and adapters are shared by all of
 * these, indexed by tab.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adapter.BlogFriendListAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Tab index p is used the same way everywhere: 0 pairs gridViewAll with mLists[0] and adapters[0],
 * 1 pairs gridViewFriends, and 2 pairs gridViewFans.
 */
public class MyBlogFriend extends SuperActivity {

	/**
	 * onCreate maps "all" to tab 0, "friend" to tab 1 and "fen" to tab 2. A missing value counts
	 * as "all"; any other value selects no tab.
	 */
	public static final String EXTRA_KEY_FRIEND_MODE = "mode";
	public static final String EXTRA_VALUE_FRIEND_ALL = "all";
	public static final String EXTRA_VALUE_FRIEND_FOLLOW = "fen";
	public static final String EXTRA_VALUE_FRIEND_FRIEND = "friend";
	/**
	 * initData reads this extra once and then removes it from the intent, so it cannot affect
	 * later tab switches.
	 */
	public static final String INTENT_EXTRA_KEY_INTEGER_SUBINDEX = "subindex";
	public static final String INTENT_EXTRA_KEY_BOOL_IS_FROM_MYBLOG = "isFromMyBlog";
	
	/**
	 * Used both as the request code and as a result code in onActivityResult.
	 */
	public static final int REQUEST_ADD_FRIEND = 101;
	
	/**
	 * Checked only as a result code inside the REQUEST_ADD_FRIEND branch of onActivityResult.
	 */
	public static final int REQUEST_BLOCK_FRIEND = 102;
	
	private Context mContext = this;

	/**
	 * Only one of these is visible at a time; initData hides all three and then shows the one for
	 * the chosen tab.
	 */
	private ListView gridViewAll, gridViewFriends, gridViewFans;
	/**
	 * netCmdPushXML shows the loading overlay only while this is false.
	 */
	private boolean m_bIsTopRefresh = false;

	/**
	 * currentPos is the tab on screen (0 to 2). currentMode is passed to the adapter: 0 is the
	 * mode the setup button switches into, and leaving it gives 2 on tab 2 and 1 on the other
	 * tabs.
	 */
	private int currentPos = 0, currentMode = 1;
	/**
	 * Sent as the "type" body field. netCmdPushXML recomputes it from idx before every request.
	 */
	private String type = "0";
	/**
	 * Per-tab sub-index that drives the "type" value and the empty-list message. initData sets the
	 * current tab's entry to 0.
	 */
	private int[] idx = new int[3];

	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Each adapter is built over the list at the same index. Adding or removing entries here and
	 * then calling notifyDataSetChanged is how the screen is updated.
	 */
	private List<BlogFriendInfo>[] mLists = new List[] { new ArrayList<BlogFriendInfo>(), new ArrayList<BlogFriendInfo>(), new ArrayList<BlogFriendInfo>() };
	/**
	 * A null entry means the tab must be rebuilt and fetched again the next time initData runs for
	 * it.
	 */
	private BlogFriendListAdapter[] adapters = new BlogFriendListAdapter[3];
	
	private BannerAdView adView = null;
	
	/** Gets activity ready */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		
		// Read before the session check so it can be forwarded to the redirect intent.
		String m = this.getIntent().getStringExtra(EXTRA_KEY_FRIEND_MODE);
		
		/* Checks currentSessionValidation */
		SharedPreferences app = this.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
		// Without a session, the isFromMyBlog flag (default true) and the mode are forwarded to
		// checkAccountStartActivity with this class as the target. The method then finishes and
		// returns before any layout or view is set up.
		boolean isSession = app.getBoolean("settings.session", false);
		if (!isSession) {
			Intent intent = new Intent();
			intent.putExtra(INTENT_EXTRA_KEY_BOOL_IS_FROM_MYBLOG, this.getIntent().getBooleanExtra(INTENT_EXTRA_KEY_BOOL_IS_FROM_MYBLOG, true));
			if(m != null){
				intent.putExtra(EXTRA_KEY_FRIEND_MODE, m);
			}
			this.checkAccountStartActivity(intent, MyBlogFriend.class, false);
			finish();
			return;
		}

		setContentView(R.layout.activity_my_blog_friend);

		this.setEmptyTopView();
		
		// Sets gridViews
		gridViewAll = (ListView) findViewById(R.id.gridViewAll);
		gridViewFriends = (ListView) findViewById(R.id.gridViewFriends);
		gridViewFans = (ListView) findViewById(R.id.gridViewFans);
		// Pull-to-refresh. Only while the list is at its very top (first position 0, first child's
		// top at 0) does it record the down Y. On release, it refreshes if the finger moved down
		// more than 30dp converted to pixels. For example, at density 2.0 the threshold is 60px,
		// so a drag from y=100 to y=170 (delta 70) refreshes. Returning false lets the list keep
		// its normal scrolling.
		gridViewAll.setOnTouchListener(new OnTouchListener() {
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

			private float downY;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (gridViewAll.getFirstVisiblePosition() == 0 && gridViewAll.getChildAt(0) != null && gridViewAll.getChildAt(0).getTop() == 0) {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = ev.getY();
						break;
					case MotionEvent.ACTION_UP:
						float upY = ev.getY();
						float deltaY = upY - downY;
						if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS)
							refreshList(currentPos);
						break;
					default: break;
					}
				}
				return false;
			}
		});
		
		// Same gesture as on gridViewAll. It refreshes currentPos, which matches this list because
		// only the current tab's list is visible.
		gridViewFriends.setOnTouchListener(new OnTouchListener() {
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

			private float downY;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (gridViewFriends.getFirstVisiblePosition() == 0 && gridViewFriends.getChildAt(0) != null && gridViewFriends.getChildAt(0).getTop() == 0) {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = ev.getY();
						break;
					case MotionEvent.ACTION_UP:
						float upY = ev.getY();
						float deltaY = upY - downY;
						if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS)
							refreshList(currentPos);
						break;
					default: break;
					}
				}
				return false;
			}
		});
		
		// Same gesture for the tab 2 list.
		gridViewFans.setOnTouchListener(new OnTouchListener() {
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

			private float downY;

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (gridViewFans.getFirstVisiblePosition() == 0 && gridViewFans.getChildAt(0) != null && gridViewFans.getChildAt(0).getTop() == 0) {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = ev.getY();
						break;
					case MotionEvent.ACTION_UP:
						float upY = ev.getY();
						float deltaY = upY - downY;
						if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS)
							refreshList(currentPos);
						break;
					default: break;
					}
				}
				return false;
			}
		});
		
		gridViewAll.setSelector(R.drawable.myblog_set_middle);
		gridViewFriends.setSelector(R.drawable.myblog_set_middle);
		gridViewFans.setSelector(R.drawable.myblog_set_middle);
		
		// Sets vertical fading edge
		gridViewAll.setVerticalFadingEdgeEnabled(true);
		gridViewFriends.setVerticalFadingEdgeEnabled(true);
		gridViewFans.setVerticalFadingEdgeEnabled(true);

		if (m == null)
			m = EXTRA_VALUE_FRIEND_ALL;
        
		// Selects the starting tab by routing a tab button through the same click handler the
		// layout uses.
		if (m.equals(EXTRA_VALUE_FRIEND_ALL)) {
			onFriendMenuClick(findViewById(R.id.imageview_together_friend_button));
		} else if (m.equals(EXTRA_VALUE_FRIEND_FRIEND)){
			onFriendMenuClick(findViewById(R.id.imageview_my_add_friend_button));
		} else if (m.equals(EXTRA_VALUE_FRIEND_FOLLOW)){
			onFriendMenuClick(findViewById(R.id.imageview_follow_friend_button));
		}
	}
	
	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		if(adView != null)
			adView.resume();
		super.onResume();
		
		
		// Only in mode 0 with a built adapter, this scans the current tab for any friend that
		// SharedFriendManager marks as deleted. If one is found, or if a friend was added, the
		// adapter is dropped and initData fetches the tab again.
		if (this.currentMode == 0 && this.adapters[this.currentPos] != null) {
			boolean isDeleteFriend= false;
			for (int i = 0; i < this.adapters[this.currentPos].getCount(); i++) {
				BlogFriendInfo info = this.adapters[this.currentPos].getItem(i);
				if (SharedFriendManager.getInstance().isDeleteFriend(info.getNo())) {
					isDeleteFriend = true;
					break;
				}
			}
			if (SharedFriendManager.getInstance().hasAddFriend(this) || isDeleteFriend) {
				this.adapters[this.currentPos] = null;
				this.initData(this.currentPos, this.currentMode);	
			}
		}
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		if(adView != null)
			adView.pause(); 
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(adView != null)
			adView.destory();
		super.onDestroy();
	}
	
	/** Called when an activity you launched exits */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD_FRIEND) {
			if (resultCode == REQUEST_ADD_FRIEND && data != null) {
				// selectPos is removed from the current tab's list only when it falls in [0,
				// size). A missing extra reads as -1 and is ignored. Both result codes perform the
				// same removal.
				if (data.getIntExtra("selectPos", -1) >= 0 &&
						data.getIntExtra("selectPos", -1) < this.mLists[this.currentPos].size()) {
					this.mLists[this.currentPos].remove(data.getIntExtra("selectPos", -1));
					this.adapters[this.currentPos].notifyDataSetChanged();
				}
			} else if (resultCode == REQUEST_BLOCK_FRIEND && data != null) {
				if (data.getIntExtra("selectPos", -1) >= 0 &&
						data.getIntExtra("selectPos", -1) < this.mLists[this.currentPos].size()) {
					this.mLists[this.currentPos].remove(data.getIntExtra("selectPos", -1));
					this.adapters[this.currentPos].notifyDataSetChanged();
				}
			}
		}
	}
	
	/** Handles back button */
	@Override
	public void onBackPressed() {
		// When opened from the blog screen (default true), this returns RESULT_OK. Otherwise it
		// brings OpenTalkMain forward with clear-top and single-top flags, its own extras and no
		// transition animation, and then finishes either way.
		if (this.getIntent().getBooleanExtra(INTENT_EXTRA_KEY_BOOL_IS_FROM_MYBLOG, true) == true) {
			this.setResult(Activity.RESULT_OK);
		} else {
			Intent i = new Intent(this, OpenTalkMain.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("select_index", 101);
			i.putExtra("friend_type", 3);
			this.startActivity(i);
			this.overridePendingTransition(0,0);
		}
		this.finish();
		super.onBackPressed();
	}

	/**
	 * Each tab button sets currentPos, nulls that tab's adapter so initData builds and fetches it
	 * again, and keeps the current mode. The back and search buttons navigate. The setup button
	 * toggles the mode on the adapter for currentPos, so that adapter must already exist.
	 */
	public void onFriendMenuClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_my_add_friend_button:

			// 친구 추가 유저
			currentPos = 1;
			adapters[currentPos] = null;
			initData(1, currentMode);

			break;
		case R.id.imageview_together_friend_button:

			// 같이 친구 유저
			currentPos = 0;
			adapters[currentPos] = null;
			initData(0, currentMode);

			break;
		case R.id.imageview_follow_friend_button:

			// 팬 유저
			currentPos = 2;
			adapters[currentPos] = null;
			initData(2, currentMode);

			break;
		case R.id.imageview_friend_back_button:
			this.onBackPressed();
			break;
		case R.id.imageview_friend_search_button:
			this.startActivity(new Intent(this, MyBlogSearch.class));
			break;
		case R.id.imageview_friend_setup_button:
			TextView tv = (TextView) findViewById(R.id.tv_titlestring);
			// Leaving mode 0 restores the tab's default mode (2 on tab 2, else 1) and title_1. Any
			// other mode switches to 0 and title_2. The button's selected state is set to match.
			if (currentMode == 0) {
				if (currentPos == 0) {
					currentMode = 1;
				} else if (currentPos == 1) {
					currentMode = 1;
				} else if (currentPos == 2) {
					currentMode = 2;
				}
				tv.setText(getResString(R.string.myblogfriend_title_1));
				v.setSelected(true);
			} else {
				currentMode = 0;
				tv.setText(getResString(R.string.myblogfriend_title_2));
				v.setSelected(false);
			}
			adapters[currentPos].setMode(currentMode);
			adapters[currentPos].notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Shows tab p, marks its button as selected and fixes the mode. A non-zero mode is reset to
	 * the tab's default: tab 0 with mode 2 becomes 1, tab 2 with mode 1 becomes 2. Mode 0 takes m,
	 * which callers pass as currentMode, so mode 0 carries across tab switches.
	 */
	private void initData(int p, int m) {

		gridViewAll.setVisibility(View.GONE);
		gridViewFriends.setVisibility(View.GONE);
		gridViewFans.setVisibility(View.GONE);
		findViewById(R.id.imageview_together_friend_button).setSelected(false);
		findViewById(R.id.imageview_my_add_friend_button).setSelected(false);
		findViewById(R.id.imageview_follow_friend_button).setSelected(false);
		
		ImageView imageview_friend_setup_button = (ImageView)findViewById(R.id.imageview_friend_setup_button);
		imageview_friend_setup_button.setSelected(true);

		if (p == 0) {// 같이 친구 유저
			imageview_friend_setup_button.setImageResource(R.drawable.myblogfriend_unfollow_selector);
			gridViewAll.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_together_friend_button).setSelected(true);
			if (currentMode != 0) {
				currentMode = 1;
			} else {
				currentMode = m;
			}
		} else if (p == 1) {// 친구 추가 유저
			imageview_friend_setup_button.setImageResource(R.drawable.myblogfriend_unfollow_selector);
			gridViewFriends.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_my_add_friend_button).setSelected(true);
			if (currentMode != 0) {
				currentMode = 1;
			} else {
				currentMode = m;
			}
		} else if (p == 2) {// 팬 유저
			imageview_friend_setup_button.setImageResource(R.drawable.myblogfriend_block_selector);
			gridViewFans.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_follow_friend_button).setSelected(true);
			if (currentMode != 0) {
				currentMode = 2;
			} else {
				currentMode = m;
			}
		}
		
		list.clear();
		type = "0";
		
		// The subindex extra is read and removed from the intent, and then the current tab's idx
		// is set to 0. As a result, the request below always uses type "0".
		idx[currentPos] = this.getIntent().getIntExtra(INTENT_EXTRA_KEY_INTEGER_SUBINDEX, idx[currentPos]);
		this.getIntent().removeExtra(INTENT_EXTRA_KEY_INTEGER_SUBINDEX);
		idx[currentPos] = 0;

		// No adapter yet: the tab's list is emptied and a new adapter is built over it. The row
		// button opens the delete dialog on tabs 0 and 1 and the block dialog on tab 2. The
		// adapter gets the mode and the stored user number, and then the first page is requested.
		// The adapter is attached to the list view only when FriendListHandler receives the reply.
		if (adapters[p] == null) {
			
			mLists[p].clear();
			
			if (p == 0) {
				adapters[p] = new BlogFriendListAdapter(mContext, mLists[0], 0, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BlogFriendInfo info = (BlogFriendInfo) v.getTag();
						showDeleteFriendDialog(info);
					}
				});
				
			} else if (p == 1) {
				adapters[p] = new BlogFriendListAdapter(mContext, mLists[1], 1, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BlogFriendInfo info = (BlogFriendInfo) v.getTag();
						showDeleteFriendDialog(info);
					}
				});
				
			} else if (p == 2) {
				adapters[p] = new BlogFriendListAdapter(mContext, mLists[2], 2, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BlogFriendInfo info = (BlogFriendInfo) v.getTag();
						showBlockFriendDialog(info);
					}
				});
			}
			adapters[p].setMode(currentMode);
			SharedPreferences app = this.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
			adapters[p].setMyuserno(app.getString("settings.userno", ""));
			if (p == 0) {
				gridViewAll.setOnItemClickListener(adapters[p].onItemClickListener);
			} else if (p == 1) {
				gridViewFriends.setOnItemClickListener(adapters[p].onItemClickListener);
			} else if (p == 2) {
				gridViewFans.setOnItemClickListener(adapters[p].onItemClickListener);
			}
			netCmdPushXML(p, null);
		} else {
			if (adapters[p].getCount() <= 0) {
				this.findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);
				String noResultString = "해당 항목에 해당하는 친구가 없습니다.";
				
				if(p == 0 && idx[p] == 0){
					noResultString = "아직 서로 추가한 친구가 없습니다.";
				}else if(p == 1 && idx[p] == 1){
					noResultString = "아직 추가한 친구가 없습니다.";
				}else if(p == 2 && idx[p] == 1){
					noResultString = "아직 나를 추가한 친구가 없습니다.";
				}
				((TextView)this.findViewById(R.id.textViewNoResult)).setText(noResultString);
			}else{
				this.findViewById(R.id.layoutNoResult).setVisibility(View.GONE);
			}
			adapters[p].setMode(currentMode);
			if (p == 0) {
				gridViewAll.setAdapter(adapters[p]);
			} else if (p == 1) {
				gridViewFriends.setAdapter(adapters[p]);
			} else if (p == 2) {
				// Tab 2's adapter is attached with isShowNewTalkNoty turned off, both here and in
				// FriendListHandler.
				adapters[p].isShowNewTalkNoty = false;
				gridViewFans.setAdapter(adapters[p]);
			}
		}
	}
	
	/**
	 * Confirming sends a delete command with delflag "1" for this friend's number. The handler is
	 * given the same number and flag so it can remove the matching row when the server accepts.
	 */
	private void showDeleteFriendDialog(BlogFriendInfo info) {
		final BlogFriendInfo i = info;
		final IconDialog dialog = new IconDialog(MyBlogFriend.this);
		dialog.setSpriteIcon(R.anim.remove_friend);
		
		dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
		dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
		
		dialog.setCancelListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOkListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				FriendDeleteBlockHandler handler = new FriendDeleteBlockHandler(i.getNo(), "1");
				netCmdPushXMLToDeleteOrBlock("1", i.getNo(), mContext, handler);
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as the delete dialog, but with delflag "2". Only tab 2's rows open this dialog.
	 * Tapping the background does not close it, so only the two buttons can.
	 */
	private void showBlockFriendDialog(BlogFriendInfo info) {
		final BlogFriendInfo i = info;
		CustomPopupDialog dialog = new CustomPopupDialog(mContext);
		final CustomPopupDialog dial = dialog;
		dialog.setUseCancelButton(true, new OnClickListener() {

			@Override
			public void onClick(View view) {
				dial.dismiss();
			}
		}, null);
		dialog.setUseOKButton(true, new OnClickListener() {

			@Override
			public void onClick(View view) {
				FriendDeleteBlockHandler handler = new FriendDeleteBlockHandler(i.getNo(), "2");
				netCmdPushXMLToDeleteOrBlock("2", i.getNo(), mContext, handler);
				
				dial.dismiss();
			}
		}, mContext.getString(R.string.myblog_setup_block), "#c1272d");
		dialog.setSubTitle(i.getId() + mContext.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
		dialog.setTitle(mContext.getString(R.string.myblog_setup_block));
		dialog.setMessage(mContext.getString(R.string.block_notice), null, null);
		dialog.setUseBackgroundClose(false);

		dialog.show();
	}

	/**
	 * Builds and posts a list request for tab pos. A null or empty nextkey asks for the first
	 * page, which the handler treats as a full replace; a nextkey asks for the next page, which
	 * the handler appends. If building the XML throws, the exception is printed and no request is
	 * sent.
	 */
	public void netCmdPushXML(int pos, String nextkey) {

		if (!m_bIsTopRefresh) {
			toggleLoadingOnScreen();
		}

		XmlSerializer serializer = null;
		StringWriter writer = new StringWriter();
		try {
			serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			String strCommandCode = "";
			// type comes from idx[pos]. On tab 0, any idx above 0 is shifted up by one; on tabs 1
			// and 2, only idx above 1 is shifted. For example, idx 1 gives "2" on tab 0 but "1" on
			// tab 1, and idx 2 gives "3" on either.
			if (pos == 0) {
				strCommandCode = "00030023";
				if (idx[pos] > 0)
					type = Integer.toString(idx[pos] + 1);
				else
					type = Integer.toString(idx[pos]);
			} else if (pos == 1) {
				strCommandCode = "00030025";
				if (idx[pos] > 1)
					type = Integer.toString(idx[pos] + 1);
				else
					type = Integer.toString(idx[pos]);
			} else if (pos == 2) {
				strCommandCode = "00030024";
				if (idx[pos] > 1)
					type = Integer.toString(idx[pos] + 1);
				else
					type = Integer.toString(idx[pos]);
			}

			// The order matters: the writer holds a complete command only after endCommandHB, so
			// writer.toString() must come after it.
			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);

			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, strCommandCode);

			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("nopage", "1");
			body.put("type", type);
			if (!"".equals(""))
				body.put("searchid", "");
			if (nextkey != null && !"".equals(nextkey)) {
				body.put("nextkey", nextkey);
			}
			tokXML.makeBodyXML(serializer, body);

			tokXML.endCommandHB(serializer);

			// The handler captures pos and nextkey at request time, so the reply fills the tab
			// that asked for it even if the user has switched tabs since.
			HttpConnection httpConn = new HttpConnection(new FriendListHandler(pos, nextkey), mContext, true);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			httpConn.post("https://app.service.example/api/MLoverXmlController.jsp", null, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the list reply on the thread that created it and merges the data into
	 * mLists[targetIndex].
	 */
	private class FriendListHandler extends Handler {

		private int targetIndex = 0;
		private String nextKey = null;

		public FriendListHandler(int target, String key) {
			super();

			targetIndex = target;
			nextKey = key;

		}

		public void handleMessage(Message msg) {
			// The same response is parsed twice: first for the header alone, stopping with the
			// overlay turned off if the result is not a success, and then for the friend entries.
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String) msg.obj;

				try {
					SAXParserFactory mFactory = SAXParserFactory.newInstance();
					SAXParser mParser = mFactory.newSAXParser();
					HeaderHandler hDefault = new HeaderHandler();
					mParser.parse(new ByteArrayInputStream(response.getBytes()), hDefault);

					if (!hDefault.getLheader().isResultSuccess()) {
						toggleLoadingOffScreen();
						return;
					}

					BlogProfileFriendUpHandler BlogHandler = new BlogProfileFriendUpHandler(MyBlogFriend.this);
					mParser.parse(new ByteArrayInputStream(response.getBytes()), BlogHandler);

					List<BlogFriendInfo> mList = BlogHandler.getBlogData().getArrayList();
					
					// On a next page, each entry is appended unless an entry with the same number
					// is already in the list. For example, with 10 and 11 present and a page of 11
					// and 12, only 12 is added. Entries with a null number are always added. An
					// empty page turns off the adapter's next-page flag.
					if (nextKey != null && !"".equals(nextKey)) {
						if (mList != null && mList.size() > 0) {
							// Appends the next page, skipping friends already in the list
							itemloop:for (BlogFriendInfo i : mList) {
								try {
									
									for(BlogFriendInfo f : mLists[targetIndex]){
										if(i.getNo() != null && i.getNo().equals(f.getNo())){
											continue itemloop;
										}
									}

									mLists[targetIndex].add(i);
								} catch (Exception tmE) {
									tmE.printStackTrace();
								}
							}
						} else {
							adapters[targetIndex].setNextPageFlag(false);
						}
					} else {
						
						// On a first page, the adapter is cleared and refilled from the reply. The
						// empty-result message is chosen from currentPos, the tab on screen now,
						// not from targetIndex.
						adapters[targetIndex].clear();
						
						if (mList != null && mList.size() > 0) {
							
							findViewById(R.id.layoutNoResult).setVisibility(View.GONE);

							for (BlogFriendInfo i : mList) {
								mLists[targetIndex].add(i);
							}
						} else {
							
							findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);
							
							String noResultString = "해당 항목에 해당하는 친구가 없습니다.";
							
							if(currentPos == 0 && idx[currentPos] == 0){
								noResultString = "아직 서로 추가한 친구가 없습니다.";
							}else if(currentPos == 1 && idx[currentPos] == 1){
								noResultString = "아직 추가한 친구가 없습니다.";
							}else if(currentPos == 2 && idx[currentPos] == 1){
								noResultString = "아직 나를 추가한 친구가 없습니다.";
							}
							((TextView)findViewById(R.id.textViewNoResult)).setText(noResultString);
						}
						
						adapters[targetIndex].setMode(currentMode);

						if (targetIndex == 0) {
							gridViewAll.setAdapter(adapters[targetIndex]);
						} else if (targetIndex == 1) {
							gridViewFriends.setAdapter(adapters[targetIndex]);
						} else if (targetIndex == 2) {
							adapters[targetIndex].isShowNewTalkNoty = false;
							gridViewFans.setAdapter(adapters[targetIndex]);
						}
					}

					// Runs for both the append and the replace paths, so the list view picks up
					// the new entries.
					adapters[targetIndex].notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The overlay is turned off after a success even if parsing threw. DID_ERROR turns
				// it off too, and other message codes are ignored.
				toggleLoadingOffScreen();
			} else if (msg.what == HttpConnection.DID_ERROR) {
				toggleLoadingOffScreen();
			}
		}
	}

	/**
	 * Static so other screens can send the same delete-or-block command with their own handler.
	 * Here, "1" means delete and "2" means block. If building or posting throws, the exception is
	 * swallowed and the handler is never called.
	 */
	public static void netCmdPushXMLToDeleteOrBlock(String delflag, String frienduserno, Context c, Handler handler) {
		XmlSerializer serializer = null;
		StringWriter writer = new StringWriter();

		try {
			serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			
			String strCommandCode = "00030005";

			TokXML tokXML = TokXML.getInstance(c.getApplicationContext());
			tokXML.setXmlSerializer(serializer);

			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, strCommandCode);

			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("delflag", delflag);
			body.put("frienduserno", frienduserno);
			
			tokXML.makeBodyXML(serializer, body);

			tokXML.endCommandHB(serializer);

			HttpConnection httpConn = new HttpConnection(handler, c);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			httpConn.post("https://app.service.example/api/MLoverXmlController.jsp", null, params);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Holds the friend number and flag of the command it answers, and updates the lists once the
	 * server replies.
	 */
	private class FriendDeleteBlockHandler extends Handler {

		private String frienduserno = null;
		private String delflag = null;

		public FriendDeleteBlockHandler(String no, String p) {
			super();

			frienduserno = no;
			delflag = p;
		}

		public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String) msg.obj;

				try {
					SAXParserFactory mFactory = SAXParserFactory.newInstance();
					SAXParser mParser = mFactory.newSAXParser();
					HeaderHandler hDefault = new HeaderHandler();
					mParser.parse(new ByteArrayInputStream(response.getBytes()), hDefault);

					// Only a "0000" header result counts as success; any other result shows the
					// server's message as a toast.
					if ("0000".equals(hDefault.getLheader().getResult())) {
						
						List<BlogFriendInfo> l = null;
						// A delete removes from the current tab's list. A block always removes
						// from mLists[2], since only tab 2 offers blocking.
						if("1".equals(delflag)){
							Utility.ToastEx((Activity) mContext, getResString(R.string.myblog_setup_delete_success), Toast.LENGTH_SHORT);
							l = mLists[currentPos];
						}else if("2".equals(delflag)){
							Utility.ToastEx((Activity) mContext, getResString(R.string.myblog_setup_block_success), Toast.LENGTH_SHORT);
							l = mLists[2];
						}
						
						// Removes the first entry with that number and also clears it in
						// SharedFriendManager. The break right after remove is what keeps the
						// for-each from iterating over the modified list.
						for(BlogFriendInfo i : l){
							if(frienduserno.equals(i.getNo())){
								l.remove(i);
								SharedFriendManager.getInstance().delFriend(i.getNo());
								break;
							}
						}
						
						// Notifies the current tab's adapter, which is the adapter over the list
						// that was changed when the dialog came from the tab on screen.
						adapters[currentPos].notifyDataSetChanged();

					} else {
						Utility.ToastEx((Activity) mContext, hDefault.getLheader().getMessage(), Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Sends a report on the given blog with the given reason key. */
	public static void netCmdPushXMLToFriendAccuse(String reasonkey, String blogno, Context c, Handler handler) {
		XmlSerializer serializer = null;
		StringWriter writer = new StringWriter();

		try {
			serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(c.getApplicationContext());
			tokXML.setXmlSerializer(serializer);

			tokXML.startCommandHB(serializer);

			tokXML.makeHeaderXML(serializer, "00041007");

			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("blogno", blogno);
			body.put("reasonkey", reasonkey);
			tokXML.makeBodyXML(serializer, body);

			tokXML.endCommandHB(serializer);

			HttpConnection httpConn = new HttpConnection(handler, c);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			httpConn.post("https://app.service.example/api/MLoverXmlController.jsp", null, params);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Requests the first page again, so FriendListHandler replaces the tab's contents rather than
	 * appending to them.
	 */
	private void refreshList(int p) {
		netCmdPushXML(p, null);
	}

	/**
	 * Does nothing for any index that is passed in.
	 */
	@Override
	protected void onTopButtonClick(int which) {
		
	}
}
