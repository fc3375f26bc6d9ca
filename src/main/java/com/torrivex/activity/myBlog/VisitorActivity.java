/*
 * Shows a grid of recent visitors to the user's blog, loaded from a server as XML. Each load
 * builds an XML command with TokXML, posts it through HttpConnection, and a GuestHandler parses
 * the reply on the UI thread and fills the adapter. A reply whose request had no next key counts
 * as a first page: it clears the adapter, refreshes the today-visit header and binds the adapter
 * to the grid again. Loads start from onCreate, the quick menu refresh button, the grid's top
 * overscroll callback and a downward drag at the top of the grid. Tapping a visitor opens OpenTalk
 * for one's own entry and that visitor's blog otherwise.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adapter.MyBlogGuestPhotoAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogGuestHandler;
import com.torrivex.net.pojo.BlogGuestInfo;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * 방문자
 */
public class VisitorActivity extends SuperActivity {
    /**
     * Holds the visitor list shown in the grid; a first-page reply clears it and binds it to the
     * grid again.
     */
    private MyBlogGuestPhotoAdapter recentGuestAdapter;
    private HeaderFooterGridView listView;
    private TextView footer;
    private View header;
    /**
     * Column count shared by the grid and by the thumbnail height calculation in the reply
     * handler.
     */
    private int NUMCOLUMNS = 3;

    private static final int SPACING = 8;
    /**
     * Lifecycle methods forward pause, resume and destroy to the banner only when this is
     * non-null.
     */
    private BannerAdView adView = null;
    private RelativeLayout m_rlTopbar = null;
    /**
     * When true, netCmdPushXMLRecentGuest skips turning on the loading indicator.
     */
    private boolean m_bIsTopRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_blog_main);
        setEmptyTopView();
        //******************************
        // 메뉴 init
        //******************************
        final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        // The refresh button reloads the first page by passing a null next key.
        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netCmdPushXMLRecentGuest(null);
            }
        });
        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // next activity
                final QuickMenuView.QuickMenuIndex menuIndex = (QuickMenuView.QuickMenuIndex) view.getTag();
                // MENU_OPENTALK_MAIN and MENU_PEOPLE pass false as the last argument, while the
                // other listed entries pass true; any index not listed does nothing.
                switch (menuIndex) {
                    case MENU_OPENTALK_MAIN:
                    case MENU_PEOPLE:
                        quickMenu.startActivity(getObserver(),view,false);
                        break;
                    case MENU_LOCATION:
                    case MENU_DIARY:
                    case MENU_MYBLOG:
                    case MENU_FRIEND:
                        quickMenu.startActivity(getObserver(),view,true);
                        break;
                    case MENU_ALARM:
                        quickMenu.startActivity(getObserver(),view,true);
                        break;

                }

            }
        });
        //******************************
        // 최근 방문자
        //******************************
        listView = (HeaderFooterGridView) findViewById(R.id.listView);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setNumColumns(NUMCOLUMNS);
        listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2.0F));
        // A top overscroll reloads the first page; the bottom callback is empty, so scrolling down
        // never asks for another page.
        listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                // 새로 고침
                netCmdPushXMLRecentGuest(null);
            }

            @Override
            public void bottomOverScrolled() {

            }
        });

        // 상단 overscroll 감지
        listView.setOnTouchListener(new View.OnTouchListener() {
            // 최소 overscroll 픽셀
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());
            // Y position of the last ACTION_DOWN, used to measure the drag when the finger lifts.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is checked only when the first row is visible and its top edge
                // sits exactly at 0.
                if (listView.getFirstVisiblePosition() == 0) {
                    if (listView.getChildAt(0) != null
                            && listView.getChildAt(0).getTop() == 0) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                // A positive delta means the finger moved down. With a threshold
                                // of 30dp on a density of 2.0 (60px), a drag from y=100 to y=180
                                // gives 80 > 60 and reloads, provided canOverScroll() returns
                                // false.
                                final float deltaY = event.getY() - downY;
                                if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS
                                        && listView.canOverScroll() == false) {
                                    // 새로 고침
                                    netCmdPushXMLRecentGuest(null);
                                }
                                break;
                        }
                    }
                }
                // Returning false leaves the event to the grid, so normal scrolling and item
                // clicks still work.
                return false;
            }
        });

        // The footer starts at zero height; the reply handler later fills it with the empty
        // message and sets a fixed bottom gap.
        footer = new TextView(this);
        footer.setHeight(0);
        footer.setGravity(Gravity.CENTER);
        // Added as non-selectable, so taps on the footer are not item clicks.
        listView.addFooterView(footer, null, false);

        // Inflated with the grid as parent only for layout params; it is attached to the top bar,
        // not to the grid.
        header = getLayoutInflater().inflate(R.layout.listview_header_recent_guest, listView, false);
        if (m_rlTopbar == null) {
            m_rlTopbar = (RelativeLayout) findViewById(R.id.blogmain_rl_topbar);
            m_rlTopbar.addView(header);
        }

        // adapter init
        recentGuestAdapter = new MyBlogGuestPhotoAdapter(this, new ArrayList<BlogGuestInfo.Guest>());
        listView.setUseListView(false);

        listView.setOnItemClickListener(recentGuestItemClickListener);
        listView.setAdapter(recentGuestAdapter);
        // The first page loads as soon as the screen is built.
        netCmdPushXMLRecentGuest(null);

        // 마이 블로그 아이콘을 프로파일로 변경한다.
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

    }

    @Override
    protected void onTopButtonClick(int id) {

    }


    @Override
    protected void onPause() {
        // The banner is paused before the superclass, and resumed after it in onResume.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destory();
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener recentGuestItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            BlogGuestInfo.Guest info = recentGuestAdapter.getItem(position);
            // DB 에 정보 없는 사용자는 이동하지 않는다.
            if( !info.isEmptyUser() && !info.isSecretMember() ) {
                Intent intent = null;
                // The stored user number is compared with the visitor's number to find one's own
                // entry.
                SharedPreferences sharedPref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

                // OpenTalk
                if (sharedPref.getString("settings.userno", "").equals(info.getVisitoruserno())) {
                    intent = new Intent(mContext, OpenTalkMain.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an OpenTalkMain already in the task instead
                    // of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("intent_extra_pushcode", "0050");

                    // MyBlog
                } else {
                    intent = new Intent(VisitorActivity.this, BlogMainNew.class);
                    intent.putExtra("blogno", info.getVisitoruserno());
                }


                startActivity(intent);
            }
        }
    };

    /**
     * Keeps the next key of the request it answers, so the reply can tell whether it is a first
     * page (null or empty key) or a following one.
     */
    private class GuestHandler extends Handler {

        private String nextKey;

        public GuestHandler(String nextKey) {
            this.nextKey = nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only DID_SUCCEED is handled; every other message still reaches the call that hides
            // the loading indicator.
            switch(msg.what){
                case HttpConnection.DID_SUCCEED:
                    String resultBody = (String) msg.obj;
                    try{
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        BlogGuestHandler handler = new BlogGuestHandler(VisitorActivity.this.mContext);
                        sp.parse(new ByteArrayInputStream(resultBody.getBytes()), handler);
                        BlogGuestInfo blogGuestInfo = handler.getBlogGuestInfo();
                        List<BlogGuestInfo.Guest> guestList = blogGuestInfo.getGuestList();
                        List<BlogGuestInfo.Guest> secretList = blogGuestInfo.getSecretList();

                        // The next key of the last regular guest is stored in the adapter for a
                        // later page request.
                        if(guestList.size() > 0) {
                            BlogGuestInfo.Guest guest = guestList.get(guestList.size() - 1);
                            String nextKey = guest.getNextKey();
                            recentGuestAdapter.setNextKey(nextKey);
                        }

                        // 첫 페이지
                        if (StringUtils.isEmpty(nextKey)) {
                            recentGuestAdapter.clear();
                            // header
                            String todayVisitString = blogGuestInfo.getTodayvisit();
                            // An empty count is shown as "0".
                            if(StringUtils.isEmpty(todayVisitString)){
                                todayVisitString = "0";
                            }
                            else {
                                try{
                                    Integer.parseInt(todayVisitString);
                                }catch(Exception e){
                                }
                                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                Display display = windowManager.getDefaultDisplay();
                                int deviceWidth = Utility.getDeviceWidth(VisitorActivity.this);
                                int spacingPixel = Utility.convertingDpToPixels(VisitorActivity.this, 2.0F);
                                // The division is integer before the 1.31 factor. With a width of
                                // 1080px and 2dp = 4px: (1080 - 4) / 3 = 358, times 1.31 = 468.98,
                                // cast to 468. This height is set only when todayvisit is
                                // non-empty.
                                int height = (int) ((deviceWidth - spacingPixel) / NUMCOLUMNS * 1.31);
                                recentGuestAdapter.setImageHeight(height);
                                recentGuestAdapter.setColumnNum(NUMCOLUMNS);
                            }
                            TextView textViewCnt = (TextView)header.findViewById(R.id.textViewCnt);
                            MessageFormat htmlFormat = new MessageFormat(
                                    getString(R.string.today_visit_count));
                            // The count replaces the first placeholder of the today_visit_count
                            // pattern.
                            textViewCnt.setText(htmlFormat.format(new Object[] { todayVisitString }));
                            // adapter
                            recentGuestAdapter.setBaseTime(Calendar.getInstance());
                            listView.setNumColumns(NUMCOLUMNS);
                        }


                        // Secret visitors are added to the end of the regular list, with their
                        // secret registration date put in place of the last visit time, so they
                        // always show after regular visitors.
                        for (BlogGuestInfo.Guest guest : secretList) {
                            guest.setLastvisittime(guest.getSecretRegdateString());
                            guestList.add(guest);
                        }

                        for (BlogGuestInfo.Guest guest : guestList) {
                            recentGuestAdapter.add(guest);
                        }

                        // The list holds regular and secret visitors by now, so it is empty only
                        // when both were empty.
                        if( guestList == null || guestList.size() == 0 ) {
                            recentGuestAdapter.setNextFlag(false);
                        }

                        // footer
                        if (recentGuestAdapter.getCount() == 0) {
                            footer.setText(R.string.no_data_recent_guest);
                        }else{
                            footer.setText(null);
                        }
                        // The footer gets the same bottom gap whether or not the empty message is
                        // shown.
                        footer.setHeight(VisitorActivity.this.dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));

                        if (StringUtils.isEmpty(nextKey)) {
                            // On a first page this runs after the check above, so the next flag
                            // ends up true even when the page was empty.
                            recentGuestAdapter.setNextFlag(true);
                            listView.setUseListView(false);
                            listView.setOnItemClickListener(recentGuestItemClickListener);
                            listView.setAdapter(recentGuestAdapter);
                        }
                    }catch(Exception e){
                        // Parse failures are only logged; the adapter keeps what was added before
                        // the error, and the loading indicator is still hidden afterwards.
                        e.printStackTrace();
                    }
                    break;
            }
            // 로딩을 정지시킨다.
            toggleLoadingOffScreen();
        }
    }

    /**
     * Builds the XML command for the visitor list and posts it; the reply arrives at a new
     * GuestHandler. Every call in this class passes null, so each load is a first page.
     */
    public void netCmdPushXMLRecentGuest(String nextKey) {
        // 로딩 시작하기
        if(!m_bIsTopRefresh) {
            toggleLoadingOnScreen();
        }

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);

            // The command code in the header selects the request on the server side.
            tokXML.makeHeaderXML(serializer, "00030006");

            Hashtable<String, String> paramHash = new Hashtable<String, String>();
            paramHash.put("nopage","1");

            // The nextkey parameter is sent only for a non-null, non-empty key, which matches the
            // empty check the handler uses for first pages.
            if (!(nextKey == null || "".equals(nextKey))) {
                paramHash.put("nextkey", nextKey);
            }

            tokXML.makeBodyXML(serializer, paramHash);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<String, String>();
            // The whole serialized XML is sent as a single form field named command.
            params.put("command", writer.toString());

            // The handler receives the same key, so the reply can be treated as the page that was
            // requested.
            GuestHandler uiHandler = new GuestHandler(nextKey);
            HttpConnection hc = new HttpConnection(uiHandler, mContext, true);
            String headerValue = null;
            String hostUrl = "https://app.service.example/app/MLoverXmlController.jsp";
            // No header value is sent; the result is delivered to uiHandler, and any exception
            // while building or posting is only logged.
            hc.post(hostUrl, headerValue, params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
