/*
 * Runs the app's main talk screen, where one grid with a header and a footer (listView) is reused
 * for the realtime talk feed, the friend feeds and grids, the people browser and the alarm list.
 * currentListType (100 to 104) records which of these is showing. A mode change goes through
 * setTalkMainMode or setHeaderByType and then one of requestTalkListType, requestFriendList,
 * requestPeopleList or requestAlarmList. Each sends a ProtocolRequester call whose callback fills
 * an adapter and swaps it into the grid; realtime and friend talk replies arrive in the shared
 * response() method. Paging keys (pagingKey, the adapters' own keys and mRandKey) carry over from
 * page to page, and an empty key marks a first page that clears the list. onCreate builds the
 * drawer, header and adapters first, then routes the launch intent through push data, menus, the
 * lock password, forwarded intents, login and deep links, and falls back to restoring the previous
 * tab.
 */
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
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendAlarmManager;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.SMSAuthWarningLinkData;
import com.torrivex.net.saxhandler.data.AlarmListInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.Utility;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.data.TagInfoData;
import com.torrivex.xml.TokXML;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;
import com.torrivex.activity.password.PasswordActivity;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.SharingDataSingleton;
import com.torrivex.widget.CustomPopupDialog;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageButton;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.widget.SexSelectDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import com.torrivex.activity.tips.NoticeView;
import com.torrivex.widget.ButtonItems;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.CustomPopupDialog_MainInfo;
import com.torrivex.widget.MainAdDialog;
import android.graphics.drawable.ColorDrawable;
import com.torrivex.net.saxhandler.data.ExtraRequestTag;
import android.text.Html;
import com.torrivex.net.pojo.BlogData;
import java.text.MessageFormat;
import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.activity.myBlog.MyReplyActivity;
import android.os.Message;
import android.util.Xml;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.net.HttpConnection;
import com.torrivex.utility.StrCheck;
import java.io.StringWriter;
import java.util.EnumMap;
import java.util.Hashtable;
import org.xmlpull.v1.XmlSerializer;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener
{

 /**
  * Talk filter settings kept in static fields. onCreate loads the duplicate pair from
  * "duplicate_count" (default 50) and "duplicate_allow" (default true). The ON and RIPPLE pairs
  * decide which list request requestTalkListType sends and which flags go with it: the plain pair
  * for the realtime feed, the _FRIEND pair for the friend feed.
  */
 public static boolean DUPLICATION_TALK_ALLOW;
 public static int DUPLICATION_TALK_COUNT;
 public static boolean ON_SETTING;
 public static boolean ON_SETTING_FRIEND;
 public static boolean RIPPLE_SETTING;
 /**
  * onCreate resets this to false instead of reading it back from "pref_ripple_setting_friend",
  * although its header toggle still saves it under that key.
  */
 public static boolean RIPPLE_SETTING_FRIEND;

 /**
  * Extras read by toIntentActivity. "to_intent" carries a parcelable intent to forward,
  * "to_check_login" asks for the login check, and "to_activity_class_name" names the SuperActivity
  * class used for that check. The code reads them through literal strings, which must stay equal
  * to these values.
  */
 public static final String EXTRA_KEY_TO_ACTIVITY_CLASS_NAME = "to_activity_class_name";
 public static final String EXTRA_KEY_TO_CHECK_LOGIN = "to_check_login";
 public static final String EXTRA_KEY_TO_INTENT = "to_intent";
 /**
  * A non-empty push code makes onCreate refresh the profile and the four drawer lists and open the
  * user's own blog. onNewIntent does the same only for the codes 1 to 4 and 50.
  */
 public static final String INTENT_EXTRA_PUSHCODE = "intent_extra_pushcode";
 public static final String INTENT_EXTRA_RESUMENO = "intent_extra_resumeno";
 /**
  * Launch flags. "appselfclose" finishes the screen at once. "appselfclosewithad" finishes it
  * unless a full-screen ad is shown. "to_login" passes the intent to the login check, and in
  * onNewIntent a "from_logout" value of "Y" reloads the current list.
  */
 public static final String INTENT_KEY_APPCLOSE = "appselfclose";
 public static final String INTENT_KEY_APPCLOSE_WITHAD = "appselfclosewithad";
 public static final String INTENT_KEY_LOGIN = "to_login";
 public static final String INTENT_KEY_LOGOUT = "from_logout";
 /**
  * requestNavigationList trims each drawer list to this many entries; a reply with nine entries
  * keeps its first six.
  */
 public static final int NAVIGATION_LIST_COUNT = 6;
 /**
  * In processMenu, "select_index" picks a list mode (100 to 104) and "friend_type" picks the
  * friend sub-tab: -1 is friend up, 0 friend talk, 1 together, 2 my add, 3 follow.
  */
 public static final String NEW_INTENT_FRIEND_TAB_MARKER = "friend_tab_marker";
 public static final String NEW_INTENT_FRIEND_TYPE = "friend_type";
 public static final String NEW_INTENT_SELECT_INDEX = "select_index";

 /**
  * Request codes given to setActivityRequestCode or startActivityForResult. onActivityResult
  * reloads the list for REQUEST_TALK_WRITE with result 100 and reloads the filters for
  * REQUEST_TAG_RESULT. For the setting, visitor, resume, comment, note and scrap codes it
  * refreshes the drawer while the drawer is open.
  */
 public static final int REQUEST_TALK_WRITE = 1000;
 public static final int REQUEST_SETTING = 1001;
 public static final int REQUEST_VISITOR = 1003;
 public static final int REQUEST_RESUME = 1004;
 public static final int REQUEST_COMMENT = 1005;
 public static final int REQUEST_NOTE = 1006;
 public static final int REQUEST_TAG_RESULT = 1007;
 public static final int REQUEST_SCRAP = 1008;
 /**
  * Same value as the literal case 1 in onActivityResult, which refreshes the open drawer on
  * RESULT_OK.
  */
 public static final int RESULT_BOOKMARK_INSERT = 1;

 /**
  * 친구 카테고리 GridView 컬럼 수
  */
 private static final int GRIDVIEW_COLUMN_NUM = 3;

 /**
  * 친구 카테고리 GridView 아이템 간격
  */
 private static final int GRIDVIEW_SPACING = 8;

 /**
  * Same key that CustomLongClickAction writes as a literal string once a long press has revealed
  * the secondary photo button.
  */
 private static final String PREF_KEY_FIRST_SHOWN = "subphoto_menu_first_shown";

 /**
  * Grid footer that starts at zero height and cannot be selected. The list callbacks raise it to
  * GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON dp when the last page ("end") arrives and use its text
  * for the empty-list message.
  */
 private TextView emptyFooterView;

    /**
     * Set to true before a logged-out user is sent to the login check from the my-blog quick menu
     * entry or the drawer button.
     */
    private boolean isLoginDrawer;
    private DrawerLayout mDrawerLayout;
    private LinearLayout listHeaderView;
    private BannerAdView mAdView;
    private View mDrawer;
    private View mAlarm;
    /**
     * Static, so it outlives this instance; set to true after the password change dialog succeeds.
     */
    private static boolean isChangePassword;
    private Dialog pwdChangeDialog;
    /**
     * Profile taken from the 00033001 settings reply; after a talk is written, onActivityResult
     * compares its sex value with the saved sex filter.
     */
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
 /**
  * Featured talk strip in the header. m_VoiceOfUserData_ON is used while ON or RIPPLE filtering is
  * on, m_VoiceOfUserData_RealTalk otherwise. setTalkMainMode hides the strip, and
  * requestPeopleList clears both holders.
  */
 private LinearLayout m_llVoiceOfUserTalk = null;
 private TextView m_tvVoiceOfUserTalk = null;
 private OpenTalkListData m_VoiceOfUserData_RealTalk = null;
 private TalkInfo m_VoiceOfUserData_ON = null;
 /**
  * The one grid reused by every mode. Each mode switches the list style, column count and adapter,
  * and getUsedAdapter is compared by identity to find out which list is showing.
  */
 private HeaderFooterGridView listView;
 /**
  * Sub-menu of the people mode; its four buttons map to PeopleCategory indexes 0 to 3.
  */
 private PNSubMenuBar mSubMenuBar;

 /**
  * Set by CustomLongClickAction once a press on the main photo button has lasted 150 ms. The next
  * photo-button click sees the flag, clears it and returns without opening the editor, so
  * releasing a long press is not also taken as a tap.
  */
 private boolean isLongClickRefresh = false;//롱클릭시 새로고침기능 수행 위한 셋팅.
 //페이징기능
 private String pagingKey = null;
 /**
  * Rolling notices from the 00050010 reply, shown by setNoticeTextView.
  */
 private List<Notice> notices = new ArrayList<Notice>();

 /**
  * Key returned with each people page and sent back with the next request. A sub-menu press clears
  * it, so the new category starts fresh.
  */
 private String mRandKey = "";
 /**
  * Mode shown in the grid (the TALK_LIST_* values). Most code compares it with the literal numbers
  * 100 to 104, not with the constants.
  */
 private int currentListType = TALK_LIST_REAL;
 /**
  * Last main mode the user chose. Mode changes set it to 102 or 101, and it becomes 102 when there
  * are no stored credentials.
  */
 private int lastMainListType = TALK_LIST_REAL;


 CustomTabLayout m_alarmTab;
 private HorizontalListView mTagScroll;

 private ImageView m_ivRecommendTalk = null;
 private String m_strResumeSelectTab = "";
 private boolean isDoScrollMove = false;
 /**
  * Set when the friend feed is opened from a new-talk push. The next requestTalkListType(type)
  * call consumes it and takes the friend-up path instead of the requested type.
  */
 private boolean isComeFromPush = false;

 /**
  * Flip interval in ms from the notice reply. While it is -1 or 0, the notice flipper does not
  * roll.
  */
 private int noticesRollingTime = -1;

 //플리 검색
 CustomHorizontalScrollView m_customTagScroll;
 /**
  * Index of the selected people sub-menu button, 0 to 3 as in PeopleCategory. The people menu
  * entries reset it to 2 (connect).
  */
 private int mCurrentPeople = 0;

 /**
  * Alarm settings from the 00033001 reply, passed to the settings screen by openSettingPage; null
  * until that reply arrives.
  */
 private MyBlogSettingData alimSettingData = null;

 private AlarmListAdapter m_alarmListAdapter;
 private ImageView m_ivRipple = null;
 private ImageView m_ivOn = null;

 private ImageView m_ivOnFriend = null;

 private ImageView m_ivRipple_Friend = null;

 private ImageView m_ivNoteWriteBtn = null;

 private ImageView m_ivQuickmenuArea = null;

 /**
  * Unread date stored under "pref_talkmain_unreaddate"; a resume while logged out resets it to
  * "0".
  */
 String m_strUnReadDate = "0";
 SharedPreferences mPref;
 private NoticeInfo m_noticeInfo = null;
 /**
  * Current alarm sub-type, one of the ALARM_LIST_TYPE_* letters ("A", "N", "F", "C", "R", "G"). It
  * is used for list requests, delete-all, mark-read and the choice of empty message.
  */
 private String m_strCurrentAlarmTabType = "A";
 /**
  * Several of these keys are also written elsewhere in this class as the same literal strings, for
  * example "pref_on_setting" and "pref_ripple_setting", so renaming one means changing both
  * places.
  */
 public static final String SHAREDPREFERENCE_TALKMAIN_UNREADDATE = "pref_talkmain_unreaddate";
 public static final String SHAREDPREFERENCE_RIPPLE_SETTING = "pref_ripple_setting";
 public static final String SHAREDPREFERENCE_RIPPLE_SETTING_FRIEND = "pref_ripple_setting_friend";
 public static final String SHAREDPREFERENCE_ONINFORMATION_SHOWONCE = "warningdialog_showonce";
 public static final String SHAREDPREFERENCE_CLOSE_TAP_NO = "pref_close_tap_no";
 public static final String SHAREDPREFERENCE_ON_SETTING = "pref_on_setting";
 public static final String SHAREDPREFERENCE_ON_SETTING_FRIEND = "pref_on_setting_friend";
 /**
  * Holds the last list mode; setHeaderByType saves 101 for the friend mode and 102 for every other
  * mode.
  */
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
  * List modes kept in currentListType. The code mostly tests the literal numbers, so these
  * constants and those literals must stay in step.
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
 private final String ALARM_LIST_TYPE_FRIEND_TOGETHER = "F4";
 private final String ALARM_LIST_TYPE_FRIEND_FOLLOWER = "F3";

 /**
  * Stays true until the first onResume, which skips the tag-strip refresh right after onCreate.
  */
 private boolean isOnCreate = true;

 /**
  * Realtime adapters. talkUserAdapter backs the 00001103 tile list used while ON or RIPPLE
  * filtering is on; talkAdapter backs the plain 00001001 list.
  */
 private TalkListAdapter talkAdapter;
 private TalkUserCompoundListAdapter talkUserAdapter;

 /**
  * Friend-up adapter. onResume removes deleted friends from it, and its read flags decide the
  * color of the "read all" text.
  */
 private MyBlogFriendUpAdapter friendUpAdapter;

 /**
  * People adapter; it asks for the next page through its no-more-data listener.
  */
 private PeoplePhotoAdapter_large peopleAdapter;

 private TopTagAdapter topTagAdapter;

 /**
  * Friend feed adapter, filled by 00001032 replies in response().
  */
 private FriendTalkListAdapter friendTalkAdapter;

 /**
  * Photo grids for the friend sub-tabs: friendAdapter (three columns) for follow,
  * friendAdapterLarge (two columns) for together and my add.
  */
 private BlogFriendsPhotoAdapter friendAdapter;

 private BlogFriendsPhotoAdapterLarge friendAdapterLarge;

 public static final int NONE_SELECTION = -1;
 /**
  * Newest friend dates from FRIENDSUP_NOTIFY replies (entries 5 and 6). While the together or
  * follow sub-tab is open, onResume sends the matching date with filter "F4" or "F3".
  */
 private String m_strNewMyYourFriendDate = "";
 private String m_strNewYourFriendDate = "";
 private int m_nMyBlogQuickMenuBottomPadding = 0;
 /**
  * Bottom margin given to the quick menu each time a list mode is shown. It starts at 0, and
  * nothing in this class assigns another value.
  */
 private int m_nOthersBlogQuickMenuBottomPadding = 0;

 /**
  * When true, list requests skip toggleLoadingOnScreen; the realtime and friend talk replies set
  * it back to false.
  */
 private boolean m_bIsTopRefresh = false;//탭버튼 눌렀을 경우 refresh수행하도록 해주는 변수.
 private boolean m_bIsCanUpdateFriendupConnectTime = false;//친구업 삭제시 마지막 리스트 갱신시간 업데이트요청.
 private boolean m_bAlarmListRefresh = true;// 알림탭 자체에서 refresh루틴을 두번 수행하는경우를 방지하기위한 셋팅.

 /**
  * Grid click listeners. The friend and people callbacks install them when their adapter is first
  * attached.
  */
 private AdapterView.OnItemClickListener onFriendClickListener;
 private AdapterView.OnItemClickListener onFriendLargeClickListener;
 private AdapterView.OnItemClickListener listItemClickListener;

 /**
  * The listeners are built here but only read their adapters at click time, after onCreate has
  * created them.
  */
 public OpenTalkMain()
 {
  // 친구 사진 클릭: 새 친구 표시를 지우고 해당 블로그로 이동
  onFriendClickListener = new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // Any exception, for example from a click before the adapter exists, is swallowed and the
    // click does nothing.
    try {
     BlogFriendInfo item = OpenTalkMain.this.friendAdapter.getItem(position);
     if (item != null) {
      // A non-empty count other than "0" marks a new friend. It is reset locally first so the
      // badge disappears at once. 00035003 is then sent with type "F", the friend number and the
      // blog number, and its empty listener ignores the reply.
      if (StringUtils.isNotEmpty(item.getNewfriendcount()) && !item.getNewfriendcount().equals("0")) {
       item.setNewfriendcount("0");
       if (OpenTalkMain.this.friendAdapter != null) {
        OpenTalkMain.this.friendAdapter.notifyDataSetChanged();
       }
       ProtocolRequester.request00035003(OpenTalkMain.this,
         new ProtocolRequester.ResponseListener() {
          @Override
          public void response(int what, XMLheader header, Object data) {}
         }, "F", item.getFriendno(), item.getNo());
      }
      Intent intent = new Intent(OpenTalkMain.this, BlogMainNew.class);
      // The blog screen receives the grid position together with the blog number.
      intent.putExtra("blogno", item.getNo());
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
     BlogFriendInfo item = OpenTalkMain.this.friendAdapterLarge.getItem(position);
     if (item != null) {
      // Same new-friend reset as the small grid, applied to friendAdapterLarge.
      if (StringUtils.isNotEmpty(item.getNewfriendcount()) && !item.getNewfriendcount().equals("0")) {
       item.setNewfriendcount("0");
       if (OpenTalkMain.this.friendAdapterLarge != null) {
        OpenTalkMain.this.friendAdapterLarge.notifyDataSetChanged();
       }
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
     // A people item carries its blog number in its key.
     PeopleData item = OpenTalkMain.this.peopleAdapter.getItem(position);
     if (item != null) {
      String key = item.getKey();
      Intent intent = new Intent(OpenTalkMain.this.mContext, BlogMainNew.class);
      intent.putExtra("blogno", key);
      OpenTalkMain.this.startActivity(intent);
     }
    } catch (Exception e) {}
   }
  };
 }

    /**
     * Drawer list kinds. requestNavigationList maps each one to a RequestCode and stores the reply
     * in mNavigationLists.
     */
    private enum NavigationListType {
        VISIT, COMMENT, NOTE, RESUME
    }

    /**
     * Long-press detector for the main photo button, started on its own thread at ACTION_DOWN. It
     * sleeps 150 ms, then reveals the secondary photo button. ACTION_UP interrupts the thread. If
     * the finger lifts within 150 ms, sleep throws InterruptedException, clickAction is skipped,
     * and the press stays a plain tap.
     */
    private class CustomLongClickAction implements  Runnable {
        private final long delayMs = 150;

        @Override
        public void run() {
            try {
                Thread.sleep(delayMs);
                clickAction();
            } catch (InterruptedException e) {
            }
        }

        /**
         * Posted to the UI thread because it changes views. It also saves that the secondary
         * button was shown and flags the following click to be ignored.
         */
        private void clickAction() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageView)findViewById(R.id.subphotoWriteBtn)).setVisibility(View.VISIBLE);
                    mPref.edit().putBoolean("subphoto_menu_first_shown", true).apply();
                    isLongClickRefresh = true;
                }
            });

        }
    }

    /**
     * The order of setup matters. Preferences and filter statics are loaded before the header is
     * built, because setListHeaderView reads them. The drawer is bound before processMenu can
     * close it, and every adapter exists before the launch intent is routed. The intent is then
     * checked in turn for a self-close, new-talk push data, a menu index, a lock password, a
     * forwarded intent, a login request and a deep link. Only when none of these applies are the
     * previous tab, profile, dialogs and notice handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_open_talk_main);

        // Migrates stored bookmarks. If the first stored entry is an old BookMarkData, every entry
        // is turned into a FAVORITE TagInfoData with the same name and number and written back.
        // Later launches find a TagInfoData first and skip this block.
        ArrayList<?> bookMarkList = (ArrayList<?>) Utility.readObject(mContext, "bookmark", "book_mark_array");
        if (bookMarkList != null && bookMarkList.size() > 0 && bookMarkList.get(0) instanceof BookMarkData) {
            ArrayList<TagInfoData> tagInfoList = new ArrayList<>();
            for (int i = 0; i < bookMarkList.size(); i++) {
                BookMarkData bookMarkData = (BookMarkData) bookMarkList.get(i);
                tagInfoList.add(new TagInfoData(TagInfoData.TagType.FAVORITE, bookMarkData.getTagName(), bookMarkData.getTagNum(), bookMarkData.getTagName()));
            }
            Utility.writeObject(mContext, "bookmark", "book_mark_array", tagInfoList);
        }

        // Deletes the temporary images left in the two editors' folders.
        ImagePicker.removeAllTempImages(this, "temp_image/open_talk_edit");
        ImagePicker.removeAllTempImages(this, "temp_image/my_blog_edit");

        // Resets the shared friend add/delete tracking and registers this screen with it;
        // onDestroy unregisters. onResume checks the grids against this tracking to drop deleted
        // friends.
        SharedFriendManager.getInstance().clearFriend();
        SharedFriendManager.getInstance().registerAddFriend(this);

        SharedFriendAlarmManager.getInstance().clearFriendAlarm();

        // Checked after the registration above but before any view is bound, so a self-close
        // intent finishes without building the screen.
        if (getIntent().getBooleanExtra("appselfclose", false)) {
            finish();
            return;
        }

        setEmptyTopView();

        // Loads the filter statics from the app's private preferences; missing keys leave ON and
        // RIPPLE filtering on.
        mPref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        DUPLICATION_TALK_COUNT = mPref.getInt("duplicate_count", 50);
        DUPLICATION_TALK_ALLOW = mPref.getBoolean("duplicate_allow", true);
        ON_SETTING = mPref.getBoolean("pref_on_setting", true);
        RIPPLE_SETTING = mPref.getBoolean("pref_ripple_setting", true);

        // Writes ON_SETTING back so the key exists from the first launch on.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("pref_on_setting", ON_SETTING);
        editor.apply();

        // The true assigned here is overwritten on the next line by the stored value (default
        // true), which is also written back.
        ON_SETTING_FRIEND = true;
        editor.putBoolean("pref_on_setting_friend", ON_SETTING_FRIEND = mPref.getBoolean("pref_on_setting_friend", true));
        editor.apply();
        // The friend ripple filter always starts off.
        RIPPLE_SETTING_FRIEND = false;

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> OpenTalkMain.this.onBackPressed());
        // Write button. The realtime and all modes open the editor in TAGABLE mode and the friend
        // mode in FRIEND mode; the people and alarm modes send no mode extra. The request code is
        // set before the login check starts the editor.
        findViewById(R.id.talkWriteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(OpenTalkMain.this, OpenTalkEdit.class);
                if(currentListType == 102 || currentListType == 100) {
                    intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
                } else if(currentListType == 101) {
                    intent.putExtra("mode", OpenTalkEdit.Talk.FRIEND.getType());
                }
                setActivityRequestCode(REQUEST_TALK_WRITE);
                checkAccountStartActivity(intent, OpenTalkEdit.class, false);
            }
        });

        // 버튼 레이아웃 설정
        setNavigationSetting();

        // Quick menu. Refresh reloads the current list through refreshList. Each menu button is
        // identified by the QuickMenuIndex stored as its tag.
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
                    // Back to the realtime feed: header for 102, the tile or plain adapter
                    // depending on ON_SETTING, then the list request.
                    case MENU_OPENTALK_MAIN:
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
                        // Resets the connect button to its select image, stores that resource as
                        // its tag and selects connect (index 2) in the people sub-menu.
                        int defaultSelectImage = mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT.getIndex()].getSelectImage();
                        ImageView imageView = (ImageView)mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT.getIndex()].getView();
                        imageView.setImageResource(defaultSelectImage);
                        imageView.setTag(defaultSelectImage);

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

        // The strip under the quick menu opens the alarm mode on its message tab (index 1) for a
        // logged-in user. setTalkMainMode(104) first sets the sub-type to "A" and asks for alarm
        // counts. The sub-type is then changed to "N", which the alarm list requests that follow
        // will use.
        m_ivQuickmenuArea = (ImageView)findViewById(R.id.iv_quickmenuarea);
        LinearLayout ll_quickmenuarea = (LinearLayout)findViewById(R.id.ll_quickmenuarea);
        ll_quickmenuarea.setOnClickListener(new View.OnClickListener() {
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

        // Each photo button carries its picker position as its tag (main 2, secondary 0), which
        // showImageDialog passes to the editor.
        ImageView mainPhotoButton = findViewById(R.id.mainphotoWriteBtn);
        ImageView subPhotoButton = findViewById(R.id.subphotoWriteBtn);

        // Shared click handler; a click that comes right after a long press only clears
        // isLongClickRefresh.
        View.OnClickListener onClickPhotoTag = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLongClickRefresh) {
                    isLongClickRefresh = false;
                    return;
                }
                showImageDialog(v);
            }
        };
        mainPhotoButton.setOnClickListener(onClickPhotoTag);
        mainPhotoButton.setTag(2);

        subPhotoButton.setOnClickListener(onClickPhotoTag);
        subPhotoButton.setTag(0);

        // Starts one CustomLongClickAction thread per press and hides the quick menu; ACTION_UP
        // interrupts the thread and forgets it. Returning false keeps the normal click handling.
        mainPhotoButton.setOnTouchListener(new View.OnTouchListener() {
            Thread m_longClickSensor;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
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
                return false;
            }
        });

        // Any touch on the photo-button area hides the secondary button again; returning false
        // lets the touch reach the buttons.
        findViewById(R.id.photobutton_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                subPhotoButton.setVisibility(View.GONE);
                return false;
            }
        });

        // Three columns with 1 dp spacing is the default. The friend sub-tabs and the alarm list
        // change the column count, and the talk and people requests set it back.
        listView = (HeaderFooterGridView) findViewById(R.id.listViewTalk);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setNumColumns(3);
        listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
        // Pulling past the top reloads the current list. The bottom callback does nothing, because
        // paging is driven by the adapters' last-item listeners.
        listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                refreshList();
            }

            @Override
            public void bottomOverScrolled() {
            }
        });
        // Manual pull-to-refresh, used only when the grid cannot over-scroll by itself and the
        // first child sits exactly at the top. Example: at 3 px per dp the threshold is 90 px, so
        // a press at y=200 released at y=320 moves 120 px and reloads the list. Returning false
        // keeps normal scrolling.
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
        // The built-in over-scroll effect is turned off; the two listeners above handle
        // pull-to-refresh.
        listView.setOverScrollMode(HeaderFooterGridView.OVER_SCROLL_NEVER);

        // The header must exist before setCategoryMenu runs and before the later header listeners
        // are wired, since they look up views inside it. netCmdPushXML then fills the tag strips.
        setListHeaderView();
        netCmdPushXML("");

        // 빈 화면(footer)
        emptyFooterView = new TextView(this);
        emptyFooterView.setGravity(Gravity.CENTER);
        emptyFooterView.setHeight(0);
        listView.addFooterView(emptyFooterView, null, false);

        // 리스트 어댑터 생성
        ArrayList<UserInfo> friendUpListForUpdate = new ArrayList<UserInfo>();
        // Realtime tile adapter. It loads the next page when its last item is shown, as long as
        // its own paging key is set and is not "end" in any letter case.
        talkUserAdapter = new TalkUserCompoundListAdapter(this, friendUpListForUpdate);
        talkUserAdapter.setLastItemListener(new TalkUserCompoundListAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem() {
                if (talkUserAdapter.getPagingKey() != null && !StringUtils.equalsIgnoreCase(talkUserAdapter.getPagingKey(), "end")) {
                    requestTalkListType(currentListType, true);
                }
            }
        });

        // A private talk ("N") by another user only shows a dialog. Otherwise a datatype of "M" or
        // one starting with "P" opens the writer's blog, "R" opens the talk scrolled to the reply,
        // and anything else opens the talk. Talk views use request code 0xFF (255), whose results
        // onActivityResult applies.
        talkUserAdapter.setTalkClickListener(new TalkUserCompoundListAdapter.OnTalkClickListener() {
            @Override
            public void onTalkClick(View v, int position) {
                TalkInfo item = (TalkInfo) talkUserAdapter.getItem(position);
                if (item.getPublicyn().equals("N") && !item.getUserNo().equals(TokXML.getInstance(mContext).getUserno())) {
                    showSecretDialog();
                    return;
                }

                if (StringUtils.isNotEmpty(item.getDatatype()) && (item.getDatatype().equals("M") || item.getDatatype().startsWith("P"))) {
                    Intent intent = new Intent(v.getContext(), BlogMainNew.class);
                    intent.putExtra("blogno", item.getUserNo());
                    startActivity(intent);
                } else if (StringUtils.isNotEmpty(item.getDatatype()) && item.getDatatype().equals("R")) {
                    Intent intent = new Intent(OpenTalkMain.this, TalkView.class);
                    intent.putExtra("talkViewMode", 1);
                    intent.putExtra("TalkViewIndexKey", item.getTalkNo());
                    intent.putExtra("TalkViewUserNO", item.getTockuserno());
                    intent.putExtra("talk_autoscroll", true);
                    intent.putExtra("reply_no", item.getRipplekey());
                    intent.putExtra("talk_selecttab", "talk_selecttab_talk");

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

        // Tapping either one's own or another user's photo opens that user's blog; the two
        // branches differ only in the context used.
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

        // The plain realtime and friend feed adapters share the listeners below, which choose the
        // adapter by currentListType (101 means friend feed), and share pagingKey for loading
        // more.
        ArrayList<OpenTalkListData> talkListForUpdate = new ArrayList<>();
        talkAdapter = new TalkListAdapter(this, talkListForUpdate);
        ArrayList<OpenTalkListData> friendtalkListForUpdate = new ArrayList<>();
        friendTalkAdapter = new FriendTalkListAdapter(this, friendtalkListForUpdate);
        TalkListAdapter.OnShowLastItemListener onShowLastItemListener = new TalkListAdapter.OnShowLastItemListener() {

            @Override
            public void onShowLastItem() {
                if (pagingKey != null && !pagingKey.equals("end")) {
                    requestTalkListType(currentListType, true);
                }
            }
        };
        talkAdapter.setLastItemListener(onShowLastItemListener);
        friendTalkAdapter.setLastItemListener(onShowLastItemListener);

        // Same routing as the tile list. Items come from friendTalkAdapter in the friend mode and
        // from talkAdapter otherwise, and a null item is ignored.
        TalkListAdapter.OnTalkClickListener onTalkClickListener = new TalkListAdapter.OnTalkClickListener() {
            @Override
            public void onTalkClick(View v, int position) {
                OpenTalkListData item = null;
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
        // Reply button. For a reply item ("R" with a target id), the comment screen gets the reply
        // number, author, id and star count and is marked as a sub-reply; otherwise only the
        // current user's number is sent. The request code lets onActivityResult add one to the
        // reply count afterwards.
        talkAdapter.setReplyListener(new TalkListAdapter.OnReplyListener() {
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
                setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        // Recommend toggle. A logged-out user is sent to login. An item whose recyn is "Y" is
        // un-recommended with 00001031, any other item is recommended with 00001030. Only a "0000"
        // reply flips recyn and adjusts supcount; any other result shows the server message.
        talkAdapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {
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
                                        // The count never goes below zero: "3" becomes "2", and
                                        // "0" becomes -1, which is clamped back to "0".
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
                                        // Counts up by one, e.g. "5" becomes "6".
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

        // Tile-list version of the reply listener, using the TalkInfo fields.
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
                setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        // Tile-list version of the recommend toggle; it refreshes talkUserAdapter.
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

        // Friend feed reply listener, the same as the plain feed's.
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
                setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });

        // Friend feed recommend toggle; it refreshes friendTalkAdapter.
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

        // Photo tiles are 1.31 times as tall as a column is wide. For three columns on a 1080 px
        // screen where 4 dp is 12 px, w = (1080 - 12) / 3 = 356 and h = 466.36, cast to 466.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay();
        int w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 4)) / 3;
        double h = (w * 1.31);

        ArrayList<BlogFriendInfo> friendListForUpdate = new ArrayList<>();
        friendAdapter = new BlogFriendsPhotoAdapter(this, friendListForUpdate, true);
        friendAdapter.setImageHeight((int) h);

        // Two-column width for friendAdapterLarge. At 3 px per dp it is (1080 - 6) / 2 = 537 px,
        // with a height of 703.
        w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 2)) / 2;
        h = (w * 1.31);

        friendAdapterLarge = new BlogFriendsPhotoAdapterLarge(this, new ArrayList<BlogFriendInfo>(), true);
        friendAdapterLarge.setImageHeight((int) h);

        // People tiles use the three-column size again.
        w = (Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 4)) / 3;
        h = (w * 1.31);

        ArrayList<PeopleData> peopleList = new ArrayList<PeopleData>();
        peopleAdapter = new PeoplePhotoAdapter_large(this, peopleList);
        peopleAdapter.setImageHeight((int) h);
        // People paging: the adapter reports the next key, and the same category is requested
        // again with it.
        peopleAdapter.setNoMoreDataListener(new PeoplePhotoAdapter_large.NoMoreDataListener() {
            @Override
            public void onNoMoreData(int viewType, String pagingKey) {
                requestPeopleList(PeopleCategory.getCategory(mCurrentPeople), pagingKey);
            }

        });

        // 리스트 어댑터 생성
        ArrayList<BlogFriendInfo> friendUpListForUpdate2 = new ArrayList<BlogFriendInfo>();
        // The alarm adapter pages with the key it hands to its last-item listener, keeping the
        // current sub-type.
        friendUpAdapter = new MyBlogFriendUpAdapter(this, friendUpListForUpdate2);
        ArrayList<AlarmListInfo> alarmlistUpListForUpdate = new ArrayList<AlarmListInfo>();
        m_alarmListAdapter = new AlarmListAdapter(this, alarmlistUpListForUpdate);
        m_alarmListAdapter.setLastItemListener(new AlarmListAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String pagingKey) {
                requestAlarmList(m_strCurrentAlarmTabType, pagingKey);
            }
        });

        // 리스트 뷰 붙임
        listView.setUseListView(true);
        listView.setAdapter(talkUserAdapter);

        // Needs listHeaderView and mPref, both set above.
        setCategoryMenu();

        // The push code and the tab to resume come from the launch intent.
        mPushCode = getIntent().getStringExtra("intent_extra_pushcode");
        m_strResumeSelectTab = getIntent().getStringExtra("talk_selecttab");

        // A push launch refreshes the profile and all four drawer lists and opens the user's own
        // blog on top of this screen. Setup then carries on.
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

        // Self-close with ad. If an ad object exists and shows an ad, the screen stays; otherwise
        // it finishes and setup stops.
        if (getIntent().getBooleanExtra("appselfclosewithad", false)) {
            if (FSAd != null && FSAd.showAd()) ;
            else {
                finish();
                return;
            }
        } else {
            // Otherwise FSAd.nextAd() is called after 3000 ms when an ad object exists, and the
            // rolling notices (00050010) are requested; response() handles the reply.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (FSAd != null) FSAd.nextAd();
                }
            }, 3000);

            ProtocolRequester.request00050010(this, this);

            // New-talk push data. The notification ids stored under "newTalkDataList" are
            // cancelled and the friend feed is opened. removeNotify returns true only when the
            // bundle exists and nothing failed.
            Bundle lastBundle = getIntent().getBundleExtra("newTalkData");
            if(lastBundle != null && removeNotify(lastBundle, "newTalkDataList")) {
                isComeFromPush = true;
                currentListType = 101;
                // With isComeFromPush set, this call takes the friend-up path in
                // requestTalkListType(int).
                requestTalkListType(101);
                return;
            }

            // A recognized "select_index" handles the launch on its own and skips all the
            // remaining steps.
            if (processMenu(getIntent())) ;
            else {
                // The list is loaded now unless the app was last closed on the talk tab; in that
                // case prevTapLunch restores the saved state further down.
                boolean listRequested = mPref.getInt("pref_close_tap_no", -1) != GConf.Tap.OPENTALK.ordinal();
                if (listRequested) {
                    requestTalkListType(currentListType);
                }

                // The lock screen can take over only on a fresh start with no saved state;
                // onNewIntent runs the same check for later intents.
                if (savedInstanceState == null) {
                    // Each early exit below loads the current list unless it was requested above,
                    // and clears the saved tab preference, so a later launch does not reopen the
                    // old tab.
                    if (checkLockPassword(getIntent())) {
                        if (!listRequested) requestTalkListType(currentListType);
                        initPrevTapPref();
                        return;
                    }
                }

                // A forwarded intent in "to_intent" is launched instead of restoring the previous
                // tab.
                if (toIntentActivity(getIntent())) {
                    if (!listRequested) requestTalkListType(currentListType);
                    initPrevTapPref();
                    return;
                }

                // Login request: the whole launch intent goes through the login check.
                if (getIntent().getBooleanExtra("to_login", false)) {
                    if (!listRequested) requestTalkListType(currentListType);
                    initPrevTapPref();
                    checkAccountStartActivity(getIntent(), OpenTalkMain.class, false);
                    return;
                } else if (processActionView(getIntent())) {
                    if (!listRequested) requestTalkListType(currentListType);
                    initPrevTapPref();
                    return;
                }

                // Normal start: restore the previous tab, fetch the profile, and show the warning
                // and main ad dialogs.
                prevTapLunch();
                requestMyblogData();
                showMainAdDialog();

                // Shows a notice passed in the launch extras. noticeMain ignores it unless its
                // content is non-empty and its view flag is "0".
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

                // When login reports an auth flag of "1", the auth popup is shown with the privacy
                // policy phrase linked to the privacy page.
                if (getIntent() != null && mPref.getBoolean("settings.session", false)) {
                    String strAuthYn = getIntent().getStringExtra("logininfo_authyn");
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

                // The note button opens the alarm mode on its message tab, like the strip under
                // the quick menu.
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

                // "Read all" in the friend-up header saves the check time and reloads the list.
                LinearLayout llReadAllAndCheckAll = (LinearLayout)listHeaderView.findViewById(R.id.friendup_ll_readandcheckall);
                llReadAllAndCheckAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setFriendupAllCheck();
                    }
                });

                m_strUnReadDate = mPref.getString("pref_talkmain_unreaddate", "0");
                String loginPasswordChangeYn = getIntent().getStringExtra("login_passwordchangeyn");
                String loginSleepYn = getIntent().getStringExtra("login_sleep");

                // After login, a sleep value of "S" sends the user to the sign-in screen in mode
                // 2. Otherwise a password change flag of "Y" shows the change dialog. Neither
                // happens when the sleep extra is absent.
                if (loginSleepYn != null) {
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

    /**
     * Handles intents delivered to the running screen, such as the SINGLE_TOP copy that
     * checkLockPassword builds.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mPushCode = intent.getStringExtra("intent_extra_pushcode");

        // nPushCode stays 0 for a missing or non-numeric code such as "abc". Only the codes 1 to 4
        // and 50 trigger the refresh below.
        int nPushCode = 0;
        try {
            nPushCode = Integer.parseInt(mPushCode);
        } catch (Exception e) {
            // a missing or non-numeric push code stays 0
        }

        m_strResumeSelectTab = intent.getStringExtra("talk_selecttab");

        if (StringUtils.isNotEmpty(mPushCode) && ((nPushCode > 0 && nPushCode <= 4) || nPushCode ==50)) {

            requestMyblogData();
            requestNavigationList(NavigationListType.VISIT);
            requestNavigationList(NavigationListType.COMMENT);
            requestNavigationList(NavigationListType.NOTE);
            requestNavigationList(NavigationListType.RESUME);

            // Unlike onCreate, the own-blog launch here goes through the login check.
            Intent serviceIntent = new Intent(mContext, BlogMainNew.class);
            serviceIntent.putExtra("blogno",TokXML.getInstance(mContext).getUserno());
            checkAccountStartActivity(serviceIntent, OpenTalkMain.class, false);
        }

        // The login branch passes getIntent(), the intent the screen was first started with, not
        // the new one.
        if (intent.getBooleanExtra("to_login", false)) {
            checkAccountStartActivity(getIntent(), OpenTalkMain.class, false);
            return;
        }
        if (intent.getBooleanExtra("appselfclose", false)) {
            finish();
            return;
        }
        // Self-close with ad: finish unless an ad object exists and shows an ad.
        if (intent.getBooleanExtra("appselfclosewithad", false)) {
            if (FSAd != null) {
                if (!FSAd.showAd()) {
                    finish();
                }
            } else {
                finish();
            }
        }
        else if (!PasswordActivity.enteringPassword || !checkLockPassword(intent)) {
            // Reached when no password entry is under way, or when one is and checkLockPassword
            // finds no lock. When both hold, the lock screen starts and nothing else runs.
            Bundle newTalkData = intent.getBundleExtra("newTalkData");
            // New-talk push: cancel the stored notifications, open the friend feed and show the
            // quick menu.
            if (newTalkData != null && removeNotify(newTalkData, "newTalkDataList")) {
                isComeFromPush = true;
                requestTalkListType(101);
                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
                QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
                quickMenuView.setVisibility(View.VISIBLE);

                if (m_ivQuickmenuArea != null) {
                    m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                }
                FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) quickMenuView.getLayoutParams();
                rootParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                quickMenuView.setLayoutParams(rootParams);
                return;
            }
            // Tries the forwarded intent first, then the menu index, then a deep link or share. A
            // "from_logout" value of "Y" also reloads the current list.
            if (!toIntentActivity(intent) && !processMenu(intent)) {
                processActionView(intent);
                if (intent != null) {
                    String from_logout = intent.getStringExtra("from_logout");
                    if (from_logout != null && StringUtils.isNotEmpty(from_logout) && from_logout.equals("Y")) {
                        requestTalkListType(currentListType);
                    }
                }
            }
        }
    }

    /**
     * Applies a "select_index" extra and returns true when it names a known mode (100 to 104). Any
     * other value, including the -1 default, returns false after only closing the drawer, which is
     * done when the screen was not opened from a push.
     */
    private boolean processMenu(Intent intent) {
        if (StringUtils.isEmpty(mPushCode)) {
            if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                mDrawerLayout.closeDrawers();
            }
        }

        int selectIndex = intent.getIntExtra("select_index", -1);
        final int friendType = intent.getIntExtra("friend_type", -1);
        switch (selectIndex) {
            case 100:
                currentListType = 100;
                requestTalkListType(100);
                return true;
            // Friend mode needs login; a logged-out user gets the realtime feed without any change
            // to currentListType, and true is still returned. "friend_type" picks the sub-tab:
            // below 0 the friend-up path, 0 the friend talk feed, 1 to 3 a friend grid; values
            // above 3 load nothing.
            case 101: {
                boolean isLogin = mPref.getBoolean("settings.session", false);
                if (isLogin) {
                    currentListType = 101;
                    if (friendType < 0) {
                        netCmdPushXMLFriendUp(null);
                    }
                    else if (friendType <= 3) {
                        if (friendType == 0) {
                            setSelectFriend(FriendType.TALK);
                            requestTalkListType(101);
                            findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
                            QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
                            quickMenuView.setVisibility(View.VISIBLE);

                            if (m_ivQuickmenuArea != null) {
                                m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                            }
                            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) quickMenuView.getLayoutParams();
                            rootParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                            quickMenuView.setLayoutParams(rootParams);
                        }
                        else if (friendType == 1) {
                            setSelectFriend(FriendType.TOGETHER);
                            requestFriendList(FriendType.TOGETHER, null);
                        }
                        else if (friendType == 2) {
                            setSelectFriend(FriendType.MY_ADD);
                            requestFriendList(FriendType.MY_ADD, null);
                        }
                        else if (friendType == 3) {
                            setSelectFriend(FriendType.FOLLOW);
                            requestFriendList(FriendType.FOLLOW, null);
                        }
                    }
                }
                else {
                    requestTalkListType(102);
                }
                return true;
            }
            case 102:
                currentListType = 102;
                requestTalkListType(102);
                return true;
            case 103:
                currentListType = 103;
                requestTalkListType(103);
                return true;
            case 104:
                setTalkMainMode(104);
                return true;
            default:
                return false;
        }
    }

    /**
     * Destroys the banner, stops and empties the notice flipper, and unregisters from
     * SharedFriendManager before calling the superclass.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destory();
        }

        if (listHeaderView != null) {
            ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.noticeLayout).findViewById(R.id.notice_flipper);
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
        }
        SharedFriendManager.getInstance().unregisterAddFriend(this);
        super.onDestroy();
    }

    /**
     * Pauses the banner and, unless the screen came from a push, closes the drawer.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        if (StringUtils.isEmpty(mPushCode)) {
            if (mDrawerLayout != null && mDrawer != null) {
                if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                    mDrawerLayout.closeDrawers();
                }
            }
        }

        super.onPause();
    }

    /**
     * On every resume this refreshes the profile and badges, checks the friend lists against
     * friends added or deleted elsewhere, and resets the view for a logged-out user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        requestMyblogData();

        boolean isLogin = mPref.getBoolean("settings.session", false);
        // Skipped on the first resume after onCreate, which has just built the tag strip.
        if (!isOnCreate) {
            if (m_customTagScroll != null) {
                m_customTagScroll.notifyDataSetChanged();
            }
        }

        isOnCreate = false;

        // Redraws whichever realtime adapter the grid shows, for example after recommend or reply
        // counts changed on a detail screen.
        if (listView.getUsedAdapter() == talkAdapter) {
            talkAdapter.notifyDataSetChanged();
        }
        else if (listView.getUsedAdapter() == talkUserAdapter) {
            talkUserAdapter.notifyDataSetChanged();
        }

        // The new-friend date and filter apply only to the together ("F4") and follow ("F3")
        // sub-tabs. Other sub-tabs send empty strings, and other modes send null.
        FriendType selectFriendType = getSelectedFriendType();
        String newFriendDate = "";
        String newFriendFilter = "";

        switch (selectFriendType) {
            case TALK:
            case NONE:
                break;
            case MY_ADD:
                break;
            case TOGETHER:
                newFriendDate = m_strNewMyYourFriendDate;
                newFriendFilter = "F4";
                break;
            case FOLLOW:
                newFriendDate = m_strNewYourFriendDate;
                newFriendFilter = "F3";
                break;
        }

        if (isLogin) {
            if (currentListType == 101) {
                ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, newFriendDate, newFriendFilter);
            } else {
                ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, null, null);
            }

            // In the alarm mode, "is_notify_received" is set to true and the alarm counts are
            // requested with "A"; in other modes the counts are requested with null.
            if (currentListType == 104) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putBoolean("is_notify_received", true);
                editor.apply();

                netCmdPushXMLNotify("A");
            } else {
                netCmdPushXMLNotify(null);
            }
        } else {
            // Logged out: the drawer lists are cleared and the drawer locked shut. Both profile
            // pictures get a placeholder at 70% of their size; for the top one, 30 dp at 3 px per
            // dp is 90 px, giving 63 px. The shared profile is cleared and the unread date reset
            // to "0".
            initNavigatcionView();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            float size = Utility.convertingDpToPixels(this, 30.0f);
            m_ivTopProfile.setScaleType(ImageView.ScaleType.CENTER);
            Utility.setNonProfileImage(this, m_ivTopProfile, (int) (size * 0.7f), (int) (size * 0.7f), R.drawable.non_profile_two);

            QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
            if (quickMenuView != null) {
                quickMenuView.changeMyBlogIconToProfile(null);

                SharingDataSingleton.getInstance().setBlogProfileData(null);
            }

            size = getResources().getDimension(R.dimen.talkview_profile_bgcircle_width);
            Utility.setNonProfileImage(this, (SelectableRoundingImageView) findViewById(R.id.opentalkmain_bottom_iv_profile), (int) (size * 0.7f), (int) (size * 0.7f), R.drawable.non_profile_two);

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString("pref_talkmain_unreaddate", "0");
            m_strUnReadDate = "0";
            editor.apply();
        }

        // With both an id and a password stored, a one-time "pref_enteringfromlogin" value of "1"
        // reloads the current list and is then removed. Without credentials the screen goes back
        // to the realtime feed if it was in friend or alarm mode, and the friend and alarm blinks
        // are stopped.
        String id = mPref.getString("settings.id", "");
        String password = mPref.getString("settings.password", "");

        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(password)) {
            SharedPreferences sharedPrefrences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
            String fromLogin = sharedPrefrences.getString("pref_enteringfromlogin", "");
            if (fromLogin != null && StringUtils.isNotEmpty(fromLogin) && fromLogin.equals("1")) {
                requestTalkListType(currentListType);
                sharedPrefrences.edit().remove("pref_enteringfromlogin").apply();
            }
        } else {
            lastMainListType = 102;
            if (currentListType == 101 || 104 == currentListType) {
                listView.setUseListView(true);
                setHeaderByType(102);
                if (ON_SETTING) {
                    listView.setAdapter(talkUserAdapter);
                } else {
                    listView.setAdapter(talkAdapter);
                }
                requestTalkListType(102);
            }

            findViewById(R.id.friend_talk_blink).clearAnimation();
            findViewById(R.id.friend_talk_blink).setVisibility(View.GONE);

            mAlarm.clearAnimation();
            mAlarm.setSelected(false);
            mAlarm.setVisibility(View.GONE);

            ImageView blink = (ImageView) findViewById(R.id.menu_alarm_blink);
            ImageView default_img = (ImageView) findViewById(R.id.menu_alarm);

            // If the blink image holds no AnimationDrawable the cast throws, and the catch applies
            // the same visibility change.
            try {
                AnimationDrawable aniDrawable = (AnimationDrawable) blink.getDrawable();
                aniDrawable.stop();

                blink.setVisibility(View.GONE);
                default_img.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                blink.setVisibility(View.GONE);
                default_img.setVisibility(View.VISIBLE);
            }
            listView.setBackgroundColor(Color.parseColor("#f4f3f8"));
        }

        if (mAdView != null) {
            mAdView.resume();
        }

        // Checks the friend lists against SharedFriendManager. Deleted friends are removed locally
        // from friend up and the friend feed, while the together, my add and follow grids are
        // reloaded. The tracking is then cleared so the next resume does not repeat the work.
        OpenTalkListData otld;
        BlogFriendInfo bfi;
        BlogFriendInfo tempB;

        boolean modify = false;
        switch (selectFriendType) {
            case TALK:
            case NONE:
                if (currentListType == 101) {
                    if (listView.getUsedAdapter() == friendUpAdapter) {

                        // Only the first deleted friend found is removed from the friend-up list,
                        // and the tracking is cleared only when one was removed.
                        int count = friendUpAdapter.getCount();
                        tempB = null;
                        for (int i = 0; i < count; i++) {

                            bfi = friendUpAdapter.getItem(i);
                            if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                                tempB = bfi;
                                modify = true;
                                break;
                            }
                        }

                        if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                            if (tempB != null && friendUpAdapter != null) {
                                friendUpAdapter.remove(tempB);
                                SharedFriendManager.getInstance().clearFriend();
                            }
                        }
                    }
                    else if (listView.getUsedAdapter() == friendTalkAdapter) {

                        // Every friend feed post by a deleted user is collected first and removed
                        // after the loop, so removing does not shift the indexes being read.
                        ArrayList<OpenTalkListData> deleteList = new ArrayList<OpenTalkListData>();
                        int count = friendTalkAdapter.getCount();
                        for (int i = 0; i < count; i++) {

                            otld = friendTalkAdapter.getItem(i);
                            if (SharedFriendManager.getInstance().isDeleteFriend(otld.getUserno())) {
                                deleteList.add(otld);
                                modify = true;
                            }
                        }

                        if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                            if (friendTalkAdapter != null) {
                                count = deleteList.size();
                                for (int i = 0; i < count; i++) {
                                    friendTalkAdapter.remove(deleteList.get(i));
                                }
                                friendTalkAdapter.notifyDataSetChanged();

                                SharedFriendManager.getInstance().clearFriend();
                            }
                        }
                    }
                    friendUpAdapter.notifyDataSetChanged();
                }
                break;
            // The friend grids are reloaded from their first page instead of being edited in
            // place.
            case TOGETHER:
                if (currentListType == 101) {
                    int count = friendAdapterLarge.getCount();
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapterLarge.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            modify = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
                break;
            case MY_ADD: {
                if (currentListType == 101) {

                    int count = friendAdapterLarge.getCount();
                    boolean isDeleteFriend = false;
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapterLarge.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            isDeleteFriend = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || isDeleteFriend) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
            }
            break;
            case FOLLOW: {
                if (currentListType == 101) {
                    boolean isDeleteFriend = false;

                    int count = friendAdapter.getCount();
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapter.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            isDeleteFriend = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || isDeleteFriend) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
            }
            break;
        }

        // Clears the SharedSecretManager state on every resume.
        SharedSecretManager.getInstance().clearSecret();

        // In friend mode with no sub-tab selected, the "read all" color is worked out again from
        // the friend-up adapter.
        if (isLogin) {
            if (currentListType == 101) {
                if (FriendType.NONE == selectFriendType) {
                    changeAllCheckStateByUnReadCount();
                }
            }
        }
    }

    /**
     * Back press order: close an open drawer first. From the friend, people or alarm mode, return
     * to the realtime feed and save 102 as the last type. Otherwise ask before quitting.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawer)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        if (currentListType == 101 || currentListType == 103 || currentListType == 104) {
            listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

            listView.setUseListView(true);
            setHeaderByType(102);
            if (ON_SETTING) {
                listView.setAdapter(talkUserAdapter);
            } else {
                listView.setAdapter(talkAdapter);
            }

            saveLastTalkType(102);
            setTalkMainMode(102);
            return;
        }

        final CustomPopupDialog dialog = new CustomPopupDialog(this);
        dialog.setUseCancelButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, null);
        dialog.setUseOKButton(true, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Quit: when an ad object exists and shows an ad, the dialog and screen stay;
                // otherwise both close.
                if (FSAd != null) {
                    if (FSAd == null || !FSAd.showAd()) {
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }, getResString(R.string.shutdown), "#c1272d");
        dialog.setTitle(getResString(R.string.shutdown));
        dialog.setMessage(getString(R.string.shutdown_message), null, null);
        dialog.setUseBackgroundClose(false);
        dialog.show();
    }

    /**
     * A left swipe in the friend or people mode animates back to the realtime feed; the method
     * returns false in every case.
     */
    @Override
    protected boolean doLeftSwipe() {
        if (currentListType == 101 || currentListType == 103) {

            // The grid is drawn into a bitmap (ARGB_4444, half the memory of ARGB_8888), which is
            // added to the drawer layout as an overlay padded 44 dp from the top. The live grid
            // slides in from the left while the snapshot slides out to the right, both over 300
            // ms. When the snapshot's animation ends, it is removed and the realtime list is
            // requested.
            final DrawerLayout convertView = (DrawerLayout)getContentView();
            final View view = findViewById(R.id.listViewTalk);
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            final ImageView aniamtionView = new ImageView(this);

            view.draw(canvas);
            aniamtionView.setPadding(0, dipToPixel(44.0f), 0, 0);
            aniamtionView.setImageBitmap(bitmap);
            convertView.addView(aniamtionView);

            Animation leftSwipe = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            leftSwipe.setFillEnabled(true);
            leftSwipe.setFillAfter(true);
            leftSwipe.setDuration(300);

            final Animation rightSwipe = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            rightSwipe.setFillEnabled(true);
            rightSwipe.setFillAfter(true);
            rightSwipe.setDuration(300);

            // runOnUiThread runs the adapter switch immediately when called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setUseListView(true);
                    setHeaderByType(102);
                    if (ON_SETTING) {
                        listView.setAdapter(talkUserAdapter);
                    } else {
                        listView.setAdapter(talkAdapter);
                    }
                }
            });

            rightSwipe.setAnimationListener(new Animation.AnimationListener(){
                public void onAnimationEnd(Animation animation) {
                    convertView.removeView(aniamtionView);
                    requestTalkListType(102);
                }
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationStart(Animation animation) {}
            });

            aniamtionView.setAnimation(rightSwipe);
            view.setAnimation(leftSwipe);

            return false;
        }

        return false;
    }

    /**
     * Friend sub-tabs. The order of the values matters, because prevTapLunch indexes values() with
     * the saved depth2 number (TALK 0 through NONE 4).
     */
    private enum FriendType {
        TALK, TOGETHER, MY_ADD, FOLLOW, NONE
    }

    //endregion

    //region Life Cycle

    // 잠금 비밀번호가 설정되어 있으면 비밀번호 화면을 먼저 띄운다.
    private boolean checkLockPassword(Intent intent) {
        // Returns true after starting the lock screen. The lock screen gets a copy of the given
        // intent (action, data, type and extras) aimed back at this activity with SINGLE_TOP and
        // CLEAR_TOP, so starting that copy delivers it to the existing instance through
        // onNewIntent.
        if (PasswordActivity.isLockPassword(OpenTalkMain.this)) {
            Intent loginIntent = new Intent(OpenTalkMain.this, PasswordActivity.class);
            Intent iNew = new Intent(this, OpenTalkMain.class);
            iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iNew.setAction(intent.getAction());
            iNew.setDataAndType(intent.getData(), intent.getType());
            if (intent.getExtras() != null) {
                iNew.putExtras(intent.getExtras());
            }
            loginIntent.putExtra("intent", iNew);
            loginIntent.putExtra("process_type", 1);
            startActivity(loginIntent);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Applies results from screens started here. The switch handles the request-specific codes,
     * and the check after it handles talk view results (255).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TALK_WRITE: {

                // Result 100 means a talk was written; after the sex filter check below, the
                // current list is reloaded.
                if (resultCode == 100) {
                    // 로그인 상태에서 성별 설정값이 프로필과 다르면 기본값으로 되돌린다.
                    if (mProfile != null) {
                        String prefuser = mPref.getString("pref_talkmain_sextype", "0");

                        boolean isLogin = mPref.getBoolean("settings.session", false);
                        if (isLogin && !prefuser.equals(mProfile.getSex()))
                            setSexButton("0");
                    }
                    requestTalkListType(currentListType);
                }
            }
            break;

            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                        requestMyblogData();
                        requestNavigationList(NavigationListType.VISIT);
                        requestNavigationList(NavigationListType.RESUME);
                        requestNavigationList(NavigationListType.COMMENT);
                        requestNavigationList(NavigationListType.NOTE);
                    }
                }
            }
            break;
            case REQUEST_SETTING: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                        requestMyblogData();
                        requestNavigationList(NavigationListType.VISIT);
                        requestNavigationList(NavigationListType.RESUME);
                        requestNavigationList(NavigationListType.COMMENT);
                        requestNavigationList(NavigationListType.NOTE);
                    }
                }
            }
            break;
            case REQUEST_VISITOR:
            case REQUEST_RESUME:
            case REQUEST_COMMENT:
            case REQUEST_NOTE:
            case REQUEST_SCRAP:
            {
                // 서랍이 열려 있으면 서랍 데이터를 새로 요청한다.
                if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                    requestMyblogData();
                    requestNavigationList(NavigationListType.VISIT);
                    requestNavigationList(NavigationListType.RESUME);
                    requestNavigationList(NavigationListType.COMMENT);
                    requestNavigationList(NavigationListType.NOTE);
                }
            }
            break;
            // Tag search result: the tag strip scrolls back to its start, the filters are read
            // again from preferences, and the list is requested from its first page.
            case REQUEST_TAG_RESULT:
            {
                if (m_customTagScroll != null) {
                    m_customTagScroll.scrollToFirst();
                }
                ON_SETTING = mPref.getBoolean("pref_on_setting", true);
                RIPPLE_SETTING = mPref.getBoolean("pref_ripple_setting", true);
                requestTalkListType(this.currentListType, false);
            }
            break;

            // Result 247 after a comment raises the reply count of the item the comment was
            // written on by one, e.g. "4" to "5", in the adapter that matches the mode. Failures
            // in the friend and plain branches are ignored.
            case CommentWrite.REQUESTCODE_COMMENT: { // 댓글 작성 후 댓글 개수 갱신.
                if (resultCode == 247) {

                    if (currentListType == 101) {

                        try {
                            int nCount = Integer.parseInt(friendTalkAdapter.getReplyWroteItem().getAttcount());
                            friendTalkAdapter.getReplyWroteItem().setAttcount(String.valueOf(nCount + 1));
                            friendTalkAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                    else if (ON_SETTING || RIPPLE_SETTING) {
                        int nCount = Integer.parseInt(talkUserAdapter.getReplyWroteItem().getReplyCount());
                        talkUserAdapter.getReplyWroteItem().setReplyCount(String.valueOf(nCount + 1));

                        talkUserAdapter.notifyDataSetChanged();
                    }
                    // 초점
                    else if (talkAdapter != null) {
                        try {
                            int nCount = Integer.parseInt(talkAdapter.getReplyWroteItem().getAttcount());
                            talkAdapter.getReplyWroteItem().setAttcount(String.valueOf(nCount + 1));
                            talkAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                }
            }
            break;
        }
        // Talk view results: 241 removes the deleted talk, 243 reloads the list, and 178 copies
        // the recommend state, recommend count and reply count into the matching item.
        if (requestCode == 255) {
            if (data != null) {

                // 삭제한 글 리스트에서 삭제.
                if (resultCode == 241) {
                    String strSelectTalkKey = data.getStringExtra(
                            "opentalkdeletetalkkey");
                    // The key is looked up in friendTalkAdapter (friend mode) or talkAdapter, and
                    // when it is not found there, among the tile adapter's talk entries. The first
                    // match is removed and the method returns.
                    if (StringUtils.isNotEmpty(strSelectTalkKey)) {
                        if (currentListType == 101) {
                            int nCount = friendTalkAdapter.getCount();
                            for (int i = 0; i < nCount; i++) {
                                OpenTalkListData entry = friendTalkAdapter.getItem(i);
                                if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                    friendTalkAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                        else {
                            int nCount = talkAdapter.getCount();
                            for (int i = 0; i < nCount; i++) {
                                OpenTalkListData entry = talkAdapter.getItem(i);
                                if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                    talkAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                        //사람들 (ON_SETTING , RIPPLE)
                        int nCount = talkUserAdapter.getCount();
                        for (int i = 0; i < nCount; i++) {
                            UserInfo entry = talkUserAdapter.getItem(i);
                            if ((entry.getType() == UserInfo.DataType.TALK_INFO)) {
                                if (StringUtils.equals(((TalkInfo) entry).getTalkNo(), strSelectTalkKey)) {
                                    talkUserAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                    }

                } else if (resultCode == 243) {
                    requestTalkListType(currentListType);
                }
                // 좋아요, 댓글 갯수 업데이트에 따른 callback 처리.
                else if (resultCode == 178 && data != null) {
                    // An empty extra leaves its field unchanged. The tile list is searched while
                    // ON or RIPPLE filtering is on. Any exception, such as a tile entry that is
                    // not a TalkInfo, abandons the update.
                    String strSelectTalkKey = data.getStringExtra("opentalkdeletetalkkey");
                    if (StringUtils.isNotEmpty(strSelectTalkKey)) {
                        try {
                            if (currentListType == 101) {
                                int nCount = friendTalkAdapter.getCount();
                                for (int i = 0; i < nCount; i++) {
                                    OpenTalkListData entry = friendTalkAdapter.getItem(i);
                                    if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                        // 추천 여부 업데이트
                                        String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                        if (StringUtils.isNotEmpty(strRecommendYN))
                                            entry.setRecyn(strRecommendYN);
                                        // 추천 개수 업데이트
                                        String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                        if (StringUtils.isNotEmpty(strRecommendCount))
                                            entry.setSupcount(strRecommendCount);
                                        // 댓글 개수 업데이트
                                        String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                        if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                            entry.setAttcount(strRecommendReplyCount);
                                        // 데이터 갱신.
                                        friendTalkAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            // 사람들(ON_SETTING , RIPPLE_SETTING)
                            else {
                                if (ON_SETTING || RIPPLE_SETTING) {

                                    int nCount = talkUserAdapter.getCount();
                                    for (int i = 0; i < nCount; i++) {
                                        TalkInfo entry = (TalkInfo) talkUserAdapter.getItem(i);
                                        if (StringUtils.equals(entry.getTalkNo(), strSelectTalkKey)) {
                                            // 추천 여부 업데이트
                                            String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                            if (StringUtils.isNotEmpty(strRecommendYN))
                                                entry.setRecyn(strRecommendYN);
                                            // 추천 개수 업데이트
                                            String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                            if (StringUtils.isNotEmpty(strRecommendCount))
                                                entry.setSupcount(strRecommendCount);

                                            // 댓글 개수 업데이트
                                            String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                            if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                                entry.setReplyCount(strRecommendReplyCount);
                                            // 데이터 갱신.
                                            talkUserAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                else {
                                    int nCount = talkAdapter.getCount();
                                    for (int i = 0; i < nCount; i++) {
                                        OpenTalkListData entry = talkAdapter.getItem(i);
                                        if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                            // 추천 여부 업데이트
                                            String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                            if (StringUtils.isNotEmpty(strRecommendYN))
                                                entry.setRecyn(strRecommendYN);
                                            // 추천 개수 업데이트
                                            String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                            if (StringUtils.isNotEmpty(strRecommendCount))
                                                entry.setSupcount(strRecommendCount);


                                            // 댓글 개수 업데이트
                                            String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                            if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                                entry.setAttcount(strRecommendReplyCount);

                                            // 데이터 갱신.
                                            talkAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the notifications recorded under the preference key given as type, then deletes that
     * key. The stored value holds ':'-separated entries of '&'-separated fields whose second field
     * is "name=id". For example "a=1&list_id=7&b=2" cancels id 7, while entries with fewer than
     * three fields are skipped. On any parse error, all notifications are cancelled, the key is
     * removed with commit(), and false is returned.
     */
    private boolean removeNotify(Bundle bundle, String type) {
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences.Editor editor = mPref.edit();
        try {
            // 알림 ID 저장했던 data를 받아서 비교하여 삭제
            if(bundle != null) {
                String strListId = mPref.getString(type, "");
                if (StringUtils.isNotEmpty(strListId)) {
                    //:로 자르고
                    String[] strIds = strListId.split(":");
                    //&로 잘라서
                    for (String str : strIds) {
                        String[] strIdData = str.split("&");
                        //list_id값만 구하도록
                        if (strIdData.length > 2 && strIdData[1] != null) {
                            String[] strListIdData = strIdData[1].split("=");
                            int id = Integer.parseInt(strListIdData[1]);
                            mNM.cancel(id);
                        }
                    }
                }
                editor.remove(type);
                editor.apply();
                return true;
            }
            return false;
        } catch (Exception e) {
            mNM.cancelAll();
            editor.remove(type);
            editor.commit();
            return false;
        }
    }


    /**
     * Handles view and share intents; returns true only when it started another screen.
     */
    private boolean processActionView(Intent intent) {

        String strAction = intent.getAction();
        String type = intent.getType();

        if (strAction == null) {
            return false;
        }

        // A view link needs a host and must match one of three scheme and host pairs, the third
        // built from string resources. Query "r" (a blog or user number) is required. "n" = "b"
        // opens that blog, "n" = "t" with "k" opens talk k in view mode 2, and any other non-empty
        // "n" clears the intent's data.
        if (strAction.equals(Intent.ACTION_VIEW)) {

            Uri data = intent.getData();
            if (data == null) {
                return false;
            }

            if (data.getHost() == null) {
                return false;
            }

            String strScreme = data.getScheme();

            //kakao link 관련 스키마에서 넘어온경우 처리.
            String kakoschemescheme = getResources().getString(R.string.kakao_scheme);
            String kakoschemehost = getResources().getString(R.string.kakaolink_host);
            if (strScreme.equals("http") && data.getHost().equals("app.sample-talk.example") ||
                    strScreme.equals("hithere") && data.getHost().contains("send") ||
                    strScreme.equals(kakoschemescheme) && data.getHost().contains(kakoschemehost)) {
                String strDeepLinkForm = data.getQueryParameter("n");
                String strDeepLinkBlog_t_p = data.getQueryParameter("r");
                String strDeepLinkKey = data.getQueryParameter("k");
                if (StringUtils.isEmpty(strDeepLinkBlog_t_p)) {
                    return false;
                }

                if (StringUtils.isNotEmpty(strDeepLinkForm)) {
                    if ("b".equals(strDeepLinkForm)) {
                        Intent intent2 = new Intent(getBaseContext(), BlogMainNew.class);
                        intent2.putExtra("blogno", strDeepLinkBlog_t_p);
                        startActivity(intent2);
                        return true;
                    } else if ("t".equals(strDeepLinkForm) && StringUtils.isNotEmpty(strDeepLinkKey)) {
                        Intent openTalkDetail = new Intent(this.mContext, TalkView.class);
                        openTalkDetail.putExtra("talkViewMode", 2);
                        openTalkDetail.putExtra("TalkViewUserNO", strDeepLinkBlog_t_p);
                        openTalkDetail.putExtra("TalkViewIndexKey", strDeepLinkKey);
                        startActivity(openTalkDetail);
                        return true;
                    } else {
                        intent.setData(null);
                    }
                }
            }
        }
        // ACTION_SEND 에 대한 처리.
        else if (strAction.equals(Intent.ACTION_SEND) || strAction.equals(Intent.ACTION_SEND_MULTIPLE)) {

            // A share, single or multiple, needs a MIME type. It is forwarded with all its extras
            // to the editor in TAGABLE mode through the login check.
            if (type == null) {
                return false;
            }

            Intent iNew = new Intent(mContext,
                    OpenTalkEdit.class);
            iNew.setAction(intent.getAction());
            iNew.setDataAndType(intent.getData(),
                    intent.getType());
            if (intent.getExtras() != null) {
                iNew.putExtras(intent.getExtras());
            }
            iNew.putExtra(
                    "mode",
                    OpenTalkEdit.Talk.TAGABLE.getType());
            setActivityRequestCode(REQUEST_TALK_WRITE);
            checkAccountStartActivity(iNew, OpenTalkEdit.class, false);
            return true;
        }

        return false;
    }


    /**
     * Launches the intent carried in "to_intent" and returns true; returns false when there is
     * none or it does not resolve here.
     */
    private boolean toIntentActivity(Intent intent) {

        Intent toIntent = intent.getParcelableExtra("to_intent");
        // Only an intent that resolves to an activity in this app's own package is kept. Its
        // component is pinned to that activity, and its URI grant flags are cleared.
        if (toIntent != null) {
            ComponentName target = toIntent.resolveActivity(getPackageManager());
            if (target == null || !getPackageName().equals(target.getPackageName())) {
                toIntent = null;
            } else {
                toIntent.setComponent(target);
                toIntent.setFlags(toIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }
        }
        boolean isNeedLogin = intent.getBooleanExtra("to_check_login", false);
        // The class named in "to_activity_class_name" is loaded for the login check. A missing or
        // unknown name leaves to_class null, and the intent is then started directly.
        String className = intent.getStringExtra("to_activity_class_name");
        Class<? extends SuperActivity> to_class = null;
        try {
            to_class = (Class<? extends SuperActivity>) Class.forName(className);

        } catch (Exception e) {
            // nothing to do.
        }

        // 확인한 클라이언트의 번호와 읽은 게시물, 댓글 등을 전송해서 알림에서 지워줍니다.
        if (toIntent != null) {
            // Launches from a notification report the read item with 00035003. Type "C" uses the
            // reply number and talk owner, "R" and "F" the notification callback key and sender,
            // "M" the talk key and owner; other types send empty strings. Any failure here is
            // ignored, and the launch still happens.
            try {
                Bundle extras = toIntent.getExtras();
                String notificationType = (String) extras.get("intent_key_notification_type");
                if (StringUtils.isNotEmpty(notificationType) == true) {
                    String callbackKey = "";
                    String toUserno = "";
                    // 댓글 달았을 때
                    if (notificationType.equals("C")) {
                        callbackKey = toIntent.getStringExtra("reply_no");
                        toUserno = toIntent.getStringExtra("TalkViewUserNO");
                    } else if (notificationType.equals("R")) {
                        callbackKey = toIntent.getStringExtra("intent_key_notification_callbackkey");
                        toUserno = toIntent.getStringExtra("intent_key_notification_senduserno");
                    }
                    else if (notificationType.equals("F")) {
                        callbackKey = toIntent.getStringExtra("intent_key_notification_callbackkey");
                        toUserno = toIntent.getStringExtra("intent_key_notification_senduserno");
                    }
                    else if (notificationType.equals("M")) {
                        callbackKey = toIntent.getStringExtra("TalkViewIndexKey");
                        toUserno = toIntent.getStringExtra("TalkViewUserNO");
                    }
                    ProtocolRequester.request00035003(this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestCode, XMLheader header, Object response) {
                            // nothing to do.
                        }
                    }, notificationType, callbackKey, toUserno);
                }
            } catch (Exception e) {
                // nothing to do.
            }
        }

        if (toIntent != null) {
            if (isNeedLogin && to_class != null) {
                checkAccountStartActivity(toIntent, to_class, false);
            } else {
                startActivity(toIntent);
            }
            return true;
        }


        return false;
    }


    //endregion

    //region Menu

    public void onMenuClick(View v) {
        // Tab bar handler. Talk switches to realtime, people to the people mode, alarm to the
        // alarm mode or to login, and the drawer button opens the user's own blog or login. The
        // login intents carry "select_index" for processMenu.
        boolean isLogined = mPref.getBoolean("settings.session", false);
        switch (v.getId()) {

            case R.id.menu_talk:

                // The header change is posted with runOnUiThread before setTalkMainMode requests
                // the realtime list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setUseListView(true);
                        setHeaderByType(102);


                    }
                });

                setTalkMainMode(102);


                break;

            case R.id.menu_people:
                setTalkMainMode(103);
                break;

            case R.id.fl_alarm:
            case R.id.menu_alarm: {

                if (isLogined) {
                    setTalkMainMode(104);
                } else {
                    Intent iAlarm = new Intent();
                    iAlarm.putExtra("select_index", 104);
                    checkAccountStartActivity(iAlarm, OpenTalkMain.class, false);
                }

            }
            break;

            case R.id.fl_openavi:
            case R.id.menu_opennavi: {

                if (isLogined) {
                    Intent bMainIntent = new Intent(mContext, BlogMainNew.class);
                    bMainIntent.putExtra(
                            "blogno",
                            TokXML.getInstance(mContext).getUserno());
                    startActivity(bMainIntent);
                } else {
                    isLoginDrawer = true;
                    Intent iDrawer = new Intent();
                    checkAccountStartActivity(iDrawer, OpenTalkMain.class, false);
                }

            }
            break;
        }
    }

    /**
     * Switches the grid's mode. It resets the background, hides the featured strip, and hides the
     * back button for 100 and 102. Modes 100 and 102 request the realtime feed, 101 the friend-up
     * path or login, 103 resets the people filter and selects the connect sub-menu, and 104 asks
     * for alarm counts with type "A".
     */
    private void setTalkMainMode(int mode) {

        listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

        if (m_llVoiceOfUserTalk != null) {
            m_llVoiceOfUserTalk.setVisibility(View.GONE);
        }

        if (mode == 100 || mode == 102) {
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        switch (mode) {

            case 100:

            case 102: {
                lastMainListType = 102;

                requestTalkListType(102);


                isDoScrollMove = true;

                if (m_customTagScroll != null) {
                    m_customTagScroll.notifyDataSetChanged();
                }

                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(
                        View.VISIBLE);


                QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
                quickMenu.setVisibility(View.VISIBLE);
                if (m_ivQuickmenuArea != null) {
                    m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) quickMenu
                        .getLayoutParams();
                params.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                quickMenu.setLayoutParams(params);

                break;
            }
            case 101: {
                lastMainListType = mode;

                boolean isLogined = mPref.getBoolean("settings.session", false);


                ImageButton follow = (ImageButton) OpenTalkMain.this.findViewById(R.id.friend_talk);


                // Both branches behave the same. A logged-in user gets the friend-up path, with
                // the connect date cleared when another adapter is showing; anyone else goes to
                // login with "select_index" 101.
                if (follow.isSelected() == true) {
                    // 로그인을 한 상태에 대한 처리.
                    if (isLogined == true) {
                        if (friendUpAdapter != null && listView.getUsedAdapter() != friendUpAdapter) {
                            friendUpAdapter.clearConnectDate();
                        }
                        netCmdPushXMLFriendUp(null);
                        if (m_ivNoteWriteBtn != null)
                            m_ivQuickmenuArea
                                    .setVisibility(View.VISIBLE);
                    } else {

                        Intent iFrient = new Intent();
                        iFrient.putExtra("select_index", 101);
                        checkAccountStartActivity(iFrient, OpenTalkMain.class, false);

                    }
                }
                else {
                    if (isLogined == true) {
                        if (friendUpAdapter != null && listView.getUsedAdapter() != friendUpAdapter) {
                            friendUpAdapter.clearConnectDate();
                        }

                        netCmdPushXMLFriendUp(null);
                        if (m_ivNoteWriteBtn != null)
                            m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                    } else {
                        Intent iFrient = new Intent();
                        iFrient.putExtra("select_index", 101);
                        iFrient.putExtra("friend_type", -1);
                        checkAccountStartActivity(iFrient, OpenTalkMain.class, false);


                    }
                }

                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

                break;
            }
            case 103: {
                // 사람들 서브메뉴를 연결 탭으로 초기화한다.
                SharedPreferences.Editor editor = mPref.edit();
                // The people sex filter (index 4 key) is reset to "0", which
                // setFilterButtonResource shows as both sexes.
                editor.putString(
                        PeopleCategory.getCategory(4)
                                .getSharedPreferenceKey(), "0");
                editor.apply();
                int btImage = mSubMenuBar
                        .getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT
                        .getIndex()].getSelectImage();
                ImageView imageView = (ImageView) mSubMenuBar
                        .getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT
                        .getIndex()].getView();
                imageView.setImageResource(btImage);
                imageView.setTag(btImage);
                mCurrentPeople = 2;
                mSubMenuBar.changeButton(2);
                if (m_customTagScroll != null) {
                    m_customTagScroll.notifyDataSetChanged();
                }
                if (m_ivNoteWriteBtn != null)
                    m_ivQuickmenuArea
                            .setVisibility(View.VISIBLE);

                break;
            }
            case 104: { // 알림 탭

                currentListType = mode;
                m_strCurrentAlarmTabType = "A";

                netCmdPushXMLNotify(m_strCurrentAlarmTabType);


                break;
            }

        }
    }
    //endregion


	private void setListHeaderView() {
		// Inflates the grid header (search, filters, friend and alarm tabs, featured strip) and
		// wires every control in it. Some controls, such as the ON and ripple buttons, are found
		// through the activity's findViewById rather than inside the header.
		listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_header_talk_main, listView, false);
		listView.addHeaderView(listHeaderView);
		// People search opens the tag search on its people tab while the people mode is showing.
		// The transition is suppressed only when the login check returns true.
		listHeaderView.findViewById(R.id.imageview_people_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(OpenTalkMain.this, SearchTagView.class);
				if (currentListType == 103) {
					i.putExtra("intent_extra_tabtype", "intent_extra_tabtype_people");
				}
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				if (checkAccountStartActivity(i, SearchTagView.class, false)) {
					OpenTalkMain.this.overridePendingTransition(0, 0);
				}
			}
		});
		// Tag search always opens on the people tab and returns through REQUEST_TAG_RESULT, which
		// reloads the filters.
		listHeaderView.findViewById(R.id.imageview_tag_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(OpenTalkMain.this, SearchTagView.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("intent_extra_tabtype", "intent_extra_tabtype_people");
				startActivityForResult(i, REQUEST_TAG_RESULT);
			}
		});

		mAlarm = findViewById(R.id.menu_opennavi_alarm);
		setAlarmView(mAlarm);      
		m_ivTopProfile = (SelectableRoundingImageView) findViewById(R.id.menu_opennavi);

		// The sex filter button starts from the saved value, default "0".
		setSexButton(mPref.getString("pref_talkmain_sextype", "0"));
		listHeaderView.findViewById(R.id.sexSelectBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The button is disabled while the dialog is open and enabled again on dismiss, so
				// repeated taps cannot open several dialogs. The choice (1 or 2, anything else
				// "0") is shown, saved and followed by a reload.
				v.setEnabled(false);
				SexSelectDialog dialog = new SexSelectDialog(OpenTalkMain.this, new SexSelectDialog.OnSelectSexListener() {
					@Override
					public void onSelectSex(SexSelectDialog dialog, int selectIndex) {
						String sexType = "0";
						switch (selectIndex) {
							case 1:
								sexType = "1";
								break;
							case 2:
								sexType = "2";
								break;
						}
						setSexButton(sexType);

						SharedPreferences.Editor editor = mPref.edit();
						editor.putString("pref_talkmain_sextype", sexType);
						editor.apply();

						refreshList();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						v.setEnabled(true);
					}
				});
				// Places the dialog 5 dp below the button inside the visible frame. Example:
				// button top 300 px, height 120, frame top 72 and 5 dp = 15 px give 300 + 120 - 72
				// + 15 = 363.
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

				int[] location = new int[2];
				v.getLocationInWindow(location);
				int topMargin = location[1] + v.getHeight() - rect.top + dipToPixel(5.0F);
				dialog.setDialogTopPadding(topMargin);
				dialog.setCancelable(true);
				dialog.show();
			}
		});

		//친구톡
		findViewById(R.id.friend_talk).setOnClickListener(new View.OnClickListener() {
			// Friend talk tab. When logged in, both branches open the friend feed, show the quick
			// menu on the friend background and save the friend-up check time ("HEART");
			// response() answers that with a new FRIENDSUP_NOTIFY request. Only the unselected
			// branch sets currentListType first. When logged out, login is requested with
			// "select_index" 101. The quick menu is shown either way.
			public void onClick(View v) {

				ivBack.setVisibility(View.VISIBLE);
		        boolean s = mPref.getBoolean("settings.session", false);
		        ImageButton imBtn = (ImageButton)v;
		        boolean selected = imBtn.isSelected();
		        if(selected) {
		        	/*친구톡상태, on상태*/
					if(s){
						lastMainListType = 101;
						requestTalkListType(101);
		                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
		                QuickMenuView q = (QuickMenuView) findViewById(R.id.quickMenu);
		                q.setVisibility(View.VISIBLE);
						if (m_ivQuickmenuArea != null )
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		                lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		                q.setLayoutParams(lp);
		                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

						//프렌드업
						ProtocolRequester.request00030031(mContext, "HEART", OpenTalkMain.this,  RequestCode.FRIENDSUP_SET_TIME);


		            }
		            else{
		                Intent intent = new Intent();
		                intent.putExtra("select_index", 101);
						//로그인
		                checkAccountStartActivity(intent, OpenTalkMain.class, false);
		            }
		        }
		        else {
		        	/*친구톡상태, off상태*/
					if(s){
						lastMainListType = 101;
		            	currentListType = 101;
		                requestTalkListType(101);
		                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
		                QuickMenuView q = (QuickMenuView) findViewById(R.id.quickMenu);
		                q.setVisibility(View.VISIBLE);
						if (m_ivQuickmenuArea != null )
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		                lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		                q.setLayoutParams(lp);
		                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

						//프렌드업
						ProtocolRequester.request00030031(mContext, "HEART", OpenTalkMain.this,  RequestCode.FRIENDSUP_SET_TIME);

		            } else {
		                Intent intent = new Intent();
		                intent.putExtra("select_index", 101);
		                intent.putExtra("friend_type", -1);
						//로그인
		                checkAccountStartActivity(intent, OpenTalkMain.class,false);
		            }
		        }

				findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
				QuickMenuView q = (QuickMenuView)findViewById(R.id.quickMenu);
		        q.setVisibility(View.VISIBLE);
		        if (m_ivQuickmenuArea != null )
		        	m_ivQuickmenuArea.setVisibility(View.VISIBLE);
		        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		        lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		        q.setLayoutParams(lp);
			}
		});
        
        m_ivOn = (ImageView) findViewById(R.id.imageview_talkmain_tags_on);
        // ON toggle: flips the button and ON_SETTING, saves it under "pref_on_setting" and reloads
        // through type 100, which requestTalkListType treats like 102.
        m_ivOn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					ON_SETTING = false;
				}
				else {
					v.setSelected(true);
					ON_SETTING = true;
				}
				
				// remember ON_SETTING
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_on_setting", ON_SETTING);
				editor.apply();

				//ON/OFF 클릭시 리스트 새로 요청
				requestTalkListType(100);
            }
        });
        // The button states follow the statics loaded in onCreate.
        if(ON_SETTING) {
        	m_ivOn.setSelected(true);
        }
        
        if(ON_SETTING_FRIEND && null != m_ivOnFriend) {
            m_ivOnFriend.setSelected(true);
        }
        
        // The ripple toggle is drawn at half opacity and uses the same save-and-reload pattern as
        // the ON toggle, under "pref_ripple_setting".
        m_ivRipple = (ImageView) findViewById(R.id.imageview_talkmain_ripple);
        m_ivRipple.setAlpha(0.5f);
        m_ivRipple.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					RIPPLE_SETTING = false;
				}
				else {
					v.setSelected(true);
					RIPPLE_SETTING = true;
				}
				
				// remember RIPPLE_SETTING
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_ripple_setting", RIPPLE_SETTING);
				editor.apply();
				

				//ripple 클릭시 리스트 새로 요청
				requestTalkListType(100);
            }
        });
        m_ivRipple.setSelected(RIPPLE_SETTING);
        
		m_ivRecommendTalk = (ImageView) findViewById(R.id.imageview_talkmain_tags_recommandtalk);
		m_ivRecommendTalk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OpenTalkMain.this, RecommendTalk.class);
				startActivity(i);
			}
		});


		// The friend-up entry opens the friend feed; the three sub-tab entries open MyBlogFriendUp
		// with "friend_type" 1, 2 or 3.
		listHeaderView.findViewById(R.id.friend_up).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				requestTalkListType(101);
				findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
				QuickMenuView q = (QuickMenuView)findViewById(R.id.quickMenu);
				q.setVisibility(View.VISIBLE);
				if (m_ivQuickmenuArea != null )
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
				lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				q.setLayoutParams(lp);
			}
		});

		listHeaderView.findViewById(R.id.together_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 1);
		        startActivity(intent);
			}
		});

		listHeaderView.findViewById(R.id.my_add_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 2);
		        startActivity(intent);
			}
		});

		listHeaderView.findViewById(R.id.follow_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 3);
		        startActivity(intent);
			}
		});
		
        // Friend ON and ripple buttons: each toggle flips its static, saves it and reloads the
        // friend feed (101).
        if(null == m_ivOnFriend) {
        	m_ivOnFriend = (ImageView) listHeaderView.findViewById(R.id.friend_on);
        }
        m_ivOnFriend.setSelected(ON_SETTING_FRIEND);
        m_ivOnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ON_SETTING_FRIEND = !ON_SETTING_FRIEND;
				v.setSelected(ON_SETTING_FRIEND);
				
				// remember ON_SETTING_FRIEND
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_on_setting_friend", ON_SETTING_FRIEND);
				editor.apply();
				
				requestTalkListType(101);
            }
        });
        
        if(null == m_ivRipple_Friend) {
        	m_ivRipple_Friend = (ImageView) listHeaderView.findViewById(R.id.imageview_talkmain_ripple_friend);
        }
        m_ivRipple_Friend.setAlpha(0.5f);
        m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);
        m_ivRipple_Friend.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RIPPLE_SETTING_FRIEND = !RIPPLE_SETTING_FRIEND;
				v.setSelected(RIPPLE_SETTING_FRIEND);
				
				// remember RIPPLE_SETTING_FRIEND
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_ripple_setting_friend", RIPPLE_SETTING_FRIEND);
				editor.apply();

				//ripple 클릭시 리스트 새로 요청
				requestTalkListType(101);
            }
        });
        
        m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);


		// Opens MyBlogFriendUp on its default list ("friend_type" -1).
		listHeaderView.findViewById(R.id.friend_open_myblogfriendup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", -1);
		        startActivity(intent);
				
			}
		});

		//톡온 유저 친구설정
		listHeaderView.findViewById(R.id.friend_setup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        openSettingPage("A");
			}
		});
        
		// Two tag strips share the TalkMainTagManager data: a list view backed by topTagAdapter
		// and a custom scroll view, both redrawn when netCmdPushXML returns. The special tag
		// ".recommend" opens the recommended talks and ".logon" toggles ON_SETTING; any other tag
		// opens search results through REQUEST_TAG_RESULT.
		topTagAdapter = new TopTagAdapter(mContext);
        m_customTagScroll = (CustomHorizontalScrollView) listHeaderView.findViewById(R.id.customhorizontalscrollview_talkmain_tags_scroll_2);
        mTagScroll  = (HorizontalListView) listHeaderView.findViewById(R.id.customhorizontalscrollview_talkmain_tags_scroll);
        mTagScroll.setAdapter(topTagAdapter);
        mTagScroll.setHorizontalFadingEdgeEnabled(true);
        mTagScroll.setFadingEdgeLength(Utility.convertingDpToPixels(mContext, 20.0F));
        mTagScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        		TalkMainTagManager.getInstance(mContext);
        		// The list strip looks the tag data up by the view's tag; the scroll strip below
        		// looks it up by index.
        		TagInfoData data = TalkMainTagManager.getData(view.getTag());
        		
        		if(StringUtils.equals((String)view.getTag(), ".recommend")) {
    				Intent intent = new Intent(OpenTalkMain.this, RecommendTalk.class);
                	startActivity(intent);
        		}
        		else if(StringUtils.equals((String)view.getTag(), ".logon")) {
    				if(view.isSelected()) {
    					view.setSelected(false);
    					ON_SETTING = false;
    				}
    				else {
    					view.setSelected(true);
    					ON_SETTING = true;
    				}
    				
    				// remember ON_SETTING
    				SharedPreferences.Editor editor = mPref.edit();
    				editor.putBoolean("pref_on_setting", ON_SETTING);
    				editor.apply();

    				requestTalkListType(100);
        		}
        		else {
    	        	Intent intent = new Intent(mContext, SearchResultView.class);
    	        	intent.putExtra("tagkey", data.getTag());
    	        	intent.putExtra("tagnum", data.getNumber());
    	        	intent.putExtra("listtype", 1);
    	        	startActivityForResult(intent, REQUEST_TAG_RESULT);
        		}
        	}
        });

        
        m_customTagScroll.setOnModifyViewListener(new CustomHorizontalScrollView.OnModifyViewListener() {
			
			@Override
			public void onItemClick(View v, int index, Object data) {
				TalkMainTagManager.getInstance(mContext);
				TagInfoData cur_data = TalkMainTagManager.getData(index);
        		if(StringUtils.equals((String)v.getTag(), ".recommend")) {
    				Intent intent = new Intent(OpenTalkMain.this, RecommendTalk.class);
                	startActivity(intent);
        		}
        		else if(StringUtils.equals((String)v.getTag(), ".logon")) {
    				if(v.isSelected()) {
    					v.setSelected(false);
    					ON_SETTING = false;
    				}
    				else {
    					v.setSelected(true);
    					ON_SETTING = true;
    				}
    				
    				// remember ON_SETTING
    				SharedPreferences.Editor editor = mPref.edit();
    				editor.putBoolean("pref_on_setting", ON_SETTING);
    				editor.apply();

    				requestTalkListType(100);
        		}
        		else {
    	        	Intent intent = new Intent(mContext, SearchResultView.class);
    	        	intent.putExtra("tagkey", cur_data.getTag());
    	        	intent.putExtra("tagnum", cur_data.getNumber());
    	        	intent.putExtra("listtype", 1);
    	        	startActivityForResult(intent, REQUEST_TAG_RESULT);
        		}
			}
		});
        
        
        // ---------------------------------------------------
        //init alarm tab
        m_alarmTab = (CustomTabLayout) listHeaderView.findViewById(R.id.opentalkmain_customtab_alarmlist);
        // Alarm header with two tabs, alarm and message. Each tab sets the sub-type and asks for
        // counts with "A"; while the alarm mode is showing, callback00033014 then loads the list
        // for the current sub-type.
        m_alarmTab.setUseNewDot(false);
		ArrayList<String> tabTitles = new ArrayList<String>();
		Resources res = getResources();
		tabTitles.add(res.getString(R.string.opentalkmain_alarm_alarm));
		tabTitles.add(res.getString(R.string.opentalkmain_alarm_message));
		m_alarmTab.setTitles(tabTitles);
		m_alarmTab.setTitleSizes(18.0F);
		m_alarmTab.setTitleTypefaces(Typeface.DEFAULT_BOLD);
		m_alarmTab.setTitleColors(0xffb8b8b8, Color.parseColor("#000000"));
		m_alarmTab.setOnClickListenerToTabButtons(
				new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
						m_strCurrentAlarmTabType = "A";
						// server request
						netCmdPushXMLNotify("A");
		            }
				},
		        new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
						m_strCurrentAlarmTabType = "N";
						// server request
						netCmdPushXMLNotify("A");
		            }
				});
		
		((TextView) listHeaderView.findViewById(R.id.alarmlist_tv_checkall)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Check all sends 00035004 for the current sub-type, then asks for the counts
				// again.
				ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((ImageView) listHeaderView.findViewById(R.id.alarmlist_iv_setting)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				openSettingPage(m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_recommend)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Each category row sends 00035002 with the sub-type that is current at click
				// time. Only in the response does the sub-type change to the row's letter and the
				// counts get requested again.
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "R";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_reply)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "C";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_greeting)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "G";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_follow)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "F";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_message)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "N";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		// ---------------------------------------------------
        
        
        // ---------------------------------------------------
        //voice of user talk
		m_llVoiceOfUserTalk = (LinearLayout) listHeaderView.findViewById(R.id.opentalkmain_ll_voiceofuser_talk);
		// The featured talk opens only in the realtime or all mode. Its data comes from the
		// ON/ripple holder or the plain one; when that holder is null, the talk view starts
		// without talk extras.
		m_llVoiceOfUserTalk.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if (currentListType==102 || currentListType==100) {
					Intent intent = new Intent(getBaseContext(), TalkView.class); 	
					if (ON_SETTING || RIPPLE_SETTING) {
						if (m_VoiceOfUserData_ON != null) {		    						
							try {
								intent.putExtra("TalkViewUserNO", m_VoiceOfUserData_ON.getUserNo());
								intent.putExtra("TalkViewIndexKey", m_VoiceOfUserData_ON.getTalkNo());
							}
							catch (Exception e) {
								// ignore
							}
		    			}
					}
					else {
						if (m_VoiceOfUserData_RealTalk != null) {		    									    				
							try {
								intent.putExtra("TalkViewIndexKey", m_VoiceOfUserData_RealTalk.getKey());
				        		intent.putExtra("TalkViewUserNO", m_VoiceOfUserData_RealTalk.getUserno());
							}
							catch (Exception e) { 
								// ignore
							}
		    			}
					}		    		
					startActivity(intent);
				}
            }
        });
		
		m_tvVoiceOfUserTalk = (TextView) listHeaderView.findViewById(R.id.opentalkmain_tv_voiceofuser_talk);
        //---------------------------------------------------
	}


	/**
	 * Same values as SHAREDPREFERENCE_CLOSE_TAP_NO and the three CLOSE_MENU_DEPTH constants;
	 * prevTapLunch reads them and initPrevTapPref clears them.
	 */
	private static final String PREF_CLOSED_TAP = "pref_close_tap_no";
	private static final String PREF_CLOSED_MENU_DEPTH1 = "pref_close_menu_depth1";
	private static final String PREF_CLOSED_MENU_DEPTH2 = "pref_close_menu_depth2";
	private static final String PREF_CLOSED_MENU_DEPTH3 = "pref_close_menu_depth3";

	/**
	 * Clears all four friend sub-tabs, then marks the given one selected; TALK and NONE also clear
	 * the friend count text. getSelectedFriendType reads this state back.
	 */
	private void setSelectFriend(FriendType ct) {
		final View vFriendTalk = listHeaderView.findViewById(R.id.friend_up);
		final View vTogetherFriend = listHeaderView
				.findViewById(R.id.together_friend);
		final View vMyAddFriend = listHeaderView
				.findViewById(R.id.my_add_friend);
		final View vFollowFriend = listHeaderView
				.findViewById(R.id.follow_friend);

		vFriendTalk.setSelected(false);
		vTogetherFriend.setSelected(false);
		vMyAddFriend.setSelected(false);
		vFollowFriend.setSelected(false);

		switch (ct) {
		case TALK:
			vFriendTalk.setSelected(true);
			TextView tv3 = (TextView) listHeaderView
					.findViewById(R.id.friend_count);
			tv3.setText(null);
			break;
		case TOGETHER:
			vTogetherFriend.setSelected(true);
			break;
		case MY_ADD:
			vMyAddFriend.setSelected(true);
			break;
		case FOLLOW:
			vFollowFriend.setSelected(true);
			break;
		case NONE:
			TextView tv2 = (TextView) listHeaderView
					.findViewById(R.id.friend_count);
		    tv2.setText(null);
			break;
		}
	}

	/**
	 * Rebuilds the notice flipper with one single-line TextView per notice, colored from its text
	 * color. A missing '#' is added, so "ff0000" becomes "#ff0000", and unparsable colors are
	 * ignored. Each view is inserted at index 0, so notices A, B, C end up as C, B, A. The layout
	 * is hidden in friend mode or when there are no notices, and flipping starts only for a
	 * positive interval.
	 */
	private void setNoticeTextView() {
		final View vNoticeLayout = findViewById(R.id.noticeLayout);
		if (notices.size() > 0) {
			ViewFlipper mNoticeFlipper = (ViewFlipper) vNoticeLayout
					.findViewById(R.id.notice_flipper);
			mNoticeFlipper.setAnimateFirstView(false);
			if (noticesRollingTime > 0) {
				mNoticeFlipper.setFlipInterval(noticesRollingTime);
			}
			if (mNoticeFlipper.getChildCount() > 0) {
				mNoticeFlipper.removeAllViews();
			}
			for (Notice n : notices) {
				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setText(n.getTitle());
				tv.setTag(n);
				String szTextColor = n.getTextColor();
				if (StringUtils.isNotEmpty(szTextColor)) {
					if (szTextColor.charAt(0) != '#') {
						szTextColor = "#" + szTextColor;
					}
					try {
						tv.setTextColor(Color.parseColor(szTextColor));
					} catch (IllegalArgumentException e) {
						// do nothing.
					}
				}
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The notice type picks the target: null, "1" and "3" open the notice
						// view, "2" the browser, "4" the in-app web page, "5" a blog and "6" a
						// talk (request code 0xff). A type whose URL or numbers are empty does
						// nothing.
						Notice n = (Notice) v.getTag();
						if (n == null)
							return;

						String type = n.getType();
						if(type==null){
							Intent intent = new Intent(OpenTalkMain.this,
									NoticeView.class);
							intent.putExtra("contextKey", n.getContextkey());
							intent.putExtra("pos", 0);
							startActivity(intent);
							return;
						}
						switch (type) {
						case "1":
							Intent intent = new Intent(OpenTalkMain.this,
									NoticeView.class);
							intent.putExtra("contextKey", n.getContextkey());
							intent.putExtra("pos", 0);
							startActivity(intent);
							break;
						case "2":
							String url = n.getUrl();
							if (StringUtils.isEmpty(url)) {
								break;
							}
							Intent intentweb = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(url));
							intentweb.putExtra(
									"com.android.browser.application_id",
									"HI_THERE");
							startActivity(intentweb);
							break;
						case "3":
							Intent intentcontext = new Intent(
									OpenTalkMain.this,
									NoticeView.class);
							intentcontext.putExtra(
									"contextKey",
									n.getContextkey());

							intentcontext
									.putExtra(
											"pos",
											0);
							startActivity(intentcontext);
							break;
						case "4":
							String hithereurl = n.getUrl();
							if (StringUtils.isEmpty(hithereurl)) {
								break;
							}

							Intent intenthithere = new Intent(
									getBaseContext(),
									com.torrivex.activity.openTalk.NoticeWebActivity.class);
							intenthithere.putExtra(
									NoticeWebActivity.INTENT_DATA_URL, hithereurl);
							intenthithere.putExtra(
									NoticeWebActivity.INTENT_DATA_TITLE_REID,
									R.drawable.title_hithere);
							startActivity(intenthithere);
							break;
						case "5":
							String blogUserNo = n.getBlogUserNo();
							if (StringUtils.isEmpty(blogUserNo)) {
								break;
							}
							Intent bloginfo = new Intent(
									getBaseContext(),
									BlogMainNew.class);
							bloginfo.putExtra("blogno", blogUserNo);
							startActivity(bloginfo);

							break;
						case "6":
							String talkViewUserNo = n.getBlogUserNo();
							String talkViewIndexKey = n.getTalkNo();
							if (StringUtils.isEmpty(talkViewUserNo)
									|| StringUtils.isEmpty(talkViewIndexKey)) {
								break;
							}
							Intent talkView = new Intent(
									getBaseContext(),
									TalkView.class);
							talkView.putExtra("talkViewMode",
									2);
							talkView.putExtra(
									"TalkViewUserNO",
									talkViewUserNo);
							talkView.putExtra(
									"TalkViewIndexKey",
									talkViewIndexKey);
							startActivityForResult(talkView, 0xff);
							break;
						default:
							break;
						}
					}
				});
				mNoticeFlipper.addView(tv, 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			if (currentListType == 101) {
				vNoticeLayout.setVisibility(View.GONE);
			} else {
				vNoticeLayout.setVisibility(View.VISIBLE);
			}
			if (noticesRollingTime > 0) {
				mNoticeFlipper.startFlipping();
			}
		} else {
			vNoticeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the comment-button hint until its OK is pressed, then either plays the quick menu
	 * animation or shows the main ad dialog.
	 */
	private void showMainAdDialog() {
		boolean isFirstRun = mPref.getBoolean("first_run_flag", false);
		int showMainAdVersion = mPref.getInt("mainad_version_flag", GConf.MAINAD_VERSION );
		QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);

		if(mPref.getBoolean("warningdialog_showonce", true))
		{
			final CustomPopupDialog_MainInfo dialog = new CustomPopupDialog_MainInfo(this);
			dialog.setUseCancelButton(false, null, null);
			dialog.setUseOKButton(true, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mPref.edit().putBoolean("warningdialog_showonce", false).apply();
					dialog.dismiss();
				}
			}, null, null);

			// The image replaces one of the spaces after the first four characters: index 5 with
			// the scaled bitmap, made one pixel taller, or index 4 with a plain ImageSpan if
			// decoding fails.
			SpannableString ss = new SpannableString("댓글버튼    을 끄면 댓글을 안보이게 숨길 수 있습니다.");
			try {
				Bitmap bmTemp = BitmapFactory
						.decodeResource(getResources(), R.drawable.reply_to_other_alpha);
				Bitmap bitmap = Bitmap.createScaledBitmap(bmTemp, bmTemp.getWidth(),
						bmTemp.getHeight() + 1, true);
				bmTemp.recycle();

				ss.setSpan(new CenterImageSpan(this, bitmap), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (Exception e) {
				ss.setSpan(new ImageSpan(this, R.drawable.reply_to_other_alpha), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			dialog.setMessage(ss, null, null);
			dialog.setUseBackgroundClose(true);
			dialog.show();
		}

		// The main ad dialog shows on the first run and whenever the stored version equals
		// GConf.MAINAD_VERSION, and showing it stores MAINAD_VERSION + 1. With version V, the
		// first launch (flag false) shows it and stores V+1. The next launch finds the flag true
		// and V+1 != V, so only the animation runs.
		if (isFirstRun && showMainAdVersion != GConf.MAINAD_VERSION) {
			menuAnimation();
		} else {
			SharedPreferences.Editor edit = mPref.edit();
			edit.putBoolean("first_run_flag", true);
			edit.putInt("mainad_version_flag", GConf.MAINAD_VERSION + 1);
			edit.apply();

			MainAdDialog dlg = new MainAdDialog(mContext);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					menuAnimation();
				}
			});
		}
	}

	/**
	 * Restores the tab saved when the app was last closed and returns true if one was saved; the
	 * tab key is removed whenever one was found. For the talk tab, depth1 is the list mode and
	 * depth2 the friend sub-tab (a FriendType ordinal) or the people sub-menu index. A depth3
	 * value makes the good-talk button show its second image.
	 */
	private boolean prevTapLunch() {
		int tabNo = mPref.getInt(PREF_CLOSED_TAP, -1);

		if(tabNo != -1)
		{
			if(tabNo == GConf.Tap.OPENTALK.ordinal())
			{
				int depth1 = mPref.getInt(PREF_CLOSED_MENU_DEPTH1, -1);
				int depth2 = mPref.getInt(PREF_CLOSED_MENU_DEPTH2, -1);
				if(depth1 != -1)
				{
					switch (depth1)
					{
						// In friend mode, depth2 4 (NONE) opens friend up and leaves the switch,
						// and 0 to 3 open the matching sub-tab. With depth2 -1 nothing is loaded.
						case 101:
							if(depth2 != -1)
							{
								setHeaderByType(101);
								setSelectFriend(FriendType.values()[depth2]);
								if (FriendType.values()[depth2].compareTo(FriendType.NONE) == 0) {
									if(friendUpAdapter != null)
									{
										ListAdapter usedAdapter = listView.getUsedAdapter();
										if (usedAdapter != friendUpAdapter) {
											friendUpAdapter.clearConnectDate();
										}
									}
									netCmdPushXMLFriendUp(null);
									break;
								}
							}
							if(depth2 == 0)
							{
								setSelectFriend(FriendType.TALK);
								requestTalkListType(101);

								//퀵메뉴 보여줌.
								findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
								QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
								quickMenu.setVisibility(View.VISIBLE);
								if (null != m_ivQuickmenuArea) {
									m_ivQuickmenuArea.setVisibility(View.VISIBLE);
								}
								FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
								layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
								quickMenu.setLayoutParams(layoutParams);

							} else if(depth2 == 1)
							{
								setSelectFriend(FriendType.TOGETHER);
								requestFriendList(FriendType.TOGETHER, null);
							} else if(depth2 == 2)
							{
								setSelectFriend(FriendType.MY_ADD);
								requestFriendList(FriendType.MY_ADD, null);
							} else if(depth2 == 3)
							{
								setSelectFriend(FriendType.FOLLOW);
								requestFriendList(FriendType.FOLLOW, null);
							}
							break;

						case 103:
							setHeaderByType(103);
							mCurrentPeople = depth2;
							if(mPref.getInt(PREF_CLOSED_MENU_DEPTH3, -1) != -1)
							{
								int nBgRes = mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getSecondImage();
								ImageView view = ((ImageView)mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getView());
								view.setImageResource(nBgRes);
								view.setTag(nBgRes);
							}

							mSubMenuBar.changeButton(mCurrentPeople);
							break;

						// Any other mode is requested directly by its number.
						default:
							requestTalkListType(depth1);
							break;
					}
					// The depth keys are removed only after a talk-tab restore with depth1 set.
					SharedPreferences.Editor edit = mPref.edit();
					edit.remove(PREF_CLOSED_MENU_DEPTH1);
					edit.remove(PREF_CLOSED_MENU_DEPTH2);
					edit.remove(PREF_CLOSED_MENU_DEPTH3);
					edit.apply();
				}
			}
			else if(tabNo == GConf.Tap.BLOG.ordinal())
			{
				Intent bloginfo = new Intent(mContext, BlogMainNew.class);
				bloginfo.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
				startActivity(bloginfo);
			}
			SharedPreferences.Editor edit = mPref.edit();
			edit.remove(PREF_CLOSED_TAP);
			edit.apply();
			return true;
		}

		return false;
	}

	/**
	 * Drops the saved tab and menu depths so a later launch does not restore them.
	 */
	private void initPrevTapPref(){
		SharedPreferences.Editor edit = mPref.edit();
		edit.remove(PREF_CLOSED_TAP);
		edit.remove(PREF_CLOSED_MENU_DEPTH1);
		edit.remove(PREF_CLOSED_MENU_DEPTH2);
		edit.remove(PREF_CLOSED_MENU_DEPTH3);
		edit.apply();
	}


	/**
	 * Four people sub-menu buttons in PeopleCategory order. The first has a second selected image,
	 * which requestPeopleList reads as the good-mate filter.
	 */
	private void setCategoryMenu() {
		mSubMenuBar = (PNSubMenuBar) listHeaderView
				.findViewById(R.id.people_submenu);
		mSubMenuBar
				.setButtonItems(new ButtonItems[] {
						new ButtonItems(
								R.drawable.button_text_people_good_off,
								R.drawable.button_text_people_good_on, R.drawable.button_text_people_good_on2),
						new ButtonItems(
								R.drawable.button_text_people_jog_off,
								R.drawable.button_text_people_jog_on),
						new ButtonItems(
								R.drawable.button_text_people_con_off,
								R.drawable.button_text_people_con_on),
						new ButtonItems(
								R.drawable.button_text_people_new_off,
								R.drawable.button_text_people_new_on) });

		mSubMenuBar
				.setOnButtonListener(new PNSubMenuBar.setOnSubButtonListener() {
					// A sub-menu press starts the category from its first page: new index, cleared
					// random key, refreshed filter icon.
					@Override
					public void onButtonClick(int idx) {
						mCurrentPeople = idx;
						mRandKey = "";
						setFilterButtonResource(getFilterStatusType(4));
						requestPeopleList(
								PeopleCategory.getCategory(mCurrentPeople),
								null);
					}
				});

		// People sex filter. The dialog choice (1, 2, otherwise "0") is saved by
		// setFilterButtonResource, and the current category is requested again from its first
		// page. The dialog opens 7 dp below the sub-menu.
		final ImageView sexSelectImageview = (ImageView) listHeaderView
				.findViewById(R.id.sex_select);
		setFilterButtonResource(getFilterStatusType(4));

		sexSelectImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SexSelectDialog dialog = new SexSelectDialog(
						OpenTalkMain.this,
						new SexSelectDialog.OnSelectSexListener() {

							@Override
							public void onSelectSex(SexSelectDialog dialog,
													int selectedStatusType) {
								String szStatusTyepe;

								switch (selectedStatusType) {
									case 1:
										szStatusTyepe = "1";
										break;

									case 2:
										szStatusTyepe = "2";
										break;

									default:
										szStatusTyepe = "0";
										break;
								}
								setFilterButtonResource(szStatusTyepe);
								requestPeopleList(
										PeopleCategory
												.getCategory(mCurrentPeople),
										null);
							}
						});
				Rect visibleRect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(
						visibleRect);

				int[] localPos = new int[2];
				mSubMenuBar.getLocationInWindow(localPos);
				dialog.setDialogTopPadding(localPos[1] + mSubMenuBar.getHeight()
						- visibleRect.top
						+ dipToPixel(7.0F));
				dialog.setCancelable(true);
				dialog.show();
			}
		});
	}

	/**
	 * Reads a people filter value; it is "0" when the key is missing or mPref is not set yet.
	 * Index 4 is the sex filter.
	 */
	private String getFilterStatusType(int idx) {
		String szReturn = "0";

		if (mPref != null) {
			PeopleCategory category = PeopleCategory.getCategory(idx);
			szReturn = mPref.getString(category.getSharedPreferenceKey(), "0");
		}
		return szReturn;
	}

	/**
	 * Saves the sex filter under the index-4 key and shows its icon for the pressed, focused and
	 * unfocused states. "1" and "2" each pick one sex's icon, and anything else the icon for both.
	 */
	private void setFilterButtonResource(String szStatusType) {
		Resources res = getResources();
		StateListDrawable sd = new StateListDrawable();
		int drawableId;

		switch (szStatusType) {
			case "1":
				drawableId = R.drawable.result_m;
				break;

			case "2":
				drawableId = R.drawable.result_w;
				break;

			default:
				drawableId = R.drawable.result_m_w;
				break;
		}
		try {
			SharedPreferences.Editor edit = mPref.edit();
			edit.putString(PeopleCategory.getCategory(4)
					.getSharedPreferenceKey(), szStatusType);
			edit.apply();

			sd.addState(new int[] { android.R.attr.state_pressed },
					res.getDrawable(drawableId));
			sd.addState(new int[] { android.R.attr.state_focused },
					res.getDrawable(drawableId));
			sd.addState(new int[] { -android.R.attr.state_focused },
					res.getDrawable(drawableId));

			ImageView mFilterButton = (ImageView) listHeaderView
					.findViewById(R.id.sex_select);
			mFilterButton.setImageDrawable(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only the header section of the given mode and sets currentListType to it; left swipe
	 * stays on except in 100 and 102. The last type saved is 101 for the friend mode and 102 for
	 * the others, and the quick menu layout params are applied again at the end. An unknown type
	 * only hides all sections.
	 */
	private void setHeaderByType(int type){
		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		final ImageView writeBtn = (ImageView) findViewById(R.id.talkWriteBtn);
		final LinearLayout profileLayout = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
		final ImageView photoWriteBtn = (ImageView) findViewById(R.id.mainphotoWriteBtn);
		listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.friendListTab).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.peopleListTab).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.alarmlisttab).setVisibility(View.GONE);
		setCanLeftSwipe(true);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
		switch(type){
			case 100:
				setCanLeftSwipe(false);
				currentListType = 100;
				listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.VISIBLE);
				writeBtn.setImageResource(R.drawable.myb_mini_talk2_selector);

				findViewById(R.id.menu_talk).setSelected(true);
				saveLastTalkType(102);
				break;
			case 103:
				currentListType = 103;
				listHeaderView.findViewById(R.id.peopleListTab).setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.GONE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}

				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				photoWriteBtn.setVisibility(View.GONE);

				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(true);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(false);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				saveLastTalkType(102);
				break;
			case 101:
				currentListType = 101;
				listHeaderView.findViewById(R.id.friendListTab).setVisibility(View.VISIBLE);

				findViewById(R.id.friend_talk).setSelected(true);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(false);
				photoWriteBtn.setVisibility(View.GONE);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				profileLayout.setVisibility(View.VISIBLE);
				quickMenu.setVisibility(View.VISIBLE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}
				saveLastTalkType(101);
				break;
			case 102:
				setCanLeftSwipe(false);
				currentListType = 102;
				listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.VISIBLE);

				writeBtn.setImageResource(R.drawable.myb_mini_talk2_selector);
				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(true);
				findViewById(R.id.menu_alarm).setSelected(false);

				profileLayout.setVisibility(View.VISIBLE);
				quickMenu.setVisibility(View.VISIBLE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}
				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;

				saveLastTalkType(102);
				break;
			case 104:
				currentListType = 104;
				listHeaderView.findViewById(R.id.alarmlisttab).setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.GONE);
				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;

				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(true);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				saveLastTalkType(102);
				break;
		}

		quickMenu.setLayoutParams(layoutParams);
	}
	
	/**
	 * Reads the selection back from the header, checking together, my add, follow and friend talk
	 * in that order; NONE when none is selected.
	 */
	public FriendType getSelectedFriendType()
	{
		View friendUpLayout = this.listHeaderView
			.findViewById(R.id.friend_up);
		View togetherFriendLayout = this.listHeaderView
			.findViewById(R.id.together_friend);
		View myAddFriendLayout = this.listHeaderView
			.findViewById(R.id.my_add_friend);
		View followFriendLayout = this.listHeaderView
			.findViewById(R.id.follow_friend);
		FriendType friendType;
		if (togetherFriendLayout.isSelected())
			friendType = FriendType.TOGETHER;
		else if (myAddFriendLayout.isSelected())
			friendType = FriendType.MY_ADD;
		else if (followFriendLayout.isSelected())
			friendType = FriendType.FOLLOW;
		else if (friendUpLayout.isSelected())
			friendType = FriendType.TALK;
		else
			friendType = FriendType.NONE;
		return friendType;
	}
    
    /**
     * Requests the talk list for the given type.
     *
     * @param type the type
     * @param isLoadMore whether the current paging key is kept
     */
    @SuppressWarnings("deprecation")
	private void requestTalkListType(int type, boolean isLoadMore) {
		
		// Talk lists use three columns with 1 dp spacing, undoing the friend grids' settings.
		this.listView.setNumColumns(3);
		this.listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
        // A fresh request drops the shared paging key, so the reply clears the adapter.
        if (!isLoadMore)
            pagingKey = null;
        
        if(!m_bIsTopRefresh)
        	toggleLoadingOnScreen();

        // In the realtime and all modes, with both ON and ripple off, the plain list 00001001 is
        // requested with the sex filter. Otherwise the tile list 00001103 is requested with
        // "1"/"0" flags and the tile adapter's own paging key, which a fresh request resets. The
        // friend mode sends 00001032 with the friend flags; the people mode only selects the
        // current sub-menu button again.
        String onflag = "1";
        String rippleflag = "1";
        String sexType = "";; 
        switch(type) {
        case 100: 
        case 102: 
    		// The sex filter comes from the button tag that setSexButton sets.
    		sexType = (String) this.listHeaderView.findViewById(R.id.sexSelectBtn).getTag();
    		
    		if(!ON_SETTING && !RIPPLE_SETTING)
    		{
    			if(m_ivOn != null)
    				m_ivOn.setSelected(false);
    			if(m_ivOnFriend != null)
    				m_ivOnFriend.setSelected(false);
    			if(m_ivRipple != null)
    				m_ivRipple.setSelected(false);
    			ProtocolRequester.request00001001(this, this, pagingKey, new ExtraRequestTag("sextype", sexType));
    		}
    		else
    		{
    			if(m_ivOn != null)
    				m_ivOn.setSelected(ON_SETTING);
    			if(m_ivRipple != null)
    				m_ivRipple.setSelected(RIPPLE_SETTING);
    			if(!isLoadMore)
    			{
    				this.talkUserAdapter.setPagingKey(null);
    			}
				ProtocolRequester.request00001103(this, sexType, this.talkUserAdapter.getPagingKey(), (ON_SETTING) ? "1" : "0", (RIPPLE_SETTING) ? "1" : "0", this);
    		}
    		
    		break;
        case 101: 
    		onflag = (ON_SETTING_FRIEND) ? "1" : "0";
    		rippleflag = (RIPPLE_SETTING_FRIEND) ? "1" : "0";
    		if(m_ivOnFriend != null)
    			m_ivOnFriend.setSelected(ON_SETTING_FRIEND);
    		if(m_ivRipple_Friend != null)
    			m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);
    		ProtocolRequester.request00001032(this, this, pagingKey, new ExtraRequestTag("onflag", onflag), new ExtraRequestTag("rippleflag", rippleflag));
    		break;
        case 103:  
			mSubMenuBar.changeButton(mCurrentPeople);
        	break;
        } // switch
	}
    
    private void requestTalkListType(int type)
    {
    	if(type != 101)
    	{
    		ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, null, null);
    	}
		// After a new-talk push, the first call takes the friend-up path, and that path calls here
		// again to request the friend feed. Trace: onCreate sets isComeFromPush and calls this
		// with 101. The flag is cleared, netCmdPushXMLFriendUp calls this with 101 again, and the
		// 00001032 request goes out.
		if(isComeFromPush)
    	{
    		isComeFromPush = false;
    		setSelectFriend(FriendType.NONE);
           	if(this.friendUpAdapter != null)
           	{
           		ListAdapter adapter = this.listView.getUsedAdapter();
           		if(adapter != this.friendUpAdapter)
	           		this.friendUpAdapter.clearConnectDate();
           	}
    		netCmdPushXMLFriendUp(null);
    	}
    	else
    		requestTalkListType(type, false);
    }
    
    /* 성향 태그 서버에서 받아오기 */
    private void netCmdPushXML(String description) {

		// Fetches the top tags (SEARCHTAG_TOP with "1", the description and "R"). On success, the
		// tag manager is reset to its fixed entries, given the received list, and both tag strips
		// are redrawn.
		ProtocolRequester.request00001101(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public void response(int resultCode, XMLheader xMLheader,
				Object receivedData) {
				switch (resultCode) {
					case 2:

						Object[] datas = (Object[]) receivedData;
						
						ArrayList topTagTPlist = (ArrayList) datas[0];

                		TalkMainTagManager.getInstance(mContext).initFixedData();
                		TalkMainTagManager.getInstance(mContext).receiveDatas(topTagTPlist);
						
                        // 성향태그 스크롤 데이터 변경
                        if (m_customTagScroll != null) {
                        	m_customTagScroll.notifyDataSetChanged();
                        }
                        topTagAdapter.notifyDataSetChanged();
					break;
				}
			}
		}, RequestCode.SEARCHTAG_TOP, "1", description, "R");
	}
    
    /**
     * Opens the friend feed (type 101) and shows the quick menu and the profile bar.
     */
    public void netCmdPushXMLFriendUp(String strResultName)
    {
    	requestTalkListType(101);

    	findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
    	QuickMenuView quickMenu = (QuickMenuView)findViewById(R.id.quickMenu);
    	quickMenu.setVisibility(View.VISIBLE);
    	if(m_ivQuickmenuArea != null)
    		m_ivQuickmenuArea.setVisibility(View.VISIBLE);
    	FrameLayout.LayoutParams fmLayoutParam = (FrameLayout.LayoutParams)quickMenu.getLayoutParams();
    	fmLayoutParam.bottomMargin = this.m_nOthersBlogQuickMenuBottomPadding;
    	quickMenu.setLayoutParams(fmLayoutParam);
    }
    
    /**
     * Requests one page of the given people category. A null or empty requestNextKey means a first
     * page, which resets the adapter and attaches it to the grid.
     */
    private void requestPeopleList(final PeopleCategory currentCategory, final String requestNextKey) {
    	
		// Also refreshes the friend-up blink, through its own listener.
		ProtocolRequester.request00030032(this, new ProtocolRequester.ResponseListener() {
			
			@Override
			public void response(int resultCode, XMLheader xMLheader,
					Object receivedDatas) {
				Object[] receivedData = (Object[])receivedDatas;
				checkFriendUpBlink(receivedData);
			}
		}, RequestCode.FRIENDSUP_NOTIFY, null, null);
		this.listView.setNumColumns(3);
		this.listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
		
		String isGoodMate = "";
		
		if(!m_bIsTopRefresh)
        	toggleLoadingOnScreen();
		
		// For good talk only, isGoodMate is "1" when the button's tag holds its second image and
		// "0" otherwise; other categories send an empty value.
		if(mCurrentPeople == PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex())
		{
			if((Integer)this.mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getView().getTag() == this.mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getSecondImage())
				isGoodMate = "1";
			else
				isGoodMate = "0";
		}

        String filterType = getFilterStatusType(4);
        
		ProtocolRequester.requestPeopleList(this, new ProtocolRequester.ResponseListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultCode, XMLheader xMLheader,
					Object receivedDatas) {
				switch(resultCode)
				{
					// 1 is a failure with a message and 2 is success. The returned list, its
					// random key and the next key of the last item drive paging, and "end" adds
					// bottom space. The featured strip is cleared and hidden.
					case 1:
						toggleLoadingOffScreen();
						if(xMLheader != null)
							Utility.ToastEx(OpenTalkMain.this, xMLheader.getMessage());
						break;
					case 2:
						toggleLoadingOffScreen();
				
						Object[] receivedData = (Object[])receivedDatas;
						List<PeopleData> peopleListAdd = (List<PeopleData>)receivedData[0];
						mRandKey = (String)receivedData[1];
						setHeaderByType(103);
						if(StringUtils.isEmpty(requestNextKey))
						{
				    		// A first page empties the adapter, switches off list style, clears
				    		// the selector, and installs the people click listener with no long
				    		// click.
				    		peopleAdapter.clear();
				    		listView.setUseListView(false);
				    		listView.setSelector(new ColorDrawable(0));
				    		
							peopleAdapter.setPeopleType(currentCategory);
							listView.setAdapter(peopleAdapter);
							changeAlarmDotState();
							listView.setOnItemClickListener(listItemClickListener);
							listView.setOnItemLongClickListener(null);

						}
						if(peopleListAdd.size() > 0)
						{
							for(PeopleData data : peopleListAdd)
								peopleAdapter.add(data);
							
							String next = peopleAdapter.getItem(peopleAdapter.getCount()-1).getNextKey();
							peopleAdapter.setNextKey(next);
							if(StringUtils.equals(next, "end"))
							{
								final int margin = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
								emptyFooterView.setHeight(dipToPixel(margin));
							}
							else
							{
								emptyFooterView.setHeight(0);
							}
							
						}
						if(peopleAdapter!= null) {
							if (peopleAdapter.getCount() <= 0) {
								emptyFooterView.setText(getString(R.string.no_people_list_blog));
							} else {
								emptyFooterView.setText("");
							}
						}
						m_VoiceOfUserData_RealTalk = null;
						m_VoiceOfUserData_ON = null;
						m_llVoiceOfUserTalk.setVisibility(View.GONE);
						break;
				}
			}
		}, currentCategory.getOpcode(), mRandKey, isGoodMate, filterType, requestNextKey);

    } // requestPeopleList

	/**
	 * Loads one page of a friend grid. Together and my add use two columns and friendAdapterLarge;
	 * follow uses three columns and friendAdapter. A null or empty aLastKey clears the adapter and
	 * attaches it. Any other type sends no request.
	 */
	public void requestFriendList(final FriendType type, final String aLastKey) {
		// OpenTalk 친구 리스트 응답 콜백
		ProtocolRequester.ResponseListener friendResponse = new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int aStatus, XMLheader aHeader, Object aData) {
				// Any status other than 2 shows a network error toast; the loading call after this
				// block runs in both cases.
				if (aStatus != 2) {
					Utility.ToastEx(OpenTalkMain.this, getText(R.string.alert_common_newworkerr));
				} else {
					BlogData data = (BlogData) aData;
					setHeaderByType(101);
					LinearLayout ll_profile = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
					TextView tv_friendCount = (TextView) listHeaderView.findViewById(R.id.friend_count);
					int nFriendCount = 0;
					int nMyjoinCount = 0;
					int nMyjoinGatherCount = 0;
					// The counts are parsed in order, so a bad value stops the parsing there, and
					// that count and the later ones stay 0.
					try {
						nFriendCount = Integer.parseInt(data.getBlogMyInf().getFriendcount());
						nMyjoinCount = Integer.parseInt(data.getBlogMyInf().getMyfriendcount());
						nMyjoinGatherCount = Integer.parseInt(data.getBlogMyInf().getYourfriendcount());
					} catch (Exception e) {
					}
					switch (type) {
					case TOGETHER:
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F4");
						break;
					case FOLLOW:
						// The follow count shows followers who are not mutual friends, next to the
						// total. For example 12 and 5 give 7 of 12; a negative gap is shown as 0.
						int nGap = nMyjoinGatherCount - nFriendCount;
						nGap = Math.max(0, nGap);
						String yourfriendcnt = Utility.addNumberUnit(nGap + "");
						if (yourfriendcnt == null)
							yourfriendcnt = "0";
						String totalfriendcnt = Utility.addNumberUnit(nMyjoinGatherCount + "");
						if (totalfriendcnt == null)
							totalfriendcnt = "0";
						tv_friendCount.setText(Html.fromHtml(MessageFormat.format(getString(R.string.friend_count), yourfriendcnt, totalfriendcnt)));
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						quickMenu.setLayoutParams(lp);
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F3");
						break;
					default:
						break;
					}
					setSelectFriend(type);

					List<BlogFriendInfo> vecList = data.getArrayList();
					// 첫 조회시에만 독립적으로 수행.
					if (StringUtils.isEmpty(aLastKey)) {
						friendAdapter.clear();
						friendAdapter.setNextFlag(true);
						if (listView.getUsedAdapter() != friendAdapter) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(onFriendClickListener);
							listView.setOnItemLongClickListener(null);
						}
						listView.setAdapter(friendAdapter);
						changeAlarmDotState();
					}
					for (BlogFriendInfo blogFriendInfo : vecList) {
						friendAdapter.add(blogFriendInfo);
					}
					
					// Next key of the last item. "end" adds bottom space, and an empty page leaves
					// the key null.
					String sLastKey = null;
					if (vecList.size() > 0)
						sLastKey = vecList.get(vecList.size() - 1).getNextKey();
					if (StringUtils.equals(sLastKey, "end")) {
						emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
					} else {
						emptyFooterView.setHeight(0);
					}

					if (friendAdapter != null) {
						if (friendAdapter.getCount() <= 0)
							emptyFooterView.setText(getString(R.string.no_data));
						else
							emptyFooterView.setText("");
					}
				}
				toggleLoadingOffScreen();
			}
		};

		// OpenTalk 친구 리스트 응답 콜백
		ProtocolRequester.ResponseListener friendResponseLarge = new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int aStatus, XMLheader aHeader, Object aData) {
				if (aStatus != 2) {
					Utility.ToastEx(OpenTalkMain.this, getText(R.string.alert_common_newworkerr));
				} else {
					BlogData data = (BlogData) aData;
					setHeaderByType(101);
					LinearLayout ll_profile = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
					TextView tv_friendCount = (TextView) listHeaderView.findViewById(R.id.friend_count);
					int nFriendCount = 0;
					int nMyjoinCount = 0;
					int nMyjoinGatherCount = 0;
					try {
						nFriendCount = Integer.parseInt(data.getBlogMyInf().getFriendcount());
						nMyjoinCount = Integer.parseInt(data.getBlogMyInf().getMyfriendcount());
						nMyjoinGatherCount = Integer.parseInt(data.getBlogMyInf().getYourfriendcount());
					} catch (Exception e) {
					}
					QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
					switch (type) {
					case MY_ADD:
						// My-add count is myfriendcount minus friendcount, at least 0; for example
						// 9 and 4 give 5 of 9.
						int nGap = nMyjoinCount - nFriendCount;
						nGap = Math.max(0, nGap);
						String yourfriendcnt = Utility.addNumberUnit(nGap + "");
						if (yourfriendcnt == null)
							yourfriendcnt = "0";
						String myfriendcnt = Utility.addNumberUnit(nMyjoinCount + "");
						if (myfriendcnt == null)
							myfriendcnt = "0";
						tv_friendCount.setText(Html.fromHtml(MessageFormat.format(getString(R.string.friend_count), yourfriendcnt, myfriendcnt)));
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						break;
					case FOLLOW:
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F3");
						break;
					case TOGETHER:
						// Together shows the friend count alone.
						String friendcnt = Utility.addNumberUnit(nFriendCount + "");
						if (friendcnt == null)
							friendcnt = "0";
						tv_friendCount.setText(friendcnt);
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F4");
						break;
					default:
						break;
					}
					quickMenu.setLayoutParams(lp);
					setSelectFriend(type);

					List<BlogFriendInfo> vecList = data.getArrayList();
					// 첫 조회시에만 독립적으로 수행.
					if (StringUtils.isEmpty(aLastKey)) {
						friendAdapterLarge.clear();
						friendAdapterLarge.setNextFlag(true);
						if (listView.getUsedAdapter() != friendAdapterLarge) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(onFriendLargeClickListener);
							listView.setOnItemLongClickListener(null);
						}
						listView.setAdapter(friendAdapterLarge);
						changeAlarmDotState();
					}
					for (BlogFriendInfo blogFriendInfo : vecList) {
						friendAdapterLarge.add(blogFriendInfo);
					}

					String sLastKey = null;
					if (vecList.size() > 0)
						sLastKey = vecList.get(vecList.size() - 1).getNextKey();
					if (StringUtils.equals(sLastKey, "end")) {
						emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
					} else {
						emptyFooterView.setHeight(0);
					}

					if (friendAdapterLarge != null) {
						if (friendAdapterLarge.getCount() <= 0)
							emptyFooterView.setText(getString(R.string.no_data));
						else
							emptyFooterView.setText("");
					}
				}
				toggleLoadingOffScreen();
			}
		};
		// The loading toggle is skipped during a top refresh, as in the talk requests.
		if (!m_bIsTopRefresh) {
			this.toggleLoadingOnScreen();
		}
		if (type == FriendType.TOGETHER) {
			listView.setNumColumns(2);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030023(this, "0", null, aLastKey, friendResponseLarge);
		} else if (type == FriendType.MY_ADD) {
			listView.setNumColumns(2);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030025(this, "0", null, aLastKey, friendResponseLarge);
		} else if (type == FriendType.FOLLOW) {
			listView.setNumColumns(3);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030024(this, "0", null, aLastKey, friendResponse);
		}
	}

    /**
     * Loads one page of the alarm list for a sub-type; a null or empty strNextKey means a first
     * page. The header controls are reset and set up for the sub-type before the request is sent.
     */
    private void requestAlarmList(String strTabType, String strNextKey) {
        if (listView != null) {
            listView.setNumColumns(1);
        }

        toggleLoadingOnScreen();

        if (m_alarmListAdapter != null) {
            m_alarmListAdapter.setNextKey(strNextKey);
        }

        // Tab 0 for "A", tab 1 for every other sub-type.
        if (m_alarmTab != null) {
            if (strTabType.equals("A")) {
                m_alarmTab.setSelectTab(0);
            } else {
                // every other tab type selects tab 1
                m_alarmTab.setSelectTab(1);
            }
        }

        TextView tv_deleteall = (TextView)listHeaderView.findViewById(R.id.alarmlist_tv_deleteall);
        TextView tv_movetostorage = (TextView)listHeaderView.findViewById(R.id.alarmlist_tv_movetostorage);

        final ImageView recommend = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_recommend);
        recommend.setSelected(false);

        final ImageView reply = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_reply);
        reply.setSelected(false);

        final ImageView greeting = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_greeting);
        greeting.setSelected(false);
        final ImageView follow = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_follow);
        follow.setSelected(false);

        final ImageView message = (ImageView)listHeaderView.findViewById(R.id.alarmlist_iv_message);
        message.setSelected(false);

        final View follow_bottomline = listHeaderView.findViewById(R.id.alarmlist_follow_bottomline);
        follow_bottomline.setVisibility(View.GONE);
        final View recommend_bottomline = listHeaderView.findViewById(R.id.alarmlist_recommend_bottomline);
        recommend_bottomline.setVisibility(View.GONE);
        final View reply_bottomline = listHeaderView.findViewById(R.id.alarmlist_reply_bottomline);
        reply_bottomline.setVisibility(View.GONE);
        final View greeting_bottomline = listHeaderView.findViewById(R.id.alarmlist_greeting_bottomline);
        greeting_bottomline.setVisibility(View.GONE);
        final View message_bottomline = listHeaderView.findViewById(R.id.alarmlist_message_bottomline);
        message_bottomline.setVisibility(View.GONE);

        // Sub-type "A" hides the storage shortcut. The others show it with a target matching the
        // sub-type (R recommend storage, C my replies, G greeting storage), while F and N hide it.
        if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("A")) {
            tv_movetostorage.setVisibility(View.GONE);

            // The delete-all listener is attached only once, so whichever branch attaches it first
            // keeps it; it reads m_strCurrentAlarmTabType at click time. This one sends 00035004
            // twice, then the delete command 00035006, or 00030018 for messages, which reloads the
            // list on success.
            if (!tv_deleteall.hasOnClickListeners()) {
                tv_deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomPopupDialog popup = new CustomPopupDialog(OpenTalkMain.this);
                        // 헤더 타이틀 설정
                        popup.setTitle(getString(R.string.opentalkmain_alarm_popup_delete_all_title));

                        popup.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        }, null);

                        popup.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //delete allnote
                                ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                    @Override
                                    public void response(int requestCode, XMLheader header, Object body) {
                                        //do roop delete (set params)
                                        ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                            @Override
                                            public void response(int requestCode, XMLheader header, Object body) {
                                                String code = "00035006";
                                                if (!m_strCurrentAlarmTabType.equals("N")) {
                                                    code = "00035006"; // other
                                                } else {
                                                    code = "00030018"; // message
                                                }
                                                netCmdPushXMLNoteAllDelete(code);
                                                popup.dismiss();
                                            }
                                        }, m_strCurrentAlarmTabType);
                                    }
                                }, m_strCurrentAlarmTabType);
                            }
                        }, getResString(R.string.note_delete), "#c1272d");

                        String strMessage = "";
                        String strSubTitle = "";
                        switch (m_strCurrentAlarmTabType) {
                            case "N":
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_message_content);
                                strSubTitle = getString(R.string.opentalkmain_alarm_popup_delete_all_message_subtitle);
                                popup.setSubTitle(strSubTitle, null, null);
                                popup.setMessage(strMessage, null, null);
                                break;
                            default:
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_recommend);
                                popup.setMessage(strMessage, null, null);
                                break;
                        }

                        popup.setUseBackgroundClose(true);
                        popup.show();
                    }
                });
            }

        } else {
            tv_movetostorage.setVisibility(View.VISIBLE);
            tv_deleteall.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("R")) {
                // alarm recommend
                recommend.setSelected(true);
                recommend_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_recommend));
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyBlogStorage.class);
                        intent.putExtra("myblogstoragetab", "myblogstoragetab_recommend");
                        startActivity(intent);
                    }
                });

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("C")) {
                // alarm reply
                reply.setSelected(true);
                reply_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_myreply));
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyReplyActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("G")) {
                // alarm greeting
                greeting.setSelected(true);
                greeting_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText(getString(R.string.myblog_setup_greeting));
                tv_movetostorage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OpenTalkMain.this, MyBlogStorage.class);
                        intent.putExtra("myblogstoragetab", "myblogstoragetab_greeting");
                        startActivity(intent);
                    }
                });
            }else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("F")) {
                // alarm follow
                follow.setSelected(true);
                follow_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText("");
                tv_movetostorage.setVisibility(View.GONE);

            } else if (StringUtils.isNotEmpty(strTabType) && strTabType.equals("N")) {
                // alarm message
                message.setSelected(true);
                message_bottomline.setVisibility(View.VISIBLE);
                tv_movetostorage.setText("");
                tv_movetostorage.setVisibility(View.GONE);

            }

            // Attached once in the same way; this listener sends 00035004 once before the delete
            // command.
            if (!tv_deleteall.hasOnClickListeners()) {
                tv_deleteall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomPopupDialog popup = new CustomPopupDialog(OpenTalkMain.this);
                        // 헤더 타이틀 설정
                        popup.setTitle(getString(R.string.opentalkmain_alarm_popup_delete_all_title));

                        popup.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        }, null);

                        popup.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //delete allnote
                                ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                    @Override
                                    public void response(int requestCode, XMLheader header, Object body) {
                                        String code = "00035006";
                                        if (!m_strCurrentAlarmTabType.equals("N")) {
                                            code = "00035006"; // other
                                        } else {
                                            code = "00030018"; // message
                                        }
                                        netCmdPushXMLNoteAllDelete(code);
                                        popup.dismiss();
                                    }
                                }, m_strCurrentAlarmTabType);
                            }
                        }, getResString(R.string.note_delete), "#c1272d");

                        String strMessage = "";
                        String strSubTitle = "";
                        switch (m_strCurrentAlarmTabType) {
                            case "N":
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_message_content);
                                strSubTitle = getString(R.string.opentalkmain_alarm_popup_delete_all_message_subtitle);
                                popup.setSubTitle(strSubTitle, null, null);
                                popup.setMessage(strMessage, null, null);
                                break;
                            default:
                                strMessage = getString(R.string.opentalkmain_alarm_popup_delete_all_recommend);
                                popup.setMessage(strMessage, null, null);
                                break;
                        }

                       popup.setUseBackgroundClose(true);
                        popup.show();
                    }
                });
            }
        }

        //new count
        ProtocolRequester.request00035001(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
            // The reply holds the page, its next key and a third string. The grid switches to the
            // alarm header; a first page resets and attaches the adapter. A non-empty next key is
            // stored for paging.
            @Override
            public void response(int code, XMLheader header, Object body) {
                // On a missing header or any result other than "0000", the loading indicator set
                // earlier is turned off and the list is left unchanged.
                if (header == null || !StringUtils.equals(header.getResult(), "0000")) {
                    //error
                    toggleLoadingOffScreen();
                } else {
                    //success
                    toggleLoadingOffScreen();

                    try {
                        Object[] listBody = (Object[]) body;
                        final List<AlarmListInfo> listAll = (List<AlarmListInfo>) listBody[0];
                        String nextKey = (String)  listBody[1];
                        String authString = (String)  listBody[2];

                        setHeaderByType(104);

                        if (StringUtils.isEmpty(strNextKey)) {
                            m_alarmListAdapter.clear();
                            listView.setUseListView(false);
                            listView.setOnItemClickListener(m_alarmListAdapter.alarmListClickListener);
                            listView.setOnItemLongClickListener(m_alarmListAdapter.alarmListLongClickListener);
                            listView.setAdapter(m_alarmListAdapter);
                        }

                        for (AlarmListInfo content : listAll) {
                            m_alarmListAdapter.add(content);
                        }

                        if (StringUtils.isNotEmpty(nextKey)) {
                            if (m_alarmListAdapter != null) {
                                m_alarmListAdapter.setNextKey(nextKey);
                            }
                        }

                        // An empty list gets bottom space and a message chosen by sub-type. The
                        // items are then marked read with 00035002, and "is_notify_received" is
                        // set to false. An exception in this block only shows 0 new alarms.
                        try {
                            // List Empty
                            if (m_alarmListAdapter.getCount() == 0) {
                                emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
                                int nEmptyMessage = -1;
                                switch (m_strCurrentAlarmTabType) {
                                    case "F" :
                                        nEmptyMessage = 1;
                                        break;
                                    case "R" :
                                        nEmptyMessage = 2;
                                        break;
                                    case "C" :
                                        nEmptyMessage = 3;
                                        break;
                                    case "G" :
                                        nEmptyMessage = 4;
                                        break;
                                    case "N" :
                                        nEmptyMessage = 5;
                                        break;
                                    case "A" :
                                        nEmptyMessage = 0;
                                        break;
                                    default:
                                        break;
                                }

                                switch (nEmptyMessage) {
                                    case 1 : // follow
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_follow));
                                        break;
                                    case 2 : // recommend
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_recommend));
                                        break;
                                    case 3 : // reply
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_reply));
                                        break;
                                    case 4 : // greeting
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_greeting));
                                        break;
                                    case 5 : // message
                                        emptyFooterView.setText(getString(R.string.alarmlist_no_data_message));
                                        break;
                                    case 0: // all
                                        emptyFooterView.setText(getString(R.string.no_data));
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                emptyFooterView.setHeight(0);
                                emptyFooterView.setText("");
                            }

                            ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                                @Override
                                public void response(int code, XMLheader header, Object body) {
                                toggleLoadingOffScreen();

                                SharedPreferences.Editor editor = mPref.edit();
                                editor.putBoolean("is_notify_received", false);
                                editor.apply();

                                }
                            }, m_strCurrentAlarmTabType);

                        } catch ( Exception e) {
                            TextView txtNewAlarm = (TextView) listHeaderView.findViewById(R.id.alarmlist_tv_newcount);
                            txtNewAlarm.setText(String.format(
                                    getResources().getString(R.string.opentalkmain_alarm_newalarm),
                                    0));
                        }

                    } catch (Exception e) {

                    }
                }
            }
        }, "30", strTabType, strNextKey);
    }

    /**
     * 사람들 탭의 하위 메뉴. 인덱스는 mSubMenuBar 버튼 순서(굿토커, 조건, 접속, 신규)이고 4는 사람들 탭의
     * 성별 필터 값을 저장하는 키로만 쓰인다.
     */
    public enum PeopleCategory {
        /**
         * Each category pairs its sub-menu index with the opcode used for its people list.
         * CATEGORY_IDX_SEXTYPE has no opcode and only supplies the preference key of the sex
         * filter.
         */
        CATEGORY_IDX_GOODTALK(0, "00001116"),
        CATEGORY_IDX_JOG(1, "00001117"),
        CATEGORY_IDX_CONNECT(2, "00001118"),
        CATEGORY_IDX_NEW(3, "00001119"),
        CATEGORY_IDX_SEXTYPE(4, null);

        private final int index;
        private final String opcode;

        PeopleCategory(int index, String opcode) {
            this.index = index;
            this.opcode = opcode;
        }

        public int getIndex() {
            return index;
        }

        public String getOpcode() {
            return opcode;
        }

        /**
         * One preference key per index, e.g. "pref_people_category_4" for the sex filter.
         */
        public String getSharedPreferenceKey() {
            return "pref_people_category_" + index;
        }

        /**
         * Linear search by index; an index with no category, such as 5, returns null.
         */
        public static PeopleCategory getCategory(int index) {
            for (PeopleCategory category : values()) {
                if (category.index == index) {
                    return category;
                }
            }
            return null;
        }
    }

    /** 서랍에 보여줄 새알림 리스트 (종류별 최대 NAVIGATION_LIST_COUNT개) */
    private EnumMap<NavigationListType, List<Object>> mNavigationLists = new EnumMap<NavigationListType, List<Object>>(NavigationListType.class);

    /**
     * No top-bar buttons are handled by this screen.
     */
    @Override
    protected void onTopButtonClick(int buttonTag) {
    }

    /**
     * Shared listener for requests sent with this activity as listener: rolling notices, the
     * friend-up badge and check time, and the realtime and friend talk lists. Any other opcode
     * only turns loading off, and a resultCode other than 2 returns after doing the same.
     */
    @Override
    public void response(int resultCode, XMLheader header, Object data) {
        if (resultCode != 2) {
            toggleLoadingOffScreen();
            return;
        }
        String opCode = header.getOpCode();
        if (StringUtils.equals(opCode, "00050010")) {
            // 롤링 공지
            Object[] res = (Object[]) data;
            notices = (List<Notice>) res[0];
            noticesRollingTime = (Integer) res[1];
            setNoticeTextView();
        } else if (StringUtils.equals(opCode, RequestCode.FRIENDSUP_NOTIFY.getOpCode())) {
            checkFriendUpBlink((Object[]) data);
        } else if (StringUtils.equals(opCode, RequestCode.FRIENDSUP_SET_TIME.getOpCode())) {
            // After the friend-up check time is saved, the badge is requested again.
            ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, null, null);
        } else if (StringUtils.equals(opCode, "00001001") || StringUtils.equals(opCode, "00001032")) {
            // 실시간(00001001), 친구(00001032) 대화 리스트
            toggleLoadingOffScreen();
            m_bIsTopRefresh = false;
            if (!StringUtils.equals(header.getResult(), "0000")) {
                Utility.ToastEx(this, header.getMessage());
                return;
            }
            boolean isFriendTalk = StringUtils.equals(opCode, "00001032");
            ArrayAdapter<OpenTalkListData> adapter = isFriendTalk ? friendTalkAdapter : talkAdapter;
            List<OpenTalkListData> list = (List<OpenTalkListData>) data;
            // 페이징 키가 없으면 첫 페이지이므로 이전 목록을 지운다.
            if (StringUtils.isEmpty(pagingKey)) {
                adapter.clear();
            }
            for (OpenTalkListData talk : list) {
                adapter.add(talk);
            }
            // An empty page keeps the old paging key.
            if (list.size() > 0) {
                pagingKey = list.get(list.size() - 1).getNextKey();
            }
            // 친구 대화는 친구 탭 헤더와 함께 보여준다.
            if (isFriendTalk && currentListType == 101) {
                setHeaderByType(101);
            }
            // The adapter is attached only when it matches the mode: friend talk in mode 101, the
            // plain feed outside it. A realtime reply that arrives after a switch to the friend
            // tab fills talkAdapter without showing it.
            if (listView.getUsedAdapter() != adapter && (currentListType == 101) == isFriendTalk) {
                listView.setUseListView(true);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        } else if (StringUtils.equals(opCode, "00001103")) {
            // 대화/사용자 타일 리스트 (ON, 댓글 필터)
            toggleLoadingOffScreen();
            m_bIsTopRefresh = false;
            if (!StringUtils.equals(header.getResult(), "0000")) {
                Utility.ToastEx(this, header.getMessage());
                return;
            }
            Object[] res = (Object[]) data;
            List<UserInfo> list = (List<UserInfo>) res[0];
            // The tile adapter's own key is null after a fresh request, so the first page clears
            // the adapter; the key from the reply then replaces it.
            if (talkUserAdapter.getPagingKey() == null) {
                talkUserAdapter.clear();
            }
            for (UserInfo info : list) {
                talkUserAdapter.add(info);
            }
            talkUserAdapter.setPagingKey((String) res[1]);
            // Attached unless the friend mode is showing.
            if (listView.getUsedAdapter() != talkUserAdapter && currentListType != 101) {
                listView.setUseListView(true);
                listView.setAdapter(talkUserAdapter);
            }
            talkUserAdapter.notifyDataSetChanged();
        } else {
            toggleLoadingOffScreen();
        }
    }

    /**
     * 서랍의 새알림 리스트(방문자, 댓글, 쪽지, 이력서)를 요청한다.
     */
    private void requestNavigationList(final NavigationListType type) {
        // VISIT, COMMENT and NOTE map to their own codes; RESUME, and anything else, use the
        // resume code.
        RequestCode code;
        switch (type) {
            case VISIT:
                code = RequestCode.MYBLOG_NAVIGATION_VISIT;
                break;
            case COMMENT:
                code = RequestCode.MYBLOG_NAVIGATION_COMMENT;
                break;
            case NOTE:
                code = RequestCode.MYBLOG_NAVIGATION_NOTE;
                break;
            default:
                code = RequestCode.MYBLOG_NAVIGATION_RESUME;
                break;
        }
        ProtocolRequester.requestNavigationList(this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int resultCode, XMLheader header, Object data) {
                // Only a "0000" reply stores the list, copied and cut from the end to
                // NAVIGATION_LIST_COUNT entries; a failure leaves the previous list in place.
                if (resultCode == 2 && header != null && StringUtils.equals(header.getResult(), "0000")) {
                    List<Object> list = new ArrayList<Object>((List<?>) ((Object[]) data)[0]);
                    while (list.size() > NAVIGATION_LIST_COUNT) {
                        list.remove(list.size() - 1);
                    }
                    mNavigationLists.put(type, list);
                }
            }
        }, code, TokXML.getInstance(mContext).getUserno());
    }

    /**
     * 내 프로필과 알림 설정을 가져와 상단, 하단 프로필 사진에 보여준다.
     */
    private void requestMyblogData() {
        // Nothing is requested while logged out.
        if (!mPref.getBoolean("settings.session", false)) {
            return;
        }
        ProtocolRequester.request00033001(this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int resultCode, XMLheader header, Object data) {
                // On success the profile and alarm settings are kept and the profile is shared
                // through SharingDataSingleton. The quick menu icon and the top and bottom profile
                // images then show the photo, or without a URL a placeholder at 70% of the profile
                // circle width.
                if (resultCode != 2 || header == null || !StringUtils.equals(header.getResult(), "0000")) {
                    return;
                }
                Object[] resData = (Object[]) data;
                mProfile = (ProfileData) resData[0];
                alimSettingData = (MyBlogSettingData) resData[1];
                if (mProfile == null) {
                    return;
                }
                SharingDataSingleton.getInstance().setBlogProfileData(mProfile);
                QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
                if (quickMenuView != null) {
                    quickMenuView.changeMyBlogIconToProfile(mProfile.getPhotoUrl());
                }
                ImageView[] profileViews = {m_ivTopProfile, (ImageView) findViewById(R.id.opentalkmain_bottom_iv_profile)};
                for (ImageView profileView : profileViews) {
                    if (profileView == null) {
                        continue;
                    }
                    if (StringUtils.isEmpty(mProfile.getPhotoUrl())) {
                        int size = (int) (getResources().getDimension(R.dimen.talkview_profile_bgcircle_width) * 0.7f);
                        profileView.setScaleType(ImageView.ScaleType.CENTER);
                        Utility.setNonProfileImage(OpenTalkMain.this, profileView, size, size, R.drawable.non_profile_two);
                    } else {
                        BitmapLoader.getInstance().setBitmapImage(OpenTalkMain.this, profileView, GConf.getMiddleImageUrl(mProfile.getPhotoUrl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                    }
                }
            }
        }, RequestCode.MYBLOG_GETDATA_SETTING);
    }

    /**
     * 마지막으로 본 리스트 종류를 저장한다.
     */
    private void saveLastTalkType(int type) {
        // Saved under SHAREDPREFERENCE_TALKMAIN_LASTSTATE.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(SHAREDPREFERENCE_TALKMAIN_LASTSTATE, type);
        editor.apply();
    }

    /**
     * "2"와 "1"은 한 성별, 그 밖의 값은 남녀 모두 이미지를 보여준다. 값은 요청에 쓰이도록 버튼 태그에 둔다.
     */
    private void setSexButton(String sextype) {
        // "2" and "1" each show a single-sex icon, and any other value the icon for both.
        int drawable;

        if (sextype.equals("2")) {
            drawable = R.drawable.result_w;
        } else if (sextype.equals("1")) {
            drawable = R.drawable.result_m;
        } else {
            drawable = R.drawable.result_m_w;
        }

        StateListDrawable states = new StateListDrawable();
        Resources res = getResources();

        states.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(drawable));
        states.addState(new int[] { android.R.attr.state_focused }, res.getDrawable(drawable));
        states.addState(new int[] { -android.R.attr.state_focused }, res.getDrawable(drawable));

        // The tag is the value requestTalkListType sends as "sextype".
        ImageView sexButton = (ImageView) listHeaderView.findViewById(R.id.sexSelectBtn);
        sexButton.setTag(sextype);
        sexButton.setImageDrawable(states);
    }

    /**
     * 퀵메뉴를 아직 보여준 적이 없으면 펼쳤다가 접는 애니메이션을 보여준다.
     */
    private void menuAnimation() {
        // Plays only while the quick menu reports that it has not been shown yet.
        QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        if (quickMenu != null && !quickMenu.isFirstShown()) {
            quickMenu.startQuickMenuAnimation();
        }
    }

    /**
     * 인트로에서 넘겨받은 공지를 보여준다. 내용이 있고 아직 보지 않은 공지만 띄운다.
     */
    private void noticeMain(String content, String view, String end, String isMarket, String marketUrl, String noticeNo, String checkVersion) {
        // Skips a notice whose content is empty or whose view flag is not "0".
        if (StringUtils.isEmpty(content) || !StringUtils.equals(view, "0")) {
            return;
        }
        m_noticeInfo = new NoticeInfo();
        m_noticeInfo.setContent(content);
        m_noticeInfo.setView(view);
        m_noticeInfo.setEnd(end);
        m_noticeInfo.setIsMarket(isMarket);
        m_noticeInfo.setMarketUrl(marketUrl);
        m_noticeInfo.setNoticeNo(noticeNo);

        final CustomPopupDialog customDialog = new CustomPopupDialog(this);
        customDialog.setMessage(m_noticeInfo.getContent(), null, null);
        customDialog.setUseCancelButton(false, null, null);
        // A market flag other than "0" makes an update dialog whose button opens the given market
        // URL, or this package's store page when the URL is empty; flag "2" adds the show-once
        // box. Otherwise the dialog is a plain notice, with the box only when end is "0".
        if (StringUtils.isNotEmpty(isMarket) && !StringUtils.equals(isMarket.trim(), "0")) {
            customDialog.setTitle(getResources().getString(R.string.update_title));
            customDialog.setUseOKButton(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 마켓으로 이동.
                    String mMarketURL = m_noticeInfo.getMarketUrl() == null ? "" : m_noticeInfo.getMarketUrl().trim();
                    Uri uri = StringUtils.isEmpty(mMarketURL) ? Uri.parse("market://details?id=" + getPackageName()) : Uri.parse(mMarketURL);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    customDialog.dismiss();
                }
            }, getResources().getString(R.string.update), null);
            customDialog.setUseCheckboxShowOnce(StringUtils.equals(isMarket.trim(), "2"));
        } else {
            customDialog.setTitle(getResources().getString(R.string.notice));
            customDialog.setUseOKButton(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            }, getResources().getString(R.string.ok), null);
            customDialog.setUseCheckboxShowOnce(StringUtils.equals(end, "0"));
        }
        // When the box is used and checked, the notice number is reported as viewed on dismiss.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 다음버전에서 보지 않기를 선택한경우 한번만 보는값을 저장한다.
                if (customDialog.isUseShowOnce() && customDialog.isChecked()) {
                    OpenTalkIntro.netCmdPushXMLNoticeInfoView(mContext, new Handler(), m_noticeInfo.getNoticeNo());
                }
            }
        });
        customDialog.show();
    }

    /**
     * 비밀번호 변경 안내창. 로그인 결과가 비밀번호 변경을 요구할 때 띄운다.
     */
    private void showPasswordDialog() {
        // Password change dialog that cannot be cancelled. "Later" sends 00031017 and closes on
        // status 2. "Change" checks the format of the new password and that both new entries
        // match, clearing both and refocusing on failure, then sends the change. A "0000" reply
        // saves the new password and sets the change flag to "N".
        pwdChangeDialog = new Dialog(this);
        pwdChangeDialog.setCancelable(false);
        pwdChangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pwdChangeDialog.setContentView(R.layout.custom_dialog_change_form);

        WindowManager.LayoutParams params = pwdChangeDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pwdChangeDialog.getWindow().setAttributes(params);
        pwdChangeDialog.show();

        final EditText etCurrentPassword = (EditText) pwdChangeDialog.findViewById(R.id.etCurrentPassword);
        final EditText etNewPassword2 = (EditText) pwdChangeDialog.findViewById(R.id.etNewPassword2);
        final EditText etNewPassword3 = (EditText) pwdChangeDialog.findViewById(R.id.etNewPassword3);
        ((TextView) pwdChangeDialog.findViewById(R.id.tv_password_rules)).setText(Html.fromHtml(getResources().getString(R.string.change_password_six_month_guide)));

        // 나중에 변경하기
        pwdChangeDialog.findViewById(R.id.bt_change_six_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolRequester.request00031017(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int state, XMLheader header, Object data) {
                        if (state == 2) {
                            pwdChangeDialog.dismiss();
                        }
                    }
                });
            }
        });

        pwdChangeDialog.findViewById(R.id.bt_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = etNewPassword2.getText().toString();
                if (!StrCheck.renewValidPassword(newPassword)) {
                    Utility.ToastEx(OpenTalkMain.this, R.string.text_account_invalid_password, Toast.LENGTH_SHORT);
                    etNewPassword2.setText("");
                    etNewPassword3.setText("");
                    etNewPassword2.requestFocus();
                    return;
                }
                if (!newPassword.equals(etNewPassword3.getText().toString())) {
                    Utility.ToastEx(OpenTalkMain.this, R.string.text_account_not_match_password, Toast.LENGTH_SHORT);
                    etNewPassword2.setText("");
                    etNewPassword3.setText("");
                    etNewPassword2.requestFocus();
                    return;
                }
                ProtocolRequester.netCmdPushXMLChangePassword(OpenTalkMain.this, etCurrentPassword, etNewPassword2, etNewPassword3, mPref.getString("settings.id", ""), new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int state, XMLheader head, Object data) {
                        if (state != 2) {
                            return;
                        }
                        if (head.getResult().equalsIgnoreCase("0000")) {
                            Utility.ToastEx(OpenTalkMain.this, R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
                            SharedPreferences.Editor editor = mPref.edit();
                            editor.putString("settings.password", etNewPassword3.getText().toString());
                            editor.putString("settings.passwordchangeyn", "N");
                            editor.apply();
                            isChangePassword = true;
                            pwdChangeDialog.dismiss();
                        } else {
                            Utility.ToastEx(OpenTalkMain.this, head.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * 서랍을 연결한다. 서랍이 열릴 때 서랍 데이터를 새로 요청한다.
     */
    private void setNavigationSetting() {
        // Each time the drawer opens, the profile and the four drawer lists are requested again.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer = findViewById(R.id.talkmain_navigation);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                requestMyblogData();
                requestNavigationList(NavigationListType.VISIT);
                requestNavigationList(NavigationListType.RESUME);
                requestNavigationList(NavigationListType.COMMENT);
                requestNavigationList(NavigationListType.NOTE);
            }
        });
    }

    /**
     * 로그아웃 상태에서 서랍의 새알림 리스트를 비운다.
     */
    private void initNavigatcionView() {
        // Clears the drawer lists, as onResume does for a logged-out user.
        mNavigationLists.clear();
    }

    /**
     * 친구업 리스트의 읽지 않은 수로 "모두 읽음" 표시 색을 바꾼다.
     */
    private void changeAllCheckStateByUnReadCount() {
        // Counts the friend-up entries whose read flag is "Y", stores the count in the adapter,
        // and colors the "read all" text with the select color when the count is 0. An empty or
        // missing adapter changes nothing.
        if (this.friendUpAdapter == null || this.friendUpAdapter.getCount() == 0) {
            return;
        }

        int unreadCount = 0;
        for (int i = 0; i < this.friendUpAdapter.getCount(); i++) {
            BlogFriendInfo info = this.friendUpAdapter.getItem(i);
            if (info != null && StringUtils.equals(info.getRead(), "Y")) {
                unreadCount++;
            }
        }

        this.friendUpAdapter.setNotReadCount(unreadCount);

        TextView tv_checkall = (TextView) listHeaderView.findViewById(R.id.friendup_tv_checkall);
        if (tv_checkall != null) {
            Resources res = getResources();
            if (unreadCount == 0) {
                tv_checkall.setTextColor(res.getColor(R.color.opentalkmain_alarm_checkall_select));
            } else {
                tv_checkall.setTextColor(res.getColor(R.color.opentalkmain_alarm_checkall_normal));
            }
        }
    }

    /**
     * 00030032 응답: updateyn이 "Y"면 친구 탭을 깜빡이고, 새 친구 날짜를 다음 요청에 쓰도록 둔다.
     */
    private void checkFriendUpBlink(Object[] objects) {
        // When objects[0] is "Y", the friend tab blink is shown and animated; otherwise it is
        // stopped and hidden. With more than six entries, non-empty entries 5 and 6 replace the
        // saved new-friend dates that onResume sends.
        if (objects == null || objects.length == 0) {
            return;
        }
        if (objects.length > 6) {
            if (StringUtils.isNotEmpty((String) objects[5])) m_strNewMyYourFriendDate = (String) objects[5];
            if (StringUtils.isNotEmpty((String) objects[6])) m_strNewYourFriendDate = (String) objects[6];
        }
        View blink = findViewById(R.id.friend_talk_blink);
        if (blink == null) {
            return;
        }
        if (StringUtils.equals((String) objects[0], "Y")) {
            blink.setVisibility(View.VISIBLE);
            blink.startAnimation(AnimationUtils.loadAnimation(this, R.anim.friendblink));
        } else {
            blink.clearAnimation();
            blink.setVisibility(View.GONE);
        }
    }

    /**
     * 새 알림이나 읽지 않은 쪽지가 있으면 상단 알림 표시를 보여준다.
     */
    private void changeAlarmDotState() {
        // The alarm dot shows when either inherited count is non-empty and not "0".
        boolean hasNew = (StringUtils.isNotEmpty(m_strAlimBoxCount) && !m_strAlimBoxCount.equals("0"))
                || (StringUtils.isNotEmpty(m_strNoteBoxUnreadCount) && !m_strNoteBoxUnreadCount.equals("0"));
        if (mAlarm != null) {
            mAlarm.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 00033014 응답: 알림 표시를 갱신하고, 알림 탭(104)이면 새 알림 수와 현재 알림 종류의 리스트를 받는다.
     */
    @Override
    protected void callback00033014(com.torrivex.net.handle.NewNotifyHandler xmlDataHandler, Object... obj) {
        // The superclass handling runs first. In the alarm mode, the new count is shown (0 if it
        // cannot be parsed) and the list for the current sub-type is loaded from its first page.
        super.callback00033014(xmlDataHandler, obj);
        changeAlarmDotState();
        if (currentListType == 104) {
            int newCount = 0;
            try {
                newCount = Integer.parseInt(xmlDataHandler.getTotalcount());
            } catch (Exception e) {
            }
            ((TextView) listHeaderView.findViewById(R.id.alarmlist_tv_newcount)).setText(String.format(getResources().getString(R.string.opentalkmain_alarm_newalarm), newCount));
            requestAlarmList(m_strCurrentAlarmTabType, null);
        }
    }

    private void callDiaryActivity() {
        // Opens the user's diary through the login check, reusing an existing instance through
        // SINGLE_TOP and CLEAR_TOP.
        Intent intent = new Intent(mContext, MyDiary.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
        checkAccountStartActivity(intent, MyDiary.class, false);
    }

    /**
     * 현재 알림 탭의 알림(00035006) 또는 쪽지(00030018)를 모두 지우고 리스트를 다시 받는다.
     */
    private void netCmdPushXMLNoteAllDelete(String opCode) {
        // Builds the XML command with TokXML (header with the opcode, body with the current
        // sub-type as "type") and posts it as the "command" form field. Errors while building or
        // posting are only printed.
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xmlSerializer.setOutput(sw);

            TokXML txml = TokXML.getInstance(getApplicationContext());
            txml.setXmlSerializer(xmlSerializer);

            txml.startCommandHB(xmlSerializer);
            txml.makeHeaderXML(xmlSerializer, opCode);

            Hashtable<String, String> htBody = new Hashtable<String, String>();
            htBody.put("type", m_strCurrentAlarmTabType);
            txml.makeBodyXML(xmlSerializer, htBody);

            txml.endCommandHB(xmlSerializer);

            Hashtable<String, String> ht = new Hashtable<String, String>();
            ht.put("command", sw.toString());

            // The Handler uses the calling thread's looper, so on DID_SUCCEED the alarm list is
            // reloaded from its first page on that thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == HttpConnection.DID_SUCCEED) {
                        requestAlarmList(m_strCurrentAlarmTabType, null);
                    }
                }
            };

            HttpConnection cnn = new HttpConnection(handler, mContext);
            cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 알림 설정 화면을 연다.
     */
    private void openSettingPage(String type) {
        // Opens the settings screen at menu index 1 with the alarm settings, which are null if
        // requestMyblogData has not answered yet.
        Intent intent = new Intent(mContext, MyBlogSettingEdit.class);
        intent.putExtra(MyBlogSettingEdit.INTENT_KEY_MENU_IDX, 1);
        intent.putExtra(MyBlogSettingEdit.SETTING_DATA, alimSettingData);
        checkAccountStartActivity(intent, MyBlogSettingEdit.class, false);
    }

    /**
     * 현재 리스트를 처음부터 다시 받는다.
     */
    private void refreshList() {
        // Reloads from the first page: the alarm list in mode 104, the friend grid when the
        // together, my add or follow sub-tab is selected, and otherwise the talk list of the
        // current type.
        if (currentListType == 104) {
            requestAlarmList(m_strCurrentAlarmTabType, null);
        } else if (currentListType == 101 && getSelectedFriendType() != FriendType.NONE && getSelectedFriendType() != FriendType.TALK) {
            requestFriendList(getSelectedFriendType(), null);
        } else {
            requestTalkListType(currentListType);
        }
    }

    /**
     * 친구업 "모두 읽음": 마지막 확인 시간을 저장하고 배지와 리스트를 새로 받는다.
     */
    private void setFriendupAllCheck() {
        // Saves the check time with a null value, asks for the badge again when that returns, and
        // reloads the list without waiting for it.
        ProtocolRequester.request00030031(mContext, null, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int status, XMLheader header, Object extras) {
                ProtocolRequester.request00030032(OpenTalkMain.this, OpenTalkMain.this, RequestCode.FRIENDSUP_NOTIFY, null, null);
            }
        }, RequestCode.FRIENDSUP_SET_TIME);
        refreshList();
    }

    /**
     * 사진 글쓰기 버튼: 버튼 태그(2 카메라, 0 GIF)의 선택기를 바로 여는 글쓰기 화면을 띄운다.
     */
    private void showImageDialog(View v) {
        // Same mode rules as the write button, plus the tapped button's tag sent as
        // EXTRA_PHOTO_POS.
        Intent intent = new Intent(OpenTalkMain.this, OpenTalkEdit.class);
        if (currentListType == 102 || currentListType == 100) {
            intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
        } else if (currentListType == 101) {
            intent.putExtra("mode", OpenTalkEdit.Talk.FRIEND.getType());
        }
        intent.putExtra(OpenTalkEdit.EXTRA_PHOTO_POS, (Integer) v.getTag());
        setActivityRequestCode(REQUEST_TALK_WRITE);
        checkAccountStartActivity(intent, OpenTalkEdit.class, false);
    }
}
