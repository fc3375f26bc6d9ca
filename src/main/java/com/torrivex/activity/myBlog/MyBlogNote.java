/*
 * Shows a paged list of note rows, each tied to a friend's user number, loaded from a server.
 * Every request builds an XML command with TokXML and posts it through HttpConnection. A Handler
 * subclass then parses the reply with SAX and updates mList, the list the adapter draws from.
 * Header tabs pick the type sent with list and delete-all requests. A leftward fling on a row
 * reveals that row's delete button, and delete mode shows a delete icon on every row plus a
 * delete-all button. finish() is overridden, so closing first sends a mark-all-read request and
 * the activity ends from that request's reply handler.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.adapter.TalkViewProfileSelectEvent;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogNotifyHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.NoteFriendHandler;
import com.torrivex.net.pojo.NoteFriendInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapLoader.OnLoadedBitmap;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.DateFormatter.Formatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.OverScrolledListView.OverScrollListener;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.QuickMenuView.QuickMenuIndex;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * mContext, toggleLoadingOnScreen, toggleLoadingOffScreen, getResString, dipToPixel and
 * getObserver are not declared here and come from SuperActivity.
 */
public class MyBlogNote extends SuperActivity {

	/**
	 * Compared with the int extra under RESULT_CODE when the detail screen returns
	 * RESULT_CANCELED. A match removes that friend's row locally, while the default of -1 used
	 * when the extra is absent never matches.
	 */
	public static final int ALL_DELETE = 0;

	/**
	 * Extra keys read from the detail screen's result intent in onActivityResult. READ_FLAG is
	 * also the key of the read state sent to that screen.
	 */
	public static final String USERID = "USERID";
	public static final String WRITE_FLAG = "WRITE_FLAG";
	public static final String READ_FLAG	= "readFlag";
	public static final String RESULT_CODE = "ALLDELETE";
	/**
	 * Milliseconds for both the reveal and hide scale animations of a row's delete button.
	 */
	private static final long ANIMATION_DURATION = 200;
	private static final float ANIMATION_PAUSE_TRANSLATE = -0.21f;
	/**
	 * Request code for MyBlogNoteDetail, and the only request code onActivityResult acts on; the
	 * settings screen's code 7 falls through untouched.
	 */
	public static final int REQUEST_READ = 2;
	/**
	 * Header view whose tag is a Tab. Its ordinal becomes the "type" field of list and delete-all
	 * requests, and it picks the delete-all dialog text, so setHeader must tag the views before
	 * anything reads it.
	 */
	private View currentTab;
	private ImageView moreButton;
	private OverScrolledListView mListView;
	/**
	 * Built over mList, so code that changes mList directly only needs notifyDataSetChanged, and
	 * adapter.remove also removes from mList.
	 */
	private MyBlogNoteAdapter adapter;
	private List<NoteFriendInfo> mList = new ArrayList<NoteFriendInfo>();
	private TextView textViewCnt;
	/**
	 * Footer added without selection. Its height serves as bottom spacing, or as room for the
	 * no-data message when a load returns nothing.
	 */
	private TextView textViewNoResult;
	/**
	 * Selected when the last first-page load came back empty; while selected its click does
	 * nothing.
	 */
	private View allDeleteButton;
	/**
	 * Cleared by getView whenever it binds an unread row and set back to true after a successful
	 * mark-all-read.
	 */
	private boolean isRead = true;
	private String userId;
	private LinearLayout listHeaderView;
	private BannerAdView adView = null;
	/**
	 * When true, netCmdPushXML skips showing the loading overlay.
	 */
	private boolean m_bIsTopRefresh = false;
	/**
	 * Delete button currently revealed by a swipe, or null. It is cleared when a row or profile
	 * photo is tapped, when delete mode starts, and when hiding begins.
	 */
	private View swipeButton;
	private View swipeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");

		// swipe thresholds are given in dp and converted to pixels here
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Rounds dp to pixels. At densityDpi 320, 50 * 320 / 160 + 0.5 = 100.5, truncated to 100
		// px; the off-path limit becomes 500 px and the velocity 400 px/s.
		REL_SWIPE_MIN_DISTANCE = (int)(REL_SWIPE_MIN_DISTANCE_DEFAULT * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(REL_SWIPE_MAX_OFF_PATH_DEFAULT * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(REL_SWIPE_THRESHOLD_VELOCITY_DEFAULT * dm.densityDpi / 160.0f + 0.5);
		setContentView(R.layout.activity_my_blog_note);

		setEmptyTopView();

		final QuickMenuView quickMenu = (QuickMenuView)findViewById(R.id.quickMenu);
		// Refresh reloads the first page for the current tab, which replaces the whole list.
		quickMenu.setOnRefreshClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRefresh(null);
			}
		});
		quickMenu.setOnMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickMenuIndex index = (QuickMenuIndex)v.getTag();
				// The menu item's view carries its QuickMenuIndex as its tag. Every item except
				// MENU_ALARM also closes this screen, and that close goes through the overridden
				// finish(), so a mark-all-read request is sent first.
				switch (index) {
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						quickMenu.startActivity(getObserver(), v, false);
						finish();
						break;
					case MENU_DIARY:
					case MENU_MYBLOG:
					case MENU_LOCATION:
					case MENU_FRIEND:
						quickMenu.startActivity(getObserver(), v, true);
						finish();
						break;
					case MENU_ALARM:
						quickMenu.startActivity(getObserver(), v, true);
						break;
				}
			}
		});


		// Fed from the list's touch listener below, so swipe detection sees every touch on the
		// list.
		final GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

		mListView = (OverScrolledListView)findViewById(R.id.listView);
		mListView.setVerticalFadingEdgeEnabled(true);
		// Pulling past the top of the list reloads the first page.
		mListView.setOverScrollListener(new OverScrollListener() {
			@Override
			public void topOverScrolled() {
				onClickRefresh(null);
			}

			@Override
			public void bottomOverScrolled() {
			}
		});

		// Adds pull-to-refresh for when the list cannot overscroll itself. Press and release are
		// tracked only while the first row sits exactly at the top.
		mListView.setOnTouchListener(new OnTouchListener() {
			private float downY;
			private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (mListView.getFirstVisiblePosition() == 0
						&& mListView.getChildAt(0) != null
						&& mListView.getChildAt(0).getTop() == 0) {
					switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downY = ev.getY();
							break;
						case MotionEvent.ACTION_UP:
							final float y = ev.getY();
							final float deltaY = y - downY;
							// The threshold is 30 dp. At density 2.0 that is 60 px, so releasing
							// 80 px below the press point triggers a reload and 50 px does not.
							if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS
									&& !mListView.canOverScroll()) {
								onClickRefresh(null);
							}
							break;
					}
				}
				// Returning true here, as onFling does for a horizontal swipe, keeps the event
				// from the list's own touch handling.
				return gestureDetector.onTouchEvent(ev);
			}
		});
		// Clicking a row opens the detail screen.
		mListView.setOnItemClickListener(listViewNoteItemClickListener);

		textViewCnt = (TextView) findViewById(R.id.textViewCnt);
		moreButton = (ImageView)findViewById(R.id.imageview_myblognote_more_button);
		moreButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				final MoreDialog moreDialog = new MoreDialog(MyBlogNote.this);
				// Two normal/pressed drawable pairs for the dialog's buttons, in the same order as
				// the top and middle buttons set below.
				Drawable[] d = new Drawable[] { ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_setting, R.drawable.link_setting_sel), ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.link_del, R.drawable.link_del_sel) };
				moreDialog.setMiddleButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The middle button switches every row to delete mode and shows the
						// delete-all button.
						setDeleteMode(Mode.DELETE);
						if (moreDialog != null) {
							moreDialog.dismiss();
						}
					}
				}, 1);
				moreDialog.setTopButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(MyBlogNote.this, MyBlogSettingNote.class);
						// The settings result comes back with code 7, which onActivityResult does
						// not handle.
						startActivityForResult(intent, 7);
						if (moreDialog != null) {
							moreDialog.dismiss();
						}
					}
				}, 1);
				moreDialog.setButtonDrawables(d);
				moreDialog.show();
			}
		});

		// Inflated against the list only for layout parameters and then added as a header. List
		// positions are therefore one higher than adapter positions.
		listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_header_comment_note, mListView, false);
		mListView.addHeaderView(listHeaderView);

		// Must run before currentTab is read, because it sets the Tab tags that setTopbarIcon and
		// every request depend on.
		setHeader();

		currentTab = listHeaderView.findViewById(R.id.myblognote_tv_all);
		setTopbarIcon(Tab.ALL);

		allDeleteButton = findViewById(R.id.textview_myblognote_alldelete_button);
		allDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While selected (the last load was empty) the click is ignored. Otherwise an
				// empty list only shows a toast, and a non-empty list asks for confirmation.
				if(!allDeleteButton.isSelected()){
					if(mList.size()>0)
						showDeleteFriendNoteDialog(mContext, userId);
					else
						Utility.ToastEx((Activity) mContext, R.string.alert_common_nodatadelete, Toast.LENGTH_SHORT);
				}
			}
		});

		// Starts at zero height until a load decides the footer's spacing or message.
		textViewNoResult = new TextView(this);
		textViewNoResult.setHeight(0);
		textViewNoResult.setGravity(Gravity.CENTER);
		textViewNoResult.setBackgroundColor(Color.WHITE);
		mListView.addFooterView(textViewNoResult, null, false);

		adapter = new MyBlogNoteAdapter();
		// The header and footer are added before setAdapter, which older Android versions require.
		mListView.setAdapter(adapter);

		// A null key requests the first page for the ALL tab.
		netCmdPushXML(null);
		CommonFunction.changeMyBlogIconToProfile(quickMenu);
	}

	@Override
	public void onBackPressed() {
		// The first back press hides a revealed swipe button, and a second one leaves delete mode.
		// Only after both does the press fall through to super.onBackPressed.
		if(swipeButton != null && swipeButton.getWindowVisibility() == View.VISIBLE){
			if(swipeButton.getVisibility() == View.VISIBLE)
				hideDeleteButtonWithAnimation(swipeButton);
			else
				swipeButton = null;
			return;
		}else if(adapter.getMode() == Mode.DELETE){
			setDeleteMode(Mode.NORMAL);
			return;
		}
		super.onBackPressed();
	}

	private OnItemClickListener listViewNoteItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// getItemAtPosition accounts for the header. Header and footer were added without
			// data, so tapping them yields null and does nothing.
			NoteFriendInfo item = (NoteFriendInfo) parent.getItemAtPosition(position);
			if (item != null) {
				if(swipeButton != null){
					swipeButton.setVisibility(View.GONE);
					swipeButton = null;
				}
				// Passes the user numbers of all loaded rows, in list order, along with the tapped
				// one.
				ArrayList<String> uList = new ArrayList<String>();
				for (int i = 0; i < mList.size(); i++) {
					uList.add(mList.get(i).getUserno());
				}
				Intent intent = new Intent(MyBlogNote.this, MyBlogNoteDetail.class);
				intent.putExtra("frienduserno", item.getUserno());
				intent.putExtra(READ_FLAG, item.getRead());
				intent.putStringArrayListExtra("userList", uList);
				// The result is handled in onActivityResult under REQUEST_READ.
				startActivityForResult(intent, REQUEST_READ);
			}
		}
	};

	/**
	 * Turns a horizontal fling that starts and ends on the same row into a swipe. Leftward flings
	 * reveal that row's delete button.
	 */
	class MyGestureDetector extends SimpleOnGestureListener{
		private int temp_position = -1;
		@Override
		public boolean onDown(MotionEvent e) {
			// Remembers the row under the finger at press time so onFling can reject flings that
			// drift onto another row.
			temp_position = mListView.pointToPosition((int)e.getX(),(int)e.getY());
			mListView.setSelector(R.drawable.myblog_set_middle);
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1 == null || e2 == null)
				return false;
			// An empty selector removes the pressed highlight once a fling starts. The next onDown
			// restores it.
			mListView.setSelector(new StateListDrawable());
			// Too much vertical travel means a scroll, not a swipe, so the event is left to the
			// list.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
				return false;
			// At densityDpi 320, a fling from x=600 to x=450 at -900 px/s passes both checks: 150
			// > 100 and 900 > 400. That counts as leftward and calls getSwipeItem(false, ...).
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				// Uses the start x with the end y. If that point is on a different row than the
				// press, nothing is revealed, but the fling is still consumed.
				int position = mListView.pointToPosition((int)e1.getX(),(int)e2.getY());
				if(position >=0 && temp_position == position)
					getSwipeItem(false, position);
				return true;
			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				int position = mListView.pointToPosition((int)e1.getX(),(int)e2.getY());
				if(position >=0 && temp_position == position)
					getSwipeItem(true, position);
				return true;
			}
			return false;
		}
	}

	/**
	 * Thresholds in dp (dp per second for velocity), converted to the pixel fields below in
	 * onCreate.
	 */
	private static final int REL_SWIPE_MIN_DISTANCE_DEFAULT = 50;
	private static final int REL_SWIPE_MAX_OFF_PATH_DEFAULT = 250;
	private static final int REL_SWIPE_THRESHOLD_VELOCITY_DEFAULT = 200;

	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	/**
	 * Rightward flings (isLeft true) are ignored. For a leftward fling, the list position is
	 * mapped to a child index among the visible rows. The header has no delete button, so it is
	 * skipped, and no swipe happens in delete mode.
	 */
	public void getSwipeItem(boolean isLeft, int position){
		if(isLeft)
			return;
		View itemPosition = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		if (itemPosition == null || itemPosition.findViewById(R.id.imageview_myblognote_delete_button) == null || adapter.getMode() == Mode.DELETE) {
			return;
		}
		// A second swipe on the same row keeps its button. A swipe on another row first hides the
		// previously revealed button.
		if(swipeButton != null){
			if(swipeButton.equals(itemPosition.findViewById(R.id.imageview_myblognote_delete_button)))
				return;
			if(swipeButton.getVisibility() == View.VISIBLE)
				hideDeleteButtonWithAnimation(swipeButton);
		}

		swipeContent = itemPosition.findViewById(R.id.linearlayout_myblognote_layout);
		swipeButton = itemPosition.findViewById(R.id.imageview_myblognote_delete_button);
		swipeButton.setVisibility(View.VISIBLE);

		// Scales width from 0 to 1 around the view's right edge (pivot x 1.0), so the button grows
		// leftward.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(ANIMATION_DURATION);
		swipeButton.startAnimation(animation);

	}
	/**
	 * Shrinks the button toward its right edge and sets it GONE only when the animation ends.
	 * swipeButton is cleared right away, so another row can be swiped during the 200 ms.
	 */
	private void hideDeleteButtonWithAnimation(View view) {
		final View deleteButton = view;
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(ANIMATION_DURATION);
		deleteButton.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				deleteButton.setVisibility(View.GONE);
			}
		});
		swipeButton = null;

	}

	/**
	 * Binds mList rows. mode controls the per-row delete icons, and nextPageFlag is switched off
	 * once a page request returns no rows, which stops further page loads.
	 */
	private class MyBlogNoteAdapter extends ArrayAdapter<NoteFriendInfo> {
		private boolean nextPageFlag = true;
		public void setNextPageFlag(boolean nextPageFlag) {
			this.nextPageFlag = nextPageFlag;
		}
		private Mode mode = Mode.NORMAL;
		public Mode getMode() {
			return mode;
		}
		public void setMode(Mode mode) {
			this.mode = mode;
		}

		/**
		 * Caches the row's child views. Each is looked up once when a row is inflated, and
		 * recycled rows reuse it through the view tag.
		 */
		public class BlogNoteHolder {
			View m_mainView;
			TextView m_tag1;
			TextView m_tag2;
			TextView m_tag3;
			ImageView m_ivDeleteButton;
			ImageView m_ivDelete2Button;
			TextView m_tvDate;
			TextView m_tvMsg;

			public TextView getTag1() {
				return m_tag1;
			}
			public TextView getTag2() {
				return m_tag2;
			}
			public TextView getTag3() {
				return m_tag3;
			}
			public ImageView getDeleteButton() {
				return m_ivDeleteButton;
			}
			public ImageView getDelete2Button() {
				return m_ivDelete2Button;
			}
			public TextView getDate() {
				return m_tvDate;
			}
			public TextView getMessage() {
				return m_tvMsg;
			}
			public FrameLayout getAttach() {
				return m_flAttach;
			}
			public ImageView getReadImage() {
				return m_ivReadImage;
			}
			public LinearLayout getTags() {
				return m_llTags;
			}
			public TextView getStatus() {
				return m_tvStatus;
			}
			public ImageView getHome() {
				return m_ivHome;
			}
			public LinearLayout getStars() {
				return m_llStars;
			}
			public ImageView getNew() {
				return m_ivNew;
			}
			public TextView getAge() {
				return m_tvAge;
			}
			public TextView getWriter() {
				return m_tvWriter;
			}
			public SelectableRoundingImageView getPhotoContainer() {
				return m_ivPhotoContainer;
			}
			public ImageView getProfileBackgroundCircle() {
				return m_ivProfileBackgroundCircle;
			}

			FrameLayout m_flAttach;
			ImageView m_ivReadImage;
			LinearLayout m_llTags;
			TextView m_tvStatus;
			ImageView m_ivHome;
			LinearLayout m_llStars;
			ImageView m_ivNew;
			TextView m_tvAge;
			TextView m_tvWriter;
			SelectableRoundingImageView m_ivPhotoContainer = null;
			ImageView m_ivProfileBackgroundCircle = null;

			public BlogNoteHolder(View mainView) {
				m_mainView = mainView;
				m_tag1 = (TextView) mainView.findViewById(R.id.tag1);
				if(m_tag2 == null) m_tag2 = (TextView)m_mainView.findViewById(R.id.tag2);
				if(m_tag3 == null) m_tag3 = (TextView)m_mainView.findViewById(R.id.tag3);
				if(m_ivDeleteButton == null) m_ivDeleteButton = (ImageView)m_mainView.findViewById(R.id.imageview_myblognote_delete_button);
				if(m_ivDelete2Button == null) m_ivDelete2Button = (ImageView)m_mainView.findViewById(R.id.imageview_myblognote_delete2_button);
				if(m_tvDate == null) m_tvDate = (TextView)m_mainView.findViewById(R.id.myBlogtextViewDate);
				if(m_tvMsg == null) m_tvMsg = (TextView)m_mainView.findViewById(R.id.myBlogtextViewMsg);
				if(m_flAttach == null) m_flAttach = (FrameLayout)m_mainView.findViewById(R.id.attach);
				if(m_ivReadImage == null) m_ivReadImage = (ImageView)m_mainView.findViewById(R.id.imageview_read_image);
				if(m_llTags == null) m_llTags = (LinearLayout)m_mainView.findViewById(R.id.tags);
				if(m_tvStatus == null) m_tvStatus = (TextView)m_mainView.findViewById(R.id.tvStatus);
				if(m_ivHome == null) m_ivHome = (ImageView)m_mainView.findViewById(R.id.ivHome);
				if(m_llStars == null) m_llStars = (LinearLayout)m_mainView.findViewById(R.id.myblog_ll_stars);
				if(m_ivNew == null) m_ivNew = (ImageView)m_mainView.findViewById(R.id.myblog_iv_new);
				if(m_tvAge == null) m_tvAge = (TextView)m_mainView.findViewById(R.id.age);
				if(m_ivPhotoContainer == null) m_ivPhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.photoContainer);
				if(m_ivProfileBackgroundCircle == null) m_ivProfileBackgroundCircle =(ImageView)m_mainView.findViewById(R.id.myblog_note_list_profile_backgroundcircle);
				if(m_tvWriter == null) m_tvWriter = (TextView)m_mainView.findViewById(R.id.textViewWriter);
			}
		}

		public MyBlogNoteAdapter(){
			// Resource id 0 because getView inflates its own layout, and mList is shared with the
			// activity.
			super(MyBlogNote.this.mContext, 0, mList);
		}

		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			final NoteFriendInfo item = getItem(pos);

			BlogNoteHolder holder = null;
			// New rows get a fresh holder stored as the view tag; recycled rows take it back from
			// the tag.
			if (view == null) {
				Activity a = (Activity) getContext();
				view = a.getLayoutInflater().inflate(R.layout.list_item_my_blog_data, null);
				holder = new BlogNoteHolder(view);
				view.setTag(holder);
			}else {
				holder = (BlogNoteHolder)view.getTag();
			}
			// Every bind hides the swipe delete button, so a recycled row never shows a button
			// revealed for another item. onBackPressed depends on this when it checks visibility.
			view.findViewById(R.id.imageview_myblognote_delete_button).setVisibility(View.GONE);

			final SelectableRoundingImageView photoContainer = holder.getPhotoContainer();
			Resources resources = getContext().getResources();
			// Width and height come from the same dimension, giving a square that makeCircle then
			// rounds.
			int px = (int)resources.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
			int paddingPx = (int)resources.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
			photoContainer.setLayoutParams(new FrameLayout.LayoutParams(px, paddingPx));
			photoContainer.makeCircle(px, paddingPx);

			final ImageView delImg = (ImageView) view.findViewById(R.id.imageview_myblognote_delete_button);
			final ImageView delImgView = (ImageView) view.findViewById(R.id.imageview_myblognote_delete2_button);
			ImageView profileBackgroundCircle = holder.getProfileBackgroundCircle();
			// "M" or "1" picks the male circle and "F" or "2" the female one, both ignoring case.
			// Any other value picks the neutral circle.
			if(StringUtils.equalsIgnoreCase("M", item.getSex())
					|| StringUtils.equalsIgnoreCase("1", item.getSex())){
				profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
			}else if(StringUtils.equalsIgnoreCase("F", item.getSex())
					|| StringUtils.equalsIgnoreCase("2", item.getSex())){
				profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
			}else {
				profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
			}

			// Shared by both delete icons. It closes any revealed swipe button and confirms
			// deletion for this row, using the adapter position captured at bind time.
			OnClickListener click = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(swipeButton != null){
						swipeButton.setVisibility(View.GONE);
						swipeButton = null;
					}
					showDeleteFriendNoteDialog(pos, item.getId(), item.getUserno());
				}
			};

			if (mode == Mode.DELETE) {
				delImgView.setVisibility(View.VISIBLE);
			} else {
				delImgView.setVisibility(View.GONE);
			}
			delImgView.setOnClickListener(click);
			delImg.setOnClickListener(click);

			ImageView readImage = (ImageView)view.findViewById(R.id.imageview_read_image);
			String readStr = item.getRead();
			// "1" means read and hides the dot. "3" shows a blue dot, and any other value, null
			// included, shows a red dot and clears isRead.
			if ("1".equals(readStr)) {
				readImage.setVisibility(View.GONE);
			} else {
				isRead = false;
				readImage.setVisibility(View.VISIBLE);
				if ("3".equals(readStr)) {
					readImage.setImageResource(R.drawable.list_bluedot);
				} else {
					readImage.setImageResource(R.drawable.list_reddot);
				}
			}

			photoContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					if(swipeButton != null){
						swipeButton.setVisibility(View.GONE);
						swipeButton = null;
					}
					TalkViewProfileSelectEvent event = new TalkViewProfileSelectEvent(item.getUserno());
					event.onClick(photoContainer);
				}
			});

			photoContainer.setScaleType(ScaleType.CENTER_CROP);
			photoContainer.setTag(item);
			// An empty URL shows the no-photo image. Otherwise a centered loading image shows
			// until BitmapLoader replaces it, using no-photo on failure.
			if(StringUtils.isEmpty(item.getPhotourl())) {
				photoContainer.setImageResource(R.drawable.img_photo_none);
			} else {
				photoContainer.setScaleType(ScaleType.CENTER);
				photoContainer.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
			}

			ImageView home = holder.getHome();
			// Only "Y" shows the home icon.
			if (item.getHome_yn() != null && item.getHome_yn().equals("Y")) {
				home.setVisibility(View.VISIBLE);
			} else {
				home.setVisibility(View.GONE);
			}

			LinearLayout llStar = holder.getStars();
			String strStar = item.getStarCnt();
			// Stars are hidden for null or "0"; any other count is drawn by Utility.getStarImg.
			if (strStar == null || strStar.equals("0")){
				llStar.setVisibility(View.GONE);
			} else {
				llStar.setVisibility(View.VISIBLE);
				Utility.getStarImg(strStar, llStar);
			}

			// tagtop holds up to three "!"-separated tags, and only the text before each ":" is
			// shown. For example "a:1!b:2" sets tag1 "a" and tag2 "b" and hides tag3. Each case
			// hides the later slots, so a recycled row keeps no leftover tags, and a fourth tag is
			// ignored.
			if (!item.getTagtop().equals("")) {
				if (item.getTagtop().contains("!")) {
					String[] hashTags = item.getTagtop().split("!");
					for (int i = 0; i < hashTags.length; i++) {
						switch (i) {
							case 0:
								holder.getTag1().setText(hashTags[i].split(":")[0]);
								holder.getTag1().setVisibility(View.VISIBLE);
								holder.getTag2().setVisibility(View.INVISIBLE);
								holder.getTag3().setVisibility(View.INVISIBLE);
								break;
							case 1:
								holder.getTag2().setText(hashTags[i].split(":")[0]);
								holder.getTag2().setVisibility(View.VISIBLE);
								holder.getTag3().setVisibility(View.INVISIBLE);
								break;
							case 2:
								holder.getTag3().setText(hashTags[i].split(":")[0]);
								holder.getTag3().setVisibility(View.VISIBLE);
								break;
						}
					}
				} else {
					holder.getTag1().setText(item.getTagtop().split(":")[0]);
					holder.getTag1().setVisibility(View.VISIBLE);
					holder.getTag2().setVisibility(View.INVISIBLE);
					holder.getTag3().setVisibility(View.INVISIBLE);
				}
			} else {
				holder.getTag1().setVisibility(View.INVISIBLE);
				holder.getTag2().setVisibility(View.INVISIBLE);
				holder.getTag3().setVisibility(View.INVISIBLE);
			}

			TextView tvAge = holder.getAge();
			final String age = item.getAge();
			// The age is hidden when either sex or age is missing.
			if(item.getSex() == null || age == null) {
				tvAge.setVisibility(View.GONE);
			} else{
				tvAge.setText(age);
				if(!StringUtils.equalsIgnoreCase("M", item.getSex()) && !StringUtils.equalsIgnoreCase("1", item.getSex())
						&& !StringUtils.equalsIgnoreCase("F", item.getSex()) && !StringUtils.equalsIgnoreCase("2", item.getSex())) {
				}
			}


			View attach = view.findViewById(R.id.attach);
			// Shown by default; the branches below hide it when there is nothing to attach.
			attach.setVisibility(View.VISIBLE);
			final ImageView attachImage = (ImageView) view.findViewById(R.id.attachPhotoContainer);
			attachImage.setTag(item);
			attachImage.setScaleType(ScaleType.CENTER_INSIDE);

			final View moviePlay = view.findViewById(R.id.movie);
			List<String> youtubeVidoeIds = item.getYoutubeVidoeIds();
			// A row with YouTube ids shows the first video's thumbnail with a play overlay.
			if (youtubeVidoeIds != null && youtubeVidoeIds.size() > 0) {
				moviePlay.setVisibility(View.VISIBLE);
				String imageUrl = YouTubeUtil.getThumbnailImageUrl(youtubeVidoeIds.get(0));
				attachImage.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), attachImage, imageUrl, -1, -1, ScaleType.CENTER_CROP, new OnLoadedBitmap() {
					@Override
					public void onSuccessed(Drawable bitmap) {
					}

					@Override
					public void onFailed() {
						// The tag check skips the fallback if this image view has since been
						// rebound to another item. runOnUiThread is used because the callback may
						// arrive off the UI thread.
						if (attachImage.getTag() == item) {
							Activity activity = (Activity)getContext();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									moviePlay.setVisibility(View.GONE);
									String imageUrl = null;
									// fall back to the attached note image when the video thumbnail fails
									if (!StringUtils.isEmpty(item.getNoteImgUrl())) {
										attachImage.setImageResource(R.drawable.img_photo_loading_text);
										imageUrl = GConf.getThumbImageUrl(item.getNoteImgUrl());
										BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), attachImage, imageUrl, -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
									} else {
										attachImage.setImageResource(R.drawable.img_photo_none);
									}
								}
							});
						}
					}
				});
			} else {
				// Without a video, the attachment area appears only when the note has an image.
				moviePlay.setVisibility(View.GONE);
				if (StringUtils.isEmpty(item.getNoteImgUrl()))
					attach.setVisibility(View.GONE);
				else {
					attach.setVisibility(View.VISIBLE);
					attachImage.setImageResource(R.drawable.img_photo_loading_text);
					BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), attachImage, GConf.getThumbImageUrl(item.getNoteImgUrl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
				}
			}

			// The same id is quoted in the single-delete confirmation message.
			holder.getWriter().setText(item.getId());

			TextView tvMsg = (TextView) view.findViewById(R.id.myBlogtextViewMsg);
			TextView dateText = (TextView) view.findViewById(R.id.myBlogtextViewDate);

			tvMsg.setSingleLine();
			tvMsg.setText(item.getMsg());
			tvMsg.setTextColor(item.getFontColor());

			String viewDate = item.getViewDate();
			item.getPosttime();

			// The raw date is formatted with the CUSTOM8 formatter before Utility.transferDate
			// produces the shown text.
			viewDate = Utility.transferDate(mContext, DateFormatter.getInstance(mContext, Formatter.CUSTOM8).getDateTimeString(viewDate));
			dateText.setText(viewDate + " ");


			TextView status = holder.getStatus();
			// Both the status label and the new-member icon show only for "1".
			if ("1".equals(item.getConnect())) {
				status.setVisibility(View.VISIBLE);
			} else {
				status.setVisibility(View.GONE);
			}

			ImageView ivNew = holder.getNew();
			if ("1".equals(item.getNewmember())) {
				ivNew.setVisibility(View.VISIBLE);
			} else {
				ivNew.setVisibility(View.GONE);
			}

			// reaching the last row loads the next page
			if((pos+1) == getCount()&& getCount()>9 && item.getNextKey()!=null && !"end".equals(item.getNextKey())){
				if(nextPageFlag && getContext() instanceof MyBlogNote)
					((MyBlogNote)getContext()).netCmdPushXML(item.getNextKey());
			}
			return view;
		}
	}

	/**
	 * Tags each header view with its Tab. A tap makes that view currentTab, restyles the header,
	 * and reloads the first page with the new type.
	 */
	private void setHeader(){
		final View textViewAll = listHeaderView.findViewById(R.id.myblognote_tv_all);
		textViewAll.setTag(Tab.ALL);

		final View textViewTogether = listHeaderView.findViewById(R.id.myblognote_ll_together);
		textViewTogether.setTag(Tab.EACH);

		final View textViewFollowing = listHeaderView.findViewById(R.id.myblognote_ll_following);
		textViewFollowing.setTag(Tab.TO);

		final View textViewFollower = listHeaderView.findViewById(R.id.myblognote_ll_follower);
		textViewFollower.setTag(Tab.FROM);
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentTab = v;
				setTopbarIcon((Tab) currentTab.getTag());
				onClickRefresh(null);
			}
		};

		textViewAll.setOnClickListener(l);
		textViewTogether.setOnClickListener(l);
		textViewFollowing.setOnClickListener(l);
		textViewFollower.setOnClickListener(l);
	}

	/**
	 * NORMAL hides the per-row delete icons; DELETE shows them on every row.
	 */
	enum Mode { NORMAL, DELETE };

	/**
	 * The ordinal is sent as "type" (ALL 0, EACH 1, TO 2, FROM 3), so reordering these constants
	 * changes requests.
	 */
	enum Tab { ALL, EACH, TO, FROM };

	/**
	 * The message depends on the current tab. The negative button runs the delete and the positive
	 * one only cancels.
	 */
	public void showDeleteFriendNoteDialog(Context context, final String userId){
		AlertDialog.Builder adialog = new AlertDialog.Builder(context);
		switch ((Tab)currentTab.getTag()) {
			case ALL:
				adialog.setMessage(getResString(R.string.note_delete_all));
				break;
			case EACH:
				adialog.setMessage(getResString(R.string.note_delete_all_each));
				break;
			case TO:
				adialog.setMessage(getResString(R.string.note_delete_all_to));
				break;
			case FROM:
				adialog.setMessage(getResString(R.string.note_delete_all_from));
				break;
		}

		adialog.setNegativeButton(getResString(R.string.note_delete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Checks the list again at click time, since a reload may have emptied it
						// while the dialog was open.
						if (mList.size() == 0)
							Utility.ToastEx((Activity) mContext, R.string.alert_common_nodatadelete, Toast.LENGTH_SHORT);
						else
							netCmdPushXMLNoteAllDelete(userId);
					}
					});
		adialog.setPositiveButton(getResString(R.string.cancel), null);
		adialog.show();
	}

	@Override
	protected void onTopButtonClick(int buttonIndex) {
		// Index 0 closes the screen through the overridden finish(), so it also sends
		// mark-all-read.
		switch (buttonIndex) {
		case 0:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
		if (adapter != null) {
			// Rebinds visible rows so changes made while away, such as read flags, show.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (adView != null) {
			adView.pause();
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
	 * A null key makes NoteHandler clear mList and replace it instead of appending.
	 */
	private void refresh() {
		netCmdPushXML(null);
	}

	public void onClickRefresh(View view) {
		refresh();
	}

	/**
	 * The body always has nopage "1", plus nextkey for later pages and the current tab's ordinal
	 * as type. The serialized XML is posted as the form field "command".
	 */
	private void netCmdPushXML(String nextKey) {
		if(!m_bIsTopRefresh)
			toggleLoadingOnScreen();

		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xmlSerializer.setOutput(sw);

			TokXML txml = TokXML.getInstance(getApplicationContext());
			txml.setXmlSerializer(xmlSerializer);

			txml.startCommandHB(xmlSerializer);
			txml.makeHeaderXML(xmlSerializer, "00030011");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			htBody.put("nopage", "1");
			if(nextKey != null && !"".equals(nextKey)) 	htBody.put("nextkey", nextKey);
			htBody.put("type", ((Tab)currentTab.getTag()).ordinal() + "");

			txml.makeBodyXML(xmlSerializer, htBody);


			txml.endCommandHB(xmlSerializer);

			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("command", sw.toString());

			// The handler keeps nextKey so it knows whether the reply replaces the list or extends
			// it.
			Handler handler = new NoteHandler(nextKey);

			HttpConnection cnn = null;
			// First-page loads pass mContext to HttpConnection, while page loads pass null.
			if(nextKey != null && !"".equals(nextKey)){
				cnn = new HttpConnection(handler, null, true);
				cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);
			}else{
				cnn = new HttpConnection(handler, mContext, true);
				cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an empty body. isFinish decides whether the reply handler closes the screen or
	 * refreshes it.
	 */
	private void netCmdPushXMLNoteAllRead(boolean isFinish) {
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xmlSerializer.setOutput(sw);

			TokXML txml = TokXML.getInstance(getApplicationContext());
			txml.setXmlSerializer(xmlSerializer);

			txml.startCommandHB(xmlSerializer);
			txml.makeHeaderXML(xmlSerializer, "00030021");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			txml.makeBodyXML(xmlSerializer, htBody);
			txml.endCommandHB(xmlSerializer);

			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("command", sw.toString());

			Handler handler = new NoteAllReadHandler(isFinish);

			HttpConnection cnn = new HttpConnection(handler, mContext);
			cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void netCmdPushXMLNoteAllDelete(final String userId) {
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xmlSerializer.setOutput(sw);

			TokXML txml = TokXML.getInstance(getApplicationContext());
			txml.setXmlSerializer(xmlSerializer);

			txml.startCommandHB(xmlSerializer);
			txml.makeHeaderXML(xmlSerializer, "00030018");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			// The type is the current tab's ordinal, so the deletion covers what that tab lists.
			htBody.put("type", ((Tab)currentTab.getTag()).ordinal()+"");
			txml.makeBodyXML(xmlSerializer, htBody);

			txml.endCommandHB(xmlSerializer);

			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("command", sw.toString());

			Handler handler = new NoteAllDeleteHandler(userId);

			HttpConnection cnn = new HttpConnection(handler, mContext);
			cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK, a write flag reloads everything. Otherwise a read flag other than "1"
		// marks every row with that user number read and asks for a new count. RESULT_CANCELED
		// with ALL_DELETE removes that friend's row.
		if(requestCode == REQUEST_READ){
			if(resultCode == RESULT_OK && data != null){
				String readFlag = data.getStringExtra(READ_FLAG);
				final String userId = data.getStringExtra(USERID);
				boolean writeFlag = data.getBooleanExtra(WRITE_FLAG, false);

				if(writeFlag){
					refresh();
				} else {
					// A null readFlag leaves rows untouched.
					if (readFlag != null && !readFlag.equals("1")) {
						for (int i = 0; i < mList.size(); i++) {
							NoteFriendInfo friendInfo = mList.get(i);
							if (friendInfo.getUserno().equals(userId)) {
								friendInfo.setRead("1");
								adapter.notifyDataSetChanged();
							}
						}
						requestPostCount();
					}
				}
			}else if(resultCode == RESULT_CANCELED && data != null){
				int allDelete = data.getIntExtra(RESULT_CODE, -1);
				if(allDelete == ALL_DELETE){
					final String userId = data.getStringExtra(USERID);
					for (int i = 0; i < mList.size(); i++) {
						NoteFriendInfo friendInfo = mList.get(i);
						if (friendInfo.getUserno().equals(userId)) {
							// When removing the last loaded row, its next key moves to the row
							// before it so paging still triggers. For example, A(k1), B(k2) with B
							// removed leaves A holding k2.
							if(i+1 == mList.size() && i-1 >= 0){
								mList.get(i - 1).setNextKey(friendInfo.getNextKey());
							}
							mList.remove(i);
							adapter.notifyDataSetChanged();
							// An emptied list is reloaded from the server.
							if(mList.size() == 0)
								refresh();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Asks only for the count; NotifyHandler updates the count label from the reply.
	 */
	private void requestPostCount() {
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xmlSerializer.setOutput(sw);
			TokXML txml = TokXML.getInstance(getApplicationContext());
			txml.setXmlSerializer(xmlSerializer);

			txml.startCommandHB(xmlSerializer);
			txml.makeHeaderXML(xmlSerializer, "00030007");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			txml.makeBodyXML(xmlSerializer, htBody);

			txml.endCommandHB(xmlSerializer);

			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("command", sw.toString());

			Handler handler = new NotifyHandler();

			HttpConnection cnn = new HttpConnection(handler, mContext);
			cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// marks all notes read on the server first; the activity closes once the server answers
	@Override
	public void finish() {
		// With isFinish true, NoteAllReadHandler calls super.finish on success, and also on any
		// later message except DID_START.
		netCmdPushXMLNoteAllRead(true);
	}

	/**
	 * Deletes all of one friend's notes, named by the quoted id in the message. pos is an adapter
	 * position captured when the row was bound.
	 */
	public void showDeleteFriendNoteDialog(final int pos, String id, final String userno) {
		AlertDialog.Builder adialog = new AlertDialog.Builder(mContext);
		adialog.setMessage(String.format(getString(R.string.notedetail_delete_all), "\"" + id + "\""));
		adialog.setNegativeButton(getResString(R.string.note_delete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						netCmdPushXMLFriendNoteDelete(pos, userno);
					}
				});
		adialog.setPositiveButton(getResString(R.string.cancel), null);
		adialog.show();
	}

	private void netCmdPushXMLFriendNoteDelete(int pos, String frienduserno) {
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xmlSerializer.setOutput(sw);

			TokXML txml = TokXML.getInstance(getApplicationContext());
			txml.setXmlSerializer(xmlSerializer);

			txml.startCommandHB(xmlSerializer);
			txml.makeHeaderXML(xmlSerializer, "00030017");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			htBody.put("frienduserno", frienduserno);
			txml.makeBodyXML(xmlSerializer, htBody);

			txml.endCommandHB(xmlSerializer);

			Hashtable<String, String> ht = new Hashtable<String, String>();
			ht.put("command", sw.toString());

			// The handler takes the row's item now, so the removal targets that item even if the
			// list changes before the reply.
			Handler handler = new FriendNoteDeleteHandler(pos, frienduserno);

			HttpConnection cnn = new HttpConnection(handler, mContext);
			cnn.post("https://app.notes.example/service/MLoverXmlController.jsp", null, ht);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a list reply with NoteFriendHandler, updates the count label, then replaces or
	 * extends mList depending on nextKey.
	 */
	private class NoteHandler extends Handler{
		private String nextKey;
		public NoteHandler(String nextKey) {
			this.nextKey = nextKey;
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String)msg.obj;

				SAXParserFactory factory = null;
				SAXParser parser 	   = null;

				try {
					factory = SAXParserFactory.newInstance();
					parser  = factory.newSAXParser();

					NoteFriendHandler handler = new NoteFriendHandler(mContext);

					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);
					String postcount=handler.getPostcount();
					if(postcount != null) 	textViewCnt.setText(postcount);

					// A count of "0" hides the label; other values keep it visible.
					if(StringUtils.equals(postcount, "0"))	textViewCnt.setVisibility(View.GONE);
					else textViewCnt.setVisibility(View.VISIBLE);
					
					List<NoteFriendInfo> reSp = handler.getNoteFriendList();
					// A null or empty nextKey marks a first-page reply, so the old rows are
					// dropped.
					if (nextKey == null || "".equals(nextKey)) {
						mList.clear();
						if(reSp !=null && reSp.size() > 0){
							allDeleteButton.setSelected(false);
							for (NoteFriendInfo sub : reSp) {
								mList.add(sub);
							}
							textViewNoResult.setText(null);
							// setHeight takes pixels. Here 87 and 9 are raw pixels, chosen by
							// whether the last row's key is "end", while the empty case below
							// converts 87 dp.
							if(StringUtils.equals(mList.get(mList.size() - 1).getNextKey(), "end"))
								textViewNoResult.setHeight(87);
							else textViewNoResult.setHeight(9);
						} else {
							// Selecting the delete-all button makes its click do nothing while the
							// list is empty.
							allDeleteButton.setSelected(true);
							textViewNoResult.setText(R.string.no_data_note);
							textViewNoResult.setHeight(dipToPixel(87));
						}
						// Setting the adapter again rebinds from the top, so a reload scrolls back
						// to the first row.
						mListView.setAdapter(adapter);
					} else {
						if (reSp != null && reSp.size() > 0) {
							try {
								// append only entries whose id is not already listed
								for (NoteFriendInfo newInfo : reSp) {
									boolean FIND_EXIST_ELEMENT_FLAG = false;
									for (NoteFriendInfo oldInfo : mList) {
										if (newInfo.getId().equals(oldInfo.getId())) {
											FIND_EXIST_ELEMENT_FLAG = true;
											break;
										}

									}
									if (!FIND_EXIST_ELEMENT_FLAG)
										mList.add(newInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else
							adapter.setNextPageFlag(false);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for every message this handler receives, whatever its what value.
			toggleLoadingOffScreen();
		}
	}

	/**
	 * Updates only the count label; a reply without a count leaves it unchanged.
	 */
	class NotifyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String)msg.obj;

				SAXParserFactory factory = null;
				SAXParser parser 	   = null;

				try {
					factory = SAXParserFactory.newInstance();
					parser  = factory.newSAXParser();

					BlogNotifyHandler handler = new BlogNotifyHandler();
					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);
					handler.getPostcount();
					String postcount=handler.getPostcount();
					if(postcount != null){ 	textViewCnt.setText(postcount);

						if(StringUtils.equals(postcount, "0"))	textViewCnt.setVisibility(View.GONE);
						else textViewCnt.setVisibility(View.VISIBLE);
					}


				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}

	}

	/**
	 * Handles the mark-all-read reply. A result of "0000" is taken as success, shown by the
	 * success toast and the refresh that follows.
	 */
	private class NoteAllReadHandler extends Handler{
		boolean isFinish;
		public NoteAllReadHandler(boolean isFinish) {
			this.isFinish = isFinish;
		}
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String)msg.obj;

				SAXParserFactory factory = null;
				SAXParser parser 	   = null;

				try {
					factory = SAXParserFactory.newInstance();
					parser  = factory.newSAXParser();

					HeaderHandler handler = new HeaderHandler();

					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

					String result = handler.getLheader().getResult();

					if("0000".equals(result)) {

						// Returns so the closing check at the bottom does not call super.finish a
						// second time.
						if (isFinish) {
							MyBlogNote.super.finish();
							return;
						}

						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, R.string.alert_common_successread, Toast.LENGTH_SHORT);

						adapter.notifyDataSetChanged();
						isRead = true;

						// Otherwise reloads so the rows show their new read state.
						refresh();

					}
					else {
						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, handler.getLheader().getMessage()
								, Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			// Closes the screen for a finish request even when the server rejects it or parsing
			// fails, so leaving never hangs on this request.
			if (isFinish && msg.what != HttpConnection.DID_START) {
				MyBlogNote.super.finish();
			}

		}
	}

	/**
	 * Handles the delete-all reply. On success it leaves delete mode and reloads the first page.
	 */
	private class NoteAllDeleteHandler extends Handler{
		public NoteAllDeleteHandler(String userId) {

		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String)msg.obj;

				SAXParserFactory factory = null;
				SAXParser parser 	   = null;

				try {
					factory = SAXParserFactory.newInstance();
					parser  = factory.newSAXParser();

					HeaderHandler handler = new HeaderHandler();

					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

					String result = handler.getLheader().getResult();

					if("0000".equals(result)) {

						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, R.string.alert_common_successdeleteall, Toast.LENGTH_SHORT);

						setDeleteMode(Mode.NORMAL);
						refresh();
					}
					else {
						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, handler.getLheader().getMessage()
								, Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * Handles one friend's deletion reply. The item is taken from the adapter in the constructor,
	 * before the request is sent.
	 */
	private class FriendNoteDeleteHandler extends Handler{
		private String frienduserno;
		private NoteFriendInfo data;
		public FriendNoteDeleteHandler(int pos, String frienduserno) {
			this.frienduserno = frienduserno;
			data = adapter.getItem(pos);
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HttpConnection.DID_SUCCEED) {
				String response = (String)msg.obj;

				SAXParserFactory factory = null;
				SAXParser parser 	   = null;

				try {
					factory = SAXParserFactory.newInstance();
					parser  = factory.newSAXParser();

					HeaderHandler handler = new HeaderHandler();

					parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

					String result = handler.getLheader().getResult();

					if("0000".equals(result)) {

						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, R.string.alert_common_successdeleteall, Toast.LENGTH_SHORT);

						// Removing through the adapter also removes the item from mList.
						adapter.remove(data);

						// Refreshes the count label. The listener also turns off the loading
						// overlay and applies the count only when command is 2.
						ProtocolRequester.request00001050(MyBlogNote.this, new ResponseListener() {
							public void response(int command, XMLheader header, Object response) {
				        	  toggleLoadingOffScreen();
				        	  if (command != 2) {
				        		  return;
				        	  }
				        	  String postcount = (String)response;
				        	  if(postcount != null) 	textViewCnt.setText(postcount);

				        	  if(StringUtils.equals(postcount, "0")){
				        		  textViewCnt.setVisibility(View.GONE);
				        	  } else{
				        		  textViewCnt.setVisibility(View.VISIBLE);
				        	  }
				          }
				      }, RequestCode.COMMENTNOTE_COUNT, "2");
						
						// An emptied list shows the no-data footer, and otherwise the rows are
						// rebound.
						if(adapter.getCount() <= 0) {
							textViewNoResult.setText(R.string.no_data_note);
							textViewNoResult.setHeight(dipToPixel(87));
						}else
							adapter.notifyDataSetChanged();
					}
					else {
						Activity activity = (Activity) mContext;
						Utility.ToastEx(activity, handler.getLheader().getMessage()
								, Toast.LENGTH_SHORT);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * DELETE shows the delete-all button and forgets any swiped button. Because getView hides
	 * swipe buttons on rebind, the notify below also hides it and shows the per-row delete icons.
	 */
	private void setDeleteMode(Mode mode){
		switch (mode) {
		case NORMAL:
			allDeleteButton.setVisibility(View.GONE);
			break;
		case DELETE:
			allDeleteButton.setVisibility(View.VISIBLE);
			swipeButton = null;
			break;
		}
		adapter.setMode(mode);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets all four header entries to the normal text color with unselected icons, then
	 * highlights the chosen tab. ALL has no icon and uses its own selected color resource.
	 */
	private void setTopbarIcon(Tab currentTab) {
		TextView textViewAll = (TextView) listHeaderView.findViewById(R.id.myblognote_tv_all);
		try {
	        textViewAll.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception e) {
        	textViewAll.setTextColor(0x8c8c8c);
        }

		LinearLayout llTogether = (LinearLayout) listHeaderView.findViewById(R.id.myblognote_ll_together);
		ImageView ivTogether = (ImageView)listHeaderView.findViewById(R.id.imageview_commentnote_each_image);
		ivTogether.setSelected(false);
		TextView textViewTogether = (TextView) listHeaderView.findViewById(R.id.myblognote_tv_together);
		try {
			textViewTogether.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception e) {
        	textViewTogether.setTextColor(0x8c8c8c);
        }

		LinearLayout llFollowing = (LinearLayout) listHeaderView.findViewById(R.id.myblognote_ll_following);
		ImageView ivFollowing = (ImageView)listHeaderView.findViewById(R.id.imageview_commentnote_to_image);
		ivFollowing.setSelected(false);
		TextView textViewFollowing = (TextView) listHeaderView.findViewById(R.id.myblognote_tv_following);
		try {
			textViewFollowing.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception e) {
        	textViewFollowing.setTextColor(0x8c8c8c);
        }

		LinearLayout llFollower = (LinearLayout) listHeaderView.findViewById(R.id.myblognote_ll_follower);
		ImageView ivFollower = (ImageView)listHeaderView.findViewById(R.id.imageview_commentnote_from_image);
		ivFollower.setSelected(false);
		TextView textViewFollower = (TextView) listHeaderView.findViewById(R.id.myblognote_tv_follower);
		try {
			textViewFollower.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception e) {
        	textViewFollower.setTextColor(0x8c8c8c);
        }


		if (currentTab == Tab.ALL) {
			try {
				textViewAll.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_textall_sel));
            } catch (Exception e) {
            	textViewAll.setTextColor(0xf28e24);
            }
		} else if (currentTab == Tab.EACH) {
			ivTogether.setSelected(true);
			try {
				textViewTogether.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception e) {
            	textViewTogether.setTextColor(0xe65c5c);
            }
		} else if (currentTab == Tab.TO) {
			ivFollowing.setSelected(true);
			try {
				textViewFollowing.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception e) {
            	textViewFollowing.setTextColor(0xe65c5c);
            }
		} else if (currentTab == Tab.FROM) {
			ivFollower.setSelected(true);
			try {
				textViewFollower.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception e) {
            	textViewFollower.setTextColor(0xe65c5c);
            }
		}
	}
}
