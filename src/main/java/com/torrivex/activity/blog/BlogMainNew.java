/*
 * Runs the blog screen for one user number taken from the intent: a profile header and four tabs
 * (talk list, photo grid, calendar, resume talk) that share one HeaderFooterGridView. Each tab
 * swaps in its own adapter, column count and click listeners. Comparing that number with the
 * signed-in user number from TokXML picks owner or visitor mode, which decides the buttons, menus
 * and requests offered. Loading the profile fills the header and photo pager and then calls
 * refreshListByTab, which starts the current tab's requests. Replies come back through
 * ProtocolRequester listeners, including this class's own response method, or through Handler
 * subclasses that SAX-parse XML returned by HttpConnection.
 */
package com.torrivex.activity.blog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.torrivex.comm.BlogTagCustomHorizontal;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkUserGridAdapter;
import com.torrivex.activity.talk.TalkUserRecommendGridAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.DialogPopupMenuCustom;
import com.torrivex.widget.DiaryPhotoDialog;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.RoundListDialog;
import com.torrivex.widget.customtabview.CustomTabLayout;
import com.torrivex.xml.TokXML;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import android.animation.Animator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.SettingActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.DialogPopupMenuData;
import com.torrivex.widget.IconDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Xml;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import androidx.appcompat.content.res.AppCompatResources;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BlogMyInfoDecorator;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.ProfileRawImage;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.widget.ReportPornDialog;
import java.io.StringWriter;
import java.util.Hashtable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.xmlpull.v1.XmlSerializer;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.utility.ViewHelper;
import java.text.NumberFormat;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.Window;
import androidx.viewpager.widget.ViewPager;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.widget.MenuButtonViewWithProfile;
import android.util.Log;
import android.util.TypedValue;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import java.text.SimpleDateFormat;
import android.net.Uri;
import com.torrivex.net.pojo.TagData;
import com.torrivex.photo.ImagePicker;
import java.text.ParseException;
import java.util.List;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.utility.YouTubeUtil;
import java.text.DecimalFormat;
import java.util.Date;
import kotlin.jvm.functions.Function0;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.BolgProfileAlbumHandler;
import com.torrivex.net.handle.HeaderHandler;
import java.io.InputStream;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.myBlog.ResumeActivity;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.pojo.TokViewList;

/**
 * Blog main screen with talk, photo, calendar and resume tabs.
 */
public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {

	/**
	 * Direct navigation ID constants
	 */
	public static final int REQUEST_CODE_BACKBACK = 0x8001;
	/**
	 * When the launched screen returns result 176 under this code, onActivityResult reloads the
	 * profile, and with it the current tab.
	 */
	public static final int REQUEST_CODE_BLOG_DIARY = 0x8002;
	/**
	 * Request code used when the header's follower block opens the follower screen. Its result
	 * carries the follower-dot flag that onActivityResult applies to the header badge.
	 */
	public static final int REQUEST_CODE_MYBLOGFRIENDUP = 0x8003;

	/**
	 * Requests code start Id
	 */
	private static final int REQUEST_DIARY_DAYTALK = 163;
	/**
	 * Request code for the tag search screen. A 179 result carrying a tag name makes that tag the
	 * highlighted one and, on the talk tab, reloads the tag strip and talk list.
	 */
	private static final int REQUEST_DIARY_SEARCHTAG = 164;

	private static final int[] DIALOG_ANIMATION_STYLE = new int[] {
			R.style.ZoomInOutAnimation_Grid_1_1_Window,
			R.style.ZoomInOutAnimation_Grid_1_2_Window,
			R.style.ZoomInOutAnimation_Grid_1_3_Window,
			R.style.ZoomInOutAnimation_Grid_2_1_Window };

	public static final String SHAREDPREFERENCE_ISENTERINGFROMLOGIN = "pref_enteringfromlogin";
	public static final String SHAREDPREFERENCE_SHOW_GREETINGMSG = "pref_show_greetingmsg";
	/**
	 * onCreate reads and clears this preference through a literal string with the same value, so
	 * changing this value means changing that literal too.
	 */
	public static final String SHAREDPREFERENCE_SHOW_TALKFIXMSG = "pref_show_talkfixmsg";

	/**
	 * Extra read in onCreate through a matching literal. Its value picks the starting tab, and any
	 * value other than the photo or calendar one falls back to the talk tab.
	 */
	public static final String BLOGMAINNEW_INTENT_TAB = "blogmainnew_tab";
	public static final String BLOGMAINNEW_INTENT_TAB_TALK = "blogmainnew_tab_talk";
	public static final String BLOGMAINNEW_INTENT_TAB_PHOTO = "blogmainnew_tab_photo";
	public static final String BLOGMAINNEW_INTENT_TAB_CALENDAR = "blogmainnew_tab_calendar";

	/**
	 * Boolean extra read from the follower screen's result. True keeps the new-follower dot in the
	 * header visible and false hides it.
	 */
	public static final String BLOGMAINNEW_RESULTDATA_FOLLOWER_DOT = "resultdata_follower_dot";

	private static final int FRIEND_GRID_SPACING = 8;
	private static final int FRIEND_GRID_NUMCOLUMNS = 3;

	private static final int TALK_NUMCOLUMNS = 1;

	private final static int CALENDAR_NUMCOLUMNS = 7;

	private static final String EXTRA_KEY_CLICKED_MENU_POSITION = "menu_position";
	public static final String INTENT_KEY_START_TAB = "intent_key_start_tab";

	/**
	 * Extra holding the user number of the blog to show. onCreate reads it through the literal
	 * with the same value, and blogClickListener sets it when opening another user's blog.
	 */
	public static final String INTENT_KEY_BLOG_NO = "blogno";

	/**
	 * Boolean extra read in onCreate. When true, the screen starts on the resume tab and loads it
	 * straight away, without waiting for the profile reply.
	 */
	public static final String INTENT_KEY_BLOG_ISRESUME = "intent_key_blog_isresume";

	/**
	 * Each constant's ordinal doubles as the CustomTabLayout index passed to setSelectTab. The
	 * order here therefore has to match the icon lists and the four click listeners set up in
	 * onCreate.
	 */
	public static enum BlogTab {
		BLOGTALK, BLOGPHOTO, BLOGCALENDAR, BLOGRESUME
	}

	/**
	 * Pixel bottom margins for the quick menu and the resume button column, converted once from 0,
	 * 49 and 83 dp in onCreate. The visitor value lifts both above the bottom button bar, and
	 * toggleDelete reuses it while the delete bar is on screen.
	 */
	private int m_nMyBlogQuickMenuBottomPadding = 0;
	private int m_nOthersBlogQuickMenuBottomPadding = 0;
	private int m_nQuickWriteBottomPadding = 0;

	/**
	 * Maps the other party's user number to the first reply exchanged with them. CommantHandler
	 * uses it to mark one reply per counterpart. It is cleared on each resume reload and on each
	 * first comment page.
	 */
	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();

	/**
	 * User number of the blog on screen, taken from the intent. When it is null or empty the
	 * profile request is skipped. Equality with the signed-in number selects owner mode everywhere
	 * in this class.
	 */
	private String blogno;
	// 화면에 표시되는 Grid
	HeaderFooterGridView listView;
	/**
	 * Resume-tab grids for recommenders and viewers. onCreate creates them with empty lists, and
	 * they are attached to listView only when their first page arrives.
	 */
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	private TalkUserGridAdapter talkViewUserAdapter;
	/**
	 * Talk tab adapter. onCreate creates it before any reply can arrive, so response handlers and
	 * delete-mode code find it in place.
	 */
	private BlogSimpleTalkAdapter m_simpleTalkAdapter;
	/**
	 * Photo tab adapter. ResHandler33012 fills it, and it pages through its no-more-data callback
	 * into req33012.
	 */
	private MyPhotoLifeAdapter mMyPhotoLifeAdapter;

	// CalendarAdapter
	CalendarDayAdapter mDayAdapter;
	
	/**
	 * Images of the loaded resume talk. Each entry's index equals the tag of its view in
	 * layoutItems, and TalkImageDownloadListener stores the loaded drawable back into the entry so
	 * the photo viewer can show it.
	 */
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();

	private BlogTagCustomHorizontal mTagScrollView;
	/**
	 * Tags from the latest tag-list reply. The search button passes this list to the search screen
	 * and does nothing while it is empty.
	 */
	private ArrayList<BookMarkData> mTagsArr;

	private ImageView mTapProfile;	/* 탭 바의 미니 프로필 사진 */
	private ImageView mSecretButton;
	/**
	 * Button that shows every talk. Its view tag is the empty string, which requestTalkList treats
	 * as no tag filter.
	 */
	private TextView mTagAllButton;
	/**
	 * Highlighted tag view whose view tag is the tag number, or null when nothing is highlighted.
	 * requestTalkList and requestDeleteAllTalks read its tag, and setTagsScrollView moves it onto
	 * the new view with the same number after each rebuild.
	 */
	private TextView mSelectedTag;

	/**
	 * Resume-tab sub-list to show, stored as the reply, recommend or view tab id. A value of 0
	 * lets requestResumeTalk choose one from the reply and recommend counts.
	 */
	private int mSelectTapId = 0;

	/**
	 * Text footer that starts at zero height. It serves as the empty-list message and as bottom
	 * spacing of mMarginListBottom dp once paging has ended.
	 */
	private TextView footer;
	private TextView textViewContext;

	/**
	 * Relationship code from the server. Following turns 0 into 2 and 1 into 3, unfollowing turns
	 * 3 into 1 and 2 into 0, and setFriendStatusImage maps each code to an icon.
	 */
	private String mFriendStatus = "";
	/**
	 * Secret flag loaded by requestSecretSetting. The value "Y" makes the resume viewers tab use
	 * the view_off icons.
	 */
	private String mSecretyn = "";
	/**
	 * Login state read once in onCreate. The block and report dialogs branch on it, while most
	 * click handlers read the preference again at the moment of the click.
	 */
	private boolean mSession;
	/**
	 * Reply number to bring into view on the resume tab while isAutoScroll is set.
	 */
	private String mRipNo;
	/**
	 * Header of the loaded resume talk. It stays null until requestResumeTalk succeeds, and the
	 * resume reply and recommend buttons branch on that.
	 */
	public TokViewHead tokViewHead;
	/**
	 * Resume talk number. "0" means none exists, which switches the resume tab to its hint layout
	 * and the write button to create mode.
	 */
	private String mResumeNo = "0";

	private BannerAdView adView;
	
	/**
	 * Footer height in dp for end-of-list spacing. requestSecretSetting resets it to the base
	 * value plus 55 when logged in, or to the base value alone when not.
	 */
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON+55;
	
	/**
	 * Set by the player's fullscreen listener while the video is fullscreen and cleared on exit.
	 */
	private boolean bFullScreenYouTubePlayer = false;

	private int mVideoIndex;

	/**
	 * Set by a quick-menu refresh. The next viewer, recommender or comment reply uses it to adjust
	 * the scroll position and then clears it.
	 */
	private boolean isQuickPress = false;
	
	private boolean canAnimateProfileImage = true;
	private boolean downloadedProfileImage = false;
	private boolean updatedListView = false;
	/**
	 * While true, talk paging and resume requests leave the loading overlay off.
	 */
	private boolean m_bIsTopRefresh = false;
	
	View m_vSpaceUnderTab = null;

	/**
	 * Bottom-bar views are looked up lazily in onCreate and ProfileHandler. The null checks there
	 * keep a listener from being attached a second time.
	 */
	ImageView m_ivFriendStatus = null;
	ImageView m_ivGreeting = null;
	ImageView m_ivMessage = null;
	LinearLayout m_llBottomBtn = null;
	LinearLayout m_llBottomBtn_FriendStatus = null;
	LinearLayout m_llBottomBtn_Greeting = null;
	LinearLayout m_llBottomBtn_Message = null;
	LinearLayout m_llMore = null;

	// 프로필
	UltraViewPager m_profileViewPager = null;
	UltraViewPagerAdapter profileViewPageradapter = null;
	/**
	 * Profile image URLs shown by the pager: the main photo first, then other profile photos that
	 * differ from it. ProfileViewPagerAdapter reads this list live, so each rebuild is followed by
	 * initProfileViewPager.
	 */
	ArrayList<String> m_arProfileUrls = new ArrayList<String>();
	LinearLayout m_llProfileDots = null;
	
	//Header
	private View header;
	private View resumeTalkHeader;

	/**
	 * Normal and selected tag text colors, loaded in initTagListControls and applied in
	 * setTagsScrollView and initSelectTag.
	 */
	int nTagColor = 0;
	int nTagSelectColor = 0;

	/**
	 * Keys for the next and previous months, taken from month replies. They are split on "-" into
	 * year and month and completed with "-01" for parsing. "end" or empty means nothing more in
	 * that direction, and opening the calendar tab resets both.
	 */
	String m_strCalendarNextKey = "";
	String m_strCalendarPrevKey = "";

	/**
	 * Profile of the shown blog. blogData feeds the header, while mProfile supplies the image-loss
	 * flag to the adapters and the greeting flag. Both are set from the same profile reply.
	 */
	private BlogMyInfo blogData;
	protected String mTag;
	
	boolean m_strIsEnteringFromLoginPage = false;

	/**
	 * mCurrentCalendar anchors the calendar view. mFirstCalendar holds the first writing date from
	 * DIARY_FIRST_WRITEDATE and becomes the anchor when sorting oldest first. mLastLoadedCalendar
	 * follows the month most recently requested.
	 */
	Calendar mCurrentCalendar = Calendar.getInstance();
	private Calendar mFirstCalendar = Calendar.getInstance();
	private Calendar mLastLoadedCalendar = Calendar.getInstance();
	/**
	 * One-shot date: requestMonthList uses it for the next request and clears the field straight
	 * away.
	 */
	String m_strSelectDate = null;

	CustomTabLayout m_customTab = null;

	private String mGender;
	private BlogMyInfo mProfile;

	private int mYoutubeTimeMillis = -1;
	/**
	 * Read from the intent. CommantHandler scrolls to mRipNo once and then clears this flag.
	 */
	private boolean isAutoScroll = false;
	
	/**
	 * Current tab and sort order. Every tab click resets the order to newest first, and the sort
	 * dialog can change it.
	 */
	BlogTab m_currentTab = BlogTab.BLOGTALK;
	boolean isSortDesc = true;

	/**
	 * Real index of the profile photo on screen, kept inside the URL list with a modulo because
	 * the pager may loop.
	 */
	private int m_nCurrentProfileIndex = 0;

	ImageView m_ivListTop = null;
	ImageView m_ivMyBlogEdit = null;
	ImageView m_ivSetting = null;
	ImageView m_ivBack = null;

	/**
	 * Touch-down coordinates, used to tell a tap on the profile pager from a swipe.
	 */
	float m_fViewPagerTouchX = 0.0F;
	float m_fViewPagerTouchY = 0.0F;
	
	private View buttonLayout;
	private LinearLayout layoutItems;

	QuickMenuView quickMenu = null;
	
	RoundListDialog m_talkListSortDialog = null;

	DiaryPhotoDialog mPhotoDialog;
	/**
	 * First visible list position and its top offset in pixels. Each adapter swap restores them
	 * with setSelectionFromTop, so switching tabs keeps roughly the same scroll.
	 */
	private int listPos;

	private int listTop;

	/**
	 * Parallel title and icon arrays for the sort dialog. The picked position goes through a
	 * switch: 0 newest, 1 oldest, 2 the divider (icon -1, no action), 3 all posts with public flag
	 * "0", 4 the secret entry with "2", 5 the friend entry with "3". Reordering either array means
	 * updating that switch and the select-status list built next to it.
	 */
	public static final int[] talkSortTitles = {R.string.blognew_talklist_sort_recent, R.string.blognew_talklist_sort_old, R.string.opentalkedit_talkmode_divider, R.string.blognew_talklist_sort_all, R.string.blognew_talklist_sort_secret, R.string.blognew_talklist_sort_friend};
	public static final int[] talkSortResIds = {R.drawable.sort_new_selector, R.drawable.sort_old_selector, -1, R.drawable.post_dropdown_all_selector, R.drawable.sort_close_selector, R.drawable.sort_friend_selector};

	/**
	 * Calendar variant with only the two order entries, so positions 0 and 1 mean the same as in
	 * the main arrays.
	 */
	public static final int[] talkSortTitles_calendar = {R.string.blognew_talklist_sort_recent, R.string.blognew_talklist_sort_old};
	public static final int[] talkSortResIds_calendar = {R.drawable.sort_new_selector, R.drawable.sort_old_selector};

	ImageView m_ivTalkWrite;
	TextView m_tvDeleteSelectedItem;
	/**
	 * Snapshot of the talk adapter's checked items, taken when delete-selected is tapped. Its size
	 * goes into the confirmation text.
	 */
	ArrayList<OpenTalkListData> m_arDeleteItem;
	TextView m_tvDeleteTalkLIst = null;
	/**
	 * Delete-mode flag. Every tab click turns it off, the header text toggles it, and toggleDelete
	 * applies it to the UI.
	 */
	boolean m_bIsDeleting = false;
	LottieAnimationView m_animGreeting;
	TextView m_tvTalkCount;
	TextView m_tvViewCount;
	TextView m_tvJoinPeriod;
	private View mYoutubeView;
	private YouTubePlayer youTubePlayer;
	private YouTubePlayerView youTubePlayerView;
	TextView m_tvSelectAll;
	/**
	 * True when the intent asks to open straight on the resume tab.
	 */
	private boolean mIsResume = false;

	//RESUME
	LinearLayout m_llResumeBtns;
	ImageView m_ivResumeWrite;
	ImageView m_ivResumeReply;
	ImageView m_ivResumeRecommend;

	LinearLayout m_llDeleteBottomBar;

	/**
	 * Report/block popup. Any popup still open is dismissed before a new one is shown, and again
	 * after an item is picked.
	 */
	DialogPopupMenuCustom popupmenuDialog = null;

	/**
	 * Item click for the viewer and recommender grids. It opens the tapped user's blog, or returns
	 * to the signed-in user's main screen when the tap is on themselves.
	 */
	private AdapterView.OnItemClickListener blogClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GridViewAdapter adapter = null;
			// With a header or footer attached, the grid wraps its adapter in
			// HeaderViewListAdapter, so the real GridViewAdapter is unwrapped before getItem is
			// called.
			if(parent.getAdapter() instanceof HeaderViewListAdapter)
				adapter = (GridViewAdapter) ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter(); 
			else
				adapter = (GridViewAdapter) parent.getAdapter();

			UserInfo info = (UserInfo) adapter.getItem(position);
			// Secret, empty and non-member slots have no blog to open, so taps on them are
			// ignored.
			if( info.isSecretMember() || info.isEmptyUser() || info.isNotMember() ) {
				return;
			}

			// Tapping yourself goes back to the existing main screen. CLEAR_TOP with SINGLE_TOP
			// reuses that screen instead of stacking another copy.
			if( StringUtils.equals(info.getUserNo(), TokXML.getInstance(BlogMainNew.this).getUserno()) ) {
				Intent openBlog = new Intent(mContext, OpenTalkMain.class);
				openBlog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				openBlog.putExtra("intent_extra_pushcode", "0050");
				checkAccountStartActivity(openBlog, OpenTalkMain.class, false);
			} else {
				// Any other user opens a new instance of this screen, keyed by their user number.
				Intent intent = new Intent(BlogMainNew.this, BlogMainNew.class);
				intent.putExtra(INTENT_KEY_BLOG_NO, info.getUserNo());
				startActivity(intent);
			}

		}
	};
	private TalkViewCommantAdapter talkViewCommantAdapter;

	/**
	 * New-follower count and type from the owner profile reply (array slots 3 and 4), plus the
	 * public flag sent with talk and photo list requests ("0" all, "2" and "3" from the sort
	 * menu).
	 */
	String m_strNewFriendCount = "0";
	String m_strNewFriendType = "0";
	String m_strPublicFlag = "0";

	/**
	 * Photo viewer currently open. Its dismiss listener nulls this field so the next tap can open
	 * a new viewer; a tap while it is set opens nothing.
	 */
	PhotoViewDialog m_photoViewDialog = null;

	/**
	 * Opens the photo viewer over the resume talk images at the tapped index, passing the
	 * drawables already loaded into thumbs along with their URLs.
	 */
	private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The image container shares this listener but has no tag, so only the individual
			// image views open the viewer.
			if( v.getTag() == null ) return;
			
			// While any image is still loading its drawable may be missing, so a toast is shown
			// instead of opening the viewer.
			if( isImageLoading() ) {
				Utility.ToastEx(BlogMainNew.this, R.string.alert_opentalk_talkview_lodingimage);
				return;
			}
			
			// Index set by setTalkImageAnimate. It becomes the viewer's starting page.
			int nTag = (Integer)v.getTag();
			
			int thumbsLen = thumbs.size();
			Drawable [] drawables = new Drawable[thumbsLen];
			String[] arUrls = new String[thumbs.size()];
			
			for(int i = 0 ; i < thumbsLen ; i++) {
				drawables[i] = thumbs.get(i).getDrawable();
				arUrls[i] = thumbs.get(i).url;
			}

			// Prepares the full-screen ad before the viewer opens; the viewer receives
			// FSAdListener.
			initFSAd(GConf.FSAdType.PHOTO);
			
			if( m_photoViewDialog == null )
			{
				m_photoViewDialog = new PhotoViewDialog(BlogMainNew.this, drawables, arUrls, nTag, R.style.ZoomInOutAnimation_Window, FSAdListener, blogno);
				m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if( m_photoViewDialog != null )
							m_photoViewDialog = null;
					}
				});
				m_photoViewDialog.show();
			}
		}
	};
	
	/**
	 * Photo grid click. A private item ("N") on another user's blog shows the secret dialog.
	 * Anything else opens the talk in TalkView under request code 161, so onActivityResult can
	 * reflect edits or a deletion.
	 */
	private AdapterView.OnItemClickListener albumListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BolgProfileAlbumTalkPhotos selectItem = mMyPhotoLifeAdapter.getItem(position);

			if( selectItem.getPublicyn().equals("N") && !blogno.equals(TokXML.getInstance(mContext).getUserno()) ) {
				showSecretDialog();
				return;
			}

			Intent intent = new Intent(mContext, TalkView.class);
			intent.putExtra("talkViewMode", 2);
			intent.putExtra("TalkViewUserNO", blogno);
			intent.putExtra("TalkViewIndexKey", selectItem.getTalkno());
			startActivityForResult(intent, 161);
		}
	};
	private Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_ERROR:
				toggleLoadingOffScreen();
				break;
			case HttpConnection.DID_SUCCEED:
				String profileXml = (String) msg.obj;
				SAXParser parser;
				try {
					parser = SAXParserFactory.newInstance().newSAXParser();
					// The nested ProfileHandler class shadows the parser handler's simple name
					com.torrivex.net.handle.ProfileHandler profileHandler = new com.torrivex.net.handle.ProfileHandler(
							BlogMainNew.this.getApplicationContext());
					parser.parse(new ByteArrayInputStream(profileXml
							.getBytes()), profileHandler);
					if (profileHandler.getProfile() != null) {
						profileHandler.getProfile().getPhotoUrl();
					}
					if (profileHandler.getPersonalData() != null) {
						profileHandler.getPersonalData().getSex();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			toggleLoadingOffScreen();
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Builds the whole screen. It reads preferences and intent extras, wires the quick menu, tabs,
     * bottom buttons and header controls, and creates every adapter with empty data. It then
     * starts the profile and first-write-date requests; the profile reply drives the first list
     * load. On a resume entry the resume tab loads directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_blog_new);

        super.setEmptyTopView();

        setCanLeftSwipe(false);   // 좌측 스와이프 백 기능 제거

        // 0 dp for the owner, 49 dp to clear the visitor bottom bar, and 83 dp between the quick
        // menu and the resume buttons. On a 3x screen these become 0, 147 and 249 pixels.
        m_nMyBlogQuickMenuBottomPadding = Utility.convertingDpToPixels(this, 0);
        m_nOthersBlogQuickMenuBottomPadding = Utility.convertingDpToPixels(this, 49);
        m_nQuickWriteBottomPadding = Utility.convertingDpToPixels(this, 83);

        // Gender and login state are read once here from the app preferences.
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        mGender = pref.getString("settings.sextype", "0");
        mSession = pref.getBoolean("settings.session", false);

        buttonLayout = findViewById(R.id.linearlayout_button_layout);

        // Refresh jumps to the top and zeroes the saved scroll so the reload does not restore an
        // old position. It then reloads the profile, which in turn reloads the current tab.
        quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isQuickPress = true;
                listView.setSelection(0);
                listPos = 0;
                listTop = 0;
                netCmdPuxhXMLProfile();
            }
        });

        quickMenu.setOnMenuClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The view tag is the quick-menu entry. On your own blog, the blog, location and
                // diary entries refresh this screen in place; elsewhere the quick menu starts the
                // target screen, with a per-entry boolean.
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
        // Single column to start; each tab's loader later sets its own column count.
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setNumColumns(1);
        // Records the scroll position for restoring after adapter swaps. listTop is not updated
        // while the calendar adapter is shown, so calendar scrolling leaves the offset used by the
        // other tabs alone.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listPos = firstVisibleItem;

                View v = view.getChildAt(0);
                if (v != null) {
                    if (listView.getUsedAdapter() != mDayAdapter) {
                        listTop = v.getTop();
                    }
                }
            }
        });

        // Empty footer with zero height, added as non-selectable so taps on it never count as item
        // clicks.
        footer = new TextView(this);
        footer.setHeight(0);
        footer.setGravity(Gravity.CENTER);
        listView.addFooterView(footer, null, false);

        // Inflated against listView so it gets the right layout params, then added as a
        // non-selectable header. The resume talk section sits inside it and is shown on the resume
        // tab only.
        header = getLayoutInflater().inflate(R.layout.listview_header_blognew, listView, false);
        listView.addHeaderView(header, null, false);
        resumeTalkHeader = header.findViewById(R.id.talk_resume_header);

        // 커스텀 탭 레이아웃 초기화 및 클릭 리스너 설정
        m_customTab = (CustomTabLayout) header.findViewById(R.id.blognew_customtab);
        // Icon lists in BlogTab order: talk, photo, calendar, resume.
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
        // Four listeners in BlogTab order. Each selects its tab, resets the sort to newest and the
        // public flag to all, leaves delete mode and reloads through refreshListByTab.
        m_customTab.setOnClickListenerToTabButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        m_customTab.setSelectTab(BlogTab.BLOGTALK.ordinal());   // 기본값 말 컨텐츠로 설정됨

        // 인텐트 확인
        if (getIntent() != null &&
                !StringUtils.isEmpty(getIntent().getStringExtra("blogmainnew_tab"))) {
            // Only the photo and calendar values change the starting tab; anything else keeps the
            // talk tab. The list itself loads later, when the profile reply calls
            // refreshListByTab.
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

        // Photo grid cell size: a third of the width left after 2 dp, with a 1.26 height ratio.
        // For 1080 px at 3x that is (1080 - 6) / 3 = 358 px wide and 451 px tall.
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
                    if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
                        Intent passData = getIntent();
                        checkAccountStartActivity(passData, BlogMainNew.class, false);
                        return;
                    }

                    // Follow request for this blog. Code 2 means the exchange completed. Result
                    // 0000 means followed, 1000 opens the unfollow confirmation, and any other
                    // result toasts the server message; other codes toast a network error.
                    ProtocolRequester.request00041001(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

                        @Override
                        public void response(int msgType, XMLheader xmLheader, Object data) {

                            if (msgType == 2) {
                                if (StringUtils.equals(xmLheader.getResultCode(), "0000")) {
                                    // The dialog icon differs when this user already follows you
                                    // (status 1).
                                    IconDialog fd = new IconDialog(BlogMainNew.this);
                                    if (mFriendStatus.equals("1")) // 친구추가 상태였다면...
                                        fd.setIcon(R.drawable.dlog_each_add);
                                    else
                                        fd.setIcon(R.drawable.dlog_me_add);
                                    fd.show();

                                    // Result code 101 tells the launching screen that the
                                    // relationship changed.
                                    setResult(101, null);
                                    // 싱글톤에 친구 등록
                                    SharedFriendManager.getInstance().addFriend(blogno);

                                    // 친구 상태에 따라 변경값을 설정함
                                    if (mFriendStatus.equals("1")) {
                                        mFriendStatus = "3"; // 친친
                                    } else if (mFriendStatus.equals("0")) {
                                        mFriendStatus = "2"; // 친추
                                    }

                                    setFriendStatusImage();
                                    // Stored in SharedFriendManager so that onResume, here or in
                                    // another instance for the same blog, picks up the new status.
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
                    if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
                        Intent passData = getIntent();
                        checkAccountStartActivity(passData, BlogMainNew.class, false);
                        return;
                    }

                    // Checks with the server whether a note may be sent before opening the note
                    // screen; NoteFlagHandler takes the reply.
                    netCMDPushXMLNoteFlag();
                }
            });
        }

        // 신고, 차단 기능을 가진 더보기 버튼
        if (m_llMore == null) {
            // The more button lives in the list header, so it is looked up there rather than in
            // the activity layout.
            m_llMore = (LinearLayout) header.findViewById(R.id.blognew_ll_more);
            m_llMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Menu items and their actions are parallel lists, matched index for index.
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

                    // A popup left open by an earlier tap is closed before the new one is created.
                    if (popupmenuDialog != null) {
                        popupmenuDialog.dismiss();
                        popupmenuDialog = null;
                    }
                    Rect rf = new Rect();
                    ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rf);
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    // The popup is placed 135 dp to the left of the button's window position, at
                    // the button's top edge.
                    int alignRight = loc[0] - Utility.convertingDpToPixels(mContext, 135);
                    popupmenuDialog = new DialogPopupMenuCustom(mContext, menuItems, menuActions);
                    popupmenuDialog.setListDialogPosition(alignRight, loc[1]);
                    popupmenuDialog.show();
                }
            });
        }

        // May be null; the owner checks that follow all guard against that.
        String passDate = getIntent().getStringExtra("blogno");
        this.blogno = passDate;

        // 이력서 바로가기, 글쓰기 버튼들
        m_llResumeBtns = (LinearLayout) findViewById(R.id.ll_resume_btns);
        m_ivResumeReply = (ImageView) findViewById(R.id.resumeReplyBtn);
        m_ivResumeRecommend = (ImageView) findViewById(R.id.resumeRecommendBtn);
        m_ivResumeWrite = (ImageView) findViewById(R.id.resumeWriteBtn);
        m_ivTalkWrite = (ImageView) findViewById(R.id.talkWriteBtn);

        // Talk writing is offered on your own blog only.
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
                if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent passData = getIntent();
                    checkAccountStartActivityForResult(passData, BlogMainNew.class, 1001, false);
                    return;
                }
                // Before a resume talk has loaded, the comment targets the profile's self-talk
                // number. Afterwards it uses the loaded header's index, owner and deny flag.
                // Request code 100 lets onActivityResult reload on results 247 to 249.
                try {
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
                if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent passData = getIntent();
                    checkAccountStartActivityForResult(passData, BlogMainNew.class, 1001, false);
                    return;
                }
                // Recommends or cancels according to the loaded resume talk's recommended flag.
                // Nothing happens before that talk has loaded.
                if (tokViewHead != null) {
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
                // Owner only. With no resume ("0") a new resume talk is written; otherwise the
                // loaded one is edited. Both results reach the resume branch of onActivityResult.
                if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    if (mResumeNo != null && mResumeNo.equals("0")) {
                        Intent i = new Intent(BlogMainNew.this, OpenTalkEdit.class);
                        i.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                        startActivityForResult(i, ResumeActivity.REQUEST_CODE_WRITE_RESUMETALK);
                    } else {

                        Intent intent = new Intent(BlogMainNew.this, OpenTalkEdit.class);
                        intent.putExtra("mode", OpenTalkEdit.Talk.RESUME.getType());
                        intent.putExtra("tokViewHead", tokViewHead);
                        startActivityForResult(intent, ResumeActivity.REQUEST_CODE_EDIT_RESUMETALK);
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
            quickMenuLp.bottomMargin = m_nMyBlogQuickMenuBottomPadding;
            resumeBtnsLp.bottomMargin = m_nQuickWriteBottomPadding;
        } else { // 다른사람의 블로그
            m_llBottomBtn.setVisibility(View.VISIBLE);
            quickMenuLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
            resumeBtnsLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding + m_nQuickWriteBottomPadding;
        }
        quickMenu.setLayoutParams(quickMenuLp);
        resumeBtnsLp.rightMargin = Utility.convertingDpToPixels(this, 11);
        m_llResumeBtns.setLayoutParams(resumeBtnsLp);

        // 블로거 정보 얻기
        if (StringUtils.isNotEmpty(blogno)) {
            netCmdPuxhXMLProfile();
        }

        // 말 탭 내부 어댑터 (반드시 초기화 해야함; NullPointerException)
        m_simpleTalkAdapter = new BlogSimpleTalkAdapter(BlogMainNew.this, new ArrayList<OpenTalkListData>(), blogno, new BlogSimpleTalkAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey) {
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
                // A reply row (type R with a target id) opens a sub-reply addressed to that
                // comment's writer; anything else opens a plain comment as the signed-in user. The
                // request code set here makes a 247 result add one to that talk's reply count.
                String type = item.getDatatype();
                String tomemid = item.getTomemid();

                final Intent intent = new Intent(BlogMainNew.this, CommentWrite.class);
                intent.putExtra("tokViewKey", item.getKey());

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

                setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
                checkAccountStartActivity(intent, CommentWrite.class, false);
            }
        });
        m_simpleTalkAdapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {
            @Override
            public void onRecommend(final OpenTalkListData item, boolean isRecommended) {
                if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
                    Intent noticeLogin = new Intent();
                    checkAccountStartActivity(noticeLogin, OpenTalkMain.class, false);
                    return;
                }
                // "Y" cancels the recommendation and lowers the count, clamped at zero, so "0"
                // would become -1 and be stored as "0". Otherwise it recommends and adds one. The
                // item changes in place and the list redraws only after a 0000 result.
                if (item.getRecyn().equals("Y")) { // Y라면
                    ProtocolRequester.request00001031(BlogMainNew.this.mContext, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int msgType, XMLheader xmLheader, Object data) {
                            if (msgType == 2) {
                                if (StringUtils.equals(xmLheader.getResult(), "0000")) {
                                    item.setRecyn("N");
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
        // The adapter can ask for a reload, which is honoured only while the talk tab is shown.
        m_simpleTalkAdapter.setOnRequestRefreshToTalk(new BlogSimpleTalkAdapter.OnRequestRefreshToTalk() {
            @Override
            public void onRequestRefreshToTalk() {
                if (BlogTab.BLOGTALK == m_currentTab) {
                    refreshListByTab(m_currentTab);
                }
            }
        });

        // 포토라이프 탭 내부 어댑터(반드시 초기화 해야함; NullPointerException)
        mMyPhotoLifeAdapter = new MyPhotoLifeAdapter(BlogMainNew.this, new ArrayList<BolgProfileAlbumTalkPhotos>(), blogno);
        // Cells get the height worked out above. When the list runs out, the next page is
        // requested through req33012 with the current public flag.
        mMyPhotoLifeAdapter.setImageHeight(blogImageHeight);
        mMyPhotoLifeAdapter.setNoMoreDataListener(new MyPhotoLifeAdapter.NoMoreDataListener() {
            @Override
            public void onNoMoreData(int position, String nextKey) {
                req33012(nextKey, m_strPublicFlag);
            }
        });

        // 일상 탭(달력 그리드 뷰 사용) 내부 어댑터 (반드시 초기화 해야함; NullPointerException)
        mDayAdapter = new CalendarDayAdapter(BlogMainNew.this, blogno);
        // Calendar adapter; showing its last cell loads the next month.
        mDayAdapter.setLastItemListener(new CalendarDayAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem() {
                requestNextMonth();
            }
        });

        // The talk adapter is attached first because the talk tab is the default.
        // initTagListControls needs the header, which was added above.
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
        // The owner gets cover edit and settings, which return through onActivityResult (codes 1
        // and 1001) to reload the profile. Visitors get the report/block menu instead.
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
        // Owner only: the header text toggles delete mode for the talk list.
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
                // Delete-all works on the talk tab only, behind a confirmation;
                // requestDeleteAllTalks sends the request.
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
                // The checked items are copied fresh on each tap and confirmed with their count.
                // Nothing happens when none are checked.
                if(BlogTab.BLOGTALK == m_currentTab) {
                    if (m_arDeleteItem == null)
                        m_arDeleteItem = new ArrayList<>();

                    if (m_arDeleteItem.size() > 0) {
                        m_arDeleteItem.clear();
                    }

                    m_arDeleteItem.addAll(m_simpleTalkAdapter.getDeleteItems());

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
        // Hides the greeting animation once it finishes playing.
        m_animGreeting.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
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
            // One-time notice for the owner. Only the OK button clears the flag, so closing the
            // dialog by tapping the background lets it appear again on the next visit.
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
            // Reply adapter for the resume talk. Its photo callback opens the viewer for a reply,
            // taking the user number from the item at initPosition.
            talkViewCommantAdapter = new TalkViewCommantAdapter(this, new ArrayList<>(), tokViewHead, BlogMainNew.this, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
                        @Override
                        public void onShowPhotoView(Drawable[] drawable, String[] extras, int initPosition, int ScopeType, Animation animIn, Animation[] animDatas) {
                            initFSAd(GConf.FSAdType.PHOTO);
                            PhotoViewDialog dialog = new PhotoViewDialog(BlogMainNew.this, drawable, extras, 0, FSAdListener, talkViewCommantAdapter.getItem(initPosition).getUserno());

                            if (animIn != null && animDatas != null)
                                dialog.setAnimation(animIn, animDatas);

                            dialog.show();
                        }
                    });
            talkViewCommantAdapter.setWriteUserno(blogno);
            talkViewCommantAdapter.setResumeTalk(true);
        }

        // Same third-of-width cells with a 1.31 ratio, so a 358 px cell is 468 px tall.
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
                    // Paging stops once the adapter's next key is "end".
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

        // With the resume flag, the starting tab becomes resume. talk_selecttab can preselect the
        // replies or recommenders sub-list before loading.
        mIsResume = getIntent().getBooleanExtra("intent_key_blog_isresume", false);  // 이력서 탭으로 바로 진입 여부

        mRipNo = getIntent().getStringExtra("reply_no");

        isAutoScroll = getIntent().getBooleanExtra("talk_autoscroll", false);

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

        // The first writing date has to be known before the calendar can be sorted oldest first.
        requestFirstWriteDate();

        // 자동 차단/신고창 열기
        if (getIntent() != null) {
            // When the login round trip returns here with BLOG_DIALOG_SHOW, the block or report
            // dialog set up by showBlockFriendDialog or showAccuseFriendDialog reopens after 300
            // ms. BLOG_DIALOG_TYPE true means report.
            Bundle bun = getIntent().getExtras();
            if (bun != null && bun.getBoolean("BLOG_DIALOG_SHOW", false)) {
                final String no = bun.getString("BLOG_DIALOG_NO");
                final boolean isAccuse = bun.getBoolean("BLOG_DIALOG_TYPE");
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

    /**
     * Deletes every talk, limited to the highlighted tag's number when there is one (empty string
     * otherwise). On 0000 it toasts, drops the tag selection and reloads the tab.
     */
    private void requestDeleteAllTalks() {
        ProtocolRequester.request00001114(mContext, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int callCode, XMLheader headerData, Object data) {
                toggleLoadingOffScreen();

                if (callCode == 2) {
                    if (StringUtils.equals(headerData.getResult(), "0000")) {
                        Utility.ToastExWithIcon(BlogMainNew.this, getResString(R.string.blognew_talklist_delete_deleteallresult_success), -1, Toast.LENGTH_SHORT);

                        initSelectTag();
                        refreshListByTab(m_currentTab);
                    }
                }
            }
        }, RequestCode.DIARY_REMOVE_ALLTALK, mSelectedTag != null ? (String) mSelectedTag.getTag() : "", null);
    }

    /**
     * Deletes the checked talks on the server, then removes the same items locally. If nothing is
     * left it shows the no-talk message with bottom spacing, and then it leaves delete mode.
     */
    private void requestDeleteTalks() {
        ProtocolRequester.request00001113(mContext, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int callCode, XMLheader headerData, Object data) {
                toggleLoadingOffScreen();
                if (callCode == 2) {
                    if (StringUtils.equals(headerData.getResult(), "0000")) {
                        for (OpenTalkListData talkItem : m_simpleTalkAdapter.getDeleteItems()) {
                            m_simpleTalkAdapter.remove(talkItem);
                        }
                        m_simpleTalkAdapter.notifyDataSetChanged();
                        if (m_simpleTalkAdapter.getCount() == 0) {
                            footer.setText(R.string.no_talk_list_blog);
                            footer.setHeight(dipToPixel(mMarginListBottom));
                        }

                        m_bIsDeleting = false;
                        toggleDelete(m_bIsDeleting);
                    }
                }
            }
        }, RequestCode.DIARY_REMOVE_SELECTTALK, m_simpleTalkAdapter.getDeleteItems());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * View click handler that reloads the profile and, through it, the current tab.
     */
    public void onClickRefresh(View view) {
        netCmdPuxhXMLProfile();
    }

    /**
     * When logged in, asks to confirm blocking user no; the block goes through MyBlogFriend with
     * an AddOrBlockFriendHandler in block mode. Without a session, the current intent goes through
     * login with extras that make onCreate reopen this dialog.
     */
    private void showBlockFriendDialog(final Context context, final String no) {
        if (mSession) {
            final CustomPopupDialog dialog = new CustomPopupDialog(context);
            dialog.setUseCancelButton(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, null);

            dialog.setUseOKButton(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", no, context, new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK, no));
                    dialog.dismiss();
                }
            }, context.getString(R.string.myblog_setup_block), "#c1272d");
            // The subtitle uses an empty id when the profile has not loaded yet.
            String blockID = "";
            if (blogData != null) {
                blockID = blogData.getId();
            }
            dialog.setSubTitle(blockID + context.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
            dialog.setTitle(context.getString(R.string.myblog_setup_block));
            dialog.setMessage(context.getString(R.string.block_notice), null, null);
            dialog.setUseBackgroundClose(false);
            dialog.show();
        } else {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("BLOG_DIALOG_SHOW", true);
            bundle.putString("BLOG_DIALOG_NO", no);
            bundle.putBoolean("BLOG_DIALOG_TYPE", false);
            intent.putExtras(bundle);

            checkAccountStartActivity(intent, BlogMainNew.class, true);
        }
    }

    /**
     * Report dialog: the chosen report type is sent with the user number, and AccuseFriendHandler
     * shows the outcome. Without a session it follows the same login round trip as blocking, with
     * the type flag set to true.
     */
    private void showAccuseFriendDialog(final Context context, final String no) {
        if (mSession) {
            ReportPornDialog pornDialog = new ReportPornDialog(context, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String type) {
                    MyBlogFriend.netCmdPushXMLToFriendAccuse(type, no, context, new AccuseFriendHandler(context));
                    return null;
                }
            });
            pornDialog.show();
        } else {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("BLOG_DIALOG_SHOW", true);
            bundle.putString("BLOG_DIALOG_NO", no);
            bundle.putBoolean("BLOG_DIALOG_TYPE", true);
            intent.putExtras(bundle);

            checkAccountStartActivity(intent, BlogMainNew.class, true);
        }
    }

    /**
     * Confirms unfollowing. On 0000 it returns result 101 with the list position from the intent,
     * removes the friend from SharedFriendManager, moves status 3 to 1 or 2 to 0, and updates the
     * icon and stored status.
     */
    private void showDeleteFriend() {
        final IconDialog dialog = new IconDialog(this);
        dialog.setSpriteIcon(R.anim.remove_friend);
        dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
        dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolRequester.request00030005(BlogMainNew.this, new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int callCode, XMLheader headerData, Object data) {
                        if (!(2 == callCode)) {
                            Utility.ToastEx(BlogMainNew.this, getResString(R.string.alert_common_newworkerr));
                        } else {
                            if (StringUtils.equals(headerData.getResultCode(), "0000")) {
                                Intent intentReult = new Intent(BlogMainNew.this, MyBlogFriend.class);
                                intentReult.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
                                setResult(101, intentReult);
                                SharedFriendManager.getInstance().delFriend(blogno);

                                if (mFriendStatus.equals("3")) {
                                    mFriendStatus = "1";
                                } else if (mFriendStatus.equals("2")) {
                                    mFriendStatus = "0";
                                }
                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(blogno, mFriendStatus);

                            } else {
                                Utility.ToastEx(BlogMainNew.this, headerData.getMessage());
                            }
                            dialog.dismiss();
                        }
                    }
                }, "1", blogno);
            }
        });
        dialog.show();
    }

    /**
     * Builds a 180 ms scale, fade and move animation between the target view and the full window.
     * The ratio is the target width over the visible frame width, e.g. 360 / 1080 = 0.33. Entering
     * grows from 0.33 to 1 while moving in from the target's position; leaving does the reverse. A
     * null target gets the zoom_out resource.
     */
    public Animation makeProfileAnimation(View target, boolean enter) {
        if (target == null) {
            return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        }
        Rect parentRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(parentRect);

        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int targetLeft = targetLocation[0];
        // Subtracting the visible frame's top makes the vertical offset relative to the content
        // area.
        int targetTop = targetLocation[1] - parentRect.top;

        float ratio = target.getMeasuredWidth() / (float) (parentRect.right - parentRect.left);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(180);
        if (enter) {
            Animation scaleAnimation = new ScaleAnimation(ratio, 1.0f, ratio, 1.0f);
            animationSet.addAnimation(scaleAnimation);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation = new TranslateAnimation(targetLeft, 0, targetTop, 0);
            animationSet.addAnimation(translateAnimation);
        } else {
            Animation scaleAnimation = new ScaleAnimation(1.0f, ratio, 1.0f, ratio);
            animationSet.addAnimation(scaleAnimation);
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation = new TranslateAnimation(0, targetLeft, 0, targetTop);
            animationSet.addAnimation(translateAnimation);
        }
        return animationSet;
    }

    /**
     * Fills the header from blogData: block check, stars, name, age, talk/join/visit counts,
     * greeting text and color, and the owner-only follower badge. It does nothing while the
     * profile is missing.
     */
    private void setHeaderData() {
        if (blogData != null) {
            // 차단된 친구
            if (StringUtils.equals(blogData.getDenyyn(), "2")) {
                // A deny flag of "2" means this user has blocked you, so the screen toasts and
                // finishes.
                Utility.ToastEx(this, R.string.alert_opentalk_waring_blockfriend, Toast.LENGTH_LONG);
                finish();
            }
            header.findViewById(R.id.relativelayout_blogprofile_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            LinearLayout mStars = (LinearLayout) header.findViewById(R.id.blogmainnew_ll_stars);
            final String strMyStar = blogData.getStarCnt();
            // Stars are shown only for a non-null count other than "0".
            if (strMyStar != null && !strMyStar.equals("0")) {
                mStars.setVisibility(View.VISIBLE);
                Utility.getStarImg(strMyStar, mStars);
            } else {
                mStars.setVisibility(View.GONE);
            }

            TextView name = (TextView) header.findViewById(R.id.textViewMyName);
            name.setText(blogData.getId());

            TextView ageTextView = (TextView) header.findViewById(R.id.blogmain_header_tv_age);
            String strAge = blogData.getAge();
            if (StringUtils.isNotEmpty(strAge)) {
                ageTextView.setVisibility(View.VISIBLE);
                ageTextView.setText(strAge);
            } else {
                ageTextView.setVisibility(View.GONE);
            }

            // Each count falls back to a default text when it is empty or when reading it throws.
            try {
                String strTalkmycount = blogData.getTalkmycount();
                if (StringUtils.isNotEmpty(strTalkmycount)) {
                    m_tvTalkCount.setText("Talk " + strTalkmycount);
                } else {
                    m_tvTalkCount.setText("Talk 0");
                }
            } catch (Exception e) {
                m_tvTalkCount.setText("Talk 0");
            }

            try {
                String strJoinPeriod = blogData.getJoindate();
                if (StringUtils.isNotEmpty(strJoinPeriod)) {
                    m_tvJoinPeriod.setText("Join " + strJoinPeriod);
                } else {
                    m_tvJoinPeriod.setText("");
                }
            } catch (Exception e) {
                m_tvJoinPeriod.setText("");
            }


            try {
                String strTodayVisit = blogData.getTodayvisit();
                if (StringUtils.isNotEmpty(strTodayVisit)) {
                    m_tvViewCount.setText(strTodayVisit);
                } else {
                    m_tvViewCount.setText("");
                }
            } catch (Exception e) {
                m_tvViewCount.setText("");
            }


            String message = blogData.getGreeting();
            TextView greeting = (TextView) header.findViewById(R.id.textViewMyMessage);
            // On your own blog, tapping the greeting opens the editor on its greeting section
            // (selectType 3).
            if (blogno != null) {
                if (blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    greeting.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BlogMainNew.this, MyBlogEdit.class);
                            intent.putExtra("selectType", 3);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }

            if (StringUtils.isEmpty(message)) {
                message = getResString(R.string.no_greeting);
            }

            greeting.setText(message);

            String greetingfontcolor = blogData.getGreetingfontcolor();
            // The greeting color string from the server goes to Color.parseColor as given.
            if (StringUtils.isNotEmpty(greetingfontcolor)) {
                greeting.setTextColor(Color.parseColor(greetingfontcolor));
            }

            // 팔로워
            FrameLayout newfriend_layout = (FrameLayout) header.findViewById(R.id.fl_newfriendcount);
            newfriend_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent newListIntent = new Intent(BlogMainNew.this, MyBlogFriendUp.class);
                    newListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newListIntent.putExtra("select_index", 101);

                    // Follower screen tab: type "3" opens tab 3 and any other value opens tab 1.
                    int selTab = 1;
                    if (StringUtils.isNotEmpty(m_strNewFriendType)) {
                        if (m_strNewFriendType.equals("3")) {
                            selTab = 3;
                        } else if (m_strNewFriendType.equals("4")) {
                            selTab = 1;
                        }
                    }
                    newListIntent.putExtra("friend_type", selTab);
                    newListIntent.putExtra("friend_tab_marker", true);
                    startActivityForResult(newListIntent, REQUEST_CODE_MYBLOGFRIENDUP);
                }
            });
            TextView newfriendcount = (TextView) header.findViewById(R.id.textViewNewFriendCount);
            newfriendcount.setText("\ud314\ub85c\uc6cc " + blogData.getYourfriendcount() + "\uba85");
            ImageView iv_newfriendcount = (ImageView) header.findViewById(R.id.iv_newfriendcount);

            // Owner only: the follower block is shown, and its dot appears when the new-follower
            // count parses to more than zero.
            if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                newfriend_layout.setVisibility(View.VISIBLE);
                newfriendcount.setTextColor(AppCompatResources.getColorStateList(mContext, R.drawable.blognew_visitor_text_selector));
                int newfriendcnt = 0;

                try {
                    newfriendcnt = Integer.parseInt(m_strNewFriendCount);
                } catch (Exception e) {
                    newfriendcnt = 0;
                }

                if (newfriendcnt > 0) {
                    iv_newfriendcount.setVisibility(View.VISIBLE);
                } else {
                    iv_newfriendcount.setVisibility(View.GONE);
                }
            } else {
                newfriend_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the profile. For the owner, request00033001 returns an array of profile, settings and
     * new-follower info, and this method rebuilds the header, photo pager and current tab itself.
     * For a visitor, an XML command with the blog number is posted and ProfileHandler does the
     * same work from the reply.
     */
    private void netCmdPuxhXMLProfile() {
        try {
            if (blogno != null) {
                if (blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    ProtocolRequester.request00033001(this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int callCode, XMLheader headerData, Object data) {
                            toggleLoadingOffScreen();

                            if (2 == callCode) {
                                // Slot 0 is the profile, slot 1 the settings carrying the
                                // image-loss flag, and slots 3 and 4 the new-follower count and
                                // type. A missing slot falls back to its default.
                                Object[] objList = (Object[]) data;

                                ProfileData blogTalkData = (ProfileData) objList[0];
                                BlogMyInfoDecorator dec = new BlogMyInfoDecorator(blogTalkData);
                                mProfile = dec.getBlogMyInfoData();
                                blogData = dec.getBlogMyInfoData();

                                try {
                                    MyBlogSettingData bData = (MyBlogSettingData) objList[1];
                                    if (bData != null) {
                                        String myImgflagyn = bData.getImglossflag();
                                        mProfile.setImglossflag(myImgflagyn);
                                        blogData.setImglossflag(myImgflagyn);
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    m_strNewFriendCount = (String) objList[3];
                                } catch (Exception e) {
                                    m_strNewFriendCount = "0";
                                }

                                try {
                                    m_strNewFriendType = (String) objList[4];
                                } catch (Exception e) {
                                    m_strNewFriendType = "0";
                                }

                                setHeaderData();

                                // The main photo comes first; further profile photos are added
                                // unless they repeat it.
                                if(m_arProfileUrls == null) {
                                    m_arProfileUrls = new ArrayList<String>();
                                } else if(m_arProfileUrls.size() > 0){
                                    m_arProfileUrls.clear();
                                }

                                if(StringUtils.isNotEmpty(blogData.getPhotourl())) {
                                    m_arProfileUrls.add(blogData.getPhotourl());
                                }

                                try {
                                    for (ProfileRawImage image : blogData.getProfilePhotos()) {
                                        String url = image.getUrl();
                                        if (StringUtils.isNotEmpty(url) && !url.equals(blogData.getPhotourl())) {
                                            m_arProfileUrls.add(url);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                initProfileViewPager();

                                toggleLoadingOffScreen();

                                // Checked items from an earlier delete session are cleared before
                                // the talk list reloads.
                                if (BlogTab.BLOGTALK == m_currentTab && m_simpleTalkAdapter != null) {
                                    m_simpleTalkAdapter.clearDeleteItems();
                                }

                                refreshListByTab(m_currentTab);
                            }
                        }
                    }, RequestCode.MYBLOG_GETDATA_SETTING);
                    return;
                }
            }

            // Command XML is written on one serializer in a fixed order: attach it, open the
            // command, write the header with the operation code, write the body, close. Every
            // hand-built request in this class follows the same pattern.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
            TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
            TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00040001");
            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("blogno", blogno);
            TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, param);
            TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);

            Hashtable<String, String> nvps = new Hashtable<String, String>();
            nvps.put("command", writer.toString());
            HttpConnection httpConn = new HttpConnection(new ProfileHandler(), this, true);
            httpConn.post("https://app.blogserver.example/api/MLoverXmlController.jsp", null, nvps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether a note may be sent to this blog's owner; NoteFlagHandler opens the
     * note screen or shows the refusal.
     */
    private void netCMDPushXMLNoteFlag() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
            TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
            TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00030030");
            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("frienduserno", blogno);
            TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, param);
            TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);

            Hashtable<String, String> nvps = new Hashtable<String, String>();
            nvps.put("command", writer.toString());
            NoteFlagHandler handler = new NoteFlagHandler();
            HttpConnection httpConn = new HttpConnection(handler, this);
            httpConn.post("https://app.blogserver.example/api/MLoverXmlController.jsp", null, nvps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the ad, if one exists, before the activity pauses.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    /**
     * Refreshes state another screen may have changed: the friend status kept in
     * SharedFriendManager and the secret flag kept in SharedSecretManager.
     */
    @Override
    protected void onResume() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String status = SharedFriendManager.getInstance().getFriendStatus(blogno);
        if (StringUtils.isNotEmpty(status)) {
            mFriendStatus = status;
            setFriendStatusImage();
        }

        String sflag = SharedSecretManager.getInstance().getSecretFlag(blogno);

        // Before the secret button exists, its state counts as selected.
        boolean isSelected = mSecretButton != null ? mSecretButton.isSelected() : true;
        String buttonState = isSelected ? "Y" : "N";

        // The first resume loads the secret setting. Later, if the shared flag differs, the button
        // is preset to the opposite of that flag and requestSecret toggles it onto the flag.
        // Example: flag Y with the button unselected presets it unselected, sends Y, and ends
        // selected.
        if (mSecretButton == null) {
            requestSecretSetting();
        } else if (StringUtils.isNotEmpty(sflag) && !StringUtils.equals(buttonState, sflag)) {
            mSecretButton.setSelected(StringUtils.equals(sflag, "N"));
            requestSecret();
        }

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity is destroyed.
		if(adView != null)
			adView.destory();
		super.onDestroy();

	}

	/**
	 * Routes results from the screens this activity starts. A result can match more than one of
	 * the checks below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK under this code closes this screen as well.
		if (requestCode == REQUEST_CODE_BACKBACK) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == REQUEST_CODE_BLOG_DIARY) {
			if (resultCode == 176) {
				netCmdPuxhXMLProfile();
			}
		} else if (requestCode == 100) {
			// Results 247 to 249 from the resume comment screen select the replies sub-list and
			// reload the profile, which reloads the resume tab.
			if (resultCode == 247 || resultCode == 248 || resultCode == 249) {
				mSelectTapId = R.id.tab_reply;
				netCmdPuxhXMLProfile();
				
			}
		} else if (requestCode == REQUEST_DIARY_SEARCHTAG) {
			// Result 179 carries the tag name picked in search. setTagsScrollView highlights it on
			// the next tag-list reply, which is requested here when the talk tab is shown.
			if (resultCode == 179 && null != data) {
				this.mTag = data.getStringExtra("intent_extra_diary_selecttag");
				
				initSelectTag();
				if(BlogTab.BLOGTALK == m_currentTab) {
					requestTagList("2");
				}
			}
		} else if(requestCode == 1 || requestCode == 1001) {
			netCmdPuxhXMLProfile();
		} else if(requestCode == 161) {	
			
			// Result 241 from TalkView removes the deleted talk, the first one whose key matches,
			// from the list.
			if(241 == resultCode) {
				if(null != data) {
					String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
					if(StringUtils.isNotEmpty(deleteTalkKey)) {
						int count = m_simpleTalkAdapter.getCount();
						for (int nIndex = 0 ; nIndex < count; nIndex++) {
							OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
							if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
								m_simpleTalkAdapter.remove(talkItem);
								m_simpleTalkAdapter.notifyDataSetChanged();
								return;
							}
							
						}
					}
				}
			} else if(178 == resultCode) {
				// Result 178 copies the recommended flag and the recommend and reply counts onto
				// each matching item; an empty extra leaves its field unchanged.
				if(null != data) {
					String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
					if(StringUtils.isNotEmpty(deleteTalkKey)) {
						int count = m_simpleTalkAdapter.getCount();
						for (int nIndex = 0 ; nIndex < count; nIndex++) {
							OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
							if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
								String recommendYn = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
								if(StringUtils.isNotEmpty(recommendYn))
									talkItem.setRecyn(recommendYn);
								
								String recommendcount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
								if(StringUtils.isNotEmpty(recommendcount))
									talkItem.setSupcount(recommendcount);
								
								String attcount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
								if(StringUtils.isNotEmpty(attcount))
									talkItem.setAttcount(attcount);
								
								
								m_simpleTalkAdapter.notifyDataSetChanged();
							}
							
						}
					}
					
					
				}
			} else if(178 != resultCode) {
				// Any other TalkView result reloads the current tab.
				refreshListByTab(m_currentTab);
			}
			
			
		}else if(requestCode == REQUEST_CODE_MYBLOGFRIENDUP) {
			// The extra says whether the follower dot stays. A missing result intent is caught,
			// which leaves the dot as it was.
			try {
				boolean isSendResult = data.getBooleanExtra("resultdata_follower_dot", false);
				ImageView ivCount = (ImageView) header.findViewById(R.id.iv_newfriendcount);
				ivCount.setVisibility(isSendResult ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				
			}
		} else if(requestCode == CommentWrite.REQUESTCODE_COMMENT) {
			// A 247 from the comment screen adds one to the reply count of the talk that was
			// replied to, e.g. "4" becomes "5". A count that does not parse is left unchanged.
			if(247 == resultCode) {
				
				if(null == m_simpleTalkAdapter) 
                    return;
				
			
                try {
                    String attcount = m_simpleTalkAdapter.getReplyWroteItem().getAttcount();
                    int intAttcount = Integer.parseInt(attcount);
                    
                    m_simpleTalkAdapter.getReplyWroteItem().setAttcount(String.valueOf(intAttcount + 1));
                    m_simpleTalkAdapter.notifyDataSetChanged();
                            
                    
                    
                } catch (Exception e) {
                }
                

			}
		}

		// A saved resume talk (result 100) switches the write button to its edit image, stores the
		// returned talk key and reloads it. It tells the server whether this was the first resume,
		// meaning the previous number was "0".
		if((requestCode == ResumeActivity.REQUEST_CODE_WRITE_RESUMETALK || requestCode == ResumeActivity.REQUEST_CODE_EDIT_RESUMETALK)
				&& resultCode == 100) {
			m_ivResumeWrite.setImageResource(R.drawable.top_modify_2_selector);

			String isFirst = "N";
			if(mResumeNo.equals("0")) {
				isFirst = "Y";
			}
			mResumeNo = data.getStringExtra("intent_extra_talk_contextkey");
			requestResumeTalk(mResumeNo, "2", isFirst);
		}

		// Result 178 under request code 255 updates the recommended flag and counts of the first
		// talk whose key matches.
		if (requestCode == 255 && null != data) {
			String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
			if(178 == resultCode) {
				
				int count = m_simpleTalkAdapter.getCount();
				for (int nIndex = 0 ; nIndex < count; nIndex++) {
					OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
					if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
						String recommendYn = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
						if(StringUtils.isNotEmpty(recommendYn))
							talkItem.setRecyn(recommendYn);
						
						String recommendcount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
						if(StringUtils.isNotEmpty(recommendcount))
							talkItem.setSupcount(recommendcount);
						
						String attcount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
						if(StringUtils.isNotEmpty(attcount))
							talkItem.setAttcount(attcount);
						
						
						m_simpleTalkAdapter.notifyDataSetChanged();
						break;
					}
					
				}
			}
		}

		// Request code 0 with result 100 reloads the profile.
		if (requestCode == 0 && resultCode == 100) {
			netCmdPuxhXMLProfile();
		}

	}

	/**
	 * Shows the relationship icon. Codes 0, 1 and 2 use still heart images, code 3 starts an
	 * animation drawable, and an empty or unknown status leaves the icon as it was.
	 */
	private void setFriendStatusImage() {
		if(!StringUtils.isEmpty(mFriendStatus)) {
			Drawable d = null;
			if(mFriendStatus.equals("0") ) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_empty, R.drawable.blog_heart_empty);
			} else if(mFriendStatus.equals("1")) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_follower, R.drawable.blog_heart_follower);
				d.setAlpha(255);

			} else if(mFriendStatus.equals("2")) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_following, R.drawable.blog_heart_following);
				d.setAlpha(255);

			} else if(mFriendStatus.equals("3")) {
				m_ivFriendStatus.setImageResource(R.drawable.each_friend_on_right_order_2);
				AnimationDrawable anim = (AnimationDrawable) m_ivFriendStatus.getDrawable();
				anim.start();
			}
			if(d != null) {
				m_ivFriendStatus.setImageDrawable(d);
			}


		}

	}
	/**
	 * Loads this blog's secret flag and sets up the secret button. With a session, a listener is
	 * bound unless the secret_selection tag is already set, Y shows the button selected with the
	 * off image and records the tag, and the list margin grows by 55 dp. Without a session the
	 * button is hidden and unbound.
	 */
	private void requestSecretSetting() {
		ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int tag, XMLheader header, Object data) {
				if (tag != 2)
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				else {
					if (StringUtils.equals(header.getResult(), "0000")) {
						mSecretyn = (String) data;
						mSecretButton = findViewById(R.id.imageview_secret_button);
						if (mSession) {
							// The owner's button becomes INVISIBLE, keeping its space; a visitor's
							// becomes GONE.
							if(blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
								mSecretButton.setVisibility(View.INVISIBLE);
							} else {
								mSecretButton.setVisibility(View.GONE);
							}

							if(mSecretButton.getTag(R.id.secret_selection) == null)
								mSecretButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										requestSecret();
									}

								});
							
							if(StringUtils.equals(mSecretyn, "Y")) {
								mSecretButton.setSelected(true);
								mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
								mSecretButton.setImageResource(R.drawable.blog_view_off);
								
							} else {
								mSecretButton.setSelected(false);
								mSecretButton.setImageResource(R.drawable.blog_view_on);
								
							}
							
							setSecretButtonStatus();
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
						} else {
							mSecretButton.setVisibility(View.GONE);
							mSecretButton.setOnClickListener(null);
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;

						}
					} else {
						Utility.ToastEx(BlogMainNew.this, header.getMessage());
					}
				}
			}

		}, RequestCode.BLOG_GET_SECRET, blogno);
	}
	
	/**
	 * Toggles the secret setting. The request sends the opposite of the current selection, plus N
	 * once the secret_selection tag exists and Y before that. On 0000 the button flips, the write
	 * button refreshes and SharedSecretManager stores the new flag.
	 */
	private void requestSecret() {
		toggleLoadingOnScreen();
		ProtocolRequester.request00001106(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int tag, XMLheader header, Object data) {
				if (tag != 2) {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				} else {
					if (StringUtils.equals(header.getResult(), "0000")) {

						if (mSecretButton.isSelected()) {
							mSecretButton.setSelected(false);
							mSecretButton.setImageResource(R.drawable.blog_view_on);
						} else {
							mSecretButton.setSelected(true);
							mSecretButton.setImageResource(R.drawable.blog_view_off);
						}

						setSecretButtonStatus();

						// 비밀글 설정 상태 클래스에 저장
						SharedSecretManager.getInstance().setSecret(blogno, mSecretButton.isSelected() ? "Y" : "N");
					} else {
						Utility.ToastEx(BlogMainNew.this, header.getMessage());
					}
				}
				toggleLoadingOffScreen();
			}

		}, RequestCode.TALK_SET_SECRET, blogno, mResumeNo, mSecretButton.isSelected() ? "N" : "Y",
				mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y");

		// The tag is written as soon as the request goes out, before any reply, so later requests
		// from this screen send N as the last value.
		mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
	}
	
	/**
	 * Shows the loaded resume talk in the header: images, text, an embedded video and the reply,
	 * view and recommend counters. It needs tokViewHead set; requestResumeTalk calls it after each
	 * successful load.
	 */
	private void setTalkView() {
		//대표 Talk 처리..
		resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext).setVisibility(View.GONE);
		resumeTalkHeader.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
		resumeTalkHeader.findViewById(R.id.listTab).setEnabled(true);
		layoutItems = (LinearLayout) resumeTalkHeader.findViewById(R.id.layoutItems);
		layoutItems.setVisibility(View.VISIBLE);
		
		// thumbs is rebuilt from the talk's image URLs with no drawables yet;
		// TalkImageDownloadListener fills them in as they load.
		ArrayList<UserImage> uilist = tokViewHead.getConurlarrArrayList();
		
		thumbs.clear();	
		for (UserImage ui : uilist) {
			BitmapData image = new BitmapData();
			image.url = ui.url;
			
			thumbs.add(image);
		}
		layoutItems.setOnClickListener(blogConImageViewClickListener);
		
		setTalkImageAnimate();
		
		textViewContext = (TextView) resumeTalkHeader.findViewById(R.id.textViewContext);
		textViewContext.setVisibility(View.VISIBLE);
		textViewContext.setTextColor(tokViewHead.getFontColor());
		textViewContext.setText(tokViewHead.getContent());
		talkViewCommantAdapter.setPublicyn("Y");
		// The player view is registered with the lifecycle so it follows the activity's state.
		youTubePlayerView = (YouTubePlayerView) resumeTalkHeader.findViewById(R.id.youtube_player);
		getLifecycle().addObserver(youTubePlayerView);
		youTubePlayerView.setVisibility(View.VISIBLE);

		mYoutubeView = resumeTalkHeader.findViewById(R.id.framelayout_talkmain_youtube_layout);

		playYouTubeFromTextViewUrls();
		
		// 추천, 첨부, 읽음 카운트
		NumberFormat nf = NumberFormat.getInstance();
		// With at most six integer digits, NumberFormat drops higher digits, so 1234567 would show
		// as 234,567 (grouping depends on locale).
		nf.setMaximumIntegerDigits(6);
		TextView textViewRecommendCnt 	= (TextView) resumeTalkHeader.findViewById(R.id.textViewRecommendCnt);
		// 추천수
		int intSupcount;
		// Counts that fail to parse count as zero.
		try {
			intSupcount = Integer.parseInt(tokViewHead.getSupcount());
		} catch (Exception e) {
			intSupcount = 0;
		}
		String strSupcount = Utility.addNumberUnit(String.valueOf(intSupcount));
		if(strSupcount == null)
			strSupcount = "0";
		textViewRecommendCnt.setText(strSupcount);
		
		Drawable d01 = ViewHelper.makeStateListDrawable(this, R.drawable.myb_mini_like2, R.drawable.myb_mini_like2_sel);
		m_ivResumeRecommend.setImageDrawable(d01);
		// The recommend button image follows the talk's recommended flag.
		if(StringUtils.equals(tokViewHead.getRecyn(), "Y")) {
			m_ivResumeRecommend.setImageResource(R.drawable.myb_mini_like2_sel);
		} else {
			m_ivResumeRecommend.setImageResource(R.drawable.myb_mini_like2);
		}

		resumeTalkHeader.findViewById(R.id.recommandBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tokViewHead != null) {
					if(tokViewHead.getRecyn().equals("N")) { /*recommand*/
						netCommandRecommand();
						
					}else{   /*cancel*/
						netCommandRecommandCancel();
					}
				}
			}
		});
		
		// 첨부수
		View anotherBlogCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);
		anotherBlogCount.setVisibility(View.VISIBLE);
		// A talk with no text and no images shows the hint and the write image instead of its
		// content.
		if (tokViewHead.getContent().length() <= 0 && thumbs.size() <= 0) {
			resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext).setVisibility(View.VISIBLE);

			layoutItems.setVisibility(View.GONE);
			textViewContext.setVisibility(View.GONE);
			anotherBlogCount.setVisibility(View.GONE);
			m_ivResumeWrite.setImageResource(R.drawable.self_write_2_selector);

		} else {
			layoutItems.setVisibility(View.VISIBLE);
			textViewContext.setVisibility(View.VISIBLE);
			anotherBlogCount.setVisibility(View.VISIBLE);
			m_ivResumeWrite.setImageResource(R.drawable.top_modify_2_selector);

		}
		int intAttcount;
		try {
			intAttcount = Integer.parseInt(tokViewHead.getAttarrcnt());
		} catch (Exception e) {
			intAttcount = 0;
		}
		Utility.addNumberUnit(String.valueOf(intAttcount));

			
		// 답톡..
		final ViewGroup replyTalk = resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView replyTextView = replyTalk.findViewById(R.id.tab_reply_text);
		replyTextView.setText(nf.format(intAttcount));

		// With the secret button selected, or on a private talk, the reply and recommend tabs use
		// their off images.
		if (mSecretButton != null && mSecretButton.isSelected()) {
			this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
					R.drawable.p_write_off, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			if(tokViewHead.getPublicyn().equals("N"))
				this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
						R.drawable.p_write_off, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			else
				this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
						R.drawable.p_write, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		// A zero count disables the text, which picks the unselected color in
		// setTabButtonResource's color list.
		replyTextView.setEnabled(intAttcount != 0);

		int intViewcount;
		try {
			intViewcount = Integer.parseInt(tokViewHead.getViewcount());
		} catch (Exception e) {
			intViewcount = 0;
		}
		String strViewCnt = Utility.addNumberUnit(String.valueOf(intViewcount));
		if(strViewCnt == null)
			strViewCnt = "0";
		//조회.
		final ViewGroup viewTab = resumeTalkHeader.findViewById(R.id.tab_view);
		TextView viewTextView = viewTab.findViewById(R.id.tab_view_text);
		viewTextView.setText(strViewCnt);
		// A secret blog uses the view_off icons on the viewers tab.
		if (mSecretyn.equals("Y")) {
			this.setTabButtonResource((ImageView) viewTab.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, viewTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			this.setTabButtonResource((ImageView) viewTab.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, viewTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		viewTextView.setEnabled(intViewcount != 0);

		//추천
		final ViewGroup recommandTab = resumeTalkHeader.findViewById(R.id.tab_recommend);
		TextView recommandTextView = recommandTab.findViewById(R.id.tab_recommend_text);
		recommandTextView.setText(strSupcount);
		if (mSecretButton != null && mSecretButton.isSelected()) {
			this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
					R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			if(tokViewHead.getPublicyn().equals("N"))
				this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
						R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			else
				this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
						R.drawable.p_recommand, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		recommandTextView.setEnabled(intSupcount != 0);


	}
	
	/**
	 * True while any resume image is still loading. Status 1 marks a load in progress and is
	 * checked on both the main and the sub status.
	 */
	private boolean isImageLoading() {
		for (int i = 0; i < thumbs.size(); i++) {
			BitmapData image = thumbs.get(i);			
			// 1: 이미지 로딩 중
			if (image.getImageStatusSub() == 1) {
				return true;
			}
			
			if (image.getImageStatus() == 1) {
				return true;
			}
		}
		
		return false;
	}

    /**
     * Refreshes the write button in the top menu bar (slot 6) and, unless the secret button is
     * selected, the friend icon as well.
     */
    private void setSecretButtonStatus() {
        final ImageView btnDiaryWrite = (ImageView) findViewById(R.id.imageview_quickwrite_button);

        final Drawable writeImg = ViewHelper.makeStateListDrawable(
                getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel);

        if (mSecretButton == null || !mSecretButton.isSelected()) {
            setFriendStatusImage();
            writeImg.setAlpha(0xFF);
        }

        MenuButtonViewWithProfile view = (MenuButtonViewWithProfile) findViewById(R.id.topButtons);
        view.setButtonImage(writeImg, 6);
    }

    /**
     * Binds layoutItems' children to thumbs by index. Children past the image count are hidden, an
     * empty URL shows the placeholder, and other URLs load through BitmapLoader. Each child's tag
     * is its index, used by the click and download listeners.
     */
    private void setTalkImageAnimate() {
        for (int i=0;i<layoutItems.getChildCount();i++) {
            View view = layoutItems.getChildAt(i);
            if (view != null) {
                if (i < thumbs.size()) {
                    view.setVisibility(View.VISIBLE);
                    final BitmapData data = thumbs.get(i);
                    view.setOnClickListener(blogConImageViewClickListener);
                    view.setTag(i);
                    final ImageView talkImage = (ImageView)view.findViewById(R.id.talkImage);
                    data.setUserDefaultBitmapInvalidate(false);
                    if (StringUtils.isEmpty(data.url)) {
                        talkImage.setImageResource(R.drawable.img_photo_none);
                        talkImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                    } else {

                        BitmapLoader.getInstance().setBitmapImage(
                                this, talkImage, data.url, -1, -1,
                                null, new TalkImageDownloadListener(view, talkImage, view.findViewById(R.id.progress)));
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gives a tab icon separate pressed, selected and normal images and gives its text a color
     * list. Pressed or selected use selectColor; unselected uses normalColor whether enabled or
     * not.
     */
    private void setTabButtonResource(ImageView imgView, int normalImageResouceID, int selectImageResourceID,
                                      TextView textView, int normalColor, int selectColor) {
        StateListDrawable focused_pressed = new StateListDrawable();
        Resources res = getResources();
        focused_pressed.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(selectImageResourceID));
        focused_pressed.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selectImageResourceID));
        focused_pressed.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(normalImageResouceID));

        int[][] state = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled}
        };
        int[] colors = new int[]{
                selectColor,
                selectColor,
                normalColor,
                normalColor};
        ColorStateList csl = new ColorStateList(state, colors);
        imgView.setImageDrawable(focused_pressed);
        textView.setTextColor(csl);
    }

    /**
     * The comment adapter asks for its next page; the two values are forwarded as next key and
     * talk key to getTalkViewCommantData.
     */
    @Override
    public void onShowLastItem(String startDate, String endDate) {
        getTalkViewCommantData(startDate, endDate);
    }

    private void netCmdPushXMLMyProfile() {

        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter stringWriter = new StringWriter();
            s.setOutput(stringWriter);

            TokXML dxp = TokXML.getInstance(getApplicationContext());

            dxp.setXmlSerializer(s);

            dxp.startCommandHB(s);
            //command header 생성
            dxp.makeHeaderXML(s, "00032001");

            Hashtable<String, String> bodyData = new Hashtable<String, String>();
            bodyData.put("locale", getResources().getConfiguration().locale.getCountry());//현재 locale 값 보내

            dxp.makeBodyXML(s, bodyData);
            dxp.endCommandHB(s);

            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("command", stringWriter.toString());

            new HttpConnection(profileHandler, mContext, true).post("https://app.example/app/MLoverXmlController.jsp", null, param);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the profile photo pager from m_arProfileUrls: a 440 dp frame, looping only with two
     * or more photos, the no-profile placeholder when the list is empty, a new adapter starting at
     * photo 0, and tap detection that opens the viewer.
     */
    private void initProfileViewPager() {
        if (header != null) {
            FrameLayout fl_profile = (FrameLayout) header.findViewById(R.id.blognew_fl_profile);
            fl_profile.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.convertingDpToPixels(this, 440)));

            m_profileViewPager = ((UltraViewPager) header.findViewById(R.id.blognew_profile_viewpager));
            if (m_arProfileUrls.size() > 1)
                m_profileViewPager.setInfiniteLoop(true);
            else
                m_profileViewPager.setInfiniteLoop(false);
            m_profileViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

            if (m_arProfileUrls != null) {
                ImageView iv_nonprofile = (ImageView) header.findViewById(R.id.blognew_iv_nonprofile); //no_image
                FrameLayout fl_nonprofile = (FrameLayout) header.findViewById(R.id.blognew_fl_nonprofile); //no_image

                if (m_arProfileUrls.size() == 0) {
                    fl_nonprofile.setVisibility(FrameLayout.VISIBLE);
                    iv_nonprofile.setVisibility(ImageView.VISIBLE);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.getDeviceWidth(this));
                    iv_nonprofile.setLayoutParams(params);

                    params.gravity = Gravity.CENTER;

                    // The placeholder image is a square 70% of the device width, e.g. 756 px on a
                    // 1080 px screen.
                    Utility.setNonProfileImage(this.mContext, iv_nonprofile, (int) (Utility.getDeviceWidth(this) * 0.7f), (int) (Utility.getDeviceWidth(this) * 0.7f), R.drawable.non_profile_two);

                } else {
                    fl_nonprofile.setVisibility(FrameLayout.GONE);
                    iv_nonprofile.setVisibility(ImageView.GONE);

                }
            }
        }

        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter();
        m_nCurrentProfileIndex = 0;

        profileViewPageradapter = new UltraViewPagerAdapter(adapter);
        m_profileViewPager.setAdapter(profileViewPageradapter);

        m_profileViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (m_nCurrentProfileIndex != position) {
                    // Looping pages can run past the photo count, so the position is wrapped: with
                    // 3 photos, page 7 is photo 1.
                    m_nCurrentProfileIndex = position % m_arProfileUrls.size();
                    changeProfileDots(m_nCurrentProfileIndex);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        m_profileViewPager.setCurrentItem(0);
        changeProfileDots(0);


        // Two listeners: the outer one counts a move of up to 3 pixels as a tap, the inner pager's
        // up to 3 dp. Both return false so swipes still reach the pager.
        m_profileViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_fViewPagerTouchX = event.getX();
                        m_fViewPagerTouchY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float diffX = Math.abs(event.getX() - m_fViewPagerTouchX);
                        float diffY = Math.abs(event.getY() - m_fViewPagerTouchY);

                        if (diffX <= 3.0f && diffY <= 3.0f) {
                            showExtendedPhoto(m_arProfileUrls, m_nCurrentProfileIndex);
                        }
                        break;
                    }
                }
                return false;
            }
        });
        m_profileViewPager.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_fViewPagerTouchX = event.getX();
                        m_fViewPagerTouchY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float diffX = Math.abs(event.getX() - m_fViewPagerTouchX);
                        float diffY = Math.abs(event.getY() - m_fViewPagerTouchY);

                        if (diffX <= Utility.convertingDpToPixels(BlogMainNew.this, 3) && diffY <= Utility.convertingDpToPixels(BlogMainNew.this, 3)) {
                            showExtendedPhoto(m_arProfileUrls, m_nCurrentProfileIndex);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Up to four dots. All are hidden with a single photo; otherwise one shows per photo, up to
     * four, with the current one selected. An index past the fourth dot is caught, and no dot is
     * selected.
     */
    private void changeProfileDots(int nIndex) {
        if (header == null) {
            return;
        }

        if (m_arProfileUrls == null || m_arProfileUrls.size() == 0) {
            return;
        }

        if (m_llProfileDots == null) {
            m_llProfileDots = (LinearLayout) header.findViewById(R.id.blognew_ll_profiledots);
        }
        ImageView iv0 = (ImageView) header.findViewById(R.id.blognew_iv_dot_1);
        iv0.setVisibility(View.GONE);
        iv0.setSelected(false);
        ImageView iv1 = (ImageView) header.findViewById(R.id.blognew_iv_dot_2);
        iv1.setVisibility(View.GONE);
        iv1.setSelected(false);
        ImageView iv2 = (ImageView) header.findViewById(R.id.blognew_iv_dot_3);
        iv2.setVisibility(View.GONE);
        iv2.setSelected(false);
        ImageView iv3 = (ImageView) header.findViewById(R.id.blognew_iv_dot_4);
        iv3.setVisibility(View.GONE);
        iv3.setSelected(false);

        ArrayList<ImageView> arDots = new ArrayList<ImageView>();
        arDots.add(iv0);
        arDots.add(iv1);
        arDots.add(iv2);
        arDots.add(iv3);

        if (m_arProfileUrls != null) {
            if (m_arProfileUrls.size() > 1) {
                for (int i = 0; i < m_arProfileUrls.size(); i++) {
                    if (i < arDots.size()) {
                        arDots.get(i).setVisibility(View.VISIBLE);
                    }
                }
                try {
                    arDots.get(nIndex).setSelected(true);

                } catch (Exception e) {
                }

            }
        }
    }


    /**
     * Sets up the tag strip, the all-tags and search buttons and the owner-only sort menu. It also
     * loads the colors setTagsScrollView uses; any exception inside is caught.
     */
    private void initTagListControls() {
        try {
            if (mTagsArr == null) {
                mTagsArr = new ArrayList<BookMarkData>();
            }

            final Resources res = getResources();
            nTagColor = res.getColor(R.color.blognew_taglist_text_normal);
            nTagSelectColor = res.getColor(R.color.blognew_taglist_text_select);

            mTagScrollView = (BlogTagCustomHorizontal)
                    header.findViewById(R.id.blogtagcustomhorizontal_taglist_list);
            mTagScrollView.setHorizontalScrollBarEnabled(false);
            mTagScrollView.setFadingEdgeLength(0);

            mTagAllButton = (TextView) header.findViewById(R.id.textview_tag_default_button);
            mTagAllButton.setTag("");
            mTagAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping all while all is already selected, meaning the selected tag is "",
                    // does nothing.
                    if (mSelectedTag != null && mSelectedTag.getTag().equals(v.getTag())) return;
                    mTagAllButton.setTextColor(nTagSelectColor);
                    initSelectTag();
                    requestTagList("2");//태그 관련 새로고침
                }
            });

            header.findViewById(R.id.imageview_tag_search_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search needs at least one tag to offer.
                    if (mTagsArr.size() <= 0) return;

                    //검색 화면 호출
                    Intent intent = new Intent(BlogMainNew.this, DiaryTagSearchView.class);
                    intent.putExtra("intent_extra_tag_list", mTagsArr);
                    startActivityForResult(intent, REQUEST_DIARY_SEARCHTAG);
                }
            });
            final ImageView ivSort = (ImageView) header.findViewById(R.id.imageview_tag_sort_button);
            if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(blogno)) {
                ivSort.setVisibility(View.VISIBLE);
                ivSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Rect rectgle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                        // The menu is 154 by 218 dp, or 98 dp tall on the calendar tab, which
                        // lists just the two order entries.
                        int nDialogWidth = Utility.convertingDpToPixels(BlogMainNew.this, 154);
                        int nDialogHeight = Utility.convertingDpToPixels(BlogMainNew.this, 218);
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            nDialogHeight = Utility.convertingDpToPixels(BlogMainNew.this, 98);
                        }
                        ArrayList<String> items = new ArrayList<String>();
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            for (int i = 0; i < talkSortTitles_calendar.length; i++) {
                                items.add(getString(talkSortTitles_calendar[i]));

                            }
                        } else {
                            for (int i = 0; i < talkSortTitles.length; i++) {
                                items.add(getString(talkSortTitles[i]));

                            }
                        }

                        int[] loc = new int[2];

                        ivSort.getLocationOnScreen(loc);
                        m_talkListSortDialog = new RoundListDialog(BlogMainNew.this, items, null, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Resources res = getResources();
                                // The position follows talkSortTitles; the picked option is
                                // applied and the current tab reloaded.
                                switch (position) {
                                    case 0: {
                                        isSortDesc = true;
                                        break;
                                    }
                                    case 1: {
                                        isSortDesc = false;
                                        break;
                                    }
                                    case 2: {
                                        break;
                                    }
                                    case 3: {//모두보기
                                        m_strPublicFlag = "0";
                                        break;
                                    }
                                    case 4: {//애기들만
                                        m_strPublicFlag = "2";
                                        break;
                                    }
                                    case 5: {//친구들만
                                        m_strPublicFlag = "3";
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                refreshListByTab(m_currentTab);
                                m_talkListSortDialog.dismiss();
                                m_talkListSortDialog = null;
                            }
                        }, 0, null);

                        // Selection marks parallel to the titles: the order entries follow
                        // isSortDesc, the divider gets none, and the filter entries follow
                        // m_strPublicFlag.
                        ArrayList<Boolean> selectStatuses = new ArrayList<Boolean>();
                        selectStatuses.add(isSortDesc);
                        selectStatuses.add(!isSortDesc);
                        selectStatuses.add(null);
                        selectStatuses.add((m_strPublicFlag.equals("0")));
                        selectStatuses.add((m_strPublicFlag.equals("2")));
                        selectStatuses.add((m_strPublicFlag.equals("3")));
                        m_talkListSortDialog.setSelectIndex(selectStatuses);
                        m_talkListSortDialog.setDialogPadding(0, Utility.convertingDpToPixels(mContext, 11), 0, Utility.convertingDpToPixels(mContext, 11));
                        m_talkListSortDialog.setSize(nDialogWidth, nDialogHeight);
                        int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
                        int colors[] = {
                                getResources().getColor(R.color.opentalkedit_talkmode_list_press),
                                getResources().getColor(R.color.opentalkedit_talkmode_list_select),
                                getResources().getColor(R.color.opentalkedit_talkmode_list_normal)
                        };
                        ColorStateList myList = new ColorStateList(states, colors);
                        m_talkListSortDialog.setTextColorsSelector(myList, null);
                        m_talkListSortDialog.setShowDivider(false);
                        m_talkListSortDialog.setBackgroundResource(R.drawable.roundlistdialog_bg_black);
                        m_talkListSortDialog.setBackground("#00000000");
                        m_talkListSortDialog.setContentLayoutGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        m_talkListSortDialog.setListSelector(new ColorDrawable(Color.TRANSPARENT));
                        m_talkListSortDialog.setIconRightPadding(Utility.convertingDpToPixels(mContext, 20));
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            m_talkListSortDialog.setImageLists(talkSortResIds_calendar);
                        } else {
                            m_talkListSortDialog.setImageLists(talkSortResIds);
                        }
                        // The menu is right-aligned 30 dp from the screen edge: at 1080 px wide
                        // and 3x that is 1080 - 462 - 90 = 528.
                        loc[0] = Utility.getDeviceWidth(BlogMainNew.this) - nDialogWidth - Utility.convertingDpToPixels(BlogMainNew.this, 30);
                        // A menu that would run off the bottom is moved up so it ends at the
                        // screen bottom, less the status area.
                        if (loc[1] > Utility.getDeviceHeight(mContext) - nDialogHeight) {
                            loc[1] = Utility.getDeviceHeight(mContext) - nDialogHeight - rectgle.top;
                        }

                        m_talkListSortDialog.setPosition(loc[0], loc[1]);
                        m_talkListSortDialog.show();
                    }
                });
            } else {
                ivSort.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
	
	/**
	 * Rebuilds the tag strip from taglist. Because the views are new, the highlight moves by tag
	 * number onto the matching new view; a name waiting in mTag from search wins and is then
	 * cleared. With no tags, the owner sees an empty strip with disabled buttons, and a visitor
	 * sees no strip.
	 */
	private void setTagsScrollView(ArrayList<BookMarkData> taglist) {
		
		TextView tag;
		TextView tv;
		
		// 현재 태그 리스트 삭제
		mTagScrollView.removeAllViews();
		
		if (taglist.size() > 0) {
			
			if (header != null) {
				
				header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.VISIBLE);
				header.findViewById(R.id.blogtagcustomhorizontal_taglist_list).setVisibility(View.VISIBLE);
				
				if (TokXML.getInstance(this).getUserno().equals(blogno)) {
					
					header.findViewById(R.id.imageview_tag_search_button).setEnabled(true);
					header.findViewById(R.id.textview_tag_default_button).setEnabled(true);
					
				}
			}
			
			BookMarkData tagdata;
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
			LinearLayout taglistlay = new LinearLayout(this.mContext);
	
			taglistlay.setLayoutParams(lp);
			taglistlay.setOrientation(LinearLayout.HORIZONTAL);
			taglistlay.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
			for (int i = 0; i < taglist.size(); i++) {
	
				tagdata = taglist.get(i);
	
				tag = new TextView(this.mContext);
	
				tag.setLayoutParams(layoutParams);
	
				tag.setText(tagdata.getTagName());
				tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
				
				tag.setTag(tagdata.getTagNum());
				tag.setGravity(Gravity.CENTER_VERTICAL);
				taglistlay.setPadding(0, 0, dipToPixel(10.0f), 0);
				
				tag.setPadding(dipToPixel(7.0f), 0, dipToPixel(7.0f), 0);
				
				// On the first tag, with nothing selected and no pending name, the all button
				// becomes the selection.
				if( mSelectedTag == null && i==0 && StringUtils.isEmpty(mTag)) {
					mSelectedTag = mTagAllButton;
					mSelectedTag.setTextColor(nTagSelectColor);
				}
				
				if (mSelectedTag != null  && mSelectedTag.getTag().equals(tagdata.getTagNum())) {						
					tv = tag;
						mSelectedTag  = tv;
						tv.setTextColor(nTagSelectColor);
				} else {
					tag.setTextColor(nTagColor);
				}
				
				if (StringUtils.isNotEmpty(mTag) && StringUtils.equals(mTag, tagdata.getTagName())) {						
					tv = tag;
					mSelectedTag  = tv;		
					mTag = null;
					tv.setTextColor(nTagSelectColor);
				}else if(mSelectedTag  != null  && mSelectedTag .getTag().equals(tagdata.getTagNum())){
					tv = tag;
					mSelectedTag  = tv;		
					mTag = null;
					tv.setTextColor(nTagSelectColor);
				} else {
					
					tag.setTextColor(nTagColor);
				}
	
				// Tapping a different tag clears the old highlight, selects this view and reloads
				// through the tag-list request. Tapping the tag already selected is ignored.
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSelectedTag != null  && mSelectedTag.getTag().equals(v.getTag())) {
							return;
						}
						mTagAllButton.setTextColor(nTagColor);
						initSelectTag();
						mSelectedTag = (TextView)v;
						if (mSelectedTag != null)
							mSelectedTag.setTextColor(nTagSelectColor);
						requestTagList("2");
					}
				});
	
				taglistlay.addView(tag);
			}
			mTagScrollView.addView(taglistlay);
			
			// Scrolls the strip so the selected tag is in view.
			mTagScrollView.requestChildFocus(null, mSelectedTag);
		} else {
			if (header != null) {
				
				if(TokXML.getInstance(this).getUserno().equals(blogno)) {
					
					header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.VISIBLE);
					header.findViewById(R.id.blogtagcustomhorizontal_taglist_list).setVisibility(View.INVISIBLE);
					header.findViewById(R.id.imageview_tag_search_button).setEnabled(false);
					header.findViewById(R.id.textview_tag_default_button).setEnabled(false);
					
				} else {
					
					header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
					
				}
			}
		}
	}
	
	/**
	 * Tag-list request. The reply arrives in response(), which rebuilds the strip and then
	 * requests the first talk page.
	 */
	private void requestTagList(String pageIndex) {
		
		ProtocolRequester.request00021027(this, this, RequestCode.DIARY_TAGLIST, blogno, pageIndex);
	}
	
	/**
	 * Clears the tag highlight and drops the selection.
	 */
	private void initSelectTag() {
		if(mSelectedTag == null)
			return;
			
		mSelectedTag.setTextColor(nTagColor);
		mSelectedTag = null;
	}

	/**
	 * Requests one page of talks, with the reply going to response(). With no tag selected, it
	 * asks for the owner's list with the public flag or for another user's list; with a tag, for
	 * that tag's talks. The tag-list reply calls this with null for the first page.
	 */
	public void requestTalkList(String pageIndex) {

		String mTagIdx = "";
		if (mSelectedTag != null) {
			mTagIdx = String.valueOf(mSelectedTag.getTag());
		}

		listView.setNumColumns(1);
		listView.setHorizontalSpacing(0);
		listView.setDividerHeight(Utility.convertingDpToPixels(this, 0.0f));		

		if (mTagIdx.equals("")) {
			
			if (TokXML.getInstance(this).getUserno().equals(blogno)) {
				
				ProtocolRequester.request00030016(this, this, RequestCode.DIARY_MY_TALKLIST, isSortDesc, m_strPublicFlag, pageIndex);
				
			} else {
				
				ProtocolRequester.request00040002(this, this, RequestCode.DIARY_OTHER_TALKLIST, blogno, isSortDesc, pageIndex);
				
			}
			
		} else {
			
			// 태그의 포함된 톡을 모두 출력하는 것 같음.
			ProtocolRequester.request00021028(this, this, RequestCode.DIARY_TAG_TALKLIST, blogno, mTagIdx, isSortDesc, m_strPublicFlag, pageIndex);
			
		}
	}
	
	/**
	 * Requests one page of the photo grid as a hand-built XML command: blog number, next key only
	 * when non-empty, order 1 for newest or 2 for oldest, and the public flag when non-empty.
	 * ResHandler33012 receives the key so it can tell a first page (null) from later ones.
	 */
	public void req33012(String nextkey, String publicFlag) {

		// Three columns with 1 dp spacing for the photo grid; the tag strip is hidden.
		listView.setNumColumns(3);
		listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1.0f));
		listView.setDividerHeight(Utility.convertingDpToPixels(this, 0.0f));

		if (header != null) {

			header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);

		}

		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(getApplicationContext());
			String path = "https://app.service.example/app/XmlController.jsp";

			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			xml.makeHeaderXML(serializer, "00033012");

			Hashtable<String, String> data = new Hashtable<String, String>();
			data.put("blogno", blogno);
			if(nextkey != null && !"".equals(nextkey)) {
				data.put("nextkey", nextkey);
			}
			data.put("vodflag", "1");

			data.put("orderflag", isSortDesc?"1":"2"); // 내림차
			if (!StringUtils.isNotEmpty(publicFlag)) {
				//전체
			} else {
				data.put("publicflag", publicFlag); // 공개상태
			}

			xml.makeBodyXML(serializer, data);

			xml.endCommandHB(serializer);

			Hashtable<String, String> param = new Hashtable<String, String>();
			param.put("command", writer.toString());

			
			ResHandler33012 mResHandler = new ResHandler33012(mContext, nextkey);

			HttpConnection mConn = new HttpConnection(mResHandler,mContext);


			mConn.post(path, null, param);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void requestPrevMonth() {
		if (mDayAdapter != null) {

			mDayAdapter.setRequestType("prev");
			mDayAdapter.setRefresh(false);
		}

		if (m_strCalendarPrevKey.equals("end")
				|| !StringUtils.isNotEmpty(m_strCalendarPrevKey))
			return;
		String[] keyArr = null;

		if (m_strCalendarPrevKey != null) {
			keyArr = m_strCalendarPrevKey.split("-");
		}

		SimpleDateFormat showMonthFormat = new SimpleDateFormat("yyyy-MM");

		ArrayList<String> list = mDayAdapter.getCurrentDates();
		int currentMonth1_year = 0;
		int currentMonth1_month = 0;

		String tempStr = list.get(0) + "-" + list.get(1);
		if (tempStr != null) {
			String[] currentArr1 = tempStr.split("-");
			if (currentArr1 != null && currentArr1.length >= 2) {
				currentMonth1_year = Integer.parseInt(currentArr1[0]);
				currentMonth1_month = Integer.parseInt(currentArr1[1]);
			}
		}
		int nextMoveYear = 0;
		int nextMoveMonth = 0;

		if (keyArr != null && keyArr.length >= 2) {
			nextMoveYear = Integer.parseInt(keyArr[0]);
			nextMoveMonth = Integer.parseInt(keyArr[1]);
		} else {
			// 텅 빈 경우 '업는 경우
			nextMoveYear = currentMonth1_year;
			nextMoveMonth = currentMonth1_month;
		}

		int totalMonth = (currentMonth1_year - nextMoveYear) * 12 + (currentMonth1_month - nextMoveMonth);
		totalMonth = totalMonth * -1;

		mLastLoadedCalendar.add(Calendar.MONTH, totalMonth);
		int abs = Math.abs(totalMonth);
		if (abs > 0) {
			requestMonthList();
		}
	}

	/**
	 * Moves the calendar toward the month in the next key. The shift is the month difference from
	 * the adapter's first shown month to the key, negated: in the same year, with month 5 shown
	 * and key month 3, it is 2, negated to -2. A zero shift, which includes an empty or "end" key,
	 * sends no request.
	 */
	private void requestNextMonth() {

		if (mDayAdapter != null) {
			mDayAdapter.setRequestType("next");
			mDayAdapter.setRefresh(false);
		}
		String[] keyArr = null;

		if (m_strCalendarNextKey != null) {
			keyArr = m_strCalendarNextKey.split("-");
		}

		SimpleDateFormat showMonthFormat = new SimpleDateFormat("yyyy-MM");

		// The adapter's current dates hold the year in slot 0 and the month in slot 1.
		ArrayList<String> list = mDayAdapter.getCurrentDates();
		int currentMonth1_year = 0;
		int currentMonth1_month = 0;

		String tempStr = list.get(0) + "-" + list.get(1);
		if (tempStr != null) {
			String[] currentArr1 = tempStr.split("-");
			if (currentArr1 != null && currentArr1.length >= 2) {
				currentMonth1_year = Integer.parseInt(currentArr1[0]);
				currentMonth1_month = Integer.parseInt(currentArr1[1]);
			}
		}
		int nextMoveYear = 0;
		int nextMoveMonth = 0;

		if (keyArr != null && keyArr.length >= 2) {
			nextMoveYear = Integer.parseInt(keyArr[0]);
			nextMoveMonth = Integer.parseInt(keyArr[1]);
		} else {
			// 텅 빈 경우 '업는 경우
			nextMoveYear = currentMonth1_year;
			nextMoveMonth = currentMonth1_month;
		}

		int totalMonth = (currentMonth1_year - nextMoveYear) * 12 + (currentMonth1_month - nextMoveMonth);
		totalMonth = totalMonth * -1;

		// mLastLoadedCalendar moves by the shift before the month request goes out.
		mLastLoadedCalendar.add(Calendar.MONTH, totalMonth);
		int abs = Math.abs(totalMonth);
		if (abs > 0) {
			requestMonthList();
		}
	}
	
	/*
	 * 월 리스트 요청
	 */
	private synchronized void requestMonthList() {

		// Requests one month of talks for the calendar. The month comes from the one-shot
		// m_strSelectDate, or from the key for the current direction plus "-01". The reply merges
		// days into the adapter, moves the keys and sets the footer.
		if (header != null) {
			header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		CalendarMonthManager calendarManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);
		String tempStr = "";
		final View _header = header;
		// 필드는 비워도 이번 요청에는 기존 선택 날짜를 그대로 사용
		String selectDate = m_strSelectDate;
		if (selectDate != null) {
			try {
				m_strSelectDate = null;
			} catch (Exception e) {
			}
		} else {
			if (mDayAdapter != null && mDayAdapter.getRequestType() != null) {
				if (mDayAdapter.getRequestType().equals("prev")) {
					if (StringUtils.isNotEmpty(m_strCalendarPrevKey)) {
						tempStr = m_strCalendarPrevKey + "-01";
					}
				} else {
					if (StringUtils.isNotEmpty(m_strCalendarNextKey)) {
						tempStr = m_strCalendarNextKey + "-01";
					}
				}
			}
			selectDate = tempStr;
		}

		try {
			// An empty date fails to parse and is only logged; mLastLoadedCalendar keeps its
			// value.
			mLastLoadedCalendar.setTime(sdf.parse(selectDate));
		} catch (Exception e) {
			Log.d("dev_log", e.getMessage());
		}
		// A usable date anchors the month manager on the loaded month; otherwise it is anchored on
		// the current calendar. The manager's first and last dates bound the request.
		if (selectDate != null && StringUtils.isNotEmpty(selectDate) && !selectDate.equals("end")) {
			calendarManager = new CalendarMonthManager(mLastLoadedCalendar, mDayAdapter);
			calendarManager.setSelectedDate(mLastLoadedCalendar);
		} else {
			calendarManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);
			calendarManager.setSelectedDate(mCurrentCalendar);
		}
		final CalendarMonthManager _calendarManager = calendarManager;

			ProtocolRequester.request00030033(this, new ProtocolRequester.ResponseListener() {
				
				@Override
				public void response(int requestCode, XMLheader mHeader, Object bearer) {
					
					if (requestCode == 2) {
						
						final Object[] obj = (Object[]) bearer;

						final ArrayList<DiaryInfo> list = (ArrayList<DiaryInfo>)obj[0];

						// Seven columns for the calendar grid; the tag strip and the owner's
						// delete text are hidden.
						listView.setNumColumns(7);

						if (_header != null) {
							_header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
						}

						if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(blogno)) {
							m_tvDeleteTalkLIst.setVisibility(View.GONE);
						}

						footer.setText(null);
						footer.setHeight(0);

						// No talks in range: both keys are cleared so neither direction loads
						// more.
						if (list.size() == 0) {
							
							m_strCalendarNextKey = "";
							m_strCalendarPrevKey = "";
							
							toggleLoadingOffScreen();
							return;
						}
						if (mDayAdapter != null) {

							// A month list holding only the "bbbb-B" entry is treated as a first
							// load. The adapter is cleared and both keys are taken from slots 2
							// and 3. Later loads update only the key for their own direction.
							if (mDayAdapter.getMonthList() != null && mDayAdapter.getMonthList().size() == 1 && mDayAdapter.getMonthList().get(0).equals("bbbb-B")) {
								mDayAdapter.clear();
								if (obj != null && obj.length > 2 && StringUtils.isNotEmpty((String)obj[2])) {
									m_strCalendarNextKey = (String)obj[2];
								}
								if (obj != null && obj.length > 3 && StringUtils.isNotEmpty((String)obj[3])) {
									m_strCalendarPrevKey = (String)obj[3];
								}
								mDayAdapter.setRequestType("next");
							} else if (mDayAdapter.getRequestType().equals("prev")) {
								if (obj != null && obj.length > 3 && StringUtils.isNotEmpty((String)obj[3])) {
									m_strCalendarPrevKey = (String)obj[3];
								}
							} else {
								if (obj != null && obj.length > 2 && StringUtils.isNotEmpty((String)obj[2])) {
									m_strCalendarNextKey = (String)obj[2];
								}
							}
							// Previous months are added in front and next months appended.
							if (mDayAdapter.getRequestType() != null) {
								if (mDayAdapter.getRequestType().equals("prev")) {
									_calendarManager.setMonthDateFront(mDayAdapter);
								} else {
									_calendarManager.setMonthDate(mDayAdapter);
								}
							} else {
								_calendarManager.setMonthDate(mDayAdapter);
							}

							if (mDayAdapter.isRefresh()) {
								SimpleDateFormat result = new SimpleDateFormat("yyyy-M");
								String scrollTempMonth = result.format(mCurrentCalendar.getTime());
								// After a full refresh, the current month's index times 35 gives
								// the first cell to merge from, e.g. index 2 starts at cell 70.
								_calendarManager.setMonthIndex(mDayAdapter.getMonthIndex(scrollTempMonth) * 35);
							}
							try {
								mDayAdapter.setImgLossFlag(mProfile.getImglossflag().equals("1") ? true
										: false);

								// Each returned day overwrites the first cell with the same day
								// from the month start onward, copying every talk field.
								for (final DiaryInfo item : list) {
									for (int m = _calendarManager.getMonthIndex(); m < mDayAdapter.getCount(); m++) {

										if (m < mDayAdapter.getCount()) {

											DiaryInfo listitem = mDayAdapter.getItem(m);

											if (item.getDay().equals(listitem.getDay())) {
												mDayAdapter.syncHashmapData(item);

												listitem.setTalkno(item.getTalkno());
												listitem.setContype(item.getContype());
												listitem.setDay(item.getDay());
												listitem.setPhotourl(item.getPhotourl());
												listitem.setContentmsg(item.getContentmsg());
												listitem.setFontcolor(item.getFontcolor());
												listitem.setSpecialyn(item.getSpecialyn());
												listitem.setNewyn(item.getNewyn());
												listitem.setNumberyn(item.getNumberyn());
												listitem.setUserno(item.getUserno());
												listitem.setPublicyn(item.getPublicyn());
												listitem.setVisitcnt(item.getVisitcnt());
												listitem.setTockcnt(item.getTockcnt());

												break;
											}
										}
									}
								}

								mDayAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}

						// Bottom spacing appears once no later month remains.
						if (StringUtils.isNotEmpty(m_strCalendarNextKey) && m_strCalendarNextKey.equals("end")) {
							footer.setHeight(dipToPixel(mMarginListBottom));
						} else {
							footer.setHeight(0);
						}
					}
					
					toggleLoadingOffScreen();
					
				}
			}, RequestCode.DIARY_MONTH_TALKLIST, blogno, sdf.format(calendarManager.getFirstDate().getTime()),
					sdf.format(calendarManager.getLastDate().getTime()), true, isSortDesc);

		// Calendar cell clicks, for days inside the month. A day with several talks opens the day
		// list. A single talk opens TalkView unless it is private on another user's blog. An empty
		// today on your own blog opens the writer.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				DiaryInfo item = mDayAdapter.getItem(position);
				if(item.isInMonth()) {
					// 게시물 존재 하는 경우
					
					if (!item.getTalkno().equals("0")) {
						// "Y" marks a day with several talks, opened as a day list under
						// REQUEST_DIARY_DAYTALK.
						if (item.getNumberyn().equals("Y")) {
							
							// 모아보기
							Intent intent = new Intent(BlogMainNew.this, MyDiaryDayTalk.class);
							intent.putExtra("intent_extra_diary_selectday", item.getDay());
							intent.putExtra("blogno", blogno);
							intent.putExtra("intent_extra_diary_selecttalk", position);
							startActivityForResult(intent, REQUEST_DIARY_DAYTALK);
							
						} else {
							
							if (item.getPublicyn().equals("N") && !blogno.equals(TokXML.getInstance(mContext).getUserno())) {
								
								showSecretDialog();
								
							} else {
								
								if (!StringUtils.isEmpty(item.getTalkno())) {
									Intent intent = new Intent(BlogMainNew.this, TalkView.class);
									intent.putExtra("talkViewMode", 2);
									intent.putExtra("TalkViewUserNO", blogno);
									intent.putExtra("TalkViewIndexKey", item.getTalkno());
									intent.putExtra("intent_extra_diary_selecttalk", position);
									if (item.getTalktype() != null) {
										if (item.getTalktype().equals(OpenTalkEdit.Talk.REAL.getTypeString())) {
											intent.putExtra("mode", "Real");
										} else if (item.getTalktype().equals(OpenTalkEdit.Talk.TAG.getTypeString())) {
											intent.putExtra("mode", "Interest");
										} else if (item.getTalktype().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())) {
											intent.putExtra("mode", "Friend");
										}
									}
									startActivityForResult(intent, 161);
								}									
							}
							
						}
					} else {
						
						if (item.isToday() && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
							
							Intent newtalkIntent = new Intent(BlogMainNew.this, OpenTalkEdit.class);
							newtalkIntent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
							setActivityRequestCode(162);
							checkAccountStartActivity(newtalkIntent, OpenTalkEdit.class, false);
						}
					}
				}
			}
		});
	}

	/**
	 * Reloads the list for a tab after resetting the shared list state: long-click, background,
	 * resume buttons and write button. Talk starts with the tag list, photo with the first album
	 * page, calendar with a fresh month grid, and resume with its header talk.
	 */
	private void refreshListByTab(BlogTab currentTab) {
		listView.setOnItemLongClickListener(null);
		listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

		resumeTalkHeader.setVisibility(View.GONE);
		m_ivResumeReply.setVisibility(View.GONE);
		m_ivResumeRecommend.setVisibility(View.GONE);
		m_ivResumeWrite.setVisibility(View.GONE);

		if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
			m_ivTalkWrite.setVisibility(View.VISIBLE);
		} else {
			m_ivTalkWrite.setVisibility(View.GONE);
		}

		// 현재 어느탭에 있는지 체크해서 그 탭에 맞는 리스트 가져오기
		if (currentTab == BlogTab.BLOGTALK) {
			// Talk tab: the tag-list reply goes on to request the talk list.
			requestTagList("2");
		} else if (currentTab == BlogTab.BLOGPHOTO) {
			req33012(null, m_strPublicFlag);
		} else if (currentTab == BlogTab.BLOGCALENDAR) {
			m_strCalendarNextKey = "";
			m_strCalendarPrevKey = "";
			listView.setNumColumns(7);
			listView.setUseListView(false);
			listView.setHorizontalSpacing(0);
			listView.setDividerHeight(Utility.convertingDpToPixels(this, 0));
			// Newest-first anchors the calendar on today; oldest-first anchors it on the first
			// writing date.
			if (isSortDesc) {
				mCurrentCalendar = Calendar.getInstance(); // get current date
				// time with Calendar()
				mLastLoadedCalendar = Calendar.getInstance(); // get current
																// date time
																// with Calendar()
			} else {
				mCurrentCalendar.setTime(mFirstCalendar.getTime());
				mLastLoadedCalendar.setTime(mFirstCalendar.getTime());
			}

			mDayAdapter.clear();

			CalendarMonthManager calendarMonthManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);

			calendarMonthManager.makeBlankDate(mDayAdapter);
			mDayAdapter.setRefresh(true);
			listView.setAdapter(mDayAdapter);
			listView.setMainListPadding(dipToPixel(5), 0, dipToPixel(5), 0);
			// Restores the saved scroll before the month data arrives.
			listView.setSelectionFromTop(listPos, listTop);
			requestMonthList();
		} else if (currentTab == BlogTab.BLOGRESUME) {

			resumeTalkHeader.setVisibility(View.VISIBLE);
			m_ivResumeReply.setVisibility(View.VISIBLE);
			m_ivResumeRecommend.setVisibility(View.GONE);
			m_ivResumeWrite.setVisibility(View.GONE);
			m_ivTalkWrite.setVisibility(View.GONE);

			// Resume buttons: the owner gets write, a visitor gets recommend, and both get reply.
			if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
				m_ivResumeRecommend.setVisibility(View.GONE);
				m_ivResumeWrite.setVisibility(View.VISIBLE);
			} else {
				m_ivResumeRecommend.setVisibility(View.VISIBLE);
				m_ivResumeWrite.setVisibility(View.GONE);
			}

			// No resume yet: the hint layout is set up and the list emptied.
			if (StringUtils.equals(mResumeNo, "0")) { // 이력서가 없으면 이력서가 없습니다 메시지
														// 화면띄우고 초기화
				initResumeTalkLayout();
				listView.setUseListView(true);
				listView.setOnItemClickListener(null);
				listView.setAdapter(null);
			} else {
				toggleLoadingOnScreen();
				requestResumeTalk(mResumeNo, "2", null);
			}
		}
	}

	/**
	 * Listener for tag-list, talk-list and first-write-date replies, matched by operation code.
	 * Any exception inside is caught and dropped.
	 */
	@Override
	public void response(final int resultCode, XMLheader header, Object body) {
		try {
			if (StringUtils.equals(RequestCode.DIARY_TAGLIST.getOpCode(), header.getOpCode())) { // 블로그톡

				// Tags are copied into mTagsArr and a clone goes to the strip. The first talk gets
				// top padding only when the reply has no tags. The method then requests the first
				// talk page.
				List<TagData> tagData = (List<TagData>) body;
				mTagsArr.clear();
				for (int i = 0; i < tagData.size(); i++) {
					BookMarkData markData = new BookMarkData();
					markData.setTagName(tagData.get(i).getTag());
					markData.setTagNum(tagData.get(i).getTagnum());
					mTagsArr.add(markData);
				}
				setTagsScrollView((ArrayList<BookMarkData>) mTagsArr.clone());
				if (tagData.size() > 0) {
					if (m_simpleTalkAdapter != null) {
						m_simpleTalkAdapter.setUseFirstItemTopPadding(false);
					}
				} else {
					if (m_simpleTalkAdapter != null) {
						m_simpleTalkAdapter.setUseFirstItemTopPadding(true);
					}
				}
				requestTalkList(null);
			} else if (StringUtils.equals(RequestCode.DIARY_OTHER_TALKLIST.getOpCode(), header.getOpCode())
					|| StringUtils.equals(RequestCode.DIARY_MY_TALKLIST.getOpCode(), header.getOpCode())
					|| StringUtils.equals(RequestCode.DIARY_TAG_TALKLIST.getOpCode(), header.getOpCode())) {
				// Body slots: 0 the talks, 1 the tag, 2 the next key. An empty key marks a first
				// page, which clears the adapter and later reattaches it with the saved scroll.
				final Object myBlogTalkList[] = (Object[]) body;
				final List<OpenTalkListData> talkData = (List<OpenTalkListData>) myBlogTalkList[0];
				final String nextKey = (String) myBlogTalkList[2];
				final String tag = (String) myBlogTalkList[1];
				this.listView.setNumColumns(1);

				if (TokXML.getInstance(this).getUserno().equals(blogno)) {
					m_tvDeleteTalkLIst.setVisibility(View.VISIBLE);
				}

				// An image-loss flag of "1" is passed to the talk adapter as true.
				m_simpleTalkAdapter.setImgLossFlag(mProfile.getImglossflag().equals("1")); // 블로그톡
																							// 리스트만
																							// 별도로
																							// 처리
				if (StringUtils.isEmpty(nextKey)) {
					m_simpleTalkAdapter.clear();
					listView.setUseListView(false);
				}
				for (int i = 0; i < talkData.size(); i++) {
					OpenTalkListData talkList = talkData.get(i);
					m_simpleTalkAdapter.add(talkList);
				}
				m_simpleTalkAdapter.notifyDataSetChanged();
				if (talkData.size() > 0) {
					// The last talk's own next key becomes the adapter's paging key.
					m_simpleTalkAdapter.setNextKey(talkData.get(talkData.size() - 1).getNextKey());
				}
				if (StringUtils.isEmpty(nextKey)) {
					listView.setAdapter(m_simpleTalkAdapter);
					listView.setSelectionFromTop(listPos, listTop);
				}

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 탭
																			// 화면
																			// 이동

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In delete mode, a tap toggles the row's check box instead of opening the
						// talk.
						if (m_simpleTalkAdapter.getShowCheck()) {
							LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_deletecheck);
							if (ll != null) {
								if (m_simpleTalkAdapter.getShowCheck()) {
									ll.performClick();
								}
							}
						} else {
							if (m_simpleTalkAdapter != null) {

								OpenTalkListData item = m_simpleTalkAdapter.getItem(position);

								if (item != null) {
									// A private talk on another user's blog shows the secret
									// dialog. Otherwise the talk opens in TalkView under request
									// code 161.
									if (item.getPublicyn().equals("N") && !blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
										showSecretDialog();
									} else {
										Intent talk = new Intent(mContext, TalkView.class);
										talk.putExtra("talkViewMode", 2);
										talk.putExtra("TalkViewUserNO", blogno);
										talk.putExtra("TalkViewIndexKey", item.getKey());
										startActivityForResult(talk, 161);
									}
								}
							}
						}
					}

				});
				if (blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
					// An owner long-press toggles pinning. An empty or "2" stick flag offers to
					// pin (sends "1"); any other flag offers to unpin (sends "2"). Success reloads
					// the talk tab.
					listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
								long id) {
							try {
								final OpenTalkListData data = m_simpleTalkAdapter.getItem(position);
								if (data != null) {
									final CustomPopupDialog topHoldDialog = new CustomPopupDialog(BlogMainNew.this);
									topHoldDialog.setUseCancelButton(true, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											topHoldDialog.dismiss();
										}
									}, null);
									if (StringUtils.isEmpty(data.getStickflag())) {

										topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title));
										topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_hold), null, null);
										topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

													@Override
													public void response(int resultCode, XMLheader header, Object body) {
														if (resultCode == 2) {
															if (BlogTab.BLOGTALK == m_currentTab) {
																refreshListByTab(m_currentTab);
															}
														}
													}
												}, data.getKey(), "1");

												topHoldDialog.dismiss();
											}
										}, mContext.getResources().getString(R.string.ok), null);

									} else {
										topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title));
										if (data.getStickflag().equals("2")) {
											topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_hold), null, null);
											topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

														@Override
														public void response(int resultCode, XMLheader header, Object body) {
															if (resultCode == 2) {
																if (BlogTab.BLOGTALK == m_currentTab) {
																	refreshListByTab(m_currentTab);
																}
															}
														}
													}, data.getKey(), "1");

													topHoldDialog.dismiss();
												}
											}, mContext.getResources().getString(R.string.ok), null);

										} else {
											topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title_unhold));
											topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_unhold), null, null);
											topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

														@Override
														public void response(int resultCode, XMLheader header, Object body) {
															if (resultCode == 2) {
																if (BlogTab.BLOGTALK == m_currentTab) {
																	refreshListByTab(m_currentTab);
																}
															}
														}
													}, data.getKey(), "2");

													topHoldDialog.dismiss();
												}
											}, mContext.getResources().getString(R.string.ok), null);
										}

									}

									topHoldDialog.show();
								}
							} catch (Exception e) {
							}

							return false;
						}
					});
				} else {
					listView.setOnItemLongClickListener(null);
				}

				// An empty list shows the no-talk message. Otherwise bottom spacing appears once
				// the paging key is "end".
				if (m_simpleTalkAdapter.getCount() == 0) {
					footer.setText(R.string.no_talk_list_blog);
					footer.setHeight(dipToPixel(mMarginListBottom));
				} else {
					footer.setText(null);
					footer.setHeight(0);
					if (StringUtils.isNotEmpty(m_simpleTalkAdapter.getNextKey()) && m_simpleTalkAdapter.getNextKey().equals("end")) {
						footer.setHeight(dipToPixel(mMarginListBottom));
					}
				}
				toggleLoadingOffScreen();
			} else if (StringUtils.equals(RequestCode.DIARY_FIRST_WRITEDATE.getOpCode(), header.getOpCode())) {
				// First writing date in yyyy-MM-dd. An unparsable value leaves mFirstCalendar on
				// the time it was created.
				String firstDate = (String) body;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (!StringUtils.isEmpty(firstDate)) {
					try {
						mFirstCalendar.setTime(sdf.parse(firstDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the photo viewer for a list of image URLs, decoding each one through ImagePicker into
	 * a drawable. Ignored while a viewer is already open.
	 */
	private void showExtendedPhoto(ArrayList<String> images, int pos) {
		if (images != null) {
			try {
				ArrayList<String> arrImgSrc = new ArrayList<String>();
				ArrayList<Drawable> arrImageView = new ArrayList<Drawable>();

				arrImgSrc.addAll(images);

				for (int j = 0; j < arrImgSrc.size(); j++) {
					new ImageView(this);
					arrImageView.add(ImagePicker.getMultiChoiceImage(this, "temp_image/open_talk_edit",
							Uri.parse(arrImgSrc.get(j)), new ArrayList<java.io.File>(3)));
				}
				if (m_photoViewDialog == null) {
					m_photoViewDialog = new PhotoViewDialog(this,
							arrImageView.toArray(new Drawable[arrImageView.size()]), arrImgSrc.toArray(new String[arrImgSrc.size()]),
							pos, R.style.ZoomInOutAnimation_Window, null, blogno);
					m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (m_photoViewDialog != null) {
								m_photoViewDialog = null;
							}
						}
					});
					m_photoViewDialog.show();
				}
			} catch (Exception e) {

			}
		}
	}

	// 최초글쓴날짜 가져오기
	private void requestFirstWriteDate() {
		ProtocolRequester.request00030036(this, this, RequestCode.DIARY_FIRST_WRITEDATE, this.blogno);
	}

	/**
	 * Owner only: enters or leaves delete mode. It clears checks, shows or hides the delete bar
	 * and lifts the quick menu and resume buttons above it by 49 dp and 49 + 83 dp.
	 */
	private void toggleDelete(boolean isEdit) {
		if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
			if (m_simpleTalkAdapter != null) {
				m_simpleTalkAdapter.clearDeleteItems();
			}

			FrameLayout.LayoutParams quickMenuLp = (android.widget.FrameLayout.LayoutParams) quickMenu.getLayoutParams();
			FrameLayout.LayoutParams quickResumeLp = (android.widget.FrameLayout.LayoutParams) m_llResumeBtns.getLayoutParams();
			if (isEdit) {
				m_llDeleteBottomBar.setVisibility(View.VISIBLE);
				m_tvDeleteTalkLIst.setText(getString(R.string.blognew_talklist_delete_cancel));
				quickMenuLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				quickResumeLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding + m_nQuickWriteBottomPadding;
			} else {
				m_llDeleteBottomBar.setVisibility(View.GONE);
				m_tvDeleteTalkLIst.setText(getString(R.string.blognew_talklist_delete_select));
				quickMenuLp.bottomMargin = m_nMyBlogQuickMenuBottomPadding;
				quickResumeLp.bottomMargin = m_nQuickWriteBottomPadding;
			}
			quickResumeLp.rightMargin = Utility.convertingDpToPixels(this, 11);
			m_llResumeBtns.setLayoutParams(quickResumeLp);
			m_simpleTalkAdapter.setShowCheck(isEdit);
			m_simpleTalkAdapter.notifyDataSetChanged();
		}
	}

	/** 이력서탭 초기화 */
	private void initResumeTalkLayout() {
		// Needs the profile for its self-talk number; without the profile nothing changes.
		if (mProfile == null) {
			return;
		}
		resumeTalkHeader.setVisibility(View.VISIBLE);
		mResumeNo = mProfile.getSelftockno();

		View playerLayout = resumeTalkHeader.findViewById(R.id.layoutItems);
		View playerYouTube = resumeTalkHeader.findViewById(R.id.youtube_player);
		View playerText = resumeTalkHeader.findViewById(R.id.textViewContext);

		View anotherBlogCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);

		ImageView iv = (ImageView) resumeTalkHeader.findViewById(R.id.imageview_resumetalk_writebutton);
		iv.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
		tv.setText(R.string.resumetalk_other_message);

		ViewGroup recommend = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_recommend);
		TextView recommendText = (TextView) recommend.findViewById(R.id.tab_recommend_text);

		ViewGroup reply = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView replyText = (TextView) reply.findViewById(R.id.tab_reply_text);
		
		ViewGroup view = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_view);
		TextView viewText = (TextView) view.findViewById(R.id.tab_view_text);

		View listTab = resumeTalkHeader.findViewById(R.id.listTab);

		listTab.setVisibility(View.VISIBLE);
		// 존재하지않는 이력서 상태.
		if (StringUtils.equals(mResumeNo, "0")) {
			// No resume: content views are hidden, the hint is shown, and the counters read zero
			// with off icons and disabled text. A request then asks for the resume number with the
			// Y flag.
			playerLayout.setVisibility(View.GONE);
			playerYouTube.setVisibility(View.GONE);
			anotherBlogCount.setVisibility(View.GONE);
			playerText.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);

			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumIntegerDigits(6);

			replyText.setText(nf.format(0));
			viewText.setText(nf.format(0));
			recommendText.setText(nf.format(0));

			iv = (ImageView) reply.findViewById(R.id.tab_reply_icon);
			setTabButtonResource(iv, R.drawable.p_write_off, R.drawable.p_write_on, replyText,
					Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			iv = (ImageView) recommend.findViewById(R.id.tab_recommend_icon);
			setTabButtonResource(iv, R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommendText,
					Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			
			iv = (ImageView) view.findViewById(R.id.tab_view_icon);
			if( mSecretyn.equals("Y") ) {
				setTabButtonResource(iv, R.drawable.view_off, R.drawable.view_off_sel, viewText,
						Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));	
			} else {
				setTabButtonResource(iv, R.drawable.view_on, R.drawable.view_on_sel, viewText,
						Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			}
			replyText.setEnabled(false);
			recommendText.setEnabled(false);
			viewText.setEnabled(false);

			toggleLoadingOnScreen();
			requestResumeTalk(mResumeNo, "1", "Y"); // 이력서번호
										// 가져오기
		} else { // 이력서톡 있으면 플레이어 셋팅
			// A resume exists: content views stay invisible, keeping their space, until
			// requestResumeTalk fills them.
			playerLayout.setVisibility(View.INVISIBLE);
			playerYouTube.setVisibility(View.INVISIBLE);
			anotherBlogCount.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.GONE);

			playerText.setVisibility(View.INVISIBLE);

			toggleLoadingOnScreen();// 비디오 정보를 요청중입니다.

			requestResumeTalk(mResumeNo, "1", null); // 이력서번호 가져오기
		}

	}

	/**
	 * Loads the resume talk header and then one sub-list. The reply sets tokViewHead and mResumeNo
	 * and redraws with setTalkView. If no sub-list was chosen, it shows replies when there are
	 * any, recommenders when there are recommends but no replies, and replies otherwise.
	 */
	private void requestResumeTalk(final String nextkey, final String isResumeNo, final String isQuickView) {
		uniqueReplyComment.clear();

		if (!m_bIsTopRefresh) {
			toggleLoadingOnScreen();
		}

		final View _header = this.header;

		ProtocolRequester.request00001036(BlogMainNew.this, new ResponseListener() {

			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				// 2 : 통신 성공
				if (responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVals = (Object[])obj;
						tokViewHead = (TokViewHead)retVals[0];

						if (_header != null) {
							_header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
						}
						if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(BlogMainNew.this.blogno)) {
							m_tvDeleteTalkLIst.setVisibility(View.GONE);
						}
						if (tokViewHead != null && tokViewHead.getIndex() != null) {
							mResumeNo = tokViewHead.getIndex();
						}

						if (talkViewCommantAdapter != null) {
							talkViewCommantAdapter.setTokViewHead(tokViewHead);
						}

						setTalkView();

						// A ripple flag of "N" toasts the blog_remove_comment message.
						if(StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N")){
							Utility.ToastEx(BlogMainNew.this,getResString(R.string.blog_remove_comment), Toast.LENGTH_SHORT);
						}
						int attarrcnt = 0;
						try {
							attarrcnt = Integer.parseInt(tokViewHead.getAttarrcnt());
						} catch (Exception e) {
						}
						int supportcnt = 0;
						try {
							supportcnt = Integer.parseInt(tokViewHead.getSupcount());
						} catch (Exception e) {
						}

						// Example: 0 replies with 3 recommends opens recommenders; 2 replies opens
						// replies.
						if (mSelectTapId == 0) {
							if(attarrcnt > 0){
								getTalkViewCommantData(null, mResumeNo);
								mSelectTapId = R.id.tab_reply;
							}else if(attarrcnt == 0 && supportcnt > 0){
								requestTalkRecommendUserList(mResumeNo, null);
								mSelectTapId = R.id.tab_recommend;
							}else{
								getTalkViewCommantData(null, mResumeNo);
								mSelectTapId = R.id.tab_reply;
							}
						} else {
							if (mSelectTapId == R.id.tab_view) {
								requestTalkViewUserList(mResumeNo , null);
							} else if (mSelectTapId == R.id.tab_reply) {
								getTalkViewCommantData(null, mResumeNo);
							} else if (mSelectTapId == R.id.tab_recommend) {
								requestTalkRecommendUserList(mResumeNo, null);
							}
						}
					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}
				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
				toggleLoadingOffScreen();
			}

		}, RequestCode.TALK_INFORMATION_ME, blogno, nextkey, isResumeNo, isQuickView);
	}

	/**
	 * 댓글 가져오기
	 */
	public void getTalkViewCommantData(String nextKey, String contextKey) {

		// Posts the reply-list command: talk key, nopage "1" and an optional next key.
		// CommantHandler adds the page, clearing the list first when the key is null.
		try {

			StringWriter sw = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(sw);
			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);
			tokXML.makeHeaderXML(xmlSerializer, "00001035");
			// body.
			Hashtable<String, String> hashtable;

			hashtable = new Hashtable<String, String>();
			hashtable.put("contextkey", contextKey);
			hashtable.put("nopage", "1");

			if (nextKey != null)
				hashtable.put("nextkey", nextKey);

			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable<String, String> htPost = new Hashtable<String, String>();
			htPost.put("command", sw.toString());

			Handler h = new CommantHandler(nextKey);
			HttpConnection httConnection = new HttpConnection(h, this);
			final String TOK_URL = "https://app.talkservice.example/service/MLoverXmlController.jsp";
			httConnection.post(TOK_URL, null, htPost);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Loads one page of viewers into a three-column grid. The first page clears the adapter,
	 * resets its base time and sets the counter. Secret members from the reply are merged in by
	 * registration date before the page is appended.
	 */
	public void requestTalkViewUserList(String talkNo, String nextKey) {
		ProtocolRequester.request00001044(BlogMainNew.this, new ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				toggleLoadingOffScreen();

				// 2 : 통신 성공
				if(responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVal = (Object[])obj;
						List<UserInfo> listUser = (List<UserInfo>)retVal[0];
						String totalCount = (String)retVal[1];
						List<SecretMemberInfo> secretList = (List<SecretMemberInfo>)retVal[2];

						if( m_vSpaceUnderTab != null ) m_vSpaceUnderTab.setVisibility(View.GONE);

						listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 2));

						listView.setNumColumns(3);

						if (xmlHeader.isResultCodeSecret()) {
							if (xmlHeader.getMessage() != null && !"".equals(xmlHeader.getMessage())) {
								Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage(), Toast.LENGTH_SHORT);
							}
						} else if (xmlHeader.isResultCodeSuccess()) {
							Date regDate;

							if ( StringUtils.isEmpty(nextKey)) {
								talkViewUserAdapter.clear();
								talkViewUserAdapter.setBaseTime(Calendar.getInstance());

								setTabListCount(R.id.tab_view_text, totalCount);
							}
							String lastKey;
							if (listUser.size() > 0) {
								UserInfo _low = listUser.get(listUser.size() - 1);
								lastKey = _low.getNextKey();

								talkViewUserAdapter.setNextKey(lastKey);
							} else {
								// A page with no users counts as the end of the list.
								lastKey = "end";
							}

							// 비밀 회원을 등록일 순서에 맞춰 목록에 끼워 넣는다.
							int indexI;
							// Each secret member goes before the first listed user registered
							// earlier than it, or at the end. It is skipped when a secret entry
							// with the same day of month is already listed. Merging stops when the
							// page spans a single day and more pages follow.
							for (SecretMemberInfo user : secretList) {
								user.setRegDate(user.getSecretRegdateString());

								if (listUser.size() == 0) {
									listUser.add(user);
									continue;
								}
								else if((listUser!=null&&listUser.get(0)!=null&&listUser.get(0).getRegDate()!=null?listUser.get(0).getRegDate().getDate():0) == (listUser != null && listUser.get(listUser.size() - 1) != null && listUser.get(listUser.size()- 1).getRegDate() != null ? listUser.get(listUser.size()- 1).getRegDate().getDate() : 0)&& !StringUtils.equals(lastKey, "end")) {
									break;
								}


								indexI = 0;
								for (int i = 0; i < listUser.size(); i++) {
									UserInfo tmpUser = listUser.get(i);

									Date cmpDate = tmpUser.getRegDate();
									if (tmpUser.isSecretMember() && (user.getRegDate().getDate() == cmpDate.getDate())) {
										indexI = -1;
										break;
									}

									if(cmpDate.before(user.getRegDate())) {
										indexI = i;
										break;
									}
									indexI = i;
								}

								if (indexI < 0) {
									continue;
								}

								if (indexI == listUser.size() - 1) {
									if (listUser.get(listUser.size() - 1).getRegDate().after(user.getRegDate())) {
										listUser.add(user);
									} else {
										listUser.add(indexI, user);
									}
								} else {
									listUser.add(indexI, user);
								}
							}

							// When the adapter already holds users, trailing empty or secret
							// entries dated the same day as the first new user are removed, so
							// that day is not listed twice.
							if (listUser.size() > 0) {

								if (talkViewUserAdapter.getCount() > 0) {
									UserInfo _high = listUser.get(0);

									UserInfo _low = talkViewUserAdapter.getItem(talkViewUserAdapter.getCount() - 1);
									int nIndex = 0;
									if (_low != null && _low.getRegDate() != null) {
										nIndex = _low.getRegDate().getDate();
									}
									if (_low != null) {
										_low.getRegDateString();
									}

									if (_high.getRegDate() != null) {
										while (nIndex == _high.getRegDate().getDate()
												&& (_low.isEmptyUser() || _low.isSecretMember())) {

											talkViewUserAdapter.remove(_low);

											_low = talkViewUserAdapter.getItem(talkViewUserAdapter.getCount() - 1);
											if (_low != null && _low.getRegDate() != null) {
												nIndex = _low.getRegDate().getDate();
											}
											if (_low != null) {
												_low.getRegDateString();
											}
										}
									}
								} else {
									listUser.get(0).getRegDateString();
								}
							}


							for (UserInfo user : listUser) {
								regDate = user.getRegDate();
								talkViewUserAdapter.add(user);
								try {
									regDate.getDate();
								} catch (Exception e) {

								}
								try {
									user.getRegDateString();
								} catch (Exception e) {

								}
							}

							// After a quick-menu refresh, the grid scrolls to position 2 at 130 dp
							// from the top, or to the very top when already near it.
							if (isQuickPress && listView.getFirstVisiblePosition() > 1) {
								listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));
							} else if(isQuickPress && listView.getLastVisiblePosition() < 2){
								listView.setSelection(0);
							}

							isQuickPress = false;

							// First page: select the viewers tab and swap in this adapter with the
							// user click listener.
							if (StringUtils.isEmpty(nextKey)) {
								setListTab(R.id.tab_view);

								// 리스트뷰의 어댑터가 다르면 다시 설정한다.
								if(listView.getUsedAdapter() != talkViewUserAdapter) {

									listView.setUseListView(false);
									listView.setOnItemClickListener(blogClickListener);
									listView.setAdapter(talkViewUserAdapter);
									listView.setSelectionFromTop(listPos, listTop);

								}
							}
						} else {
							if (xmlHeader.getMessage() != null && !"".equals(xmlHeader.getMessage())) {
								Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage(), Toast.LENGTH_SHORT);
							}
						}

					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}

				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, talkNo, nextKey);
	}

	/**
	 * 추천 목록 가져오기
	 */
	public void requestTalkRecommendUserList(String resumeNo, String nextKey) {
		// Loads one page of recommenders, like the viewer list but without secret members. The
		// first page clears the list and sets the counter, and every branch gives the footer the
		// bottom margin.
		ProtocolRequester.request00001045(BlogMainNew.this, new ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				toggleLoadingOffScreen();

				// 2 : 통신 성공
				if(responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVal = (Object[])obj;
						List<UserInfo> list = (List<UserInfo>)retVal[0];
						String totalCount = (String)retVal[1];

						if( m_vSpaceUnderTab != null ) m_vSpaceUnderTab.setVisibility(View.GONE);

						listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 2));

						listView.setNumColumns(3);

						if (StringUtils.isEmpty(nextKey)) {
							talkRecommendUserAdapter.clear();

							setTabListCount(R.id.tab_recommend_text, totalCount);
						}

						if (list.size() > 0) {
							UserInfo _low = list.get(list.size() - 1);
							UserInfo _high = list.get(0);
							talkRecommendUserAdapter.setNextKey(_low.getNextKey());

							_high.getRegDateString();
						}

						int nRecentBuddySize = talkRecommendUserAdapter.getCount();

						if (nRecentBuddySize > 0) {
							Date regDate;
							UserInfo _low = talkRecommendUserAdapter.getItem(nRecentBuddySize - 1);
							regDate = _low.getRegDate();

							if (regDate != null) {
								regDate.getDate();
							}

						}

						for (UserInfo user : list) {
							user.getRegDate();
							talkRecommendUserAdapter.add(user);
						}

						// An empty list shows the no-data text in the footer.
						if (talkRecommendUserAdapter.getCount() == 0) {
							footer.setText(getString(R.string.no_data));

							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						} else if (talkRecommendUserAdapter.getCount() > 0 && StringUtils.equals(nextKey, "end")) {
							footer.setText("");
							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						} else{
							footer.setText("");
							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						}

						if (isQuickPress && listView.getFirstVisiblePosition() > 1) {
							listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));

						} else if(isQuickPress && listView.getLastVisiblePosition() < 2){
							listView.setSelection(0);
						}

						if ( StringUtils.isEmpty(nextKey)) {
							setListTab(R.id.tab_recommend);

							// 리스트뷰의 어댑터가 다르면 다시 설정한다.
							if(listView.getUsedAdapter() != talkRecommendUserAdapter) {

								listView.setUseListView(false);
								listView.setOnItemClickListener(blogClickListener);
								listView.setAdapter(talkRecommendUserAdapter);
								listView.setSelectionFromTop(listPos, listTop);

							}
						}
					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}

				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, resumeNo, nextKey);
	}

	/**
	 * Shows a count string with grouping, so "12345" becomes "12,345". An unparsable value shows
	 * 0, and zero disables the text so it takes its gray color.
	 */
	public void setTabListCount(int id, String str) {
		TextView txtCount = (TextView)resumeTalkHeader.findViewById(id);

		int iCount = 0 ;
		try {
			iCount = Integer.parseInt(str);
		} catch (Exception e) {
			iCount = 0;
		}

		txtCount.setText(new DecimalFormat("###,###").format(iCount));
		txtCount.setEnabled((iCount == 0) ? false : true);
	}

	/**
	 * Selects the matching child of the sub-tab row and records it in mSelectTapId.
	 */
	private void setListTab(int nTab) {
		ViewGroup viewgroup = resumeTalkHeader.findViewById(R.id.listTab);
		View childView = null;

		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			childView = viewgroup.getChildAt(i);

			childView.setSelected(childView.getId() == nTab);

			mSelectTapId = nTab;
		}
	}

	/**
	 * View click handler for the sub-tabs. Replies reload the comment list. Recommends load the
	 * recommenders of the resume talk, or of the blog number when there is no resume. Other tabs
	 * do nothing here.
	 */
	public void onClickTab(View v) {
		final TextView txt = (TextView)v.findViewById(R.id.tab_reply_text);

		int id = v.getId();
		if (id == R.id.tab_reply) {
			getTalkViewCommantData(null, mResumeNo);
		} else if (id == R.id.tab_recommend) {
			if(mResumeNo != null && !mResumeNo.equals("0")) {
				requestTalkRecommendUserList(mResumeNo, null);

			}else{
				requestTalkRecommendUserList(blogno, null);
			}
		}
	}

	/**
	 * Finds video ids in the resume text. With none, the player is hidden. Otherwise the first id
	 * plays from 0 once the player is ready, and entering or leaving fullscreen switches the
	 * orientation. Returns the ids, or null when there is no text view.
	 */
	public List<String> playYouTubeFromTextViewUrls(){

		if(textViewContext == null) return null;

		List<String> videoIds = YouTubeUtil.getVideoIdFromTextView(textViewContext);
		if(videoIds == null || videoIds.size() <= 0) {

			youTubePlayerView.setVisibility(View.GONE);
			mYoutubeView.setVisibility(View.GONE);

			return videoIds;
		}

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
			public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {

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
	
	/***
	 * 카운트 댓글 삭제
	 */
	public void removeCommentCount(){
		// Lowers the shown reply count by one, then reloads replies, or recommenders when none
		// remain. A count already at zero is left alone.
		TextView tvCount = (TextView)resumeTalkHeader.findViewById(R.id.tab_reply_text);

		int count = 0;
		try {
			count = Integer.parseInt((String) tvCount.getText());
		} catch (Exception ex) {
		}

		// Example: "1" becomes "0", so recommenders are loaded next.
		if (--count < 0) {
			return;
		}

		tvCount.setText(new DecimalFormat("###,###").format(count));
		tvCount.setEnabled(count != 0);
		
		if(count > 0){
			getTalkViewCommantData(null, mResumeNo);
			mSelectTapId = R.id.tab_reply;
		}else {
			requestTalkRecommendUserList(mResumeNo, null);
			mSelectTapId = R.id.tab_recommend;
		}
		
		setListTab(mSelectTapId);

	}
	
	/***
	 * 이 대화글 추천하기
	 */
	private void netCommandRecommand() {
		
		// You cannot recommend your own talk; a toast explains.
		if(StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(BlogMainNew.this).getUserno())){
			
			Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
			return;
		}
		
		try {
			// The recommend command carries the talk index and its writer; TalkRecommandHandler
			// reloads on success.
			StringWriter writer = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);

			tokXML.makeHeaderXML(xmlSerializer, "00001030");
			Hashtable hashtable = new Hashtable();
			hashtable.put("talkindex", tokViewHead.getIndex());
			hashtable.put("userno", tokViewHead.getUserno());
			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable hashtable2 = new Hashtable();
			hashtable2.put("command", writer.toString());
			new HttpConnection(new TalkRecommandHandler(), this)
					.post("https://app.talkservice.example/svc/MLoverXmlController.jsp",
							null, hashtable2);
		} catch (Exception e) {

		}
	}
	
	/***
	 * 이 대화글 추천 취소하기
	 */
	private void netCommandRecommandCancel() {
		
		if(StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(BlogMainNew.this).getUserno())){
			
			Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
			return;
		}
		
		try {
			// The cancel command needs only the talk index.
			StringWriter writer = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);

			tokXML.makeHeaderXML(xmlSerializer, "00001031");
			Hashtable hashtable = new Hashtable();
			hashtable.put("talkindex", tokViewHead.getIndex());
			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable hashtable2 = new Hashtable();
			hashtable2.put("command", writer.toString());
			new HttpConnection(new TalkRecommandHandler(), this)
					.post("https://app.talkservice.example/svc/MLoverXmlController.jsp",
							null, hashtable2);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onTopButtonClick(int id) {

	}

	/**
	 * 추천/추천 취소 응답 처리
	 */
	public class TalkRecommandHandler extends Handler {

		/**
		 * Parses the recommend or cancel reply header. On success it selects the recommenders
		 * sub-list and reloads the resume talk, passing "Y" when no resume number exists;
		 * otherwise it toasts the server message.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				String result = (String) msg.obj;
				try {
					HeaderHandler xmlHeaderHandler;
					SAXParser parser;
					parser = SAXParserFactory.newInstance().newSAXParser();
					xmlHeaderHandler = new HeaderHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, xmlHeaderHandler);
					XMLheader lheader = xmlHeaderHandler.getLheader();
					if (lheader.isResultCodeSuccess()) {
						if (lheader.getOpCode().equals("00001030")) {
							new IconDialog(BlogMainNew.this,
									R.style.ZoomOutAnimation_Window)
									.setIcon(
											R.drawable.dlog_recommand);
							
							
							
						} else if (lheader.getOpCode().equals(
								"00001031")) {
		
						}
						
						mSelectTapId = R.id.tab_recommend;
						if(StringUtils.equals(mResumeNo, "0")){
							requestResumeTalk(mResumeNo, "2", "Y");
						}else {
							requestResumeTalk(mResumeNo, "2", null);
						}
						
						
					} else {
						Utility.ToastEx(BlogMainNew.this, lheader.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
				}
				break;
			}
			
		}
	}

	/***
	 * Talk 본문 사진 썸네일 로딩 결과 처리
	 * 
	 */
	class TalkImageDownloadListener implements BitmapLoader.OnLoadedBitmap {
		/**
		 * Load callback for one resume image, holding its list item, image view and progress
		 * spinner.
		 */
		private View itemView;
		private ImageView imageView;
		private View progress;

		public TalkImageDownloadListener(View itemView, ImageView iv,
				View progress) {
			this.itemView = itemView;
			this.imageView = iv;
			this.progress = progress;
		}

		public void onSuccessed(final Drawable drawable) {
			if (drawable != null) {
				if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
					setDrawable(drawable);
				}
			} else {
				onFailed();
				return;
			}

			imageView.post(new Runnable() {
				@Override
				public void run() {
					setDrawable(drawable);
				}
			});

		}

		/**
		 * Sizes the image to the item width at its own aspect ratio: an 800 x 600 image in a 360
		 * px item gives 600 * 360 / 800 = 270 px tall. The drawable is then stored in thumbs at
		 * the item's tag index for the photo viewer.
		 */
		private void setDrawable(Drawable drawable) {
			progress.setVisibility(View.GONE);
			imageView.setImageDrawable(drawable);
			int itemWidth = this.itemView.getMeasuredWidth();
			int imgWidth = drawable.getIntrinsicWidth();
			int imgHeight = drawable.getIntrinsicHeight();
			int h = imgHeight * itemWidth / imgWidth;
			imageView.getLayoutParams().height = h;
			imageView.requestLayout(); 

			int pos = ((Integer) this.itemView.getTag());
			thumbs.get(pos).setDrawable(drawable);
		}

		/**
		 * On failure, on the UI thread, the spinner is hidden and the placeholder is shown
		 * centered at its own width.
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

	private class ResHandler33012 extends Handler {

		/**
		 * Next key of the request this handler answers; null marks the first page.
		 */
		private Context context;
		private String nextKey;

		public ResHandler33012(Context context, String nextKey) {
			this.context = context;
			this.nextKey = nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			// Parses the album reply and updates the photo grid: three columns, tag strip and
			// owner delete text hidden. On 0000, a first page clears the adapter, items are
			// appended, paging stops on an empty page, and the footer shows the empty message or
			// spacing.
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				String result = (String) msg.obj;
				try {
					SAXParser parser = SAXParserFactory.newInstance()
							.newSAXParser();
					BolgProfileAlbumHandler handler = new BolgProfileAlbumHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, handler);

					listView.setNumColumns(3);
					if (header != null) {
						header.findViewById(R.id.blognew_ll_taglistheader)
								.setVisibility(View.GONE);
					}

					if (TokXML.getInstance(BlogMainNew.this).getUserno()
							.equals(blogno)) {
						// 자신의 리스트일 때 삭제 버튼 숨김
						m_tvDeleteTalkLIst.setVisibility(TextView.GONE);
					}

					if ("0000".equals(handler
							.getXmlHeader().getResultCode())) {

						if (nextKey == null) {
							// 첫 요청일 때만 목록을 비운다
							mMyPhotoLifeAdapter.clear();

						}

						// An image-loss flag of "1" is passed to the photo adapter as true.
						mMyPhotoLifeAdapter.setImgLossFlag(mProfile
								.getImglossflag().equals("1") ? true : false);
						for (BolgProfileAlbumTalkPhotos f : handler
								.getTalkPhotoList()) {
							mMyPhotoLifeAdapter.add(f);
							f.getTalkno();
							f.getSupCount();
						}

						if (handler.getTalkPhotoList().size() == 0) {
							mMyPhotoLifeAdapter.setNextFlag(false);
						}

						if (nextKey == null) {

							mMyPhotoLifeAdapter.setNextFlag(true);
							listView.setUseListView(false);
							listView.setOnItemClickListener(albumListItemClickListener);
						}

						if (mMyPhotoLifeAdapter.getCount() == 0) {

							// 0건
							footer.setText(R.string.alert_blogmain_notfoudnphoto);
							footer.setHeight(dipToPixel(mMarginListBottom));
						} else {
							footer.setText(null);
							footer.setHeight(dipToPixel(mMarginListBottom));
						}

						updatedListView = true;

					} else {
						// Any other result stops paging and toasts the message.
						mMyPhotoLifeAdapter.setNextFlag(false);
						Utility.ToastEx((Activity) this.context, handler
								.getXmlHeader().getMessage(), Toast.LENGTH_SHORT);
					}

					// A first page, with a null or empty key, reattaches the adapter and restores
					// the scroll.
					if (StringUtils.isEmpty(nextKey)) {
						listView.setAdapter(mMyPhotoLifeAdapter);
						listView.setSelectionFromTop(listPos, listTop);
					}

					toggleLoadingOffScreen();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case HttpConnection.DID_ERROR:
				updatedListView = true;
				break;
			}
		}
	}

	/**
	 * Pager adapter over m_arProfileUrls. Each page is a new ImageView that Glide loads with a
	 * scaled placeholder, a cross-fade and full disk caching.
	 */
	class ProfileViewPagerAdapter extends PagerAdapter
	{
		public static final int VIEWPAGER_IMAGEVIEW = 0;
		
		@Override
		public int getCount() {

			// The page count follows the live URL list.
			return m_arProfileUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(mContext);
			iv.setId(position);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int profileHeight = (int)iv.getContext().getResources().getDimension(R.dimen.blognew_profile_height); 
	
			String strProfileUrl = "";
			
			iv.setBackgroundColor(Color.parseColor("#f4f3f8"));
			
			try {

				if(m_arProfileUrls != null && position < m_arProfileUrls.size()) {
					
					strProfileUrl = m_arProfileUrls.get(position);
					
					KLog.e("strProfileUrl:" + strProfileUrl + " : " + position);
					
					/* 로딩 이미지를 기기 너비에 맞춰 리사이즈한다 */
					Bitmap bitmapSample = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_photo_loading_blog);
					// The loading image is scaled to device width by profile height so the
					// placeholder fills the page.
					bitmapSample = Bitmap.createScaledBitmap(bitmapSample, Utility.getDeviceWidth(mContext), profileHeight, false);
					
					Glide.with(mContext).load(strProfileUrl)
							.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder()
									.setCrossFadeEnabled(true)
									.build()))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder( new BitmapDrawable(mContext.getResources(), bitmapSample))
							.override(Utility.getDeviceWidth(mContext), profileHeight)
							.centerCrop()
							.listener(new RequestListener<Drawable>() {

						// A failed load shows the no-profile image in the header. Returning false
						// leaves Glide's own failure handling in place.
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
								boolean isFirstResource) {
							
							ImageView iv =  (ImageView)header.findViewById(R.id.blognew_iv_nonprofile);

							iv.setVisibility(View.VISIBLE);
							iv.setLayoutParams(new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.MATCH_PARENT, Utility.getDeviceWidth(BlogMainNew.this)));

							Utility.setNonProfileImage(mContext,iv,(int)(Utility.getDeviceWidth(BlogMainNew.this) * 0.7f), (int)(Utility.getDeviceWidth(BlogMainNew.this) * 0.7f),R.drawable.non_profile_two);


						
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
								DataSource dataSource, boolean isFirstResource) {
							
							

							return false;
						}
					}).into(iv);
				} 

			} catch (Exception e) {
				e.printStackTrace();
			}


			// The view is added to the container and returned as the page key, which
			// isViewFromObject matches by identity.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
	}

	private class ProfileHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Visitor profile reply. The header is parsed first, and a non-0000 result toasts and
			// finishes. The full body is then parsed for profile and friend status; a block (deny
			// "2") also finishes. Otherwise the header, greeting button, photo pager and current
			// tab are refreshed.
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				// XML string 가져옴
				String result = (String) msg.obj;

				SAXParser parser;
				try {

					// Header 영역 분석
					parser = SAXParserFactory.newInstance().newSAXParser();
					HeaderHandler handler = new HeaderHandler();
					InputStream is = new ByteArrayInputStream(result.getBytes());
					parser.parse(is, handler);

					XMLheader lheader = handler.getLheader();

					if (!"0000".equals(lheader
							.getResult())) {
						// 실패...상태 Message 보여주고 종료
						Utility.ToastEx(
								BlogMainNew.this, handler.getLheader()
										.getMessage(), Toast.LENGTH_SHORT);
						finish();
						return;
					}

					BlogProfileFriendUpHandler handlers = new BlogProfileFriendUpHandler(
							BlogMainNew.this);
					parser.parse(new ByteArrayInputStream(result.getBytes()), handlers);

					BlogMyInfo blogMyInf = handlers.getBlogData().getBlogMyInf();
					if (StringUtils.equals(blogMyInf.getDenyyn(),
							"2")) {
						Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);

						finish();
						return;
					}
					mFriendStatus = handlers.getFriendstatus();

					setFriendStatusImage();

					mProfile = blogMyInf;

					blogData = handlers.getBlogData().getBlogMyInf();

					// 헤더에 들어갈 정보들
					setHeaderData();

					// 인사하기 버튼

					if (m_llBottomBtn_Greeting == null) {
						// The greeting button is bound once. It refuses while greetings are off
						// (flag "N") and sends users without a session through login. On 0000 it
						// plays the animation and reloads the profile, which comes back through
						// this handler.
						m_llBottomBtn_Greeting = (LinearLayout) findViewById(R.id.blognew_ll_bottombtn_greeting);
						m_llBottomBtn_Greeting.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (mProfile != null) {
										if (mProfile.getHelloflag().equals("N")) {
											Utility.ToastEx(
													BlogMainNew.this,
													getString(R.string.myblog_greeting_information_message),
													Toast.LENGTH_SHORT);
											return;
										}
									}

									boolean isLogin = getSharedPreferences(
											"com.torrivex.hithere",
											Activity.MODE_PRIVATE).getBoolean(
											"settings.session", false);

									if (!isLogin) {
										// 로그인 되어 있지 않은 유저는 login 페이지
										Intent intent = getIntent();
										checkAccountStartActivity(intent,
												com.torrivex.activity.blog.BlogMainNew.class, false);

									} else {

										ProtocolRequester
												.request00041006(
														v.getContext(),
														new ProtocolRequester.ResponseListener() {

															@Override
															public void response(
																	int code,
																	XMLheader header,
																	Object item) {

																switch (code) {
																case 2:

																	try {
																		if (StringUtils
																				.equals(header
																						.getResult(),
																						"0000")) {

																			if (m_animGreeting != null) {

																				m_animGreeting
																						.setVisibility(LottieAnimationView.VISIBLE);
																				m_animGreeting
																						.playAnimation();
																			}

																			netCmdPuxhXMLProfile();

																		} else {
																			Utility.ToastEx(
																					BlogMainNew.this,
																					header.getMessage());
																		}
																	} catch (Exception e) {

																	}
																	break;
																case 1:
																	try {
																		Utility.ToastEx(
																				BlogMainNew.this,
																				header.getMessage());
																	} catch (Exception e) {

																	}
																	break;
																}
															}
														}, blogno

												);
									}
								} catch (Exception ex) {

								}

							}
						});
					}

					if (m_ivGreeting == null) {
						m_ivGreeting = (ImageView) findViewById(R.id.blognew_iv_greeting);
					}

					// The greeting icon follows the profile's greeting flag.
					if (mProfile != null) {
						if (mProfile.getHelloflag().equals("Y")) {
							m_ivGreeting.setImageResource(R.drawable.blog_hi);
						} else {
							m_ivGreeting
									.setImageResource(R.drawable.blog_hi_off);
						}
					}

					if (m_arProfileUrls == null)
						m_arProfileUrls = new ArrayList<String>();
					else {
						if (m_arProfileUrls.size() > 0) {
							m_arProfileUrls.clear();
						}
					}

					if (StringUtils.isNotEmpty(blogData.getPhotourl())) {
						m_arProfileUrls.add(blogData.getPhotourl());
					}

					try {

						// Extra photo URLs are added unless they repeat the main photo.
						for (String url : handlers.getBlogData().getPhotoUrls()) {
							if (!url.equals(blogData.getPhotourl()))
								m_arProfileUrls.add(url);
						}

					} catch (Exception e) {
					}

					initProfileViewPager();

					toggleLoadingOffScreen();

					// 현재 탭 목록 갱신
					refreshListByTab(m_currentTab);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}


    public class CommantHandler extends Handler {
        /**
         * Next key of this request; null or empty marks a first page.
         */
        private String nextKey;

        public CommantHandler(String nextKey) {
            this.nextKey = nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            // The loading overlay is turned off for every message, and a network error closes the
            // screen.
            toggleLoadingOffScreen();
            switch (msg.what) {
                case HttpConnection.DID_ERROR:
                    finish();
                    break;

                case HttpConnection.DID_SUCCEED:
                    String str = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        HandlerTokCommantView handler = new HandlerTokCommantView(mContext);

                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        List<TokViewList> messagesArrayList = handler.getMessagesArrayList();
                        if (m_vSpaceUnderTab != null)
                            m_vSpaceUnderTab.setVisibility(View.VISIBLE);

                        listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 0));
                        listView.setNumColumns(1);
                        // The reply counter is set from the total in the response.
                        setTabListCount(R.id.tab_reply_text, handler.getCount());

                        if (StringUtils.isEmpty(nextKey)) {
                            talkViewCommantAdapter.clear();
                            uniqueReplyComment.clear();
                        }

                        if (messagesArrayList.size() > 0) {
                            talkViewCommantAdapter.setNextKey(handler.getNextkey());
                        }

                        int firstPos = listView.getFirstVisiblePosition();
                        int lastPost = listView.getLastVisiblePosition();

                        int indexAutoScroll = -1;

                        for (int i = 0; i < messagesArrayList.size(); i++) {
                            TokViewList talkMsg = messagesArrayList.get(i);

                            talkViewCommantAdapter.add(talkMsg);

                            // scroll to reply
                            if (isAutoScroll && StringUtils.equals(talkMsg.getRipno(), mRipNo) ) {
                                indexAutoScroll = i;
                            }

                            // mark only the first reply comment exchanged with each user
                            if (StringUtils.equals(talkMsg.getRiptype(), "1")) {
                                // For a reply you wrote, the key is its recipient; for a reply
                                // addressed to you, the key is its writer. The first reply for
                                // each key gets the first-reply mark.
                                if (StringUtils.equals(talkMsg.getUserno(), TokXML.getInstance(mContext).getUserno())) {
                                    if (!uniqueReplyComment.containsKey(talkMsg.getTomemno())) {
                                        uniqueReplyComment.put(talkMsg.getTomemno(), talkMsg.getRipno());
                                        talkMsg.setFirstReplyComment(true);
                                    }
                                } else {
                                    if (StringUtils.equals(talkMsg.getTomemno(), TokXML.getInstance(mContext).getUserno()) && !uniqueReplyComment.containsKey(talkMsg.getUserno())) {
                                        uniqueReplyComment.put(talkMsg.getUserno(), talkMsg.getRipno());
                                        talkMsg.setFirstReplyComment(true);
                                    }
                                }
                            }
                        }

                        footer.setHeight(dipToPixel(mMarginListBottom));

                        // First page: select the replies tab and swap in the comment adapter in
                        // list mode.
                        if (StringUtils.isEmpty(nextKey)) {
                            setListTab(R.id.tab_reply);
                            if (listView.getUsedAdapter() != talkViewCommantAdapter) {
                                listView.setUseListView(true);
                                listView.setOnItemClickListener(null);
                                listView.setAdapter(talkViewCommantAdapter);
                                listView.setSelectionFromTop(listPos, listTop);
                            }
                        }
                        if (isAutoScroll) talkViewCommantAdapter.setAutoscrollIndex(mRipNo);

                        if (isAutoScroll) {
                            isAutoScroll = false;
                            // Auto-scroll runs once: it places the target reply, at its index plus
                            // 2, 350 dp above the list's bottom edge.
                            listView.setSelectionFromTop(indexAutoScroll + 2, listView.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 350));
                        } else if (isQuickPress && firstPos > 1) {
                            listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 220));
                        } else if (isQuickPress && lastPost < 2) {
                            listView.setSelection(0);
                        }

                        // In every branch the footer keeps the bottom margin; the no-data text
                        // appears only when the list is empty.
                        if (talkViewCommantAdapter.getCount() == 0) {
                            footer.setText(getString(R.string.no_data));
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        } else if (talkViewCommantAdapter.getCount() > 0 && StringUtils.equals(handler.getNextkey(), "end")) {
                            footer.setText("");
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        } else {
                            footer.setText("");
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Quick-press state is cleared however parsing ends.
                        isQuickPress = false;
                    }
                    break;
            }
        }
    }

    private class AccuseFriendHandler extends Handler {
        /**
         * Context used for the toasts about the report result.
         */
        private Context context;

        public AccuseFriendHandler(Context ctx) {
            context = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            // Result 0000 means reported and 0001 already reported; any other result shows the
            // server message.
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String str = (String) msg.obj;

                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    try {
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        String result = handler.getLheader().getResult();

                        if ("0000".equals(result)) {
                            Utility.ToastEx((Activity) context, context.getString(R.string.alert_opentalk_accuse_success), Toast.LENGTH_SHORT);
                        } else if ("0001".equals(result)) {
                            Utility.ToastEx((Activity) context, context.getString(R.string.myblog_setup_accuse_aleady), Toast.LENGTH_SHORT);
                        } else {
                            Utility.ToastEx((Activity) context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private class AddOrBlockFriendHandler extends Handler {
        public static final int MODE_ADD = 1;
        public static final int MODE_BLOCK = 2;

        /**
         * Mode picks what a success does; block mode is the case handled below.
         */
        private int mode;
        private String userId;
        private Context context;

        public AddOrBlockFriendHandler(Context ctx, int mode, String userId) {
            this.mode = mode;
            this.context = ctx;
            this.userId = userId;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String str = (String) msg.obj;

                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    try {
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        String result = handler.getLheader().getResult();

                        if (!"0000".equals(result)) {
                            // request failed
                            Utility.ToastEx((Activity) context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                            return;
                        }

                        // request succeeded
                        if (mode == MODE_BLOCK) {

                            // Block success: toast, return 102 with the list position and user
                            // number to the launcher, open the block settings screen and close
                            // this one.
                            Utility.ToastEx((Activity) context, context.getString(R.string.myblog_setup_block_success), Toast.LENGTH_SHORT);

                            Intent result_intent = new Intent(context, MyBlogFriend.class);
                            result_intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
                            result_intent.putExtra("userNo", userId);
                            ((Activity) context).setResult(102, result_intent);

                            Intent ii = new Intent(context, MyBlogSettingBlock.class);
                            ii.putExtra("title_bar_type", 2);
                            context.startActivity(ii);
                            ((Activity) context).finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private class NoteFlagHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 0000 opens the note screen for this blog's owner with an empty user list. Otherwise
            // a dialog shows the handler's error text, or the header message when that text is
            // empty.
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    try {
                        String str = (String) msg.obj;
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        MyBlogNoteFlagHandler handler = new MyBlogNoteFlagHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        XMLheader lheader = handler.getHeader();

                        String errormsg = handler.getData();

                        if (lheader.getResult().equals("0000")) {
                            Intent mLaunchActivity = new Intent(BlogMainNew.this, MyBlogNoteDetail.class);
                            mLaunchActivity.putExtra("frienduserno", blogno);
                            mLaunchActivity.putStringArrayListExtra("userList", new ArrayList<String>());
                            startActivity(mLaunchActivity);

                        } else {
                            String finalMessage = errormsg;
                            if (errormsg == null || errormsg.length() == 0) {
                                finalMessage = lheader.getMessage();
                            }

                            final CustomPopupDialog dialog = new CustomPopupDialog(BlogMainNew.this);
                            dialog.setUseOKButton(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, getResString(R.string.ok), null);
                            dialog.setTitle(getResString(R.string.note_errordialog_title));
                            dialog.setMessage(finalMessage, null, null);
                            dialog.setUseBackgroundClose(false);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
