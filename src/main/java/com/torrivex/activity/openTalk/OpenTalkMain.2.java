package com.torrivex.activity.openTalk;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.talk.FriendTalkListAdapter;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.adapter.AlarmListAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.adapter.PeoplePhotoAdapter_large;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendAlarmManager;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.net.pojo.SMSAuthWarningLinkData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.AlarmListInfo;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.customtabview.CustomTabLayout;
import com.torrivex.widget.data.TagInfoData;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {

    public static boolean DUPLICATION_TALK_ALLOW;
    public static int DUPLICATION_TALK_COUNT;
    public static boolean ON_SETTING;
    public static boolean ON_SETTING_FRIEND;
    public static boolean RIPPLE_SETTING;
    public static boolean RIPPLE_SETTING_FRIEND;

    private enum NavigationListType {
        VISIT, COMMENT, NOTE, RESUME
    }

    private class CustomLongClickAction implements  Runnable {
        /**
         * Hold time in milliseconds before a press on the main photo button counts as a long
         * press.
         */
        private final long delayMs = 150;

        @Override
        public void run() {
            // Runs on its own thread. An interrupt during the sleep, sent on ACTION_UP, cancels
            // the long press silently, so a release within 150 ms behaves as a normal click.
            try {
                Thread.sleep(delayMs);
                clickAction();
            } catch (InterruptedException e) {
            }
        }

        private void clickAction() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageView)findViewById(R.id.subphotoWriteBtn)).setVisibility(View.VISIBLE);
                    // Shows the sub photo button and records in preferences that it has been shown
                    // once. isLongClickRefresh tells the click listener to swallow the click that
                    // follows the release.
                    mPref.edit().putBoolean("subphoto_menu_first_shown", true).apply();
                    isLongClickRefresh = true;
                }
            });

        }
    }

    private String m_strResumeSelectTab;

    private boolean isComeFromPush;
    private boolean isDoScrollMove;
    private int mCurrentPeople;

    private HeaderFooterGridView listView;
    private LinearLayout listHeaderView;
    private TextView emptyFooterView;
    private String mPushCode;
    private boolean isLoginDrawer;
    private String pagingKey;
    SharedPreferences mPref;

    private FriendTalkListAdapter friendTalkAdapter;
    private TalkUserCompoundListAdapter talkUserAdapter;
    private TalkListAdapter talkAdapter;
    private MyBlogFriendUpAdapter friendUpAdapter;
    private BlogFriendsPhotoAdapter friendAdapter;
    private BlogFriendsPhotoAdapterLarge friendAdapterLarge;
    private AlarmListAdapter m_alarmListAdapter;
    private PeoplePhotoAdapter_large peopleAdapter;
    private ImageView ivBack;
    private ImageView m_ivNoteWriteBtn;
    private ImageView m_ivQuickmenuArea;
    private PNSubMenuBar mSubMenuBar;
    CustomHorizontalScrollView m_customTagScroll;
    CustomTabLayout m_alarmTab;
    String m_strUnReadDate;
    private int currentListType;
    private String m_strCurrentAlarmTabType;

    private boolean isLongClickRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_open_talk_main);

        // Converts a bookmark list stored in the older BookMarkData form into TagInfoData entries
        // and writes it back under the same key. Only element 0 is type-checked, so a list must be
        // all one type. After the rewrite, element 0 is a TagInfoData, so this block does nothing
        // on later launches.
        ArrayList<?> bookMarkList = (ArrayList<?>) Utility.readObject(mContext, "bookmark", "book_mark_array");
        if (bookMarkList != null && bookMarkList.size() > 0 && bookMarkList.get(0) instanceof BookMarkData) {
            ArrayList<TagInfoData> tagInfoList = new ArrayList<>();
            for (int i = 0; i < bookMarkList.size(); i++) {
                BookMarkData bookMarkData = (BookMarkData) bookMarkList.get(i);
                tagInfoList.add(new TagInfoData(TagInfoData.TagType.FAVORITE, bookMarkData.getTagName(), bookMarkData.getTagNum(), bookMarkData.getTagName()));
            }
            Utility.writeObject(mContext, "bookmark", "book_mark_array", tagInfoList);
        }

        // Temporary images left by the open talk and my blog editors are deleted on every fresh
        // start of this screen.
        ImagePicker.removeAllTempImages(this, "temp_image/open_talk_edit");
        ImagePicker.removeAllTempImages(this, "temp_image/my_blog_edit");

        // The shared friend state is reset before this activity registers itself, so listeners
        // from an earlier instance are not kept alongside this one.
        SharedFriendManager.getInstance().clearFriend();
        SharedFriendManager.getInstance().registerAddFriend(this);

        SharedFriendAlarmManager.getInstance().clearFriendAlarm();

        // A launch flagged "appselfclose" only runs the cleanup above and then closes. No views or
        // listeners are set up on that path.
        if (getIntent().getBooleanExtra("appselfclose", false)) {
            finish();
            return;
        }

        setEmptyTopView();

        mPref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        // These statics are shared by every instance and by other classes. They are reloaded from
        // preferences on each onCreate, with the defaults given here used when a key is missing.
        DUPLICATION_TALK_COUNT = mPref.getInt("duplicate_count", 50);
        DUPLICATION_TALK_ALLOW = mPref.getBoolean("duplicate_allow", true);
        ON_SETTING = mPref.getBoolean("pref_on_setting", true);
        RIPPLE_SETTING = mPref.getBoolean("pref_ripple_setting", true);

        // Writes back the value just read, so the key exists in preferences from now on, holding
        // true if it was absent.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("pref_on_setting", ON_SETTING);
        editor.apply();

        ON_SETTING_FRIEND = true;
        // The assignment inside the call stores the preference value into ON_SETTING_FRIEND and
        // also writes it back. The true set on the line above is always overwritten here.
        editor.putBoolean("pref_on_setting_friend", ON_SETTING_FRIEND = mPref.getBoolean("pref_on_setting_friend", true));
        editor.apply();
        // Unlike RIPPLE_SETTING, this flag is not read from preferences. It is always false at
        // start.
        RIPPLE_SETTING_FRIEND = false;

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> OpenTalkMain.this.onBackPressed());
        findViewById(R.id.talkWriteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(OpenTalkMain.this, OpenTalkEdit.class);
                // List types 100 and 102 open the editor in taggable mode and 101 in friend mode.
                // Any other type starts the editor without a "mode" extra.
                if(currentListType == 102 || currentListType == 100) {
                    intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
                } else if(currentListType == 101) {
                    intent.putExtra("mode", OpenTalkEdit.Talk.FRIEND.getType());
                }
                // Request code 1000 marks a return from the talk editor.
                setActivityRequestCode(1000);
                checkAccountStartActivity(intent, OpenTalkEdit.class, false);
            }
        });

        // 버튼 레이아웃 설정
        setNavigationSetting();

        QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickMenuView.QuickMenuIndex qmi = (QuickMenuView.QuickMenuIndex) v.getTag();

                switch (qmi) {
                    case MENU_OPENTALK_MAIN:
                        // The main entry switches back to list-style rows and picks the adapter
                        // from ON_SETTING: the compound talk/user adapter when it is on, the plain
                        // talk adapter when it is off.
                        listView.setUseListView(true);
                        setHeaderByType(102);
                        if (ON_SETTING) {
                            listView.setAdapter(talkUserAdapter);
                        } else {
                            listView.setAdapter(talkAdapter);
                        }
                        requestTalkListType(102);
                        isDoScrollMove = true;
                        if(m_customTagScroll != null) m_customTagScroll.notifyDataSetChanged();
                        break;
                    case MENU_PEOPLE:
                        // Resets the connect category button to its default selected image and
                        // stores that resource id in the view tag, so later code reading the tag
                        // sees the reset state.
                        int defaultSelectImage = mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT.getIndex()].getSelectImage();
                        ImageView imageView = (ImageView)mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT.getIndex()].getView();
                        imageView.setImageResource(defaultSelectImage);
                        imageView.setTag(defaultSelectImage);

                        // People category index 2 is then selected through the sub menu bar.
                        mCurrentPeople = 2;
                        mSubMenuBar.changeButton(mCurrentPeople);
                        if(m_customTagScroll != null) m_customTagScroll.notifyDataSetChanged();
                        break;
                    case MENU_MYBLOG:
                        // 로그인 상태가 아닐때 로그인으로 전이
                        if (!mPref.getBoolean("settings.session", false)) {
                            isLoginDrawer = true;
                            Intent intent = new Intent();
                            checkAccountStartActivity(intent, OpenTalkMain.class, false);
                        } else {
                            Intent intent = new Intent(mContext, BlogMainNew.class);
                            intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
                            startActivity(intent);
                        }
                        break;
                    case MENU_DIARY:
                        callDiaryActivity();
                        break;
                    case MENU_FRIEND:
                        // 친구
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    case MENU_ALARM:
                        // 알람
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                }
            }
        });
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        m_ivQuickmenuArea = (ImageView)findViewById(R.id.iv_quickmenuarea);
        LinearLayout ll_quickmenuarea = (LinearLayout)findViewById(R.id.ll_quickmenuarea);
        ll_quickmenuarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quick menu area opens the alarm mode (104) on tab 1 with alarm type "N" when
                // signed in; otherwise it routes through the account check.
                if (mPref.getBoolean("settings.session", false)) {
                    setTalkMainMode(104);
                    m_strCurrentAlarmTabType = "N";
                    m_alarmTab.setSelectTab(1);
                } else {
                    Intent intent = new Intent();
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                }
            }
        });

        ImageView mainPhotoButton = findViewById(R.id.mainphotoWriteBtn);
        ImageView subPhotoButton = findViewById(R.id.subphotoWriteBtn);

        View.OnClickListener onClickPhotoTag = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a long press has already revealed the sub photo button. It is
                // consumed here so the image dialog does not also open.
                if(isLongClickRefresh) {
                    isLongClickRefresh = false;
                    return;
                }
                showImageDialog(v);
            }
        };
        mainPhotoButton.setOnClickListener(onClickPhotoTag);
        // The tags 2 and 0 are read by showImageDialog through the clicked view to tell the two
        // buttons apart.
        mainPhotoButton.setTag(2);

        subPhotoButton.setOnClickListener(onClickPhotoTag);
        subPhotoButton.setTag(0);

        mainPhotoButton.setOnTouchListener(new View.OnTouchListener() {
            Thread m_longClickSensor;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only one sensor thread runs per press. A second ACTION_DOWN while one exists
                    // starts nothing new.
                    if(m_longClickSensor == null) {
                        m_longClickSensor = new Thread(new CustomLongClickAction());
                        m_longClickSensor.start();
                        quickMenu.hideQuickMenu();
                    }
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if(m_longClickSensor != null) {
                        m_longClickSensor.interrupt();
                        m_longClickSensor = null;
                    }
                }
                // Returning false lets the normal click listener still receive the tap.
                return false;
            }
        });

        findViewById(R.id.photobutton_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the surrounding button layout hides the sub photo button again.
                // Returning false leaves the event to the child views.
                subPhotoButton.setVisibility(View.GONE);
                return false;
            }
        });

        listView = (HeaderFooterGridView) findViewById(R.id.listViewTalk);
        listView.setVerticalFadingEdgeEnabled(false);
        // Three columns with 1 dp spacing. The 4 dp subtracted in the three-column cell width
        // below matches these gaps plus edges.
        listView.setNumColumns(3);
        listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
        listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                refreshList();
            }

            @Override
            public void bottomOverScrolled() {
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            /** @brief 오버스크롤 되었는지 판단하기 위한 거리임계값입니다. (단위는 픽셀) */
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());
            /** @brief 사용자가 터치를 누른 Y 좌표값입니다. */
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 현재 최상단 아이템이 보여지면서 현재 아이템이 더 내려갈 수 없는 경우에만...
                if (listView.getFirstVisiblePosition() == 0 && (listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0)) {

                    // 터치 이벤트에 따라서...
                    switch (event.getAction()) {
                        // 사용자가 터치를 누른경우: 현재 위치를 기록합니다.
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        // 사용자가 터치 상태에서 손가락을 뗀 경우: 기존 눌렀던 위치와의 거리가 오버스크롤 임계값을 넘었으면 새로고침
                        case MotionEvent.ACTION_UP:
                            if (event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && !listView.canOverScroll()) {
                                refreshList();
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // Platform overscroll effects are turned off; refresh relies on the listeners above.
        listView.setOverScrollMode(HeaderFooterGridView.OVER_SCROLL_NEVER);

        setListHeaderView();
        netCmdPushXML("");

        // 빈 화면(footer)
        emptyFooterView = new TextView(this);
        emptyFooterView.setGravity(Gravity.CENTER);
        emptyFooterView.setHeight(0);
        // A zero-height, non-selectable footer kept for showing the empty-list message later.
        listView.addFooterView(emptyFooterView, null, false);

        // 리스트 어댑터 생성
        ArrayList<UserInfo> friendUpListForUpdate = new ArrayList<UserInfo>();
        talkUserAdapter = new TalkUserCompoundListAdapter(this, friendUpListForUpdate);
        talkUserAdapter.setLastItemListener(new TalkUserCompoundListAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem() {
                // The server marks the last page with the paging key "end", compared ignoring
                // case. A null key also stops further requests.
                if (talkUserAdapter.getPagingKey() != null && !StringUtils.equalsIgnoreCase(talkUserAdapter.getPagingKey(), "end")) {
                    requestTalkListType(currentListType, true);
                }
            }
        });

        talkUserAdapter.setTalkClickListener(new TalkUserCompoundListAdapter.OnTalkClickListener() {
            @Override
            public void onTalkClick(View v, int position) {
                TalkInfo item = (TalkInfo) talkUserAdapter.getItem(position);
                // A talk marked non-public ("N") opens only for its own author. Everyone else gets
                // the secret dialog.
                if (item.getPublicyn().equals("N") && !item.getUserNo().equals(TokXML.getInstance(mContext).getUserno())) {
                    showSecretDialog();
                    return;
                }

                // Data type "M", or any type starting with "P", opens the writer's blog. Type "R"
                // opens the talk scrolled to the reply given by ripplekey. Anything else,
                // including an empty type, opens the talk itself.
                if (StringUtils.isNotEmpty(item.getDatatype()) && (item.getDatatype().equals("M") || item.getDatatype().startsWith("P"))) {
                    Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                    intent.putExtra("blogno", item.getUserNo());
                    startActivity(intent);
                } else if (StringUtils.isNotEmpty(item.getDatatype()) && item.getDatatype().equals("R")) {
                    Intent intent = new Intent(OpenTalkMain.this, TalkView.class);
                    intent.putExtra("talkViewMode", 1);
                    intent.putExtra("TalkViewIndexKey", item.getTalkNo());
                    // For reply items the talk owner is taken from tockuserno, not the item's user
                    // number, which belongs to the reply writer.
                    intent.putExtra("TalkViewUserNO", item.getTockuserno());
                    intent.putExtra("talk_autoscroll", true);
                    intent.putExtra("reply_no", item.getRipplekey());
                    intent.putExtra("talk_selecttab", "talk_selecttab_talk");

                    // Request code 0xFF (255) marks a return from TalkView.
                    startActivityForResult(intent, 0xFF);
                } else {
                    Intent intent = new Intent(OpenTalkMain.this, TalkView.class);
                    intent.putExtra("talkViewMode", 1);
                    intent.putExtra("TalkViewIndexKey", item.getTalkNo());
                    intent.putExtra("TalkViewUserNO", item.getUserNo());
                    startActivityForResult(intent, 0xFF);
                }
            }
        });

        talkUserAdapter.setProfilePhotoClickListener(new TalkUserCompoundListAdapter.OnProfilePhotoClickListener() {
            @Override
            public void onProfilePhotoClick(View v, int position) {
                if(StringUtils.equals(talkUserAdapter.getItem(position).getUserNo(), TokXML.getInstance(mContext).getUserno())) {
                    Intent intent = new Intent(mContext, BlogMainNew.class);
                    intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                    intent.putExtra("blogno", talkUserAdapter.getItem(position).getUserNo());
                    startActivity(intent);
                }
            }
        });

        talkUserAdapter.setUserClickListener(new TalkUserCompoundListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(View v, int position) {
                if(StringUtils.equals(talkUserAdapter.getItem(position).getUserNo(), TokXML.getInstance(mContext).getUserno())) {
                    Intent intent = new Intent(mContext, BlogMainNew.class);
                    intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                    intent.putExtra("blogno", talkUserAdapter.getItem(position).getUserNo());
                    startActivity(intent);
                }
            }
        });

        ArrayList<OpenTalkListData> talkListForUpdate = new ArrayList<>();
        talkAdapter = new TalkListAdapter(this, talkListForUpdate);
        ArrayList<OpenTalkListData> friendtalkListForUpdate = new ArrayList<>();
        friendTalkAdapter = new FriendTalkListAdapter(this, friendtalkListForUpdate);
        TalkListAdapter.OnShowLastItemListener onShowLastItemListener = new TalkListAdapter.OnShowLastItemListener() {

            @Override
            public void onShowLastItem() {
                // Shared by the talk and friend talk adapters. Here the paging key is the
                // activity's field and "end" is compared case-sensitively.
                if (pagingKey != null && !pagingKey.equals("end")) {
                    requestTalkListType(currentListType, true);
                }
            }
        };
        talkAdapter.setLastItemListener(onShowLastItemListener);
        friendTalkAdapter.setLastItemListener(onShowLastItemListener);

        TalkListAdapter.OnTalkClickListener onTalkClickListener = new TalkListAdapter.OnTalkClickListener() {
            @Override
            public void onTalkClick(View v, int position) {
                OpenTalkListData item = null;
                // The shared listeners pick the adapter by list type: 101 reads from the friend
                // talk adapter, every other type from the talk adapter.
                if(currentListType == 101) {
                    item = friendTalkAdapter.getItem(position);
                } else {
                    item = talkAdapter.getItem(position);
                }
                if (item == null) {
                    return;
                }
                if (item.getPublicyn().equals("N") && !item.getUserno().equals(TokXML.getInstance(mContext).getUserno())) {
                    showSecretDialog();
                    return;
                }
                if (StringUtils.isNotEmpty(item.getDatatype()) && (item.getDatatype().equals("M") || item.getDatatype().startsWith("P"))) {
                    Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                    intent.putExtra("blogno", item.getUserno());
                    startActivity(intent);
                } else if (StringUtils.isNotEmpty(item.getDatatype()) && item.getDatatype().equals("R")) {
                    Intent intent = new Intent(OpenTalkMain.this, TalkView.class);
                    intent.putExtra("talkViewMode", 1);
                    intent.putExtra("TalkViewIndexKey", item.getKey());
                    intent.putExtra("TalkViewUserNO", item.getTockuserno());
                    intent.putExtra("talk_autoscroll", true);
                    intent.putExtra("reply_no", item.getRipplekey());
                    intent.putExtra("talk_selecttab", "talk_selecttab_talk");

                    startActivityForResult(intent, 0xFF);
                } else {
                    Intent intent = new Intent(OpenTalkMain.this, TalkView.class);
                    intent.putExtra("talkViewMode", 1);
                    intent.putExtra("TalkViewIndexKey", item.getKey());
                    intent.putExtra("TalkViewUserNO", item.getUserno());
                    startActivityForResult(intent, 0xFF);
                }
            }
        };
        talkAdapter.setTalkClickListener(onTalkClickListener);
        friendTalkAdapter.setTalkClickListener(onTalkClickListener);

        TalkListAdapter.OnProfilePhotoClickListener onProfilePhotoClickListener = new TalkListAdapter.OnProfilePhotoClickListener() {
            @Override
            public void onProfilePhotoClick(View v, int position) {
                String userNo = null;
                if(currentListType == 101) {
                    userNo = friendTalkAdapter.getItem(position).getUserno();
                } else {
                    userNo = talkAdapter.getItem(position).getUserno();
                }
                Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                intent.putExtra("blogno", userNo);
                startActivity(intent);
            }
        };
        talkAdapter.setProfilePhotoClickListener(onProfilePhotoClickListener);
        friendTalkAdapter.setProfilePhotoClickListener(onProfilePhotoClickListener);
        talkAdapter.setReplyListener(new TalkListAdapter.OnReplyListener() {
            @Override
            public void onReply(OpenTalkListData item) {

                String datatype = item.getDatatype();
                String tomemid = item.getTomemid();
                Intent intent = new Intent(OpenTalkMain.this, CommentWrite.class);

                intent.putExtra("tokViewKey", item.getKey());
                // A reply item with a target member is answered as a sub-reply on that reply.
                // Other items are commented on as the signed-in user.
                if (StringUtils.isNotEmpty(datatype) && datatype.equals("R") && StringUtils.isNotEmpty(tomemid)) {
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
                // Request code 1300 marks a return from CommentWrite.
                setActivityRequestCode(1300);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        talkAdapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {
            @Override
            public void onRecommend(OpenTalkListData item, boolean supported) {
                // Recommending needs a session. Without one the user is routed to sign-in and no
                // request is sent.
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent intent = new Intent();
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                    return;
                }

                // Recyn "Y" means already recommended, so the tap cancels it (00001031); otherwise
                // it adds one (00001030). The local state and count change only after the server
                // answers "0000".
                if (item.getRecyn().equals("Y")) {
                    ProtocolRequester.request00001031(mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                // Only request id 2 is handled. Other ids leave the item
                                // unchanged.
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        item.setRecyn("N");
                                        // The count is a string and is parsed here. It is clamped
                                        // at 0, so "0" stays "0" instead of becoming "-1".
                                        int num = Integer.parseInt(item.getSupcount()) - 1;
                                        if (num < 0) {
                                            num = 0;
                                        }
                                        item.setSupcount(String.valueOf(num));

                                        talkAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(mContext, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, item.getKey());
                } else {
                    ProtocolRequester.request00001030(mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        item.setRecyn("Y");
                                        // The count goes up by one, for example "7" becomes "8". A
                                        // non-numeric count string makes parseInt throw.
                                        item.setSupcount(String.valueOf(Integer.parseInt(item.getSupcount()) + 1));

                                        talkAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(mContext, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, item.getKey(), item.getUserno());
                }
            }
        });

        talkUserAdapter.setReplyListener(new TalkUserCompoundListAdapter.OnReplyListener() {
            @Override
            public void onReply(TalkInfo talkItem) {
                String datatype = talkItem.getDatatype();
                String tomemid = talkItem.getTomemid();
                Intent intent = new Intent(OpenTalkMain.this, CommentWrite.class);

                intent.putExtra("tokViewKey", talkItem.getTalkNo());
                if (StringUtils.isNotEmpty(datatype) && datatype.equals("R") && StringUtils.isNotEmpty(tomemid)) {
                    intent.putExtra("replyNo", talkItem.getRipplekey());
                    intent.putExtra("talkviewcommantuserno", talkItem.getUserNo());
                    intent.putExtra("talkviewcommantuserid", talkItem.getUserId());
                    intent.putExtra("talkviewcommanttomemno", "");
                    intent.putExtra("talkviewcommanttomemid", talkItem.getUserId());
                    intent.putExtra("talkviewcommantIsSubReply", true);
                    intent.putExtra("talkviewcommantstarcnt", talkItem.getStarCnt());
                } else {
                    intent.putExtra("talkviewcommantuserno", TokXML.getInstance(mContext).getUserno());
                }
                setActivityRequestCode(1300);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        talkUserAdapter.setRecommendListener(new TalkUserCompoundListAdapter.OnRecommendListener() {
            @Override
            public void onRecommend(TalkInfo talkItem, boolean supported) {
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent intent = new Intent();
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                    return;
                }

                if (talkItem.getRecyn().equals("Y")) {
                    ProtocolRequester.request00001031(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        talkItem.setRecyn("N");
                                        int num = Integer.parseInt(talkItem.getSupcount()) - 1;
                                        if (num < 0) {
                                            num = 0;
                                        }
                                        talkItem.setSupcount(String.valueOf(num));
                                        talkUserAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(OpenTalkMain.this, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, talkItem.getTalkNo());
                } else {
                    ProtocolRequester.request00001030(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        talkItem.setRecyn("Y");
                                        talkItem.setSupcount(String.valueOf(Integer.parseInt(talkItem.getSupcount()) + 1));

                                        talkUserAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(OpenTalkMain.this, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, talkItem.getTalkNo(), talkItem.getUserNo());
                }
            }
        });

        friendTalkAdapter.setReplyListener(new TalkListAdapter.OnReplyListener() {
            @Override
            public void onReply(OpenTalkListData item) {

                String datatype = item.getDatatype();
                String tomemid = item.getTomemid();
                Intent intent = new Intent(OpenTalkMain.this, CommentWrite.class);

                intent.putExtra("tokViewKey", item.getKey());
                if (StringUtils.isNotEmpty(datatype) && datatype.equals("R") && StringUtils.isNotEmpty(tomemid)) {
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
                setActivityRequestCode(1300);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        friendTalkAdapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {
            @Override
            public void onRecommend(OpenTalkListData item, boolean supported) {
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent intent = new Intent();
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                    return;
                }

                if (item.getRecyn().equals("Y")) {
                    ProtocolRequester.request00001031(mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        item.setRecyn("N");
                                        int num = Integer.parseInt(item.getSupcount()) - 1;
                                        if (num < 0) {
                                            num = 0;
                                        }
                                        item.setSupcount(String.valueOf(num));

                                        friendTalkAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(mContext, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, item.getKey());
                } else {
                    ProtocolRequester.request00001030(mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestId, XMLheader header, Object response) {
                            switch (requestId) {
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000")) {
                                        item.setRecyn("Y");
                                        item.setSupcount(String.valueOf(Integer.parseInt(item.getSupcount()) + 1));

                                        friendTalkAdapter.notifyDataSetChanged();
                                    } else {
                                        Utility.ToastEx(mContext, header.getMessage());
                                    }
                                    break;
                            }
                        }
                    }, item.getKey(), item.getUserno());
                }
            }
        });

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay();
        // Cell size for three columns, with height 1.31 times the width. For example, a 1080 px
        // screen at density 3: (1080 - 12) / 3 = 356 wide, and 356 * 1.31 = 466.36, cut to 466
        // high.
        int w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 4)) / 3;
        double h = (w * 1.31);

        ArrayList<BlogFriendInfo> friendListForUpdate = new ArrayList<>();
        friendAdapter = new BlogFriendsPhotoAdapter(this, friendListForUpdate, true);
        friendAdapter.setImageHeight((int) h);

        // The large friend grid uses two columns with 2 dp removed. At 1080 px and density 3:
        // (1080 - 6) / 2 = 537 wide and 703 high.
        w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 2)) / 2;
        h = (w * 1.31);

        friendAdapterLarge = new BlogFriendsPhotoAdapterLarge(this, new ArrayList<BlogFriendInfo>(), true);
        friendAdapterLarge.setImageHeight((int) h);

        w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 4)) / 3;
        h = (w * 1.31);

        ArrayList<PeopleData> peopleList = new ArrayList<PeopleData>();
        peopleAdapter = new PeoplePhotoAdapter_large(this, peopleList);
        peopleAdapter.setImageHeight((int) h);
        peopleAdapter.setNoMoreDataListener(new PeoplePhotoAdapter_large.NoMoreDataListener() {
            @Override
            public void onNoMoreData(int viewType, String pagingKey) {
                // When the people adapter runs out of rows, it asks for the next page of the
                // currently selected category using the paging key it supplies.
                requestPeopleList(PeopleCategory.getCategory(mCurrentPeople), pagingKey);
            }

        });

        // 리스트 어댑터 생성
        ArrayList<BlogFriendInfo> friendUpListForUpdate2 = new ArrayList<BlogFriendInfo>();
        friendUpAdapter = new MyBlogFriendUpAdapter(this, friendUpListForUpdate2);
        ArrayList<AlarmListInfo> alarmlistUpListForUpdate = new ArrayList<AlarmListInfo>();
        m_alarmListAdapter = new AlarmListAdapter(this, alarmlistUpListForUpdate);
        m_alarmListAdapter.setLastItemListener(new AlarmListAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String pagingKey) {
                // Alarm paging reuses the current alarm tab type, so switching tabs changes which
                // list later pages are added to.
                requestAlarmList(m_strCurrentAlarmTabType, pagingKey);
            }
        });

        // 리스트 뷰 붙임
        listView.setUseListView(true);
        listView.setAdapter(talkUserAdapter);

        setCategoryMenu();

        mPushCode = getIntent().getStringExtra("intent_extra_pushcode");
        m_strResumeSelectTab = getIntent().getStringExtra("talk_selecttab");

        // A push code opens the user's own blog on top of this screen. The blog data and all four
        // navigation lists are requested first.
        if (StringUtils.isNotEmpty(mPushCode)) {
            requestMyblogData();
            requestNavigationList(NavigationListType.VISIT);
            requestNavigationList(NavigationListType.COMMENT);
            requestNavigationList(NavigationListType.NOTE);
            requestNavigationList(NavigationListType.RESUME);
            Intent pushIntent = new Intent(mContext, BlogMainNew.class);
            pushIntent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
            startActivity(pushIntent);
        }

        // A close-with-ad launch stays open only if a full-screen ad is available and shown;
        // otherwise it finishes at once.
        if (getIntent().getBooleanExtra("appselfclosewithad", false)) {
            if (FSAd != null && FSAd.showAd()) ;
            else {
                finish();
                return;
            }
        } else {
            // The next full-screen ad is prepared 3000 ms after start, not during onCreate.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (FSAd != null) FSAd.nextAd();
                }
            }, 3000);

            ProtocolRequester.request00050010(this, this);

            Bundle lastBundle = getIntent().getBundleExtra("newTalkData");
            // A bundle of new talk notifications opens the friend talk list (101) and returns.
            // Everything below, including the menu, lock, login and notice handling, is skipped on
            // this path.
            if(lastBundle != null && removeNotify(lastBundle, "newTalkDataList")) {
                isComeFromPush = true;
                currentListType = 101;
                requestTalkListType(101);
                return;
            }

            if (processMenu(getIntent())) ;
            else {
                // The list is loaded here only when the tab saved at close was not the open talk
                // tab. That case is left to prevTapLunch further down.
                if (mPref.getInt("pref_close_tap_no", -1) != GConf.Tap.OPENTALK.ordinal()) {
                    requestTalkListType(currentListType);
                }

                // The lock password check runs only on a fresh start, not when the activity is
                // recreated from saved state.
                if (savedInstanceState == null) {
                    // Each early exit below still loads the current list and clears the saved tab
                    // preference, so a later launch does not reopen the old tab.
                    if (checkLockPassword(getIntent())) {
                        requestTalkListType(currentListType);
                        initPrevTapPref();
                        return;
                    }
                }

                if (toIntentActivity(getIntent())) {
                    requestTalkListType(currentListType);
                    initPrevTapPref();
                    return;
                }

                if (getIntent().getBooleanExtra("to_login", false)) {
                    requestTalkListType(currentListType);
                    initPrevTapPref();
                    checkAccountStartActivity(getIntent(), OpenTalkMain.class, false);
                    return;
                } else if (processActionView(getIntent())) {
                    requestTalkListType(currentListType);
                    initPrevTapPref();
                    return;
                }

                // Reached only when no intent-driven branch above took over.
                prevTapLunch();
                requestMyblogData();
                showMainAdDialog();

                if (getIntent() != null) {
                    noticeMain(
                            getIntent().getStringExtra("noticeinfo_content"),
                            getIntent().getStringExtra("noticeinfo_view"),
                            getIntent().getStringExtra("noticeinfo_end"),
                            getIntent().getStringExtra("noticeinfo_ismarket"),
                            getIntent().getStringExtra("noticeinfo_marketurl"),
                            getIntent().getStringExtra("noticeinfo_noticeno"),
                            getIntent().getStringExtra("noticeinfo_checkversion")
                    );
                }

                if (getIntent() != null && mPref.getBoolean("settings.session", false)) {
                    String strAuthYn = getIntent().getStringExtra("logininfo_authyn");
                    // Auth status "1" from login shows the auth popup, with the privacy policy
                    // phrase linked to the privacy page URL.
                    if (StringUtils.isNotEmpty(strAuthYn) && strAuthYn.equals("1")) {
                        ArrayList<SMSAuthWarningLinkData> infoList = new ArrayList<SMSAuthWarningLinkData>();
                        Pattern rule = Pattern.compile("개인정보 보호정책");
                        Linkify.TransformFilter filter = new Linkify.TransformFilter() {
                            public String transformUrl(final Matcher match, String url) {
                                return WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY);
                            }
                        };
                        infoList.add(new SMSAuthWarningLinkData(rule, filter));
                        Utility.showAuthPopup(this, null, infoList, false);
                    }
                }

                m_ivNoteWriteBtn = (ImageView)findViewById(R.id.notewritebtn);
                m_ivNoteWriteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPref.getBoolean("settings.session", false)) {
                            setTalkMainMode(104);
                            m_strCurrentAlarmTabType = "N";
                            m_alarmTab.setSelectTab(1);
                        } else {
                            Intent intent = new Intent();
                            checkAccountStartActivity(intent, OpenTalkMain.class, false);
                        }
                    }
                });

                LinearLayout llReadAllAndCheckAll = (LinearLayout)listHeaderView.findViewById(R.id.friendup_ll_readandcheckall);
                llReadAllAndCheckAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setFriendupAllCheck();
                    }
                });

                // "0" is the stored default when no unread date has been saved yet.
                m_strUnReadDate = mPref.getString("pref_talkmain_unreaddate", "0");
                String loginPasswordChangeYn = getIntent().getStringExtra("login_passwordchangeyn");
                String loginSleepYn = getIntent().getStringExtra("login_sleep");

                if (loginSleepYn != null) {
                    // Login state "S" flags the first automatic login and opens sign-in in mode 2.
                    // The password change prompt is shown only when login_sleep is present but not
                    // "S".
                    if (loginSleepYn.equalsIgnoreCase("S")) {
                        GConf.isAutoLoginFirst = true;
                        Intent intent = new Intent(this, MyBlogSignIn.class);
                        intent.putExtra("mode", 2);
                        startActivity(intent);
                    } else if (loginPasswordChangeYn != null && loginPasswordChangeYn.equalsIgnoreCase("Y")) {
                        showPasswordDialog();
                    }
                }
            }
        }
    }

}
