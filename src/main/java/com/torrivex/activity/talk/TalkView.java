package com.torrivex.activity.talk;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.widget.DialogPopupMenuCustom;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.PhotoViewDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that shows one talk post with its comments, attached user and recommendation grids, tags,
 * mentions and an embedded YouTube player; it serves as the adapter's listener for reaching the
 * last comment and for login prompts.
 */
public class TalkView extends SuperYouTubeActivity implements
		TalkViewCommantAdapter.OnShowLastItemListener,
		TalkViewCommantAdapter.OnLoginHandleListener {
	/**
	 * Values for requestActivity, telling which screen opened this view.
	 */
	public final static int TALK_VIEW_OPEN = 1;
	public final static int TALK_VIEW_BLOG = 2;
	public final static int TALK_VIEW_SCRAP = 3;
	public final static int TALK_SEARCH_RESULT = 4;

	private final static int REQUEST_CODE_YOUTUBE_PLAYER_ERROR = 10001;

	/**
	 * Request codes must stay distinct from one another and from any other code this activity
	 * starts, or onActivityResult cannot tell the replies apart.
	 */
	public final static int REQUEST_CODE_LOGIN = 703697;
	public final static int REQUEST_CODE_CHANGE_DIARY_BUTTON = 10002;
	/**
	 * Groups digits by thousands with no decimals, so 1234567 prints as "1,234,567".
	 */
	private static final DecimalFormat format = new DecimalFormat("###,###");
	static public final String INTANT_KEY_TALKVIEW_TalkViewKey = "TalkViewIndexKey";
	static public final String INTANT_KEY_TALKVIEW_TalkViewWriterUserNo = "TalkViewUserNO";
	public static final String INTANT_KEY_TALKVIEW_MODE = "talkViewMode";
	
	public static final String INTENT_KEY_TALKVIEW_USER_LIST = "talkUserList";
	public static final String INTENT_KEY_TALKVIEW_KEY_LIST = "talkKeyList";
	public static final String INTENT_KEY_TALKVIEW_REPLY_NO = "reply_no";	
	
	private static final String EXTRA_KEY_CLICKED_MENU_POSITION = "menu_position";
	public static final String EXTRA_KEY_LOGIN_BLOGNO = "login_blogno";
	public static final String EXTRA_KEY_AUTOSCROLL = "talk_autoscroll";
	/**
	 * Menu ids are compared as plain ints, so each value must stay unique within this set.
	 */
	public static final int MENU_NONE = 0;
	public static final int MENU_BACK = 1;	
	public static final int MENU_MODIFY = 2;
	public static final int MENU_DELETE = 3;
	public static final int MENU_REPLY = 4;
	public static final int MENU_RECOMMEND = 5;
	public static final int MENU_NOTIFY = 6;
	public static final int MENU_ADD_FRIEND = 7;
	public static final int MENU_MESSSAGE = 8;
	public static final int MENU_MORE = 9;
	public static final int MENU_BLOCK = 10;
	public static final int MENU_BLOG = 11;
	public static final int MENU_PROFILE = 12;
	
	/**
	 * Refresh modes travel as strings, so they are compared as text rather than as numbers.
	 */
	public static final String REFRESH_MODE_NOINCREASE = "2";
	public static final String REFRESH_MODE_RUNREFRESH = "1";
	public static final int RESULTCODE_REFRESH = 100;
	
	/**
	 * Friend status code that marks a blocked user; it is compared against mFriendStatus.
	 */
	private static final String FRIEND_IS_BLOCK = "2";

	private static final String EXTRA_KEY_SCRAP = "talk_scrap";
	
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB = "talk_selecttab";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_TALK = "talk_selecttab_talk";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_VIEW = "talk_selecttab_view";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_RECOMMEND = "talk_selecttab_recommend";

	/**
	 * The grid header and footer layout depends on this column count.
	 */
	private static final int GRIDVIEW_NUM_COLUMN = 3;
	
	private String talkViewKey;
	private String talkViewUserNO;
	private String mode;
	private int requestActivity;
	public LinearLayout layoutItems;

	private View blogHeaderView;
	private View talkHeaderView;

	private View buttonLayout;

	private MenuButtonViewWithProfile menuBar;

	private TextView footer;

	private TextView textViewContext;

	private int seleceCalendarIndex;

	private HeaderFooterGridView listViewTalk;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private TalkUserGridAdapter talkViewUserAdapter;
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	private boolean bFullScreenYouTubePlayer = false;
	private boolean bEdit = false;

	private TextView m_tvMentionNickname;
	public TokViewHead tokViewHead;
	private String[] tags;
	private boolean bMoved = false;
	private TalkButtonDelete buttonDelete;
	private YouTubePlayerView youTubePlayerView;
	private boolean cEdit = false;
	private boolean cBlockEdit = false;
	private boolean rEdit = false;
	private boolean isQuickPress = false;
	private ImageView mSecretButton;
	private BannerAdView adView;
	private String mGender;
	private MoreDialog mMoreDialog;

	private String mRipNo;

	private String mFriendStatus;
	private String mRecommendyn;
	private String mScrapyn;
	private ImageView m_btnQuickRecommend;
	private LinearLayout m_llScrap;
	private ImageView m_ivScrap;
	private boolean mSession;
	private View mYoutubeView;
	private SharedPreferences pref;
	private ArrayList<MentionData> mMentionArr;

	private ArrayList<TagData> mTagArr;
	private String mSecretyn = "";
	private ArrayList<String> talkKeyList;
	private int listTop;
	private int listPos;
	private ArrayList<String> talkUserNoList;
	private int mSelectTapId;
	private int mVideoIndex;
	/**
	 * A value of -1 means no saved playback position, so the player starts from the beginning.
	 */
	private int mYoutubeTimeMillis = -1;
	boolean bIsQuickMenuAreaLongTouch = false;

	private int mLoadingCount = 0;
	/**
	 * A value of -1 means there is no pending scroll target.
	 */
	private int mScrollIndex = -1;
	private boolean isAutoScroll = false;
	/**
	 * Starts with the bottom margin for a two-button bar; it is kept as a field so the list's
	 * bottom spacing can follow the bar that is shown.
	 */
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	/**
	 * Keyed map, so each key holds at most one entry and repeated comment keys overwrite rather
	 * than duplicate.
	 */
	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();
	private boolean m_bFirstSecretRequest = false;
	/**
	 * Scrap index is held as a string and starts at "0".
	 */
	private String mScrapIndex = "0";
	private boolean m_bIsTopRefresh = false;
	View m_vSpaceUnderTab = null;
	PhotoViewDialog m_photoViewDialog = null;
	DialogPopupMenuCustom popupmenuDialog = null;

}
