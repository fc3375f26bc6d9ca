/*
 * Serves as the abstract base for screens that share one frame: onCreate installs the
 * activity_super layout, and the setContentView overrides put each subclass's own view into the
 * contentView slot, surrounded by a title bar, optional left and right top controls, a bottom bar
 * and a counted loading overlay. Top buttons are built from TopBarButtonPref entries and report
 * clicks through onTopButtonClick with each entry's int tag. The login gate reads the stored id,
 * password and session flag from a private preferences file and then forwards the requester
 * intent, sends a background sign-in, or opens MyBlogSignIn. Every startActivity is routed through
 * startActivityForResult so that a RESULT_CASCADE_FINISH result can unwind a chain of these
 * screens until the named target class is reached. Lifecycle hooks also report analytics, keep an
 * SMS retriever receiver for the activity's lifetime and a notify receiver between onResume and
 * onPause, and a rightward swipe can close the screen.
 */
package com.torrivex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Xml;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.R;
import com.torrivex.SuperObserver;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adinterstitial.FullScreenAdManager;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.NewNotifyHandler;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.sms.SMSBroadcastReceiver;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xmlpull.v1.XmlSerializer;

public abstract class SuperYouTubeActivity extends AppCompatActivity {

	public static final int RESULT_APP_FINISH = 1001;
	/**
	 * Result code set by cascadeFinish; onActivityResult reacts to it by finishing this screen as
	 * well, unless this screen's class name equals the target stored under
	 * INTENT_KEY_CASCADE_FINISH_TARGET.
	 */
	protected static final int RESULT_CASCADE_FINISH = 1000;
	
	/**
	 * Extra key for the fully qualified class name at which a cascade finish stops; when the extra
	 * is absent the lookup yields null, no class name matches, and every screen that receives the
	 * result keeps finishing.
	 */
	protected static final String INTENT_KEY_CASCADE_FINISH_TARGET = "target_activity";
	
	public static final String TAG = "HI_THERE";
	/**
	 * Captures this activity at construction; the handlers and receivers below use it as the
	 * Context, and LocInfoHandler casts it to Activity for its toast.
	 */
	public Context mContext	=	this;
	
	/**
	 * Describes one top-bar button for setTopButtons: a non-null title gives a Button (with the
	 * drawable drawn above the text when present), a drawable alone gives an ImageView, and both
	 * null gives no view at all; tag is the value later passed to onTopButtonClick.
	 */
	protected class TopBarButtonPref {
		
		private String	title;
		private Drawable drawable;
		private int tag;
		
		public TopBarButtonPref(String title, Drawable drawable, int tag) {
			super();
			this.title	=	title;
			this.drawable	=	drawable;
			this.tag	=	
			tag;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public Drawable getDrawable() {
			return drawable;
		}
		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}
		public int getTag() {
			return tag;
		}
		public void setTag(int tag) {
			this.tag = tag;
		}
	}

	SMSBroadcastReceiver smsReceiver;
	
	protected FullScreenAdManager FSAd;
	protected SuperActivity.OnShowFSAdListener FSAdListener = null;

	private GoogleAnalytics mGoogleAnalytics;
	private FirebaseAnalytics mFirebaseAnalytics;
	private Drawable drawableTitle;

	protected FrameLayout titleBar;
	private LinearLayout	topBar;
	protected	FrameLayout layoutTop_Black;
	private LinearLayout	bottomBar;
	private ViewGroup	leftTopViewContainer;
	private ViewGroup	rightTopViewContainer;
	private	View	rightTopButtonContainer;
	private ImageButton rightTopButton;
	private LinearLayout	contentView;
	private TextView	textViewTitle;
	private ImageView	imageViewTitle;
	private TopBarButtonPref[]	leftTopButtons;
	private TopBarButtonPref[]	rightTopButtons;
	private View leftTopView;
	private View rightTopView;

	private SuperObserver mObserver;

	/**
	 * Returns null until onCreate has built the observer.
	 */
	public SuperObserver getObserver() {
		return mObserver;
	}

	/**
	 * False from onCreate and onResume, true from onPause, so isHideFlag tells whether the screen
	 * is currently in the foreground unless a subclass overrides it through setHideFlag.
	 */
	private boolean	hideFlag	= false;

	/**
	 * Nesting counter for the loading overlay: each toggleLoadingOnScreen adds one, each
	 * toggleLoadingOffScreen removes one, and the overlay is hidden only when the count falls back
	 * to zero.
	 */
	private int toggleLoadingCount = 0;

	abstract protected void onTopButtonClick(int buttonTag);
	
	/**
	 * Shared by every generated top button; the view tag is the Integer set in setTopButtons, and
	 * a view without a tag is ignored.
	 */
	private OnClickListener	topButtonClickListener	= new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if(tag != null) {
				onTopButtonClick((Integer)tag);
			}
		}
	};

	protected void initFSAd(GConf.FSAdType adType) {
	}

	protected void initHomeNotiStatus() {
	}

	protected void NewMsgNotify() {
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		// Lifts every StrictMode check for the main thread, so disk and network calls made from UI
		// code here and in subclasses are not reported.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// Calls super because this class overrides setContentView to place views inside
		// contentView; the override would run before contentView is looked up below and fail on
		// the null field.
		super.setContentView(R.layout.activity_super);

		// Pads the root view by the system bar insets so content stays inside them, paints the
		// padding area dark, and consumes the insets so child views receive none.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			v.setBackgroundColor(Color.parseColor("#1A1A1A"));
			return WindowInsetsCompat.CONSUMED;
		});


		hideFlag	= false;
		topBar	=	(LinearLayout) findViewById(R.id.topBar);
		titleBar	=	(FrameLayout)findViewById(R.id.titleBar);
		layoutTop_Black =   findViewById(R.id.layoutTop_Black);
		bottomBar	=	(LinearLayout) findViewById(R.id.bottomBar);
		leftTopViewContainer	=	(ViewGroup) findViewById(R.id.leftTopViewContainer);
		rightTopViewContainer	=	(ViewGroup) findViewById(R.id.rightTopViewContainer);
		rightTopButtonContainer	=	findViewById(R.id.rightTopButtonContainer);
		rightTopButton	=	(ImageButton)findViewById(R.id.rightTopButton);
		contentView	=	(LinearLayout)	findViewById(R.id.contentView);
		textViewTitle	=	(TextView)findViewById(R.id.textViewTitle);
		imageViewTitle	=	(ImageView)findViewById(R.id.imageViewTitle);
		
		// Evaluated with whatever title the activity already has; with no title and no top
		// controls the title bar starts hidden until a subclass configures it.
		resetTopBarVisibility();


		// Sends one screen view named after the concrete subclass, and only when the application
		// returns a tracker.
		Tracker tracker = ((HithereApp)getApplication()).getTracker();
		if (tracker != null) {
			tracker.setScreenName(getClass().getSimpleName());
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}

		mGoogleAnalytics = GoogleAnalytics.getInstance(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		((HithereApp) this.getApplication()).getFirebaseEventTracker("class");

		// Lets code that holds only the observer run this activity's login gate through
		// checkAccountStartActivity.
		mObserver	= new SuperObserver() {
			@Override
			public boolean checkAccountStartActivityInObserver(Intent intent, Class<?> returnTo, boolean finishMyself) {
				return SuperYouTubeActivity.this.checkAccountStartActivity(intent, returnTo, finishMyself);
			}
		};

		// SMS
		smsReceiver = new SMSBroadcastReceiver();
		// The retriever waits for one matching SMS until its timeout and then delivers it as a
		// broadcast with the action used in the filter below.
		SmsRetrieverClient client = SmsRetriever.getClient(this);

		// Starts SmsRetriever, which waits for ONE matching SMS message until timeout
		// (5 minutes). The matching SMS message will be sent via a Broadcast Intent with
		// action SmsRetriever#SMS_RETRIEVED_ACTION.
		Task<Void> task = client.startSmsRetriever();
		IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
		// From Android 13 a dynamic receiver needs an explicit export flag; this one is exported
		// but only accepts broadcasts from senders holding SmsRetriever.SEND_PERMISSION.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
		} else {
			this.registerReceiver(smsReceiver, filter);
		}
		// The success callback does nothing, so a failed start of the retriever goes unnoticed
		// here.
		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void unused) {
			}
		});

		// receiveListener is static, so the listener set by the most recently created activity
		// replaces any earlier one.
		SMSBroadcastReceiver.receiveListener = new SMSBroadcastReceiver.SMSReceiveListener() {
			@Override
			public void onUnRegisterReceived() {

			}
		};
	}

	@Override
	protected void onDestroy() {
		if(FSAd != null)
			FSAd.destory();

		// The receiver is created and registered in onCreate, so this releases that registration
		// when the activity is destroyed.
		if(this.smsReceiver != null) this.unregisterReceiver(this.smsReceiver);

		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops every cached bitmap to free memory when the system reports low memory.
		BitmapMemCacheManger.getInstance().evictAll();
	}

	/**
	 * Appends to the bottom bar without removing earlier children, so repeated calls stack views.
	 */
	public void setBottomBar(ViewGroup view) {
		bottomBar.addView(view);
	}
	
	public LinearLayout getBottomBar() {
		return bottomBar;
	}
	
	/**
	 * Appends to the top bar without removing earlier children, so repeated calls stack views.
	 */
	public void setTopBar(ViewGroup	view) {
		topBar.addView(view);
	}

	/**
	 * Registers a fresh notify receiver each time the screen comes to the foreground, lets
	 * subclasses refresh their notification state through initHomeNotiStatus, then reports the
	 * screen name to Firebase.
	 */
	protected void onResume() {
		hideFlag= false;
		registerReceiver();
		initHomeNotiStatus();
		mFirebaseAnalytics.setCurrentScreen(this, this.getClass().getSimpleName(), null);
		super.onResume();
	}
	
	/**
	 * Paired with registerReceiver in onResume, so the notify receiver is only active while the
	 * screen is in the foreground.
	 */
	protected void onPause() {
		hideFlag= true;
		unregisterReceiver();
		super.onPause();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root's XML layout parameters, so the View
		// overload below always falls back to MATCH_PARENT for it.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		// Earlier content is cleared first, so passing null simply leaves the content slot empty.
		contentView.removeAllViews();
		if(view == null)
			return	;
		
		LayoutParams	params	= view.getLayoutParams();
		// Content always fills the slot: missing params become MATCH_PARENT on both axes, and
		// existing params have both sizes overwritten to MATCH_PARENT.
		if(params == null)
			params	=	new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		else {
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
		}
		
		view.setLayoutParams(params);
		contentView.addView(view);
	}
	
	@Override
	public void setContentView(View view, LayoutParams params) {
		contentView.removeAllViews();
		
		if (view == null)
			return;

		// Params passed by the caller are used as given; only when none are passed does this fall
		// back to the same fill-the-slot rule as the single-argument form.
		if (params == null) {
			params = view.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} else {
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.MATCH_PARENT;
			}
		}

		view.setLayoutParams(params);
		contentView.addView(view);
	}

	/**
	 * 커스텀 타이틀 레이아웃을 사용
	 * @param resId
	 */
	public View setTopLayout(int resId, OnClickListener listener) {
		// The standard title bar is hidden even when resId is not positive; in that case the black
		// layout is returned without being changed or shown.
		titleBar.setVisibility(View.GONE);
		if (resId > 0) {
			layoutTop_Black.setBackgroundColor(0xFF000000);
			ImageView titleImage = (ImageView) layoutTop_Black.findViewById(R.id.layoutTop_Title);
			ImageView btnBack = (ImageView) layoutTop_Black.findViewById(R.id.top_btneft);

			if (titleImage != null) titleImage.setImageDrawable(getResources().getDrawable(resId));
			if (listener != null && btnBack != null) btnBack.setOnClickListener(listener);

			layoutTop_Black.setVisibility(View.VISIBLE);
		}

		return layoutTop_Black;
	}

	/**
	 * Returns the single view placed by setContentView, or null when the slot is empty.
	 */
	protected View getContentView() {
		return contentView.getChildAt(0);
	}
	
	/**
	 * A text title clears any drawable title, so resetTopBarVisibility does not keep the bar
	 * visible for an image that is no longer shown.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		drawableTitle	= null;
		imageViewTitle.setImageDrawable(null);
		if(title != null)
			textViewTitle.setText(title);
		else
			textViewTitle.setText("");
		resetTopBarVisibility();
	}
	
	/**
	 * Sets the activity title to empty, so resetTopBarVisibility treats the text title as absent
	 * and decides visibility from the drawable alone.
	 */
	public void setTitle(Drawable	title) {
		super.setTitle("");
		textViewTitle.setText("");
		drawableTitle	= title;
		if(title != null) {
			imageViewTitle.setImageDrawable(drawableTitle);
		}
		else {
			imageViewTitle.setImageDrawable(null);
		}
		resetTopBarVisibility();
	}

	public void setTitleMargin(int left, int right) {
		if(imageViewTitle != null) {
			// Missing params are replaced with WRAP_CONTENT ones before the margins are set; top
			// and bottom margins are always set to zero.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageViewTitle.getLayoutParams();
			if(layoutParams == null)
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(left, 0, right, 0);
			imageViewTitle.setLayoutParams(layoutParams);
		}
		if(textViewTitle != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageViewTitle.getLayoutParams();
			if(layoutParams == null)
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(left, 0, right, 0);
			textViewTitle.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The bar is VISIBLE when any one of these is present: a non-empty title, a drawable title, a
	 * non-empty left or right button array, or a left or right custom view; otherwise it is GONE.
	 * For example, an empty title with one right button gives VISIBLE.
	 */
	protected void resetTopBarVisibility() {
		String title	= getTitle().toString();
		// An empty title counts as no title, so setTitle("") alone does not keep the bar visible.
		if ("".equals(title)) title = null;	

		int visibility = View.GONE;
		
		if(title != null || drawableTitle != null) {
			visibility = View.VISIBLE;
		}
		// 왼쪽 top button 이 세팅되어 있는 경우
		else if(leftTopButtons != null && leftTopButtons.length > 0) {
			visibility = View.VISIBLE;
		}
		// 오른쪽 top button 이 세팅되어 있는 경우
		else if(rightTopButtons != null && rightTopButtons.length > 0) {
			visibility = View.VISIBLE;
		}
		else if(leftTopView != null || rightTopView != null) {
			visibility = View.VISIBLE;
		}

		titleBar.setVisibility(visibility); 
		// Also rewrites the title text, so a title mapped to null here clears the text view.
		textViewTitle.setText(title);
	}
	
	/**
	 * Hides the bar unconditionally; any later call that runs resetTopBarVisibility can show it
	 * again.
	 */
	protected void setEmptyTopView()	{
		titleBar.setVisibility(View.GONE); 
	}
	
	/**
	 * On each side a custom view and a button array exclude each other: setting one clears the
	 * other before visibility is recomputed.
	 */
	protected void setLeftTopView(View view) {
		leftTopViewContainer.removeAllViews();
		leftTopView	=	view;
		leftTopButtons	=	null;
		
		if(leftTopView != null) {
			leftTopViewContainer.addView(view);
		}
		resetTopBarVisibility();
	}
	
	protected void	setRighTopView(View view) {
		rightTopViewContainer.removeAllViews();
		rightTopView	=	view;
		rightTopButtons	=	null;
		
		if(rightTopView != null) {
			rightTopViewContainer.addView(rightTopView);
		}
		resetTopBarVisibility();
	}

	/**
	 * Replaces the left controls with generated buttons and recomputes the bar's visibility from
	 * the new array.
	 */
	protected void setLeftTopButtons(TopBarButtonPref[] prefArr) {
		leftTopViewContainer.removeAllViews();
		leftTopView =	null;
		leftTopButtons	= prefArr;
		
		setTopButtons(prefArr, leftTopViewContainer, 0);
		resetTopBarVisibility();

		// 해당 버튼 세팅이 끝나면 일단 숨김 처리한다.
		leftTopViewContainer.setVisibility(View.GONE);
	}

	protected void showLeftTopButtons(){
		leftTopViewContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike setLeftTopView, this leaves leftTopView and leftTopButtons unchanged, so
	 * resetTopBarVisibility does not count this view when deciding whether to show the bar.
	 */
	public void customLeftTopButton(View custom) {
		leftTopViewContainer.removeAllViews();
		leftTopViewContainer.setVisibility(View.VISIBLE);

		leftTopViewContainer.addView(custom);
	}

	/**
	 * Unlike setRighTopView, this leaves rightTopView and rightTopButtons unchanged, so
	 * resetTopBarVisibility does not count this view.
	 */
	public void customRightTopButton(View custom) {
		rightTopViewContainer.removeAllViews();
		rightTopViewContainer.setVisibility(View.VISIBLE);

		rightTopViewContainer.addView(custom);
	}

	protected void setRightTopButtons(TopBarButtonPref[] prefArr) {
		rightTopViewContainer.removeAllViews();
		rightTopView =	null;
		rightTopButtons	= prefArr;
		
		setTopButtons(prefArr, rightTopViewContainer, 1);
		resetTopBarVisibility();
	}

	/**
	 * Fills a separate single image button next to the right container and forces the bar visible
	 * directly; resetTopBarVisibility does not look at this button, so a later call can hide the
	 * bar again if nothing else is set.
	 */
	protected void setRightTopSubButton(int drawableId, OnClickListener clickListener) {
		rightTopButtonContainer.setVisibility(View.VISIBLE);
		rightTopButton.setBackgroundDrawable(null);
		rightTopButton.setImageResource(drawableId);
		rightTopButton.setOnClickListener(clickListener);
		titleBar.setVisibility(View.VISIBLE); 
	}
	
	/**
	 * buttonType 0 gives left-side backgrounds and 1 gives right-side ones; a null array adds
	 * nothing. Views are appended to whatever the container already holds.
	 */
	private void setTopButtons(TopBarButtonPref[] prefArr, 
							ViewGroup viewGroup, int buttonType) {
		if(prefArr == null)
			return;
		for(int i = 0; i < prefArr.length; i++) {
			String title	= prefArr[i].getTitle();
			Drawable drawable	= prefArr[i].getDrawable();
			View view	= null;
			
			// Both alternatives require a non-null title, so any entry with a title becomes a
			// Button whether or not it has a drawable.
			if((title != null && drawable != null)
				|| (title != null && drawable == null)) {
				Button newButton	= new Button(this);
				
				// left
				 if (buttonType == 0) {
                     newButton.setBackgroundResource(R.drawable.button_top_left);
				}
				// right
				 else if (buttonType == 1) {
					 // Right-side backgrounds depend on position so neighbouring buttons join up:
					 // a single button gets the one-piece shape, and with three buttons index 0
					 // gets the left end, index 2 the right end and index 1 the middle piece.
					 if(prefArr.length == 1)
						 newButton.setBackgroundResource(R.drawable.button_top_right);
					 else if(i == 0)
						 newButton.setBackgroundResource(R.drawable.buttop_top_right_dbl_left);
					 else if(i + 1 == prefArr.length)
						 newButton.setBackgroundResource(R.drawable.buttop_top_right_dbl_right);
					 else
						 newButton.setBackgroundResource(R.drawable.buttop_top_mid_dbl);
				}

				newButton.setText(title);
				newButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				view	= newButton;
			}
			// title 없이 drawable만 있는 경우는 ImageView 로 대체
			else if(title == null && drawable != null) {
				ImageView newImageView	= new ImageView(this);
				newImageView.setImageDrawable(drawable);
				newImageView.setScaleType(ScaleType.CENTER);
				view	= newImageView;
			}
			if(view != null) {
				// The int tag is boxed into the view tag that topButtonClickListener unboxes for
				// onTopButtonClick.
				view.setTag(Integer.valueOf(prefArr[i].getTag()));
				view.setOnClickListener(topButtonClickListener);
				viewGroup.addView(view);
			}
		}
	}

	/**
	 * id 로 찾은 view를 impl 에서 삭제한다.
	 * @param id
	 */
	protected void removeView(int id) {
		// Any exception during lookup or removal is swallowed, so a missing view or a failed
		// removal leaves the layout as it was.
		try{
			final View rmTarget = findViewById(id);
			if(rmTarget != null) {
				final ViewGroup parentView = (ViewGroup)rmTarget.getParent();
				parentView.removeView(rmTarget);
			}
		}catch(Exception e){}
	}
	
	/**
	 * 로그인 세션 유효성 체크후 미로그인이면 로그인화면으로 보냄, 
	 * 로그인 정보가 있으면 로그인 후 returnTo 로 이동
	 */
	public boolean checkAccountStartActivity(final Intent intentRequester, final Class<?> returnTo, final boolean finishMyself) {
		boolean isSessionRemained = false;
		final SharedPreferences	settings	= getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String id = settings.getString("settings.id", null);
		String password = settings.getString("settings.password", null);
		String userno = settings.getString("settings.userno", null);

		// Without stored credentials the requester's action, data, type and extras are copied onto
		// a MyBlogSignIn intent together with returnTo's class name, so sign-in carries the
		// original request; returnTo must be non-null here.
		if(id == null || password == null) {
			Intent	intent	= new Intent(this, MyBlogSignIn.class);

			intent.putExtra("returnActivityClassName", returnTo.getName());
			if(intentRequester != null) {
				intent.setAction(intentRequester.getAction());
				intent.setDataAndType(intentRequester.getData(), intentRequester.getType());
				if(intentRequester.getExtras() != null)
					intent.putExtras(intentRequester.getExtras());
			}
			startActivity(intent);
			if(finishMyself)
				finish();
		}
		else
			isSessionRemained = autoLogin(intentRequester, returnTo, finishMyself);
		// True only when autoLogin finds the stored session flag set; opening the sign-in screen
		// returns false.
		return isSessionRemained;
	}	
	
	/**
	 * Same gate as checkAccountStartActivity, but sign-in and a live session start their intents
	 * for a result with requestCode, and the session flag is checked here before autoLogin is
	 * reached.
	 */
	public boolean checkAccountStartActivityForResult(final Intent intentRequester, final Class<?> returnTo, final int requestCode, final boolean finishMyself) {
		boolean isSessionRemained = false;
		final SharedPreferences	settings	= getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String id = settings.getString("settings.id", null);
		String password = settings.getString("settings.password", null);
		String userno = settings.getString("settings.userno", null);

		if(id == null || password == null) {
			Intent	intent	= new Intent(this, MyBlogSignIn.class);

			intent.putExtra("returnActivityClassName", returnTo.getName());
			if(intentRequester != null) {
				intent.setAction(intentRequester.getAction());
				intent.setDataAndType(intentRequester.getData(), intentRequester.getType());
				if(intentRequester.getExtras() != null)
					intent.putExtras(intentRequester.getExtras());
			}
			startActivityForResult(intent, requestCode);
			if(finishMyself)
				finish();
		}
		else if(settings.getBoolean("settings.session", false)) {
			if(intentRequester != null)
				startActivityForResult(intentRequester, requestCode);
			isSessionRemained = true;
		}
		else
			isSessionRemained = autoLogin(intentRequester, returnTo, finishMyself);
		return isSessionRemained;
	}	
	
	/**
	 * Three cases by stored state: a set session flag starts the requester and returns true;
	 * credentials without a session copy the request onto this activity's own intent and send a
	 * background sign-in; otherwise every stored account key is removed and MyBlogSignIn is
	 * opened. Only the first case returns true.
	 */
	private boolean autoLogin(final Intent intentRequester, final Class<?> returnTo, final boolean finishMyself)	{
		final SharedPreferences	settings	= getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String id = settings.getString("settings.id", null);
		String password = settings.getString("settings.password", null);
		boolean isSessionRemained = settings.getBoolean("settings.session", false);
		// 세션이 유효하면 해당 intent로 시작함.
		if(isSessionRemained) {
			if(intentRequester != null)
				startActivity(intentRequester);
		}
		// 세션이 만료되었어도 아이디,비번 정보가 있으면 자동로그인함. 
		else if(id != null && password != null) {
			// The return class and the requester's action, data, type and extras are written onto
			// this activity's own intent, since no new intent is started in this branch.
			getIntent().putExtra("returnActivityClassName", returnTo.getName());
	
			if(intentRequester != null) {
				getIntent().setAction(intentRequester.getAction());
				getIntent().setDataAndType(intentRequester.getData(), intentRequester.getType());
				if(intentRequester.getExtras() != null)
					getIntent().putExtras(intentRequester.getExtras());
			}
			
			// 로그인 함
			MyBlogSignIn.netCmdPushXMLSignIn(mContext, id, password, 0, true, finishMyself, true);
		}
		else {
			// commit writes the removals synchronously, so the cleared account is on disk before
			// the sign-in screen starts.
			settings.edit().remove("settings.id")
						.remove("settings.password")
						.remove("settings.userno")
						.remove("settings.sextype")
						.remove("settings.session").commit();
			Intent	intent	= new Intent(this, MyBlogSignIn.class);
			intent.putExtra("returnActivityClassName", returnTo.getName());

			intent.setAction(intentRequester.getAction());
			intent.setDataAndType(intentRequester.getData(), intentRequester.getType());
			if(intentRequester.getExtras() != null)
				intent.putExtras(intentRequester.getExtras());
			startActivity(intent);
		}
		return isSessionRemained;
	}
	
	/**
	 * Builds an XML command whose body holds the stored user number, defaulting to "0000", posts
	 * it, and lets LocInfoHandler continue with autoLogin whatever the outcome.
	 */
	private void netCmdPushXMLLocationInfoView(final Intent intentRequester, final Class<?> returnTo, final boolean finishMyself)	{
		try{
			final SharedPreferences	settings	= getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			final String userno = settings.getString("settings.userno", "0000");
			final XmlSerializer serializer = Xml.newSerializer();
			final StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			// The TokXML calls run in this order so the command wrapper opens before the header
			// and body are written and closes last; the writer only holds the complete command
			// after endCommandHB.
			TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
			TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
			TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00031008");

			final Hashtable<String, String> innerTags = new Hashtable<String, String>();	
			
			innerTags.put("userno", userno);
			
			TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, innerTags);
			TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);
			
			final Hashtable<String, String> parameters = new Hashtable<String, String>();
			parameters.put("command", writer.toString());
	
			final HttpConnection conn = new HttpConnection(new LocInfoHandler(intentRequester, returnTo, finishMyself), mContext);
			conn.post("https://app.service.example/api/MLoverXmlController.jsp", null, parameters);
		}
		catch(final Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries the login-gate arguments across the asynchronous request so autoLogin can resume
	 * with them on error and on success.
	 */
	private class	LocInfoHandler extends Handler {
		Intent	intent;
		Class<?> returnTo;
		boolean finishMyself;
		
		public LocInfoHandler(final Intent intentRequester, final Class<?> returnTo, final boolean finishMyself) {
			this.intent	= intentRequester;
			this.returnTo	= returnTo;
			this.finishMyself	= finishMyself;
		}
		
		@Override
		public void handleMessage(final Message msg){
			switch (msg.what) {
				case HttpConnection.DID_ERROR: {
					autoLogin(intent, returnTo, finishMyself);
					break;
				}
				case HttpConnection.DID_SUCCEED:
				{
					final String	 data = (String) msg.obj;
	
					try {
						final SAXParserFactory factory = SAXParserFactory.newInstance();
						final SAXParser saxParser = factory.newSAXParser();
						final com.torrivex.net.handle.HeaderHandler handler = new com.torrivex.net.handle.HeaderHandler();
						final InputStream is = new ByteArrayInputStream(data.getBytes());
						saxParser.parse(is, handler);
	
						final String result = handler.getLheader().getResult();
						// A header result other than "0000" is shown to the user as a toast, but
						// the login flow goes on anyway.
						if (!"0000".equals(result)){
							Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						}
						autoLogin(intent, returnTo, finishMyself);
					}
					catch (final Exception e) {
						// A response that fails to parse also falls through to autoLogin, so the
						// gate always resumes.
						autoLogin(intent, returnTo, finishMyself);
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Reuses this activity's intent as the result data so the parent's onActivityResult can read
	 * the target name; with cls null no new target is written and each ancestor keeps finishing.
	 */
	public void cascadeFinish(Class<?> cls) {
		Intent	intent	= getIntent();
		if(intent == null)
			intent	= new Intent();
		
		if(cls != null)
			intent.putExtra(INTENT_KEY_CASCADE_FINISH_TARGET, cls.getName());
		setResult(RESULT_CASCADE_FINISH, intent);
		// Stores the intent so a later cascade from this screen sees the same target extra.
		setIntent(intent);
		finish();
	}
	
	/**
	 * Opens OpenTalkMain with CLEAR_TOP, which removes the activities above an existing
	 * OpenTalkMain in the task, passes appselfclose as true, and finishes this screen.
	 */
	public void killApp(Class<?> cls) {
		{
			Intent	intent	= new Intent(this, OpenTalkMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("appselfclose", true);
			this.startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * One-shot request code used by the next startActivity; 0 when none was set.
	 */
	private int	m_iRequestCode	=	0;

	/**
	 * Every plain startActivity becomes startActivityForResult so results from children, above all
	 * RESULT_CASCADE_FINISH, reach onActivityResult. A code from setActivityRequestCode applies to
	 * the next start only: after setting 5, starting A uses 5 and starting B right after uses 0.
	 */
	@Override
	public void startActivity(Intent intent) {
		// 지정된 requestCode 는 한 번만 사용하고 초기화한다.
		int requestCode = m_iRequestCode;
		if (m_iRequestCode != 0) {
			m_iRequestCode = 0;
		}
		super.startActivityForResult(intent, requestCode);
	}

	public void setActivityRequestCode(int code) {
		m_iRequestCode = code;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 하위 activity 에서 cascadeFinish 해서 오는 경우
		if(resultCode == RESULT_CASCADE_FINISH) {
			// On RESULT_CASCADE_FINISH the cascade stops here only when this screen's class name
			// equals the target; otherwise this screen finishes with the same target. For a chain
			// Main, A, B where B calls cascadeFinish(A.class), B closes and A sees its own name
			// and stays open.
			String	classNameTarget	= data.getStringExtra(INTENT_KEY_CASCADE_FINISH_TARGET);
			if(!this.getClass().getName().equals(classNameTarget)) {
				try {
					Class<?> cls	= null;
					if(classNameTarget == null)
						cls	= null;
					else {
						// If the named class cannot be loaded the exception is caught and
						// cascadeFinish is not called, so the cascade ends at this screen.
						cls	= Class.forName(classNameTarget);
					}
					cascadeFinish(cls);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected int dipToPixel(float dp) {
		// Converts density-independent units to pixels for this activity's display.
		return BitmapUtil.dipToPixel(this, dp);
	}

	public boolean isHideFlag() {
		return hideFlag;
	}

	public void setHideFlag(boolean hideFlag) {
		this.hideFlag = hideFlag;
	}
	
	/**
	 * Shows the overlay on the first call and counts nested calls: two ons followed by one off
	 * leave it visible with count 1, and the second off hides it.
	 */
	public void toggleLoadingOnScreen() {
		FrameLayout flLoadingScreen = (FrameLayout)findViewById(R.id.layoutLoadingScreen);
		if(toggleLoadingCount <= 0) {
			flLoadingScreen.setVisibility(View.VISIBLE);
			
			// Resets a negative count to zero before incrementing, so the next off always hides
			// the overlay again.
			toggleLoadingCount	= 0;
		}
		toggleLoadingCount++;
	}

	public void toggleLoadingOffScreen() {
		FrameLayout flLoadingScreen = (FrameLayout)findViewById(R.id.layoutLoadingScreen);
		toggleLoadingCount--;
		if(toggleLoadingCount <= 0) {
			flLoadingScreen.setVisibility(View.GONE);
			// Clamped at zero so extra off calls cannot leave a debt that would need more than one
			// off after the next on.
			toggleLoadingCount	= 0;
		}
	}
	
	/**
	 * Reports GONE when the current layout has no loading overlay.
	 */
	public int getToggleLoadingScreenVisibility() {
		View loadingView	= findViewById(R.id.layoutLoadingScreen);
		if(loadingView == null)
			return	View.GONE;
		return loadingView.getVisibility();
	}

	@Override
	public void onBackPressed() {
		// While the overlay is VISIBLE, back only hides it and leaves toggleLoadingCount
		// unchanged; when it is INVISIBLE neither branch runs and back does nothing.
		FrameLayout flLoadingScreen = (FrameLayout)findViewById(R.id.layoutLoadingScreen);
		int visibility = flLoadingScreen.getVisibility();
		if( visibility == View.GONE)
			super.onBackPressed();
		else if( visibility == View.VISIBLE) {
			// 로딩 화면 표시중에는 back 키로 로딩 화면만 닫음
			flLoadingScreen.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop reports let Google Analytics track how long this screen is visible.
		mGoogleAnalytics.reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleAnalytics.reportActivityStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Swipe distance threshold, computed once per process as 20% of the first activity's screen
	 * width, e.g. 1080 * 2 / 10 = 216 px; being static, a later rotation keeps the first value.
	 */
	private static int swipeThreadHold	= -1;
	private float startX;
	private float startY;
	/**
	 * Set once a second pointer appears and cleared on the next ACTION_DOWN; when set, the
	 * gesture's ACTION_UP returns false without being dispatched to the views.
	 */
	private boolean isMultiTouch = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(swipeThreadHold < 0) {
			swipeThreadHold	= getResources().getDisplayMetrics().widthPixels * 2/ 10;
		}
		
		// 2개 이상의 터치 포인트가 생기면 true
		if(ev.getPointerCount() > 1)
			isMultiTouch = true;
		
		// With swipes disabled or the loading overlay showing, every event is dispatched normally.
		if(!horizontalSwipeActionEnable)
			return super.dispatchTouchEvent(ev);
		
		FrameLayout flLoadingScreen = (FrameLayout)findViewById(R.id.layoutLoadingScreen);
		boolean isLoadingScreen = (flLoadingScreen.getVisibility() == View.GONE) ?false:true;
		if(isLoadingScreen)
			return super.dispatchTouchEvent(ev);
		
		float diffX;
		float diffY;
		switch (ev.getAction()) {
		///터치 액션 다운
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			// Cleared at each new gesture so an earlier multi-touch gesture cannot block this
			// one's swipe.
			isMultiTouch = false;
			break;

		//터치이벤트가 종료되면
		case MotionEvent.ACTION_UP:
					//멀티터치가 있었다면 스와이프 이벤트 처리하지 않음.
			if(isMultiTouch)
				return false;
			
					//스와이프 이동거리 계산
					float x = ev.getX();
					float y = ev.getY();
	        		// diffX is negative when the finger moved right, and diffY is negative when it
	        		// moved down.
	        		diffX = startX - x;
	        		diffY = startY - y;

	        		//스와이프 동작인식 (오른쪽 방향 스와이프만 처리)
					if(Math.abs(diffX) > Math.abs(diffY) * 2){   //좌우 스와이프
						// The horizontal distance must exceed twice the vertical distance and the
						// width threshold; with a 216 px threshold, 300 px right and 100 px up
						// qualifies because 300 > 200 and 300 > 216.
						if(Math.abs(diffX) > swipeThreadHold) {  //스와이프 유효범위 체크
							// Only rightward movement is handled, and only while isCanLeftSwipe is
							// true; doLeftSwipe can keep the screen open, but the event is
							// consumed either way.
							if(diffX < 0 && isCanLeftSwipe) {
								if(this.doLeftSwipe()) {
									finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								}
								return true;
							}
						}
					}
			break;
		}
		
		return super.dispatchTouchEvent(ev);
	}	

	private boolean horizontalSwipeActionEnable = true;
	public void setHorizontalSwipeActionEnable(boolean enable) {
		horizontalSwipeActionEnable = enable;
	}
	private boolean isCanLeftSwipe = true;
	public void setCanLeftSwipe(boolean enable) {
		isCanLeftSwipe = enable;
	}
	
	protected boolean doRightSwipe() {
		return true;
	}
	
	/**
	 * Subclasses return false to keep the screen open on a qualifying swipe; the gesture is still
	 * consumed.
	 */
	protected boolean doLeftSwipe() {
		return true;
	}

	/**
	 * Sends nothing without stored credentials; the command body includes type only when it is
	 * non-empty, and NotifyHandler applies the reply.
	 */
	protected void netCmdPushXMLNotify(String type) {
			SharedPreferences settings = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			final String id = settings.getString("settings.id", null);
			final String password = settings.getString("settings.password", null);

			if (id != null && password != null) {
				try {
					final XmlSerializer serializer = Xml.newSerializer();
					final StringWriter writer = new StringWriter();
					serializer.setOutput(writer);

					TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
					TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
					TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00033014");

					final Hashtable<String, String> innerTags = new Hashtable<String, String>();

					if(StringUtils.isNotEmpty(type))
						innerTags.put("type", type);

					TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, innerTags);
					TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);

					final Hashtable<String, String> parameters = new Hashtable<String, String>();
					parameters.put("command", writer.toString());

					// The handler gets the application context, so the post itself is not bound to
					// this activity's context.
					final HttpConnection conn = new HttpConnection(new NotifyHandler(), getApplicationContext());
					conn.post("https://app.service.example/api/MLoverXmlController.jsp", null, parameters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Null while the screen is paused; registerReceiver creates a new instance and
	 * unregisterReceiver drops it, so each resume registers a fresh receiver.
	 */
	private BroadcastReceiver mReceiver = null;

	/**
	 * Parses the reply for a new-message flag and a total count, each falling back to 0 when it
	 * cannot be parsed. The flag is stored under isshow_notify, and the count goes to the launcher
	 * badge unless the alarm setting is "2", which forces the badge to 0. Error replies are
	 * ignored.
	 */
	class NotifyHandler	extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_SUCCEED:{
					String response = (String)msg.obj;

					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser saxParser = factory.newSAXParser();
						NewNotifyHandler handler = new NewNotifyHandler();
						InputStream is = new ByteArrayInputStream(response.getBytes());
						saxParser.parse(is, handler);

						String flag = handler.getNewFlag();
						int iFlag = 0;
						try {
							iFlag = Integer.parseInt(flag);
						} catch(Exception e) {}

						SharedPreferences settings = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

						SharedPreferences.Editor eit = settings.edit();
						eit.putInt("isshow_notify", iFlag);
						eit.commit();

						int count = 0;
						try {
							count = Integer.parseInt(handler.getTotalcount());
						} catch(Exception e) {}

						if (StringUtils.equals(settings.getString("sharedpref_alarm_key", "1"), "2"))
							ShortcutBadger.with(mContext).count(0);
						else
							ShortcutBadger.with(mContext).count(count);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The action is added to the filter only when a new receiver is built; since onPause nulls
	 * mReceiver, every resume takes that path.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		if( mReceiver == null) {
			intentFilter.addAction("com.juno.broadcastreceiver.NOTIFY");
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if( intent.getAction().equals("com.juno.broadcastreceiver.NOTIFY")) {
					//이벤트가 발생하면 수행할 동작들 구현
						try {
							SharedPreferences settings = SuperYouTubeActivity.this.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
							SharedPreferences.Editor eit = settings.edit();
							// Marks notifications as pending before calling the NewMsgNotify hook,
							// which subclasses override to update their screens.
							eit.putInt("isshow_notify", 1);
							eit.commit();

							NewMsgNotify();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		// From Android 13 the receiver is registered as not exported, so only broadcasts from this
		// app reach it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
	}

	private void unregisterReceiver() {
		// The null check keeps a second call from unregistering a receiver that is no longer
		// registered.
		if( mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public void showSecretDialog() {
		IconDialog dialog = new IconDialog(this);
		dialog.setIcon(R.drawable.popup_lock);
		dialog.show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	protected String getResString(int id){
		// mContext is this activity, so strings resolve with its resources.
		return mContext.getString(id);
	}

	/**
	 * Empty hooks that subclasses override; onRequestPermissionsResult calls them once the
	 * matching permission is granted.
	 */
	protected  void cameraWithCheckingPermission() {}

	protected  void recordWithCheckingPermission() {}

	protected  void locationWithCheckingPermission() {}

	protected  void redoAfterCheckingIndispensablePermission() {}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Camera and record require the first result to be granted; location requires the first
		// two, so a result with only one entry is ignored. The general request checks every
		// permission through Utility and, if any is missing, offers either closing this screen or
		// opening the app's settings page.
		switch (requestCode) {
			case GConf.g_nMY_PERMISSION_REQUEST_CAMERA: //권한이 없어서 권한 재요청을 할 때의 requestCode
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					cameraWithCheckingPermission(); //권한 요청 이후 카메라 세팅 함수 다시 실행
				}
				break;

			case GConf.g_nMY_PERMISSION_REQUEST_RECORD: //권한이 없어서 권한 재요청을 할 때의 requestCode
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					recordWithCheckingPermission(); //권한 요청 이후 녹음 세팅하는 함수 다시 실행
				}
				break;

			case GConf.g_nMY_PERMISSION_REQUEST_LOCATION: // 권한정보 요청설정한 Action
				if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					locationWithCheckingPermission();
				}
				break;
			case GConf.g_nMY_PERMISSIONS_REQUEST:
				if (!Utility.checkAllowedAllPermissions(this)) {
					Utility.createAlertDialog2(this, getResources().getString(R.string.app_name),
							getString(R.string.permission_needsetting),
							getString(R.string.permission_close), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}, getString(R.string.permission_move), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									// The package: scheme with this app's package name selects its
									// own application details page.
									Uri uri = Uri.parse("package:" + getPackageName());
									intent.setData(uri);
									// These flags open the settings page in its own task with no
									// history or recents entry, and this screen finishes right
									// after.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									startActivity(intent);
									finish();
								}
							});
				} else {
					redoAfterCheckingIndispensablePermission();
				}
				break;
		}
	}
	
}
