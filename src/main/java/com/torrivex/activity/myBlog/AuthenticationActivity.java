/*
 * Runs a screen where a member confirms a phone number, an email address or both, and then posts
 * the result to the server. onCreate loads intent extras into m_memberInformation, and setMode
 * builds the CertifyView and shows the input panels for the chosen mode. Certify-number requests
 * from CertifyView store the country and phone pair, and netCmd31005 later sends that pair. The OK
 * button runs checkValidity and then netCmd31005. The response listener saves the login settings
 * and moves to a return activity. m_iMode and m_memberInformation are the state these steps share,
 * so setMode must run before any validation or post.
 */
package com.torrivex.activity.myBlog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.log.KLog;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.PhoneNumberHelper;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reached through an intent that carries the INTENT_* extras and, for return navigation, the
 * extras "finish_flag" and "returnActivityClassName".
 */
public class AuthenticationActivity extends SuperActivity {
    // ----------------------------------------------------------------------------------------
    // 상수/전역변수들.
    // ----------------------------------------------------------------------------------------
    public static final int AUTH_OK_CODE = 10;
    public static final String AUTH_OK = "AUTH_OK";
    /**
     * Mode values come from the INTENT_MODE extra and drive the switches in setMode and
     * checkValidity; netCmd31005 sends reqtype "1" only for mode 0 and "2" for the other modes.
     */
    public static final int eMODE_AUTHENTICATION_PHONENUMBER = 0;
    public static final int eMODE_AUTHENTICATION_EMAIL = 1;
    public static final int eMODE_AUTHENTICATION_PHONENUMBER_EMAIL = 2;

    /**
     * Extra keys that initIntentData and onCreate read, so callers must put their values under
     * these exact strings.
     */
    public static String INTENT_MODE        = "mode";
    /**
     * Holds null; onResponse reads the return class under the literal key
     * "returnActivityClassName".
     */
    public static final String INTENT_RETURNCLASS = null;
    public static String INTENT_ID          = "id";
    public static String INTENT_USERNO      = "userno";
    public static String INTENT_PASSWORD    = "password";
    public static String INTENT_EMAIL       = "email";
    public static String INTENT_COUNTRYCODE = "countrycode";
    public static String INTENT_PHONENUMBER = "phonum";

    /**
     * Set at the end of setMode; checkValidity and netCmd31005 branch on it afterwards.
     */
    private int m_iMode = eMODE_AUTHENTICATION_PHONENUMBER;
    /**
     * Created once in setMode in every mode, including email-only mode, where it is never added to
     * the layout; netCmd31005 still reads its spinner and phone field.
     */
    private CertifyView m_certifyView;

    /**
     * Collects intent values, the email built by checkEmailValidity and the auth pair from certify
     * requests; netCmd31005 turns them into the request body.
     */
    private MemberInfomation m_memberInformation = new MemberInfomation();

    // ----------------------------------------------------------------------------------------
    // 선언 및 초기화.
    // ----------------------------------------------------------------------------------------
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e( "==========[onCreate]==========");
        setContentView(R.layout.activity_authentication);
        super.setTitle(getResources().getDrawable(R.drawable.title_member_update));
        super.setLeftTopButtons(new SuperActivity.TopBarButtonPref[]{new SuperActivity.TopBarButtonPref(null, ViewHelper.makeStateListDrawable(mContext, R.drawable.button_text_prev, R.drawable.button_text_prev_sel), 0)});
        // These must be looked up before setMode, because the email modes attach a touch listener
        // to m_etEmailCompany.
        m_etEmailName = (EditText) findViewById(R.id.etEmailName);
        m_etEmailCompany = (EditText) findViewById(R.id.etEmailCompany);
        // Intent data is loaded first so the phone and country prefill below has values to use.
        initIntentData();
        // With no mode extra this falls back to phone mode; setMode also creates m_certifyView,
        // which the prefill lines below rely on.
        setMode(getIntent().getIntExtra(INTENT_MODE, eMODE_AUTHENTICATION_PHONENUMBER));
        findViewById(R.id.ivButtonOk).setOnClickListener(m_sendChangeInfoOnClickListener);
        TextView tvAgree = (TextView)findViewById(R.id.tvAgreeText);
        tvAgree.setPaintFlags(tvAgree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//언더라인
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Opens the license page in WebViewActivity, passing the URL and a title drawable.
                intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.LICENSE));
                intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_tips_use_provision);
                startActivity(intent);
            }
        });

        TextView tvAgree2 = (TextView)findViewById(R.id.tvAgreeText2);
        tvAgree2.setPaintFlags(tvAgree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//언더라인
        tvAgree2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Same as the first link, but for the privacy page with its own title drawable.
                intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY_USE));
                intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_tips_icollectanduse);
                startActivity(intent);
            }
        });
        m_certifyView.getInputPhoneNumber().setText(m_memberInformation.userphonenum);
        // Spinner positions are assumed to match the indexes of internationalNumber(); if no entry
        // equals the intent country code, including when the code is null, the selection stays as
        // it is.
        String[] carray = MyBlogInternationalNum.internationalNumber(); //초기 국가 설정하기.
        for(int c = 0; c < carray.length; c++){
            if(carray[c].equals(m_memberInformation.countrycode)){
                m_certifyView.getCountrySpinner().setSelection(c);
                break;
            }
        }

        // Runs after the intent prefill, so a device number that starts with '0' replaces the
        // intent phone number and moves the spinner to the entry equal to "82".
        String phoneNumber = PhoneNumberHelper.getPhoneNumber(this);
        if(phoneNumber != null && phoneNumber.charAt(0)=='0') {
            m_certifyView.getInputPhoneNumber().setText(phoneNumber);
            String[] carray2 = MyBlogInternationalNum.internationalNumber(); //초기 국가 설정하기.
            for(int c = 0; c < carray2.length; c++){
                if(carray2[c].equals("82")){
                    m_certifyView.getCountrySpinner().setSelection(c);
                    break;
                }
            }
        }

    }
    // ----------------------------------------------------------------------------------------
    // 기능 메서드들.
    // ----------------------------------------------------------------------------------------
    public void initIntentData() {
        // Extras that are absent leave fields null; netCmd31005 puts id into a Hashtable, which
        // rejects null values, so INTENT_ID must be supplied.
        Intent intent = this.getIntent();

        m_memberInformation.id = intent.getStringExtra(INTENT_ID);
        m_memberInformation.password = intent.getStringExtra(INTENT_PASSWORD);
        m_memberInformation.email = intent.getStringExtra(INTENT_EMAIL);
        m_memberInformation.countrycode = intent.getStringExtra(INTENT_COUNTRYCODE);
        m_memberInformation.userphonenum = intent.getStringExtra(INTENT_PHONENUMBER);
    }

    EditText m_etEmailName;
    EditText m_etEmailCompany;
    public void setMode(int iMode) {

        View llEmailInputWnd = findViewById(R.id.llEmailInputWnd);
        LinearLayout llCertifyPhoneNumber = (LinearLayout)findViewById(R.id.llCertifyPhoneNumber);

        TextView tvSubTitle = (TextView)findViewById(R.id.tvSubTitle);
        // The subtitle is reset on every call, whatever the mode.
        tvSubTitle.setText(getResString(R.string.authentication_subtitle));

        // Built only on the first call and reused after that; the certify number length is fixed
        // at 6, and the email subtitle joins an 18-size black title with a 13-size green hint.
        if(m_certifyView == null) {
            m_certifyView = new CertifyView(this.getBaseContext());
            m_certifyView.setCertityNumberLength(6);
            m_certifyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView tvEmailSubTitle = (TextView)findViewById(R.id.tvEmailSubTitle);
            tvEmailSubTitle.setText(Html.fromHtml(
                    m_certifyView.makeHtmlTextTag(18, "#000000", getResString(R.string.myblog_setup_email))
                            + m_certifyView.makeHtmlTextTag(13, "#749422", getResString(R.string.authentication_hint_email))));
        }
        // A mode value outside the three constants changes no layout but is still stored in
        // m_iMode; checkValidity then checks only the agreement box.
        switch (iMode) {
            case eMODE_AUTHENTICATION_PHONENUMBER:
                // Adds the view only while the container is empty, because adding a view that
                // already has a parent throws IllegalStateException.
                if(llCertifyPhoneNumber.getChildCount() == 0) {
                    m_certifyView.setOnEventListener(m_onCertifyViewListener);
                    llCertifyPhoneNumber.addView(m_certifyView);
                }
                llEmailInputWnd.setVisibility(View.GONE);

                break;
            case eMODE_AUTHENTICATION_EMAIL:
                llCertifyPhoneNumber.setVisibility(View.GONE);
                llEmailInputWnd.setVisibility(View.VISIBLE);
                m_etEmailCompany.setOnTouchListener(m_emailTailModSelectListener);
                m_etEmailCompany.setHint(getResString(R.string.authentication_select_email));
                // Replaces the default authconfirm "1" with "2"; netCmd31005 sends it as is.
                m_memberInformation.authconfirm = "2"; // email만 가입
                break;
            case eMODE_AUTHENTICATION_PHONENUMBER_EMAIL:
                if(llCertifyPhoneNumber.getChildCount() == 0) {
                    m_certifyView.setOnEventListener(m_onCertifyViewListener);
                    llCertifyPhoneNumber.addView(m_certifyView);
                }
                // Both panels are visible in this mode, and authconfirm keeps its default.
                llEmailInputWnd.setVisibility(View.VISIBLE); //이메일입력 활성화
                m_etEmailCompany.setOnTouchListener(m_emailTailModSelectListener);
                m_etEmailCompany.setHint(getResString(R.string.authentication_select_email));
                break;
        }
        m_iMode = iMode;
    }
    @Override protected void onTopButtonClick(int index) {
        // Index 0 is the only top-left button that onCreate registers.
        if(index ==0){
            backFinish();
        }

    }


    /**
     * Shared by the top button and the back key; it always returns RESULT_OK with an empty intent.
     */
    private void backFinish(){
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
    // ----------------------------------------------------------------------------------------
    // 이벤트 처리기들.
    // ----------------------------------------------------------------------------------------
    @Override public void onBackPressed() {
        backFinish();
    }

    private View.OnClickListener m_sendChangeInfoOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Nothing is posted unless every check for the current mode passes.
            if(checkValidity()) {
                netCmd31005();
            }
        }
    };
    /**
     * Checks run in order, and the first failure shows a toast and returns false. An empty country
     * string counts as no country chosen. The phone check accepts the field text or its hint. The
     * agreement box is checked in every mode but skipped if the layout has no cbAgree.
     */
    public boolean checkValidity() {
        Spinner countrySpinner;
        switch(m_iMode) {
            case eMODE_AUTHENTICATION_PHONENUMBER:
                countrySpinner = m_certifyView.getCountrySpinner();
                if(MyBlogInternationalNum.internationalNumber()[countrySpinner.getSelectedItemPosition()].equals("")) {
                    Utility.ToastEx(this, getResString(R.string.authentication_input_nation));
                    return false;
                }
                if(!m_certifyView.isPhoneNumber(m_certifyView.getInputPhoneNumberOrHint())) {
                    Utility.ToastEx(this, getResString(R.string.authentication_input_number));
                    return false;
                }
                break;
            case eMODE_AUTHENTICATION_EMAIL :
                if(!checkEmailValidity()){
                    return false;
                }
                break;
            case eMODE_AUTHENTICATION_PHONENUMBER_EMAIL:
                countrySpinner = m_certifyView.getCountrySpinner();
                if(MyBlogInternationalNum.internationalNumber()[countrySpinner.getSelectedItemPosition()].equals("")) {
                    Utility.ToastEx(this, getResString(R.string.authentication_input_nation));
                    return false;
                }
                if(!m_certifyView.isPhoneNumber(m_certifyView.getInputPhoneNumberOrHint())) {
                    Utility.ToastEx(this, getResString(R.string.authentication_input_number));
                    return false;
                }
                if(!checkEmailValidity()){
                    return false;
                }
                break;
        }

        //약관동의
        CheckBox cb =(CheckBox)findViewById(R.id.cbAgree);
        if ( cb != null )
            if( !cb.isChecked() ){
                Utility.ToastEx(this, R.string.alert_myblog_sign_agreementusecontrack,Toast.LENGTH_SHORT);
                return false;
            }
        return true;
    }

    /**
     * On success this also writes name@domain into m_memberInformation.email, which netCmd31005
     * sends.
     */
    public boolean checkEmailValidity(){
        // If either field is missing, this logs and returns true without setting the email.
        if(m_etEmailName != null && m_etEmailCompany != null){
            String etname = m_etEmailName.getText().toString().trim();
            String etcom = m_etEmailCompany.getText().toString().trim();
            if(etname == null || etname.length()==0 ){
                Utility.ToastEx(this, R.string.alert_myblog_sign_need_email);
                m_etEmailName.setText("");
                m_etEmailCompany.setText("");
                m_etEmailName.requestFocus();
                return false;
            }else if(!etcom.contains(".") || etcom.length() < 6){
                Utility.ToastEx(this, R.string.alert_myblog_sign_need_emailneedright);
                m_etEmailName.setText("");
                m_etEmailCompany.setText("");
                m_etEmailName.requestFocus();
                return false;
            }
            m_memberInformation.email = etname + "@" + etcom;
        }else{
            KLog.e( "etEmailName and etEmailCompany EditText is null");

        }
        return true;
    }
    /**
     * isWrite switches the domain field between picking from a list and typing by hand. A touch
     * while isWrite is false blocks focus, hides the keyboard and opens a single-choice dialog.
     * Picking the last entry sets isWrite, so the next touch enables focus, shows the keyboard and
     * clears isWrite again.
     */
    private View.OnTouchListener m_emailTailModSelectListener = new View.OnTouchListener() {
        private boolean isWrite = false;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // The last entry must stay last, because its index is what switches the field to
            // typing by hand; the array is rebuilt on every touch.
            final String[] strItems = new String[] {
                    "gmail.com"
                    ,"naver.com"
                    ,"nate.com"
                    ,"daum.net"
                    ,"hanmail.net"
                    ,"dreamwiz.com"
                    ,"lycos.co.kr"
                    ,"empal.com"
                    ,"yahoo.com"
                    ,"chol.com"   //조선닷컴
                    ,"korea.com"
                    ,"paran.com"
                    ,"hanafos.com"
                    ,"hanmir.com"
                    ,"hotmail.com"
                    ,getResString(R.string.authentication_input_email)
            };
            // Every press clears the current domain text before either branch runs.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                m_etEmailCompany.setText("");
                if(!isWrite) {
                    m_etEmailCompany.setHint(getResString(R.string.authentication_select_email));
                    m_etEmailCompany.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_etEmailCompany.getWindowToken(), 0);

                    AlertDialog.Builder ad = new AlertDialog.Builder(m_etEmailCompany.getContext());

                    ad.setTitle(getResString(R.string.authentication_select_email));

                    ad.setSingleChoiceItems(strItems, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int whichButton) {
                            // With 16 entries, indexes 0 to 14 copy a domain into the field, and
                            // index 15 only changes the hint and sets isWrite.
                            if(whichButton < strItems.length-1) {
                                m_etEmailCompany.setText(strItems[whichButton]);
                            } else if(whichButton == strItems.length-1) {
                                isWrite = true;
                                m_etEmailCompany.setHint(getResString(R.string.authentication_input_email));
                            }
                            dlg.dismiss();
                        }
                    });
                    ad.show();

                } else {
                    m_etEmailCompany.setCursorVisible(true);
                    m_etEmailCompany.setFocusableInTouchMode(true);
                    m_etEmailCompany.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_etEmailCompany, 0);

                    isWrite = false;
                }
                // Returning true consumes the press, so the EditText does not handle it itself.
                return true;
            }
            return false;
        }
    };

    /**
     * The request step stores the country and phone it was given, and the check step reuses that
     * stored pair, not whatever is in the input field by then.
     */
    CertifyView.OnEventListener m_onCertifyViewListener = new CertifyView.OnEventListener() {
        @Override
        public void onClickRequestCertifyNumber(View layout, String countryCode, String phoneNumber) {
            m_memberInformation.authcountrycode = countryCode;
            m_memberInformation.authuserphonenum = phoneNumber;
            ProtocolRequester.request00031009(mContext, m_certifyView,countryCode, phoneNumber);
        }
        @Override
        public void onClickCheckCertifyNumber(View layout, String certifyNumber) {
            ProtocolRequester.request00031010(mContext, m_certifyView,
                    m_memberInformation.authcountrycode,
                    m_memberInformation.authuserphonenum, certifyNumber,null,null);
        }
    };

    /**
     * Builds a request for opcode 00031005 whose parser collects the no, result and msg elements;
     * onResultListenerFor31005 receives the parsed reply. This method always returns true.
     */
    public boolean netCmd31005() {
        ArrayList<String> elementNames = new ArrayList<String>();
        elementNames.add("no");
        elementNames.add("result");
        elementNames.add("msg"); //성공실패메시지
        SimpleRequesterParse parser = new SimpleRequesterParse(elementNames);
        SimpleRequesterHandler handler = new SimpleRequesterHandler(parser, onResultListenerFor31005);

        SimpleRequester req = new SimpleRequester(mContext, handler);

        req.setOpCode("00031005");

        Hashtable<String, String> bodyTagItems = new Hashtable<String, String>();

        bodyTagItems.put("id", m_memberInformation.id);

        // newid is always sent as an empty string.
        bodyTagItems.put("newid", "");

        // email is null unless it came from the intent or a successful checkEmailValidity.
        if(m_memberInformation.email != null) {
            bodyTagItems.put("email", m_memberInformation.email);
        }

        // The spinner is read in every mode, including email-only mode, because m_certifyView
        // always exists after setMode.
        Spinner spinner = m_certifyView.getCountrySpinner();
        bodyTagItems.put("countrycode", MyBlogInternationalNum.internationalNumber()[spinner.getSelectedItemPosition()]);

        bodyTagItems.put("userphonenum", m_certifyView.getInputPhoneNumberOrHint());

        // For example, mode 2 (phone and email) sends "2", the same as email-only mode.
        bodyTagItems.put("reqtype", m_iMode == 0 ? "1" : "2");

        if(m_memberInformation.authconfirm != null) {
            bodyTagItems.put("authconfirm", m_memberInformation.authconfirm);
        }
        // Because the defaults are empty strings, these keys are sent empty until a certify number
        // has been requested.
        if(m_memberInformation.authcountrycode != null) {
            bodyTagItems.put("authcountrycode", m_memberInformation.authcountrycode);
        }
        if(m_memberInformation.authuserphonenum != null) {
            bodyTagItems.put("authuserphonenum", m_memberInformation.authuserphonenum);
        }
        Enumeration e = bodyTagItems.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
        }
        // The body is handed over only after every key is in place.
        req.setBodyTag(bodyTagItems);
        req.doPost();
        return true;
    }

    /**
     * Treats result "0000" as success; any other result shows the server msg as a toast.
     */
    SimpleRequester.OnResultListener onResultListenerFor31005 = new SimpleRequester.OnResultListener() {
        @Override
        public void onResponse(String ou, DefaultHandler handler) {
            SimpleRequesterParse parser = (SimpleRequesterParse)handler;
            if(parser.getElement("result").equals("0000")) {
                SharedPreferences preferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                String userno = parser.getElement("no");
                // The stored number defaults to "0000"; the match uses endsWith, so a stored
                // "0012345" matches a returned "12345". If nothing matches, nothing is saved, no
                // message is shown and the screen stays open.
                String prepeername = preferences.getString("settings.userno", "0000");

                if(prepeername.endsWith(userno)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // The stored user number is written back unchanged, along with id, password
                    // and the session flag.
                    editor.putString("settings.userno", prepeername);
                    editor.putString("settings.id", m_memberInformation.id);
                    editor.putString("settings.password", m_memberInformation.password);
                    editor.putBoolean("settings.session", true);
                    editor.commit();

                    Utility.ToastEx(mContext, getResString(R.string.authentication_complete_edit));
                    try {
                        Intent intent;
                        // With finish_flag absent or 0, the target class is the one named by the
                        // returnActivityClassName extra; any other value goes to MyBlogSignIn.
                        if (getIntent().getIntExtra("finish_flag", 0) == 0) {
                            String returnActivityClassName = getIntent().getStringExtra("returnActivityClassName");
                            intent = new Intent(AuthenticationActivity.this, Class.forName(returnActivityClassName));
                        } else {
                            intent = new Intent(AuthenticationActivity.this, MyBlogSignIn.class);
                        }

                        // The action, data, type and extras of this screen's intent are passed on
                        // to the target.
                        intent.setAction(getIntent().getAction());
                        intent.setDataAndType(getIntent().getData(), getIntent().getType());
                        if(getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        // CLEAR_TOP with SINGLE_TOP brings an existing target instance to the
                        // front and removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        AuthenticationActivity.this.finish();
                    } catch(ClassNotFoundException e) {
                        // If the class name cannot be resolved, only the stack trace is printed,
                        // and this screen stays open.
                        e.printStackTrace();
                    }
                }
            } else {
                Utility.ToastEx(mContext, parser.getElement("msg"));
            }
        }
        // Request errors produce no message, and the screen stays as it is.
        @Override
        public void onError() {
        }
    };


    /**
     * Public string fields with no validation. authconfirm starts as "1" and becomes "2" in
     * email-only mode. The auth pair starts empty and is filled by certify requests.
     */
    public class MemberInfomation {
        public String no;
        public String id;
        public String password;
        public String email;
        public String countrycode;
        public String userphonenum;
        public String reqtype;
        public String authconfirm = "1";
        public String authcountrycode = "";
        public String authuserphonenum = "";
    }
}
