package com.torrivex.activity.blog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.SettingActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserGridAdapter;
import com.torrivex.activity.talk.TalkUserRecommendGridAdapter;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.DialogPopupMenuCustom;
import com.torrivex.widget.DialogPopupMenuData;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.customtabview.CustomTabLayout;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;

/**
 * Blog screen for one user, chosen by the "blogno" extra. A single HeaderFooterGridView swaps
 * adapters for the talk, photo, calendar and resume tabs. Owner-only controls appear when blogno
 * matches the logged-in user number.
 */
public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {

    private boolean isAutoScroll = false;         // 알림 '말'에서 자동 스크롤 이동 여부
    private int mSelectTapId = 0;                 // 알림 '이력서'에서 선택된 이력서 탭 알림 형식 중에서

    // 간편글쓰기 관련 설정
    private int m_nMyBlogQuickMenuBottomPadding = 0;
    private int m_nOthersBlogQuickMenuBottomPadding = 0;
    private int m_nQuickWriteBottomPadding = 0;

    // 뷰 선언...
    HeaderFooterGridView listView;              // 컨텐츠 리스트

    private MyPhotoLifeAdapter mMyPhotoLifeAdapter;     // 포토 라이프 어댑터
    private BlogSimpleTalkAdapter m_simpleTalkAdapter;  // 블로그 말 어댑터

    private View header;                        // 기본 리스트 헤드 뷰
    private TextView footer;                    // 기본 리스트 푸터 뷰
    private View resumeTalkHeader;              // 이력서 전용 헤드 뷰
    QuickMenuView quickMenu = null;             // 퀵 메뉴 뷰
    private View buttonLayout;                  // 하단 버튼 레이아웃

    // 사용자 정보 관련
    private String mGender;                     // 로그인 사용자 성별
    private boolean mSession;                   // 로그인 유무

    // 블로그 주인 정보 관련
    private String blogno;                      // 블로그 주인 키(대표번호)
    private BlogMyInfo blogData;                // 블로그 주인 정보
    private String mFriendStatus = "";          // 해당블로그 주인의 친구 상태값
    private String mResumeNo = "0";             // 이력서 번호
    private String mRipNo;                      // 알림으로 전달된 댓글 번호

    private boolean isQuickPress = false;       // 퀵메뉴 새로고침 눌림 여부
    private int listPos, listTop;               // 리스트 포지션 정보
    private boolean m_bIsTopRefresh = false;    // 리스트 새로고침 여분

    ImageView m_ivFriendStatus = null;          // 하단 친구상태 버튼(친구, 친추, 친한상태)
    LinearLayout m_llBottomBtn = null;          // 하단 버튼 레이아웃
    LinearLayout m_llBottomBtn_FriendStatus = null;   // 하단 친구상태 버튼 영역
    LinearLayout m_llBottomBtn_Message = null;        // 쪽지쓰기 버튼 영역
    LinearLayout m_llMore = null;               // 더보기 버튼
    CustomTabLayout m_customTab = null;         // 커스텀 탭 레이아웃

    ImageView m_ivListTop = null;               // 리스트 맨위 버튼
    ImageView m_ivMyBlogEdit = null;            // 커버사진 편집 버튼
    ImageView m_ivSetting = null;               // 설정 페이지 버튼
    ImageView m_ivBack = null;                  // 백 버튼

    // Lottie Anim
    LottieAnimationView m_animGreeting;         // 마이 블로그 인사 애니메이션

    ImageView m_ivResumeReply, m_ivResumeRecommend, m_ivResumeWrite;
    ImageView m_ivTalkWrite;
    LinearLayout m_llResumeBtns;
    public TokViewHead tokViewHead;
    private TalkViewCommantAdapter talkViewCommantAdapter;
    private TalkUserGridAdapter talkViewUserAdapter;
    private TalkUserRecommendGridAdapter talkRecommendUserAdapter;

    LinearLayout m_llDeleteBottomBar;           // 삭제모드 하단영역
    TextView m_tvSelectAll;                     // 전체삭제
    TextView m_tvDeleteSelectedItem;            // 선택삭제
    ArrayList<OpenTalkListData> m_arDeleteItem; // 선택된 삭제영역 객체 리스트
    TextView m_tvDeleteTalkLIst = null;         // 글 관리하기

    TextView m_tvTalkCount;                     // 나의 톡 수
    TextView m_tvJoinPeriod;                    // 가입기간
    TextView m_tvViewCount;                     // 조회수

    CalendarDayAdapter mDayAdapter;

    boolean m_bIsDeleting = false;              // 삭제모드 플래그

    private boolean mIsResume = false;          // 이력서 바로가기를 위한 변수

    public enum BlogTab {
        BLOGTALK            /* 말 */
        , BLOGPHOTO         /* 포토라이프 */
        , BLOGCALENDAR      /* 일상 */
        , BLOGRESUME        /*이력서*/
    }

    BlogTab m_currentTab = BlogTab.BLOGTALK;    // 현재 블로그 탭(컨텐츠) 설정 값

    DialogPopupMenuCustom popupmenuDialog = null;   // 팝업 메뉴

    boolean isSortDesc = true;                  // 정렬 방향 플래그(최신순 / 오래된순)
    String m_strPublicFlag = "0";               // 공개 설정 여분

    /**
     * Builds every view, adapter and listener up front, then requests the profile and the first
     * write date. Adapters are created before setAdapter is called, so the tab switching that
     * follows never sees a null adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_blog_new);

        super.setEmptyTopView();

        setCanLeftSwipe(false);   // 좌측 스와이프 백 기능 제거

        m_nMyBlogQuickMenuBottomPadding = Utility.convertingDpToPixels(this, 0);
        m_nOthersBlogQuickMenuBottomPadding = Utility.convertingDpToPixels(this, 49);
        m_nQuickWriteBottomPadding = Utility.convertingDpToPixels(this, 83);

        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", 0);
        mGender = pref.getString("settings.sextype", "0");
        // The session is read once here for state. Click handlers reread the preference so they
        // act on the current login.
        mSession = pref.getBoolean("settings.session", false);

        buttonLayout = (View) findViewById(R.id.linearlayout_button_layout);

        quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isQuickPress = true;
                // A quick-menu refresh jumps to the top and clears the saved position before
                // reloading the profile.
                listView.setSelection(0);
                listPos = 0;
                listTop = 0;
                netCmdPuxhXMLProfile();
            }
        });

        quickMenu.setOnMenuClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On the owner's own blog, these menu entries refresh in place instead of opening
                // a new screen.
                switch ((QuickMenuView.QuickMenuIndex) v.getTag()) {
                    case MENU_MYBLOG:
                    case MENU_LOCATION:
                    case MENU_DIARY:
                        if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                            isQuickPress = true;
                            listView.setSelection(0);
                            listPos = 0;
                            listTop = 0;
                            netCmdPuxhXMLProfile();
                        } else {
                            quickMenu.startActivity(getObserver(), v, false);
                        }
                        break;
                    case MENU_FRIEND:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    case MENU_OPENTALK_MAIN:
                    case MENU_PEOPLE:
                        quickMenu.startActivity(getObserver(), v, false);
                        break;
                    case MENU_ALARM:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    default:
                        break;
                }

            }
        });

        // 마이 블로그 아이콘 변경
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        // 컨텐츠 리스트뷰
        listView = (HeaderFooterGridView) findViewById(R.id.listView);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setNumColumns(1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listPos = firstVisibleItem;

                View v = view.getChildAt(0);
                if (v != null) {
                    // listTop is recorded only while the calendar adapter is not attached. This
                    // keeps the talk or photo scroll offset intact while the calendar grid is
                    // showing.
                    if (listView.getUsedAdapter() != mDayAdapter) {
                        listTop = v.getTop();
                    }
                }
            }
        });

        footer = new TextView(this);
        footer.setHeight(0);
        footer.setGravity(Gravity.CENTER);
        // A zero-height, non-selectable footer.
        listView.addFooterView(footer, null, false);

        header = getLayoutInflater().inflate(R.layout.listview_header_blognew, listView, false);
        listView.addHeaderView(header, null, false);
        resumeTalkHeader = header.findViewById(R.id.talk_resume_header);

        // 커스텀 탭 레이아웃 초기화 및 클릭 리스너 설정
        m_customTab = (CustomTabLayout) header.findViewById(R.id.blognew_customtab);
        ArrayList<Integer> iconOff = new ArrayList<>();
        iconOff.add(R.drawable.blog_menu_talk_off);
        iconOff.add(R.drawable.blog_menu_list_off);
        iconOff.add(R.drawable.blog_menu_calendar_off);
        iconOff.add(R.drawable.blog_menu_jasotalk);

        ArrayList<Integer> iconOn = new ArrayList<>();
        iconOn.add(R.drawable.blog_menu_talk_on);
        iconOn.add(R.drawable.blog_menu_list_on);
        iconOn.add(R.drawable.blog_menu_calendar_on);
        iconOn.add(R.drawable.blog_menu_jasotalk_sel);

        m_customTab.setIcons(iconOff, iconOn);
        m_customTab.setOnClickListenerToTabButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab switch resets the sort to newest first, resets the public flag to "0"
                // and leaves delete mode before reloading the list.
                m_currentTab = BlogTab.BLOGTALK;
                m_customTab.setSelectTab(m_currentTab.ordinal());
                isSortDesc = true;
                m_strPublicFlag = "0";

                m_bIsDeleting = false;
                toggleDelete(m_bIsDeleting);

                refreshListByTab(m_currentTab);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_currentTab = BlogTab.BLOGPHOTO;
                m_customTab.setSelectTab(m_currentTab.ordinal());
                isSortDesc = true;
                m_strPublicFlag = "0";

                m_bIsDeleting = false;
                toggleDelete(m_bIsDeleting);

                refreshListByTab(m_currentTab);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_currentTab = BlogTab.BLOGCALENDAR;
                m_customTab.setSelectTab(m_currentTab.ordinal());
                isSortDesc = true;
                m_strPublicFlag = "0";

                m_bIsDeleting = false;
                toggleDelete(m_bIsDeleting);

                refreshListByTab(m_currentTab);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TokXML.getInstance(BlogMainNew.this).getUserno().equals(blogno)) {
                    m_currentTab = BlogTab.BLOGRESUME;
                    m_customTab.setSelectTab(m_currentTab.ordinal());
                    isSortDesc = true;
                    m_strPublicFlag = "0";

                    m_bIsDeleting = false;
                    toggleDelete(m_bIsDeleting);

                    refreshListByTab(m_currentTab);
                }else {
                    m_currentTab = BlogTab.BLOGRESUME;
                    m_customTab.setSelectTab(m_currentTab.ordinal());
                    isSortDesc = true;
                    m_strPublicFlag = "0";

                    m_bIsDeleting = false;
                    toggleDelete(m_bIsDeleting);

                    refreshListByTab(m_currentTab);
                }
            }
        });
        // The talk tab is the default. The "blogmainnew_tab" extra below may change it, and the
        // resume extra later overrides both.
        m_customTab.setSelectTab(BlogTab.BLOGTALK.ordinal());   // 기본값 말 컨텐츠로 설정됨

        // 인텐트 확인
        if (getIntent() != null &&
                !StringUtils.isEmpty(getIntent().getStringExtra("blogmainnew_tab"))) {
            String tabString = getIntent().getStringExtra("blogmainnew_tab");
            if (tabString.equals("blogmainnew_tab_photo")) {
                m_currentTab = BlogTab.BLOGPHOTO;
            } else if (tabString.equals("blogmainnew_tab_calendar")) {
                m_currentTab = BlogTab.BLOGCALENDAR;
            } else {
                m_currentTab = BlogTab.BLOGTALK;
            }
            m_customTab.setSelectTab(m_currentTab.ordinal());
        }

        // 디바이스 화면 너비 값 얻음
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay();
        int displayWidth = Utility.getDeviceWidth(this);

        // Three photo columns share the width left after 2dp of gaps. For example, with a 1080px
        // screen at density 3: (1080 - 6) / 3 = 358px wide, and 358 * 1.26 = 451.08, truncated to
        // 451px tall.
        int blogImageWidth = (displayWidth - Utility.convertingDpToPixels(this, 2)) / 3;
        int blogImageHeight = (int) (blogImageWidth * 1.26);

        ///////////////////////////
        // 나의 블로그 최하단 버튼들
        m_llBottomBtn = (LinearLayout) findViewById(R.id.blognew_ll_bottombtn);

        // 내부에서 친구추가 / 친구삭제 / 친구승인 대기 상태인 버튼
        if (m_llBottomBtn_FriendStatus == null) {
            m_llBottomBtn_FriendStatus = (LinearLayout) findViewById(R.id.blognew_ll_bottombtn_friendstatus);
            m_ivFriendStatus = (ImageView) m_llBottomBtn_FriendStatus.findViewById(R.id.blognew_iv_friendstatus);
            m_llBottomBtn_FriendStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 로그인 체크
                    if (!getSharedPreferences("com.torrivex.hithere", 0).getBoolean("settings.session", false)) {
                        Intent passData = getIntent();
                        checkAccountStartActivity(passData, BlogMainNew.class, false);
                        return;
                    }

                    ProtocolRequester.request00041001(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

                        @Override
                        public void response(int msgType, XMLheader xmLheader, Object data) {

                            // Only msgType 2 is treated as a server reply. Anything else is
                            // reported as a network error.
                            if (msgType == 2) {
                                if (StringUtils.equals(xmLheader.getResultCode(), "0000")) {
                                    IconDialog fd = new IconDialog(BlogMainNew.this);
                                    // The status is checked before it is updated below, so the
                                    // dialog icon reflects the state before the add.
                                    if (mFriendStatus.equals("1")) // 친구추가 상태였다면...
                                        fd.setIcon(R.drawable.dlog_each_add);
                                    else
                                        fd.setIcon(R.drawable.dlog_me_add);
                                    fd.show();

                                    // Result code 101 tells the caller that the friend
                                    // relationship changed.
                                    setResult(101, null);
                                    // 싱글톤에 친구 등록
                                    SharedFriendManager.getInstance().addFriend(blogno);

                                    // 친구 상태에 따라 변경값을 설정함
                                    if (mFriendStatus.equals("1")) {
                                        // Friend status transitions after a successful add: "1"
                                        // becomes "3" and "0" becomes "2". Any other value stays
                                        // as it was, but the image and the shared cache are still
                                        // refreshed.
                                        mFriendStatus = "3"; // 친친
                                    } else if (mFriendStatus.equals("0")) {
                                        mFriendStatus = "2"; // 친추
                                    }

                                    setFriendStatusImage();
                                    SharedFriendManager.getInstance().addFriendStatus(blogno, mFriendStatus);
                                } else if (StringUtils.equals(xmLheader.getResultCode(), "1000")) {
                                    showDeleteFriend();
                                } else {
                                    Utility.ToastEx(BlogMainNew.this, xmLheader.getMessage());
                                }
                            } else {
                                Utility.ToastEx(BlogMainNew.this, getResString(R.string.alert_common_newworkerr));
                            }

                        }

                    }, blogno);
                }
            });
        }

        // 쪽지쓰기 버튼
        if (m_llBottomBtn_Message == null) {
            m_llBottomBtn_Message = (LinearLayout) findViewById(R.id.blognew_ll_bottombtn_message);
            m_llBottomBtn_Message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 로그인 체크
                    if (!getSharedPreferences("com.torrivex.hithere", 0).getBoolean("settings.session", false)) {
                        Intent passData = getIntent();
                        checkAccountStartActivity(passData, BlogMainNew.class, false);
                        return;
                    }

                    netCMDPushXMLNoteFlag();
                }
            });
        }

        // 신고, 차단 기능을 가진 더보기 버튼
        if (m_llMore == null) {
            m_llMore = (LinearLayout) header.findViewById(R.id.blognew_ll_more);
            m_llMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final ArrayList<DialogPopupMenuData> menuItems = new ArrayList<DialogPopupMenuData>();
                    final ArrayList<View.OnClickListener> menuActions = new ArrayList<View.OnClickListener>();

                    // 신고 메뉴
                    menuItems.add(new DialogPopupMenuData(R.drawable.link_report, mContext.getString(R.string.popupmenu_talkview_text_accuse)));
                    menuActions.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAccuseFriendDialog(BlogMainNew.this, blogno);
                            if (popupmenuDialog != null) {
                                popupmenuDialog.dismiss();
                                popupmenuDialog = null;
                            }
                        }
                    });

                    menuItems.add(new DialogPopupMenuData(R.drawable.comment_block, mContext.getString(R.string.popupmenu_talkview_text_block)));
                    menuActions.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBlockFriendDialog(BlogMainNew.this, blogno);
                            if (popupmenuDialog != null) {
                                popupmenuDialog.dismiss();
                                popupmenuDialog = null;
                            }
                        }
                    });

                    // Any popup already open is dismissed first, so only one menu exists at a
                    // time.
                    if (popupmenuDialog != null) {
                        popupmenuDialog.dismiss();
                        popupmenuDialog = null;
                    }
                    Rect rf = new Rect();
                    ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rf);
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    // The popup is placed 135dp to the left of the button's window x, at the same
                    // y.
                    int alignRight = loc[0] - Utility.convertingDpToPixels(mContext, 135);
                    popupmenuDialog = new DialogPopupMenuCustom(mContext, menuItems, menuActions);
                    popupmenuDialog.setListDialogPosition(alignRight, loc[1]);
                    popupmenuDialog.show();
                }
            });
        }

        // blogno may be null when the extra is absent. Checks written as blogno.equals are
        // null-guarded, and checks of the form getUserno().equals(blogno) simply return false.
        String passDate = getIntent().getStringExtra("blogno");
        this.blogno = passDate;

        // 이력서 바로가기, 글쓰기 버튼들
        m_llResumeBtns = (LinearLayout) findViewById(R.id.ll_resume_btns);
        m_ivResumeReply = (ImageView) findViewById(R.id.resumeReplyBtn);
        m_ivResumeRecommend = (ImageView) findViewById(R.id.resumeRecommendBtn);
        m_ivResumeWrite = (ImageView) findViewById(R.id.resumeWriteBtn);
        m_ivTalkWrite = (ImageView) findViewById(R.id.talkWriteBtn);

        if(blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
            m_ivTalkWrite.setVisibility(View.VISIBLE);
        }else {
            m_ivTalkWrite.setVisibility(View.GONE);
        }

        m_ivTalkWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BlogMainNew.this, OpenTalkEdit.class);
                i.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
                checkAccountStartActivity(i, OpenTalkEdit.class, false);
            }
        });

        m_ivResumeReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getSharedPreferences("com.torrivex.hithere", 0).getBoolean("settings.session", false)) {
                    Intent passData = getIntent();
                    checkAccountStartActivityForResult(passData, BlogMainNew.class, 1001, false);
                    return;
                }
                try {
                    // Without a loaded tokViewHead, the comment targets the owner's self talk
                    // number from blogData instead.
                    if (tokViewHead == null) {
                        Intent intent = new Intent(BlogMainNew.this, CommentWrite.class);
                        intent.putExtra("tokViewKey", blogData.getSelftockno());
                        intent.putExtra("talkviewcommantuserno", blogno);
                        intent.putExtra("talkviewcommantisresume", true);

                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(BlogMainNew.this, CommentWrite.class);
                        intent.putExtra("tokViewKey", tokViewHead.getIndex());
                        intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
                        intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
                        intent.putExtra("talkviewcommantisresume", true);
                        startActivityForResult(intent, 100);
                    }
                } catch (Exception e) {
                }
            }
        });

        m_ivResumeRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getSharedPreferences("com.torrivex.hithere", 0).getBoolean("settings.session", false)) {
                    Intent passData = getIntent();
                    checkAccountStartActivityForResult(passData, BlogMainNew.class, 1001, false);
                    return;
                }
                if (tokViewHead != null) {
                    // Recommend when recyn is "N". Any other value cancels the recommendation.
                    if (tokViewHead.getRecyn().equals("N")) {
                        netCommandRecommand();
                    } else
                        netCommandRecommandCancel();
                }
            }
        });

        m_ivResumeWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    // A resume number of "0" means no resume exists yet. A new one is written with
                    // request code 10, while an existing one is edited with code 11 and passed the
                    // current tokViewHead.
                    if (mResumeNo != null && mResumeNo.equals("0")) {
                        Intent i = new Intent(BlogMainNew.this, OpenTalkEdit.class);
                        i.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                        startActivityForResult(i, 10);
                    } else {

                        Intent intent = new Intent(BlogMainNew.this, OpenTalkEdit.class);
                        intent.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                        intent.putExtra("tokViewHead", tokViewHead);
                        startActivityForResult(intent, 11);
                    }
                }
            }
        });

        // 퀵메뉴와 이력서 버튼 마진수정
        FrameLayout.LayoutParams quickMenuLp = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
        FrameLayout.LayoutParams resumeBtnsLp = (FrameLayout.LayoutParams) m_llResumeBtns.getLayoutParams();
        // 나의 블로그
        if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
            m_llBottomBtn.setVisibility(View.GONE);
            // On the owner's blog the bottom bar is hidden, so the quick menu sits at 0dp.
            quickMenuLp.bottomMargin = m_nMyBlogQuickMenuBottomPadding;
            resumeBtnsLp.bottomMargin = m_nQuickWriteBottomPadding;
        } else { // 다른사람의 블로그
            m_llBottomBtn.setVisibility(View.VISIBLE);
            quickMenuLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
            // On another user's blog, the resume buttons sit above both the bottom bar and the
            // quick menu: 49dp + 83dp = 132dp.
            resumeBtnsLp.bottomMargin = (int) (m_nOthersBlogQuickMenuBottomPadding + m_nQuickWriteBottomPadding);
        }
        quickMenu.setLayoutParams(quickMenuLp);
        resumeBtnsLp.rightMargin = Utility.convertingDpToPixels(this, 11);
        m_llResumeBtns.setLayoutParams(resumeBtnsLp);

        // 블로거 정보 얻기
        if (StringUtils.isNotEmpty(blogno)) {
            // The profile is requested only when a blog number was passed.
            netCmdPuxhXMLProfile();
        }

        // 말 탭 내부 어댑터 (반드시 초기화 해야함; NullPointerException)
        m_simpleTalkAdapter = new BlogSimpleTalkAdapter(BlogMainNew.this, new ArrayList<OpenTalkListData>(), blogno, new BlogSimpleTalkAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey) {
                // The full-screen loading indicator is skipped when a top refresh is already under
                // way.
                if (!m_bIsTopRefresh) {
                    toggleLoadingOnScreen();
                }
                requestTalkList(nextKey);
            }
        }, new BlogSimpleTalkAdapter.OnShowExtendedPhotoListener() {
            @Override
            public void onShowExtendedPhoto(ArrayList<String> images, int pos) {
                showExtendedPhoto(images, pos);
            }
        });
        m_simpleTalkAdapter.setReplyListener(new TalkListAdapter.OnReplyListener() {
            @Override
            public void onReply(final OpenTalkListData item) {
                String type = item.getDatatype();
                String tomemid = item.getTomemid();

                final Intent intent = new Intent(BlogMainNew.this, CommentWrite.class);
                intent.putExtra("tokViewKey", item.getKey());

                // A reply to a reply (datatype "R" with a target member) carries the ripple key
                // and the author's details. Otherwise only the current user number is passed.
                if (!StringUtils.isEmpty(type) && type.equals("R") && !StringUtils.isEmpty(tomemid)) {
                    intent.putExtra("replyNo", item.getRipplekey());
                    intent.putExtra("talkviewcommantuserno", item.getUserno());
                    intent.putExtra("talkviewcommantuserid", item.getId());
                    intent.putExtra("talkviewcommanttomemno", "");
                    intent.putExtra("talkviewcommanttomemid", item.getId());
                    intent.putExtra("talkviewcommantIsSubReply", true);
                    intent.putExtra("talkviewcommantstarcnt", item.getStarCnt());
                } else {
                    intent.putExtra("talkviewcommantuserno", TokXML.getInstance(mContext).getUserno());
                }

                // The request code is set before starting, so the result of the comment screen
                // comes back as 1300.
                setActivityRequestCode(1300);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });
        m_simpleTalkAdapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {
            @Override
            public void onRecommend(final OpenTalkListData item, boolean isRecommended) {
                if (!getSharedPreferences("com.torrivex.hithere", 0).getBoolean("settings.session", false)) {
                    Intent noticeLogin = new Intent();
                    checkAccountStartActivity(noticeLogin, OpenTalkMain.class, false);
                    return;
                }
                // The talk item's recyn "Y" means it is already recommended, so the tap cancels
                // it.
                if (item.getRecyn().equals("Y")) { // Y라면
                    ProtocolRequester.request00001031(BlogMainNew.this.mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int msgType, XMLheader xmLheader, Object data) {
                            if (msgType == 2) {
                                if (StringUtils.equals(xmLheader.getResult(), "0000")) {
                                    item.setRecyn("N");
                                    // Unrecommending lowers the count by one and clamps it at 0,
                                    // so a stale count never shows a negative number.
                                    // Integer.parseInt throws if the count string is not numeric.
                                    String supcnt = String.valueOf(Integer.parseInt(item.getSupcount()) - 1);
                                    if (Integer.parseInt(supcnt) < 0) supcnt = "0";

                                    item.setSupcount(supcnt);
                                    m_simpleTalkAdapter.notifyDataSetChanged();
                                } else {
                                    Utility.ToastEx(mContext, xmLheader.getMessage());
                                }
                            }
                        }
                    }, item.getKey());

                } else {

                    ProtocolRequester.request00001030(mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int msgType, XMLheader xmLheader, Object data) {
                            if (msgType == 2) {
                                if (StringUtils.equals(xmLheader.getResult(), "0000")) {
                                    item.setRecyn("Y");
                                    // Recommending adds one without an upper bound.
                                    String supcnt = String.valueOf(Integer.parseInt(item.getSupcount()) + 1);
                                    item.setSupcount(supcnt);
                                    m_simpleTalkAdapter.notifyDataSetChanged();
                                } else {
                                    Utility.ToastEx(mContext, xmLheader.getMessage());
                                }
                            }
                        }
                    }, item.getKey(), item.getUserno());
                }
            }
        });
        m_simpleTalkAdapter.setOnRequestRefreshToTalk(new BlogSimpleTalkAdapter.OnRequestRefreshToTalk() {
            @Override
            public void onRequestRefreshToTalk() {
                if (BlogTab.BLOGTALK == m_currentTab) {
                    refreshListByTab(m_currentTab);
                }
            }
        });

        // 포토라이프 탭 내부 어댑터(반드시 초기화 해야함; NullPointerException)
        mMyPhotoLifeAdapter = new MyPhotoLifeAdapter(BlogMainNew.this, new ArrayList<OpenTalkListData>(), blogno);
        mMyPhotoLifeAdapter.setImageHeight(blogImageHeight);
        mMyPhotoLifeAdapter.setNoMoreDataListener(new MyPhotoLifeAdapter.NoMoreDataListener() {
            @Override
            public void onNoMoreData(int position, String nextKey) {
                req33012(nextKey, m_strPublicFlag);
            }
        });

        // 일상 탭(달력 그리드 뷰 사용) 내부 어댑터 (반드시 초기화 해야함; NullPointerException)
        mDayAdapter = new CalendarDayAdapter(BlogMainNew.this, blogno);
        mDayAdapter.setLastItemListener(new CalendarDayAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem() {
                requestNextMonth();
            }
        });

        // Grid mode with one column is used as a list. The calendar adapter can later change the
        // column layout.
        listView.setUseListView(false);
        listView.setAdapter(m_simpleTalkAdapter);   // 처음엔 말탭이 기본이니 말 컨텐츠로 세팅함
        initTagListControls();

        // 리스트 탑 이동 버튼
        m_ivListTop = (ImageView) findViewById(R.id.blognew_iv_listtop);
        m_ivListTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        });

        // 백 버튼
        m_ivBack = (ImageView) findViewById(R.id.blognew_iv_back);
        m_ivBack.setOnClickListener(view -> {
            finish();
        });

        // 나의 블로그 -> 커버사진 편집 버튼 / 친구 블로그 -> 더 세부적인 기능 더보기 버튼
        m_ivMyBlogEdit = (ImageView) findViewById(R.id.blognew_iv_myblogedit);
        m_ivSetting = (ImageView) findViewById(R.id.blognew_iv_setting);
        if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
            m_ivMyBlogEdit.setVisibility(View.VISIBLE);
            m_ivMyBlogEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BlogMainNew.this, MyBlogEdit.class);
                    intent.putExtra("selectType", 0);
                    startActivityForResult(intent, 1);
                }
            });
            m_ivSetting.setVisibility(View.VISIBLE);
            m_ivSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BlogMainNew.this, SettingActivity.class);
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(0, 0);
                }
            });

            m_llMore.setVisibility(View.GONE);
        } else {
            m_ivSetting.setVisibility(View.GONE);
            m_llMore.setVisibility(View.VISIBLE);
            m_ivMyBlogEdit.setVisibility(View.GONE);
        }

        // 글 관리하기 텍스트
        m_tvDeleteTalkLIst = (TextView) header.findViewById(R.id.blognew_tv_deletetalklist);
        if(TokXML.getInstance(this).getUserno().equals(blogno)) {
            m_tvDeleteTalkLIst.setVisibility(View.VISIBLE);
            m_tvDeleteTalkLIst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_bIsDeleting = !m_bIsDeleting;
                    toggleDelete(m_bIsDeleting);
                }
            });
        }

        // 삭제모드 하단 영역 (전체삭제 / 선택삭제)
        m_llDeleteBottomBar = (LinearLayout) findViewById(R.id.ll_deletebottombar);
        m_tvSelectAll = (TextView) findViewById(R.id.tv_selectall);
        m_tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk delete applies only to the talk tab.
                if(BlogTab.BLOGTALK == m_currentTab) {
                    final CustomPopupDialog dialog = new CustomPopupDialog(BlogMainNew.this);
                    dialog.setUseCancelButton(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, null);
                    dialog.setUseOKButton(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestDeleteAllTalks();
                            dialog.dismiss();
                        }
                    }, "삭제하기", "#ff0000");
                    dialog.setTitle(getString(R.string.myreply_deleteselection_deleteall));
                    dialog.setMessage("모든 게시물을 삭제하시겠습니까? 삭제된 게시물은 보관함에서 확인이 가능하며, 7일 이내에 복구할 수 있습니다.", null, null);
                    dialog.setUseBackgroundClose(false);
                    dialog.show();
                }
            }
        });

        m_tvDeleteSelectedItem = (TextView) findViewById(R.id.tv_deleteselecteditem);
        m_tvDeleteSelectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BlogTab.BLOGTALK == m_currentTab) {
                    if (m_arDeleteItem == null)
                        m_arDeleteItem = new ArrayList<>();

                    // The list is cleared before refilling, so earlier selections don't
                    // accumulate.
                    if (m_arDeleteItem.size() > 0) {
                        m_arDeleteItem.clear();
                    }

                    m_arDeleteItem.addAll(m_simpleTalkAdapter.getDeleteItems());

                    // The confirmation appears only when at least one item is selected.
                    if (m_arDeleteItem != null && m_arDeleteItem.size() > 0) {
                        final CustomPopupDialog dialog = new CustomPopupDialog(BlogMainNew.this);
                        dialog.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, null);
                        dialog.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestDeleteTalks();
                                dialog.dismiss();
                            }
                        }, "삭제하기", "#ff0000");
                        dialog.setTitle("삭제");
                        dialog.setMessage(String.format("선택하신 %d개의 글을 삭제하시겠습니까?", m_arDeleteItem.size()), null, null);
                        dialog.setUseBackgroundClose(false);
                        dialog.show();
                    }
                }
            }
        });

        // 톡 카운트, 가입기간, 조회수 텍스트
        m_tvTalkCount = (TextView)findViewById(R.id.blognew_tv_talkcount);
        m_tvJoinPeriod = (TextView)findViewById(R.id.blognew_tv_joinperiod);
        m_tvViewCount = (TextView)findViewById(R.id.blognew_tv_viewcount);

        m_animGreeting = (LottieAnimationView)findViewById(R.id.lottieanim_greeting);
        m_animGreeting.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The greeting animation removes itself from the layout once it finishes.
                if(m_animGreeting != null) {
                    m_animGreeting.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        if(blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
            // The notice that the talk tab is fixed shows until the owner taps OK, which stores
            // false.
            if (pref.getBoolean("pref_show_talkfixmsg", true)) {
                // "말" 항목이 고정되었다는 안내팝업
                final CustomPopupDialog dialog = new CustomPopupDialog(this);
                dialog.setUseCancelButton(false, null, null);
                dialog.setUseOKButton(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pref.edit().putBoolean("pref_show_talkfixmsg", false).apply();
                        dialog.dismiss();
                    }
                }, getString(R.string.ok), null);
                // The notice content is shifted up by 150dp.
                dialog.setContentPosition(-1, Utility.convertingDpToPixels(this, -150));
                dialog.setTitle(getString(R.string.blognew_talkfix_title));
                dialog.setMessage(getString(R.string.blognew_talkfix_message), null, null);
                dialog.setUseBackgroundClose(true);
                dialog.show();
            }
        }

        // 이력서탭 내부 어댑터들
        resumeTalkHeader.findViewById(R.id.listTab).setEnabled(false);
        // 말
        if (talkViewCommantAdapter == null) {
            talkViewCommantAdapter = new TalkViewCommantAdapter(this, new ArrayList<>(), tokViewHead, BlogMainNew.this, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
                        @Override
                        public void onShowPhotoView(Drawable[] drawable, String[] extras, int initPosition, int ScopeType, Animation animIn, Animation[] animDatas) {
                            initFSAd(GConf.FSAdType.PHOTO);
                            // The full-screen ad is initialised before the photo dialog is built,
                            // because the dialog receives FSAdListener.
                            PhotoViewDialog dialog = new PhotoViewDialog(BlogMainNew.this, drawable, extras, 0, FSAdListener, talkViewCommantAdapter.getItem(initPosition).getUserno());

                            if (animIn != null && animDatas != null)
                                dialog.setAnimation(animIn, animDatas);

                            dialog.show();
                        }
                    });
            talkViewCommantAdapter.setWriteUserno(blogno);
            talkViewCommantAdapter.setResumeTalk(true);
        }

        // User grid cells use the same three-column width but a taller 1.31 ratio. For example,
        // 358 * 1.31 = 468.98, truncated to 468px.
        int userListItemWidth = (displayWidth - Utility.convertingDpToPixels(this, 2)) / 3;
        final int userListItemHeight = (int) (userListItemWidth * 1.31);

        // 이력서용 TalkView 전용 유저 리스트 그리드 뷰 어댑터
        if (talkViewUserAdapter == null) {
            talkViewUserAdapter = new TalkUserGridAdapter(this, new ArrayList<>());
            talkViewUserAdapter.setSecretListener(new TalkUserGridAdapter.OnSecretListener() {
                @Override
                public void onSecretClick() {
                    requestSecret();
                }
            });

            talkViewUserAdapter.setImageHeight(userListItemHeight);
            talkViewUserAdapter.setColumnNum(3);
            talkViewUserAdapter.setLastItemViewListener(new TalkUserGridAdapter.LastItemViewListener() {
                @Override
                public void onLastItemView() {
                    // "end" as the next key means there are no more pages, so paging stops.
                    if (!StringUtils.equals(talkViewUserAdapter.getNextKey(), "end")) {
                        requestTalkViewUserList(mResumeNo, talkViewUserAdapter.getNextKey());
                    }
                }
            });
        }

        // 이력서용 TalkRecom 전용 유저 리스트 그리드 뷰 어댑터
        if (talkRecommendUserAdapter == null) {

            talkRecommendUserAdapter = new TalkUserRecommendGridAdapter(this, new ArrayList<>());

            talkRecommendUserAdapter.setImageHeight(userListItemHeight);
            talkRecommendUserAdapter.setLastItemViewListener(new TalkUserRecommendGridAdapter.LastItemViewListener() {
                @Override
                public void onLastItemView() {
                    // Same "end" sentinel for the recommend user list.
                    if (!StringUtils.equals(talkRecommendUserAdapter.getNextKey(), "end")) {
                        requestTalkRecommendUserList(mResumeNo, talkRecommendUserAdapter.getNextKey());
                    }
                }
            });

            talkRecommendUserAdapter.setCancelRecommendListener(new TalkUserRecommendGridAdapter.OnCancelRecommendListener() {
                @Override
                public void onCancelRecommendClick() {
                }
            });
        }

        // Intent flags from alarms: go directly to the resume tab, the target reply number, and
        // whether to scroll automatically.
        mIsResume = getIntent().getBooleanExtra("intent_key_blog_isresume", false);  // 이력서 탭으로 바로 진입 여부

        mRipNo = getIntent().getStringExtra("reply_no");

        isAutoScroll = getIntent().getBooleanExtra("talk_autoscroll", false);

        // Opening directly on the resume tab optionally preselects its reply or recommend sub-tab
        // before loading.
        if (mIsResume) {

            m_customTab.setSelectTab(BlogTab.BLOGRESUME.ordinal());
            m_currentTab = BlogTab.BLOGRESUME;

            // 현재 선택된 텝화면이 어떤 텝인가?라는 전달값이 있을 경우...
            String selectIntentData = getIntent().getStringExtra("talk_selecttab");
            if (StringUtils.isNotEmpty(selectIntentData)) {
                if (selectIntentData.equals("talk_selecttab_talk")) {
                    mSelectTapId = R.id.tab_reply;
                    setListTab(R.id.tab_reply);
                } else if (selectIntentData.equals("talk_selecttab_recommend")) {
                    mSelectTapId = R.id.tab_recommend;
                    setListTab(R.id.tab_recommend);
                }
            }

            refreshListByTab(m_currentTab);
        }

        requestFirstWriteDate();

        // 자동 차단/신고창 열기
        if (getIntent() != null) {
            Bundle bun = getIntent().getExtras();
            if (bun != null && bun.getBoolean("BLOG_DIALOG_SHOW", false)) {
                final String no = bun.getString("BLOG_DIALOG_NO");
                final boolean isAccuse = bun.getBoolean("BLOG_DIALOG_TYPE");
                // The accuse or block dialog opens 300ms after creation, not immediately inside
                // onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAccuse)
                            showAccuseFriendDialog(mContext, no);
                        else
                            showBlockFriendDialog(mContext, no);
                    }
                }, 300);
            }
        }
    }
}
