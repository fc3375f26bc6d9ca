/*
 * Shows one blog owner's photo grid, with profile photos first and talk photos after them. Pages
 * are fetched by posting the XML command 00033012; ResHandler33012 parses each reply into
 * mProfilePhotoList, the same list the adapter draws from, and later pages are requested with the
 * server's nextkey. The header holds a back button and a friend-status button. Friend add and
 * delete calls update mFriendStatus and SharedFriendManager, and a secret toggle is synced with
 * SharedSecretManager on resume. Tapping a profile photo opens PhotoViewDialog, tapping a talk
 * opens TalkView, and finish hands any diary selection back to the caller.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BolgProfileAlbumHandler;
import com.torrivex.net.pojo.BolgProfileAlbumMyPhotos;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/*
 * 설명 		: 해당 사용자의 내사진 생활을 보여준다.
 */
public class MyPhotoLife extends SuperActivity {


	/**
	 * Intent extra that picks the header's navigation; when it is absent the value is HOME, which
	 * hides the back button.
	 */
	public static final String EXTRA_KEY_NAVIGATION_TYPE = "navigation_type";
	public static final int EXTRA_VALUE_NAVIGATION_HOME = 0;
	public static final int EXTRA_VALUE_NAVIGATION_BACKBACK = 1;

	public static final int SUCCESS = 0;
	public static final int FAIL = -1;

	// 친구상태
	private String mFriendStatus;

	/**
	 * Grid with one non-selectable header for user info and one footer used only as bottom
	 * spacing; the footer's height is set once data arrives.
	 */
	private HeaderFooterGridView gridView;
	private View header;
	private View footer;

	private MyPhotoLifeAdapter mMyPhotoLifeAdapter;
	/**
	 * Shared with MyPhotoLifeAdapter, which is built from this same list, so adding or removing
	 * here and then calling notifyDataSetChanged updates the grid. Entries built from profile
	 * photos carry only photourl and regdate, with no talkno and no nextkey.
	 */
	private ArrayList<BolgProfileAlbumTalkPhotos> mProfilePhotoList = new ArrayList<BolgProfileAlbumTalkPhotos>();

	private String mGender;

	/** 로그인 세션이 있는지 확인 */
	private boolean mSession;
	/** 보안공개설정 */
	private String mSecretyn;

	/**
	 * Compared with the logged-in user number to decide whether this is the user's own blog, which
	 * controls the write button, the add-friend button and the secret setting.
	 */
	private String mBlogNo = "";

	/**
	 * Stays null until requestSecretSetting succeeds; onResume uses the null check to choose
	 * between fetching the setting and resyncing it.
	 */
	private ImageView mSecretButton;

	/**
	 * Taken from the launching intent and returned untouched in finish with result code 177.
	 */
	private Serializable mDiarySelection;

	private final static int[] DIALOG_ANIMATION_STYLE = new int[] {
		R.style.ZoomInOutAnimation_Grid_1_1_Window,
		R.style.ZoomInOutAnimation_Grid_1_2_Window,
		R.style.ZoomInOutAnimation_Grid_1_3_Window,
		R.style.ZoomInOutAnimation_Grid_2_1_Window
	};

	private BannerAdView	adView = null;
	/**
	 * Footer height in dp applied after a page loads; requestSecretSetting replaces it with a one-
	 * or two-button value plus 55.
	 */
	private int				mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_blog_profile_album);

		setEmptyTopView();

		// Gender and session flag come from the app's private preferences; the session flag later
		// decides whether the secret button is shown at all.
		SharedPreferences pref = this.getSharedPreferences("com.torrivex.hithere",MODE_PRIVATE);
		this.mGender = pref.getString("settings.sextype", "0");			// 로그인한 사용자의 성별정보
		this.mSession = pref.getBoolean("settings.session", false);     // 로그인 세션저장 유무

		Intent intent = getIntent();
		int navigationType = intent.getIntExtra(EXTRA_KEY_NAVIGATION_TYPE, EXTRA_VALUE_NAVIGATION_HOME);

		mBlogNo			= intent.getStringExtra("blogno");

		mDiarySelection = intent.getSerializableExtra("intent_extra_diary_prevselect");

		/* 쿠익매뉴 아이콘 클릭 */
		final QuickMenuView quickMenu = (QuickMenuView)findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				req33012(null);
			}
		});

		// 퀵메뉴 클릭 이벤트
		quickMenu.setOnMenuClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickMenuView.QuickMenuIndex quickMenuIndex = (QuickMenuView.QuickMenuIndex) v.getTag();
				switch (quickMenuIndex) {
				case MENU_OPENTALK_MAIN:
				case MENU_PEOPLE:
					quickMenu.startActivity(getObserver(), v, false);
					break;
				case MENU_MYBLOG:
				case MENU_FRIEND:
				case MENU_DIARY:
				case MENU_LOCATION:
					quickMenu.startActivity(getObserver(), v, true);
					break;
				case MENU_ALARM:
					quickMenu.startActivity(getObserver(), v, true);
					break;
				}

			}
		});

		View quickWriteButton = findViewById(R.id.quickWrtie);
		// The write button is kept only on the user's own blog; request code 254 makes
		// onActivityResult reload the grid after a talk is posted.
		if (StringUtils.equals(mBlogNo, TokXML.getInstance(this).getUserno())) {
			quickWriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyPhotoLife.this, OpenTalkEdit.class);
					intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
					setActivityRequestCode(254);
					checkAccountStartActivity(intent, OpenTalkEdit.class, false);
				}
			});
		} else {
			quickWriteButton.setVisibility(View.GONE);
		}

		gridView = (HeaderFooterGridView) findViewById(R.id.gridViewPhoto);
		gridView.setVerticalFadingEdgeEnabled(false);
		// Three columns with an 8dp gap, matching the cell-height formula further down.
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(dipToPixel(8));
		
		gridView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
			
			@Override
			public void topOverScrolled() {
				req33012(null);
			}
			
			@Override
			public void bottomOverScrolled() {
			}
		});
		
		// Detects a pull-down gesture while the grid is scrolled to the very top and treats it as
		// a refresh.
		gridView.setOnTouchListener(new View.OnTouchListener() {
	
			private float downY;
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only when the first child is fully at the top edge, so an ordinary scroll
				// in the middle of the list never triggers a reload.
				if (gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0) != null && gridView.getChildAt(0).getTop() == 0) {
					
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						downY = event.getY();
					} else if (action == MotionEvent.ACTION_UP) {
						float upY = event.getY();
						// The threshold is 30dp, which is 60px at density 2. A finger that goes
						// down at y=100 and lifts at y=180 moves 80px and reloads the first page,
						// but only when canOverScroll() returns false.
						if (upY - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && !gridView.canOverScroll()) {
							req33012(null);
						}
					}
				}
				// Returning false lets the grid still consume the touch and scroll normally.
				return false;
			}
		});
		
		// 사용자 정보 Header
		header = getLayoutInflater().inflate(R.layout.listview_header_album, gridView, false);
		if (navigationType == EXTRA_VALUE_NAVIGATION_HOME) {
			header.findViewById(R.id.backback).setVisibility(View.GONE);
		}
		if (StringUtils.equals(mBlogNo, TokXML.getInstance(this).getUserno())) {
			header.findViewById(R.id.add_friend).setVisibility(View.GONE);
		}
		// The header is added with isSelectable false, so taps on it never reach
		// listItemClickListener.
		gridView.addHeaderView(header, null, false);

		// listView bottom margin
		footer = new View(this);
		// The footer starts at zero height and is grown in ResHandler33012 only once the list
		// holds items.
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPixel(0)));
		gridView.addFooterView(footer, null, false);

		mMyPhotoLifeAdapter = new MyPhotoLifeAdapter(this, mProfilePhotoList, mBlogNo);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		
		// Cell height is 4/3 of the column width, after subtracting four 8dp gaps. At 1080px wide
		// and 24px per 8dp: (1080 - 96) / 3 = 328, then 328 * 4 / 3 = 437. Integer division
		// applies at each step.
		int imageHeight = (screenWidth - dipToPixel(8) * 4) / 3 * 4 / 3;
		mMyPhotoLifeAdapter.setImageHeight(imageHeight);
		// The adapter reports when it reaches an item carrying a nextkey, and that key is sent to
		// fetch the following page.
		mMyPhotoLifeAdapter.setNoMoreDataListener(new MyPhotoLifeAdapter.NoMoreDataListener() {
			@Override
			public void onNoMoreData(int position, String nextkey) {
				req33012(nextkey);
			}
		});

		gridView.setOnItemClickListener(listItemClickListener);
		gridView.setAdapter(mMyPhotoLifeAdapter);

		// A null key requests the first page, which clears the adapter and rebinds it in
		// ResHandler33012.
		req33012(null);
		
		CommonFunction.changeMyBlogIconToProfile(quickMenu);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onTopButtonClick(int position) {
		// Position 0 just closes, position 1 closes with RESULT_OK, and position 2 sends the
		// add-friend request for mBlogNo.
		if (position == 0) {
			this.finish();
		} else if (position == 1) {
			setResult(RESULT_OK);
			this.finish();
		} else if (position == 2) {
			ProtocolRequester.request00041001(this, new ProtocolRequester.ResponseListener() {
				@Override
				public void response(int from, XMLheader header, Object data) {
					// A from value other than 2 is handled as a network failure and only shows a
					// toast.
					if (from != 2) {
						Utility.ToastEx(MyPhotoLife.this, getResString(R.string.alert_common_newworkerr));
					} else if (StringUtils.equals(header.getResultCode(), "0000")) {
						IconDialog dialog = new IconDialog(MyPhotoLife.this);
						if ("1".equals(mFriendStatus)) {
							dialog.setIcon(R.drawable.dlog_each_add);
						} else {
							dialog.setIcon(R.drawable.dlog_me_add);
						}
						dialog.show();

						setResult(101, null);
						
						SharedFriendManager.getInstance().addFriend(mBlogNo);
						

						if ("1".equals(mFriendStatus)) {
							mFriendStatus = "3"; // 서로친구
						} else if (mFriendStatus == null || mFriendStatus.equals("0")) {
							mFriendStatus = "2"; // 내친구 
						}

						setFriendStatusImage();

						SharedFriendManager.getInstance().addFriendStatus(mBlogNo, mFriendStatus);
					} else if (StringUtils.equals(header.getResultCode(), "1000")) {
						showDeleteFriend(header.getMessage());
					} else {
						Utility.ToastEx(MyPhotoLife.this, header.getMessage());
					}
				}
			}, mBlogNo);
		}
	}

	@Override
	public void finish() {
		// Because this setResult runs last, 177 replaces any result set earlier whenever a diary
		// selection was passed in.
		if (mDiarySelection != null) {
			Intent intent = getIntent();
			if (intent == null) {
				intent = new Intent();
			}
			intent.putExtra("intent_extra_diary_prevselect", mDiarySelection);
			setIntent(intent);
			setResult(177, intent);
		}
		super.finish();
	}

	public void onClickBackBack(View v) {
		onTopButtonClick(1);
	}

	public void onClickAddFriend(View v) {
		onTopButtonClick(2);
	}

	/**
	 * Confirmation dialog whose OK sends request 00030005 with "1" and mBlogNo. On success the
	 * status moves from 3 to 1, or from null or 2 to 0, and the cache is updated. The dialog is
	 * dismissed after success or a server error, but the network-failure path returns before the
	 * dismiss.
	 */
	private void showDeleteFriend(String message) {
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
				ProtocolRequester.request00030005(MyPhotoLife.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int from, XMLheader header, Object data) {
						if (from != 2) {
							Utility.ToastEx(MyPhotoLife.this, getResString(R.string.alert_common_newworkerr));
							return;
						} else if (StringUtils.equals(header.getResultCode(), "0000")) {
							SharedFriendManager.getInstance().delFriend(mBlogNo);

							if ("3".equals(mFriendStatus)) {
								mFriendStatus = "1"; // 팔로우
							} else if (mFriendStatus == null || mFriendStatus.equals("2")) { 
								mFriendStatus = "0"; // 일반사람
							}

							setFriendStatusImage();

							SharedFriendManager.getInstance().addFriendStatus(mBlogNo, mFriendStatus);
						} else {
							Utility.ToastEx(MyPhotoLife.this, header.getMessage());
						}

						dialog.dismiss();

					}
				}, "1", mBlogNo);
			}
		});
		dialog.show();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 새 톡 작성 완료
		try {
			// Code 254 is the write-talk request started from the quick write button; result 100
			// clears the list and reloads from the first page.
			switch (requestCode) {
				case 254:
					// 새 톡 보내기 성공
					if (resultCode == 100) {
						mProfilePhotoList.clear();
						req33012(null);
						setResult(RESULT_OK);
					}
					break;

				default:
					// For any other request code, result 241 removes the first entry whose talkno
					// matches the deleted key, and result 243 reloads everything; both report
					// RESULT_OK.
					switch (resultCode) {
						case 241:
							// If data is null here, the exception lands in the catch below and
							// nothing changes.
							String delTalkNo = data.getStringExtra("opentalkdeletetalkkey");
							BolgProfileAlbumTalkPhotos findItem = null;
							Iterator<BolgProfileAlbumTalkPhotos> iter = mProfilePhotoList.iterator();
							while (iter.hasNext()) {
								BolgProfileAlbumTalkPhotos item = iter.next();
								if (StringUtils.equals(item.getTalkno(), delTalkNo)) {
									findItem = item;
									break;
								}
							}
							if (findItem != null) {
								mProfilePhotoList.remove(findItem);
								mMyPhotoLifeAdapter.notifyDataSetChanged();
								setResult(RESULT_OK);
							}
							break;

						case 243:
							mProfilePhotoList.clear();
							req33012(null);
							setResult(RESULT_OK);
							break;
					}
					break;
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Builds a 180ms linear animation between a thumbnail and full screen; a null view falls back
	 * to zoom_out. Scale is the view width over the visible frame width, so 320 / 1080 gives about
	 * 0.296. Scaling uses the default top-left pivot, and the translation starts from the view's
	 * window position with its y made relative to the frame top.
	 */
	public Animation makeProfileAnimation(View v, boolean intoAnim) {
		if (v == null) {
			return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		}

		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		int loc[] = new int[2];
		v.getLocationInWindow(loc);

		float startX	= loc[0];
		float startY	= loc[1] - rect.top;
		float scale		= (float) v.getMeasuredWidth() / ((float) (rect.right - rect.left));
		float duration	= 180;

		if (intoAnim) {
			AnimationSet profileAnim = new AnimationSet(true);
			profileAnim.setInterpolator(new LinearInterpolator());
			profileAnim.setDuration((long) duration);
			profileAnim.addAnimation(new ScaleAnimation(scale, 1, scale, 1));
			profileAnim.addAnimation(new AlphaAnimation(0, 1));
			profileAnim.addAnimation(new TranslateAnimation(startX, 0, startY, 0));
			return profileAnim;
		} else {
			AnimationSet profileAnim = new AnimationSet(true);
			profileAnim.setInterpolator(new LinearInterpolator());
			profileAnim.setDuration((long) duration);
			profileAnim.addAnimation(new ScaleAnimation(1, scale, 1, scale));
			profileAnim.addAnimation(new AlphaAnimation(1, 0));
			profileAnim.addAnimation(new TranslateAnimation(0, startX, 0, startY));
			return profileAnim;
		}
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BolgProfileAlbumTalkPhotos item = mMyPhotoLifeAdapter.getItem(position);

			Intent intent = null;
			// An item with neither talkno nor nextkey is a profile photo; those open in the photo
			// dialog instead of TalkView.
			boolean hideTalking = (StringUtils.isEmpty(item.getTalkno()) && StringUtils.isEmpty(item.getNextkey()));
			ArrayList<String> photoUrlList	= new ArrayList<String>();
			ArrayList<Drawable> drawableList = new ArrayList<Drawable>();
			ArrayList<String> talkKeyList = new ArrayList<String>();
			ArrayList<String> talkUserList = new ArrayList<String>();

			// Builds the talk key list for TalkView and, for profile photos, parallel URL and
			// drawable lists, so drawableList[i] belongs to photoUrlList[i]. A drawable is taken
			// only from a view tagged with that item that is an ImageView; otherwise null keeps
			// the lists aligned.
			for (BolgProfileAlbumTalkPhotos tempItem : mProfilePhotoList) {
				if (StringUtils.isNotEmpty(tempItem.getTalkno())) {
					talkKeyList.add(tempItem.getTalkno());
					talkUserList.add(mBlogNo);
				} else if (StringUtils.isEmpty(tempItem.getNextkey())) {
					photoUrlList.add(tempItem.getPhotourl());
	
					View touchedView = gridView.findViewWithTag(tempItem);
					if (touchedView instanceof ImageView) {
						Drawable drawable = ((ImageView)touchedView).getDrawable();
						drawableList.add(drawable);
					} else {
						drawableList.add(null);
					}
				}
			}

			if (hideTalking) {
				// 프로필 사진은 사진 보기 다이얼로그로 보여준다
				initFSAd();
				Animation thumbAnim = makeProfileAnimation(view, true);

				// One exit animation per profile photo, taken from the grid child at the same
				// index; this relies on profile photos leading mProfilePhotoList.
				int count = drawableList.size();
				AnimationSet[] anims = new AnimationSet[count];
				for (int index = 0; index < count; index++) {
					View v = gridView.getChildViewForIndex(index);
					Animation a = makeProfileAnimation(v, false);
					anims[index] = (AnimationSet) a;
				}

				PhotoViewDialog dialog = new PhotoViewDialog(MyPhotoLife.this
						, drawableList.toArray(new Drawable[drawableList
								.size()]), photoUrlList
								.toArray(new String[photoUrlList.size()])
								, position, FSAdListener, mBlogNo);
				dialog.setAnimation(thumbAnim, anims);
				dialog.show();
			} else {
				// A private talk ("N") opens only for the blog owner; for anyone else intent stays
				// null and only the secret dialog is shown.
				if (item.getPublicyn().equals("N")) {
					if (!mBlogNo.equals(TokXML.getInstance(MyPhotoLife.this.mContext).getUserno())) {
						showSecretDialog();
					} else {
						intent = new Intent(MyPhotoLife.this.mContext, TalkView.class);
						intent.putExtra("talkViewMode", 2);
						intent.putExtra("TalkViewUserNO", mBlogNo);
						intent.putExtra("TalkViewIndexKey", item.getTalkno());
						intent.putStringArrayListExtra("talkKeyList", talkKeyList);
						intent.putStringArrayListExtra("talkUserList", talkUserList);
					}
				} else {
					intent = new Intent(MyPhotoLife.this.mContext, TalkView.class);
					intent.putExtra("talkViewMode", 2);
					intent.putExtra("TalkViewUserNO", mBlogNo);
					intent.putExtra("TalkViewIndexKey", item.getTalkno());
					intent.putStringArrayListExtra("talkKeyList", talkKeyList);
					intent.putStringArrayListExtra("talkUserList", talkUserList);
				}
			} 

			if (intent != null) {
				MyPhotoLife.this.startActivity(intent);
			}
		}
	};

	/**
	 * Builds the 00033012 command with the body values blogno, vodflag "1" and, for later pages,
	 * nextkey, then posts it as the "command" parameter. The same key goes to ResHandler33012,
	 * where null marks a first-page load. Any exception is only printed.
	 */
	public void req33012(String nexkey) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML mTokXML = TokXML.getInstance(this.getApplicationContext());
			mTokXML.setXmlSerializer(serializer);
			mTokXML.startCommandHB(serializer);
			mTokXML.makeHeaderXML(serializer, "00033012");
			Hashtable<String, String> bodyData = new Hashtable<String, String>();

			bodyData.put("blogno", this.mBlogNo);
			if (nexkey != null && !"".equals(nexkey))
				bodyData.put("nextkey", nexkey);

			bodyData.put("vodflag", "1");

			mTokXML.makeBodyXML(serializer, bodyData);
			mTokXML.endCommandHB(serializer);

			Hashtable<String, Object> parameters = new Hashtable<String, Object>();
			parameters.put("command", writer.toString());

			HttpConnection con = new HttpConnection(new ResHandler33012(mContext, nexkey), mContext);
			con.post("https://api.server.example/app/MLoverXmlController.jsp", null, parameters);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the HTTP reply on the handler's thread; nextKey remembers which page was asked for.
	 */
	private class ResHandler33012 extends Handler {
		Context context = null;
		private String nextKey;

		public ResHandler33012(Context context, String nextKey) {
			this.context = context;
			this.nextKey = nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages other than DID_SUCCEED are ignored, so a failed request leaves the grid as
			// it was.
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String xmlResult = (String) msg.obj;

				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					BolgProfileAlbumHandler handler = new BolgProfileAlbumHandler();
					parser.parse(new ByteArrayInputStream(xmlResult.getBytes()), handler);

					// On a first page the adapter is cleared before new entries are appended.
					if ("0000".equals(handler.getXmlHeader().getResultCode())) {
						if (nextKey == null) {
							mMyPhotoLifeAdapter.clear();
						}

						mFriendStatus = handler.getFriendstatus();

						// The friend image is refreshed only while the button is visible, so on
						// the user's own blog, where it is GONE, the image is never updated.
						ImageView addfriendView = (ImageView)header.findViewById(R.id.add_friend);
						if (addfriendView.getVisibility() == View.VISIBLE) {
							setFriendStatusImage();
						}

						// Profile photos are inserted only when the list is empty at this point,
						// so they always come before the talk photos.
						boolean getMyPhoto = (mProfilePhotoList.size() == 0);
						if (getMyPhoto) {
							ArrayList<BolgProfileAlbumMyPhotos> myPhotoList = handler.getMyPhotoList();
							for (Object object : myPhotoList) {
								BolgProfileAlbumMyPhotos bolgProfileAlbumMyPhotos = (BolgProfileAlbumMyPhotos) object;
								BolgProfileAlbumTalkPhotos item = new BolgProfileAlbumTalkPhotos();
								item.setPhotourl(bolgProfileAlbumMyPhotos.getProfilephotourl());
								item.setRegdate(bolgProfileAlbumMyPhotos.getRegdate());
								mProfilePhotoList.add(item);
							}
						}

						ArrayList<BolgProfileAlbumTalkPhotos> photoList = handler.getTalkPhotoList();
						// An empty talk page turns off further paging through setNextFlag(false).
						if (photoList.size() == 0) {
							mMyPhotoLifeAdapter.setNextFlag(false);
						} else {
							for (BolgProfileAlbumTalkPhotos bolgProfileAlbumTalkPhotos : photoList) {
								mProfilePhotoList.add(bolgProfileAlbumTalkPhotos);
							}
						}
						if (nextKey == null) {
							gridView.setAdapter(mMyPhotoLifeAdapter);
						}
						
						// listview bottom margin
						if (mProfilePhotoList.size() > 0) {
							footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
						}
					} else {
						// A server error also stops paging, shows the server message and returns
						// before notifyDataSetChanged.
						MyPhotoLife.this.mMyPhotoLifeAdapter.setNextFlag(false);
						Utility.ToastEx((Activity) context, handler.getXmlHeader().getMessage(),
								Toast.LENGTH_SHORT);
						return;
					}

					if (mMyPhotoLifeAdapter != null) {
						mMyPhotoLifeAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		/* 친구 상태 추가 및 변경 */
		String friendStatus = SharedFriendManager.getInstance().getFriendStatus(this.mBlogNo);
		if (StringUtils.isNotEmpty(friendStatus)) {
			mFriendStatus = friendStatus;
			setFriendStatusImage();
		}

		if (!StringUtils.equals(mBlogNo, TokXML.getInstance(this).getUserno())) {
			String blockFlag = SharedSecretManager.getInstance().getSecretFlag(mBlogNo);
			// isBlock is the button's current state, or the cached flag when there is no button
			// yet.
			String isBlock = "N";
			if (mSecretButton != null) {
				isBlock = mSecretButton.isSelected() ? "Y" : "N";
			} else {
				isBlock = blockFlag;
			}
			if (mSecretButton == null) {
				requestSecretSetting();
			} else if (StringUtils.isNotEmpty(blockFlag) && !StringUtils.equals(isBlock, blockFlag)) {
				mSecretButton.setSelected(StringUtils.equals(blockFlag, "N"));
				requestSecret();
			}
		}

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destory();
		}
		super.onDestroy();
	}

	/**
	 * 친구 상태 표시
	 */
	private void setFriendStatusImage() {

		ImageView addfriendView = (ImageView)header.findViewById(R.id.add_friend);
		if (mFriendStatus.equals("0")) {
			addfriendView.setImageResource(R.drawable.top_people);
		} else if (mFriendStatus.equals("1")) {
			addfriendView.setImageResource(R.drawable.top_my_follower);
		} else if (mFriendStatus.equals("2")) {
			addfriendView.setImageResource(R.drawable.top_me_follow);
		} else if (mFriendStatus.equals("3")) {

			if (addfriendView != null) {
				addfriendView.setImageResource(R.drawable.each_friend_on);
			}

			AnimationDrawable animation = (AnimationDrawable)addfriendView.getDrawable();
			animation.start();
			

		}
	}
	
	//========================================================================================
	// 보안설정 서버 요청
	//========================================================================================
	private void requestSecretSetting() {
		// Fetches the secret flag for mBlogNo and only then binds mSecretButton. Without a session
		// the button is hidden and has no listener. With a session it shows "Y" as selected, and
		// the bottom margin becomes the two-button value on the user's own blog or the one-button
		// value elsewhere, plus 55dp. The new margin takes effect on the next page load.
		ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int from, XMLheader header, Object data) {
				if (from != 2) {
					Utility.ToastEx(MyPhotoLife.this, getText(R.string.alert_common_newworkerr));
					return;
				}
				if (StringUtils.equals(header.getResult(), "0000")) {
					mSecretyn = (String) data;
					mSecretButton = (ImageView)MyPhotoLife.this.findViewById(R.id.imageview_secret_button);
					if (!mSession) {
						mSecretButton.setVisibility(View.GONE);
						mSecretButton.setOnClickListener(null);
					} else {
						mSecretButton.setVisibility(View.VISIBLE);

						// The click listener is attached only while the selection tag is still
						// unset.
						if (mSecretButton.getTag(R.id.secret_selection) == null) {
							mSecretButton.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									requestSecret();
								}
							});
						}
						if (StringUtils.equals(mSecretyn, "Y")) {
							mSecretButton.setSelected(true);
							mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
							mSecretButton.setImageResource(R.drawable.mini_secret_sel);
						} else {
							mSecretButton.setSelected(false);
							mSecretButton.setImageResource(R.drawable.mini_secret_none);
						}
						
						// 블로그버튼 유무에따른 listView margin bottom 조절
						if (mBlogNo != null && mBlogNo.equals(TokXML.getInstance(mContext).getUserno())) {
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
							
						} else {
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
						}
						mMarginListBottom += 55;
					}
				} else {
					Utility.ToastEx(MyPhotoLife.this, header.getMessage());
				}
			}
		}, RequestCode.BLOG_GET_SECRET, mBlogNo);
	}
	


	//========================================================================================
	// 보안설정/해제 서버요청
	//========================================================================================
	private void requestSecret() {
		// Shows the loading overlay and sends the opposite of the current selection as the new
		// flag. The last argument is "N" once the selection tag has been set, otherwise "Y". On
		// success the button flips and the new state is stored in SharedSecretManager; the overlay
		// is removed for every response.
		toggleLoadingOnScreen();
		ProtocolRequester.request00030038(this, new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int from, XMLheader header, Object data) {
				if (from != 2) {
					Utility.ToastEx(MyPhotoLife.this, getText(R.string.alert_common_newworkerr));
				} else if (StringUtils.equals(header.getResult(), "0000")) {
					if (mSecretButton.isSelected()) {
						mSecretButton.setSelected(false);
						mSecretButton.setImageResource(R.drawable.mini_secret_none);
					} else {
						mSecretButton.setSelected(true);
						mSecretButton.setImageResource(R.drawable.mini_secret_sel);
					}
					SharedSecretManager.getInstance().setSecret(mBlogNo, mSecretButton.isSelected() ? "Y" : "N");
				} else {
					Utility.ToastEx(MyPhotoLife.this, header.getMessage());
				}
				toggleLoadingOffScreen();
			}
		}, RequestCode.BLOG_SET_SECRET, mBlogNo, mSecretButton.isSelected() ? "N" : "Y",
				mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y");
		// The tag is set right after sending, before any reply, so every later call sends "N" as
		// the last argument.
		mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
	}

} // End of class
