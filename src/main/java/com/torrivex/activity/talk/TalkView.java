/*
 * Shows one talk post with its author block, images, tags, embedded video and a tabbed grid of
 * comments, viewers or recommenders, and runs the actions on it such as recommend, scrap, report,
 * block, edit, message and secret viewing. Requests are XML commands built with TokXML and posted
 * through HttpConnection or ProtocolRequester. Their Handler or listener callbacks parse the SAX
 * reply and update shared fields like tokViewHead, mSecretyn, mFriendStatus and mScrapyn. The talk
 * response builds the comment adapter, fills the headers and then loads one list tab; all three
 * adapters share one grid and page by a next key until it reads end. Logged-out actions stash
 * their intent, run login and are replayed in onActivityResult.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMain;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkAccuse;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.DialogPopupMenuData;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.net.handle.HandlerTokView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.net.pojo.TokViewList;
import java.io.ByteArrayInputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.QuickMenuView;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.widget.SelectableRoundingImageView;
import java.text.NumberFormat;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.utility.DateFormatter;
import java.util.Calendar;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.widget.ReportPornDialog;
import java.io.StringWriter;
import java.util.Hashtable;
import kotlin.jvm.functions.Function1;
import org.xmlpull.v1.XmlSerializer;
import android.view.animation.AnimationUtils;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import java.util.Date;
import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.torrivex.net.saxhandler.Handler00001040;
import java.util.Map;
import kotlin.jvm.functions.Function2;
import android.os.Looper;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.net.handle.HandlerTokCommantView;

/**
 * Implements the comment adapter's two callbacks: onShowLastItem fetches the next comment page
 * when the last row is shown, and onLoginHandle starts the login round trip for a comment action
 * that needs a session.
 */
public class TalkView extends SuperYouTubeActivity implements
		TalkViewCommantAdapter.OnShowLastItemListener,
		TalkViewCommantAdapter.OnLoginHandleListener {
	/**
	 * Public int codes for the kind of talk screen a caller opens; the request itself is driven by
	 * the string extra mode that onCreate reads, which getTalkViewData turns into a talktype.
	 */
	public final static int TALK_VIEW_OPEN = 1;
	public final static int TALK_VIEW_BLOG = 2;
	public final static int TALK_VIEW_SCRAP = 3;
	public final static int TALK_SEARCH_RESULT = 4;

	private final static int REQUEST_CODE_YOUTUBE_PLAYER_ERROR = 10001;

	/**
	 * Request code handed to setActivityRequestCode before every login round trip;
	 * onActivityResult uses it to recognise the return from login and replay the action stored in
	 * this activity's own intent.
	 */
	public final static int REQUEST_CODE_LOGIN = 703697;
	public final static int REQUEST_CODE_CHANGE_DIARY_BUTTON = 10002;
	/**
	 * Groups thousands with commas, so 12345 prints as 12,345; removeCommentCount uses it when it
	 * rewrites the reply tab count after a deletion.
	 */
	private static final DecimalFormat format = new DecimalFormat("###,###");
	/**
	 * Intent extra keys for callers; onCreate reads the same literals directly rather than these
	 * constants, so renaming a key here also means changing the literal there.
	 */
	static public final String INTANT_KEY_TALKVIEW_TalkViewKey = "TalkViewIndexKey";
	static public final String INTANT_KEY_TALKVIEW_TalkViewWriterUserNo = "TalkViewUserNO";
	public static final String INTANT_KEY_TALKVIEW_MODE = "talkViewMode";
	
	/**
	 * Parallel lists: the user number at index i of talkUserList belongs to the talk key at index
	 * i of talkKeyList, and setTalkViewBodyLayout looks up the author of the current key this way.
	 */
	public static final String INTENT_KEY_TALKVIEW_USER_LIST = "talkUserList";
	public static final String INTENT_KEY_TALKVIEW_KEY_LIST = "talkKeyList";
	public static final String INTENT_KEY_TALKVIEW_REPLY_NO = "reply_no";	
	
	/**
	 * Same literal as the menu_position extra that the menu stores before login and
	 * onActivityResult reads back to re-run the pressed button.
	 */
	private static final String EXTRA_KEY_CLICKED_MENU_POSITION = "menu_position";
	public static final String EXTRA_KEY_LOGIN_BLOGNO = "login_blogno";
	public static final String EXTRA_KEY_AUTOSCROLL = "talk_autoscroll";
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
	 * Values for the type argument of getRequestData, which reaches the server as viewcountupdate:
	 * onCreate passes 1 for the first load and every refresh or reload passes 2.
	 */
	public static final String REFRESH_MODE_NOINCREASE = "2";
	public static final String REFRESH_MODE_RUNREFRESH = "1";
	/**
	 * Matches the result code onActivityResult treats as an edit: a child started with request 100
	 * that returns 100 reloads the talk with type 2 and sets bEdit.
	 */
	public static final int RESULTCODE_REFRESH = 100;
	
	private static final String FRIEND_IS_BLOCK = "2";

	/**
	 * Its literal talk_scrap is the extra onActivityResult reads after login; a positive value
	 * there runs the scrap request.
	 */
	private static final String EXTRA_KEY_SCRAP = "talk_scrap";
	
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB = "talk_selecttab";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_TALK = "talk_selecttab_talk";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_VIEW = "talk_selecttab_view";
	public static final String INTENT_KEY_TALKVIEW_SELECTTAB_RECOMMEND = "talk_selecttab_recommend";

	/**
	 * Grid column count; the code also passes the literal 3 to setNumColumns and setColumnNum and
	 * divides the screen width by 3 in onCreate, so a change must reach those places too.
	 */
	private static final int GRIDVIEW_NUM_COLUMN = 3;
	
	/**
	 * Key of the talk on screen; every talk, comment, list, scrap, report and secret request sends
	 * it, and setTalkViewBodyLayout assigns it again on each load.
	 */
	private String talkViewKey;
	/**
	 * Author's user number, compared with the logged-in user's number to choose between own-post
	 * and other-post behaviour (menu buttons, recommend, report, friend icon);
	 * setTalkViewBodyLayout can replace it from talkUserNoList.
	 */
	private String talkViewUserNO;
	/**
	 * String mode extra from the intent; getTalkViewData maps Real, Interest, myTalkInterest and
	 * Friend to a talktype and sends no talktype for any other value or for null.
	 */
	private String mode;
	private int requestActivity;
	public LinearLayout layoutItems;

	/**
	 * blogHeaderView holds the author block and is inflated again by every setMenuButton call;
	 * talkHeaderView is the talk body header, inflated and added to the grid once, on the first
	 * load.
	 */
	private View blogHeaderView;
	private View talkHeaderView;

	private View buttonLayout;

	private MenuButtonViewWithProfile menuBar;

	private TextView footer;

	private TextView textViewContext;

	/**
	 * Diary index from the intent_extra_diary_selecttalk extra, 0 when absent; it is echoed back
	 * in every result intent, and doExitTalk sets a result only when it is zero or more.
	 */
	private int seleceCalendarIndex;

	/**
	 * One grid hosts all three lists; each list handler calls setUseListView(true) for comments or
	 * false for the user grids before swapping its adapter in.
	 */
	private HeaderFooterGridView listViewTalk;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private TalkUserGridAdapter talkViewUserAdapter;
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	/**
	 * One entry per content image, rebuilt in setTalkView with URLs only; the image download
	 * listener stores each loaded Drawable at the index kept in its item view's tag, and
	 * isImageLoading, the photo viewer and sharing read them back.
	 */
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	/**
	 * True while the video player is full screen; onBackPressed then ignores the back key, and the
	 * exit callback clears it again.
	 */
	private boolean bFullScreenYouTubePlayer = false;
	/**
	 * Set when an edit returns result 100; closeOnResultEdit then reports 0xF3 with the new text
	 * and first photo ahead of every other outcome.
	 */
	private boolean bEdit = false;

	private TextView m_tvMentionNickname;
	/**
	 * Parsed talk header; the talk handler clears it before parsing each reply and refills it from
	 * the parser, so a callback running in between sees null, which is why many listeners check
	 * it.
	 */
	public TokViewHead tokViewHead;
	/**
	 * Tag strings filled in setTalkView, one slot per returned tag; the menu's edit case passes
	 * them to the editor for tag and friend talks.
	 */
	private String[] tags;
	/**
	 * Marks that the talk was deleted, could not be loaded, or changed mode; closeOnResultEdit
	 * then reports 0xF1 with the talk key instead of the normal exit result, and any
	 * TalkChangeMode extra from a child overwrites it.
	 */
	private boolean bMoved = false;
	/**
	 * Created on the first delete press and reused afterwards.
	 */
	private TalkButtonDelete buttonDelete;
	private YouTubePlayerView youTubePlayerView;
	/**
	 * Comment changes (cEdit, plus cBlockEdit after blocking a commenter) and recommendation
	 * changes (rEdit) make closeOnResultEdit send the doExitTalk summary while bMoved is false;
	 * cBlockEdit also suppresses the blocked-author toast on the following reload.
	 */
	private boolean cEdit = false;
	private boolean cBlockEdit = false;
	private boolean rEdit = false;
	/**
	 * Set by the refresh and recommend actions; the next talk request then sends secretreset 1,
	 * and the list handlers use it to scroll near the tabs before setting it back to false.
	 */
	private boolean isQuickPress = false;
	private ImageView mSecretButton;
	private BannerAdView adView;
	private String mGender;
	private MoreDialog mMoreDialog;

	/**
	 * Reply number from the reply_no extra, read in getTalkViewData; comment requests send it
	 * while auto-scroll is on, and CommantHandler looks for the row with this number to scroll to.
	 */
	private String mRipNo;

	/**
	 * Friend relation code from the talk reply, 0 to 3; setFriendStatusImage chooses the heart
	 * icon from it, adding a friend moves 0 to 2 and 1 to 3, removing moves 3 to 1 and 2 to 0.
	 */
	private String mFriendStatus;
	private String mRecommendyn;
	private String mScrapyn;
	/**
	 * Quick recommend button, found once in onCreate; setTalkView hides it on the user's own talk
	 * and setSecretButtonStatus re-enables it when secret viewing turns off.
	 */
	private ImageView m_btnQuickRecommend;
	private LinearLayout m_llScrap;
	private ImageView m_ivScrap;
	/**
	 * Session flag copied from preferences in onCreate and again in the talk handler; the secret
	 * button is offered only when it is true and the talk belongs to someone else.
	 */
	private boolean mSession;
	private View mYoutubeView;
	private SharedPreferences pref;
	/**
	 * Mentions and tags from the latest talk reply; only the first mention is shown or passed to
	 * the editor, and at most three tags are shown.
	 */
	private ArrayList<MentionData> mMentionArr;

	private ArrayList<TagData> mTagArr;
	/**
	 * Y or N for whether secret viewing is on; empty until the first value is set, and while empty
	 * requestSecret sends Y and leaves the field unchanged.
	 */
	private String mSecretyn = "";
	private ArrayList<String> talkKeyList;
	/**
	 * First visible position and its top offset, recorded on every scroll; restored with
	 * setSelectionFromTop whenever a different adapter is swapped into the grid, so switching tabs
	 * keeps the scroll place.
	 */
	private int listTop;
	private int listPos;
	private ArrayList<String> talkUserNoList;
	/**
	 * Id of the selected list tab, 0 until one is chosen; on a talk reload a non-zero value
	 * reloads that tab, while 0 lets the reply and recommend counts decide.
	 */
	private int mSelectTapId;
	private int mVideoIndex;
	/**
	 * Playback time kept across recreation: -1 until restored in onCreate, saved under
	 * youtube_play_timemillis in onSaveInstanceState.
	 */
	private int mYoutubeTimeMillis = -1;
	boolean bIsQuickMenuAreaLongTouch = false;

	/**
	 * Number of images still downloading; each listener for an uncached URL adds one, and success
	 * or failure removes one. Auto-scroll to a reply waits until it is zero or less.
	 */
	private int mLoadingCount = 0;
	/**
	 * Position, within the latest comment page, of the reply whose number equals mRipNo, or -1
	 * when no row matched.
	 */
	private int mScrollIndex = -1;
	/**
	 * From the talk_autoscroll extra; stays true until the first scroll to the target reply, which
	 * clears it so later pages and images do not jump the list again.
	 */
	private boolean isAutoScroll = false;
	/**
	 * Footer height in dp; the talk handler picks the one-button value on the user's own talk, the
	 * two-button value otherwise, and adds 55 when the secret button row is shown.
	 */
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	/**
	 * Maps another user's number to the first riptype 1 reply exchanged between that user and the
	 * current user, so only that reply gets the first-reply flag; cleared on every load and on
	 * every first comment page.
	 */
	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();
	/**
	 * False until a secret toggle succeeds, then true; each toggle request sends it as N before
	 * that and Y afterwards.
	 */
	private boolean m_bFirstSecretRequest = false;
	/**
	 * Scrap flag returned by the server, sent as scrapindex when the scrap is cancelled; the
	 * cancel reply resets it to 0.
	 */
	private String mScrapIndex = "0";
	private boolean m_bIsTopRefresh = false;
	/**
	 * Spacer under the tabs, found once in onCreate; each list handler hides it when its page
	 * arrives.
	 */
	View m_vSpaceUnderTab = null;
	/**
	 * Open photo viewer or null; both image tap paths create a viewer only while this is null, and
	 * the dismiss listener resets it, so a second tap cannot stack viewers.
	 */
	PhotoViewDialog m_photoViewDialog = null;
	/**
	 * More-menu popup; each of its items dismisses and clears it, and an old one is dismissed
	 * before a new one is built.
	 */
	DialogPopupMenuCustom popupmenuDialog = null;

    /**
     * Dispatches on the Integer tag of the clicked view, so synthetic views tagged 7 or a stored
     * menu_position can drive it too. Back (0) works without a session; every other button needs a
     * session, a loaded tokViewHead and an author who has not blocked the user.
     */
    private View.OnClickListener mMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // A view whose tag is not an Integer throws here; the catch at the end only logs
                // it, so the click has no effect.
                final int buttonIndex = (Integer) v.getTag();
                switch (buttonIndex) {
                case 0:
                    onBackPressed();
                    return;
                default:
                    break;
                }//end switch   

                SharedPreferences preferences = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
                boolean isValidSession = preferences.getBoolean("settings.session", false);

                // Without a session the button index is stored as menu_position in this activity's
                // own intent and login starts; onActivityResult later reads it and calls this
                // listener again with that tag.
                if (isValidSession == false) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }//end if

                    intent.putExtra("menu_position", buttonIndex);
                    setActivityRequestCode(REQUEST_CODE_LOGIN);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }//end if

                // Before the first talk reply arrives there is nothing to act on, so a toast
                // replaces the action.
                if (tokViewHead == null) {
                    Utility.ToastEx(TalkView.this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
                    return;
                }//end if

                // An author who has blocked the user (denyyn 2) stops every action except back
                // here.
                if (StringUtils.equals(tokViewHead.getDenyyn(), "2")) {
                    Utility.ToastEx(TalkView.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
                    return;
                }//end if
                switch (buttonIndex) {
                case 2:
                    // Request for the more popup; the reply's param is an Object array whose first
                    // three entries are read as strings, and a result other than 2 is treated as a
                    // network error.
                    ProtocolRequester.request00030050(TalkView.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int result, XMLheader resultOut, Object param) {
                            if (result != 2) {
                                Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                                return;
                            }//end if

                            // The popup is built only for result 0000; any other code shows the
                            // server message.
                            if (StringUtils.equals(resultOut.getResultCode(), "0000")) {
                                Object objs[] = (Object[]) param;
                                String linkSeq = (String) objs[0];
                                final String title = (String) objs[1];
                                String string = (String) objs[2];
                                // Own post when the author number equals the logged-in user's
                                // number; the popup below is built only for other users' posts.
                                boolean isMyScrapPosting = (talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()));
                                Drawable[] drawables = null;
                                if (isMyScrapPosting == false) {
                                    drawables = new Drawable[3];
                                    drawables[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.mini_secret_none, R.drawable.mini_secret_sel);
                                    drawables[1] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_report, R.drawable.link_report_sel);
                                    drawables[2] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s);
                                }
                                else {
                                    drawables = new Drawable[1];
                                    drawables[0] = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_scrap, R.drawable.link_scrap_sel);
                                }

                                if (tokViewHead != null) {
                                    View.OnClickListener deleteListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            netCommandAccuse();
                                            if (mMoreDialog != null) {
                                                mMoreDialog.dismiss();
                                            }

                                        }
                                    };

                                    final View.OnClickListener block = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final CustomPopupDialog alertDialog = new CustomPopupDialog(mContext);
                                            alertDialog.setUseCancelButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            }, null);
                                            alertDialog.setUseOKButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", tokViewHead.getUserno(), mContext, new AddOrBlockFriendHandler(mContext, AddOrBlockFriendHandler.MODE_BLOCK, tokViewHead.getUserno()));
                                                    alertDialog.dismiss();
                                                }
                                            }, mContext.getString(R.string.myblog_setup_block), "#c1272d");
                                            alertDialog.setSubTitle(tokViewHead.getId() + mContext.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
                                            alertDialog.setTitle(mContext.getString(R.string.myblog_setup_block));
                                            alertDialog.setMessage(mContext.getString(R.string.block_notice), null, null);
                                            alertDialog.setUseBackgroundClose(false);
                                            alertDialog.show();
                                        }
                                    };

                                }

                                View.OnClickListener secrete = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestSecret();
                                    }
                                };

                                if (tokViewHead != null) {

                                    if (tokViewHead.getPublicyn().equals("N")) {
                                    } //if ends
                                } //end of if

                                // The popup pairs entries and listeners by position: report,
                                // block, share, each listener dismissing the popup after its
                                // action.
                                if (!isMyScrapPosting) {
                                    ArrayList<DialogPopupMenuData> arMenu = new ArrayList<DialogPopupMenuData>();
                                    ArrayList<View.OnClickListener> arListenr = new ArrayList<View.OnClickListener>();

                                    if (StringUtils.isNotEmpty(mSecretyn)) {
                                        arMenu.add(new DialogPopupMenuData(R.drawable.comment_report, mContext.getString(R.string.popupmenu_talkview_text_accuse)));
                                        arMenu.add(new DialogPopupMenuData(R.drawable.comment_block, mContext.getString(R.string.popupmenu_talkview_text_block)));
                                        arMenu.add(new DialogPopupMenuData(R.drawable.talk_kakao, mContext.getString(R.string.popupmenu_talkview_text_share)));
                                    }

                                    arListenr.add(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            netCommandAccuse();
                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    });
                                    // Block asks for confirmation first; on OK it sends the block
                                    // request, whose AddOrBlockFriendHandler leaves this screen
                                    // for the block settings on success.
                                    final View.OnClickListener block1 = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final CustomPopupDialog alertDialog = new CustomPopupDialog(mContext);
                                            alertDialog.setUseCancelButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alertDialog.dismiss();
                                                }
                                            }, null);
                                            alertDialog.setUseOKButton(true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", tokViewHead.getUserno(), mContext, new AddOrBlockFriendHandler(mContext, AddOrBlockFriendHandler.MODE_BLOCK, tokViewHead.getUserno()));
                                                    alertDialog.dismiss();
                                                }
                                            }, mContext.getString(R.string.myblog_setup_block), "#c1272d");
                                            alertDialog.setSubTitle(tokViewHead.getId() + mContext.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
                                            alertDialog.setTitle(mContext.getString(R.string.myblog_setup_block));
                                            alertDialog.setMessage(mContext.getString(R.string.block_notice), null, null);
                                            alertDialog.setUseBackgroundClose(false);
                                            alertDialog.show();
                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    };
                                    arListenr.add(block1);
                                    arListenr.add(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Share size comes from the first image view as
                                            // measured on screen; with no images both stay 0, and
                                            // while the first image has no Drawable yet the tap
                                            // does nothing.
                                            int imageWidth = 0;
                                            int imageHeight = 0;
                                            if (thumbs.size() > 0) {
                                                if (thumbs.get(0).getDrawable() == null) {
                                                    return;
                                                }//end if

                                                View firstView = layoutItems.getChildAt(0);
                                                imageWidth = firstView.getMeasuredWidth();
                                                imageHeight = firstView.getMeasuredHeight();
                                            }

                                            if (tokViewHead != null) {
                                                Utility.sendKakaoLinkv2(mContext, tokViewHead, imageWidth, imageHeight);
                                            }

                                            if (popupmenuDialog != null) {
                                                popupmenuDialog.dismiss();
                                                popupmenuDialog = null;
                                            }
                                        }
                                    });

                                    // An earlier popup is dismissed before a new one is made, so
                                    // repeated presses keep one on screen.
                                    if (popupmenuDialog != null) {
                                        popupmenuDialog.dismiss();
                                        popupmenuDialog = null;
                                    }

                                    // Places the 190dp-wide popup against the right edge with a
                                    // 21dp margin: on a 1080px screen at density 3, x is 1080 -
                                    // 570 - 63 = 447 and y is 38dp = 114px.
                                    int displayWidth = Utility.getDeviceWidth(mContext);
                                    int width = displayWidth - Utility.convertingDpToPixels(mContext, 190f) - Utility.convertingDpToPixels(mContext, 21f);
                                    int height = Utility.convertingDpToPixels(mContext, 38f);

                                    popupmenuDialog = new DialogPopupMenuCustom(mContext,arMenu,arListenr);
                                    popupmenuDialog.setListDialogPosition(width, height);
                                    popupmenuDialog.setListDialogSize(Utility.convertingDpToPixels(mContext, 190f), ViewGroup.LayoutParams.MATCH_PARENT);
                                    popupmenuDialog.show();
                                }
                            }
                            else {
                                Utility.ToastEx(TalkView.this, resultOut.getMessage());
                            }
                        }
                    }, talkViewKey, "T");

                    break;
                case 3:
                    // Clears any saved editor draft and temporary editor images first, so the
                    // editor opens with this talk's content rather than an earlier unsaved edit.
                    pref.edit().remove("open_talk_edit_content").commit();//content 초기화
                    ImagePicker.removeAllTempImages(TalkView.this, "temp_image/open_talk_edit");//temp_image 초기화

                    Intent intent = new Intent(TalkView.this, OpenTalkEdit.class);
                    intent.putExtra("tokViewHead", tokViewHead);
                    // Only the first mention is passed to the editor.
                    if (mMentionArr != null && mMentionArr.size() > 0) {
                        intent.putExtra("mentionData", mMentionArr.get(0));
                    }
                    // Editor mode follows the talk type string; tag and friend talks also carry
                    // the tags filled in setTalkView.
                    if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.REAL.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.REAL.getType());
                    }
                    else if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.TAG.getType());
                        intent.putExtra("tags", tags);
                    }
                    else if (tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())) {
                        intent.putExtra("mode", OpenTalkEdit.Talk.FRIEND.getType());
                        intent.putExtra("tags", tags);
                    }

                    // Trims the image list to at most five by removing from the end, so seven
                    // images leave the first five.
                    ArrayList<UserImage> conurlarrArrayList = tokViewHead.getConurlarrArrayList();
                    while (conurlarrArrayList.size() > 5) {
                        conurlarrArrayList.remove(conurlarrArrayList.size() - 1);
                    }

                    // Request code 100: onActivityResult reloads the talk and sets bEdit when the
                    // editor returns 100.
                    startActivityForResult(intent, 100);

                    break;
                case 4:
                    // The delete helper is created once and reused for later presses.
                    if (buttonDelete == null) {
                        buttonDelete = new TalkButtonDelete(TalkView.this);

                    }
                    buttonDelete.onClickDel(tokViewHead);
                    break;
                case 5:
                    // Friend request for the author. On 0000 the add dialog shows, the status
                    // moves 0 to 2 or 1 to 3 and is recorded in SharedFriendManager so other
                    // screens read it; 1000 offers removal through showDeleteFriend instead.
                    ProtocolRequester.request00041001(TalkView.this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int result, XMLheader resultOut, Object param) {
                            if (result != 2) {
                                Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                                return;
                            }//end if

                            if (StringUtils.equals(resultOut.getResultCode(), "0000")) {
                                IconDialog dialog = new IconDialog(TalkView.this);
                                if (mFriendStatus.equals("1")) {
                                    dialog.setIcon(R.drawable.dlog_each_add);
                                }
                                else {
                                    dialog.setIcon(R.drawable.dlog_me_add);

                                    if (mFriendStatus.equals("1")) {
                                        mFriendStatus = "3";
                                    }
                                    else if (mFriendStatus.equals("0")) {
                                        mFriendStatus = "2";
                                    }

                                    setFriendStatusImage();

                                    SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                                }
                                dialog.show();
                                // Result 101 goes back to the caller after a successful add.
                                setResult(101, null);

                                SharedFriendManager.getInstance().addFriend(talkViewUserNO);

                                if (mFriendStatus.equals("1")) {
                                    mFriendStatus = "3";
                                }
                                else if (mFriendStatus.equals("0")) {
                                    mFriendStatus = "2";
                                }

                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                            }
                            else if (StringUtils.equals(resultOut.getResultCode(), "1000")) {
                                showDeleteFriend();
                            }
                            else {
                                Utility.ToastEx(TalkView.this, resultOut.getMessage());
                            }
                        }
                    }, talkViewUserNO);
                    break;
                case 6:
                    netCMDPushXMLNoteFlag();
                    break;
                case 7:
                    // Moves to the recommend tab first, then recommends or cancels according to
                    // recyn; isQuickPress makes the reload scroll near the tabs.
                    isQuickPress = true;
                    setListTab(R.id.tab_recommend);//추천 탭으로 이동
                    if (tokViewHead.getRecyn().equals("N")) {
                        netCommandRecommand();
                    }
                    else {
                        netCommandRecommandCancel();
                    }

                    break;
                case 8:
                    if (tokViewHead.getPublicyn().equals("N")) {
                        //비공개 글에는 댓글 작성 불가 안내
                        String noti = mContext.getResources().getString(R.string.talkview_secret_toast);
                        Utility.ToastEx(mContext, noti);
                    }
                    else {
                         // Request code 100: a comment result of 247 to 249 reloads the talk on
                         // the reply tab, and 251 handles a blocked commenter.
                         intent = new Intent(TalkView.this, CommentWrite.class);
                        intent.putExtra("tokViewKey", talkViewKey);
                        intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
                        intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
                        startActivityForResult(intent, 100);

                    }//end if



                    break;

                case 10:
                    netCommandAccuse();
                    break;
                }

            } catch(Exception e) {
                // Any exception in a menu action is only logged.
                e.printStackTrace();
            }
        }
    };

    /**
     * 블로그 이동
     */
    private AdapterView.OnItemClickListener blogClickListener = new AdapterView.OnItemClickListener() {
        // With header or footer views added, the grid's adapter is a HeaderViewListAdapter, so the
        // real GridViewAdapter is unwrapped before the item is read.
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            GridViewAdapter gridViewAdapter = null;
            if (parent.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                gridViewAdapter = (GridViewAdapter) headerViewListAdapter.getWrappedAdapter();
            }
            else {
                gridViewAdapter = (GridViewAdapter) parent.getAdapter();
            }//end if
            UserInfo userInfo = (UserInfo) gridViewAdapter.getItem(position);


            // Only real members open a blog; secret, empty and non-member placeholders ignore the
            // tap.
            if (!userInfo.isSecretMember() && !userInfo.isEmptyUser()) {
                if (!userInfo.isNotMember()) {
                    Intent intent = new Intent(TalkView.this, BlogMainNew.class);
                    intent.putExtra("blogno", userInfo.getUserNo());
                    startActivity(intent);
                }//end if
            }//end if
        }
    };

    /**
     * Opens the photo viewer at the image whose index is in the view's tag; while any image is
     * still loading the tap is refused with a toast.
     */
    private View.OnClickListener blogConImageViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (isImageLoading() == true) {
                    Utility.ToastEx(TalkView.this, R.string.alert_opentalk_talkview_lodingimage);
                    return;
                }

                int index = (Integer) v.getTag();
                int xCnt = 0;

                xCnt = thumbs.size();
                Drawable drawables[] = new Drawable[xCnt];
                String[] urls = new String[thumbs.size()];
                // Builds parallel arrays of Drawables and URLs from thumbs, so the viewer pages
                // through the images in screen order.
                for (int i = 0; i < xCnt; i++) {
                    drawables[i] = thumbs.get(i).getDrawable();
                    urls[i] = thumbs.get(i).url;
                } //end for

                // Prepares a full-screen ad of the photo type before the viewer opens;
                // FSAdListener is handed to the viewer with the author's number.
                initFSAd(GConf.FSAdType.PHOTO);

                if (m_photoViewDialog == null && tokViewHead != null) {

                    m_photoViewDialog = new PhotoViewDialog(TalkView.this, drawables, urls, index, R.style.ZoomInOutAnimation_Window, FSAdListener, tokViewHead.getUserno());
                    m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (m_photoViewDialog != null) {
                                m_photoViewDialog = null;
                            } //end if
                        }
                    });

                    m_photoViewDialog.show();
                }
            } //end if
        }
    };

	/**
	 * Receives the report reply posted by sendTalkaccuse; only DID_SUCCEED is handled. A secret
	 * result sets result 242, the same code onActivityResult treats as secret closure when a child
	 * returns it.
	 */
	private Handler accuseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String result = (String) msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler handler = new HeaderHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()), handler);
					XMLheader msgXML = handler.getLheader();
					if (msgXML.isResultCodeSuccess()) {
						Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_accuse_success, Toast.LENGTH_SHORT);
					} else {
						Utility.ToastEx((Activity) mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						if (msgXML.isResultCodeSecret()) {
							setResult(242);
						}
					}
				} catch (final Exception e) {
					// A parse failure shows the exception message as the toast.
					Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	};
	/**
	 * Receives the talk detail reply from getTalkViewData. A connection error finishes the screen;
	 * a reply is parsed into tokViewHead, tags and mentions, and the result code picks between
	 * secret closure, showing the talk, or leaving as deleted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_ERROR:
				finish();
				break;
			case HttpConnection.DID_SUCCEED:
				// Cleared first, so a reply that fails to parse leaves no stale talk behind for
				// later callbacks.
				tokViewHead = null;
				String result = (String) msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HandlerTokView handler = new HandlerTokView(TalkView.this);
					parser.parse(new ByteArrayInputStream(result.getBytes()), handler);
					XMLheader msgXML = handler.getLheader();
					tokViewHead = handler.getHead();
					mTagArr = handler.getTagArr();
					mMentionArr = handler.getMentionArr();
					// A secret result shows the server message if any and closes through
					// closeOnSecretResult.
					if (msgXML.isResultCodeSecret()) {
						if (msgXML.getMessage() != null && !"".equals(msgXML.getMessage())) {
							Utility.ToastEx(TalkView.this, msgXML.getMessage(), Toast.LENGTH_SHORT);
						}
						closeOnSecretResult();
					} else if (msgXML.isResultCodeSuccess()) {
						// When the author has blocked the user (denyyn 2) the screen returns to
						// the talk main list and finishes; the toast is skipped when the reload
						// came from a comment-block result.
						if (tokViewHead.getDenyyn() != null && tokViewHead.getDenyyn().equals("2")) {
							if (!cBlockEdit) {
								Utility.ToastEx(TalkView.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_SHORT);
							}
							Intent intent = new Intent(mContext, OpenTalkMain.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("intent_extra_pushcode", "0000");
							checkAccountStartActivity(intent, OpenTalkMain.class, false);
							finish();
						}
						else {
							// A new comment adapter with an empty list is made for every talk
							// reply, so a refresh drops the comments already shown until the reply
							// tab loads them again.
							talkViewCommantAdapter = new TalkViewCommantAdapter(TalkView.this, new ArrayList<TokViewList>(), tokViewHead, TalkView.this, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
								
								@Override
								public void onShowPhotoView(Drawable[] imgUrl, String[] imgDescs, int nIndex , int nDescIndex,
										Animation mInAnimation, Animation[] mOutAnimation) {
									
									initFSAd(GConf.FSAdType.PHOTO);
									
									if(m_photoViewDialog == null)
									{
										// The viewer always opens at image 0; the user number
										// given is that of the comment at nIndex.
										m_photoViewDialog = new PhotoViewDialog(TalkView.this, imgUrl , imgDescs , 0, FSAdListener , talkViewCommantAdapter.getItem(nIndex).getUserno());
										
										if(mInAnimation != null && mOutAnimation != null)
											m_photoViewDialog.setAnimation(mInAnimation, mOutAnimation);
										
										m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											
											@Override
											public void onDismiss(DialogInterface dialog) {
												if(m_photoViewDialog != null)
												{
													m_photoViewDialog = null;
												}
											}
										});
										
										m_photoViewDialog.show();
									}
								}
							});
							talkViewCommantAdapter.setLoginListener(TalkView.this);
							// Auto-scroll resets the image counter and tells the adapter which
							// reply to mark before any comments arrive.
							if (isAutoScroll) {
								mLoadingCount = 0;
								talkViewCommantAdapter.setAutoscrollIndex(mRipNo);
							}
							/** 답글 쓰기 영역 초기화 */
							View writeAreaVi = findViewById(R.id.imageview_quickwrite_button);
							// On the user's own talk the quick write button does nothing and the
							// footer uses the one-button margin; otherwise it opens comment
							// writing unless the talk is private.
							if (StringUtils.equals(TalkView.this.tokViewHead.getUserno(), TokXML.getInstance(mContext).getUserno())) {
							    writeAreaVi.setOnClickListener(null);
							    mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
							} else {
							    writeAreaVi.setOnClickListener(new View.OnClickListener() {
								 public void onClick(View v) {
								     if (tokViewHead != null && tokViewHead.getPublicyn().equals("N")) {
									 Utility.ToastEx(mContext, mContext.getResources().getString(R.string.talkview_secret_toast));
								     } else {
									 Intent intent = new Intent(TalkView.this, CommentWrite.class);
									 intent.putExtra("tokViewKey", talkViewKey);
									 intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
									 intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
									 startActivityForResult(intent, 100);
								     }
								 }
							    });
							    mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
							}
							/** 친구관계 설정 이미지 설정 */
							mFriendStatus = handler.getFriendstatus();
							// The friend icon is set only on another user's talk.
							if (talkViewUserNO != null && !talkViewUserNO.equals(TokXML.getInstance(mContext).getUserno())) {
								setFriendStatusImage();
							}
							//추천 설정.
							mRecommendyn = tokViewHead.getRecyn();
							// Scrap state and flag come from the header; mScrapIndex is what a
							// later cancel sends.
							mScrapyn = tokViewHead.getScrapyn();
							mScrapIndex = tokViewHead.getScrapflag();
							//스크랩 컨트롤 설정.
							if(m_ivScrap == null) {
								// Scrap listeners are attached once, when the icon is first found;
								// later reloads only update its selection and visibility.
								m_ivScrap = (ImageView)TalkView.this.talkHeaderView.findViewById(R.id.talkview_iv_scrap);
								m_ivScrap.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										SharedPreferences pref = getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
										// Logged out, the tap sends the account check with an
										// intent for this screen instead of scrapping.
										if (pref.getBoolean("settings.session", false) == false) {
											Intent intent = new Intent(TalkView.this.mContext, TalkView.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											intent.putExtra("intent_extra_pushcode", "0000");
											checkAccountStartActivity(intent, TalkView.class, false);
											return;
										}
										
										if(tokViewHead.getPublicyn().equals("N")) {
											Utility.ToastEx(mContext, mContext.getResources().getString(R.string.talkview_secret_toast));
											return;
										}
										
										// N scraps and Y cancels with the stored mScrapIndex;
										// TalkViewScrapHandler sets mScrapyn and the icon
										// selection again once the server answers.
										if(mScrapyn != null) {
											if(StringUtils.isNotEmpty(mScrapyn) && mScrapyn.equals("N")) {
												onShare(null);
											}
											else if(StringUtils.isNotEmpty(mScrapyn) && mScrapyn.equals("Y")) {
												onShareCancel(null , mScrapIndex);
											}
											 
										}
										v.setSelected("Y".equals(mScrapyn) ? true : false);
									};
								});
							}
							// The row around the icon forwards its taps, so the larger area acts
							// like the icon.
							if(m_llScrap == null) {
								m_llScrap = (LinearLayout)TalkView.this.talkHeaderView.findViewById(R.id.talkview_ll_scrap);
								m_llScrap.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if(m_ivScrap != null)
											m_ivScrap.performClick();
									};
								});
							}
							//세션이 없을 경우에는..
							if(getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE).getBoolean("settings.session", false) == false) {
								// Without a session the scrap icon is made invisible rather than
								// gone, so the header keeps its space.
								m_ivScrap.setVisibility(View.INVISIBLE);
							} else { 
								m_ivScrap.setVisibility(View.VISIBLE);
							}
							if(StringUtils.isNotEmpty(mScrapyn) && mScrapyn.equals("Y")) {
								if(m_ivScrap != null) 
									m_ivScrap.setSelected(true);
							}
							else {
								if(m_ivScrap != null) 
									m_ivScrap.setSelected(false);
							}
							//비밀글설정.
							if(mSecretButton == null) {
								// Found once and kept across reloads; its listener calls
								// requestSecret.
								mSecretButton = (ImageView)findViewById(R.id.imageview_secret_button);
								// The button toggles secret viewing, as on the blog screen.
								mSecretButton.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										requestSecret();
									}
								});
							}
							mSession = pref.getBoolean("settings.session", false);
							// 로그인, 다른사람 게시글
							if(!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(mContext).getUserno()) && mSession) {
								// Selection is preset to the opposite of mSecretyn because
								// setSecretButtonStatus flips it: Y presets false and ends
								// selected with Y, anything else presets true and ends unselected
								// with N.
								if(StringUtils.equals(mSecretyn , "Y")) {
									mSecretButton.setSelected(false);
									mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
									mSecretButton.setImageResource(R.drawable.mini_secret_sel);
									setSecretButtonStatus();
								} else {
									mSecretButton.setSelected(true);
									mSecretButton.setImageResource(R.drawable.mini_secret_none);
									setSecretButtonStatus();
								}
								// Extra 55dp of footer for the secret button row.
								mMarginListBottom += 55;
							}
							// 로그인이 안되어 있거나 내 게시글
							else {
								mSecretButton.setVisibility(View.GONE);
								mSecretButton.setOnClickListener(null);
							}
							
							// The adapter needs the visibility, author and secret state before any
							// comment page is drawn.
							talkViewCommantAdapter.setPublicyn(tokViewHead.getPublicyn());
							talkViewCommantAdapter.setWriteUserno(tokViewHead.getUserno());
							//비밀글 보기.
							talkViewCommantAdapter.setSecret(mSecretButton.isSelected());
							
							//헤더 뷰 세팅
							setBlogInfoView();
							setTalkView();
							// A ripple flag of N, compared ignoring case, shows the
							// removed-comment notice.
							if (StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N")) {
								Utility.ToastEx(TalkView.this , TalkView.this.getText(R.string.blog_remove_comment), Toast.LENGTH_SHORT);
							}
							// 댓글과 추천 갯수를 확인해서 댓글 있으면 댓글 탭을, 댓글 없고 추천만 있으면 추천 탭을, 둘다 없으면 댓글 탭을 선택
							int replyCount = 0;
							try {
								// Counts that are missing or not numeric count as 0; for example
								// attarrcnt 0 with supcount 4 picks the recommend tab, and both 0
								// picks the reply tab.
								replyCount = Integer.parseInt(tokViewHead.getAttarrcnt());
							} catch (Exception e) {
								replyCount = 0;
							}
							int recommendCount = 0;
							try {
								recommendCount = Integer.parseInt(tokViewHead.getSupcount());
							} catch (Exception e) {
								recommendCount = 0;
							}
							// A tab chosen earlier, from the intent or by the user, is kept across
							// reloads instead of being chosen by the counts.
							if (mSelectTapId == 0) {
								if (replyCount > 0) {
									getTalkViewCommantData(null, talkViewKey);
									mSelectTapId = R.id.tab_reply;
								} else if (replyCount == 0 && recommendCount > 0) {
									requestTalkRecommendUserList(talkViewKey, null);
									mSelectTapId = R.id.tab_recommend;
								} else {
									getTalkViewCommantData(null, talkViewKey);
									mSelectTapId = R.id.tab_reply;
								}
							} else {
								switch (mSelectTapId) {
								case R.id.tab_reply:
									getTalkViewCommantData(null, talkViewKey);
									break;
								case R.id.tab_view:
									requestTalkViewUserList(talkViewKey, null);
									break;
								case R.id.tab_recommend:
									requestTalkRecommendUserList(talkViewKey, null);
									break;
								}
							}
						}
					} else {
						// Any other result shows the server message or a deleted-talk notice,
						// marks bMoved and finishes; finish() then runs closeOnResultEdit, which
						// reports 0xF1 with the key unless bEdit is set.
						if (msgXML.getMessage() != null && !"".equals(msgXML.getMessage())) {
							Utility.ToastEx(TalkView.this, msgXML.getMessage(), Toast.LENGTH_SHORT);
						} else {
							Utility.ToastEx(TalkView.this, getText(R.string.alert_opentalk_waring_deletedtalk), Toast.LENGTH_SHORT);
						}
						bMoved = true;
						setResult(0);
						finish();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
					// Reset on every path, so a quick action affects only one request.
					isQuickPress = false;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives the profile reply from netCmdPushXMLProfile, refreshes the menu bar's profile block
	 * and the bottom profile bar, and turns the loading overlay off at the end.
	 */
	private Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_ERROR:
				toggleLoadingOffScreen();
				break;
			case HttpConnection.DID_SUCCEED:
				String strResult = (String) msg.obj;
				
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					ProfileHandler profileHandler = new ProfileHandler(getApplicationContext());
					parser.parse(new ByteArrayInputStream(strResult.getBytes()), profileHandler);

					// A missing profile or personal data leaves the URL or sex empty;
					// setBottomProfileImage then shows the placeholder and the neutral colours.
					String profileURL = "";
					if(profileHandler.getProfile() != null) {
						profileURL = profileHandler.getProfile().getPhotoUrl();
					}
					
					String sex = "";
					if (profileHandler.getPersonalData() != null) {
						sex = profileHandler.getPersonalData().getSex();
					}
					
					/** 다이어리 클릭 리스너 */
					View.OnClickListener diaryClickListener = new View.OnClickListener() {
						// Remembers the talk button for the diary screen, then opens the author's
						// diary at the tag held in the view's tag; logged out, it stores the tag,
						// the blog number and menu_position 9 for replay after login.
						@Override
						public void onClick(View v) {
							SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
							editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
							editor.commit();
							SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
							if (pref.getBoolean("settings.session", false) == false) {
								Intent intent = TalkView.this.getIntent();
								if (intent == null) {
									intent = new Intent();
								}
								intent.putExtra("menu_position", 9);
								intent.putExtra("login_blogno", tokViewHead.getUserno());
								intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
								setActivityRequestCode(REQUEST_CODE_LOGIN);
								checkAccountStartActivity(intent, TalkView.class, false);
							} else {
								Intent intent = null;
								// The user's own diary opens MyDiary brought to the top of the
								// task; another user's opens StrangerDiary.
								if (TokXML.getInstance(mContext).getUserno().equals(tokViewHead.getUserno())) {
									intent = new Intent(TalkView.this, MyDiary.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								} else {
									intent = new Intent(TalkView.this, StrangerDiary.class);
								}
								intent.putExtra("blogno", tokViewHead.getUserno());
								intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
								intent.putExtra("intent_extra_diary_prevselect", -1);
								startActivity(intent);
							}
						}
					};
					
					/** 헤더 클릭 리스너 */
					View.OnClickListener blogClickListener = new View.OnClickListener() {
						// The user's own profile goes to the talk main screen with push code 0050
						// through the account check; another user's opens that user's blog.
						@Override
						public void onClick(View v) {
							if (tokViewHead == null) {
								return ;
							}
							if (StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(TalkView.this).getUserno())) {
								Intent intent = new Intent(mContext, OpenTalkMain.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("intent_extra_pushcode", "0050");
								checkAccountStartActivity(intent, OpenTalkMain.class, false);
							} else {
								Intent intent = new Intent(TalkView.this, BlogMainNew.class);
								intent.putExtra("blogno", tokViewHead.getUserno());
								startActivity(intent);
							}
						}
					};
					
					// An empty menu bar is built from scratch by setMenuButton; otherwise only its
					// profile part is refreshed, with no profile data before the talk has loaded.
					if (menuBar != null) {
						if (menuBar.getChildCount() == 0) {
							setMenuButton();
						} else {
							MenuButtonViewWithProfileData viewWithProfileData = null;
							
							if (tokViewHead != null) {
								viewWithProfileData = new MenuButtonViewWithProfileData(tokViewHead.getHeadphotourl(), tokViewHead.getId(), tokViewHead.getTagtop(), tokViewHead.getStarCnt(), tokViewHead.getSex());
							}

							menuBar.setProfileInfo(TalkView.this, viewWithProfileData, diaryClickListener, blogClickListener);
						}
					}
					// Bottom bar shows the logged-in user's photo and colours from this reply.
					setBottomProfileImage(profileURL, sex);

				} catch (final Exception e) {
					e.printStackTrace();
				}
				break;
			}
			toggleLoadingOffScreen();
		}
	};

	/**
	 * Looks for video links in the talk text and plays the first one in the embedded player,
	 * moving the quick menu below the player. Returns the found IDs, or null before setTalkView
	 * has set the text view.
	 */
	public List<String> playYouTubeFromTextViewUrls(){
		if(textViewContext == null) return null;
		QuickMenuView viewMenu = findViewById(R.id.quickMenu);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)viewMenu.getLayoutParams();
		// The outer video container is hidden in both branches; without videos the player view is
		// hidden as well.
		mYoutubeView.setVisibility(View.GONE);
		final List<String> videoIds = YouTubeUtil.getVideoIdFromTextView(textViewContext);
		if(videoIds != null && videoIds.size() > 0) {
			// Quick menu top margin is the player height plus 80dp, so a 600px player at density 3
			// gives 600 + 240 = 840px.
			layoutParams.topMargin = youTubePlayerView.getHeight() + Utility.convertingDpToPixels(this, 80F);
			Log.e("TalkView", "YM ====> videoId : " + videoIds.get(0));
			youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady(@NonNull YouTubePlayer youTubePlayer) {
					super.onReady(youTubePlayer);
					Log.e("TalkView", "YM ====> onReady : " + youTubePlayer);

					// Loads the first ID from 0 seconds and starts playback as soon as the player
					// reports ready.
					youTubePlayer.loadVideo(videoIds.get(0), 0);
					youTubePlayer.play();
				}

				@Override
				public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
					super.onError(youTubePlayer, error);
					Log.e("TalkView", "YM ====> error : " + error.name());
				}
			});

			youTubePlayerView.addFullscreenListener(new FullscreenListener() {
				@Override
				public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {
					// Entering full screen forces landscape and sets the flag onBackPressed
					// checks; leaving restores portrait and clears it.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					bFullScreenYouTubePlayer = true;
				}

				@Override
				public void onExitFullscreen() {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					bFullScreenYouTubePlayer = false;
				}
			});

		}else{
			layoutParams.topMargin = Utility.convertingDpToPixels(this, 0F);
			youTubePlayerView.setVisibility(View.GONE);
			mYoutubeView.setVisibility(View.GONE);
		}
		viewMenu.setLayoutParams(layoutParams);
		return videoIds;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("youtube_play_timemillis", mYoutubeTimeMillis);
	}

	/**
	 * Reads the intent, builds the viewer and recommender grid adapters, and starts the first talk
	 * request, which also inflates the list header; the header lookups below depend on that call
	 * having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_open_talk_view);
		setEmptyTopView();

		// Session and user settings live in the com.torrivex.hithere preferences; the session flag
		// is read again before most protected actions rather than taken from this copy.
		pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		mGender = pref.getString("settings.sextype", "0");
		mSession = pref.getBoolean("settings.session", false);

		// Calling screen marker from requestactivity, 0 when absent.
		requestActivity = getIntent().getIntExtra("requestactivity", 0);

		/**
		 * button layout
		 */
		buttonLayout = findViewById(R.id.linearlayout_button_layout);

		// get the view key
		Intent intent = getIntent();
		// Key and author of the talk to show; both may be null when the caller did not pass them.
		talkViewKey = intent.getStringExtra("TalkViewIndexKey");
		talkViewUserNO = intent.getStringExtra("TalkViewUserNO");
		talkKeyList = intent.getExtras().getStringArrayList("talkKeyList");
		talkUserNoList = intent.getExtras().getStringArrayList("talkUserList");
		isAutoScroll = intent.getExtras().getBoolean("talk_autoscroll");

		// Missing lists become empty, so indexOf in setTalkViewBodyLayout returns -1 instead of
		// failing.
		if (talkKeyList == null) {
			talkKeyList = new ArrayList<String>();
		}
		if (talkUserNoList == null) {
			talkUserNoList = new ArrayList<String>();
		}

		seleceCalendarIndex = intent.getIntExtra("intent_extra_diary_selecttalk", 0);
		mode = intent.getStringExtra("mode");

		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceWidth = Utility.getDeviceWidth(this);
		// Three columns with 2dp of total gaps, height 1.31 times width: a 1080px screen at
		// density 3 gives (1080 - 6) / 3 = 358px wide by 468px high.
		int imageWidth = (deviceWidth - Utility.convertingDpToPixels(this, 2F)) / 3;
		int imageHeight = (int)(imageWidth * 1.31);

		talkViewUserAdapter = new TalkUserGridAdapter(this, new ArrayList<>());
		talkViewUserAdapter.setImageHeight(imageHeight);
		talkViewUserAdapter.setColumnNum(3);
		talkViewUserAdapter.setLastItemViewListener(new TalkUserGridAdapter.LastItemViewListener() {

			@Override
			public void onLastItemView() {
				// A next key of end means the last page has arrived, so reaching the end of the
				// grid stops requesting.
				if (!StringUtils.equals(talkViewUserAdapter.getNextKey(), "end")) {
					requestTalkViewUserList(talkViewKey, talkViewUserAdapter.getNextKey());
				}
			}
		});

		talkRecommendUserAdapter = new TalkUserRecommendGridAdapter(this, new ArrayList<>());
		talkRecommendUserAdapter.setImageHeight(imageHeight);
		talkRecommendUserAdapter.setLastItemViewListener(new TalkUserRecommendGridAdapter.LastItemViewListener() {

			@Override
			public void onLastItemView() {
				if (!StringUtils.equals(talkRecommendUserAdapter.getNextKey(), "end")) {
					requestTalkRecommendUserList(talkViewKey, talkRecommendUserAdapter.getNextKey());
				}
			}
		});
		// Cancel from the recommender grid uses the same cancel request as the menu.
		talkRecommendUserAdapter.setCancelRecommendListener(new TalkUserRecommendGridAdapter.OnCancelRecommendListener() {

			@Override
			public void onCancelRecommendClick() {
				netCommandRecommandCancel();
			}
		});

		// Type 1 marks the first load: setTalkViewBodyLayout adds the footer, menu and talk header
		// only then, and talkHeaderView used below exists only after this call.
		getRequestData(talkViewKey, "1");

		// Restores the saved playback time; without saved state the default -1 remains.
		if(savedInstanceState != null){
			mYoutubeTimeMillis = savedInstanceState.getInt("youtube_play_timemillis");
		}

		// Found once; its tap forwards to menu case 7 with a synthetic view, so it gets the same
		// session and block checks, and does nothing on the user's own talk.
		if (m_btnQuickRecommend == null){
			m_btnQuickRecommend = (ImageView)findViewById(R.id.imageview_recommend_button);
			m_btnQuickRecommend.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					if(StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno()) == false){
						View nv = new View(TalkView.this);
						nv.setTag(7);
						mMenuOnClickListener.onClick(nv);
					}
				}
			});

			// The surrounding row forwards its taps to the button.
			LinearLayout linearLayoutButton = findViewById(R.id.ll_recommend_button);
			linearLayoutButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					m_btnQuickRecommend.performClick();
				}
			});
		}

		// The spacer lives in talkHeaderView, which getRequestData above has inflated.
		if (m_vSpaceUnderTab == null){
			m_vSpaceUnderTab = talkHeaderView.findViewById(R.id.talkview_view_spaceundertab);
		}

		// talk_selecttab_talk and talk_selecttab_recommend preselect a tab, which the talk handler
		// then loads instead of choosing by the counts.
		String selecTab = intent.getStringExtra("talk_selecttab");
		if(StringUtils.isNotEmpty(selecTab)) {
			if(selecTab.equals("talk_selecttab_talk")){
				mSelectTapId = R.id.tab_reply;
				setListTab(R.id.tab_reply);
			}
			else
			if(selecTab.equals("talk_selecttab_recommend")) {
				mSelectTapId = R.id.tab_recommend;
				setListTab(R.id.tab_recommend);
			}
		}
	}

	/**
	 * Sets the result through closeOnResultEdit first; while any image is still loading the call
	 * returns and the screen stays open, leaving that result in place.
	 */
	@Override
	public void finish() {
		closeOnResultEdit();
		if (isImageLoading())
			return;
		super.finish();
	}

	/**
	 * Execute when you return to the activity
	 */
	@Override
	protected void onResume() {
		// The banner ad follows resume, pause and destroy of this screen.
		if (adView != null) {
			adView.resume();
		}
		// Portrait is forced on every resume, including after a full-screen video.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Friend status may have changed on another screen; once the talk has loaded
		// (mSecretButton set) a stored value replaces the field and the icon.
		String strFriendStatus = SharedFriendManager.getInstance().getFriendStatus(talkViewUserNO);

		if (mSecretButton != null && StringUtils.isNotEmpty(strFriendStatus)) {
			mFriendStatus = strFriendStatus;
			setFriendStatusImage();
		}

		// If the secret flag stored for this author differs from the button state, the button is
		// preset to the opposite of the stored flag and requestSecret is sent; its success flips
		// the button through setSecretButtonStatus.
		String strSecretFlag = SharedSecretManager.getInstance().getSecretFlag(talkViewUserNO);
		String strSecretButtonFlag = strSecretFlag;
		if (mSecretButton != null)
			strSecretButtonFlag = mSecretButton.isSelected() ? "Y" : "N";

		if (mSecretButton != null && StringUtils.isNotEmpty(strSecretFlag) && !StringUtils.equals(strSecretButtonFlag, strSecretFlag)) {
			mSecretButton.setSelected(StringUtils.equals(strSecretFlag, "N"));
			requestSecret();
		}

		// Video setup and the profile request run again on every resume.
		super.onResume();
		playYouTubeFromTextViewUrls();

		netCmdPushXMLProfile();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destory();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		// Back is swallowed while the player is full screen.
		if (bFullScreenYouTubePlayer && youTubePlayerView != null) {
			return;
		}

		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Returns result 178 carrying the key, header, secret, recommend and scrap flags and the
	 * counts; with a negative seleceCalendarIndex no result is set.
	 */
	private void doExitTalk() {
		if (seleceCalendarIndex >= 0) {
			Intent intent = getIntent();
			if(intent == null)
				intent = new Intent();
			intent.putExtra("opentalkdeletetalkkey", talkViewKey);
			intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);
			intent.putExtra("intent_extra_diary_selecttalk_tokviewhead", tokViewHead);
			intent.putExtra("intent_extra_diary_selecttalk_secretyn", mSecretyn);
			intent.putExtra("intent_extra_diary_selecttalk_recommendyn", mRecommendyn);
			intent.putExtra("intent_extra_diary_selecttalk_scrapyn", mScrapyn);
			// A null tokViewHead throws here and the catch leaves that count extra out.
			try{
				intent.putExtra("intent_extra_diary_selecttalk_attcount", tokViewHead.getAttarrcnt());
			}catch(Exception ee){}
			try{
				intent.putExtra("intent_extra_diary_selecttalk_recommendcount", tokViewHead.getSupcount());
			}catch(Exception ee){}

			setResult(178, intent);
		}
	}

	/**
	 * Handles three request codes: login round trips, children started with 100, and the diary
	 * button change; afterwards any result data resets bMoved from its TalkChangeMode extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_LOGIN) {
			// Everything to replay was stored in this activity's own intent before login: comment
			// and action from onLoginHandle, diary tag and blog number from the diary listeners,
			// menu_position from the menu.
			final Intent orgIntent = getIntent();
			final String loginblogno = orgIntent.getStringExtra("login_blogno");
			final String[] tagparam = {orgIntent.getStringExtra("intent_extra_diary_selecttag")};
			final TokViewList comment = (TokViewList)orgIntent.getParcelableExtra("opentalkcommentex_comment_data");
			final TalkViewCommantAdapter.Action action = (TalkViewCommantAdapter.Action)orgIntent.getSerializableExtra("opentalkcommentex_comment_action");

			SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			boolean bSession = pref.getBoolean("settings.session", false);
			// Login did not complete, so nothing is replayed.
			if(!bSession){
				tagparam[0] = null;
				return;
			}

			// Checks the block state against the comment's author when a comment action is
			// pending, otherwise against the talk author.
			String strUserno = comment != null ? comment.getUserno() : tokViewHead.getUserno();
			ProtocolRequester.request00001122(mContext, new ProtocolRequester.ResponseListener() {
				@Override
				public void response(int typeofResponse, XMLheader theHeader, Object response) {
					switch (typeofResponse) {
						// 2: response data received
						case 2:
							if (StringUtils.equals(theHeader.getResultCode(), "0000")) {
								Object[] objects = (Object[]) response;
								boolean toastShown = false;
								// A first value other than N shows the returned message; with no
								// comment, or a comment by the talk author, the screen then
								// closes.
								if(!StringUtils.equals((String)objects[0], "N")){
									toastShown = true;
									Utility.ToastEx(TalkView.this, (String)objects[1], Toast.LENGTH_LONG);
									if(comment == null){
										finish();
										return;
									}
									if(StringUtils.equals(tokViewHead.getUserno(), comment.getUserno())){
										finish();
										return;
									}
								}
								// For a comment by someone else the talk author is checked as well
								// before the action runs; if the first check already showed its
								// message, the second only reloads the comments instead of running
								// the action.
								if(comment != null){
									if(StringUtils.equals(tokViewHead.getUserno(), comment.getUserno()) == false){
										final boolean finalToastShown = toastShown;
										ProtocolRequester.request00001122(TalkView.this.mContext, new ProtocolRequester.ResponseListener() {
											@Override
											public void response(int typeofResponse, XMLheader theHeader, Object response) {
												switch (typeofResponse) {
													case 2:
														if (StringUtils.equals(theHeader.getResultCode(), "0000")) {
															Object[] objects = (Object[]) response;
															if(!StringUtils.equals((String)objects[0], "N")){
																if(!finalToastShown)
																	Utility.ToastEx(TalkView.this, (String)objects[1], Toast.LENGTH_LONG);
																finish();
																return;
															}
															if(finalToastShown)
															{
																TalkView.this.getTalkViewCommantData(null, talkViewKey);
																return;
															}
															switch (action){
																case ACCUSE:
																	talkViewCommantAdapter.accuseComment(comment);
																	break;
																case REPLY:
																	talkViewCommantAdapter.replyComment(comment);
																	break;
																case BLOG:
																	talkViewCommantAdapter.moveBlog(comment.getUserno());
																	break;
															}
															return;
														} else {
															Utility.ToastEx(TalkView.this, theHeader.getMessage());
															finish();
														}
														break;
													default:
														Utility.ToastEx(TalkView.this, TalkView.this.getResources().getString(R.string.alert_common_newworkerr));
														break;
												}
											}
										}, tokViewHead.getUserno(), RequestCode.BLOCK_GET_INFO);
										return;
									}
									switch (action){
										case ACCUSE:
											talkViewCommantAdapter.accuseComment(comment);
											break;
										case REPLY:
											talkViewCommantAdapter.replyComment(comment);
											break;
										case BLOG:
											talkViewCommantAdapter.moveBlog(comment.getUserno());
											break;
									}
								}else{
									// Without a comment the stored targets are replayed in order:
									// diary tag, then blog number, then menu button, then scrap;
									// the first one present runs and the rest are skipped.
									if(StringUtils.isNotEmpty(tagparam[0])){
										Intent intent;
										if (TokXML.getInstance(mContext).getUserno().equals(tokViewHead.getUserno())) {
											intent = new Intent(TalkView.this, MyDiary.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
										} else {
											intent = new Intent(TalkView.this, StrangerDiary.class);
										}
										intent.putExtra("blogno", tokViewHead.getUserno());
										intent.putExtra("intent_extra_diary_selecttag", tagparam[0]);
										intent.putExtra("intent_extra_diary_prevselect", -1);

										startActivity(intent);
										return;
									}
									if(!StringUtils.isEmpty(loginblogno)){
										Intent intent = new Intent(TalkView.this, BlogMainNew.class);
										intent.putExtra("blogno", loginblogno);
										startActivity(intent);
										return;
									}

									// The stored button index is sent back through
									// mMenuOnClickListener, which now passes the session check.
									int nPosistion = orgIntent.getIntExtra("menu_position", -1);
									if (nPosistion >= 0){
										Context context = getBaseContext();
										View nv = new View(context);
										nv.setTag(nPosistion);
										mMenuOnClickListener.onClick(nv);
										return;
									}
									// A positive talk_scrap extra runs the scrap request.
									nPosistion = orgIntent.getIntExtra("talk_scrap", 0);
									if (nPosistion > 0)
										netCommandScrap();
								}
							} else {
								Utility.ToastEx(TalkView.this,theHeader.getMessage());
								finish();
							}
							break;
						default:
							Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
							break;
					}
				}
			}, strUserno, RequestCode.BLOCK_GET_INFO);
			// The menu is rebuilt right after the check is sent, so its buttons reflect the new
			// session before the reply arrives.
			setMenuButton();
		}
		else
		if (requestCode == 100) {
			// A report success shows the report icon dialog; 242 from a child closes this screen
			// as secret.
			if (resultCode == OpenTalkAccuse.RESULT_CODE_ACCUSE_SUCCESS) {
				IconDialog iconDlog = new IconDialog(this);
				iconDlog.setIcon(R.drawable.dlog_report);
				iconDlog.show();
				return;
			} else if (resultCode == 242) {
				closeOnSecretResult();
				return;
			} else {

				if (talkViewKey != null) {
					// 100 after editing, 247 to 249 after comment changes and 251 after blocking a
					// commenter reload the talk with type 2; for 251 the screen closes instead
					// when the blocked user is the talk author.
					if (resultCode == 100) {
						getRequestData(talkViewKey, "2");
						bEdit = true;
					}
					else if (resultCode == 247 || resultCode == 248 || resultCode == 249){
						mSelectTapId = R.id.tab_reply;
						getRequestData(talkViewKey, "2");
						cEdit = true;
					}
					else if (resultCode == 251) {
						// The blocked commenter's number comes from the result data, or from this
						// activity's intent when no data came back.
						String strUserno = data != null ?	data.getStringExtra("opentalkcommentex_comment_userno") :
								getIntent().getStringExtra("opentalkcommentex_comment_userno");
						if(StringUtils.equals(strUserno, tokViewHead.getUserno())){
							finish();
						} else {
							getRequestData(talkViewKey, "2");
						}
						cBlockEdit = true;
						cEdit = true;
					}
				} else {
					Utility.ToastEx(this, R.string.alert_common_talk_errtalknonotbeing, Toast.LENGTH_SHORT);
				}
			}
		} else if (requestCode == REQUEST_CODE_CHANGE_DIARY_BUTTON) {
			// 176 from the diary returns the chosen button; the diary icon is shown only for the
			// photo choice and hidden otherwise.
			if (resultCode == 176) {
				int selectMenuButton = 0;
				selectMenuButton = data.getIntExtra("intent_extra_diary_select", 0);

				ImageView ivDiary = (ImageView)blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).findViewById(R.id.btn_diary_profile);
				ivDiary.setVisibility(View.GONE);
				if (selectMenuButton == MyDiary.SelectButton.CALENDAR.ordinal()) {
				}
				else if (selectMenuButton == MyDiary.SelectButton.PHOTO.ordinal()) {
					ivDiary.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs for every result with data, so a child can set or clear bMoved; data without the
		// TalkChangeMode extra resets it to false.
		if(data != null){
			bMoved = data.getBooleanExtra("TalkChangeMode", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the temporary blog edit images and lays out the talk view body.
	 *
	 * @param talkViewIndexKey
	 * @param type
	 */
	public void getRequestData(String talkViewIndexKey, String type) {
		// Temporary images from the blog editor are removed before each load.
		ImagePicker.removeAllTempImages(this, "temp_image/my_blog_edit");
		setTalkViewBodyLayout(talkViewIndexKey, type);
	}

	/**
	 * Starts the talk request and wires the quick menu, grid, scroll and pull-to-refresh
	 * listeners; with prevActivity 1 it also adds the footer, builds the menu and inflates the
	 * hidden talk header, which the talk handler shows later.
	 */
	private void setTalkViewBodyLayout(String talkViewKey, String prevActivity) {
		this.talkViewKey = talkViewKey;

		// When the key is in the intent's key list, the author number at the same index replaces
		// talkViewUserNO.
		final int i = talkKeyList.indexOf(talkViewKey);
		if (i >= 0)
			this.talkViewUserNO = talkUserNoList.get(i);

		if(!m_bIsTopRefresh) {
            toggleLoadingOnScreen();
        }
		getTalkViewData(talkViewKey,prevActivity);
		// Cleared so the first-reply flags are worked out again for the reloaded comments.
		uniqueReplyComment.clear();

		QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isQuickPress = true;
				onClickRefresh(null);
			}
		});
		quickMenu.setOnMenuClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opentalk main and people pass false as the last argument of startActivity;
				// location, diary, blog, friend and alarm pass true.
				switch ((QuickMenuView.QuickMenuIndex) v.getTag()) {
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						quickMenu.startActivity(getObserver(), v, false);
						break;
					case MENU_LOCATION:
					case MENU_DIARY:
					case MENU_MYBLOG:
					case MENU_FRIEND:
						quickMenu.startActivity(getObserver(), v, true);
						break;
					case MENU_ALARM:
						quickMenu.startActivity(getObserver(), v, true);
						break;
				}
			}
		});
		CommonFunction.changeMyBlogIconToProfile(quickMenu);

		// set list view
		this.listViewTalk = (HeaderFooterGridView) findViewById(R.id.listViewTalk);
		listViewTalk.setVerticalFadingEdgeEnabled(false);
		listViewTalk.setNumColumns(3);
		listViewTalk.setHorizontalSpacing(dipToPixel(2F));

		// set scroll listener
		listViewTalk.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listPos = firstVisibleItem;

				View v = view.getChildAt(0);
				if (v != null) {
					listTop = v.getTop();
				}
			}
		});
        // pulling down past the top of the list triggers a refresh
        listViewTalk.setOnTouchListener(new View.OnTouchListener() {

            private float downY;
            // 30dp in pixels, e.g. 90px at density 3: with the list at its very top, lifting the
            // finger more than that below where it went down refreshes the talk.
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listViewTalk.getFirstVisiblePosition() == 0 && listViewTalk.getChildAt(0) != null && listViewTalk.getChildAt(0).getTop() == 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if(event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && listViewTalk.canOverScroll())
                                onClickRefresh(null);
                            break;
                    }
                }
                // Returns false so the grid still handles the touch and scrolls normally.
                return false;
            }
        });
        listViewTalk.setOverScrollMode(View.OVER_SCROLL_NEVER);


		// set listView
		if (prevActivity.equals("1")) {
			footer = new TextView(this);
			// Footer height starts at mMarginListBottom dp, and each list handler sets it again
			// after a page arrives.
			footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, dipToPixel(mMarginListBottom)));
			footer.setGravity(Gravity.CENTER);

			listViewTalk.addFooterView(footer);

			setMenuButton();

			talkHeaderView = getLayoutInflater().inflate(R.layout.view_open_talk_view_list_header_info, listViewTalk, false);

			listViewTalk.addHeaderView(talkHeaderView, null, false);
			talkHeaderView.setVisibility(View.GONE);

			listViewTalk.setUseListView(true);
			listViewTalk.setAdapter(talkViewCommantAdapter);
		}
	}

	/**
	 * Builds the bottom menu for own or other posts and attaches mMenuOnClickListener; it also
	 * inflates a fresh blog header that setBlogInfoView fills later. It can run before the talk
	 * has loaded, in which case the profile part is empty.
	 */
	private void setMenuButton() {
		blogHeaderView = getLayoutInflater().inflate(R.layout.view_open_talk_view_list_header, listViewTalk, false);

		// buttons
		if (menuBar == null)
			menuBar = (MenuButtonViewWithProfile) findViewById(R.id.menuButton);


		TokXML tokXML = TokXML.getInstance(this);
        // Same diary behaviour as the profile handler's listener: store the talk button, then open
        // the diary at the tapped tag, or store the target and log in first.
        View.OnClickListener diaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .edit();
                editor.putInt("sharedpreference_diary_selecttalk",
                        MyDiary.SelectButton.TALK.ordinal());
                editor.commit();
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .getBoolean("settings.session", false)) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.putExtra("menu_position", 9);
                    intent.putExtra("login_blogno", tokViewHead.getUserno());
                    intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                    setActivityRequestCode(REQUEST_CODE_LOGIN);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }

                Intent intent;
                if (TokXML.getInstance(mContext).getUserno()
                        .equals(tokViewHead.getUserno())) {
                    intent = new Intent(TalkView.this, MyDiary.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(TalkView.this, StrangerDiary.class);
                }
                intent.putExtra("blogno", tokViewHead.getUserno());
                intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                intent.putExtra("intent_extra_diary_prevselect",
                        -1);
                startActivity(intent);
            }
        };

        // Another user's profile opens that user's blog; the user's own goes to the talk main
        // screen with push code 0050.
        View.OnClickListener blogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tokViewHead == null)
                    return;
                if (!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(TalkView.this).getUserno())) {
                    Intent intent = new Intent(TalkView.this, BlogMainNew.class);
                    intent.putExtra("blogno", tokViewHead.getUserno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OpenTalkMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("intent_extra_pushcode", "0050");
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                }
            }
        };

		MenuButtonViewWithProfileData menuButtonViewWithProfileData = null;
		if (tokViewHead != null)
			menuButtonViewWithProfileData = new MenuButtonViewWithProfileData(tokViewHead.getHeadphotourl(),
					tokViewHead.getId(), tokViewHead.getTagtop(), tokViewHead.getStarCnt(), tokViewHead.getSex());

		if (menuBar != null) {
			if (talkViewUserNO != null && talkViewUserNO.equals(tokXML.getUserno())) {
				// own post: back, edit, delete
				Drawable[] drawables = new Drawable[]{
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back,
								R.drawable.post_back_sel),
						null,
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_edit, R.drawable.post_edit_sel),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_delete, R.drawable.post_delete_sel)};
				// Each number in drawablesIndex sits beside one drawable, the null slot included;
				// 3 and 4 are the edit and delete case numbers in mMenuOnClickListener.
				int[] drawablesIndex = new int[]{0, 1, 3, 4};
				menuBar.setButtonDrawablesWithProfileInfo(this, drawables, null,
						drawablesIndex, menuButtonViewWithProfileData, diaryClickListener, blogClickListener);
			} else {
				// other's post: back, heart, message, more
                Drawable[] drawables = new Drawable[]{
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back,
								R.drawable.post_back_sel),
						null,
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart, R.drawable.post_heart),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_seemore, R.drawable.post_seemore_sel)};
				// Other posts use 5, 6 and 2, the friend, message and more case numbers in
				// mMenuOnClickListener; setFriendStatusImage and setSecretButtonStatus later
				// replace the images at 5 and 6.
				int[] drawablesIndex = new int[]{0, 1, 5, 6, 2};
				menuBar.setButtonDrawablesWithProfileInfo(this, drawables, null,
						drawablesIndex, menuButtonViewWithProfileData, diaryClickListener, blogClickListener);
			}
			menuBar.setOnClickListener(mMenuOnClickListener);
		}


		// The author block stays hidden until setBlogInfoView fills and shows it.
		blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.GONE);
	}

	/**
	 * Fills the author block of the blog header from tokViewHead (photo, top tags, stars, name,
	 * feeling, counts) and wires its taps to the diary or blog; needs tokViewHead set and ends by
	 * requesting the profile.
	 */
	private void setBlogInfoView() {
		View blogInfoView = blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog);
		blogInfoView.setVisibility(View.VISIBLE);

		SelectableRoundingImageView uiProfilePhoto = (SelectableRoundingImageView) blogInfoView.findViewById(R.id.imagePhotoTalkView);
		Resources res = getResources();
		int profileWidth = (int) res.getDimension(R.dimen.blogmain_profile_width);
		int profileHeight = (int) res.getDimension(R.dimen.blogmain_profile_height);
		uiProfilePhoto.setLayoutParams(new LinearLayout.LayoutParams(profileWidth, profileHeight));
		uiProfilePhoto.makeCorner(profileWidth, profileHeight);
		uiProfilePhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		if (StringUtils.isEmpty(tokViewHead.getHeadphotourl())) {
			uiProfilePhoto.setImageResource(R.drawable.img_photo_none);
		} else {
			uiProfilePhoto.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage(
					(Activity) mContext,
					uiProfilePhoto,
					GConf.getMiddleImageUrl(tokViewHead.getHeadphotourl()),
					-1,
					R.drawable.img_photo_none,
					ImageView.ScaleType.CENTER_CROP,
					null);
		}

        // Opens the diary at the tag stored in the tapped tag view, going through login first when
        // there is no session.
        View.OnClickListener diaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .edit();
                editor.putInt("sharedpreference_diary_selecttalk",
                        MyDiary.SelectButton.TALK.ordinal());
                editor.commit();
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .getBoolean("settings.session", false)) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.putExtra("menu_position", 9);
                    intent.putExtra("login_blogno", tokViewHead.getUserno());
                    intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                    setActivityRequestCode(REQUEST_CODE_LOGIN);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }

                Intent intent;
                if (TokXML.getInstance(mContext).getUserno()
                        .equals(tokViewHead.getUserno())) {
                    intent = new Intent(TalkView.this, MyDiary.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(TalkView.this, StrangerDiary.class);
                }
                intent.putExtra("blogno", tokViewHead.getUserno());
                intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                intent.putExtra("intent_extra_diary_prevselect",
                        -1);
                startActivity(intent);
            }
        };
        // tagtop is split on ! into entries and each entry is cut at its first colon for the
        // label, e.g. x:1!y:2 shows x and y and keeps the third slot invisible; a value without !
        // fills only the first slot, and entries after the third are ignored.
        if (tokViewHead.getTagtop() != null && !tokViewHead.getTagtop().equals("")) {
            blogHeaderView.findViewById(R.id.tags).setVisibility(View.VISIBLE);
            if (!tokViewHead.getTagtop().contains("!")) {
                ((TextView) blogHeaderView.findViewById(R.id.tag1_text)).setText(tokViewHead.getTagtop().split(":")[0]);
                blogHeaderView.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                blogHeaderView.findViewById(R.id.tag1).setTag(tokViewHead.getTagtop().split(":")[0]);
                blogHeaderView.findViewById(R.id.tag1).setOnClickListener(diaryClickListener);

                blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
            } else {
                String[] tags = tokViewHead.getTagtop().split("!");

                for (int i = 0; i < tags.length; i++) {
                    switch (i) {
                        case 0:
                            ((TextView) blogHeaderView.findViewById(R.id.tag1_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag1).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag1).setOnClickListener(diaryClickListener);

                            // Each pass hides the later slots, so fewer entries leave them
                            // invisible.
                            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            ((TextView) blogHeaderView.findViewById(R.id.tag2_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag2).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag2).setOnClickListener(diaryClickListener);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            ((TextView) blogHeaderView.findViewById(R.id.tag3_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag3).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag3).setOnClickListener(diaryClickListener);
                            break;
                    }
                }
            }
        } else {
            blogHeaderView.findViewById(R.id.tags).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag1).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
        }

		// Photo and the extra area share one listener: another user's blog, or the talk main
		// screen for the user's own profile.
		View.OnClickListener blogClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tokViewHead == null)
					return;
				if (!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(TalkView.this).getUserno())) {
					Intent intent = new Intent(TalkView.this, BlogMainNew.class);
					intent.putExtra("blogno", tokViewHead.getUserno());
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}
			}
		};
		uiProfilePhoto.setOnClickListener(blogClickListener);
		LinearLayout profileExtra = (LinearLayout) blogInfoView.findViewById(R.id.talkviewButtonMoveBlogExtra);
		profileExtra.setOnClickListener(blogClickListener);
		
		//별표 표시
        LinearLayout llStar = (LinearLayout)blogInfoView.findViewById(R.id.talkview_ll_stars);
        String userStar = tokViewHead.getStarCnt();
        // Stars are drawn only for a non-null count other than 0.
        if(userStar != null && !userStar.equals("0")){
        	llStar.setVisibility(View.VISIBLE);
        	Utility.getStarImg(userStar,llStar);
        }else{
        	llStar.setVisibility(View.GONE);
        }

        //userId 표시
		((TextView) blogInfoView.findViewById(R.id.textViewSubject)).setText(tokViewHead.getId());

		//기분등급 표시
		String feeling = tokViewHead.getFeelingnum().trim();
		if (StringUtils.isEmpty(feeling)) {
			// no feeling set: fall back to the first feeling code
			feeling = MyBlogEdit.feelCodes[0];
		}

		// Index is the position of the feeling in MyBlogEdit.feelCodes, e.g. the third code gives
		// index 2 and icon feelIconResIds[2]; index 0, reached by the first code and by the empty
		// fallback, hides the icon.
		int index = 0;
		for (String str : MyBlogEdit.feelCodes) {
			if (str.equals(feeling)) {
				break;
			}
			index++;
		}

		ImageView imageViewFeeling = (ImageView) blogInfoView.findViewById(R.id.imageViewFeel);
		if (index == 0) {
			imageViewFeeling.setVisibility(View.GONE);
		} else {
			imageViewFeeling.setImageResource(MyBlogEdit.feelIconResIds[index]);
		}

		// Counts are shortened by addNumberUnit and shown as 0 when it returns null.
		String myFarrer = tokViewHead.getOpentalkcnt();
		myFarrer = Utility.addNumberUnit(myFarrer);
		if (myFarrer == null) {
			myFarrer = "0";
		}

		String myFriends = tokViewHead.getCntfriend();
		myFriends = Utility.addNumberUnit(myFriends);
		if (myFriends == null) {
			myFriends = "0";
		}

		String myFollow = tokViewHead.getCntYourfriend();
		myFollow = Utility.addNumberUnit(myFollow);
		if (myFollow == null) {
			myFollow = "0";
		}

		NumberFormat.getNumberInstance();
		((TextView) blogInfoView.findViewById(R.id.talkCount))
				.setText(myFarrer);
		((TextView) blogInfoView.findViewById(R.id.friendCount))
				.setText(myFriends);
		((TextView) blogInfoView.findViewById(R.id.followCount))
				.setText(myFollow);

		// Every fill of the author block also requests the profile, whose handler refreshes the
		// menu bar and the bottom bar.
		this.netCmdPushXMLProfile();
	}

    /**
     * Fills the talk header from tokViewHead: privacy mark, date, share, images, mention, text,
     * video, tags, counts, recommend state, diary and calendar buttons, and the three list tabs.
     * Needs mSecretButton set first, because tab icons read its selection.
     */
    private void setTalkView() {
        talkHeaderView.setVisibility(View.VISIBLE);

        // 해당 톡 공개여부
        final ImageView imageViewSecretImage = (ImageView) talkHeaderView.findViewById(R.id.imageview_secret_image);
        final String talkPubicyn = tokViewHead.getPublicyn();
        if (talkPubicyn.equals("N")) {   // 비공개
            imageViewSecretImage.setVisibility(View.VISIBLE);
        } else {  // 공개
            imageViewSecretImage.setVisibility(View.GONE);
        }

        // 날짜
        final TextView textViewMyRegdate = (TextView) talkHeaderView.findViewById(R.id.textViewMyRegdate);
        final String talkDate = tokViewHead.getRegdate();
        textViewMyRegdate.setText(DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM3).getDateTimeString(talkDate));

        final View layout = talkHeaderView.findViewById(R.id.linearlayout_kakaoshare_layout);
        final String shareFlag = tokViewHead.getShareFlag();
        // The share listener is attached only when sharing is allowed; otherwise taps on the share
        // area do nothing.
        if (StringUtils.equals(shareFlag, "Y")) {   // 공유 OK
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (tokViewHead.getShareFlag().equals("N")) {
                        Utility.ToastEx(mContext, mContext.getResources().getString(R.string.talkview_cantshared_toast));
                    } else {
                        sendKakaoLinkv2();
                    }
                }
            });
        }

        // 내용
        final LinearLayout layoutItems = (LinearLayout) talkHeaderView.findViewById(R.id.layoutItems);
        this.layoutItems = layoutItems;

        // thumbs is rebuilt with URLs only; Drawables arrive later through
        // TalkImageDownloadListener.
        final ArrayList<UserImage> conurlarr = tokViewHead.getConurlarrArrayList();
        thumbs.clear();
        for (UserImage image : conurlarr) {
            BitmapData data = new BitmapData();
            data.url = image.url;
            thumbs.add(data);
        }
        layoutItems.setOnClickListener(blogConImageViewClickListener);
        setTalkImageAnimate();

        // 프로필과 이미지 사이 구분선
        View line = blogHeaderView.findViewById(R.id.talkview_profile_content_divider);
        if (thumbs != null && thumbs.size() > 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // MentionNickname 처리
        m_tvMentionNickname = (TextView) talkHeaderView.findViewById(R.id.tv_mention_nickname);
        // Only the first mention is shown, as @ and a space before the nickname.
        if (mMentionArr != null && mMentionArr.size() > 0) {
            if (StringUtils.isNotEmpty(mMentionArr.get(0).getTomemid())) {
                String mentionNickname = mMentionArr.get(0).getTomemid();
                m_tvMentionNickname.setVisibility(View.VISIBLE);
                m_tvMentionNickname.setText("@ " + mentionNickname);
            } else {
                m_tvMentionNickname.setVisibility(View.GONE);
            }
        } else {
            m_tvMentionNickname.setVisibility(View.GONE);
        }

        // 해당 톡 텍스트
        textViewContext = (TextView) talkHeaderView.findViewById(R.id.textViewContext);
        if (mTagArr != null && mTagArr.size() > 0) {
            mTagArr.get(0).getTag();
        }
        String content = tokViewHead.getContent();

        textViewContext.setTextColor(tokViewHead.getFontColor());
        // For meet talks the text is not set here, so the view keeps whatever text it already
        // holds.
        if (!tokViewHead.getMeetyn().equals("Y")) {
            textViewContext.setText(content);
        }

        youTubePlayerView = talkHeaderView.findViewById(R.id.youtube_player);
        // Registered as a lifecycle observer so the player library can follow this activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        mYoutubeView = talkHeaderView.findViewById(R.id.framelayout_talkmain_youtube_layout);
        playYouTubeFromTextViewUrls();

        LinearLayout layoutTagItems = (LinearLayout) talkHeaderView.findViewById(R.id.talkViewTagLayout);
        final ImageView tagimageView = (ImageView) talkHeaderView.findViewById(R.id.imageViewTag);
        if (mTagArr != null && mTagArr.size() > 0) {
            tagimageView.setVisibility(View.VISIBLE);
            // 공개,비공개채크해서 넣어주세요.
            if (tokViewHead.getPublicyn().equals("N")) {
                tagimageView.setImageResource(R.drawable.ic_tag_lock);
            } else {
                tagimageView.setImageResource(R.drawable.ic_tag);
            }

            final View[] tagItems = {layoutTagItems.findViewById(R.id.textViewTag1), layoutTagItems.findViewById(R.id.textViewTag2), layoutTagItems.findViewById(R.id.textViewTag3)};
            final View[] tagLines = {layoutTagItems.findViewById(R.id.viewTagLine1), layoutTagItems.findViewById(R.id.viewTagLine2), layoutTagItems.findViewById(R.id.viewTagLine3)};
            final TextView[] tagTexts = {(TextView) tagItems[0].findViewById(R.id.textViewTagList1), (TextView) tagItems[1].findViewById(R.id.textViewTagList2), (TextView) tagItems[2].findViewById(R.id.textViewTagList3)};
            // tags has one slot per returned tag, but only the first three are shown and filled;
            // any further slots stay null.
            tags = new String[mTagArr.size()];

            for (int i = 0; i < 3; i++) {
                if (mTagArr.size() > i) {
                    final TagData tagData = mTagArr.get(i);
                    tags[i] = tagData.getTag();
                    tagTexts[i].setText(tagData.getTag());
                    tagItems[i].setTag(tagData.getTag());

                    // Private talks show tags in grey without the underline views.
                    if (tokViewHead.getPublicyn().equals("N")) {
                        tagTexts[i].setTextColor(0xFFc2c2c2);
                        tagTexts[i].setBackgroundColor(Color.TRANSPARENT);
                        tagLines[i].setVisibility(View.GONE);
                    } else {
                        tagTexts[i].setBackgroundColor(Color.TRANSPARENT);
                        tagLines[i].setVisibility(View.VISIBLE);
                    }

                    tagItems[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(TalkView.this, SearchResultView.class);
                            i.putExtra("tagkey", tagData.getTag());
                            i.putExtra("tagnum", tagData.getTagnum());
                            i.putExtra("listtype", 1);
                            startActivity(i);
                        }
                    });
                } else {
                    tagTexts[i].setText(null);
                    tagItems[i].setTag(null);
                }
            }
        } else {
            tagimageView.setVisibility(View.GONE);
        }

        final boolean isMeTalk = StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno());
        // 읽은 수
        final TextView textViewReadCnt = (TextView) talkHeaderView.findViewById(R.id.textViewReadCnt);
        // A missing or non-numeric count shows as 0, in the lighter grey.
        int viewcount = 0;
        try {
            viewcount = Integer.parseInt(tokViewHead.getViewcount());
        } catch (Exception e) {

        }
        String formattedCount0 = Utility.addNumberUnit(String.valueOf(viewcount));
        if (formattedCount0 == null) {
            formattedCount0 = "0";
        }
        textViewReadCnt.setText(formattedCount0);
        textViewReadCnt.setTextColor(viewcount == 0 ? 0xFFc2c2c2 : 0xFF909090);


        final TextView textViewRecommendCnt = (TextView) talkHeaderView.findViewById(R.id.textViewRecommendCnt);
        int supcount = 0;
        try {
            supcount = Integer.parseInt(tokViewHead.getSupcount());
        } catch (Exception e) {
        }
        String formattedCount1 = Utility.addNumberUnit(String.valueOf(supcount));
        if (formattedCount1 == null) {
            formattedCount1 = "0";
        }
        textViewRecommendCnt.setText(formattedCount1);
        // Recommend count colour: grey at 0, darker grey on the user's own talk, 0xFF78B495
        // otherwise.
        textViewRecommendCnt.setTextColor(supcount == 0 ? 0xFFc2c2c2 : (isMeTalk ? 0xFF909090 : 0xFF78B495));
        // 추천(공감) 아이콘
        final ImageView recommendIcon = (ImageView) talkHeaderView.findViewById(R.id.recommendIcon);

        // On the user's own talk the quick recommend button and its row are hidden; on others the
        // icons follow recyn.
        if (isMeTalk) {
            recommendIcon.setImageResource(R.drawable.p_recommand_off);
            if (m_btnQuickRecommend != null) {
                m_btnQuickRecommend.setVisibility(View.GONE);
                LinearLayout ll_recommend_button = (LinearLayout) findViewById(R.id.ll_recommend_button);
                ll_recommend_button.setVisibility(View.GONE);
                m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like);
            }
        } else {
            if (StringUtils.equals(tokViewHead.getRecyn(), "Y")) {   // 추천 OK
                recommendIcon.setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_recommand, R.drawable.p_recommand_sel));
                recommendIcon.setImageResource(R.drawable.p_recommand_sel);
                if (m_btnQuickRecommend != null) {
                    m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like_sel);
                }
            } else {
                recommendIcon.setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_recommand, R.drawable.p_recommand_sel));
                recommendIcon.setImageResource(R.drawable.p_recommand);
                if (m_btnQuickRecommend != null) {
                    m_btnQuickRecommend.setVisibility(View.VISIBLE);
                    LinearLayout ll_recommend_button = (LinearLayout) findViewById(R.id.ll_recommend_button);
                    ll_recommend_button.setVisibility(View.VISIBLE);
                    m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like);
                }
            }
        }


        // 공감 버튼
        final View recommendButton = talkHeaderView.findViewById(R.id.recommandBtn);
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno())) {
                    // Header recommend works only on others' talks and only while secret viewing
                    // is off; it goes through menu case 7.
                    if (!mSecretButton.isSelected()) {
                        View v = new View(TalkView.this);
                        v.setTag(Integer.valueOf(7));
                        mMenuOnClickListener.onClick(v);
                    }
                }
            }
        });

        // 다이어리 버튼
        ((LinearLayout) blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog)
                .findViewById(R.id.talkview_header_diary)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the calendar button for the diary screen, then opens the author's
                        // diary with request code REQUEST_CODE_BLOG_DIARY.
                        SharedPreferences shareBase = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shareBase.edit();
                        editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.CALENDAR.ordinal());
                        editor.commit();

                        String blogno = talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()) ? TokXML.getInstance(TalkView.this).getUserno() : talkViewUserNO;
                        Intent mNewdiaryIntent = new Intent(TalkView.this, StrangerDiary.class);
                        mNewdiaryIntent.putExtra("blogno", blogno);
                        startActivityForResult(mNewdiaryIntent, BlogMain.REQUEST_CODE_BLOG_DIARY);
                    }
                });
        // 캘린더 버튼
        final ImageView ivDiary = talkHeaderView.findViewById(R.id.btn_calendar);
        final LinearLayout calendar = talkHeaderView.findViewById(R.id.ll_calendar);
        // Calendar opens the author's blog on its calendar tab.
        ivDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences shareBase = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shareBase.edit();
                editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.CALENDAR.ordinal());
                editor.commit();

                String blogno = talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()) ? TokXML.getInstance(TalkView.this).getUserno() : talkViewUserNO;
                Intent mNewdiaryIntent;

                Calendar c = Calendar.getInstance();
                final String today = c.get(Calendar.YEAR) + "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", c.get(Calendar.DATE));
                String yesterday = tokViewHead.getRegdate().substring(0, 8);
                yesterday = yesterday.substring(0, 4) + "-" + yesterday.substring(4, 6) + "-" + yesterday.substring(6, 8);
                mNewdiaryIntent = new Intent(TalkView.this, BlogMainNew.class);
                mNewdiaryIntent.putExtra("blogno", blogno);
                mNewdiaryIntent.putExtra("blogmainnew_tab", "blogmainnew_tab_calendar");

                startActivity(mNewdiaryIntent);

            }
        });


        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivDiary.performClick();

            }
        });


        // A today flag of Y or M swaps in the animated calendar after 250 ms; the
        // AnimationDrawable is started only after it has been set as the image.
        if (tokViewHead.getTodayTockyn().equals("Y") || (tokViewHead.getTodayTockyn().equals("M"))) {
            int delay = 250;
            ivDiary.postDelayed(new Runnable() {
                public void run() {
                    ivDiary.setImageResource(R.drawable.talkview_calendar_anim);
                    AnimationDrawable animations = (AnimationDrawable) ivDiary.getDrawable();
                    animations.start();
                }

            }, delay);

        } else {
            ivDiary.setImageResource(R.drawable.calendar_01);
        }

        // 댓글 수
        final TextView textViewCommentCntList = (TextView) talkHeaderView.findViewById(R.id.textViewCommentCntList);
        int attarrcnt = 0;
        try {
            attarrcnt = Integer.parseInt(tokViewHead.getAttarrcnt());
        } catch (Exception e) {
        }
        String formattedCount2 = Utility.addNumberUnit(String.valueOf(attarrcnt));
        if (formattedCount2 == null) {
            formattedCount2 = "0";
        }
        textViewCommentCntList.setText(formattedCount2);
        // Reply count colour: grey at 0, 0xFF8CB4DC otherwise.
        textViewCommentCntList.setTextColor(attarrcnt == 0 ? 0xFFc2c2c2 : 0xFF8CB4DC);
        ((ImageView) talkHeaderView.findViewById(R.id.replyIcon)).setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_write, R.drawable.p_write_sel));

        // 목록 탭: 댓글
        ViewGroup tabReply = (ViewGroup) talkHeaderView.findViewById(R.id.tab_reply);
        TextView tabReplyText = (TextView) tabReply.findViewById(R.id.tab_reply_text);
        tabReplyText.setText(formattedCount2);
        // Reply and recommend tabs take the off icon when secret viewing is on or the talk is
        // private.
        if (mSecretButton.isSelected()) {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        } else if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        }
        // Tab text is disabled at count 0; the colour list from setTabButtonResource gives
        // disabled and unselected text the default colour.
        tabReplyText.setEnabled(attarrcnt != 0);

        // 목록 탭: 읽은 수
        ViewGroup tabView = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
        TextView tabViewText = (TextView) tabView.findViewById(R.id.tab_view_text);
        tabViewText.setText(formattedCount0);
        // Viewer tab icon follows mSecretyn: Y uses the off icon, anything else the on icon.
        if (mSecretyn.equals("Y")) {
            setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, tabViewText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, tabViewText, 0xFF808080, 0xFF1A1A1A);
        }
        tabViewText.setEnabled(viewcount != 0);

        // 목록 탭: 추천 수
        ViewGroup tabRecommend = (ViewGroup) talkHeaderView.findViewById(R.id.tab_recommend);
        TextView tabRecommendText = (TextView) tabRecommend.findViewById(R.id.tab_recommend_text);
        tabRecommendText.setText(formattedCount1);
        if (mSecretButton.isSelected()) {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        } else if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        }
        tabRecommendText.setEnabled(supcount != 0);

        // The user's own talk hides anotherBlogCount; the list tabs are shown either way and the
        // reply button row is always hidden.
        if (isMeTalk) {
            talkHeaderView.findViewById(R.id.anotherBlogCount).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.replyBtnParent).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
        } else {
            talkHeaderView.findViewById(R.id.anotherBlogCount).setVisibility(View.VISIBLE);
            talkHeaderView.findViewById(R.id.replyBtnParent).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a selected or unselected icon and a text colour list: pressed or selected text uses
     * selectColor and everything else defaultColor, so a selected reply tab turns 0xFF1A1A1A.
     */
    private void setTabButtonResource(ImageView icon, int defRsc, int selectedRsc, TextView txt, int defaultColor, int selectColor) {
        StateListDrawable drawable = new StateListDrawable();
        Resources res = getResources();
        drawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selectedRsc));
        drawable.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(defRsc));

        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[]{selectColor, selectColor, defaultColor, defaultColor};
        ColorStateList csl = new ColorStateList(states, colors);

        icon.setImageDrawable(drawable);
        txt.setTextColor(csl);

    }

    /**
     * Lowers the reply tab number and tokViewHead's count by one: 12 becomes 11, 1 becomes 0 and
     * disables the text, and 0 or text that does not parse gives -1, so the method returns with
     * nothing changed.
     */
    public void removeCommentCount() {
        TextView txt = (TextView) talkHeaderView.findViewById(R.id.tab_reply_text);

        int cnt = 0;
        try {
            String strCnt = (String) txt.getText();
            cnt = Integer.parseInt(strCnt);
        } catch (Exception e) {

        }
        cnt--;

        if (cnt < 0) return;

        txt.setText(format.format(cnt));
        txt.setEnabled(cnt == 0 ? false : true);

        if (tokViewHead != null) {
            tokViewHead.setAttarrcnt(String.valueOf(cnt));
        }

    }

    /**
     * Shows a server count in the given tab text, shortened by addNumberUnit or 0 when that
     * returns null; a zero or non-numeric count disables the text.
     */
    public void setTabListCount(int id, String count) {
        TextView txt = (TextView) talkHeaderView.findViewById(id);

        int cnt = 0;
        try {
            cnt = Integer.parseInt(count);
        } catch (Exception e) {
        }

        String formattedCount = Utility.addNumberUnit(count);
        if (formattedCount == null) {
            formattedCount = "0";
        }
        txt.setText(formattedCount);

        txt.setEnabled(cnt == 0 ? false : true);
    }


    /**
     * Selects the child whose id matches, deselects the others and records the id as the current
     * tab.
     */
    private void setListTab(int selectId) {
        ViewGroup parent = (ViewGroup) talkHeaderView.findViewById(R.id.listTab);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            v.setSelected(v.getId() == selectId);
            mSelectTapId = selectId;
        }
    }

    /**
     * Binds thumbs to the existing child views of layoutItems by position: child i shows image i
     * and stores i in its tag, children past the last image are hidden, and images past the last
     * child are not shown.
     */
    private void setTalkImageAnimate() {
        for (int i = 0; i < layoutItems.getChildCount(); i++) {
            View view = layoutItems.getChildAt(i);

            if (view != null) {
                if (i < thumbs.size()) {
                    view.setVisibility(View.VISIBLE);

                    BitmapData data = thumbs.get(i);
                    view.setOnClickListener(blogConImageViewClickListener);
                    view.setTag(Integer.valueOf(i));

                    ImageView img = (ImageView) view.findViewById(R.id.talkImage);
                    data.setUserDefaultBitmapInvalidate(false);

                    // An empty URL shows the no-photo image without a download or progress
                    // spinner.
                    if (StringUtils.isEmpty(data.url)) {
                        img.setImageResource(R.drawable.img_photo_none);
                        img.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                    } else {
                        BitmapLoader.getInstance().setBitmapImage(this, img, data.url, -1, -1, null,
                                new TalkImageDownloadListener(view, img, view.findViewById(R.id.progress), data.url));
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Confirms removing the author as a friend; on 0000 it returns result 0x65 (101) with
     * selectPos and moves the status 3 to 1 or 2 to 0, both in the field and in
     * SharedFriendManager.
     */
    private void showDeleteFriend() {
        final IconDialog dialog = new IconDialog(this);

        dialog.setSpriteIcon(R.anim.remove_friend);
        dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
        dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolRequester.request00030005(TalkView.this, new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int state, XMLheader header, Object data) {
                        if (state != 2) {
                            Utility.ToastEx(TalkView.this, getResources().getString(R.string.alert_common_newworkerr));
                        } else {
                            if (StringUtils.equals(header.getResultCode(), "0000")) {
                                Intent returnIntent = new Intent(TalkView.this, MyBlogFriend.class);
                                returnIntent.putExtra("selectPos", TalkView.this.getIntent().getIntExtra("selectpos", 0));
                                setResult(0x65, returnIntent);

                                SharedFriendManager.getInstance().delFriend(talkViewUserNO);

                                if (mFriendStatus.equals("3")) {
                                    mFriendStatus = "1";
                                } else if (mFriendStatus.equals("2")) {
                                    mFriendStatus = "0";
                                }

                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(talkViewUserNO, mFriendStatus);
                            } else {
                                Utility.ToastEx(TalkView.this, header.getMessage());
                            }

                            dialog.dismiss();
                        }
                    }
                }, "1", talkViewUserNO);
            }
        });
        dialog.show();
    }

    // 스크랩 하기
    public void onShare(View view) {
        // Both scrap entry points refuse a missing talk and an author who has blocked the user
        // (denyyn 2 after trimming).
        if (this.tokViewHead == null) {
            Utility.ToastEx(this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
            return;
        }

        if (this.tokViewHead.getDenyyn() != null && "2".equals(this.tokViewHead.getDenyyn().trim())) {
            Utility.ToastEx(this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
            return;
        }

        netCommandScrap();
    }

    // 스크랩 취소하기
    public void onShareCancel(View view, String indexString) {
        if (this.tokViewHead == null) {
            Utility.ToastEx(this, R.string.alert_common_talk_talknonotbeing, Toast.LENGTH_SHORT);
            return;
        }

        if (this.tokViewHead.getDenyyn() != null && "2".equals(this.tokViewHead.getDenyyn().trim())) {
            Utility.ToastEx(this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
            return;
        }

        netCommandScrapCancel(indexString);
    }

    /**
     * Each tab reloads its list from the first page by passing a null next key.
     */
    public void onClickTab(View v) {
        switch (v.getId()) {
            case R.id.tab_view:
                requestTalkViewUserList(talkViewKey, null);
                break;
            case R.id.tab_reply:
                getTalkViewCommantData(null, talkViewKey);
                break;
            case R.id.tab_recommend:
                requestTalkRecommendUserList(talkViewKey, null);
                break;
        }
    }

    /**
     * The user's own talk cannot be reported; otherwise the report dialog returns a reason key
     * that sendTalkaccuse sends.
     */
    private void netCommandAccuse() {
        String mUserNo = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(talkViewUserNO, mUserNo)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotacuse, Toast.LENGTH_SHORT);
            return;
        }

        ReportPornDialog dlg = new ReportPornDialog(this, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                sendTalkaccuse(s);
                return null;
            }
        });

        dlg.show();
    }

    /**
     * Builds the report command in the fixed order start, header, body with talk index and reason
     * key, end, then posts it as the command parameter; accuseHandler shows the outcome.
     */
    private void sendTalkaccuse(String reasonKey) {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001020");

            attr4Body.put("talkIndex", this.tokViewHead.getIndex());
            attr4Body.put("reasonkey", reasonKey);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());
            // 서버에 전송
            HttpConnection httpConnection = new HttpConnection(
                    this.accuseHandler);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload with type 2, which keeps the existing header and footer.
     */
    public void onClickRefresh(View v) {
        getRequestData(talkViewKey, "2");
    }

    /**
     * True when any thumb reports status 1 in either of its two status fields; an empty thumbs
     * list gives false.
     */
    private boolean isImageLoading() {
        for (int i = 0; i < this.thumbs.size(); i++) {
            BitmapData data = this.thumbs.get(i);
            if ((data.getImageStatusSub() == 1) || (data.getImageStatus() == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0xF2 (242) with the talk key, bMoved and the diary index in the original intent,
     * then finishes.
     */
    public void closeOnSecretResult() {

        Intent intent = getIntent();
        if (intent == null) intent = new Intent();

        intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);
        intent.putExtra("TalkChangeMode", this.bMoved);
        intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);

        setResult(0xF2, intent);
        finish();
    }

    /**
     * Returns 0xF1 (241) with the key; TalkChangeMode carries bMoved as it was before this method
     * sets it to true.
     */
    public void closeOnDeleteResult() {
        Intent intent = getIntent();
        if (intent == null) intent = new Intent();

        intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);
        intent.putExtra("TalkChangeMode", this.bMoved);
        intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);
        this.bMoved = true;

        setResult(0xF1, intent);
        finish();
    }

    /**
     * Chooses the result by priority: bEdit gives 0xF3 with the new text and first photo URL;
     * comment or recommend changes without bMoved give doExitTalk's 178; bMoved gives 0xF1 with
     * the key; otherwise doExitTalk.
     */
    public void closeOnResultEdit() {
        if (this.bEdit) {

            Intent intent = getIntent();
            if (intent == null) intent = new Intent();

            intent.putExtra("opentalkedittalkkey", this.talkViewKey);
            intent.putExtra("TalkChangeMode", this.bMoved);
            intent.putExtra("intent_extra_diary_selecttalk", seleceCalendarIndex);

            if (this.tokViewHead != null) {
                intent.putExtra("talkContent", this.tokViewHead.getContent());
                if (this.tokViewHead.getConurlarrArrayList().size() > 0) {
                    intent.putExtra("talkPhotoImage", this.tokViewHead.getConurlarrArrayList().get(0).url);
                }
            }

            setResult(0xF3, intent);
            // Stored back as this activity's intent, so later reads of getIntent see the edit
            // extras.
            setIntent(intent);
            return;
        }

        if (this.cEdit && !this.bMoved) {
            this.doExitTalk();

            return;
        }

        if (this.rEdit && !this.bMoved) {
            this.doExitTalk();

            return;
        }

        if (this.bMoved) {
            Intent intent = new Intent();
            intent.putExtra("opentalkdeletetalkkey", this.talkViewKey);

            setResult(0xF1, intent);
        } else {
            this.doExitTalk();
        }
    }

    /**
     * Asks whether a note may be sent to the author; NoteFlagHandler opens the note screen or
     * explains why not.
     */
    private void netCMDPushXMLNoteFlag() {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();

            tokXML4Parser.makeHeaderXML(serializer,
                    "00030030");

            attributes4Body.put(
                    "frienduserno",
                    this.talkViewUserNO);
            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);
            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            NoteFlagHandler serverHandler = new NoteFlagHandler();
            HttpConnection httpConnection = new HttpConnection(serverHandler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and posts the talk detail request; the reply goes to handler. viewCountUpdate is the
     * 1 or 2 given to getRequestData.
     */
    public void getTalkViewData(String key, String viewCountUpdate) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);
            tokXML4Parser.makeHeaderXML(serializer, "00001036");

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();
            attributes4Body.put("nopage", "0");
            attributes4Body.put("contextkey", key);

            if (this.mode != null) {
                if (this.mode.equals("Real")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.REAL.getTypeString());
                } else if (this.mode.equals("Interest") || this.mode.equals("myTalkInterest")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.TAG.getTypeString());
                } else if (this.mode.equals("Friend")) {
                    attributes4Body.put("talktype", OpenTalkEdit.Talk.FRIEND.getTypeString());
                }
            }

            attributes4Body.put("viewcountupdate", viewCountUpdate);

            if (this.talkViewUserNO != null) {
                attributes4Body.put("userno", this.talkViewUserNO);
            }

            // Quick actions add secretreset 1 to this one request.
            if (isQuickPress) {
                attributes4Body.put("secretreset", "1");
            }

            // reply_no is used once: after it is sent the extra is blanked, so later refreshes
            // send no ripno.
            mRipNo = getIntent().getStringExtra("reply_no");
            if (StringUtils.isNotEmpty(mRipNo)) {
                attributes4Body.put("ripno", mRipNo);
                getIntent().putExtra("reply_no", "");
            }

            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            HttpConnection httpConnection = new HttpConnection(this.handler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one comment page for key, from the start when nextKey is null; the reply goes to a
     * CommantHandler holding the same nextKey, which decides whether to clear the list.
     */
    public void getTalkViewCommantData(String nextKey, String key) {
        // Outside auto-scroll, a first page clears the adapter's scroll target.
        if ((!this.isAutoScroll) && (StringUtils.isEmpty(nextKey))) {
            talkViewCommantAdapter.setAutoscrollIndex(null);
        }

        try {
            final XmlSerializer serializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();

            serializer.setOutput(stringWriter);

            final TokXML tokXML4Parser = TokXML.getInstance(this.getApplicationContext());
            tokXML4Parser.setXmlSerializer(serializer);

            tokXML4Parser.startCommandHB(serializer);
            tokXML4Parser.makeHeaderXML(serializer, "00001035");

            // parameters
            Hashtable<String, String> attributes4Body = new Hashtable<>();
            attributes4Body.put("contextkey", key);
            attributes4Body.put("nopage", "1");

            if (nextKey != null) {
                attributes4Body.put("nextkey", nextKey);
            }

            // While auto-scrolling, the target reply number is sent as tockripno.
            if (this.isAutoScroll) {
                attributes4Body.put("tockripno", this.mRipNo);
            }

            tokXML4Parser.makeBodyXML(serializer, attributes4Body);

            tokXML4Parser.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            CommantHandler serverHandler = new CommantHandler(nextKey);
            HttpConnection httpConnection = new HttpConnection(serverHandler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrap and its cancel differ only in header code and body; both replies go to
     * TalkViewScrapHandler, which tells them apart by the op code it gets back.
     */
    private void netCommandScrap() {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001040");

            attr4Body.put("talkindex", this.talkViewKey);
            attr4Body.put("userno", this.talkViewUserNO);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            TalkViewScrapHandler handler = new TalkViewScrapHandler(
                    this, TalkView.this, talkViewKey);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netCommandScrapCancel(String indexString) {
        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001042");

            attr4Body.put("talkindex", talkViewKey);
            attr4Body.put("scrapindex", indexString);
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            // 서버에 전송
            TalkViewScrapHandler handler = new TalkViewScrapHandler(
                    this, TalkView.this, talkViewKey);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Refuses the user's own talk; the reply goes to TalkRecommandHandler, which reloads the talk
     * on success.
     */
    private void netCommandRecommand() {
        String userno = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(talkViewUserNO, userno)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }

        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            final TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001030");
            // Sends the index from tokViewHead, so a talk must have loaded first.
            attr4Body.put("talkindex", this.tokViewHead.getIndex());
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());
            TalkRecommandHandler handler = new TalkRecommandHandler(
                    this);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception localException) {
        }
    }

    private void netCommandRecommandCancel() {
        String str = TokXML.getInstance(this).getUserno();
        if (StringUtils.equals(this.talkViewUserNO, str)) {
            Utility.ToastEx(this, R.string.alert_opentalk_waring_talkecannotrecommant, Toast.LENGTH_SHORT);
            return;
        }

        try {
            StringWriter stringWriter = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();

            serializer.setOutput(stringWriter);

            TokXML tokXML = TokXML.getInstance(this.getApplicationContext());
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            Hashtable<String, String> attr4Body = new Hashtable<>();

            tokXML.makeHeaderXML(serializer, "00001031");

            attr4Body.put("talkindex", this.tokViewHead.getIndex());
            tokXML.makeBodyXML(serializer, attr4Body);

            tokXML.endCommandHB(serializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", stringWriter.toString());

            TalkRecommandHandler handler = new TalkRecommandHandler(
                    this);
            HttpConnection httpConnection = new HttpConnection(handler, this);
            httpConnection.post("https://app.server.example/app/MLoverXmlController.jsp", null, params);
        } catch (Exception e) {
        }
    }

	/**
	 * Requests the users who viewed the talk and merges the secret members into the list.
	 * */
	public void requestTalkViewUserList(final String tokViewKey, final String listKey) {
		
		// An empty or null listKey loads from the start and clears the adapter; otherwise the page
		// is appended.
		ProtocolRequester.request00001044(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultcode, XMLheader header,
					Object obj) {
				switch(resultcode) {
				case 2 : {
					// A result other than 0000 shows the message and, with secret viewing on,
					// removes the user's own entry for today.
					if(StringUtils.equals(header.getResult(), "0000")) {
						Object[] arrObj = (Object[])obj;
						
						List<UserInfo> getList = (List<UserInfo>) arrObj[0];
						String strOnBlog = (String) arrObj[1];
						List<SecretMemberInfo> getListSecret = (List<SecretMemberInfo>) arrObj[2];
						
						if(header.isResultCodeSecret()) {
							if(header.getMessage() != null && !"".equals(header.getMessage())){
								Utility.ToastEx(TalkView.this, header.getMessage(), Toast.LENGTH_SHORT);
							}
							
							closeOnSecretResult();
							return;
						}
						
						if( header.isResultCodeSuccess() ) {
							if (m_vSpaceUnderTab != null)
								m_vSpaceUnderTab.setVisibility(View.GONE);
							
							if( StringUtils.isEmpty(listKey) ){
								talkViewUserAdapter.clear();
								talkViewUserAdapter.setBaseTime(Calendar.getInstance());
								
								setTabListCount(R.id.tab_view_text, strOnBlog);
							}
							
							String strNextKey;
							// The next key comes from the last entry of the page; an empty page
							// counts as end.
							if( getList.size() > 0 ) {
								strNextKey = getList.get(getList.size()-1).getNextKey();
								talkViewUserAdapter.setNextKey(strNextKey);
							} else {
								strNextKey = "end";
							}
							
							// Insert the secret members by registration date
							for( SecretMemberInfo item : getListSecret ) {
								item.setRegDate(item.getSecretRegdateString());
								
								if( getList.size() == 0 )
									getList.add(item);
								else if( getList.get(0).getRegDate().getDate() == ( (getList != null && getList.get(getList.size()-1).getRegDate() != null) ? getList.get(getList.size()-1).getRegDate().getDate() : 0 ) && !StringUtils.equals(strNextKey, "end" ) ) {
									break;
								} else {
									// Entries stay newest first, compared by day of month: each
									// secret item goes before the first entry older than it, is
									// skipped when a secret entry of that day exists, and is
									// appended when every entry is newer. Days 10 and 8 with a
									// secret item on day 9 become 10, 9, 8.
									int nAddIdx = 0;
									for( int i=0; i<getList.size(); i++ ) {
										if( getList.get(i).isSecretMember() && item.getRegDate().getDate() == getList.get(i).getRegDate().getDate() ) {
											nAddIdx = -1;
											break;
										}
										
										if( getList.get(i).getRegDate().before( item.getRegDate() ) ) {
											nAddIdx = i;
											break;
										}
										
										nAddIdx = i;
									}
									
									if( nAddIdx < 0 )
										continue;
									
									if( nAddIdx == getList.size() - 1 && getList.get(getList.size() - 1).getRegDate().after( item.getRegDate() ) )
										getList.add(item);
									else
										getList.add(nAddIdx, item);
								}
							}
							
							if (getList.size() > 0) {
								if (talkViewUserAdapter.getCount() > 0) {
									UserInfo firstInfo = getList.get(0);
	
									UserInfo userInfo = talkViewUserAdapter.getItem(talkViewUserAdapter
											.getCount() - 1);

									// The loop ends when the adapter's last entry is a regular
									// member or a different day; any exception while walking back
									// ends it silently.
									int nChDate = 0;
									if (userInfo != null && userInfo.getRegDate() != null) {
										nChDate = userInfo.getRegDate().getDate();
									}
									if (userInfo != null) {
										userInfo.getRegDateString();
									}
									try {
										// Drop trailing empty or secret entries of the same day
										while (nChDate == firstInfo.getRegDate().getDate()
												&& (userInfo.isEmptyUser() || userInfo.isSecretMember())) {
											talkViewUserAdapter
													.remove(userInfo);

											userInfo = talkViewUserAdapter
													.getItem(talkViewUserAdapter
															.getCount() - 1);
											if (userInfo != null
													&& userInfo.getRegDate() != null) {
												nChDate = userInfo.getRegDate()
														.getDate();
											}
											if (userInfo != null) {
												userInfo.getRegDateString();
											}
										}
									} catch (Exception e) {
									}
								} else if (getList != null
										&& getList.get(0) != null) {
									getList.get(0).getRegDateString();
								}
							}
							
							for(UserInfo vo : getList){
								
								Date regDate = vo.getRegDate();
								talkViewUserAdapter.add(vo);
								try{
									regDate.getDate();
								}catch(Exception ignore){}
								
								try{
									vo.getRegDateString();
								} catch(Exception ignore){}
							}
							
							// Quick actions place the list 130dp below the top when the user was
							// past position 1, or jump to the top when the tabs were close.
							if( isQuickPress && listViewTalk.getFirstVisiblePosition() > 1 )
								listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0F));
							else if( isQuickPress && listViewTalk.getLastVisiblePosition() < 2 )
								listViewTalk.setSelection(0);
							
							isQuickPress = false;
							
							if (StringUtils.isEmpty(listKey)) {
								
								setListTab(R.id.tab_view);
																
								// Swaps the grid to this adapter only when another one is in use,
								// and restores the saved scroll place.
								if( listViewTalk.getUsedAdapter() != talkViewUserAdapter ) {
									listViewTalk.setUseListView(false);
									listViewTalk.setOnItemClickListener(blogClickListener);
									listViewTalk.setAdapter(talkViewUserAdapter);
									listViewTalk.setSelectionFromTop(listPos, listTop);
								}
								
								ImageView iv_talkedit_moim_location = (ImageView) talkHeaderView.findViewById(R.id.imageview_talkedit_moim_location);
								
								// A meeting date flag of Y shows the still time-out icon;
								// otherwise the time-in icon blinks.
								if( tokViewHead != null && tokViewHead.getMeetdateyn().equals("Y") ) {
									iv_talkedit_moim_location.setImageResource(R.drawable.time_out);
									iv_talkedit_moim_location.clearAnimation();
								} else {
									iv_talkedit_moim_location.setImageResource(R.drawable.time_in);
									
									Animation anim = AnimationUtils.loadAnimation(TalkView.this, R.anim.blink);
		
									iv_talkedit_moim_location.startAnimation(anim);
								}
							}
							
							playYouTubeFromTextViewUrls();
						}else if( header.getMessage() != null &&
								!"".equals(header.getMessage())){
							Utility.ToastEx(TalkView.this, header.getMessage(), Toast.LENGTH_SHORT);
							return;
						}
					}else{
						Utility.ToastEx(TalkView.this, header.getMessage());
						if(mSecretButton.isSelected())
							removeSecretUser();
					}
				}
				break;
				
				default : {
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
					
					if(mSecretButton.isSelected())
						removeSecretUser();
				}
				
				}
			}
		}, tokViewKey, listKey);
	}
	
	/**
	 * Loads one page of recommenders, clearing the adapter and updating the tab count on the first
	 * page; the footer shows no data when the list ends up empty.
	 */
	public void requestTalkRecommendUserList(final String tokViewKey, final String listKey) {
		
		ProtocolRequester.request00001045(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultcode, XMLheader header,
					Object obj) {
				switch(resultcode) {
				case 2 : {
					if( StringUtils.equals(header.getResult(), "0000") ) {
						Object[] arrObj = (Object[])obj;
						
						List<UserInfo> getList = (List<UserInfo>) arrObj[0];
						String strOnBlog = (String) arrObj[1];
						
						if (m_vSpaceUnderTab != null)
							m_vSpaceUnderTab.setVisibility(View.GONE);
						
						if( StringUtils.isEmpty(listKey) ){
							talkRecommendUserAdapter.clear();
							setTabListCount(R.id.tab_recommend_text, strOnBlog);
						}
						
						if( getList.size() > 0 ) {
							talkRecommendUserAdapter.setNextKey(
									getList.get(getList.size()-1).getNextKey());
							getList.get(0).getRegDateString();
						}
						
						if(talkRecommendUserAdapter.getCount() > 0)
						{
							Date date = talkRecommendUserAdapter.getItem(talkRecommendUserAdapter.getCount()-1).getRegDate();
							
							if(date != null)
								date.getDate();

						}
						
						for(UserInfo vo : getList){
							
							vo.getRegDate();
							
							talkRecommendUserAdapter.add(vo);
						}
						
						if( talkRecommendUserAdapter.getCount() == 0 ) {
							footer.setText(getString(R.string.no_data));
							footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
						} else if( talkRecommendUserAdapter.getCount() > 0 && StringUtils.equals(listKey, "end") ) {
							footer.setText("");
							footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
						} else {
							footer.setText("");
							footer.getLayoutParams().height =  dipToPixel(mMarginListBottom);
						}
						
						if( isQuickPress && listViewTalk.getFirstVisiblePosition() > 1 )
							listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0F));
						else if( isQuickPress && listViewTalk.getLastVisiblePosition() < 2 )
							listViewTalk.setSelection(0);
						
						if( StringUtils.isEmpty(listKey) ) {
							
							setListTab(R.id.tab_recommend);
														
							if( listViewTalk.getUsedAdapter() != talkRecommendUserAdapter ) {
								listViewTalk.setUseListView(false);
								listViewTalk.setOnItemClickListener(blogClickListener);
								listViewTalk.setAdapter(talkRecommendUserAdapter);
								listViewTalk.setSelectionFromTop(listPos, listTop);
							}
						}
						
						playYouTubeFromTextViewUrls();
					}else{
						Utility.ToastEx(TalkView.this, header.getMessage());
					}
					}break;
					
				default :{
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
				}
				}
			}
		}, tokViewKey, listKey);
	}
	
	/**
	 * Sends the secret toggle for this author and talk with the opposite of mSecretyn, then flips
	 * mSecretyn at once without waiting. On success the button toggles, the state is saved for
	 * this author, the viewer tab icon updates and the viewer list reloads.
	 */
	private void requestSecret() {
		toggleLoadingOnScreen();
		ProtocolRequester.request00001106(this, new ProtocolRequester.ResponseListener() {
			
			@Override
			public void response(int resultcode, XMLheader header, Object obj) {
				switch (resultcode) {
					case 2:
						if( StringUtils.equals(header.getResult(), "0000") ) {
							setSecretButtonStatus();
							// Remember the new secret state of this user
							SharedSecretManager.getInstance().setSecret(talkViewUserNO, mSecretyn);
							
							m_bFirstSecretRequest = true;
							
							ViewGroup tabViewGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
							TextView textOnBlog = (TextView) tabViewGroup.findViewById(R.id.tab_view_text);
							if( mSecretyn.equals("Y") ) {
								setTabButtonResource((ImageView)tabViewGroup.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, textOnBlog, 0xFF808080, 0xFF1A1A1A);
							}
							else {
								setTabButtonResource((ImageView)tabViewGroup.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, textOnBlog, 0xFF808080, 0xFF1A1A1A);
							}

							requestTalkViewUserList(talkViewKey, null);

							if(StringUtils.isNotEmpty(mSecretyn))
							{
								if( mMoreDialog != null )
									mMoreDialog.setTopButtonSelected( mSecretyn.equals("Y") );
							}
							else
							{
								if( mMoreDialog != null )
									mMoreDialog.setTopButtonSelected( mSecretyn.equals("N") );
							}
							
						} else {
							Utility.ToastEx(TalkView.this, header.getMessage());
						}
						
						break;
						
					default:
						Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
						break;
				}
				
				toggleLoadingOffScreen();
			}
		}, RequestCode.TALK_SET_SECRET, talkViewUserNO, talkViewKey, mSecretyn.equals("Y") ? "N" : "Y", m_bFirstSecretRequest ? "Y" : "N");
		
		// The local flip happens right after the request is sent; setSecretButtonStatus in the
		// reply sets mSecretyn again from the button.
		if(StringUtils.isNotEmpty(mSecretyn))
		{
			if(mSecretyn.equals("Y")) mSecretyn = "N";
			else mSecretyn = "Y";
		}	
	}
	
	/**
	 * Picks the heart for menu button 5 from mFriendStatus: 0 plain, 1 follower, 2 following, 3
	 * mutual; empty or any other value leaves the button as it is.
	 */
	private void setFriendStatusImage()
	{
		if( menuBar == null )
			return;

		if(StringUtils.isEmpty(mFriendStatus))
			return;

		if(mFriendStatus.equals("0"))
		{
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart , R.drawable.post_heart );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if( mFriendStatus.equals("1") ) {
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_follower , R.drawable.post_heart_follower );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if( mFriendStatus.equals("2") ) {
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_following , R.drawable.post_heart_following );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if(mFriendStatus.equals("3"))
		{
			menuBar.setButtonImage(R.drawable.each_friend_on_right_order, 5, false);
		}
	}

	/**
	 * Toggles the secret mode and updates the secret button, the tabs and the menu bar.
	 */
	private void setSecretButtonStatus() {
		final View header = talkHeaderView.findViewById(R.id.recommandBtn);
		final Drawable drawable = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel);

		final ImageView listMessageBtn = (ImageView) TalkView.this.findViewById(R.id.imageview_quickwrite_button);

		final ViewGroup replyTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_reply);
		final TextView talkview_reply_text = (TextView) replyTabLayoutGroup.findViewById(R.id.tab_reply_text);

		final ViewGroup viewTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
		final TextView talkview_view_text = (TextView) viewTabLayoutGroup.findViewById(R.id.tab_view_text);

		final ViewGroup recommendTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_recommend);
		final TextView talkview_Recomm_text = (TextView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_text);

		LinearLayout bottomProfileLayout = findViewById(R.id.talkview_bottom_ll_profile); //Bottom Profile
		// Selected means secret viewing is on: here it turns off, bringing back the quick
		// recommend button, bottom profile and reply button; otherwise it turns on. The comment
		// list redraws only while the reply tab shows.
		if (mSecretButton.isSelected()) {
			mSecretButton.setSelected(false);
			mSecretyn = "N";

			if (m_btnQuickRecommend != null) {
				m_btnQuickRecommend.setEnabled(true);
				m_btnQuickRecommend.setAlpha(1.0f);
			}

			if (bottomProfileLayout != null) {
				bottomProfileLayout.setVisibility(View.VISIBLE);
			}

			mSecretButton.setImageResource(R.drawable.mini_secret_none);

			talkViewCommantAdapter.setSecret(false);

			if (mSelectTapId == R.id.tab_reply) {
				talkViewCommantAdapter.notifyDataSetChanged();
			}

			setFriendStatusImage();

			Utility.setAlpha(header, 1.0f);
			drawable.setAlpha(255);
			listMessageBtn.setImageResource(R.drawable.mini_reply);

			if (tokViewHead.getPublicyn().equals("N")) {
				ImageView tab_reply_icon = (ImageView) replyTabLayoutGroup.findViewById(R.id.tab_reply_icon);
				setTabButtonResource(tab_reply_icon, R.drawable.p_write_off, R.drawable.p_write_on, talkview_reply_text, 0xFF808080, 0xFF1A1A1A);
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				if (mSecretyn.equals("Y")) {
					setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}else{
					setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}
				ImageView tab_Recom_icon = (ImageView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_icon);
				setTabButtonResource(tab_Recom_icon, R.drawable.p_recommand_off, R.drawable.p_recommand_on, talkview_Recomm_text, 0xFF808080, 0xFF1A1A1A);
			} else {
				ImageView tab_reply_icon = (ImageView) replyTabLayoutGroup.findViewById(R.id.tab_reply_icon);
				setTabButtonResource(tab_reply_icon, R.drawable.p_write, R.drawable.p_write_on, talkview_reply_text, 0xFF808080, 0xFF1A1A1A);
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);

				if(mSecretyn.equals("Y")){
					setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}else {
					setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}

				ImageView tab_Recom_icon = (ImageView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_icon);
				setTabButtonResource(tab_Recom_icon, R.drawable.p_recommand, R.drawable.p_recommand_on, talkview_Recomm_text, 0xFF808080, 0xFF1A1A1A);
			}
		} else {
			mSecretButton.setSelected(true);
			mSecretyn = "Y";
			mSecretButton.setImageResource(R.drawable.mini_secret_sel);
			talkViewCommantAdapter.setSecret(true);
			if (mSelectTapId == R.id.tab_reply) {
				talkViewCommantAdapter.notifyDataSetChanged();
			}

			if(mSecretyn.equals("Y")){
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
			}else {
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
			}


		}
		menuBar.setButtonImage(drawable,6);
	}

	/**
	 * Removes the first viewer entry that is the current user with today's day of month, if one
	 * exists.
	 */
	private void removeSecretUser() {
		int idx = -1;
		for(int i = 0; i < talkViewUserAdapter.getCount(); ++i) {
			UserInfo info = talkViewUserAdapter.getItem(i);
			Date mDate = new Date();

			if(info.getRegDate().getDate() == mDate.getDate() && StringUtils.equals(info.getUserNo(), TokXML.getInstance(mContext).getUserno())) {
				idx = i;
				break;
			}
		}

		if(idx >= 0) {
			UserInfo item = talkViewUserAdapter.getItem(idx);
			talkViewUserAdapter.remove(item);
			talkViewUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests the secret setting of the user. <br>
	 * - N : secret mode off. <br>
	 * - Y : secret mode on. <br>
	 */
	private void requestSecretSetting() {
		ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int requestCode, XMLheader lheader, Object data) {

				if (requestCode == 2) {
					if (StringUtils.equals(lheader.getResult(), "0000")) {
						mSecretyn = (String) data;

						// Without the secret button the talk is requested again with type 1
						// instead.
						if (mSecretButton == null) {
							getTalkViewData(talkViewKey, "1");
							return;
						}

						if (StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(mContext).getUserno()) || !mSession) {
							// own talk or not logged in: no secret button
							mSecretButton.setVisibility(View.GONE);
							mSecretButton.setOnClickListener(null);

							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
						} else {
							// the selection is preset to the opposite state, setSecretButtonStatus() toggles it
							if (StringUtils.equals(mSecretyn, "Y")) {
								mSecretButton.setSelected(false);
								mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
								mSecretButton.setImageResource(R.drawable.mini_secret_sel);
								setSecretButtonStatus();
							} else {
								mSecretButton.setSelected(true);
								mSecretButton.setImageResource(R.drawable.mini_secret_none);
								setSecretButtonStatus();
							}
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON + 55;
						}
					} else {
						Utility.ToastEx(TalkView.this, lheader.getMessage());
					}
				} else {
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, RequestCode.BLOG_GET_SECRET, talkViewUserNO);
	}

	/**
	 * Shares the talk as a Kakao feed: the video thumbnail if the text has a video, otherwise the
	 * first image once loaded, otherwise no image; returns early while the first image is still
	 * loading.
	 */
	public void sendKakaoLinkv2() {
		List<String> videoId = YouTubeUtil.getVideoId(tokViewHead.getContent());
		String imageURL = "";
		boolean isGif = false;

		if (videoId != null && videoId.size() > 0) {
			imageURL = YouTubeUtil.getThumbnailImageUrl(videoId.get(0));
		} else {
			if (thumbs.size() > 0) {
				BitmapData data = thumbs.get(0);
				if (data.getDrawable() != null) {

					View v = layoutItems.getChildAt(0);
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();

					// A .gif URL shares the thumbnail variant and prefixes the text with GIF and a
					// blank line.
					String res[] = data.url.split("\\.");
					if (res.length > 0) {
						if (StringUtils.equals("gif", res[res.length - 1])) {
							imageURL = GConf.getThumbImageUrl(data.url);
							isGif = true;
						} else {
							imageURL = data.url;
						}
					} else {
						imageURL = data.url;
					}
				} else {
					return;
				}
			}
		}

		String message = "";
		// Text over 900 characters is cut to 900 and ..., so 1000 characters become 903.
		if (tokViewHead.getContent().length() > 900) {
			message = StringUtils.substring(tokViewHead.getContent(), 0, 900) + "...";
		} else {
			message = tokViewHead.getContent();
		}

		String Gif = "";
		if (isGif)
		{
			Gif += "GIF" + System.getProperty ("line.separator") + System.getProperty ("line.separator");
		}

		/* description : text of the feed */
		String description = "";
		// Description lines: optional GIF, the text, a blank line, the id line, then the date
		// formatted like the header.
		description = Gif + message.trim()
				+ System.getProperty ("line.separator") + System.getProperty ("line.separator")
				+ getResString(R.string.id) + " : " + tokViewHead.getId()
				+ System.getProperty("line.separator")
				+ DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM3).getDateTimeString(tokViewHead.getRegdate());

		/* web and mobile link */
		String linkURL = "";
		Map<String, String> extrasAndroid = new HashMap<String, String>();
		// The k extra packs the talk index, the author number and n=t into one value; the same map
		// goes to both platforms.
		extrasAndroid.put("k", tokViewHead.getIndex() + "&r=" + tokViewHead.getUserno() + "&n=t");
		Map<String, String> extrasIOS = new HashMap<String, String>();
		extrasIOS.put("k", tokViewHead.getIndex() + "&r=" + tokViewHead.getUserno() + "&n=t");

		linkURL = "http://tst.talkapp.example/app/talkDetailLanding.jsp?c=" + tokViewHead.getIndex();
		Link link = new Link(linkURL, linkURL, extrasAndroid, extrasIOS);
		FeedTemplate params = new FeedTemplate(new Content(mContext.getString(R.string.app_name), imageURL, link, description));

		// Sharing runs only when Kakao link is available; on success the returned intent starts,
		// and errors are ignored.
		if (LinkClient.getInstance().isKakaoLinkAvailable(mContext)) {
			LinkClient.getInstance().defaultTemplate(mContext, params, null, new Function2<LinkResult, Throwable, Unit>() {
				@Override
				public Unit invoke(LinkResult linkResult, Throwable throwable) {
					if ((throwable == null) && (linkResult != null)) {
						mContext.startActivity(linkResult.getIntent());
					}
					return null;
				}
			});

		}
	}

	/**
	 * Called when the adapter shows its last row: idx is the next key and reply the talk key.
	 */
	@Override
	public void onShowLastItem(String idx, String reply) {
		getTalkViewCommantData(idx, reply);
	}

	/**
	 * Stores the comment and action in this activity's intent before login; onActivityResult
	 * replays them after the block check.
	 */
	@Override
	public void onLoginHandle(TokViewList viewList, TalkViewCommantAdapter.Action action) {
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("opentalkcommentex_comment_data", viewList);
		intent.putExtra("opentalkcommentex_comment_action", action);
		setActivityRequestCode(REQUEST_CODE_LOGIN);
		checkAccountStartActivity(intent, TalkView.class, false);
	}

	/**
	 * Sets up the bottom bar: the profile image, its click handling, the fake comment
	 * input area and the colors by sex.
	 *
	 * @param imageUrl
	 * @param sex
	 *            (1: male, 2: female)
	 */
	@SuppressWarnings("unused")
	private void setBottomProfileImage(String imageUrl, String sex) {

		LinearLayout llProfile = (LinearLayout) findViewById(R.id.talkview_bottom_ll_profile); //Bottom Profile
		llProfile.setOnClickListener(null);

		SelectableRoundingImageView ivProfile = (SelectableRoundingImageView) findViewById(R.id.talkview_bottom_iv_profile);

		if (ivProfile != null) {
			// Without a URL a placeholder 70% of the circle width is drawn, so a 60px circle gives
			// 42px.
			if (StringUtils.isEmpty(imageUrl)) {
				ivProfile.setScaleType(ImageView.ScaleType.CENTER);
				int width = (int) (getResources().getDimension(R.dimen.talkview_profile_bgcircle_width) * 0.7f);
				Utility.setNonProfileImage(this, ivProfile, width, width, R.drawable.non_profile_two);

			} else {
				ivProfile.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage(this, ivProfile, GConf.getMiddleImageUrl(imageUrl), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
			}
		}

		// Logged in, the bottom photo opens the user's own blog; otherwise the account check runs
		// toward the talk main screen.
		ivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sF = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
				boolean isSession = sF.getBoolean("settings.session", false);

				if (isSession) {
					Intent intent = new Intent(mContext, BlogMainNew.class);
					intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}

			}
		});


		ImageView ivCircleBg = (ImageView) findViewById(R.id.talkview_bottom_iv_circle);
		ImageView ivWrite = (ImageView) findViewById(R.id.talkview_bottom_iv_fakeinputarea);

		ivWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Private talks cannot be answered; otherwise comment writing starts through the
				// account check with request code 100.
				if (tokViewHead != null && (tokViewHead.getPublicyn().equals("N"))){
					Utility.ToastEx(mContext,mContext.getResources().getString(R.string.talkview_secret_toast));

					return;
				}
				try {
					Intent intent = new Intent(TalkView.this, CommentWrite.class);
					intent.putExtra("tokViewKey", talkViewKey);
					intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
					intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
					setActivityRequestCode(100);

					checkAccountStartActivity(intent, CommentWrite.class, false);
				} catch (Exception e) {
				}
			}
		});




		// Colours follow sex 1 or 2; any other value, empty included, uses the neutral shapes.
		if (sex.equals("1")) {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_male_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_male_shape);
		} else if (sex.equals("2")) {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_female_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_female_shape);
		} else {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
		}
	}

	/**
	 * Requests the profile information; the result goes to profileHandler.
	 */
	private void netCmdPushXMLProfile() {

		XmlSerializer serializer = null;
		StringWriter writer = null;

		try {
			serializer = Xml.newSerializer();
			writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(getApplicationContext());
			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			xml.makeHeaderXML(serializer, "00032001");

			Hashtable<String, String> bodyHash = new Hashtable<String, String>();

			/*
			 * Country of the locale
			 */
			bodyHash.put("locale",
					getResources().getConfiguration().locale.getCountry());

			xml.makeBodyXML(serializer, bodyHash);

			xml.endCommandHB(serializer);

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			// The reply goes to profileHandler, which also turns the loading overlay off.
			HttpConnection conn = new HttpConnection(profileHandler, mContext, true);
			conn.post("https://app.talkapp.example/app/MLoverXmlController.jsp", null, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onTopButtonClick(int view) {

	}

	/**
	 * Handles scrap and unscrap replies; the op code in the reply decides which state is stored.
	 * Only DID_SUCCEED is handled.
	 */
	public class TalkViewScrapHandler extends Handler {
		Context mContext;
		TalkView mTalkView;
		String talkViewKey;

		/**
		 * Both netCommandScrap and netCommandScrapCancel pass this activity as talkView and as
		 * context.
		 */
		public TalkViewScrapHandler(TalkView talkView, Context context, String _talkViewKey) {
			mTalkView = talkView;
			mContext = context;
			talkViewKey = _talkViewKey;
		}

		@Override
		public void handleMessage(Message msg) {
			XMLheader lheader = null;

			switch (msg.what) {
				case HttpConnection.DID_SUCCEED: {
					String resultXML = (String) msg.obj;

					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						Handler00001040 handler = new Handler00001040();
						parser.parse(new ByteArrayInputStream(resultXML.getBytes()), handler);
						lheader = handler.getLheader();
						String scrapFlag =handler.getScrapFlag();

						if (lheader.isResultCodeSecret()){
							if (lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
								Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
							}

							closeOnSecretResult();
							return;
						}else if (lheader.isResultCodeSuccess()){
							// Scrap stores Y and the new scrap flag, cancel stores N and 0; the
							// icon selection then follows mScrapyn.
							if (lheader.getOpCode().equals("00001040")) {
								mScrapyn = "Y";
								mScrapIndex = scrapFlag;
								Utility.ToastExWithIcon(TalkView.this, getString(R.string.talkview_addstorage),R.drawable.scrap_toast,Toast.LENGTH_SHORT);

							} else if (lheader.getOpCode().equals("00001042")) {
								mScrapyn = "N";
								mScrapIndex = "0";
								Utility.ToastExWithIcon(TalkView.this, getString(R.string.talkview_deletestorage),R.drawable.scrap_toast,Toast.LENGTH_SHORT);
							}

							if(m_ivScrap != null){
								m_ivScrap.setSelected(mScrapyn.equals("Y"));
							}

						} else {
							if (lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
								Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
							}
						}


					} catch (final Exception e) {
						// A parse failure shows the exception message.
						Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 추천 / 추천 취소 요청 결과를 처리하는 핸들러
	 *
	 */
	public class TalkRecommandHandler extends Handler {
		
    	TalkView talkView = null;
		Context mContext = null;

		public TalkRecommandHandler(TalkView talkView) {
			this.talkView = talkView;
			mContext = talkView.getApplicationContext();
		}

		/**
		 * Secret results close the screen; success sets rEdit, records Y or N by op code and
		 * reloads the talk with type 2; any other result refreshes and shows the message. Parse
		 * errors are dropped.
		 */
		public void handleMessage(Message msg) {
			
			if(msg.what == HttpConnection.DID_SUCCEED) {
				
				String result = (String)msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler xmlheader = new HeaderHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()),
							xmlheader);
					XMLheader lheader = xmlheader.getLheader();
					if (lheader.isResultCodeSecret()) {
						/** Secret일 경우 에러 Toast를 보여주고 Activity를 끝낸다	*/
						if(lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
							Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
						}
						closeOnSecretResult();
						return;
					}
					if(lheader.isResultCodeSuccess()) {
						rEdit = true;

						if (lheader.getOpCode().equals("00001030")) {
							mRecommendyn = "Y";
							IconDialog dialog = new IconDialog(TalkView.this,
									R.style.ZoomOutAnimation_Window);
							
							dialog.setIcon(R.drawable.dlog_recommand);
						} else if (lheader.getOpCode().equals(
								"00001031")) {
							mRecommendyn = "N";
						}
						// The reload key is the header's index.
						talkView.getRequestData(talkView.tokViewHead.getIndex(), "2");
					}
						
					else {
						onClickRefresh(null);
						Utility.ToastEx(talkView, lheader.getMessage(),
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {}

			}

		}
	}
	
	//###########################Commant Handler################################
    public class CommantHandler extends Handler{
    	private String nextKey;
    	/**
    	 * A null or empty nextKey marks a first page, which clears the adapter and the first-reply
    	 * map.
    	 */
    	public CommantHandler(String nextKey){
    		this.nextKey=nextKey;
    	}
    	/**
    	 * Parses one comment page, updates the reply tab count, appends rows, flags first replies,
    	 * sizes the footer, swaps the grid to comments on a first page and scrolls for auto-scroll
    	 * or quick actions. A connection error finishes the screen.
    	 */
    	public void handleMessage(Message msg) {
    		switch (msg.what) {

    		case HttpConnection.DID_ERROR : 
    			finish();
    			break 		;
    		case HttpConnection.DID_SUCCEED:
    			
    			String result = (String)msg.obj;
    			try{
    				SAXParserFactory factory = SAXParserFactory.newInstance();
    				SAXParser parser = factory.newSAXParser();
    				HandlerTokCommantView xmlheader = new HandlerTokCommantView(mContext);
    				parser.parse(new ByteArrayInputStream(result.getBytes()), xmlheader);
    				List<TokViewList> messages = xmlheader.getMessagesArrayList();
    				setTabListCount(R.id.tab_reply_text, xmlheader.getCount());
    				if(StringUtils.isEmpty(nextKey)){ //first
    					talkViewCommantAdapter.clear();
    					TalkView.this.uniqueReplyComment.clear();
    				}
    				
    				// The next key is kept only when the page had rows, so an empty page leaves
    				// the previous key.
    				if (messages.size() > 0) {
    					talkViewCommantAdapter.setNextKey(xmlheader.getNextkey());
    				}
    				mScrollIndex = -1;
    				int first = listViewTalk.getFirstVisiblePosition();
    				int last = listViewTalk.getLastVisiblePosition();
    				for (int i = 0; i < messages.size(); i++) {
    					TokViewList viewList = messages.get(i);
    					// mScrollIndex is an index within this page, set when the target reply
    					// appears.
    					if (isAutoScroll && StringUtils.equals(viewList.getRipno(), mRipNo)) {
    						mScrollIndex = i;
    					}
    					talkViewCommantAdapter.add(viewList);
    					
    					/** 받은 Msg 중 첫번재만 표시하기 위해 아래 작업을 미리 해둠	*/
    					if(StringUtils.equals(viewList.getRiptype(), "1")) {
    											/** riptype이 1인 msg이면 */
    						if(StringUtils.equals(viewList.getUserno(), TokXML.getInstance(mContext).getUserno())) {
    												/** 내가 보낸 메세지일경우 */
    							if(!uniqueReplyComment.containsKey(viewList.getTomemno())) {
    													/** 상대방의 userNo가 없는 경우 */
    								uniqueReplyComment.put(viewList.getTomemno(), viewList.getRipno());
    								// Example: two replies from the user to member A flag only the
    								// first; a later reply from A to the user finds A already in
    								// the map and is not flagged.
    								viewList.setFirstReplyComment(true);
    							}
    						} else {
    												/** 상대방이 보낸 메세지일경우 */
    							if(StringUtils.equals(viewList.getTomemno(), TokXML.getInstance(mContext).getUserno())) {
    													/** 상대방이 나에게 보낸 Msg 인 경우 */
    								if(!uniqueReplyComment.containsKey(viewList.getUserno())) {
    														/** 상대방의 userNo가 없는 경우 */
    									uniqueReplyComment.put(viewList.getUserno(), viewList.getRipno());
    									viewList.setFirstReplyComment(true);
    								}	
    							}
    						}
    					}
    				}
    				
    				if(talkViewCommantAdapter.getCount() == 0){
    					footer.setText(getString(R.string.no_data));
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    							
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}else if(talkViewCommantAdapter.getCount() > 0 && StringUtils.equals(xmlheader.getNextkey(), "end")){
    					footer.setText("");
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    					
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}else{
    					footer.setText("");
    					footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
    					if (m_vSpaceUnderTab != null)
    					{
    						m_vSpaceUnderTab.setVisibility(View.GONE);
    					}
    				}
    				if (StringUtils.isEmpty(nextKey)) {

    					setListTab(R.id.tab_reply);
    					if(listViewTalk.getUsedAdapter() != talkViewCommantAdapter) {
    						listViewTalk.setUseListView(true);
    						listViewTalk.setOnItemClickListener(null);
    						listViewTalk.setAdapter(talkViewCommantAdapter);
    						listViewTalk.setSelectionFromTop(listPos, listTop);
    					}					

    					ImageView talk_edit_moim_location = (ImageView) talkHeaderView.findViewById(R.id.imageview_talkedit_moim_location);

    					if (tokViewHead != null
    							&& tokViewHead.getMeetdateyn().equals("Y")) {
    						talk_edit_moim_location.setImageResource(R.drawable.time_out);
    						talk_edit_moim_location.clearAnimation();
    					} else {
    						talk_edit_moim_location.setImageResource(R.drawable.time_in);
    						talk_edit_moim_location.startAnimation(AnimationUtils.loadAnimation(TalkView.this, R.anim.blink));
    					}
    				}
    				
    				// Auto-scroll happens here only when no downloads are pending; otherwise the
    				// last image callback does it. The target row is placed 350dp above the grid's
    				// bottom edge.
    				if(isAutoScroll && mLoadingCount <= 0){
    					isAutoScroll = false;
    					
    					talkHeaderView.setVisibility(View.VISIBLE);
    					blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
    					
    					listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 350.0f));
    				} else if(isQuickPress && first > 1){
    					listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0f));
    					
    				} else if(isQuickPress && last < 2){
    					listViewTalk.setSelection(0);
    				}
    				
    				playYouTubeFromTextViewUrls();
    				
    			}catch(Exception e){
    				e.printStackTrace();
    			} finally {
    				isQuickPress = false;
    			}

    		}
    			
    		}
    	}
    //###############################################################################   
    
    /**
	 * 이미지 요청시 실제로 그거 보여주기 위한 리스너..
	 *
	 */
    class TalkImageDownloadListener implements BitmapLoader.OnLoadedBitmap {
		
    	private View itemView;
		private ImageView imageView;
		private View progress;
		private String url;
		private boolean isDownload = false;
		
		/**
		 * Counts a pending download only for URLs missing from the memory cache, so cached images
		 * do not delay auto-scroll.
		 */
		public TalkImageDownloadListener(View itemView, ImageView imageView, View progress, String url) {
			this.itemView = itemView;
			this.imageView = imageView;
			this.progress = progress;
			this.url = url;
			
			if(BitmapMemCacheManger.getInstance().get(url) == null) {
				isDownload = true;
			}
			
			if (isDownload) {
				mLoadingCount++;
			}
			
		}
		
		/**
		 * Lowers the pending count, may run the auto-scroll with the row 300dp above the bottom,
		 * then sets the image; a null Drawable goes to onFailed.
		 */
		@Override
		public void onSuccessed(final Drawable drawable) {
			
			if (drawable != null) {

				if (isDownload) {
					mLoadingCount--;
				}
				
				if(isDownload && isAutoScroll && mLoadingCount <= 0 && mScrollIndex >= 0){
					isAutoScroll = false;
					
					talkHeaderView.setVisibility(View.VISIBLE);
					blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
					
					listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 300.0f));
				}
				
				// On the main thread the image is set at once; a post to the view follows in every
				// case.
				if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
					setDrawable(drawable);
				} 
				
				imageView.post(new Runnable() {
					@Override
					public void run() {
						setDrawable(drawable);
					}
				});
				
			} else {
				onFailed();
			}
		}
		
		/**
		 * Scales the height to the item width keeping the ratio: an 800x600 image in a 1080px item
		 * gets 600 × 1080 / 800 = 810px. Stores the Drawable in thumbs at the item's tag; errors,
		 * such as zero width, are ignored.
		 */
		private void setDrawable(Drawable drawable) {
			progress.setVisibility(View.GONE);
			try {
				/** 화면 비율에 맞게 이미지 사용.	*/
				int heightRatio = drawable.getIntrinsicHeight() * itemView.getMeasuredWidth();
				int widthRatio = drawable.getIntrinsicWidth();
				int height = heightRatio / widthRatio;
				
				imageView.getLayoutParams().height = height;
				imageView.requestLayout();
				imageView.setImageDrawable(drawable);
				int tag = (Integer) itemView.getTag();
				thumbs.get(tag).setDrawable(drawable);
			} catch (Exception e) {
				
			}
		}
		
		/**
		 * Runs on the UI thread: lowers the count, may run the auto-scroll, and shows the no-photo
		 * image centred.
		 */
		@Override
		public void onFailed() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDownload) {
						mLoadingCount--;
					}
					
					if(isDownload && isAutoScroll && mLoadingCount <= 0 && mScrollIndex >= 0){
						isAutoScroll = false;
						talkHeaderView.setVisibility(View.VISIBLE);
						blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.VISIBLE);
						listViewTalk.setSelectionFromTop(mScrollIndex + 2, listViewTalk.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 300.0f));
					}
					
					progress.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.img_photo_none);
					imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}
			});
		}
	}
    
	/**
	 * 쪽지 작성 가능 여부 결과를 처리하는 핸들러
	 *
	 */
	private class NoteFlagHandler extends Handler {
		/**
		 * Result 0000 opens the note screen for the author with an empty user list; otherwise a
		 * dialog shows the returned data, or the header message when data is empty.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpConnection.DID_SUCCEED) {
				try {
					String result = (String) msg.obj;
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					MyBlogNoteFlagHandler noteFlagHandler = new MyBlogNoteFlagHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()), noteFlagHandler);
					XMLheader header = noteFlagHandler.getHeader();
					String data = noteFlagHandler.getData();
					if (header.getResult().equals("0000")) {
						Intent intent = new Intent(TalkView.this, MyBlogNoteDetail.class);
						intent.putExtra("frienduserno", talkViewUserNO);
						intent.putStringArrayListExtra("userList", new ArrayList<String>());
						startActivity(intent);
						return;
					}
					/** 받은 data가 없으면 header의 메세지를 보여준다	*/
					String message = (data == null || data.length() == 0) ? header.getMessage() : data;
					final CustomPopupDialog dialog = new CustomPopupDialog(TalkView.this);
					dialog.setUseOKButton(true, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					}, getResString(R.string.ok), null);
					dialog.setTitle(getResString(R.string.note_errordialog_title));
					dialog.setMessage(message, null, null);
					dialog.setUseBackgroundClose(false);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 친구 추가 / 차단 결과를 처리하는 핸들러
	 *
	 */
	private class AddOrBlockFriendHandler extends Handler {
		/**
		 * After success MODE_ADD does nothing more; MODE_BLOCK returns result 102 with the user
		 * number, opens the block settings screen and finishes.
		 */
		public static final int MODE_ADD = 1;
		public static final int MODE_BLOCK = 2;
		private int mode;
		private Context context;
		private String userId;

		public AddOrBlockFriendHandler(Context context, int mode, String userId) {
			this.mode = mode;
			this.context = context;
			this.userId = userId;
		}

		/**
		 * Only DID_SUCCEED is handled; a result other than 0000 shows the message and stops.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String result = (String) msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					HeaderHandler xmlheader = new HeaderHandler();
					parser.parse(new ByteArrayInputStream(result.getBytes()), xmlheader);
					if (!"0000".equals(xmlheader.getLheader().getResult())) {
						Utility.ToastEx((Activity) context, xmlheader.getLheader().getMessage(), Toast.LENGTH_SHORT);
						return;
					}
					/** 차단한 경우 결과를 넘기고 차단 설정 화면으로 이동한다	*/
					if (mode == MODE_BLOCK) {
						Intent intent = new Intent(context, MyBlogFriend.class);
						intent.putExtra("selectPos", TalkView.this.getIntent().getIntExtra("selectpos", 0));
						intent.putExtra("userNo", userId);
						((Activity) context).setResult(102, intent);
						Intent blockIntent = new Intent(context, MyBlogSettingBlock.class);
						blockIntent.putExtra("title_bar_type", 2);
						context.startActivity(blockIntent);
						((Activity) context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
