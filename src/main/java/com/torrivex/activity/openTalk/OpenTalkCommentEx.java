/*
 * Shows one open-talk post's comment thread, or one comment's reply thread, with the commenter's
 * profile header and a top menu of actions on that person. Intent extras fill two holders, one for
 * the talk post and one for the selected comment. onCreate builds the adapter and list, then
 * requests the commenter's profile; only a successful profile response binds the header and loads
 * the first comment page. Paging, pull-to-refresh, the refresh broadcast and returning child
 * screens all reload through requestCommentList, and the Mode extra decides which list request is
 * sent and whether finish first reports the thread as read. Actions that need a session store
 * their pending Action in this activity's own intent and resume it in onActivityResult after a
 * chain of block checks.
 */
package com.torrivex.activity.openTalk;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.activity.talk.TalkViewCommantAdapter.Action;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapLoader.OnLoadedBitmap;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.OverScrolledListView.OverScrollListener;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Open-talk 전체보기 화면.
 * Open-talk 에 하나의 댓글들을 확인하는 화면이다.
 * Open-talk 전체보기 화면을 통해서 댓글을 작성할 수 도 있다.
 * 
 */
public class OpenTalkCommentEx extends SuperActivity implements TalkViewCommantAdapter.OnShowLastItemListener, TalkViewCommantAdapter.OnLoginHandleListener{
	
	/**
	 * root 화면의 상태를 전달할 Intent 의 key 값
	 */
	public static final String INTANT_DATA_MODE               = "opentalkcommentex_mode";
	/**
	 * Result-intent key. When a block check after login ends with result 251, the intent passed to
	 * setResult carries the blocked side's user number under this key.
	 */
	public static final String INTANT_DATA_COMMENT_USERNO     = "opentalkcommentex_comment_userno";
	/**
	 * Key under which onLoginHandle stores the comment row the user acted on. onActivityResult
	 * reads it back as a Parcelable after the login round trip.
	 */
	public static final String INTANT_DATA_COMMENT_DATA       = "opentalkcommentex_comment_data";
	/**
	 * Key for the pending Action. onLoginHandle, the blog listeners (BLOG) and the home icon
	 * (MYHOME) set it, and onActivityResult reads it to decide what to resume.
	 */
	public static final String INTANT_DATA_COMMENT_ACTION     = "opentalkcommentex_comment_action";
	
	/**
	 * Open-talk 화면을 통해서 들어온다.
	 */
	public static final String INTANT_DATA_TALKVIEW_USERNUMBER	= "talkViewUserNumber";		//사용자 번호.
	public static final String INTANT_DATA_TALKVIEW_TOMEMNO		= "talkViewUserTomemno";	//받는이 사용자 번호.
	public static final String INTANT_DATA_TALKVIEW_TOMEMID		= "talkViewUserTomemid";	//받는이 ID.
	public static final String INTANT_DATA_TALKVIEW_REGDATE		= "talkViewRegdate";		//작성(댓글)일시
	/**
	 * Key of the talk post itself. It becomes mTalkHolder's index key and the TokViewHead index,
	 * and it is sent with every list and delete-all request.
	 */
	public static final String INTANT_DATA_TALK_KEY				= "tokViewKey";				//댓글 key
	public static final String INTANT_DATA_TALK_COMMANT			= "talkViewCommantContext";	//댓글 내용.
	public static final String INTANT_DATA_TALK_COMMANT_REGDATE	= "talkViewCommantRegdate";//댓글 작성일시.
	public static final String INTANT_DATA_TALK_PUBLICYN		= "tokViewpublicyn";
	public static final String INTANT_DATA_NEXT_KEY             = "talkViewCommantNextKey";
	/**
	 * Key of the selected comment. When it is empty, initializeTopBarButton picks the back/edit
	 * layout instead of the profile action layouts.
	 */
	public static final String INTANT_DATA_TALK_COMMANT_KEY     = "talkViewCommantContextKey";
	/**
	 * User number of the comment's author. It becomes mCommentHolder's user number, which drives
	 * the profile request, the menu actions, blocking and the read report sent on finish.
	 */
	public static final String INTANT_DATA_TALK_USERNO          = "talkviewcommantuserno";
	/**
	 * Copied into the TokViewHead deny flag that the adapter receives.
	 */
	public static final String INTANT_DATA_TALK_USERBLOCKED     = "talkviewcommantuserIsblocked";	/** 차단여부 */
	/**
	 * Copied into the TokViewHead talk type for the adapter.
	 */
	public static final String INTANT_DATA_TALK_TYPE            = "talkviewtype";
	public static final String INTANT_DATA_ISRESUMETALK			= "tokViewisresumetalk";	/** 이력서 작성/미작성 구분 값 */
	public static final String INTANT_DATA_ISSECRET				= "tokViewissecret";		/** 비밀글 */

	/**
	 * root 화면의 상태를 유지.
	 *
	 *	VIEW_MODE_READ	:  Open-talk 전체 보기.
	 *	VIEW_MODE_WRITE	:  Open-talk 댓글 쓰기.
	 */
	public static final int VIEW_MODE_READ  = 0;
	public static final int VIEW_MODE_WRITE = 1;
	
	/**
	 * 댓글 이미지 URL
	 */
	public static final String INTENT_KEY_COMMENT_IMAGE_URL  = "commentImageUrl";
	
	/**
	 * Passed as a Serializable extra. TALKVIEW requests TALK_COMMENT_DETAIL_LIST and allows the
	 * delete-all button on one's own post. COMMENT requests COMMENT_DETAIL_LIST and makes finish
	 * send a read report before closing.
	 */
	public enum Mode { TALKVIEW, COMMENT };//토크 뷰, 댓글 뷰
	/** 보내느 쪽과 같이 사용해야 한다. */
	public static final int REQ_CODE_COMMENT_MODIFY = 100;
	/**
	 * For this request code, onActivityResult redraws the rows on any result, and on 241 it also
	 * broadcasts a refresh and reloads the list.
	 */
	public static final int REQ_CODE_COMMENT_READ = 101;
	
	/**
	 * Kept as a field so anonymous listeners and handlers can use the activity as a Context;
	 * several places cast it back to Activity.
	 */
	public Context mContext = this;
	
	/** 목록 */
	private HeaderFooterGridView mListView;

	/** 사용자 NO */
	private String mUserNo = "";
    /**
     * Set by the refresh broadcast receiver and consumed in onResume, so a refresh requested while
     * the screen is in the background reloads the list when the user returns.
     */
    private boolean isRefresh = false;

    /**
     * Talk post holder: author user number, recipient number and ID, talk key and registration
     * date, with empty content.
     */
    private TalkHolder mTalkHolder    = new TalkHolder();
    /**
     * Selected comment holder. Its user number is the profile shown in the header and the target
     * of the friend, note, block and diary actions.
     */
    private TalkHolder mCommentHolder = new TalkHolder();

    /**
     * The lifecycle methods resume, pause and destroy it only when it is non-null.
     */
    private BannerAdView adView = null;
    /**
     * Maps the other party's user number to the ripno of the first reply exchanged with the
     * logged-in user. It is cleared on every first-page load, so the first-reply flags match the
     * rows currently shown.
     */
    private HashMap<String, String> uniqueReplyComment = new HashMap<>();

    /** 이력서 작성/미작성 구분 값 */
	private boolean isResumeTalk;
	/** 비밀글  */
	private boolean isSecret;
    /**
     * Optional comment image URL. When it is non-empty, readIntentData adds it to mCommentHolder's
     * photo list.
     */
    private String photoUrl;
    private String publicyn;
    /**
     * One adapter is kept for the whole lifetime. First-page loads clear it and attach it again
     * rather than creating a new one.
     */
    private TalkViewCommantAdapter talkViewCommantAdapter;
	/**
	 * Default only. onCreate overwrites it with the INTANT_DATA_MODE extra.
	 */
	private Mode mode = Mode.TALKVIEW;

    /**
     * Null until the profile response is bound. Code that reads it earlier falls back: the top bar
     * passes null profile data and the block dialog uses an empty nickname.
     */
    BlogMyInfo blogInfo;

	/**
	 * Prevents stacked photo dialogs. A new dialog is created only while this is null, and its
	 * dismiss listener clears it so the next tap can open one.
	 */
	PhotoViewDialog m_photoViewDialog = null;

	/**
	 * Copies the launch extras into both holders and the flag fields. Both holders get the same
	 * recipient number and ID; the talk holder gets empty content and the comment holder gets the
	 * comment text. A null intent leaves every field at its initial value.
	 */
	private void readIntentData(Intent intent){
		if (intent != null) {
			// Argument order for set: user number, recipient number, recipient ID, key, content,
			// registration date.
			mTalkHolder.set(
					intent.getStringExtra(INTANT_DATA_TALKVIEW_USERNUMBER),
					intent.getStringExtra(INTANT_DATA_TALKVIEW_TOMEMNO),
					intent.getStringExtra(INTANT_DATA_TALKVIEW_TOMEMID),
					intent.getStringExtra(INTANT_DATA_TALK_KEY), 
					"", 
					intent.getStringExtra(INTANT_DATA_TALKVIEW_REGDATE) );
			
			mCommentHolder.set(
					intent.getStringExtra(INTANT_DATA_TALK_USERNO), //댓글을 작성한 사람의 userno
					intent.getStringExtra(INTANT_DATA_TALKVIEW_TOMEMNO), 
					intent.getStringExtra(INTANT_DATA_TALKVIEW_TOMEMID), 
					intent.getStringExtra(INTANT_DATA_TALK_COMMANT_KEY),
					intent.getStringExtra(INTANT_DATA_TALK_COMMANT), 
					intent.getStringExtra(INTANT_DATA_TALK_COMMANT_REGDATE) );

			photoUrl = intent.getStringExtra(INTENT_KEY_COMMENT_IMAGE_URL);
			publicyn = intent.getStringExtra(INTANT_DATA_TALK_PUBLICYN);
			isResumeTalk = intent.getBooleanExtra(INTANT_DATA_ISRESUMETALK, false);
			isSecret = intent.getBooleanExtra(INTANT_DATA_ISSECRET, false);

			// Only a non-empty URL is added, so a text-only comment leaves the holder's photo list
			// empty.
			if (StringUtils.isNotEmpty(photoUrl)) {
				mCommentHolder.addPhotoUrl(photoUrl);
			}
		}
	}

	/**
	 * 상단 메뉴 버튼을 구성한다.
	 */
	public void initializeTopBarButton(TalkHolder talkHolder, TalkHolder commentHolder) {
		// Builds the top menu from the comment holder and mUserNo, so mUserNo must be loaded
		// before this runs. An empty comment key gives back/edit with tags 0,1,3. The comment
		// author's own view gives back only (0,1). Someone else's comment gives back, heart,
		// message and more (0,1,5,6,2). No stored user number gives back only. The talkHolder
		// parameter is not read; the listeners use the fields directly.
		setEmptyTopView();

		// If the comment's author is the logged-in user, opens their own open-talk main.
		// Otherwise, with no session flag, it parks Action.BLOG in this activity's intent and goes
		// through checkAccountStartActivity with REQUEST_CODE_LOGIN; onActivityResult then calls
		// moveBlog after the block checks. With a session it opens the author's blog directly.
		final OnClickListener blogClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.equals(mCommentHolder.getUserNo(), TokXML.getInstance(OpenTalkCommentEx.this).getUserno())) {
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				} else {
					// The "settings.session" preference is the session flag these listeners test.
					// When it is false, the pending action is written into the intent returned by
					// getIntent, so it stays on this activity's own intent.
					if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false))  {
						Intent intent = getIntent();
						if (intent == null){
							intent = new Intent();
						}
						intent.putExtra(INTANT_DATA_COMMENT_ACTION, Action.BLOG);
						setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
						checkAccountStartActivity(intent, OpenTalkCommentEx.class, false);
					} else {
						Intent intent = new Intent(OpenTalkCommentEx.this, BlogMainNew.class);
						intent.putExtra("blogno", mCommentHolder.getUserNo());
						startActivity(intent);
					}
				}
			}
		};

		final OnClickListener diaryClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commits the diary tab selection synchronously before either branch, so the diary
				// screen starts on the TALK tab whichever way navigation goes.
				SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
				editor.commit();

				// With no session, navigation goes through TalkView with menu position 9, the
				// target blog number and the tapped view's String tag, under the login request
				// code.
				if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
					Intent intent = getIntent();
					if (intent == null){
						intent = new Intent();
					}
					intent.putExtra("menu_position", 9);
					intent.putExtra("login_blogno", mCommentHolder.getUserNo());
					intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
					setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
					checkAccountStartActivity(intent, TalkView.class, false);
				} else {
					Intent intent;
					// Own diary reuses an existing MyDiary instance through CLEAR_TOP and
					// SINGLE_TOP; another user's diary opens StrangerDiary. Both receive the blog
					// number, the tag and a previous selection of -1.
					if (TokXML.getInstance(mContext).getUserno().equals(mCommentHolder.getUserNo())) //자신의 다이어리
					{
						intent = new Intent(OpenTalkCommentEx.this, MyDiary.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					} else {
						intent = new Intent(OpenTalkCommentEx.this, StrangerDiary.class);
					}

					intent.putExtra("blogno", mCommentHolder.getUserNo());
					intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
					intent.putExtra("intent_extra_diary_prevselect", -1);
					startActivity(intent);
				}
			}
		};

		MenuButtonViewWithProfile menuButtonProfile = (MenuButtonViewWithProfile) findViewById(R.id.tabMenu);
		// The bar is forced to full width and 43dp high, converted to pixels.
		menuButtonProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPixel(43.0f)));
		menuButtonProfile.setOrientation(LinearLayout.HORIZONTAL);

		MenuButtonViewWithProfileData data = null;
		// Profile data exists only after bindingProfileMain has stored blogInfo; on the first call
		// from onCreate this stays null.
		if (blogInfo != null) {
			data = new MenuButtonViewWithProfileData(blogInfo.getPhotourl(), blogInfo.getId(), blogInfo.getTagtop(), blogInfo.getStarCnt(), blogInfo.getSex());
		}

		// The drawable array and tag array are matched by position, and the null drawable pairs
		// with tag 1. The click listener below reads these tags back through v.getTag().
		if (StringUtils.isEmpty(commentHolder.getIndexKey())) {
			menuButtonProfile.setButtonDrawablesWithProfileInfo(this,
					new Drawable[]{
							ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel),
							null,
							ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_edit, R.drawable.post_edit_sel)},
					null, new int[]{0, 1, 3}, data, diaryClickListener, blogClickListener);
		} else if (StringUtils.isNotEmpty(mUserNo)) {
			// mUserNo is the logged-in user number from shared preferences. Comparing it with the
			// comment author picks between the bare layout and the heart/message/more layout.
			if (mUserNo.equals(commentHolder.getUserNo())) {
				menuButtonProfile.setButtonDrawablesWithProfileInfo(this,
						new Drawable[]{
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel),
								null},
						null, new int[]{0, 1}, data, diaryClickListener, blogClickListener);
			} else {
				menuButtonProfile.setButtonDrawablesWithProfileInfo(this,
						new Drawable[]{
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel),
								null,
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart, R.drawable.post_heart),
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel),
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_seemore, R.drawable.post_seemore)},
						null, new int[]{0, 1, 5, 6, 2}, data, diaryClickListener, blogClickListener);
			}
		} else {
			menuButtonProfile.setButtonDrawablesWithProfileInfo(this,
					new Drawable[]{
							ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back, R.drawable.post_back_sel),
							null},
					null, new int[]{0, 1}, data, diaryClickListener, blogClickListener);
		}

		// Dispatches on the Integer tag assigned above. 0 closes through the overridden finish, 2
		// opens the more dialog, 5 toggles the friend relation, and 6 asks the server before
		// opening a note.
		menuButtonProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch ((Integer) v.getTag()) {
				case 0:
					finish();
					break;
				case 2:
					final MoreDialog moreDialog = new MoreDialog(OpenTalkCommentEx.this);
					Drawable[] drawables;
					// 자신의 글을 전체보기로 볼 때만 전체 삭제 버튼 노출
					if (mTalkHolder.getUserNo() != null && mUserNo != null
							&& mUserNo.equals(mTalkHolder.getUserNo()) && mode.equals(Mode.TALKVIEW)) {
						drawables = new Drawable[]{
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s),
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_del, R.drawable.link_del_sel)};
						moreDialog.setMiddleButtonClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								final IconDialog alert = new IconDialog(OpenTalkCommentEx.this);
								alert.setIcon(R.drawable.dlg_del_all);
								alert.setCancelListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										alert.dismiss();
									}
								});
								alert.setOkListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										alert.dismiss();
										// The loading overlay is turned on here; the response of
										// requestDeleteAllComment turns it off in every branch.
										toggleLoadingOnScreen();
										requestDeleteAllComment();
									}
								});
								alert.show();
								if (moreDialog != null) {
									moreDialog.dismiss();
								}
							}
						}, 1.0f);
					} else {
						drawables = new Drawable[]{
								ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_block, R.drawable.link_block_s)};
					}
					moreDialog.setButtonDrawables(drawables);
					moreDialog.setTopButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The nickname falls back to an empty string when the profile has not
							// been bound yet; the block itself targets the comment author's
							// number.
							showBlockFriendDialog(OpenTalkCommentEx.this, blogInfo != null ? blogInfo.getId() : "", mCommentHolder.userNo);
							if (moreDialog != null) {
								moreDialog.dismiss();
							}
						}
					}, 1.0f);
					moreDialog.show();
					break;
				case 5:
					requestEditFrinedStatus();
					break;
				case 6:
					netCMDPushXMLNoteFlag();
					break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		setContentView(R.layout.activity_opentalk_comment_ex);

		// Must run before the adapter is configured, because the holders, publicyn, isSecret and
		// isResumeTalk that it fills are handed to the adapter below.
		readIntentData(getIntent());
		// The receiver only sets a flag; the actual reload waits for onResume.
		BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals("com.torrivex.broadcastreceiver.REFRESH")){
					isRefresh = true;
				}
			}
		};
		IntentFilter refreshFilter = new IntentFilter("com.torrivex.broadcastreceiver.REFRESH");
		// On API 33 and later the receiver is registered as not exported, so only broadcasts sent
		// from inside the app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, refreshFilter);
		}

		final QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
		// The refresh button reloads from the first page by passing a null next key.
		quickMenuView.setOnRefreshClick(new Button.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				requestCommentList(null);
			}
		});
		
		quickMenuView.setOnMenuClick(new Button.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Every quick menu entry launches through the QuickMenuView and then closes this
				// screen. Open-talk main and people pass false; the other entries pass true.
				switch( (QuickMenuView.QuickMenuIndex) v.getTag() ) {
				case MENU_OPENTALK_MAIN:
				case MENU_PEOPLE:
					quickMenuView.startActivity(getObserver(), v, false);
					finish();
					break;
				case MENU_LOCATION:
				case MENU_DIARY:
				case MENU_MYBLOG:
			    case MENU_FRIEND:
					quickMenuView.startActivity(getObserver(), v, true);
					finish();
					break;
				case MENU_ALARM:
					quickMenuView.startActivity(getObserver(), v, true);
					finish();
					break;
				}
			}
		});
		
		// Header handed to the adapter. Its user number is the talk author, which is also set as
		// the adapter's write user number.
		final TokViewHead tokViewHead = new TokViewHead();
		tokViewHead.setIndex( getIntent().getStringExtra(INTANT_DATA_TALK_KEY) );
		tokViewHead.setTalkType( getIntent().getStringExtra(INTANT_DATA_TALK_TYPE) );
		tokViewHead.setRegdate( getIntent().getStringExtra(INTANT_DATA_TALKVIEW_REGDATE) );
		tokViewHead.setUserno( getIntent().getStringExtra(INTANT_DATA_TALKVIEW_USERNUMBER) );//댓글 작성자가 아니다. open-talk 를 작성자 이다.
		tokViewHead.setDenyyn( getIntent().getStringExtra(INTANT_DATA_TALK_USERBLOCKED) );
		// Replaces the TALKVIEW default. The mode then decides the list request type, whether
		// delete-all is offered, and how finish behaves.
		mode = (Mode) getIntent().getSerializableExtra(INTANT_DATA_MODE);

		// The photo callback opens a PhotoViewDialog at index 0 of the given drawables and URLs,
		// passing the tapped row's user number. The animations are applied only when both are
		// non-null.
		talkViewCommantAdapter = new TalkViewCommantAdapter(this, new ArrayList<TokViewList>(), tokViewHead, this, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
			@Override
			public void onShowPhotoView(Drawable[] drawables, String[] strings, int pos, int fromtype, Animation toAnim, Animation[] fromAnim) {
				initFSAd();
				if (m_photoViewDialog == null) {
					m_photoViewDialog = new PhotoViewDialog(OpenTalkCommentEx.this, drawables, strings, 0, FSAdListener,
							talkViewCommantAdapter.getItem(pos).getUserno());
					if (toAnim != null && fromAnim != null) {
						m_photoViewDialog.setAnimation(toAnim, fromAnim);
					}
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
			}
		});
		// The adapter gets the same holder instances this activity keeps, plus the flags read from
		// the intent and this activity as login listener.
		talkViewCommantAdapter.setmTalkHolder(mTalkHolder);
		talkViewCommantAdapter.setmCommentHolder(mCommentHolder);
		talkViewCommantAdapter.setPublicyn( publicyn );
		talkViewCommantAdapter.setWriteUserno( tokViewHead.getUserno() );
		talkViewCommantAdapter.setSecret( isSecret );
		talkViewCommantAdapter.setCommentDetailMode(mode);
		talkViewCommantAdapter.setResumeTalk(isResumeTalk);
		talkViewCommantAdapter.setLoginListener(this);

		mListView = (HeaderFooterGridView) findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setVerticalFadingEdgeEnabled(false);
		// Top overscroll reloads the first page. Bottom overscroll does nothing, because paging
		// comes from onShowLastItem.
		mListView.setOverScrollListener(new OverScrollListener() {
			@Override
			public void topOverScrolled() {
				requestCommentList(null);
			}

			@Override
			public void bottomOverScrolled() {
			}
		});
		// Pull-to-refresh by touch: only while the first row sits exactly at the top, a downward
		// drag of more than 30dp between down and up reloads, if the list allows overscroll. At
		// density 2.0 the threshold is 60px, so an 80px drag reloads and a 50px drag does not.
		// Returning false leaves normal scrolling untouched.
		mListView.setOnTouchListener(new OnTouchListener() {
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
			private float downY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mListView.getFirstVisiblePosition() == 0
					&& mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() == 0) {
					switch( event.getAction() ) {
						case MotionEvent.ACTION_DOWN :
							downY = event.getY();
							break;
						case MotionEvent.ACTION_UP :
							if(event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && mListView.canOverScroll()) {
								requestCommentList(null);
							}
							break;
					}
				}
				return false;
			}
		});
		
		// Non-selectable empty footer that adds bottom spacing of
		// GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON minus 48, in dp.
		TextView dummy = new TextView(this);
		dummy.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON - 48));
		dummy.setGravity( Gravity.CENTER);
		mListView.addFooterView(dummy, null, false);
		
		setTitle(getResources().getDrawable(R.drawable.title_top_reply));
		// Read before initializeTopBarButton because the top bar layout depends on it; null when
		// no user number is stored.
		mUserNo = getApplicationContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getString("settings.userno", null);

		// blogInfo is still null at this point, so the profile part of the bar is empty until
		// bindingProfileMain fills it.
		initializeTopBarButton(mTalkHolder, mCommentHolder);

		SelectableRoundingImageView ivPhoto = (SelectableRoundingImageView) findViewById(R.id.imagePhotoTalkView);
		// The header photo is sized from two dimension resources, and its corners are rounded to
		// the same size.
		int imgWidth = (int) getResources().getDimension(R.dimen.blogmain_profile_width);
		int imgHeight = (int) getResources().getDimension(R.dimen.blogmain_profile_height);
		ivPhoto.setLayoutParams( new LinearLayout.LayoutParams(imgWidth, imgHeight)  );
		ivPhoto.makeCorner( imgWidth, imgHeight );

		ivPhoto.setScaleType(ScaleType.CENTER_INSIDE);
        // Starts the load chain: the profile response binds the header and then requests the first
        // comment page.
        netCmdPuxhXMLProfile(mCommentHolder.getUserNo());
        CommonFunction.changeMyBlogIconToProfile(quickMenuView);
    }//end oncreate

    @Override protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		// The flag is cleared before reloading, so broadcasts received while paused cause one
		// reload on return.
		if(isRefresh){
			isRefresh = false;
			requestCommentList(null);
		}
		super.onResume();
	}

	@Override protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destory();
		}
		super.onDestroy();
	}

	/**
	 * Delete-all uses this with 249. In COMMENT mode the actual close waits for the read report
	 * sent by finish.
	 */
	protected void close(int resultCode) {
		setResult(resultCode);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Return from a login started by any of the guarded actions. The row and Action saved in
		// this activity's intent before login are read back here.
		if (requestCode == TalkView.REQUEST_CODE_LOGIN) {

			Intent intent = getIntent();
			final TokViewList tokViewList = (TokViewList) intent.getParcelableExtra(OpenTalkCommentEx.INTANT_DATA_COMMENT_DATA);
			final Action action = (Action) intent.getSerializableExtra(OpenTalkCommentEx.INTANT_DATA_COMMENT_ACTION);
			// If the session flag is still unset, the user came back without logging in and
			// nothing is resumed.
			if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false))
				return;

			// The user checked last: the stored row's author when a row was involved, otherwise
			// the selected comment's author.
			final String fakeUserNo = tokViewList == null ? mCommentHolder.getUserNo() : tokViewList.getUserno();
			// Three chained BLOCK_GET_INFO checks: the talk author, then the comment author, then
			// fakeUserNo. Each stage continues only on requestCode 2 with result "0000" and block
			// flag "N". A blocked answer toasts the server text and sets result 251 with that
			// user's number. A server error toasts and finishes, and any other request code only
			// shows the network error toast.
			ProtocolRequester.request00001122(mContext, new ResponseListener() {

				@Override
				public void response(int requestCode, XMLheader xmlHeader,
						Object data) {

					if (requestCode == 2) {
						if (StringUtils.equals(xmlHeader.getResultCode(),
								"0000")) {
							// The response data is an Object array: index 0 is the block flag and
							// index 1 is the message shown when blocked.
							Object[] values = (Object[]) data;
							String blockyn = (String) values[0];
							String opentalkblock = (String) values[1];
							if (!StringUtils.equals(blockyn, "N")) {
								Utility.ToastEx(OpenTalkCommentEx.this,
										opentalkblock, Toast.LENGTH_LONG);
								Intent intent = getIntent();
								if (intent == null)
									intent = new Intent();

								intent.setComponent(new ComponentName("com.torrivex",
										"com.torrivex.activity.openTalk.OpenTalkCommentEx"));
								intent.setClassName(getPackageName(),
										this.toString());
								intent.setClass(getApplicationContext(),
										OpenTalkCommentEx.class);
								intent.putExtra(INTANT_DATA_COMMENT_USERNO,
										mTalkHolder.getUserNo());
								setIntent(intent);
								setResult(251, intent);
								finish();
								return;
							}

							ProtocolRequester.request00001122(mContext,
									new ResponseListener() {

										@Override
										public void response(int requestCode,
												XMLheader xmlHeader,
												Object data) {

											if (requestCode == 2) {
												if (StringUtils.equals(
														xmlHeader
																.getResultCode(),
														"0000")) {
													Object[] values = (Object[]) data;
													String blockyn = (String) values[0];
													String opentalkblock = (String) values[1];
													if (!StringUtils.equals(
															blockyn, "N")) {
														Utility.ToastEx(
																OpenTalkCommentEx.this,
																opentalkblock,
																Toast.LENGTH_LONG);
														Intent intent = getIntent();
														if (intent == null)
															intent = new Intent();

														intent.setComponent(new ComponentName(
																"com.torrivex",
																"com.torrivex.activity.openTalk.OpenTalkCommentEx"));
														intent.setClassName(
																getPackageName(),
																this.toString());
														intent.setClass(
																getApplicationContext(),
																OpenTalkCommentEx.class);
														intent.putExtra(
																INTANT_DATA_COMMENT_USERNO,
																mCommentHolder
																		.getUserNo());
														setIntent(intent);
														setResult(
																251,
																intent);
														finish();
														return;
													}

													ProtocolRequester
															.request00001122(
																	mContext,
																	new ResponseListener() {

																		@Override
																		public void response(
																				int requestCode,
																				XMLheader xmlHeader,
																				Object data) {

																			if (requestCode == 2) {
																				if (StringUtils
																						.equals(xmlHeader
																								.getResultCode(),
																								"0000")) {
																					Object[] values = (Object[]) data;
																					String blockyn = (String) values[0];
																					String opentalkblock = (String) values[1];
																					
																					// The list reloads before the block flag is
																					// examined, so it refreshes even when this last user
																					// is blocked. In that case result 251 is set but the
																					// screen stays open.
																					requestCommentList(null);
																					if (!StringUtils
																							.equals( blockyn,"N")) {
																						Utility.ToastEx(
																								OpenTalkCommentEx.this,
																								opentalkblock,
																								Toast.LENGTH_LONG);
																						Intent intent = getIntent();
																						if (intent == null)
																							intent = new Intent();

																						intent.setComponent(new ComponentName(
																								"com.torrivex",
																								"com.torrivex.activity.openTalk.OpenTalkCommentEx"));
																						intent.setClassName(
																								getPackageName(),
																								this.toString());
																						intent.setClass(
																								getApplicationContext(),
																								OpenTalkCommentEx.class);
																						intent.putExtra(
																								INTANT_DATA_COMMENT_USERNO,
																								fakeUserNo);
																						setIntent(intent);
																						setResult(
																								251,
																								intent);
																						return;
																					}

																					// Not blocked: result 248 is set, then the saved
																					// Action resumes on the adapter with the stored row,
																					// or with fakeUserNo for BLOG. A null Action sets
																					// only the result.
																					Intent intent = getIntent();
																					if (intent == null)
																						intent = new Intent();

																					setIntent(intent);
																					setResult(
																							248,
																							intent);

																					if (action != null) switch (action) {
																					case ACCUSE:
																						talkViewCommantAdapter
																								.accuseComment(tokViewList);
																						break;
																					case REPLY:
																						talkViewCommantAdapter
																								.replyComment(tokViewList);
																						break;
																					case BLOG:
																						talkViewCommantAdapter
																								.moveBlog(fakeUserNo);
																						break;
																					}
																				} else {
																					Utility.ToastEx(
																							OpenTalkCommentEx.this,
																							xmlHeader
																									.getMessage());
																					finish();
																				}
																			} else {
																				Utility.ToastEx(
																						OpenTalkCommentEx.this,
																						getResources()
																								.getString(R.string.alert_common_newworkerr));
																			}
																		}
																	},
																	fakeUserNo,
																	RequestCode.BLOCK_GET_INFO);
												} else {
													Utility.ToastEx(
															OpenTalkCommentEx.this,
															xmlHeader
																	.getMessage());
													finish();
												}
											} else {
												Utility.ToastEx(
														OpenTalkCommentEx.this,
														getResources()
																.getString(R.string.alert_common_newworkerr));
											}
										}
									},
									mCommentHolder.getUserNo(),
									RequestCode.BLOCK_GET_INFO);
						} else {
							Utility.ToastEx(OpenTalkCommentEx.this,
									xmlHeader.getMessage());
							finish();
						}
					} else {
						Utility.ToastEx(OpenTalkCommentEx.this,
								getResources().getString(R.string.alert_common_newworkerr));
					}
				}
			}, mTalkHolder.getUserNo(), RequestCode.BLOCK_GET_INFO);

		} else if (requestCode == REQ_CODE_COMMENT_MODIFY) {
			// Result 247 is passed up to the caller and the whole list is reloaded.
			if (resultCode == 247) {//댓글 삭제와 수정하실 경우
				setResult(resultCode);
				requestCommentList(null);
				
			} else if (resultCode == 248) { //댓글 수정의 경우
				setResult(resultCode);
				// Edits are applied in place with no reload. The row whose ripno equals the
				// returned key gets the new content, image URL and font color, and the loop stops
				// at the first match. Without a match only the redraw runs.
				String commentKey        = data.getStringExtra("intent_extra_comment_key");
				String commentContent    = data.getStringExtra("intent_extra_comment_content");
				String commentImageUrl   = data.getStringExtra("intent_extra_comment_imgurl");
				String commentFontColor = data.getStringExtra("intent_extra_comment_fontcolor");

					for( int i=0; i < talkViewCommantAdapter.getCount(); i++) {
						TokViewList tokViewList = talkViewCommantAdapter.getItem(i);
						if( StringUtils.equals( tokViewList.getRipno(), commentKey ) ) {
							tokViewList.setAttcontent( commentContent );
							tokViewList.setRipimgurl( commentImageUrl );
							tokViewList.setFontColor(commentFontColor);
							break;
						}
					}
				talkViewCommantAdapter.notifyDataSetChanged();
				
			} else if (resultCode == 249) { //댓글 모두 삭제의 경우
				// Result 249 is only passed up; the list is not reloaded here.
				setResult(resultCode);
			}

			
		} else if (requestCode == REQ_CODE_COMMENT_READ) {
			// The rows are redrawn for any result; only 241 also broadcasts a refresh and reloads.
			talkViewCommantAdapter.notifyDataSetChanged();
			if (resultCode == 241) {//모두 읽음의 경우
				//BroadCastReceiver 를 보내서 Open-Talk 화면을 새로 고치게 한다.
						Intent i = new Intent("com.torrivex.broadcastreceiver.REFRESH");
						mContext.sendBroadcast(i);
				
				requestCommentList(null);
			}
		} else if (requestCode == 1) {
			// Request code 1 is the accuse screen; only its success result shows the report
			// dialog.
			if (resultCode == OpenTalkAccuse.RESULT_CODE_ACCUSE_SUCCESS) {
				IconDialog dialog = new IconDialog(OpenTalkCommentEx.this);
				dialog.setIcon(R.drawable.dlog_report);
				dialog.show();
			}
		}
		// Checked after every branch, so result 242 from any child screen closes this one and
		// forwards 242.
		if (resultCode == 242) {
			setResult(242);
			finish();
		}
	}//end onActivityResult
	
	
	 /**
     * 프로필 정보를 요청한다.
     */
	private void netCmdPuxhXMLProfile(String userNo) {
    	// Builds the profile command with the TokXML serializer: start, header with the command
    	// code, a body with blogno and type "1", then end. The whole document is posted as the
    	// "command" parameter, and profileHandler receives the response. Exceptions are only
    	// printed.
    	try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML.getInstance(getApplicationContext()).setXmlSerializer(xmlSerializer);
            TokXML.getInstance(getApplicationContext()).startCommandHB(xmlSerializer);
            TokXML.getInstance(getApplicationContext()).makeHeaderXML(xmlSerializer, "00040001");

            String type = "1";

            Hashtable<String, String> body = new Hashtable<>();
            body.put("blogno", userNo);
            body.put("type", type);
            TokXML.getInstance(getApplicationContext()).makeBodyXML(xmlSerializer, body);
            TokXML.getInstance(getApplicationContext()).endCommandHB(xmlSerializer);

            Hashtable<String, String> params = new Hashtable<>();
            params.put("command", writer.toString());

            HttpConnection hc = new HttpConnection(profileHandler, mContext);
            hc.post("https://app.chatservice.example/service/MLoverXmlController.jsp", null, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Parses the same response twice: HeaderHandler for the result, then
	 * BlogProfileFriendUpHandler for the profile. A non-"0000" result toasts and finishes, and
	 * deny flag "2" shows the block warning and finishes. Otherwise it stores the friend status,
	 * updates the heart button, binds the header and requests the first page. Only DID_SUCCEED
	 * messages are handled.
	 */
	private Handler profileHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HttpConnection.DID_SUCCEED) {
                String xml = (String) msg.obj;

                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser mSaxParser = factory.newSAXParser();

                    // 서버에러 응답 처리
                    HeaderHandler header = new HeaderHandler();
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    mSaxParser.parse(new ByteArrayInputStream(xml.getBytes()), header);
                    if (!"0000".equals(header.getLheader().getResult())) {
                        Utility.ToastEx((Activity) mContext, header.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        finish();
                        return;
                    }
                    BlogProfileFriendUpHandler blogProfileFriendHandler = new BlogProfileFriendUpHandler(OpenTalkCommentEx.this);
                    mSaxParser.parse(new ByteArrayInputStream(xml.getBytes()), blogProfileFriendHandler);

                    if (StringUtils.equals(blogProfileFriendHandler.getBlogData().getBlogMyInf().getDenyyn(), "2")) {
                        Utility.ToastEx(OpenTalkCommentEx.this, getText(R.string.alert_opentalk_waring_blockfriend), Toast.LENGTH_LONG);
                        finish();
                        return;
                    }

                    // Must be set before setFriendStatusImage, which reads it with equals.
                    mFriendStatus = blogProfileFriendHandler.getFriendstatus();
                    setFriendStatusImage();
                    bindingProfileMain(mCommentHolder.getUserNo(), blogProfileFriendHandler);
                    requestCommentList(null);

                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }

    };

	
    /**
     * 프로필 정보를 binding 한다.
     *
     */
	private void bindingProfileMain(final String userNo, BlogProfileFriendUpHandler handler) {
		
        try {
            
            // Stores the profile in blogInfo so later top-bar builds and the block dialog can use
            // it.
            blogInfo = handler.getBlogData().getBlogMyInf();

            TextView textViewSubject = (TextView)findViewById(R.id.textViewSubject);
            TextView todayVisit     = (TextView)findViewById(R.id.textViewTodayVisit);
            TextView  friendCount   = (TextView)findViewById(R.id.friendCount);
            TextView  followCount   = (TextView)findViewById(R.id.followCount);

            textViewSubject.setText(blogInfo.getId());
            todayVisit.setText(blogInfo.getTalkmycount());
            friendCount.setText(blogInfo.getMyfriendcount());
            followCount.setText(blogInfo.getYourfriendcount());

            LinearLayout ll_stars = (LinearLayout) findViewById(R.id.opentalkcommentex_ll_stars);
            String starCnt = blogInfo.getStarCnt();
            // Stars are hidden when the count is null or "0"; otherwise Utility.getStarImg fills
            // the layout from the count string.
            if (starCnt != null && !starCnt.equals("0")) {
                ll_stars.setVisibility(View.VISIBLE);
                Utility.getStarImg(starCnt, ll_stars);
            } else {
                ll_stars.setVisibility(View.GONE);
            }

            ImageView imagePhotoProfile = (ImageView)findViewById(R.id.imagePhotoTalkView);
            // An empty URL shows the no-photo image. Otherwise a loading image shows while the
            // middle-size image loads, with the no-photo image on failure.
            if( StringUtils.isEmpty( blogInfo.getPhotourl() ) ) {
                imagePhotoProfile.setImageResource( R.drawable.img_photo_none );
            }else{
                imagePhotoProfile.setImageResource( R.drawable.img_photo_loading_text );
                BitmapLoader.getInstance().setBitmapImage((Activity)mContext, imagePhotoProfile,
                        GConf.getMiddleImageUrl( blogInfo.getPhotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);

				final ImageView ivBackgorund = (ImageView) findViewById(R.id.ivBackgorund);
				findViewById(R.id.linearContent).setBackgroundColor(Color.WHITE);
				// The background photo is drawn at alpha 128 out of 255, about half, over a white
				// content background.
				ivBackgorund.setAlpha(128);
				BitmapLoader.getInstance().setBitmapImage(
						(Activity) mContext,
						ivBackgorund,
						blogInfo.getPhotourl(),
						-1,
						-1,
						ImageView.ScaleType.CENTER_CROP,
						new BitmapLoader.OnLoadedBitmap(){

							@Override
							public void onSuccessed(Drawable drawable) {
								// For a GIF only the current frame is set as a bitmap, so the
								// background stays still.
								if(drawable instanceof GifDrawable){
									ivBackgorund.setImageBitmap(((GifDrawable)drawable).getCurrentFrame());
								} else {
									ivBackgorund.setImageDrawable(drawable);
								}
							}

							@Override
							public void onFailed() {

							}
						});
            }
			
			FrameLayout fl = (FrameLayout) findViewById(R.id.opentalkcommentex_header_fl_myhome);
			ImageView imageMyHome = (ImageView) findViewById(R.id.imagemyhome);
			final ImageView imageMyHome_anim = (ImageView) findViewById(R.id.imagemyhome_anim);
			String mymap = blogInfo.getHome_yn();
			// The old blink is cleared and the icon made visible first, so binding again starts
			// from a known state.
			imageMyHome_anim.clearAnimation();
			imageMyHome.setVisibility(View.VISIBLE);
			// Home flag "Y" shows the frame, the icon and the blinking overlay. Any other value
			// hides all three and removes the click listener.
			if( mymap.equals("Y") ){
				fl.setVisibility(View.VISIBLE);
				imageMyHome_anim.setVisibility(View.VISIBLE);
				
				// Sex "1" picks the _m drawable pair; any other value picks the _w pair.
				if( StringUtils.equalsIgnoreCase("1", blogInfo.getSex()) ){
					imageMyHome.setImageResource(R.drawable.myhome_sel_m);
					imageMyHome_anim.setImageResource(R.drawable.myhome_sel_m2);
				}else{
					imageMyHome.setImageResource(R.drawable.myhome_sel_w);
					imageMyHome_anim.setImageResource(R.drawable.myhome_sel_w2);
				}
				
				//애니메이션
				final Handler handler2 = new Handler();
				// The blink animation starts 250 ms after binding, posted through a Handler
				// created here.
				Runnable runnable = new Runnable() {
					public void run() {
						imageMyHome_anim.startAnimation( AnimationUtils.loadAnimation( OpenTalkCommentEx.this, R.anim.blink ) );
					}
				};
				// 250 밀리초 후에 runnable를 실행
				handler2.postDelayed(runnable, 250);
				
				imageMyHome.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 위치 권한이 없으면 먼저 요청한다.
						if (ContextCompat.checkSelfPermission(OpenTalkCommentEx.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(OpenTalkCommentEx.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(OpenTalkCommentEx.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GConf.g_nMY_PERMISSION_REQUEST_LOCATION);
							return;
						}
						
						// MYHOME is parked in this activity's intent and the login request code is
						// used, the same route as the BLOG action.
						Intent intent = getIntent();
						if (intent == null){
							intent = new Intent();
						}
						intent.putExtra(INTANT_DATA_COMMENT_ACTION, Action.MYHOME);
						setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
						checkAccountStartActivity(intent, OpenTalkCommentEx.class, false);
					}
				});
			}else{
				fl.setVisibility(View.GONE);
				imageMyHome_anim.setVisibility(View.GONE);
				imageMyHome.setVisibility(View.GONE);
				imageMyHome.setOnClickListener(null);
			}
			
			
			fl = (FrameLayout) findViewById(R.id.opentalkcommentex_header_fl_diary);
			// The diary frame opens MyDiary for the bound user. The transition animation is
			// removed only when checkAccountStartActivity returns true.
			fl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OpenTalkCommentEx.this, MyDiary.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("blogno", userNo);
					if(checkAccountStartActivity(intent, MyDiary.class, false))
						overridePendingTransition(0, 0);
				}
			});
         
			// Same branches as the blog listener in the top bar, but keyed on the userNo argument
			// instead of mCommentHolder.
			findViewById(R.id.framelayout_writer_info).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(StringUtils.equals(userNo, TokXML.getInstance(OpenTalkCommentEx.this).getUserno())){
						Intent intent = new Intent(mContext, OpenTalkMain.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("intent_extra_pushcode", "0050");
						checkAccountStartActivity(intent, OpenTalkMain.class, false);
					} else {
						if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false))  {
							Intent intent = getIntent();
							if (intent == null){
								intent = new Intent();
							}
							intent.putExtra(INTANT_DATA_COMMENT_ACTION, Action.BLOG);
							setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
							checkAccountStartActivity(intent, OpenTalkCommentEx.class, false);
						} else {
							Intent intent = new Intent(OpenTalkCommentEx.this, BlogMainNew.class);
							intent.putExtra("blogno", userNo);
							startActivity(intent);
						}
					}
				}
			});

			// feel 코드에 맞는 아이콘을 표시한다.
			String feel = blogInfo.getFeelingnum();
			// An empty feel code falls back to feelCodes[0]. Index 0 hides the icon, and any other
			// index takes its icon from the parallel feelIconResIds array. A code that matches
			// nothing leaves the view unchanged.
			if(StringUtils.isEmpty(feel)) {
				feel = MyBlogEdit.feelCodes[0]; // 혹시라도 feel이 없을 경우는 없음으로 처리
			}
			
			for(int i=0; i < MyBlogEdit.feelCodes.length; i++){
				if(MyBlogEdit.feelCodes[i].equals(feel)){
					ImageView imageViewFeel = (ImageView)findViewById(R.id.imageViewFeel);
					if(i==0){
						imageViewFeel.setVisibility(View.GONE);
					}else{
						imageViewFeel.setImageResource(MyBlogEdit.feelIconResIds[i]);
					}
					break;
				}
			}

            MenuButtonViewWithProfile menuButtonProfile = (MenuButtonViewWithProfile) findViewById(R.id.tabMenu);
            if (menuButtonProfile != null) {
                // With no children the bar was never built, so it is rebuilt fully, now with
                // blogInfo set, and the return skips the rest. Otherwise only the profile section
                // is refreshed through setProfileInfo, using listeners identical to those in
                // initializeTopBarButton.
                if (menuButtonProfile.getChildCount() == 0) {
					initializeTopBarButton(mTalkHolder, mCommentHolder);
                    return;
                }

                final OnClickListener blogClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (StringUtils.equals(mCommentHolder.getUserNo(), TokXML.getInstance(OpenTalkCommentEx.this).getUserno())) {
                            Intent intent = new Intent(mContext, OpenTalkMain.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("intent_extra_pushcode", "0050");
                            checkAccountStartActivity(intent, OpenTalkMain.class, false);
                        } else {
                            if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false))  {
								Intent intent = getIntent();
								if (intent == null){
									intent = new Intent();
								}
								intent.putExtra(INTANT_DATA_COMMENT_ACTION, Action.BLOG);
								setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
								checkAccountStartActivity(intent, OpenTalkCommentEx.class, false);
                            } else {
                                Intent intent = new Intent(OpenTalkCommentEx.this, BlogMainNew.class);
                                intent.putExtra("blogno", mCommentHolder.getUserNo());
                                startActivity(intent);
                            }
                        }
                    }
                };

                final OnClickListener diaryClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
						SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
						Editor editor = pref.edit();
						editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
						editor.commit();

                        if (!getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).getBoolean("settings.session", false)) {
							Intent intent = getIntent();
							if (intent == null){
								intent = new Intent();
							}
							intent.putExtra("menu_position", 9);
							intent.putExtra("login_blogno", mCommentHolder.getUserNo());
							intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
							setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
							checkAccountStartActivity(intent, TalkView.class, false);
                        } else {
                            Intent intent;
							if (TokXML.getInstance(mContext).getUserno().equals(mCommentHolder.getUserNo())) //자신의 다이어리
							{
                                intent = new Intent(OpenTalkCommentEx.this, MyDiary.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            } else {
                                intent = new Intent(OpenTalkCommentEx.this, StrangerDiary.class);
                            }

                            intent.putExtra("blogno", mCommentHolder.getUserNo());
							intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
							intent.putExtra("intent_extra_diary_prevselect", -1);
                            startActivity(intent);
                        }
                    }
                };
                MenuButtonViewWithProfileData data = null;
                if (blogInfo != null) {
                    data = new MenuButtonViewWithProfileData(blogInfo.getPhotourl(), blogInfo.getId(), blogInfo.getTagtop(), blogInfo.getStarCnt(), blogInfo.getSex());
                }
                menuButtonProfile.setProfileInfo(this, data, diaryClickListener, blogClickListener);
            }

        } catch (Exception e) {
            // An exception here is only printed, and the binding steps after the failing one are
            // skipped.
            e.printStackTrace();
        }
        
    }//end bindingProfileMain
    
	
	@Override
	public void onBackPressed() {
		// Back is swallowed while the loading overlay is visible; otherwise normal back handling
		// runs.
		if (super.getToggleLoadingScreenVisibility() == View.VISIBLE)
			return;
		else
			super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// In COMMENT mode, closing waits for a READ_COMMENT_DETAIL request for the comment author,
		// and super.finish runs in the response whatever the outcome. Every finish() in this
		// class, including close and the error paths, goes through this override. TALKVIEW closes
		// at once.
		if( mode.equals(Mode.COMMENT) ) {
			ProtocolRequester.request00001115(mContext, new ResponseListener() {
				@Override public void response(int requestCode, XMLheader xmlHeader, Object data) {
					if( requestCode == 2 ) {
						if( StringUtils.equals(xmlHeader.getResult(), "0000") ) {
							OpenTalkCommentEx.super.finish();
							return;
						}
					}
					OpenTalkCommentEx.super.finish();
				}
			}, RequestCode.READ_COMMENT_DETAIL, mCommentHolder.userNo);
		}else {
			super.finish();
		}
	}
	
	
    /**
     * Sends the note-check command with frienduserno set to the comment author. NoteFlagHandler
     * decides from the response whether the note screen opens.
     */
    public void netCMDPushXMLNoteFlag(){
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
        
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput( writer );
        
            TokXML tokXML = TokXML.getInstance( getApplicationContext() );
        
            tokXML.setXmlSerializer( xmlSerializer );
            tokXML.startCommandHB( xmlSerializer );
            tokXML.makeHeaderXML( xmlSerializer, "00030030" );
        
            Hashtable<String, String> tempHT = new Hashtable<String, String>();
            tempHT.put( "frienduserno", mCommentHolder.getUserNo());
        
            tokXML.makeBodyXML( xmlSerializer, tempHT );
            
            tokXML.endCommandHB( xmlSerializer );
        
            /*서버에 전송하기 위한 보관용 스트링 변수*/
            String data = writer.toString();
        
            /*서버와 클라이언트의 데이터를 주고 받기위한 Hashtable*/
            Hashtable<String, String> ht = new Hashtable<String, String>();
        
            /*필수적으로 존재해야 하는 key(String타입)와 value(String타입)*/
            ht.put( "command", data );
        
            NoteFlagHandler handler = new NoteFlagHandler();
        
            /*서버에 전송하고 응답을 Handler에 전송한다.*/
            HttpConnection hc;
            hc = new HttpConnection( handler, mContext );
            hc.post( "https://app.chatservice.example/service/MLoverXmlController.jsp", null, ht );
        
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

	private class NoteFlagHandler extends Handler {
		
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage( msg );
	        // Only message code 2 is processed; other codes are ignored.
	        final int HTTP_RESPONSE = 2;

	        if( msg.what == HTTP_RESPONSE ) {
	            try {
	                String xml = ( String )msg.obj;

	                SAXParserFactory spf = SAXParserFactory.newInstance();
	                SAXParser sp = spf.newSAXParser();
	                MyBlogNoteFlagHandler noteHandler = new MyBlogNoteFlagHandler();
	                
	                sp.parse( new ByteArrayInputStream( xml.getBytes() ), noteHandler );

	                final XMLheader header = noteHandler.getHeader();
	                // Server detail text; when it is empty, the header message is shown instead.
	                String data = noteHandler.getData();

					String errorString = null;
					// Result "0000" opens the note detail for the comment author with an empty
					// user list. Anything else shows an error dialog that only the OK button
					// closes.
					if(header.getResult().equals("0000")){
						Intent intent = new Intent( OpenTalkCommentEx.this, MyBlogNoteDetail.class );
						intent.putExtra("frienduserno", mCommentHolder.getUserNo());
						intent.putStringArrayListExtra("userList", new ArrayList<String>());
						startActivity( intent );

					} else {
						if(data == null || data.length() == 0)
							errorString = header.getMessage();
						else
							errorString = data;

						final CustomPopupDialog dialog = new CustomPopupDialog( OpenTalkCommentEx.this );
						dialog.setUseOKButton( true, new OnClickListener() {
							@Override
							public void onClick( View v ) {
								dialog.dismiss();
							}

						}, getResString( R.string.ok ), null );

						dialog.setTitle( getResString( R.string.note_errordialog_title ) );
						dialog.setMessage( errorString, null, null );
						dialog.setUseBackgroundClose( false );
						dialog.show();
					}

	            }
	            catch( Exception e )
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	
	/**
	 * Loads one page. A null or empty next key means the first page: rows and the reply map are
	 * cleared and the adapter is attached again. A non-empty key appends. requestCode 1 finishes,
	 * result "0003" toasts and finishes, and the loading overlay is hidden at the end of every
	 * response.
	 */
	private void requestCommentList(final String nextKey) {

		// The overlay is shown unless m_bIsTopRefresh is true; the hide at the end of the response
		// runs either way.
		if (!m_bIsTopRefresh) {
			toggleLoadingOnScreen();
		}

		ResponseListener listener = new ResponseListener() {

			@Override public void response(int requestCode, XMLheader xmlHeader, Object data) {
				
				if( requestCode == 1 ) {
					finish();
					
				}else if( requestCode == 2 ) {
					if( StringUtils.equals(xmlHeader.getResult(), "0000") ) {
						// objects[0] holds the row list and objects[2] the next page key.
						Object[] objects      = (Object[])data;
						List<TokViewList> list = (List<TokViewList>)objects[0];
						if( StringUtils.isEmpty(nextKey) ) {
							talkViewCommantAdapter.clear();
							uniqueReplyComment.clear();
							mListView.setAdapter(talkViewCommantAdapter);
						}
						
						// The next key is updated only when the page had rows, so an empty page
						// keeps the previous key.
						if( list.size() > 0 ) {
							talkViewCommantAdapter.setNextKey((String)objects[2]);
						}
						
						for( int i=0; i < list.size(); i++ ) {
							TokViewList item = list.get(i);
							talkViewCommantAdapter.add(item);

							if( StringUtils.equals(item.getRiptype(), "1") ) {
								if( StringUtils.equals(item.getUserno(), TokXML.getInstance(mContext).getUserno()) ) {
									if( !uniqueReplyComment.containsKey(item.getTomemno()) ) {
										uniqueReplyComment.put(item.getTomemno(), item.getRipno());
										item.setFirstReplyComment(true);
									}
								}else {
									if( StringUtils.equals(item.getTomemno(), TokXML.getInstance(mContext).getUserno()) ) {
										if( !uniqueReplyComment.containsKey(item.getUserno()) ) {
											uniqueReplyComment.put(item.getUserno(), item.getRipno());
											item.setFirstReplyComment(true);
										}
									}
								}
							}
						}
					}else if( StringUtils.equals(xmlHeader.getResultCode(), "0003")) {
						Utility.ToastEx(OpenTalkCommentEx.this, xmlHeader.getMessage(), Toast.LENGTH_LONG);
						finish();
					}
				}

				toggleLoadingOffScreen();
			}
		};
		
		// Arguments: request code by mode, "1", next key, talk key, comment author number, and
		// comment key.
		ProtocolRequester.request00001039(mContext, listener, 
				mode.equals(Mode.TALKVIEW) ? RequestCode.TALK_COMMENT_DETAIL_LIST : RequestCode.COMMENT_DETAIL_LIST,
				"1",
				nextKey,
				mTalkHolder.indexKey,
				mCommentHolder.getUserNo(),
				mCommentHolder.getIndexKey());//선택한 댓글 키
	}


	@Override
	public void onShowLastItem(String nextkey, String indexKey) {
		requestCommentList( nextkey );
	}


	@Override
	protected void onTopButtonClick(int button) {
		
	}


	@Override
	public void onLoginHandle(final TokViewList tokViewList, Action action) {

		Intent intent = getIntent();
		if (intent == null){
			intent = new Intent();
		}
		intent.putExtra(INTANT_DATA_COMMENT_DATA, tokViewList);
		intent.putExtra(INTANT_DATA_COMMENT_ACTION, action);
		setActivityRequestCode(TalkView.REQUEST_CODE_LOGIN);
		checkAccountStartActivity(intent, OpenTalkCommentEx.class, false);

	}

    private String mFriendStatus;		/** 기본값, 친구여부 0-남, 1-나, 2-친구, 3-친친 */
	/**
	 * Maps the status to the image of the tag-5 heart button. "3" uses the resource-id overload
	 * with false, and any value other than 0 to 3 leaves the button unchanged.
	 */
	private void setFriendStatusImage() {
		MenuButtonViewWithProfile menuButtonProfile = (MenuButtonViewWithProfile) findViewById(R.id.tabMenu);
		if (menuButtonProfile != null) {
			if (mFriendStatus.equals("0")) {
				menuButtonProfile.setButtonImage(ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart, R.drawable.post_heart), 5);
			} else if (mFriendStatus.equals("1")) {
				menuButtonProfile.setButtonImage(ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_follower, R.drawable.post_heart_follower), 5);
			} else if (mFriendStatus.equals("2")) {
				menuButtonProfile.setButtonImage(ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_following, R.drawable.post_heart_following), 5);
			} else if (mFriendStatus.equals("3")) {
				menuButtonProfile.setButtonImage(R.drawable.each_friend_on_right_order, 5, false);
			}
		}
	}


    /**
     * On "0000" the dialog icon is chosen from the old status, result 101 is set, and the friend
     * is added to SharedFriendManager. The status then moves 1→3 or 0→2; other values stay. Result
     * "1000" opens the removal dialog with the server text, and other results only toast.
     */
    private void requestEditFrinedStatus() {
        ProtocolRequester.request00041001(this, new ResponseListener() {
            @Override
            public void response(int requestCode, XMLheader xmlHeader, Object data) {
                if (requestCode == 2) {
                    if (StringUtils.equals(xmlHeader.getResultCode(), "0000")) {

                        IconDialog dialog = new IconDialog(OpenTalkCommentEx.this);
						if( mFriendStatus.equals("1") ){// "나만 친구" 등록
							dialog.setIcon(R.drawable.dlog_each_add);
						}else {									// "친친" 등록
							dialog.setIcon(R.drawable.dlog_me_add);
						}
                        dialog.show();
                        setResult(101, null);//친구 추가의 경우(친구 추가 했을때) 친구 목록을 새로 갱신해야 하기 때문에 resultCode를 101로 설정

                        SharedFriendManager fm = SharedFriendManager.getInstance();
                        fm.addFriend(mCommentHolder.userNo);

						if( mFriendStatus.equals("1") ){// "나만 친구" 등록 성공
							mFriendStatus = "3";//친친
						}else if( mFriendStatus.equals("0") ){// 친구 없음 --> "친구" 등록 성공
							mFriendStatus = "2";//친구
						}

						setFriendStatusImage();
                        fm.addFriendStatus(mCommentHolder.userNo, mFriendStatus);


                    } else if (StringUtils.equals(xmlHeader.getResultCode(), "1000")) {
                        showDeleteFriend( xmlHeader.getMessage() );
                    } else {
                        Utility.ToastEx( OpenTalkCommentEx.this, xmlHeader.getMessage() );
                    }
                } else {
                    Utility.ToastEx( OpenTalkCommentEx.this, getResources().getString(R.string.alert_common_newworkerr) );
                }
            }
        }, mCommentHolder.userNo );
    }

    /**
     * Removal confirmation. OK sends request00030005 with "1". On success it sets result 101 with
     * the previous selectpos, removes the friend, and moves the status 3→1 or 2→0. The dialog
     * closes only when a code-2 response arrives and stays open on a network failure.
     */
    private void showDeleteFriend(String message) {
        final IconDialog dialog = new IconDialog(OpenTalkCommentEx.this);
        dialog.setSpriteIcon(R.anim.remove_friend);
        dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
        dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss();
            }
        });
        dialog.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) { ProtocolRequester.request00030005(OpenTalkCommentEx.this, new ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object data) {
						if( requestCode == 2 ) {
							if( StringUtils.equals(xmlHeader.getResultCode(), "0000") ) {
								Intent intent = new Intent(OpenTalkCommentEx.this, MyBlogFriend.class);
								intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));//이전 포지션 정보 넘겨 주기
								setResult(101, intent);

								SharedFriendManager fm = SharedFriendManager.getInstance();
								fm.delFriend(mCommentHolder.userNo);

								if( mFriendStatus.equals("3") ){// "친친" 삭제 --> "나만 친구"
									mFriendStatus = "1";
								}else if( mFriendStatus.equals("2") ){// "친구" 삭제 --> 친구 없음
									mFriendStatus = "0";
								}

								setFriendStatusImage();
								fm.addFriendStatus(mCommentHolder.userNo, mFriendStatus);

							} else {
								Utility.ToastEx(OpenTalkCommentEx.this, xmlHeader.getMessage());
							}
							dialog.dismiss();
						} else {
							Utility.ToastEx(OpenTalkCommentEx.this, getResources().getString(R.string.alert_common_newworkerr));
						}
					}
				}, "1", mCommentHolder.userNo);
            }
        });
        dialog.show();
    }


	/**
	 * On OK, sends the block command ("2") for userNo through MyBlogFriend, and
	 * AddOrBlockFriendHandler in MODE_BLOCK handles the reply.
	 */
	private void showBlockFriendDialog(final Context context, String nickName, final String userNo) {

		final CustomPopupDialog dialog = new CustomPopupDialog(context);
		dialog.setUseCancelButton(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		}, null);
		dialog.setUseOKButton(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", userNo, context, new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK, userNo));
				dialog.dismiss();
			}
		}, context.getString(R.string.myblog_setup_block), "#c1272d");

		dialog.setSubTitle(nickName + context.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
		dialog.setTitle(context.getString(R.string.myblog_setup_block));
		dialog.setMessage(context.getString(R.string.block_notice), null, null);
		dialog.setUseBackgroundClose(false);
		dialog.show();
	}

	/**
	 * On success, broadcasts a refresh so the talk list reloads, then closes with 249. Failures
	 * only toast, and the overlay is hidden in every branch.
	 */
	private void requestDeleteAllComment() {
		ProtocolRequester.request00001109(this, new ResponseListener() {
			@Override
			public void response(int requestCode, XMLheader xmlHeader, Object data) {
				toggleLoadingOffScreen();
				if( requestCode == 2 ) {
					if( StringUtils.equals(xmlHeader.getResultCode(), "0000") ) {
						// Open-Talk 화면을 새로 고치게 한다.
						Intent intent = new Intent("com.torrivex.broadcastreceiver.REFRESH");
						mContext.sendBroadcast(intent);
						close(249);
					} else {
						Utility.ToastEx(OpenTalkCommentEx.this, xmlHeader.getMessage());
					}
				} else {
					Utility.ToastEx(OpenTalkCommentEx.this, getResources().getString(R.string.alert_common_newworkerr));
				}
			}
		}, RequestCode.COMMENT_DETAIL_ALLDELETE, mTalkHolder.getIndexKey(), mCommentHolder.getUserNo());
	}

	/**
	 * Checks the response header first and toasts on a non-"0000" result. MODE_BLOCK then sets
	 * result 102, opens the block settings screen and finishes the context. MODE_ADD does nothing
	 * further.
	 */
	private class AddOrBlockFriendHandler extends Handler {

		public static final int MODE_ADD = 1;
		public static final int MODE_BLOCK = 2;

		private int mode;

		private String userId;
		private Context context;

		public AddOrBlockFriendHandler(Context context, int mode, String userId) {
			this.mode = mode;
			this.context = context;
			this.userId = userId;
		}

		@Override public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String xml = (String) msg.obj;

				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser mSaxParser = factory.newSAXParser();

					HeaderHandler header = new HeaderHandler();
					mSaxParser.parse(new ByteArrayInputStream(xml.getBytes()), header);
					if (!"0000".equals(header.getLheader().getResult())) {
						Utility.ToastEx((Activity) context, header.getLheader().getMessage(), Toast.LENGTH_SHORT);
						return;
					}
					 if (mode == MODE_BLOCK) {
						Intent intent = new Intent(context, MyBlogFriend.class);
						// getIntent resolves to the enclosing activity, so the caller's previous
						// list position is forwarded.
						intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
						intent.putExtra("userNo", userId);
						((Activity)context).setResult(102, intent);

						Intent intent2 = new Intent(context, MyBlogSettingBlock.class);
						intent2.putExtra("title_bar_type", 2);
						context.startActivity(intent2);
						((Activity)context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Posts every view change through runOnUiThread, so the callbacks may arrive on any thread. A
	 * null drawable counts as a failure, and a failure shows the no-photo image with WRAP_CONTENT
	 * width and CENTER scaling.
	 */
	class ImageDownloadListener implements OnLoadedBitmap {



		private ImageView iv;

		public ImageDownloadListener(ImageView iv) {
			super();

			this.iv = iv;
		}

		@Override
		public void onSuccessed(final Drawable drawable) {
			if (drawable != null) {
				runOnUiThread(new Runnable() {
					@Override public void run() {
						iv.setImageDrawable(drawable);
					}
				});
			} else {
				onFailed();
			}
		}

		@Override
		public void onFailed() {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					iv.setImageResource(R.drawable.img_photo_none);
					iv.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					iv.setScaleType(ScaleType.CENTER);
				}
			});
		}

	}

    /**
     * When true, requestCommentList does not show the loading overlay before its request.
     */
    private boolean m_bIsTopRefresh = false;

}//end class
