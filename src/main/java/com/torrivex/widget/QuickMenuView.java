/*
 * Builds a floating quick menu: a refresh button pinned to the bottom-right corner and, beside it,
 * a vertical column of shortcut buttons plus a round profile button. Every button sends its click
 * to onClick, which hides the column shortly afterwards and forwards the event to either the
 * refresh listener or the menu listener; startActivity then turns a button's QuickMenuIndex tag
 * into an Intent. Holding the refresh button for 150 ms opens the column from a background thread,
 * via the UI thread, and records in SharedPreferences that it has been opened. On attach, the
 * column is shown and then animated away once, only inside OpenTalkMain and only until that flag
 * is set; otherwise it starts hidden. Once hidden, the view's own touch listener closes the column
 * whenever it is open.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrivex.R;
import com.torrivex.SuperObserver;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.xml.TokXML;

/**
 * Acts as the click listener for the refresh button and for every menu button, and as the touch
 * listener of the whole view, which closes an open menu.
 */
public class QuickMenuView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
{
	// Refresh 버튼 기준 왼쪽에 퀵메뉴 배치
	public final static int 	QUICKMENU_DIRECTION_LEFT = 100;
	// Refresh 버튼 위쪽에 퀵메뉴 배치
	public final static int 	QUICKMENU_DIRECTION_TOP = 101;
	
	/**
	 * SharedPreferences file and key for the flag written when a long press opens the menu; once
	 * it is true, onAttachedToWindow no longer shows the menu automatically.
	 */
	private final static String  PREF_NAME = "quick_menu_view";
	private final static String 	PREF_KEY_FIRST_SHOWN = "quick_menu_first_shown";
	
	/**
	 * Each menu button carries one of these as its tag; startActivity switches on it, and onClick
	 * forwards a view other than the refresh button only when it has a tag.
	 */
	public enum QuickMenuIndex{MENU_OPENTALK_MAIN, MENU_PEOPLE, MENU_LOCATION, MENU_MYBLOG, MENU_FRIEND, MENU_DIARY, MENU_ALARM};
	
	private ImageView 				refreshView;
	/****************퀵메뉴 버튼들을 담는 레이아웃
	 ****************/
	private LinearLayout 			quickMenu;
	/**
	 * Both are optional; onClick skips a listener that is null.
	 */
	private OnClickListener			refreshClickListener;
	private OnClickListener			menuClickListener;

	/**
	 * Non-null only between ACTION_DOWN and ACTION_UP on the refresh button, so a second DOWN
	 * cannot start another timer thread.
	 */
	private Thread longClickSensor;
	/**
	 * Set on the UI thread when a long press opens the menu and cleared by the very next onClick.
	 * That click is suppressed, so releasing the press does not also count as a refresh click that
	 * would hide the menu again.
	 */
	private boolean isLongClickRefresh = false;
	
	public QuickMenuView(Context context) {
		super(context);
		initView();
	}
	public QuickMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public QuickMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public void setOnRefreshClick(OnClickListener onClickListener) {
		refreshClickListener = onClickListener;
	}
	
	public void setOnMenuClick(OnClickListener onClickListener) {
		menuClickListener = onClickListener;
	}
	
	/**
	 * Profile button and the ring drawn over it; the ring stays GONE until
	 * changeMyBlogIconToProfile loads a picture.
	 */
	private SelectableRoundingImageView m_ivMyBlog = null;
	private ImageView m_ivCircle = null;
	private void initView() {
		
		// All sizes are converted from dp here, so the layout scales with screen density.
		final int commonPadding 	= BitmapUtil.dipToPixel(getContext(), 10);
		final int menuBottomPadding = BitmapUtil.dipToPixel(getContext(), 20);
		final int buttonPadding 	= BitmapUtil.dipToPixel(getContext(), 5);
		final int marginRight   	= BitmapUtil.dipToPixel(getContext(), 11);
		final int marginBottom  	= BitmapUtil.dipToPixel(getContext(), 30);
		
		refreshView = new ImageView(getContext());
		// The id lets the menu column be placed LEFT_OF this button, both here and in
		// setQuickmenuDirection.
		refreshView.setId(R.id.refreshBtn);
		LayoutParams layoutParamsRefresh = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsRefresh.addRule(ALIGN_PARENT_BOTTOM);
		layoutParamsRefresh.addRule(ALIGN_PARENT_RIGHT);
		layoutParamsRefresh.setMargins(commonPadding, commonPadding, marginRight, marginBottom);
		refreshView.setLayoutParams(layoutParamsRefresh);
		refreshView.setImageResource(R.drawable.button_refresh_selector);
		
		// Returning false below leaves the press to the normal click handling, so onClick still
		// fires on release.
		refreshView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// A press starts a thread that opens the menu after 150 ms; a release before then
				// interrupts its sleep and cancels it.
				if (event.getAction() == MotionEvent.ACTION_DOWN && longClickSensor == null) {
					longClickSensor = new Thread(new CustomLongClickAction());
					longClickSensor.start();
				} 
					
				if (event.getAction() == MotionEvent.ACTION_UP && longClickSensor != null) {
					longClickSensor.interrupt();
					longClickSensor = null;
				}
				
				return false;
			}
		});
		refreshView.setOnClickListener(this);
		addView(refreshView);
		
		quickMenu = new LinearLayout(getContext());
		LayoutParams layoutParamsMenu = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsMenu.addRule(ALIGN_PARENT_BOTTOM);
		layoutParamsMenu.addRule(LEFT_OF, refreshView.getId());
		// Bottom padding of 20 + 5.5 = 25.5 dp; setQuickmenuDirection applies the same value again
		// for the LEFT direction.
		quickMenu.setPadding(0, 0, 0, menuBottomPadding + BitmapUtil.dipToPixel(getContext(), 5.5f));
		
		quickMenu.setLayoutParams(layoutParamsMenu);
		quickMenu.setOrientation(LinearLayout.VERTICAL);
		addView(quickMenu);
		
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsTextView.gravity = Gravity.CENTER_VERTICAL;
		
		final LinearLayout linearOpenTalkListMain = new LinearLayout(getContext());
		linearOpenTalkListMain.setLayoutParams(layoutParamsButton);
		linearOpenTalkListMain.setOrientation(LinearLayout.HORIZONTAL);
		
		//오픈톡 아이콘
		// 리스트 추가(오픈톡메인)
		ImageView btnOpenTalkListMain = new ImageView(getContext());
		btnOpenTalkListMain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnOpenTalkListMain.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		btnOpenTalkListMain.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), R.drawable.mini_talk, R.drawable.mini_talk_sel));
		btnOpenTalkListMain.setTag(QuickMenuIndex.MENU_OPENTALK_MAIN);
		btnOpenTalkListMain.setOnClickListener(this);
		linearOpenTalkListMain.addView(btnOpenTalkListMain);

		// 리스트 추가(오픈톡메인) 끝
		quickMenu.addView(linearOpenTalkListMain);
		
		ImageView btnFriend = new ImageView(getContext());
		btnFriend.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnFriend.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		btnFriend.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), R.drawable.mini_friends, R.drawable.mini_friends_sel));
		btnFriend.setTag(QuickMenuIndex.MENU_FRIEND);
		btnFriend.setOnClickListener(this);
		quickMenu.addView(btnFriend);

		ImageView btnPeople = new ImageView(getContext());
		btnPeople.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnPeople.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		btnPeople.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), R.drawable.mini_people, R.drawable.mini_people_sel));
		btnPeople.setTag(QuickMenuIndex.MENU_PEOPLE);
		btnPeople.setOnClickListener(this);
		quickMenu.addView(btnPeople);

		ImageView btnNotification = new ImageView(getContext());
		// Unlike the other buttons, the notification button gets a fixed 55 x 55 dp box instead of
		// wrapping its drawable.
		btnNotification.setLayoutParams(new LinearLayout.LayoutParams(Utility.convertingDpToPixels(getContext(), 55), Utility.convertingDpToPixels(getContext(), 55)));
		btnNotification.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		btnNotification.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), R.drawable.mini_notification, R.drawable.mini_notification_sel));
		btnNotification.setTag(QuickMenuIndex.MENU_ALARM);
		btnNotification.setOnClickListener(this);
		quickMenu.addView(btnNotification);
		
		LinearLayout quickMenuItem;
		quickMenuItem = new LinearLayout(getContext());
		quickMenuItem.setLayoutParams(layoutParamsButton);
		quickMenuItem.setOrientation(LinearLayout.HORIZONTAL);
		
		// Both fields are still null during construction, so this block builds the profile button
		// once per instance.
		if(m_ivMyBlog == null && m_ivCircle == null){
			int width = Utility.convertingDpToPixels(getContext(), 46);
			int height = Utility.convertingDpToPixels(getContext(), 46);
			
			FrameLayout flFrame = new FrameLayout(getContext());
			// The frame is 46 + 12 = 58 dp square; the photo is 45 dp with a 1 dp left and top
			// offset, and the 46 dp ring, added after it, is drawn on top.
			flFrame.setLayoutParams(new FrameLayout.LayoutParams(width + Utility.convertingDpToPixels(getContext(), 12), height + Utility.convertingDpToPixels(getContext(), 12)));
			
			m_ivMyBlog = new SelectableRoundingImageView(getContext(),0,0,0,0,0);
			FrameLayout.LayoutParams lpMyBlog = new FrameLayout.LayoutParams(width - Utility.convertingDpToPixels(getContext(), 1), height - Utility.convertingDpToPixels(getContext(), 1));
			lpMyBlog.leftMargin = Utility.convertingDpToPixels(getContext(), 1);
			lpMyBlog.topMargin = Utility.convertingDpToPixels(getContext(), 1);
			m_ivMyBlog.setLayoutParams(lpMyBlog);
			
			m_ivMyBlog.makeCircle(width - Utility.convertingDpToPixels(getContext(), 1), height - Utility.convertingDpToPixels(getContext(), 1));
			flFrame.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
			
			m_ivMyBlog.setBackgroundResource(R.drawable.circle_profile_background);
			m_ivMyBlog.setTag(QuickMenuIndex.MENU_MYBLOG);
			m_ivMyBlog.setOnClickListener(this);
			m_ivMyBlog.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			m_ivCircle = new ImageView(getContext());
			FrameLayout.LayoutParams lpCircle = new FrameLayout.LayoutParams(width, height);
			
			m_ivCircle.setImageResource(R.drawable.quickmenu_profile_circle_shape);
			m_ivCircle.setLayoutParams(lpCircle);
			
			flFrame.addView(m_ivMyBlog);
			flFrame.addView(m_ivCircle);
			
			quickMenuItem.addView(flFrame);
			quickMenu.addView(quickMenuItem);
			// The ring starts hidden and is revealed by the loader callback in
			// changeMyBlogIconToProfile.
			m_ivCircle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the column is removed here; the view keeps the size showQuickMenu gave it, and
	 * measure(0, 0) measures the refresh button with UNSPECIFIED specs before the relayout.
	 */
	public void hideQuickMenu() {
		quickMenu.setVisibility(View.GONE);
		this.refreshView.measure(0, 0);
		this.requestLayout();
	}
	
	/**
	 * Stretching this view to fill its parent lets its own touch listener receive taps anywhere
	 * outside the buttons, so such a tap closes the menu. The view must already have layout
	 * params, that is, it must already be in a parent.
	 */
	public void showQuickMenu() {
		quickMenu.setVisibility(View.VISIBLE);
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		getLayoutParams().height = LayoutParams.MATCH_PARENT;
		this.requestLayout();
	}
	
	private void startHideQuickMenuAnimation() {
		// Outside an Activity context no animation runs and the column stays visible.
		if(!(getContext() instanceof Activity))
			return;
		
		// The column's top-left corner moves to the centre of the refresh button while the column
		// shrinks to nothing and fades to half opacity, so it seems to collapse into the button.
		// For example, a refresh centre at (700, 1200) and a column at (600, 800) give a
		// translation of (100, 400) px.
		int refreshViewX = this.refreshView.getLeft() + (this.refreshView.getMeasuredWidth() / 2);
		int refreshViewY = this.refreshView.getTop() + (this.refreshView.getMeasuredHeight() / 2);
		int quickMenuX = this.quickMenu.getLeft();
		int quickMenuY = this.quickMenu.getTop();
		
		int moveX = refreshViewX - quickMenuX;
		int moveY = refreshViewY - quickMenuY;
		
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation animationScale = new ScaleAnimation(1, 0, 1, 0);
		AlphaAnimation animationAlpha = new AlphaAnimation(1, 0.5f);
		TranslateAnimation animationTranslate = new TranslateAnimation(0, moveX, 0, moveY);
		
		animationSet.setInterpolator(linearInterpolator);
		// The duration set on the group applies 800 ms to all three animations, and the true
		// constructor argument makes them share the linear interpolator.
		animationSet.setDuration(800);
		
		animationSet.addAnimation(animationScale);
		animationSet.addAnimation(animationAlpha);
		animationSet.addAnimation(animationTranslate);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation does not change the layout, so the column is actually removed
				// here; from then on, a touch on the view closes a reopened menu.
				hideQuickMenu();
				setOnTouchListener(QuickMenuView.this);
			}
		});
		
		this.quickMenu.startAnimation(animationSet);
	}
	
	public boolean isFirstShown() {
		// Reads the same flag that onAttachedToWindow checks; it stays false until a long press
		// has opened the menu.
		return getContext().getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).getBoolean(PREF_KEY_FIRST_SHOWN, false);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// OpenTalkMain 첫 입장시 QuickMenu를 보여준다!
		// 한번 보여준 후 다른 페이지로 이동할 때 QuickMenu는 보여주지 않는다.

		super.onAttachedToWindow();

		// SharedPreferences로 처음 띄울 때와 숨길 때를 구분
		boolean bFirstShown = getContext().getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).getBoolean(PREF_KEY_FIRST_SHOWN, false);

		// The menu appears automatically only inside OpenTalkMain, and only while the flag is
		// unset.
		if(!(getContext() instanceof OpenTalkMain) || bFirstShown) {
			hideQuickMenu();
			// QuickMenu의 가려진 부분에 위치하는 View의 터치를 막기 위해 onTouch를 넣어준다.
			this.setOnTouchListener(this);
			return;
		}

		// Shows the column for one second, then plays the collapse animation.
		startQuickMenuAnimation();

	}
	
	@Override
	public void onClick(View v) {
		// Swallows the click the framework delivers when the user releases the long press that
		// just opened the menu.
		if(isLongClickRefresh == true) {
			isLongClickRefresh = false;
			return;
		}
		// Every accepted click hides the menu 100 ms later, after the listener below has run.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				hideQuickMenu();
			}
		}, 100);
		if(v == refreshView) {
			if(refreshClickListener != null)
				refreshClickListener.onClick(v);
		}else {
			// The refresh button is matched by identity; any other view needs a tag, and every
			// menu button set up in initView has one.
			if(menuClickListener != null && v.getTag() != null)
				menuClickListener.onClick(v);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch that closes the menu is consumed so it reaches nothing else; while the menu is
		// hidden, the touch is left unhandled here.
		if(quickMenu.getVisibility() == View.VISIBLE) {
			hideQuickMenu();
			return true;
		}
		return false;
	}
	
	/**
	 * Relies on showQuickMenu, so the view needs layout params, and queues the collapse 1000 ms
	 * later on this view's message queue.
	 */
	public void startQuickMenuAnimation() {
		showQuickMenu();
		
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startHideQuickMenuAnimation();
			}
		}, 1000);
	}
	
	public void setButtonResource(int resId) {
		refreshView.setImageResource(resId);
	}
	
	/**
	 * Turns a menu button's tag into an Intent. Each case other than MENU_DIARY reopens
	 * OpenTalkMain with SINGLE_TOP and CLEAR_TOP, passing either a select_index value or a push
	 * code, while MENU_DIARY opens MyDiary with the user number as blogno. With bAddCheckAccount
	 * the launch goes to the observer together with the target class; otherwise the context starts
	 * it directly.
	 */
	public void startActivity(SuperObserver observer, View v, boolean bAddCheckAccount)
	{
		Intent intent = null;
		Class activity = null;
		
		// The cast needs v's tag to be a QuickMenuIndex, as set in initView.
		switch ((QuickMenuIndex)v.getTag())
		{
			case MENU_OPENTALK_MAIN:
				intent = new Intent(getContext(), OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("select_index", 100);
				activity = OpenTalkMain.class;
				break;

			case MENU_PEOPLE:
				intent = new Intent(getContext(), OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("select_index", 103);
				activity = OpenTalkMain.class;
				break;

			case MENU_FRIEND:
				intent = new Intent(getContext(), OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("select_index", 101);
				activity = OpenTalkMain.class;
				break;
				
			case MENU_DIARY:
				intent = new Intent(getContext(), MyDiary.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("blogno", TokXML.getInstance(getContext()).getUserno());
				activity = MyDiary.class;
				break;

			case MENU_ALARM:
				intent = new Intent(getContext(), OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("select_index", 104);
				activity = OpenTalkMain.class;
				break;
				
			case MENU_MYBLOG:
				intent = new Intent(getContext(), OpenTalkMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("intent_extra_pushcode", "0050");
				activity = OpenTalkMain.class;
				break;
		}
		
		if(bAddCheckAccount)
			observer.checkAccountStartActivityInObserver(intent, activity, false);
		else
			getContext().startActivity(intent);
	}
	
	/**
	 * Timer for the long press: it sleeps 150 ms, then opens the menu on the UI thread; an
	 * interrupt during the sleep ends the run with nothing done.
	 */
	private class CustomLongClickAction implements Runnable {
		private final long delayMs = 150;

		@Override
		public void run() {
			try {
				Thread.sleep(delayMs);
				clickAction();
			} catch (InterruptedException ignored) {
				
			}
		}

		private void clickAction()
		{
			((Activity) getContext()).runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					
					// Only a closed menu is opened. The flag is committed synchronously, and
					// isLongClickRefresh marks the coming release click for onClick to ignore.
					if (quickMenu.getVisibility() == View.GONE) {
						showQuickMenu();	
						getContext().getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit().putBoolean(PREF_KEY_FIRST_SHOWN, true).commit();
						isLongClickRefresh = true;
					} 
				}
			});
		}
 }

	/**
	 * A non-empty url loads its middle-size image into the profile button, which needs an Activity
	 * context, and shows the ring only on success. An empty one draws the placeholder and leaves
	 * the ring as it is.
	 */
	public void changeMyBlogIconToProfile(String url)
	{
		if(StringUtils.isNotEmpty(url))
		{
			if(m_ivMyBlog != null && m_ivCircle != null && getContext() instanceof Activity)
			{
				BitmapLoader loader = BitmapLoader.getInstance();
				loader.setBitmapImage((Activity)getContext(), m_ivMyBlog, GConf.getMiddleImageUrl(url), -1, -1, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {
					@Override
					public void onSuccessed(Drawable drawable)
					{
						m_ivCircle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailed() {}
				});
			}
		}
		else
		{
			if(m_ivMyBlog != null && m_ivCircle != null)
			{
				// The placeholder is 0.6 of this dimension in both directions; for example, a 50
				// px dimension gives a 30 x 30 px image.
				float width = getResources().getDimension(R.dimen.talkview_reply_profile_width);
				float height= width*0.6f;
				Utility.setNonProfileImage(getContext(), m_ivMyBlog, (int)(width*0.6f),(int)height, R.drawable.non_profile_two);
			}
		}
	}
	
	/**
	 * Edits the button's existing params, so its alignment rules are kept; in the LEFT layout the
	 * column moves with it, because it is placed relative to the button.
	 */
	public void setRefreshBtnMargins(int left, int top, int right, int bottom){
		if(refreshView != null)
		{
			RelativeLayout.LayoutParams layoutParamsRefresh = (LayoutParams) refreshView.getLayoutParams();
			layoutParamsRefresh.setMargins(left, top, right, bottom);
			refreshView.setLayoutParams(layoutParamsRefresh);
		}
	}
	
	/**
	 * Builds the column's params from scratch, so rules from an earlier direction do not remain.
	 * TOP pins the column to the right edge with a 7 dp margin and lifts its content with 20 + 40
	 * = 60 dp of bottom padding.
	 */
	public void setQuickmenuDirection(int direction){
		final int menuBottomPadding = BitmapUtil.dipToPixel(getContext(), 20);
		LayoutParams layoutParamsMenu = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsMenu.addRule(ALIGN_PARENT_BOTTOM);

		
		switch(direction){
		// Any other value leaves only the bottom alignment and keeps the current padding.
		case QUICKMENU_DIRECTION_LEFT:
			layoutParamsMenu.addRule(LEFT_OF, refreshView.getId());
			quickMenu.setPadding(0, 0, 0, menuBottomPadding + BitmapUtil.dipToPixel(getContext(), 5.5f));
			break;
		case QUICKMENU_DIRECTION_TOP:
			layoutParamsMenu.addRule(ALIGN_PARENT_RIGHT);
			layoutParamsMenu.setMargins(0, 0, BitmapUtil.dipToPixel(getContext(), 7), 0);
			quickMenu.setPadding(0, 0, 0, menuBottomPadding + BitmapUtil.dipToPixel(getContext(), 40));
			break;
		}
		
		
		quickMenu.setLayoutParams(layoutParamsMenu);
	}
	
	/**
	 * @title 설    명 : 퀵메뉴 버튼 임이지 변경
	 * @param res2	 : res값
	 * @return void
	 */
	public void setRefreshImage(int res2){
		if(refreshView != null)
		{
			// FIT_XY stretches the new image to the button's full bounds, whatever its
			// proportions.
			refreshView.setScaleType(ImageView.ScaleType.FIT_XY);
			refreshView.setImageResource(res2);
		}
	}

	/**
	 * @title 설    명 : 퀵메뉴 버튼 크기 변경
	 * @param res2	 : width값
	 * @param res3	 : height값
	 * @return void
	 */
	public void setRefreshSize(int res2, int res3){
		if(refreshView != null)
		{
			// Replaces the params entirely, so the bottom and right alignment and the margins from
			// initView are not carried over.
			RelativeLayout.LayoutParams layoutParamsRefresh = new LayoutParams(res2, res3);
			refreshView.setLayoutParams(layoutParamsRefresh);
		}
	}
	
	public ImageView getRefreshView(){
		return this.refreshView;
	}

}
