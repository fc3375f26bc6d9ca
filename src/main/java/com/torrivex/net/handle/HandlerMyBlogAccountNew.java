/*
 * Registers a new account. checkValidity reads the form into fields and validates them in a fixed
 * order; on most failures it clears the offending inputs and moves focus to them.
 * composeRequestData then sends the validated values plus the authentication fields. On a
 * successful reply header, executeHandleResult records a first-visit flag in private preferences
 * and hands the id and password to the listener; any other outcome calls the listener with null.
 * The listener receives the id and password captured by the latest checkValidity call, so that
 * call must run before a reply is handled.
 */
package com.torrivex.net.handle;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.myBlog.CertifyView;
import com.torrivex.conf.GConf;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HandlerMyBlogAccountNew extends PojoMain {

	public EditText editTextid;
	public EditText editTextpasswd;
	public EditText editTextRepasswd;
	public ImageView imageViewCheckUserId;
	
	public EditText editTextPhone;
	public EditText editTextEmail;
	public EditText editTextEmailTail;
	public EditText editNewID;
		
	public Spinner spinnerCountryNum;
	
	public CertifyView certifyView;
	private Context context;
	
	/**
	 * Sent as "authconfirm": true becomes "0" and false becomes "1".
	 */
	public boolean bauthconfirm = true;
	/**
	 * These two are sent unchanged, as "" unless the caller sets them.
	 */
	public String authcountrycode = "";
	public String authuserphonenum = "";

	/**
	 * Holds the text of the reply's "no" tag and is reset to "" when a body element starts.
	 */
	String no;
	String id;
	String password;
	String countrycode;
	String phonenum;
	String email;

	public HandlerMyBlogAccountNew(Context context, String servertype,
			TalkHandlerListener listener) {
		super(context, servertype, listener);
		bNoToast = true;
		this.context = context;
	}

	@Override
	public void executeHandleResult(Document result) {

		// 결과가 정상이면.
		if (getLheader() != null && getLheader().isResultSuccess()) {
			SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere",
					Context.MODE_PRIVATE);

			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("first_visit_flag", true);
			// commit() writes synchronously, so the flag is stored before the listener runs.
			edit.commit();

			if (getListener() != null) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("id", id);
				param.put("password", password);

				getListener().execute(param);
			}
		} else {
			if (getListener() != null)
				getListener().execute(null);
		}
	}

	public boolean checkValidity() {
		id = editTextid.getText().toString();
		password = editTextpasswd.getText().toString();
		countrycode = MyBlogInternationalNum.internationalNumber()[spinnerCountryNum.getSelectedItemPosition()];
		phonenum = editTextPhone.getText().toString();
		// This local shadows the email field: the checks below test only the trimmed local part,
		// while this.email keeps the full "local@domain" value that is sent.
		String email = editTextEmail.getText().toString().trim();
		String strtailtemp = editTextEmailTail.getText().toString().trim();

		this.email = email + "@" + strtailtemp;

		// An empty phone field takes the hint text when there is one, as in the account update.
		if (phonenum.length() == 0)
			if (editTextPhone.getHint() != null)
				phonenum = editTextPhone.getHint().toString();

		if (StrCheck.isValueByMsg(getContext(), id,
				R.string.alert_myblog_sign_needidpasswd) == false)
			return false;

		// The id must be one to eight characters; a longer one is cleared and refocused.
		if (this.id == null || "".equals(this.id) || this.id.length() > 8) {
			Utility.ToastEx(getContext(),
					R.string.alert_myblog_sign_nessovereightchar);
			editTextid.setText("");
			editTextid.requestFocus();
			return false;
		}

		if (StrCheck.isValueByMsg(getContext(), password,
				R.string.alert_myblog_sign_wrong_pw) == false)
			return false;	

		// When StrCheck.renewValidPassword rejects the password, both password fields are cleared
		// so they are typed again together.
		if (StrCheck.renewValidPassword(password) == false) {
			
			String text = getContext().getResources().getString(R.string.text_account_invalid_password); 
			
			Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
			toast.show();
			editTextRepasswd.setText("");
			editTextpasswd.setText("");
			editTextpasswd.requestFocus();
			return false;
		}

		if (password.equals(editTextRepasswd.getText().toString()) == false) {
			Utility.ToastEx(getContext(),
					R.string.alert_myblog_sign_not_same_pw);
			editTextRepasswd.setText("");
			editTextpasswd.setText("");
			editTextpasswd.requestFocus();
			return false;
		}
		
		if (email != null && email.length() != 0) {
			// The domain part must contain "." and be longer than five characters: "ab.com" (6)
			// passes, while "a.com" (5) is rejected.
			if (strtailtemp.contains(".") == false || strtailtemp.length() <= 5) {
				Utility.ToastEx(getContext(),
						R.string.alert_myblog_sign_need_emailneedright);
				editTextEmailTail.setText("");
				editTextEmail.setText("");
				editTextEmail.requestFocus();
				return false;
			}
		} else {
			Utility.ToastEx(getContext(), R.string.alert_myblog_sign_need_email);
			editTextEmailTail.setText("");
			editTextEmail.setText("");
			editTextEmail.requestFocus();
			return false;
		}

		if (editTextEmail != null && editTextEmailTail != null) {
			// The whole address is then matched against GConf.g_strRegularExpForEmail; unlike the
			// checks above, a mismatch leaves the fields as typed.
			String strEmail = editTextEmail.getText().toString().trim() + "@" +
					editTextEmailTail.getText().toString().trim();
			if (StringUtils.isNotEmpty(strEmail)) {
				if (strEmail.matches(GConf.g_strRegularExpForEmail) == false) {
					Utility.ToastEx (getContext(), R.string.alert_myblog_setting_email_wronginput);
					return false;
				}
			}
		}

		if (StrCheck.isValueByMsg(getContext(), countrycode,
				R.string.alert_myblog_sign_selectcountrycode) == false)
			return false;
		
		if (phonenum == null || "".equals(phonenum)) {
			Utility.ToastEx(getContext(), R.string.alert_myblog_sign_need_phonenum);			
			editTextPhone.setText("");
			editTextPhone.requestFocus();
			return false;
		}
		else {
			// At least ten characters are required, so "0101234567" passes, while "010123456" is
			// rejected and cleared.
			if (phonenum != null && phonenum.length() < 10) {
				Utility.ToastEx(getContext(), R.string.alert_myblog_sign_need_phonenumtenover);
				editTextPhone.setText("");
				editTextPhone.requestFocus();					
				return false;
			}
		}
		
		return true;
	}

	@Override
	protected boolean composeRequestData() {
		// All the fields sent below are filled by checkValidity, so nothing is added to the
		// request when it fails.
		if (checkValidity() == false)
			return false;

		putElements("id", id);
		putElements("password", password);
		putElements("countrycode", countrycode);
		putElements("userphonenum", phonenum);
		putElements("email", email);
		putElements("authconfirm", (bauthconfirm == true) ? "0" : "1");
		
		putElements("authcountrycode", authcountrycode);
		putElements("authuserphonenum", authuserphonenum);

		return true;
	}
	
	
	// tag translate.
	@Override
	public void endElement(String namespaceURI, String localName, String rawName) throws SAXException {
		// check no.
		if (localName.equalsIgnoreCase("no"))
			no = getBuilder().toString().trim();
 
		super.endElement(namespaceURI, localName, rawName);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {		
		if (localName.equalsIgnoreCase("body")) 
			no = ""; 

		super.startElement(uri, localName, qName, atts);
	} 

}
