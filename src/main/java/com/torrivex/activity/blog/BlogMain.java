/*
 * Shows the blog of the member whose number arrives in the blogno extra. The header holds the
 * profile photo, tags, counters and friend status. Below it, a grid switches between a photo album
 * and one "resume talk" post with three sub-lists: comments, viewers and recommenders. onCreate
 * wires the views, then netCmdPuxhXMLProfile posts a profile command; ProfileHandler draws the
 * header and either loads the album through req33012 or replays the selected tab through
 * multiBtnMyMenuClickListener. Tab 2 calls requestResumeTalk, which stores tokViewHead and
 * mResumeNo and loads one sub-list; each sub-list swaps its own adapter into the shared listView.
 * Requests either post a TokXML command to REQUEST_URL and answer on a Handler, or use
 * ProtocolRequester callbacks, where any resultCode other than 2 counts as a network failure; all
 * of them share blogno, mResumeNo, mSelectTapId, mMarginListBottom, listPos/listTop and
 * isQuickPress.
 */
package com.torrivex.activity.blog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.myBlog.YouTubePlayerActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkUserGridAdapter;
import com.torrivex.activity.talk.TalkUserRecommendGridAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.BolgProfileAlbumHandler;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.BolgProfileAlbumMyPhotos;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.MultiButton;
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

import org.xmlpull.v1.XmlSerializer;

/**
 * Activity for one blog, keyed by blogno. It implements OnShowLastItemListener so the comment
 * adapter can ask for the next page of comments when its last row comes into view (see
 * onShowLastItem).
 */
public class BlogMain extends SuperYouTubeActivity
		implements TalkViewCommantAdapter.OnShowLastItemListener{

	/**
	 * Column count of the grid; onCreate also divides the album width by it to size each
	 * thumbnail.
	 */
	private static final int FRIEND_GRID_NUMCOLUMNS = 3;
	/**
	 * Spacing in dp; onCreate subtracts four times this, in pixels, from the display width before
	 * dividing by the column count.
	 */
	private static final int FRIEND_GRID_SPACING = 8;
	/**
	 * Request code for every StrangerDiary launch; onActivityResult clears the tab selection and
	 * reloads the profile when that screen returns result code 176.
	 */
	public static final int REQUEST_CODE_BLOG_DIARY = 32770;
	private static final String EXTRA_KEY_CLICKED_MENU_POSITION = "menu_position";

	/**
	 * Intent extras read in onCreate: the tab to open first, a one-shot resume flag, and the blog
	 * number that every request in this class uses.
	 */
	public static final String INTENT_KEY_START_TAB = "intent_key_start_tab";
	public static final String INTENT_KEY_BLOG_ISRESUME = "intent_key_blog_isresume";
	public static final String INTENT_KEY_BLOG_NO = "blogno";

	/**
	 * Endpoint for every hand-built XML command in this class; the XML is sent as the single form
	 * field named command.
	 */
	private static final String REQUEST_URL = "https://app.server.example/service/MLoverXmlController.jsp";

	/**
	 * Footer height in dp kept below the list's last row. Each tab switch recomputes it from the
	 * one- or two-button constant, adding 55 when the session flag is set, and every list load
	 * resizes the footer from it through dipToPixel.
	 */
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
	private BlogMyInfo mProfile;
	private ImageView mSecretButton;
	/**
	 * Number of the resume-talk post being shown. "0" means the blog has none, and tab 2,
	 * onActivityResult, TalkRecommandHandler and onClickTab all branch on that value.
	 * initResumeTalkLayout seeds it from the profile, and requestResumeTalk replaces it with the
	 * index the server returns.
	 */
	private String mResumeNo = "0";
	/**
	 * Secret-view flag, "Y" or "N". requestSecretSetting sets it and requestSecret flips it; it
	 * chooses between the view_off and view_on icons for the view-count tab.
	 */
	private String mSecretyn;
	/**
	 * Tab taken from the intent, -1 when absent. ProfileHandler treats 2 as a one-time request to
	 * open the resume-talk layout, then resets it to 0.
	 */
	private int mStartTab;
	private String blogno;
	private String mGender;
	/**
	 * Login flag read once in onCreate; several click handlers read it again from preferences
	 * instead of using this copy.
	 */
	private boolean mSession;

	/**
	 * First visible position and the top offset of its view, refreshed on every scroll. Each
	 * adapter swap restores them with setSelectionFromTop, so switching between album and
	 * sub-lists keeps the scroll place.
	 */
	private int listPos;
	private int listTop;

	/**
	 * A RESULT_OK for this request code makes onActivityResult finish this activity too.
	 */
	public static final int REQUEST_CODE_BACKBACK = 32769;

	// youtube
	private YouTubePlayerView youTubePlayerView;
	/**
	 * Player handed over by the YouTube initializer. onPause saves its position into
	 * mYoutubeTimeMillis, releases it and clears this field, and onResume builds a new one.
	 */
	private YouTubePlayer youTubePlayer;
	/**
	 * Index into the video id list; the thumbnail stepping helpers move it, and
	 * openVideoListActivity passes it on.
	 */
	int mVideoIndex;
	View mYoutubeView;
	/**
	 * Mirrors the player's fullscreen state through setOnFullscreenListener; onBackPressed reads
	 * it to leave fullscreen instead of closing.
	 */
	private boolean bFullScreenYouTubePlayer = false;


	/**
	 * Playback position to resume, or -1 for none. It survives recreation through
	 * onSaveInstanceState, and onLoaded seeks to it when it is 0 or more.
	 */
	private int mYoutubeTimeMillis = -1;

	// 프로필 이미지 애니메이션 (최초 화면 진입시에만 한번)
	private boolean canAnimateProfileImage = true;
	/**
	 * Together with canAnimateProfileImage these gate animationProfileImage. The effect needs both
	 * the header photo loaded and the album list filled, so whichever of the two finishes second
	 * starts it.
	 */
	private boolean downloadedProfileImage = false;
	private boolean updatedListView = false;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	/**
	 * Maps a member number to the first reply comment exchanged between that member and the
	 * current user. It is cleared on each fresh comment load and on each post load, so only one
	 * reply per member is flagged.
	 */
	private final HashMap<String, String> uniqueReplyComment = new HashMap<>();
	private TalkUserGridAdapter talkViewUserAdapter;
	private TalkUserRecommendGridAdapter	talkRecommendUserAdapter;
	/**
	 * Image slots of the current post in display order. Index j matches the tag on child j of
	 * layoutItems; TalkImageDownloadListener uses that tag to store the loaded drawable back into
	 * the matching slot.
	 */
	private final ArrayList<BitmapData> thumbs = new ArrayList<>();
	private HeaderFooterGridView listView;
	private TextView footer;
	private View resumeTalkHeader;
	private LinearLayout layoutItems;
	/**
	 * Head record of the current post from requestResumeTalk. It is null until the first
	 * successful load, and the bottom bar and recommend handlers check for that.
	 */
	public TokViewHead tokViewHead;
	private TextView textViewContext;
	/**
	 * Floating quick menu; changeBottomProfileLayoutShow moves it up above the bottom comment bar
	 * while that bar is visible.
	 */
	QuickMenuView quickMenu = null;
	View m_vSpaceUnderTab = null;
	/**
	 * Set by the quick menu's refresh. The next sub-list load uses it to scroll near the post
	 * header or to the top, then clears it.
	 */
	private boolean isQuickPress = false;
	private MultiButton multiBtnMyMenu;
	private ImageView mTapProfile;
	private ImageView m_btnQuickRecommend;
	/**
	 * Owner profile from the last profile reply. The top-button listener ignores every click while
	 * it is still null.
	 */
	private BlogMyInfo blogData;

	private BannerAdView adView;

	private View buttonLayout;

	private View header;
	/**
	 * Album adapter. req33012's first page fills it with profile photos followed by talk photos;
	 * later pages append talk photos only.
	 */
	private MyPhotoLifeAdapter mMyPhotoLifeAdapter;
	private boolean mIsResume = false;
	private final boolean m_bIsTopRefresh = false;
	/**
	 * Id of the selected sub-tab. While it is 0, requestResumeTalk picks a tab from the counts;
	 * after that it reloads the tab stored here.
	 */
	private int mSelectTapId;

	/**
	 * Friend status code from the server or from the SharedFriendManager cache.
	 * setFriendStatusImage gives "0" to "3" their own heart image; any other value leaves the
	 * button unchanged.
	 */
	private String mFriendStatus;

	/**
	 * Handles the reply to netCmdPushXMLMyProfile, whose request carries only the locale and no
	 * blogno. It uses the returned photo and sex to dress the bottom comment bar, and it turns the
	 * loading overlay off after any message.
	 */
	private Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_ERROR:
					toggleLoadingOffScreen();
					break;
				case HttpConnection.DID_SUCCEED:
					String xml = (String) msg.obj;
					// A parse failure is only logged, so the bottom bar keeps whatever image it
					// had before.
					try {
						SAXParserFactory sax = SAXParserFactory.newInstance();
						SAXParser sp = sax.newSAXParser();
						com.torrivex.net.handle.ProfileHandler profileHandler = new com.torrivex.net.handle.ProfileHandler(getApplicationContext());
						ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
						sp.parse(is,  profileHandler);

						// These default to empty when a section is absent. setBottomProfileImage
						// then shows the no-photo image and, since sex is neither "1" nor "2", the
						// neutral shapes.
						String profilePhotoUrl = "";
						if (profileHandler.getProfile() != null)
							profilePhotoUrl = profileHandler.getProfile().getPhotoUrl();

						String sex = "";
						if (profileHandler.getPersonalData() != null)
							sex = profileHandler.getPersonalData().getSex();

						setBottomProfileImage(profilePhotoUrl, sex);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

			toggleLoadingOffScreen();
		}
	};

	/**
	 * Handles the three header tabs. Indexes 0 and 1 leave the list alone: they store which diary
	 * page to open in preferences and start StrangerDiary for a result. Index 2 shows the
	 * resume-talk header and bottom bar, then either lays out the empty state or requests the
	 * post. ProfileHandler also calls this to replay the selected tab after every profile reload.
	 */
	private MultiButton.OnClickListener multiBtnMyMenuClickListener = new MultiButton.OnClickListener() {
		@Override
		public boolean onClick(int index) {
			SharedPreferences sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			// Re-evaluate the tab-2 icon animation first; setJasotokIconAnimation stops it by
			// itself when tab 2 is already the current selection.
			setJasotokIconAnimation(true);

			switch (index) {
				case 0:
					// 추천 버튼 가리기.
					if (m_btnQuickRecommend != null)
						m_btnQuickRecommend.setVisibility(View.GONE);

					// Example: with a session the margin becomes ONEBUTTON + 55 dp, without one
					// plain ONEBUTTON; dipToPixel converts it before the footer is sized.
					if (!mSession)
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
					else
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
					changeBottomProfileLayoutShow(false);
					footer.setText(null);
					footer.setHeight(dipToPixel(mMarginListBottom));
					// The preference value tells StrangerDiary which page to open. The previous
					// tab index goes along in the intent, read before setButtonToggle below
					// changes it.
					editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
					editor.apply();
					Intent intent = new Intent(BlogMain.this, StrangerDiary.class);
					intent.putExtra("blogno", blogno);
					intent.putExtra("intent_extra_diary_prevselect", multiBtnMyMenu.getSelectedIndex());
					startActivityForResult(intent, REQUEST_CODE_BLOG_DIARY);
					break;

				case 1:
					// 추천 버튼 가리기.
					if (m_btnQuickRecommend != null)
						m_btnQuickRecommend.setVisibility(View.GONE);

					if (!mSession)
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
					else
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
					changeBottomProfileLayoutShow(false);
					footer.setText(null);
					footer.setHeight(dipToPixel(mMarginListBottom));
					editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.PHOTO.ordinal());
					editor.apply();
					intent = new Intent(BlogMain.this, StrangerDiary.class);
					intent.putExtra("blogno", blogno);
					intent.putExtra("intent_extra_diary_prevselect", multiBtnMyMenu.getSelectedIndex());
					startActivityForResult(intent, REQUEST_CODE_BLOG_DIARY);
					break;

				case 2:
					// Clear any running icon animation on tab 2 now that the tab is open.
					multiBtnMyMenu.setButtonAnimation(BlogMain.this, 2, null);

					if (!mSession)
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
					else
						mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON + 55;
					resumeTalkHeader.setVisibility(View.VISIBLE);
					footer.setText(null);
					footer.setHeight(dipToPixel(mMarginListBottom));

					// 추천 버튼 보여주기.
					if (m_btnQuickRecommend != null)
						 m_btnQuickRecommend.setVisibility(View.VISIBLE);

					// Hide the profile effect image while the post header is shown.
					View v = header.findViewById(R.id.effect_image);
					v.setVisibility(View.GONE);

					changeBottomProfileLayoutShow(true);
					setSecretButtonStatus();

					if (StringUtils.equals(mResumeNo, "0")) {
						// 글이 하나도 없는 경우!!!
						initResumeTalkLayout();

						// With no post there is nothing to list, so the list is put in list mode
						// with no adapter and no item click listener.
						listView.setUseListView(true);
						listView.setOnItemClickListener(null);
						listView.setAdapter(null);

					} else {
						// The overlay turned on here is turned off again in requestResumeTalk's
						// callback.
						toggleLoadingOnScreen();
						requestResumeTalk(mResumeNo, "2", null);
					}
					// 자소톡 프로필 설정.
					netCmdPushXMLMyProfile();
					break;
			}
			// Toggle last, so that the getSelectedIndex calls above still saw the previous tab
			// when the intent extra was written.
			multiBtnMyMenu.setButtonToggle(index);

			return false;
		}
	};

    /**
     * Only the video position is kept across recreation; onCreate reads it back from the same key.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		KLog.e("start save instance State!!!");
		outState.putInt("youtube_play_timemillis", this.mYoutubeTimeMillis);
	}

	/**
	 * Builds the screen once: quick menu, grid with header and footer, top buttons, header tabs,
	 * and the three sub-list adapters. The profile request starts only when blogno is present. The
	 * album adapter is attached as the initial content until the profile reply decides what to
	 * show.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_blog);
		super.setEmptyTopView();

		// Restore the video position saved by onSaveInstanceState, so onLoaded can seek to it.
		if(savedInstanceState != null) {
			KLog.e("start recovery instance State!!!");
			this.mYoutubeTimeMillis =  savedInstanceState.getInt("youtube_play_timemillis");
		}

		final SharedPreferences sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		mGender = sharedPreferences.getString("settings.sextype", "0");
		mSession = sharedPreferences.getBoolean("settings.session", false);

		buttonLayout = findViewById(R.id.linearlayout_button_layout);

		quickMenu = findViewById(R.id.quickMenu);
		// The refresh sets isQuickPress, so the next sub-list load repositions the scroll.
		quickMenu.setOnRefreshClick(v -> {
			isQuickPress = true;
			setJasotokIconAnimation(true);
			netCmdPuxhXMLProfile();
		});

		// The tag holds the menu entry. MENU_OPENTALK_MAIN and MENU_PEOPLE pass false as the last
		// argument, the other listed entries pass true, and entries not listed do nothing.
		quickMenu.setOnMenuClick(view -> {
			switch ((QuickMenuView.QuickMenuIndex)view.getTag()) {
				case MENU_ALARM:
					quickMenu.startActivity(getObserver(), view, true);
					break;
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
			}
		});

		listView = findViewById(R.id.listView);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setNumColumns(FRIEND_GRID_NUMCOLUMNS);
		// The horizontal gap between columns is 2 dp; FRIEND_GRID_SPACING is used only for the
		// thumbnail width calculation below.
		int spacing = dipToPixel(2f);
		listView.setHorizontalSpacing(spacing);
		// Pulling past the top reloads the whole profile through onClickRefresh; pulling past the
		// bottom does nothing.
		listView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
			@Override
			public void topOverScrolled() {
				onClickRefresh(null);
			}

			@Override
			public void bottomOverScrolled() {
			}
		});

        // A second pull-to-refresh path. When the list is fully at the top, a downward drag longer
        // than 30 dp between DOWN and UP reloads the profile, but only while canOverScroll is
        // false. Example: DOWN at y=100 and UP at y=200 at density 2 gives 100 > 60 px, so it
        // reloads. It returns false so the list still handles the touch.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics()); // tweak to suit your needs

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Position 0 alone is not enough; its view must also sit at top 0, so a partly
                // scrolled first row does not count as "at the top".
                if ((listView.getFirstVisiblePosition() == 0)
                        && listView.getChildAt(0) != null
                        && listView.getChildAt(0).getTop() == 0
                        ) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if ((event.getY() - downY) <= OVERSCROLL_THRESHOLD_IN_PIXELS) {
                                break;
                            }
                            if (!listView.canOverScroll()) {
								netCmdPuxhXMLProfile();
                            }
                    }
                }
                return false;
            }
        });

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

				// 현재 첫번째 줄의 포지션과 위치를 변수에 갱신한다.
				listPos = firstVisibleItem;
				View firstViewChild = view.getChildAt(0);
				if (firstViewChild != null) {
					listTop = firstViewChild.getTop();
				}
			}

		});

		// The footer starts at zero height. Later loads resize it to mMarginListBottom and, for an
		// empty album, write the not-found message into it.
		footer = new TextView(this);
		footer.setHeight(0);
		footer.setGravity(Gravity.CENTER);
		listView.addFooterView(footer, null, false);
		header = getLayoutInflater().inflate(R.layout.listview_header_blog, listView, false);
		listView.addHeaderView(header, null, false);


		// Album thumbnail size: screen width minus four spacings, divided by three columns, with
		// height four thirds of the width. Example: a 1080 px display at density 3 gives 1080 −
		// 4·24 = 984, so 328 px wide and 328·4/3 = 437 px high.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int listWidth = wm.getDefaultDisplay().getWidth() - dipToPixel(FRIEND_GRID_SPACING) * 4;
		int imageWidth = listWidth / FRIEND_GRID_NUMCOLUMNS;
		int imageHeight = imageWidth * 4 / 3;


		MenuButtonViewWithProfile mbView = findViewById(R.id.topButtons);
		// Five drawables paired with tag ids 0, 1, 5, 6 and 2, in that order; slot 1 has no
		// drawable. The listener below switches on these ids, and setFriendStatusImage and
		// setSecretButtonStatus later replace the images for 5 and 6.
		mbView.setButtonDrawablesWithProfileInfo(this,
				new Drawable[]{
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel),
						null,
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart, R.drawable.post_heart),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_seemore, R.drawable.post_seemore_sel),
				}, null,
				new int[]{0, 1, 5, 6, 2}, null, null, null);
		// Clicks are ignored until the profile reply has set blogData. Id 0 goes back, 2 opens a
		// menu with a block button, 5 sends a friend request, and 6 runs the note check; 5 and 6
		// first send logged-out users to the account flow.
		mbView.setOnClickListener((v) -> {

			SharedPreferences sp = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			boolean isLogined = sp.getBoolean("settings.session", false);
			int id = (Integer) v.getTag();
			if(blogData == null) {
				return;
			}

			switch (id) {
			case 0:
				onBackPressed();
				break;

			case 2:
				Drawable block;
				block = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s);
				Drawable[] drawables = new Drawable[] { block };
				final MoreDialog dialog = new MoreDialog(this);
				dialog.setButtonDrawables(drawables);
				dialog.setTopButtonClickListener((vv) -> {
					showBlockFriendDialog(this, blogno);
					dialog.dismiss();
				}, 1.0f);
				dialog.show();
				break;
			case 5: {// 일촌신청
				if (!isLogined) {
					checkAccountStartActivity(getIntent(), BlogMainNew.class, false);
					return;
				}

				// Success means resultCode 2 and header result "0000". Then an icon dialog
				// appears, result 101 is set for the caller, blogno is added to
				// SharedFriendManager, and the status moves from "1" to "3" or from "0" to "2";
				// other values stay. Header result "1000" offers deletion instead; any other
				// result shows the server message.
				ProtocolRequester.request00041001(this, (resultCode, headerModel, content) -> {
					if (resultCode != 2) {
						com.torrivex.utility.Utility.ToastEx(BlogMain.this, getResString(R.string.alert_common_newworkerr));
					} else {
						if (StringUtils.equals(headerModel.getResultCode(), "0000")) {
							IconDialog dlg = new IconDialog(this);
							// The icon is picked from the status before it is updated below: "1"
							// shows the each-add icon, anything else the me-add icon.
							if (mFriendStatus.equals("1")) {
								dlg.setIcon(R.drawable.dlog_each_add);
							} else {
								dlg.setIcon(R.drawable.dlog_me_add);
							}
							dlg.show();
							setResult(101, null);
							SharedFriendManager.getInstance().addFriend(blogno);

							// 상태코드가 바뀌어야 한다.
							if(mFriendStatus.equals("1")) {
								mFriendStatus = "3";
							} else if(mFriendStatus.equals("0")) {
								mFriendStatus = "2";
							}

							setFriendStatusImage();

							// 캐시로 쌓아둔다.
							SharedFriendManager.getInstance().addFriendStatus(blogno, mFriendStatus);
							netCmdPuxhXMLProfile();

						} else if (StringUtils.equals(headerModel.getResultCode(), "1000")) {
							showDeleteFriend();
						}
						else {
							com.torrivex.utility.Utility.ToastEx(BlogMain.this, headerModel.getMessage());
						}
					}
				}, blogno);
			}
			break;
			case 6:
				if (!isLogined) {
					checkAccountStartActivity(getIntent(), BlogMainNew.class, false);
					return;
				}
				netCMDPushXMLNoteFlag();
				break;
			}
		});

		// The tab bar sits inside the list header, so it scrolls together with the list.
		multiBtnMyMenu = header.findViewById(R.id.multiBtnMyMenu);

		// Small profile thumbnail shown on tab 1; setHeaderData later loads the same photo into it
		// as into the header.
		mTapProfile = new ImageView(this);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BitmapUtil.dipToPixel(this, 17.5f), BitmapUtil.dipToPixel(this, 17.5f));
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(0, 0, BitmapUtil.dipToPixel(this, 1.5f), 0);

		mTapProfile.setLayoutParams(layoutParams);

		multiBtnMyMenu.setEnableBackground(false);
		multiBtnMyMenu.setHeight(35f);
		multiBtnMyMenu.setImages(
				new int[]{R.drawable.blog_tab_list_sel, R.drawable.blog_tab_image_sel, R.drawable.blog_tab_jasotalk_sel},
				new int[]{R.drawable.blog_tab_list, R.drawable.blog_tab_image, R.drawable.blog_tab_jasotalk},
				new View[]{null, mTapProfile, null});
		multiBtnMyMenu.setOnClickListener(multiBtnMyMenuClickListener);

		resumeTalkHeader = header.findViewById(R.id.talk_resume_header);

		mIsResume = getIntent().getBooleanExtra(INTENT_KEY_BLOG_ISRESUME, false);
		blogno = getIntent().getStringExtra(INTENT_KEY_BLOG_NO);
		mStartTab = getIntent().getIntExtra(INTENT_KEY_START_TAB, -1);
		// Toggle the start tab now; with -1 no tab is selected, and ProfileHandler then loads the
		// album instead of replaying a tab.
		multiBtnMyMenu.setButtonToggle(mStartTab);
		if (StringUtils.isNotEmpty(blogno)) {
			netCmdPuxhXMLProfile();
		}

		// The album adapter pages itself: when it runs out of rows it calls req33012 with the next
		// key it holds.
		mMyPhotoLifeAdapter = new MyPhotoLifeAdapter(this, new ArrayList<>(), blogno );
		mMyPhotoLifeAdapter.setImageHeight(imageHeight);
		mMyPhotoLifeAdapter.setNoMoreDataListener((userNo, nextKey) -> req33012(nextKey));

		listView.setUseListView(false);
		listView.setAdapter(mMyPhotoLifeAdapter);
		
		CommonFunction.changeMyBlogIconToProfile(quickMenu);

		// The sub-tab bar stays disabled until setTalkView has a post to show.
		resumeTalkHeader.findViewById(R.id.listTab).setEnabled(false);
		
		// Created once. Tapping a photo inside a comment opens a full-screen viewer at index 0 for
		// that comment's writer, with zoom animations when both are supplied.
		if(talkViewCommantAdapter == null) {
			talkViewCommantAdapter = new TalkViewCommantAdapter(this, new ArrayList<>(), tokViewHead, this, (images, imageUrls, position, view1, animation, animations) -> {
				initFSAd(GConf.FSAdType.PHOTO);
				PhotoViewDialog photoViewDialog = new PhotoViewDialog(BlogMain.this, images, imageUrls, 0, FSAdListener, talkViewCommantAdapter.getItem(position).getUserno());
				if(animation != null && animations != null) {
					photoViewDialog.setAnimation(animation, animations);
				}
				photoViewDialog.show();
			});
			// Marks blogno as the post writer and puts the comment adapter in resume-talk mode.
			talkViewCommantAdapter.setWriteUserno( blogno );
			talkViewCommantAdapter.setResumeTalk(true);
		}
		
		// Cell height for the viewer and recommender grids: 1.31 times a third of the device width
		// less 2 dp. Example: 1080 px at density 3 gives (1080 − 6) / 3 = 358, and 358 × 1.31 ≈
		// 468 px.
		int listImageHeight = (int) (1.31 * ((Utility.getDeviceWidth(this) - Utility.convertingDpToPixels(this, 2.f)) / 3));
		if(talkViewUserAdapter == null) {
			talkViewUserAdapter = new TalkUserGridAdapter(this, new ArrayList<>());
			talkViewUserAdapter.setSecretListener(this::requestSecret);
			talkViewUserAdapter.setImageHeight(listImageHeight);
			talkViewUserAdapter.setColumnNum( 3 );
			// Paging stops once the adapter's next key is "end". Later pages use mResumeNo, the
			// current post, not blogno.
			talkViewUserAdapter.setLastItemViewListener(() -> {
				if(!StringUtils.equals(talkViewUserAdapter.getNextKey(), "end")) {
					requestTalkViewUserList(mResumeNo, talkViewUserAdapter.getNextKey());
				}
			});
		}

		if(talkRecommendUserAdapter == null) {
			talkRecommendUserAdapter = new TalkUserRecommendGridAdapter(this, new ArrayList<>());
			talkRecommendUserAdapter.setImageHeight(listImageHeight);
			talkRecommendUserAdapter.setLastItemViewListener(() -> {
				if(!StringUtils.equals(talkRecommendUserAdapter.getNextKey(), "end")) {
					requestTalkRecommendUserList(mResumeNo, talkRecommendUserAdapter.getNextKey());
				}
			});

			// The recommend grid's cancel action calls netCommandRecommandCancel for the current
			// post.
			talkRecommendUserAdapter.setCancelRecommendListener(this::netCommandRecommandCancel);
		}

		if(m_vSpaceUnderTab == null) {
			m_vSpaceUnderTab = resumeTalkHeader.findViewById(R.id.view_spaceundertab);
		}
    }

    /**
     * Confirms a block. OK posts it through MyBlogFriend with mode string "2" and an
     * AddOrBlockFriendHandler in block mode, which on success returns result 102 and opens the
     * block settings screen. The subtitle reads blogData, which the top-button listener has
     * already checked for null.
     */
    private void showBlockFriendDialog(Context context, String userId) {
		CustomPopupDialog dlg = new CustomPopupDialog(context);
		dlg.setUseCancelButton(true, v -> dlg.dismiss(), null);
		dlg.setUseOKButton(true, v -> {
			MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", userId, context,
					new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK, userId));
			dlg.dismiss();
		}, context.getString(R.string.myblog_setup_block), "#c1272d");
		dlg.setSubTitle(blogData.getId() + context.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
		dlg.setTitle(context.getString(R.string.myblog_setup_block));
		dlg.setMessage(context.getString(R.string.block_notice), null, null);
		dlg.setUseBackgroundClose(false);
		dlg.show();
    }

	@Override
	public void onConfigurationChanged(
			Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Also reached from the over-scroll callback. Reloading the profile also replays the selected
	 * tab through ProfileHandler.
	 */
	public void onClickRefresh(View v) {
		setJasotokIconAnimation(true);
		netCmdPuxhXMLProfile();
	}


	/**
	 * Asks whether to end the friendship. On success it returns result 101 with the caller's
	 * selectpos passed back as selectPos, removes blogno from SharedFriendManager, moves status
	 * "3" to "1" and "2" to "0", caches it and reloads the profile. The dialog closes only when
	 * the server answered; on a network error it stays open.
	 */
	private void showDeleteFriend() {

		IconDialog dlg = new IconDialog(this);
		dlg.setSpriteIcon(R.anim.remove_friend);
		dlg.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
		dlg.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
		dlg.setCancelListener(view -> dlg.dismiss());
		dlg.setOkListener(v -> {

			// 일촌해지
			ProtocolRequester.request00030005(BlogMain.this, (resultCode, headerModel, content) -> {
				if (resultCode != 2) {
					com.torrivex.utility.Utility.ToastEx(BlogMain.this, getResString(R.string.alert_common_newworkerr));
				} else {
					if (StringUtils.equals(headerModel.getResultCode(), "0000")) {
						Intent intent = new Intent(BlogMain.this, MyBlogFriend.class);
						intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
						setResult(101, intent);

						SharedFriendManager.getInstance().delFriend(blogno);

						// 상태코드가 바뀌어야 한다.
						if(mFriendStatus.equals("3")) {
							mFriendStatus = "1";
						} else if(mFriendStatus.equals("2")) {
							mFriendStatus = "0";
						}

						setFriendStatusImage();

						// 캐시로 쌓아둔다.
						SharedFriendManager.getInstance().addFriendStatus(blogno, mFriendStatus);
						netCmdPuxhXMLProfile();
					} else {
						com.torrivex.utility.Utility.ToastEx(BlogMain.this, headerModel.getMessage());
					}
					dlg.dismiss();
				}
			}, "1", blogno);

		});

		dlg.show();
	}

    /**
     * Builds a 180 ms zoom between a view's spot on screen and the full window; the photo viewer
     * uses it to open and close. Position is measured from the visible frame's top, and scale is
     * view width over frame width. Example: a 270 px view at x=100, y=500 in a 1080 px frame with
     * top 60 gives scale 0.25, and the enter animation starts at (100, 440) at quarter size,
     * fading in. With no view it falls back to the zoom_out resource.
     */
    public Animation makeProfileAnimation(View dockView, boolean isEnter) {
		if(dockView == null)
			return AnimationUtils.loadAnimation(this, R.anim.zoom_out);

		Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] position =new int[2];
		dockView.getLocationInWindow(position);
		int x = position[0];
		int y = position[1] - rect.top;

		float scale = ((float) dockView.getMeasuredWidth()) / (rect.right - rect.left);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setDuration(180);

		if(isEnter) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1.0f, scale, 1.0f);
			animationSet.addAnimation(scaleAnimation);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			animationSet.addAnimation(alphaAnimation);
			TranslateAnimation translateAnimation = new TranslateAnimation(x, 0.f, y, 0.f);
			animationSet.addAnimation(translateAnimation);
		} else {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale);
			animationSet.addAnimation(scaleAnimation);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			animationSet.addAnimation(alphaAnimation);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, y);
			animationSet.addAnimation(translateAnimation);
		}

    	return animationSet;
	}

	/**
	 * Fills the list header from blogData, and the tags from mProfile, so ProfileHandler assigns
	 * mProfile before calling this. Returns at once when no profile has arrived.
	 */
	private void setHeaderData() {
		if (this.blogData == null) {
			return;
		}

		// finish() only schedules the close, so the rest of the header is still filled during this
		// call.
		if (StringUtils.equals(blogData.getDenyyn(), "2")) {
			com.torrivex.utility.Utility.ToastEx(this, R.string.alert_opentalk_waring_blockfriend, Toast.LENGTH_LONG);
			finish();
		}

		// Tapping the profile block reloads the whole profile.
		header.findViewById(R.id.relativelayout_blogprofile_button).setOnClickListener((v) -> netCmdPuxhXMLProfile());


		SelectableRoundingImageView imageMyPhoto = header.findViewById(R.id.imageMyPhoto);
		Resources res =  getResources();
		int cornerWidth = (int) res.getDimension(R.dimen.blogmain_profile_width);
		int cornerHeight = (int) res.getDimension(R.dimen.blogmain_profile_height);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cornerWidth, cornerHeight);
		imageMyPhoto.setLayoutParams(layoutParams);
		imageMyPhoto.makeCorner(cornerWidth, cornerHeight);

		// The photo loads into two views, but only the header copy reports back; its success flag
		// feeds animationProfileImage.
		if (StringUtils.isEmpty(this.blogData.getPhotourl())) {
			imageMyPhoto.setImageResource(R.drawable.img_photo_none);
			mTapProfile.setImageResource(R.drawable.img_photo_none);
		} else {
			imageMyPhoto.setImageResource(R.drawable.img_photo_loading_text);
			mTapProfile.setImageResource(R.drawable.img_photo_loading_text);
			final BitmapLoader.OnLoadedBitmap onLoadedBitmap = new BitmapLoader.OnLoadedBitmap() {
				@Override
				public void onSuccessed(Drawable d) {
					downloadedProfileImage = true;
					animationProfileImage();
				}

				@Override
				public void onFailed() {
					downloadedProfileImage = false;
				}
			};

			com.torrivex.photo.BitmapLoader.getInstance().setBitmapImage(
					(Activity) this.mContext,
					imageMyPhoto,
					GConf.getMiddleImageUrl(this.blogData.getPhotourl()),
					-1,
					R.drawable.img_photo_none,
					ImageView.ScaleType.CENTER_CROP,
					onLoadedBitmap
			);

			com.torrivex.photo.BitmapLoader.getInstance().setBitmapImage(
					(Activity) this.mContext,
					mTapProfile,
					GConf.getMiddleImageUrl(this.blogData.getPhotourl()),
					ImageView.ScaleType.CENTER_CROP
			);
		}

		// Opens the viewer at the first album item whose URL equals the profile photo, or at
		// position 0 when none matches.
		imageMyPhoto.setOnClickListener((v) -> {
			String photoUrl = blogData.getPhotourl();

			int usePosition = 0;
			for(int i = 0; i < mMyPhotoLifeAdapter.getCount(); i++) {
				BolgProfileAlbumTalkPhotos holder = mMyPhotoLifeAdapter.getItem(i);
				if(holder.getPhotourl().equals(photoUrl)) {
					usePosition = i;
					break;
				}
			}

			showExtendedPhoto(v, usePosition);
		});

		// The star image appears only when the count is set and is not "0".
		String starCnt = blogData.getStarCnt();
		if (starCnt != null && !blogData.getStarCnt().equals("0")) {
			ImageView ivStar = header.findViewById(R.id.ivStar);
			int starImg = GConf.getStarImg(0, blogData.getStarCnt());
			ivStar.setImageResource(starImg);
			header.findViewById(R.id.ivStar).setVisibility(View.VISIBLE);
		} else {
			header.findViewById(R.id.ivStar).setVisibility(View.GONE);
		}
		((TextView) header.findViewById(R.id.textViewMyName)).setText(blogData.getId());
		((TextView) header.findViewById(R.id.blogmain_header_tv_age)).setText(blogData.getAge());
		// An empty mood code falls back to the first code. Index 0 also hides the mood icon, which
		// covers both that fallback and any code not found in feelCodes.
		String feelingnum = blogData.getFeelingnum();
		if (StringUtils.isEmpty(feelingnum)) {
			feelingnum = MyBlogEdit.feelCodes[0];
		}

		int feelIndex = 0;
		for (int i = 0; i < MyBlogEdit.feelCodes.length; i++) {
			if (StringUtils.equals(MyBlogEdit.feelCodes[i], feelingnum)) {
				feelIndex = i;
				break;
			}
		}
		ImageView imageViewFeel = header.findViewById(R.id.imageViewFeel);
		if (feelIndex == 0) {
			imageViewFeel.setVisibility(View.GONE);
		} else {
			imageViewFeel.setImageResource(MyBlogEdit.feelIconResIds[feelIndex]);
		}

		String greetings = blogData.getGreeting();
		TextView tvGreetings = header.findViewById(R.id.textViewMyMessage);
		tvGreetings.setText(StringUtils.isEmpty(greetings) ? getResString(R.string.no_greeting) : greetings);
		tvGreetings.setTextColor(com.torrivex.utility.Utility.stringToColor(blogData.getGreetingfontcolor()));

		View rlTagList = header.findViewById(R.id.talkViewTagLayout);

		TextView tv1 = header.findViewById(R.id.textViewTagList1);
		TextView tv2 = header.findViewById(R.id.textViewTagList2);
		TextView tv3 = header.findViewById(R.id.textViewTagList3);
		// Tags arrive as entries separated by "!"; each entry shows and stores only the text
		// before its first ":". Example: "cat:5!dog:2" fills the first two slots with "cat" and
		// "dog". A string without "!" fills only the first slot.
		String tags = mProfile.getTagtop();

		// A tag tap opens StrangerDiary on its talk page with that tag; commit writes the
		// preference synchronously here, while the tab listener uses apply.
		View.OnClickListener onClickListener = (v) -> {
			SharedPreferences sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
			editor.commit();
			Intent intent = new Intent(BlogMain.this, StrangerDiary.class);
			intent.putExtra("blogno", blogno);
			intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
			intent.putExtra("intent_extra_diary_prevselect", -1);
			startActivityForResult(intent, REQUEST_CODE_BLOG_DIARY);
		};

		tv1.setOnClickListener(onClickListener);
		tv2.setOnClickListener(onClickListener);
		tv3.setOnClickListener(onClickListener);

		View[] tagImages = new View[] {
				header.findViewById(R.id.textViewTag1),
				header.findViewById(R.id.textViewTag2),
				header.findViewById(R.id.textViewTag3)
		};

		if (StringUtils.isNotEmpty(tags)) {
			rlTagList.setVisibility(View.VISIBLE);
			if (!tags.contains("!")) {
				header.findViewById(R.id.textViewTag1).setVisibility(View.VISIBLE);
				tv1.setText(tags.split(":")[0]);
				tv1.setTag(tags.split(":")[0]);
			} else {
				TextView[] tv = new TextView[] { tv1, tv2, tv3 };
				String[] tag = tags.split("!");
				for (int i = 0; i < tag.length; i++) {
					// Entries whose shown text is blank are skipped and their slot stays hidden;
					// slot i always pairs with entry i, so a blank middle entry leaves a gap.
					if (StringUtils.isEmpty(tag[i].split(":")[0].trim())) {
						continue;
					}

					tagImages[i].setVisibility(View.VISIBLE);
					tv[i].setText(tag[i].split(":")[0]);
					tv[i].setTag(tag[i].split(":")[0]);
				}
			}
		} else {
			rlTagList.setVisibility(View.GONE);
		}

		NumberFormat formatter = NumberFormat.getNumberInstance();
		// addNumberUnit may return null for each counter, in which case "0" is shown.
		String myFriendCount = Utility.addNumberUnit(blogData.getMyfriendcount());
		if(myFriendCount == null) {
			myFriendCount = "0";
		}
		String youFriendCount = Utility.addNumberUnit(blogData.getYourfriendcount());
		if(youFriendCount == null) {
			youFriendCount = "0";
		}
		String visitCount = Utility.addNumberUnit(blogData.getTodayvisit());
		if(visitCount == null) {
			visitCount = "0";
		}

		TextView friendCount = header.findViewById(R.id.friendCount);
		TextView followCount = header.findViewById(R.id.followCount);

		friendCount.setText(myFriendCount);
		followCount.setText(youFriendCount);


		TextView textViewTodayVisit = header.findViewById(R.id.textViewTodayVisit);
		textViewTodayVisit.setText(visitCount);
	}

	/**
	 * Plays the effect image at most once per activity: only while canAnimateProfileImage is set,
	 * the header photo has loaded and the album list has been filled. Both the photo loader and
	 * the album reply call this, so whichever finishes second starts it, and any call that fails
	 * the test hides the effect. Friend types "4" and "2" use the second effect, others the first.
	 */
	private void animationProfileImage() {
		//없다가 나왔다가 없어지는 이미지
		View v = header.findViewById(R.id.effect_image);

		if (canAnimateProfileImage && downloadedProfileImage && updatedListView) {
			Animation animation = null;
			if (StringUtils.equals(blogData.getFriendType(), "4") || StringUtils.equals(blogData.getFriendType(), "2")) {
				animation = AnimationUtils.loadAnimation(this, R.anim.profile_image_2);
				((ImageView) v).setImageResource(R.drawable.effect_image_02);
			} else {
				animation = AnimationUtils.loadAnimation(this, R.anim.profile_image_1);
				((ImageView) v).setImageResource(R.drawable.effect_image_01);
			}

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					View v = header.findViewById(R.id.effect_image);
					v.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					View v = header.findViewById(R.id.effect_image);

					v.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			// Drop any earlier run, then start after an 800 ms offset; clearing the flag
			// afterwards keeps this to a single run.
			v.clearAnimation();
			animation.setStartOffset(800);
			v.startAnimation(animation);
			canAnimateProfileImage = false;
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests one album page for blogno. A null nextKey asks for the first page, and vodflag is
	 * always "1". The reply goes to a new ResHandler33012 that holds the same nextKey; that key is
	 * how the handler tells a first page from a later one.
	 */
	public void req33012(String nextKey) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			Hashtable<String, String> htForUser = null;

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00033012");

			htForUser = new Hashtable<>();
			htForUser.put("blogno", this.blogno);
			if( nextKey !=null && !"".equals(nextKey)) {
				htForUser.put("nextkey", nextKey);
			}
			htForUser.put("vodflag", "1");

			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String, String>();
			dataTosend.put("command", writer.toString());
			ResHandler33012 resHandler = new ResHandler33012(mContext, nextKey);
			HttpConnection httpConn = new HttpConnection(resHandler, mContext);
			httpConn.post(REQUEST_URL, null, dataTosend);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles one album page. On a result other than "0000" it stops paging and shows the server
	 * message. Network errors still mark the list as updated, so the profile effect can run.
	 */
	private class ResHandler33012 extends Handler {
		private Context context;
		private String nextKey;

		public ResHandler33012(Context context, String nextkey) {
			this.context = context;
			nextKey = nextkey;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					String xml = (String) msg.obj;
					try {
						SAXParserFactory sax = SAXParserFactory.newInstance();
						SAXParser sp = sax.newSAXParser();
						BolgProfileAlbumHandler handler = new BolgProfileAlbumHandler();
						ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
						sp.parse(is, handler);
						String resultCode = handler.getXmlHeader().getResultCode();

						if (!"0000".equals(resultCode)) {
							mMyPhotoLifeAdapter.setNextFlag(false);
							com.torrivex.utility.Utility.ToastEx((Activity) context, handler.getXmlHeader().getMessage(), Toast.LENGTH_SHORT);
							return;
						}

						// Only a null key clears the adapter and refills the profile photos ahead
						// of the talk photos.
						if (nextKey == null) {
							mMyPhotoLifeAdapter.clear();
							for(BolgProfileAlbumMyPhotos holder : handler.getMyPhotoList()) {
								// Profile photos get supCount "0" and an empty talkno;
								// showExtendedPhoto uses the empty talkno, with no next key, to
								// treat them as profile photos.
								BolgProfileAlbumTalkPhotos holdTemp = new BolgProfileAlbumTalkPhotos();
								holdTemp.setPhotourl(holder.getProfilephotourl());
								holdTemp.setRegdate(holder.getRegdate());
								holdTemp.setSupCount("0");
								holdTemp.setTalkno("");

								mMyPhotoLifeAdapter.add(holdTemp);
							}
						}

						// Talk photos are appended on every page, after any profile photos.
						for (BolgProfileAlbumTalkPhotos holder : handler.getTalkPhotoList()) {
							mMyPhotoLifeAdapter.add(holder);

							String talkNo = holder.getTalkno();
							String supCount = holder.getSupCount();
						}

						if(handler.getTalkPhotoList().size() == 0) {
							mMyPhotoLifeAdapter.setNextFlag(false);
						}

						// On the first page paging is switched back on even if the empty-page
						// check above turned it off. The album adapter and its click listener are
						// then attached again.
						if( nextKey == null ) {
							mMyPhotoLifeAdapter.setNextFlag(true);
							listView.setUseListView(false);
							listView.setOnItemClickListener(albumListItemClickListener);
							listView.setAdapter(mMyPhotoLifeAdapter);
						}

						// An empty album shows the not-found message in the footer; otherwise the
						// footer text is cleared.
						if(mMyPhotoLifeAdapter.getCount() == 0) {
							footer.setText(R.string.alert_blogmain_notfoudnphoto);
						} else {
							footer.setText(null);
						}

						footer.setHeight(dipToPixel(mMarginListBottom));
						// Setting updatedListView before the call lets the effect start if the
						// header photo already finished loading. The bottom bar and the post
						// header are then hidden because the album is showing.
						updatedListView = true;
						animationProfileImage();
						changeBottomProfileLayoutShow(false);
						resumeTalkHeader.setVisibility(View.GONE);
						if(talkViewCommantAdapter != null) {
							talkViewCommantAdapter.clear();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HttpConnection.DID_ERROR:
					updatedListView = true;
					animationProfileImage();
					break;
			}
		}
	}

	/**
	 * Album taps go to showExtendedPhoto with the tapped view as the animation anchor.
	 */
	private AdapterView.OnItemClickListener albumListItemClickListener = (parent, clickedAnchor, position, id) -> {
		showExtendedPhoto(clickedAnchor, position);
	};

	/**
	 * Item listener for the viewer and recommender grids. The adapter may be wrapped by the
	 * header/footer adapter, so it is unwrapped before the item is read. Secret, empty and
	 * non-member entries do nothing. The current user's own entry opens OpenTalkMain, and any
	 * other member opens a new BlogMain for that number.
	 */
	private AdapterView.OnItemClickListener blogClickListener = (parent, view, position, id) -> {
		GridViewAdapter gridAdapter = (parent.getAdapter() instanceof HeaderViewListAdapter) ? (GridViewAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() : (GridViewAdapter) parent.getAdapter();
		UserInfo holder = (UserInfo) gridAdapter.getItem(position);
		boolean isSecretUser = holder.isSecretMember();

		if (isSecretUser || holder.isEmptyUser() || holder.isNotMember()) {
			return;
		}

		if (StringUtils.equals(holder.getUserNo(), TokXML.getInstance(this).getUserno())) {
			Intent userIntent = new Intent(mContext, OpenTalkMain.class);
			userIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			userIntent.putExtra("intent_extra_pushcode", "0050");
			checkAccountStartActivity(userIntent, OpenTalkMain.class, false);
			return;
		}

        Intent userIntent = new Intent(this, BlogMain.class);
        userIntent.putExtra("blogno", holder.getUserNo());
        startActivity(userIntent);
	};

	/**
	 * Central refresh. It shows the overlay and posts the profile command for blogno;
	 * ProfileHandler then rebuilds the header and reloads the current tab. Called from onCreate,
	 * the refresh gestures, the profile block and after friend changes.
	 */
	private void netCmdPuxhXMLProfile() {
		toggleLoadingOnScreen();
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			Hashtable<String, String> htForUser = null;

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00040001");

			htForUser = new Hashtable<String, String>();
			htForUser.put("blogno", this.blogno);


			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<>();
			dataTosend.put("command", writer.toString());
			HttpConnection httpConn = new HttpConnection(new ProfileHandler(), this, true);
			httpConn.post(REQUEST_URL, null, dataTosend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the profile reply by parsing the same bytes twice: first only the header to check
	 * the result, then the full body. A failing result, or a denyyn of "2", closes the screen; the
	 * latter first sends the user to OpenTalkMain. Otherwise it reloads the album or replays the
	 * tab, then updates friend status, the home and diary icons, blogData and the header. Only
	 * DID_SUCCEED is handled.
	 */
	private class ProfileHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				// 과정 : response 데이터 파싱 -> Body안에 데이터 추출 -> View에 설정
				String xml = (String) msg.obj;
				try {
					SAXParserFactory sax = SAXParserFactory.newInstance();
					SAXParser sp = sax.newSAXParser();
					HeaderHandler handlerHeader = new HeaderHandler();
					byte[] xmlData = xml.getBytes();
					ByteArrayInputStream is = new ByteArrayInputStream(xmlData);
					sp.parse(is, handlerHeader);
					XMLheader xmlHeader = handlerHeader.getLheader();
					String resultCode = xmlHeader.getResult();

					if (!"0000".equals(resultCode)) {
						com.torrivex.utility.Utility.ToastEx(BlogMain.this, handlerHeader.getLheader().getMessage(), Toast.LENGTH_SHORT);
						BlogMain.this.finish();
						return;
					}

					// The bytes were kept in xmlData so the second parse can read them again from
					// a fresh stream.
					BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(BlogMain.this);
					sp.parse(new ByteArrayInputStream(xmlData), handler);

					BlogMyInfo blogdata = handler.getBlogData().getBlogMyInf();
					if (StringUtils.equals(blogdata.getDenyyn(), "2")) {
						com.torrivex.utility.Utility.ToastEx(BlogMain.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
						Intent userIntent1 = new Intent(BlogMain.this.mContext, OpenTalkMain.class);
						userIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						userIntent1.putExtra("intent_extra_pushcode", "0000");
						checkAccountStartActivity(userIntent1, OpenTalkMain.class, false);
						BlogMain.this.finish();
						return;
					}

					// With no tab selected the album loads; otherwise the tab is replayed. On a
					// first load with start tab 2, the replay runs before mProfile is set below,
					// so initResumeTalkLayout returns early, and the mStartTab check at the end
					// redoes it with mProfile in place.
					if (multiBtnMyMenu.getSelectedIndex() < 0) {
						multiBtnMyMenu.setButtonToggle(-1);
						if (!mSession)
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
						else
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
						footer.setText(null);
						footer.setHeight(dipToPixel(mMarginListBottom));
						req33012(null);
					} else {
						multiBtnMyMenuClickListener.onClick(multiBtnMyMenu.getSelectedIndex());
					}
					// The server value overrides any earlier status; onResume later prefers a
					// non-empty cached value.
					mFriendStatus = handler.getFriendstatus(); // 친구 상태값 직접 받아오기
					setFriendStatusImage();

					mProfile = blogdata;

					FrameLayout l = header.findViewById(R.id.blogmain_header_fl_myhome);
					ImageView image = header.findViewById(R.id.imagemyhome);
					ImageView effect = header.findViewById(R.id.imagemyhome_anim);

					String home_yn = blogdata.getHome_yn();
					// 위치 포스팅 아이콘 클릭 가능!!!
					effect.clearAnimation();
					image.setVisibility(View.VISIBLE);
					// Only when home_yn is "Y" is the home frame shown, with a blink started on
					// the overlay 250 ms later and a tap handler set. The tap asks for location
					// permission only when neither fine nor coarse location is granted. Sex "1"
					// picks the _m images, anything else the _w ones.
					if (home_yn.equals("Y")) {
						l.setVisibility(View.VISIBLE);
						effect.setVisibility(View.VISIBLE);

						if (StringUtils.equalsIgnoreCase("1", mProfile.getSex())) {
							image.setImageResource(R.drawable.myhome_sel_m);
							effect.setImageResource(R.drawable.myhome_sel_m2);
						} else {
							image.setImageResource(R.drawable.myhome_sel_w);
							effect.setImageResource(R.drawable.myhome_sel_w2);
						}

						new Handler().postDelayed(() -> {
							Animation animation = AnimationUtils.loadAnimation(BlogMain.this, R.anim.blink);
							effect.startAnimation(animation);
						}, 250);

						image.setOnClickListener((v) -> {
							if (ContextCompat.checkSelfPermission(BlogMain.this,
									Manifest.permission.ACCESS_FINE_LOCATION)
									!= PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(BlogMain.this,
									Manifest.permission.ACCESS_COARSE_LOCATION)
									!= PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions((Activity) BlogMain.this,
										new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GConf.g_nMY_PERMISSION_REQUEST_LOCATION);
							}
						});
					} else {
						l.setVisibility(View.INVISIBLE);
						effect.setVisibility(View.GONE);

						image.setImageResource(R.drawable.myhome_none);
						image.setOnClickListener(null);
					}

					FrameLayout diary = header.findViewById(R.id.blogmain_header_fl_diary);
					// Opens StrangerDiary on its calendar page, first resetting the footer and
					// hiding the bottom bar, as tabs 0 and 1 do.
					diary.setOnClickListener(v -> {
						SharedPreferences sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						if (!mSession)
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
						else
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;

						changeBottomProfileLayoutShow(false);

						footer.setText(null);
						footer.setHeight(dipToPixel(mMarginListBottom));
						editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.CALENDAR.ordinal());
						editor.apply();
						Intent intent = new Intent(BlogMain.this, StrangerDiary.class);
						intent.putExtra("blogno", blogno);
						intent.putExtra("intent_extra_diary_prevselect", multiBtnMyMenu.getSelectedIndex());
						startActivityForResult(intent, REQUEST_CODE_BLOG_DIARY);
					});

					ImageView diaryIcon = header.findViewById(R.id.blogmain_header_iv_diary);
					// Today's flag "Y" or "M" swaps in the calendar animation 250 ms later and
					// starts it as an AnimationDrawable; any other value shows the static
					// calendar.
					if (blogdata.getTodayTockyn().equals("Y") || blogdata.getTodayTockyn().equals("M")) {
						diaryIcon.postDelayed(() -> {
							diaryIcon.setImageResource(R.drawable.talkview_calendar_anim);
							((AnimationDrawable) diaryIcon.getDrawable()).start();
						}, 250);
					} else {
						diaryIcon.setImageResource(R.drawable.calendar_01);
					}

					// blogData is assigned last, so setHeaderData and the icon animation check
					// read the new profile.
					blogData = handler.getBlogData().getBlogMyInf();
					setHeaderData();
					setJasotokIconAnimation(true);

					// mIsResume is cleared before the dispatch, so the extra acts only on the
					// first profile reply.
					if (mIsResume) {
						mIsResume = false;

						multiBtnMyMenuClickListener.onClick(3);
					}

					if(mStartTab == 2) {
						mStartTab = 0;
						initResumeTalkLayout();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * On result "0000" opens MyBlogNoteDetail for blogno with an empty user list. Otherwise it
	 * shows a dialog with the body text, or with the header message when the body is empty.
	 */
	private class NoteFlagHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				try {
					String xml = (String) msg.obj;
					SAXParserFactory sax = SAXParserFactory.newInstance();
					SAXParser sp = sax.newSAXParser();
					MyBlogNoteFlagHandler handler = new MyBlogNoteFlagHandler();
					ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
					sp.parse(is, handler);
					XMLheader xmlHeader = handler.getHeader();
					String resultCode = xmlHeader.getResult();
					String bodyData = handler.getData();

					if (resultCode.equals("0000")) {
						Intent intent = new Intent(BlogMain.this, MyBlogNoteDetail.class);
						intent.putExtra("frienduserno", blogno);
						intent.putStringArrayListExtra("userList", new ArrayList<>());
						startActivity(intent);
					} else {
						String message = null;
						if (bodyData == null || bodyData.length() == 0) {
							message = xmlHeader.getMessage();
						} else {
							message = bodyData;
						}

						final CustomPopupDialog dlg = new CustomPopupDialog(BlogMain.this);
						dlg.setUseOKButton(true, v -> dlg.dismiss(), BlogMain.this.getResString(R.string.ok), null);
						dlg.setTitle(BlogMain.this.getResString(R.string.note_errordialog_title));
						dlg.setMessage(message, null, null);
						dlg.setUseBackgroundClose(false);
						dlg.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

	/**
	 * Back first leaves YouTube fullscreen; the activity closes only when the player is not
	 * fullscreen or there is no player.
	 */
	@Override
	public void onBackPressed() {
		if(bFullScreenYouTubePlayer && youTubePlayer != null) {
			youTubePlayer.setFullscreen(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Called by the comment adapter when its last row shows; loads the comment page after lastKey
	 * for that post.
	 */
	@Override
	public void onShowLastItem(String lastKey, String resumeNo) {
		getTalkViewCommantData(lastKey, resumeNo);
	}

	/**
	 * 비밀 버튼 상태에 따라 댓글 목록과 탭 버튼을 갱신한다.
	 */
	private void setSecretButtonStatus() {
		View recommandBtn = resumeTalkHeader.findViewById(R.id.recommandBtn);
		ImageView quickWriteButton = findViewById(R.id.imageview_quickwrite_button);
		ViewGroup tabRipple = resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView tabRippleTextView = tabRipple.findViewById(R.id.tab_reply_text);
		ViewGroup tabView = resumeTalkHeader.findViewById(R.id.tab_view);
		TextView tabTextView = tabView.findViewById(R.id.tab_view_text);
		ViewGroup tabRecommend = resumeTalkHeader.findViewById(R.id.tab_recommend);
		TextView tabRecommendTextView = tabRecommend.findViewById(R.id.tab_recommend_text);
		Drawable messageImage = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel);

		// With secret selected only the comment adapter changes. The other branch also restores
		// the friend image, full alpha on the recommend controls, and, when the post header is
		// visible and the post has text, the three tab icons. The message button image is reset in
		// both cases.
		if (mSecretButton != null && mSecretButton.isSelected()) {
			if (talkViewCommantAdapter != null) {
				talkViewCommantAdapter.setSecret(true);
				talkViewCommantAdapter.notifyDataSetChanged();
			}
		} else {
			if (talkViewCommantAdapter != null) {
				talkViewCommantAdapter.setSecret(false);
				talkViewCommantAdapter.notifyDataSetChanged();
			}

			setFriendStatusImage();
			Utility.setAlpha(recommandBtn, 1.0f);
			messageImage.setAlpha(255);

			if (m_btnQuickRecommend != null) {
				m_btnQuickRecommend.setEnabled(true);
				m_btnQuickRecommend.setAlpha(1.0f);
			}

			if (resumeTalkHeader.getVisibility() == View.VISIBLE) {
				if (tokViewHead != null && tokViewHead.getContent().length() > 0) {
					this.setTabButtonResource((ImageView) tabRipple.findViewById(R.id.tab_reply_icon), R.drawable.p_write, R.drawable.p_write_on, tabRippleTextView, 0xFF808080, 0xFF1A1A1A);
					if (StringUtils.equals(mSecretyn, "Y")) {
						this.setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
					} else {
						this.setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
					}
					this.setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand, R.drawable.p_recommand_on, tabRecommendTextView, 0xFF808080, 0xFF1A1A1A);
					tabRippleTextView.setEnabled(!StringUtils.equals("0", tabRippleTextView.getText().toString()));
				}
			}
		}

		((MenuButtonViewWithProfile) findViewById(R.id.topButtons)).setButtonImage(messageImage, 6);
	}

	/**
	 * 자소톡 내용이나 댓글이 있고 자소톡 탭이 선택되지 않았을 때만 자소톡 탭 아이콘을 움직인다.
	 */
	private void setJasotokIconAnimation(boolean isAnimate) {
		// Example: empty content with ripple "3" animates because 3 > 0, while empty content with
		// ripple "0" stops it. An empty ripple string also stops it, since the check fails before
		// any parsing.
		if (isAnimate
				&& blogData != null
				&& blogData.getSelfTockContent() != null
				&& StringUtils.isNotEmpty(blogData.getSelfTockRipple())
				&& (!blogData.getSelfTockContent().equals("") || Integer.parseInt(blogData.getSelfTockRipple()) > 0)
				&& multiBtnMyMenu.getSelectedIndex() != 2) {
			multiBtnMyMenu.setButtonAnimation(this, 2, AnimationUtils.loadAnimation(this, R.anim.blogmain_jasotok_icon_anim));
			return;
		}
		multiBtnMyMenu.setButtonAnimation(this, 2, null);
	}

	/**
	 * Decides from the tapped album item what to open. Profile photos open the viewer over all
	 * profile photos, with zoom animations from the grid cells. A private talk of another member
	 * shows the secret dialog. Any other talk opens TalkView with every talk number, so it can
	 * page through them. Exceptions are swallowed.
	 */
	private void showExtendedPhoto(View view, int position) {
		try {
			BolgProfileAlbumTalkPhotos item = mMyPhotoLifeAdapter.getItem(position);
			if (item == null) {
				return;
			}

			// 글 번호와 다음 키가 없는 항목은 프로필 사진이다.
			boolean isProfilePhoto = StringUtils.isEmpty(item.getTalkno()) && StringUtils.isEmpty(item.getNextkey());

			ArrayList<String> photoUrls = new ArrayList<>();
			ArrayList<String> talkKeyList = new ArrayList<>();
			ArrayList<String> talkUserList = new ArrayList<>();
			ArrayList<Drawable> photoDrawables = new ArrayList<>();

			// The position goes straight to the viewer as its start index; that lines up because
			// req33012's first page adds profile photos before any talk photo. Entries with a next
			// key and no talk number land in neither list.
			for (int i = 0; i < mMyPhotoLifeAdapter.getCount(); i++) {
				BolgProfileAlbumTalkPhotos holder = mMyPhotoLifeAdapter.getItem(i);
				if (StringUtils.isNotEmpty(holder.getTalkno())) {
					talkKeyList.add(holder.getTalkno());
					talkUserList.add(blogno);
				} else if (StringUtils.isEmpty(holder.getNextkey())) {
					photoUrls.add(holder.getPhotourl());
					// The grid cell tagged with the item itself supplies its drawable if one is
					// loaded; null keeps the drawable list aligned with the URL list.
					View photoView = listView.findViewWithTag(holder);
					if (photoView instanceof ImageView) {
						photoDrawables.add(((ImageView) photoView).getDrawable());
					} else {
						photoDrawables.add(null);
					}
				}
			}

			Intent intent = null;
			if (isProfilePhoto) {
				initFSAd(GConf.FSAdType.PHOTO);
				Animation animation = makeProfileAnimation(view, true);
				int size = photoDrawables.size();
				AnimationSet[] animations = new AnimationSet[size];
				for (int i = 0; i < size; i++) {
					animations[i] = (AnimationSet) makeProfileAnimation(listView.getChildViewForIndex(i), false);
				}

				PhotoViewDialog photoViewDialog = new PhotoViewDialog(this,
						photoDrawables.toArray(new Drawable[photoDrawables.size()]),
						photoUrls.toArray(new String[photoUrls.size()]), position, FSAdListener, blogno);
				photoViewDialog.setAnimation(animation, animations);
				photoViewDialog.show();
			} else if (item.getPublicyn().equals("N") && !blogno.equals(TokXML.getInstance(mContext).getUserno())) {
				showSecretDialog();
			} else {
				intent = new Intent(mContext, TalkView.class);
				intent.putExtra("talkViewMode", 2);
				intent.putExtra("TalkViewUserNO", blogno);
				intent.putExtra("TalkViewIndexKey", item.getTalkno());
				intent.putStringArrayListExtra("talkKeyList", talkKeyList);
				intent.putStringArrayListExtra("talkUserList", talkUserList);
			}

			if (intent != null) {
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onTopButtonClick(int id) {

	}

	/**
	 * Posts the profile command carrying only the configuration's country code; profileHandler
	 * uses the reply to dress the bottom comment bar.
	 */
	private void netCmdPushXMLMyProfile() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00032001");

			Hashtable<String, String> htForUser = null;

			htForUser = new Hashtable<String, String>();
			Configuration config = getResources().getConfiguration();
			String cntry = config.locale.getCountry();
			htForUser.put("locale", cntry);

			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String, String>();
			dataTosend.put("command", writer.toString());
			HttpConnection httpConn = new HttpConnection(profileHandler,mContext, true);
			httpConn.post(REQUEST_URL, null, dataTosend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the bottom comment bar. Tapping the bar opens CommentWrite for result 100 against
	 * the current post, or with key "0" and blocked flag "1" when no post head is loaded;
	 * logged-out users go to the account flow instead. The small photo opens OpenTalkMain, and the
	 * circle and input shapes follow sex "1", "2" or anything else.
	 */
	private void setBottomProfileImage(String profileUrl, String sex) {
		((LinearLayout) findViewById(R.id.blogmain_bottom_ll_profile)).setOnClickListener(v -> {
			SharedPreferences sp = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			boolean isLogined = sp.getBoolean("settings.session", false);
			if( !isLogined ) {
				Intent intent = getIntent();
				if (intent == null) {
					intent = new Intent();
				}
				checkAccountStartActivity(intent, BlogMain.class, true);
				return;
			}

			if(tokViewHead == null) {
				Intent intent = new Intent(BlogMain.this, CommentWrite.class);
				intent.putExtra("tokViewKey", "0");
				intent.putExtra("talkviewcommantuserno", blogno);
				intent.putExtra("talkviewcommantuserIsblocked", "1");
				intent.putExtra("talkviewcommantisresume", true);
				startActivityForResult(intent, 100);
			} else {
				Intent intent = new Intent(BlogMain.this, CommentWrite.class);
				intent.putExtra("tokViewKey", tokViewHead.getIndex());
				intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
				intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
				intent.putExtra("talkviewcommantisresume", true);
				startActivityForResult(intent, 100);
			}
		});

		SelectableRoundingImageView siv = findViewById(R.id.blogmain_bottom_iv_profile);
		if (siv != null) {
			if (StringUtils.isEmpty(profileUrl)) {
				siv.setImageResource(R.drawable.img_photo_none);
			} else {
				siv.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage(
						this,
						siv,
						GConf.getMiddleImageUrl(profileUrl),
						-1,
						R.drawable.img_photo_none,
						ImageView.ScaleType.CENTER_CROP,
						null
				);
			}
		}
		siv.setOnClickListener(v -> {

			Intent intent = new Intent(mContext, OpenTalkMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("intent_extra_pushcode", "0050");
			checkAccountStartActivity(intent, OpenTalkMain.class, false);
		});

		ImageView ivForCircle = findViewById(R.id.blogmain_bottom_iv_circle);
		ImageView ivForFakeInput = findViewById(R.id.blogmain_bottom_iv_fakeinputarea);

		if (sex.equals("1")) {
			ivForCircle.setImageResource(R.drawable.talkview_profilecircle_male_shape);
			ivForFakeInput.setImageResource(R.drawable.talkview_bottom_round_male_shape);
		} else if (sex.equals("2")) {
			ivForCircle.setImageResource(R.drawable.talkview_profilecircle_female_shape);
			ivForFakeInput.setImageResource(R.drawable.talkview_bottom_round_female_shape);
		} else {
			ivForCircle.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
			ivForFakeInput.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
		}
	}

	/**
	 * Shows or hides the bottom comment bar and moves the floating controls to match. With the
	 * bar, the quick menu sits 57 dp up and the button column 140 dp up; without it they sit at 0
	 * and 83 dp.
	 */
	private void changeBottomProfileLayoutShow(boolean isBottomProfileViewShow) {
		LinearLayout linearLayout = findViewById(R.id.blogmain_bottom_ll_profile);

		if (isBottomProfileViewShow) {
			if (quickMenu != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
				params.bottomMargin = Utility.convertingDpToPixels(BlogMain.this, 57);
				quickMenu.setLayoutParams(params);
			}

			if (buttonLayout != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonLayout.getLayoutParams();
				params.bottomMargin = Utility.convertingDpToPixels(BlogMain.this, 140);
				buttonLayout.setLayoutParams(params);
			}

			linearLayout.setVisibility(View.VISIBLE);

		} else {
			if (quickMenu != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
				params.bottomMargin = Utility.convertingDpToPixels(BlogMain.this, 0);
				quickMenu.setLayoutParams(params);
			}

			if (buttonLayout != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonLayout.getLayoutParams();
				params.bottomMargin = Utility.convertingDpToPixels(BlogMain.this, 83);
				buttonLayout.setLayoutParams(params);
			}

			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the note check with blogno as frienduserno; NoteFlagHandler either opens the note
	 * screen or explains the refusal.
	 */
	private void netCMDPushXMLNoteFlag() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00030030");

			Hashtable<String, String> htForUser = null;

			htForUser = new Hashtable<String, String>();
			htForUser.put("frienduserno", blogno);


			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String,String>();
			dataTosend.put("command", writer.toString());
			NoteFlagHandler handler = new NoteFlagHandler();
			HttpConnection httpConn = new HttpConnection(handler, this);
			httpConn.post(REQUEST_URL, null, dataTosend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the video position, then releases the player and clears the field; onResume builds a
	 * fresh one through playYouTubeFromTextViewUrls.
	 */
	@Override
	protected void onPause() {
		if (this.adView != null)
			this.adView.pause();

		if(youTubePlayer != null) {
			mYoutubeTimeMillis = youTubePlayer.getCurrentTimeMillis();
			youTubePlayer.release();
			youTubePlayer = null;
		}

        setJasotokIconAnimation(false);

		super.onPause();
	}

	/**
	 * Reapplies a cached friend status, then reconciles the secret flag. With no button yet it
	 * fetches the setting. If the cache disagrees with the button, the button is set to the
	 * opposite of the cache and requestSecret flips it. Example: cache "Y" and an unselected
	 * button means selection stays false, the request sends "Y", and success selects it.
	 */
	@Override
	protected void onResume() {
		// Portrait orientation is forced again on every resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		String status = SharedFriendManager.getInstance().getFriendStatus(blogno);
		if(StringUtils.isNotEmpty(status)) {
			mFriendStatus = status;
			setFriendStatusImage();
		}

		String cacheSecret = SharedSecretManager.getInstance().getSecretFlag(blogno);
		String oldSecret = cacheSecret;
		if( mSecretButton != null) {
			cacheSecret = mSecretButton.isSelected() ? "Y" : "N";
		}
		if( mSecretButton == null ) {
			requestSecretSetting();
		} else if( StringUtils.isNotEmpty( oldSecret ) && !StringUtils.equals( cacheSecret, oldSecret)) {
			mSecretButton.setSelected(StringUtils.equals(oldSecret, "N"));
			requestSecret();
		}
		super.onResume();

		if (this.adView != null) {
			this.adView.resume();
		}

		// Builds a new player when a post with video is shown; it returns null at once before
		// setTalkView has set textViewContext.
		playYouTubeFromTextViewUrls();

		// 돌아올때는 자소톡이 있으면 애니메이션 하도록 처럼.
		setJasotokIconAnimation(true);
	}

	@Override
	protected void onDestroy() {

		if (this.adView != null) {
			this.adView.destory();
		}

		// 자소톡 버튼 아이콘 에니메이션 없애기
		setJasotokIconAnimation(false);

		super.onDestroy();
	}

	/**
	 * Request 100 with result 247, 248 or 249 reloads the comments. When there was no post yet, it
	 * instead reloads the profile with start tab 2, so the new post's layout opens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_CODE_BACKBACK: {
				if(resultCode == RESULT_OK) {
					finish();
					return;
				}
				break;
			}
			case REQUEST_CODE_BLOG_DIARY: {
				if(resultCode == 176) {
					multiBtnMyMenu.setButtonToggle(-1);
					netCmdPuxhXMLProfile();
					return;
				}
				break;
			}
			case 100: {
				if (resultCode == 247 || resultCode == 248 || resultCode == 249)
				{
					if ( StringUtils.equals(mResumeNo, "0") ) {
						mStartTab = 2;
						netCmdPuxhXMLProfile();
					} else {
						getTalkViewCommantData(null, mResumeNo);
					}

					// 다시 가져옵니다.
					getTalkViewCommantData(null, mResumeNo);
				}
				break;
			}
		}
	}

	/**
	 * Maps the status to the heart button image. "3" passes a resource id with false as the third
	 * argument instead of a drawable. A null or empty status, or a missing button, leaves the
	 * button as it is.
	 */
	private void setFriendStatusImage() {
		MenuButtonViewWithProfile top = findViewById(R.id.topButtons);
		if(top != null && !StringUtils.isEmpty(mFriendStatus)) {
			if (mFriendStatus.equals("0")) {
				Drawable image = ViewHelper.makeStateListDrawable(this.getBaseContext(), R.drawable.post_heart, R.drawable.post_heart);
				image.setAlpha(255);
				top.setButtonImage(image, 5);
			} else if (mFriendStatus.equals("1")) {
				Drawable image = ViewHelper.makeStateListDrawable(this.getBaseContext(), R.drawable.post_heart_follower, R.drawable.post_heart_follower);
				image.setAlpha(255);
				top.setButtonImage(image, 5);
			} else if (mFriendStatus.equals("2")) {
				Drawable image = ViewHelper.makeStateListDrawable(this.getBaseContext(), R.drawable.post_heart_following, R.drawable.post_heart_following);
				image.setAlpha(255);
				top.setButtonImage(image, 5);
			} else if (mFriendStatus.equals("3")) {
				top.setButtonImage(R.drawable.each_friend_on_right_order, 5, false);
			}
		}
	}

	/**
	 * 서버로부터 사용자의 비밀 설정 정보를 가져온다.
	 */
	private void requestSecretSetting() {
		// Fetches the secret flag and sets up the secret button. Without a session the button is
		// hidden and unbound. Otherwise it is shown, its listener is attached while the selection
		// tag is unset, and its image follows the flag. A "Y" flag also stores the selection tag,
		// which makes requestSecret's last argument "N" from then on.
		ProtocolRequester.request00030039( this, (resultCode, headerModel, body) -> {
			if(resultCode != 2) {
				com.torrivex.utility.Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
				return;
			}
			if(StringUtils.equals(headerModel.getResult(), "0000")) {
				mSecretyn = (String)body;

				mSecretButton = findViewById(R.id.imageview_secret_button);
				if(!mSession ) {
					mSecretButton.setVisibility(View.GONE);
					mSecretButton.setOnClickListener(null);
					mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
				} else {

					mSecretButton.setVisibility(View.VISIBLE);

					if( mSecretButton.getTag( R.id.secret_selection) == null ) {
						mSecretButton.setOnClickListener((view) -> requestSecret());
					}

					if(StringUtils.equals(mSecretyn, "Y")) {
						mSecretButton.setSelected( true );

						mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());

						mSecretButton.setImageResource(R.drawable.mini_secret_sel);
					} else {
						mSecretButton.setSelected( false );
						mSecretButton.setImageResource(R.drawable.mini_secret_none);
					}

					setSecretButtonStatus();

					mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;

				}
			} else {
				com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage());
            }
		}, RequestCode.BLOG_GET_SECRET, blogno);
	}

	/**
	 * Asks the server to flip the secret flag for mResumeNo, sending the opposite of the button's
	 * state. The last argument is "Y" only while the selection tag is unset. The tag is written
	 * right after the request is queued, before the reply, so a second tap already counts as a
	 * later toggle.
	 */
	private void requestSecret() {
		toggleLoadingOnScreen();
		ProtocolRequester.request00001106( this, (resultCode, headerModel, body) -> {
			if(resultCode != 2) {
				com.torrivex.utility.Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
			} else if(StringUtils.equals(headerModel.getResult(), "0000")) {
				// On success the button, mSecretyn, the SharedSecretManager cache and the view-tab
				// icon all flip, and the viewer list reloads when the post header is visible.
				if( mSecretButton.isSelected()) {
					mSecretButton.setSelected( false );
					mSecretyn = "N";
					mSecretButton.setImageResource(R.drawable.mini_secret_none);
				} else {
					mSecretButton.setSelected( true );
					mSecretyn = "Y";
					mSecretButton.setImageResource(R.drawable.mini_secret_sel);
				}

				setSecretButtonStatus();

				SharedSecretManager.getInstance().setSecret(blogno, mSecretButton.isSelected() ? "Y" : "N");
				ViewGroup tabView = resumeTalkHeader.findViewById( R.id.tab_view);
				TextView tabTextView = tabView.findViewById( R.id.tab_view_text );
				if(mSecretyn.equals("Y")) {
					this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
				} else {
					this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
				}

				if( resumeTalkHeader != null && resumeTalkHeader.getVisibility() == View.VISIBLE) {
					requestTalkViewUserList(mResumeNo, null);
				}

			} else {
				com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage());
			}

			toggleLoadingOffScreen();
		}, RequestCode.TALK_SET_SECRET, blogno, mResumeNo, mSecretButton.isSelected() ? "N" : "Y", mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y");

		mSecretButton.setTag( R.id.secret_selection, mSecretButton.isSelected());
	}

	/**
	 * Prepares the post header from mProfile's post number. With no post ("0") it shows the hint,
	 * zero counts with disabled tabs and no recommend button, then requests with write flag "Y".
	 * Otherwise it hides the content until the reply and shows the recommend button in its
	 * selected image. Both paths call requestResumeTalk with read flag "1"; nothing happens while
	 * mProfile is null.
	 */
	private void initResumeTalkLayout() {
		if(mProfile == null) {
			return;
		}
		resumeTalkHeader.setVisibility(View.VISIBLE);
		mResumeNo = mProfile.getSelftockno();

		View layoutItems = resumeTalkHeader.findViewById(R.id.layoutItems);
		View youtubePlayer = resumeTalkHeader.findViewById(R.id.youtube_player);
		View textViewContext = resumeTalkHeader.findViewById(R.id.textViewContext);

		View anotherBlogCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);

		ImageView m_btnWrite = resumeTalkHeader.findViewById(R.id.imageview_resumetalk_writebutton);
		m_btnWrite.setVisibility(View.INVISIBLE);

		TextView tvHint = resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
		tvHint.setText(R.string.resumetalk_other_message);

		ViewGroup tabRecommend = resumeTalkHeader.findViewById( R.id.tab_recommend);
		TextView tabRecommendTextView = tabRecommend.findViewById( R.id.tab_recommend_text );
		ViewGroup tabRipple = resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView tabRippleTextView = tabRipple.findViewById( R.id.tab_reply_text );

		ViewGroup tabView = resumeTalkHeader.findViewById( R.id.tab_view);
		TextView tabTextView = tabView.findViewById(R.id.tab_view_text);

		View listTabView = resumeTalkHeader.findViewById(R.id.listTab);
		listTabView.setVisibility(View.VISIBLE);

		if( StringUtils.equals( mResumeNo, "0" ) ) {
			layoutItems.setVisibility(View.GONE);
			youtubePlayer.setVisibility(View.GONE);
			anotherBlogCount.setVisibility(View.GONE);
			textViewContext.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);

			// Caps the shown digits at six; only zero is formatted in this branch.
			NumberFormat formatter =  NumberFormat.getInstance();
			formatter.setMaximumIntegerDigits(6);

			tabRippleTextView.setText(formatter.format(0));
			tabTextView.setText(formatter.format(0));
			tabRecommendTextView.setText(formatter.format(0));
			this.setTabButtonResource((ImageView)tabRipple.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, tabRippleTextView, 0xFF808080, 0xFF1A1A1A);
			this.setTabButtonResource((ImageView)tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, tabRecommendTextView, 0xFF808080, 0xFF1A1A1A);
			if(StringUtils.equals(mSecretyn, "Y")) {
				this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
			} else {
				this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, tabTextView, 0xFF808080, 0xFF1A1A1A);
			}
			tabRippleTextView.setEnabled(false);
			tabRecommendTextView.setEnabled(false);
			tabTextView.setEnabled(false);

			//추천 버튼 가리기.
			if( m_btnQuickRecommend != null )
				m_btnQuickRecommend.setVisibility(View.GONE);

			toggleLoadingOnScreen();
			requestResumeTalk(mResumeNo, "1", "Y");
		} else {
			layoutItems.setVisibility(View.INVISIBLE);
			youtubePlayer.setVisibility(View.INVISIBLE);
			anotherBlogCount.setVisibility(View.INVISIBLE);
			textViewContext.setVisibility(View.INVISIBLE);
			tvHint.setVisibility(View.GONE);

			//추천 버튼 보여주기.
			if( m_btnQuickRecommend != null )
			{
				m_btnQuickRecommend.setVisibility(View.VISIBLE);
				m_btnQuickRecommend.setImageResource(R.drawable.myb_mini_like2_sel);
			}

			toggleLoadingOnScreen();
			requestResumeTalk(mResumeNo, "1", null);
		}
	}

	/**
	 * Loads the post head for resumeNo. On success it stores tokViewHead, adopts its index as
	 * mResumeNo, wires the quick recommend button the first time, and redraws via setTalkView. It
	 * then loads one sub-list: with no tab chosen, comments if any, else recommenders if any, else
	 * viewers. Example: 0 comments and 4 recommendations opens the recommender list.
	 */
	private void requestResumeTalk(final String resumeNo, String readFlag, final String writeFlag) {

		// The first-reply map is reset for the new post.
		uniqueReplyComment.clear();

		toggleLoadingOnScreen();
		ProtocolRequester.request00001036(this,(resultCode, headerModel, body) -> {
			if(resultCode != 2) {
				com.torrivex.utility.Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
			} else if(StringUtils.equals(headerModel.getResult(), "0000")) {
				// data[0] holds the post head; it may lack an index, in which case mResumeNo keeps
				// its previous value.
				Object[] data = (Object[]) body;
				tokViewHead = (TokViewHead) data[0];

				if( tokViewHead != null && tokViewHead.getIndex() != null ) {
					mResumeNo = tokViewHead.getIndex();
				}

				if( talkViewCommantAdapter != null )
					talkViewCommantAdapter.setTokViewHead(tokViewHead);

				if(m_btnQuickRecommend == null) {
					m_btnQuickRecommend = findViewById(R.id.imageview_recommend_button);
					m_btnQuickRecommend.setVisibility(View.VISIBLE);
					// Logged-out taps go to the account flow and close this screen. Otherwise the
					// button recommends while recyn is "N" and cancels for any other value.
					m_btnQuickRecommend.setOnClickListener((v)->{
						SharedPreferences sp = getSharedPreferences( "com.torrivex.hithere", Context.MODE_PRIVATE );
						boolean isLogined = sp.getBoolean( "settings.session", false );
						if( !isLogined ) {
							Intent intent = getIntent();
							if (intent == null) {
								intent = new Intent();
							}
							checkAccountStartActivity(intent, BlogMainNew.class, false);
							finish();
							return;
						}
						if( tokViewHead == null ) {
							return;
						}
						if(tokViewHead.getRecyn().equals("N")) {
							netCommandRecommand();
						} else {
							netCommandRecommandCancel();
						}
					});
				}

				setTalkView();

				if (StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N"))
					com.torrivex.utility.Utility.ToastEx(this, getResString(com.torrivex.R.string.blog_remove_comment), Toast.LENGTH_SHORT);

				// Missing or non-numeric counts are treated as zero.
				int ripple = 0;
				try {
					ripple = Integer.parseInt(tokViewHead.getAttarrcnt());
				} catch (Exception e) {
				}

				int recomands = 0;
				try {
					recomands = Integer.parseInt(tokViewHead.getSupcount());
				} catch (Exception e) {
				}

				// mSelectTapId is still 0 only until a sub-tab has been chosen in this activity;
				// the choice is remembered for later reloads.
				int selectedId = mSelectTapId;
				if (selectedId == 0) {
					if (ripple > 0) {
						getTalkViewCommantData(null, mResumeNo);
						mSelectTapId = R.id.tab_reply;

					} else if (ripple == 0 && recomands > 0) {
						requestTalkRecommendUserList(mResumeNo, null );
						mSelectTapId = R.id.tab_recommend;

					} else {
						requestTalkViewUserList(mResumeNo, null);
						mSelectTapId = R.id.tab_view;
					}

				} else {
					switch (selectedId) {
						case R.id.tab_recommend : {
							requestTalkRecommendUserList(mResumeNo, null);
						} break;
						case R.id.tab_reply : {
							getTalkViewCommantData(null, mResumeNo);
						} break;
						case R.id.tab_view : {
							requestTalkViewUserList(mResumeNo, null);
						} break;
					}
				}
			} else {
				com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage());
			}
			toggleLoadingOffScreen();

		}, RequestCode.TALK_INFORMATION_ME, blogno, resumeNo, readFlag, writeFlag);
	}

	/**
	 * 자소톡 댓글을 가져옵니다.
	 */
	public void getTalkViewCommantData(String nextKey, String contextKey) {
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00001035");

			Hashtable<String, String> htForUser = null;

			htForUser = new Hashtable<String, String>();
			// contextkey is the post number, and nextkey is sent only for later pages.
			// CommantHandler keeps the same key to know whether to clear the list.
			htForUser.put("contextkey", contextKey);
			htForUser.put("nopage", "1");
			if(nextKey != null) {
				htForUser.put("nextkey", nextKey);
			}

			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String, String>();
			dataTosend.put("command", writer.toString());
			CommantHandler commantHandler = new CommantHandler(nextKey);
			HttpConnection httpConn = new HttpConnection(commantHandler, this);
			httpConn.post(REQUEST_URL, null, dataTosend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the overlay off for every message and closes the activity on a network error. On
	 * success it updates the reply tab count, clears the list and reply map on a first page, and
	 * appends the rows. On a first page it also swaps in the comment adapter. After a quick-menu
	 * refresh it scrolls to position 2 at 220 dp when past row 1, or to the top when the last
	 * visible row is below 2; isQuickPress is cleared in finally.
	 */
	public class CommantHandler extends Handler {
		private String nextKey;

		public CommantHandler(String nextKey) {
			super();
			this.nextKey = nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			toggleLoadingOffScreen();
			switch (msg.what) {
			case HttpConnection.DID_ERROR:
				finish();
				break;

			case HttpConnection.DID_SUCCEED:
				String xml = (String) msg.obj;
				try {
					SAXParserFactory sax = SAXParserFactory.newInstance();
					SAXParser sp = sax.newSAXParser();
					HandlerTokCommantView tokViewHandler = new HandlerTokCommantView(mContext);
					byte[] xmlData = xml.getBytes();
					ByteArrayInputStream is = new ByteArrayInputStream(xmlData);
					sp.parse(is, tokViewHandler);
					List<TokViewList> messagesArrayList = tokViewHandler.getMessagesArrayList();
					if(m_vSpaceUnderTab != null )
					{
						m_vSpaceUnderTab.setVisibility(View.VISIBLE);
					}
					setTabListCount(R.id.tab_reply_text, tokViewHandler.getCount());

					if(StringUtils.isEmpty( nextKey ) ) {
						talkViewCommantAdapter.clear();
						uniqueReplyComment.clear();
					}

					// The next key is kept only when rows came back, so an empty page leaves the
					// previous key in the adapter.
					if(messagesArrayList.size() > 0) {
						talkViewCommantAdapter.setNextKey(tokViewHandler.getNextkey());
					}

					int firstPos = listView.getFirstVisiblePosition();
					int lastPos = listView.getLastVisiblePosition();

					for( TokViewList holder : messagesArrayList) {
						talkViewCommantAdapter.add(holder);

						// Only reply type "1" rows are checked. When the current user wrote the
						// row, the key is the receiver; when the row was sent to the current user,
						// the key is the writer, and the first row per key is flagged. Example:
						// rows A→me, me→A, B→me flag only the first and third.
						if( StringUtils.equals(holder.getRiptype(), "1") ) {
							if(StringUtils.equals(holder.getUserno(), TokXML.getInstance(mContext).getUserno())) {
								if(!uniqueReplyComment.containsKey(holder.getTomemno())) {
									uniqueReplyComment.put(holder.getTomemno(), holder.getRipno());
									holder.setFirstReplyComment(true);
								}
							} else {
								if(StringUtils.equals(holder.getTomemno(), TokXML.getInstance(mContext).getUserno())) {
									if(!uniqueReplyComment.containsKey(holder.getUserno())) {
										uniqueReplyComment.put(holder.getUserno(), holder.getRipno());
										holder.setFirstReplyComment(true);
									}
								}
							}
						}
					}

					footer.setHeight(dipToPixel(mMarginListBottom));

					if (StringUtils.isEmpty(nextKey)) {
						setListTab(R.id.tab_reply);
						// The adapter is swapped, and the saved scroll restored, only when another
						// adapter is attached; reloading the same list keeps its place.
						if(listView.getUsedAdapter() != talkViewCommantAdapter) {
							listView.setUseListView(true);
							listView.setOnItemClickListener(null);
							listView.setAdapter(talkViewCommantAdapter);
							listView.setSelectionFromTop(listPos, listTop);
						}
					}

					if (isQuickPress &&  firstPos > 1) {
						listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 220));
					} else if(isQuickPress && lastPos < 2){
						listView.setSelection(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isQuickPress = false;
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Loads the viewers of a post and merges the secret viewers into them by date; most callers
	 * pass mResumeNo as blogno. On a network or result failure it shows a message and, in secret
	 * mode, drops the current user's entry for today. A secret result code with a message only
	 * shows that message.
	 */
	public void requestTalkViewUserList(final String blogno, final String nextKey) {

        ProtocolRequester.request00001044(this, (resultCode, headerModel, body) -> {
            toggleLoadingOffScreen();
            if (resultCode != 2) {
                com.torrivex.utility.Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
                if (mSecretButton != null && mSecretButton.isSelected()) {
                    removeSecretUser();
                }
            } else {
                if (StringUtils.equals(headerModel.getResult(), "0000")) {
                    // body holds the user rows, the view count text and the secret rows, in that
                    // order.
                    Object[] datas = (Object[]) body;
                    List<UserInfo> newList = (List<UserInfo>) datas[0];
                    String viewCount = (String) datas[1];
                    List<SecretMemberInfo> list = (List<SecretMemberInfo>) datas[2];

                    if (m_vSpaceUnderTab != null) {
                        m_vSpaceUnderTab.setVisibility(View.GONE);
                    }

                    if (headerModel.isResultCodeSecret()) {
                        if (headerModel.getMessage() != null && !"".equals(headerModel.getMessage())) {
                            com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage(), Toast.LENGTH_SHORT);
                            return;
                        }
                    } else if (headerModel.isResultCodeSuccess()) {
                        // A first page clears the adapter, sets the base time used for the rows
                        // and writes the view count to the tab.
                        if (StringUtils.isEmpty(nextKey)) {
                            talkViewUserAdapter.clear(); // 클리어 하고,
                            talkViewUserAdapter.setBaseTime(Calendar.getInstance()); // 기준시간보내고,
                            setTabListCount(R.id.tab_view_text, viewCount);
                        }

                        // mNextKey stays "end" when the page is empty, otherwise it is the last
                        // row's key; the merge below uses "end" to detect the last page.
                        String mNextKey = "end";
                        if (newList.size() > 0) {
                            mNextKey = newList.get(newList.size() - 1).getNextKey();
                            talkViewUserAdapter.setNextKey(mNextKey);
                        }

                        // Each secret viewer is placed into newList by day of the month
                        // (Date.getDate). On an empty page it is simply appended. If the page's
                        // first and last rows share a day and more pages follow, merging stops for
                        // this page. A secret viewer on the same day as a secret row already in
                        // the list is skipped.
                        for (SecretMemberInfo holder : list) {
                            holder.setRegDate(holder.getSecretRegdateString());

                            if (newList.size() == 0) {
                                newList.add(holder);

                            } else {
                                int dateFrom = newList != null
                                        && newList.get(0) != null
                                        && newList.get(0).getRegDate() != null ? newList.get(0)
                                        .getRegDate().getDate() : 0;
                                int dateEnd = newList != null
                                        && newList.get(newList.size() - 1) != null
                                        && newList.get(newList.size() - 1).getRegDate() != null ? newList
                                        .get(newList.size() - 1).getRegDate().getDate() : 0;

                                if (dateFrom == dateEnd && !StringUtils.equals(mNextKey, "end")) {
                                    break;
                                }

                                // 데이터를 들고 위어서 위치를 가져오자.
                                // 데이터의 중복이 없도록 작업
                                int position = 0;
                                boolean isUnion = false;
                                for (int ii = 0; ii < newList.size(); ii++) {
                                    UserInfo info = newList.get(ii);
                                    Date regDate = info.getRegDate();

                                    if (info.isSecretMember()
                                            && holder.getRegDate().getDate() == regDate.getDate()) {
                                        isUnion = true;
                                        break;
                                    }

                                    // The scan stops at the first row older than the secret
                                    // viewer, or at the last row. A stop mid-list inserts it
                                    // before that row; at the last row it goes to the end when
                                    // that row is newer, else before it.
                                    position = ii;
                                    if (regDate.before(holder.getRegDate())) {
                                        break;
                                    }
                                }

                                if (isUnion == true) {
                                    continue;
                                }

                                // 가장 아래에 넣습니다.
                                if (position == newList.size() - 1) {
                                    if (newList.get(newList.size() - 1).getRegDate()
                                            .after(holder.getRegDate())) {
                                        newList.add(holder);
                                    } else {
                                        newList.add(position, holder);
                                    }
                                } else {
                                    newList.add(position, holder);
                                }
                            }
                        }

                        // Seam trimming. While the adapter's last row falls on the same day of the
                        // month as the first new row and is an empty or secret entry, it is
                        // removed. The check stops at the first real entry.
                        if (newList.size() > 0) {
                            // 이전 로그에 사용자가 있다면? 시간 체크.
                            if (talkViewUserAdapter.getCount() > 0) {
                                UserInfo newItem = newList.get(0);
                                UserInfo oldItem = talkViewUserAdapter.getItem(
                                        talkViewUserAdapter.getCount() - 1);
                                int regDate = 0;
                                if (oldItem != null && oldItem.getRegDate() != null) {
                                    regDate = oldItem.getRegDate().getDate();
                                }
                                String oldDateString = "";
                                if (oldItem != null) {
                                    oldDateString = oldItem.getRegDateString();
                                }

                                if (newItem.getRegDate() != null) {
                                    while (regDate == newItem.getRegDate().getDate()) {
                                        if (!oldItem.isEmptyUser()
                                                && !oldItem.isSecretMember()) {
                                            break;
                                        }
                                        talkViewUserAdapter.remove(oldItem);

                                        oldDateString = "";
                                        // 지울 아이템을 지정한다.
                                        oldItem = talkViewUserAdapter
                                                .getItem(talkViewUserAdapter.getCount() - 1);
                                        if (oldItem != null && oldItem.getRegDate() != null) {
                                            regDate = oldItem.getRegDate().getDate();
                                        }

                                        if (oldItem != null) {
                                            oldDateString = oldItem.getRegDateString();
                                        }
                                    }
                                }
                            } else {
                                String newDateString = newList.get(0).getRegDateString();
                            }
                        }

                        for (UserInfo holder : newList) {
                            Date date = holder.getRegDate();

                            // 추가 후 시간 체크.
                            talkViewUserAdapter.add(holder);

                            try {
                                date.getDate();
                            } catch (Exception e) {
                            }
                            try {
                                holder.getRegDateString();
                            } catch (Exception e) {
                            }
                        }

                        // The quick-refresh scroll here uses a 130 dp offset, against 220 dp for
                        // comments.
                        if (isQuickPress && listView.getFirstVisiblePosition() > 1) {
                            listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));
                        } else if (isQuickPress && listView.getLastVisiblePosition() < 2) {
                            listView.setSelection(0);
                        }

                        isQuickPress = false;

                        if (StringUtils.isEmpty(nextKey)) {
                            setListTab(R.id.tab_view);
                            if (listView.getUsedAdapter() != talkViewUserAdapter) {
                                listView.setUseListView(false);
                                listView.setOnItemClickListener(blogClickListener);
                                listView.setAdapter(talkViewUserAdapter);
                                listView.setSelectionFromTop(listPos, listTop);
                            }
                        }
                    } else {
                        if (headerModel.getMessage() != null && !"".equals(headerModel.getMessage())) {
                            com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage());
                    if (mSecretButton != null && mSecretButton.isSelected()) {
                        removeSecretUser();
                    }
                }
            }
        }, blogno, nextKey);
	}

	/**
	 * Same paging as the viewer list but without secret merging. A first page clears the adapter
	 * and sets the count; rows are appended, the next key comes from the last row, and on a first
	 * page the recommend adapter replaces the current one with blogClickListener.
	 */
	public void requestTalkRecommendUserList(final String blogno, final String nextKey) {
		ProtocolRequester.request00001045(this,(resultCode, headerModel, body) -> {
			toggleLoadingOffScreen();
			if(resultCode != 2) {
				com.torrivex.utility.Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
			} else {
				if(StringUtils.equals(headerModel.getResult(), "0000")) {
					Object[] datas = (Object[]) body;
					List<UserInfo> newList = (List<UserInfo>)datas[0];
					String recommendCount = (String)datas[1];

					if( m_vSpaceUnderTab != null )
					{
						m_vSpaceUnderTab.setVisibility(View.GONE);
					}

					if(StringUtils.isEmpty( nextKey ) ) {
						talkRecommendUserAdapter.clear(); // 클리어 하고,
						setTabListCount(R.id.tab_recommend_text, recommendCount);
					}

					// Here the default key is empty rather than "end", and the adapter's key is
					// changed only when rows came back.
					String mNextKey = "";
					if(newList.size() > 0) {
						mNextKey = newList.get(newList.size() - 1).getNextKey();
						talkRecommendUserAdapter.setNextKey(mNextKey );

						String newDateString = newList.get(0).getRegDateString();
					}

					if(talkRecommendUserAdapter.getCount() > 0) {
						Date regDate = talkRecommendUserAdapter.getItem(talkRecommendUserAdapter.getCount() - 1).getRegDate();
						int oldD = 0;
						if( regDate != null )
						{
							oldD = regDate.getDate();
						}
					}

					for(UserInfo info: newList) {
						Date regDate = info.getRegDate();

						talkRecommendUserAdapter.add(info);
					}

					if(isQuickPress && listView.getFirstVisiblePosition() > 1) {
						listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));
					} else if (isQuickPress && listView.getLastVisiblePosition() < 2) {
						listView.setSelection(0);
					}

					if (StringUtils.isEmpty(nextKey)) {
						setListTab(R.id.tab_recommend);
						if(listView.getUsedAdapter() != talkRecommendUserAdapter) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(blogClickListener);
							listView.setAdapter(talkRecommendUserAdapter);
							listView.setSelectionFromTop(listPos, listTop);
						}
					}
				} else {
					com.torrivex.utility.Utility.ToastEx(this, headerModel.getMessage());
				}
			}
		}, blogno, nextKey);
	}

	/**
	 * Removes the first entry that belongs to the current user and falls on today's day of the
	 * month, if there is one.
	 */
	private void removeSecretUser() {
		int deleteIdx = -1;
		for (int i = 0; i < talkViewUserAdapter.getCount(); i++) {
			UserInfo item = talkViewUserAdapter.getItem(i);
			if (item.getRegDate().getDate() == new Date().getDate() &&
					StringUtils.equals(item.getUserNo(), TokXML.getInstance(mContext).getUserno())) {
				deleteIdx = i;
				break;
			}
		}

		if (deleteIdx >= 0) {
			UserInfo item = talkViewUserAdapter.getItem(deleteIdx);

			talkViewUserAdapter.remove(item);
			talkViewUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Selects only the tab-bar child whose id equals id, and stores id in mSelectTapId;
	 * requestResumeTalk reloads that tab next time.
	 */
	private void setListTab(int id) {

		ViewGroup tabRecommend = resumeTalkHeader.findViewById(R.id.listTab);

		for (int i = 0; i < tabRecommend.getChildCount(); i++) {
			tabRecommend.getChildAt(i).setSelected(tabRecommend.getChildAt(i).getId() == id);
			mSelectTapId = id;
		}
	}

	/** 댓글 탭의 댓글 수를 하나 줄인다. */
	public void removeCommentCount() {
		TextView commentCount = resumeTalkHeader.findViewById( R.id.tab_reply_text );
		int cnt = 0;
		try {
			// A label that is not a plain number counts as 0, so the decrement gives -1 and
			// nothing changes. Example: "12" becomes "11", and tokViewHead's count follows; "1"
			// becomes "0" and disables the tab.
			cnt = Integer.parseInt( commentCount.getText().toString() );
		} catch(Exception e) {
		}
		--cnt;
		if(cnt >= 0) {
			NumberFormat formatter = new DecimalFormat("###,###");
			commentCount.setText( formatter.format(cnt));
			commentCount.setEnabled(cnt == 0 ? false : true);
			if(tokViewHead != null) {
				tokViewHead.setAttarrcnt(String.valueOf(cnt));
			}
		}
	}

	/**
	 * Shows a count with the locale's grouping separator, so "1234" appears as "1,234" in an
	 * English locale. The tab text is disabled at zero, and text that does not parse shows "0".
	 */
	public void setTabListCount(int id, String countText) {
		TextView tabText = resumeTalkHeader.findViewById( id );
		int cnt = 0;
		try {
			cnt = Integer.parseInt(countText);
		} catch (Exception e) {
		}
		NumberFormat formatter = new DecimalFormat("###,###");

		tabText.setText(formatter.format(cnt));
		tabText.setEnabled(cnt == 0 ? false : true);
	}

	/**
	 * Redraws the post header from tokViewHead, which must already be set. It enables the sub-tab
	 * bar, rebuilds thumbs from the post images and starts loading them, and shows the text and
	 * any YouTube videos. It also sets the recommend count and icon, and fills the three tab
	 * counts, dimming the icons when secret mode is on or the post is not public.
	 */
	private void setTalkView() {
	    TextView hintText = resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
		hintText.setVisibility(View.GONE);

		View listTabView = resumeTalkHeader.findViewById(R.id.listTab);
		listTabView.setVisibility(View.VISIBLE);
		resumeTalkHeader.findViewById(R.id.listTab).setEnabled(true);

		layoutItems = resumeTalkHeader.findViewById(R.id.layoutItems);
		layoutItems.setVisibility(View.VISIBLE);
		ArrayList<UserImage> userImageHomeProfilePhotos = tokViewHead.getConurlarrArrayList();

		thumbs.clear();
		for(UserImage holder : userImageHomeProfilePhotos) {
			BitmapData data = new BitmapData();

			data.url = holder.url;
			thumbs.add(data);
		}

		layoutItems.setOnClickListener(blogConImageViewClickListener);
		setTalkImageAnimate();

		textViewContext = resumeTalkHeader.findViewById(R.id.textViewContext);
		textViewContext.setVisibility(View.VISIBLE);

		textViewContext.setTextColor(tokViewHead.getFontColor());
		textViewContext.setText(tokViewHead.getContent());
		talkViewCommantAdapter.setPublicyn("Y");

		youTubePlayerView = resumeTalkHeader.findViewById(R.id.youtube_player);
		youTubePlayerView.setVisibility(View.VISIBLE);

		mYoutubeView =  resumeTalkHeader.findViewById(R.id.framelayout_talkmain_youtube_layout);
		playYouTubeFromTextViewUrls();

        if (youTubePlayerView.getVisibility() == View.VISIBLE) {
            if (!YouTubeIntents.canResolvePlayVideoIntent(this)) {
                // YouTube 앱을 사용할 수 없는 경우 안내합니다.
                com.torrivex.utility.Utility.ToastEx(this, R.string.youtube_not_play_mesg);
            }
        }

		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumIntegerDigits(6);

		TextView recomandCount = resumeTalkHeader.findViewById(R.id.textViewRecommendCnt);
		int mSupCount = 0;
		try {
			mSupCount = Integer.parseInt( tokViewHead.getSupcount() );
		} catch(Exception e) {
		}
		// addNumberUnit may return null, shown as "0"; the same text also goes to the recommend
		// tab below.
		String mSupCountTag = Utility.addNumberUnit( String.valueOf( mSupCount ));
		if( mSupCountTag == null ) {
			mSupCountTag = "0";
		}

		recomandCount.setText(mSupCountTag);
		ImageView recomandIcon = resumeTalkHeader.findViewById(R.id.recommendIcon);
		recomandIcon.setVisibility(View.VISIBLE);
		Drawable drawable = ViewHelper.makeStateListDrawable(this, R.drawable.p_recommand, R.drawable.p_recommand_sel);
		recomandIcon.setImageDrawable(drawable);
		if( StringUtils.equals(tokViewHead.getRecyn(), "Y" )) {
			recomandIcon.setImageResource(R.drawable.p_recommand_sel);

			if( m_btnQuickRecommend != null )
				m_btnQuickRecommend.setImageResource(R.drawable.myb_mini_like2_sel);
		} else {
			recomandIcon.setImageResource(R.drawable.p_recommand);

			if( m_btnQuickRecommend != null ) {
				m_btnQuickRecommend.setVisibility(View.VISIBLE);
				m_btnQuickRecommend.setImageResource(R.drawable.myb_mini_like2);
			}
		}
		// The inline recommend button toggles the same way as the quick button: recommend while
		// recyn is "N", cancel otherwise.
		resumeTalkHeader.findViewById(R.id.recommandBtn).setOnClickListener((view) -> {
			if (tokViewHead == null) {
				return;
			}
			if(tokViewHead.getRecyn().equals("N")) {
				netCommandRecommand();
			} else {
				netCommandRecommandCancel();
			}
		});

		View anotherBlogName = resumeTalkHeader.findViewById(R.id.anotherBlogCount);
		anotherBlogName.setVisibility(View.VISIBLE);

		// A post with neither text nor images shows the hint instead of the content area.
		if (tokViewHead.getContent().length() > 0 || thumbs.size() > 0) {
			layoutItems.setVisibility(View.VISIBLE);
			textViewContext.setVisibility(View.VISIBLE);
			anotherBlogName.setVisibility(View.VISIBLE);
		} else {
			resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext).setVisibility(View.VISIBLE);
			layoutItems.setVisibility(View.GONE);
			textViewContext.setVisibility(View.GONE);
			anotherBlogName.setVisibility(View.GONE);
		}

		// ------------------------------------------------------------------
		// 댓글 수
		int replyCount = 0;
		try {
			replyCount = Integer.parseInt( tokViewHead.getAttarrcnt() );
		} catch( Exception e )  {
		}
		Utility.addNumberUnit( String.valueOf( replyCount ) );

		ViewGroup tabRipple = resumeTalkHeader.findViewById( R.id.tab_reply );
		TextView textViewRippleCount = tabRipple.findViewById( R.id.tab_reply_text );
		textViewRippleCount.setText(formatter.format(replyCount));
		if( mSecretButton != null && mSecretButton.isSelected() ) {
			this.setTabButtonResource((ImageView) tabRipple.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, textViewRippleCount, 0xFF808080, 0xFF1A1A1A);
		} else if( tokViewHead.getPublicyn().equals("N") ) {
			this.setTabButtonResource((ImageView) tabRipple.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, textViewRippleCount, 0xFF808080, 0xFF1A1A1A);
		} else {
			this.setTabButtonResource((ImageView) tabRipple.findViewById(R.id.tab_reply_icon), R.drawable.p_write, R.drawable.p_write_on, textViewRippleCount, 0xFF808080, 0xFF1A1A1A);
		}
		textViewRippleCount.setEnabled(replyCount == 0 ? false : true);

		// ------------------------------------------------------------------
		// 조회 수
		int mViewCount = 0;
		try {
			mViewCount = Integer.parseInt( tokViewHead.getViewcount() );
		} catch( Exception e )  {
		}
		String mViewCountTag = Utility.addNumberUnit( String.valueOf( mViewCount ));
		if( mViewCountTag == null ) {
			mViewCountTag = "0";
		}

		ViewGroup tabView = resumeTalkHeader.findViewById( R.id.tab_view );
		TextView textViewCount = tabView.findViewById(R.id.tab_view_text);
		textViewCount.setText(mViewCountTag);

		if(StringUtils.equals(mSecretyn, "Y")) {
			this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, textViewCount, 0xFF808080, 0xFF1A1A1A);
		} else {
			this.setTabButtonResource((ImageView)tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, textViewCount, 0xFF808080, 0xFF1A1A1A);
		}
		textViewCount.setEnabled( mViewCount == 0 ? false : true);

		// ------------------------------------------------------------------
		// 추천이
		ViewGroup tabRecommend = resumeTalkHeader.findViewById( R.id.tab_recommend );
		TextView textViewRecommendCount = tabRecommend.findViewById( R.id.tab_recommend_text );
		textViewRecommendCount.setText(mSupCountTag);
		if( mSecretButton != null && mSecretButton.isSelected() ) {
			this.setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, textViewRecommendCount, 0xFF808080, 0xFF1A1A1A);
		} else if( tokViewHead.getPublicyn().equals("N") ) {
			this.setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, textViewRecommendCount, 0xFF808080, 0xFF1A1A1A);
		} else {
			this.setTabButtonResource((ImageView)tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand, R.drawable.p_recommand_on, textViewRecommendCount, 0xFF808080, 0xFF1A1A1A);
		}
		// 추천 수가 있을 때만 추천 목록 탭을 활성화한다.
		textViewRecommendCount.setEnabled( mSupCount == 0 ? false : true);
	}

	/**
	 * Bound to the sub-tab views. Recommend and view lists use mResumeNo when a post exists and
	 * blogno otherwise; comments always use mResumeNo.
	 */
	public void onClickTab(View v) {
		TextView replyText = v.findViewById( R.id.tab_reply_text );

		switch(v.getId()) {
			case R.id.tab_recommend : {
				if(mResumeNo != null && !mResumeNo.equals("0") ) {
					requestTalkRecommendUserList(mResumeNo, null);
				} else {
					requestTalkRecommendUserList(blogno, null);
				}
			} break;
			case R.id.tab_reply : {
				getTalkViewCommantData(null, mResumeNo);
			} break;
			case R.id.tab_view : {
				if(mResumeNo != null && !mResumeNo.equals("0") ) {
					requestTalkViewUserList(mResumeNo, null);
				} else {
					requestTalkViewUserList(blogno, null);
				}
			} break;
		}
	}

	/**
	 * Recommends the current post; the writer cannot recommend their own post and gets a toast
	 * instead. TalkRecommandHandler handles the reply.
	 */
	private void netCommandRecommand() {
		if (StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(this).getUserno())) {
			com.torrivex.utility.Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
			return;
		}

		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML
					.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00001030");

			Hashtable<String, String> htForUser = null;

			htForUser = new Hashtable<String, String>();

			htForUser.put("talkindex",
					tokViewHead.getIndex());
			htForUser.put("userno", tokViewHead.getUserno());

			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String, String>();
			dataTosend.put("command", writer.toString());
			TalkRecommandHandler talkRecommandHandler = new TalkRecommandHandler();
			HttpConnection httpConn = new HttpConnection(
					talkRecommandHandler, this);
			httpConn.post(REQUEST_URL,
					null, dataTosend);

		} catch (Exception e) {
		}
	}

	/**
	 * Cancels the recommendation of the current post, with the same own-post check; only the talk
	 * index is sent.
	 */
	private void netCommandRecommandCancel() {
		if (StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(this).getUserno())) {
			com.torrivex.utility.Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
			return;
		}

		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML
					.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, "00001031");

			Hashtable<String, String> htForUser = null;

			htForUser = new Hashtable<String, String>();
			htForUser.put("talkindex",
					tokViewHead.getIndex());

			tokXML.makeBodyXML(serializer, htForUser);
			tokXML.endCommandHB(serializer);

			Hashtable<String, String> dataTosend = new Hashtable<String, String>();
			dataTosend.put("command", writer.toString());
			TalkRecommandHandler talkRecommandHandler = new TalkRecommandHandler();
			HttpConnection httpConn = new HttpConnection(
					talkRecommandHandler,this);
			httpConn.post(REQUEST_URL,
					null, dataTosend);
		} catch (Exception e) {

		}
	}

	/**
	 * After a successful recommend or cancel it selects the recommend sub-tab and reloads the post
	 * with read flag "2", with write flag "Y" only when there is no post, so the new count and
	 * list appear. Failures show the server message, and parse errors are ignored.
	 */
	public class TalkRecommandHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					String data = (String) msg.obj;
					try {
						SAXParserFactory sax = SAXParserFactory.newInstance();
						SAXParser sp = sax.newSAXParser();
						HeaderHandler handler = new HeaderHandler();

						byte[] xmlData = data.getBytes();
						ByteArrayInputStream is = new ByteArrayInputStream(xmlData);
						sp.parse(is, handler);

						XMLheader lheader = handler.getLheader();
						if( lheader.isResultCodeSuccess() ) {
							if (lheader.getOpCode().equals("00001030")) {
								new IconDialog(BlogMain.this, R.style.ZoomOutAnimation_Window).setIcon(R.drawable.dlog_recommand);
							} else if (lheader.getOpCode().equals("00001031")) {
							}

							mSelectTapId = R.id.tab_recommend;

							if(StringUtils.equals(mResumeNo, "0")) {
								requestResumeTalk(mResumeNo, "2", "Y");
							} else {
								requestResumeTalk(mResumeNo, "2", null);
							}
						} else {
							com.torrivex.utility.Utility.ToastEx(BlogMain.this, lheader.getMessage(), Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
					}
					break;
			}
		}
	}

	/**
	 * True while any thumb reports status 1 for either of its images; the viewer stays closed
	 * then.
	 */
	private boolean isImageLoading() {
		for( int j = 0 ; j < this.thumbs.size() ; j ++) {
			BitmapData image = this.thumbs.get( j );
			if( image.getImageStatusSub() == 1 || image.getImageStatus() == 1 ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the viewer at the tapped thumb, whose tag is its index in thumbs; views without a tag
	 * are ignored.
	 */
	private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( v.getTag() == null ) {
				return;
			}

			if(isImageLoading()) {
				com.torrivex.utility.Utility.ToastEx(BlogMain.this, R.string.alert_opentalk_talkview_lodingimage);
				return;
			}

			int position = (Integer)v.getTag();
			int imageCount = thumbs.size();
			Drawable[] images = new Drawable[imageCount];
			String[] imageUrls = new String[thumbs.size()];

			for (int i = 0; i < imageCount; i++) {
				images[i] = thumbs.get(i).getDrawable();
				imageUrls[i] = thumbs.get(i).url;
			}

			initFSAd(GConf.FSAdType.PHOTO);
			PhotoViewDialog photoViewDialog = new PhotoViewDialog(BlogMain.this, images,
					imageUrls, position, R.style.ZoomInOutAnimation_Window,
					FSAdListener, blogno);
			photoViewDialog.show();
		}
	};

	/**
	 * Binds each child of layoutItems to thumbs by index. Extra children are hidden, and each
	 * shown child is tagged with its index for the click handler and the download listener. An
	 * empty URL shows the no-photo image without loading.
	 */
	private void setTalkImageAnimate( ) {
		for (int j = 0; j < layoutItems.getChildCount(); j++) {
			View holdView = layoutItems.getChildAt(j);
			if( holdView == null ) {
				continue;
			}
			if ( j  >= thumbs.size()) {
				holdView.setVisibility(View.GONE);
				continue;
			}

			holdView.setVisibility(View.VISIBLE);
			BitmapData thumb = thumbs.get( j );
			holdView.setOnClickListener(blogConImageViewClickListener);
			holdView.setTag( j );

			ImageView talkImage = holdView.findViewById(R.id.talkImage);

			// Bitmap 초기화
			thumb.setUserDefaultBitmapInvalidate(false);

			if(StringUtils.isEmpty(thumb.url)) {
				talkImage.setImageResource(R.drawable.img_photo_none);
				talkImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holdView.findViewById( R.id.progress ).setVisibility(View.GONE);
				continue;
			}

			TalkImageDownloadListener downloadListener = new TalkImageDownloadListener(holdView, talkImage, holdView.findViewById(R.id.progress));
			 com.torrivex.photo.BitmapLoader.getInstance().setBitmapImage(
					this,
					talkImage,
					thumb.url,
					-1,
					-1,
					null,
					 downloadListener
			);
		}
	}

	/**
	 * 본문 텍스트에서 유튜브 영상 ID를 찾아 플레이어를 초기화한다.
	 *
	 * @return 찾은 영상 ID 목록. 본문 뷰가 없으면 null.
	 */
	public List<String> playYouTubeFromTextViewUrls() {
		if(this.textViewContext == null) {
			return null;
		}

		// With no video ids the player and its frame are hidden. Otherwise the API key is loaded
		// if missing, and the player is initialized and made visible; any exception hides it
		// again.
		List<String> uriList = YouTubeUtil.getVideoIdFromTextView(textViewContext);
		if (uriList == null || uriList.size() <= 0) {
			youTubePlayerView.setVisibility(View.GONE);
			mYoutubeView.setVisibility(View.GONE);

			return uriList;
		}

		try {
			mYoutubeView.setVisibility(View.GONE);
			String GAK = GConf.g_strGAK;
			if(GAK == null || StringUtils.isEmpty( GAK ) ) {
				Utility.setGAK( this );
				GAK = GConf.g_strGAK;
			}
			youTubePlayerView.initialize(GAK, new YouTubePlayer.OnInitializedListener() {
				@Override
				public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
					player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
						@Override
						public void onPlaying() {
							// 플레이어가 화면 밖에 있으면 자소톡 헤더가 보이도록 스크롤한다.
							Rect rect = new Rect();
							Window window = BlogMain.this.getWindow();
							window.getDecorView().getWindowVisibleDisplayFrame(rect);

							int[] buttonLayoutPos =new int[2];
							buttonLayout.getLocationInWindow(buttonLayoutPos);
							int bottomY = buttonLayoutPos[1] - rect.top;

							int[] youtubePlayerPos =new int[2];
                            youTubePlayerView.getLocationInWindow(youtubePlayerPos);
							int topY = youtubePlayerPos[1] - rect.top;

							// Example: frame top 60, player at window y 400 with height 300,
							// buttons at window y 900 give topY 340 and bottomY 840; 640 ≤ 840, so
							// no scroll is needed.
							if(youTubePlayerView.getHeight() + topY <= bottomY && topY >= 0) {
								return;
							}

							// Otherwise the first list row is placed at minus the post header's
							// top, which brings the post header to the top of the list.
							int headerTop = resumeTalkHeader.getTop();

							listView.setSelectionFromTop(0, -headerTop);
						}
						@Override
						public void onPaused() {
						}
						@Override
						public void onStopped() {
						}
						@Override
						public void onBuffering(boolean b) {
							// 플레이어가 화면 밖에 있으면 자소톡 헤더가 보이도록 스크롤한다.
							Rect rect = new Rect();
							Window window = BlogMain.this.getWindow();
							window.getDecorView().getWindowVisibleDisplayFrame(rect);

							int[] buttonLayoutPos =new int[2];
							buttonLayout.getLocationInWindow(buttonLayoutPos);
							int bottomY = buttonLayoutPos[1] - rect.top;

							int[] youtubePlayerPos =new int[2];
							youTubePlayerView.getLocationInWindow(youtubePlayerPos);
							int topY = youtubePlayerPos[1] - rect.top;

							// Same visibility check as in onPlaying, so buffering also brings an
							// off-screen player into view.
							if(youTubePlayerView.getHeight() + topY <= bottomY && topY >= 0) {
								return;
							}

							int headerTop = resumeTalkHeader.getTop();

							listView.setSelectionFromTop(0, -headerTop);
						}
						@Override
						public void onSeekTo(int i) {
						}
					});

					player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
						@Override
						public void onLoading() {
						}
						@Override
						public void onLoaded(String s) {
							// Seek to the saved position once the video is loaded, so playback
							// continues after a resume or recreation.
							if(mYoutubeTimeMillis >= 0) {
								player.seekToMillis(mYoutubeTimeMillis);
							}
						}
						@Override
						public void onAdStarted() {
						}
						@Override
						public void onVideoStarted() {
						}
						@Override
						public void onVideoEnded() {
						}
						@Override
						public void onError(YouTubePlayer.ErrorReason errorReason) {
						}
					});

					player.setOnFullscreenListener(bFullScreen -> bFullScreenYouTubePlayer = bFullScreen);
					
					try {
						// Fullscreen control flags are set only when system auto-rotate is on; a
						// missing setting is ignored.
						int flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
						if (flag == 1) {
							// 자동 회전이 켜져 있으면 전체화면 제어 플래그를 설정한다.
							int flags = 5;
							player.setFullscreenControlFlags(flags);
						}
					} catch(Exception e) {
					}

					// Stored so onPause can save the position and release it; all ids are cued,
					// and next() runs when the player reports a next entry.
					youTubePlayer = player;
					player.cueVideos(uriList);
					if(player.hasNext() == true) {
						player.next();
					}
				}

				@Override
				public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
					try {
						// The error dialog takes 10001 as its request code; if no dialog can be
						// shown, a toast is used instead.
						youTubeInitializationResult.getErrorDialog(BlogMain.this, 10001).show();
					} catch(Exception e) {
						com.torrivex.utility.Utility.ToastEx(BlogMain.this, R.string.youtube_player_init_fail);
					}
				}
			});
			youTubePlayerView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			youTubePlayerView.setVisibility(View.GONE);
		}
		return uriList;
	}

	/**
	 * Advances mVideoIndex before reading, so it needs mVideoIndex + 1 < uriList.size(). It shows
	 * the spinner and disables the thumb and arrow clicks while the new thumbnail loads.
	 */
	private void loadNextThumbnail(ProgressBar thumbnailLoading, ImageView thumb, ImageView btnLeftThumb, ImageView btnRightThumb, List<String> uriList, BitmapLoader.OnLoadedBitmap onLoadedBitmap, View view) {
		thumbnailLoading.setVisibility(View.VISIBLE);
		thumb.setClickable(false);
		btnLeftThumb.setClickable(false);
		btnRightThumb.setClickable(false);

		String imageUrl = YouTubeUtil.getImageUrl(uriList.get(++mVideoIndex));
		com.torrivex.photo.BitmapLoader.getInstance().setBitmapImage(
				(Activity) this.mContext,
				thumb,
				imageUrl,
				-1,
				-1,
				ImageView.ScaleType.FIT_XY,
				onLoadedBitmap
		);
	}

	/**
	 * Steps mVideoIndex back before reading, so it needs mVideoIndex ≥ 1, with the same loading
	 * state as the forward step.
	 */
	private void loadPreviousThumbnail(ProgressBar thumbnailLoading, ImageView thumb, ImageView btnLeftThumb, ImageView btnRightThumb, List<String> uriList, BitmapLoader.OnLoadedBitmap onLoadedBitmap, View view) {
		thumbnailLoading.setVisibility(View.VISIBLE);
		thumb.setClickable(false);
		btnLeftThumb.setClickable(false);
		btnRightThumb.setClickable(false);
		String imageUrl = YouTubeUtil.getImageUrl(uriList.get(--mVideoIndex));
		com.torrivex.photo.BitmapLoader.getInstance().setBitmapImage(
				(Activity) this.mContext,
				thumb,
				imageUrl,
				-1,
				-1,
				ImageView.ScaleType.FIT_XY,
				onLoadedBitmap
		);
	}

	/**
	 * Opens the list player at mVideoIndex for result 100, the same request code that
	 * onActivityResult checks for comment results.
	 */
	private void openVideoListActivity(List<String> videoIds, View view) {

		Intent intent =  new Intent(mContext, YouTubePlayerActivity.class);
		intent.putStringArrayListExtra("videoIds", (ArrayList<String>) videoIds);
		intent.putExtra("videoIndex", mVideoIndex);

		startActivityForResult(intent, 100);
	}

	/**
	 * 탭 아이콘과 텍스트에 눌림/선택 상태별 이미지와 색상을 적용한다.
	 */
	private void setTabButtonResource(ImageView image, final int selected, final int pressed, TextView textView, final int normal, final int on) {
		// Order matters, because both the StateListDrawable and the ColorStateList use the first
		// matching state: pressed wins over selected, and selected over unselected. The drawable
		// named selected is drawn when not selected, and pressed when pressed or selected; text
		// uses on for pressed or selected, normal otherwise.
		StateListDrawable stateListDrawable = new StateListDrawable();
		Resources res = getResources();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, res.getDrawable(pressed));
		stateListDrawable.addState(new int[] {android.R.attr.state_selected}, res.getDrawable(pressed));
		stateListDrawable.addState(new int[] {-android.R.attr.state_selected}, res.getDrawable(selected) );

		int[][] states = new int[][] {
				new int[] {android.R.attr.state_pressed},
				new int[] {android.R.attr.state_selected},
				new int[] {-android.R.attr.state_selected, android.R.attr.state_enabled},
				new int[] {-android.R.attr.state_selected, -android.R.attr.state_enabled}
		};

		int[] colors = new int[] {
				on,
				on,
				normal,
				normal
		};
		ColorStateList stateList = new ColorStateList(states, colors);

		image.setImageDrawable(stateListDrawable);
		textView.setTextColor(stateList);
	}

	/**
	 * Fits a loaded post image to its item's width, keeping the ratio, and stores the drawable in
	 * thumbs at the item's tag. Example: an 800×600 image in a 1000 px item gets height 750. A
	 * null drawable is treated as a failure, which shows the no-photo image centred.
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
			if(d != null) {
				if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
					setDrawable(d);
				}

				imageView.post(() -> {
					setDrawable(d);
				});
			} else {
				onFailed();
			}
		}

		private void setDrawable(Drawable drawable) {
			progress.setVisibility(View.GONE);
			imageView.setImageDrawable(drawable);
			int drawHeight =  drawable.getIntrinsicHeight();
			int drawWidth = drawable.getIntrinsicWidth();
			int mainWidth = itemView.getMeasuredWidth();
			imageView.getLayoutParams().height = drawHeight * mainWidth / drawWidth;
			imageView.requestLayout();

			int foodTag = (Integer) itemView.getTag();
			BitmapData thumb = thumbs.get(foodTag);
			thumb.setDrawable(drawable);
		}

		@Override
		public void onFailed() {
			runOnUiThread(() -> {
				progress.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.img_photo_none);

				imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			});
		}
	}

	/**
	 * Handles the block reply. On "0000" in block mode it sets result 102 with the caller's
	 * position and the blocked user number, opens the block settings screen and closes this one.
	 * Failures show the server message.
	 */
	private class AddOrBlockFriendHandler extends Handler {

		public static final int MODE_ADD = 1;
		public static final int MODE_BLOCK = 2;

		private Context context;
		private int mode;
		private String userId;

		public AddOrBlockFriendHandler(Context context, int mode, String userId) {
			this.mode = mode;
			this.context = context;
			this.userId = userId;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					// 과정 : response 데이터 파싱 -> Body안에 데이터 추출 -> View에 설정
					String xml = (String) msg.obj;
					try {
						SAXParserFactory sax = SAXParserFactory.newInstance();
						SAXParser sp = sax.newSAXParser();
						HeaderHandler handlerHeader = new HeaderHandler();
						byte[] xmlData = xml.getBytes();
						ByteArrayInputStream is = new ByteArrayInputStream(xmlData);
						sp.parse(is, handlerHeader);
						XMLheader xmlHeader = handlerHeader.getLheader();
						String resultCode = xmlHeader.getResult();

						if (!"0000".equals(resultCode)) {
							Utility.ToastEx((Activity) context, handlerHeader.getLheader().getMessage(), Toast.LENGTH_SHORT);
						} else {
							if (mode == MODE_BLOCK) {
								Intent intent = new Intent(context, MyBlogFriend.class);
								intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
								intent.putExtra("userNo", userId);
								((Activity) context).setResult(102, intent);
								intent = new Intent(context, MyBlogSettingBlock.class);
								intent.putExtra("title_bar_type", 2);
								context.startActivity(intent);
								((Activity) context).finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

	}
}
