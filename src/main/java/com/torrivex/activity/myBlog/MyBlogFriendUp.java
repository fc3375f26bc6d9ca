/*
 * Shows four blog-friend views in one HeaderFooterGridView: a single-column friend-up feed (mode
 * -1) and three photo-grid tabs (modes 0 to 2). For each load, the response listener swaps in the
 * adapter, column use and click listener that fit the mode. A tab tap, pull-down or refresh goes
 * through initData or refreshList to netCmdPushXML. That method either hands the friend-up feed to
 * netCmdPushXMLFriendUp through ProtocolRequester, or builds a TokXML command, posts it with
 * HttpConnection and parses the reply with SAX into BlogData for a listener. currentPos holds the
 * selected view and is read again when each answer arrives. New-post counts come back through the
 * activity's own response(), which stores per-tab dates and sets the tab markers that
 * onBackPressed reports to the caller.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.pojo.BlogData;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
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

/**
 * 친구보기 메인
 */
public class MyBlogFriendUp extends SuperActivity implements ResponseListener {
    /**
     * Counts the adapter entries whose read flag equals "Y" and stores that count with
     * setNotReadCount. It then colors the "check all" label: the select color when the count is 0,
     * the normal color otherwise. It runs after each friend-up page is appended, so the count
     * covers every page loaded so far. Example: entries with read flags "Y", "N" and null give a
     * count of 1 and the normal color.
     */
    private void changeAllCheckStateByUnReadCount() {
        // An empty adapter returns before anything changes, so the label keeps the color it had
        // after the previous load.
        if (this.friendUpAdapter != null && this.friendUpAdapter.getCount() == 0) {
            return;
        }

        int unreadCount = 0;
        for (int i = 0; i < this.friendUpAdapter.getCount(); i++) {
            BlogFriendInfo info =  this.friendUpAdapter.getItem(i);
            if (info != null) {
                // Entries with a null or empty read flag are skipped rather than compared, so they
                // never add to the count.
                if (StringUtils.isNotEmpty(info.getRead())) {
                    if (info.getRead().equals("Y")) {
                        unreadCount++;
                    }
                }
            }
        }

        this.friendUpAdapter.setNotReadCount(unreadCount);

        // The label is looked up on each call and null-checked, so a layout without it still gets
        // the adapter count updated.
        TextView tv_checkall = (TextView) findViewById(R.id.friendup_tv_checkall);
        Resources res = getResources();
        if (tv_checkall != null) {
            if (unreadCount == 0) {
                tv_checkall.setTextColor(res.getColor(R.color.opentalkmain_alarm_checkall_select));
            }else {
                tv_checkall.setTextColor(res.getColor(R.color.opentalkmain_alarm_checkall_normal));
            }
        }
    }

    /**
     * 리스트를 새로고침 시킨다
     */
    public void refreshList(int mode) {
    	// A null next key makes the listeners treat the reply as a first page: they clear the
    	// adapter before adding, so a refresh replaces the list instead of appending to it.
    	netCmdPushXML(mode,null);
    }

    @Override
    protected void onTopButtonClick(int whichButton) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_my_blog_friendup);

        this.setEmptyTopView();

        this.listView = (HeaderFooterGridView) findViewById(R.id.listViewTalk);
        this.listView.setVerticalFadingEdgeEnabled(false);

        // Three columns match GRIDVIEW_COLUMN_NUM, which also sizes the photo cells below.
        // netCmdPushXML resets the count on every load: 1 for the friend-up feed and
        // GRIDVIEW_COLUMN_NUM for the tabs.
        this.listView.setNumColumns(3);
        this.listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1.0f));
        // Pulling past the top of the grid reloads the first page of whichever view currentPos
        // holds at the moment of the pull. A bottom over-scroll does nothing.
        this.listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                refreshList(currentPos);
            }

            @Override
            public void bottomOverScrolled() {
            }
        });

        // Zero-height footer that the load listeners resize. It gets
        // GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON of height when the last loaded item carries the
        // "end" next key, and 0 otherwise. It is added as not selectable.
        this.emptyFooterView = new TextView(this);
        this.emptyFooterView.setGravity(Gravity.CENTER);
        this.emptyFooterView.setHeight(0);
        this.listView.addFooterView(this.emptyFooterView, null, false);

        // Cell height follows cell width: the device width minus a 4dp margin is split into three
        // columns and scaled by 1.31. Example: a 1080px screen at 3x density gives (1080 - 12) / 3
        // = 356px wide and (int) (356 * 1.31) = 466px high. Both photo adapters use that height.
        final int marginSize = Utility.convertingDpToPixels(this, 4.0f);
        final int ivWidth = (Utility.getDeviceWidth(this) - marginSize) / GRIDVIEW_COLUMN_NUM;
        final int ivHeight = (int) (ivWidth * 1.31);

        // All three adapters start empty and are put on the grid by the listener of the matching
        // load. friendUpAdapter is attached here, before any load has answered.
        this.friendAdapter = new BlogFriendsPhotoAdapter(this, new ArrayList<BlogFriendInfo>(), true);
        this.friendAdapter.setImageHeight(ivHeight);
        this.friendAdapterLarge = new BlogFriendsPhotoAdapterLarge(this, new ArrayList<BlogFriendInfo>(), true);
        this.friendAdapterLarge.setImageHeight(ivHeight);
        this.friendUpAdapter = new MyBlogFriendUpAdapter(this, new ArrayList<BlogFriendInfo>());

        this.listView.setAdapter(this.friendUpAdapter);
        // 토크목록 당겼을때
        OnTouchListener touchListener = new OnTouchListener() {
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());

            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // default는 데이터의 마지막 양끝일때만 감지하고 있음.
                if (listView.getFirstVisiblePosition() == 0) {
                    if (listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            y = event.getY();
                            break;
                        // ACTION_UP has no break and falls into default, which only breaks, so it
                        // behaves as if it had one.
                        case MotionEvent.ACTION_UP:
                            if (event.getY() - y > OVERSCROLL_THRESHOLD_IN_PIXELS) {
                                if (listView.canOverScroll() == false) {
                                    // Do action on a +ve y axis pull
                                    refreshList(currentPos);
                                }
                            }
                        default:
                            break;
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the grid still scrolls and
                // delivers item clicks as usual.
                return false;
            }
        };
        this.listView.setOnTouchListener(touchListener);

        m_tvTitle = ((TextView) findViewById(R.id.tv_title));

        ((ImageView) findViewById(R.id.friend_manage)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mode" extra names the current tab as "all", "friend" or "fen". In friend-up
                // mode (-1) no extra is added.
                Intent intent = new Intent(MyBlogFriendUp.this, MyBlogFriend.class);
                switch (currentPos) {
                case LIST_TAB_BOTH:
                    intent.putExtra("mode", "all");
                    break;
                case LIST_TAB_FOLLOWING:
                    intent.putExtra("mode", "friend");
                    break;
                case LIST_TAB_FOLLOW:
                    intent.putExtra("mode", "fen");
                    break;
                }
                startActivity(intent);
            }
        });

        try {
            // The "friend_type" extra picks the first view and defaults to 1 (LIST_TAB_BOTH).
            // Values 1 to 3 map to tabs 0 to 2. The value -1 first sends request00030031 with
            // "F_ALIMI" and an empty listener, then leaves currentPos at its starting -1, so
            // initData opens the friend-up feed. Any other value also leaves currentPos unchanged.
            int selectTab = this.getIntent().getIntExtra("friend_type", 1);
            switch (selectTab) {
            case -1:
                ProtocolRequester.request00030031(this.mContext, "F_ALIMI", new ResponseListener() {
                    @Override
                    public void response(int status, XMLheader header, Object extras) {
                    }
                }, RequestCode.FRIENDSUP_SET_TIME);
                break;
            case 1:
                currentPos = LIST_TAB_BOTH;
                break;
            case 2:
                currentPos = LIST_TAB_FOLLOWING;
                break;
            case 3:
                currentPos = LIST_TAB_FOLLOW;
                break;
            }
            initData(currentPos);
        } catch (Exception e) {
            // If reading the extra or setting up the view throws, the friend-up feed loads
            // directly, without initData's title and tab setup.
            refreshList(LIST_TAB_FRIENDUP);
        }
    }

    @Override
    protected void onResume() {
        // Each resume asks again for the new-post counts, using the stored date for the current
        // tab. The answer comes back through response(), which updates the tab markers.
        request00030032(true);
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destory();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The caller learns whether either tab marker is showing, through the boolean extra
        // "resultdata_follower_dot". Both marker views must exist in the layout, because their
        // visibility is read without a null check.
        ImageView iv_together_marker = (ImageView) findViewById(R.id.iv_together_marker);
        ImageView iv_follow_marker = (ImageView) findViewById(R.id.iv_follow_marker);

        boolean needMarker = false;

        if (iv_together_marker.getVisibility() == View.VISIBLE) {
            needMarker = true;
        } else if (iv_follow_marker.getVisibility() == View.VISIBLE) {
            needMarker = true;
        }

        Intent intent = new Intent();
        intent.putExtra("resultdata_follower_dot", needMarker);
        // setResult has to run before finish() for the result to reach the calling activity.
        setResult(RESULT_OK, intent);
        finish();

        super.onBackPressed();
    }

    /**
     * The tab ids double as the modes passed to initData, netCmdPushXML and request00030032. Those
     * methods also compare against the literals -1, 0, 1 and 2, so these values cannot change on
     * their own.
     */
    private static final int LIST_TAB_FRIENDUP = -1;
    private static final int LIST_TAB_BOTH = 0;
    private static final int LIST_TAB_FOLLOWING = 1;
    private static final int LIST_TAB_FOLLOW = 2;

    /**
     * 그리드뷰 열 수
     */
    private static final int GRIDVIEW_COLUMN_NUM = 3;
    private static final int GRIDVIEW_COLUMN_NUM_FRIENDUP = 1;
    private static final int GRIDVIEW_COLUMN_NUM_LARGE = 2;

    /**
     * Alarm-list types sent with request00030032 and request00035002: "F4" for LIST_TAB_BOTH and
     * "F3" for LIST_TAB_FOLLOW. LIST_TAB_FOLLOWING sends an empty type.
     */
    private final String ALARM_LIST_TYPE_FRIEND_TOGETHER = "F4";
    private final String ALARM_LIST_TYPE_FRIEND_FOLLOWER = "F3";

    private HeaderFooterGridView listView;// 그리드뷰 형태
    private TextView emptyFooterView;// 빈 TextView
    private BlogFriendsPhotoAdapter friendAdapter; // 공통 어댑터
    private BlogFriendsPhotoAdapterLarge friendAdapterLarge; // 공통 어댑터 lagrge
    private MyBlogFriendUpAdapter friendUpAdapter; // 친구보기

    private Context mContext = this;

    /**
     * While this is false, every list load shows the loading overlay before its request goes out.
     */
    private boolean m_bIsTopRefresh = false;
    /**
     * Selected view: -1 is the friend-up feed, 0 to 2 are the tabs. Listeners read it when the
     * reply arrives, not when the request was sent. So a tab switch during a load changes which
     * branch fills the count label.
     */
    private int currentPos = -1;

    /**
     * 친구보기 접속시간을 정보 갱신 요청을 할지 체크 (최초 접속시 친구보기 접속시간을 넣고, 전체삭제 전까지 넣지 않는다)
     */
    private boolean m_bIsCanUpdateFriendupConnectTime = false;
    /**
     * 새로 요청된 친구보기 시간
     */
    private String m_strNewMyYourFriendDate = null;
    /**
     * Both dates are filled from slots 5 and 6 of the notify reply. request00030032(true) sends
     * them back as the date for LIST_TAB_BOTH and LIST_TAB_FOLLOW.
     */
    private String m_strNewYourFriendDate = null;

    // 모두읽음 체크 layout
    private LinearLayout m_llReadCheckAll = null;
    private TextView m_tvTitle = null;

    //ad banner
    private BannerAdView adView = null;

    /**
     * Switches tabs by setting currentPos before initData, which reloads from the first page. The
     * setup button builds the same MyBlogFriend intent as the friend_manage icon, and the back
     * button reuses onBackPressed.
     */
    public void onFriendMenuClick(View view) {
        switch (view.getId()) {
        case R.id.imageview_together_friend_button:
            currentPos = LIST_TAB_BOTH;
            initData(currentPos);
            break;
        case R.id.imageview_my_add_friend_button:
            currentPos = LIST_TAB_FOLLOWING;
            initData(currentPos);
            break;
        case R.id.imageview_follow_friend_button:
            currentPos = LIST_TAB_FOLLOW;
            initData(currentPos);
            break;
        case R.id.imageview_friend_back_button:
            onBackPressed();
            break;
        case R.id.friend_setup: {
            Intent intent = new Intent(MyBlogFriendUp.this, MyBlogFriend.class);
            switch (currentPos) {
            case LIST_TAB_BOTH:
                intent.putExtra("mode", "all");
                break;
            case LIST_TAB_FOLLOWING:
                intent.putExtra("mode", "friend");
                break;
            case LIST_TAB_FOLLOW:
                intent.putExtra("mode", "fen");
                break;
            }
            startActivity(intent);
            break;
        }
        // 모두읽음 처리
        case R.id.friendup_ll_readandcheckall: {
            // Read-all works once per loaded friend-up list. The flag is set when a first page
            // arrives and cleared here, so repeated taps send nothing until the list loads again.
            // The list reloads at once, without waiting for the server reply. That reply triggers
            // a count request with the stored date.
            if (m_bIsCanUpdateFriendupConnectTime) {
                // 모두 읽음 처리
                ProtocolRequester.request00030031(mContext, null, new ResponseListener() {
                    @Override
                    public void response(int status, XMLheader header, Object extras) {
                        // 모두읽음 처리 후 새게시물 카운트
                        request00030032(true);
                    }
                }, RequestCode.FRIENDSUP_SET_TIME);
                m_bIsCanUpdateFriendupConnectTime = false;
                refreshList(currentPos);
            }
            break;
        }
        default:
            break;
        }
    }

    // init
    private void initData(int mode) {
        // All three tab buttons are deselected first, so for modes 0 to 2 exactly one ends up
        // selected. Mode -1 hides the tab bar and shows only the friend-up title. A mode outside
        // -1 to 2 selects no tab and keeps the old title, but still loads.
        FrameLayout ll_friend = (FrameLayout) findViewById(R.id.fl_friends_btn);
        ImageView iv_my_add_friend = (ImageView) findViewById(R.id.imageview_my_add_friend_button);
        FrameLayout ll_follows = (FrameLayout) findViewById(R.id.fl_follower_btn);

        findViewById(R.id.imageview_together_friend_button).setSelected(false);
        findViewById(R.id.imageview_my_add_friend_button).setSelected(false);
        findViewById(R.id.imageview_follow_friend_button).setSelected(false);

        if (mode == -1) {
            ll_friend.setVisibility(View.GONE);
            iv_my_add_friend.setVisibility(View.GONE);
            ll_follows.setVisibility(View.GONE);
            m_tvTitle.setText(getString(R.string.myblogfriendup_title));
        } else {
            ll_friend.setVisibility(View.VISIBLE);
            iv_my_add_friend.setVisibility(View.VISIBLE);
            ll_follows.setVisibility(View.VISIBLE);
            if (mode == 0) {
                m_tvTitle.setText(getString(R.string.myblogfriendup_title_friends));
                findViewById(R.id.imageview_together_friend_button).setSelected(true);
            } else if (mode == 1) {
                m_tvTitle.setText(getString(R.string.myblogfriendup_title_following));
                findViewById(R.id.imageview_my_add_friend_button).setSelected(true);
            } else if (mode == 2) {
                m_tvTitle.setText(getString(R.string.myblogfriendup_title_follower));
                findViewById(R.id.imageview_follow_friend_button).setSelected(true);
            }
        }
        // A null next key asks for the first page, so switching views always starts the list from
        // scratch.
        netCmdPushXML(mode, null);
    }

    /**
     * Loads one page of the friend-up feed. A null or empty nextKey loads the first page and
     * rebuilds the list. A non-empty key appends the next page to the entries already shown.
     */
    public void netCmdPushXMLFriendUp(final String nextKey) {
        if (this.m_bIsTopRefresh == false) {
            toggleLoadingOnScreen();
        }
        // All tab buttons are deselected because the friend-up feed belongs to none of them.
        findViewById(R.id.imageview_together_friend_button).setSelected(false);
        findViewById(R.id.imageview_my_add_friend_button).setSelected(false);
        findViewById(R.id.imageview_follow_friend_button).setSelected(false);

        final ResponseListener listener = new ResponseListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void response(int status, XMLheader header, Object extras) {
                // Status 1 is an error, and its header message is shown as a toast. Status 2
                // carries an Object[] with the item list in slot 0 and the connect-date string in
                // slot 1. Other statuses are ignored here.
                switch (status) {
                case 1:
                    toggleLoadingOffScreen();
                    if (header != null) {
                        Utility.ToastEx(MyBlogFriendUp.this, header.getMessage());
                    }
                    break;
                case 2: {
                    toggleLoadingOffScreen();

                    // The casts trust the reply layout; a different shape throws inside the
                    // listener.
                    Object[] objects = (Object[]) extras;
                    List<BlogFriendInfo> resultArray = (List<BlogFriendInfo>) objects[0];
                    String connectDate = (String) objects[1];
                    friendUpAdapter.setConnectDate(connectDate);

                    TextView num_count = (TextView) findViewById(R.id.friend_count);

                    ((LinearLayout) findViewById(R.id.ll_friend)).setVisibility(View.GONE);
                    // Hides the friend count bar and shows the read-all bar. The grid listeners do
                    // the reverse, so the two bars always match the view last loaded.
                    findViewById(R.id.friendup_ll_readandcheckall).setVisibility(View.VISIBLE);

                    // 토크목록 데이터를 받을때
                    if (StringUtils.isEmpty(nextKey)) {
                        // A first page sets the flag that lets read-all send its request (see
                        // onFriendMenuClick).
                        if (m_bIsCanUpdateFriendupConnectTime == false) {
                            m_bIsCanUpdateFriendupConnectTime = true;
                        }
                        friendUpAdapter.clear();
                        friendUpAdapter.setNextPageFlag(true);

                        // Puts the grid into list use and gives it the adapter's own click
                        // listener. The same view also hosts the photo adapters, so both must be
                        // swapped on every first page.
                        listView.setUseListView(true);
                        listView.setOnItemClickListener(friendUpAdapter.listViewFriendUpClickListener);
                        listView.setAdapter(friendUpAdapter);
                    }
                    for (BlogFriendInfo info : resultArray) {
                        friendUpAdapter.add(info);
                    }
                    changeAllCheckStateByUnReadCount();

                    // 더 가져올것이 없으면
                    if (resultArray.size() == 0) {
                        friendUpAdapter.setNextPageFlag(false);
                    }

                    String nTempNextKey = null;
                    // 여백 설정
                    if (resultArray.size() > 0) {
                        // Only the last item's next key sets the footer. If it is "end", the
                        // footer becomes dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON) tall.
                        // Any other key, or an empty page (key stays null), sets the footer height
                        // to 0.
                        nTempNextKey = resultArray.get(resultArray.size() - 1).getNextKey();
                    }
                    if (StringUtils.equals(nTempNextKey, "end")) {
                        emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
                    } else {
                        emptyFooterView.setHeight(0);
                    }

                    // After each friend-up page, the counts are requested again with a null date.
                    request00030032(false);
                    break;
                }
                }
            }
        };

        // The page number "1" goes with the key. The reply reaches the listener above.
        ProtocolRequester.request00030001(this, listener, RequestCode.FRIENDSUP_LIST, "1", nextKey);
    }

    /**
     * friendup은 상세보기..
     */
    public void netCmdPushXML(final int type, final String nextKey) {
        // Friend-up mode uses one column and its own request path. Every other type builds an XML
        // command here and posts it.
        if (LIST_TAB_FRIENDUP == type) {// 선택된게 친구보기 상세창일때
            this.listView.setNumColumns(1);
            netCmdPushXMLFriendUp(nextKey);
            return;
        }

        if (this.m_bIsTopRefresh == false) {
            toggleLoadingOnScreen();
        }

        // Each grid load requests the current tab's counts with its stored date. That request runs
        // apart from the list request, and its reply goes to response().
        request00030032(true);

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // Handles a parsed BlogData for LIST_TAB_FOLLOW, and for any type that matches no tab.
            // Status 2 fills the count label and the photo grid. Every other status shows the
            // network-error toast.
            final ResponseListener normalListener = new ResponseListener() {
                @Override
                public void response(int status, XMLheader header, Object extras) {
                    switch (status) {
                    default:
                        Utility.ToastEx(MyBlogFriendUp.this, getText(R.string.alert_common_newworkerr));
                        break;
                    case 2: {
                        BlogData blogData = (BlogData) extras;
                        TextView num_count = (TextView) findViewById(R.id.friend_count);
                        ((LinearLayout) findViewById(R.id.ll_friend)).setVisibility(View.VISIBLE);
                        findViewById(R.id.friendup_ll_readandcheckall).setVisibility(View.GONE);

                        int friendCount = 0;
                        int myFollowCount = 0;
                        int fCount = 0;
                        // Parsing stops at the first bad value, so every count after it stays 0.
                        // Example: a non-numeric friendcount leaves all three counts at 0, and a
                        // non-numeric myfriendcount leaves only friendCount set.
                        try {
                            // 친구수
                            friendCount = Integer.parseInt(blogData.getBlogMyInf().getFriendcount());
                            // 내가 친구 신청한수
                            myFollowCount = Integer.parseInt(blogData.getBlogMyInf().getMyfriendcount());
                            // 나를 친구로 선택한수
                            fCount = Integer.parseInt(blogData.getBlogMyInf().getYourfriendcount());
                        } catch (Exception e) {
                            // 파싱하지 못한 값은 0으로 둔다
                        }

                        ImageView imImageView = (ImageView) findViewById(R.id.friend_manage);
                        // LIST_TAB_BOTH shows the plain friend count, formatted by addNumberUnit,
                        // with "0" used if it returns null. The other two tabs show a difference
                        // clamped at 0.
                        if (currentPos == LIST_TAB_BOTH) {
                            String strCount = Utility.addNumberUnit(String.valueOf(friendCount));
                            if (strCount == null) {
                                strCount = "0";
                            }
                            num_count.setText(strCount);
                            // The request00035002 reply only turns the loading overlay off.
                            ProtocolRequester.request00035002(MyBlogFriendUp.this, new ResponseListener() {
                                @Override
                                public void response(int status, XMLheader header,
                                        Object extras) {
                                    toggleLoadingOffScreen();
                                }
                            }, ALARM_LIST_TYPE_FRIEND_TOGETHER);
                            imImageView.setImageResource(R.drawable.btn_friend_unfollow);
                        } else if (LIST_TAB_FOLLOWING == currentPos) {
                            // Example: 12 requested and 5 friends show 7, while 3 requested and 5
                            // friends would give -2 and show 0.
                            int iLeftCount = myFollowCount - friendCount;
                            if (iLeftCount < 0) {
                                iLeftCount = 0;
                            }
                            String strCount = Utility.addNumberUnit(String.valueOf(iLeftCount));
                            if (strCount == null) {
                                strCount = "0";
                            }

                            String strCountT = Utility.addNumberUnit(String.valueOf(myFollowCount));
                            num_count.setTextColor(Color.parseColor("#fd852f"));
                            num_count.setText(strCount);
                            imImageView.setImageResource(R.drawable.btn_friend_unfollow);
                        } else if (LIST_TAB_FOLLOW == currentPos) {
                            // Same clamp for followers: fCount 9 and friendCount 4 show 5.
                            int iLeftCount = fCount - friendCount;
                            if (iLeftCount < 0) {
                                iLeftCount = 0;
                            }
                            String strCount = Utility.addNumberUnit(String.valueOf(iLeftCount));
                            if (strCount == null) {
                                strCount = "0";
                            }
                            String tmpCount = Utility.addNumberUnit(String.valueOf(fCount));
                            num_count.setTextColor(Color.parseColor("#fd852f"));
                            num_count.setText(strCount);
                            ProtocolRequester.request00035002(MyBlogFriendUp.this, new ResponseListener() {
                                @Override
                                public void response(int status, XMLheader header,
                                        Object extras) {
                                    toggleLoadingOffScreen();
                                }
                            }, ALARM_LIST_TYPE_FRIEND_FOLLOWER);
                            imImageView.setImageResource(R.drawable.btn_friend_block);
                        }

                        List<BlogFriendInfo> resultArray = blogData.getArrayList();

                        // A first page clears friendAdapter, turns paging back on and returns the
                        // grid to grid use with onFriendClickListener before the items are added.
                        if (StringUtils.isEmpty(nextKey)) {
                            friendAdapter.clear();
                            friendAdapter.setNextFlag(true);

                            listView.setUseListView(false);
                            listView.setOnItemClickListener(onFriendClickListener);
                            listView.setAdapter(friendAdapter);
                        }
                        for (BlogFriendInfo info : resultArray) {
                            friendAdapter.add(info);
                        }

                        String nTempNextKey = null;
                        // 여백 설정
                        if (resultArray.size() > 0) {
                            nTempNextKey = resultArray.get(resultArray.size() - 1).getNextKey();
                        }
                        if (StringUtils.equals(nTempNextKey, "end")) {
                            emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
                        } else {
                            emptyFooterView.setHeight(0);
                        }

                        break;
                    }
                    }
                    // Runs after the switch for every status, so the overlay is also cleared after
                    // an error toast.
                    toggleLoadingOffScreen();
                }
            };

            // Same steps as normalListener, but it fills friendAdapterLarge and binds
            // onFriendLargeClickListener. It is chosen for LIST_TAB_BOTH and LIST_TAB_FOLLOWING.
            final ResponseListener largeListener = new ResponseListener() {
                @Override
                public void response(int status, XMLheader header, Object extras) {
                    switch (status) {
                    default:
                        Utility.ToastEx(MyBlogFriendUp.this, getText(R.string.alert_common_newworkerr));
                        break;
                    case 2: {
                        BlogData blogData = (BlogData) extras;
                        TextView num_count = (TextView) findViewById(R.id.friend_count);
                        ((LinearLayout) findViewById(R.id.ll_friend)).setVisibility(View.VISIBLE);
                        findViewById(R.id.friendup_ll_readandcheckall).setVisibility(View.GONE);

                        int friendCount = 0;
                        int myFollowCount = 0;
                        int fCount = 0;
                        try {
                            // 친구수
                            friendCount = Integer.parseInt(blogData.getBlogMyInf().getFriendcount());
                            // 내가 친구 신청한수
                            myFollowCount = Integer.parseInt(blogData.getBlogMyInf().getMyfriendcount());
                            // 나를 친구로 선택한수
                            fCount = Integer.parseInt(blogData.getBlogMyInf().getYourfriendcount());
                        } catch (Exception e) {
                            // 파싱하지 못한 값은 0으로 둔다
                        }

                        ImageView imImageView = (ImageView) findViewById(R.id.friend_manage);
                        if (currentPos == LIST_TAB_BOTH) {
                            String strCount = Utility.addNumberUnit(String.valueOf(friendCount));
                            if (strCount == null) {
                                strCount = "0";
                            }
                            // Resets the label to #909090 because the other tabs set the same
                            // reused view to #fd852f.
                            num_count.setTextColor(Color.parseColor("#909090"));
                            num_count.setText(strCount);
                            ProtocolRequester.request00035002(MyBlogFriendUp.this, new ResponseListener() {
                                @Override
                                public void response(int status, XMLheader header,
                                        Object extras) {
                                    toggleLoadingOffScreen();
                                }
                            }, ALARM_LIST_TYPE_FRIEND_TOGETHER);
                            imImageView.setImageResource(R.drawable.btn_friend_unfollow);
                        } else if (LIST_TAB_FOLLOWING == currentPos) {
                            int iLeftCount = myFollowCount - friendCount;
                            if (iLeftCount < 0) {
                                iLeftCount = 0;
                            }
                            String strCount = Utility.addNumberUnit(String.valueOf(iLeftCount));
                            if (strCount == null) {
                                strCount = "0";
                            }

                            String strCountT = Utility.addNumberUnit(String.valueOf(myFollowCount));
                            num_count.setTextColor(Color.parseColor("#fd852f"));
                            num_count.setText(strCount);
                            imImageView.setImageResource(R.drawable.btn_friend_unfollow);
                        } else if (LIST_TAB_FOLLOW == currentPos) {
                            int iLeftCount = fCount - friendCount;
                            if (iLeftCount < 0) {
                                iLeftCount = 0;
                            }
                            String strCount = Utility.addNumberUnit(String.valueOf(iLeftCount));
                            if (strCount == null) {
                                strCount = "0";
                            }
                            String tmpCount = Utility.addNumberUnit(String.valueOf(fCount));
                            num_count.setTextColor(Color.parseColor("#fd852f"));
                            num_count.setText(strCount);
                            ProtocolRequester.request00035002(MyBlogFriendUp.this, new ResponseListener() {
                                @Override
                                public void response(int status, XMLheader header,
                                        Object extras) {
                                    toggleLoadingOffScreen();
                                }
                            }, ALARM_LIST_TYPE_FRIEND_FOLLOWER);
                            imImageView.setImageResource(R.drawable.btn_friend_block);
                        }

                        List<BlogFriendInfo> resultArray = blogData.getArrayList();

                        // A first page rebuilds friendAdapterLarge and puts it on the grid before
                        // appending.
                        if (StringUtils.isEmpty(nextKey)) {
                            friendAdapterLarge.clear();
                            friendAdapterLarge.setNextFlag(true);

                            listView.setUseListView(false);
                            listView.setOnItemClickListener(onFriendLargeClickListener);
                            listView.setAdapter(friendAdapterLarge);
                        }
                        for (BlogFriendInfo info : resultArray) {
                            friendAdapterLarge.add(info);
                        }

                        String nTempNextKey = null;
                        // 여백 설정
                        if (resultArray.size() > 0) {
                            nTempNextKey = resultArray.get(resultArray.size() - 1).getNextKey();
                        }
                        if (StringUtils.equals(nTempNextKey, "end")) {
                            emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
                        } else {
                            emptyFooterView.setHeight(0);
                        }

                        break;
                    }
                    }
                    // Clears the overlay for every status, errors included.
                    toggleLoadingOffScreen();
                }
            };

            // strUrl selects the command code written into the XML header. A type outside the
            // three tabs keeps an empty code and uses normalListener.
            String strUrl = "";
            ResponseListener responseListener = normalListener;
            TokXML tokXml = TokXML.getInstance(this.getApplicationContext());
            tokXml.setXmlSerializer(serializer);
            // The serializer must be wrapped by startCommandHB and endCommandHB, with the header
            // and then the body in between. writer holds the finished command only after
            // endCommandHB.
            tokXml.startCommandHB(serializer);
            switch (type) {
            case LIST_TAB_BOTH:
                responseListener = largeListener;
                strUrl = "00030023";
                this.listView.setNumColumns(GRIDVIEW_COLUMN_NUM);
                break;
            case LIST_TAB_FOLLOWING:
                responseListener = largeListener;
                strUrl = "00030025";
                this.listView.setNumColumns(GRIDVIEW_COLUMN_NUM);
                break;
            case LIST_TAB_FOLLOW:
                responseListener = normalListener;
                strUrl = "00030024";
                this.listView.setNumColumns(GRIDVIEW_COLUMN_NUM);
                break;
            }
            tokXml.makeHeaderXML(serializer, strUrl);
            // The body always asks for page "1" with type "0". nextkey is added only when it is
            // non-empty, so a null or empty key asks for the first page.
            Hashtable<String, String> bodyField = new Hashtable<String, String>();
            bodyField.put("nopage", "1");// 1페이지 로딩
            bodyField.put("type", "0");
            String id = "";
            if (id != null && !"".equals(id))
                bodyField.put("searchid", id);
            if (nextKey != null && !"".equals(nextKey))
                bodyField.put("nextkey", nextKey);
            tokXml.makeBodyXML(serializer, bodyField);
            tokXml.endCommandHB(serializer);

            // Copied into a final local so the anonymous Handler can capture it.
            final ResponseListener listener = responseListener;

            // A Handler built without a Looper argument binds to the calling thread's Looper. So
            // when this method is called from the UI thread, the listeners run there and can touch
            // views.
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                        try {
                            // On success, msg.obj holds the reply XML text. It is parsed through
                            // BlogProfileFriendUpHandler, and the resulting BlogData reaches the
                            // listener as status 2.
                            String xml = (String) msg.obj;
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            try {
                                // External general and parameter entities are turned off, so the
                                // parser does not resolve outside content named in the reply. A
                                // parser that rejects these features keeps its default settings.
                                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (Exception e) {
                                // 지원하지 않는 파서는 기본 설정으로 진행한다
                            }
                            SAXParser sp = spf.newSAXParser();

                            BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(mContext);
                            // getBytes() encodes with the platform default charset before the
                            // parser reads the bytes.
                            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());

                            sp.parse(bais, handler);

                            listener.response(2, null,
                                    handler.getBlogData());
                        } catch (Exception e) {
                            // Any parse or cast failure reaches the listener as status 4, which
                            // falls to its default branch and shows the network-error toast.
                            listener.response(4, null, null);
                        }
                        break;
                    case HttpConnection.DID_ERROR:
                        // An error passes HttpConnection.DID_ERROR itself as the status.
                        listener.response(msg.what, null, null);
                        break;
                    }
                }
            };

            Hashtable<String, String> params = new Hashtable<String, String>();
            // The whole serialized command is sent as the single "command" POST parameter.
            params.put("command", writer.toString());
            HttpConnection conn = new HttpConnection(responseHandler, this, true);
            conn.post("https://app.example/xml/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            // If building or sending the request throws, the stack trace is printed and no
            // listener is called.
            e.printStackTrace();
        }
    }

    /**
     * Reads the tab markers from a notify reply. Slot 3 drives the LIST_TAB_BOTH marker and slot 4
     * the follower marker, each shown when its value parses above 0. Null or empty input returns
     * at once and leaves the markers as they were. Example: slots "2" and "0" show the first
     * marker and hide the second.
     */
    private void checkFriendUpBlink(Object[] objects) {
        if (objects == null) {
            return;
        }
        if (objects.length == 0) {
            return;
        }
        // Both markers are hidden first, so a slot that is missing or null leaves its marker
        // hidden.
        ImageView iv_together_marker = (ImageView) findViewById(R.id.iv_together_marker);
        if (iv_together_marker != null) {
            iv_together_marker.setVisibility(View.GONE);
        }

        ImageView iv_follow_marker = (ImageView) findViewById(R.id.iv_follow_marker);

        if (iv_follow_marker != null) {
            iv_follow_marker.setVisibility(View.GONE);
        }
        try {
            if (objects != null) {
                if (objects.length > 3) {
                    if (objects[3] != null) {
                        int nTempItem = Integer.parseInt((String) objects[3]);

                        if (iv_together_marker != null) {
                            if (nTempItem > 0) {
                                iv_together_marker.setVisibility(View.VISIBLE);
                            } else {
                                iv_together_marker.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            if (objects != null) {
                if (objects.length > 4) {
                    if (objects[4] != null) {
                        int nTempItem = Integer.parseInt((String) objects[4]);
                        if (iv_follow_marker != null) {
                            if (nTempItem > 0) {
                                iv_follow_marker.setVisibility(View.VISIBLE);
                            } else {
                                iv_follow_marker.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric or non-String slot hides both markers, even if the other slot already
            // parsed.
            if (iv_together_marker != null)
                iv_together_marker.setVisibility(View.GONE);
            if (iv_follow_marker != null)
                iv_follow_marker.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the new-post count request (FRIENDSUP_NOTIFY) with this activity as the listener, so
     * the answer arrives in response(). Type and date follow currentPos. LIST_TAB_BOTH sends "F4"
     * with m_strNewMyYourFriendDate. Tab 1 sends an empty type and "". LIST_TAB_FOLLOW sends "F3"
     * with m_strNewYourFriendDate. Friend-up mode sends an empty type and "". With checkDate
     * false, the date is null in every mode.
     */
    private void request00030032(boolean checkDate) {
        String strDate = "";

        String alarmListType = "";
        switch (currentPos) {
        case LIST_TAB_BOTH:
            alarmListType = ALARM_LIST_TYPE_FRIEND_TOGETHER;
            break;
        case 1:
            alarmListType = "";
            break;
        case LIST_TAB_FOLLOW:
            alarmListType = ALARM_LIST_TYPE_FRIEND_FOLLOWER;
            break;
        default:
            break;
        }
        if (checkDate) {
            switch (currentPos) {
            case LIST_TAB_BOTH:
                strDate = m_strNewMyYourFriendDate;
                break;
            case 1:
                strDate = "";
                break;
            case LIST_TAB_FOLLOW:
                strDate = m_strNewYourFriendDate;
                break;
            }
        } else {
            strDate = null;
        }
        ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, strDate, alarmListType);
    }

    /**
     * 현재 포지션을 반환 시킨다
     */
    public int getCurrentPos() {
        return this.currentPos;
    }

    /**
     * Opens the tapped friend's blog in BlogMainNew, passing the blog number and the grid
     * position. A new-post count that is non-empty and not "0" is first set to "0" locally and
     * redrawn. request00035003 then reports it with "F", the friend number and the blog number,
     * and its reply is ignored. Any exception is swallowed, so a failed tap does nothing.
     */
    private AdapterView.OnItemClickListener onFriendClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                BlogFriendInfo blogFriendItem = friendAdapter.getItem(position);
                if (blogFriendItem != null) {
                    // 새 개시물이 0 이 아니면
                    if (StringUtils.isNotEmpty(blogFriendItem.getNewfriendcount())
                            && !blogFriendItem.getNewfriendcount().equals("0")) {
                        // 보고 있을때는 새게시물 카운터를 지운다.
                        blogFriendItem.setNewfriendcount("0");

                        if (friendAdapter != null) {
                            friendAdapter.notifyDataSetChanged();
                        }

                        ProtocolRequester.request00035003(MyBlogFriendUp.this, new ResponseListener() {
                            @Override
                            public void response(int status, XMLheader header,
                                    Object extras) {

                            }
                        }, "F", blogFriendItem.getFriendno(), blogFriendItem.getNo());
                    }
                    Intent intent = new Intent(MyBlogFriendUp.this, BlogMainNew.class);
                    intent.putExtra("blogno", blogFriendItem.getNo());
                    intent.putExtra("selectpos", position);

                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Same as onFriendClickListener, but reads from friendAdapterLarge, the adapter for
     * LIST_TAB_BOTH and LIST_TAB_FOLLOWING.
     */
    private AdapterView.OnItemClickListener onFriendLargeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                BlogFriendInfo blogFriendItem = friendAdapterLarge.getItem(position);
                if (blogFriendItem != null) {
                    // 새 개시물이 0 이 아니면
                    if (StringUtils.isNotEmpty(blogFriendItem.getNewfriendcount())
                            && !blogFriendItem.getNewfriendcount().equals("0")) {
                        // 보고 있을때는 새게시물 카운터를 지운다
                        blogFriendItem.setNewfriendcount("0");

                        if (friendAdapterLarge != null) {
                            friendAdapterLarge.notifyDataSetChanged();
                        }

                        ProtocolRequester.request00035003(MyBlogFriendUp.this, new ResponseListener() {
                            @Override
                            public void response(int status, XMLheader header,
                                    Object extras) {

                            }
                        }, "F", blogFriendItem.getFriendno(), blogFriendItem.getNo());
                    }

                    Intent intent = new Intent(MyBlogFriendUp.this, BlogMainNew.class);
                    intent.putExtra("blogno", blogFriendItem.getNo());
                    intent.putExtra("selectpos", position);

                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Receives answers to requests that named this activity as listener, matched by header op
     * code; a null header is ignored. A FRIENDSUP_NOTIFY answer stores the dates from slots 5 and
     * 6, where a null or missing slot keeps the old date, then updates the markers. A
     * FRIENDSUP_SET_TIME answer asks for the counts again with a null date.
     */
    @Override
    public void response(int status, XMLheader header, Object extras) {
        if (header != null && StringUtils.equals(header.getOpCode(), RequestCode.FRIENDSUP_NOTIFY.getOpCode())) {
            try {
                Object[] objects = (Object[]) extras;
                if (objects != null) {
                    if (objects.length > 5) {
                        if (objects[5] != null) {
                            m_strNewMyYourFriendDate = (String) objects[5];
                        }
                    }
                }
                if (objects != null) {
                    if (objects.length > 6) {
                        if (objects[6] != null) {
                            m_strNewYourFriendDate = (String) objects[6];
                        }
                    }
                }
            } catch (Exception e) {
            }

            checkFriendUpBlink((Object[]) extras);
        } else if (header != null
                && StringUtils.equals(header.getOpCode(), RequestCode.FRIENDSUP_SET_TIME.getOpCode())) {
            request00030032(false);
        }
    }
}
