/*
 * Sends an account update with the current id, an optional new id, an email built from a local
 * part and a domain, a phone number and a spinner-chosen country code. composeRequestData reads
 * the public views and checks them in order, stopping with a toast at the first failure. When the
 * reply header reports success, executeHandleResult passes the resulting id to the listener given
 * to the constructor.
 */
package com.torrivex.net.handle;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.Utility;

import org.w3c.dom.Document;

public class HandlerMyBlogAccountMod extends PojoMain {
	
	public EditText editTextid;
	public TextView txtModGuide;
	public TextView txtTitleID;
	
	public EditText editNewID;
	
	public EditText editTextPhone;
	public EditText editTextEmail;
	public EditText editTextEmailTail;
	public Spinner spinnerCountryNum;

	String no;

	public HandlerMyBlogAccountMod(Context context, String servertype, TalkHandlerListener listener) {
		super(context, servertype, listener);
	}

	@Override
	public void executeHandleResult(Document result) {
		
		if (getLheader() != null) {
			// 결과가 정상이면.
			if (getLheader().isResultSuccess() == true) {
				
				Utility.ToastEx (getContext(), R.string.alert_myblog_sign_successregmember);
				String id = editNewID.getText().toString();
				String oldId = editTextid.getText().toString();
				
				if (getListener() != null) {
					// The new id is reported when one was typed; otherwise the listener gets the
					// current id from editTextid.
					if (id != null && !"".equals(id))
						getListener().param.put("id", id);
					else 
						getListener().param.put("id", oldId);
					
					getListener().execute(getListener().param);
				}
			}
		}
	}

	@Override
	protected boolean composeRequestData() {
		
		String id = editTextid.getText().toString();
		String newid = editNewID.getText().toString();
		String email = editTextEmail.getText().toString().trim();
		email += "@" + editTextEmailTail.getText().toString().trim();
		String phonenum = editTextPhone.getText().toString();
		// An empty phone field falls back to the hint text, so a number shown only as a hint is
		// sent as if it had been entered.
		if (phonenum.length() == 0 && editTextPhone.getHint() != null)
			phonenum = editTextPhone.getHint().toString();
		// The spinner position indexes MyBlogInternationalNum.internationalNumber(), so the array
		// and the spinner items must share their order.
		String countrycode = MyBlogInternationalNum.internationalNumber()[spinnerCountryNum.getSelectedItemPosition()];

		if (StrCheck.isValueByMsg(getContext(), countrycode, R.string.alert_myblog_sign_selectcountrycode) == false)
			return false;
		
		if (!StrCheck.isValueByMsg(getContext(), id, R.string.alert_myblog_sign_needidpasswd))
			return false;
		
		// The inner length check is reached only with an empty number, so an empty number gets the
		// ten-digit message and no minimum length applies to a number given.
		if (phonenum == null || "".equals(phonenum)) {
			if (phonenum != null && phonenum.length() < 10)
				Utility.ToastEx (getContext(), R.string.alert_myblog_sign_need_phonenumtenover);
			else	
				Utility.ToastEx (getContext(), R.string.alert_myblog_sign_need_phonenum);
			
			return false;
		}
		
		if (email != null && !"".equals(email)) {
			if (email.length() < 5 || !email.contains("@") || !email.contains(".")) {
				Utility.ToastEx (getContext(), R.string.alert_myblog_sign_need_emailneedright);
				return false;
			}
		}
		else {
			Utility.ToastEx (getContext(), R.string.alert_myblog_sign_need_email);
			return false;
		}
		// The new id is optional, but when given it may be at most eight characters, so "abcdefgh"
		// passes and "abcdefghi" is rejected.
		if (newid != null && !"".equals(newid)) {
			if (newid.length() > 8) {
				Utility.ToastEx (getContext(), R.string.alert_myblog_sign_nessovereightchar);
				return false;
			}
		}
		
		// newid is sent even when it is empty.
		putElements("id", id);
		putElements("newid", newid);
		putElements("email", email);
		putElements("countrycode", countrycode);
		putElements("userphonenum", phonenum);

		return true;
	}
}
