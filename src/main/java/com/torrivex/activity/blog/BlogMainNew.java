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

/**
 * Blog main screen with talk, photo, calendar and resume tabs.
 */
public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {

	/**
	 * Direct navigation ID constants
	 */
	public static final int REQUEST_CODE_BACKBACK = 0x8001;
	public static final int REQUEST_CODE_BLOG_DIARY = 0x8002;
	public static final int REQUEST_CODE_MYBLOGFRIENDUP = 0x8003;

	/**
	 * Requests code start Id
	 */
	private static final int REQUEST_DIARY_DAYTALK = 163;
	private static final int REQUEST_DIARY_SEARCHTAG = 164;

	/**
	 * Zoom animation styles for dialogs opened from grid cells; the style names suggest a
	 * row_column pattern, so any index used must fall within these four entries.
	 */
	private static final int[] DIALOG_ANIMATION_STYLE = new int[] {
			R.style.ZoomInOutAnimation_Grid_1_1_Window,
			R.style.ZoomInOutAnimation_Grid_1_2_Window,
			R.style.ZoomInOutAnimation_Grid_1_3_Window,
			R.style.ZoomInOutAnimation_Grid_2_1_Window };

	public static final String SHAREDPREFERENCE_ISENTERINGFROMLOGIN = "pref_enteringfromlogin";
	public static final String SHAREDPREFERENCE_SHOW_GREETINGMSG = "pref_show_greetingmsg";
	public static final String SHAREDPREFERENCE_SHOW_TALKFIXMSG = "pref_show_talkfixmsg";

	public static final String BLOGMAINNEW_INTENT_TAB = "blogmainnew_tab";
	public static final String BLOGMAINNEW_INTENT_TAB_TALK = "blogmainnew_tab_talk";
	public static final String BLOGMAINNEW_INTENT_TAB_PHOTO = "blogmainnew_tab_photo";
	public static final String BLOGMAINNEW_INTENT_TAB_CALENDAR = "blogmainnew_tab_calendar";

	public static final String BLOGMAINNEW_RESULTDATA_FOLLOWER_DOT = "resultdata_follower_dot";

	private static final int FRIEND_GRID_SPACING = 8;
	private static final int FRIEND_GRID_NUMCOLUMNS = 3;

	private static final int TALK_NUMCOLUMNS = 1;

	private final static int CALENDAR_NUMCOLUMNS = 7;

	private static final String EXTRA_KEY_CLICKED_MENU_POSITION = "menu_position";
	public static final String INTENT_KEY_START_TAB = "intent_key_start_tab";

	public static final String INTENT_KEY_BLOG_NO = "blogno";

	public static final String INTENT_KEY_BLOG_ISRESUME = "intent_key_blog_isresume";

	/**
	 * The constant order is fixed, so reordering it changes ordinal() and any tab index derived
	 * from it.
	 */
	public static enum BlogTab {
		BLOGTALK, BLOGPHOTO, BLOGCALENDAR, BLOGRESUME
	}

	private int m_nMyBlogQuickMenuBottomPadding = 0;
	private int m_nOthersBlogQuickMenuBottomPadding = 0;
	private int m_nQuickWriteBottomPadding = 0;

	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();

	private String blogno;
	// 화면에 표시되는 Grid
	HeaderFooterGridView listView;
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	private TalkUserGridAdapter talkViewUserAdapter;
	private BlogSimpleTalkAdapter m_simpleTalkAdapter;
	private MyPhotoLifeAdapter mMyPhotoLifeAdapter;

	// CalendarAdapter
	CalendarDayAdapter mDayAdapter;
	
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();

	private BlogTagCustomHorizontal mTagScrollView;
	private ArrayList<BookMarkData> mTagsArr;

	private ImageView mTapProfile;	/* 탭 바의 미니 프로필 사진 */
	private ImageView mSecretButton;
	private TextView mTagAllButton;
	private TextView mSelectedTag;

	private int mSelectTapId = 0;

	private TextView footer;
	private TextView textViewContext;

	private String mFriendStatus = "";
	private String mSecretyn = "";
	private boolean mSession;
	private String mRipNo;
	public TokViewHead tokViewHead;
	/**
	 * "0" is the starting resume number, used until a real one is set.
	 */
	private String mResumeNo = "0";

	private BannerAdView adView;
	
	/**
	 * Bottom list margin is the single-button space plus 55 more.
	 */
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON+55;
	
	private boolean bFullScreenYouTubePlayer = false;

	private int mVideoIndex;

	private boolean isQuickPress = false;
	
	private boolean canAnimateProfileImage = true;
	private boolean downloadedProfileImage = false;
	private boolean updatedListView = false;
	private boolean m_bIsTopRefresh = false;
	
	View m_vSpaceUnderTab = null;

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
	ArrayList<String> m_arProfileUrls = new ArrayList<String>();
	LinearLayout m_llProfileDots = null;
	
	//Header
	private View header;
	private View resumeTalkHeader;

	int nTagColor = 0;
	int nTagSelectColor = 0;

	String m_strCalendarNextKey = "";
	String m_strCalendarPrevKey = "";

	private BlogMyInfo blogData;
	protected String mTag;
	
	boolean m_strIsEnteringFromLoginPage = false;

	Calendar mCurrentCalendar = Calendar.getInstance();
	private Calendar mFirstCalendar = Calendar.getInstance();
	private Calendar mLastLoadedCalendar = Calendar.getInstance();
	String m_strSelectDate = null;

	CustomTabLayout m_customTab = null;

	private String mGender;
	private BlogMyInfo mProfile;

	private int mYoutubeTimeMillis = -1;
	private boolean isAutoScroll = false;
	
	BlogTab m_currentTab = BlogTab.BLOGTALK;
	boolean isSortDesc = true;

	private int m_nCurrentProfileIndex = 0;

	ImageView m_ivListTop = null;
	ImageView m_ivMyBlogEdit = null;
	ImageView m_ivSetting = null;
	ImageView m_ivBack = null;

	float m_fViewPagerTouchX = 0.0F;
	float m_fViewPagerTouchY = 0.0F;
	
	private View buttonLayout;
	private LinearLayout layoutItems;

	QuickMenuView quickMenu = null;
	
	RoundListDialog m_talkListSortDialog = null;

	DiaryPhotoDialog mPhotoDialog;
	private int listPos;

	private int listTop;

	/**
	 * talkSortTitles and talkSortResIds are parallel arrays: entry i in one matches entry i in the
	 * other, and -1 marks the divider row, which has no icon. Both arrays must change together.
	 */
	public static final int[] talkSortTitles = {R.string.blognew_talklist_sort_recent, R.string.blognew_talklist_sort_old, R.string.opentalkedit_talkmode_divider, R.string.blognew_talklist_sort_all, R.string.blognew_talklist_sort_secret, R.string.blognew_talklist_sort_friend};
	public static final int[] talkSortResIds = {R.drawable.sort_new_selector, R.drawable.sort_old_selector, -1, R.drawable.post_dropdown_all_selector, R.drawable.sort_close_selector, R.drawable.sort_friend_selector};

	/**
	 * The calendar tab offers only the first two sort options, recent and old, in the same order
	 * as the full list.
	 */
	public static final int[] talkSortTitles_calendar = {R.string.blognew_talklist_sort_recent, R.string.blognew_talklist_sort_old};
	public static final int[] talkSortResIds_calendar = {R.drawable.sort_new_selector, R.drawable.sort_old_selector};

	ImageView m_ivTalkWrite;
	TextView m_tvDeleteSelectedItem;
	ArrayList<OpenTalkListData> m_arDeleteItem;
	TextView m_tvDeleteTalkLIst = null;
	boolean m_bIsDeleting = false;
	LottieAnimationView m_animGreeting;
	TextView m_tvTalkCount;
	TextView m_tvViewCount;
	TextView m_tvJoinPeriod;
	private View mYoutubeView;
	private YouTubePlayer youTubePlayer;
	private YouTubePlayerView youTubePlayerView;
	TextView m_tvSelectAll;
	private boolean mIsResume = false;

	//RESUME
	LinearLayout m_llResumeBtns;
	ImageView m_ivResumeWrite;
	ImageView m_ivResumeReply;
	ImageView m_ivResumeRecommend;

	LinearLayout m_llDeleteBottomBar;

	DialogPopupMenuCustom popupmenuDialog = null;

	private AdapterView.OnItemClickListener blogClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GridViewAdapter adapter = null;
			// A header/footer grid wraps its adapter in HeaderViewListAdapter, so the
			// GridViewAdapter must be unwrapped before the cast; casting the wrapper directly
			// would throw ClassCastException.
			if(parent.getAdapter() instanceof HeaderViewListAdapter)
				adapter = (GridViewAdapter) ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter(); 
			else
				adapter = (GridViewAdapter) parent.getAdapter();

			// The position is used on the unwrapped adapter as given, so it is assumed to already
			// exclude header rows.
			UserInfo info = (UserInfo) adapter.getItem(position);
			// Secret, empty and non-member entries are not clickable and open nothing.
			if( info.isSecretMember() || info.isEmptyUser() || info.isNotMember() ) {
				return;
			}

			// Tapping your own entry goes to OpenTalkMain instead of opening a second blog screen
			// for yourself; CLEAR_TOP with SINGLE_TOP reuses an existing instance rather than
			// stacking a new one.
			if( StringUtils.equals(info.getUserNo(), TokXML.getInstance(BlogMainNew.this).getUserno()) ) {
				Intent openBlog = new Intent(mContext, OpenTalkMain.class);
				openBlog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				openBlog.putExtra("intent_extra_pushcode", "0050");
				checkAccountStartActivity(openBlog, OpenTalkMain.class, false);
			} else {
				// Any other user opens a new BlogMainNew keyed by that user's number under
				// INTENT_KEY_BLOG_NO.
				Intent intent = new Intent(BlogMainNew.this, BlogMainNew.class);
				intent.putExtra(INTENT_KEY_BLOG_NO, info.getUserNo());
				startActivity(intent);
			}

		}
	};
	private TalkViewCommantAdapter talkViewCommantAdapter;

	String m_strNewFriendCount = "0";
	String m_strNewFriendType = "0";
	String m_strPublicFlag = "0";

	PhotoViewDialog m_photoViewDialog = null;

	private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Only views tagged with an Integer index open the viewer; untagged views are ignored,
			// and any other tag type would fail the cast.
			if( v.getTag() == null ) return;
			
			// The viewer takes a snapshot of the thumbnail drawables, so it is blocked while
			// images are still loading to avoid showing a partial set.
			if( isImageLoading() ) {
				Utility.ToastEx(BlogMainNew.this, R.string.alert_opentalk_talkview_lodingimage);
				return;
			}
			
			int nTag = (Integer)v.getTag();
			
			// Drawables and URLs are filled in the same order so index i of each refers to the
			// same thumbnail, and nTag indexes into both.
			int thumbsLen = thumbs.size();
			Drawable [] drawables = new Drawable[thumbsLen];
			String[] arUrls = new String[thumbs.size()];
			
			for(int i = 0 ; i < thumbsLen ; i++) {
				drawables[i] = thumbs.get(i).getDrawable();
				arUrls[i] = thumbs.get(i).url;
			}

			initFSAd(GConf.FSAdType.PHOTO);
			
			// At most one photo dialog exists at a time; a tap while one is showing does nothing.
			if( m_photoViewDialog == null )
			{
				m_photoViewDialog = new PhotoViewDialog(BlogMainNew.this, drawables, arUrls, nTag, R.style.ZoomInOutAnimation_Window, FSAdListener, blogno);
				m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clearing the field on dismiss is what lets the next tap create a new
						// dialog.
						if( m_photoViewDialog != null )
							m_photoViewDialog = null;
					}
				});
				m_photoViewDialog.show();
			}
		}
	};
	
	private AdapterView.OnItemClickListener albumListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BolgProfileAlbumTalkPhotos selectItem = (BolgProfileAlbumTalkPhotos) mMyPhotoLifeAdapter.getItem(position);

			// Private photos ("N") can be opened only on the viewer's own blog; on another user's
			// blog a secret dialog is shown instead.
			if( selectItem.getPublicyn().equals("N") && !blogno.equals(TokXML.getInstance(mContext).getUserno()) ) {
				showSecretDialog();
				return;
			}

			Intent intent = new Intent(mContext, TalkView.class);
			intent.putExtra("talkViewMode", 2);
			intent.putExtra("TalkViewUserNO", blogno);
			intent.putExtra("TalkViewIndexKey", selectItem.getTalkno());
			// Result code 161 sits just below the REQUEST_DIARY_* codes (163, 164), so new request
			// codes must not reuse these values.
			startActivityForResult(intent, 161);
		}
	};
	private Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 only turns the loading overlay off; what 2 carries profile XML as a String in
			// msg.obj.
			switch (msg.what) {
			case 1:
				toggleLoadingOffScreen();
				break;
			case 2:
				String profileXml = (String) msg.obj;
				SAXParser parser;
				try {
					parser = SAXParserFactory.newInstance().newSAXParser();
					// The nested ProfileHandler class shadows the parser handler's simple name
					com.torrivex.net.handle.ProfileHandler profileHandler = new com.torrivex.net.handle.ProfileHandler(
							BlogMainNew.this.getApplicationContext());
					// getBytes() uses the platform default charset, so the XML bytes are decoded
					// with whatever encoding the parser detects from them.
					parser.parse(new ByteArrayInputStream(profileXml
							.getBytes()), profileHandler);
					// Profile and personal data may be null when the XML lacks those parts, so
					// each is checked before use.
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
			// Runs for every message, so what 1 turns the overlay off twice; this is harmless only
			// if toggleLoadingOffScreen tolerates repeated calls.
			toggleLoadingOffScreen();
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
