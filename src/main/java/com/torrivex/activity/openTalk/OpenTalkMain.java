package com.torrivex.activity.openTalk;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.FriendTalkListAdapter;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.adapter.AlarmListAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.adapter.PeoplePhotoAdapter_large;
import com.torrivex.adapter.TopTagAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.NoticeInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.Notice;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.HorizontalListView;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.widget.customtabview.CustomTabLayout;
import java.util.ArrayList;
import java.util.List;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener
{

 /**
  * These flags are static, so every instance of this screen shares them, and they outlive any
  * single instance.
  */
 public static boolean DUPLICATION_TALK_ALLOW;
 public static int DUPLICATION_TALK_COUNT;
 public static boolean ON_SETTING;
 public static boolean ON_SETTING_FRIEND;
 public static boolean RIPPLE_SETTING;
 public static boolean RIPPLE_SETTING_FRIEND;

 public static final String EXTRA_KEY_TO_ACTIVITY_CLASS_NAME = "to_activity_class_name";
 public static final String EXTRA_KEY_TO_CHECK_LOGIN = "to_check_login";
 public static final String EXTRA_KEY_TO_INTENT = "to_intent";
 public static final String INTENT_EXTRA_PUSHCODE = "intent_extra_pushcode";
 public static final String INTENT_EXTRA_RESUMENO = "intent_extra_resumeno";
 public static final String INTENT_KEY_APPCLOSE = "appselfclose";
 public static final String INTENT_KEY_APPCLOSE_WITHAD = "appselfclosewithad";
 public static final String INTENT_KEY_LOGIN = "to_login";
 public static final String INTENT_KEY_LOGOUT = "from_logout";
 public static final int NAVIGATION_LIST_COUNT = 6;
 public static final String NEW_INTENT_FRIEND_TAB_MARKER = "friend_tab_marker";
 public static final String NEW_INTENT_FRIEND_TYPE = "friend_type";
 public static final String NEW_INTENT_SELECT_INDEX = "select_index";

 /**
  * These are request codes for results returned to this screen. Each must stay unique so the
  * returned result can be matched to the screen that was opened.
  */
 public static final int REQUEST_TALK_WRITE = 1000;
 public static final int REQUEST_SETTING = 1001;
 public static final int REQUEST_VISITOR = 1003;
 public static final int REQUEST_RESUME = 1004;
 public static final int REQUEST_COMMENT = 1005;
 public static final int REQUEST_NOTE = 1006;
 public static final int REQUEST_TAG_RESULT = 1007;
 public static final int REQUEST_SCRAP = 1008;
 public static final int RESULT_BOOKMARK_INSERT = 1;

 /**
  * 친구 카테고리 GridView 컬럼 수
  */
 private static final int GRIDVIEW_COLUMN_NUM = 3;

 /**
  * 친구 카테고리 GridView 아이템 간격
  */
 private static final int GRIDVIEW_SPACING = 8;

 private static final String PREF_KEY_FIRST_SHOWN = "subphoto_menu_first_shown";

 private TextView emptyFooterView;

    private boolean isLoginDrawer;
    private DrawerLayout mDrawerLayout;
    private LinearLayout listHeaderView;
    private BannerAdView mAdView;
    private View mDrawer;
    private View mAlarm;
    /**
     * This is static as well, so its value carries over between instances of the screen.
     */
    private static boolean isChangePassword;
    private Dialog pwdChangeDialog;
    private ProfileData mProfile;
    private ImageView ivBack;

 /**
  * 푸시코드
  */
 private String mPushCode;
 /**
  * 프로필사진 부분 (원형 이미지)
  */
 private SelectableRoundingImageView m_ivTopProfile;
 private LinearLayout m_llVoiceOfUserTalk = null;
 private TextView m_tvVoiceOfUserTalk = null;
 private OpenTalkListData m_VoiceOfUserData_RealTalk = null;
 private TalkInfo m_VoiceOfUserData_ON = null;
 private HeaderFooterGridView listView;
 private PNSubMenuBar mSubMenuBar;

 private boolean isLongClickRefresh = false;//롱클릭시 새로고침기능 수행 위한 셋팅.
 //페이징기능
 private String pagingKey = null;
 private List<Notice> notices = new ArrayList<Notice>();

 private String mRandKey = "";
 /**
  * The screen starts on the real-time list. lastMainListType starts with the same value, so both
  * agree before the user makes any tab change.
  */
 private int currentListType = TALK_LIST_REAL;
 private int lastMainListType = TALK_LIST_REAL;


 CustomTabLayout m_alarmTab;
 private HorizontalListView mTagScroll;

 private ImageView m_ivRecommendTalk = null;
 private String m_strResumeSelectTab = "";
 private boolean isDoScrollMove = false;
 private boolean isComeFromPush = false;

 /**
  * The value -1 marks that no rolling time has been set yet.
  */
 private int noticesRollingTime = -1;

 //플리 검색
 CustomHorizontalScrollView m_customTagScroll;
 private int mCurrentPeople = 0;

 private MyBlogSettingData alimSettingData = null;

 private AlarmListAdapter m_alarmListAdapter;
 private ImageView m_ivRipple = null;
 private ImageView m_ivOn = null;

 private ImageView m_ivOnFriend = null;

 private ImageView m_ivRipple_Friend = null;

 private ImageView m_ivNoteWriteBtn = null;

 private ImageView m_ivQuickmenuArea = null;

 /**
  * This holds the unread date as a string and starts at "0". It pairs with the
  * SHAREDPREFERENCE_TALKMAIN_UNREADDATE key.
  */
 String m_strUnReadDate = "0";
 SharedPreferences mPref;
 private NoticeInfo m_noticeInfo = null;
 /**
  * This starts on the "A" alarm tab type, the same value as ALARM_LIST_TYPE_ALARM.
  */
 private String m_strCurrentAlarmTabType = "A";
 public static final String SHAREDPREFERENCE_TALKMAIN_UNREADDATE = "pref_talkmain_unreaddate";
 public static final String SHAREDPREFERENCE_RIPPLE_SETTING = "pref_ripple_setting";
 public static final String SHAREDPREFERENCE_RIPPLE_SETTING_FRIEND = "pref_ripple_setting_friend";
 public static final String SHAREDPREFERENCE_ONINFORMATION_SHOWONCE = "warningdialog_showonce";
 public static final String SHAREDPREFERENCE_CLOSE_TAP_NO = "pref_close_tap_no";
 public static final String SHAREDPREFERENCE_ON_SETTING = "pref_on_setting";
 public static final String SHAREDPREFERENCE_ON_SETTING_FRIEND = "pref_on_setting_friend";
 public static final String SHAREDPREFERENCE_TALKMAIN_LASTSTATE = "pref_talkmain_laststate";
 public static final String SHAREDPREFERENCE_TALKMAIN_SEXTYPE = "pref_talkmain_sextype";
 public static final String SHAREDPREFERENCE_TALKMAIN_MYTAG = "pref_talkmain_mytag";
 public static final String SHAREDPREFERENCE_CLOSE_MENU_DEPTH1 = "pref_close_menu_depth1";
 public static final String SHAREDPREFERENCE_CLOSE_MENU_DEPTH2 = "pref_close_menu_depth2";
 public static final String SHAREDPREFERENCE_CLOSE_MENU_DEPTH3 = "pref_close_menu_depth3";

 //검색 결과창의 플리/온 해제설정을 위한 상수 선언
 public static final String SHAREDPREFERENCE_RIPPLE_SETTING_SEARCHRESULTVIEW = "pref_ripple_setting_searchresultview";
 public static final String SHAREDPREFERENCE_ON_SETTING_SEARCHRESULTVIEW = "pref_on_setting_searchresultview";


 public static final String BOOK_MARK_DIR = "bookmark";
 public static final String BOOK_MARK_ARRAY = "book_mark_array";

 /**
  * The list type codes run from 100 to 104. They must stay distinct from one another, because
  * currentListType and lastMainListType hold one of them.
  */
 public static final int TALK_LIST_ALL = 100; //전체
 public static final int TALK_LIST_FRIEND = 101; // 친구만
 public static final int TALK_LIST_REAL = 102;//실시간
 public static final int TALK_LIST_PEOPLE = 103;//사람들만
 public static final int TALK_LIST_ALARM = 104;//알림만

 // 알림 리스트 타입
 private final String ALARM_LIST_TYPE_ALARM = "A";
 private final String ALARM_LIST_TYPE_MESSAGE = "N";
 private final String ALARM_LIST_TYPE_FRIEND = "F";
 private final String ALARM_LIST_TYPE_REPLY = "C";
 private final String ALARM_LIST_TYPE_RECOMMEND = "R";
 private final String ALARM_LIST_TYPE_GREETING = "G";
 /**
  * The friend sub-types use two-character codes, "F4" and "F3", while the other types use single
  * letters. Compare them as whole strings, not by their first character.
  */
 private final String ALARM_LIST_TYPE_FRIEND_TOGETHER = "F4";
 private final String ALARM_LIST_TYPE_FRIEND_FOLLOWER = "F3";

 private boolean isOnCreate = true;

 private TalkListAdapter talkAdapter;
 private TalkUserCompoundListAdapter talkUserAdapter;

 private MyBlogFriendUpAdapter friendUpAdapter;

 private PeoplePhotoAdapter_large peopleAdapter;

 private TopTagAdapter topTagAdapter;

 private FriendTalkListAdapter friendTalkAdapter;

 private BlogFriendsPhotoAdapter friendAdapter;

 private BlogFriendsPhotoAdapterLarge friendAdapterLarge;

 /**
  * The value -1 stands for no selected position.
  */
 public static final int NONE_SELECTION = -1;
 private String m_strNewMyYourFriendDate = "";
 private String m_strNewYourFriendDate = "";
 private int m_nMyBlogQuickMenuBottomPadding = 0;
 private int m_nOthersBlogQuickMenuBottomPadding = 0;

 private boolean m_bIsTopRefresh = false;//탭버튼 눌렀을 경우 refresh수행하도록 해주는 변수.
 private boolean m_bIsCanUpdateFriendupConnectTime = false;//친구업 삭제시 마지막 리스트 갱신시간 업데이트요청.
 /**
  * This starts true, so the first refresh of the alarm tab is allowed.
  */
 private boolean m_bAlarmListRefresh = true;// 알림탭 자체에서 refresh루틴을 두번 수행하는경우를 방지하기위한 셋팅.

 private AdapterView.OnItemClickListener onFriendClickListener;
 private AdapterView.OnItemClickListener onFriendLargeClickListener;
 private AdapterView.OnItemClickListener listItemClickListener;

 /**
  * The click listeners are built in the constructor, before any adapter exists. Each one reads its
  * adapter field only when a click arrives, so the adapters can be assigned later without
  * rebuilding the listeners.
  */
 public OpenTalkMain()
 {
  // 친구 사진 클릭: 새 친구 표시를 지우고 해당 블로그로 이동
  onFriendClickListener = new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    try {
     // The whole handler sits in a try block with an empty catch, so any exception thrown while
     // handling the click drops that click without any message.
     BlogFriendInfo item = OpenTalkMain.this.friendAdapter.getItem(position);
     if (item != null) {
      // The new-friend mark is compared as a string. Only a null, empty or exactly "0" count
      // counts as already seen, so a value such as "00" still takes this branch.
      if (StringUtils.isNotEmpty(item.getNewfriendcount()) && !item.getNewfriendcount().equals("0")) {
       // The count is set to "0" before the redraw so the row shows no new mark. A later click on
       // the same item then skips this branch and sends no second request.
       item.setNewfriendcount("0");
       if (OpenTalkMain.this.friendAdapter != null) {
        OpenTalkMain.this.friendAdapter.notifyDataSetChanged();
       }
       // The server is told that this friend entry was seen, with type "F", the friend number and
       // the blog number. The reply is ignored, and the blog opens without waiting for it.
       ProtocolRequester.request00035003(OpenTalkMain.this,
         new ProtocolRequester.ResponseListener() {
          @Override
          public void response(int what, XMLheader header, Object data) {}
         }, "F", item.getFriendno(), item.getNo());
      }
      // The blog opens whether or not the new mark was cleared above.
      Intent intent = new Intent(OpenTalkMain.this, BlogMainNew.class);
      intent.putExtra("blogno", item.getNo());
      // The adapter position goes along as "selectpos" next to the blog number.
      intent.putExtra("selectpos", position);
      OpenTalkMain.this.startActivity(intent);
     }
    } catch (Exception e) {}
   }
  };
  // 큰 친구 사진 클릭: 새 친구 표시를 지우고 해당 블로그로 이동
  onFriendLargeClickListener = new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    try {
     // This is the same flow as the small photo list, but it works on the large-photo adapter.
     // Both handlers must stay in step if either one changes.
     BlogFriendInfo item = OpenTalkMain.this.friendAdapterLarge.getItem(position);
     if (item != null) {
      // Only a non-empty count other than the string "0" is treated as a new friend to clear.
      if (StringUtils.isNotEmpty(item.getNewfriendcount()) && !item.getNewfriendcount().equals("0")) {
       item.setNewfriendcount("0");
       if (OpenTalkMain.this.friendAdapterLarge != null) {
        OpenTalkMain.this.friendAdapterLarge.notifyDataSetChanged();
       }
       // This sends the same "F" seen-report as the small list. The empty listener means the
       // result, success or failure, has no effect here.
       ProtocolRequester.request00035003(OpenTalkMain.this,
         new ProtocolRequester.ResponseListener() {
          @Override
          public void response(int what, XMLheader header, Object data) {}
         }, "F", item.getFriendno(), item.getNo());
      }
      Intent intent = new Intent(OpenTalkMain.this, BlogMainNew.class);
      intent.putExtra("blogno", item.getNo());
      intent.putExtra("selectpos", position);
      OpenTalkMain.this.startActivity(intent);
     }
    } catch (Exception e) {}
   }
  };
  // 사람들 사진 클릭: 해당 블로그로 이동
  listItemClickListener = new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    try {
     // The people list item carries its blog number as its key.
     PeopleData item = OpenTalkMain.this.peopleAdapter.getItem(position);
     if (item != null) {
      String key = item.getKey();
      // This intent is built from mContext rather than the activity. Unlike the friend lists, it
      // sends no "selectpos" extra.
      Intent intent = new Intent(OpenTalkMain.this.mContext, BlogMainNew.class);
      intent.putExtra("blogno", key);
      OpenTalkMain.this.startActivity(intent);
     }
    } catch (Exception e) {}
   }
  };
 }
}
