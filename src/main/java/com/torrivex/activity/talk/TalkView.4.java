package com.torrivex.activity.talk;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Class description : show the talk User page,<br>
 * include the user info, such as profile,<br>
 * friend status, and user param(up.down.love count)<br>
 * and show the talk info, remove.edit<br>
 * last , show the talk Recommend user
 *
 */
public class TalkView extends SuperYouTubeActivity
		implements TalkViewCommantAdapter.OnShowLastItemListener, TalkViewCommantAdapter.OnLoginHandleListener {

	private boolean isAutoScroll = false;

	private int mYoutubeTimeMillis = -1;
	private YouTubePlayerView youTubePlayerView;
	private boolean bFullScreenYouTubePlayer = false;
	private View mYoutubeView;

	private TalkUserGridAdapter talkViewUserAdapter;
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	private TalkViewCommantAdapter talkViewCommantAdapter;

	private ImageView mSecretButton;
	private ImageView m_btnQuickRecommend;

	private String mSecretyn = "";
	private String mRecommendyn;
	private String mScrapyn;
	private String mFriendStatus;
	private String mGender;
	private boolean mSession;
	private SharedPreferences pref;
	private int requestActivity;
	private int seleceCalendarIndex;
	/**
	 * the view keys
	 */
	private String talkViewKey;
	private String talkViewUserNO;
	private String mode;
	private ArrayList<String> talkKeyList;
	private ArrayList<String> talkUserNoList;
	public TokViewHead tokViewHead;

	private View blogHeaderView;
	private View buttonLayout;
	private View talkHeaderView;
	private TextView textViewContext;

	private boolean bEdit = false;
	private boolean bMoved = false;
	private boolean cEdit = false;
	private boolean cBlockEdit = false;

	private BannerAdView adView;

	/**
	 * Reads video ids from the talk text; it returns null before the text view exists. With a
	 * video, the quick menu is pushed below the player plus 80dp and the first id loads and plays
	 * once the player is ready. Without one, the player views are hidden and the menu margin is
	 * set to zero.
	 */
	public List<String> playYouTubeFromTextViewUrls(){
		if(textViewContext == null) return null;
		QuickMenuView viewMenu = findViewById(R.id.quickMenu);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)viewMenu.getLayoutParams();
		mYoutubeView.setVisibility(View.GONE);
		final List<String> videoIds = YouTubeUtil.getVideoIdFromTextView(textViewContext);
		if(videoIds != null && videoIds.size() > 0) {
			layoutParams.topMargin = youTubePlayerView.getHeight() + Utility.convertingDpToPixels(this, 80F);
			Log.e("TalkView", "YM ====> videoId : " + videoIds.get(0));
			youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady(@NonNull YouTubePlayer youTubePlayer) {
					super.onReady(youTubePlayer);
					Log.e("TalkView", "YM ====> onReady : " + youTubePlayer);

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
					// Fullscreen playback switches to landscape; the flag lets back presses be
					// ignored until it exits.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_open_talk_view);
		setEmptyTopView();

		pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		mGender = pref.getString("settings.sextype", "0");
		mSession = pref.getBoolean("settings.session", false);

		requestActivity = getIntent().getIntExtra("requestactivity", 0);

		/**
		 * button layout
		 */
		buttonLayout = findViewById(R.id.linearlayout_button_layout);

		// get the view key
		Intent intent = getIntent();
		talkViewKey = intent.getStringExtra("TalkViewIndexKey");
		talkViewUserNO = intent.getStringExtra("TalkViewUserNO");
		// getExtras() throws if the launching intent has no extras at all; missing lists are
		// replaced with empty ones below.
		talkKeyList = intent.getExtras().getStringArrayList("talkKeyList");
		talkUserNoList = intent.getExtras().getStringArrayList("talkUserList");
		isAutoScroll = intent.getExtras().getBoolean("talk_autoscroll");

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
		// Splits the screen width, minus 2dp, into three columns; each image is 1.31 times as tall
		// as it is wide. For example, 1080px width with 2dp at 3x gives (1080 - 6) / 3 = 358 wide
		// and 468 tall.
		int imageWidth = (deviceWidth - Utility.convertingDpToPixels(this, 2F)) / 3;
		int imageHeight = (int)(imageWidth * 1.31);

		talkViewUserAdapter = new TalkUserGridAdapter(this, new ArrayList<>());
		talkViewUserAdapter.setImageHeight(imageHeight);
		talkViewUserAdapter.setColumnNum(3);
		talkViewUserAdapter.setLastItemViewListener(new TalkUserGridAdapter.LastItemViewListener() {

			@Override
			public void onLastItemView() {
				// The grid adapter's next key "end" marks the last page, so no further user-list
				// request is made.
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
				// Same "end" paging guard for the recommended-user grid.
				if (!StringUtils.equals(talkRecommendUserAdapter.getNextKey(), "end")) {
					requestTalkRecommendUserList(talkViewKey, talkRecommendUserAdapter.getNextKey());
				}
			}
		});
		talkRecommendUserAdapter.setCancelRecommendListener(new TalkUserRecommendGridAdapter.OnCancelRecommendListener() {

			@Override
			public void onCancelRecommendClick() {
				netCommandRecommandCancel();
			}
		});

		getRequestData(talkViewKey, "1");

		// Restores the playback position saved in onSaveInstanceState; -1 remains when nothing was
		// saved.
		if(savedInstanceState != null){
			mYoutubeTimeMillis = savedInstanceState.getInt("youtube_play_timemillis");
		}

		if (m_btnQuickRecommend == null){
			m_btnQuickRecommend = (ImageView)findViewById(R.id.imageview_recommend_button);
			m_btnQuickRecommend.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					// The quick recommend button does nothing on the viewer's own talk; otherwise
					// it replays menu entry 7.
					if(StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno()) == false){
						View nv = new View(TalkView.this);
						nv.setTag(7);
						mMenuOnClickListener.onClick(nv);
					}
				}
			});

			LinearLayout linearLayoutButton = findViewById(R.id.ll_recommend_button);
			linearLayoutButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					m_btnQuickRecommend.performClick();
				}
			});
		}

		if (m_vSpaceUnderTab == null){
			// talkHeaderView must already be set by the body layout call above, or this lookup
			// fails.
			m_vSpaceUnderTab = talkHeaderView.findViewById(R.id.talkview_view_spaceundertab);
		}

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

	@Override
	public void finish() {
		// Stays open while images are still loading; closeOnResultEdit runs on every call even
		// when finishing is refused.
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
		if (adView != null) {
			adView.resume();
		}
		// Forces portrait on return, which also leaves any landscape fullscreen playback.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		String strFriendStatus = SharedFriendManager.getInstance().getFriendStatus(talkViewUserNO);

		if (mSecretButton != null && StringUtils.isNotEmpty(strFriendStatus)) {
			mFriendStatus = strFriendStatus;
			setFriendStatusImage();
		}

		String strSecretFlag = SharedSecretManager.getInstance().getSecretFlag(talkViewUserNO);
		String strSecretButtonFlag = strSecretFlag;
		if (mSecretButton != null)
			strSecretButtonFlag = mSecretButton.isSelected() ? "Y" : "N";

		// The stored secret flag is applied only when it differs from the button state; the button
		// is selected for "N", and the change is sent to the server.
		if (mSecretButton != null && StringUtils.isNotEmpty(strSecretFlag) && !StringUtils.equals(strSecretButtonFlag, strSecretFlag)) {
			mSecretButton.setSelected(StringUtils.equals(strSecretFlag, "N"));
			requestSecret();
		}

		super.onResume();
		// Runs on every resume and adds fresh player and fullscreen listeners each time.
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
		// Back is swallowed while the player is fullscreen, so the activity is not closed
		// mid-playback.
		if (bFullScreenYouTubePlayer && youTubePlayerView != null) {
			return;
		}

		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	private void doExitTalk() {
		// Sends the deleted talk key and the current state of the talk back to the caller with
		// result code 178. Missing counts are skipped silently, and tokViewHead itself may be null
		// here.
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
			try{
				intent.putExtra("intent_extra_diary_selecttalk_attcount", tokViewHead.getAttarrcnt());
			}catch(Exception ee){}
			try{
				intent.putExtra("intent_extra_diary_selecttalk_recommendcount", tokViewHead.getSupcount());
			}catch(Exception ee){}

			setResult(178, intent);
		}
	}

	private int mSelectTapId;
	View m_vSpaceUnderTab = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from request code 703697, re-checks the session and block state before
		// resuming whichever action was recorded in this activity's own launch intent; a missing
		// session drops the pending tag and stops here.
		if(requestCode == 703697) {
			final Intent orgIntent = getIntent();
			final String loginblogno = orgIntent.getStringExtra("login_blogno");
			final String[] tagparam = {orgIntent.getStringExtra("intent_extra_diary_selecttag")};
			final TokViewList comment = (TokViewList)orgIntent.getParcelableExtra("opentalkcommentex_comment_data");
			final TalkViewCommantAdapter.Action action = (TalkViewCommantAdapter.Action)orgIntent.getSerializableExtra("opentalkcommentex_comment_action");

			SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			boolean bSession = pref.getBoolean("settings.session", false);
			if(!bSession){
				tagparam[0] = null;
				return;
			}

			// The block check targets the comment's author when a comment action is pending,
			// otherwise the talk's author.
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
								// Any first field other than "N" means a block applies; the
								// message in the second field is shown and the view closes when
								// there is no comment or the comment belongs to the talk's author.
								if(!StringUtils.equals((String)objects[0], "N")){
									toastShown = true;
									Utility.ToastEx(TalkView.this, (String)objects[1], 1);
									if(comment == null){
										finish();
										return;
									}
									if(StringUtils.equals(tokViewHead.getUserno(), comment.getUserno())){
										finish();
										return;
									}
								}
								// For a comment by someone other than the talk's author, the
								// talk's author is checked as well before the comment action runs.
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
																// The toast is skipped when the first check already
																// showed one, so the user never sees two block
																// messages in a row.
																if(!finalToastShown)
																	Utility.ToastEx(TalkView.this, (String)objects[1], 1);
																finish();
																return;
															}
															// The comment's author is blocked but the talk's
															// author is not, so the comments are reloaded
															// instead of acting on the blocked comment.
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
									// Without a pending comment, the first non-empty stored target
									// wins, in this order: tag, login blog, menu position, scrap.
									if(StringUtils.isNotEmpty(tagparam[0])){
										Intent intent;
										// The viewer's own talk opens MyDiary with CLEAR_TOP and
										// SINGLE_TOP so an existing diary instance is reused;
										// anyone else's opens StrangerDiary.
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

									// A menu position of -1 means none was recorded; the click is
									// replayed through the menu listener with a throwaway view
									// tagged with that position.
									int nPosistion = orgIntent.getIntExtra("menu_position", -1);
									if (nPosistion >= 0){
										Context context = getBaseContext();
										View nv = new View(context);
										nv.setTag(nPosistion);
										mMenuOnClickListener.onClick(nv);
										return;
									}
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
			// Runs right after the request is sent, before its response arrives.
			setMenuButton();
		}
		else
		if (requestCode == 100) {
			if (resultCode == 10085) {
				IconDialog iconDlog = new IconDialog(this);
				iconDlog.setIcon(R.drawable.dlog_report);
				iconDlog.show();
				return;
			} else if (resultCode == 242) {
				closeOnSecretResult();
				return;
			} else {

				// Each refresh reloads the body with type "2"; the bEdit and cEdit flags record
				// which kind of change happened.
				if (talkViewKey != null) {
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
						// Falls back to this activity's launch intent when the result carries no
						// data.
						String strUserno = data != null ?	data.getStringExtra("opentalkcommentex_comment_userno") :
								getIntent().getStringExtra("opentalkcommentex_comment_userno");
						// If the blocked comment author is the talk's author, the whole talk
						// closes instead of reloading.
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
		} else if (requestCode == 10002) {
			if (resultCode == 176) {
				int selectMenuButton = 0;
				// Throws on a null data intent; this branch relies on the result always carrying
				// one.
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
		// Applied for every request code, including the 703697 path above.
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
		// Clears the temporary blog-edit images before each body layout, so stale edits do not
		// carry over.
		ImagePicker.removeAllTempImages(this, "temp_image/my_blog_edit");
		setTalkViewBodyLayout(talkViewIndexKey, type);
	}
}
