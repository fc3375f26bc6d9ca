/*
 * Runs the account sign-in screen and the static login round trip that other screens also call. On
 * creation it either forwards at once through goMyBlogMain, when the mode is normal and a stored
 * id, password and user number all exist, or builds a form whose sign-in button calls
 * executeLogin. executeLogin and netCmdPushXMLSignIn clear the stored credentials, serialise an
 * XML command through TokXML and post it. AccountHttpHandler then parses the reply header and, on
 * success, writes the account into the shared preference file; it may then branch into SMS
 * authentication, the dormant-account dialog, the password-change dialog or AuthenticationActivity
 * before goMyBlogMain picks the next screen. The dialogs and the status values parsed from the
 * last reply are held in static fields, so the handler, both dialogs and onActivityResult all
 * reach the same single instance of each.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.tips.TipsMain;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.handle.AccountHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.SMSAuthWarningLinkData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Besides the screen itself, it exposes netCmdPushXMLSignIn and goMyBlogMain as public static
 * methods, so any Activity can start a login request or leave for its return target.
 */
public class MyBlogSignIn extends SuperActivity {
		/**
		 * Always this activity; it is cast to Activity wherever Utility.ToastEx needs one.
		 */
		private Context mContext = this;
	private EditText editTextId;
	private EditText editTextPassword;
	private InputMethodManager inputManager;
	
	private String userEmail;
	public static final int NET_MODE_SIGN_IN = 0x00;
	
	/**
	 * Read from the "mode" intent extra in onCreate. Only MODE_NORMAL allows the stored-credential
	 * shortcut, and AccountHttpHandler only stores the user number when its mode is MODE_NORMAL.
	 */
	public static final int MODE_NORMAL = 0x00;	// 일반 로그인
	public static final int MODE_RESET = 0x01;	// 초기화하고 로그인
	public static final int MODE_HUMAN_RESET =0x02; //휴먼 해제
	
	public static final int SHOW_LOCATION_INFO = 0xb1;
	public static final int CMD_TIP_LOCATION = 0xF0;
	
	/**
	 * 0xAC is 172; onActivityResult answers it by logging in with whatever the two fields hold.
	 */
	private static final int REQUEST_CODE_JOIN_ACCOUNT = 0xAC;
	
	
	/**
	 * Intent extra holding a fully qualified class name; goMyBlogMain, onNewIntent and the
	 * background failure branch of AccountHttpHandler all load it with Class.forName.
	 */
	public static final String INTENT_KEY_RETURN_ACTIVITY_CLASS_NAME = "returnActivityClassName";

	/**
	 * Put as 1 on the AuthenticationActivity intent only when the login was started from this
	 * exact class.
	 */
	public static final String FINISH_FLAG = "finish_flag";
	public static final String FIRST_RUN_FLAG = "first_run_flag";
	public static final String FIRST_VISIT_FLAG = "first_visit_flag";
	public static final String MAINAD_VERSION_FLAG = "mainad_version_flag"; 
	
	/**
	 * Name of the preference file that holds every key below. Several methods spell the file name
	 * and keys such as "settings.userno" as literals with the same text, so renaming a constant
	 * alone does not move those uses.
	 */
	public static final String PREF_KEY = "com.torrivex.hithere";
	public static final String SETTINGS_KEY_ID = "settings.id";
	public static final String SETTINGS_KEY_PASSWORD = "settings.password";
	public static final String SETTINGS_KEY_USERNO = "settings.userno";
	public static final String SETTINGS_KEY_SESSION = "settings.session";
	
	public static final String SETTINGS_KEY_TWITTER_TOKEN="settings.twitterpin";
	public static final String SETTINGS_KEY_TWITTER_SECRET="settings.twittersecret";
	
	public static final String SETTINGS_KEY_SHOWOLDPHOTOWARNING = "settings.oldphotowarning";
	public static final String SETTINGS_KEY_ALIMI = "settings.alimi";
	public static final String SETTINGS_KEY_VIEW_NOTICE = "settings.notice";
	public static final String SETTINGS_KEY_SEX_TYPE = "settings.sextype";	
	
	public static final String SETTINGS_KEY_EMAIL = "settings.email";
	public static final String SETTINGS_KEY_PASSWORDCHANGEYN = "settings.passwordchangeyn";
	public static final String SETTINGS_KEY_HUMAN = "settings.human";	
	/**
	 * Loaded in onCreate; the other methods open the same file again through their own context.
	 */
	private SharedPreferences pref;
	
	/**
	 * Replaced on each showDormantDialog call; onActivityResult dismisses it when the mail app
	 * started from its contact button returns.
	 */
	private static Dialog sleepStatusDialog;
	private static Dialog pwdChangeDialog;
	/**
	 * Becomes true only after the server accepts a new password; the dismiss listener of the
	 * password dialog reads it to choose which password to forward and store.
	 */
	private static boolean isChangePassword;
	/**
	 * This field, sleepStatus and a_email are copied from the AccountHandler of the last
	 * successful reply and then passed to the dormant and password dialogs.
	 */
	private static String pwdChangeYn;
	private static String sleepStatus;	
	private static String a_email;
	/**
	 * 0x038B is 907, used as the request code for the mail app opened from the dormant dialog.
	 */
	public static final int REQUEST_CONTACT_US = 0x038B;
	
	ImageView findid = null;
	
	/**
	 * Shared by the sign-in and join buttons. Join opens the terms screen with accountmode 1 and
	 * request code 255, which onActivityResult handles as a new sign-up.
	 */
	private View.OnClickListener btnAccountClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnJoin: {
					Intent intent = new Intent(MyBlogSignIn.this, AcceptOfTermsActivity.class);
					intent.putExtra("accountmode", 1);
					startActivityForResult(intent, 255);
					break;
				}
				case R.id.btnMarket: {
					// Opens this package's store page and then closes the login screen.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://market.android.com/details?id=" + getPackageName()));
					startActivity(intent);
					finish();
					break;
				}
				case R.id.btnSignIn: {
					// Both windows are asked to hide the keyboard before the request, since the
					// response may open dialogs or leave the screen.
					inputManager.hideSoftInputFromWindow(editTextId.getWindowToken(), 0);
					inputManager.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
					// Null arguments make executeLogin read both fields; true selects the
					// HttpConnection constructor that also receives the context.
					executeLogin(null, null, true);
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		
		inputManager =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
		Intent intent = getIntent();
		// A missing extra counts as MODE_NORMAL. resetMode stays MODE_NORMAL unless the
		// first-login flag below lets the passed mode through.
		int mode = intent.getIntExtra("mode", MODE_NORMAL);
		int resetMode = MODE_NORMAL;
		
		// 공유 객체를 추출한다.
		pref = getSharedPreferences(PREF_KEY, MODE_PRIVATE);
		
		// All three values must be non-null for the shortcut; any missing one shows the form
		// instead.
		String settings_id = pref.getString(SETTINGS_KEY_ID, null);
		String settings_password = pref.getString(SETTINGS_KEY_PASSWORD, null);		
		String settings_userno = pref.getString(SETTINGS_KEY_USERNO, null);
		
		// Defaults to an empty string; it is only used when the dormant dialog is opened from
		// here.
		userEmail = pref.getString(SETTINGS_KEY_EMAIL, "");
		// On the shortcut path no layout is set and no request is sent. The stored user number
		// goes to TokXML, and goMyBlogMain finishes this activity in every branch except the one
		// where it fails to load the return class.
		if (mode == MODE_NORMAL
				&& settings_id != null 
				&& settings_password != null
				&& settings_userno != null) {
			// 로그인 시작
			TokXML.getInstance(getApplicationContext()).setUserno(settings_userno);
			goMyBlogMain(MyBlogSignIn.this);		
		} else {
			// One top button, index 0, is configured; onTopButtonClick treats index 0 as back.
			setTitle(getResources().getDrawable(R.drawable.title_top_login));
			SuperActivity.TopBarButtonPref[] topButtonArr = new SuperActivity.TopBarButtonPref[1];
			topButtonArr[0] = new SuperActivity.TopBarButtonPref(null, getDrawable(R.drawable.post_back_selector), 0);
			setLeftTopButtons(topButtonArr);
			setContentView(R.layout.activity_my_blog_sign_in);
		
			ImageView button_post1 = (ImageView)findViewById(R.id.btnSignIn);
			button_post1.setOnClickListener(btnAccountClickListener);
			
			ImageView button_post2 = (ImageView)findViewById(R.id.btnJoin);
			button_post2.setOnClickListener(btnAccountClickListener);
		
			editTextId = (EditText)findViewById(R.id.editTextId);
			
			// After 250 ms the id field takes focus and the keyboard is forced open.
			editTextId.postDelayed(new Runnable() {
				@Override
				public void run() {
					editTextId.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextId, InputMethodManager.SHOW_FORCED);
				}
			}, 250);
						
			// The hint is built from an HTML font tag so that it shows in the given colour.
			editTextId.setHint(Html.fromHtml(
					"<font color=\"#749422\" size=\"18\">"
					+ getResString(R.string.id)
					+ "</font>"
					));
			
			editTextPassword = (EditText)findViewById(R.id.editTextPassword);
			editTextPassword.setHint(Html.fromHtml(
					"<font color=\"#749422\" size=\"18\">"
					+ getResString(R.string.password)
					+ "</font>"
					));
			
			
			// Prefills the last stored id; a null id leaves the field empty.
			editTextId.setText(settings_id);

			
			// 최초 자동 로그인일 때만 전달된 모드를 적용한다.
			if (GConf.isAutoLoginFirst) {
				GConf.isAutoLoginFirst = false;
				resetMode = mode;
			}
			
			// Dormant-release mode refills the id and opens the dormant dialog with an empty
			// password-change value and sleep status "N".
			if(resetMode == MODE_HUMAN_RESET){
				editTextId.setText(pref.getString(SETTINGS_KEY_ID, ""));
				Log.d("applog userEmail : ", userEmail);
				
				String id = pref.getString(SETTINGS_KEY_USERNO, "");
				Log.d("applog userNo : ", id);
				
				showDormantDialog(mContext, id, "", "N", userEmail);

			}
			
			TextView idpwdLink = (TextView)findViewById(R.id.textLinkFindIdpPasswd);
			// OR-ing in UNDERLINE_TEXT_FLAG adds an underline and keeps the flags already set.
			idpwdLink.setPaintFlags(idpwdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			idpwdLink.setOnClickListener(v -> findIdPassword(v));
			
			TextView tips = (TextView)findViewById(R.id.textTips);
			tips.setPaintFlags(tips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goTips(v);
				}
			});

			TextView textSendAskEmail = (TextView) findViewById(R.id.text_sendaskemail);
			// The underline flags are taken from the tips view, which already carries the
			// underline, and applied to this link.
			textSendAskEmail.setPaintFlags(tips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textSendAskEmail.setOnClickListener(v -> sendAskMail());  // 문의사항 보내기
			
			TextView textRequestDeletion = (TextView)findViewById(R.id.text_request_deletion_of_sensitive_information);
			textRequestDeletion.setPaintFlags(tips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textRequestDeletion.setOnClickListener(v -> openRequestDeletionOfSensitiveInfoWeb());  // 민감 정보 삭제 요청 상세 웹으로 이동

		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}		
		
	/**
	 * Looks the id field up again instead of using the stored field.
	 */
	public void hideKeyboard() {
		EditText idTb = (EditText) findViewById(R.id.editTextId);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(idTb.getWindowToken(), 0);
	}

	/**
	 * Back button at index 0 hides the keyboard and closes the screen; other indexes only hide the
	 * keyboard.
	 */
	@Override
	protected void onTopButtonClick(int index) {
		hideKeyboard();
		switch(index){
			case 0x00 : {
				finish();
				break;
			}
		}
	}
		
	public void findIdPassword(View v) {
		// The id check lets only the find-id/password link open MyBlogAccountFind.
		if(v.getId() == R.id.textLinkFindIdpPasswd) {
			Intent intentAccountFind = new Intent(this, MyBlogAccountFind.class);
			startActivity(intentAccountFind);
		}
	}
	
	public void goTips(View v) {
				startActivity(new Intent(this, TipsMain.class));
		}
		
	//메일보내기
	public void sendAskMail() {
		// Fills in a device identifier for the mail body: the telephony device id first, else the
		// secure ANDROID_ID.
		String uuId="";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(MyBlogSignIn.this.TELEPHONY_SERVICE);

		// ANDROID_ID is used when the device id is empty or when getDeviceId throws, for example
		// without the phone-state permission.
		try {
			uuId = telephonyManager.getDeviceId();
			if(StringUtils.isEmpty(uuId)){
			 uuId = Secure.getString(mContext.getContentResolver(), Secure.ANDROID_ID);
		   }
		} catch (Exception e) {
			uuId = Secure.getString(mContext.getContentResolver(),  Secure.ANDROID_ID);
		}
		
		// ACTION_SENDTO with a bare "mailto:" URI targets mail apps; the recipient, subject and
		// body come from the extras.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("plain/text");
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"admin@company.example"}); 
		intent.putExtra(Intent.EXTRA_SUBJECT, "하이데어 문의사항");
		// The body starts with the identifier found above, so the reply can be matched to this
		// device.
		intent.putExtra(Intent.EXTRA_TEXT, "고유번호 : "+ uuId+"\n\n\n*모든 정보는 문의/요청사항 처리 후 자동 삭제됩니다.");
		startActivity(intent);
	}

	// 민감 정보 삭제 요청 웹 화면
	private void openRequestDeletionOfSensitiveInfoWeb() {
		// Opens the sensitive-information deletion page in whichever app handles ACTION_VIEW for
		// that URI.
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://home.company.example/49")));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//본문로그인으로 로그인 작업 시만 유지
		if(requestCode != 0  && requestCode != 255){
		// Runs before the switch. For every request code other than 0 and 255 (for example 172,
		// 254 or 907) the stored user number is removed, so the shortcut in onCreate cannot fire
		// until a new login stores it again.
		SharedPreferences pref = MyBlogSignIn.this.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		pref.edit().remove("settings.userno").commit();
		}
		
		switch(requestCode) {
			case REQUEST_CODE_JOIN_ACCOUNT :
				// Shows the loading layout over the form while the login for a returned join runs.
				findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.singinLayout).setVisibility(View.INVISIBLE);
				// false picks the HttpConnection constructor without a context.
				executeLogin(editTextId.getText().toString(), editTextPassword.getText().toString(), false);
				  
				break;
			// Only result code 255 carries an id. A non-null id is written into the field and
			// used; otherwise both values come from the fields.
			case 254 :	// 인증요청 : id가 전달됨.
				if(resultCode == 255) {
					Bundle bundle = data.getExtras();
					String id = bundle.getString("extrauserid");
					if(id != null) {
						editTextId.setText(id);
						executeLogin(id, null, true);
					} else {
						executeLogin(null, null, true);
					}
				}
				break;
			case REQUEST_CONTACT_US:	// 1:1 문의하기
				// The dialog is static and was opened by showDormantDialog; dismissing it fires
				// its dismiss listener, which restarts the screen.
				sleepStatusDialog.dismiss();
				break;
			case 255:	// 일반 회원 신규 가입과 현재 로그인
				// A sign-up that returns 255 may carry the new id and password; each is copied
				// into its field only when non-null, then both fields are sent.
				if(resultCode == 255){
					KLog.e("------------>> 회원 가입 테스트 시작");
					String extrauserid = data.getExtras().getString("extrauserid");
					String extrauserpw = data.getExtras().getString("extrauserpw");
					
					if(extrauserid!=null)		editTextId.setText(extrauserid);
					if(extrauserpw!=null)		editTextPassword.setText(extrauserpw);
					
					executeLogin(editTextId.getText().toString(), editTextPassword.getText().toString(), false);
				}
				break;
		}
	}
	
	/**
	 * Validates the two values and then starts the network login; it does not wait for the reply.
	 */
	private void executeLogin(String loginId, String loginPw , boolean isId){
		// Null means read the form field, so callers can pass either explicit values or null.
		if(loginId==null)		loginId = editTextId.getText().toString();
		if(loginPw==null)		loginPw = editTextPassword.getText().toString();
		// Both values must be non-empty, otherwise only a toast is shown.
		if(loginId!= null && !"".equals(loginId) 
			&& loginPw != null && !"".equals(loginPw)) {
			// The length check runs on the untrimmed text, while netCmdPushXMLSignIn trims before
			// sending: "  ab  " passes with length 6, but "ab" is sent.
			if(loginPw.length() < 4) { // 무조건 4자 이상
				Utility.ToastEx((Activity)mContext, R.string.alert_myblog_sign_nessoverfourchar, Toast.LENGTH_SHORT);
				return;
			}
			
			// Stored id, password, user number and both twitter keys are removed before the
			// request, so a failed or unanswered login leaves no credentials behind.
			SharedPreferences pref = MyBlogSignIn.this.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			pref.edit()
				.remove("settings.id")
				.remove("settings.password")
				.remove("settings.userno")
				.remove("settings.twitterpin")
				.remove("settings.twittersecret").commit();
			
			// Mode 0 is MODE_NORMAL; backgroundFlag and finishFlag are both false because this
			// login runs from the visible form.
			netCmdPushXMLSignIn(mContext, loginId, loginPw, 0, false, false , isId);
		}else{
			Utility.ToastEx((Activity) mContext
					, R.string.alert_myblog_sign_needidpasswd
					, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Receives the HttpConnection result for one login request and carries the request's id,
	 * password, mode and flags, which are needed to store the account once the reply succeeds.
	 */
	public static class AccountHttpHandler extends Handler {
		private int mode;
		private Context context;
		private String id;
		private String password;
		/**
		 * backgroundFlag suppresses the failure toast and dialog and sends failures through the
		 * branch that clears preferences and reroutes; finishFlag makes success finish the context
		 * before goMyBlogMain runs.
		 */
		private boolean backgroundFlag;
		private boolean finishFlag;
		public AccountHttpHandler(Context context, String id, String password, int mode, boolean backgroundFlag, boolean finishFlag) {
			this.mode = mode;
			this.context = context;
			this.id = id;
			this.password = password;
			this.backgroundFlag = backgroundFlag;
			this.finishFlag = finishFlag;
		}
		
		/**
		 * Modal alert showing the server's message, with a link to the operating guide page in
		 * WebViewActivity.
		 */
		public void showLimitUserPopup(String msg){
			AlertDialog.Builder item_builder = new AlertDialog.Builder(context);
			item_builder.setIcon(android.R.drawable.ic_dialog_alert);
			item_builder.setTitle( context.getResources().getString(R.string.sign_limit_message));
			LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = factory.inflate(R.layout.view_limited_user_popup, null);
			TextView context_tx = (TextView)dialogView.findViewById(R.id.tvContext);
			context_tx.setText(msg);
			TextView link_txt = (TextView)dialogView.findViewById(R.id.tvLink);
			link_txt.setText(Html.fromHtml(context.getResources().getString(R.string.sign_join_title)));
			link_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra(WebViewActivity.INTENT_DATA_URL , WebUrlFactory.get(WebUrlFactory.UrlIndex.OPERATE));
					intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID , R.drawable.title_top_use_guide_talk);
					context.startActivity(intent);
				}
			});
			item_builder.setView(dialogView);
			item_builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
		        });
			// Not cancelable, so only the OK button closes it.
			item_builder.setCancelable(false);
			
			item_builder.show();
		}

		@Override
		public void handleMessage(Message msg) {
			// Only DID_SUCCEED messages are handled; any other what value is ignored without
			// feedback.
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String xml =  (String)msg.obj;
				try {
					String result = "";
					//SAXParserFactory: SAX파서를 생성하는 역할을 한다. SAXPaerser를 프레임워크 영역에서 생성하는 것이 아니라, 일반 어플리케이션 영역에서 개발자가 임의적으로 생성해야 할 필요성이 있다면, 누구나 이 클래스를 사용할 수 있도록 오픈해 놓은 SAXParserFactory 를 이용해서 SAXParser를 사용하도록 한다.
					final SAXParser s = SAXParserFactory.newInstance().newSAXParser(); //SAX Parser객체생성
					{
						final HeaderHandler lXmlHandler = new HeaderHandler();// 핸들러 객체생성
						// The reply string is turned back into bytes with the platform default
						// charset, and HeaderHandler reads only the header.
						s.parse(new ByteArrayInputStream(xml.getBytes()), lXmlHandler); //네트워크에서 읽은 바이트 배열을 InputStream 파라미터로 설정
						result = lXmlHandler.getLheader().getResult();
						// Result "0003" is fully handled only on the sign-in screen. On any other
						// context it falls through and, since it is neither "0002" nor "0000",
						// reaches the final toast or background branch.
						if (result.equals("0003")) {
							KLog.e("차단된 회원, 로그인 실패임 ");
							if(context instanceof MyBlogSignIn){
								KLog.e("로그인 화면에서 로그인함");
								// Clears session, user number, credentials, sex type, twitter keys
								// and the saved main tab index in one commit.
								context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
								.remove("settings.session")
								.remove("settings.userno")
								.remove("settings.id")
								.remove("settings.password")
								.remove("settings.sextype")
								.remove("settings.twitterpin")
								.remove("settings.twittersecret")
								.remove("myBlogMainCurrentTab") // 메인화면 Indication 초기화.
								.commit();
								
								// 차단된 회원 안내 팝업
								showLimitUserPopup(lXmlHandler.getLheader().getMessage());
								// Returning here skips the other result checks below.
								return;
							}
						}
						// For "0002" the same keys are cleared on any context, before deciding how
						// to tell the user.
						if(result.equals("0002")) {
							context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
							.remove("settings.session")
							.remove("settings.userno")
							.remove("settings.id")
							.remove("settings.sextype")
							.remove("settings.password")
							.remove("settings.twitterpin")
							.remove("settings.twittersecret")
							.remove("myBlogMainCurrentTab") // 메인화면 Indication 초기화.
							.commit();
							// Only a foreground login on the sign-in screen gets the dialog;
							// everything else gets a long toast.
							if(!backgroundFlag && context instanceof MyBlogSignIn) {
										
								DialogInterface.OnClickListener diallistener = new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch(which){
											case DialogInterface.BUTTON_POSITIVE:	// 확인
												dialog.dismiss();
												break;
											case DialogInterface.BUTTON_NEGATIVE:	// 계정찾기
												Intent intent = new Intent(context, MyBlogAccountFind.class);
												context.startActivity(intent);
												break;
										}
									}
									
								};
								
								// The dialog's cancel slot carries the OK label and just closes
								// it; its OK slot carries the account-find label and opens
								// MyBlogAccountFind before closing.
								final CustomPopupDialog dialog = new CustomPopupDialog(context);
								dialog.setUseCancelButton(true,new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								},context.getString(R.string.ok));		// 확인
								dialog.setUseOKButton(true,new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, MyBlogAccountFind.class);
										context.startActivity(intent);
										dialog.dismiss();
									}
								},context.getString(R.string.sign_idpass),null);//계정찾기
								dialog.setTitle(context.getString(R.string.noti));// 알림
								dialog.setMessage(lXmlHandler.getLheader().getMessage(),null,null);// 서버의 Return Value
								// Touching outside does not close the dialog.
								dialog.setUseBackgroundClose(false);
								dialog.show();
							}else{
								Utility.ToastEx((Activity)context, lXmlHandler.getLheader().getMessage(), Toast.LENGTH_LONG);
							}
						} else if ("0000".equals(result)) {
									// The same reply string is parsed a second time, now with
									// AccountHandler, to read the account fields.
									AccountHandler aHandler = new AccountHandler(context);
									//실제 XML에서 핸들러메소드로 잘 파싱을 완료한다.
									s.parse(new ByteArrayInputStream(xml.getBytes()), aHandler); 
									String userNo= aHandler.getNo();
									aHandler.getLocationinfo();
										// These static copies outlive this call; the dormant and
										// password dialogs receive them as arguments.
										pwdChangeYn = aHandler.getpwdChangeYn();								
										sleepStatus = aHandler.getsleepStatus();	
										a_email = aHandler.email;
																		
								// The account is stored only for a positive numeric user number in
								// normal mode: "12" passes, "0" or "" does nothing more, and a
								// non-numeric value throws into the outer catch.
								if (userNo != null && !"".equals(userNo) && Long.parseLong(userNo) > 0 && mode == MODE_NORMAL) {
										
								SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								// Committed before the branches below, so the dormant branch can
								// read the number back from preferences.
								editor.putString("settings.userno", userNo);
								if(StringUtils.isNotEmpty(aHandler.getSexType())){
									editor.putString("settings.sextype", aHandler.getSexType());
								}		
								// Marks that the next screen was entered from a login; the dormant
								// dialog and the background failure branch remove it again.
								editor.putString("pref_enteringfromlogin", "1");
									
								// set other account data.
								editor.putString("settings.passwordchangeyn", aHandler.getpwdChangeYn());	
								editor.putString("settings.human", aHandler.getsleepStatus());					
								editor.commit();							
								// Authentication "1" opens the SMS authentication popup;
								// credentials are stored only after it reports "0000".
								if(aHandler.getAuthentication().equals("1")){
									ArrayList<SMSAuthWarningLinkData> warningLindData = new ArrayList<SMSAuthWarningLinkData>();
								 
									// The transform ignores the matched text and always links to
									// the privacy policy URL.
									SMSAuthWarningLinkData tempWarningData = new SMSAuthWarningLinkData(Pattern.compile("개인정보 보호정책"), new Linkify.TransformFilter() {
												
										@Override public String transformUrl(Matcher match, String url){ return WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY); } 
											
									});
									warningLindData.add(tempWarningData); 
																		
									Utility.showAuthPopup(context, new CustomPopupDialog_SMSAuth.ISMSAuthEventListener(){	
												
										@Override
										public void onSMSAuth(SimpleRequesterParse result) {
											// Any result other than "0000" ends the callback,
											// leaving the user number stored but no id, password
											// or session.
											String resultErr = result.getElement("result");
											if(resultErr.equals("0000")){
												// Registers both push identifiers before the user
												// number is handed to TokXML.
												MyBlogSettingEdit.getC2DMId(context, "1");
												MyBlogSettingEdit.getFCMId(context, "1");
												TokXML.getInstance(context).setUserno(userNo);
												// An empty email makes the user finish registration
												// in AuthenticationActivity instead of logging
												// straight in.
												if (aHandler.email.length() == 0) { 													
													Intent intent = new Intent(context, AuthenticationActivity.class);
													// The current screen's action, data, type and extras
													// are copied so that AuthenticationActivity receives
													// the same return target and extras.
													intent.setAction(((Activity) context).getIntent().getAction());
													intent.setDataAndType(((Activity) context).getIntent().getData(), ((Activity) context).getIntent().getType());
													if(((Activity) context).getIntent().getExtras() != null) {
														intent.putExtras(((Activity) context).getIntent().getExtras());
													}
													
													// Compares the exact class, so a subclass of
													// MyBlogSignIn does not set FINISH_FLAG.
													if(((Activity) context).getClass() == MyBlogSignIn.class) {
														intent.putExtra(FINISH_FLAG,1);
													}
													
													intent.putExtra(AuthenticationActivity.INTENT_ID, aHandler.id);
													intent.putExtra(AuthenticationActivity.INTENT_PASSWORD, aHandler.password);
													intent.putExtra(AuthenticationActivity.INTENT_EMAIL, aHandler.email);
													intent.putExtra(AuthenticationActivity.INTENT_COUNTRYCODE, aHandler.countryCode);
													intent.putExtra(AuthenticationActivity.INTENT_PHONENUMBER, aHandler.phoneNumber);											
													intent.putExtra(AuthenticationActivity.INTENT_MODE, 2);								
													
													context.startActivity(intent);													

												}else{
																										
													// The editor already committed above is reused to
													// add the remaining keys; the id and password are
													// the untrimmed values given to this handler.
													editor.putString("pref_talkmain_mytag", aHandler.tagtop);
													editor.putString("settings.id", id);			
													editor.putString("settings.password", password);
													editor.putBoolean("settings.session", true);
													editor.putString("settings.email", aHandler.email);
													// set other account data
													editor.putString("settings.passwordchangeyn", aHandler.getpwdChangeYn());	
													editor.putString("settings.human", aHandler.getsleepStatus());										
													editor.commit();													
													 
													if (context instanceof Activity) {
														// The context is finished first; goMyBlogMain still
														// reads the intent held by that Activity object.
														if (finishFlag && context instanceof Activity) {
															try {
																((Activity) context).finish();														
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
															goMyBlogMain((Activity) context);														
												    }													
												  }
											   }											
										  }
									  }, warningLindData,false); 									
									
								}else {
									Log.d("applog" +
											
											" id : ", aHandler.id);
								
									// 휴면 계정 모드 전환 창.
									if (sleepStatus.equals("S")) {
										// Reads back the user number committed a few lines above.
										String userNo2 = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE).
												getString(SETTINGS_KEY_USERNO,null);
										showDormantDialog(context, userNo2, pwdChangeYn, sleepStatus, a_email);
									} 
									else {
										// 회원 계정 변경 알림창 
									if (pwdChangeYn.equalsIgnoreCase("Y")) {
										showChangePasswordDialog(context, pwdChangeYn, sleepStatus, a_email, aHandler.id, aHandler, finishFlag);
									}
									else {
									// Unlike the SMS path, only the FCM identifier is requested
									// here.
									MyBlogSettingEdit.getFCMId(context, "1");
									TokXML.getInstance(context).setUserno(userNo);

									// Same split as after SMS authentication: an empty email goes
									// to AuthenticationActivity, anything else stores the
									// credentials and leaves.
									if (aHandler.email.length() == 0) {
										Intent intent = new Intent(context, AuthenticationActivity.class);
										intent.setAction(((Activity) context).getIntent().getAction());
										intent.setDataAndType(((Activity) context).getIntent().getData(), ((Activity) context).getIntent().getType());
										if(((Activity) context).getIntent().getExtras() != null) {
											intent.putExtras(((Activity) context).getIntent().getExtras());
										}
										if(((Activity) context).getClass() == MyBlogSignIn.class) {
											intent.putExtra(FINISH_FLAG,1);
										}
										intent.putExtra(AuthenticationActivity.INTENT_ID, aHandler.id);
										intent.putExtra(AuthenticationActivity.INTENT_PASSWORD, aHandler.password);
										intent.putExtra(AuthenticationActivity.INTENT_EMAIL, aHandler.email);
										intent.putExtra(AuthenticationActivity.INTENT_COUNTRYCODE, aHandler.countryCode);
										intent.putExtra(AuthenticationActivity.INTENT_PHONENUMBER, aHandler.phoneNumber);
										intent.putExtra(AuthenticationActivity.INTENT_MODE, 2);
										context.startActivity(intent);
									} else {
										editor.putString("pref_talkmain_mytag", aHandler.tagtop);
										editor.putString("settings.id", id);
										editor.putString("settings.password", password);
										editor.putBoolean("settings.session", true);
										editor.putString("settings.email", aHandler.email);
										// set other account data.
										editor.putString("settings.passwordchangeyn", aHandler.getpwdChangeYn());
										editor.putString("settings.human", aHandler.getsleepStatus());
										editor.commit();
										if (context instanceof Activity) {
											if (finishFlag && context instanceof Activity) {
												try {
													((Activity) context).finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											goMyBlogMain((Activity) context);
										}
									}
								}
									}
							}
							}
						} else if(!backgroundFlag) {
								
								// Any other result code, including "0003" outside the sign-in
								// screen, becomes a short toast of the server message when the
								// login is in the foreground.
								Utility.ToastEx ((Activity)context
											, lXmlHandler.getLheader().getMessage()
											, Toast.LENGTH_SHORT);
						} else {
								// A failed background login clears every stored login key and
								// sends the SuperActivity on to the class named in its intent.
								if(context instanceof SuperActivity) {
									SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere",  Context.MODE_PRIVATE);
									pref.edit()
										.remove("settings.id")
										.remove("settings.password")
										.remove("settings.sextype")
										.remove("settings.userno")
										.remove("settings.twitterpin")
										.remove("settings.twittersecret")
										.remove("settings.session")
										.remove("pref_enteringfromlogin")
										.commit();
									
									SuperActivity superActiviry = (SuperActivity)context;
									String returnActivityClassName = superActiviry.getIntent().getStringExtra(INTENT_KEY_RETURN_ACTIVITY_CLASS_NAME);
									// Class.forName loads the return target named in the intent; a
									// failure to load it ends in the catch below.
									superActiviry.checkAccountStartActivity(superActiviry.getIntent(), Class.forName(returnActivityClassName), false);
								}
						}
					}
				} catch(Exception e) {
					// Parse failures and every exception above are only printed, so the user gets
					// no message.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds the login command and posts it. The reply arrives later on AccountHttpHandler, which
	 * does all the follow-up.
	 */
	public static void netCmdPushXMLSignIn(Context context, String id, String password, int mode, boolean backgroundFlag, boolean finishFlag , boolean isId) {
		try {
			final XmlSerializer lXmlSerializer = Xml.newSerializer();
			final StringWriter lWriter = new StringWriter();
			lXmlSerializer.setOutput(lWriter);
			TokXML tXml = TokXML.getInstance(context);
			// TokXML gets the serializer first, then start, header, body and end are written in
			// this order into lWriter.
			tXml.setXmlSerializer(lXmlSerializer);
			tXml.startCommandHB(lXmlSerializer);
			tXml.makeHeaderXML(lXmlSerializer, "00031000");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			// Both values are trimmed here; a null id or password throws, is printed by the catch,
			// and no request is sent.
			hashtable.put("id", id.trim());
			hashtable.put("password", password.trim());
			tXml.makeBodyXML(lXmlSerializer, hashtable);
			tXml.endCommandHB(lXmlSerializer);
			
			Hashtable<String, String> paramHashtable = new Hashtable<String, String>();
			// The whole serialised XML travels as the single "command" form parameter.
			paramHashtable.put("command", lWriter.toString());
			// The handler keeps the untrimmed id and password, and those are the values it later
			// stores.
			AccountHttpHandler callbackHandler = new AccountHttpHandler(context, id, password, mode, backgroundFlag, finishFlag);
			
			// isId only selects which HttpConnection constructor is used: the one taking the
			// context, or the one without it.
			if (isId) {
				new HttpConnection(callbackHandler,context)				
					.post("https://app.service.example/MLoverXmlController.jsp"
						, null
						, paramHashtable);	
			}
			else {
				new HttpConnection(callbackHandler)
				.post("https://app.service.example/MLoverXmlController.jsp"
					, null
					, paramHashtable);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			try {
				// Forwards a new intent for this already running screen straight to its return
				// class with the same action, data, type and extras, then closes this screen.
				String returnActivityClassName = intent.getStringExtra(INTENT_KEY_RETURN_ACTIVITY_CLASS_NAME);
				Intent newIntent = new Intent(this, Class.forName(returnActivityClassName));
				newIntent.setAction(intent.getAction());
				newIntent.setDataAndType(intent.getData(), intent.getType());
				if(intent.getExtras() != null) {
					newIntent.putExtras(intent.getExtras());
				}
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task
				// instead of stacking a new one.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(newIntent);
				finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 로그인 후 돌아갈 화면(없으면 메인)으로 이동한다.
	 */
	public static void goMyBlogMain(Activity context) {
		// The stored user number defaults to "" and is used both to compare with blogno and to
		// fill blogno for MyDiary.
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String userno = pref.getString(SETTINGS_KEY_USERNO, "");

		String returnActivityClassName = context.getIntent().getStringExtra(INTENT_KEY_RETURN_ACTIVITY_CLASS_NAME);
		// A blogno equal to the stored user number drops the return target: blogno "15" with
		// stored "15" goes to the main screen.
		String blogno = context.getIntent().getStringExtra("blogno");
		if(blogno!=null && blogno.equals(userno))
			returnActivityClassName = null;
		
		// With no return target the main screen opens with push code "0050", and only the sign-in
		// screen closes itself.
		if (returnActivityClassName == null || "".equals(returnActivityClassName)) {			
			Intent mainHomeIntent = new Intent(context, OpenTalkMain.class);
			
			mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mainHomeIntent.putExtra("intent_extra_pushcode", "0050");//메인화면이동스키마
			context.startActivity(mainHomeIntent);
			if (context instanceof MyBlogSignIn) {
				context.finish();
			}
		} else {
			try {
				// For this target no activity is started; the caller's own intent is returned as
				// RESULT_OK and the caller finishes.
				if(returnActivityClassName.equals("com.torrivex.activity.openTalk.SearchTagView")) {
					context.setResult(Activity.RESULT_OK, context.getIntent());
					context.finish();
				} else {
					Intent intent = new Intent(context, Class.forName(returnActivityClassName));
					
					intent.putExtra("intent_extra_pushcode", "0050");//메인화면이동스키마
					
					// These targets, or a target equal to the calling class, are brought forward
					// with CLEAR_TOP and SINGLE_TOP instead of being started again on top.
					if(context.getClass().getName().equals(returnActivityClassName) // 동일하게 메인 화면을 호출하는 경우
								||returnActivityClassName.equals("com.torrivex.activity.talk.TalkView")
								||returnActivityClassName.equals("com.torrivex.activity.openTalk.OpenTalkCommentEx")
								||returnActivityClassName.equals("com.torrivex.activity.openTalk.SearchResultView")
								| returnActivityClassName.equals("com.torrivex.activity.openTalk.OpenTalkMain")
								||returnActivityClassName.equals("com.torrivex.activity.blog.BlogMainNew"))
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					intent.setAction(context.getIntent().getAction());
					intent.setDataAndType(context.getIntent().getData(), context.getIntent().getType());
					// All extras of the caller's intent are copied, including the return class
					// name and any blogno.
					if(context.getIntent().getExtras() != null) {
						intent.putExtras(context.getIntent().getExtras());
					}
					
					// 내 다이어리로 이동하도록 blogno를 내 번호로 설정
					if(returnActivityClassName.equals("com.torrivex.activity.blog.MyDiary")){
						intent.putExtra("blogno", userno);
					}
					context.startActivity(intent);
					
					// Other callers stay open underneath the started screen.
					if(context instanceof MyBlogSignIn) {
						context.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the reply to the location request and, after at most a toast, always continues
	 * through goMyBlogMain.
	 */
	private static class LocInfoHandler extends Handler {
		Activity activity;
		public LocInfoHandler(Activity a)
		{
			super();
			activity = a;
		}
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpConnection.DID_SUCCEED) {
				String xml =  (String)msg.obj;
				try {
					final SAXParser s = SAXParserFactory.newInstance().newSAXParser();
					{
						HeaderHandler lXmlHandler = new HeaderHandler();
						//XML Parsing
						s.parse(new ByteArrayInputStream(xml.getBytes()), lXmlHandler);
						// "0000" passes silently; any other result shows the server message. Both
						// cases then navigate.
						if("0000".equals(lXmlHandler.getLheader().getResult())) {
							// 성공
						} else {
							Utility.ToastEx( activity, lXmlHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						}
						goMyBlogMain(activity);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
	private static void netCmdPushXMLLocationInfoView(final Activity activity) {
		try {
			SharedPreferences pref = activity.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			// With no stored user number the value is null, Hashtable.put throws a
			// NullPointerException, the catch prints it and no request is sent.
			String mUserNo = pref.getString(SETTINGS_KEY_USERNO, null);
			final XmlSerializer lXmlSerializer = Xml.newSerializer();
			final StringWriter lWriter = new StringWriter();
			lXmlSerializer.setOutput(lWriter);
			TokXML tXml = TokXML.getInstance(activity.getApplicationContext());
			tXml.setXmlSerializer(lXmlSerializer);
			tXml.startCommandHB(lXmlSerializer);
			// Same envelope as the login command, with a different command code and a body holding
			// only the user number.
			tXml.makeHeaderXML(lXmlSerializer, "00031008");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("userno", mUserNo);
			tXml.makeBodyXML(lXmlSerializer, hashtable);
			tXml.endCommandHB(lXmlSerializer);
			Hashtable<String, String> paramHashtable = new Hashtable<String, String>();
			paramHashtable.put("command", lWriter.toString());
			// The handler captures the activity, so goMyBlogMain runs on that activity when the
			// reply arrives.
			HttpConnection connection = new HttpConnection(new LocInfoHandler(activity), activity);
			connection.post("https://app.service.example/MLoverXmlController.jsp"
					, null
					, paramHashtable);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 휴면 전환 안내창.
	 */
	private static void showDormantDialog(final Context context, final String userNo, final String pwdChangeYn, final String sleepStatus, final String a_email){
		// The static field is overwritten, so onActivityResult and the listeners below always act
		// on the most recently opened dormant dialog.
		sleepStatusDialog = new Dialog(context);
		sleepStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sleepStatusDialog.setContentView(R.layout.dialog_dormant_account_switch_guide);
		// The window is stretched to full width with content-sized height.
		WindowManager.LayoutParams params = sleepStatusDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		sleepStatusDialog.getWindow().setAttributes(params);
		// Back and outside taps do not close it; only the OK button, a successful email request or
		// the contact flow do.
		sleepStatusDialog.setCancelable(false);

		Button btnEmailAuth = (Button)sleepStatusDialog.findViewById(R.id.bt_dormant_authentication_email);
		Button btnContactUs = (Button)sleepStatusDialog.findViewById(R.id.bt_dormant_contact_us);
		TextView tvOk = (TextView) sleepStatusDialog.findViewById(R.id.tv_ok);
		//확인 버튼 이벤트
	
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing always runs the listener registered at the end, which restarts the
				// screen.
				sleepStatusDialog.dismiss();
			}
		});
	
		//1:1 문의하기
		btnContactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	// Device identifier for the inquiry mail, with the same ANDROID_ID fallback as sendAskMail.
	String uuId = ""; TelephonyManager
	telephonyManager = (TelephonyManager) context.getSystemService(
			Context.TELEPHONY_SERVICE);
	
			try {
			   uuId = telephonyManager.getDeviceId();
			   if(StringUtils.isEmpty(uuId)){
			       uuId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			    }
			} catch (Exception e) {
				uuId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			}
	
				// The mail app is started for result with REQUEST_CONTACT_US, so when the context
				// is this screen, returning from it dismisses the dialog in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setType("plain/text");
				intent.setData(Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"admin@company.example"}); 
				intent.putExtra(Intent.EXTRA_SUBJECT, "하이데어 문의사항");
				intent.putExtra(Intent.EXTRA_TEXT, "고유번호 : "+ uuId+"\n\n\n*모든 정보는 문의/요청사항 처리 후 자동 삭제됩니다.");
				
				((Activity) context).startActivityForResult(intent, REQUEST_CONTACT_US); 
			}
		}); 
		
		//이메일 인증 버튼 이벤트
		btnEmailAuth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 				
				 // Asks the server to send a verification mail for this user number and email
				 // address.
				 ProtocolRequester.request00031016(context,userNo, a_email, "opentalkmain", new ProtocolRequester.ResponseListener() {
						
					@Override
					public void response(int state, XMLheader head, Object obj) {
						// State 1 only logs, and the dialog stays open.
						switch (state) {
							case 1:	/// 오류발생
								Log.d("applog", "error");
								break;
								
							case 2:
								if(head.getResult().equalsIgnoreCase("0000")) {
											// Builds a masked copy of the email for the
											// confirmation toast.
											String maskingMailAddress = ""; String maskEmail=a_email; 
											String[] email = maskEmail.split(""); 
											head.getResult(); 
											Log.d("applog resultcode : " , head.getResult());
											boolean isMasking=false;

											// 아이디의 세 번째 글자 이후부터 '@' 전까지 마스킹
											for(int i=0; i<a_email.length(); i++) {
												// Elements 0 to 2 and any "@" element are copied.
												// isMasking turns on at index 2 and turns off at
												// "@", since i is no longer 2, so only the part
												// before "@" is starred: elements a,b,c,d,e,@,x give
												// "abc**@x".
												if(i<=2 || email[i].equalsIgnoreCase("@")) {
													maskingMailAddress += email[i];
													isMasking = (i==2);
												} else {
													if(isMasking) maskingMailAddress += "*";
													else maskingMailAddress += email[i];
												}
											}
								
											// The dialog closes only after the server confirms the
											// mail was sent.
											Toast.makeText(context, "등록하신 "+maskingMailAddress+"메일로 이메일 인증이 발송되었습니다. 이메일을 확인해 주세요.\n※ 이메일 미수신 시 ▶ 1:1 문의하기", Toast.LENGTH_SHORT).show();
											sleepStatusDialog.dismiss();
								} else {
									// A non-"0000" result shows the server message and keeps the
									// dialog open.
									Toast.makeText(context, head.getMessage(), Toast.LENGTH_SHORT).show();
								}
								break;
						}
					}});		
			}
		});
	
		// The listener is attached after show(), but no dismissal has happened yet, so it still
		// runs for every later dismissal.
		sleepStatusDialog.show();
	
		// On any dismissal the screen restarts with its own intent, without animation, and the
		// stored login is cleared.
		sleepStatusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
												
					((Activity)context).finish();
					((Activity)context).overridePendingTransition(0, 0);
					// The new instance is created after this callback returns, so it reads the
					// preferences already cleared below and, with the first-login flag already
					// used, shows the plain form.
					Intent intent = ((Activity)context).getIntent();
					((Activity)context).startActivity(intent);
					((Activity)context).overridePendingTransition(0, 0);
					
					SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
					pref.edit()
					.remove("settings.id")
					.remove("settings.password")
					.remove("settings.sextype")
					.remove("settings.userno")
					.remove("settings.twitterpin")
					.remove("settings.twittersecret")
					.remove("settings.session")
					.remove("pref_enteringfromlogin")
					.commit();
						
				}
			});	
	
	}

	/**
	 * 비밀번호 변경 안내창.
	 */
	private static void showChangePasswordDialog(final Context context, String pwdChangeYn, String sleepStatus,
													final String email, final String id, final AccountHandler aHandler, final boolean finishFlag) {
		isChangePassword = false; // 이전 안내창에서 바꾼 기록이 남지 않도록
		// Static like the dormant dialog; the button callbacks below reach it through the field.
		pwdChangeDialog = new Dialog(context);
		pwdChangeDialog.setCancelable(false); // 외부 터치해도 창 안닫기게 합니다.
		pwdChangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pwdChangeDialog.setContentView(R.layout.custom_dialog_change_form);

		// 다이얼로그 길이 조정
		WindowManager.LayoutParams params = pwdChangeDialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		pwdChangeDialog.getWindow().setAttributes(params);
		// Shown before its views are looked up; findViewById on the dialog works once
		// setContentView has run.
		pwdChangeDialog.show();

		final TextView tvPasswordRules = (TextView) pwdChangeDialog.findViewById(R.id.tv_password_rules);
		final EditText etCurrentPassword = (EditText) pwdChangeDialog.findViewById(R.id.etCurrentPassword);
		final EditText etNewPassword2 = (EditText) pwdChangeDialog.findViewById(R.id.etNewPassword2);
		final EditText etNewPassword3 = (EditText) pwdChangeDialog.findViewById(R.id.etNewPassword3);
		Button btnChangeSixMonth = (Button) pwdChangeDialog.findViewById(R.id.bt_change_six_month);
		Button btnChangePassword = (Button) pwdChangeDialog.findViewById(R.id.bt_change_password);

		// The guide text is HTML from resources and is rendered with Html.fromHtml.
		tvPasswordRules.setText(Html.fromHtml(context.getResources().getString(R.string.change_password_six_month_guide)));

		// 정책 필터 추가
		InputFilter[] mInputFilter = new InputFilter[2]; 

		// Checks each inserted chunk. A deletion, where source is empty and dest is not, is
		// accepted. A chunk without any letter, digit or one of !@#$%^&* is rejected with a toast.
		// Returning null keeps the input unchanged.
		InputFilter filter = new InputFilter() { 
			@Override 
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)  { 

					// 영문포함
				Pattern mEngPtn = Pattern.compile(".*[A-Za-z]+.*"); 
				// 숫자포함
				Pattern mNumPtn = Pattern.compile(".*[0-9]+.*"); 
				// 특수문자
				Pattern mSpclPtn = Pattern.compile(".*[!@#$%^&*]+.*"); 

				// The patterns are wrapped in .*, so a chunk passes if any single character
				// qualifies: "a가" passes, but "가" alone is rejected.
				Matcher matcher = mEngPtn.matcher(source); 
				boolean psEng = matcher.matches(); 
				matcher = mNumPtn.matcher(source); 
				boolean psNum = matcher.matches(); 
				matcher = mSpclPtn.matcher(source); 
				boolean psSpcl = matcher.matches(); 

				// 빈 입력(삭제) 허용
				if(source.equals("") && !dest.equals(""))	return "";

				// 영문, 숫자, 특수문자 아닌 것이 있으면 
				if(!psEng && !psNum && !psSpcl) { 
					Toast.makeText(context, context.getResources().getString(R.string.text_not_password_toast), Toast.LENGTH_SHORT).show(); 
					return ""; 
				} 

					return null; 
				} 

			};
			mInputFilter[0] = filter; 

			// Second filter caps both new-password fields at 16 characters.
			filter = new InputFilter.LengthFilter(16); 
			mInputFilter[1] = filter; 

			// Only the two new-password fields are filtered; the current-password field accepts
			// any input.
			etNewPassword2.setFilters(mInputFilter);
			etNewPassword3.setFilters(mInputFilter);
			
			// 나중에 변경하기
			btnChangeSixMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses as soon as state 2 arrives, whatever the result code; the dismiss
					// listener then logs in with the old password, since isChangePassword is still
					// false.
					ProtocolRequester.request00031017(context, new ProtocolRequester.ResponseListener() {
						@Override
						public void response(int state, XMLheader header, Object data) {
							switch (state) {
							case 1:
								Log.d("applog", "error");
								break;
							case 2:
								pwdChangeDialog.dismiss();
								break;
							}
						}
					});
				}
			});

			// Both new fields must pass StrCheck.renewValidPassword and match each other before
			// any request is sent; each failure clears both fields and refocuses the first.
			btnChangePassword.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					// 변경할 비밀번호 1
					if(etNewPassword2.getText().toString() == null && etNewPassword2.getText().toString().equals("")
							|| !StrCheck.renewValidPassword(etNewPassword2.getText().toString())){
							 		Toast.makeText(context, context.getResources().getString(R.string.text_account_invalid_password), Toast.LENGTH_SHORT).show();
									etNewPassword2.setText("");
									etNewPassword3.setText("");
									etNewPassword2.requestFocus();
									return;
					}
					//변경할 비밀번호 2
					if((etNewPassword3.getText().toString() == null && etNewPassword3.getText().toString().equals(""))
							|| !StrCheck.renewValidPassword(etNewPassword3.getText().toString())
							|| !etNewPassword3.getText().toString().equals(etNewPassword2.getText().toString())) {
							Toast.makeText(context, context.getResources().getString(R.string.text_account_not_match_password), Toast.LENGTH_SHORT).show();
							etNewPassword2.setText("");
							etNewPassword3.setText("");
							etNewPassword2.requestFocus();
							return;
					}else{
								// The three fields are passed as views together with the account
								// id, and the callback reads the outcome.
								ProtocolRequester.netCmdPushXMLChangePassword(context, etCurrentPassword, etNewPassword2, etNewPassword3, id,  new ProtocolRequester.ResponseListener() {
										
										@Override
										public void response(int state, XMLheader head, Object data) {											
											switch (state) {
											case 1:	/// 오류발생
												Log.d("applog", "error");
												break;
											case 2:										
												// On "0000" the new password replaces the stored one
												// and the change flag is set to "N" before the
												// dialog closes.
												if(head.getResult().equalsIgnoreCase("0000")) {
													// 저장한다.
													SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
													Utility.ToastEx((Activity)context, R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
													String password = etNewPassword3.getText().toString();
													pref.edit().putString(SETTINGS_KEY_PASSWORD, password).commit();
													pref.edit().putString(SETTINGS_KEY_PASSWORDCHANGEYN, "N").commit();
													// Set before dismiss() so the dismiss listener
													// forwards and stores the new password.
													isChangePassword = true;
													pwdChangeDialog.dismiss();										
												} else {	
													head.getMessage();
													// On failure the dialog stays open and shows the
													// server message.
													Utility.ToastEx((Activity)context, head.getMessage(), Toast.LENGTH_SHORT);
												}
												break;
											}
								
									}});
								}				
					}
			});
			// Runs after either button closes the dialog and completes the interrupted login the
			// same way the handler does for an account that needs no change.
			pwdChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					// Both push identifiers are registered and TokXML gets the user number before
					// the login continues.
					MyBlogSettingEdit.getC2DMId(context, "1");
					MyBlogSettingEdit.getFCMId(context, "1");
					String userNo = aHandler.getNo();
					TokXML.getInstance(context).setUserno(userNo);
					
					// An empty email goes to AuthenticationActivity; otherwise the account is
					// stored and goMyBlogMain runs.
					if (aHandler.email.length() == 0) {
				
						Intent intent = new Intent(context, AuthenticationActivity.class);
						intent.setAction(((Activity) context).getIntent().getAction());
						intent.setDataAndType(((Activity) context).getIntent().getData(), ((Activity) context).getIntent().getType());
						if(((Activity) context).getIntent().getExtras() != null) {
							intent.putExtras(((Activity) context).getIntent().getExtras());
						}
						if(((Activity) context).getClass() == MyBlogSignIn.class) {
							intent.putExtra(FINISH_FLAG,1);
						}
				
						intent.putExtra(AuthenticationActivity.INTENT_ID, aHandler.id);
						// After a change, the password comes from the confirm field instead of the
						// one parsed from the login reply.
						if(isChangePassword) {
							intent.putExtra(AuthenticationActivity.INTENT_PASSWORD, etNewPassword3.getText().toString());
						} else {
							intent.putExtra(AuthenticationActivity.INTENT_PASSWORD, aHandler.password);
						}
						intent.putExtra(AuthenticationActivity.INTENT_EMAIL, aHandler.email);
						intent.putExtra(AuthenticationActivity.INTENT_COUNTRYCODE, aHandler.countryCode);
						intent.putExtra(AuthenticationActivity.INTENT_PHONENUMBER, aHandler.phoneNumber);
						intent.putExtra(AuthenticationActivity.INTENT_MODE, 2);
				
						context.startActivity(intent);
				
					} else {
				
						SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("pref_talkmain_mytag", aHandler.tagtop);
						// Stores the user number again next to the id, password and session.
						editor.putString("settings.userno", userNo);
						editor.putString("settings.id", id);
						if(isChangePassword) {
							editor.putString("settings.password", etNewPassword3.getText().toString());
						} else {
							editor.putString("settings.password", aHandler.password);
						}
						editor.putBoolean("settings.session", true);
						editor.putString("settings.email", aHandler.email);
						// set other account data
						editor.putString("settings.passwordchangeyn", aHandler.getpwdChangeYn());	
						editor.putString("settings.human", aHandler.getsleepStatus());
						editor.commit();
						// Same finish-then-navigate order as in AccountHttpHandler; finishFlag is
						// the value captured from that handler's call.
						if (context instanceof Activity) {
							if (finishFlag && context instanceof Activity) {
								try {
									((Activity) context).finish();									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							goMyBlogMain((Activity) context);									
						} 
					}				
				}
			});
	}
	 
}
