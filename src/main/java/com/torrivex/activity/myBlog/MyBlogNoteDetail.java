/*
 * Shows the notes exchanged with one other user as a chat-style list. The viewer can page through
 * the users in the list passed in the launching intent, and can reply, delete, report and block
 * through XML commands posted to the server. Each page comes from getNoteBodyLayout, which rebinds
 * the shared view fields and the adapter and starts two fetches: BlogNoteHttpHandler fills the
 * list, and BlogHandler fills the profile header through initData. One mIsRequest flag is shared
 * by the note fetch, delete, delete-all and reply-check commands, so while one is in flight the
 * others are dropped until a handler clears the flag. A reply runs through netCmdPushXMLNoteFlag,
 * then CommentWrite, then onActivityResult, which records the answered note in a persisted history
 * so the answer button is not offered again for it, and every finish goes through
 * settingResultCode first.
 */
package com.torrivex.activity.myBlog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkAccuse;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogNoteHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.pojo.BlogNote;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.Handler00033013;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.SimpleGestureListener;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.ReportPornDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Depends on SuperActivity for setTopBar, setEmptyTopView, the loading overlay toggles,
 * dipToPixel, getResString and checkAccountStartActivity, all of which are called below without
 * being defined here.
 */
public class MyBlogNoteDetail extends SuperActivity
{
    /**
     * Top-bar positions compared in onTopButtonClick; position 0, the back button, is compared as
     * a literal rather than through a constant.
     */
    private final int TOPBTN_ACT_GONEXT = 2;
    private final int TOPBTN_ACT_GOPREV = 1;

    /**
     * Sentinel stored as the adapter's post key when the newest received note is already in the
     * answer history, so that getView's post-key comparison does not match that note and its
     * answer button stays hidden.
     */
    private final String NONE_POSTKEY = "none";

    /**
     * Same object as this activity; handlers cast it to Activity for toasts and runOnUiThread,
     * which works only because it is set to the activity itself.
     */
    private Context mContext = this;

    /**
     * Replaced with a fresh adapter each time getNoteBodyLayout builds a page, so rows from the
     * previous user never carry over.
     */
    private MyBlogNoteDetailAdapter adapter;
    /**
     * User whose notes are on screen; previousNote and nextNote reassign it, and click listeners
     * read it at click time, so they act on whichever page is currently shown.
     */
    private String frienduserno = "";
    private String friendid = "";
    private String myid = "";
    private String photourl = "";

    /**
     * Order of users for paging; onCreate calls size() on it, so the launching intent must supply
     * this list.
     */
    private ArrayList<String> userList;
    private ViewFlipper viewFlipper;
    private ViewGroup layoutNoteDetail;
    private HeaderFooterGridView mListView;
    private ImageView mImageNoteBG, mImageNoteImage;
    private TextView textViewWriter;
    private ImageView myhome, myhomeAnim;
    private FrameLayout m_flMyHome;
    private View viewNoResult;
    private TextView textViewNoResult;
    private MenuButtonViewWithProfile mMenuBar;
    private QuickMenuView mRefresh;
    private SelectableRoundingImageView imagePhoto;
    private BannerAdView adView;

    /**
     * The profile fields below start as empty strings and are filled only by BlogHandler, so
     * anything that reads them earlier, such as setTopLayout in onCreate, sees blanks.
     */
    private String feelingNum = "";
    private String startcnt = "";
    private String sex = "";
    private String age = "";
    private String tagtop = "";

    private String home_yn = "";
    private String homex = "";
    private String homey = "";

    /**
     * Shared busy flag for the gated commands; set before a post and cleared in the matching
     * handler on success or error, so while it is true further gated calls return without sending
     * anything.
     */
    private boolean mIsRequest = false;
    /**
     * Set after a CommentWrite result and reported to the caller as WRITE_FLAG when the activity
     * closes.
     */
    private boolean mIsWrite = false;
    /**
     * Read from the launching intent and handed back unchanged in every result intent.
     */
    private String m_readFlag = "";

    /**
     * 0 when the newest received note is awaiting a reply, -1 otherwise; onScroll uses it to
     * decide whether the background zoom animation should run.
     */
    private int mReplyIndex = -1;
    /**
     * Chooses the number sent into the reply check: true sends 43691, false sends 43690. It is
     * cleared when an unanswered newest note is found and set again once that note is answered or
     * recorded.
     */
    boolean mIsShowAd = true;
    /**
     * When true, netCmdPushXML does not show the loading overlay.
     */
    private boolean m_bIsTopRefresh = false;

    /**
     * Paging gesture helper sized to userList; its callbacks set the flip animation and then move
     * one user back or forward.
     */
    private SimpleGestureListener mSimpleGestureListener = null;


    /**
     * Non-null while a full-screen photo dialog is open; the thumbnail click opens a new one only
     * when this is null, and the dismiss listener resets it.
     */
    PhotoViewDialog m_photoViewDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        	KLog.e("==========[onCreate]==========");
        // The layout must be set before findViewById and before setEmptyTopView and setTopLayout,
        // which install the top bar into it.
        setContentView(R.layout.activity_my_blog_note_viewflipper);
        super.setEmptyTopView();
        setTopLayout();

        // frienduserno may be absent, in which case getNoteBodyLayout and the overscroll handler
        // skip the note fetch.
        frienduserno = getIntent().getStringExtra("frienduserno");
        userList = getIntent().getStringArrayListExtra("userList");
        m_readFlag = getIntent().getStringExtra("readFlag");

        // The signed-in user's id, shown as the writer on notes whose direction is "2".
        SharedPreferences sp = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        myid = sp.getString("settings.id", "");
        // Must be found before getNoteBodyLayout, which reads this flipper's child count and
        // inflates the page against it.
        viewFlipper = (ViewFlipper) findViewById(R.id.noteViewFlipper);

        LinearLayout flipView = getNoteBodyLayout(frienduserno);
        viewFlipper.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Looked up again through layoutNoteDetail, which getNoteBodyLayout has just assigned. The
        // listeners and footer set below are attached only here, to the list view of the starting
        // page.
        mListView = (HeaderFooterGridView) layoutNoteDetail.findViewById(R.id.listView);
        mListView.setDividerHeight(0);
        mListView.setUseListView(true);

        mListView.setVerticalFadingEdgeEnabled(true);
        // Pulling past the top reloads the first page of notes for the current user; nothing is
        // sent when no user number is known.
        mListView.setOverScrollListener(new OverScrolledListView.OverScrollListener()
        {
            @Override
            public void topOverScrolled()
            {
                if(frienduserno == null || "".equals(frienduserno))
                {
                }
                else
                {
                    netCmdPushXML(frienduserno, null);
                }
            }

            @Override
            public void bottomOverScrolled()
            {
            }
        });
        // Pull-to-refresh by touch: a downward drag longer than 30dp that starts and ends while
        // the first row is visible calls onClickRefresh.
        mListView.setOnTouchListener(new View.OnTouchListener()
                                     {
                                         // 30dp converted to pixels for the current screen; at a
                                         // density of 3.0 this is 90px.
                                         private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue
                                                 .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                                                                 getResources()
                                                                         .getDisplayMetrics());
                                         private float downY;

                                         @Override
                                         public boolean onTouch(View view, MotionEvent ev)
                                         {
                                             // Only gestures made while the list is scrolled to
                                             // its top are measured, so ordinary scrolling further
                                             // down never triggers a refresh.
                                             if (mListView.getFirstVisiblePosition() == 0)
                                             { // 첫번째 항목이 화면에 나왔을때
                                                 switch (ev.getAction())
                                                 {
                                                     case MotionEvent.ACTION_DOWN:
                                                         downY = ev.getY();
                                                         break;

                                                     case MotionEvent.ACTION_UP:
                                                         // Example: downY 100px and an up event at 220px give
                                                         // a drag of 120px, which is over a 90px threshold,
                                                         // so the list is refreshed.
                                                         if (ev.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS)
                                                         {
                                                             onClickRefresh();
                                                         }
                                                         break;
                                                 }
                                             }
                                             // Returning false leaves the event to the list view,
                                             // so scrolling still works normally.
                                             return (false);
                                         }
                                     });

        // Starts or stops the zoom animation on the note background according to whether
        // mReplyIndex falls in the range checked below; the view's tag records whether the
        // animation is running.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // mReplyIndex is -1 unless an unanswered note was found. Since firstVisibleItem is
                // never negative, -1 always takes the else branch and keeps the zoom running; 0
                // with the list at the top stops it.
                if(mReplyIndex >= firstVisibleItem && mReplyIndex <= visibleItemCount)
                {
                    // The tag must already hold a Boolean, which getNoteBodyLayout sets to false
                    // before this listener can fire; an unset tag would fail the cast.
                    if((boolean)mImageNoteBG.getTag())
                    {
                        mImageNoteBG.clearAnimation();
                        mImageNoteBG.setTag(false);
                    }
                }
                else
                {
                    // The tag check keeps startAnimation from restarting the zoom on every scroll
                    // callback.
                    if(!(boolean)mImageNoteBG.getTag())
                    {
                        mImageNoteBG.startAnimation(AnimationUtils.loadAnimation(MyBlogNoteDetail.this, R.anim.zoom_inout));
                        mImageNoteBG.setTag(true);
                    }
                }
            }
        });

        //=== 하단 refresh, add, new 버튼에 가리지 않도록 footer를 생성해 둔다
        View mFooter = new View(this);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON)));

        // Added as a footer that holds no data and cannot be selected, so it only adds space at
        // the end of the list.
        mListView.addFooterView(mFooter, null, false);

        mSimpleGestureListener = new SimpleGestureListener();
        // Bounded by the number of users in the list passed in the launching intent.
        mSimpleGestureListener.setMaxSize(userList.size());
        mSimpleGestureListener.setOnMoveToPageListener(new SimpleGestureListener.OnMoveToPageListener()
        {
            @Override
            public void onFirstPage()
            {

            }

            @Override
            public void onLastPage()
            {

            }

            @Override
            public void onMoveToPrevious(int index)
            {
                // The animation is set before previousNote so that showPrevious plays the
                // right-push pair on the new page.
                right();
                previousNote(frienduserno);
            }

            @Override
            public void onMoveToNext(int index)
            {
                // The animation is set before nextNote so that showNext plays the left-push pair.
                left();
                nextNote(frienduserno);
            }
        });

        // Fetches the profile shown in the bottom bar; the request carries only the locale
        // country, and profileHandler fills the bar from the reply.
        netCmdPushXMLProfile();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super; settingResultCode finishes the activity once its update request
        // answers.
        settingResultCode(false);
    }

    /**
     * Swipe-to-close uses the same closing path and also asks for the right-push exit transition.
     */
    protected boolean doLeftSwipe()
    {
        settingResultCode(true);
        return false;
    }

    /**
     * Every finish(), including those from the quick menu and the response handlers, sends the
     * update request first. The callback then calls super.finish(), so the override does not
     * recurse.
     */
    public void finish()
    {
        settingResultCode(false);
    }

    /**
     * Sends the note-update request for the current user, then closes whatever its response says.
     * The result extras are attached only when the response's requestCode is 2.
     */
    private void settingResultCode(final boolean isSwipeFinish)
    {
        ProtocolRequester
                .request00030041(this, new ProtocolRequester.ResponseListener()
                {
                    @Override
                    public void response(int requestCode, XMLheader lheader, Object body)
                    {
                        if (requestCode == 2)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("USERID", frienduserno);
                            intent.putExtra("readFlag", m_readFlag);
                            intent.putExtra("WRITE_FLAG", mIsWrite);
                            // setResult replaces any earlier result, so the RESULT_CANCELED set by
                            // the delete handlers becomes RESULT_OK here when the requestCode is
                            // 2.
                            setResult(Activity.RESULT_OK, intent);
                        }
                        // Runs for every response, so the activity closes even when the update
                        // request reports another requestCode.
                        MyBlogNoteDetail.super.finish();
                        if(isSwipeFinish)
                        {
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }
                }, RequestCode.NOTE_DETAIL_UPDATE, frienduserno);
    }

    /**
     * Runs in onCreate before any fetch, so photourl, friendid, tagtop, startcnt and sex are still
     * empty here; initData later refreshes the bar with setProfileInfo once BlogHandler has filled
     * them.
     */
    private void setTopLayout()
    {
        mMenuBar = new MenuButtonViewWithProfile(getBaseContext());
        mMenuBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPixel(43)));
        mMenuBar.setOrientation(LinearLayout.HORIZONTAL);

        View.OnClickListener menuOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stores the TALK selection in the shared preferences file before navigating;
                // commit writes it synchronously, so the next screen can read it straight away.
                SharedPreferences.Editor prefs = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
                prefs.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
                prefs.commit();

                SharedPreferences prefs2 = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                boolean isLogin = prefs2.getBoolean("settings.session", false);

                // Without a session, the launching intent is reused with extra values and handed
                // to the account check, which targets TalkView with the login request code.
                if(!isLogin)
                {
                    Intent extra = getIntent();
                    if(extra == null)
                    {
                        extra = new Intent();
                    }
                    extra.putExtra("menu_position", 9);
                    extra.putExtra("login_blogno", frienduserno);
                    extra.putExtra("intent_extra_diary_selecttag", (String)v.getTag());
                    setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
                    checkAccountStartActivity(extra, TalkView.class, false);
                }
                else
                {
                    Intent intent = null;
                    // The current user's own blog opens MyDiary with CLEAR_TOP and SINGLE_TOP,
                    // which reuse an instance already on the back stack; any other user's opens
                    // StrangerDiary.
                    if(TokXML.getInstance(mContext).getUserno().equals(frienduserno))
                    {
                        intent = new Intent(MyBlogNoteDetail.this, MyDiary.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    else
                    {
                        intent = new Intent(MyBlogNoteDetail.this, StrangerDiary.class);
                    }
                    intent.putExtra("blogno", frienduserno);
                    intent.putExtra("intent_extra_diary_selecttag", (String)v.getTag());
                    intent.putExtra("intent_extra_diary_prevselect", -1);
                    startActivity(intent);
                }
            }
        };
        // Three slots match positions 0, 1 and 2 in the index array below; slot 1 is null, so the
        // middle position gets no button image.
        Drawable[] btnBack = new Drawable[3];
        btnBack[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel);
        btnBack[1] = null;
        btnBack[2] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_seemore, R.drawable.post_seemore_sel);

        MenuButtonViewWithProfileData menuBtnData =
            new MenuButtonViewWithProfileData(photourl, friendid, tagtop, startcnt, sex);

        mMenuBar.setButtonDrawablesWithProfileInfo(this, btnBack, null,
                                                   new int[]{0,
                                                             1,
                                                             2},
                                                   menuBtnData, menuOnClickListener, buttonBlogClickListener);
        setTopBar(mMenuBar);
    }

    /**
     * Builds one note page for currentId. It empties the flipper, inflates a fresh layout, and
     * re-points every shared view field and the adapter at the new views. When currentId is
     * non-empty it also starts the note fetch and the profile fetch, whose handlers write into
     * these fields. The caller must add the returned layout to the flipper.
     */
    private LinearLayout getNoteBodyLayout(String currentId)
    {
        // The flipper only ever holds the current page, so after this call the new layout becomes
        // its sole child.
        if(viewFlipper.getChildCount() > 0)
        {
            viewFlipper.removeAllViews();
        }
        // Inflated with the flipper as parent for layout parameters but not attached, because the
        // caller adds it.
        LinearLayout flipperLayout = (LinearLayout)
                        getLayoutInflater().inflate(R.layout.activity_my_blog_note_detail, viewFlipper, false);
        layoutNoteDetail = (ViewGroup) flipperLayout.findViewById(R.id.layoutNoteDetail);
        mListView = (HeaderFooterGridView) layoutNoteDetail.findViewById(R.id.listView);
        mListView.setDividerHeight(0);
        mListView.setUseListView(true);

        // The frame is hidden but still wired to the blog listener, so it responds if it is made
        // visible later.
        flipperLayout.findViewById(R.id.frameProfile).setVisibility(View.GONE);
        flipperLayout.findViewById(R.id.frameProfile).setOnClickListener(buttonBlogClickListener);

        imagePhoto = (SelectableRoundingImageView) flipperLayout.findViewById(R.id.imagePhoto);
        Resources res = getResources();
        // The photo is sized from dimension resources, and makeCorner gets the same width and
        // height so the rounded corners fit the view.
        int profile_width = (int) res.getDimension(R.dimen.blogmain_profile_width);
        int profile_height = (int) res.getDimension(R.dimen.blogmain_profile_height);
        LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams(profile_width, profile_height);
        imagePhoto.setLayoutParams(parm2);
        imagePhoto.makeCorner(profile_width, profile_height);
        imagePhoto.setOnClickListener(buttonBlogClickListener);

        m_flMyHome = (FrameLayout) flipperLayout.findViewById(R.id.myblognotedetail_fl_myhome);
        myhome = (ImageView) flipperLayout.findViewById(R.id.imagemyhome);
        myhomeAnim = (ImageView) flipperLayout.findViewById(R.id.imagemyhome_anim);
        myhome.setOnClickListener(buttonMyhomeClickListener);
        // findViewById returns null when the layout has no view with this id, so the listener is
        // attached only when the frame exists.
        if(m_flMyHome != null) {
            m_flMyHome.setOnClickListener(buttonMyhomeClickListener);
        }

        mImageNoteBG = (ImageView) flipperLayout.findViewById(R.id.imageview_note_bg);
        mImageNoteImage = (ImageView) flipperLayout.findViewById(R.id.imageview_note_image);

        // Initial Boolean tag that the scroll listener in onCreate casts; it means the zoom
        // animation is not running.
        mImageNoteBG.setTag(false);
        mImageNoteBG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the note background starts the reply check with 43691 when mIsShowAd is
                // true and 43690 otherwise.
                if (mIsShowAd == true)
                {
                    netCmdPushXMLNoteFlag(43691);
                }
                else
                {
                    netCmdPushXMLNoteFlag(43690);
                }
            }
        });

        mRefresh = (QuickMenuView) flipperLayout.findViewById(R.id.quickMenu);
        // This resource is replaced a few lines below by the second setButtonResource call, so the
        // later one is what shows.
        mRefresh.setButtonResource(R.drawable.button_notedetail_refresh_selector);
        mRefresh.setOnRefreshClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickRefresh();
            }
        });
        mRefresh.setOnMenuClick(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each menu entry hands navigation to the quick menu and then calls finish(),
                // which passes through settingResultCode. The opentalk and people entries pass
                // false as the third argument, and the rest pass true.
                switch ((QuickMenuView.QuickMenuIndex) v.getTag())
                {
                    case MENU_DIARY:    // 일기
                    {
                        mRefresh.startActivity(getObserver(), v, true);
                        finish();
                    }
                    break;
                    case MENU_LOCATION: // 지역
                    {
                        mRefresh.startActivity(getObserver(), v, true);
                        finish();
                    }
                    break;
                    case MENU_OPENTALK_MAIN: // 오픈톡
                    case MENU_PEOPLE:
                    {
                        mRefresh.startActivity(getObserver(), v, false);
                        finish();
                    }   // 친구만들기
                    break;
                    case MENU_FRIEND:   //친구
                    {
                        mRefresh.startActivity(getObserver(), v, true);
                        finish();
                    }
                    break;
                    case MENU_MYBLOG:
                    {
                        mRefresh.startActivity(getObserver(), v, true);
                        finish();
                    }
                    break;
                    case MENU_ALARM:
                    {
                        mRefresh.startActivity(getObserver(), v, true);
                        finish();
                    }
                    break;
                }
            }
        });

        CommonFunction.changeMyBlogIconToProfile(mRefresh);

        // The refresh button gets an 11dp right margin and a 16dp bottom margin, converted to
        // pixels.
        mRefresh.setRefreshBtnMargins(0,
                                      0,
                                      Utility.convertingDpToPixels(this, 11),
                                      Utility.convertingDpToPixels(this, 16));
        mRefresh.setQuickmenuDirection(101); //퀵메뉴 방향전환
        mRefresh.setButtonResource(R.drawable.refresh_ms_2_selector); //리프래쉬 뷰의 리소스를 변경

        ImageView ivQmArea = (ImageView) layoutNoteDetail.findViewById(R.id.iv_quickmenuarea);
        // The invisible area forwards every touch to the refresh button and consumes it, so the
        // button's touch target is larger than its image.
        ivQmArea.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mRefresh.getRefreshView().dispatchTouchEvent(event);
                return true;
            }
        });

        CommonFunction.changeMyBlogIconToProfile(mRefresh);
        textViewWriter = (TextView) flipperLayout.findViewById(R.id.textViewWriter);

        // Inflated for every page but added to the list as a header only when the first note fetch
        // returns nothing.
        viewNoResult = getLayoutInflater().inflate(R.layout.view_no_result, mListView, false);
        textViewNoResult = (TextView) viewNoResult.findViewById(R.id.textViewNoResult);
        textViewNoResult.setVisibility(View.GONE);

        // The new adapter is attached to the list only when the first page of notes arrives in
        // BlogNoteHttpHandler.
        adapter = new MyBlogNoteDetailAdapter();

        // Both fetches are asynchronous and their handlers can run in either order: one fills the
        // list, the other the profile header.
        if (currentId != null && !"".equals(currentId))
        {
            netCmdPushXML(currentId, null);
            netCmdPushXMLBlogInfo();
        }
        return flipperLayout;
    }

    /**
     * Sends the report only after a reason is picked in the dialog; getView passes the note's
     * postkey as attconIndex.
     */
    private void netCommandAccuse(String attconIndex)
    {
        ReportPornDialog dlg = new ReportPornDialog(this, reason -> {
            sendAccese(attconIndex, reason);
            return null;
        }
        );
        dlg.show();
    }

    /**
     * Handles only successful transport. A response whose header reports failure shows the
     * server's message, and a parse failure shows the exception message; other message types give
     * no feedback.
     */
    Handler acceseHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == HttpConnection.DID_SUCCEED)
            {
                String xml = (String) msg.obj;
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    HeaderHandler sampleHandler = new HeaderHandler();
                    // getBytes uses the platform default charset to turn the response back into
                    // bytes for the SAX parser.
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);
                    XMLheader header = sampleHandler.getLheader();
                    if (header.isResultCodeSuccess())
                    {
                        Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_accuse_success, Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        Utility.ToastEx((Activity) mContext, sampleHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                catch (Exception e)
                {
                    Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Report command "00030020". Like the other commands in this class, it writes start, header,
     * body and end into one serializer in that order and posts the resulting XML text as the
     * single form field "command".
     */
    private void sendAccese(String attconIndex, String reason)
    {
        try
        {
            StringWriter sw = new StringWriter();
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(sw);
            TokXML txml = TokXML.getInstance(getApplicationContext());
            txml.setXmlSerializer(xml);
            txml.startCommandHB(xml);
            Hashtable<String, String> body = new Hashtable<String, String>();
            txml.makeHeaderXML(xml, "00030020");
            body.put("attconIndex", attconIndex);
            // Hashtable rejects null values, and toString on a null reason throws; either way the
            // exception is caught below and nothing is posted.
            body.put("reasonkey", reason.toString());

            txml.makeBodyXML(xml, body);
            txml.endCommandHB(xml);

            Hashtable<String, String> files = new Hashtable<String, String>();
            files.put("command", sw.toString());

            HttpConnection conn = new HttpConnection(acceseHandler);
            conn.post("https://app.example/api/XmlController.jsp", null, files);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads frienduserno when clicked, so after paging it opens the blog of the user now on
     * screen.
     */
    private OnClickListener buttonBlogClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(getApplicationContext(), BlogMainNew.class);
            intent.putExtra("blogno", frienduserno);
            startActivity(intent);
        }
    };

    /**
     * When home_yn is "Y", a tap replaces myhome's listener. The new listener asks for fine and
     * coarse location only when neither is granted, and does nothing when either one already is.
     */
    private OnClickListener buttonMyhomeClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (home_yn.equals("Y"))
            {
                myhome.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (ContextCompat
                                    .checkSelfPermission(MyBlogNoteDetail.this,
                                                         Manifest
                                                                 .permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED &&
                            ContextCompat
                                    .checkSelfPermission(MyBlogNoteDetail.this,
                                                         Manifest
                                                                 .permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED)
                        {
                            // 위치 권한이 없으면 요청한다
                            ActivityCompat
                                    .requestPermissions(MyBlogNoteDetail.this, new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION}, GConf.g_nMY_PERMISSION_REQUEST_LOCATION);


                        }
                    }
                });
            }
        }
    };

    /**
     * Parses the profile reply and passes its photo URL and sex to setBottomProfileImage. Either
     * value falls back to an empty string when its part of the reply is missing.
     */
    private Handler profileHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    String xml = (String) msg.obj;
                    try
                    {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        ProfileHandler sampleHandler = new ProfileHandler(getApplicationContext());
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);
                        String profilePhotoUrl = sampleHandler.getProfile() != null ? sampleHandler.getProfile().getPhotoUrl() : "";
                        String profileSex = sampleHandler.getPersonalData() != null ? sampleHandler.getPersonalData().getSex() : "";
                        setBottomProfileImage(profilePhotoUrl, profileSex);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

                case HttpConnection.DID_ERROR:
                {
                    toggleLoadingOffScreen();
                }
                break;

                default:
                    break;
            }
            // Turns off the loading overlay after every message, whatever its outcome.
            toggleLoadingOffScreen();
        }
    };

    /**
     * Confirms deleting every note exchanged with the given user. OK sends the delete-all command
     * for the frienduserno argument, which shadows the field of the same name, and the dialog
     * cannot be closed by tapping outside it.
     */
    public void showDeleteFriendNoteDialog(final Context context, String friendId, final String frienduserno)
    {
        final CustomPopupDialog dialog = new CustomPopupDialog(this);
        dialog.setUseCancelButton(true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        }, null);

        dialog.setUseOKButton(true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                netCmdPushXMLFriendNoteDelete(frienduserno);
            }
        }, getResString(R.string.note_delete), "#c1272d");

        dialog.setTitle(getResString(R.string.remove_allnote));
        dialog.setSubTitle(getString(R.string.opentalkmain_alarm_popup_delete_all_message_subtitle), null, null);
        dialog.setMessage(getString(R.string.opentalkmain_alarm_popup_delete_all_message_content), null, null);
        dialog.setUseBackgroundClose(false);
        dialog.show();
    }

    /**
     * Confirms blocking the given user. OK sends the block request through MyBlogFriend and lets
     * AddOrBlockFriendHandler in block mode handle the answer.
     */
    public void showBlockFriendDialog(final Context context, final String friendUserNo)
    {
        final CustomPopupDialog dialog = new CustomPopupDialog(context);
        dialog.setUseCancelButton(true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        }, null);

        dialog.setUseOKButton(true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", friendUserNo,
                                                          context, new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK));
                dialog.dismiss();
            }
        }, context.getString(R.string.myblog_setup_block), "#c1272d");

        // The subtitle uses the friendid field loaded for the current page, not a parameter.
        String subtitle = friendid + context.getString(R.string.block_title);

        dialog.setSubTitle(subtitle, "#c1272d", Typeface.DEFAULT_BOLD);
        dialog.setTitle(context.getString(R.string.myblog_setup_block));

        dialog.setMessage(context.getString(R.string.block_notice), null, null);
        dialog.setUseBackgroundClose(false);
        dialog.show();
    }

    /**
     * Moves to the user before currentUserno in userList. Example: with [a, b, c] and current b,
     * index 1 gives a; with current a, index 0 returns and the page is kept. currentUserno must be
     * in the list, since -1 would lead to get(-2).
     */
    private void previousNote(String currentUserno)
    {
        int currentIndex = userList.indexOf(currentUserno);
        if(currentIndex == 0)
        {
            return;
        }
        frienduserno = userList.get(currentIndex - 1);
        LinearLayout flipView = getNoteBodyLayout(frienduserno);
        // getNoteBodyLayout has just emptied the flipper, so the added page is its only child and
        // the show call animates it with the pair set by right().
        viewFlipper.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewFlipper.showPrevious();
    }

    /**
     * Moves to the user after currentUserno. Example: with [a, b, c] and current c, index 2 equals
     * size minus 1 and the method returns; with current a it loads b. If currentUserno is absent,
     * indexOf gives -1 and entry 0 is loaded.
     */
    private void nextNote(String currentUserno)
    {
        int currentIndex = userList.indexOf(currentUserno);
        if(currentIndex == userList.size() - 1)
        {
            return;
        }
        frienduserno = userList.get(currentIndex + 1);
        LinearLayout flipView = getNoteBodyLayout(frienduserno);
        viewFlipper.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewFlipper.showNext();
    }

    /**
     * In and out animations for moving forward, set before nextNote flips.
     */
    private void left()
    {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
    }

    /**
     * In and out animations for moving back, set before previousNote flips.
     */
    private void right()
    {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
    }


    @Override
    protected void onResume()
    {
        // Hides the soft keyboard whenever the screen comes back, for example after returning from
        // CommentWrite.
        super.onResume();
        if(adView != null)
        {
            adView.resume();
        }
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(adView != null)
        {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The ad is released before super.onDestroy, while the activity is still intact.
        if(adView != null)
        {
            adView.destory();
        }
        super.onDestroy();
    }


    /**
     * Position 0 closes through settingResultCode. Position 1 loads the userList entry after the
     * current one and position 2 the entry before it, without setting a flip animation or calling
     * a show method. At either end of the list, get() throws IndexOutOfBoundsException.
     */
    @Override
    protected void onTopButtonClick(int position)
    {
        if(position == 0)
        {
            settingResultCode(false);
        }
        else if(position == TOPBTN_ACT_GOPREV)
        {
            int currentIndex = userList.indexOf(frienduserno);
            frienduserno = userList.get(currentIndex + 1);
            LinearLayout flipView = getNoteBodyLayout(frienduserno);
            viewFlipper.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else if(position == TOPBTN_ACT_GONEXT)
        {
            int currentIndex = userList.indexOf(frienduserno);
            frienduserno = userList.get(currentIndex - 1);
            LinearLayout flipView = getNoteBodyLayout(frienduserno);
            viewFlipper.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Fills the profile header of the current page from the fields BlogHandler has just set, then
     * refreshes the top bar. The activity-level findViewById calls find this page's views because
     * the flipper holds only one page.
     */
    private void initData()
    {
        textViewWriter.setText(friendid);

        // No photo URL shows the empty-photo image. Otherwise a loading image shows until the
        // middle-size image is loaded, with the empty-photo image as the fallback.
        if (StringUtils.isEmpty(photourl))
        {
            imagePhoto.setImageResource(R.drawable.img_photo_none);
        }
        else
        {
            imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
            String imgUrl = GConf.getMiddleImageUrl(photourl);
            BitmapLoader.getInstance().setBitmapImage((Activity) mContext, imagePhoto,
                                                      imgUrl, -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
        }

        // The full photo URL, not the middle-size one, is drawn behind the white content at alpha
        // 128 out of 255, about half opacity. GIFs are shown as their current frame only, so the
        // background does not animate.
        final ImageView ivBackgorund = ((ImageView) layoutNoteDetail.findViewById(R.id.ivBackgorund));
        layoutNoteDetail.findViewById(R.id.linearContent)
                .setBackgroundColor(Color.WHITE);
        ivBackgorund.setAlpha(128);

        BitmapLoader.getInstance()
                .setBitmapImage((Activity) mContext, ivBackgorund, photourl, -1, -1, ScaleType.CENTER_CROP,
                                new BitmapLoader.OnLoadedBitmap()
                                {
                                    @Override
                                    public void onSuccessed(Drawable image)
                                    {
                                        if (image instanceof GifDrawable)
                                        {
                                            ivBackgorund.setImageBitmap(((GifDrawable) image).getCurrentFrame());
                                        }
                                        else
                                        {
                                            ivBackgorund.setImageDrawable(image);
                                        }
                                    }

                                    @Override
                                    public void onFailed()
                                    {

                                    }
                                });

        // An empty or missing mood code falls back to the first code in MyBlogEdit.feelCodes,
        // which maps to index 0 and hides the mood icon.
        if (feelingNum == null || "".equals(feelingNum))
        {
            feelingNum = MyBlogEdit.feelCodes[0];
        }
        // binarySearch is only defined on a sorted array. A code that is not found gives a
        // negative insertion point, which is treated as index 0, so unknown codes also hide the
        // icon.
        int index = Arrays.binarySearch(MyBlogEdit.feelCodes, feelingNum);
        if (index < 0)
        {
            index = 0;
        }

        ImageView feelImage = (ImageView) findViewById(R.id.imageViewFeel);
        if (index == 0)
        {
            feelImage.setVisibility(View.GONE);
        }
        else
        {
            feelImage.setImageResource(MyBlogEdit.feelIconResIds[index]);
        }

        // Stops any running blink before the home icons change visibility, so a reload starts
        // clean.
        myhomeAnim.clearAnimation();
        FrameLayout flMyHome = (FrameLayout) findViewById(R.id.myblognotedetail_fl_myhome);
        myhome.setVisibility(View.VISIBLE);
        if (home_yn.equals("Y"))
        {
            flMyHome.setVisibility(View.VISIBLE);
            myhomeAnim.setVisibility(View.VISIBLE);
            // Sex "1" selects the male home icons; any other value, including empty, selects the
            // female ones.
            if (StringUtils.equalsIgnoreCase("1", sex))
            {
                myhome.setImageResource(R.drawable.myhome_sel_m);
                myhomeAnim.setImageResource(R.drawable.myhome_sel_m2);
            }
            else
            {
                myhome.setImageResource(R.drawable.myhome_sel_w);
                myhomeAnim.setImageResource(R.drawable.myhome_sel_w2);
            }
            // The blink starts after a 250ms delay, on a new Handler bound to the main thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    myhomeAnim
                            .startAnimation(AnimationUtils.loadAnimation(MyBlogNoteDetail.this, R.anim.blink));
                }
            }, 250);
        }
        else
        {
            flMyHome.setVisibility(View.GONE);
            myhomeAnim.setVisibility(View.GONE);
            myhome.setVisibility(View.GONE);
        }
        // Opens the current user's diary through the account check; the window transition is
        // suppressed only when the check actually started the activity.
        findViewById(R.id.myblognotedetail_header_fl_diary).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyBlogNoteDetail.this, MyDiary.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("blogno", frienduserno);
                boolean result = checkAccountStartActivity(intent, MyDiary.class, false);
                if (result)
                {
                    overridePendingTransition(0, 0);
                }
            }
        });
        LinearLayout llStars = (LinearLayout) findViewById(R.id.myblognotedetail_ll_stars);

        // A null or "0" star count hides the stars; any other value is drawn by
        // Utility.getStarImg.
        if (startcnt != null && !startcnt.equals("0"))
        {
            llStars.setVisibility(View.VISIBLE);
            Utility.getStarImg(startcnt, llStars);
        }
        else
        {
            llStars.setVisibility(View.GONE);
        }

        if (tagtop != null && !tagtop.equals(""))
        {
            // Tags are separated by "!" and each tag's display text is the part before ":".
            // Example: "music:3!film:7" shows "music" in tag1 and "film" in tag2, leaves tag3
            // invisible, and ignores any fourth entry.
            if (!tagtop.contains("!"))
            {
                ((TextView) layoutNoteDetail.findViewById(R.id.tag1)).setText(tagtop.split(":")[0]);
                layoutNoteDetail.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                layoutNoteDetail.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                layoutNoteDetail.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
            }
            else
            {
                String[] strtag = tagtop.split("!");
                for (int i = 0; i < strtag.length; i++)
                {
                    switch (i)
                    {
                        // The first tag hides the later slots, and each later entry makes its own
                        // slot visible again, so slots without data stay INVISIBLE and keep their
                        // space, while GONE is used only when there are no tags.
                        case 0:
                        {
                            TextView tag1 = (TextView) layoutNoteDetail.findViewById(R.id.tag1);
                            tag1.setText(strtag[i].split(":")[0]);
                            layoutNoteDetail.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                            layoutNoteDetail.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                            layoutNoteDetail.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                        }
                        break;
                        case 1:
                        {
                            TextView tag2 = (TextView) layoutNoteDetail.findViewById(R.id.tag2);
                            tag2.setText(strtag[i].split(":")[0]);
                            layoutNoteDetail.findViewById(R.id.tag2).setVisibility(View.VISIBLE);
                            layoutNoteDetail.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                        }
                        break;
                        case 2:
                        {
                            TextView tag3 = (TextView) layoutNoteDetail.findViewById(R.id.tag3);
                            tag3.setText(strtag[i].split(":")[0]);
                            layoutNoteDetail.findViewById(R.id.tag3).setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
        else
        {
            layoutNoteDetail.findViewById(R.id.tag1).setVisibility(View.GONE);
            layoutNoteDetail.findViewById(R.id.tag2).setVisibility(View.GONE);
            layoutNoteDetail.findViewById(R.id.tag3).setVisibility(View.GONE);
        }

        ImageView ivSex = (ImageView) layoutNoteDetail.findViewById(R.id.sex);
        TextView tvAge = (TextView) layoutNoteDetail.findViewById(R.id.age);
        // Sex "M" or "1" gets the male icon and colour, "F" or "2" the female ones. Any other
        // value hides the icon and uses a dark grey age text; the hard-coded colours are used only
        // if the colour resources cannot be read.
        if (sex != null && age != null)
        {
            ivSex.setVisibility(View.VISIBLE);
            tvAge.setVisibility(View.VISIBLE);
            if (StringUtils.equalsIgnoreCase("M", sex) || StringUtils.equalsIgnoreCase("1", sex))
            {
                ivSex.setImageResource(R.drawable.list_male);
                try
                {
                    tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.talkmain_age_male));
                }
                catch (Exception e)
                {
                    tvAge.setTextColor(0xff78a5f5);
                }
            }
            else if (StringUtils.equalsIgnoreCase("F", sex) || StringUtils.equalsIgnoreCase("2", sex))
            {
                ivSex.setImageResource(R.drawable.list_female);
                try
                {
                    tvAge.setTextColor(ContextCompat.getColor(mContext, R.color.talkmain_age_female));
                }
                catch (Exception e)
                {
                    tvAge.setTextColor(0xfff078aa);
                }
            }
            else
            {
                ivSex.setVisibility(View.GONE);
                tvAge.setTextColor(0xff424242);
            }
            if (StringUtils.isNotEmpty(age))
            {
                // Only the first two characters of the age are shown, so "123" displays as "12"
                // and "7" as "7".
                if (age.length() > 2)
                {
                    tvAge.setText(age.substring(0, 2));
                }
                else
                {
                    tvAge.setText(age);
                }
                // The age text gets a 5dp gap only when the sex icon sits before it.
                if (ivSex.getVisibility() == View.VISIBLE)
                {
                    ((LinearLayout.LayoutParams) tvAge.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5,
                            getResources()
                                    .getDisplayMetrics());
                }
                else
                {
                    ((LinearLayout.LayoutParams) tvAge.getLayoutParams()).leftMargin = 0;
                }
            }
            else
            {
                tvAge.setVisibility(View.GONE);
            }
        }
        else
        {
            ivSex.setVisibility(View.GONE);
            tvAge.setVisibility(View.GONE);
        }

        // tag1 is indented 14dp unless both the sex icon and the age are gone, in which case it
        // starts at the left edge.
        int tag1Marg = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        if (ivSex.getVisibility() == View.GONE && tvAge.getVisibility() == View.GONE)
        {
            ((LinearLayout.LayoutParams) findViewById(R.id.tag1).getLayoutParams()).leftMargin = 0;
        }
        else
        {
            ((LinearLayout.LayoutParams) findViewById(R.id.tag1).getLayoutParams()).leftMargin = tag1Marg;
        }

        // Rebuilds the same profile-menu listener as setTopLayout and pushes the now-loaded
        // profile values into the existing top bar.
        if(mMenuBar != null)
        {
            View.OnClickListener menuOnClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences.Editor prefs = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
                    prefs.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
                    prefs.commit();

                    SharedPreferences prefs2 = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                    boolean isLogin = prefs2.getBoolean("settings.session", false);

                    if(!isLogin)
                    {
                        Intent extra = getIntent();
                        if(extra == null)
                        {
                            extra = new Intent();
                        }
                        extra.putExtra("menu_position", 9);
                        extra.putExtra("login_blogno", frienduserno);
                        extra.putExtra("intent_extra_diary_selecttag", (String)v.getTag());
                        setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
                        checkAccountStartActivity(extra, TalkView.class, false);
                    }
                    else
                    {
                        Intent intent = null;
                        if(TokXML.getInstance(mContext).getUserno().equals(frienduserno))
                        {
                            intent = new Intent(MyBlogNoteDetail.this, MyDiary.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        else
                        {
                            intent = new Intent(MyBlogNoteDetail.this, StrangerDiary.class);
                        }
                        intent.putExtra("blogno", frienduserno);
                        intent.putExtra("intent_extra_diary_selecttag", (String)v.getTag());
                        intent.putExtra("intent_extra_diary_prevselect", -1);
                        startActivity(intent);
                    }
                }
            };
            MenuButtonViewWithProfileData menuBtnData =
                                       new MenuButtonViewWithProfileData(photourl,
                                                                         friendid,
                                                                         tagtop,
                                                                         startcnt,
                                                                         sex);

            mMenuBar.setProfileInfo(this, menuBtnData, menuOnClickListener, buttonBlogClickListener);
        }
    }

    /**
     * Deletes one note by its postkey through command "00030013". The call is dropped while
     * another gated request is running, and DeleteHandler removes the row on success.
     */
    private void netCmdPushXMLDelete(final BlogNote tuple)
    {
        try
        {
            if (!mIsRequest)
            {
                mIsRequest = true;
                XmlSerializer xml = Xml.newSerializer();
                StringWriter sw = new StringWriter();
                xml.setOutput(sw);
                TokXML txml = TokXML.getInstance(getApplicationContext());
                txml.setXmlSerializer(xml);
                txml.startCommandHB(xml);
                txml.makeHeaderXML(xml, "00030013");
                Hashtable<String, String> body = new Hashtable<String, String>();
                body.put("postkey", tuple.getPostkey());
                txml.makeBodyXML(xml, body);
                txml.endCommandHB(xml);

                Hashtable<String, String> files = new Hashtable<String, String>();
                files.put("command", sw.toString());
                DeleteHandler handler = new DeleteHandler(tuple);
                HttpConnection conn = new HttpConnection(handler, mContext);
                conn.post("https://app.example/api/XmlController.jsp", null, files);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of notes with the given user through command "00030012". A null or empty
     * nextKey asks for the first page, and the handler then replaces the list; otherwise the page
     * is appended.
     */
    private void netCmdPushXML(final String userno, String nextKey)
    {
        // The overlay is shown before the busy check, and BlogNoteHttpHandler turns it off when
        // the response arrives.
        if(!m_bIsTopRefresh){
            toggleLoadingOnScreen();
        }
        try
        {
            if (!mIsRequest)
            {
                mIsRequest = true;
                XmlSerializer xml = Xml.newSerializer();
                StringWriter sw = new StringWriter();
                xml.setOutput(sw);
                TokXML txml = TokXML.getInstance(getApplicationContext());
                txml.setXmlSerializer(xml);
                txml.startCommandHB(xml);
                txml.makeHeaderXML(xml, "00030012");
                Hashtable<String, String> body = new Hashtable<String, String>();
                // Hashtable rejects null values, so a null userno throws here; the exception is
                // caught below and nothing is posted.
                body.put("frienduserno", userno);
                body.put("nopage", "1");
                if (nextKey != null && !"".equals(nextKey))
                {
                    body.put("nextkey", nextKey);
                }
                txml.makeBodyXML(xml, body);
                txml.endCommandHB(xml);

                Hashtable<String, String> files = new Hashtable<String, String>();
                files.put("command", sw.toString());

                // The handler keeps nextKey so it can tell a first page, which clears the adapter,
                // from a follow-up page, which appends.
                BlogNoteHttpHandler handler = new BlogNoteHttpHandler(nextKey);
                HttpConnection conn = new HttpConnection(handler, mContext, true);
                conn.post("https://app.example/api/XmlController.jsp", null, files);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every note with the given user through command "00030017"; FriendNoteDeleteHandler
     * closes the screen once the server confirms.
     */
    private void netCmdPushXMLFriendNoteDelete(final String frienduserno)
    {
        try
        {
            if (!mIsRequest)
            {
                mIsRequest = true;
                XmlSerializer xml = Xml.newSerializer();
                StringWriter sw = new StringWriter();
                xml.setOutput(sw);
                TokXML txml = TokXML.getInstance(getApplicationContext());
                txml.setXmlSerializer(xml);
                txml.startCommandHB(xml);
                txml.makeHeaderXML(xml, "00030017");
                Hashtable<String, String> body = new Hashtable<String, String>();
                body.put("frienduserno", frienduserno);
                txml.makeBodyXML(xml, body);
                txml.endCommandHB(xml);

                Hashtable<String, String> files = new Hashtable<String, String>();
                files.put("command", sw.toString());
                FriendNoteDeleteHandler handler = new FriendNoteDeleteHandler(frienduserno);
                HttpConnection conn = new HttpConnection(handler, mContext);
                conn.post("https://app.example/api/XmlController.jsp", null, files);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reply check through command "00030030" for the current user. The flag is not sent;
     * NoteFlagHandler keeps it and forwards it to CommentWrite, and it comes back in
     * onActivityResult.
     */
    private void netCmdPushXMLNoteFlag(final int flag)
    {
        try
        {
            if (!mIsRequest)
            {
                mIsRequest = true;
                XmlSerializer xml = Xml.newSerializer();
                StringWriter sw = new StringWriter();
                xml.setOutput(sw);
                TokXML txml = TokXML.getInstance(getApplicationContext());
                txml.setXmlSerializer(xml);
                txml.startCommandHB(xml);
                txml.makeHeaderXML(xml, "00030030");
                Hashtable<String, String> body = new Hashtable<String, String>();
                body.put("frienduserno", frienduserno);
                txml.makeBodyXML(xml, body);
                txml.endCommandHB(xml);

                Hashtable<String, String> files = new Hashtable<String, String>();
                files.put("command", sw.toString());
                NoteFlagHandler handler = new NoteFlagHandler(flag);
                HttpConnection conn = new HttpConnection(handler, mContext);
                conn.post("https://app.example/api/XmlController.jsp", null, files);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Profile-header fetch through command "00033013". It is not gated by mIsRequest, so it runs
     * alongside the note fetch that getNoteBodyLayout starts at the same time.
     */
    private void netCmdPushXMLBlogInfo()
    {
        try
        {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xml.setOutput(sw);
            TokXML txml = TokXML.getInstance(getApplicationContext());
            txml.setXmlSerializer(xml);
            txml.startCommandHB(xml);
            txml.makeHeaderXML(xml, "00033013");
            Hashtable<String, String> body = new Hashtable<String, String>();
            body.put("blogno", frienduserno);
            txml.makeBodyXML(xml, body);
            txml.endCommandHB(xml);
            Hashtable<String, String> files = new Hashtable<String, String>();
            files.put("command", sw.toString());
            BlogHandler handler = new BlogHandler();
            HttpConnection conn = new HttpConnection(handler, mContext);
            conn.post("https://app.example/api/XmlController.jsp", null, files);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Bottom-bar profile fetch through command "00032001", also not gated by mIsRequest. The body
     * carries only the country of the current locale.
     */
    private void netCmdPushXMLProfile()
    {
        try
        {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xml.setOutput(sw);
            TokXML txml = TokXML.getInstance(getApplicationContext());
            txml.setXmlSerializer(xml);
            txml.startCommandHB(xml);
            txml.makeHeaderXML(xml, "00032001");

            Hashtable<String, String> body = new Hashtable<String, String>();
            body.put("locale", getResources().getConfiguration().locale.getCountry());

            txml.makeBodyXML(xml, body);
            txml.endCommandHB(xml);
            Hashtable<String, String> files = new Hashtable<String, String>();
            files.put("command", sw.toString());

            HttpConnection conn = new HttpConnection(profileHandler, mContext, true);
            conn.post("https://app.example/api/XmlController.jsp", null, files);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // This branch runs for result code 250, the value CommentWrite is expected to return after
        // a reply. data must be non-null here, because getIntExtra is called on it directly.
        if (resultCode == 250)
        {
            // A missing extra counts as 43691, which skips the history update below.
            int allowMode = data.getIntExtra("intent_extra_key_ad_allow", 43691);

            // After a reply made with 43690, the current newest note's post key is added to the
            // persisted history, so the next load finds it there and shows no answer button.
            if(allowMode == 43690)
            {
                mReplyIndex = -1;

                // readObject gives null when nothing has been stored yet, so an empty list is
                // started.
                ArrayList<NoteHistoryData> dataList = (ArrayList<NoteHistoryData>) Utility.readObject(
                        mContext, "note_history", "note_history_array");

                if(dataList == null)
                {
                    dataList = new ArrayList<>();
                }

                // add appends without removing an older entry for the same user. The lookup in
                // BlogNoteHttpHandler stops at the first match in list order.
                dataList.add(new NoteHistoryData(frienduserno, adapter.getPostKey()));
                dataList.trimToSize();
                Utility.writeObject(mContext, "note_history",
                                    "note_history_array", dataList);

                adapter.setPostKey("");

                mIsShowAd = true;
            }

            // Sends the update request and reloads the first page only when the answer has
            // requestCode 2 and a user is known.
            ProtocolRequester.request00030041(this,
                                              new ProtocolRequester.ResponseListener()
                                              {
                                                  @Override
                                                  public void response(int requestCode, XMLheader lheader, Object body)
                                                  {
                                                      if (requestCode == 2 &&
                                                          frienduserno != null &&
                                                          !"".equals(frienduserno))
                                                      {
                                                          netCmdPushXML(frienduserno, null);
                                                      }
                                                  }
                                              }, RequestCode.NOTE_DETAIL_UPDATE, frienduserno);

            // Set for every 250 result, whichever mode came back, and reported as WRITE_FLAG when
            // the screen closes.
            mIsWrite = true;
        }
        else if (requestCode == 100 &&
                 resultCode == OpenTalkAccuse.RESULT_CODE_ACCUSE_SUCCESS)
        {
            // Shows the report-done icon when OpenTalkAccuse reports success for request code 100.
            IconDialog dialog = new IconDialog(this);
            dialog.setIcon(R.drawable.dlog_report);
            dialog.show();
            return;
        }
    }

    /**
     * Sets up the bottom input bar of the current page. It loads the profile image or a
     * placeholder, opens the viewer's own blog or the account check on tap, starts the reply check
     * from the fake input area, and tints the circle and input area by sex.
     */
    private void setBottomProfileImage(String profilePhotoUrl, String profileSex)
    {
        if (layoutNoteDetail != null)
        {
            ((LinearLayout) layoutNoteDetail.findViewById(R.id.notedetail_bottom_ll_profile)).setOnClickListener(null);
            // ivProfile is null-checked before the image is loaded, but the click listener below
            // uses it without a check.
            SelectableRoundingImageView ivProfile = (SelectableRoundingImageView) layoutNoteDetail.findViewById(R.id.notedetail_bottom_iv_profile);
            if (ivProfile != null)
            {
                if (StringUtils.isEmpty(profilePhotoUrl))
                {
                    ivProfile.setScaleType(ScaleType.CENTER);
                    // The placeholder is drawn at 70% of the circle width; a 60px circle gives a
                    // 42px image.
                    int size = (int) (getResources().getDimension(R.dimen.talkview_profile_bgcircle_width) * 0.7f);
                    Utility.setNonProfileImage(this, ivProfile, size, size, R.drawable.non_profile_two);
                }
                else
                {
                    ivProfile.setImageResource(R.drawable.img_photo_loading_text);
                    BitmapLoader.getInstance()
                            .setBitmapImage(this, ivProfile, GConf.getMiddleImageUrl(profilePhotoUrl), -1,
                                            R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
                }
            }
            // With a session, tapping the picture opens the blog of the signed-in user from TokXML
            // rather than the friend's; without one, it goes through the account check targeting
            // OpenTalkMain.
            ivProfile.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false))
                    {
                        Intent intent = new Intent(mContext, BlogMainNew.class);
                        intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        checkAccountStartActivity(intent, OpenTalkMain.class, false);
                    }
                }
            });

            ImageView ivCircle = (ImageView) layoutNoteDetail.findViewById(R.id.notedetail_bottom_iv_circle);
            ImageView ivFakeInputArea = (ImageView) layoutNoteDetail.findViewById(R.id.notedetail_bottom_iv_fakeinputarea);
            ivFakeInputArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Same number choice as the background tap: 43691 while mIsShowAd is true,
                        // 43690 otherwise.
                        if (mIsShowAd)
                        {
                            netCmdPushXMLNoteFlag(43691);
                        }
                        else
                        {
                            netCmdPushXMLNoteFlag(43690);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

            // Only the codes "1" and "2" select gendered shapes here, unlike initData, which also
            // accepts "M" and "F"; anything else, including empty, gets the neutral shapes.
            if (StringUtils.isNotEmpty(profileSex) && profileSex.equals("1"))
            {
                ivCircle.setImageResource(R.drawable.talkview_profilecircle_male_shape);
                ivFakeInputArea.setImageResource(R.drawable.talkview_bottom_round_male_shape);
            }
            else if (StringUtils.isNotEmpty(profileSex) && profileSex.equals("2"))
            {
                ivCircle.setImageResource(R.drawable.talkview_profilecircle_female_shape);
                ivFakeInputArea.setImageResource(R.drawable.talkview_bottom_round_female_shape);
            }
            else
            {
                ivCircle.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
                ivFakeInputArea.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
            }
        }
    }

    /**
     * Binds BlogNote rows for the current page and loads the next page when the last row is bound.
     * postKey marks the single row that may offer the answer button, and BlogNoteHttpHandler sets
     * it on first-page loads.
     */
    class MyBlogNoteDetailAdapter extends ArrayAdapter<BlogNote>
    {
        /**
         * Cleared by BlogNoteHttpHandler when a response holds no notes, which stops further
         * automatic page requests.
         */
        private boolean nextPageFlag = true;
        /**
         * Post key of the note that may be answered. An empty value or NONE_POSTKEY keeps every
         * answer button hidden unless a row's key equals it exactly.
         */
        private String postKey = "";

        public MyBlogNoteDetailAdapter()
        {
            // Resource id 0 because getView inflates its own row layout instead of using
            // ArrayAdapter's.
            super(MyBlogNoteDetail.this.mContext, 0);
        }

        public String getPostKey()
        {
            return postKey;
        }

        public void setPostKey(String postKey)
        {
            this.postKey = postKey;
        }

        /**
         * Builds one bubble. Direction "1" is drawn on the left with friendid as writer, and
         * direction "2" on the right with myid. Because rows are recycled, every view whose state
         * depends on the item is set again on each bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final BlogNote item = getItem(position);

            View rowView = null;

            if (convertView == null)
            {
                LayoutInflater layoutInflater = ((Activity) getContext()).getLayoutInflater();
                rowView = layoutInflater
                        .inflate(R.layout.list_item_my_blog_note_detail, parent, false);
            }
            else
            {
                rowView = convertView;
            }
            View layout = rowView.findViewById(R.id.layout);

            final String direction = item.getDirection();
            final TextView textViewWriter = (TextView) rowView.findViewById(R.id.textViewWriter);
            ImageView imageviewAnswerButton = (ImageView) rowView.findViewById(R.id.imageview_answer_button);
            ImageView imageviewReadImage = (ImageView) rowView.findViewById(R.id.imageview_read_image);
            final ImageView imageviewMoreButton = (ImageView) rowView.findViewById(R.id.imageview_notedetail_more_button);

            final String postKey = item.getPostkey();

            if ("1".equals(direction))
            {
                imageviewMoreButton.setPadding(Utility.convertingDpToPixels(mContext, 15), Utility.convertingDpToPixels(mContext, 7),
                                               Utility.convertingDpToPixels(mContext, 8), Utility.convertingDpToPixels(mContext, 7));
                // The balloon colour follows the page's sex field. "1" or "M" gives the male
                // balloon, "2" or "F" the female one, and anything else gray, including the empty
                // value before BlogHandler has answered.
                if(!StringUtils.equals(sex, "1") && !StringUtils.equalsIgnoreCase(sex, "M"))
                {
                    if (StringUtils.equals(sex, "2")
                        || StringUtils.equalsIgnoreCase(sex, "F"))
                    {
                        layout.setBackgroundResource(R.drawable.background_balloon_gray_female);
                    }
                    else
                    {
                        layout.setBackgroundResource(R.drawable.background_balloon_gray);
                    }
                }
                else
                {
                    layout.setBackgroundResource(R.drawable.background_balloon_gray_male);
                }

                // Friend bubbles sit 16.5dp from the left edge and 50dp from the right; mine
                // mirror these values below.
                rowView.setPadding(dipToPixel(16.5f), rowView.getPaddingTop(),
                                   dipToPixel(50), rowView.getPaddingBottom());
                layout.setPadding(dipToPixel(16.5f), dipToPixel(8), dipToPixel(8), dipToPixel(8));

                textViewWriter.setText(friendid);
                // Only the row whose postkey equals the adapter's post key shows the answer
                // button, and tapping it always starts the reply check with 43690.
                if (StringUtils.equals(getPostKey(), item.getPostkey()))
                {
                    imageviewAnswerButton.setVisibility(View.VISIBLE);
                    imageviewAnswerButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            netCmdPushXMLNoteFlag(43690);
                        }
                    });
                }
                else
                {
                    imageviewAnswerButton.setVisibility(View.GONE);
                }
            }
            else if ("2".equals(direction))
            {
                // My own bubbles use a larger right padding on the more button and never show the
                // answer button.
                imageviewMoreButton.setPadding(Utility.convertingDpToPixels(mContext, 15), Utility.convertingDpToPixels(mContext, 7),
                                               Utility.convertingDpToPixels(mContext, 17), Utility.convertingDpToPixels(mContext, 7));
                rowView.setPadding(dipToPixel(50), rowView.getPaddingTop(),
                                   dipToPixel(16.5f), rowView.getPaddingBottom());
                layout.setBackgroundResource(R.drawable.background_balloon_green_right);
                layout.setPadding(dipToPixel(8), dipToPixel(8), dipToPixel(16.5f), dipToPixel(8));

                textViewWriter.setText(myid);
                imageviewAnswerButton.setVisibility(View.GONE);
            }

            // Read state "1" hides the marker, and "2" and "3" each pick their own image. Any
            // other value leaves the marker visible with whatever image the view already had.
            if (StringUtils.equals(item.getRead(), "1"))
            {
                imageviewReadImage.setVisibility(View.GONE);
            }
            else
            {
                imageviewReadImage.setVisibility(View.VISIBLE);
                if (StringUtils.equals(item.getRead(), "2"))
                {
                    imageviewReadImage.setImageResource(R.drawable.message_box_sgin);
                }
                else if (StringUtils.equals(item.getRead(), "3"))
                {
                    imageviewReadImage.setImageResource(R.drawable.message_second_sgin);
                }
            }

            imageviewMoreButton.setVisibility(View.VISIBLE);

            // The row's note is captured so the delete confirmation removes this exact item even
            // if the view is recycled later.
            final BlogNote tuple = item;
            imageviewMoreButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    final MoreDialog dlg = new MoreDialog(MyBlogNoteDetail.this);

                    OnClickListener popupListener1 = new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The report is sent with this note's postkey as its index, and the
                            // menu closes immediately.
                            netCommandAccuse(postKey);
                            MoreDialog dialog3 = dlg;
                            if (dialog3 != null)
                            {
                                dialog3.dismiss();
                            }
                        }
                    };

                    // Delete asks for confirmation in an IconDialog first; the menu closes as soon
                    // as the confirmation opens.
                    OnClickListener popupListener3 = new OnClickListener()
                    {
                        @Override
                        public void onClick(View view2)
                        {
                            final IconDialog dialog2 = new IconDialog(MyBlogNoteDetail.this);
                            dialog2.setIcon(R.drawable.dlg_del);
                            dialog2.setCancelListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog2.dismiss();
                                }
                            });
                            dialog2.setOkListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog2.dismiss();
                                    netCmdPushXMLDelete(tuple);
                                }
                            });
                            dialog2.show();

                            MoreDialog dialog3 = dlg;
                            if (dialog3 != null)
                            {
                                dialog3.dismiss();
                            }
                        }
                    };

                    Drawable[] btnList = null;
                    // Friend notes offer report and delete; my own notes offer only delete, in the
                    // first slot.
                    if ("1".equals(direction))
                    {
                        btnList = new Drawable[2];
                        btnList[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.ms_add_report, R.drawable.ms_add_report_s);
                        btnList[1] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.ms_add_garbage, R.drawable.ms_add_garbage_s);
                        dlg.setButton1ClickListener(popupListener1);
                        dlg.setButton2ClickListener(popupListener3);
                    }
                    else
                    {
                        btnList = new Drawable[1];
                        btnList[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.ms_add_garbage, R.drawable.ms_add_garbage_s);
                        dlg.setButton1ClickListener(popupListener3);
                    }

                    Rect rect = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rect);

                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);

                    // The menu is placed 7dp right of the button, 1dp more for my notes, and
                    // raised by the top of the visible frame. Example: a button at window y 300
                    // with the frame top at 48 gives posY 252.
                    int posX = pos[0];
                    posX = posX + Utility.convertingDpToPixels(mContext, 7);

                    if ("2".equals(direction))
                    {
                        posX = posX + Utility.convertingDpToPixels(mContext, 1);
                    }

                    int posY = pos[1] - rect.top;

                    dlg.removeTopMenu();
                    dlg.showListMenu();
                    dlg.setButtonDrawables(btnList);
                    dlg.setListDialogPosition(posX, posY);
                    dlg.show();
                }
            });

            TextView textViewMessage = (TextView) rowView.findViewById(R.id.textViewMessage);
            TextView textViewDate = (TextView) rowView.findViewById(R.id.textViewDate);

            textViewMessage.setText(item.getMsg());
            textViewMessage.setTextColor(item.getFontColor());

            // The note date is formatted with the CUSTOM8 pattern and then passed through
            // Utility.transferDate for display.
            textViewDate.setText(Utility.transferDate(mContext, DateFormatter
                    .getInstance(mContext, DateFormatter.Formatter.CUSTOM8)
                    .getDateTimeString(item.getViewDate())));

            View attach = rowView.findViewById(R.id.attach);
            // Shown by default and hidden again below when the note has no video ids.
            attach.setVisibility(View.VISIBLE);

            final List<String> videoIds = item.getYoutubeVidoeIds();
            attach.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
                    // The cast requires getYoutubeVidoeIds to return an ArrayList; any other List
                    // type would throw ClassCastException on tap.
                    intent.putStringArrayListExtra("videoIds", (ArrayList<String>) videoIds);
                    startActivity(intent);
                }
            });

            ImageView attachPhotoContainer
                    = (ImageView) rowView.findViewById(R.id.attachPhotoContainer);
            attachPhotoContainer.setTag(item);
            attachPhotoContainer.setScaleType(ScaleType.FIT_XY);

            View movieImageContainer = rowView.findViewById(R.id.movie);

            if (videoIds != null && videoIds.size() > 0)
            {
                movieImageContainer.setVisibility(View.VISIBLE);

                // Only the first video's thumbnail is shown, though every id is passed to the
                // player.
                String imageUrl = YouTubeUtil.getThumbnailImageUrl(videoIds.get(0));

                attachPhotoContainer.setImageResource(R.drawable.img_photo_loading);
                BitmapLoader.getInstance()
                        .setBitmapImage((Activity) getContext(), attachPhotoContainer, imageUrl,
                                -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
            }
            else
            {
                attach.setVisibility(View.GONE);
            }

            ImageView ivThumbnail = (ImageView) rowView.findViewById(R.id.ivThumbnail);
            ivThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
            if (StringUtils.isNotEmpty(item.getNoteimgurl()))
            {

                ivThumbnail.setVisibility(View.VISIBLE);

                // The tag keeps the raw image URL for the full-screen viewer, while the list
                // itself loads the middle-size version below.
                ivThumbnail.setTag(item.getNoteimgurl());
                ivThumbnail.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Drawable[] listDrawable = new Drawable[1];
                        // The dialog starts from whatever the thumbnail shows at tap time, which
                        // may still be the loading image.
                        listDrawable[0] = ivThumbnail.getDrawable();

                        String[] listUrl = new String[1];
                        listUrl[0] = (String)v.getTag();

                        initFSAd();

                        Rect rect = new Rect();
                        Window window = getWindow();
                        window.getDecorView()
                              .getWindowVisibleDisplayFrame(rect);

                        int[] posOk = new int[2];
                        v.getLocationInWindow(posOk);
                        float xPos = posOk[0];
                        float yPos = posOk[1] - rect.top;

                        // The zoom starts at the thumbnail's share of the screen width. Example: a
                        // 270px thumbnail in a 1080px frame starts at 0.25 and grows to 1.0 while
                        // fading in.
                        ScaleAnimation scale = new ScaleAnimation(
                                                    (float) v.getMeasuredWidth() / (float) (rect.right - rect.left),
                                                    1,
                                                    (float) v.getMeasuredWidth() / (float) (rect.right - rect.left),
                                                    1);
                        AlphaAnimation alpha = new AlphaAnimation(0, 1);

                        // Moves from the thumbnail's position, with y measured below the visible
                        // frame top, to the dialog origin; the exit set below reverses this.
                        TranslateAnimation translate = new TranslateAnimation(xPos,
                                                                              0,
                                                                              yPos,
                                                                              0);

                        AnimationSet aniSetIn = new AnimationSet(true);
                        aniSetIn.setInterpolator(new LinearInterpolator());
                        // Both animation sets run for 180ms with a linear interpolator.
                        aniSetIn.setDuration(180);
                        aniSetIn.addAnimation(scale);
                        aniSetIn.addAnimation(alpha);
                        aniSetIn.addAnimation(translate);

                        scale = new ScaleAnimation(
                                1,
                                 (float) v.getMeasuredWidth() / (float) (rect.right - rect.left),
                                1,
                                (float) v.getMeasuredWidth() / (float) (rect.right - rect.left));
                        alpha = new AlphaAnimation(1, 0);

                        translate = new TranslateAnimation(0,
                                xPos,
                                0,
                                yPos);

                        AnimationSet aniSetOut = new AnimationSet(true);
                        aniSetOut.setInterpolator(new LinearInterpolator());
                        aniSetOut.setDuration(180);
                        aniSetOut.addAnimation(scale);
                        aniSetOut.addAnimation(alpha);
                        aniSetOut.addAnimation(translate);

                        if(m_photoViewDialog == null)
                        {
                            // The owner's user number is passed only for my own notes (direction
                            // "2") and is empty for the friend's.
                            m_photoViewDialog = new PhotoViewDialog(mContext, listDrawable, listUrl, 0, FSAdListener,
                                    "2".equals(direction)
                                            ? TokXML.getInstance(MyBlogNoteDetailAdapter.this.getContext()).getUserno()
                                            : "");
                            m_photoViewDialog.setAnimation(aniSetIn, new AnimationSet[]{aniSetOut});
                            // Resetting the field on dismiss allows the next thumbnail tap to open
                            // a new dialog.
                            m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if(m_photoViewDialog != null){
                                        m_photoViewDialog = null;
                                    }
                                }
                            });
                            m_photoViewDialog.show();
                        }

                    }
                });

                ivThumbnail.setImageResource(R.drawable.img_photo_loading_text);
                String imgUrl = GConf.getMiddleImageUrl(item.getNoteimgurl());
                BitmapLoader.getInstance()
                        .setBitmapImage((Activity) getContext(), ivThumbnail,
                                        imgUrl, -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
            }
            else
            {
                ivThumbnail.setVisibility(View.GONE);
            }

            // 페이지 넘김 처리
            if (position == getCount() - 1 && nextPageFlag && StringUtils.isNotEmpty(item.getPostkey()))
            {
                // Binding the last row asks for the next page when paging is still allowed and the
                // row has a postkey, unless its nextkey is "end" in any case. mIsRequest stops
                // duplicate requests while one is in flight.
                if ("end".equalsIgnoreCase(item.getNextkey()))
                {
                }
                else
                {
                    netCmdPushXML(frienduserno, item.getNextkey());
                }
            }

            return rowView;
        }
    }

    /**
     * Handles note-page responses. It clears the busy flag, reinstalls the top-bar listener, sets
     * the image margins, and on a first page rebuilds the adapter and decides which note may be
     * answered from the persisted history before appending the notes.
     */
    private class BlogNoteHttpHandler extends Handler
    {
        private String nextKey;

        public BlogNoteHttpHandler(String nextKey)
        {
            this.nextKey = nextKey;
        }

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    // Cleared before parsing, so a parse failure still lets later requests
                    // through.
                    mIsRequest = false;

                    String xml = (String) msg.obj;

                    try
                    {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        BlogNoteHandler sampleHandler = new BlogNoteHandler(mContext);
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);

                        // friendid and photourl are also updated from this response, which may
                        // arrive before or after BlogHandler's.
                        friendid = sampleHandler.getId();

                        photourl = sampleHandler.getPhotourl();
                        List<BlogNote> list = sampleHandler.getList();

                        // Reinstalled on every response. The tag is the button position: 0 goes
                        // back, and 2 asks the server whether more-menu actions are available for
                        // this user.
                        mMenuBar.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                int viewId = (Integer)v.getTag();
                                switch(viewId)
                                {
                                    case 0:
                                    {
                                        onBackPressed();
                                    }
                                    break;
                                    case 2:
                                    {
                                        com.torrivex.net.request.ProtocolRequester
                                                .request00030050(MyBlogNoteDetail.this, new com.torrivex.net.request.ProtocolRequester.ResponseListener()
                                        {
                                            public void response(int requestCode, XMLheader lheader, Object body)
                                            {
                                                if (requestCode == 2)
                                                {
                                                    // On success the body is an Object array of
                                                    // nickname, friend number and blog number. The menu
                                                    // then offers block and delete-all, and shows only
                                                    // while this window has focus.
                                                    if (StringUtils.equals(lheader.getResultCode(), "0000"))
                                                    {
                                                        Object[] list = (Object[]) body;

                                                        String nickname = (String) list[0];
                                                        String friendNo = (String) list[1];
                                                        String blogNo = (String) list[2];

                                                        MoreDialog dlg = new MoreDialog(MyBlogNoteDetail.this);
                                                        final MoreDialog dialog = dlg;
                                                        Drawable[] list2 = new Drawable[2];
                                                        list2[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s);
                                                        list2[1] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_del, R.drawable.link_del_sel);
                                                        dialog.setTopButtonClickListener(new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View view)
                                                            {
                                                                showBlockFriendDialog(mContext, frienduserno);
                                                                if (dialog != null)
                                                                {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }, 1.0f);
                                                        dialog.setMiddleButtonClickListener(new android.view.View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View view)
                                                            {
                                                                // Delete-all is refused with a toast when the list
                                                                // has no rows.
                                                                if (mListView.getCount() == 0)
                                                                {
                                                                    Utility.ToastEx(MyBlogNoteDetail.this, R.string.alert_common_nodatadelete);
                                                                    return;
                                                                }
                                                                showDeleteFriendNoteDialog(mContext, friendid, frienduserno);
                                                                if (dialog != null)
                                                                {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }, 1.0f);
                                                        dialog.setButtonDrawables(list2);
                                                        if (MyBlogNoteDetail.this.hasWindowFocus())
                                                        {
                                                            dialog.show();
                                                        }
                                                        return;
                                                    }
                                                    Utility.ToastEx(MyBlogNoteDetail.this, lheader.getMessage());
                                                    return;
                                                }
                                                // Any requestCode other than 2 is reported as a
                                                // network error.
                                                Resources resources = MyBlogNoteDetail.this.getResources();
                                                Utility.ToastEx(MyBlogNoteDetail.this, resources.getString(R.string.alert_common_newworkerr));
                                            }
                                        }, frienduserno, "N");
                                        }
                                    break;
                                    default:
                                    break;
                                }
                            }
                        });

                        // The background and note images sit 68dp from the bottom when the
                        // response is empty and 87dp otherwise; an empty response also ends
                        // automatic paging.
                        if(list.size() == 0)
                        {
                            adapter.nextPageFlag = false;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageNoteBG.getLayoutParams();
                            params.bottomMargin = dipToPixel(68f);
                            mImageNoteBG.setLayoutParams(params);

                            params = (FrameLayout.LayoutParams) mImageNoteImage.getLayoutParams();
                            params.bottomMargin = dipToPixel(68f);
                            mImageNoteImage.setLayoutParams(params);
                        }
                        else
                        {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageNoteBG.getLayoutParams();
                            params.bottomMargin = dipToPixel(87f);
                            mImageNoteBG.setLayoutParams(params);

                            params = (FrameLayout.LayoutParams) mImageNoteImage.getLayoutParams();
                            params.bottomMargin = dipToPixel(87f);
                            mImageNoteImage.setLayoutParams(params);
                        }

                        if (list != null && list.size() > 0)
                        {
                            // Only a first page resets the adapter and reruns the answer-history
                            // check; follow-up pages just append.
                            if(StringUtils.isEmpty(nextKey))
                            {
                                adapter.clear();
                                mListView.setAdapter(adapter);
                                adapter.setPostKey("");

                                BlogNote item = list.get(0);

                                // Runs when the newest note came from the friend. Example: the
                                // history holds (u7, "p5") and the newest note is "p9", so the
                                // entry is dropped and p9 becomes answerable with mReplyIndex 0.
                                // If the newest is "p5", the sentinel key is used and mIsShowAd
                                // returns to true.
                                if(StringUtils.isEmpty(adapter.getPostKey()) && StringUtils.equals(item.getDirection(), "1"))
                                {
                                    ArrayList<NoteHistoryData> dataList = (ArrayList<NoteHistoryData>)
                                            Utility.readObject(mContext, "note_history", "note_history_array");
                                    if(dataList == null)
                                    {
                                        dataList = new ArrayList<>();
                                    }
                                    boolean isEqual = false;
                                    int equalIndex = -1;
                                    for(int i = 0; i < dataList.size(); i++)
                                    {
                                        NoteHistoryData data = dataList.get(i);
                                        if(StringUtils.equals(sampleHandler.getFrienduserno(), data.getUserno()))
                                        {
                                            isEqual = true;
                                            equalIndex = i;
                                            break;
                                        }
                                    }
                                    // Assumed false, meaning a reply is owed, unless the history
                                    // shows the newest note was already answered.
                                    mIsShowAd = false;
                                    if(isEqual)
                                    {
                                        if(!StringUtils.equals(item.getPostkey(), dataList.get(equalIndex).getPostkey()))
                                        {
                                            dataList.remove(equalIndex);
                                            dataList.trimToSize();
                                            Utility.writeObject(mContext, "note_history",
                                                                "note_history_array", dataList);
                                            adapter.setPostKey(item.getPostkey());
                                            mReplyIndex = 0;
                                        }
                                        else
                                        {
                                            mIsShowAd = true;
                                            adapter.setPostKey(NONE_POSTKEY);
                                        }
                                    }
                                    else
                                    {
                                        adapter.setPostKey(item.getPostkey());
                                        mReplyIndex = 0;
                                    }
                                }
                            }

                            // Notes are appended in server order and each add notifies the list.
                            for (int i = 0, length = list.size(); i < length; i++)
                            {
                                BlogNote item = list.get(i);

                                adapter.add(item);
                            }
                        }
                        else
                        {
                            // The no-result header is added whenever a response is empty,
                            // including a follow-up page.
                            textViewNoResult.setText("쪽지가 없습니다.");
                            mListView.addHeaderView(viewNoResult, null, false);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

                case HttpConnection.DID_ERROR:
                {
                    mIsRequest = false;
                }
                break;

                default:
                    break;
            }

            // Runs for every message type, ending the overlay that netCmdPushXML turned on.
            toggleLoadingOffScreen();
        }
    }

    /**
     * Handles the profile-header response. It copies every profile value into the activity's
     * fields and only then calls initData, which reads them all; a parse failure leaves the header
     * unfilled.
     */
    private class BlogHandler extends Handler
    {

        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    String xml = (String) msg.obj;
                    try
                    {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        Handler00033013 sampleHandler = new Handler00033013(MyBlogNoteDetail.this);
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);
                        friendid = sampleHandler.getId();
                        photourl = sampleHandler.getPhotoUrl();
                        feelingNum = sampleHandler.getFeelingNum();
                        startcnt = sampleHandler.getStarcnt();
                        sex = sampleHandler.getSex();
                        age = sampleHandler.getAge();
                        tagtop = sampleHandler.getTagtop();
                        home_yn = sampleHandler.getHome_yn();
                        homex = sampleHandler.getHomex();
                        homey = sampleHandler.getHomey();
                        initData();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a single-note delete. On success it removes the captured note, and when none remain
     * it returns RESULT_CANCELED with the ALLDELETE extra and closes.
     */
    private class DeleteHandler extends Handler
    {
        private BlogNote tuple;

        public DeleteHandler(BlogNote tuple)
        {
            this.tuple = tuple;
        }

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    mIsRequest = false;
                    String xml = (String) msg.obj;
                    try
                    {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler sampleHandler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);

                        String result = sampleHandler.getLheader().getResult();
                        if ("0000".equals(result))
                        {
                            Utility.ToastEx((Activity) mContext, R.string.alert_common_successdelete, Toast.LENGTH_SHORT);
                            adapter.remove(tuple);

                            if (adapter.getCount() <= 0)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("ALLDELETE", 0);
                                intent.putExtra("USERID", frienduserno);
                                intent.putExtra("readFlag", m_readFlag);
                                setResult(Activity.RESULT_CANCELED, intent);
                                // finish() goes through settingResultCode, which may replace this
                                // result with RESULT_OK.
                                finish();
                            }
                            else
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            Utility.ToastEx((Activity) mContext, sampleHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
                case HttpConnection.DID_ERROR:
                {
                    mIsRequest = false;
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles delete-all for the user number captured when the request was made. Since clear()
     * leaves the adapter empty, a confirmed delete always sets the result and closes.
     */
    private class FriendNoteDeleteHandler extends Handler
    {
        private String frienduserno;

        public FriendNoteDeleteHandler(String frienduserno)
        {
            this.frienduserno = frienduserno;
        }

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    mIsRequest = false;
                    String xml = (String) msg.obj;
                    try
                    {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler sampleHandler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);

                        String result = sampleHandler.getLheader().getResult();
                        if ("0000".equals(result))
                        {
                            Utility.ToastEx((Activity) mContext, R.string.alert_common_successdeleteall, Toast.LENGTH_SHORT);
                            adapter.clear();
                            if (adapter.getCount() <= 0)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("ALLDELETE", 0);
                                intent.putExtra("USERID", frienduserno);
                                intent.putExtra("readFlag", m_readFlag);
                                setResult(Activity.RESULT_CANCELED, intent);
                                finish();
                            }
                            else
                            {
                                ((Activity) mContext).runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        else
                        {
                            Utility.ToastEx((Activity) mContext, sampleHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
                case HttpConnection.DID_ERROR:
                {
                    mIsRequest = false;
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the reply-check response. A "0000" result opens CommentWrite for result 250,
     * carrying the stored number as the ad-allow extra; any other result shows the server's data
     * text, or the header message when that is empty.
     */
    private class NoteFlagHandler extends Handler
    {
        int adMode;

        public NoteFlagHandler(int adMode)
        {
            this.adMode = adMode;
        }

        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                {
                    try
                    {
                        mIsRequest = false;
                        String xml = (String) msg.obj;
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        MyBlogNoteFlagHandler handler = new MyBlogNoteFlagHandler();
                        sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                        XMLheader header = handler.getHeader();
                        String data = handler.getData();

                        if (header.getResult().equals("0000"))
                        {
                            Intent intent = new Intent(mContext, CommentWrite.class);
                            intent.putExtra("writeMode", 2);
                            intent.putExtra("intent_extra_key_ad_allow", adMode);
                            intent.putExtra("friendUserno", frienduserno);
                            // Request code 250 matches the result code that onActivityResult
                            // checks for.
                            startActivityForResult(intent, 250);
                        }
                        else
                        {
                            if (data == null || data.length() == 0)
                            {
                                data = header.getMessage();
                            }

                            CustomPopupDialog dialog = new CustomPopupDialog(MyBlogNoteDetail.this);
                            dialog.setUseOKButton(true, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                }
                            }, getResString(R.string.ok), null);
                            dialog.setTitle(getResString(R.string.note_errordialog_title));

                            dialog.setMessage(data, null, null);
                            dialog.setUseBackgroundClose(false);
                            dialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Clears the busy flag even when parsing or the dialog throws.
                        mIsRequest = false;
                    }
                }
                break;

                case HttpConnection.DID_ERROR:
                {
                    mIsRequest = false;
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Static, so it holds only the context it is given rather than an implicit reference to the
     * activity. On a confirmed block it opens MyBlogSettingBlock and finishes that context, which
     * must be an Activity.
     */
    private static class AddOrBlockFriendHandler extends Handler
    {
        public static final int MODE_BLOCK = 2;

        private int mode;
        private Context context;

        public AddOrBlockFriendHandler(Context context, int mode)
        {
            this.mode = mode;
            this.context = context;
        }

        public void handleMessage(Message msg)
        {
            if (msg.what == HttpConnection.DID_SUCCEED)
            {
                String xml = (String) msg.obj;
                try
                {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    HeaderHandler sampleHandler = new HeaderHandler();
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), sampleHandler);
                    String result = sampleHandler.getLheader().getResult();
                    if ("0000".equals(result))
                    {
                        if (mode == AddOrBlockFriendHandler.MODE_BLOCK)
                        {
                            // Here the context is this activity, so its finish() also passes
                            // through settingResultCode.
                            Intent intent = new Intent(context, MyBlogSettingBlock.class);
                            intent.putExtra("title_bar_type", 2);
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).finish();
                        }
                    }
                    else
                    {
                        Utility.ToastEx((Activity) context, sampleHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the update request and reloads the first page when the response has requestCode 2 and
     * a user is known; used by the refresh button and by pull-to-refresh.
     */
    private void onClickRefresh()
    {
        ProtocolRequester.request00030041(this,
                new ProtocolRequester.ResponseListener()
                {
                    @Override
                    public void response(int requestCode, XMLheader lheader, Object body)
                    {
                        if (requestCode == 2 &&
                            frienduserno != null &&
                            !"".equals(frienduserno))
                        {
                            netCmdPushXML(frienduserno, null);
                        }
                    }
                }, RequestCode.NOTE_DETAIL_UPDATE, frienduserno);
    }

}
