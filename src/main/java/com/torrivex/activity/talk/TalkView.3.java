package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.handle.HandlerTokView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Detail screen for a single talk post. Network replies arrive as XML strings on the handlers
 * below; the main handler builds the comment adapter and the header state from the parsed head.
 */
public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,
														  	  TalkViewCommantAdapter.OnLoginHandleListener{

	private String talkViewKey;
	private String talkViewUserNO;
	/** 토크뷰 등록한 사람이 추천기록이 있는지 여부 */
	private String mRecommendyn;
	/** 토크뷰 등록한 사람에 대한 친구관계 정보 */
	private String mFriendStatus;
	/** 토크뷰에 대한 스크랩 여부. Y or N */
	private String mScrapyn;
	private int mLoadingCount = 0;
	private boolean isAutoScroll = false;
	private boolean bMoved = false;
	private boolean cBlockEdit = false;
	private View talkHeaderView;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private boolean isQuickPress = false;
	private String mRipNo;
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	private int mSelectTapId;
	private ArrayList<TagData> mTagArr;
	private ArrayList<MentionData> mMentionArr;
	private SharedPreferences pref;
	private MenuButtonViewWithProfile menuBar;
	private String mSecretyn = "";
	private String mScrapIndex = "0";
	private boolean mSession;

	public TokViewHead tokViewHead;
	private ImageView m_ivScrap;			//스크랩 이벤트 버튼.
	private LinearLayout m_llScrap;			//스크랩 이벤트.
	private ImageView mSecretButton;		//비밀글쓰기 버튼.
	
	//사진 보기.
	PhotoViewDialog m_photoViewDialog = null;

	private Handler accuseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what 2 carries a reply. A secret result code also sets result 242 for the
			// caller.
			if (msg.what == 2) {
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
					Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			case 2:
				// Cleared before parsing so that a failed parse leaves no head from an earlier
				// load. Click listeners that read tokViewHead can then see null until a successful
				// reply arrives.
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
					// The secret result code is checked before success, so a secret reply closes
					// the screen even when the head was parsed.
					if (msgXML.isResultCodeSecret()) {
						if (msgXML.getMessage() != null && !"".equals(msgXML.getMessage())) {
							Utility.ToastEx(TalkView.this, msgXML.getMessage(), Toast.LENGTH_SHORT);
						}
						closeOnSecretResult();
					} else if (msgXML.isResultCodeSuccess()) {
						// A deny flag of "2" sends the user back to the open talk list with push
						// code "0000" and closes this screen. The toast is suppressed while
						// cBlockEdit is set.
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
							// The adapter is rebuilt with an empty list on every successful load,
							// so the comment rows are fetched again by the tab request at the end.
							talkViewCommantAdapter = new TalkViewCommantAdapter(TalkView.this, new ArrayList<TokViewList>(), tokViewHead, TalkView.this, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
								
								@Override
								public void onShowPhotoView(Drawable[] imgUrl, String[] imgDescs, int nIndex , int nDescIndex,
										Animation mInAnimation, Animation[] mOutAnimation) {
									
									initFSAd(GConf.FSAdType.PHOTO);
									
									// Only one photo dialog at a time. A tap while one is showing
									// is ignored, and the dismiss listener clears the field so the
									// next tap can open a new dialog.
									if(m_photoViewDialog == null)
									{
										// The start index is always 0, not nIndex. nIndex is used
										// only to look up the user number of the tapped item.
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
							// When auto scroll is on, the loading count is reset and the adapter
							// is told which reply number to scroll to once rows load.
							if (isAutoScroll) {
								mLoadingCount = 0;
								talkViewCommantAdapter.setAutoscrollIndex(mRipNo);
							}
							/** 답글 쓰기 영역 초기화 */
							View writeAreaVi = findViewById(R.id.imageview_quickwrite_button);
							// On the writer's own post the quick write button gets no listener and
							// the list keeps the one-button bottom margin. Otherwise a click opens
							// CommentWrite for result code 100, or shows a toast when the post is
							// not public.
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
							// The friend status image is only set when viewing someone else's
							// post.
							if (talkViewUserNO != null && !talkViewUserNO.equals(TokXML.getInstance(mContext).getUserno())) {
								setFriendStatusImage();
							}
							//추천 설정.
							mRecommendyn = tokViewHead.getRecyn();
							mScrapyn = tokViewHead.getScrapyn();
							mScrapIndex = tokViewHead.getScrapflag();
							//스크랩 컨트롤 설정.
							if(m_ivScrap == null) {
								m_ivScrap = (ImageView)TalkView.this.talkHeaderView.findViewById(R.id.talkview_iv_scrap);
								m_ivScrap.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										SharedPreferences pref = getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
										// Without a session the click restarts this screen through
										// the account check instead of scrapping.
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
										
										// "N" starts a scrap and "Y" cancels it using mScrapIndex.
										// The selected state then mirrors mScrapyn as it stands
										// right after the call.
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
							if(m_llScrap == null) {
								m_llScrap = (LinearLayout)TalkView.this.talkHeaderView.findViewById(R.id.talkview_ll_scrap);
								m_llScrap.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// The whole scrap area forwards taps to the icon, so both
										// share one click path.
										if(m_ivScrap != null)
											m_ivScrap.performClick();
									};
								});
							}
							//세션이 없을 경우에는..
							if(getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE).getBoolean("settings.session", false) == false) {
								// The scrap icon stays INVISIBLE rather than GONE without a
								// session, so the header layout keeps its space.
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
								mSecretButton = (ImageView)findViewById(R.id.imageview_secret_button);
							}
							// Read here from the pref field, so it must be initialised before the
							// first reply reaches this handler.
							mSession = pref.getBoolean("settings.session", false);
							// 로그인, 다른사람 게시글
							if(!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(mContext).getUserno()) && mSession) {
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
								// The extra button adds 55 to the bottom margin chosen above. On a
								// reload the margin is first reset by the quick write branch, so
								// the 55 is not added twice.
								mMarginListBottom += 55;
							}
							// 로그인이 안되어 있거나 내 게시글
							else {
								mSecretButton.setVisibility(View.GONE);
								mSecretButton.setOnClickListener(null);
							}
							
							talkViewCommantAdapter.setPublicyn(tokViewHead.getPublicyn());
							talkViewCommantAdapter.setWriteUserno(tokViewHead.getUserno());
							//비밀글 보기.
							talkViewCommantAdapter.setSecret(mSecretButton.isSelected());
							
							//헤더 뷰 세팅
							setBlogInfoView();
							setTalkView();
							// A ripple flag of "N", in any letter case, only shows a toast.
							// Loading continues.
							if (StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N")) {
								Utility.ToastEx(TalkView.this , TalkView.this.getText(R.string.blog_remove_comment), Toast.LENGTH_SHORT);
							}
							// 댓글과 추천 갯수를 확인해서 댓글 있으면 댓글 탭을, 댓글 없고 추천만 있으면 추천 탭을, 둘다 없으면 댓글 탭을 선택
							int replyCount = 0;
							// Counts that are missing or not numeric count as 0.
							try {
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
							// On the first load (no tab yet) the reply tab wins when there are
							// replies, the recommend tab when there are only recommends, and the
							// reply tab otherwise. Later loads refresh whichever tab is selected.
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
						if (msgXML.getMessage() != null && !"".equals(msgXML.getMessage())) {
							Utility.ToastEx(TalkView.this, msgXML.getMessage(), Toast.LENGTH_SHORT);
						} else {
							Utility.ToastEx(TalkView.this, getText(R.string.alert_opentalk_waring_deletedtalk), Toast.LENGTH_SHORT);
						}
						// Any other result code closes the screen with result 0, using the server
						// message or a deleted-post text.
						bMoved = true;
						setResult(0);
						finish();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
					// Cleared even when parsing throws, so a quick press is allowed again after
					// every reply.
					isQuickPress = false;
				}
				break;
			default:
				break;
			}
		}
	};
	
	private Handler profileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// What 1 hides the loading overlay here, and again after the switch.
				toggleLoadingOffScreen();
				break;
			case 2:
				String strResult = (String) msg.obj;
				
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					ProfileHandler profileHandler = new ProfileHandler(getApplicationContext());
					parser.parse(new ByteArrayInputStream(strResult.getBytes()), profileHandler);

					// Empty strings are the defaults when the reply has no profile or personal
					// data.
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
						@Override
						public void onClick(View v) {
							SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
							// The diary tab choice is saved before the session check, so it
							// applies whether the diary opens now or after login.
							editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.TALK.ordinal());
							editor.commit();
							SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
							if (pref.getBoolean("settings.session", false) == false) {
								// Without a session the current intent is reused with menu
								// position 9 and the blog number, under request code 703697, so
								// the diary can be reopened after the account step.
								Intent intent = TalkView.this.getIntent();
								if (intent == null) {
									intent = new Intent();
								}
								intent.putExtra("menu_position", 9);
								intent.putExtra("login_blogno", tokViewHead.getUserno());
								intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
								setActivityRequestCode(703697);
								checkAccountStartActivity(intent, TalkView.class, false);
							} else {
								Intent intent = null;
								// The own diary is brought to the front with CLEAR_TOP. Another
								// user's diary opens as a new StrangerDiary.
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
						@Override
						public void onClick(View v) {
							if (tokViewHead == null) {
								return ;
							}
							// The header on one's own post goes to open talk main with push code
							// "0050", and on another user's post to that user's blog.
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
					
					if (menuBar != null) {
						// An empty menu bar is built from scratch. Otherwise only its profile info
						// is replaced, with null data while no head is loaded.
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
					setBottomProfileImage(profileURL, sex);

				} catch (final Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Runs for every message, including unknown codes and after parse errors, so the
			// overlay never stays on.
			toggleLoadingOffScreen();
		}
	};

}
