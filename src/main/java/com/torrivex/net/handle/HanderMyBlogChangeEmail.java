/*
 * Sends a request that changes the account's email from the shown current address to a new one
 * typed as a local part plus a domain, and updates the screen from the reply. composeRequestData
 * validates both addresses with StrCheck and stores them with putElements. executeHandleResult
 * reads the reply header from getLheader(). The caller must assign the public view fields before a
 * request. bFinishFlag is reset to true after every reply or error, and it decides whether a
 * successful reply closes the Activity.
 */
package com.torrivex.net.handle;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.Utility;

import org.w3c.dom.Document;

public class HanderMyBlogChangeEmail extends PojoMain {

	public TextView oldemail;
	public EditText newemail;
	public EditText newemailtail;
	public EditText changeEamil;

	/**
	 * When true, a successful reply finishes the hosting Activity; set it false before a request
	 * to keep the screen open for that one reply.
	 */
	public boolean bFinishFlag = true;

	public HanderMyBlogChangeEmail(Context context, String servertype) {
		super(context, servertype);
	}

	/**
	 * On an error result this shows a failure toast and hides the keyboard, and
	 * resets bFinishFlag so the next call finishes the screen again.
	 */
	@Override
	public void executeHandleError() {
		Utility.ToastEx((Activity) getContext(), R.string.alert_common_setup_fail, Toast.LENGTH_SHORT);

		if (changeEamil != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(changeEamil.getWindowToken(), 0);
		}

		bFinishFlag = true;
	}

	@Override
	public void executeHandleResult(Document result) {
		if (getLheader() != null) {
			// 결과가 정상이면.
			if (getLheader().isResultSuccess() == true) {
				String strOldEmail = newemail.getText().toString().trim() + "@" + newemailtail.getText().toString();

				oldemail.setText(strOldEmail);
				newemail.setText("");
				newemailtail.setText("");
				newemailtail.setHint(getContext().getString(R.string.authentication_select_email));
				
				Utility.ToastEx((Activity) getContext(), R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
				
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(changeEamil != null)
					imm.hideSoftInputFromWindow(changeEamil.getWindowToken(),0);
				imm.hideSoftInputFromWindow(newemail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(newemailtail.getWindowToken(), 0);

				if (bFinishFlag == true)
					((Activity) getContext()).finish();
			} else
				Utility.ToastEx((Activity) getContext(), "" + getLheader().getMessage(), Toast.LENGTH_SHORT);
		}
		bFinishFlag = true;
	}

	@Override
	protected boolean composeRequestData() {

		if (oldemail == null || newemail == null)
			return false;

		String curemail = oldemail.getText().toString();
		// The domain text is not trimmed, unlike the local part, so any spaces typed in it reach
		// the StrCheck.isEmail check as they are.
		String newemailaddr = newemail.getText().toString().trim() + "@" + newemailtail.getText().toString();

		if (StrCheck.isEmail(getContext(), curemail, "Email") == false)
			return false;

		if (StrCheck.isEmail(getContext(), newemailaddr, "Email") == false)
			return false;

		putElements("currentemail", curemail);
		putElements("newemail", newemailaddr);

		return true;
	}

}
