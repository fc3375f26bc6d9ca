/*
 * Base activity for map screens that inflates a shared frame with a title bar, a bottom bar, a
 * content area and a loading overlay. Subclasses fill the frame through the overridden
 * setContentView and setTitle and the top-button setters, and each title or top-bar setter ends by
 * recomputing whether the title bar shows. A long rightward horizontal drag becomes a swipeLeft
 * callback, and a counter keeps the loading overlay shown until every show call is matched. Every
 * startActivity is routed through startActivityForResult, so a RESULT_CASCADE_FINISH result can
 * close a stack of activities down to a named class. It also checks stored account data before
 * opening protected screens, posts XML commands over HTTP and handles replies on Handlers, keeps a
 * notification receiver registered between onResume and onPause, reports screens to analytics, and
 * passes permission results to overridable hooks.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.R;
import com.torrivex.SuperObserver;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.adinterstitial.FullScreenAdManager;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.NewNotifyHandler;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses must let onCreate run before calling any content, title or top-bar method, because
 * the frame views those methods use are looked up there.
 */
public abstract class SuperMapActivity extends FragmentActivity {
    public static final String  TAG = "HI_THERE";
    public static final int     REQUEST_GOOGLEPLAYSERVICE       = 1004;
    public static final int     RESULT_APP_FINISH               = 1001;
    /**
     * Intent extra key and result code that cascadeFinish writes and onActivityResult reads to
     * pass a finish request back down the activity stack.
     */
    protected static final String   INTENT_KEY_CASCADE_FINISH_TARGET = "target_activity";
    protected static final int      RESULT_CASCADE_FINISH = 1000;
    /**
     * Minimum horizontal drag in pixels for a swipe, where -1 means not yet computed. Being
     * static, it is fixed at 20% of the screen width by the first dispatchTouchEvent in the
     * process, and every later instance reuses that value even if the width changes.
     */
    private static int swipeThreadHold = -1;

    private LinearLayout    topBar;
    private FrameLayout titleBar;
    private LinearLayout    bottomBar;
    private ViewGroup       leftTopViewContainer;
    private ViewGroup       rightTopViewContainer;
    private LinearLayout        contentView;
    private TextView            textViewTitle;
    private ImageView           imageViewTitle;

    private Drawable         drawableTitle;
    private View             leftTopView;
    private TopBarButtonPref[]  leftTopButtons;
    private View             rightTopView;
    private TopBarButtonPref[]  rightTopButtons;

    /**
     * Refers to this activity; the Handlers, the receiver and getResString use it as their
     * Context, and LocInfoHandler casts it to Activity for its toast.
     */
    public Context mContext = this;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleAnalytics mGoogleAnalytics;
    private SuperObserver mObserver;

    /**
     * Assigned by subclasses; onDestroy destroys it when it is non-null.
     */
    protected FullScreenAdManager FSAd;
    protected SuperActivity.OnShowFSAdListener FSAdListener = null;

    /** 현재 선택되어 있는 탭의 인덱스 번호 */
    private int currentTab = -1;

    /** 현재 액티비티의 onPause 또는 onResume에 의해서 숨겨짐 여부 */
    private boolean hideFlag = false;

    /**
     * Number of toggleLoadingOnScreen calls not yet matched by toggleLoadingOffScreen; the overlay
     * stays visible while it is above zero.
     */
    protected int toggleLoadingCount = 0;

    /** 가로 스와이프 동작 허용 여부 */
    private boolean horizontalSwipeActionEnable = true;
    /**
     * When false, dispatchTouchEvent never calls swipeLeft even for a qualifying drag; changed
     * through setCanLeftSwipe.
     */
    private boolean isCanLeftSwipe = true;

    /**
     * Starts true, which blocks swipe detection entirely, so a subclass must set it false before
     * swipeLeft can fire.
     */
    protected boolean isTouchMapview = true;

    private boolean hasEnterBackground;

    /** dispatchTouchEvent을 통하여 swipe 하는 경우 사용되는 변수 */
    private float startX, startY;

    /**
     * Returns the observer built in onCreate; it is null until onCreate has run.
     */
    public SuperObserver getObserver() {
        return mObserver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Calls super directly because this class overrides setContentView to place views inside
        // contentView, and contentView does not exist until this frame layout is inflated; the
        // findViewById calls below depend on this order.
        super.setContentView(R.layout.activity_super);

        final View rootView = this.getWindow().getDecorView().getRootView();
        // Pads the root view by the system bar insets and paints it dark, then consumes the insets
        // so no child view receives them, which keeps the frame out from under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            v.setBackgroundColor(Color.parseColor("#1A1A1A"));
            return WindowInsetsCompat.CONSUMED;
        });

        hideFlag = false;

        topBar = (LinearLayout) findViewById(R.id.topBar);
        titleBar = (FrameLayout) findViewById(R.id.titleBar);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        leftTopViewContainer = (ViewGroup) findViewById(R.id.leftTopViewContainer);
        rightTopViewContainer = (ViewGroup) findViewById(R.id.rightTopViewContainer);
        contentView = (LinearLayout) findViewById(R.id.contentView);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        imageViewTitle = (ImageView) findViewById(R.id.imageViewTitle);

        // 타이틀 바의 보이기/숨기기를 조정한다.
        resetTopBarVisibility();

        // 구글 애널리틱스
        Tracker t = ((HithereApp)getApplication()).getTracker();
        // The tracker may be null, in which case no screen hit is sent; otherwise the screen is
        // named after the subclass's simple class name.
        if(t !=null) {
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.AppViewBuilder().build());
        }

        // Kept for the reportActivityStart and reportActivityStop calls in onStart and onStop.
        mGoogleAnalytics = GoogleAnalytics.getInstance(this);
        // Firebase 측정 프로그램 - 통계
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ((HithereApp) getApplication()).getFirebaseEventTracker("class");

        // Its only override forwards account checks to checkAccountStartActivity on this activity,
        // so the sign-in flow started from the observer runs with this activity as its context.
        mObserver = new SuperObserver() {
            @Override
            public boolean checkAccountStartActivityInObserver(Intent intent, Class<?> activityClass, boolean isNeed) {
                return SuperMapActivity.this.checkAccountStartActivity(intent, activityClass, isNeed);
            }
        };
    }

    /**
     * Empty here; onResume calls it each time, after the notification receiver has been
     * registered.
     */
    protected void initHomeNotiStatus() {}

    /**
     * 가로 스와이프가 필요 없는 안드로이드 액티비티에서 가로 스와이프동작을 막기 위한 함수이다.
     */
    public void setHorizontalSwipeActionEnable(boolean horizontalSwipeActionEnable) {
        this.horizontalSwipeActionEnable = horizontalSwipeActionEnable;
    }
    public void setCanLeftSwipe(boolean isCanLeftSwipe) {
        this.isCanLeftSwipe =isCanLeftSwipe;
    }

    /**
     * Called by dispatchTouchEvent when a qualifying rightward drag ends; the conditions are
     * checked there.
     */
    protected abstract void swipeLeft();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Computed lazily because the display metrics are read from resources; for example, a
        // 1080-pixel-wide screen gives 1080 * 2 / 10 = 216.
        if (swipeThreadHold < 0) {
            swipeThreadHold = getResources().getDisplayMetrics().widthPixels * 2 / 10;
        }
        boolean result = false;
        // 로딩 화면이 보이는 중에는 스와이프 동작을 하지 않도록 한다.
        boolean layoutLoadingVisibility = findViewById(R.id.layoutLoadingScreen).getVisibility() == View.GONE;
        // Swipe tracking runs only while swipes are enabled and the loading overlay is GONE;
        // otherwise every event goes straight to the default dispatch.
        if (horizontalSwipeActionEnable && layoutLoadingVisibility) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();
                    // sX is start minus end, so a drag to the right gives a negative sX; sY is the
                    // vertical counterpart.
                    float sX = startX - endX;
                    float sY = startY - endY;

                    // With a 216 threshold, a drag from (100,500) to (400,550) gives sX -300 and
                    // sY -50; 300 exceeds both 100 and 216, so swipeLeft runs. A drag to (400,700)
                    // fails, because 300 is not more than twice 200.
                    if (!isTouchMapview) {
                        // 가로 방향으로 일정 거리 이상 오른쪽으로 움직인 경우에만 swipeLeft를 호출한다.
                        if (Math.abs(sX) > (Math.abs(sY) * 2) && Math.abs(sX) > swipeThreadHold
                                && sX < 0 && isCanLeftSwipe) {
                            swipeLeft();
                            // Marking the event as handled skips super.dispatchTouchEvent, so
                            // views under the finger never receive this ACTION_UP.
                            result = true;
                        }
                    }
                    break;
            }
        }
        if (!result) {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    /**
     * 왼쪽 스와이프 이벤트 발생시 수행할 작업을 서브클래스에서 정의한다.
     * @return 정상 처리가 되면 true, 서브클래스에서 스와이프 처리하지 않는 경우 false
     */
    protected boolean doLeftSwipe() {
        return true;
    }

    /**
     * 오른쪽 스와이프 이벤트 발생시 수행할 작업을 서브클래스에서 정의한다.
     * @return 정상 처리가 되면 true, 서브클래스에서 스와이프 처리하지 않는 경우 false
     */
    protected boolean doRightSwipe() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the full-screen ad manager, if a subclass assigned one, before the activity is
        // torn down.
        if(FSAd != null)
            FSAd.destory();

        super.onDestroy();
        // Only requests a collection; the runtime may ignore the request.
        System.gc();
    }

    /**
     * 일반적인 화면마다 사용하는 탑 View를 설정 할 수 있다.
     */
    public void setTopBar(LinearLayout topBar){
        // The parameter shadows the field, so this.topBar is the frame's bar; each call adds
        // another child, so calling twice stacks both views.
        this.topBar.addView(topBar);
    }

    /**
     * 일반적인 화면마다 사용하는 바텀 View를 설정 할 수 있다.
     */
    public void setBottomBar(LinearLayout bottomBar) {
        // Like setTopBar, this adds the view after any child already in the bottom bar instead of
        // replacing it.
        this.bottomBar.addView(bottomBar);
    }
    public LinearLayout getBottomBar(){
        return this.bottomBar;
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps the notification receiver active
        // only while this activity is in the foreground.
        registerReceiver();
        initHomeNotiStatus();
        hideFlag = false;
        // Firebase records the screen under the subclass's simple class name, matching the name
        // sent to the tracker in onCreate.
        mFirebaseAnalytics.setCurrentScreen(this, this.getClass().getSimpleName(), null);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver();
        // Stays true until the next onResume, unless setHideFlag changes it.
        hideFlag = true;
    }

    /** 다른 액티비티의 layout xml을 설정*/
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root yields a view with no layout params, so setContentView(View)
        // creates MATCH_PARENT params for it inside contentView.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /** 다른 액티비티의 View를 설정하는 함수 */
    @Override
    public void setContentView(View view) {
        // The previous content is cleared first, so passing null leaves contentView empty and
        // getContentView then returns null.
        contentView.removeAllViews();
        if (view == null) {
            return;
        }
        // Existing params keep their other settings, such as margins, but their width and height
        // are forced to MATCH_PARENT.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // 기본 layout param 값을 생성해 준다.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            // View에 layout param 값이 있는 경우 match_parent로 너비와 높이를 설정하고 재 적용한다.
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
        contentView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView.removeAllViews();
        if (view == null) {
            return;
        }

        // Only when no params are passed does this variant fall back to the view's own params or
        // new MATCH_PARENT ones; params that are passed in are applied unchanged.
        if (params == null) {
            // layout param 값이 넘어 오지 않은 경우 View에 설정된 layout param 값을 사용하고
            // 너비와 높이를 match parent로 설정해 준다.
            params = view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            view.setLayoutParams(params);
        } else {
            // layout param 값이 넘어 온 경우 그대로 적용한다.
            view.setLayoutParams(params);
        }
        contentView.addView(view);
    }

    /**
     * setContentView clears contentView before adding, so it holds at most one child; the result
     * is null when nothing was set.
     */
    protected View getContentView() {
        return contentView.getChildAt(0);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        // Clearing the drawable makes text and image titles mutually exclusive, so whichever
        // setTitle variant was called last wins.
        drawableTitle = null;
        imageViewTitle.setImageDrawable(null);
        if (charSequence == null) {
            textViewTitle.setText("");
        } else {
            textViewTitle.setText(charSequence);
        }
        resetTopBarVisibility();
    }

    /**
     * Hides the title bar outright; any later title or top-bar setter calls resetTopBarVisibility
     * and can show it again.
     */
    protected void setEmptyTopView() {
        titleBar.setVisibility(View.GONE);

    }

    public void setTitle(Drawable drawable) {
        // The activity title is set to empty, so resetTopBarVisibility counts only the drawable; a
        // null drawable with no buttons or side views hides the bar.
        super.setTitle("");
        textViewTitle.setText("");
        drawableTitle = drawable;
        if (drawable != null) {
            imageViewTitle.setImageDrawable(drawable);
        } else {
            imageViewTitle.setImageDrawable(null);
        }
        resetTopBarVisibility();
    }

    /**
     * Sets the given left and right margins on the title views, creating wrap-content FrameLayout
     * params when the image title has none.
     */
    public void setTitleMargin(int leftMargin, int rightMargin){
        if(imageViewTitle != null){
            FrameLayout.LayoutParams titleLayParam = (FrameLayout.LayoutParams) imageViewTitle.getLayoutParams();
            if(titleLayParam == null) titleLayParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayParam.setMargins(leftMargin, 0, rightMargin, 0);
            imageViewTitle.setLayoutParams(titleLayParam);
        }
        if(textViewTitle != null){
            FrameLayout.LayoutParams titleLayParam = (FrameLayout.LayoutParams) imageViewTitle.getLayoutParams();
            if(titleLayParam == null) titleLayParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayParam.setMargins(leftMargin, 0, rightMargin, 0);
            textViewTitle.setLayoutParams(titleLayParam);
        }
    }

    /**
     * Shows the title bar when any of these is present: a non-empty title, a title drawable, a
     * non-empty left or right button array, or a left or right custom view; otherwise the bar is
     * GONE. For example, an empty title, a zero-length right button array and no side views give
     * GONE.
     */
    private void resetTopBarVisibility() {
        String title = getTitle().toString();
        // An empty title counts as no title, and that null is also written to textViewTitle below,
        // which blanks its text.
        if ("".equals(title)) {
            title = null;
        }

        int visibility = View.VISIBLE;
        if (title != null || drawableTitle != null) {
            visibility = View.VISIBLE;
        } else {
            if (leftTopButtons != null && leftTopButtons.length > 0) {
                visibility = View.VISIBLE;
            } else if (rightTopButtons != null && rightTopButtons.length > 0) {
                visibility = View.VISIBLE;
            } else{
                if (leftTopView != null || rightTopView != null) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
            }
        }
        titleBar.setVisibility(visibility);
        // Rewrites the text from the activity title, so after setTitle(Drawable), which sets an
        // empty title, the text view stays blank.
        textViewTitle.setText(title);
    }

    /**
     * A custom view and a button array share one container, so setting either one discards the
     * other and resetTopBarVisibility never counts a stale entry.
     */
    protected void setLeftTopView(View view) {
        leftTopViewContainer.removeAllViews();
        leftTopView = view;
        leftTopButtons = null;
        if (view != null) {
            leftTopViewContainer.addView(view);
        }
        resetTopBarVisibility();
    }

    /**
     * Same as setLeftTopView for the right container: the right button array is dropped and the
     * visibility is recomputed.
     */
    protected void setRighTopView(View view) {
        rightTopViewContainer.removeAllViews();
        rightTopView = view;
        rightTopButtons = null;
        if (view != null) {
            rightTopViewContainer.addView(view);
        }
        resetTopBarVisibility();
    }

    protected void setLeftTopButtons(TopBarButtonPref[] buttonPref) {
        leftTopViewContainer.removeAllViews();
        leftTopView = null;
        leftTopButtons = buttonPref;
        setTopButtons(buttonPref, leftTopViewContainer, 0);
        resetTopBarVisibility();
        // Unlike the right side, left buttons start hidden and appear only after
        // showLeftTopButtons, yet resetTopBarVisibility still counts them toward showing the title
        // bar.
        leftTopViewContainer.setVisibility(View.GONE);
    }

    protected void showLeftTopButtons() {
        leftTopViewContainer.setVisibility(View.VISIBLE);
    }

    protected void setRightTopButtons(TopBarButtonPref[] buttonPref) {
        rightTopViewContainer.removeAllViews();
        rightTopView = null;
        rightTopButtons = buttonPref;
        setTopButtons(buttonPref, rightTopViewContainer, 1);
        resetTopBarVisibility();
    }

    /** 공통 사용 되고 있는 버튼 set 코드 추출 **/
    private void setTopButtons(TopBarButtonPref[] buttonPref, ViewGroup parent, int pos) {
        if (buttonPref != null) {
            for (int i = 0; i < buttonPref.length; i++) {
                String title = buttonPref[i].getTitle();
                Drawable drawable = buttonPref[i].getDrawable();

                View btnView = null;
                // An entry with a title becomes a text Button, with its drawable, which may be
                // null, drawn above the text; an entry with only a drawable becomes an
                // ImageButton; an entry with neither adds no view.
                if ((title != null && drawable != null) || (title != null && drawable == null)) {
                    Button btn = new Button(this);
                    btnView = btn;
                    // pos 0 is the left container, which always uses one background. pos 1 is the
                    // right container: a lone button gets the single right background, and a group
                    // gets edge and middle pieces. With three buttons, index 0 gets the left
                    // piece, index 2 the right piece and index 1 the middle one.
                    if (pos == 0) {
                        btn.setBackgroundResource(R.drawable.button_top_left);
                    } else if (pos == 1) {
                        if (buttonPref.length == 1) {
                            btn.setBackgroundResource(R.drawable.button_top_right);
                        } else {
                            if (i == 0) {
                                btn.setBackgroundResource(R.drawable.buttop_top_right_dbl_left);
                            } else if (i + 1 == buttonPref.length) {
                                btn.setBackgroundResource(R.drawable.buttop_top_right_dbl_right);
                            } else {
                                btn.setBackgroundResource(R.drawable.buttop_top_mid_dbl);
                            }
                        }
                    }
                    btn.setText(title);
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else if (title == null && drawable != null) {
                    ImageButton btn = new ImageButton(this);
                    btnView = btn;
                    btn.setImageDrawable(drawable);
                    if (pos == 0) {
                        btn.setBackgroundResource(R.drawable.button_top_left);
                    } else if (pos == 1) {
                        if (buttonPref.length == 1) {
                            btn.setBackgroundResource(R.drawable.button_top_right);
                        } else {
                            if (i == 0) {
                                btn.setBackgroundResource(R.drawable.buttop_top_right_dbl_left);
                            } else if (i + 1 == buttonPref.length) {
                                btn.setBackgroundResource(R.drawable.buttop_top_right_dbl_right);
                            } else {
                                btn.setBackgroundResource(R.drawable.buttop_top_mid_dbl);
                            }
                        }
                    }
                }
                // The int tag is boxed to an Integer here, which topButtonClickListener relies on
                // when it casts the view tag back.
                if (btnView != null) {
                    btnView.setTag(buttonPref[i].getTag());
                    btnView.setOnClickListener(topButtonClickListener);
                    parent.addView(btnView);
                }
            }
        }
    }

    /**
     * One listener is shared by all top buttons; it tells them apart only by the tag set in
     * setTopButtons.
     */
    private View.OnClickListener topButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Object objTag = view.getTag();
            if (objTag != null) {
                // The cast expects the Integer stored by setTopButtons; a view without a tag is
                // ignored.
                int tag = ((Integer) objTag).intValue();
                onTopButtonClick(tag);
            }
        }
    };

    /**
     * topbutton 클릭시 이벤트 설정
     *
     * @param tag
     *            각 버튼별 tag 번호
     */
    protected void onTopButtonClick(int tag) {
    }

    /**
     * Describes one top-bar button. setTopButtons reads it only while building the views, so
     * setter calls made afterwards do not change buttons already added.
     */
    protected class TopBarButtonPref {

        private String title;
        private Drawable drawable;
        private int tag;

        /**
         * @param title
         *            버튼 타이틀 이름
         * @param drawable
         *            이미지 객체
         * @param tag
         *            클릭 시 onTopButtonClick에 전달되는 tag
         */
        public TopBarButtonPref(String title, Drawable drawable, int tag) {
            this.title = title;
            this.drawable = drawable;
            this.tag = tag;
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

    /**
     * 선택되어 있는 탭의 인덱스 번호를 반환한다(기본값은 -1).
     */
    protected int getCurrentTabIndex() {
        return this.currentTab;
    }

    /**
     * Detaches the view with this id from its parent. A missing id does nothing, and any
     * exception, such as a parent that is not a ViewGroup, is caught and dropped.
     */
    protected void removeView(int resId) {
        try {
            View viewChild = findViewById(resId);
            if (viewChild != null) {
                ViewGroup parent = (ViewGroup) viewChild.getParent();
                parent.removeView(viewChild);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when autoLogin finds a live session; otherwise it opens or prepares
     * sign-in and returns false. With no stored id or password it opens MyBlogSignIn directly,
     * passing the name of activityClass and copying the action, data, type and extras of intent.
     * activityClass must not be null, because its name is always read.
     */
    public boolean checkAccountStartActivity(Intent intent, Class<?> activityClass, boolean isNeed) {
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        String id = pref.getString("settings.id", null);
        String passwd = pref.getString("settings.password", null);
        pref.getString("settings.userno", null);
        if (id != null && passwd != null) {
            return autoLogin(intent, activityClass, isNeed);
        } else {
            Intent newIntent = new Intent(this, MyBlogSignIn.class);
            newIntent.putExtra("returnActivityClassName", activityClass.getName());
            if (intent != null) {
                newIntent.setAction(intent.getAction());
                newIntent.setDataAndType(intent.getData(), intent.getType());
                if (intent.getExtras() != null)
                    newIntent.putExtras(intent.getExtras());
            }
            startActivity(newIntent);
            return false;
        }
    }

    /**
     * Handles the reply to netCmdPushXMLLocationInfoView on the thread that created it, keeping
     * the caller's intent, class and flag so it can run the login check afterwards.
     */
    private class LocInfoHandler extends Handler
    {
        Intent intent;
        Class<?> clazz;
        boolean finishFlag;

        public LocInfoHandler( Intent intent, Class<?> clazz, boolean finishFlag) {
            this.intent = intent;
            this.clazz = clazz;
            this.finishFlag = finishFlag;
        }
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                    try {
                        String result = (String)msg.obj;
                        SAXParserFactory factoryheader = SAXParserFactory.newInstance();
                        SAXParser spheader = factoryheader.newSAXParser();
                        HeaderHandler myheader = new HeaderHandler();
                        spheader.parse(new ByteArrayInputStream(result.getBytes()), myheader);
                        // The reply header is parsed with HeaderHandler, and any result code other
                        // than "0000" shows the server's message as a short toast; parse failures
                        // are only printed.
                        if("0000".equals(myheader.getLheader().getResult()) == false) {
                            Utility.ToastEx((Activity)mContext, myheader.getLheader().getMessage(), Toast.LENGTH_SHORT );
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                // The success case has no break, so after the header check control falls into this
                // case and both outcomes call autoLogin with the saved arguments.
                case HttpConnection.DID_ERROR:
                    autoLogin(intent, clazz, finishFlag);
                    break;
            }
        }
    }

    /**
     * Decides from the stored session flag. If the flag is set, it starts intent when one is given
     * and returns true. Otherwise, with stored credentials it sends a sign-in request through
     * MyBlogSignIn.netCmdPushXMLSignIn and returns false; without them it deletes the stored
     * account keys, opens the sign-in screen and also returns false.
     */
    private boolean autoLogin(Intent intent, Class<?> activityClass, boolean isNeed) {
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        String id = pref.getString("settings.id", null);
        String passwd = pref.getString("settings.password", null);
        boolean sessionRes = pref.getBoolean("settings.session", false);

        //만약 세션이 살아있다면 그대로 넘기도록 한다.
        if(sessionRes){
            if(intent != null) startActivity(intent);
            return sessionRes;
        } else {
            if (id != null && passwd != null && !sessionRes) {
                // 서버 접속을 시도한다.
                getIntent().putExtra("returnActivityClassName", activityClass.getName());
                if (intent != null) {
                    getIntent().setAction(intent.getAction());
                    getIntent().setDataAndType(intent.getData(), intent.getType());
                    if (intent.getExtras() != null)
                        getIntent().putExtras(intent.getExtras());
                }
                MyBlogSignIn.netCmdPushXMLSignIn(mContext, id, passwd, 0, true, isNeed, true);

            } else {
                // commit writes synchronously, so the keys are already removed when the sign-in
                // screen starts.
                getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE)
                        .edit().remove("settings.id").remove("settings.password")
                        .remove("settings.userno").remove("settings.sextype")
                        .remove("settings.session").commit();
                Intent newIntent = new Intent(this, MyBlogSignIn.class);
                newIntent.putExtra("returnActivityClassName", activityClass.getName());
                newIntent.setAction(intent.getAction());
                newIntent.setDataAndType(intent.getData(), intent.getType());
                if (intent.getExtras() != null)
                    newIntent.putExtras(intent.getExtras());
                startActivity(newIntent);
            }
            return sessionRes;
        }
    }

    /**
     * Builds an XML command in order (start, header with a fixed command code, body with the
     * stored user number, end) into a string and posts it as the form field "command". The reply
     * goes to a LocInfoHandler holding the caller's arguments. A missing user number is sent as
     * "0000", and any failure while building or posting is only printed.
     */
    private void netCmdPushXMLLocationInfoView( Intent intent, Class<?> activityClass, boolean isNeed) {
        try {
            SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
            String userNo = pref.getString("settings.userno", "0000");

            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML xml = TokXML.getInstance(getApplicationContext());

            // setXmlSerializer points the TokXML instance at this serializer before its start,
            // header, body and end calls write into it.
            xml.setXmlSerializer(xmlSerializer);
            xml.startCommandHB(xmlSerializer);

            xml.makeHeaderXML(xmlSerializer, "00031008");

            Hashtable<String,String> params = new Hashtable<String,String>();

            params.put("userno", userNo);

            xml.makeBodyXML(xmlSerializer, params);
            xml.endCommandHB(xmlSerializer);

            Hashtable data = new Hashtable();
            data.put("command", writer.toString());

            new HttpConnection(new LocInfoHandler(intent, activityClass, isNeed), this.mContext)
                    .post("https://app.service.example/app/MLoverXmlController.jsp", null, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this activity with RESULT_CASCADE_FINISH, and each activity below it that receives
     * the result finishes in turn until it reaches one whose class is the target.
     */
    public void cascadeFinish(Class<?> activityClazz) {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        if (activityClazz != null) {
            // With a null class no new target is written, so the result carries whatever target
            // the launch intent already held, or none.
            intent.putExtra(INTENT_KEY_CASCADE_FINISH_TARGET, activityClazz.getName());
        }
        // The launch intent is reused as the result data, so its other extras also travel back to
        // the caller.
        setResult(RESULT_CASCADE_FINISH, intent);
        setIntent(intent);
        finish();
    }

    /**
     * 앱을 종료하는 함수
     * */
    public void killApp(Class<?> activityClazz) {
        // CLEAR_TOP finishes any activities above an existing instance of activityClazz in the
        // task; the launch carries "appselfclose" set to true, and this activity then finishes.
        Intent mainActivity = new Intent(this, activityClazz);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.putExtra("appselfclose",true);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Empty hook called by the notification receiver after it stores the pending flag.
     */
    protected void NewMsgNotify(){

    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch goes through startActivityForResult with the pending code, which defaults
        // to 0 and is reset after one use, so setActivityRequestCode affects only the next launch.
        // Because the code is never negative, the started activity's result comes back to
        // onActivityResult, which the cascade finish depends on.
        int requestCode = m_iRequestCode;
        if (m_iRequestCode != 0) {
            m_iRequestCode = 0;
        }
        super.startActivityForResult(intent, requestCode);
    }

    private int m_iRequestCode = 0;

    public void setActivityRequestCode(int requestCode) {
        m_iRequestCode = requestCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CASCADE_FINISH) {
            // The result data is read as coming from cascadeFinish, which always supplies an
            // intent; a null target name continues the cascade with no target.
            String targetActivityName = data.getStringExtra(INTENT_KEY_CASCADE_FINISH_TARGET);
            if (!getClass().getName().equals(targetActivityName)) {
                try {
                    if (targetActivityName == null) {
                        cascadeFinish(null);
                    } else {
                        cascadeFinish(Class.forName(targetActivityName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected int dipToPixel(float dip) {
        return BitmapUtil.dipToPixel(this, dip);
    }

    /**
     * True between onPause and the next onResume, unless setHideFlag changes it.
     */
    public boolean isHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(boolean hideFlag) {
        this.hideFlag = hideFlag;
    }

    public void toggleLoadingOnScreen() {
        FrameLayout layoutLoadingScreen = (FrameLayout) findViewById(R.id.layoutLoadingScreen);

        // Any count at or below zero is reset to 0 before the increment, so a single on call
        // always shows the overlay.
        if (toggleLoadingCount <= 0) {
            layoutLoadingScreen.setVisibility(View.VISIBLE);
            toggleLoadingCount = 0;
        }
        toggleLoadingCount++;
    }

    public void toggleLoadingOffScreen() {
        FrameLayout layoutLoadingScreen = (FrameLayout) findViewById(R.id.layoutLoadingScreen);
        // Two on calls make the count 2; the first off call leaves 1 and the overlay visible, the
        // second reaches 0 and hides it, and an extra off call is clamped back to 0.
        toggleLoadingCount--;

        if (toggleLoadingCount <= 0) {
            layoutLoadingScreen.setVisibility(View.GONE);
            toggleLoadingCount = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop pair the activity start and stop reports, using the instance obtained
        // in onCreate.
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
     * Posts a notification-status command built the same way as netCmdPushXMLLocationInfoView, but
     * with a different fixed command code and an optional type parameter that is left out when
     * StringUtils.isNotEmpty rejects it; NotifyHandler processes the reply.
     */
    protected void netCmdPushXMLNotify(String type) {
        try {

            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML xml = TokXML.getInstance(getApplicationContext());

            xml.setXmlSerializer(xmlSerializer);
            xml.startCommandHB(xmlSerializer);

            xml.makeHeaderXML(xmlSerializer, "00033014");

            Hashtable<String,String> params = new Hashtable<String,String>();

            if (StringUtils.isNotEmpty(type)) {
                params.put("type", type);
            }

            xml.makeBodyXML(xmlSerializer, params);
            xml.endCommandHB(xmlSerializer);

            Hashtable data = new Hashtable();
            data.put("command", writer.toString());

            new HttpConnection(new NotifyHandler(), this.mContext)
                    .post("https://app.service.example/app/MLoverXmlController.jsp", null, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only DID_SUCCEED is handled; every other message, including errors, is ignored.
     */
    class NotifyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case HttpConnection.DID_SUCCEED:
                    String result = (String)msg.obj;
                    try {
                        SAXParserFactory factoryheader = SAXParserFactory.newInstance();
                        SAXParser spheader = factoryheader.newSAXParser();
                        NewNotifyHandler myHandler = new NewNotifyHandler();
                        spheader.parse(new ByteArrayInputStream(result.getBytes()), myHandler);
                        String NewFlagStr = myHandler.getNewFlag();
                        // A missing or non-numeric new flag becomes 0 and is stored as
                        // isshow_notify, overwriting the 1 that the broadcast receiver may have
                        // written.
                        int NewFlag = 0;
                        try {
                            NewFlag = Integer.parseInt(NewFlagStr);
                        } catch (Exception e) {}

                        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("isshow_notify", NewFlag);
                        editor.commit();

                        String totalcount=myHandler.getTotalcount();
                        // Shortcut Badger에 표시할 수치값
                        int itotalcount = 0;
                        // The badge count uses the same fallback, so text that cannot be parsed
                        // gives 0.
                        try {
                            itotalcount = Integer.parseInt(totalcount);
                        } catch (Exception e) {}

                        // When the alarm preference is "2", the launcher badge is cleared
                        // regardless of the count; the default "1" and any other value show the
                        // server's total.
                        if (StringUtils.equals(pref.getString("sharedpref_alarm_key", "1"), "2")) {
                            ShortcutBadger.with(mContext).count(0);
                        } else {
                            ShortcutBadger.with(mContext).count(itotalcount);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Non-null only while registered; unregisterReceiver nulls it, so the next onResume builds a
     * fresh receiver and filter.
     */
    private BroadcastReceiver mReceiver = null;

    private void registerReceiver(){
        IntentFilter intentfilter=new IntentFilter();

        // The action is added only when a new receiver is created, which is the case on each
        // onResume after an onPause.
        if (mReceiver == null) {
            intentfilter.addAction("com.juno.broadcastreceiver.NOTIFY");
            mReceiver=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //왔을때
                    if(intent.getAction().equals("com.juno.broadcastreceiver.NOTIFY")){
                        try {
                            SharedPreferences pref = getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("isshow_notify", 1);
                            editor.commit();
                            NewMsgNotify();

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }

            };
        }

        // On API 33 and later the receiver is registered as not exported, so broadcasts sent by
        // other apps do not reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReceiver, intentfilter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReceiver, intentfilter);
    }

    private void unregisterReceiver() {
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Shows an IconDialog with the lock icon and no other content set here.
     */
    public void showSecretDialog() {
        IconDialog dialog = new IconDialog(this);
        dialog.setIcon(R.drawable.popup_lock);
        dialog.show();
    }

    /**
     * Resolves the string through mContext, which is this activity.
     */
    protected String getResString(int resId)
    {
        return mContext.getString(resId);
    }

    /**
     * Empty hooks that onRequestPermissionsResult calls once the matching permission is granted;
     * subclasses override the ones they use.
     */
    protected void redoAfterCheckingIndispensablePermission()
    {
    }
    protected void cameraWithCheckingPermission()
    {

    }
    protected void recordWithCheckingPermission()
    {

    }
    protected void locationWithCheckingPermission()
    {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode) {
            case GConf.g_nMY_PERMISSIONS_REQUEST:
                // If any required permission is still missing, a dialog offers to close this
                // activity or to open this app's system settings page. Both buttons finish this
                // activity, and the redo hook is not called.
                if (!Utility.checkAllowedAllPermissions(this))
                {
                    Utility.createAlertDialog2(this, getResources().getString(R.string.app_name),
                            getString(R.string.permission_needsetting),
                            getString(R.string.permission_close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Closed Activity
                                    finish();
                                }
                            },
                            getString(R.string.permission_move),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Move to Permission Setting menu
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intent.setData(uri);
                                    // NEW_TASK opens the settings page outside this task, and
                                    // NO_HISTORY with EXCLUDE_FROM_RECENTS keeps that page out of
                                    // the back stack and the recents list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                    // Closed Activity
                                    finish();
                                }
                            });
                    return;
                }
                redoAfterCheckingIndispensablePermission();
                break;
            case GConf.g_nMY_PERMISSION_REQUEST_CAMERA:
                // An empty grantResults array, as when the request is interrupted, calls no hook.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
                    cameraWithCheckingPermission();
                break;
            case GConf.g_nMY_PERMISSION_REQUEST_RECORD:
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
                    recordWithCheckingPermission();
                break;
            case GConf.g_nMY_PERMISSION_REQUEST_LOCATION:
                // Location needs at least two results, and both of the first two must be granted
                // before the hook runs.
                if ( grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    locationWithCheckingPermission();
                break;
        }
    }

    /** 서브클래스에서 전면 광고(FullScreenAd)를 초기화한다. */
    protected void initFSAd(GConf.FSAdType fsAdtype) {}
}
