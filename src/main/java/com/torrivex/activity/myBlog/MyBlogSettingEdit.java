/*
 * Lets a signed-in user edit one group of account settings per visit, chosen by the menuIdx intent
 * extra: location consent (0), six notification toggles (1), talk refresh (2), or the account page
 * (4) with sign-out, password, phone, email and withdrawal. onCreate reads the settings object and
 * the menu index, and initContentView shows and wires only the chosen section. The back button,
 * the top button and the left swipe push the toggles to the server through netCmdPushXMLSave. Each
 * server call builds an XML command with TokXML, posts it as the "command" form field, and gets
 * the answer on a Handler that parses the response header, where result "0000" means success.
 * Static helpers, callable without an instance, re-register push delivery after notification
 * changes and carry out logout.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.password.PasswordActivity;
import com.torrivex.conf.GConf;
import com.torrivex.conf.NetOpCmd;
import com.torrivex.log.KLog;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.handle.HanderMyBlogChangeEmail;
import com.torrivex.net.handle.HanderMyBlogChangePhone;
import com.torrivex.net.handle.HanderMyBlogGetExtraInfo;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.TalkHandlerListener;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.receiver.MessageReceiver;
import com.torrivex.utility.KeyboardUtils;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/** 내정보 관리 설정 변경 클래스*/
public class MyBlogSettingEdit extends SuperActivity {

    /** 현재 클래스 */
    private Context mContext = this;

    /** 내정보에서 설정에 해당하는 세부 옵션 페이지로 갈때 인텐트로 전달한는 키값 */
    public static final String INTENT_KEY_MENU_IDX = "menuIdx";

    /** 설정 정보 전달 반환값*/
    public static final String SETTING_DATA = "setting_data";

    /** 로그인 설정 화면 시작 시 포커스 위치 (로그아웃, 비밀번호 변경, 전화번호 변경, 이메일 변경, 회원탈퇴) */
    public static final String INTENT_KEY_SETUP_FOCUS = "setupfocus";

    /**
     * Values for the INTENT_KEY_SETUP_FOCUS extra. onCreate reads them only when menuIdx is 4 and
     * falls back to FOCUS_LOGOUT when the extra is absent, so a caller that sends no focus value
     * lands on the sign-out row.
     */
    public static final int FOCUS_LOGOUT = 100;

    public static final int FOCUS_PASSWORD_CHANGE = 101;

    public static final int FOCUS_PHONENUMBER_CHANGE = 102;

    public static final int FOCUS_EMAIL_CHANGE = 103;

    /**
     * Unlike the other focus values, this one opens no keyboard and focuses no field; it only
     * scrolls the page to its bottom, where the withdrawal button sits.
     */
    public static final int FOCUS_WITHDRAW = 104;



    /** (로그아웃) 메인으로 이동 */
    public static final int LOG_OUT_MODE_TALK_MAIN = 0;
    /** (로그아웃) 앱 종료 */
    public static final int LOG_OUT_MODE_APP_FINISH = 1;
    /** (로그아웃) 메인에서 로그인 버튼을 직접 클릭하도록 */
    public static final int LOG_OUT_MODE_TALK_MAIN_TO_LOGIN = 2;

    /**
     * Compared with the int Build.VERSION.SDK_INT as a double, so every API level from 8 upward
     * counts as newer. For example, API 33 > 7.0 takes the push-registration path in
     * refreshAlarmNotification and skips the AlarmManager cancel in LoginOutHandler.
     */
    public static final double SDKCHECKVER = 7.0;
    public static int requestReceiverCount = 1;
    /**
     * Retry counter shared by every C2dmOkHandler instance because it is static.
     * refreshAlarmNotification resets it to 1 and each DID_ERROR raises it, with retries allowed
     * only while it is below 3. That gives at most two retries per reset.
     */
    private static int requestC2DMCount = 1;

    /**
     * Same preferences file that the static helpers open by name. It holds the login id and
     * password, the push registration ids and tokens, and the alim_* notification flags that
     * initContentView and netCmdPushXMLSave write.
     */
    private SharedPreferences pref;

    /** 설정 정보 객체 */
    public static MyBlogSettingData data;
    /** 장소 동의 체크 박스 */
    private CheckBox checkBoxLocation;
    private CheckBox checkBoxNotification;
    private CheckBox checkBoxNotificationVibrator;
    private CheckBox checkBoxTalkRefresh;
    /**
     * The six alarm boxes from here down are looked up only when menuIdx is 1. netCmdPushXMLSave
     * reads them only for position 1, and each one maps to one alim_* preference key and one
     * request field.
     */
    private CheckBox m_cbMessage;
    private CheckBox m_cbNewTalk;
    private CheckBox m_cbReply;
    private CheckBox m_cbMention;
    private CheckBox m_cbRecommend;
    private CheckBox m_cbAddFriend;
    private CheckBox m_cbGreeting;

    /**
     * Master switch for the alarm section. It is selected when at least one alarm box is checked,
     * and tapping it pushes its new state to every box. m_tvAlarmAll mirrors it as "ON" or "OFF"
     * with a matching text colour.
     */
    private ImageView m_ivAlarmAll;
    private TextView m_tvAlarmAll;

    /** 전달 값 */
    private int menuIdx;

    private String FCMRegistationId = "";

    /**
     * Last notification flag passed to refreshAlarmNotification, "1" for on or "2" for off.
     * C2dmOkHandler has no other way to reach the flag, so it reads this static when it retries
     * registration.
     */
    public static String alarmFlag = "";

    /**
     * Order matters here. The layout is set before initContentView looks up views, and
     * initContentView sets menuIdx before the focus switch reads it. The extra-info callback that
     * initContentView starts for menuIdx 4 reads m_certifyView, which is assigned only later in
     * this method.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        // Opens the shared preferences first because initContentView reads the login id from pref
        // for the password row.
        pref = getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        // data is static and is replaced on every onCreate. In the alarm section every getter call
        // sits inside a try block whose catch checks the box and stores "1", so a failing read
        // there falls back to notifications on.
        data = (MyBlogSettingData)getIntent().getParcelableExtra(SETTING_DATA);
        // Must come before initContentView and every findViewById below, because those lookups
        // search this layout.
        setContentView(R.layout.activity_my_blog_setting_edit);

        setEmptyTopView();

        findViewById(R.id.imageview_myblogsetting_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        });

        initContentView();

        // The certify view is built only once per instance and is set up for a certify number of
        // length 6. Its labels are HTML font tags made by the view's own makeHtmlTextTag, size 24
        // for the titles and 18 for the example line under the phone field.
        if(m_certifyView == null) {
            m_certifyView = new CertifyView(getBaseContext());
            m_certifyView.setCertityNumberLength(6);

            m_certifyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            m_certifyView.getDefaultPhoneLayout().setVisibility(View.VISIBLE);
            ((TextView)m_certifyView.findViewById(R.id.defaultPhoneTitle)).setText(Html.fromHtml(m_certifyView.makeHtmlTextTag(24, "#709716", getResString(R.string.certify_phone_number_current))));
            ((TextView)m_certifyView.findViewById(R.id.tvPhoneNumber)).setText(Html.fromHtml(m_certifyView.makeHtmlTextTag(24, "#709716", getResString(R.string.certify_phone_number_modify))));
            TextView tvPhoneNumberEx = (TextView)m_certifyView.findViewById(R.id.tvPhoneNumberEx);
            tvPhoneNumberEx.setVisibility(View.VISIBLE);
            tvPhoneNumberEx.setText(Html.fromHtml(m_certifyView.makeHtmlTextTag(18, "#252525", getResString(R.string.myblogedit_phone_hint))));

            ((EditText)m_certifyView.findViewById(R.id.etPhoneNumber)).setHint(getResString(R.string.myblogedit_phone_ex));
            m_certifyView.findViewById(R.id.phoneLineView).setVisibility(View.VISIBLE);
        }

        // Listener and placement run on every onCreate. Requesting a number and checking it go
        // through m_onCertifyViewListener, and the view is added inside llInputPhoneNumber of the
        // phone-change section.
        m_certifyView.setOnEventListener(m_onCertifyViewListener);
        LinearLayout llInputPhoneNumber = (LinearLayout)findViewById(R.id.llInputPhoneNumber);
        llInputPhoneNumber.addView(m_certifyView);

        // Focus handling applies only to the account page. Each branch posts its work 100 ms later
        // so it runs after onCreate returns and the views are attached.
        if(menuIdx == 4) {
            switch(getIntent().getIntExtra(INTENT_KEY_SETUP_FOCUS, FOCUS_LOGOUT)) {
                case FOCUS_LOGOUT :
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View v = findViewById(R.id.layoutSignOut);
                            v.requestFocus();
                        }
                    }, 100);
                }
                break;
                case FOCUS_PASSWORD_CHANGE :
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final EditText editTextPassword1 =(EditText)findViewById(R.id.editTextPassword1);
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // SHOW_FORCED opens the soft keyboard before the scroll, so the page
                            // is laid out with the keyboard when the section is brought into view.
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

                            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                            // A second 500 ms delay lets the window resize for the keyboard before
                            // requestChildFocus scrolls layoutPassword into view and the
                            // current-password field takes focus. The phone and email branches
                            // below repeat this with their own section and field.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View v = findViewById(R.id.layoutPassword);
                                    scrollView.requestChildFocus(null, v);
                                    editTextPassword1.requestFocus();
                                }
                            }, 500);
                        }
                    }, 100);
                }
                break;
                case FOCUS_PHONENUMBER_CHANGE :
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final EditText etPhoneNumber =(EditText)findViewById(R.id.etPhoneNumber);
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

                            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View v = findViewById(R.id.layoutChangePhone);
                                    scrollView.requestChildFocus(null, v);
                                    etPhoneNumber.requestFocus();
                                }
                            }, 500);
                        }
                    }, 100);
                }
                break;
                case FOCUS_EMAIL_CHANGE :
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final EditText editTextEmailNew =(EditText)findViewById(R.id.editTextEmailNew);
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

                            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View v = findViewById(R.id.layoutChangeEmail);
                                    scrollView.requestChildFocus(null, v);
                                    editTextEmailNew.requestFocus();
                                }
                            }, 500);
                        }
                    }, 100);
                }
                break;
                case FOCUS_WITHDRAW :
                {
                    // Withdrawal needs no field, so the branch only scrolls to the bottom once the
                    // ScrollView has content, 100 ms after onCreate.
                    final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hands menuIdx to netCmdPushXMLSave as is. onBackPressed and doLeftSwipe send only menus 0 to
     * 2, but this one sends any menu.
     */
    @Override
    protected void onTopButtonClick(int btnIndex) {
        hideKeyboard();
        netCmdPushXMLSave(menuIdx);
    }

    /**
     * Closes the keyboard for every input that may have it: the current-password field, the three
     * email fields and the certify input. The whole block sits in one try, so the first field that
     * was never bound for this menu (for example the email fields outside menuIdx 4) raises an
     * exception that is ignored, and the calls after it are skipped.
     */
    public void hideKeyboard() {
        try {
            ViewGroup g = (ViewGroup)findViewById(R.id.layoutPassword);
            EditText editTextPassword1 = (EditText)g.findViewById(R.id.editTextPassword1);
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextPassword1.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(cmdChangeEmail.newemailtail.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(cmdChangeEmail.newemail.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(cmdChangeEmail.changeEamil.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(m_certifyView.getInput().getWindowToken(), 0);
        }catch(Exception e) {}
    }


    /**
     * Menus 0 to 2 send their toggles to the server before the activity closes. The reply then
     * arrives on MyBlogSettingHandler, which shows a toast, sets the result and calls finish
     * again.
     */
    @Override
    public void onBackPressed() {
        if(menuIdx == 0 || menuIdx == 1 || menuIdx == 2) {
            netCmdPushXMLSave(menuIdx);
        }

        super.onBackPressed();
    }

    /**
     * The vibrate box stays usable only while the notification, add-friend or new-talk box is
     * checked. If none is checked, vibrate is unchecked and made unclickable, so it cannot stay on
     * with no alert to go with it.
     */
    public void changeVibratorState() {
        if(checkBoxNotification.isChecked() == true || m_cbAddFriend.isChecked() == true || m_cbNewTalk.isChecked() == true) {
            checkBoxNotificationVibrator.setClickable(true);
        } else {
            checkBoxNotificationVibrator.setChecked(false);
            checkBoxNotificationVibrator.setClickable(false);
        }
    }

    /**
     * Shows and wires only the section for menuIdx. ids, info_t and info_c are parallel arrays
     * indexed by menuIdx: the section layout, the info title (null hides the info panel) and the
     * info text.
     */
    private void initContentView() {
        int ids[] = {R.id.layoutLocation, R.id.layoutAlarm, R.id.layoutRefresh, 0, R.id.layoutSignOut};
        String info_t[] = {getResString(R.string.myblogedit_guide_location_title), null, getResString(R.string.myblogedit_guide_talk_title), null, null};
        String info_c[] = {getResString(R.string.myblogedit_guide_location), getResString(R.string.myblogedit_guide_notice), getResString(R.string.myblogedit_guide_talk), "", getResString(R.string.myblogedit_guide_quit)};
        // Defaults to -1 when the extra is missing. That fails the 0..4 range check below, so
        // nothing is shown and the focus switch in onCreate is skipped.
        menuIdx = getIntent().getIntExtra(INTENT_KEY_MENU_IDX, -1);

        // Only 0 to 4 index the parallel arrays. Every other value leaves all sections hidden and
        // every field unbound.
        if(menuIdx >= 0 && menuIdx < 5) {
            findViewById(ids[menuIdx]).setVisibility(View.VISIBLE);

            TextView tv_title = (TextView) findViewById(R.id.tv_titlestring);
            if(menuIdx == 0) {
                tv_title.setText(getResString(R.string.location_title));
                checkBoxLocation = (CheckBox)findViewById(R.id.checkBoxLocation);
                // The server encodes on as "1". Any other value, including null, leaves the
                // location box unchecked.
                if("1".equals(data.getLocation())) {
                    checkBoxLocation.setChecked(true);
                }
            } else if(menuIdx == 1) {
                tv_title.setText(getResString(R.string.setting_alarm_title));

                findViewById(R.id.layoutPassword).setVisibility(View.GONE);

                // Collects the server's alarm values into local preferences while the boxes are
                // set up, and commits them once after the last box.
                final SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
                // Shared by every box listener and the master switch. Boxes are added before the
                // count runs, so each listener counts the full list of six when it fires.
                final ArrayList<CheckBox> arCheckBoxes = new ArrayList<CheckBox>();
                // Each alarm box follows the same pattern: it takes the server flag ("1" means
                // checked), copies the flag to its alim_* preference, and on click recounts the
                // checked boxes to refresh the master switch.
                arCheckBoxes.add(m_cbReply = (CheckBox)findViewById(R.id.setting_alarm_reply));
                try {
                    m_cbReply.setChecked("1".equals(data.getRipplealim()));
                    editor.putString("alim_reply", data.getRipplealim());
                    m_cbReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recount on every click. For example, with 2 of the 6 boxes checked
                            // the count is 2, so the master switch turns on and reads "ON"; at 0
                            // it turns off and reads "OFF".
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }

                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    // If reading the flag throws, for example when data is null, the box defaults
                    // to checked and "1" is stored, so notifications are on by default.
                    m_cbReply.setChecked(true);
                    editor.putString("alim_reply", "1");
                }

                arCheckBoxes.add(m_cbMessage = (CheckBox)findViewById(R.id.setting_alarm_message));
                try {
                    m_cbMessage.setChecked("1".equals(data.getAlim()));
                    editor.putString("alim_message", data.getAlim());
                    m_cbMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }

                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    m_cbMessage.setChecked(true);
                    editor.putString("alim_message", "1");
                }

                arCheckBoxes.add(m_cbNewTalk = (CheckBox)findViewById(R.id.cbReceiveNewTalk));
                try {
                    m_cbNewTalk.setChecked("1".equals(data.getFriendtalkalim()));
                    editor.putString("alim_newtalk", data.getFriendtalkalim());
                    m_cbNewTalk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }
                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    m_cbNewTalk.setChecked(true);
                    editor.putString("alim_newtalk", "1");
                }

                arCheckBoxes.add(m_cbRecommend = (CheckBox)findViewById(R.id.setting_alarm_recommend));
                try {
                    m_cbRecommend.setChecked("1".equals(data.getRecalim()));
                    editor.putString("alim_recommend", data.getRecalim());
                    m_cbRecommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }

                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    m_cbRecommend.setChecked(true);
                    editor.putString("alim_recommend", "1");
                }

                arCheckBoxes.add(m_cbAddFriend = (CheckBox)findViewById(R.id.cbAddFriend));
                try {
                    m_cbAddFriend.setChecked("1".equals(data.getAddfriendalim()));
                    editor.putString("alim_addfriend", data.getAddfriendalim());
                    m_cbAddFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }

                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    m_cbAddFriend.setChecked(true);
                    editor.putString("alim_addfriend", "1");
                }

                arCheckBoxes.add(m_cbGreeting = (CheckBox)findViewById(R.id.cbGreeting));
                try {
                    m_cbGreeting.setChecked("1".equals(data.getGreetingalim()));
                    editor.putString("alim_greeting", data.getGreetingalim());
                    m_cbGreeting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count = 0;
                            for(CheckBox checkBox : arCheckBoxes) {
                                if(checkBox.isChecked()) {
                                    ++count;
                                }
                            }

                            m_ivAlarmAll.setSelected(count > 0);
                            if(m_ivAlarmAll.isSelected()) {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                                m_tvAlarmAll.setText("ON");
                            } else {
                                m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                                m_tvAlarmAll.setText("OFF");
                            }
                        }
                    });
                } catch(Exception e) {
                    m_cbGreeting.setChecked(true);
                    editor.putString("alim_greeting", "1");
                }

                // Bound after the box listeners. Those listeners read m_ivAlarmAll only when
                // clicked, which happens after this assignment.
                m_ivAlarmAll = (ImageView)findViewById(R.id.iv_alarm_all);
                m_tvAlarmAll = (TextView)findViewById(R.id.tv_alarm_all);
                m_ivAlarmAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the master switch first and then copies the new state to every
                        // box, so turning it off clears all six and turning it on checks all six.
                        m_ivAlarmAll.setSelected(!m_ivAlarmAll.isSelected());

                        if(m_ivAlarmAll.isSelected()) {
                            m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                            m_tvAlarmAll.setText("ON");
                        } else {
                            m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                            m_tvAlarmAll.setText("OFF");
                        }

                        for(CheckBox checkBox : arCheckBoxes) {
                            checkBox.setChecked(m_ivAlarmAll.isSelected());
                        }
                    }
                });

                {
                    // Sets the master switch's starting state from the boxes' starting states,
                    // using the same any-checked rule as the click listeners.
                    int count = 0;
                    for(CheckBox checkBox : arCheckBoxes) {
                        if(checkBox.isChecked()) {
                            ++count;
                        }
                    }

                    m_ivAlarmAll.setSelected(count > 0);
                    if(m_ivAlarmAll.isSelected()) {
                        m_tvAlarmAll.setTextColor(Color.parseColor("#ff709716"));
                        m_tvAlarmAll.setText("ON");
                    } else {
                        m_tvAlarmAll.setTextColor(Color.parseColor("#ff000000"));
                        m_tvAlarmAll.setText("OFF");
                    }
                }
                
                // commit writes synchronously, so the preferences hold the server values before
                // the screen becomes interactive.
                editor.commit();
            } else if(menuIdx == 2) {
                tv_title.setText(getResString(R.string.talksetting_title));
                checkBoxTalkRefresh = (CheckBox)findViewById(R.id.checkBoxTalkRefresh);
                // Same encoding as location: the box is checked only for "1".
                if("1".equals(data.getTalk_refresh())) {
                    checkBoxTalkRefresh.setChecked(true);
                }
            } else if(menuIdx == 4) {
                // 이메일 얻어오기
                cmdGetExtrInfo.execute();

                // For the account page, the extra-info request started just above fills the old
                // email field and the current phone hint when its callback runs.
                tv_title.setText(getResString(R.string.loginsetting_title));

                View layoutSignOut = findViewById(R.id.layoutSignOut);
                View layoutPassword = findViewById(R.id.layoutPassword);
                View layoutChangePhone = findViewById(R.id.layoutChangePhone);
                View layoutChangeEmail = findViewById(R.id.layoutChangeEmail);
                View layoutWithdraw = findViewById(R.id.layoutWithdraw);
                View layoutWithdrawButtonView = findViewById(R.id.layoutWithdrawButtonView);

                // All five account sections and the withdrawal button are shown together, which is
                // why the focus extra in onCreate picks which one to scroll to.
                layoutSignOut.setVisibility(View.VISIBLE);
                layoutPassword.setVisibility(View.VISIBLE);
                layoutChangePhone.setVisibility(View.VISIBLE);
                layoutChangeEmail.setVisibility(View.VISIBLE);
                layoutWithdraw.setVisibility(View.VISIBLE);
                layoutWithdrawButtonView.setVisibility(View.VISIBLE);

                ImageView buttonSignOut = (ImageView)layoutSignOut.findViewById(R.id.buttonSignOut);

                // Sign-out asks first, in a dialog that also lets the user correct the account
                // email. The dialog's edit field is prefilled from the old-email field that the
                // extra-info callback set.
                buttonSignOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.popup_signout, null);
                        TextView tvModifyEmail = (TextView)view.findViewById(R.id.tvModityEmail);
                        // The dialog's field is stored on cmdChangeEmail so that hideKeyboard and
                        // the dialog buttons can reach it. Both buttons set it back to null.
                        cmdChangeEmail.changeEamil = (EditText)view.findViewById(R.id.editEamil);
                        cmdChangeEmail.changeEamil.setText(cmdChangeEmail.oldemail.getText());

                        tvModifyEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guards against a tap after a dialog button has cleared the
                                // field.
                                if(cmdChangeEmail.changeEamil == null) {
                                    return;
                                }

                                String chgEmail = cmdChangeEmail.changeEamil.getText().toString();

                                // 이메일 변경
                                if(isValidEmail(chgEmail) == false) {
                                    Utility.ToastEx((Activity) mContext, getResString(R.string.myblogedit_check_email), Toast.LENGTH_SHORT);
                                    return;
                                }

                                String tmp[] = chgEmail.split("@");
                                cmdChangeEmail.newemail.setText(tmp[0]);
                                cmdChangeEmail.newemailtail.setText(tmp[1]);
                                // bFinishFlag is cleared while the email change runs from this
                                // dialog, and both dialog buttons set it back to true.
                                cmdChangeEmail.bFinishFlag = false;

                                cmdChangeEmail.execute();
                            }
                        });

                        TextView tvContent = (TextView)view.findViewById(R.id.tvContent);
                        tvContent.setText(Html.fromHtml(makeHtmlTextTag(4, "#ffffff", getResString(R.string.myblogedit_guide_email) + "<br>")));

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setTitle(getResString(R.string.myblog_setup_logout));
                        alertDialog.setView(view);
                        // Not cancelable, so the dialog closes only through one of its two buttons
                        // and each path resets the email state.
                        alertDialog.setCancelable(false);
                        // The positive slot carries the cancel label. It only hides the keyboard,
                        // releases the field and closes the dialog.
                        alertDialog.setPositiveButton(getResString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KeyboardUtils.hideKeyboard(mContext, cmdChangeEmail.changeEamil);
                                cmdChangeEmail.changeEamil = null;
                                cmdChangeEmail.bFinishFlag = true;
                                dialog.dismiss();
                            }
                        });
                        // The negative slot carries the sign-out label. It does the same clean-up
                        // and then calls signOut.
                        alertDialog.setNegativeButton(getResString(R.string.myblog_setup_logout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KeyboardUtils.hideKeyboard(mContext, cmdChangeEmail.changeEamil);
                                cmdChangeEmail.changeEamil = null;
                                cmdChangeEmail.bFinishFlag = true;
                                dialog.dismiss();
                                signOut();
                            }
                        });
                        alertDialog.show();
                    }
                });

                ImageView buttonPassword = (ImageView)layoutPassword.findViewById(R.id.buttonPassword);

                // Shows the stored login id, which netCmdPushXMLChangePassword also sends as the
                // account id.
                final TextView textViewId = (TextView)layoutPassword.findViewById(R.id.textViewId);
                textViewId.setText(pref.getString("settings.id", ""));

                final EditText editTextPassword1 =(EditText)layoutPassword.findViewById(R.id.editTextPassword1);
                final EditText editTextPassword2 =(EditText)layoutPassword.findViewById(R.id.editTextPassword2);
                final EditText editTextPassword3 =(EditText)layoutPassword.findViewById(R.id.editTextPassword3);

                // Copies the existing filters into an array one slot longer and appends a
                // PasswordFilterGMail, so the current-password field keeps its layout filters and
                // gains the password filter.
                InputFilter inputFilters[] = editTextPassword1.getFilters();
                InputFilter newInputFilters[] = new InputFilter[inputFilters.length + 1];
                System.arraycopy(inputFilters, 0, newInputFilters, 0, inputFilters.length);
                newInputFilters[newInputFilters.length - 1] = new LoginFilter.PasswordFilterGMail();
                editTextPassword1.setFilters(newInputFilters);

                inputFilters = editTextPassword2.getFilters();
                newInputFilters = new InputFilter[inputFilters.length + 1];
                System.arraycopy(inputFilters, 0, newInputFilters, 0, inputFilters.length);
                newInputFilters[newInputFilters.length - 1] = new LoginFilter.PasswordFilterGMail();

                // Filter for the new-password fields. Text that contains a letter, a digit or one
                // of !@#$%^&* is kept (null keeps the edit). A deletion, where the source is empty
                // and the field is not, is also kept. Anything else is dropped by returning "" and
                // a toast is shown; for example typing a single space is refused.
                InputFilter mfilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Pattern ps = Pattern.compile(".*[A-Za-z]+.*");
                        Pattern ps1 = Pattern.compile(".*[0-9]+.*");
                        Pattern ps2 = Pattern.compile(".*[!@#$%^&*]+.*");

                        if (ps.matcher(source).matches() || ps1.matcher(source).matches() || ps2.matcher(source).matches() || (source.equals("") && !dest.equals(""))) {
                            return null;
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_not_password_toast), Toast.LENGTH_SHORT).show();
                            return "";
                        }
                    }
                };
                // These setFilters calls replace the field's filters with mfilter plus a
                // 16-character length cap. The default filters are not kept here.
                editTextPassword2.setFilters(new InputFilter[] { mfilter, new InputFilter.LengthFilter(16) });
                editTextPassword3.setFilters(new InputFilter[] { mfilter, new InputFilter.LengthFilter(16) });
                buttonPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: the new password must pass
                        // StrCheck.renewValidPassword, then the confirmation must pass it, then
                        // both must be equal. Any failure clears both new fields and refocuses the
                        // first.
                        if(editTextPassword2.getText().toString() == null && editTextPassword2.getText().toString().equals("") || !StrCheck.renewValidPassword(editTextPassword2.getText().toString())) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_account_invalid_password), Toast.LENGTH_SHORT).show();
                            editTextPassword2.setText("");
                            editTextPassword3.setText("");
                            editTextPassword2.requestFocus();
                        } else if(editTextPassword3.getText().toString() == null && editTextPassword3.getText().toString().equals("") || !StrCheck.renewValidPassword(editTextPassword3.getText().toString())) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_account_not_match_password), Toast.LENGTH_SHORT).show();
                            editTextPassword2.setText("");
                            editTextPassword3.setText("");
                            editTextPassword2.requestFocus();
                        } else if(!editTextPassword3.getText().toString().equals(editTextPassword2.getText().toString())) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.text_account_not_match_password), Toast.LENGTH_SHORT).show();
                            editTextPassword2.setText("");
                            editTextPassword3.setText("");
                            editTextPassword2.requestFocus();
                        } else {
                            // netCmdPushXMLChangePassword applies two further checks, a non-empty
                            // current password and a new one of at least 4 characters, before it
                            // sends.
                            netCmdPushXMLChangePassword(editTextPassword1, editTextPassword2, editTextPassword3);
                        }
                    }
                });

                ImageView buttonChangePhone = (ImageView)layoutChangePhone.findViewById(R.id.buttonChangePhone);

                // The phone-change button is wired only when both the view and the phone command
                // object exist. A click goes through myblogClickLisener to
                // requestChangePhoneNumber.
                if(buttonChangePhone != null && cmdChangePhone != null) {
                    ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, MyBlogInternationalNum.internationalNumber(getResString(R.string.countrycode)));
                    spinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 스피너의 아이템이 클릭 됬을 시에 보여지는 형태의 layout을 정의
                    buttonChangePhone.setOnClickListener(myblogClickLisener);
                }

                if(layoutChangeEmail != null) {  // 이메일 변경 부분
                    ImageView buttonChangeEmail = (ImageView) layoutChangeEmail.findViewById(R.id.buttonChangeEmail);

                    if (cmdChangeEmail != null) {
                        // The email command object holds the old-email view and the two new-email
                        // parts, so its request and the sign-out dialog share them.
                        cmdChangeEmail.oldemail = (TextView) layoutChangeEmail.findViewById(R.id.editTextEmailOld);
                        cmdChangeEmail.newemail = (EditText) layoutChangeEmail.findViewById(R.id.editTextEmailNew);
                        cmdChangeEmail.newemail.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (cmdChangeEmail.newemail.getText().toString().trim().contains("@") == true) {   // @ 가 있는 경우 @ 제거
                                    String getStr = cmdChangeEmail.newemail.getText().toString().trim();
                                    String[] devided = getStr.split("@");
                                    if (devided != null && devided.length > 0) {
                                        cmdChangeEmail.newemail.setText(devided[0]);
                                    }
                                }
                            }
                        });
                        cmdChangeEmail.newemailtail = (EditText) layoutChangeEmail.findViewById(R.id.editTextEmailNewTail);
                        cmdChangeEmail.newemailtail.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Keeps only the part after the first "@". "@mail.example" splits
                                // into "" and "mail.example", so the field becomes "mail.example".
                                // "abc@" splits into one part because trailing empty strings are
                                // dropped, so the field is left as it is.
                                if (cmdChangeEmail.newemailtail.getText().toString().trim().contains("@") == true) {   // @ 가 있는 경우 @ 제거
                                    String getStr = cmdChangeEmail.newemailtail.getText().toString().trim();
                                    String[] devided = getStr.split("@");
                                    if (devided != null && devided.length > 1) {
                                        cmdChangeEmail.newemailtail.setText(devided[1]);
                                    }
                                }
                            }

                        });
                        // The last item is the manual-entry label, not a domain. The chooser
                        // compares indexes against strItems.length - 1 to tell it apart.
                        final String[] strItems = new String[]{"gmail.com","naver.com","nate.com","daum.net","hanmail.net","dreamwiz.com","lycos.co.kr",
                                "empal.com","yahoo.co.kr","chol.com","korea.com", "paran.com","hanafos.com","hanmir.com","hotmail.com", getResString(R.string.authentication_input_email)};

                        // The touch listener consumes every event by returning true and clears the
                        // domain field on each one. isWrite switches between two states: choosing
                        // from the list, and typing by hand.
                        cmdChangeEmail.newemailtail.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                cmdChangeEmail.newemailtail.setText("");

                                // In choose mode a press takes focus away from the field, hides
                                // the keyboard and opens a single-choice list. No item starts
                                // selected (-1).
                                if (isWrite == false && event.getAction() == MotionEvent.ACTION_DOWN) {

                                    cmdChangeEmail.newemailtail.setHint("\uc774\uba54\uc77c \uc120\ud0dd"); // 텍스트로 대체

                                    // 텍스트로 대체하고 포커싱을 줄 수 없게됨.
                                    cmdChangeEmail.newemailtail.setFocusableInTouchMode(false);
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(cmdChangeEmail.newemailtail.getWindowToken(), 0);


                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle(getResString(R.string.authentication_select_email));

                                    // 목록 클릭시 설정
                                    builder.setSingleChoiceItems(strItems, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int index) {
                                            // A domain item fills the field. The last item
                                            // switches to typing mode by setting isWrite and
                                            // showing the input hint. Either way the list closes
                                            // at once.
                                            if (index < strItems.length - 1) {
                                                cmdChangeEmail.newemailtail.setText(strItems[index]);
                                            } else if (index == strItems.length - 1) {
                                                isWrite = true;
                                                cmdChangeEmail.newemailtail.setHint(getResString(R.string.authentication_input_email));
                                            }
                                            dialog.dismiss();  //      누르면 바로 닫히는 형태
                                        }
                                    });

                                    builder.show();
                                } else if (isWrite == true && event.getAction() == MotionEvent.ACTION_DOWN) {

                                    //텍스트 지우면서 수정할 수 있도록 설정
                                    cmdChangeEmail.newemailtail.setCursorVisible(true);
                                    // In typing mode a press makes the field focusable, shows the
                                    // cursor and keyboard, and resets isWrite. The next press
                                    // therefore opens the chooser again.
                                    cmdChangeEmail.newemailtail.setFocusableInTouchMode(true);
                                    cmdChangeEmail.newemailtail.requestFocus();

                                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(cmdChangeEmail.newemailtail,0);
                                    isWrite = false;
                                }
                                return true;
                            }
                        });

                        // Starts with the "select" hint, which matches choose mode, since isWrite
                        // starts false.
                        cmdChangeEmail.newemailtail.setHint(getResString(R.string.authentication_select_email));

                        buttonChangeEmail.setOnClickListener(myblogClickLisener);

                    }
                }

                ImageView buttonWithdraw = (ImageView)layoutWithdrawButtonView.findViewById(R.id.buttonWithdraw);
                // Withdrawal is confirmed in a CustomPopupDialog. Cancel only closes it, and OK
                // sends the withdraw request and then closes it.
                buttonWithdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                        dialog.setUseCancelButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, null);
                        dialog.setUseOKButton(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netCmdPushXMLWithdraw();
                                dialog.dismiss();
                            }
                        }, null, null);
                        dialog.setTitle(mContext.getString(R.string.myblog_setup_withdraw));
                        dialog.setMessage(mContext.getString(R.string.signout_message), "#c1272d", Typeface.DEFAULT_BOLD);
                        // Tapping outside does not close the dialog, so the user must pick cancel
                        // or OK.
                        dialog.setUseBackgroundClose(false);
                        dialog.show();
                    }
                });
            }

            // A null info_t entry hides the whole info panel. Menus 1 and 4 have null titles, so
            // only menus 0 and 2 show it.
            LinearLayout settingedit_ll_info = (LinearLayout) findViewById(R.id.settingedit_ll_info);
            TextView textViewInfoTitle = (TextView) findViewById(R.id.textViewInfoTitle);
            TextView textViewInfo = (TextView) findViewById(R.id.textViewInfo);
            String title = info_t[menuIdx];
            if(title != null) {
                textViewInfoTitle.setText(title);
            } else {
                settingedit_ll_info.setVisibility(View.GONE);
                textViewInfoTitle.setVisibility(View.GONE);
                textViewInfo.setVisibility(View.GONE);
            }

            // Location builds its info text as three pairs of HTML font runs, a heading colour and
            // a body colour, separated by line breaks. Its title is hidden even though info_t has
            // one.
            if(menuIdx == 0) {
                textViewInfoTitle.setVisibility(View.GONE);
                textViewInfo.setText(Html.fromHtml(makeHtmlFontTag("ff82A509", getResString(R.string.myblogedit_guide_location_text1)) + "<br>" + makeHtmlFontTag("ff5A5A5A", getResString(R.string.myblogedit_guide_location_text2)) + "<br><br>"
                        + makeHtmlFontTag("ff82A509", getResString(R.string.myblogedit_guide_location_text3)) + "<br>" + makeHtmlFontTag("ff5A5A5A", getResString(R.string.myblogedit_guide_location_text4)) + "<br><br>"
                        + makeHtmlFontTag("ff82A509", getResString(R.string.myblogedit_guide_location_text5)) + "<br>" + makeHtmlFontTag("ff6E030D", getResString(R.string.myblogedit_guide_location_text6))));
            } else {
                textViewInfo.setText(info_c[menuIdx]);
            }
        }
    }

    /**
     * Wraps text in a font tag with the given colour string as is. For example ("ff82A509", "Hi")
     * gives <font color="ff82A509">Hi</font>, which Html.fromHtml then styles.
     */
    public String makeHtmlFontTag(String color, String text) {
        StringBuilder content = new StringBuilder();
        content.append("<font color=\"");
        content.append(color);
        content.append("\">");
        content.append(text);
        content.append("</font>");

        return content.toString();
    }

    // 이메일 검증
    public boolean isValidEmail(String email){
        boolean err = false;
        String regex = "^(?:\\w+\\.?)*\\w+@(?:\\w+\\.)+\\w+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        if(m.matches()) {
            err = true;
        }
        return err;
    }

    /**
     * Like makeHtmlFontTag but with a size attribute. For example (4, "#ffffff", "x") gives <font
     * color="#ffffff" size="4">x</font>.
     */
    public String makeHtmlTextTag(int size, String color, String text) {
        StringBuilder content = new StringBuilder();
        content.append("<font color=\"");
        content.append(color);
        content.append("\" size=\"");
        content.append(size);
        content.append("\">");
        content.append(text);
        content.append("</font>");

        return content.toString();
    }

    /**
     * Shared between the domain field's touch listener and its chooser dialog. It is true only
     * between picking the manual-entry item and the next press on the field.
     */
    private boolean isWrite = false;

    /**
     * Builds one request for the given menu from the checked state of its boxes, encoding on as
     * "1" and off as "2". tmpValue goes to the reply handler, which uses it only for menu 1.
     */
    private void netCmdPushXMLSave(int pos) {
        String outCmd = null;
        Hashtable<String, String> param = new Hashtable<String, String>();
        String tmpValue = "1";

        // Location: an unchecked box sends "2". tmpValue is cleared afterwards because the
        // location reply does not use it.
        if(pos == 0) {
            if(checkBoxLocation.isChecked() == false) {
                tmpValue = "2";
            }

            param.put("location", tmpValue);
            outCmd = "00033002";
            tmpValue = null;
        } else if(pos == 1) {
            // Each alarm box writes the same "1"/"2" value twice, once to its alim_* preference
            // and once to its request field. Local state therefore matches what was sent, even
            // before the server answers.
            SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit();
            tmpValue="1";
            if(m_cbMessage.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_message", tmpValue);
            param.put("alim", tmpValue);
            tmpValue="1";
            if(m_cbAddFriend.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_addfriend", tmpValue);
            param.put("addfriendalim", tmpValue);
            tmpValue="1";
            if(m_cbNewTalk.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_newtalk", tmpValue);
            param.put("friendtalkalim", tmpValue);
            tmpValue="1";
            if(m_cbRecommend.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_recommend", tmpValue);
            param.put("recalim", tmpValue);
            tmpValue="1";
            if(m_cbReply.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_reply", tmpValue);
            param.put("ripplealim", tmpValue);
            tmpValue="1";
            if(m_cbGreeting.isChecked() == false) {
                tmpValue="2";
            }
            editor.putString("alim_greeting", tmpValue);
            // The greeting box is stored as alim_greeting but sent as "helloalim", unlike the
            // other five, whose request names follow their getters.
            param.put("helloalim", tmpValue);
            editor.apply();
            outCmd = "00033003";
            // Hands the message flag to the reply handler, which uses it to decide whether
            // notifications are being turned on or off when it refreshes push delivery.
            tmpValue = param.get("alim");
        } else if(pos == 2) {
            if(checkBoxTalkRefresh.isChecked() == false) {
                tmpValue = "2";
            }
            param.put("refresh", tmpValue);
            outCmd = "00033010";
        } else {
            // Menus outside 0 to 2 leave outCmd null and the parameter table empty, and the
            // request below is still built and posted.
            tmpValue = null;
        }

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            // The TokXML calls must run in this order: open the command, write the header with the
            // opcode, write the body from the table, close the command. The finished XML is then
            // read from the writer.
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, outCmd);
            tokXML.makeBodyXML(xmlSerializer, param);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, String> nameValue = new Hashtable<String, String>();
            nameValue.put("command", writer.toString());

            // A new handler per request carries pos and tmpValue, so replies to earlier sends
            // cannot pick up the values of a later one.
            MyBlogSettingHandler commandHandler = new MyBlogSettingHandler(pos, tmpValue);
            HttpConnection con = new HttpConnection(commandHandler, mContext);
            con.post("https://app.talkserver.example/talk/MLoverXmlController.jsp", null, nameValue);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles the reply to netCmdPushXMLSave. Only DID_SUCCEED is acted on; other message codes
     * fall through the switch silently.
     */
    private class MyBlogSettingHandler extends Handler {
        private int pos;
        private String tmpValue;

        MyBlogSettingHandler(int pos, String tmpValue) {
            this.pos = pos;
            this.tmpValue = tmpValue;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String value = (String)msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser parser = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        ByteArrayInputStream in = new ByteArrayInputStream(value.getBytes());
                        parser.parse(in, handler);

                        // The constant comes first in equals, so a missing result counts as
                        // failure instead of throwing. On failure the server's own message is
                        // shown and the screen stays open.
                        if("0000".equals(handler.getLheader().getResult())) {
                            Utility.ToastEx((Activity) mContext, R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
                            if(pos == 1) {
                                // Only the alarm menu refreshes push delivery. With repeatTime 15
                                // * 60000 = 900000 ms, the legacy alarm's first fire is 15 minutes
                                // away.
                                refreshAlarmNotification(mContext, tmpValue, 15 * 60000);
                            }
                            hideKeyboard();
                            // RESULT_OK tells the caller that a change was saved. The slide-right
                            // transition matches leaving by the back button.
                            setResult(Activity.RESULT_OK);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
            }
        }
    }

    /**
     * The badge count is set to 0 and the saved tag is removed before the logout request. The
     * account keys are cleared only after the server confirms, in LoginOutHandler.
     */
    private void signOut() {
        ShortcutBadger.with(mContext).count(0);
        pref.edit().remove("pref_talkmain_mytag").commit();
        netCmdPushXMLLoginOut(this, MyBlogSettingEdit.LOG_OUT_MODE_TALK_MAIN);
    }

    /**
     * Cancels the pending MessageReceiver broadcast and then sets up delivery again. Newer API
     * levels re-register push ids, and older ones schedule a repeating alarm, but only when
     * tmpValue is "1".
     */
    public static void refreshAlarmNotification(Context context, String tmpValue, long repeatTime) {
        // Saved first so that C2dmOkHandler retries use the same flag.
        alarmFlag = tmpValue;
        final AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        try {
            Intent recIntent = new Intent(context, MessageReceiver.class);
            // From API 31 (S) a PendingIntent needs an explicit mutability flag. Older levels use
            // FLAG_ONE_SHOT alone. Request code 0 and the same receiver intent identify the alarm
            // being cancelled.
            int flagBits = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flagBits |= PendingIntent.FLAG_MUTABLE;
                flagBits |= PendingIntent.FLAG_ONE_SHOT;
            }
            PendingIntent senderAlarm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                senderAlarm = PendingIntent.getBroadcast(context, 0, recIntent, flagBits);
            } else {
                senderAlarm = PendingIntent.getBroadcast(context, 0, recIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            alarmMgr.cancel(senderAlarm);
            // Newer levels reset both counters before registering, so the retry limit in
            // C2dmOkHandler applies again from 1.
            if(Build.VERSION.SDK_INT > SDKCHECKVER) {
                requestReceiverCount = 1;
                requestC2DMCount = 1;
                getC2DMId(context, tmpValue);
                // Passes "1" whatever tmpValue is, so the FCM token is reported even when
                // notifications are being switched off. tmpValue governs only the legacy
                // registration in getC2DMId.
                getFCMId(context, "1");
            } else {
                if("1".equals(tmpValue)) {
                    recIntent = new Intent(context, MessageReceiver.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        senderAlarm = PendingIntent.getBroadcast(context, 0, recIntent, PendingIntent.FLAG_MUTABLE);
                    } else {
                        senderAlarm = PendingIntent.getBroadcast(context, 0, recIntent, PendingIntent.FLAG_IMMUTABLE);
                    }

                    // ELAPSED_REALTIME counts from boot and does not wake the device. The first
                    // broadcast comes repeatTime after now and then every 900000 ms (15 minutes).
                    alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + repeatTime, 15 * 60000, senderAlarm);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tmpValue must not be null, because equals is called on it. Any stored legacy registration id
     * is first unregistered and removed, then for "1" either a new registration is requested or an
     * existing GCM id is reported.
     */
    public static void getC2DMId(Context context, String tmpValue) {

        SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        String reg = pref.getString(context.getResources().getString(R.string.registrationId), "");

        // An empty default means no stored id, so the unregister step is skipped.
        if(reg.length() > 0) {
            Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");

            unregIntent.setPackage("com.google.android.gms");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_MUTABLE));
            }
            else {
                unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            }

            // Sends the unregister request to the com.google.android.gms package, with a
            // PendingIntent under "app" for that package to read. The stored id is then removed at
            // once, without waiting for an answer.
            context.startService(unregIntent);

            pref.edit().remove(context.getResources().getString(R.string.registrationId)).commit();
        }
        String gcmReg = pref.getString(context.getResources().getString(R.string.GCM_registrationId), "");

        // Turning off ("2") stops after the unregister step, so no id is reported.
        if(tmpValue.equals("1")) {
            if(gcmReg.equals("")) {
                Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");

                regIntent.setPackage("com.google.android.gms");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_MUTABLE));
                }
                else {
                    regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                }

                regIntent.putExtra("sender", "YOUR_GCM_SENDER_ID"); // GCM Sender ID
                // Returns right after asking for a new registration. The new id arrives outside
                // this method, and only an already stored id is reported to the server here.
                context.startService(regIntent);
                return;
            }
            // Reports the stored GCM id with the same call used for FCM tokens.
            netCmdPushXMLC2DMOK(context, gcmReg);
        }
    }

    /**
     * Sends the password change for the login id saved in preferences. The three fields go to the
     * reply handler so it can clear them.
     */
    private void netCmdPushXMLChangePassword(EditText editTextCurrentPassword,EditText editTextNewPassword,EditText editTextNewPasswordAgain) {
        String pass = editTextCurrentPassword.getText().toString();
        String newpass = editTextNewPassword.getText().toString();

        if(pass == null || "".equals(pass)) {
            Utility.ToastEx((Activity) mContext, R.string.alert_myblog_setting_plzinputcurrentpasswd, Toast.LENGTH_SHORT);
            editTextCurrentPassword.requestFocus();
            return;
        }

        // A new password of fewer than 4 characters is refused before any request. For example
        // "abc" shows the toast and moves focus to the new-password field.
        if(newpass == null || newpass.length() < 4) {
            Utility.ToastEx((Activity) mContext, R.string.alert_myblog_setting_plzinputnewpasswdoverfour, Toast.LENGTH_SHORT);
            editTextNewPassword.requestFocus();
            return;
        }

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, "00033004");

            Hashtable<String, String> param = new Hashtable<String, String>();
            // The id comes from preferences, not from the screen. An empty string is sent if none
            // is stored.
            param.put("id", pref.getString("settings.id", ""));
            param.put("pass", pass);
            param.put("newpass", newpass);

            tokXML.makeBodyXML(xmlSerializer, param);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, String> nameValue = new Hashtable<String, String>();
            nameValue.put("command", writer.toString());

            MyBlogSettingPasswordHandler commandHandler = new MyBlogSettingPasswordHandler(newpass, editTextCurrentPassword, editTextNewPassword, editTextNewPasswordAgain);
            HttpConnection con = new HttpConnection(commandHandler, mContext);
            con.post("https://app.talkserver.example/talk/MLoverXmlController.jsp", null, nameValue);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the password reply. It keeps the new password and the three fields so it can store
     * one and clear the others.
     */
    private class MyBlogSettingPasswordHandler extends Handler {
        private String password;
        EditText currentpw;
        EditText newpw;
        EditText newcheckpw;

        MyBlogSettingPasswordHandler(String password, EditText currentpw, EditText newpw, EditText newcheckpw) {
            this.password = password;
            this.currentpw = currentpw;
            this.newpw = newpw;
            this.newcheckpw = newcheckpw;
        }

        public void handleMessage(Message msg) {
            switch(msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String value = (String)msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser parser = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        ByteArrayInputStream in = new ByteArrayInputStream(value.getBytes());
                        parser.parse(in, handler);

                        if("0000".equals(handler.getLheader().getResult())) {
                            Utility.ToastEx((Activity) mContext, R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
                            // Only after the server accepts the change is the new password saved
                            // to preferences, so a refused change keeps the old stored value.
                            pref.edit().putString("settings.password", password).commit();
                            hideKeyboard();
                            finish();
                        } else {
                            Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // The fields are cleared after every successful transport, whether the server
                    // accepted the change or not, so typed passwords do not stay on screen.
                    if(newpw != null) {
                        newpw.setText("");
                    }
                    if(currentpw != null) {
                        currentpw.setText("");
                    }
                    if(newcheckpw != null) {
                        newcheckpw.setText("");
                    }
                }
                    break;
            }
        }
    }

    /**
     * The withdrawal request carries an empty body, so the server identifies the account from the
     * session that TokXML writes into the header.
     */
    private void netCmdPushXMLWithdraw() {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, "00033009");

            Hashtable<String, String> param = new Hashtable<String, String>();

            tokXML.makeBodyXML(xmlSerializer, param);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, String> nameValue = new Hashtable<String, String>();
            nameValue.put("command", writer.toString());

            HttpConnection con = new HttpConnection(withdrawHandler, mContext);
            con.post("https://app.talkserver.example/talk/MLoverXmlController.jsp", null, nameValue);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On acceptance the account is signed out through the normal logout path, which clears the
     * stored credentials once that second request succeeds.
     */
    private Handler withdrawHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    String value = (String)msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser parser = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        ByteArrayInputStream in = new ByteArrayInputStream(value.getBytes());
                        parser.parse(in, handler);

                        if("0000".equals(handler.getLheader().getResult())) {
                            Utility.ToastEx((Activity)mContext, R.string.alert_myblog_setting_successunregistmember, Toast.LENGTH_SHORT);
                            signOut();
                        } else {
                            Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
            }
        }
    };

    /** 전화번호 인증 관련 변수 */
    private CertifyView m_certifyView = null;
    /**
     * Phone number and country code last used to request a certify number. "-1" until the first
     * request.
     */
    private String m_authuserphonenum = "-1";
    private String m_authcountrycode = "-1";
    /** 인증 화면 이벤트 */
    CertifyView.OnEventListener m_onCertifyViewListener = new CertifyView.OnEventListener() {
        @Override
        public void onClickRequestCertifyNumber(View v, final String strCountryNumber, String strPhoneNumber) {
            // The pair is saved before the request, so the later check in
            // onClickCheckCertifyNumber verifies the same number that was sent the code, even if
            // the user edits the field in between.
            m_authcountrycode = strCountryNumber;
            m_authuserphonenum = strPhoneNumber;

            ProtocolRequester.request00031009(
                mContext,
                m_certifyView,
                strCountryNumber,
                strPhoneNumber
            );
        }

        @Override
        public void onClickCheckCertifyNumber(View v, String strCertifyNumber) {
            // The check passes null for both trailing arguments, while requestChangePhoneNumber
            // passes a listener and "2" to go on to the change itself.
            ProtocolRequester.request00031010(
                    mContext,
                    m_certifyView,
                    m_authcountrycode,
                    m_authuserphonenum,
                    strCertifyNumber,
                    null, null
            );
        }
    };

    /**
     * Checks the entered certify number and, if the server accepts it, sends the phone change for
     * the newly entered number. The current number comes from the tags set by the extra-info
     * callback.
     */
    public void requestChangePhoneNumber() {
        // The spinner's selected position indexes the array from internationalNumber(), so the
        // spinner's items must be in that array's order.
        String strCountryNumber = MyBlogInternationalNum.internationalNumber()[m_certifyView.getCountrySpinner().getSelectedItemPosition()];

        ProtocolRequester.request00031010(
            mContext,
            m_certifyView,
            strCountryNumber,
            m_certifyView.getInputPhoneNumber().getText().toString(),
            m_certifyView.getCertifyNumberEdit().getText().toString(),
            new CustomPopupDialog_SMSAuth.ISMSAuthEventListener() {
                @Override
                public void onSMSAuth(SimpleRequesterParse parse) {
                    // Only an accepted certify check goes on. Any other result does nothing
                    // further in this listener.
                    if(parse.getElement("result").equals("0000")) {
                        ArrayList<String> argList = new ArrayList<String>();
                        argList.add("result");
                        argList.add("msg");
                        Hashtable<String, String> param = new Hashtable<String, String>();

                        // 현재 전화번호를 가지고 있는 상태
                        String tagCurrentCountryCode = (String)m_certifyView.getSpinner().getTag();
                        // Tags are null until the extra-info callback has run, so missing values
                        // are sent as "".
                        tagCurrentCountryCode = (tagCurrentCountryCode == null) ? "" : tagCurrentCountryCode;
                        String tagCurrentPhoneNumber = (String)m_certifyView.getInput().getTag();
                        tagCurrentPhoneNumber = (tagCurrentPhoneNumber == null) ? "" : tagCurrentPhoneNumber;
                        param.put("currentcontrycode", tagCurrentCountryCode);
                        param.put("currentphonenum", tagCurrentPhoneNumber);

                        // 인증을 받은 전화번호로 수정함
                        String strCountryNumber = MyBlogInternationalNum.internationalNumber()[m_certifyView.getCountrySpinner().getSelectedItemPosition()];
                        // Mode 2 maps to "0" and every other mode to "1". The checks below let the
                        // change through only for "0", so the view must be in mode 2 here.
                        String strRequestMode = (m_certifyView.getMode() == 2) ? "0" : "1";
                        String strInputPhoneNumber = m_certifyView.getInputPhoneNumber().getText().toString();

                        // An empty or malformed new number stops the request with the same toast.
                        // The mode check comes after these two.
                        if(strInputPhoneNumber.length() == 0) {
                            String strAlert = getResString(R.string.myblogedit_check_phone_number);
                            Utility.ToastEx((Activity) mContext, strAlert, Toast.LENGTH_SHORT);
                            return;
                        } else if(m_certifyView.isPhoneNumber(strInputPhoneNumber) == false) {
                            String strAlert = getResString(R.string.myblogedit_check_phone_number);
                            Utility.ToastEx((Activity) mContext, strAlert, Toast.LENGTH_SHORT);
                            return;
                        } else if(StringUtils.isNotEmpty(strRequestMode) && strRequestMode.equals("0") == false) {
                            String strAlert = getResString(R.string.certify_error);
                            Utility.ToastEx((Activity) mContext, strAlert, Toast.LENGTH_SHORT);
                            return;
                        }

                        // The auth pair is updated to the number being sent, and the success path
                        // uses it to refresh the current-number display.
                        m_authcountrycode = strCountryNumber;
                        m_authuserphonenum = strInputPhoneNumber;

                        param.put("newcontrycode", strCountryNumber);
                        param.put("newphonenum", strInputPhoneNumber);
                        param.put("authcountrycode", m_authcountrycode);
                        param.put("authuserphonenum", strInputPhoneNumber);
                        param.put("authconfirm", strRequestMode);

                        // Shows the server's msg on every response, then on "0000" moves the new
                        // number into the current-number slot and closes the screen.
                        SimpleRequester.OnResultListener listener = new SimpleRequester.OnResultListener() {
                            @Override
                            public void onResponse(String elem, DefaultHandler handler) {
                                SimpleRequesterParse parseHandler = (SimpleRequesterParse)handler;
                                String strMessage = parseHandler.getElement("msg");
                                // 공통 Toast 기능
                                Utility.ToastEx(mContext, strMessage);

                                // On success the new-number input is cleared and the spinner
                                // reset. The current field's hint and tag then take the new
                                // number, so a later change reports it as the current one.
                                if(parseHandler.getElement("result").equals("0000")) {
                                    m_certifyView.getInputPhoneNumber().setText("");
                                    m_certifyView.getCountrySpinner().setSelection(0);

                                    EditText currentPhone = m_certifyView.getInput();
                                    currentPhone.setHint(m_authuserphonenum);
                                    currentPhone.setTag(m_authuserphonenum);
                                    currentPhone.setText("");

                                    m_certifyView.getSpinner().setTag(m_authcountrycode);

                                    // 리스트에서 국가코드에 대한 포지션 변경
                                    String[] strCountryNumbers = MyBlogInternationalNum.internationalNumber();
                                    // Selects the spinner entry whose code equals the new country
                                    // code. If none matches, the selection stays as it is.
                                    for(int i = 0; i < strCountryNumbers.length; ++i) {
                                        if(strCountryNumbers[i].equals(m_authcountrycode)) {
                                            m_certifyView.getSpinner().setSelection(i);
                                            break;
                                        }
                                    }

                                    m_certifyView.setFocusEditText(1);

                                    // 다시 입력 상태로 변경함
                                    m_certifyView.setMode(1);

                                    hideKeyboard();
                                    // Finishes without setResult, unlike the toggle saves, which
                                    // set RESULT_OK.
                                    finish();
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        };
                        SimpleRequesterParse parseHandler = new SimpleRequesterParse(argList);
                        SimpleRequesterHandler handler = new SimpleRequesterHandler(parseHandler, listener);
                        SimpleRequester requester = new SimpleRequester(mContext, handler);
                        requester.setOpCode("00031022");
                        requester.setBodyTag(param);
                        requester.doPost();
                    }
                }
            },
            "2"
        );
    }

    String strOldPhoneNumber = "";
    String strOldCountryCode = "";

    /**
     * Field initializers run before onCreate, so these command objects exist whenever
     * initContentView checks them. The views they use are attached only in the account branch.
     */
    private HanderMyBlogChangeEmail cmdChangeEmail = new HanderMyBlogChangeEmail(this, NetOpCmd.NETCMD_ACCOUNT_CHANGE_EMAIL);

    private HanderMyBlogChangePhone cmdChangePhone = new HanderMyBlogChangePhone(this, NetOpCmd.NETCMD_ACCOUNT_CHANGE_PHONE);

    /** 이메일, 전화번호 얻어오기 */
    private HanderMyBlogGetExtraInfo cmdGetExtrInfo = new HanderMyBlogGetExtraInfo(this, NetOpCmd.NETCMD_ACCOUNT_GETTING_ETRINFO, new TalkHandlerListener() {
        @Override
        public void execute(HashMap<String, String> result) {

            // Missing keys come back null. A null email leaves the old-email field as it is, and a
            // null country code matches no spinner entry.
            String email = result.get("email");
            String countryCode = result.get("contrycode");
            String phonenum = result.get("phonenum");

            if(email != null && cmdChangeEmail != null) {
                cmdChangeEmail.oldemail.setText(email);
            }

            if(cmdChangePhone != null) {
                // The callback uses m_certifyView, which onCreate assigns after initContentView
                // starts this request.
                Spinner countrySpinner = m_certifyView.getSpinner();
                EditText currentPhone = m_certifyView.getInput();

                String[] strCountryNumbers = MyBlogInternationalNum.internationalNumber();
                for(int i = 0; i < strCountryNumbers.length; ++i) {
                    if(strCountryNumbers[i].equals(countryCode)) {
                        countrySpinner.setSelection(i);
                        break;
                    }
                }

                currentPhone.setHint(phonenum);

                // Stores the current code and number as tags, where requestChangePhoneNumber reads
                // them as the "current" values it sends with a change.
                countrySpinner.setTag(countryCode);
                // 현재 전화번호를 가지고 있는 상태
                currentPhone.setTag(phonenum);
            }
        }
    });

    /**
     * Shared click handler for the phone and email change buttons, dispatched by view id.
     */
    private View.OnClickListener myblogClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch(view.getId()) {
                case R.id.buttonChangePhone :

                    if(cmdChangePhone != null) {
                        requestChangePhoneNumber();
                    }

                    break;
                case R.id.buttonChangeEmail :

                    if(cmdChangeEmail != null) {// 이메일 변경

                        String tmp = cmdChangeEmail.newemail.getText().toString().trim() + "@" + cmdChangeEmail.newemailtail.getText().toString().trim();

                        if(StringUtils.isNotEmpty(tmp) == false) {
                            return;
                        } else if(tmp.matches(GConf.g_strRegularExpForEmail) == false) {
                            // A mismatch shows a toast and sends nothing. Only a matching address
                            // runs cmdChangeEmail.
                            String strAlert = mContext.getResources().getString(R.string.alert_myblog_setting_email_wronginput);
                            Utility.ToastEx(MyBlogSettingEdit.this, strAlert, Toast.LENGTH_SHORT);
                            return;
                        }

                        cmdChangeEmail.execute();
                    }
                    break;
            }
        }
    };

    public AdapterView.OnItemSelectedListener spinnerAdapterLisener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Reports a push registration id, legacy or FCM, under the same opcode. It is static and takes
     * any Context, so the C2DM and FCM paths can call it.
     */
    public static void netCmdPushXMLC2DMOK(Context ctx, String regid) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(ctx.getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, "00031024");

            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("regid", regid);

            tokXML.makeBodyXML(xmlSerializer, param);
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, String> nameValue = new Hashtable<String, String>();
            nameValue.put("command", writer.toString());

            C2dmOkHandler commandHandler = new C2dmOkHandler(ctx);
            HttpConnection con = new HttpConnection(commandHandler, ctx);
            con.post("https://app.talkserver.example/talk/MLoverXmlController.jsp", null, nameValue);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the registration report. A transport error retries both registration paths with the
     * saved alarmFlag, and success needs no action.
     */
    public static class C2dmOkHandler extends Handler {
        private Context ctx;

        C2dmOkHandler(Context ctx) {
            this.ctx = ctx;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case HttpConnection.DID_ERROR:
                    // Starting from 1, the first error makes it 2 and retries and the second makes
                    // it 3 and retries; a third error stops. Both paths share this counter, so
                    // their errors together use up the two retries.
                    if(requestC2DMCount < 3) {
                        requestC2DMCount++;
                        getC2DMId(ctx, alarmFlag);
                        getFCMId(ctx, "1");
                    }
                    break;
                case HttpConnection.DID_SUCCEED: {
                    String value = (String)msg.obj;
                }
                break;
            }
        }
    }

    // c2dm -> fcm
    public static void getFCMId(Context context, String tmpValue) {
        // A cached token in "sharedpref_fcmtoken" is reported at once. Otherwise one is fetched,
        // cached and then reported. Either way it is reported only when tmpValue is "1".
        SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        String strFCMToken = pref.getString("sharedpref_fcmtoken", "");

        if(strFCMToken == null || strFCMToken.equals("")) {
            // The listener is tied to an Activity, so context must be an Activity whenever no
            // token is cached, or the cast throws. A failed task returns without caching, so the
            // next call fetches again.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Activity)context, new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if(!task.isSuccessful()) {
                        return;
                    }
                    String strFCMToken = task.getResult();
                    pref.edit().putString("sharedpref_fcmtoken", strFCMToken).apply();

                    // The fetched token is cached first and reported only for "1" and when
                    // non-empty, the same rule as the cached path below.
                    if(tmpValue.equals("1")) {
                        if(strFCMToken.equals("") == false) {
                            // 기존 c2dm 데이타 재활용
                            netCmdPushXMLC2DMOK(context, strFCMToken);
                        }
                    }
                }
            });

            return;
        }

        // The cached path repeats the checks, so an empty cache never sends an empty regid.
        if(tmpValue.equals("1")) {
            if(strFCMToken != null && strFCMToken.equals("") == false) {
                // 기존 c2dm 데이타 재활용
                netCmdPushXMLC2DMOK(context, strFCMToken);
            }
        }
    }

    /**
     * Sends the logout request with an empty body. The local clean-up and the navigation are left
     * to LoginOutHandler, so nothing changes on this device if the request fails.
     */
    public static void netCmdPushXMLLoginOut(Context ctx, int loginOutMode) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(ctx.getApplicationContext());
            tokXML.setXmlSerializer(xmlSerializer);

            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, "00031025");

            tokXML.makeBodyXML(xmlSerializer, new Hashtable<String, String>());
            tokXML.endCommandHB(xmlSerializer);

            Hashtable<String, String> nameValue = new Hashtable<String, String>();
            nameValue.put("command", writer.toString());

            LoginOutHandler commandHandler = new LoginOutHandler(ctx, loginOutMode);
            HttpConnection con = new HttpConnection(commandHandler, ctx);
            con.post("https://app.talkserver.example/talk/MLoverXmlController.jsp", null, nameValue);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the local session after the server accepts logout, then routes by mode. ctx is cast
     * to Activity for the toast in TALK_MAIN mode and for finish in APP_FINISH mode, so in those
     * modes it must be an Activity.
     */
    public static class LoginOutHandler extends Handler {
        private int mode;
        private Context ctx;

        LoginOutHandler(Context ctx, int mode) {
            this.ctx = ctx;
            this.mode = mode;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case HttpConnection.DID_SUCCEED: {
                    try {
                        // Removes the stored credentials, session, user number, twitter keys and
                        // saved tag, and commits synchronously so the next screen sees them gone.
                        // TokXML's user number is cleared too, so later headers carry none.
                        String value = (String)msg.obj;
                        // 계정 정보 삭제
                        ctx.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE)
                                .edit()
                                .remove("settings.id")
                                .remove("settings.password")
                                .remove("settings.userno")
                                .remove("settings.sextype")
                                .remove("settings.session")
                                .remove("settings.twitterpin")
                                .remove("settings.twittersecret")
                                .remove("pref_talkmain_mytag")
                                .commit();
                        TokXML.getInstance(ctx.getApplicationContext()).setUserno(null);

                        // Only older levels schedule the repeating alarm in
                        // refreshAlarmNotification, so only they cancel it here, with the same
                        // receiver and request code 0.
                        if(!(Build.VERSION.SDK_INT > SDKCHECKVER)) {
                            AlarmManager alarmMgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);

                            // Android 12 버전에 대한 대응
                            Intent recIntent = new Intent(ctx, MessageReceiver.class);

                            PendingIntent senderAlarm;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                senderAlarm = PendingIntent.getBroadcast(ctx, 0, recIntent, PendingIntent.FLAG_MUTABLE);
                            } else {
                                senderAlarm = PendingIntent.getBroadcast(ctx, 0, recIntent, PendingIntent.FLAG_IMMUTABLE);
                            }
                            alarmMgr.cancel(senderAlarm);
                        }

                        // The app lock password is reset as well, so the next user does not
                        // inherit it.
                        PasswordActivity.resetLockPassword(ctx);

                        // TALK_MAIN shows a toast and returns to the main screen with from_logout
                        // "Y". CLEAR_TOP with SINGLE_TOP removes the screens above an existing
                        // main screen and reuses it.
                        if(mode == MyBlogSettingEdit.LOG_OUT_MODE_TALK_MAIN) {
                            Utility.ToastEx((Activity)ctx, R.string.alert_myblog_setting_completelogout, Toast.LENGTH_SHORT);
                            Intent i = new Intent(ctx, OpenTalkMain.class);
                            i.putExtra("from_logout", "Y");
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            ctx.startActivity(i);
                        } else if(mode == MyBlogSettingEdit.LOG_OUT_MODE_TALK_MAIN_TO_LOGIN) {
                            // TO_LOGIN returns to the main screen with to_login true and shows no
                            // toast.
                            Intent i = new Intent(ctx, OpenTalkMain.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.putExtra("to_login", true);
                            ctx.startActivity(i);
                        } else if(mode == MyBlogSettingEdit.LOG_OUT_MODE_APP_FINISH) {
                            // APP_FINISH on newer levels asks the main screen to close itself
                            // through appselfclose and finishes ctx.
                            if(Build.VERSION.SDK_INT > SDKCHECKVER) {
                                Intent i = new Intent(ctx, OpenTalkMain.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("appselfclose", true);
                                ctx.startActivity(i);
                                ((Activity)ctx).finish();
                            } else {
                                // Older levels restart the package through ActivityManager
                                // instead.
                                ActivityManager app = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
                                app.restartPackage(ctx.getPackageName());
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * A left swipe saves menus 0 to 2 the same way as the back button. It returns false whatever
     * menu is open.
     */
    @Override
    protected boolean doLeftSwipe() {
        if(menuIdx == 0 || menuIdx == 1 || menuIdx == 2) {
            netCmdPushXMLSave(menuIdx);
        }

        return false;
    }

}
