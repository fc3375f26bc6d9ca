/*
 * Base activity for the app's screens: it wraps each subclass layout in a shared frame with a
 * title bar, left and right top buttons, a bottom bar and a nested loading overlay. It gates
 * screen starts on stored credentials and a session flag, and falls back to the sign-in screen or
 * a sign-in request when needed. It fetches notification counts as XML over HTTP and spreads the
 * results into fields, shared preferences and the launcher badge. Every start goes through
 * startActivityForResult, so a chain of screens can be closed up to a named class through
 * RESULT_CASCADE_FINISH. onCreate must run before any setContentView or setTitle call, because the
 * frame views are looked up there.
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
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.R;
import com.torrivex.SuperObserver;
import com.torrivex.activity.myBlog.MyBlogSignIn;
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
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses must implement onTopButtonClick, which receives the int tag of the pressed top-bar
 * button. The other hooks (doLeftSwipe, NewMsgNotify, callback00033014, the permission follow-ups)
 * have default bodies.
 */
public abstract class SuperActivity extends Activity {
    public static final String TAG = "HI_THERE";
    public static final String SHAREDPREF_ISSHOW_NOTIFY = "isshow_notify";
    public static final String SHAREDPREF_ISNOTIFYRECEIVED = "is_notify_received";
    protected static final String INTENT_KEY_CASCADE_FINISH_TARGET = "target_activity";
    protected static final int RESULT_CASCADE_FINISH = 1000;
    /**
     * Swipe distance threshold in pixels, shared by all instances; -1 means not yet computed.
     * dispatchTouchEvent sets it once to 20% of the screen width and never recomputes it, so it
     * keeps the width seen at the first touch. For example, 1080 px wide gives (1080*2)/10 = 216.
     */
    private static int swipeThreadHold = -1;
    /**
     * Assigned at construction and used as the Context for preferences, sign-in requests, the
     * badge and toasts.
     */
    public Context mContext = this;
    protected FrameLayout layoutTop_Black;
    protected FullScreenAdManager FSAd;    // 광고 매니저
    protected FrameLayout titleBar;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private LinearLayout contentView;
    private TextView textViewTitle;
    private ImageView imageViewTitle;
    private Drawable drawableTitle;
    private TopBarButtonPref[] leftTopButtons;
    private TopBarButtonPref[] rightTopButtons;
    private View leftTopView;
    private ViewGroup leftTopViewContainer;
    private View rightTopView;
    private ViewGroup rightTopViewContainer;
    /**
     * Nesting depth of the loading overlay: each toggleLoadingOnScreen adds one and each
     * toggleLoadingOffScreen removes one, clamped at 0.
     */
    private int toggleLoadingCount = 0;
    private SuperObserver mObserver;
    /**
     * Count fields stay "" until the first notify response; callback00033014 then fills each one,
     * substituting "0" for an empty value.
     */
    protected String m_strAlimBoxCount = "";
    protected String m_strNoteBoxCount = "";
    protected String m_strRecommendCount = "";
    protected String m_strRippleCount = "";
    protected String m_strFriendCount = "";
    protected String m_strHelloCount = "";
    protected String m_strRecommendUnreadCount = "";
    protected String m_strRippleUnreadCount = "";
    protected String m_strFriendUnreadCount = "";
    protected String m_strHelloUnreadCount = "";
    protected String m_strNoteBoxUnreadCount = "";
    /**
     * Reads back the Integer tag that setTopButtons put on each generated button. Views without a
     * tag are ignored.
     */
    private View.OnClickListener topButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                onTopButtonClick((Integer) obj);
            }
        }
    };
    private View alarmView;
    /**
     * One-shot request code, consumed by the next startActivity and then reset to 0.
     */
    private int m_iRequestCode = 0;

    // 스와이프 제스처
    private int m_nLastMotionEventAction = 0;
    /**
     * Touch-down coordinates, compared with the ACTION_UP position to decide whether a gesture is
     * a swipe.
     */
    private float startX;
    private float startY;
    /**
     * Master switch for swipe handling; when false, every touch goes straight to
     * super.dispatchTouchEvent.
     */
    private boolean horizontalSwipeActionEnable = true;
    /**
     * Gates only the finish-on-right-swipe action; touch-down tracking still happens while it is
     * false.
     */
    private boolean isCanLeftSwipe = true;
    protected OnShowFSAdListener FSAdListener = null;
    /**
     * Notify receiver, built in registerReceiver on resume and cleared on pause, so it exists only
     * while the activity is resumed.
     */
    private BroadcastReceiver mReceiver = null;

    // Obtain the Firebase Analytics instance.
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity,
     * unlike mReceiver.
     */
    SMSBroadcastReceiver smsReceiver;
    // Obtain the shared Tracker instance.
    private GoogleAnalytics mGoogleAnalytics;

    public void setAlarmView(View alarmView) {
        this.alarmView = alarmView;
    }

    public SuperObserver getObserver() {
        return mObserver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KLog.e("==========[onCreate]==========");

        // Replaces the thread policy with one that permits every operation, so StrictMode flags
        // nothing on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                    permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The base frame goes through super because this class overrides setContentView to place
        // subclass layouts inside contentView. Without this call, the findViewById lookups below
        // would return null.
        super.setContentView(R.layout.activity_super);

        // Pads the root by the system bars and the on-screen keyboard, so the frame sits between
        // them. Returning CONSUMED stops child views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (view, insets) -> {
            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime()
            );
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            view.setBackgroundColor(Color.parseColor("#1A1A1A"));

            return WindowInsetsCompat.CONSUMED;
        });

        // These fields exist only after this point; the title, button and content methods
        // dereference them without checks.
        topBar = findViewById(R.id.topBar);
        titleBar = findViewById(R.id.titleBar);
        layoutTop_Black = findViewById(R.id.layoutTop_Black);
        bottomBar = findViewById(R.id.bottomBar);
        leftTopViewContainer = findViewById(R.id.leftTopViewContainer);
        rightTopViewContainer = findViewById(R.id.rightTopViewContainer);
        contentView = findViewById(R.id.contentView);

        textViewTitle = findViewById(R.id.textViewTitle);
        imageViewTitle = findViewById(R.id.imageViewTitle);

        // With no title and no buttons yet, this hides the title bar until a subclass sets one.
        resetTopBarVisibility();
        // Google Analtics 수집
        // Get tracker.
        Tracker t = ((HithereApp) getApplication()).getTracker();
        if (t != null) {
            // Send a screen view.
            t.setScreenName(getClass().getSimpleName());
            t.send(new HitBuilders.AppViewBuilder().build());
        }


        // Created here because onStart and onStop report to it; onStart runs after onCreate.
        mGoogleAnalytics = GoogleAnalytics.getInstance(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ((HithereApp) getApplication()).getFirebaseEventTracker("class");

        // Lets objects that hold only the observer run the same credential gate as
        // checkAccountStartActivity on this activity.
        mObserver = new SuperObserver() {
            @Override
            public boolean checkAccountStartActivityInObserver(Intent intent, Class<?> clazz, boolean isFinish) {
                return checkAccountStartActivity(intent, clazz, isFinish);
            }
        };

        smsReceiver = new SMSBroadcastReceiver();
        // Starts SMS retrieval first, then registers the receiver for the retrieved-message
        // broadcast. On Android 13+ the receiver must be exported, because the broadcast comes
        // from outside the app; SEND_PERMISSION limits it to senders that hold that permission.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intentFilter);
        }
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        // This is a static field, so each activity's onCreate replaces the listener set by the
        // previous one.
        SMSBroadcastReceiver.receiveListener = new SMSBroadcastReceiver.SMSReceiveListener() {
            @Override
            public void onUnRegisterReceived() {
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Releases the ad manager before the activity goes away, if a subclass created one in
        // initFSAd.
        if (FSAd != null)
            FSAd.destory();

        // Pairs with the registration in onCreate; an unmatched registration would leak the
        // receiver when the activity is destroyed.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
        System.gc();
    }

    public void onLowMemory() {
        super.onLowMemory();
        // Drops every cached bitmap when the system reports low memory.
        BitmapMemCacheManger.getInstance().evictAll();
    }

    public LinearLayout getBottomBar() {
        return bottomBar;
    }

    /**
     * Appends to the top bar and does not replace existing children; repeated calls stack views.
     */
    public void setTopBar(ViewGroup topBarView) {
        topBar.addView(topBarView);
    }

    @Override
    protected void onResume() {
        // Registration is paired with unregisterReceiver in onPause, so notify broadcasts reach
        // only the resumed activity.
        registerReceiver();
        initHomeNotiStatus();

        // Firebase screen tracking also uses the subclass's simple name, matching the Analytics
        // tracker in onCreate.
        mFirebaseAnalytics.setCurrentScreen(this, getClass().getSimpleName(), null);

        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver();
        super.onPause();
    }

    /**
     * Inflating with a null parent drops the root's XML layout params; the View overload then
     * makes the content fill contentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // contentView holds one child at a time, so any previous content is removed first. Passing
        // null just clears it.
        contentView.removeAllViews();
        if (view == null)
            return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Existing params are resized rather than replaced, so their other settings such as
        // margins are kept, but width and height are forced to fill.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
        }
        view.setLayoutParams(params);
        contentView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike the one-argument version, params passed in by the caller are applied unchanged.
        // Only when they are null does the view get forced to fill.
        contentView.removeAllViews();
        if (view == null)
            return;
        if (params == null) {
            params = view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            } else {
                params.width = ViewGroup.LayoutParams.FILL_PARENT;
                params.height = ViewGroup.LayoutParams.FILL_PARENT;
            }
            view.setLayoutParams(params);
        } else {
            view.setLayoutParams(params);
        }
        contentView.addView(view);
    }

    /**
     * Returns the view placed by setContentView, or null after it was called with null.
     */
    protected View getContentView() {
        return contentView.getChildAt(0);
    }

    /**
     * A text title clears any drawable title. resetTopBarVisibility then rewrites the text view
     * from getTitle(), which is null when the title is "".
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        drawableTitle = null;
        imageViewTitle.setImageDrawable(null);

        if (title != null) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setText("");
        }
        resetTopBarVisibility();
    }

    /**
     * The title text is set to "" so resetTopBarVisibility sees no text. The bar then stays
     * visible only if titleImage or some button or view is present.
     */
    public void setTitle(Drawable titleImage) {
        super.setTitle("");
        textViewTitle.setText("");
        this.drawableTitle = titleImage;
        if (titleImage != null) {
            imageViewTitle.setImageDrawable(titleImage);
        } else {
            imageViewTitle.setImageDrawable(null);
        }
        resetTopBarVisibility();
    }

    /**
     * The title bar is hidden only when every source of content is absent: no text, no drawable,
     * no button on either side and no custom left or right view. For example, a "" title with a
     * zero-length left button array and nothing else gives GONE. Empty text becomes null here, so
     * the text view is cleared too.
     */
    protected void resetTopBarVisibility() {
        String title = getTitle().toString();
        if ("".equals(title)) {
            title = null;
        }
        int topBarVisibility = View.VISIBLE;

        if ((title == null && drawableTitle == null) && ((leftTopButtons == null || leftTopButtons.length <= 0) && (rightTopButtons == null || rightTopButtons.length <= 0)) && (leftTopView == null && rightTopView == null)) {
            topBarVisibility = View.GONE;
        }

        titleBar.setVisibility(topBarVisibility);
        textViewTitle.setText(title);
    }

    /**
     * Hides the bar unconditionally. A later setTitle or set*TopButtons call runs
     * resetTopBarVisibility and can show it again.
     */
    protected void setEmptyTopView() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the left buttons entirely and clears any custom left view. Location 0 selects the
     * left-side background.
     */
    protected void setLeftTopButtons(TopBarButtonPref[] buttons) {
        leftTopViewContainer.removeAllViews();
        leftTopView = null;
        leftTopButtons = buttons;
        setTopButtons(buttons, leftTopViewContainer, 0);
        resetTopBarVisibility();
    }

    /**
     * Hides the whole left container, whatever buttons it holds, without changing the stored
     * buttons.
     */
    public void setLeftTopButtonVisibility(int visibility) {
        leftTopViewContainer.setVisibility(visibility);
    }

    /**
     * Location 1 selects the right-side backgrounds, which depend on the button count.
     */
    protected void setRightTopButtons(TopBarButtonPref[] buttons) {
        rightTopViewContainer.removeAllViews();
        rightTopView = null;
        rightTopButtons = buttons;
        setTopButtons(buttons, rightTopViewContainer, 1);
        resetTopBarVisibility();
    }

    /**
     * Each entry becomes a text Button with its icon drawn above the text when it has a title, an
     * icon-only ImageView when it has only a drawable, and nothing when both are null. On the
     * right side, 1 button gets the single background; with 2 buttons, index 0 gets the left piece
     * and index 1 the right piece; with 3, the middle one gets the mid background.
     */
    private void setTopButtons(TopBarButtonPref[] buttons, ViewGroup container, int location) {
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                View button = null;
                String text = buttons[i].getTitle();
                Drawable icon = buttons[i].getDrawable();

                // The condition reduces to text != null: a title alone decides the text-button
                // form, with or without an icon.
                if ((text != null && icon != null) || text != null) {
                    Button b = new Button(this);
                    button = b;

                    if (location == 0) {
                        b.setBackgroundResource(R.drawable.button_top_left);
                    } else if (location == 1) {
                        if (buttons.length == 1) {
                            // 버튼 1개 일때
                            b.setBackgroundResource(R.drawable.button_top_right);
                        } else {
                            // 버튼 2개 이상일때
                            if (i == 0) {
                                // 처음
                                b.setBackgroundResource(R.drawable.buttop_top_right_dbl_left);
                            } else if (i + 1 == buttons.length) {
                                // 버튼의 마지막 index
                                b.setBackgroundResource(R.drawable.buttop_top_right_dbl_right);
                            } else {
                                // 버튼 3개 이상일때 가운데 버튼
                                b.setBackgroundResource(R.drawable.buttop_top_mid_dbl);
                            }
                        }
                    }
                    b.setText(text);
                    b.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                } else if (icon != null) {
                    ImageView iv = new ImageView(this);
                    button = iv;
                    iv.setImageDrawable(icon);
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                }
                if (button != null) {
                    // The int tag is boxed to Integer here and unboxed by topButtonClickListener
                    // before onTopButtonClick.
                    button.setTag(buttons[i].getTag());
                    button.setOnClickListener(topButtonClickListener);

                    final View _button = button;
                    // The container's listener is replaced on every iteration, so a tap on the
                    // container outside any button clicks the last button added.
                    container.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            _button.performClick();
                        }
                    });
                    container.addView(button);
                }
            }
        }
    }

    /**
     * Detaches the view from its parent. Any exception, such as a parent that is not a ViewGroup,
     * is swallowed, so this does nothing rather than fail.
     */
    protected void removeView(int id) {
        try {
            View view = findViewById(id);
            if (view != null) {
                ViewGroup vg = (ViewGroup) view.getParent();
                vg.removeView(view);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Hook for subclasses that use the full-screen ad; the base version creates no FSAd.
     */
    protected void initFSAd() {
    }

    /**
     * 광고 노출 리스너
     */
    public interface OnShowFSAdListener {
        public void onShowFSAd();
    }

    /**
     * 자동로그인 체크후 액티비티 시작값을 Boolean으로 넘겨준다.
     */
    public boolean checkAccountStartActivity(Intent intent, Class<?> clazz, boolean finishSelf) {
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        String userId = pref.getString("settings.id", null);
        String userPwd = pref.getString("settings.password", null);
        String userNo = pref.getString("settings.userno", null);

        //회원정보(id, pw)가 없을경우 로그인 화면으로 넘어간다.
        if (userId == null || userPwd == null) {
            Intent intentNew = new Intent(SuperActivity.this, MyBlogSignIn.class);
            if (clazz != null) {
                intentNew.putExtra("returnActivityClassName", clazz.getName());
            }
            if (intent != null) {
                intentNew.setAction(intent.getAction());
                intentNew.setDataAndType(intent.getData(), intent.getType());
                if (intent.getExtras() != null) {
                    intentNew.putExtras(intent.getExtras());
                }
            }

            startActivity(intentNew);
            if (finishSelf) {
                finish();
            }
            return false;
        }
        return autoLogin(intent, clazz, finishSelf);
    }

    /**
     * 자동로그인 체크후 액티비티 시작값을 Boolean으로 넘겨준다. (for result)
     */
    public boolean checkAccountStartActivityForResult(Intent intent, Class<?> clazz, boolean finishSelf, int requestCode) {
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        String userId = pref.getString("settings.id", null);
        String userPwd = pref.getString("settings.password", null);
        String userNo = pref.getString("settings.userno", null);

        //회원정보(id, pw)가 없을경우 로그인 화면으로 넘어간다.
        if (userId == null || userPwd == null) {
            Intent intentNew = new Intent(SuperActivity.this, MyBlogSignIn.class);
            if (clazz != null) {
                intentNew.putExtra("returnActivityClassName", clazz.getName());
            }
            if (intent != null) {
                intentNew.setAction(intent.getAction());
                intentNew.setDataAndType(intent.getData(), intent.getType());
                if (intent.getExtras() != null) {
                    intentNew.putExtras(intent.getExtras());
                }
            }

            startActivityForResult(intentNew, requestCode);
            if (finishSelf) {
                finish();
            }
            return false;
        }
        if (pref.getBoolean("settings.session", false)) {
            if (intent != null) {
                startActivityForResult(intent, requestCode);
            }
            return true;
        }
        return autoLogin(intent, clazz, finishSelf);
    }

    /**
     * 자동로그인 수행 메소드
     */
    private boolean autoLogin(Intent intent, Class<?> clazz, boolean finishSelf) {
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        String userId = pref.getString("settings.id", null);
        String userPwd = pref.getString("settings.password", null);
        boolean isSession = pref.getBoolean("settings.session", false);

        //자동로그인
        if (isSession) {
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        } else {
            //로그인 정보가 있는 경우 로그인을 요청한다.
            if (userId != null && userPwd != null) {
                // The return class and the target's action, data and extras are written onto this
                // activity's own intent. The sign-in request below receives only this context, not
                // the target intent.
                if (clazz != null) {
                    getIntent().putExtra("returnActivityClassName", clazz.getName());
                }
                if (intent != null) {
                    getIntent().setAction(intent.getAction());
                    getIntent().setDataAndType(intent.getData(), intent.getType());
                    if (intent.getExtras() != null) {
                        getIntent().putExtras(intent.getExtras());
                    }
                }

                MyBlogSignIn.netCmdPushXMLSignIn(mContext, userId, userPwd, 0, true, finishSelf, true);
            } else {
                KLog.e("why not have user id and password ??????????????? ");
                // 세션 정보를 지운다.
                getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).edit().remove("settings.id").remove("settings.password").remove("settings.userno").remove("settings.sextype").remove("settings.session").commit();

                // The target intent is read without a null check on this branch, unlike the
                // branches above.
                Intent intentNew = new Intent(SuperActivity.this, MyBlogSignIn.class);
                if (clazz != null) {
                    intentNew.putExtra("returnActivityClassName", clazz.getName());
                }

                intentNew.setAction(intent.getAction());
                intentNew.setDataAndType(intent.getData(), intent.getType());
                if (intent.getExtras() != null) {
                    intentNew.putExtras(intent.getExtras());
                }

                startActivity(intentNew);
            }
        }

        return false;
    }

    /**
     * 위치정보 조회를 요청한다.
     */
    @SuppressWarnings("unchecked")
    private void netCmdPushXMLLocationInfoView(Intent intent, Class<?> clazz, boolean finishSelf) {
        try {
            SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
            String userNo = pref.getString("settings.userno", "0000");
            /** 네트워크 정보 조회요청 위한 XML 만들기 */
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);
            tokXML.makeHeaderXML(serializer, "00031008");
            Hashtable body = new Hashtable();
            body.put("userno", userNo);
            tokXML.makeBodyXML(serializer, body);
            tokXML.endCommandHB(serializer);

            Hashtable param = new Hashtable();
            param.put("command", writer.toString());

            new HttpConnection(new LocInfoHandler(intent, clazz, finishSelf), mContext).post("https://app.service.example/api/XmlController.jsp", null, param);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries the original navigation arguments through the network round trip, so the result
     * handler can resume autoLogin with them.
     */
    private class LocInfoHandler extends Handler {
        Intent intent;
        Class<?> clazz;
        boolean finishFlag;

        public LocInfoHandler(Intent intent, Class<?> clazz, boolean finishFlag) {
            this.intent = intent;
            this.clazz = clazz;
            this.finishFlag = finishFlag;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every outcome ends in autoLogin: a transport error, a parsed reply whose header
            // result is not "0000" (which also toasts the server message), or a parse failure.
            // Only the toast depends on the response.
            switch (msg.what) {
                case HttpConnection.DID_ERROR:
                    //전송 에러 시에도 자동로그인을 진행한다.
                    autoLogin(intent, clazz, finishFlag);
                    break;
                case HttpConnection.DID_SUCCEED:
                    String result = (String) msg.obj;
                    try {
                        /** SAX기반의 XML파싱 이벤트 핸들러 */
                        SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                        HeaderHandler xmlDataHandler = new HeaderHandler();
                        /** SAX기반의 XML파싱을 시작힌다. */
                        saxParser.parse(new ByteArrayInputStream(result.getBytes()), xmlDataHandler);
                        /** header 정보의 result값이 실패일 경우 (0000:성공) */
                        if (!"0000".equals(xmlDataHandler.getLheader().getResult())) {
                            Utility.ToastEx((Activity) mContext, xmlDataHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }

                        autoLogin(intent, clazz, finishFlag);
                    } catch (Exception ex) {
                        autoLogin(intent, clazz, finishFlag);
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Routes every plain start through startActivityForResult, so onActivityResult here sees
     * RESULT_CASCADE_FINISH from any child. For example, setActivityRequestCode(7) then
     * startActivity(a) uses code 7, and the next startActivity(b) uses 0. Failures such as a
     * missing target activity are swallowed.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            int nRequestCode;
            // Activity 를 시작할 때 리퀘스트 코드값을 초기화한다.
            if (m_iRequestCode != 0) {
                nRequestCode = m_iRequestCode;
                // request code 초기화
                m_iRequestCode = 0;
            } else {
                nRequestCode = 0;
            }
            super.startActivityForResult(intent, nRequestCode);
        } catch (Exception ex) {

        }
    }

    /**
     * Applies only to the next startActivity call.
     */
    public void setActivityRequestCode(int iRequestCode) {
        m_iRequestCode = iRequestCode;
    }

    /**
     * finish Activity by Target Activity result
     */
    public void cascadeFinish(Class<?> target) {
        Intent retIntent = getIntent();
        if (retIntent == null)
            retIntent = new Intent();
        if (target != null) {
            retIntent.putExtra(INTENT_KEY_CASCADE_FINISH_TARGET, target.getName());
        }
        setResult(RESULT_CASCADE_FINISH, retIntent);
        // The same intent is kept as this activity's intent, so later getIntent() calls see the
        // cascade target.
        setIntent(retIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CASCADE_FINISH) {
            String finishTarget = data.getStringExtra(INTENT_KEY_CASCADE_FINISH_TARGET);
            // The activity whose class name equals the target stops the cascade and stays open;
            // every other one forwards the same target by finishing itself.
            if (!getClass().getName().equals(finishTarget)) {
                try {
                    if (finishTarget == null) {
                        cascadeFinish(null);
                    } else {
                        cascadeFinish(Class.forName(finishTarget));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display.
     */
    protected int dipToPixel(float dip) {
        return BitmapUtil.dipToPixel(SuperActivity.this, dip);
    }

    protected abstract void onTopButtonClick(int buttonTag);

    /**
     * The overlay is shown only on the transition from 0 to 1, and a negative count is first reset
     * to 0. For example, On, On, Off keeps it visible with a count of 1, and one more Off hides
     * it.
     */
    public void toggleLoadingOnScreen() {
        if (toggleLoadingCount <= 0) {
            findViewById(R.id.layoutLoadingScreen).setVisibility(View.VISIBLE);
            toggleLoadingCount = 0;
        }
        toggleLoadingCount++;
    }

    /**
     * Hides the overlay only when the count drops to 0 or below, and clamps it back to 0, so extra
     * Off calls have no further effect.
     */
    public void toggleLoadingOffScreen() {
        if (--toggleLoadingCount <= 0) {
            findViewById(R.id.layoutLoadingScreen).setVisibility(View.GONE);
            toggleLoadingCount = 0;
        }
    }

    /**
     * Reports GONE when the layout has no loading overlay view.
     */
    public int getToggleLoadingScreenVisibility() {
        View view = findViewById(R.id.layoutLoadingScreen);
        if (view == null) {
            return View.GONE;
        } else {
            return view.getVisibility();
        }
    }

    /**
     * While the overlay is VISIBLE, Back hides it instead of leaving, without changing
     * toggleLoadingCount. When it is INVISIBLE, Back is consumed and nothing changes.
     */
    @Override
    public void onBackPressed() {
        FrameLayout layoutLoadingScreen = (FrameLayout) findViewById(R.id.layoutLoadingScreen);
        int loadingScreenVisibility = layoutLoadingScreen.getVisibility();
        if (loadingScreenVisibility == View.GONE) {
            super.onBackPressed();
        } else {
            if (loadingScreenVisibility == View.VISIBLE) {
                layoutLoadingScreen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop reports are paired with onStop, so Analytics can measure visible time per
        // activity.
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

    // Swipe 계산
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (swipeThreadHold < 0) {
                DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
                swipeThreadHold = ((mDisplayMetrics.widthPixels * 2) / 10);
            }

            // 좌우 스와이프 여부
            if (horizontalSwipeActionEnable && findViewById(R.id.layoutLoadingScreen).getVisibility() == View.GONE) {
                m_nLastMotionEventAction = ev.getAction();

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = ev.getX();
                        startY = ev.getY();
                        break;

                    // 땔때
                    case MotionEvent.ACTION_UP:
                        float endX = ev.getX();
                        float endY = ev.getY();
                        float lengthX = startX - endX;
                        float lengthY = startY - endY;

                        // x축 이동이 y축 이동의 2배를 넘고 임계값보다 큰 오른쪽 방향 이동만 스와이프로 인정한다.
                        if (Math.abs(lengthX) > Math.abs(lengthY) * 2 && Math.abs(lengthX) > swipeThreadHold && lengthX < 0 && isCanLeftSwipe) {
                            if (doLeftSwipe()) {
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                            // A recognized swipe consumes the UP event even when doLeftSwipe
                            // returns false, so child views never see that release.
                            return true;
                        }

                        break;
                }
            }

            // Any exception while checking the gesture returns false instead of dispatching the
            // event.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            // 스와이프 에러 발생
            return false;
        }
    }

    /**
     * Returning true finishes the activity with the push-right animation; an override returning
     * false keeps the activity open while the swipe is still consumed.
     */
    protected boolean doLeftSwipe() {
        return true;
    }

    /**
     * Turns off gesture tracking entirely; while false, dispatchTouchEvent passes every event
     * straight to super.
     */
    public void setHorizontalSwipeActionEnable(boolean enable) {
        horizontalSwipeActionEnable = enable;
    }

    public void setCanLeftSwipe(boolean isCanLeftSwipe) {
        this.isCanLeftSwipe = isCanLeftSwipe;
    }

    /**
     * 알림 정보를 요청한다.
     */
    protected void netCmdPushXMLNotify(String type) {
        /** 로그인정보를 가져온다. */
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        String userId = pref.getString("settings.id", null);
        String userPwd = pref.getString("settings.password", null);

        /** 회원정보(id, pw)가 있는경우만 서비스 요청 */
        if (userId != null && userPwd != null) {
            try {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);

                TokXML tokXML = TokXML.getInstance(getApplicationContext());
                tokXML.setXmlSerializer(serializer);
                tokXML.startCommandHB(serializer);
                tokXML.makeHeaderXML(serializer, "00033014");

                Hashtable body = new Hashtable();
                if(StringUtils.isNotEmpty(type)) body.put("type", type);
                tokXML.makeBodyXML(serializer, body);

                tokXML.endCommandHB(serializer);

                Hashtable param = new Hashtable();
                param.put("command", writer.toString());

                // Posted with the application context rather than the activity.
                new HttpConnection(new NotifyHandler(), getApplicationContext()).post("https://app.service.example/api/XmlController.jsp", null, param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only DID_SUCCEED is handled; transport errors leave the stored flags, the badge and the
     * count fields untouched.
     */
    class NotifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String result = (String) msg.obj;
                    try {
                        /** SAX기반의 XML파싱 이벤트 핸들러 */
                        SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                        NewNotifyHandler xmlDataHandler = new NewNotifyHandler();
                        /** SAX기반의 XML파싱을 시작힌다. */
                        saxParser.parse(new ByteArrayInputStream(result.getBytes()), xmlDataHandler);
                        //isshow_notify
                        int iNotifyFlag = 0;
                        int totalCount = 0;
                        String strNewFlag = xmlDataHandler.getNewFlag();
                        try {
                            // A missing or non-numeric flag leaves 0, which is stored under
                            // isshow_notify as well.
                            iNotifyFlag = Integer.parseInt(strNewFlag);
                        } catch (Exception ex) {
                        }
                        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt(SHAREDPREF_ISSHOW_NOTIFY, iNotifyFlag);
                        editor.commit();

                        try {
                            // The badge total likewise falls back to 0 when the value cannot be
                            // parsed.
                            totalCount = Integer.parseInt(xmlDataHandler.getTotalcount());
                        } catch (Exception ex) {
                        }

                        // 배지 카운트 설정
                        try {
                            // The preference defaults to "1", so the badge shows the count unless
                            // "2" has been stored. Badge errors are swallowed, so callback00033014
                            // still runs.
                            if (StringUtils.equals(pref.getString("sharedpref_alarm_key", "1"), "2")) {
                                // 알림이 OFF되면 배지카운트 0
                                ShortcutBadger.with(mContext).count(0);
                            } else {
                                // 알림이면 배지카운트 설정한 count
                                ShortcutBadger.with(mContext).count(totalCount);
                            }
                        } catch (Exception ex) {
                        }
                        callback00033014(xmlDataHandler);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Called by the notify receiver after it stores the flags, while the activity is resumed.
     */
    protected void NewMsgNotify() {
        // 알림 수신 시 하위 클래스에서 재정의한다.
    }

    /**
     * Copies each count from the parsed reply, replacing empty or missing values with "0", so
     * later integer parsing by readers does not fail on "". An override that does not call super
     * leaves these fields at their previous values.
     */
    protected void callback00033014(NewNotifyHandler xmlDataHandler, Object... obj) {
        m_strAlimBoxCount = xmlDataHandler.getAlimboxcount();
        if (StringUtils.isEmpty(m_strAlimBoxCount)) {
            m_strAlimBoxCount = "0";
        }
        m_strNoteBoxCount = xmlDataHandler.getNoteboxcount();
        if (StringUtils.isEmpty(m_strNoteBoxCount)) {
            m_strNoteBoxCount = "0";
        }
        m_strRecommendCount = xmlDataHandler.getRecommendcount();
        if (StringUtils.isEmpty(m_strRecommendCount)) {
            m_strRecommendCount = "0";
        }
        m_strRippleCount = xmlDataHandler.getRipplecount();
        if (StringUtils.isEmpty(m_strRippleCount)) {
            m_strRippleCount = "0";
        }
        m_strFriendCount = xmlDataHandler.getFriendcount();
        if (StringUtils.isEmpty(m_strFriendCount)) {
            m_strFriendCount = "0";
        }
        m_strHelloCount = xmlDataHandler.getHellocount();
        if (StringUtils.isEmpty(m_strHelloCount)) {
            m_strHelloCount = "0";
        }
        m_strRecommendUnreadCount = xmlDataHandler.getRecommendunreadcount();
        if(StringUtils.isEmpty(m_strRecommendUnreadCount)) {
            m_strRecommendUnreadCount = "0";
        }
        m_strRippleUnreadCount = xmlDataHandler.getRippleunreadcount();
        if(StringUtils.isEmpty(m_strRippleUnreadCount)) {
            m_strRippleUnreadCount = "0";
        }
        m_strFriendUnreadCount = xmlDataHandler.getFriendunreadcount();
        if(StringUtils.isEmpty(m_strFriendUnreadCount)) {
            m_strFriendUnreadCount = "0";
        }
        m_strHelloUnreadCount = xmlDataHandler.getHellounreadcount();
        if(StringUtils.isEmpty(m_strHelloUnreadCount)) {
            m_strHelloUnreadCount = "0";
        }
        m_strNoteBoxUnreadCount = xmlDataHandler.getNoteboxunreadcount();
        if(StringUtils.isEmpty(m_strNoteBoxUnreadCount)) {
            m_strNoteBoxUnreadCount = "0";
        }
    }

    /**
     * 카메라 이용을 위한 퍼미션 체크 및 기 체크후 실행해야 하는 로직 분리를 위한 메소드
     */
    protected void cameraWithCheckingPermission() {

    }

    /**
     * 마이크 이용을 위한 퍼미션 체크 및 기 체크후 실행해야 하는 로직 분리를 위한 메소드
     */
    protected void recordWithCheckingPermission() {

    }

    /**
     * 위치 정보 체크후 이용을 위한 퍼미션 체크 및 추가 기능 정의를 위해 사용
     */
    protected void locationWithCheckingPermission() {

    }

    /**
     * 필수권한 체크후 미실시 권한이 없을시 실행해야 할 기능을 재정의하기 위함
     */
    protected void redoAfterCheckingIndispensablePermission() {

    }

    /**
     * 하위 클래스에서 재정의하는 갤러리 호출 메소드
     */
    public void manualCallCustomGallery() {

    }

    // 권한에 대한 응답이 있을때 작동하는 함수
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the general request, if any required permission is still missing, a dialog offers
        // Close, which finishes, or the app's settings page, which opens it and finishes. When all
        // are granted, redoAfterCheckingIndispensablePermission runs.
        switch (requestCode) {
            case GConf.g_nMY_PERMISSIONS_REQUEST: {
                try {
                    if (!Utility.checkAllowedAllPermissions(this)) {
                        Utility.createAlertDialog2(this, getResources().getString(R.string.app_name), getString(R.string.permission_needsetting), getString(R.string.permission_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }, getString(R.string.permission_move), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" URI with this app's package name opens this app's
                                // own details page in Settings.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // 새 태스크로 실행
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // 히스토리에 남지 않는다
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // 최근 실행 목록에서 제외
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        redoAfterCheckingIndispensablePermission();
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Only the first result is checked. An empty results array throws, the exception is
            // swallowed, and the camera follow-up is not run.
            case GConf.g_nMY_PERMISSION_REQUEST_CAMERA:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 작업을 완료해야한다.
                        cameraWithCheckingPermission();
                    }
                } catch (Exception e) {
                }
                break;
            case GConf.g_nMY_PERMISSION_REQUEST_RECORD:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 작업을 완료해야한다.
                        recordWithCheckingPermission();
                    }
                } catch (Exception e) {
                }
                break;
            // Location needs both of the first two results granted; fewer entries throw and are
            // swallowed.
            case GConf.g_nMY_PERMISSION_REQUEST_LOCATION:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // 작업을 완료해야한다.
                        locationWithCheckingPermission();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * The action is added only when a new receiver is built. Because unregisterReceiver clears
     * mReceiver, each onResume that follows an onPause builds a fresh receiver with the action.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        if (mReceiver == null) {
            filter.addAction("com.juno.broadcastreceiver.NOTIFY");
            mReceiver = new BroadcastReceiver() {
                // On a notify broadcast, this marks a notification as both shown and received in
                // preferences, then calls the NewMsgNotify hook.
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("com.juno.broadcastreceiver.NOTIFY")) {
                        try {
                            SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt(SHAREDPREF_ISSHOW_NOTIFY, 1);
                            editor.putBoolean(SHAREDPREF_ISNOTIFYRECEIVED, true);
                            editor.commit();
                            NewMsgNotify();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13+ the receiver is not exported, so it receives only broadcasts sent
            // from this app.
            registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The null check lets this be called repeatedly without unregistering an absent receiver.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Runs on every onResume, after the receiver is registered. The base version only reads the
     * stored notify flag and session flag.
     */
    protected void initHomeNotiStatus() {
        // 푸시메시지 표시를 위한 항목 체크
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
        int isShowPushIcon = pref.getInt(SHAREDPREF_ISSHOW_NOTIFY, 0);
        boolean isSession = pref.getBoolean("settings.session", false);
    }

    /**
     * Returning false keeps the options menu from being shown on every screen.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void showSecretDialog(){
        // Shows an IconDialog with the lock icon and nothing else configured.
        IconDialog secretDialog = new IconDialog(SuperActivity.this);
        secretDialog.setIcon(R.drawable.popup_lock);
        secretDialog.show();
    }

    /* Button Data */
    public class TopBarButtonPref {
        /**
         * One top-bar button description: a non-null title makes a text button, otherwise a
         * non-null drawable makes an icon button, and with both null setTopButtons skips the
         * entry. The tag is what onTopButtonClick receives. This is a non-static inner class, so
         * instances need an enclosing activity.
         */
        private String title;
        private Drawable drawable;
        private int tag;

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
     * Resolves a string resource through mContext, which is this activity.
     */
    protected String getResString(int resId){
        return mContext.getString(resId);
    }
}
