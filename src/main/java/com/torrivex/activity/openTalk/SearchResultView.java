/*
 * Shows the posts and people found for one tag in four switchable layouts (threaded talk list,
 * photo grid, people grid and combined tag list), all hosted by one HeaderFooterGridView whose
 * header carries the search field, the sex filter button and a horizontal strip of sub-tags.
 * onCreate reads the tag from the intent, restores the per-tag choices kept in mSelectionTags,
 * builds one adapter per layout and starts the first load. requestTalkList sends the server
 * request for the current layout. On success it fills that layout's adapter, swaps it onto the
 * grid when a first page arrives and calls netCmdPushXMLTag, whose reply TagMoreHandler parses
 * into the sub-tag strip. tagKey, subTagKey, tagNum, the strip's view tag, mSexSelection and
 * pagingKey are shared by all of these paths, and onActivityResult patches or reloads the lists
 * after child screens return.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.SearchResultTagOnListAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.PeoplePhotoAdapter;
import com.torrivex.adapter.SearchTagAdapter;
import com.torrivex.adapter.TagAllAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SearchResultTagManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.SubTagMoreViewHandler;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.TagAllInfo;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.HorizontalListView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.widget.SexSelectDialog;
import com.torrivex.widget.data.CustomData;
import com.torrivex.widget.data.TagInfoData;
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
 * Acts as the grid's scroll listener, so it must relay scroll state back to the grid, and as the
 * grid's item click listener for the photo, people and combined layouts; the talk list sets no
 * grid click listener and reacts through its adapter's own callbacks.
 */
public class SearchResultView extends SuperActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**********************************
	 * Constants
	 **********************************/

	// List Type
	public static final int LIST_TYPE_NORMAL = 1;
	/**
	 * The four layout codes are stored in CustomData, passed to requestTalkList and compared
	 * against currentListType; requestTalkList, setListTypeButton and onItemClick have a branch
	 * for each of them.
	 */
	public static final int LIST_TYPE_PHOTO = 2;
	public static final int LIST_TYPE_PEOPLE = 3;
	public static final int LIST_TYPE_ALL = 4;

	/**
	 * Grid spacing in dp and column count. With a 1080 px display at density 3, the spacing is 24
	 * px and the width is (1080 - 24 * 4) / 3 = 328 px, which gives an image height of 328 * 4 / 3
	 * = 437.
	 */
	private static final int SPACING = 8;
	private static final int NUMCOLUMNS = 3;

	/**
	 * Storage directory and key under which Utility.readObject and Utility.writeObject keep the
	 * mSelectionTags list between launches.
	 */
	public static final String TAG_SELECTION_DIR = "tag_selection";
	public static final String TAG_SELECTION_ARRAY = "tag_selection_array";
	/**
	 * REQUESTCODE_WRITE_TALK and REQUESTCODE_WRITE_COMMENT are routed through
	 * setActivityRequestCode or used directly. REQUESTCODE_SEARCHTAG is used when SearchTagView is
	 * opened. TalkView screens use the literal request code 255.
	 */
	public static final int REQUESTCODE_WRITE_TALK = 100;
	public static final int REQUESTCODE_WRITE_COMMENT = 101;
	public static final int REQUESTCODE_SEARCHTAG = 102;
	/**
	 * When this extra is present it overrides the sex filter restored from the stored selections.
	 */
	public static final String INTENT_EXTRA_SEX = "searchresultview_sex_setting";

	/**
	 * Footer starts at zero height. After each load it either shows the "no talk" text with bottom
	 * spacing, or becomes empty with bottom spacing once the server reports "end", or returns to
	 * zero height while more pages remain.
	 */
	private TextView footer;
	private SearchResultTagOnListAdapter listTalkOnAdatper;
	private PhotoTalkListAdapter listPhotoTalkAdapter;
	private PeoplePhotoAdapter listPeopleAdapter;
	private TagAllAdapter listTagAllAdapter;
	/**
	 * tagKey is the main search tag, and subTagKey is the second tag typed after a "+" or picked
	 * from the strip. tagNum is replaced by resData[0] of every successful list response and is
	 * sent back with the next request.
	 */
	private String tagKey, tagNum, subTagKey;
	private EditText searchTagText;
	private SearchTagAdapter searchTagAdapter;
	/**
	 * The strip's own view tag holds the number of the selected sub-tag, with "" meaning none;
	 * every list request reads it back as a String.
	 */
	private HorizontalListView tagScrollView;
	private View header;
	/**
	 * Next-page key for the talk list only: null means the first page has not been replaced yet,
	 * and "end" means the server has no more. The photo duplicate filter also reads it to tell
	 * first from later pages.
	 */
	private String pagingKey = null;
	/**
	 * Starts as the photo layout; the "listtype" extra or a later button press replaces it.
	 */
	private int currentListType = LIST_TYPE_PHOTO;
	private HeaderFooterGridView listView;
	private BannerAdView adView = null;

	/**
	 * mSelectionTags is a list of per-tag entries holding tag, list type and sex; new tags are
	 * inserted at index 0. mTagSelection indexes the entry for the current tag and must point to a
	 * valid entry before setSex or setListTypeButton run. mSelectIndex remembers the position last
	 * opened in TalkView so a later result can update that item's count.
	 */
	private ArrayList<CustomData> mSelectionTags;
	private int mTagSelection, mSelectIndex;
	private String mSexSelection;

	private ImageView m_ivOn = null;
	private ImageView m_ivRipple = null;
	private ImageView m_ivBack = null;
	/**
	 * While true, requestTalkList skips turning the loading overlay on.
	 */
	private boolean m_bIsTopRefresh = false;

	/**
	 * Static duplicate filter settings, read from preferences in onCreate with defaults 50 and
	 * true, so every instance sees the values of the most recently created one.
	 */
	public static int DUPLICATION_TALK_COUNT;

	private int imageHeight;
	private List<PeopleData> addlist = new ArrayList<PeopleData>();
	private int LOAD_PEOPLE_COUNT = 3;
	protected int responseCount = 1;
	public static boolean DUPLICATION_TALK_ALLOW;


	/**
	 * Receives the HttpConnection reply posted by netCmdPushXMLTag and reacts only to DID_SUCCEED.
	 * The XML text is parsed with SAX into a tag list, handed to SearchResultTagManager and shown
	 * by rebinding the strip adapter. Any parse failure is printed and the strip keeps its
	 * previous data.
	 */
	private class TagMoreHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String res = (String) msg.obj;
				try {
					SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
					SAXParser s = saxParserFactory.newSAXParser();
					SubTagMoreViewHandler subTag = new SubTagMoreViewHandler();
					// getBytes uses the platform default charset, so the parser reads the reply in
					// that encoding.
					s.parse(new ByteArrayInputStream(res.getBytes()), subTag);

					List<TagData> data = subTag.getTagList();
					// getInstance is called with the current tagNum before the static receiveDatas
					// call; the same pairing precedes each manager use in this class.
					SearchResultTagManager.getInstance(mContext, tagNum);
					SearchResultTagManager.receiveDatas((ArrayList<TagData>) data);

					// Setting the adapter again before notifying makes the horizontal strip
					// rebuild its children from the new data.
					tagScrollView.setAdapter(searchTagAdapter);
					searchTagAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/*****************************************
	 * Override Methods Section
	 *****************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");

		Intent intent = getIntent();
		// Both extras may be absent; tagKey then stays null and no list is loaded until a tag is
		// chosen.
		tagKey = intent.getStringExtra("tagkey");
		tagNum = intent.getStringExtra("tagnum");

		// readObject result is cast to the expected list; when nothing was stored, an empty list
		// takes its place so the index logic below always has a list to work on.
		mSelectionTags = (ArrayList<CustomData>) Utility.readObject(mContext, TAG_SELECTION_DIR, TAG_SELECTION_ARRAY);
		if(mSelectionTags == null) mSelectionTags = new ArrayList<CustomData>();

		// Linear search for the stored entry whose tag equals the current tag; the first match
		// wins and -1 means none.
		mTagSelection = -1;
		for(int i=0; i<mSelectionTags.size(); i++){
			CustomData item = mSelectionTags.get(i);
			if(StringUtils.equals(tagKey, item.getTag())){
				mTagSelection = i;
				break;
			}
		}

		// Only the sex value (second element) is read back from the stored entry; if it is missing
		// or null, "0" is used. The layout is not restored from the entry and comes from the
		// default or the "listtype" extra.
		if(mTagSelection >=0){
			Object[] val = mSelectionTags.get(mTagSelection).getValue();
			mSexSelection = "0";
			if(val.length >= 2 && val[1] != null) mSexSelection = (String) val[1];
		} else {  // 설정값이 없을경우 모든회원선택하고 선택tag데이터로 넣어둠
			// The new entry is inserted at index 0 so that mTagSelection = 0 points at it; it is
			// first written to storage by the setListTypeButton call later in onCreate.
			mSexSelection = "0";
			mTagSelection = 0;
			mSelectionTags.add(0, new CustomData(tagKey, currentListType, mSexSelection));
		}

		if(intent.getStringExtra(INTENT_EXTRA_SEX) != null) {mSexSelection = intent.getStringExtra(INTENT_EXTRA_SEX);}
		// 전체 목록 타입이면 사진탭으로 시작
		if(LIST_TYPE_ALL == currentListType) {currentListType = LIST_TYPE_PHOTO;}

		// The extra is read as a boxed Integer and unboxed into currentListType, overriding the
		// default photo layout.
		if(intent.getExtras().get("listtype") != null){
			currentListType = (Integer)intent.getExtras().get("listtype");
		}

		setContentView(R.layout.activity_interest_talk_searchresult);

		// Called before the list and header are built; what it sets up is defined in the
		// superclass.
		setEmptyTopView();


		// 중복톡 개수 가져오기
		SharedPreferences prferences = this.getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
		// Count of neighbouring items the duplicate filter compares against, and whether that
		// filter is on at all.
		DUPLICATION_TALK_COUNT = prferences.getInt("duplicate_count", 50);
		DUPLICATION_TALK_ALLOW = prferences.getBoolean("duplicate_allow", true);

		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		// The refresh button reloads the current layout from its first page and requests the
		// sub-tag strip again.
		quickMenu.setOnRefreshClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRefresh(null);
			}
		});
		quickMenu.setOnMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickMenuView.QuickMenuIndex menuIdx = (QuickMenuView.QuickMenuIndex) v.getTag();
				// Menu items not named in the switch fall through with no action; the third
				// argument of startActivity differs between the two groups.
				switch (menuIdx) {
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						quickMenu.startActivity(getObserver(), v, false);
						break;
					case MENU_LOCATION:
					case MENU_DIARY:
					case MENU_MYBLOG:
					case MENU_FRIEND:
						quickMenu.startActivity(getObserver(), v, true);
						break;
					case MENU_ALARM:
						quickMenu.startActivity(getObserver(), v, true);
						break;
				}
			}
		});
		CommonFunction.changeMyBlogIconToProfile(quickMenu);
		quickMenu.setRefreshBtnMargins(0, 0, Utility.convertingDpToPixels(this, 11), Utility.convertingDpToPixels(this, 16));
		quickMenu.setQuickmenuDirection(101);
		quickMenu.setButtonResource(R.drawable.refresh_ms_2_selector);
		ImageView quickMenuArea = (ImageView) findViewById(R.id.iv_quickmenuarea);
		// Touches on the quick menu area are passed to the refresh view, and returning true keeps
		// the area itself from handling them.
		quickMenuArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 터치이벤트를 메뉴로 넘김
				quickMenu.getRefreshView().dispatchTouchEvent(event);
				return true;
			}
		});

		listView = (HeaderFooterGridView) findViewById(R.id.listView);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setNumColumns(NUMCOLUMNS);
		listView.setHorizontalSpacing(dipToPixel(SPACING));
		listView.setOnScrollListener(this);
		// Pulling past the top of the grid reloads the first page; overscrolling at the bottom
		// does nothing.
		listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {

			@Override
			public void topOverScrolled() {
				onClickRefresh(null);
			}

			@Override
			public void bottomOverScrolled() {
			}
		});

		// Pull-to-refresh for the case where the grid cannot overscroll. It only acts when the
		// first item is visible and its top sits exactly at 0. The down Y is stored and, on
		// release, a downward drag longer than 30 dp triggers a refresh. At density 2 the
		// threshold is 60 px, so a drag from y = 100 to y = 170 refreshes. Returning false lets
		// the grid scroll normally.
		listView.setOnTouchListener(new View.OnTouchListener() {
			private float downY;
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				HeaderFooterGridView list = listView;
				if (list.getFirstVisiblePosition() == 0 && list.getChildAt(0) != null &&  list.getChildAt(0).getTop() == 0)
				{
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// 손을 대었을때 Y위치를 구해온다.
							downY = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							// 손을 뗀 위치에서 누른 위치를 뺀다.
							if(event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && !listView.canOverScroll()) {
								onClickRefresh(null);
							}
							break;
					}
				}

				return false;
			}


		});

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Cell width is the display width less SPACING on both sides of every column, divided by
		// NUMCOLUMNS; imageHeight keeps a 3:4 width to height ratio.
		int width  = (display.getWidth() - dipToPixel(SPACING) * (NUMCOLUMNS + 1)) / NUMCOLUMNS;
		imageHeight	= width * 4 / 3;

		header = getLayoutInflater().inflate(R.layout.listview_header_search_talk, listView, false);
		// The header is added as non-selectable, so it takes no item clicks; it holds the sex
		// button and the sub-tag strip that are looked up through header.findViewById.
		listView.addHeaderView(header, null, false);

		footer = new TextView(this);
		footer.setHeight(0);
		footer.setGravity(Gravity.CENTER);
		// The footer is added as non-selectable so taps on the "no talk" text are ignored.
		listView.addFooterView(footer, null, false);

		listTalkOnAdatper = new SearchResultTagOnListAdapter(this, new ArrayList<OpenTalkListData>());
		listTalkOnAdatper.setTalkClickListener(new SearchResultTagOnListAdapter.OnTalkClickListener() {
			@Override
			public void onTalkClick(View v, int index) {
				OpenTalkListData data = listTalkOnAdatper.getItem(index);
				// A talk marked private ("N") that belongs to someone else opens the secret dialog
				// instead of the talk.
				if(data.getPublicyn().equals("N") && !data.getUserno().equals(TokXML.getInstance(mContext).getUserno())){
					showSecretDialog();
				}else{
					SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
					// The ripple preference decides whether TalkView is asked to scroll to the
					// talk's reply.
					boolean autoscroll = pref.getBoolean("pref_ripple_setting_searchresultview", true);

					// Stored so that result 245 from TalkView can add one to this item's recommend
					// count.
					mSelectIndex = index;
					Intent intent = new Intent(SearchResultView.this, TalkView.class);
					intent.putExtra("talkViewMode", 1);
					intent.putExtra("TalkViewIndexKey", data.getKey());
					intent.putExtra("TalkViewUserNO", data.getUserno());
					// The full key and user lists let TalkView page through every talk currently
					// loaded, not only the one tapped.
					intent.putStringArrayListExtra("talkKeyList", listTalkOnAdatper.getTalkNoList());
					intent.putStringArrayListExtra("talkUserList", listTalkOnAdatper.getTalkUserNoList());

					//파동톡 설정값이 true이고 리플키가 존재하면
					if(autoscroll && data.getRipplekey() != null && !data.getRipplekey().equals("0")){
						intent.putExtra("talk_autoscroll", true);
						intent.putExtra("reply_no", data.getRipplekey());
					}
					// Request code 255 routes TalkView's result into the 255 branch of
					// onActivityResult.
					startActivityForResult(intent, 255);
				}
			}
		});

		listTalkOnAdatper.setProfilePhotoClickListener(new SearchResultTagOnListAdapter.OnProfilePhotoClickListener() {
			@Override
			public void onProfilePhotoClick(View v, int index) {
				// The viewer's own profile photo opens the main screen with clear-top and
				// single-top flags and push code "0050"; anyone else's opens their blog by user
				// number.
				if(StringUtils.equals(TokXML.getInstance(mContext).getUserno(), listTalkOnAdatper.getItem(index).getUserno())){
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}else{
					Intent intent = new Intent(SearchResultView.this, BlogMainNew.class);
					intent.putExtra("blogno", listTalkOnAdatper.getItem(index).getUserno());
					startActivity(intent);
				}
			}
		});

		listTalkOnAdatper.setLastItemListener(new SearchResultTagOnListAdapter.OnShowLastItemListener() {
			@Override
			public void onShowLastItem() {
				// Loads the next talk page only after a first page has set pagingKey and while the
				// server has not returned "end".
				if(pagingKey != null && !pagingKey.equals("end"))
					requestTalkList(LIST_TYPE_NORMAL, pagingKey);
			}
		});

		listTalkOnAdatper.setUserClickListener(new SearchResultTagOnListAdapter.OnUserClickListener() {

			@Override
			public void onUserClick(View v, int idx) {
				if(StringUtils.equals(listTalkOnAdatper.getItem(idx).getUserno(), TokXML.getInstance(mContext).getUserno())){
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}else{
					Intent intent = new Intent(v.getContext(), BlogMainNew.class);
					intent.putExtra("blogno", listTalkOnAdatper.getItem(idx).getUserno());
					startActivity(intent);
				}
			}
		});

		listTalkOnAdatper.setReplyListener(new SearchResultTagOnListAdapter.OnReplyListener() {

			@Override
			public void onReply(OpenTalkListData item) {
				String datatype = item.getDatatype();
				String tomemid = item.getTomemid();
				Intent intent = new Intent(SearchResultView.this, CommentWrite.class);
				intent.putExtra("tokViewKey", item.getKey());

				// For a reply item ("R" with a target member id) the comment is written as a
				// sub-reply to that item's author; in every other case the current user's number
				// is sent.
				if(StringUtils.isNotEmpty(datatype) && datatype.equals("R") && StringUtils.isNotEmpty(tomemid)){
					intent.putExtra("replyNo", item.getRipplekey());
					intent.putExtra("talkviewcommantuserno", item.getUserno());
					intent.putExtra("talkviewcommantuserid", item.getId());
					intent.putExtra("talkviewcommanttomemno", "");
					intent.putExtra("talkviewcommanttomemid", item.getId());
					intent.putExtra("talkviewcommantIsSubReply", true);
					intent.putExtra("talkviewcommantstarcnt", item.getStarCnt());
				}else{
					intent.putExtra("talkviewcommantuserno", TokXML.getInstance(mContext).getUserno());
				}
				// The request code is set before the account check so the result comes back as
				// CommentWrite.REQUESTCODE_COMMENT, where code 247 adds one to the reply count.
				setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
				checkAccountStartActivity(intent, CommentWrite.class, false);
			}
		});

		listTalkOnAdatper.setRecommendListener(new SearchResultTagOnListAdapter.OnRecommendListener() {

			@Override
			public void onRecommend(final OpenTalkListData item, boolean requestResult) {
				// 로그인 여부 확인
				SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
				// Without a saved session no recommend request is sent; the account check with an
				// empty intent runs instead.
				if(pref.getBoolean("settings.session", false) == false){
					Intent intent = new Intent();
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
					return;
				}

				// Recommending toggles: an already-recommended item sends the cancel request and,
				// on success code 2 with result "0000", flips to "N" and lowers the count, clamped
				// at 0 ("0" stays "0"). A failure message from the server is shown as a toast.
				if(item.getRecyn().equals("Y")){ // Y 추천함, N 추천안함
					ProtocolRequester.request00001031(mContext, new ProtocolRequester.ResponseListener() {

						@Override
						public void response(int resultCode, XMLheader header, Object object) {
							if(resultCode == 2){
								if(StringUtils.equals(header.getResult(), "0000")){
									item.setRecyn("N");
									int cnt = Integer.parseInt(item.getSupcount()) - 1;
									if(cnt < 0) cnt = 0;
									item.setSupcount(String.valueOf(cnt));
									listTalkOnAdatper.notifyDataSetChanged();
								}else{
									Utility.ToastEx(mContext, header.getMessage());
								}
							}
						}
					}, item.getKey());
				}else{
					// Not yet recommended: sends the recommend request with the talk key and
					// author number, and on success flips to "Y" and adds one, so "4" becomes "5".
					ProtocolRequester.request00001030(mContext, new ProtocolRequester.ResponseListener() {

						@Override
						public void response(int resultCode, XMLheader header, Object object) {
							if(resultCode == 2){
								if(StringUtils.equals(header.getResult(), "0000")){
									item.setRecyn("Y");
									int cnt = Integer.parseInt(item.getSupcount()) + 1;
									item.setSupcount(String.valueOf(cnt));
									listTalkOnAdatper.notifyDataSetChanged();
								}else{
									Utility.ToastEx(mContext, header.getMessage());
								}
							}
						}
				  }, item.getKey(), item.getUserno());
				}

			}
		});
		// The talk adapter is told which tag is being shown; the strip click handler later passes
		// the sub-tag too.
		listTalkOnAdatper.setTags(tagKey);

		// Cell size for the photo and people grids: device width less 2 dp, split into three, with
		// height 1.31 times the width. At 1080 px and density 3 that is (1080 - 6) / 3 = 358 wide
		// and (int) 468.98 = 468 high.
		int _width = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 2.0f)) / 3;
		int height = (int) (_width * 1.31);

		listPhotoTalkAdapter = new PhotoTalkListAdapter(this, new ArrayList<TalkInfo>());
		listPhotoTalkAdapter.setImageHeight(height);
		// When the photo grid reaches its end, the adapter passes back the key it was given and
		// the next page is requested with it.
		listPhotoTalkAdapter.setNoMoreDataListener(new PhotoTalkListAdapter.NoMoreDataListener() {

			@Override
			public void onNoMoreData(int position, String nextKey) {
				requestTalkList(LIST_TYPE_PHOTO, nextKey);
			}
		});

		listPeopleAdapter = new PeoplePhotoAdapter(this, new ArrayList<PeopleData>(), R.layout.view_item_people_photo);
		listPeopleAdapter.setImageHeight(height);
		listPeopleAdapter.setPeopleType(OpenTalkMain.PeopleCategory.CATEGORY_IDX_GOODTALK);
		listPeopleAdapter.setNoMoreDataListener(new com.torrivex.adapter.PeoplePhotoAdapter.NoMoreDataListener() {

			@Override
			public void onNoMoreData(int position, String nextKey) {
				// Same paging pattern as the photo grid, using the key stored by setNextKey in the
				// people branch of requestTalkList.
				requestTalkList(LIST_TYPE_PEOPLE, nextKey);
			}

		});

		listTagAllAdapter = new TagAllAdapter(this, new ArrayList<TagAllInfo>(), this);
		listTagAllAdapter.setNoMoreDataListener(new TagAllAdapter.NoMoreDataListener() {

			@Override
			public void onNoMoreData(int position, String nextKey) {
				// Same paging pattern for the combined tag list.
				requestTalkList(LIST_TYPE_ALL, nextKey);
			}
		});
		listTagAllAdapter.setCommentListener(new TagAllAdapter.WriteCommentSecret() {

			@Override
			public void onClickComment() {
				showSecretDialog();
			}
		});

		listTagAllAdapter.setProfiletListener(new TagAllAdapter.ClickProfilePhoto() {

			@Override
			public void onClickProfilePhoto(int position) {
				// Same routing as for the talk list: own profile opens the main screen, anyone
				// else's opens their blog.
				TagAllInfo item = listTagAllAdapter.getItem(position);
				if(StringUtils.equals(TokXML.getInstance(mContext).getUserno(), item.getUserno())){
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}else{
					Intent intent = new Intent(SearchResultView.this, BlogMainNew.class);
					intent.putExtra("blogno", item.getUserno());
					startActivity(intent);
				}
			}
		});

		listTagAllAdapter.setLoginHandleListener(new TagAllAdapter.OnLoginHandleListener() {

			@Override
			public void onLoginHandle(TagAllInfo item) {
				// The item is stored in this activity's own intent so the login result branch of
				// onActivityResult can read it back with getIntent after the account check
				// returns.
				Intent intent = getIntent();
				if (intent == null) {
					intent = new Intent();
				}
				intent.putExtra("opentalkcommentex_comment_data", item);
				setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
				checkAccountStartActivity(intent, SearchResultView.class, false);
			}
		});

		// The talk adapter in list mode is shown first; requestTalkList replaces it when the first
		// page of another layout arrives.
		listView.setUseListView(true);
		listView.setAdapter(listTalkOnAdatper);

		ImageView quickWrite = (ImageView) findViewById(R.id.quickWrtie);
		quickWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same path as the write button handled in onTopButtonClick: it opens the editor
				// with the current tag or tags.
				onTopButtonClick(1);
			}
		});

		/**********************************
		 * 태그 검색 화면 구성
		 *********************************/

		searchTagText = (EditText) findViewById(R.id.searchTagText);
		// On the search key the text is trimmed. Empty input clears the field and shows a toast;
		// otherwise the keyboard is hidden and the first page is loaded for the new tag.
		searchTagText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					String inputTag = searchTagText.getText().toString().trim();
					if (inputTag != null && !inputTag.equals("")) {
						EditText edit = (EditText) header.findViewById(R.id.searchTagText);
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);

						String[] splitTag = null;
						// "cats + dogs" sets tagKey "cats" and subTagKey "dogs". "cats+" splits to
						// one element, so reading index 1 throws and is caught after tagKey is
						// already "cats", leaving subTagKey as it was. The sub-tag number in the
						// strip's view tag is not changed here.
						if (inputTag.contains("+")) {
							try {
								splitTag = inputTag.split("\\+");
								if (splitTag != null && splitTag.length > 0) {
									tagKey = splitTag[0].trim();
                                    subTagKey = splitTag[1].trim();
								}
							} catch (Exception e) {

							}
						} else {
							tagKey = inputTag;
						}
						// A null key makes the response handler clear the adapter and treat the
						// data as a first page.
						requestTalkList(currentListType, null);
					} else {
						searchTagText.setText("");
						Utility.ToastEx((Activity)mContext, getResString(R.string.bookmark_input_alert), 2);
					}
					break;
				}
				return true;
			}
		});

		// On release the field opens SearchTagView instead of editing in place. If SearchTagView
		// started this screen, finish returns the current tag to it. The text before any "+" is
		// passed as the start value, and returning false lets the EditText still handle the touch.
		searchTagText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// 태그 검색화면에서 호출된 경우 닫아서 돌아감
					ComponentName callingActivity = getCallingActivity();
					if ((callingActivity != null && getCallingActivity().getClassName().equals("com.torrivex.activity.openTalk.SearchTagView"))) {
						finish();
						return false;
					}

					String[] splitTag = searchTagText.getText().toString().split("\\+");
					Intent intent = new Intent(SearchResultView.this, SearchTagView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_finish_flag", true);
					if(searchTagText != null && StringUtils.isNotEmpty(searchTagText.getText().toString()) && splitTag != null && splitTag.length > 0)
						intent.putExtra("intent_extra_tag_param", splitTag[0].trim());
					// The chosen tag comes back through the REQUESTCODE_SEARCHTAG branch of
					// onActivityResult with result code 102.
					startActivityForResult(intent, REQUESTCODE_SEARCHTAG);

				}
				return false;
			}
		});

		// Shows the sex icon that matches the restored or overriding value before any click.
		setSexButton(mSexSelection);
		// The button is disabled while the dialog is open and enabled again on dismiss, so
		// repeated taps cannot stack dialogs. Choice 1 maps to "1", 2 to "2" and anything else to
		// "0". The choice is stored for the current tag and written to storage, then the search
		// reruns with the same "+" parsing as the search key.
		header.findViewById(R.id.sexSelectBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				SexSelectDialog dialog = new SexSelectDialog(SearchResultView.this, new SexSelectDialog.OnSelectSexListener() {
					@Override
					public void onSelectSex(SexSelectDialog dialog, int id) {
						String selectSex = "0";
						switch(id){
						case 1: selectSex = "1"; break;
						case 2: selectSex = "2"; break;
						}
						setSex(selectSex);
						setSexButton(selectSex);
						mSelectionTags.get(mTagSelection).setValue(currentListType, mSexSelection);
						Utility.writeObject(mContext, TAG_SELECTION_DIR, TAG_SELECTION_ARRAY, mSelectionTags);

						String inputTag = searchTagText.getText().toString().trim();
						if (inputTag != null && !inputTag.equals("")) {
							EditText edit = (EditText) findViewById(R.id.searchTagText);
							InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);

							String[] splitTag = null;
							if (inputTag.contains("+")) {
								try {
									splitTag = inputTag.split("\\+");
									if (splitTag != null && splitTag.length > 0) {
										tagKey = splitTag[0].trim();
										subTagKey = splitTag[1].trim();
									}
								} catch (Exception e) {

								}
							} else {
								tagKey = inputTag;
							}
							requestTalkList(currentListType, null);
						} else {
							searchTagText.setText("");
							Utility.ToastEx((Activity)mContext, getResString(R.string.bookmark_input_alert), 2);
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						v.setEnabled(true);
					}
				});

				Rect rect = new Rect();
				Window window = SearchResultView.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				int[] location = new int[]{0, 0};
				v.getLocationInWindow(location);
				// Places the dialog just under the button: its bottom in window coordinates, less
				// the top of the visible frame, plus 5 dp. With y = 300, height 120, frame top 72
				// and density 3, that gives 300 + 120 - 72 + 15 = 363.
				int top =  location[1] + v.getHeight() - rect.top + dipToPixel(5);

				dialog.setDialogTopPadding(top);
				dialog.setCancelable(true);
				dialog.show();
			}
			});

		SearchResultTagManager.getInstance(mContext, tagNum);
		// The manager's fixed entries are set up before the strip adapter is created, so the
		// adapter starts from them.
		SearchResultTagManager.initFixedData();
		searchTagAdapter = new SearchTagAdapter(mContext);

		tagScrollView = (HorizontalListView) header.findViewById(R.id.tagScrollView);
		tagScrollView.setHorizontalScrollBarEnabled(false);
		tagScrollView.setHorizontalFadingEdgeEnabled(true);
		tagScrollView.setFadingEdgeLength(Utility.convertingDpToPixels(mContext, 20.0f));

		// The strip's view tag and the adapter's tag number are kept equal; "" in both means no
		// sub-tag is selected.
		tagScrollView.setTag("");
		searchTagAdapter.setTagNum("");

		// While a finger is down or moving on the strip, the activity's horizontal swipe action is
		// turned off so scrolling the strip does not trigger it; any other action turns it back
		// on.
		tagScrollView.setTouchListener(new HorizontalListView.OnTouchListener() {



			@Override
			public void onTouch(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					setHorizontalSwipeActionEnable(false);
				} else {
					setHorizontalSwipeActionEnable(true);
				}
			}
		});

		// Handles three kinds of chip, found by the tapped view's tag. Tapping the selected
		// sub-tag again clears it, restores or re-adds the selection entry for tagKey and reloads
		// the strip. The ".searchtag_logon" chip toggles the same preference as the on button. Any
		// other chip becomes the selection. Every path then scrolls the strip to its start and
		// reloads the first page; exceptions are swallowed.
		tagScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					SearchResultTagManager.getInstance(mContext, tagNum);
					TagInfoData data = SearchResultTagManager.getData(view.getTag());

					// 선택된 하위태그를 다시 누를경우 초기화 상태로 돌아가게 된다.
					if (StringUtils.isNotEmpty(data.getNumber()) && data.getNumber().equals(tagScrollView.getTag())) {
						subTagKey = null;
						tagScrollView.setTag("");
						searchTagAdapter.setTagNum("");
						listTalkOnAdatper.setTags(tagKey);
						
						mTagSelection = -1;
						for(int i=0; i<mSelectionTags.size(); i++){
							CustomData item = mSelectionTags.get(i);
							if(StringUtils.equals(tagKey, item.getTag())){
								mTagSelection = i;
								break;
							}
						}
						if(mTagSelection < 0){
							mTagSelection = 0;
							// The plain tag gets an entry at index 0 if it had none, so
							// mTagSelection is valid again for setSex and setListTypeButton.
							mSelectionTags.add(mTagSelection, new CustomData(tagKey, currentListType, mSexSelection));
						}

						searchTagText.setText(tagKey);
						netCmdPushXMLTag(tagKey, mSexSelection);
					}
					else if(StringUtils.equals((String)view.getTag(), ".searchtag_logon")){
						SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).edit();
						boolean bChk;
						if(view.isSelected()){
							view.setSelected(false);
							bChk = false;
						}else{
							view.setSelected(true);
							bChk = true;
						}
						editor.putBoolean("pref_on_setting_searchresultview", bChk);
						editor.apply();
					}
					else {
						tagScrollView.setTag(data.getNumber());
						searchTagAdapter.setTagNum(data.getNumber());

						// A fixed chip keeps only the main tag. Any other chip adds its tag as the
						// sub-tag, and the field shows e.g. "cats + dogs".
						if (data.getType() == TagInfoData.TagType.FIXED) {
							listTalkOnAdatper.setTags(tagKey);
							subTagKey = null;
							searchTagText.setText(tagKey);
						} else {
							subTagKey = data.getTag();
							listTalkOnAdatper.setTags(tagKey, subTagKey);
							searchTagText.setText(tagKey + " + " + subTagKey);
						}
					}
					tagScrollView.scrollTo(0);
					requestTalkList(currentListType, null);
					searchTagAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}

		});

		/**********************************
		 * List Type Button Section *
		 **********************************/

		Resources resources = getResources();

		// Each layout button gets a drawable that shows its "_sel" image when pressed or focused;
		// setListTypeButton rebuilds these and then marks the current one.
		StateListDrawable all = new StateListDrawable();
		all.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_all_people_sel));
		all.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_all_people_sel));
		all.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_all_people));
		((ImageButton) findViewById(R.id.listPeople)).setImageDrawable(all);

		StateListDrawable talkTabImg = new StateListDrawable();
		talkTabImg.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_picture_sel));
		talkTabImg.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_picture_sel));
		talkTabImg.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_picture));
		((ImageButton) findViewById(R.id.listPhoto)).setImageDrawable(talkTabImg);

		StateListDrawable talkList = new StateListDrawable();
		talkList.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_list_sel));
		talkList.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_list_sel));
		talkList.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_list));
		((ImageButton) findViewById(R.id.listTalk)).setImageDrawable(talkList);

		StateListDrawable tagList = new StateListDrawable();
		tagList.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.tag_list_sel));
		tagList.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.tag_list_sel));
		tagList.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.tag_list));
		((ImageButton) findViewById(R.id.listAll)).setImageDrawable(tagList);

		// Besides marking the current button, this call writes mSelectionTags to storage,
		// including any entry added above.
		setListTypeButton(currentListType);

		// The first list load runs only when a tag was passed in. An empty string is passed as the
		// key, and the response handlers test it with StringUtils.isEmpty as a first-page load.
		if (StringUtils.isNotEmpty(tagKey)) {
			searchTagText.setText(tagKey);
			requestTalkList(currentListType, "");
		}

		m_ivOn = (ImageView)findViewById(R.id.imageview_searchresultview_tags_on);
		// Toggles the "on" preference that requestTalkList sends with talk list requests, then
		// scrolls the strip to its start and reloads.
		m_ivOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).edit();
				boolean bChk;
				if(v.isSelected()){
					v.setSelected(false);
					bChk = false;
				}else{
					v.setSelected(true);
					bChk = true;
				}

				editor.putBoolean("pref_on_setting_searchresultview", bChk);
				editor.apply();

				tagScrollView.scrollTo(0);
				requestTalkList(currentListType, null);
				searchTagAdapter.notifyDataSetChanged();
			}
		});

		SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
		// The stored preference defaults to true, so the button starts selected unless it was
		// turned off.
		boolean ison = pref.getBoolean("pref_on_setting_searchresultview", true);
		if(ison){
			m_ivOn.setSelected(true);
		}

		// The on and ripple buttons are shown only for the talk list; setListType applies the same
		// rule later.
		m_ivOn.setVisibility(View.GONE);
		if(LIST_TYPE_NORMAL==currentListType){
			m_ivOn.setVisibility(View.VISIBLE);
		}

		m_ivRipple = (ImageView)findViewById(R.id.imageview_searchresultview_ripple);
		// The ripple button is always drawn at half opacity; its selected state alone shows
		// whether the option is on.
		m_ivRipple.setAlpha((float) 0.5);
		// Toggles the ripple preference, which is sent with talk list requests as "1" or "0" and
		// decides whether TalkView autoscrolls to a reply.
		m_ivRipple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).edit();
				boolean bChk;
				if(v.isSelected()){
					v.setSelected(false);
					bChk = false;
				}else{
					v.setSelected(true);
					bChk = true;
				}

				editor.putBoolean("pref_ripple_setting_searchresultview", bChk);
				editor.apply();

				tagScrollView.scrollTo(0);
				requestTalkList(currentListType, null);
				searchTagAdapter.notifyDataSetChanged();
			}
		});

		SharedPreferences pref1 = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
		boolean ripple = pref1.getBoolean("pref_ripple_setting_searchresultview", true);
		m_ivRipple.setSelected(ripple);

		m_ivRipple.setVisibility(View.GONE);
		if(LIST_TYPE_NORMAL==currentListType){
			m_ivRipple.setVisibility(View.VISIBLE);
		}

		m_ivBack = (ImageView)findViewById(R.id.iv_back);
		m_ivBack.setOnClickListener((v) -> finish());

		// Requests the sub-tag strip for the starting tag and sex even when no list load was
		// started above.
		netCmdPushXMLTag(tagKey, mSexSelection);
		CommonFunction.changeMyBlogIconToProfile(quickMenu);

		// Loads the viewer's own profile so the bottom bar can show their photo and sex colours.
		requestMyblogData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner view is only resumed, paused and destroyed when one exists.
		if(adView!=null)
			adView.resume();
	}

	@Override
	protected void onPause() {
		if(adView!=null)
			adView.pause();

		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(adView!=null) adView.destory();

		// The keyboard is hidden before the window goes away.
		hideKeyboard();
		super.onDestroy();
	}

	@Override
    public void finish() {
		// When the field has text, the part before the first "+" is returned as RESULT_OK, so
		// "cats + dogs" returns "cats" to the caller; with an empty field no result is set.
		if(searchTagText != null && StringUtils.isNotEmpty(searchTagText.getText().toString())){
			String[] splitTag = searchTagText.getText().toString().split("\\+");
			Intent intent = new Intent();
			if(splitTag != null && splitTag.length > 0)
				intent.putExtra("intent_extra_tag_param", splitTag[0].trim());
			setResult(Activity.RESULT_OK, intent);
		}

		super.finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The grid itself needs the scroll state because this activity occupies its scroll
		// listener slot. Starting a touch scroll also hides the keyboard.
		listView.onScrollStateChanged(view, scrollState);
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			hideKeyboard();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // Photo cells use the position as given. A private talk of another user opens the secret
        // dialog. Otherwise the keys and user numbers of every loaded photo are collected so
        // TalkView (mode 4) can page through them, and the position is kept for result 245.
        if (currentListType == LIST_TYPE_PHOTO) {
            TalkInfo data = listPhotoTalkAdapter.getItem(position);
            if (data.getPublicyn().equals("N") && !data.getUserNo().equals(TokXML.getInstance(mContext).getUserno())) {
                showSecretDialog();
            } else {
                mSelectIndex = position;
                ArrayList<String> tocKeyList = new ArrayList<String>();
                ArrayList<String> userNoList = new ArrayList<String>();
                for (int i = 0; i < listPhotoTalkAdapter.getCount(); i++) {
                    TalkInfo item = listPhotoTalkAdapter.getItem(i);
                    tocKeyList.add(item.getTalkNo());
                    userNoList.add(item.getUserNo());
                }

                Intent intent = new Intent(mContext, TalkView.class);
                intent.putExtra("talkViewMode", 4);
                intent.putExtra("TalkViewUserNO", data.getUserNo());
                intent.putExtra("TalkViewIndexKey", data.getTalkNo());
                intent.putStringArrayListExtra("talkKeyList", tocKeyList);
                intent.putStringArrayListExtra("talkUserList", userNoList);
                startActivityForResult(intent, 255);
            }

        } else if (currentListType == LIST_TYPE_PEOPLE) {
            try {
                PeopleData userData = listPeopleAdapter.getItem(position);
                    // People entries open a blog by their key, falling back to the user number
                    // when the key is empty; any failure is ignored.
                    String userNo = StringUtils.isEmpty(userData.getKey()) ? userData.getUserno() : userData.getKey();
                    Intent intent = new Intent(this, BlogMainNew.class);
                intent.putExtra("blogno", userNo);
                startActivity(intent);
            } catch (Exception e) {
            }
            return;
        } else if (currentListType == LIST_TYPE_ALL) {
            // The combined list subtracts one from the position before the lookup, and only the
            // tapped talk is sent to TalkView, without key lists.
            TagAllInfo data = listTagAllAdapter.getItem(position - 1);
            if (data.getPublicyn().equals("N") && !data.getUserno()
                    .equals(TokXML.getInstance(mContext).getUserno())) {
                showSecretDialog();
            } else {
                Intent intent = new Intent(mContext, TalkView.class);
                intent.putExtra("talkViewMode", 4);
                intent.putExtra("TalkViewUserNO", data.getUserno());
                intent.putExtra("TalkViewIndexKey", data.getTockno());
                startActivityForResult(intent, 255);
            }
        }
    }

    /**
     * Uses the search field's window token, so it needs searchTagText to have been found in
     * onCreate.
     */
    public void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchTagText.getWindowToken(), 0);
	}

	/**********************************
	 * Public Method Section *
	 **********************************/

	public void setListType(View v) {
		// Maps the tapped button's id to a layout code; the on and ripple buttons are shown again
		// only for the talk list. pagingKey is cleared, the choice is saved through
		// setListTypeButton and the first page of the new layout is loaded.
		int id = v.getId();

		// 버튼 숨김처리 이후 톡일때만 버튼 노출
		m_ivOn.setVisibility(View.GONE);
		m_ivRipple.setVisibility(View.GONE);

		if (id == R.id.listPeople) {
			currentListType = LIST_TYPE_PEOPLE;
		} else if (id == R.id.listTalk) {
			currentListType = LIST_TYPE_NORMAL;
			m_ivOn.setVisibility(View.VISIBLE);
			m_ivRipple.setVisibility(View.VISIBLE);
		} else if (id == R.id.listPhoto) {
			currentListType = LIST_TYPE_PHOTO;
		} else if (id == R.id.listAll) {
			currentListType = LIST_TYPE_ALL;
		}

		setListTypeButton(currentListType);
		pagingKey = null;
		requestTalkList(currentListType, null);
	}

	/**
	 * Returns true when any entry's tag name equals name; a null list or null name gives false.
	 */
	public static synchronized boolean findItem(ArrayList<BookMarkData> bookMarkItemArray, String name) {
		if (bookMarkItemArray == null || name == null)
			return false;
		// 항목 찾기
		for (BookMarkData findItem : bookMarkItemArray) {
			if (name != null && name.equals(findItem.getTagName()))
				return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Login returned: the item stored in this activity's intent by the login listener is read
		// back. Without a session the method returns before super.onActivityResult is reached.
		if (requestCode == TalkView.REQUEST_CODE_LOGIN) {
			final TagAllInfo ex = (TagAllInfo) getIntent().getParcelableExtra("opentalkcommentex_comment_data");
			SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			if(pref.getBoolean("settings.session", false) == false){
				return;
			}

			// Asks the server about the item author's block status. Result code 2 with "0000"
			// refreshes the list. A message flag other than "N" shows the server text and stops,
			// and only "N" lets the comment reply through.
			ProtocolRequester.request00001122(mContext,
					new ProtocolRequester.ResponseListener() {

						@Override
						public void response(int resultCode, XMLheader header, Object object) {
							if (resultCode != 2) {
								Utility.ToastEx(mContext, mContext.getResources().getString(R.string.alert_common_newworkerr));
								return;
							}

							if (StringUtils.equals(header.getResultCode(), "0000")) {
								Object[] resData = (Object[]) object;
								String mdnreplyyn = (String) resData[0];
								String mdnmsg = (String) resData[1];
								onClickRefresh(null);

								if (!StringUtils.equals(mdnreplyyn, "N")) {
									// 안내 문구를 보여준다
									Utility.ToastEx(SearchResultView.this, mdnmsg, Toast.LENGTH_LONG);
									return;
								}

								// 모든예외처리가 끝났으면
								listTagAllAdapter.replyComment(ex);

							} else {
								Utility.ToastEx(mContext, header.getMessage());
							}
						}

					}
					,ex.getUserno()
					,RequestCode.BLOCK_GET_INFO
					);

		}else if (requestCode == REQUESTCODE_WRITE_TALK) { // 글쓰기버튼 클릭후 글쓰기 성공한
			// After a talk is written, the photo and people layouts switch to the combined list;
			// every layout then reloads from its first page.
			if (resultCode == 100) {
				if (currentListType == LIST_TYPE_PEOPLE || currentListType == LIST_TYPE_PHOTO)
					currentListType = LIST_TYPE_ALL; // 톡리스트 변경
				pagingKey = null;
				setListTypeButton(currentListType);
				requestTalkList(currentListType, null);
			}
		}else if(requestCode == REQUESTCODE_WRITE_COMMENT){ // 글쓰기 성공한 뒤 새로고침
			if (resultCode == 247) {
				pagingKey = null;
				setListTypeButton(currentListType);
				requestTalkList(currentListType, null);
			}
		}else if (requestCode == 255) {

			// Result 241 carries the key of a deleted talk. The first match is removed from each
			// of the three talk adapters; the people adapter is left alone. If the current layout
			// is now empty, the footer shows the "no talk" text.
			if(resultCode == 241){
				if(result != null){
					String key = result.getStringExtra("opentalkdeletetalkkey");
					for(int i=0;i<listTalkOnAdatper.getCount();i++){
						OpenTalkListData item = listTalkOnAdatper.getItem(i);
						if(StringUtils.equals(key, item.getKey())){
							listTalkOnAdatper.remove(item);
							break;
						}
					}
					for(int i=0; i<listPhotoTalkAdapter.getCount(); i++){
						TalkInfo item = listPhotoTalkAdapter.getItem(i);
						if(StringUtils.equals(key, item.getTalkNo())){
							listPhotoTalkAdapter.remove(item);
							break;
						}
					}
					for(int i=0; i<listTagAllAdapter.getCount(); i++){
						TagAllInfo item = listTagAllAdapter.getItem(i);
						if(StringUtils.equals(key, item.getTockno())){
							listTagAllAdapter.remove(item);
							break;
						}
					}
					if(currentListType == LIST_TYPE_PHOTO){
						if(listPhotoTalkAdapter.getCount() == 0){
							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							listPhotoTalkAdapter.setNextKey(null);
						}
					}else if(currentListType == LIST_TYPE_NORMAL){
						if(listTalkOnAdatper.getCount() == 0){
							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
						}
					}else if(currentListType == LIST_TYPE_ALL){
						if(listTagAllAdapter.getCount() == 0) {
							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
						}
					}
				}
			}else if(resultCode == 243){
				pagingKey = null;
				setListTypeButton(currentListType);
				requestTalkList(currentListType, null);
			}else if(resultCode == 245){
				if(currentListType == LIST_TYPE_PHOTO){
					try{
						if(listPhotoTalkAdapter != null && listPhotoTalkAdapter.getCount() > 0){
							TalkInfo item = listPhotoTalkAdapter.getItem(mSelectIndex);
							int supCount = 0;
							try{
								supCount = Integer.parseInt(item.getSupcount());
							}catch(Exception e){}
							item.setSupcount(supCount + 1 + "");
							listPhotoTalkAdapter.notifyDataSetChanged();
						}
					}catch(Exception e){}
				}else if(currentListType == LIST_TYPE_NORMAL) {
					OpenTalkListData item = listTalkOnAdatper.getItem(mSelectIndex);
					int supCount = 0;
					try{
						supCount = Integer.parseInt(item.getSupcount());
					}catch(Exception e){}
					item.setSupcount(supCount + 1 + "");
					listTalkOnAdatper.notifyDataSetChanged();
				}
			}else if(resultCode == 244){
				if(this.currentListType == LIST_TYPE_ALL) onClickRefresh(null);
			}else if (resultCode == 178 && result != null) {
				String key = result.getStringExtra("opentalkdeletetalkkey");
				if(StringUtils.isNotEmpty(key)){
					for(int i=0, cnt=listTalkOnAdatper.getCount(); i<cnt; i++){
						OpenTalkListData item = listTalkOnAdatper.getItem(i);
						if(StringUtils.equals(item.getKey(), key)){
							String recommendYN = result.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
							if(StringUtils.isNotEmpty(recommendYN)) item.setRecyn(recommendYN);
							String recommendCount = result.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
							if(StringUtils.isNotEmpty(recommendCount)) item.setSupcount(recommendCount);
							String attcount = result.getStringExtra("intent_extra_diary_selecttalk_attcount");
							if(StringUtils.isNotEmpty(attcount)) item.setAttcount(attcount);
							listTalkOnAdatper.notifyDataSetChanged();
							return;
						}
					}
				}
			}
		}else if(requestCode == REQUESTCODE_SEARCHTAG){
			// A tag picked in SearchTagView replaces the search. tagNum is cleared so the server
			// assigns it, and the strip selection is reset. The tag's stored entry is found or
			// created at index 0 and given the current layout and sex before the list is written.
			// The first page and the strip are then requested.
			if(resultCode ==  102){
				tagKey = result.getStringExtra("tagkey");
				searchTagText.setText(tagKey);
				tagNum = null;
				tagScrollView.setTag("");
				mTagSelection = -1;
				for(int i=0; i<mSelectionTags.size(); i++){
					CustomData item = mSelectionTags.get(i);
					if(StringUtils.equals(tagKey, item.getTag())){
						mTagSelection = i;
						break;
					}
				}
				if(mTagSelection >= 0){
					mSelectionTags.get(mTagSelection).setValue(currentListType, mSexSelection);
				} else {  // 설정값이 없을경우 모든회원선택하고 선택tag데이터로 넣어둠
					mTagSelection = 0;
					mSelectionTags.add(mTagSelection, new CustomData(tagKey, currentListType, mSexSelection));
				}
				Utility.writeObject(mContext, TAG_SELECTION_DIR, TAG_SELECTION_ARRAY, mSelectionTags);

				pagingKey = null;
				setListTypeButton(currentListType);
				requestTalkList(currentListType, null);
				netCmdPushXMLTag(tagKey, mSexSelection);
			}
		}else if(requestCode == CommentWrite.REQUESTCODE_COMMENT){
			// The reply count of the item most recently replied to goes up by one; a missing item
			// or unparsable count is ignored.
			if(resultCode == 247) {
				try {
					int attCount = Integer.parseInt(listTalkOnAdatper.getReplyWroteItem().getAttcount());
					listTalkOnAdatper.getReplyWroteItem().setAttcount(String.valueOf(attCount + 1));
					listTalkOnAdatper.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
		// Every branch that does not return early ends here.
		super.onActivityResult(requestCode, resultCode, result);
	}

	@Override
	protected void onTopButtonClick(int btnIndex) {
		hideKeyboard();
		// 0 closes the screen. 1 opens the talk editor with one tag, or two when a sub-tag is set,
		// under REQUESTCODE_WRITE_TALK so a successful post reloads the list.
		if (btnIndex == 0) {
			finish();

        } else if (btnIndex == 1) {
			Intent intent = new Intent(mContext, OpenTalkEdit.class);
			intent.putExtra("mode", OpenTalkEdit.Talk.TAG.getType());

			if (StringUtils.isEmpty(subTagKey))
				intent.putExtra("tags", new String[] { tagKey });
			else
				intent.putExtra("tags", new String[] { tagKey, subTagKey });

			setActivityRequestCode(REQUESTCODE_WRITE_TALK);
			checkAccountStartActivity(intent, OpenTalkEdit.class, false);
		}
	}

	/**
	 * Sends the request for one layout, with a null or empty nextKey meaning the first page. Each
	 * response checks code 2 and result "0000", copies tagNum from resData[0], clears the adapter
	 * on a first page, appends items and sets the footer. On a first page it puts that adapter on
	 * the grid, then refreshes the sub-tag strip.
	 */
	public void requestTalkList(final int listTypeCurrent, final String nextKey) {
		// The strip's "on" marker is cleared here and set again only for the talk list.
		searchTagAdapter.setUseON(false);

		// Spacing is reset to SPACING on every load; the photo and people branches then narrow it
		// to 1 dp.
		listView.setHorizontalSpacing(dipToPixel(SPACING));
		if(!m_bIsTopRefresh) toggleLoadingOnScreen();
        if (listTypeCurrent == LIST_TYPE_NORMAL) {
			searchTagAdapter.setUseON(true);

			// A first-page talk load clears pagingKey, which the duplicate filter reads to decide
			// that this is page one.
			if(StringUtils.isEmpty(nextKey))
				pagingKey = null;

			// Both switches are read from preferences at request time, so toggling them takes
			// effect on the next load.
			boolean isON = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).getBoolean("pref_on_setting_searchresultview", true);
			boolean isRipple = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).getBoolean("pref_ripple_setting_searchresultview", true);
			ProtocolRequester.request00001037(SearchResultView.this, new ProtocolRequester.ResponseListener() {

				@Override
				public void response(int resultCode, XMLheader header,Object object) {
					toggleLoadingOffScreen();

					// Code 2 is the success code in every callback here; any other code shows the
					// network error toast and leaves the list as it was.
					if (resultCode != 2) {
						Utility.ToastEx(SearchResultView.this,getText(R.string.alert_common_newworkerr));
						return;
					}

					if (StringUtils.equals(header.getResult(), "0000")) {
						Object[] resData = (Object[]) object;
						tagNum = (String) resData[0];
						List<OpenTalkListData> itemList = (List<OpenTalkListData>)resData[1];

						if(StringUtils.isEmpty(nextKey)) {
							listTalkOnAdatper.clear();
						}

						for(int i=0; i<itemList.size(); i++){
							OpenTalkListData data = itemList.get(i);
							// Talks are filtered only when duplicates are enabled and tagNum
							// equals "84209"; every other tag adds all items unchanged, and the
							// viewer's own talks are always kept.
							if(DUPLICATION_TALK_ALLOW && StringUtils.equals(tagNum, "84209")) { // 중복톡 로직
								if (StringUtils.isEmpty(pagingKey)) { // 1페이지 로딩일때
									// On page one each talk is compared with up to
									// DUPLICATION_TALK_COUNT later talks in the same response and
									// dropped if one has the same user and text, so the last of a
									// repeated run survives. With 5 items and a count of 50, i = 1
									// checks indices 2 to 4; with 80 items, i = 10 checks 11 to
									// 60.
									if (!data.getUserno().equals(TokXML.getInstance(mContext).getUserno())) {
										int nextMaxCount;
										if ((itemList.size() - i) > DUPLICATION_TALK_COUNT)
											nextMaxCount = DUPLICATION_TALK_COUNT;
										else
											nextMaxCount = (itemList.size() - i) - 1; // 현재 위치를 뺀 나머지 리스트를 체크하게하기 오류방지위해 하나감소
										for (int nextInt = 1; nextInt <= nextMaxCount; nextInt++) {
											OpenTalkListData nextData = itemList.get(i + nextInt);
											if (StringUtils.equals(data.getUserno(), nextData.getUserno())
													&& StringUtils.equals(data.getContentmsg(), nextData.getContentmsg())) {
												data.setDuplicate(true);	// 중복 상태로 바뀌고 루프를 빠져나감
												break;
											}
										}
										if (data.isDuplicate()) continue; // 중복상태면 현재 itmeList 완료후 다음 리스트로 넘어감
									}

									listTalkOnAdatper.add(data);
								} else { // 2페이지 이후 로딩일때
									// On later pages each talk is compared with the last
									// DUPLICATION_TALK_COUNT talks already in the adapter,
									// including ones added earlier from this response. With 30
									// items loaded and a count of 50, indices 0 to 29 are checked,
									// so here the first of a repeated run is kept.
									if (!data.getUserno().equals(TokXML.getInstance(mContext).getUserno())) {
										int nextMaxCount;
										if (listTalkOnAdatper.getCount() >= DUPLICATION_TALK_COUNT)
											nextMaxCount = DUPLICATION_TALK_COUNT;
										else
											nextMaxCount = listTalkOnAdatper.getCount();
										for (int nextInt = nextMaxCount; nextInt > 0; nextInt--) {
											OpenTalkListData nextData = listTalkOnAdatper.getItem(listTalkOnAdatper.getCount() - nextInt);
											if (StringUtils.equals(data.getUserno(), nextData.getUserno())
													&& StringUtils.equals(data.getContentmsg(), nextData.getContentmsg())) {
												data.setDuplicate(true);	// 중복 상태로 바뀌고 루프를 빠져나감
												break;
											}
										}
										if (data.isDuplicate()) continue; // 중복상태면 현재 itemList 완료후 다음 리스트로 넘어감
									}
									listTalkOnAdatper.add(data);
								}
							} else {  // 중복톡 로직 미사용
								listTalkOnAdatper.add(data);
							}
						}

						// The next key is taken from the last item of the response, so the next
						// page continues after the last talk received even when it was filtered
						// out.
						if (itemList.size() == 0) {
							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
						} else {
							OpenTalkListData lastItem = itemList.get(itemList.size() - 1);
							pagingKey = lastItem.getNextKey();
							footer.setText(null);
							if (StringUtils.equals(pagingKey, "end"))
								footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							else
								footer.setHeight(0);
						}

						// On a first page the talk adapter is shown in list mode with no grid
						// click listener, because talk clicks go through the adapter's own
						// callbacks.
						if(StringUtils.isEmpty(nextKey)){
							listView.setUseListView(true);
							listView.setOnItemClickListener(null);
							listView.setAdapter(listTalkOnAdatper);
						}

						// Each successful page also refreshes the sub-tag strip for the current
						// tag and sex.
						netCmdPushXMLTag(tagKey, mSexSelection);

					} else {
						Utility.ToastEx(SearchResultView.this, header.getMessage());
					}
				}
			}, tagKey, tagNum, (String)tagScrollView.getTag(), mSexSelection, nextKey, isON, isRipple?"1":"0");
		} else if (listTypeCurrent == LIST_TYPE_PHOTO) {

			// Photos use 1 dp spacing, and the request carries no on or ripple flags.
			listView.setHorizontalSpacing(dipToPixel(1));
			ProtocolRequester.request00001038(this, new ProtocolRequester.ResponseListener() {

				@Override
				public void response(int resultCode, XMLheader header,Object object) {
					toggleLoadingOffScreen();
					if (resultCode != 2) {
						Utility.ToastEx(SearchResultView.this,getText(R.string.alert_common_newworkerr));
						return;
					}

					if (StringUtils.equals(header.getResult(), "0000")) {

						Object[] resData = (Object[]) object;
						tagNum = (String) resData[0];
						List<TalkInfo> itemList = (List<TalkInfo>) resData[1];

						if(StringUtils.isEmpty(nextKey))
							listPhotoTalkAdapter.clear();

						if (itemList.size() == 0) {
							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							// A null next key tells the photo adapter there is nothing more to
							// request.
							listPhotoTalkAdapter.setNextKey(null);
						} else {
							TalkInfo lastItem = itemList.get(itemList.size() - 1);
							String nextKey1 = lastItem.getNextKey();
							footer.setText(null);
							if (StringUtils.equals(nextKey1, "end"))
								footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							else
								footer.setHeight(0);

							for (int i = 0; i < itemList.size(); i++) {
								TalkInfo talkInfo = itemList.get(i);
								if(DUPLICATION_TALK_ALLOW && StringUtils.equals(tagNum, "84209")) { // 중복톡 로직
									// The page-one test reads pagingKey, which only the talk list
									// branch assigns; setListType and the reload branches of
									// onActivityResult set it to null.
									if (StringUtils.isEmpty(pagingKey)) { // 1페이지일때
										if (!talkInfo.getUserNo().equals(TokXML.getInstance(mContext).getUserno())) {
											int nextMaxCount;
											if ((itemList.size() - i) > DUPLICATION_TALK_COUNT)
												nextMaxCount = DUPLICATION_TALK_COUNT;
											else
												nextMaxCount = (itemList.size() - i) - 1; // 현재 위치를 뺀 나머지 리스트를 체크하게하기 오류방지위해 하나감소
											for (int nextInt = 1; nextInt <= nextMaxCount; nextInt++) {
												TalkInfo nextTalkInfo = itemList.get(i + nextInt);
												if (StringUtils.equals(talkInfo.getUserNo(), nextTalkInfo.getUserNo())
														&& StringUtils.equals(talkInfo.getContent(), nextTalkInfo.getContent())) {
													talkInfo.setDuplicate(true);
													break;
												}
											}
											if (talkInfo.isDuplicate()) continue; // 중복상태면 현재 itmeList 완료후 다음 리스트로 넘어감
										}
										listPhotoTalkAdapter.add(talkInfo);
									} else {
										if (!talkInfo.getUserNo().equals(TokXML.getInstance(mContext).getUserno())) {
											int nextMaxCount;
											if (listPhotoTalkAdapter.getCount() >= DUPLICATION_TALK_COUNT)
												nextMaxCount = DUPLICATION_TALK_COUNT;
											else
												nextMaxCount = listPhotoTalkAdapter.getCount();
											for (int nextInt = nextMaxCount; nextInt > 0; nextInt--) {
												TalkInfo nextTalkInfo = listPhotoTalkAdapter.getItem(listPhotoTalkAdapter.getCount() - nextInt);
												if (StringUtils.equals(talkInfo.getUserNo(), nextTalkInfo.getUserNo())
														&& StringUtils.equals(talkInfo.getContent(), nextTalkInfo.getContent())) {
													talkInfo.setDuplicate(true);
													break;
												}
											}
											if (talkInfo.isDuplicate()) continue; // 중복상태면 현재 itmeList 완료후 다음 리스트로 넘어감
										}
										listPhotoTalkAdapter.add(talkInfo);
									}
								} else {
									listPhotoTalkAdapter.add(talkInfo);
								}
							}

							// The adapter keeps the key and passes it to its NoMoreDataListener,
							// which calls back here with it.
							listPhotoTalkAdapter.setNextKey(nextKey1);
						}

						if(StringUtils.isEmpty(nextKey)) {
							// Photo and people pages are shown in grid mode, with this activity
							// handling item clicks.
							listView.setUseListView(false);
							listView.setOnItemClickListener(SearchResultView.this);
							listView.setAdapter(listPhotoTalkAdapter);
						}

						netCmdPushXMLTag(tagKey, mSexSelection);
					} else {
						Utility.ToastEx(SearchResultView.this, header.getMessage());
					}

				}
			}, tagKey, tagNum, (String)tagScrollView.getTag(), mSexSelection, nextKey);
		} else if (listTypeCurrent == LIST_TYPE_PEOPLE) {

			listView.setHorizontalSpacing(dipToPixel(1));

			// People results arrive as tag number, next key and list; there is no duplicate
			// filter, and the loading overlay is turned off at the end of the callback on every
			// path.
			ProtocolRequester.request00001104(SearchResultView.this, new ProtocolRequester.ResponseListener() {

				@Override
				public void response(int resultCode, XMLheader header, Object object) {

					if (resultCode != 2) {
						Utility.ToastEx(SearchResultView.this,getText(R.string.alert_common_newworkerr));

					} else if (StringUtils.equals(header.getResult(), "0000")) {
						Object[] resData = (Object[]) object;
						tagNum = (String) resData[0];
						String nextKey1 = (String) resData[1];
                        List<PeopleData> itemList = (List<PeopleData>) resData[2];

                        if(StringUtils.isEmpty(nextKey))
							listPeopleAdapter.clear();

						if (itemList.size() == 0) {

							footer.setText(R.string.no_talk_list);
							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							listPeopleAdapter.setNextKey(null);

						} else {
							footer.setText(null);
							if (StringUtils.equals(nextKey1, "end"))
								footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							else
								footer.setHeight(0);

							listPeopleAdapter.setNextKey(nextKey1);
							for(PeopleData data : itemList) {
								listPeopleAdapter.add(data);
							}
						}

						if(StringUtils.isEmpty(nextKey)) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(SearchResultView.this);
							listView.setAdapter(listPeopleAdapter);
						}

						netCmdPushXMLTag(tagKey, mSexSelection);

					} else {
						Utility.ToastEx(SearchResultView.this, header.getMessage());
					}
					toggleLoadingOffScreen();
				}
			}, RequestCode.SEARCHTAG_USERLIST,tagKey, tagNum, (String)tagScrollView.getTag(), mSexSelection, nextKey);
		} else if (listTypeCurrent == LIST_TYPE_ALL) {

			// Combined results use the same three-part layout as people, but are shown in list
			// mode with this activity as click listener.
			ProtocolRequester.request00001112(SearchResultView.this, new ProtocolRequester.ResponseListener() {

				@Override
				public void response(int resultCode, XMLheader header, Object object) {

					if (resultCode != 2) {
						Utility.ToastEx(SearchResultView.this,getText(R.string.alert_common_newworkerr));

					} else if (StringUtils.equals(header.getResult(), "0000")) {
						Object[] resData = (Object[]) object;
						tagNum = (String) resData[0];
						String nextKey1 = (String) resData[1];
                        List<TagAllInfo> itemList = (List<TagAllInfo>) resData[2];

                        if(StringUtils.isEmpty(nextKey))
							listTagAllAdapter.clear();

						if (itemList.size() == 0) {

							footer.setText(R.string.no_talk_list);

							footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
							listTagAllAdapter.setNextKey(null);
						} else {

							footer.setText(null);
	                    	if(StringUtils.equals(nextKey1, "end"))
	                            footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
	                    	else
	                            footer.setHeight(0);


							ArrayList<TagAllInfo> addList = new ArrayList<TagAllInfo>();
							for(TagAllInfo data : itemList) {
								listTagAllAdapter.add(data);
							}
							listTagAllAdapter.setNextKey(nextKey1);
						}

						if(StringUtils.isEmpty(nextKey)) {
							listView.setUseListView(true);
							listView.setOnItemClickListener(SearchResultView.this);
							listView.setAdapter(listTagAllAdapter);
						}

						netCmdPushXMLTag(tagKey, mSexSelection);

					} else {
						Utility.ToastEx(SearchResultView.this, header.getMessage());
					}
					toggleLoadingOffScreen();
				}
			}, RequestCode.SEARCHTAG_ALLLIST, tagKey, tagNum, (String)tagScrollView.getTag(), mSexSelection, nextKey);

		}
		// Runs right after the request is sent, before any response, so the strip shows the
		// updated "on" marker at once.
		searchTagAdapter.notifyDataSetChanged();
	}

	/**
	 * "2" picks the women icon, "1" the men icon and anything else the both icon, e.g. "0". The
	 * same image is used in every state. The parameter shadows the field of the same name.
	 */
	public void setSexButton(String mSexSelection) {
		int sexDrawableId = R.drawable.result_m_w;
		if(mSexSelection.equals("2"))sexDrawableId = R.drawable.result_w;
		else if(mSexSelection.equals("1"))sexDrawableId = R.drawable.result_m;
		else sexDrawableId = R.drawable.result_m_w;;
		StateListDrawable sexSelectIcon = new StateListDrawable();
		Resources resources = getResources();
		sexSelectIcon.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(sexDrawableId));
		sexSelectIcon.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(sexDrawableId));
		sexSelectIcon.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(sexDrawableId));
		((ImageButton) header.findViewById(R.id.sexSelectBtn)).setImageDrawable(sexSelectIcon);
	}

	/**
	 * Updates the field and the current tag's entry but does not write to storage; the caller
	 * writes the list afterwards.
	 */
	private void setSex(String type){
		mSexSelection = type;
		mSelectionTags.get(mTagSelection).setValue(currentListType, mSexSelection);
	}

	/**
	 * The strip is requested here and again by the successful list response, so a refresh requests
	 * it twice.
	 */
	public void onClickRefresh(View v) {
		requestTalkList(currentListType, null);
		netCmdPushXMLTag(tagKey, mSexSelection);
	}

	private void setListTypeButton(int type) {
		// Every call saves the layout and sex for the current tag to storage, which needs
		// mTagSelection to index a valid entry.
		mSelectionTags.get(mTagSelection).setValue(type, mSexSelection);
		Utility.writeObject(mContext, TAG_SELECTION_DIR, TAG_SELECTION_ARRAY, mSelectionTags);

		Resources resources = getResources();
		StateListDrawable all = new StateListDrawable();
		all.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_all_people_sel));
		all.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_all_people_sel));
		all.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_all_people));
		((ImageButton) findViewById(R.id.listPeople)).setImageDrawable(all);

		StateListDrawable talkTabImg = new StateListDrawable();
		talkTabImg.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_picture_sel));
		talkTabImg.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_picture_sel));
		talkTabImg.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_picture));
		((ImageButton) findViewById(R.id.listPhoto)).setImageDrawable(talkTabImg);

		StateListDrawable talkList = new StateListDrawable();
		talkList.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.result_list_sel));
		talkList.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_list_sel));
		talkList.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.result_list));
		((ImageButton) findViewById(R.id.listTalk)).setImageDrawable(talkList);

		StateListDrawable tagList = new StateListDrawable();
		tagList.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(R.drawable.tag_list_sel));
		tagList.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(R.drawable.tag_list_sel));
		tagList.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(R.drawable.tag_list));
		((ImageButton) findViewById(R.id.listAll)).setImageDrawable(tagList);

		// After all four buttons are reset, the current one gets a drawable that uses its "_sel"
		// image in every state, so it looks held down.
		StateListDrawable saveBtn = new StateListDrawable();
		int resId=0, pressedId=0, resId2=0;
		if(type == LIST_TYPE_NORMAL){
			resId=R.id.listTalk;
			pressedId=R.drawable.result_list_sel;
			resId2=pressedId;
		}else if(type == LIST_TYPE_PHOTO){
			resId=R.id.listPhoto;
			pressedId=R.drawable.result_picture_sel;
			resId2=pressedId;
		}else if(type == LIST_TYPE_PEOPLE){
			resId=R.id.listPeople;
			pressedId=R.drawable.result_all_people_sel;
			resId2=pressedId;
		}else if(type == LIST_TYPE_ALL){
			resId=R.id.listAll;
			pressedId=R.drawable.tag_list_sel;
			resId2=pressedId;
		}
		
		saveBtn.addState(new int[] { android.R.attr.state_pressed }, resources.getDrawable(pressedId));
		saveBtn.addState(new int[] { android.R.attr.state_focused }, resources.getDrawable(pressedId));
		saveBtn.addState(new int[] { -android.R.attr.state_focused }, resources.getDrawable(resId2));
		((ImageButton) findViewById(resId)).setImageDrawable(saveBtn);

		ImageView quickWrite = (ImageView) findViewById(R.id.quickWrtie);
		// The write button uses a different image in the combined list than in the other three
		// layouts.
		int btnResId = R.drawable.myb_mini_talk2_selector;
		if (type == LIST_TYPE_ALL) {
			btnResId = R.drawable.btn_write_opaque;
		} else {
			btnResId = R.drawable.myb_mini_talk2_selector;
		}
		quickWrite.setImageResource(btnResId);
	}


	/**********************************
	 * View Profile related Methods
	 **********************************/
	private void setBottomProfileImage(String profileUrl, String sex) {
		((LinearLayout) findViewById(R.id.searchresult_bottom_ll_profile)).setOnClickListener(null);

		// An empty URL shows a centred placeholder at 70 percent of the profile circle size.
		// Otherwise a loading image is shown while BitmapLoader fetches the middle-size image,
		// with a fallback if that fails. Tapping the photo opens the viewer's own main screen, and
		// tapping the fake input opens the talk editor.
		SelectableRoundingImageView fakeCircle = (SelectableRoundingImageView) findViewById(R.id.searchresult_bottom_iv_profile);

			if (fakeCircle != null) {
				
				if (StringUtils.isEmpty(profileUrl)) {
					fakeCircle.setScaleType(ImageView.ScaleType.CENTER);
					int size = (int) (getResources().getDimension(R.dimen.talkview_profile_bgcircle_width) * 0.7f);
					Utility.setNonProfileImage(this, fakeCircle, size, size, R.drawable.non_profile_two);
				} else {
					fakeCircle.setImageResource(R.drawable.img_photo_loading_text);
				
					BitmapLoader.getInstance().setBitmapImage(this, fakeCircle, GConf.getMiddleImageUrl(profileUrl), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
				}
			
			}


		fakeCircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("intent_extra_pushcode", "0050");
				checkAccountStartActivity(intent, OpenTalkMain.class, false);
			}
		});

		ImageView circle = (ImageView) findViewById(R.id.searchresult_bottom_iv_circle);
		ImageView fakeInputArea = (ImageView) findViewById(R.id.searchresult_bottom_iv_fakeinputarea);

		fakeInputArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					onTopButtonClick(1);
				}catch(Exception e){}
			}
		});

		// Sex "1" and "2" pick male and female circle and input backgrounds; empty or any other
		// value uses the neutral pair.
		if (StringUtils.isNotEmpty(sex) && sex.equals("1")) {
			circle.setImageResource(R.drawable.talkview_profilecircle_male_shape);
			fakeInputArea.setImageResource(R.drawable.talkview_bottom_round_male_shape);
		} else if (StringUtils.isNotEmpty(sex) && sex.equals("2")) {
			circle.setImageResource(R.drawable.talkview_profilecircle_female_shape);
			fakeInputArea.setImageResource(R.drawable.talkview_bottom_round_female_shape);
		} else {
			circle.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
			fakeInputArea.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
		}
	}

	/**
	 * Code 2 shows the viewer's photo and sex from resData[0], ignoring a malformed reply. A code
	 * other than 1 or 2 shows the defaults; code 1 leaves the bottom bar untouched.
	 */
	private void requestMyblogData() {

		toggleLoadingOnScreen();

		ProtocolRequester.request00033001(
				SearchResultView.this,
				new ProtocolRequester.ResponseListener() {

					@Override
					public void response(int resultCode, XMLheader header,
							Object object) {
						toggleLoadingOffScreen();
						if (resultCode == 2) {
							try {
								Object[] resData = (Object[]) object;

								ProfileData myblogData = (ProfileData) resData[0];
								setBottomProfileImage(myblogData.getPhotoUrl(), myblogData.getSex());
							} catch (Exception e) {
							}

						} else if (resultCode != 1) {
							setBottomProfileImage(null, null);
						}

					}
				}, RequestCode.MYBLOG_GETDATA_SETTING);
	}

	/**
	 * Builds an XML command with header "00001102" and a body holding the tag name and, if given,
	 * the sex type, then posts it as the "command" form field. The reply goes to a new
	 * TagMoreHandler. Hashtable rejects null values, so a null tag throws inside the try, the
	 * error is printed and no request is sent.
	 */
	private void netCmdPushXMLTag(String _tag, String _sex) {
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);
			tokXML.makeHeaderXML(xmlSerializer, "00001102");
			Hashtable<String, String> parmsBodyTable = new Hashtable<String, String>();
			parmsBodyTable.put("tagname", _tag);
			if(_sex != null)parmsBodyTable.put("sextype", _sex);
			tokXML.makeBodyXML(xmlSerializer, parmsBodyTable);
			tokXML.endCommandHB(xmlSerializer);
			Hashtable<String, String> parmsTable = new Hashtable<String, String>();
			parmsTable.put("command", writer.toString());
			TagMoreHandler handler = new TagMoreHandler();
			HttpConnection hc = new HttpConnection(handler, mContext);
			String url = "https://app.service.example/api/XmlController.jsp";
			hc.post(url, null, parmsTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
