/*
 * Shows one member's resume talk: a list header with its text, photos, an embedded YouTube player
 * and three tabs, above a grid that lists either replies, recommending members or viewing members.
 * onCreate reads the intent extras and builds the grid, then calls refreshData. refreshData either
 * lays out the "no resume yet" state or calls requestResumeTalk; that response stores tokViewHead,
 * fills the header through setTalkView, then loads one tab's data. The tab loaders swap the grid's
 * adapter and share isQuickPress, listPos and listTop to decide where the list lands afterwards.
 * Child editors report back through onActivityResult, which reloads the talk.
 */
package com.torrivex.activity.myBlog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkUserGridAdapter;
import com.torrivex.activity.talk.TalkUserRecommendGridAdapter;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlSerializer;

/**
 * Registered with the comment adapter as its OnShowLastItemListener, so reaching the end of the
 * reply list fetches the next page through onShowLastItem. The grid has three adapters, and only
 * one of them is attached at a time.
 */
public class ResumeActivity extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener {

    /**
     * Column count for the member grids; it is also the divisor for each cell's image width in
     * onCreate.
     */
    private static final int GRIDVIEW_NUM_COLUMN = 3;
    private static final int SPACING = 8;

    /**
     * Request codes passed to OpenTalkEdit; onActivityResult treats both the same way, reloading
     * the talk when the result code is 100.
     */
    public static final int REQUEST_CODE_WRITE_RESUMETALK = 10;
    public static final int REQUEST_CODE_EDIT_RESUMETALK = 11;
    private LinearLayout layoutItems;
    private HeaderFooterGridView listView;
    private View resumeTalkHeader;
    private TextView textViewContext;
    private YouTubePlayerView youTubePlayerView;
    private View mYoutubeView;
    /**
     * Created once, on the first successful requestResumeTalk response, and reused after that;
     * setTalkView dereferences it, so it must exist before setTalkView runs.
     */
    private TalkViewCommantAdapter talkViewCommantAdapter;
    private TalkUserGridAdapter talkViewUserAdapter;
    private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
    /**
     * Last header parsed from a requestResumeTalk response; it stays null until the first
     * successful one, which is why several click paths check it before use.
     */
    public TokViewHead tokViewHead;
    /**
     * Id of the tab whose list should be shown; 0 means none chosen yet, and requestResumeTalk
     * then picks one from the reply and recommend counts.
     */
    private int mSelectTapId;
    private String mRecommendyn;
    /**
     * Reply number, from the intent, that the comment list scrolls to once when isAutoScroll is
     * set.
     */
    private String mRipNo;

    private BannerAdView adView = null;

    /**
     * One entry per header photo, in the same order as the image slots in layoutItems; a slot's
     * tag is its index here. Download listeners fill in each drawable, and isImageLoading scans
     * these entries.
     */
    private ArrayList<BitmapData> thumbs = new ArrayList<>();

    /**
     * Maps another member's number to the first reply exchanged between that member and the
     * current user; it is cleared on every full reload, so the "first reply" flag is set at most
     * once per member across pages.
     */
    private HashMap<String, String> uniqueReplyComment = new HashMap<>();

    /**
     * Resume number being shown; "0" means the owner has none yet, which sends refreshData into
     * initResumeTalkLayout instead of a plain fetch.
     */
    private String mResumeNo = "0";

    private boolean isAutoScroll = false;
    private TextView footer;
    /**
     * Footer height in dp, applied to the footer TextView after each load so the last rows get
     * bottom space; refreshData switches it to the two-button value.
     */
    private int mMarginListBottom=GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
    private YouTubePlayer youTubePlayer;
    /**
     * True while the player is fullscreen; onBackPressed swallows back presses during that time.
     */
    private boolean bFullScreenYouTubePlayer = false;
    private ImageView m_btnQuickRecommend;
    /**
     * Set by the quick-menu refresh button before refreshData; the next list response uses it to
     * reposition the list, then clears it.
     */
    private boolean isQuickPress = false;
    /**
     * Playback position saved in onPause and across instance state; -1 means nothing has been
     * saved.
     */
    private int mYoutubeTimeMillis = -1;
    /**
     * listTop and listPos are tracked by the scroll listener and passed to setSelectionFromTop
     * whenever an adapter is swapped in, so the header and tabs stay where the user left them.
     */
    private int listTop;
    private int listPos;
    /**
     * While false, each request shows the loading overlay before it starts.
     */
    private boolean m_bIsTopRefresh = false;
    View m_vSpaceUnderTab = null;
    /**
     * Member number of the resume's owner, from the intent; comparing it with the logged-in user's
     * number decides between owner controls (write button) and visitor controls (like button).
     */
    private String blogno = "";

    @Override
    protected void onTopButtonClick(int id) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate under the same key.
        outState.putInt("youtube_play_timemillis", mYoutubeTimeMillis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[" + "onCreate" + "]==========");
        setContentView(R.layout.activity_blog_main);
        setEmptyTopView();

        ImageView imageviewTopMenuIcon = (ImageView) findViewById(R.id.topmenu_icon);
        imageviewTopMenuIcon.setImageResource(R.drawable.blog_menu_jasotalk);

        if (savedInstanceState != null) {
            mYoutubeTimeMillis = savedInstanceState.getInt("youtube_play_timemillis");
        }

        // These extras drive the first load: the resume number (which may be "0"), an optional
        // reply to scroll to, whether to do that scroll, and the owner's member number.
        mResumeNo = getIntent().getStringExtra("intent_extra_resumeno");
        mRipNo = getIntent().getStringExtra("reply_no");
        isAutoScroll = getIntent().getBooleanExtra("talk_autoscroll", false);
        blogno = getIntent().getStringExtra("blogno");

        final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before refreshData so the response handler, not this click,
                // decides the final scroll position.
                isQuickPress = true;
                refreshData();
            }
        });

        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickMenuView.QuickMenuIndex id = (QuickMenuView.QuickMenuIndex) view.getTag();
                switch (id) {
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
                }
            }
        });
        // Called here and again after refreshData at the end of setup; it receives the same quick
        // menu both times.
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        quickMenu.setRefreshBtnMargins(
                0, 0
                , Utility.convertingDpToPixels(this, 11)
                , Utility.convertingDpToPixels(this, 16));
        quickMenu.setQuickmenuDirection(101);
        quickMenu.setButtonResource(R.drawable.refresh_ms_2_selector);

        ImageView viewQuickmenuArea = (ImageView) findViewById(R.id.iv_quickmenuarea);
        viewQuickmenuArea.setVisibility(View.VISIBLE);
        // Every touch on this larger image is forwarded to the refresh button and consumed, so the
        // image acts as an enlarged hit area for that button.
        viewQuickmenuArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                quickMenu.getRefreshView().dispatchTouchEvent(motionEvent);
                return true;
            }
        });

        listView = (HeaderFooterGridView) findViewById(R.id.listView);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setNumColumns(GRIDVIEW_NUM_COLUMN);
        listView.setHorizontalSpacing(dipToPixel(1));

        // Overscrolling past the top reloads the talk; overscrolling at the bottom does nothing.
        listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                refreshData();
            }

            @Override
            public void bottomOverScrolled() {

            }
        });

        // Pull-to-refresh by hand: the drag counts only when the first row sits exactly at the
        // top. The down Y is recorded, and on release a downward travel above 30dp reloads. On a
        // density-2 screen the threshold is 60px, so a press at y=100 released at y=200 (100px)
        // refreshes. Returning false leaves normal scrolling untouched.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            getResources().getDisplayMetrics());
            private float downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (listView.getFirstVisiblePosition() == 0){

                    if(listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0){

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = motionEvent.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                float y = motionEvent.getY();
                                float yDiff;

                                yDiff = y - downY;
                                if (yDiff > OVERSCROLL_THRESHOLD_IN_PIXELS)
                                    refreshData();
                                break;
                        }
                    }
                }

                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Keeps the first visible position and its top offset current, for restoring after an
            // adapter swap.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                listPos = i;
                View v = absListView.getChildAt(0);
                if (v != null) {
                    listTop = v.getTop();
                }
            }
        });

        listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

        // The zero-height, non-selectable footer reserves bottom space; refreshData and the list
        // loaders later set its height from mMarginListBottom.
        footer = new TextView(this);
        footer.setHeight(0);
        footer.setGravity(Gravity.CENTER);
        listView.addFooterView(footer, null, false);

        // The header is inflated with the grid as parent only to get the right layout params; it
        // is not attached until addHeaderView, and it is added as non-selectable.
        resumeTalkHeader = getLayoutInflater().inflate(R.layout.view_resume_view_list_header_info, listView, false);
        View view1 = resumeTalkHeader.findViewById(R.id.anotherBlogCount);
        view1.setVisibility(View.GONE);
        listView.addHeaderView(resumeTalkHeader, null, false);

        final View topLayout = findViewById(R.id.relativelayout_resumetalk_toplayout);
        topLayout.setVisibility(View.VISIBLE);

        View resumeBackButton = findViewById(R.id.imageview_resume_back_button);
        resumeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // Each cell is a third of the screen width, less 2dp, with a height of 1.31 times the
        // width. For example, 1080px wide at density 3: (1080 − 6) / 3 = 358px wide and (int)(358
        // × 1.31) = 468px high.
        int itemImageWidth = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 2)) / GRIDVIEW_NUM_COLUMN;
        int itemImageHeight = (int) (itemImageWidth * 1.31);
        if (talkRecommendUserAdapter == null) {
            talkRecommendUserAdapter = new TalkUserRecommendGridAdapter(this, new ArrayList<>());
            talkRecommendUserAdapter.setImageHeight(itemImageHeight);
            // Each member grid pages itself: when its last cell is shown it asks for the page
            // after its stored next key, and a key of "end" stops paging.
            talkRecommendUserAdapter.setLastItemViewListener(new TalkUserRecommendGridAdapter.LastItemViewListener() {
                @Override
                public void onLastItemView() {
                    if (!StringUtils.equals(talkRecommendUserAdapter.getNextKey(), "end"))
                        requestTalkRecommendUserList(tokViewHead.getIndex(), talkRecommendUserAdapter.getNextKey());
                }
            });
        }
        if (talkViewUserAdapter == null) {
            talkViewUserAdapter = new TalkUserGridAdapter(this, new ArrayList<>());
            talkViewUserAdapter.setImageHeight(itemImageHeight);
            talkViewUserAdapter.setColumnNum(GRIDVIEW_NUM_COLUMN);
            talkViewUserAdapter.setLastItemViewListener(new TalkUserGridAdapter.LastItemViewListener() {
                @Override
                public void onLastItemView() {
                    if (!StringUtils.equals(talkViewUserAdapter.getNextKey(), "end"))
                        requestTalkViewUserList(mResumeNo, talkViewUserAdapter.getNextKey());
                }
            });
        }
        // The recommend adapter is attached only as an empty placeholder; the first tab response
        // swaps in whichever adapter it fills.
        listView.setAdapter(talkRecommendUserAdapter);
        refreshData();
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        if (m_vSpaceUnderTab == null) {
            m_vSpaceUnderTab = resumeTalkHeader.findViewById(R.id.view_spaceundertab);
        }

        // A preselected tab from the intent sets mSelectTapId, so requestResumeTalk reopens that
        // tab instead of choosing one by counts.
        String talkViewType = getIntent().getStringExtra("talk_selecttab");
        if (StringUtils.isNotEmpty(talkViewType)) {
            if (talkViewType.equals("talk_selecttab_talk")) {
                mSelectTapId = R.id.tab_reply;
                setListTab(R.id.tab_reply);
            } else if (talkViewType.equals("talk_selecttab_recommend")) {
                mSelectTapId = R.id.tab_recommend;
                setListTab(R.id.tab_recommend);
            }
        }
        // Guarded so the like button and its wrapper listener are wired only once.
        if (m_btnQuickRecommend == null) {
            m_btnQuickRecommend = (ImageView) findViewById(R.id.imageview_recommend_button);
            m_btnQuickRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a visitor can like: once a header has loaded, recyn "N" sends a
                    // recommend and anything else sends a cancel. TalkRecommandHandler then
                    // reloads the talk to refresh the icon.
                    if (StringUtils.equals(blogno, TokXML.getInstance(ResumeActivity.this).getUserno()) == false) {

                        if (tokViewHead != null) {
                            if (tokViewHead.getRecyn().equals("N")) {
                                netCommandRecommand();
                            } else {
                                netCommandRecommandCancel();
                            }
                        }

                    }
                }
            });
            LinearLayout ll_like = (LinearLayout) findViewById(R.id.ll_recommend_button);

            if (StringUtils.equals(blogno, TokXML.getInstance(mContext).getUserno())) {
                ll_like.setVisibility(View.GONE);
            } else {
                ll_like.setVisibility(View.VISIBLE);
            }

            // The wider like area just forwards its clicks to the icon, so the same checks apply
            // to both.
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_btnQuickRecommend.performClick();
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_WRITE_RESUMETALK:
            case REQUEST_CODE_EDIT_RESUMETALK:
                // After a write or edit returns 100, the write button shows the modify icon, and
                // the resume number is taken from the returned extra so a newly created resume
                // replaces "0"; the talk is then reloaded.
                if (resultCode == 100) {
                    ImageView writeButton = (ImageView) findViewById(R.id.imageview_resumetalk_writebutton);
                    writeButton.setImageResource(R.drawable.resume_modify_selector);
                    String resumeno = data.getStringExtra("intent_extra_talk_contextkey");
                    mResumeNo = resumeno;
                    requestResumeTalk(mResumeNo, "2", null);
                }
                break;
            // Request 100 is the comment writer opened from the bottom profile bar. The player is
            // set up again, and for the listed result codes the data is reloaded: the owner's blog
            // settings while the resume number is still "0", otherwise the reply list.
            case 100:
                playYouTubeFromTextViewUrls();
                if (resultCode == 247 || resultCode == 248 || resultCode == 249) {
                    if (StringUtils.equals("0", mResumeNo)) {
                        requestMyblogData();
                    } else {
                        getTalkViewCommantData(null, mResumeNo);
                    }
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // Keeps the playback position and frees the player whenever one is held; onResume sets the
        // player up again through playYouTubeFromTextViewUrls.
        if (youTubePlayer != null) {
            mYoutubeTimeMillis = youTubePlayer.getCurrentTimeMillis();
            youTubePlayer.release();
            youTubePlayer = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced on every resume; only the fullscreen listener switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (adView != null) {
            adView.resume();
        }

        playYouTubeFromTextViewUrls();

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destory();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // While the player is fullscreen, back is ignored; leaving fullscreen through the player
        // resets the flag.
        if (bFullScreenYouTubePlayer && youTubePlayerView != null) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        // finish does nothing while any header photo is still downloading; this also covers the
        // finish that CommantHandler calls on a network error.
        if (isImageLoading()) return;
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // If video was playing when the configuration changed, it is resumed one second later if
        // it has stopped; any exception from the player is ignored.
        if (youTubePlayer != null && youTubePlayer.isPlaying() == true) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (youTubePlayer.isPlaying() == false) {
                            youTubePlayer.play();
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000);

        }
    }

    /**
     * Tab click handler. The reply and recommend tabs need a loaded header for its index and do
     * nothing before one exists; the view tab uses mResumeNo directly.
     */
    public void onClickTab(View view) {

        switch (view.getId()) {
            case R.id.tab_reply:
                TextView text = (TextView) view.findViewById(R.id.tab_reply_text);
                if (tokViewHead == null) break;
                getTalkViewCommantData(null, tokViewHead.getIndex());
                break;
            case R.id.tab_recommend:
                if (tokViewHead == null) break;
                requestTalkRecommendUserList(tokViewHead.getIndex(), null);
                break;
            case R.id.tab_view:
                requestTalkViewUserList(mResumeNo, null);
                break;

        }
    }

    /**
     * The entry point for every reload (first load, pull, overscroll, quick button). With resume
     * "0" the empty-resume layout is drawn and the grid is left without an adapter in list mode;
     * otherwise the talk is fetched again in mode "2".
     */
    public void refreshData() {

        this.mMarginListBottom=GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;

        footer.setText(null);
        footer.setHeight(dipToPixel(mMarginListBottom));


        if (StringUtils.equals(mResumeNo, "0")) {
            initResumeTalkLayout();
            listView.setUseListView(true);
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
        } else {
            if(m_bIsTopRefresh == false)toggleLoadingOnScreen();
            requestResumeTalk(mResumeNo, "2", null);
        }
    }


    /**
     * Lowers the reply tab count by one from the text shown. For example, "12" becomes "11", while
     * "1" becomes "0" and the tab is disabled. Text that fails to parse is treated as 0, which
     * goes to -1 and leaves the tab and tokViewHead unchanged.
     */
    public void removeCommentCount() {
        TextView textView = (TextView) resumeTalkHeader.findViewById(R.id.tab_reply_text);
        int count = 0;
        try {
            count = Integer.parseInt((String) textView.getText());
        } catch (Exception e) {
        }
        count--;
        if (count >= 0) {
            textView.setText(new DecimalFormat("###,###").format(count));
            textView.setEnabled(count != 0);

            if (tokViewHead != null) {
                tokViewHead.setAttarrcnt(String.valueOf(count));
            }
        }
    }

    /**
     * Shows a server count with grouping, e.g. "12345" as "12,345" in a comma-grouping locale;
     * text that fails to parse shows as 0. The tab is enabled only for a non-zero count.
     */
    public void setTabListCount(int tabTextViewId, String text) {
        TextView textView = (TextView) resumeTalkHeader.findViewById(tabTextViewId);
        int count = 0;
        try {
            count = Integer.parseInt(text);
        } catch (Exception e) {
        }
        textView.setText(new DecimalFormat("###,###").format(count));
        textView.setEnabled(count != 0);
    }

    /**
     * Marks only the child whose id matches as selected, which switches the tab's icon and text
     * color through the state lists built in setTabButtonResource.
     */
    private void setListTab(int id) {
        ViewGroup tabLayout = (ViewGroup) resumeTalkHeader.findViewById(R.id.listTab);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View v = tabLayout.getChildAt(i);
            v.setSelected(v.getId() == id);
            mSelectTapId = id;
        }
    }

    /**
     * Fills the header from tokViewHead: photos, text, video, write button and hint, then the
     * count, icon and color of each tab, and the like icon. requestResumeTalk must have stored a
     * non-null head and created talkViewCommantAdapter before calling this.
     */
    private void setTalkView() {

        View listTabLayout = resumeTalkHeader.findViewById(R.id.listTab);
        listTabLayout.setVisibility(View.VISIBLE);

        layoutItems = (LinearLayout) resumeTalkHeader.findViewById(R.id.layoutItems);
        layoutItems.setVisibility(View.VISIBLE);

        // thumbs is rebuilt from scratch with URLs only; setTalkImageAnimate then starts a
        // download for each entry.
        ArrayList<UserImage> images = tokViewHead.getConurlarrArrayList();
        thumbs.clear();
        for (UserImage img : images) {
            BitmapData bd = new BitmapData();
            bd.url = img.url;
            thumbs.add(bd);
        }

        layoutItems.setOnClickListener(blogConImageViewClickListener);

        setTalkImageAnimate();

        textViewContext = (TextView) resumeTalkHeader.findViewById(R.id.textViewContext);
        textViewContext.setVisibility(View.VISIBLE);
        textViewContext.setTextColor(tokViewHead.getFontColor());
        textViewContext.setText(tokViewHead.getContent());

        talkViewCommantAdapter.setPublicyn("Y");


        youTubePlayerView = (YouTubePlayerView) resumeTalkHeader.findViewById(R.id.youtube_player);
        // The lifecycle observer lets the player view follow the activity's lifecycle; this line
        // runs on every header refresh.
        getLifecycle().addObserver(youTubePlayerView);

        mYoutubeView = resumeTalkHeader.findViewById(R.id.framelayout_talkmain_youtube_layout);
        youTubePlayerView.setVisibility(View.VISIBLE);
        playYouTubeFromTextViewUrls();

        ImageView writeButton = (ImageView) findViewById(R.id.imageview_resumetalk_writebutton);

        // The write or modify button is shown only to the owner.
        if (StringUtils.equals(this.blogno, TokXML.getInstance(mContext).getUserno())) {
            writeButton.setVisibility(View.VISIBLE);
        } else {
            writeButton.setVisibility(View.GONE);
        }
        // A resume counts as written when it has text or at least one photo; otherwise the photo
        // strip and text are hidden and the hint is shown instead, worded for the owner or for a
        // visitor.
        if (tokViewHead.getContent().length() > 0 || thumbs.size() > 0) {
            writeButton.setImageResource(R.drawable.resume_modify_selector);

            View hinttext = resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
            hinttext.setVisibility(View.GONE);

            layoutItems.setVisibility(View.VISIBLE);
            textViewContext.setVisibility(View.VISIBLE);
        } else {
            writeButton.setImageResource(R.drawable.resume_write_selector);

            TextView hinttext = (TextView) resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
            hinttext.setVisibility(View.VISIBLE);
            if (StringUtils.equals(blogno, TokXML.getInstance(mContext).getUserno())) {
                hinttext.setText(R.string.resumetalk_my_message);
            } else {
                hinttext.setText(R.string.resumetalk_other_message);
            }

            layoutItems.setVisibility(View.GONE);
            textViewContext.setVisibility(View.GONE);

        }

        // Counts arrive as strings; an unparseable value counts as 0. addNumberUnit's result falls
        // back to "0" when it is null.
        int reply;
        try {
            reply = Integer.parseInt(tokViewHead.getAttarrcnt());
        } catch (Exception e) {
            reply = 0;
        }
        String attarrcnt = Utility.addNumberUnit(String.valueOf(reply));

        if (attarrcnt == null)
            attarrcnt = "0";


        // Only the low six integer digits are kept, so 1234567 would show as 234,567 with comma
        // grouping.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumIntegerDigits(6);
        int supcount;
        try {
            supcount = Integer.parseInt(tokViewHead.getSupcount());
        } catch (Exception e) {
            supcount = 0;

        }

        TextView textTab;
        ViewGroup tab;

        tab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_reply);
        textTab = (TextView) tab.findViewById(R.id.tab_reply_text);
        textTab.setText(attarrcnt);
        if (tokViewHead.getContent().length() > 0) {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_reply_icon), R.drawable.p_q_write, R.drawable.p_q_write_on, textTab, -7555876, -101361);
        } else {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_reply_icon), R.drawable.p_q_write_off, R.drawable.p_q_write_on, textTab, -4013374, -101361);
        }
        textTab.setEnabled(reply != 0);

        // the reply tab is then redrawn with the plain count and the write icons
        textTab.setText(numberFormat.format(reply));
        // A publicyn of "N" selects the "off" icon set for each tab; other values use the regular
        // icons.
        if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, textTab, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_reply_icon), R.drawable.p_write, R.drawable.p_write_on, textTab, 0xFF808080, 0xFF1A1A1A);
        }
        textTab.setEnabled(reply != 0);

        int viewcnt;
        try {
            viewcnt = Integer.parseInt(tokViewHead.getViewcount());
        } catch (Exception e) {
            viewcnt = 0;

        }
        // The view tab shows addNumberUnit's form of the count and is disabled at zero views.
        String viewStr = Utility.addNumberUnit(String.valueOf(viewcnt));

        if (viewStr == null)
            viewStr = "0";

        tab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_view);
        textTab = (TextView) tab.findViewById(R.id.tab_view_text);
        textTab.setText(viewStr);
        if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_view_icon), R.drawable.p_view_off, R.drawable.p_view_on, textTab, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, textTab, 0xFF808080, 0xFF1A1A1A);
        }
        textTab.setEnabled(viewcnt != 0);

        String recommend = Utility.addNumberUnit(String.valueOf(supcount));
        if (recommend == null)
            recommend = "0";




        // The like icon reflects whether the current user has recommended; the null check covers a
        // header load that runs before the button is wired.
        if (StringUtils.equals(tokViewHead.getRecyn(), "Y")) {
            if(m_btnQuickRecommend!=null)m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like_sel);
        } else {
            if(m_btnQuickRecommend!=null)m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like);
        }

        tab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_recommend);
        textTab = (TextView) tab.findViewById(R.id.tab_recommend_text);
        textTab.setText(recommend);


        if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, textTab, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tab.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand, R.drawable.p_recommand_on, textTab, 0xFF808080, 0xFF1A1A1A);
        }

        textTab.setEnabled(supcount != 0);

    }

    /**
     * Builds an icon state list and a text color state list for one tab. Pressed and selected both
     * use the selected drawable and color2; unselected uses the normal drawable, with color1 when
     * enabled and a fixed color when disabled. The first state that matches wins, so the order of
     * the arrays matters.
     */
    private void setTabButtonResource(ImageView imageView, int normal, int selected, TextView textView, int color1, int color2) {
        StateListDrawable img = new StateListDrawable();
        Resources r = getResources();
        img.addState(new int[]{android.R.attr.state_pressed}, r.getDrawable(selected));
        img.addState(new int[]{android.R.attr.state_selected}, r.getDrawable(selected));
        img.addState(new int[]{-android.R.attr.state_selected}, r.getDrawable(normal));

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled},
        };

        int[] colors = new int[]{
                color2,
                color2,
                color1,
                -4013374
        };

        ColorStateList sl = new ColorStateList(states, colors);
        imageView.setImageDrawable(img);
        textView.setTextColor(sl);
    }

    /**
     * A photo is in progress when either of its two status values equals 1; any such photo blocks
     * opening the viewer and finishing the activity.
     */
    private boolean isImageLoading() {

        for (int i = 0; i < thumbs.size(); i++) {
            BitmapData bd = thumbs.get(i);
            if (bd.getImageStatusSub() == 1 ||
                    bd.getImageStatus() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the photo viewer on the tapped image. Each slot's tag is its index in thumbs, and an
     * untagged view is ignored. Every drawable and URL is copied into arrays so the viewer can
     * page between them; photos still downloading block this with a toast.
     */
    private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;

            if (isImageLoading()) {
                Utility.ToastEx(ResumeActivity.this, R.string.alert_opentalk_talkview_lodingimage);
                return;
            }

            int position = (Integer) v.getTag();

            Drawable[] bitmap = new Drawable[thumbs.size()];
            String[] url = new String[thumbs.size()];

            for (int i = 0; i < bitmap.length; i++) {
                bitmap[i] = thumbs.get(i).getDrawable();
                url[i] = thumbs.get(i).url;
            }

            initFSAd(GConf.FSAdType.PHOTO);
            new PhotoViewDialog(ResumeActivity.this, bitmap, url, position, R.style.ZoomInOutAnimation_Window, FSAdListener, blogno).show();
        }
    };

    /**
     * Binds each image slot in layoutItems to thumbs by index: slots below thumbs.size() are shown
     * and tagged, the rest are hidden. For example, with five slots and two photos, slots 0 and 1
     * load and slots 2–4 are gone. An empty URL gets the placeholder and no download.
     */
    private void setTalkImageAnimate() {


        for (int i = 0; i < layoutItems.getChildCount(); i++) {

            View item = layoutItems.getChildAt(i);

            if (item == null) continue;

            if (i < thumbs.size()) {
                item.setVisibility(View.VISIBLE);

                BitmapData bd = thumbs.get(i);

                item.setOnClickListener(blogConImageViewClickListener);
                item.setTag(i);

                ImageView imgConView = (ImageView) item.findViewById(R.id.talkImage);

                bd.setUserDefaultBitmapInvalidate(false);

                if (StringUtils.isEmpty(bd.url)) {
                    imgConView.setImageResource(R.drawable.img_photo_none);
                    imgConView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    item.findViewById(R.id.progress).setVisibility(View.GONE);

                } else {
                    BitmapLoader.getInstance().setBitmapImage(this, imgConView, bd.url, -1, -1
                            , null, new TalkImageDownloadListener(item, imgConView, item.findViewById(R.id.progress)));
                }

            } else {
                item.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks for YouTube video ids in the talk text. When any exist, a player listener loads the
     * first id from 0 seconds and plays it, and a fullscreen listener switches orientation and the
     * back-blocking flag. With no ids, the player and its frame are hidden. Returns null before
     * setTalkView has set textViewContext.
     */
    public List<String> playYouTubeFromTextViewUrls() {

        if (textViewContext != null) {
            List<String> videoIds = YouTubeUtil.getVideoIdFromTextView(textViewContext);

            if(videoIds != null && videoIds.size() > 0) {
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                        super.onReady(youTubePlayer);
                        Log.e("TalkView", "YM ====> onReady : " + youTubePlayer);
                        youTubePlayer.loadVideo(videoIds.get(0), 0);
                        youTubePlayer.play();
                    }

                    @Override
                    public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                        super.onError(youTubePlayer, error);
                        Log.e("TalkView", "YM ====> error : " + error.name());
                    }

                });

                youTubePlayerView.addFullscreenListener(new FullscreenListener() {
                    @Override
                    public void onEnterFullscreen(@NonNull View view, @NonNull Function0<Unit> function0) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        bFullScreenYouTubePlayer = true;
                    }

                    @Override
                    public void onExitFullscreen() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        bFullScreenYouTubePlayer = false;
                    }
                });

                return videoIds;
            }

            youTubePlayerView.setVisibility(View.GONE);
            mYoutubeView.setVisibility(View.GONE);
            return videoIds;
        }
        return null;
    }

    /**
     * Download callback for one header image slot; it shows the result in the slot and stores the
     * drawable in thumbs at the slot's tag index.
     */
    class TalkImageDownloadListener implements BitmapLoader.OnLoadedBitmap {

        private View itemView;
        private ImageView imageView;
        private View progress;

        public TalkImageDownloadListener(View itemView, ImageView imageView, View progress) {
            this.itemView = itemView;
            this.imageView = imageView;
            this.progress = progress;
        }

        @Override
        public void onSuccessed(final Drawable d) {
            if (d != null) {

                // On the main thread the drawable is applied at once; in every case it is also
                // posted through the image view, so a callback on a worker thread still reaches
                // the view on the UI thread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    setDrawable(d);
                }

                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        setDrawable(d);
                    }
                });
            } else {
                onFailed();
            }
        }

        private void setDrawable(Drawable d) {

            progress.setVisibility(View.GONE);

            imageView.setImageDrawable(d);

            // The image height keeps the aspect ratio at the slot's measured width. For example,
            // an 800×600 image in a 400px-wide slot gets (600 × 400) / 800 = 300px.
            int imageHeight = (d.getIntrinsicHeight() * itemView.getMeasuredWidth()) / d.getIntrinsicWidth();
            imageView.getLayoutParams().height = imageHeight;

            imageView.requestLayout();

            int position = (Integer) itemView.getTag();
            thumbs.get(position).setDrawable(d);
        }

        /**
         * On failure the spinner is replaced by a centered placeholder at wrap-content width, on
         * the UI thread.
         */
        @Override
        public void onFailed() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.img_photo_none);
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                }
            });
        }
    }

    /**
     * Handles the reply-list response from getTalkViewCommantData. An empty nextKey marks a first
     * page, which resets the adapter, resets the first-reply map and attaches the comment adapter;
     * a non-empty key appends. The loading overlay is turned off for any message.
     */
    public class CommantHandler extends Handler {
        private String nextKey;

        public CommantHandler(String nextKey) {
            this.nextKey = nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            toggleLoadingOffScreen();

            switch (msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String xml = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        HandlerTokCommantView handler = new HandlerTokCommantView(mContext);
                        // The raw XML reply is parsed by HandlerTokCommantView, which supplies the
                        // items, the total count and the next key.
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                        List<TokViewList> itemList = handler.getMessagesArrayList();

                        if (m_vSpaceUnderTab != null) {
                            m_vSpaceUnderTab.setVisibility(View.GONE);
                        }
                        setTabListCount(R.id.tab_reply_text, handler.getCount());

                        if (StringUtils.isEmpty(nextKey)) {
                            talkViewCommantAdapter.clear();
                            uniqueReplyComment.clear();
                        }

                        // The stored next key changes only when the page has items, so an empty
                        // page keeps the previous key.
                        if (itemList.size() > 0) {
                            talkViewCommantAdapter.setNextKey(handler.getNextkey());
                        }

                        // Visible positions are captured before items are added; the quick-refresh
                        // branch below uses them.
                        int preFirstItem = listView.getFirstVisiblePosition();
                        int preLastItem = listView.getLastVisiblePosition();
                        int autoScrollIndex = -1;

                        for (int i = 0; i < itemList.size(); i++) {
                            TokViewList talk = itemList.get(i);
                            talkViewCommantAdapter.add(talk);

                            // autoScrollIndex is the match's index within this page; if several
                            // items match, the last one wins.
                            if (isAutoScroll && StringUtils.equals(talk.getRipno(), mRipNo)) {
                                autoScrollIndex = i;
                            }

                            // For replies of type "1" between the current user and another member,
                            // only the first one seen per other member is flagged, in arrival
                            // order. For example, me→A, A→me, me→B flags the first and third. The
                            // map outlives a page, so later pages do not flag A again.
                            if (StringUtils.equals(talk.getRiptype(), "1")) {
                                if (StringUtils.equals(talk.getUserno(),
                                        TokXML.getInstance(mContext).getUserno())) {
                                    if (!uniqueReplyComment.containsKey(talk.getTomemno())) {
                                        uniqueReplyComment.put(talk.getTomemno(), talk.getRipno());
                                        talk.setFirstReplyComment(true);
                                    }
                                } else if (StringUtils.equals(talk.getTomemno(),
                                        TokXML.getInstance(mContext).getUserno())) {
                                    if (!uniqueReplyComment.containsKey(talk.getUserno())) {
                                        uniqueReplyComment.put(talk.getUserno(), talk.getRipno());
                                        talk.setFirstReplyComment(true);
                                    }
                                }
                            }
                        }
                        footer.setHeight(dipToPixel(mMarginListBottom));
                        if (StringUtils.isEmpty(nextKey)) {
                            setListTab(R.id.tab_reply);
                            listView.setUseListView(true);
                            listView.setOnItemClickListener(null);

                            // The comment adapter is attached only on a first page, and the saved
                            // scroll position is restored so the header does not jump.
                            listView.setAdapter(talkViewCommantAdapter);
                            listView.setSelectionFromTop(listPos, listTop);
                        }

                        if (isAutoScroll) {
                            talkViewCommantAdapter.setAutoscrollIndex(mRipNo);
                        }

                        // The jump to the wanted reply happens once: the flag is cleared, and the
                        // list goes two positions past the match's index, with its top 350dp above
                        // the grid's bottom edge. A match at index 4 lands at position 6.
                        if (isAutoScroll) {
                            isAutoScroll = false;
                            listView.setSelectionFromTop(autoScrollIndex + 2
                                    , listView.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 350));

                        } else if (isQuickPress == true) {
                            if (preFirstItem > 1) {
                                listView.setSelectionFromTop(2,
                                        Utility.convertingDpToPixels(mContext, 220));
                            }else if(preLastItem < 2){
                                listView.setSelection(0);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared in finally so a parse failure does not leave the next load
                        // thinking the button was pressed.
                        isQuickPress = false;
                    }
                    break;
                }

                // A network error closes the screen, unless a header photo is still downloading.
                case HttpConnection.DID_ERROR: {
                    finish();
                    break;
                }
            }
        }

    }

    /**
     * Loads one page of the members who viewed the resume. The result array holds the items, then
     * the total, then thumbnails. A null or empty nextkey is a first page: it clears the adapter,
     * resets its base time and count, and attaches the grid in cell mode with the profile click
     * handler. The next key is taken from the last item.
     */
    public void requestTalkViewUserList(String contextKey, String nextkey) {

        ProtocolRequester.request00001044(ResumeActivity.this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int code, XMLheader header, Object _resultData) {

                toggleLoadingOffScreen();

                if (code == 2) {
                    if (StringUtils.equals(header.getResult(), "0000")) {

                        final Object[] objects = (Object[]) _resultData;

                        final List<UserInfo> items = (List<UserInfo>) objects[0];
                        final String total = (String) objects[1];
                        final List<?> thumbs = (List<?>) objects[2];

                        if (m_vSpaceUnderTab != null) {
                            m_vSpaceUnderTab.setVisibility(View.GONE);
                        }

                        // Even after the "0000" check, the header's own secret and success tests
                        // are applied, and only the success path touches the list.
                        if (header.isResultCodeSecret()) {
                            if (header.getMessage() != null && !"".equals(header.getMessage())) {
                                Utility.ToastEx(ResumeActivity.this, header.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else if (!header.isResultCodeSuccess()) {
                            if (header.getMessage() != null && !"".equals(header.getMessage())) {
                                Utility.ToastEx(ResumeActivity.this, header.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {

                            if (StringUtils.isEmpty(nextkey)) {
                                talkViewUserAdapter.clear();
                                talkViewUserAdapter.setBaseTime(Calendar.getInstance());
                                setTabListCount(R.id.tab_view_text, total);
                            }

                            if (items.size() > 0) {
                                UserInfo back = items.get(items.size() - 1);
                                String key = back.getNextKey();
                                talkViewUserAdapter.setNextKey(key);
                            }

                            for (UserInfo item : items) {
                                Date date = item.getRegDate();
                                talkViewUserAdapter.add(item);
                                if (date != null) {
                                    date.getDate();
                                }

                                if (item.getRegDateString() != null) {
                                    item.getRegDateString();
                                }
                            }

                            // After a quick-menu refresh the list snaps back near the tabs (130dp
                            // offset) or to the top, then the flag is cleared.
                            if (isQuickPress == true) {
                                if (listView.getFirstVisiblePosition() > 1) {
                                    listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));
                                } else if (listView.getLastVisiblePosition() < 2) {
                                    listView.setSelection(0);
                                }
                            }
                            isQuickPress = false;

                            if (StringUtils.isEmpty(nextkey)) {
								setListTab(R.id.tab_view);
								// The adapter is replaced only when another one is attached, so
								// reloading this tab does not reset its scroll.
								if (listView.getUsedAdapter() != talkViewUserAdapter) {
									listView.setUseListView(false);
									listView.setOnItemClickListener(blogClickListener);
									listView.setAdapter(talkViewUserAdapter);
									listView.setSelectionFromTop(listPos,listTop);
								}
                            }
                        }
                    } else {
                        Utility.ToastEx(ResumeActivity.this, header.getMessage());
                    }
                } else {
                    Utility.ToastEx(ResumeActivity.this, getText(R.string.alert_common_newworkerr));
                }

            }
        }, contextKey, nextkey);
    }

    /**
     * Loads one page of the members who recommended the resume; it uses the same first-page and
     * append rules as requestTalkViewUserList, keyed on nextkey. isQuickPress is cleared after
     * every response, successful or not.
     */
    public void requestTalkRecommendUserList(String contextkey, String nextkey) {

        ProtocolRequester.request00001045(ResumeActivity.this, new ProtocolRequester.ResponseListener() {

            @Override
            public void response(int code, XMLheader header, Object resultData) {
                toggleLoadingOffScreen();
                if (code == 2) {
                    if (StringUtils.equals(header.getResult(), "0000")) {

                        final Object[] objects = (Object[]) resultData;
                        final List<UserInfo> items = (List<UserInfo>) objects[0];
                        final String total = (String) objects[1];
                        if (m_vSpaceUnderTab != null) {
                            m_vSpaceUnderTab.setVisibility(View.GONE);
                        }

                        listView.setNumColumns(GRIDVIEW_NUM_COLUMN);

                        if (StringUtils.isEmpty(nextkey)) {
                            talkRecommendUserAdapter.clear();
                            setTabListCount(R.id.tab_recommend_text, total);
                        }

                        // The last item's key becomes the adapter's next page key; onLastItemView
                        // stops paging once it is "end".
                        if (items.size() > 0) {
                            UserInfo back = items.get(items.size() - 1);
                            String key = back.getNextKey();
                            talkRecommendUserAdapter.setNextKey(key);

                            UserInfo first = items.get(0);
                            String dateStr = first.getRegDateString();
                        }

                        if (talkRecommendUserAdapter.getCount() > 0) {
                            Date date = talkRecommendUserAdapter.getItem(talkRecommendUserAdapter.getCount() - 1).getRegDate();
                            if (date != null) {
                                date.getDate();
                            }
                        }

                        for (UserInfo item : items) {
                            talkRecommendUserAdapter.add(item);
                        }
                        footer.setHeight(dipToPixel(mMarginListBottom));
                        if (StringUtils.isEmpty(nextkey)) {
                            setListTab(R.id.tab_recommend);
                            if (listView.getUsedAdapter() != talkRecommendUserAdapter) {
                                listView.setUseListView(false);
                                listView.setOnItemClickListener(blogClickListener);

                                listView.setAdapter(talkRecommendUserAdapter);
                                listView.setSelectionFromTop(listPos,listTop);
                            }
                        }
                    } else {
                        Utility.ToastEx(ResumeActivity.this, header.getMessage());
                    }
                } else {
                    Utility.ToastEx(ResumeActivity.this, getText(R.string.alert_common_newworkerr));
                }
                isQuickPress = false;
            }
        }, contextkey, nextkey);
    }

    /**
     * Asks for the current user's blog settings and takes their resume number as mResumeNo, then
     * runs refreshData again. Any response code other than 2 is ignored after the loading overlay
     * is turned off.
     */
    private void requestMyblogData() {
        if (m_bIsTopRefresh == false) toggleLoadingOnScreen();

        ProtocolRequester.request00033001(ResumeActivity.this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int responseCode, XMLheader header, Object resultData) {
                toggleLoadingOffScreen();
                if (responseCode != 2) return;

                Object[] result = (Object[]) resultData;
                ProfileData profileData = ((ProfileData) result[0]);
                mResumeNo = profileData.getSelftockno();
                refreshData();
            }
        }, RequestCode.MYBLOG_GETDATA_SETTING);
    }


    /**
     * Prepares the header before the talk is fetched. With resume "0", the content is hidden, the
     * hint and write button show, all three counts read 0 with tabs disabled, and the fetch is
     * sent with createyn "Y". Otherwise the content is made invisible, keeping its space, until
     * setTalkView fills it.
     */
    private void initResumeTalkLayout() {
        View resumeLayout = resumeTalkHeader.findViewById(R.id.layoutItems);
        View resumeText = resumeTalkHeader.findViewById(R.id.textViewContext);
        View resumeRcCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);

        ImageView writeButton = (ImageView) findViewById(R.id.imageview_resumetalk_writebutton);


        TextView hinttext = (TextView) resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
        if (StringUtils.equals(blogno, TokXML.getInstance(mContext).getUserno())) {
            hinttext.setText(R.string.resumetalk_my_message);
        } else {
            hinttext.setText(R.string.resumetalk_other_message);
        }

        TextView reply;
        TextView recommend;
        TextView view;
        ViewGroup recommendTab;
        ViewGroup replyTab;
        ViewGroup viewTab;

        recommendTab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_recommend);
        recommend = (TextView) recommendTab.findViewById(R.id.tab_recommend_text);

        replyTab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_reply);
        reply = (TextView) replyTab.findViewById(R.id.tab_reply_text);

        viewTab = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_view);
        view = (TextView) viewTab.findViewById(R.id.tab_view_text);

        View listTabLayout = resumeTalkHeader.findViewById(R.id.listTab);
        listTabLayout.setVisibility(View.VISIBLE);

        if (StringUtils.equals(mResumeNo, "0")) {

            resumeLayout.setVisibility(View.GONE);
            resumeRcCount.setVisibility(View.GONE);
            resumeText.setVisibility(View.GONE);

            hinttext.setVisibility(View.VISIBLE);

            writeButton.setVisibility(View.VISIBLE);
            writeButton.setImageResource(R.drawable.resume_write_selector);

            // This listener opens the editor for a new resume under REQUEST_CODE_WRITE_RESUMETALK;
            // requestResumeTalk later replaces it with one that edits the loaded resume.
            writeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ResumeActivity.this, OpenTalkEdit.class);
                    intent.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                    startActivityForResult(intent, REQUEST_CODE_WRITE_RESUMETALK);
                }
            });

            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumIntegerDigits(6);
            reply.setText(numberFormat.format(0));
            view.setText(numberFormat.format(0));
            recommend.setText(numberFormat.format(0));


            setTabButtonResource((ImageView) replyTab.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, reply, 0xFF808080, 0xFF1A1A1A);
            setTabButtonResource((ImageView) recommendTab.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommend, 0xFF808080, 0xFF1A1A1A);
            setTabButtonResource((ImageView) viewTab.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, view, 0xFF808080, 0xFF1A1A1A);

            reply.setEnabled(false);
            recommend.setEnabled(false);
            view.setEnabled(false);


            requestResumeTalk(mResumeNo, "1", "Y");

        } else {
            resumeLayout.setVisibility(View.INVISIBLE);
            resumeRcCount.setVisibility(View.INVISIBLE);
            resumeText.setVisibility(View.INVISIBLE);
            hinttext.setVisibility(View.GONE);

            if(m_bIsTopRefresh == false) toggleLoadingOnScreen();

            requestResumeTalk(mResumeNo, "1", null);
        }
    }

    /**
     * Fetches the resume header for owner blogno and applies it to the whole screen. The
     * first-reply map is cleared because a reply list is reloaded afterwards. The loading overlay
     * is turned off at the end of every response.
     */
    private void requestResumeTalk(String no, String mode, String createyn) {

        uniqueReplyComment.clear();

        if(m_bIsTopRefresh == false)toggleLoadingOnScreen();

        ProtocolRequester.request00001036(ResumeActivity.this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int responseCode, XMLheader header, Object resultData) {
                if (responseCode == 2) {
                    if (StringUtils.equals(header.getResult(), "0000")) {

                        Object[] objects = (Object[]) resultData;

                        // mResumeNo and mRecommendyn follow the server's values, so a resume
                        // fetched as "0" continues under its real number.
                        tokViewHead = (TokViewHead) objects[0];
                        if (tokViewHead != null) {

                            if (tokViewHead.getIndex() != null) {
                                mResumeNo = tokViewHead.getIndex();
                            }

                            if (tokViewHead.getRecyn() != null) {
                                mRecommendyn = tokViewHead.getRecyn();
                            }

                        }
                        ImageView writeButton = (ImageView) findViewById(R.id.imageview_resumetalk_writebutton);
                        // Once a header exists, the write button opens the editor with that header
                        // under the edit request code.
                        writeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ResumeActivity.this, OpenTalkEdit.class);
                                intent.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                                intent.putExtra("tokViewHead", tokViewHead);
                                startActivityForResult(intent, REQUEST_CODE_EDIT_RESUMETALK);
                            }
                        });

                        // The comment adapter is built once with this first header and the owner's
                        // number; its photo callback shows a viewer whose owner is the author of
                        // the tapped reply.
                        if (talkViewCommantAdapter == null) {
                            talkViewCommantAdapter = new TalkViewCommantAdapter(ResumeActivity.this
                                    , new ArrayList<TokViewList>(), tokViewHead, ResumeActivity.this,
                                    new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
                                        @Override
                                        public void onShowPhotoView(Drawable[] drawables,
                                                                    String[] urls, int position,
                                                                    int resId, Animation animation, Animation[] animations) {
                                            initFSAd(GConf.FSAdType.PHOTO);
                                            PhotoViewDialog photoDialog = new PhotoViewDialog(
                                                    ResumeActivity.this, drawables, urls, 0,
                                                    FSAdListener, talkViewCommantAdapter.getItem(position).getUserno());
                                            if (animation != null && animations != null) {
                                                photoDialog.setAnimation(animation, animations);
                                            }

                                            photoDialog.show();
                                        }
                                    });

                            talkViewCommantAdapter.setWriteUserno(blogno);
                            talkViewCommantAdapter.setResumeTalk(true);
                        }

                        setTalkView();

                        // A rippleYN of "N", in any case, shows a notice; the data still loads.
                        if (StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N")) {
                            Utility.ToastEx(ResumeActivity.this, getResString(R.string.blog_remove_comment), Toast.LENGTH_SHORT);
                        }

                        setBottomProfileImage(tokViewHead.getHeadphotourl(), tokViewHead.getSex());

                        int talkCount, imoCount;
                        try {
                            talkCount = Integer.parseInt(tokViewHead.getAttarrcnt());
                        } catch (Exception e) {
                            talkCount = 0;
                        }
                        try {
                            imoCount = Integer.parseInt(tokViewHead.getSupcount());
                        } catch (Exception e) {
                            imoCount = 0;
                        }

                        // On the first load the tab is chosen from the counts: replies if any,
                        // else recommenders if any, else replies. For example, attarrcnt "0" with
                        // supcount "3" opens recommenders. Later reloads reopen whichever tab is
                        // stored.
                        if (mSelectTapId == 0) {
                            if (talkCount > 0) {
                                getTalkViewCommantData(null, mResumeNo);
                                mSelectTapId = R.id.tab_reply;
                            } else if (talkCount == 0 && imoCount > 0) {
                                requestTalkRecommendUserList(mResumeNo, null);
                                mSelectTapId = R.id.tab_recommend;

                            } else {
                                getTalkViewCommantData(null, mResumeNo);
                                mSelectTapId = R.id.tab_reply;

                            }
                        } else {
                            switch (mSelectTapId) {
                                case R.id.tab_reply:
                                    getTalkViewCommantData(null, mResumeNo);
                                    break;
                                case R.id.tab_recommend:
                                    requestTalkRecommendUserList(mResumeNo, null);
                                    break;
                                case R.id.tab_view:
                                    requestTalkViewUserList(mResumeNo, null);
                                    break;

                            }
                        }

                    } else {
                        Utility.ToastEx(ResumeActivity.this, header.getMessage());
                    }
                } else {
                    Utility.ToastEx(ResumeActivity.this, getText(R.string.alert_common_newworkerr));
                }

                toggleLoadingOffScreen();

            }
        }, RequestCode.TALK_INFORMATION_ME, blogno, no, mode, createyn);
    }


    /**
     * Opens the blog of a tapped member from either member grid. The adapter may arrive wrapped
     * for headers and footers, so it is unwrapped first. Secret, empty and non-member entries and
     * the current user do nothing.
     */
    private AdapterView.OnItemClickListener blogClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            GridViewAdapter tempAdapter = null;
            if(adapterView.getAdapter() instanceof HeaderViewListAdapter) {
                tempAdapter =
                        (GridViewAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
            } else {
                tempAdapter = (GridViewAdapter) adapterView.getAdapter();
            }
            UserInfo info = (UserInfo) tempAdapter.getItem(i);

            if (info.isSecretMember()) {
                return;
            }

            if (info.isEmptyUser()) {
                return;
            }

            if (info.isNotMember()) {
                return;
            }

            if (StringUtils.equals(info.getUserNo(), TokXML.getInstance(ResumeActivity.this).getUserno())) {
                return;

            }

            Intent intent = new Intent(ResumeActivity.this, BlogMainNew.class);
            intent.putExtra("blogno", info.getUserNo());
            startActivity(intent);

        }
    };

    /**
     * Called by the comment adapter at the end of its list; it passes its next key and the talk
     * index, so the response appends a page.
     */
    @Override
    public void onShowLastItem(String nextkey, String callId) {
        getTalkViewCommantData(nextkey, callId);
    }

    /**
     * Builds the reply-list command as XML with the shared serializer: header code, then body tags
     * for the talk index and a page flag, plus nextkey when given. It is posted as the "command"
     * form field. The CommantHandler keeps nextKey so it knows whether to replace or append; any
     * exception is only printed.
     */
    public void getTalkViewCommantData(String nextKey, String talkIndex) {

        try {
            StringWriter xml = new StringWriter();
            XmlSerializer xmlSerializer = Xml.newSerializer();

            xmlSerializer.setOutput(xml);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);

            tokXML.makeHeaderXML(xmlSerializer, "00001035");
            Hashtable<String, String> tags = new Hashtable<String, String>();
            tags.put("contextkey", talkIndex);
            tags.put("nopage", "1");
            if (nextKey != null)
                tags.put("nextkey", nextKey);

            tokXML.makeBodyXML(xmlSerializer, tags);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, Object> postData = new Hashtable<String, Object>();
            postData.put("command", xml.toString());
            CommantHandler handler = new CommantHandler(nextKey);
            HttpConnection http = new HttpConnection(handler, this);
            http.post("https://app.talkservice.example/api/XmlController.jsp", null, postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bottom input bar for the loaded talk. Tapping the bar opens the comment writer
     * under request 100, which onActivityResult handles. The round image loads the middle-size
     * photo or a placeholder, and tapping it goes to OpenTalkMain via checkAccountStartActivity.
     * The sex value picks the bar's shapes: "1", "2", or any other value.
     */
    private void setBottomProfileImage(String url, String sex) {
        LinearLayout bottomlayout = (LinearLayout) findViewById(R.id.blogmain_inputarea_margin_layout);
        bottomlayout.setVisibility(View.VISIBLE);

        LinearLayout bottomProfilelayout = (LinearLayout) findViewById(R.id.blogmain_bottom_ll_profile);

        bottomProfilelayout.setVisibility(View.VISIBLE);
        bottomProfilelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ResumeActivity.this, CommentWrite.class);
                i.putExtra("tokViewKey", tokViewHead.getIndex());
                i.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
                i.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
                i.putExtra("talkviewcommantisresume", true);
                startActivityForResult(i, 100);
            }
        });

        SelectableRoundingImageView iv_profile = (SelectableRoundingImageView) findViewById(R.id.blogmain_bottom_iv_profile);

        if (iv_profile != null) {
            if (StringUtils.isEmpty(url)) {
                iv_profile.setImageResource(R.drawable.img_photo_none);
            } else {
                iv_profile.setImageResource(R.drawable.img_photo_loading_text);
                BitmapLoader.getInstance()
                        .setBitmapImage(this,
                                iv_profile,
                                GConf.getMiddleImageUrl(url),
                                -1,
                                R.drawable.img_photo_none,
                                ImageView.ScaleType.CENTER_CROP,
                                null);
            }

        }

        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OpenTalkMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("intent_extra_pushcode", "0050");
                checkAccountStartActivity(intent, OpenTalkMain.class, false);
            }
        });

        ImageView circle = (ImageView) findViewById(R.id.blogmain_bottom_iv_circle);
        ImageView fakeInput = (ImageView) findViewById(R.id.blogmain_bottom_iv_fakeinputarea);
        if (sex.equals("1")) {
            circle.setImageResource(R.drawable.talkview_profilecircle_male_shape);
            fakeInput.setImageResource(R.drawable.talkview_bottom_round_male_shape);

        } else if (sex.equals("2")) {
            circle.setImageResource(R.drawable.talkview_profilecircle_female_shape);
            fakeInput.setImageResource(R.drawable.talkview_bottom_round_female_shape);

        } else {
            circle.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
            fakeInput.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
        }
    }

    /**
     * Sends a recommendation for the loaded talk. The owner is stopped with a toast before
     * anything is sent, and tokViewHead must already be loaded for its index. Errors while
     * building or sending are ignored.
     */
    private void netCommandRecommand() {
        if (StringUtils.equals(blogno, TokXML.getInstance(this).getUserno())) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }
        try {
            StringWriter xml = new StringWriter();
            XmlSerializer xmlSerializer = Xml.newSerializer();

            xmlSerializer.setOutput(xml);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);

            tokXML.makeHeaderXML(xmlSerializer, "00001030");
            Hashtable<String, String> tags = new Hashtable<String, String>();
            tags.put("talkindex", tokViewHead.getIndex());
            tokXML.makeBodyXML(xmlSerializer, tags);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, Object> postData = new Hashtable<String, Object>();
            postData.put("command", xml.toString());
            TalkRecommandHandler handler = new TalkRecommandHandler(this);
            HttpConnection http = new HttpConnection(handler, this);
            http.post("https://app.talkservice.example/api/XmlController.jsp", null, postData);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the cancel request for the loaded talk, with the same owner check and the same handler
     * as netCommandRecommand; only the header code differs.
     */
    private void netCommandRecommandCancel() {

        if (StringUtils.equals(blogno, TokXML.getInstance(this).getUserno())) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }

        try {
            StringWriter xml = new StringWriter();
            XmlSerializer xmlSerializer = Xml.newSerializer();

            xmlSerializer.setOutput(xml);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);

            tokXML.makeHeaderXML(xmlSerializer, "00001031");
            Hashtable<String, String> tags = new Hashtable<String, String>();
            tags.put("talkindex", tokViewHead.getIndex());
            tokXML.makeBodyXML(xmlSerializer, tags);
            tokXML.endCommandHB(xmlSerializer);


            Hashtable<String, Object> postData = new Hashtable<String, Object>();
            postData.put("command", xml.toString());
            TalkRecommandHandler handler = new TalkRecommandHandler(this);
            HttpConnection http = new HttpConnection(handler, this);
            http.post("https://app.talkservice.example/api/XmlController.jsp", null, postData);
        } catch (Exception e) {

        }
    }

    /**
     * Handles both recommend and cancel replies by reading only the XML header; other message
     * types are ignored. On success mRecommendyn follows the op code, "Y" for the recommend
     * command and "N" for the cancel, and the talk reloads in mode "2" so the like icon and counts
     * update. On failure it also reloads and then shows the server message.
     */
    public class TalkRecommandHandler extends Handler {
        Context mContext = null;
        ResumeActivity talkView;


        public TalkRecommandHandler(ResumeActivity talkView) {
            super();
            this.talkView = talkView;
            mContext = talkView.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String xml = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                        XMLheader header = handler.getLheader();
                        // The secret result only shows its message, without a reload; parse errors
                        // are dropped silently.
                        if (header.isResultCodeSecret()) {
                            if (header.getMessage() != null && !"".equals(header.getMessage())) {
                                Utility.ToastEx(talkView, header.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else if (!header.isResultCodeSuccess()) {
                            refreshData();
                            Utility.ToastEx(talkView, header.getMessage(), Toast.LENGTH_SHORT);
                        } else if (header.isResultCodeSuccess()) {

                            if (header.getOpCode().equals("00001030")) {
                                mRecommendyn = "Y";
                                IconDialog dlog = new IconDialog(talkView, R.style.ZoomOutAnimation_Window);
                                dlog.setIcon(R.drawable.dlog_recommand);
                            } else if (header.getOpCode().equals("00001031")) {
                                mRecommendyn = "N";
                            }
                            requestResumeTalk(mResumeNo, "2", null);
                        }
                    } catch (Exception e) {

                    }

                    break;
                }
            }
        }
    }


}
