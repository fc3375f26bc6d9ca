/*
 * Runs one screen in one of two modes, chosen by an intent extra: creating a new account or
 * changing an existing one. onCreate shows the widgets for the chosen mode, creates either the
 * new-account or the modify handler object, and binds the layout's input fields to it. In new
 * mode, the sign-up button needs the ID duplicate check sent by netCmdPushXML to have come back
 * with "0" in CheckHandler. It then goes through onRecaptchaDialogEvent, which may verify an SMS
 * code before running the handler. Both handlers report to handlerListener, which returns the ID
 * and password as the activity result or shows an error dialog. The two email-domain touch
 * listeners share the isWrite flag, and GConf.g_edAuth is set during certification and cleared in
 * onDestroy.
 */
package com.torrivex.activity.myBlog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.conf.GConf;
import com.torrivex.conf.NetOpCmd;
import com.torrivex.log.KLog;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.handle.CheckIdHandler;
import com.torrivex.net.handle.HandlerMyBlogAccountMod;
import com.torrivex.net.handle.HandlerMyBlogAccountNew;
import com.torrivex.net.handle.TalkHandlerListener;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.KeyboardUtils;
import com.torrivex.utility.PhoneNumberHelper;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogAccount extends SuperActivity {
    /**
     * Extra keys under which checkResultSuccess puts the ID and password into the result intent
     * given back to the caller.
     */
    public static final String EXTRA_USERID = "extrauserid";
    public static final String EXTRA_USERPW = "extrauserpw";
    /////// flow //////////////////////////////////
    public static final int CMT_SIGN_REQUEST = 0xFF;
    /**
     * CMT_MOD_REQUEST is 0xFE (254); it is not read anywhere in this class.
     */
    public static final int CMT_MOD_REQUEST = 0xFE;
    /**
     * Result code passed to setResult on success. It has the same numeric value, 255, as
     * CMT_SIGN_REQUEST.
     */
    public static final int ACCOUNT_RESULT = 0xFF;
	/////// config of the account ////////////////
    public static final String MODE_CONFIG_STR = "accountmode";
    /**
     * Values of the MODE_CONFIG_STR extra. onCreate falls back to MODE_NEW_ACCOUNT when the extra
     * is absent. Any other value matches no case, so neither handler is created and no fields are
     * bound.
     */
    public static final int MODE_NEW_ACCOUNT = 1;
    public static final int MODE_MOD_ACCOUNT = 2;
	////// interface ////////////////////////////////
    public static final String MEM_ID = "id";
    public static final String MEM_PW = "password";
    /**
     * onCreate creates only one of these two, according to the mode; the other stays null for the
     * life of the activity. Both report to the same handlerListener.
     */
    HandlerMyBlogAccountNew datasAccountNew;
    HandlerMyBlogAccountMod datasAccountMod;
    /**
     * Created only in new-account mode. onRecaptchaDialogEvent reads its mode and its
     * certify-number field.
     */
    private CertifyView certifyView;
    /**
     * Shared by both email-domain touch listeners. It is set when the user picks the last list
     * entry, so the next ACTION_DOWN opens the keyboard for free typing instead of the list. That
     * touch then resets it to false.
     */
    private boolean isWrite = false;

    /**
     * Country number and phone number stored when the user asks for a certify code and reused when
     * the code is checked. Both stay "-1" until the first request.
     */
    private String m_strCountryNumber = "-1";
    private String m_strPhoneNumber = "-1";

    /**
     * Only CheckHandler sets this to true, on a "0" reply. The sign-up path shows a "check
     * duplicate" toast and stops while it is false.
     */
    private boolean m_bUserIdVaildity = false;
    
    /**
     * Reuses the launching intent when there is one, so the caller gets its own extras back with
     * the result. A null ID or password is simply not added. Sets ACCOUNT_RESULT and closes the
     * screen.
     */
    private void checkResultSuccess(String userId, String userPw) {
        Intent intent = getIntent();
        if(null == intent) {
            intent = new Intent();
        }

        if(null != userId) {
            intent.putExtra(EXTRA_USERID, userId);
        }
        if(null != userPw) {
            intent.putExtra(EXTRA_USERPW, userPw);
        }

        setResult(ACCOUNT_RESULT, intent);
        finish();
    }

    /**
     * Callback shared by both handlers. A non-null hash means success, and its id/password entries
     * go to checkResultSuccess. A null hash shows a non-dismissable error dialog whose cancel
     * button opens the help web page and whose OK button only closes it.
     */
    public TalkHandlerListener handlerListener = new TalkHandlerListener() {
        @Override
        public void execute(HashMap<String, String> hash) {
            if(null != hash) {
                String userId = hash.get(MEM_ID);
                String userPw = hash.get(MEM_PW);
                checkResultSuccess(userId, userPw);
            } else {
                try {
                    final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                    dialog.setUseCancelButton(true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent lt_intent = new Intent(mContext, WebViewActivity.class);
                            lt_intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.HELP));
                            lt_intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_help);
                            startActivity(lt_intent);
                        }
                    }, mContext.getString(R.string.myblog_setup_help));
                    dialog.setUseOKButton(true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, mContext.getString(R.string.ok), null);
                    dialog.setTitle(mContext.getString(R.string.account_error));
                    // The dialog text is the message held in the new-account handler's response
                    // header.
                    dialog.setMessage(datasAccountNew.getLheader().getMessage(), null, null);
                    dialog.setUseBackgroundClose(false);

                    dialog.show();

                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    };

    /**
     * Touch handler for the email-domain field in new mode. Every event first clears the field. On
     * ACTION_DOWN with isWrite false, it stops the field from taking focus, hides the keyboard and
     * shows a single-choice list. On ACTION_DOWN with isWrite true, it makes the field focusable,
     * shows the keyboard and resets isWrite. Returning true consumes the event, so the field's own
     * touch handling never runs.
     */
    private OnTouchListener emailTailNewSelectListener = new OnTouchListener() {
        public boolean onTouch(final View v, MotionEvent event) {
            // The last entry is a localized label, not a domain. The dialog uses strItems.length -
            // 1 to tell it apart: with these 16 items, index 0 to 14 writes that domain into the
            // field, and index 15 only switches to free typing.
            final String[] strItems = {"gmail.com", "naver.com", "nate.com", "daum.net", "hanmail.net", "dreamwiz.com",
                    "lycos.co.kr", "empal.com", "yahoo.co.kr", "chol.com", "korea.com", "paran.com", "hanafos.com",
                    "hanmir.com", "hotmail.com", getResString(R.string.authentication_input_email)};

            if(null != datasAccountNew.editTextEmailTail) {
                // This runs for every touch action, including ACTION_MOVE and ACTION_UP, before
                // the action is checked, so any touch wipes what was typed.
                datasAccountNew.editTextEmailTail.setText("");
                if (isWrite == false && event.getAction() == MotionEvent.ACTION_DOWN) {
                    datasAccountNew.editTextEmailTail.setHint(getResString(R.string.authentication_select_email));
                    datasAccountNew.editTextEmailTail.setFocusableInTouchMode(false);
                    InputMethodManager ime = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.hideSoftInputFromWindow(datasAccountNew.editTextEmailTail.getWindowToken(), 0);
                    AlertDialog.Builder alert= new AlertDialog.Builder(mContext);
                    alert.setTitle(getResString(R.string.authentication_select_email));
                    alert.setSingleChoiceItems(strItems, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            // Picking a real domain fills the field but leaves isWrite false, so
                            // the next touch shows the list again.
                            if (index < (strItems.length -1)) {
                            	datasAccountNew.editTextEmailTail.setText(strItems[index]);
                            } else if (index == (strItems.length -1)) {
                                // Picking the last entry leaves the field empty with an input
                                // hint; the typing mode begins only on the next touch.
                                isWrite = true;
                                datasAccountNew.editTextEmailTail.setHint(getResString(R.string.authentication_input_email));
                            }
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else if (isWrite == true &&  event.getAction() == MotionEvent.ACTION_DOWN) {
                    datasAccountNew.editTextEmailTail.setCursorVisible(true);
                    datasAccountNew.editTextEmailTail.setFocusableInTouchMode(true);
                    datasAccountNew.editTextEmailTail.requestFocus();
                    InputMethodManager ime = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.showSoftInput(datasAccountNew.editTextEmailTail, 0);
                    isWrite = false;
                }
            }
            return true;
        }
    };
    /**
     * Same two-step list-then-type behaviour as the new-mode listener, but it drives the modify
     * handler's field. Its domain list differs from the new-account list in one entry.
     */
    private OnTouchListener emailTailModSelectListener = new OnTouchListener() {
        public boolean onTouch(final View v, MotionEvent event) {
            final String[] strItems = {"gmail.com", "naver.com", "nate.com", "daum.net", "hanmail.net", "dreamwiz.com",
                    "lycos.co.kr", "empal.com", "yahoo.com", "chol.com", "korea.com", "paran.com", "hanafos.com",
                    "hanmir.com", "hotmail.com", getResString(R.string.authentication_input_email)};

            if(null != datasAccountMod.editTextEmailTail) {
            	datasAccountMod.editTextEmailTail.setText("");
                if (isWrite == false && event.getAction() == MotionEvent.ACTION_DOWN) {
                	datasAccountMod.editTextEmailTail.setHint(getResString(R.string.authentication_select_email));
                	datasAccountMod.editTextEmailTail.setFocusableInTouchMode(false);
                    InputMethodManager ime = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.hideSoftInputFromWindow(datasAccountMod.editTextEmailTail.getWindowToken(), 0);
                    AlertDialog.Builder alert= new AlertDialog.Builder(mContext);
                    alert.setTitle(getResString(R.string.authentication_select_email));
                    alert.setSingleChoiceItems(strItems, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            if (index < (strItems.length-1)) {
                            	datasAccountMod.editTextEmailTail.setText(strItems[index]);
                            } else if (index == (strItems.length -1)) {
                                isWrite = true;
                                datasAccountMod.editTextEmailTail.setHint(getResString(R.string.authentication_input_email));
                            }
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                } else if (isWrite == true &&  event.getAction() == MotionEvent.ACTION_DOWN) {
                	datasAccountMod.editTextEmailTail.setCursorVisible(true);
                	datasAccountMod.editTextEmailTail.setFocusableInTouchMode(true);
                	datasAccountMod.editTextEmailTail.requestFocus();
                    InputMethodManager ime = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.showSoftInput(datasAccountMod.editTextEmailTail, 0);
                    isWrite = false;
                }
            }

            return true;
        }
    };
    /**
     * Shared by the sign-up and modify buttons. Before any per-button check, PhoneNumberHelper
     * must return a device number; if it returns null, both buttons show the join-error dialog
     * with a help link and do nothing else.
     */
    private OnClickListener btnAccountClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String strPhoneNumber = PhoneNumberHelper.getPhoneNumber(MyBlogAccount.this);
            if(strPhoneNumber == null) {
                String strMessage = getResString(R.string.account_error_join);

                final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                dialog.setUseCancelButton(true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent lt_intent = new Intent(mContext, WebViewActivity.class);
                        lt_intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.HELP));
                        lt_intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_help);
                        startActivity(lt_intent);
                    }
                }, mContext.getString(R.string.myblog_setup_help));
                dialog.setUseOKButton(true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, mContext.getString(R.string.ok), null);
                dialog.setTitle(mContext.getString(R.string.account_error));
                dialog.setMessage(strMessage, null, null);
                dialog.setUseBackgroundClose(false);

                dialog.show();
                return;
            }

            // The view ID decides the path: the sign-up button validates locally first, while the
            // modify button hands everything to its handler.
            switch (v.getId()) {
                case R.id.btnAccount: //회원가입 버튼 선택한 경우
                	// The password must pass StrCheck.renewValidPassword. If it fails, both
                	// password fields are cleared and focus goes back to the first one, so the
                	// user retypes both.
                	if ((datasAccountNew.editTextpasswd.getText().toString() == null
                             && datasAccountNew.editTextpasswd.getText().toString().equals(""))
                            || !StrCheck.renewValidPassword(datasAccountNew.editTextpasswd.getText().toString())) {
                        Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.text_account_invalid_password), Toast.LENGTH_SHORT);
                        toast.show();
                        datasAccountNew.editTextpasswd.setText("");
                        datasAccountNew.editTextRepasswd.setText("");
                        datasAccountNew.editTextpasswd.requestFocus();
                        return;
                    }

                	// The confirmation field must pass the same check and equal the password
                	// exactly. For example, "abc123!" against "abc123" fails, and both fields are
                	// cleared as above.
                	if ((datasAccountNew.editTextRepasswd.getText().toString() == null
                             && datasAccountNew.editTextRepasswd.getText().toString().equals(""))
                            || !StrCheck.renewValidPassword(datasAccountNew.editTextRepasswd.getText().toString())
                            || !datasAccountNew.editTextRepasswd.getText().toString().equals(datasAccountNew.editTextpasswd.getText().toString())) {
                        Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.text_account_not_match_password_join), Toast.LENGTH_SHORT);
                        toast.show();
                        datasAccountNew.editTextpasswd.setText("");
                        datasAccountNew.editTextRepasswd.setText("");
                        datasAccountNew.editTextpasswd.requestFocus();
                        return;
                    }

                    // checkValidity is the handler's own check of the bound fields; this method
                    // shows no message when it returns false.
                    if(datasAccountNew != null && datasAccountNew.checkValidity()) {
                        // Sign-up proceeds only after a successful duplicate check; otherwise a
                        // toast asks for it.
                        if(!m_bUserIdVaildity) {
                        	String strCheckDuplicate = getResString(R.string.account_check_id_duplicate);
                            Utility.ToastEx(MyBlogAccount.this, strCheckDuplicate, Toast.LENGTH_SHORT);
                        } else {
                            if (datasAccountNew.editTextPhone.getText().toString().length() == 0) {
                                datasAccountNew.editTextPhone.getHint().toString();
                            }

                            // onRecaptchaDialogEvent decides from the certify view's mode whether
                            // an SMS check runs before the handler executes.
                            onRecaptchaDialogEvent(true);
                        }
                    }
                    break;

                case R.id.btnAccountMod: // 회원정보 수정
                    // The modify handler validates and submits on its own; its outcome arrives at
                    // handlerListener.
                    datasAccountMod.execute();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ID-check button. An empty ID shows the "need ID" toast, an ID longer than 8 characters shows
     * the length toast, and otherwise the duplicate query is sent. For example, "abcdefgh" (8
     * characters) is sent, but "abcdefghi" (9 characters) is rejected.
     */
    private OnClickListener btnAccountCheckIdClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null == datasAccountNew.editTextid.getText().toString()
                    || datasAccountNew.editTextid.getText().toString().equals("")) {
                Utility.ToastEx(MyBlogAccount.this, R.string.alert_myblog_setting_needid, Toast.LENGTH_SHORT);
            } else {

                if(datasAccountNew.editTextid.getText().toString().length() > 8) {
                    Utility.ToastEx(MyBlogAccount.this, R.string.alert_myblog_sign_nessovereightchar, Toast.LENGTH_SHORT);
                } else {
                    netCmdPushXML(datasAccountNew.editTextid.getText().toString());
                }

            }
        }
    };

	/*
	 * 아이디 가입/정보수정 시작. 기본 세팅값.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_myblog_account);
		
		////////// getting configuration for this action ///////////////
		Intent it = getIntent();
        // Without a launching intent nothing is wired or bound, and both handlers stay null.
        if(null != it) {
            int accountMode = it.getIntExtra(MODE_CONFIG_STR, MODE_NEW_ACCOUNT);
            // The caller's ID. Only modify mode uses it, to prefill and lock the ID field.
            String strData = it.getStringExtra(EXTRA_USERID);

            LinearLayout id = (LinearLayout) findViewById(R.id.selectedMenu_newid);
            LinearLayout passwd = (LinearLayout) findViewById(R.id.selectedMenu_passwd);
            Button sign = (Button) findViewById(R.id.btnAccount);
            ImageButton mod = (ImageButton) findViewById(R.id.btnAccountMod);
            Button checkIdBtn = (Button) findViewById(R.id.imageViewCheckUserId);

            // The listeners are attached only to views that exist. The mode branches below then
            // call methods on sign, mod, checkIdBtn and guide directly.
            if(null != sign) {
                sign.setOnClickListener(btnAccountClickListener);
            }
            if(null != mod) {
                mod.setOnClickListener(btnAccountClickListener);
            }
            if(null != checkIdBtn) {
                checkIdBtn.setOnClickListener(btnAccountCheckIdClickListener);
            }

            TextView textviewID = (TextView) findViewById(R.id.txtTitleID);
            TextView textviewIDEx = (TextView) findViewById(R.id.txtTitleIDEx);
            LinearLayout submsg = (LinearLayout) findViewById(R.id.txtTitleSubmsg);
            TextView guide = (TextView) findViewById(R.id.txtModGuide);

            switch (accountMode) {
                case MODE_NEW_ACCOUNT:
                    setTitle(getResources().getDrawable(R.drawable.title_join));
                    // One left top button, which becomes index 0; onTopButtonClick closes the
                    // screen for that index.
                    setLeftTopButtons(new TopBarButtonPref[]{
                            new TopBarButtonPref(null,
                                    getDrawable(R.drawable.post_back_selector), 0)});

                    {
                        LinearLayout llCertify = (LinearLayout) findViewById(R.id.llCertify);
                        // The certification view is built in code, set to a 6-digit code length
                        // and added to llCertify. Its request callback stores the country and
                        // phone numbers and then sends request00031009. Its check callback sends
                        // request00031010 with those stored numbers.
                        certifyView = new CertifyView(getBaseContext());
                        certifyView.setCertityNumberLength(6);
                        certifyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView tvPhoneNumber = (TextView) certifyView.findViewById(R.id.tvPhoneNumber);
                        tvPhoneNumber.setText(Html.fromHtml(certifyView.makeHtmlTextTag(18, "#545454", "Mobile Phone")));
                        certifyView.findViewById(R.id.ivPhoneNumberDot).setVisibility(View.VISIBLE);
                        llCertify.addView(certifyView);
                        certifyView.setOnEventListener(new CertifyView.OnEventListener() {
                            @Override
                            public void onClickRequestCertifyNumber(View view, String strCountryNumber, String strPhoneNumber) {
                                m_strCountryNumber = strCountryNumber;
                                m_strPhoneNumber = strPhoneNumber;

                                if (certifyView != null) {
                                    // Only the first certify-number field is stored in this static
                                    // global; onDestroy clears it.
                                    if (GConf.g_edAuth == null) {
                                        GConf.g_edAuth = certifyView.getCertifyNumberEdit();
                                    }
                                }

                                ProtocolRequester.request00031009(mContext, certifyView, strCountryNumber, strPhoneNumber);
                            }

                            @Override
                            public void onClickCheckCertifyNumber(View view, String strCertifyNumber) {
                                // Uses the numbers stored by the request callback, so a check made
                                // before any request sends the initial "-1" values.
                                ProtocolRequester.request00031010(mContext, certifyView, m_strCountryNumber, m_strPhoneNumber, strCertifyNumber, null, null);
                            }
                        });
                    }

                    // New mode hides the new-ID block and shows the password block; modify mode
                    // does the reverse below.
                    id.setVisibility(View.GONE);
                    passwd.setVisibility(View.VISIBLE);

                    // 정보수정 요소
                    mod.setVisibility(View.GONE);
                    // 회원가입 요소
                    sign.setVisibility(View.VISIBLE);

                    guide.setVisibility(View.GONE);
                    textviewID.setText(Html.fromHtml("<font color=\"#545454\" size=\"18\">ID</font> "));
                    textviewIDEx.setText(Html.fromHtml("<font color='#b9b9b9'> " + getResString(R.string.account_hint_id) + "</font>"));

                    submsg.setVisibility(View.VISIBLE);

                    // Creating this handler selects the new-account binding branch further down.
                    datasAccountNew = new HandlerMyBlogAccountNew(mContext, NetOpCmd.NETCMD_ACCOUNT_NEW, handlerListener);

                    break;

                case MODE_MOD_ACCOUNT:
                    // Modify mode also hides the duplicate-check button, so m_bUserIdVaildity
                    // plays no part in this mode.
                    id.setVisibility(View.VISIBLE);
                    passwd.setVisibility(View.GONE);

                    // 정보수정 요소
                    mod.setVisibility(View.VISIBLE);
                    // 회원가입 요소
                    sign.setVisibility(View.GONE);
                    checkIdBtn.setVisibility(View.GONE);

                    // Creating this handler selects the modify binding branch below.
                    datasAccountMod = new HandlerMyBlogAccountMod(mContext, NetOpCmd.NETCMD_ACCOUNT_MOD, handlerListener);

                    break;

                default:
                    break;
            }

            // At most one handler exists, so at most one branch binds fields. The handlers read
            // these EditText references when they validate and execute.
            if(null != datasAccountMod ) {
                datasAccountMod.editTextid = (EditText) findViewById(R.id.inUserId);
                datasAccountMod.editNewID = (EditText) findViewById(R.id.inNewID);

                datasAccountMod.editTextPhone = (EditText) findViewById(R.id.inPhoneNum);
                datasAccountMod.editTextPhone.setVisibility(View.VISIBLE);
                datasAccountMod.editTextEmail = (EditText) findViewById(R.id.inEmail);
                datasAccountMod.editTextEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // If the typed local part contains "@", only the text before the first "@"
                        // is kept. For example, "me@host" becomes "me". The setText call fires
                        // this watcher again, but the new text has no "@", so it stops.
                        if (datasAccountMod.editTextEmail.getText().toString().trim().contains("@")) {
                            String[] array = datasAccountMod.editTextEmail.getText().toString().trim().split("@");
                            if(null != array && array.length > 0) {
                                datasAccountMod.editTextEmail.setText(array[0]);
                            }
                        }
                    }
                });
                datasAccountMod.editTextEmailTail = (EditText) findViewById(R.id.inEmailTail);
                datasAccountMod.editTextEmailTail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // In modify mode the domain field also keeps the text before "@": "a@b"
                        // becomes "a". The new-mode domain watcher keeps the part after "@"
                        // instead.
                        if (datasAccountMod.editTextEmailTail.getText().toString().trim().contains("@")) {
                            String[] array = datasAccountMod.editTextEmailTail.getText().toString().trim().split("@");
                            if(null != array && array.length > 0) {
                                datasAccountMod.editTextEmailTail.setText(array[0]);
                            }
                        }
                    }
                });
                datasAccountMod.editTextEmailTail.setOnTouchListener(emailTailModSelectListener);
                datasAccountMod.editTextEmailTail.setHint(getResString(R.string.authentication_select_email));
                // Country-code entries come from MyBlogInternationalNum, built from the localized
                // countrycode resource.
                datasAccountMod.spinnerCountryNum = (Spinner) findViewById(R.id.inCountryNum);
                ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, MyBlogInternationalNum.internationalNumber(getResString(R.string.countrycode)));
                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                datasAccountMod.spinnerCountryNum.setAdapter(countryAdapter);
                datasAccountMod.spinnerCountryNum.setVisibility(View.VISIBLE);

                // The caller's ID is shown read-only and also used as the hint for the new-ID
                // field.
                if(null != datasAccountMod.editTextid && null != strData) {
                	datasAccountMod.editTextid.setText(strData);
                	datasAccountMod.editTextid.setEnabled(false);
                	datasAccountMod.editNewID.setHint(strData);
                }
	        } else if (null != datasAccountNew) {
	        	datasAccountNew.editTextid = (EditText) findViewById(R.id.inUserId);
				datasAccountNew.editTextpasswd = (EditText) findViewById(R.id.inPasswd);
				datasAccountNew.editTextRepasswd = (EditText) findViewById(R.id.inRePasswd);
				
				// Runs on every insertion into the password fields. The inserted chunk is accepted
				// if it contains at least one letter, digit or one of !@#$%^&*. Otherwise a toast
				// is shown and "" is returned, which drops the insertion. For example, typing "a"
				// is kept and typing a space is dropped. The test is per chunk, so a pasted "a b"
				// passes whole.
				InputFilter filter = new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						
						Pattern ps = Pattern.compile(".*[A-Za-z]+.*"); //알파벳
						Pattern pn = Pattern.compile(".*[0-9]+.*"); //숫자 
						Pattern pc = Pattern.compile(".*[!@#$%^&*]+.*"); //특수문자

						// A null return keeps the source as inserted.
						if (ps.matcher(source).matches() || pn.matcher(source).matches() || pc.matcher(source).matches()){ //특수문자는 입력됨
							return null;
						} else if (source.equals("") && !dest.equals("")) {
							return null;
						} else {
							Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.text_not_password_toast), Toast.LENGTH_SHORT);
							toast.show();
							return "";
						}
					}
				};
				
				// The filters run in array order: the character filter first, then LengthFilter,
				// which caps each field at 16 characters.
				datasAccountNew.editTextpasswd.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(16) });
				datasAccountNew.editTextRepasswd.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(16) });

				// The phone field bound here is etPhoneNumber. The modify branch uses inPhoneNum.
				datasAccountNew.editTextPhone = (EditText) findViewById(R.id.etPhoneNumber);
				
				datasAccountNew.editTextEmail = (EditText) findViewById(R.id.inEmail);
				datasAccountNew.editTextEmail.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							if (datasAccountNew.editTextEmail.getText().toString().trim().contains("@")) {
								String[] array = datasAccountNew.editTextEmail.getText().toString().trim().split("@");
								if(null != array && array.length > 0) {
									datasAccountNew.editTextEmail.setText(array[0]);
								}
							}
						}
				});
				datasAccountNew.editTextEmailTail = (EditText) findViewById(R.id.inEmailTail);
				datasAccountNew.editTextEmailTail.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							// The new-mode domain field keeps the text after the first "@", so
							// pasting "me@host" leaves "host". When nothing follows the "@", split
							// returns one element and the text stays unchanged.
							if (datasAccountNew.editTextEmailTail.getText().toString().trim().contains("@")) {
								String[] array = datasAccountNew.editTextEmailTail.getText().toString().trim().split("@");
								if(null != array && array.length > 1) {
									datasAccountNew.editTextEmailTail.setText(array[1]);
								}
							}
						}
				});
				datasAccountNew.editTextEmailTail.setOnTouchListener(emailTailNewSelectListener);
				datasAccountNew.editTextEmailTail.setHint(getResString(R.string.authentication_select_email));
				// Prefills the email from the first device account of the matched type, split at
				// "@" into the local part and the domain. If no such account exists, eEmail1 stays
				// empty and the fields are left alone.
				Account[] accounts1 = AccountManager.get(this).getAccounts();
				String eEmail1 = "";
				for (Account account : accounts1) {
					if ("com.google".equals(account.type)) {
						eEmail1 = account.name;
						break;
					}
				}
				if (eEmail1.length() > 0) {
					String strToday[] = eEmail1.split("@");
					datasAccountNew.editTextEmail.setText(strToday[0]);
					datasAccountNew.editTextEmailTail.setText(strToday[1]);
				}

                // The handler's country spinner is spCountryNum. The certify view has its own
                // spinner, which is used only for the preselection below.
                datasAccountNew.spinnerCountryNum = (Spinner) findViewById(R.id.spCountryNum);
                Spinner spinner = certifyView.getCountrySpinner();

                // When the device number starts with '0', it is copied into the certify view's
                // phone field. The certify spinner then selects the position of the entry equal to
                // "82" in the no-argument internationalNumber() list. If no entry matches, the
                // selection is left as it was.
                String strPhoneNument = PhoneNumberHelper.getPhoneNumber(this);
                if(strPhoneNument != null) {
                    if(strPhoneNument.charAt(0) == '0'){
                        EditText et =  certifyView.getInputPhoneNumber();
                        et.setText(strPhoneNument);
                        String[] saInternationalNument = MyBlogInternationalNum.internationalNumber();
                        for(int i=0; i<saInternationalNument.length; i++) {
                            if(saInternationalNument[i].equals("82")) {
                                spinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }

			}
        }

	}

    @Override
    protected void onTopButtonClick(int index) {
        // The keyboard is hidden using the ID field's window before any top-button action. Only
        // index 0, the back button set in onCreate, does anything, and it closes the screen.
        KeyboardUtils.hideKeyboard(mContext, findViewById(R.id.inUserId));
        switch (index) {
            case 0:
                finish();
                break;
        }
    }

	/*
	 * 아이디가 있는지 확인한다.
	 */

    public void netCmdPushXML(String strUserId) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);
            // The serializer is attached to the shared TokXML instance before the start, header,
            // body and end calls write into it. The writer collects the output for the post.
            TokXML xmlObj = TokXML.getInstance(getApplicationContext());
            xmlObj.setXmlSerializer(xmlSerializer);

            xmlObj.startCommandHB(xmlSerializer);
            xmlObj.makeHeaderXML(xmlSerializer, "00031006");

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("id", strUserId);
            xmlObj.makeBodyXML(xmlSerializer, params);

            xmlObj.endCommandHB(xmlSerializer);
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());

            CheckHandler handler = new CheckHandler();
            HttpConnection httpConnection = new HttpConnection(handler, mContext);
            httpConnection.post("https://app.example/service/XmlController.jsp", null, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the HttpConnection result messages on the thread whose looper it was created on.
     * Only DID_SUCCEED is handled; other message codes are ignored, and no dialog is shown for
     * them.
     */
    private class CheckHandler extends Handler {

        public CheckHandler() {

        }

        public void handleMessage(Message msg) {

            if (msg.what == HttpConnection.DID_SUCCEED) {
                String response = (String) msg.obj;

                try {

                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    try {
                        // do not resolve external entities in the server reply
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ignored) {
                    }
                    SAXParser parser = factory.newSAXParser();
                    CheckIdHandler saxHandler = new CheckIdHandler();
                    // The reply string is turned into bytes with the platform default charset.
                    // CheckIdHandler collects the success value from the parsed XML.
                    parser.parse(new ByteArrayInputStream(response.getBytes()), saxHandler);
                    String strSuccess = saxHandler.getSuccess();
                    // A missing or blank success value ends handling silently, with no dialog and
                    // no change to m_bUserIdVaildity.
                    if(strSuccess == null || strSuccess.trim().equals("")) return;

                    if (strSuccess.trim().equals("0")) {
                        // Only "0" marks the ID as usable. "1" and "2" show dialogs whose OK
                        // button clears the ID field, and any other value does nothing.
                        m_bUserIdVaildity = true;

                        final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                        dialog.setUseOKButton(true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "OK", null);
                        dialog.setTitle(getResString(R.string.account_available));
                        dialog.setMessage(getResString(R.string.account_available_message), null, null);
                        dialog.setUseBackgroundClose(false);

                        dialog.show();
                    } else if (strSuccess.trim().equals("1")) {
                        final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                        dialog.setUseOKButton(true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	datasAccountNew.editTextid.setText("");
                                dialog.dismiss();
                            }
                        }, "OK", null);
                        dialog.setTitle(getResString(R.string.account_duplicate));
                        dialog.setMessage(getResString(R.string.account_duplicate_message), null, null);
                        dialog.setUseBackgroundClose(false);

                        dialog.show();
                    } else if (strSuccess.trim().equals("2")) {
                        final CustomPopupDialog dialog = new CustomPopupDialog(mContext);
                        dialog.setUseOKButton(true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datasAccountNew.editTextid.setText("");
                                dialog.dismiss();
                            }
                        }, "OK", null);
                        dialog.setTitle(getResString(R.string.account_error_id));
                        dialog.setMessage(getResString(R.string.account_error_id_message), null, null);
                        dialog.setUseBackgroundClose(false);

                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when bOK is false. Certify mode 1 first checks the typed code with
     * request00031010, and only a "0000" result fills the handler's auth fields and executes it.
     * Mode 2 fills them and executes immediately. Any other mode does nothing.
     */
    public void onRecaptchaDialogEvent(boolean bOK) {
        if(bOK) {

            int SCA_STATE = certifyView.getMode();

            if(SCA_STATE == 1) {
                CustomPopupDialog_SMSAuth.ISMSAuthEventListener iSmsAuthEvent = new CustomPopupDialog_SMSAuth.ISMSAuthEventListener() {
                    @Override
                    public void onSMSAuth(SimpleRequesterParse srpReceived) {
                        if (srpReceived.getElement("result").equals("0000")) {
                            // bauthconfirm is true only when the stored country number ends with
                            // "82". For example, "82" gives true, "1" gives false, and the initial
                            // "-1" gives false.
                            datasAccountNew.bauthconfirm = m_strCountryNumber.endsWith("82") ? true : false;
                            // The auth country code and phone are read from the handler's own
                            // spinner and phone field, not from the numbers stored for the SMS
                            // request.
                            datasAccountNew.authcountrycode = datasAccountNew.spinnerCountryNum.getSelectedItem().toString();
                            datasAccountNew.authuserphonenum = datasAccountNew.editTextPhone.getText().toString();
                            datasAccountNew.execute();
                        }
                    }
                };

                // The code sent for checking is whatever is currently typed in the certify view's
                // number field.
                ProtocolRequester.request00031010(mContext, certifyView, m_strCountryNumber, m_strPhoneNumber, certifyView.getCertifyNumberEdit().getText().toString(), iSmsAuthEvent, null);

            } else if(SCA_STATE == 2) {
                datasAccountNew.bauthconfirm = m_strCountryNumber.endsWith("82");
                datasAccountNew.authcountrycode = datasAccountNew.spinnerCountryNum.getSelectedItem().toString();
                datasAccountNew.authuserphonenum = datasAccountNew.editTextPhone.getText().toString();
                datasAccountNew.execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This static field would otherwise keep referring to this activity's certify EditText
        // after the activity is destroyed.
        GConf.g_edAuth = null;
    }
}
