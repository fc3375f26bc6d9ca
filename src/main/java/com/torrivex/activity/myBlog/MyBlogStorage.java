/*
 * Shows the user's stored talks in four lists (recent, recommended, scrapped and greeting letters)
 * inside one list view, and swaps the list view's adapter per tab. onCreate wires the tabs, the
 * pull-down gesture and the sort button, picks the starting tab from an intent extra, creates the
 * fetch objects and calls onClickRefresh. onClickRefresh clears every list, selection, pending
 * delete and paging key, then asks the current tab's fetcher for its first page. Fetch callbacks
 * append rows with date-group flags and bind their adapter on the first page, and adapters ask for
 * more pages until the key is "end". Deletes record a pending item, send a server request, then
 * deleteItemFromList removes it locally.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.action.MyBlogScrapActDelete;
import com.torrivex.activity.myBlog.action.MyBlogScrapActgetList;
import com.torrivex.activity.myBlog.action.MyBlogStorageActGetGreetingList;
import com.torrivex.activity.myBlog.action.MyBlogStorageActGetRecentList;
import com.torrivex.activity.myBlog.action.MyBlogStorageActGetRecommendList;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.DiaryPhotoManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.MyBlogScrapData;
import com.torrivex.net.pojo.MyBlogStorageData;
import com.torrivex.net.pojo.MyBlogStorage_GreetingListData;
import com.torrivex.net.pojo.NoteFriendInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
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

public class MyBlogStorage extends SuperActivity {

    /**
     * Intent extra key whose value selects the starting tab in onCreate; the four constants below
     * are the values it compares against.
     */
    public static final String SHAREDPREF_MYBLOGSTORAGE_TAB = "myblogstoragetab";
    public static final String SHAREDPREF_MYBLOGSTORAGE_TAB_RECENT = "myblogstoragetab_recent";
    public static final String SHAREDPREF_MYBLOGSTORAGE_TAB_RECOMMEND = "myblogstoragetab_recommend";
    public static final String SHAREDPREF_MYBLOGSTORAGE_TAB_SCRAP = "myblogstoragetab_scrap";
    public static final String SHAREDPREF_MYBLOGSTORAGE_TAB_GREETING = "myblogstoragetab_greeting";

    public static final String SHAREDPREF_SCRAP_SELECTMENU = "scrap_selectmenu";

    /**
     * Request code for every TalkView launch from the list; onActivityResult branches on the
     * result code, not on this request code.
     */
    public static final int REQUEST_BLOGSTORAGE_TALKVIEW = 1000;

    private SharedPreferences pref;

    /**
     * Tab identifiers. TALK is the scrap tab, set when tab_scrap is tapped. GREETING is chosen
     * only from the intent extra in onCreate.
     */
    enum StorageTab {
        RECENT,
        RECOMMEND,
        TALK,
        GREETING
    }

    /**
     * Drives every switch in this class: which fetcher onClickRefresh calls, which list a delete
     * or activity result touches, and which empty-state text the footer gets.
     */
    private StorageTab currentTab;//0=최신, 1=추천, 2=스크랩, 3=안부편지

    private OverScrolledListView m_listView = null;

    /**
     * All three adapters share the one list view. A fetch callback calls setAdapter on its tab's
     * first page, which it detects because onClickRefresh has reset the adapter's next key to
     * null.
     */
    private MyBlogScrapDataAdapter scrapAdapter;//스크랩탭 어댑터
    private MyBlogStorageDataAdapter storageAdapter;//최신,추천탭 어댑터
    private MyBlogStorageGreetingListAdapter greetingListAdapter;//안부편지탭 어댑터

    /**
     * Row lists handed to the adapters at construction. onClickRefresh empties all three, and the
     * fetch callbacks, deletes and activity results change them before calling
     * notifyDataSetChanged.
     */
    private ArrayList<MyBlogScrapData> m_listData = new ArrayList<>();//스크랩탭 데이터
    private ArrayList<MyBlogStorageData> m_listStorageData = new ArrayList<>();//최신,추천탭 데이터
    private ArrayList<MyBlogStorage_GreetingListData> m_greetingListData = new ArrayList<>();//안부편지탭 데이터

    /**
     * Non-selectable footer row, used both as bottom spacing and to show the current tab's
     * empty-list message. Its text is set to null whenever a fetch leaves rows in the list.
     */
    private TextView footer = null;
    /**
     * Items waiting for a server delete or hide. deleteItemFromList removes the one for the
     * current tab and nulls it, and onClickRefresh nulls all three.
     */
    private MyBlogScrapData m_deleteItem = null;//스크랩탭에서 삭제할 때 사용
    private MyBlogStorageData m_deleteRecommendItem = null;//추천탭에서 삭제할 때 사용
    private MyBlogStorageData m_deleteRecentTalkItem = null;//최신탭에서 삭제할 때 사용

    /**
     * Paging fetchers, created once in initDoGetScrapDatas. They are called with a null key for
     * the first page, or with the adapter's next key when its last row is shown.
     */
    private MyBlogScrapActgetList m_doGetScrapDatas = null;
    private MyBlogStorageActGetRecentList m_doGetRecentDatas = null;
    private MyBlogStorageActGetRecommendList m_doGetRecommendDatas = null;
    private MyBlogStorageActGetGreetingList m_doGetGreetingListDatas = null;

    private MyBlogScrapActDelete m_doDeleteScrapItem = null;
    /**
     * Items last tapped per tab. onActivityResult keeps them so it can compare the secret flag
     * returned from TalkView with the value the row had; selectItem also receives the count
     * increment for result 245.
     */
    private MyBlogScrapData selectItem = null;//스크랩탭에서 선택된 아이템
    private MyBlogStorageData selectRecommendItem = null;//추천탭에서 선택된 아이템
    private MyBlogStorageData selectRecentItem = null;//최근탭에서 선택된 아이템
    private MyBlogStorage_GreetingListData selectGreetingItem = null;//안부편지탭에서 선택된 아이템
    private BannerAdView adView = null;

    private LinearLayout m_llTopbar = null;
    private LinearLayout m_llTabRecent = null;// 최신 탭 Layout
    private LinearLayout m_llTabRecommend = null;// 추천 탭 Layout
    private LinearLayout m_llTabScrap = null;// 스크랩 탭 Layout

    private LinearLayout header;
    private NoteFriendInfo deleteInfo;

    private TextView m_tvTitle = null;

    /**
     * Passed unchanged to the recent, recommend and scrap fetches.
     */
    private String mSelectedTag = "";
    /**
     * While false, each fetch first shows the loading overlay; the fetch callbacks hide it again.
     */
    private boolean m_bIsTopRefresh = false;
    private boolean isRead = false;
    /**
     * Sort direction sent with every fetch. It starts descending and flips on each tap of the
     * order button, which then reloads from the first page.
     */
    private boolean isSortDesc = true;

    //리스트 스크롤 중에는 탭 변경을 무시
    private boolean m_bIsScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_my_blog_storage);
        setEmptyTopView();

        // Quick menu: refresh reloads the current tab. Each menu entry launches its screen through
        // the menu view, passing false for open-talk main and people and true for location, diary,
        // my blog, friend and alarm.
        QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRefresh();
            }
        });
        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickMenuView.QuickMenuIndex index = (QuickMenuView.QuickMenuIndex)view.getTag();
                switch(index) {
                    case MENU_OPENTALK_MAIN:
                    case MENU_PEOPLE:
                        quickMenu.startActivity(getObserver(), view, false);
                        break;

                    case MENU_LOCATION:
                    case MENU_DIARY:
                    case MENU_MYBLOG:
                    case MENU_FRIEND:
                        quickMenu.startActivity(getObserver(), view, true);
                        break;
                    case MENU_ALARM:
                        quickMenu.startActivity(getObserver(), view, true);
                        break;
                    default:
                        break;
                }
            }
        });

        // Click and long-click listeners are fields, so they dispatch on currentTab as it is at
        // the moment of the tap.
        m_listView = (OverScrolledListView) findViewById(R.id.listView);
        m_listView.setOnItemClickListener(m_evtItemClickListener);//클릭 이벤트
        m_listView.setOnItemLongClickListener(m_evtItemLongClickListener);

        // Tracks whether the list is moving. The tab click handlers read m_bIsScrolling and ignore
        // taps until the scroll state returns to idle.
        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    m_bIsScrolling = false;
                } else {
                    m_bIsScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Pull to refresh. The finger-down height is recorded only while the first row sits fully
        // at the top, and on release a downward drag longer than 30 dp reloads. For example, at
        // density 2 the threshold is 60 px, so down at 100 and up at 170 gives 70 and calls
        // onClickRefresh. Returning false leaves normal scrolling to the list.
        m_listView.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (m_listView.getFirstVisiblePosition() == 0
                        && m_listView.getChildAt(0) != null
                        && m_listView.getChildAt(0).getTop() == 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            float upY = event.getY();
                            float downUpDiff = upY - downY;
                            if (downUpDiff > OVERSCROLL_THRESHOLD_IN_PIXELS) {
                                onClickRefresh();
                            }
                        }
                        break;
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                    }
                }
                return false;
            }
        });

        m_llTabRecent = (LinearLayout) findViewById(R.id.tab_recent);
        m_llTabRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentTab must change before onClickRefresh so that the new tab's fetcher runs;
                // setListTab only restyles the tab buttons.
                if (!m_bIsScrolling) {
                    currentTab = StorageTab.RECENT;
                    setListTab(R.id.tab_recent);
                    onClickRefresh();
                }
            }
        });

        m_llTabRecommend = (LinearLayout) findViewById(R.id.tab_recommend);
        m_llTabRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!m_bIsScrolling) {
                    currentTab = StorageTab.RECOMMEND;
                    setListTab(R.id.tab_recommend);
                    onClickRefresh();
                }
            }
        });

        m_llTabScrap = (LinearLayout) findViewById(R.id.tab_scrap);
        m_llTabScrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!m_bIsScrolling) {
                    currentTab = StorageTab.TALK;
                    setListTab(R.id.tab_scrap);
                    onClickRefresh();
                }
            }
        });
        //상단 탭 //최신, 추천, 스크랩
        initListTab();

        // The header with the back button and title is added to the top bar once. m_llTopbar is
        // still null on first creation, so the guard adds it here.
        header = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_header_myblog_scrap, null);
        if (m_llTopbar == null) {
            m_llTopbar = (LinearLayout) findViewById(R.id.myblogscrap_ll_topbar);
            m_llTopbar.addView(header);
        }
        header.findViewById(R.id.imageview_scrap_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The drawable is mutated before tinting so the colour filter applies to this ImageView's
        // copy and not to other users of the same resource state.
        final LinearLayout layout_order_button = (LinearLayout) findViewById(R.id.layout_order_button);
        final ImageView imageview_order_button = (ImageView) findViewById(R.id.imageview_order_button);
        imageview_order_button.setSelected(isSortDesc);
        Drawable mDrawable = imageview_order_button.getDrawable();
        mDrawable = mDrawable.mutate();
        mDrawable.setColorFilter(Color.parseColor("#9A9792"), PorterDuff.Mode.MULTIPLY);
        imageview_order_button.setImageDrawable(mDrawable);

        TextView tv_content = (TextView) findViewById(R.id.textview_totalcount_text);
        String str = isSortDesc ? getString(R.string.diary_calendar_desc) : getString(R.string.diary_calendar_asc);
        tv_content.setText(str);

        // Each tap flips isSortDesc, tints icon and label with the new colour and stores the
        // direction in DiaryPhotoManager. It then updates the label text and reloads from the
        // first page, so the list is fetched in the new order.
        layout_order_button.setOnClickListener(new View.OnClickListener() {
            TextView totalCount = (TextView) findViewById(R.id.textview_totalcount_text);

            @Override
            public void onClick(View view) {
                String color = "";
                if (isSortDesc) {
                    isSortDesc = false;
                    color = "#4a4a4a";
                } else {
                    isSortDesc = true;
                    color = "#8b8b8b";
                }

                Drawable mDrawable1 = imageview_order_button.getDrawable();
                mDrawable1 = mDrawable1.mutate();
                mDrawable1.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                imageview_order_button.setImageDrawable(mDrawable1);
                totalCount.setTextColor(Color.parseColor(color));
                imageview_order_button.setSelected(isSortDesc);
                DiaryPhotoManager.getInstance(mContext).setSort(isSortDesc);
                String str = isSortDesc ? getString(R.string.diary_calendar_desc) : getString(R.string.diary_calendar_asc);
                totalCount.setText(str);
                onClickRefresh();
            }
        });

        // The footer is added with isSelectable false so taps on it don't reach the item click
        // listener. Its height is the one-button bottom margin converted from dp.
        footer = new TextView(this);
        footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));
        footer.setGravity(Gravity.CENTER);
        m_listView.addFooterView(footer, null, false);

        scrapAdapter = new MyBlogScrapDataAdapter(mContext, m_listData);
        // A row delete on a scrap item stores it as the pending item before deleteScrap, which
        // reads m_deleteItem to build the request.
        scrapAdapter.setDeleteListener(new MyBlogScrapDataAdapter.IDeleteTalkListener() {
            @Override
            public void onDeleteTalk(int position, MyBlogScrapData item) {
                m_deleteItem = item;
                deleteScrap();
            }
        });
        // When the adapter shows its last row it passes its next key. "end" means no more pages;
        // any other key fetches the next scrap page into the same list. The loading overlay is
        // shown before that check in both cases.
        scrapAdapter.setLastItemListener(new MyBlogScrapDataAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey) {
                if (!m_bIsTopRefresh) {
                    toggleLoadingOnScreen();
                }
                if (!StringUtils.equals(nextKey, "end")) {
                    //마지막 row 진입시 재호출
                    m_doGetScrapDatas.netCmdPushXML(nextKey, m_listView, isSortDesc, mSelectedTag);
                }
            }
        });

        storageAdapter = new MyBlogStorageDataAdapter(mContext, m_listStorageData);
        // Delete dispatch uses currentTab, not the tab argument. Recent rows are hidden by hit
        // date and talk number, and recommended rows send a recommend cancel. Both keep the item
        // so the response handler can remove it.
        storageAdapter.setDeleteListener(new MyBlogStorageDataAdapter.IDeleteListener() {
            @Override
            public void onDelete(int position, StorageTab tab, MyBlogStorageData item) {
                switch(currentTab) {
                    case RECENT: {
                        m_deleteRecentTalkItem = item;
                        netCmdPushXMLHideRecentTalk(item.getHitdate(), item.getTockno());
                        break;
                    }

                    case RECOMMEND:
                        m_deleteRecommendItem = item;
                        netCommandRecommandCancel(item.getTockno());
                        break;

                    case TALK:
                        break;
                }
            }
        });
        // Shared by the recent and recommend tabs; currentTab picks which fetcher gets the next
        // key.
        storageAdapter.setLastItemListener(new MyBlogStorageDataAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey) {
                if (!m_bIsTopRefresh) {
                    toggleLoadingOnScreen();
                }
                switch(currentTab) {
                    case RECENT:
                        if(!StringUtils.equals(nextKey, "end")) {
                            m_doGetRecentDatas.netCmdPushXML(nextKey, isSortDesc, mSelectedTag);
                        }
                        break;
                    case RECOMMEND:
                        if(!StringUtils.equals(nextKey, "end")) {
                            m_doGetRecommendDatas.netCmdPushXML(nextKey, isSortDesc, mSelectedTag);
                        }
                        break;
                }

            }
        });

        greetingListAdapter = new MyBlogStorageGreetingListAdapter(this, m_greetingListData);
        // Greeting pages are requested with the sort direction only, without the tag the other
        // tabs send.
        greetingListAdapter.setLastItemListener(new MyBlogStorageGreetingListAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey) {
                if (!m_bIsTopRefresh) {
                    toggleLoadingOnScreen();
                }
                if(!StringUtils.equals(nextKey, "end")) {
                    m_doGetGreetingListDatas.netCmdPushXML(nextKey, isSortDesc);
                }
            }
        });

        //상단 타이틀
        m_tvTitle = (TextView) header.findViewById(R.id.myblogscrap_tv_title);
        // The starting tab comes from the intent extra. A recent, recommend or scrap value sets
        // the tab, highlights its button and sets the title, while the greeting value sets only
        // tab and title.
        if (getIntent() != null && StringUtils.isNotEmpty(getIntent().getStringExtra(SHAREDPREF_MYBLOGSTORAGE_TAB))) {
            String alarmYN = getIntent().getStringExtra(SHAREDPREF_MYBLOGSTORAGE_TAB);
            if (alarmYN.equals(SHAREDPREF_MYBLOGSTORAGE_TAB_RECENT)) {
                currentTab = StorageTab.RECENT;
                setListTab(R.id.tab_recent);
                m_tvTitle.setText(getString(R.string.myblog_setup_recenttalk));
            } else if (alarmYN.equals(SHAREDPREF_MYBLOGSTORAGE_TAB_RECOMMEND)) {
                currentTab = StorageTab.RECOMMEND;
                setListTab(R.id.tab_recommend);
                m_tvTitle.setText(getString(R.string.myblog_setup_recommend));
            } else if (alarmYN.equals(SHAREDPREF_MYBLOGSTORAGE_TAB_SCRAP)) {
                currentTab = StorageTab.TALK;
                setListTab(R.id.tab_scrap);
                m_tvTitle.setText(getString(R.string.myblog_setup_scrap));
            } else if (alarmYN.equals(SHAREDPREF_MYBLOGSTORAGE_TAB_GREETING)) {
                currentTab = StorageTab.GREETING;
                m_tvTitle.setText(getString(R.string.myblog_setup_greeting));
            }
        } else {
            //맨 처음 진입한 list는 최신 리스트로 설정
            currentTab = StorageTab.RECENT;
            setListTab(R.id.tab_recent);
            m_tvTitle.setText(getString(R.string.myblog_setup_recenttalk));
        }

        // The storage adapter is bound first; a fetch for another tab rebinds its own adapter when
        // its first page arrives.
        m_listView.setAdapter(storageAdapter);

        //목록 조회, 삭제 요청 객체 초기화
        initDoGetScrapDatas();
        // The fetchers must exist before onClickRefresh below, which calls netCmdPushXML on the
        // current tab's fetcher without a null check.
        initDoDeleteScrapItem();

        pref = getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);

        onClickRefresh();

        //내 블로그 아이콘 프로필 사진 변경
        CommonFunction.changeMyBlogIconToProfile(quickMenu);
    }

    @Override
    protected void onTopButtonClick(final int buttonIndex) {
    }

    /**
     * Forwards resume, pause and destroy to the banner ad view when one is set; pause and destroy
     * do so before the superclass call.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destory();

        super.onDestroy();
    }

    /**
     * Handles results coming back from TalkView by result code. A cancelled result instead reloads
     * the current tab from the first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode != RESULT_CANCELED) {
            switch (resultCode) {
                // Result 243 drops the scrap rows and reloads the current tab from the first page;
                // any exception is ignored.
                case 243: {
                    try {

                        intent.getStringExtra("opentalkedittalkkey");

                        this.m_listData.clear();
                        onClickRefresh();
                    } catch (Exception e) {
                    }
                }

                break;

                // Result 241 carries a deleted talk key. The first scrap row with that key is
                // removed and all adapters are notified, and an empty scrap list gets the current
                // tab's empty message.
                case 241:
                    try {

                        String key = intent.getStringExtra("opentalkdeletetalkkey");
                        if ((key != null) && (this.m_listData != null) && (this.m_listData.size() > 0)) {

                            for (int i = 0; i < this.m_listData.size(); i++) {
                                MyBlogScrapData data = this.m_listData.get(i);
                                if ((data.getKey() != null) && (key.equals(data.getKey()))) {
                                    if (resultCode == 241) {
                                        this.m_listData.remove(i);
                                    }
                                    break;
                                }
                            }
                            scrapAdapter.notifyDataSetChanged();
                            storageAdapter.notifyDataSetChanged();
                            greetingListAdapter.notifyDataSetChanged();

                            if(this.m_listData.size() == 0) {
                                switch(currentTab) {
                                    case RECENT:
                                        footer.setText(R.string.myblogstorage_msg_nodata_recent);
                                        break;
                                    case RECOMMEND:
                                        footer.setText(R.string.myblogstorage_msg_nodata_recommend);
                                        break;
                                    case TALK:
                                        footer.setText(R.string.no_data_scrap);
                                        break;
                                }
                                this.m_listView.setAdapter(storageAdapter);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;

                // Result 178 reports the talk's final state. secretYN is true when the returned
                // secret value equals the tapped row's; a null value or null selection throws and
                // counts as false. Only when it is false does every row by the same writer get the
                // new value, so a row marked Y that comes back N turns all that writer's rows to
                // N.
                case 178: {
                    if (intent != null) {
                        boolean secretYN = false;
                        TokViewHead head = (TokViewHead) intent.getParcelableExtra("intent_extra_diary_selecttalk_tokviewhead");
                        String secret = intent.getStringExtra("intent_extra_diary_selecttalk_secretyn");
                        String recommendYn = intent.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                        String scrapyn = intent.getStringExtra("intent_extra_diary_selecttalk_scrapyn");
                        OpenTalkListData tempData = null;

                        switch(currentTab) {
                            case RECENT: {
                                try {
                                    secretYN = secret.equals(selectRecentItem.getScretyn()) ? true : false;
                                } catch (Exception e) {
                                    secretYN = false;
                                }

                                if (this.m_listStorageData != null && head != null) {

                                    for (int i = 0; i < this.m_listStorageData.size(); i++) {
                                        if (!secretYN && selectRecentItem != null && m_listStorageData != null && StringUtils.isNotEmpty(selectRecentItem.getWriteruserno()) && StringUtils.isNotEmpty(m_listStorageData.get(i).getWriteruserno())
                                                && selectRecentItem.getWriteruserno().equals(m_listStorageData.get(i).getWriteruserno())) {
                                            m_listStorageData.get(i).setScretyn(secret);
                                        }
                                    }
                                    storageAdapter.notifyDataSetChanged();
                                }
                                break;
                            }

                            // The recommend tab also drops the row whose talk number equals the
                            // returned head index when recommendYn is "N". If several rows match,
                            // only the last one found is removed.
                            case RECOMMEND: {
                                try {
                                    secretYN = secret.equals(selectRecommendItem.getScretyn()) ? true : false;
                                } catch (Exception e) {
                                    secretYN = false;
                                }

                                if (this.m_listStorageData != null && head != null) {

                                    for (int i = 0; i < this.m_listStorageData.size(); i++) {
                                        if (!secretYN && selectRecommendItem != null && m_listStorageData != null && StringUtils.isNotEmpty(selectRecommendItem.getWriteruserno()) && StringUtils.isNotEmpty(m_listStorageData.get(i).getWriteruserno())
                                                && selectRecommendItem.getWriteruserno().equals(m_listStorageData.get(i).getWriteruserno())) {
                                            m_listStorageData.get(i).setScretyn(secret);
                                        }
                                        if (head.getIndex().equals(m_listStorageData.get(i).getTockno()) && StringUtils.isNotEmpty(recommendYn) && recommendYn.equals("N")) {
                                            tempData = m_listStorageData.get(i);
                                        }
                                    }
                                    if (tempData != null) {
                                        try {
                                            m_listStorageData.remove(tempData);
                                        } catch (Exception e) {

                                        }
                                    }
                                    storageAdapter.notifyDataSetChanged();
                                }
                                break;
                            }

                            // The scrap tab does the same with the row key and the scrapyn flag.
                            case TALK: {
                                try {
                                    secretYN = secret.equals(selectItem.getScretyn()) ? true : false;
                                } catch (Exception e) {
                                    secretYN = false;
                                }

                                if (this.m_listData != null && head != null) {

                                    for (int i = 0; i < this.m_listData.size(); i++) {
                                        if (!secretYN && selectItem != null && m_listData != null && StringUtils.isNotEmpty(selectItem.getWriteruserno()) && StringUtils.isNotEmpty(m_listData.get(i).getWriteruserno())
                                                && selectItem.getWriteruserno().equals(m_listData.get(i).getWriteruserno())) {
                                            m_listData.get(i).setScretyn(secret);
                                        }
                                        if (head.getIndex().equals(m_listData.get(i).getKey()) && StringUtils.isNotEmpty(scrapyn) && scrapyn.equals("N")) {
                                            tempData = m_listData.get(i);
                                        }
                                    }
                                    if (tempData != null) {
                                        try {
                                            m_listData.remove(tempData);
                                        } catch (Exception e) {

                                        }
                                    }
                                    scrapAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                    break;
                }

                // Result 245 adds one to the tapped scrap row's count string, so "3" becomes "4".
                // A missing selection or a non-numeric count is ignored.
                case 245: {
                    try {
                        int totalCount2 = Integer.parseInt(selectItem.getSupcount());
                        selectItem.setSupcount("" + (totalCount2 + 1));
                        storageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
                default:
                    break;
            }

        } else {
            onClickRefresh();
        }

    }

    /**
     * Resets to page one. It empties all three lists, forgets selections and pending deletes, and
     * nulls every adapter's next key so the next response rebinds its adapter and paging starts
     * over. It then requests the current tab's first page with a null key.
     */
    public void onClickRefresh() {

        m_listData.clear();
        m_listStorageData.clear();
        m_greetingListData.clear();
        selectItem = null;
        selectRecommendItem = null;
        selectRecentItem = null;
        selectGreetingItem = null;
        m_deleteItem = null;
        m_deleteRecentTalkItem = null;
        m_deleteRecommendItem = null;

        if (scrapAdapter != null) {
            scrapAdapter.setNextKey(null);
        }

        if (storageAdapter != null) {
            storageAdapter.setNextKey(null);
        }

        if (greetingListAdapter != null) {
            greetingListAdapter.setNextKey(null);
        }

        if (!m_bIsTopRefresh) {
            toggleLoadingOnScreen();
        }

        switch(currentTab) {
            case RECENT:
                m_doGetRecentDatas.netCmdPushXML(null, isSortDesc, mSelectedTag);
                break;
            case RECOMMEND:
                m_doGetRecommendDatas.netCmdPushXML(null, isSortDesc, mSelectedTag);
                break;
            case TALK:
                m_doGetScrapDatas.netCmdPushXML(null, m_listView, isSortDesc, mSelectedTag);
                break;
            case GREETING:
                m_doGetGreetingListDatas.netCmdPushXML(null, isSortDesc);
                break;
        }
    }

    /**
     * Creates the four fetchers and their result listeners; the early returns make repeat calls do
     * nothing.
     */
    protected void initDoGetScrapDatas() {

        if (m_doGetScrapDatas != null) return;
        if (m_doGetRecentDatas != null) return;

        m_doGetScrapDatas = new MyBlogScrapActgetList(this);
        m_doGetScrapDatas.setOnResultListener(new OnStorageResultListener() {
            @Override
            public void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey) {

                if (datas == null) return;

                // A null next key means this is the first page since a refresh, so the scrap
                // adapter is bound now. After this the stored key is the server's key for the
                // following page.
                if (scrapAdapter.getNextKey() == null) {
                    m_listView.setAdapter(scrapAdapter);
                }
                scrapAdapter.setNextKey(nextKey);

                // Date grouping: each row's group key is the first eight characters of its view
                // date. A row starts a group unless it matches the last row already in the adapter
                // or the previous row of this page. For example, keys A, A, B on an empty list
                // give true, false, true.
                String currentGroupDate = "";
                for (int i = 0; i < datas.size(); i++) {

                    MyBlogScrapData temp = datas.get(i);
                    String newGroupDate = temp.getViewDate().substring(0, 8);
                    // Comparing with the adapter's last row keeps a group that spans two pages
                    // from getting a second header. If page one ends with key A and page two
                    // starts with A, the new row is not a group start.
                    if ((scrapAdapter.getCount() > 0) && (scrapAdapter.getItem(scrapAdapter.getCount() - 1).getViewDate().substring(0, 8).equals(newGroupDate))) {
                        temp.setFirstGroupDate(false);
                    } else if (!currentGroupDate.equals(newGroupDate)) {
                        temp.setFirstGroupDate(true);
                        currentGroupDate = newGroupDate;
                    } else {
                        temp.setFirstGroupDate(false);
                    }
                    m_listData.add(temp);
                }
                // The footer shows the empty message only when the whole scrap list is still empty
                // after appending.
                if (m_listData.size() == 0) {
                    footer.setText(R.string.no_data_scrap);
                } else {
                    footer.setText(null);
                }
                scrapAdapter.notifyDataSetChanged();
                toggleLoadingOffScreen();
            }
            @Override
            public void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {

            }
            @Override
            public void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {

            }
            // Failures toast the message and hide the overlay; the list contents and next key are
            // left as they were.
            @Override
            public void onFailedResponse(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

            @Override
            public void onFailedParsed(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

        });


        // The recent callback follows the scrap one, but it groups by registration date and stores
        // rows in the shared storage list.
        m_doGetRecentDatas = new MyBlogStorageActGetRecentList(this);
        m_doGetRecentDatas.setOnResultListener(new OnStorageResultListener() {
            @Override
            public void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {
                if (datas == null) return;

                if (storageAdapter.getNextKey() == null) {
                    m_listView.setAdapter(storageAdapter);
                }

                if (storageAdapter != null) storageAdapter.setNextKey(nextKey);
                String currentGroupDate = "";
                for (int i = 0; i < datas.size(); i++) {

                    MyBlogStorageData temp = datas.get(i);
                    String newGroupDate = temp.getRegdate().substring(0, 8);
                    if ((storageAdapter.getCount() > 0) && (storageAdapter.getItem(storageAdapter.getCount() - 1).getRegdate().substring(0, 8).equals(newGroupDate))) {
                        temp.setFirstGroupDate(false);
                    } else if (!currentGroupDate.equals(newGroupDate)) {
                        temp.setFirstGroupDate(true);
                        currentGroupDate = newGroupDate;
                    } else {
                        temp.setFirstGroupDate(false);
                    }
                    m_listStorageData.add(temp);
                }
                if (m_listStorageData.size() == 0) {
                    footer.setText(R.string.myblogstorage_msg_nodata_recent);
                } else {
                    footer.setText(null);
                }
                storageAdapter.notifyDataSetChanged();
                toggleLoadingOffScreen();
            }

            @Override
            public void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onFailedResponse(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

            @Override
            public void onFailedParsed(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

        });

        // The recommend callback matches the recent one and differs only in its empty-list
        // message.
        m_doGetRecommendDatas = new MyBlogStorageActGetRecommendList(this);
        m_doGetRecommendDatas.setOnResultListener(new OnStorageResultListener() {
            @Override
            public void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {
                if (datas == null) return;

                if (storageAdapter.getNextKey() == null) {
                    m_listView.setAdapter(storageAdapter);
                }

                if (storageAdapter != null) storageAdapter.setNextKey(nextKey);
                String currentGroupDate = "";
                for (int i = 0; i < datas.size(); i++) {

                    MyBlogStorageData temp = datas.get(i);
                    String newGroupDate = temp.getRegdate().substring(0, 8);
                    if ((storageAdapter.getCount() > 0) && (storageAdapter.getItem(storageAdapter.getCount() - 1).getRegdate().substring(0, 8).equals(newGroupDate))) {
                        temp.setFirstGroupDate(false);
                    } else if (!currentGroupDate.equals(newGroupDate)) {
                        temp.setFirstGroupDate(true);
                        currentGroupDate = newGroupDate;
                    } else {
                        temp.setFirstGroupDate(false);
                    }
                    m_listStorageData.add(temp);
                }
                if (m_listStorageData.size() == 0) {
                    footer.setText(R.string.myblogstorage_msg_nodata_recommend);
                } else {
                    footer.setText(null);
                }
                storageAdapter.notifyDataSetChanged();
                toggleLoadingOffScreen();
            }

            @Override
            public void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onFailedResponse(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

            @Override
            public void onFailedParsed(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }
        });

        // The greeting callback binds greetingListAdapter on its first page and groups by
        // registration date in the same way.
        m_doGetGreetingListDatas = new MyBlogStorageActGetGreetingList(this);
        m_doGetGreetingListDatas.setOnResultListener(new OnStorageResultListener() {
            @Override
            public void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {
                if (datas == null) return;

                if (greetingListAdapter.getNextKey() == null) {
                    m_listView.setAdapter(greetingListAdapter);
                }

                if (greetingListAdapter != null) greetingListAdapter.setNextKey(nextKey);
                String currentGroupDate = "";
                for (int i = 0; i < datas.size(); i++) {

                    MyBlogStorage_GreetingListData temp = datas.get(i);
                    String newGroupDate = temp.getRegdate().substring(0, 8);
                    if ((greetingListAdapter.getCount() > 0) && (greetingListAdapter.getItem(greetingListAdapter.getCount() - 1).getRegdate().substring(0, 8).equals(newGroupDate))) {
                        temp.setFirstGroupDate(false);
                    } else if (!currentGroupDate.equals(newGroupDate)) {
                        temp.setFirstGroupDate(true);
                        currentGroupDate = newGroupDate;
                    } else {
                        temp.setFirstGroupDate(false);
                    }
                    m_greetingListData.add(temp);
                }
                if (m_greetingListData.size() == 0) {
                    footer.setText(R.string.myblogstorage_msg_nodata_greeting);
                } else {
                    footer.setText(null);
                }
                greetingListAdapter.notifyDataSetChanged();
                toggleLoadingOffScreen();
            }
            @Override
            public void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onFailedResponse(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }

            @Override
            public void onFailedParsed(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
                toggleLoadingOffScreen();
            }
        });
    }

    /**
     * Creates the scrap delete request once. On a response the header result code is compared with
     * "0000": a match removes the pending item locally through deleteItemFromList, otherwise the
     * server message is toasted and the row stays.
     */
    protected void initDoDeleteScrapItem() {

        if (m_doDeleteScrapItem != null) return;

        m_doDeleteScrapItem = new MyBlogScrapActDelete(this);

        m_doDeleteScrapItem.setOnResultListener(new OnStorageResultListener() {
            @Override
            public void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey) {

                HeaderHandler handler = (HeaderHandler) defaultHandler;
                if (handler.getLheader().getResultCode().equals("0000")) {
                    deleteItemFromList();
                } else {
                    String msg = handler.getLheader().getMessage();
                    Utility.ToastEx(MyBlogStorage.this, msg, Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey) {

            }
            @Override
            public void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey) {

            }

            @Override
            public void onFailedResponse(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailedParsed(String message) {
                Utility.ToastEx(MyBlogStorage.this, message, Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Sends a delete only on the scrap tab, using the pending item's key and scrap key, so
     * m_deleteItem must be set before the call. Other tabs send nothing here.
     */
    private void deleteScrap() {

        switch(currentTab) {
            case RECENT:
            case RECOMMEND:
                break;
            case TALK:
                m_doDeleteScrapItem.netCmdPushXML(m_deleteItem.getKey(), m_deleteItem.getScrapkey());
                break;
            case GREETING:
                break;
        }
    }

    private View.OnClickListener m_evtTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickRefresh();
        }
    };

    /**
     * Gives each of the three tab buttons an icon and text colour that follow the selected state,
     * so setListTab only has to flip setSelected.
     */
    private void initListTab() {
        setTabButtonResource((ImageView) m_llTabRecent.findViewById(R.id.tab_recent_icon), R.drawable.p_view_off,
                R.drawable.p_view_on, (TextView) m_llTabRecent.findViewById(R.id.tab_text), 0xFF808080, 0xFF1A1A1A);
        setTabButtonResource((ImageView) m_llTabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off,
                R.drawable.p_recommand_on, (TextView) m_llTabRecommend.findViewById(R.id.tab_text), 0xFF808080, 0xFF1A1A1A);
        setTabButtonResource((ImageView) m_llTabScrap.findViewById(R.id.tab_scrap_icon), R.drawable.p_scrap_off,
                R.drawable.p_scrap_on, (TextView) m_llTabScrap.findViewById(R.id.tab_text), 0xFF808080, 0xFF1A1A1A);
    }

    /**
     * Marks the tab-bar child with the given id as selected and bold, and all others as unselected
     * and normal. Children without a tab_text view keep their font, and any exception, such as a
     * missing tab bar, is ignored.
     */
    private void setListTab(int id) {

        try {
            ViewGroup v = (ViewGroup) findViewById(R.id.listTab);

            for (int i = 0; i < v.getChildCount(); i++) {
                View c = v.getChildAt(i);
                c.setSelected((c.getId() == id));

                TextView tv = (TextView) c.findViewById(R.id.tab_text);
                if (tv != null) {
                    if (c.getId() == id) {
                        tv.setTypeface(null, Typeface.BOLD);
                    } else {
                        tv.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void setTabButtonResource(ImageView iv, int normal, int on, TextView tv, int color, int selColor) {
        // A state list uses the first entry whose states match, so a pressed or selected button
        // shows the on icon and an unselected one the normal icon.
        StateListDrawable states = new StateListDrawable();
        Resources r = getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, r.getDrawable(on));
        states.addState(new int[]{android.R.attr.state_selected}, r.getDrawable(on));
        states.addState(new int[]{-android.R.attr.state_selected}, r.getDrawable(normal));

        // Colours follow the same order: pressed and selected use selColor, and unselected buttons
        // use color whether enabled or not.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled},
                },
                new int[]{
                        selColor, selColor, color, color
                }
        );

        iv.setImageDrawable(states);
        tv.setTextColor(csl);
    }

    /**
     * 추천 취소 요청.
     */
    private void netCommandRecommandCancel(final String talkIndex) {
        // Builds the recommend-cancel XML command with TokXML: command start, header with the
        // command code, a body holding the talk index, then the end tag. The text is posted as the
        // "command" parameter and the reply goes to TalkRecommandHandler. Build or send exceptions
        // are swallowed, leaving the screen unchanged.
        try {

            final StringWriter stringWriter = new StringWriter();
            XmlSerializer xmlFactoryObject = Xml.newSerializer();
            xmlFactoryObject.setOutput(stringWriter);
            TokXML xml = TokXML.getInstance(getApplicationContext());
            xml.setXmlSerializer(xmlFactoryObject);
            xml.startCommandHB(xmlFactoryObject);
            xml.makeHeaderXML(xmlFactoryObject, "00001031");
            Hashtable<String, String> body = new Hashtable<String, String>();
            body.put("talkindex", talkIndex);

            xml.makeBodyXML(xmlFactoryObject, body);

            xml.endCommandHB(xmlFactoryObject);
            Hashtable params = new Hashtable();
            params.put("command", stringWriter.toString());

            // handleMessage casts the message's obj to the response text, so the handler only
            // parses it and never touches the request.
            HttpConnection con = new HttpConnection(new TalkRecommandHandler(this), this);
            con.post("https://app.service.example/api/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the recommend-cancel reply. Only a DID_SUCCEED message is acted on: the body is
     * parsed for its header and the pending row is removed whatever the header holds. A parse
     * error leaves the list unchanged.
     */
    public class TalkRecommandHandler extends Handler {
        Context m_context = null;

        public TalkRecommandHandler(Context context) {
            m_context = context;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String response = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        HeaderHandler handler = new HeaderHandler();

                        sp.parse(new ByteArrayInputStream(response.getBytes()), handler);
                        handler.getLheader();
                        // 응답 후 리스트에서 해당 항목 삭제
                        deleteItemFromList();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * 최근 본 톡 숨김 요청.
     *
     * @param hitDate
     * @param talkIndex
     */
    private void netCmdPushXMLHideRecentTalk(final String hitDate, final String talkIndex) {


        // Uses the same command format as the recommend cancel with a different command code. Hit
        // date and talk index are put only when non-null, because Hashtable rejects null values.
        try {


            final StringWriter stringWriter = new StringWriter();
            XmlSerializer xmlFactoryObject = Xml.newSerializer();
            xmlFactoryObject.setOutput(stringWriter);
            TokXML xml = TokXML.getInstance(MyBlogStorage.this);
            xml.setXmlSerializer(xmlFactoryObject);
            xml.startCommandHB(xmlFactoryObject);
            xml.makeHeaderXML(xmlFactoryObject, "00030063");
            Hashtable<String, String> body = new Hashtable<String, String>();
            if (hitDate != null)
                body.put("hitdate", hitDate);
            if (talkIndex != null)
                body.put("talkindex", talkIndex);

            xml.makeBodyXML(xmlFactoryObject, body);

            xml.endCommandHB(xmlFactoryObject);
            Hashtable params = new Hashtable();
            params.put("command", stringWriter.toString());

            HttpConnection con = new HttpConnection(new HideTalkHandler(MyBlogStorage.this), MyBlogStorage.this);
            con.post("https://app.service.example/api/MLoverXmlController.jsp", null, params);


        } catch (Exception e) {
        }
    }

    /**
     * Handles the hide reply: on DID_SUCCEED it parses the header and then removes the pending
     * recent row.
     */
    public class HideTalkHandler extends Handler {

        Context mContext = null;

        public HideTalkHandler(Context context) {
            mContext = context;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String response = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(response.getBytes()), handler);
                        handler.getLheader();
                        //결과 코드 확인 없이 삭제 성공으로 처리
                        deleteItemFromList();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    /**
     * 삭제 까지 했을 때 리프레쉬 하는거보다 리스트에서 해당 아이템 삭제처리 함.
     * 삭제되고 해당 아이템의 위치의 다음 데이터가 날짜 구분자를 가지고 있냐 여부는
     * 아이템의 데이터를 쥐고 있으면 되니 그정보로 다음 아이템을 선정해서 삭제될 아이템의 데이터를 확인.
     *
     */
    private void deleteItemFromList() {

        // Its index is found with equals. If a row follows it and the deleted row started a date
        // group, the next row becomes the group start. For example, with rows X (start), Y and Z
        // in one group, deleting X makes Y the start, so the date header stays visible.
        int index = -1;
        switch(currentTab) {
            case RECENT: {
                if(m_deleteRecentTalkItem != null) {
                    //최신DB리스트의 현재 아이템 찾고.
                    for(int i = 0; i < m_listStorageData.size(); i++) {
                        if(m_listStorageData.get(i).equals(m_deleteRecentTalkItem)) {
                            index = i;
                            break;
                        }
                    }

                    //다음 아이템이 있으면 현재 아이템이 그룹의 제일 처음 아이템인 경우 다음 아이템에 설정
                    //없으면 필요 없음.
                    if((m_listStorageData != null)&&(m_listStorageData.size() > 0)&&(index < m_listStorageData.size() - 1)) {
                        MyBlogStorageData temp = m_listStorageData.get(index+1);
                        if((m_deleteRecentTalkItem.getFirstGroupDate() == true)&&(temp != null)) {
                            temp.setFirstGroupDate(true);
                        }
                    }

                    // The item is removed by equals only after its group flag has been passed on.
                    m_listStorageData.remove(m_deleteRecentTalkItem);
                    m_deleteRecentTalkItem = null;
                    storageAdapter.notifyDataSetChanged();
                    if (m_listStorageData.size() == 0) {
                        footer.setText(R.string.myblogstorage_msg_nodata_recent);
                    } else {
                        footer.setText(null);
                    }
                }
                break;
            }

            case RECOMMEND: {
                if(m_deleteRecommendItem != null) {
                    for(int i = 0; i < m_listStorageData.size(); i++) {
                        if(m_listStorageData.get(i).equals(m_deleteRecommendItem)) {
                            index = i;
                            break;
                        }
                    }

                    //다음 아이템이 있으면 현재 아이템이 그룹의 제일 처음 아이템인 경우 다음 아이템에 설정
                    //없으면 필요 없음.
                    if((m_listStorageData != null)&&(m_listStorageData.size() > 0)&&(index < m_listStorageData.size() - 1)) {
                        MyBlogStorageData temp = m_listStorageData.get(index + 1);
                        if((m_deleteRecommendItem.getFirstGroupDate() == true)&&(temp != null)) {
                            temp.setFirstGroupDate(true);
                        }
                    }
                    m_listStorageData.remove(m_deleteRecommendItem);
                    m_deleteRecommendItem = null;
                    storageAdapter.notifyDataSetChanged();
                    if (m_listStorageData.size() == 0) {
                        footer.setText(R.string.myblogstorage_msg_nodata_recommend);
                    } else {
                        footer.setText(null);
                    }
                    // Only recommend deletion shows a confirmation toast.
                    Utility.ToastEx(this, R.string.myblogstorage_deletemsg_recommend);
                }
                break;
            }

            // Scrap removal leaves the footer text as it is when rows remain.
            case TALK: {
                if(m_deleteItem != null) {
                    for(int i = 0; i < m_listData.size(); i++) {
                        if(m_listData.get(i).equals(m_deleteItem)) {
                            index = i;
                            break;
                        }
                    }

                    //다음 아이템이 있으면 현재 아이템이 그룹의 제일 처음 아이템인 경우 다음 아이템에 설정
                    //없으면 필요 없음.
                    if((m_listData != null)&&(m_listData.size() > 0)&&(index < m_listData.size() - 1)) {
                        MyBlogScrapData temp = m_listData.get(index + 1);
                        if((m_deleteItem.getFirstGroupDate() == true)&&(temp != null)) {
                            temp.setFirstGroupDate(true);
                        }
                    }
                    m_listData.remove(m_deleteItem);
                    m_deleteItem = null;
                    scrapAdapter.notifyDataSetChanged();
                    if (m_listData.size() == 0) {
                        footer.setText(R.string.no_data_scrap);
                    }
                }
            }
        }
    }


    /**
     * An item tap opens the talk. Each branch first stores the row as its tab's selection for
     * onActivityResult, skips header, footer or keyless rows, and shows the secret dialog for a
     * private row (publicyn N) written by someone else.
     */
    public AdapterView.OnItemClickListener m_evtItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent;
            switch(currentTab) {
                case RECENT:
                    selectRecentItem = (MyBlogStorageData) m_listView.getItemAtPosition(i);
                    MyBlogStorageData data = (MyBlogStorageData) m_listView.getItemAtPosition(i);
                    if (data == null) return;
                    if (data.getTockno() == null) return;

                    if (data.getPublicyn().equals("N") && !data.getWriteruserno().equals(TokXML.getInstance(mContext).getUserno())) {
                        showSecretDialog();
                        return;
                    }
                    intent = new Intent(mContext, TalkView.class);
                    intent.putExtra("talkViewMode", 3);
                    intent.putExtra("TalkViewIndexKey", data.getTockno());
                    intent.putExtra("TalkViewUserNO", data.getWriteruserno());
                    // With more than one row loaded, the keys and writers of every row are passed
                    // as two parallel lists in list order, so index i in one matches index i in
                    // the other.
                    if(m_listStorageData.size() > 1) {
                        ArrayList<String> talkKeyList = new ArrayList<>();
                        ArrayList<String> talkUserList = new ArrayList<>();
                        for (int j = 0; j < m_listStorageData.size(); j++) {
                            MyBlogStorageData temp = m_listStorageData.get(j);
                            talkKeyList.add(temp.getTockno());
                            talkUserList.add(temp.getWriteruserno());
                        }
                        intent.putStringArrayListExtra("talkKeyList", talkKeyList);
                        intent.putStringArrayListExtra("talkUserList", talkUserList);
                    }
                    startActivityForResult(intent, REQUEST_BLOGSTORAGE_TALKVIEW);

                    break;
                case RECOMMEND:
                    selectRecommendItem = (MyBlogStorageData) m_listView.getItemAtPosition(i);
                    MyBlogStorageData data2 = (MyBlogStorageData) m_listView.getItemAtPosition(i);
                    if (data2 == null) return;
                    if (data2.getTockno() == null) return;

                    if (data2.getPublicyn().equals("N") && !data2.getWriteruserno().equals(TokXML.getInstance(mContext).getUserno())) {
                        showSecretDialog();
                        return;
                    }
                    intent = new Intent(mContext, TalkView.class);
                    intent.putExtra("talkViewMode", 3);
                    intent.putExtra("TalkViewIndexKey", data2.getTockno());
                    intent.putExtra("TalkViewUserNO", data2.getWriteruserno());
                    if(m_listStorageData.size() > 1) {
                        ArrayList<String> talkKeyList = new ArrayList<>();
                        ArrayList<String> talkUserList = new ArrayList<>();
                        for (int j = 0; j < m_listStorageData.size(); j++) {
                            MyBlogStorageData temp = m_listStorageData.get(j);
                            talkKeyList.add(temp.getTockno());
                            talkUserList.add(temp.getWriteruserno());
                        }
                        intent.putStringArrayListExtra("talkKeyList", talkKeyList);
                        intent.putStringArrayListExtra("talkUserList", talkUserList);
                    }
                    startActivityForResult(intent, REQUEST_BLOGSTORAGE_TALKVIEW);
                    break;
                case TALK:
                    selectItem = (MyBlogScrapData) m_listView.getItemAtPosition(i);
                    if (selectItem == null) return;
                    if (selectItem.getKey() == null) return;

                    if (selectItem.getPublicyn().equals("N") && !selectItem.getWriteruserno().equals(TokXML.getInstance(mContext).getUserno())) {
                        showSecretDialog();
                        return;
                    }
                    intent = new Intent(mContext, TalkView.class);
                    intent.putExtra("talkViewMode", 3);
                    intent.putExtra("TalkViewIndexKey", selectItem.getKey());
                    intent.putExtra("TalkViewUserNO", selectItem.getWriteruserno());
                    if(m_listData.size() > 1) {
                        ArrayList<String> talkKeyList = new ArrayList<>();
                        ArrayList<String> talkUserList = new ArrayList<>();
                        for (int j = 0; j < m_listData.size(); j++) {
                            MyBlogScrapData temp = m_listData.get(j);
                            talkKeyList.add(temp.getKey());
                            talkUserList.add(temp.getWriteruserno());
                        }
                        intent.putStringArrayListExtra("talkKeyList", talkKeyList);
                        intent.putStringArrayListExtra("talkUserList", talkUserList);
                    }
                    startActivityForResult(intent, REQUEST_BLOGSTORAGE_TALKVIEW);
                    break;
                // Greeting rows whose data type starts with "P" open the writer's blog page with a
                // plain startActivity; other rows open the linked talk without the neighbour
                // lists.
                case GREETING:
                    selectGreetingItem = (MyBlogStorage_GreetingListData) m_listView.getItemAtPosition(i);
                    //greeting list processing
                    MyBlogStorage_GreetingListData data4 = (MyBlogStorage_GreetingListData) m_listView.getItemAtPosition(i);
                    if (data4 == null) return;
                    if (data4.getLinkno() == null) return;

                    if (data4.getPublicyn().equals("N") && !data4.getUserno().equals(TokXML.getInstance(mContext).getUserno())) {
                        showSecretDialog();
                        return;
                    }

                    String datatype = data4.getDatatype();
                    if(StringUtils.isNotEmpty(datatype) && datatype.startsWith("P")) {
                        intent = new Intent(mContext, BlogMainNew.class);
                        intent.putExtra("blogno", data4.getUserno());
                        startActivity(intent);
                    } else {
                        intent = new Intent(mContext, TalkView.class);
                        intent.putExtra("talkViewMode", 3);
                        intent.putExtra("TalkViewIndexKey", data4.getLinkno());
                        intent.putExtra("TalkViewUserNO", data4.getUserno());
                        startActivityForResult(intent, REQUEST_BLOGSTORAGE_TALKVIEW);
                    }

                    break;
            }
        }
    };

    /**
     * A delete is sent only when the row has both a key and a scrap key. Returning true consumes
     * the press on every tab, so no click follows it.
     */
    public AdapterView.OnItemLongClickListener m_evtItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        //스크랩탭에서만 길게 눌러 삭제
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            switch(currentTab) {
                case RECENT:
                    break;
                case RECOMMEND:
                    break;
                case TALK:
                    m_deleteItem = (MyBlogScrapData) m_listView.getItemAtPosition(position);
                    if(m_deleteItem != null && m_deleteItem.getKey() != null && m_deleteItem.getScrapkey() != null)
                    {
                        deleteScrap();
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Delete-button listener for scrap rows; the button's tag has to hold the row's
     * MyBlogScrapData for the cast to succeed.
     */
    public View.OnClickListener m_evtListItemDeleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch(currentTab) {
                case RECENT:
                    break;
                case RECOMMEND:
                    break;
                case TALK:
                    m_deleteItem = (MyBlogScrapData) (v.getTag());
                    deleteScrap();
                    break;
            }
        }
    };

    /**
     * Any exception thrown while dispatching a touch closes this screen and restarts it with its
     * own intent, the new-task and clear-top flags and no transition animation. The event is then
     * reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch(Exception e) {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(0,0);
            finish();
            overridePendingTransition(0,0);
            startActivity(intent);
        }
        return false;
    }

    /**
     * One callback type serves all the fetchers and the delete request. Each fetcher fills in only
     * the method for its row type, and the two failure methods carry a message to show.
     */
    public interface OnStorageResultListener {
        void onResponse(List<MyBlogScrapData> datas, DefaultHandler defaultHandler, String nextKey);
        void onResponseStorageData(List<MyBlogStorageData> datas, DefaultHandler defaultHandler, String nextKey);
        void onResponseStorageGreetingListData(List<MyBlogStorage_GreetingListData> datas, DefaultHandler defaultHandler, String nextKey);
        void onFailedResponse(final String msg);
        void onFailedParsed(final String msg);
    }
}
