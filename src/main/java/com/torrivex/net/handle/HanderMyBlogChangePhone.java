/*
 * Sends a phone-number change built from the shown current country code and number, a new code
 * picked from a spinner, and a typed new number. On success it moves the new values into the
 * "current" labels. The spinner position indexes MyBlogInternationalNum.internationalNumber(), so
 * that array must follow the spinner's item order. composeRequestData validates with StrCheck and
 * fills the request with putElements, and executeHandleResult reads the reply header from
 * getLheader().
 */
package com.torrivex.net.handle;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.StrCheck;
import com.torrivex.utility.Utility;

import org.w3c.dom.Document;

public class HanderMyBlogChangePhone extends PojoMain {
	
	public TextView oldTextCountry;
	public TextView textOld;
	public Spinner dataNewContry;
	public EditText textNew;

	public HanderMyBlogChangePhone(Context context, String servertype) {
		super(context, servertype);
	}

	@Override
	public void executeHandleResult(Document result) {
		
		if (getLheader() != null) {
			// 결과가 정상이면.
			if (getLheader().isResultSuccess() == true) {
				
				Utility.ToastEx((Activity) getContext(), R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
				
				// Both new values are read before the inputs are reset below, since
				// setSelection(0) would change the index used to look up the country code.
				String strnewNumber = textNew.getText().toString();
				String newCountrycode = MyBlogInternationalNum.internationalNumber()[dataNewContry.getSelectedItemPosition()];
				
				textNew.setText("");
				dataNewContry.setSelection(0);				
				
				oldTextCountry.setText(newCountrycode);
				textOld.setText(strnewNumber);
				
			} else
				Utility.ToastEx((Activity) getContext(), "" + getLheader().getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected boolean composeRequestData() {
		if(oldTextCountry == null || dataNewContry == null || textOld == null || textNew == null)
			return false;

		String oldcountrycode = oldTextCountry.getText().toString();
		String oldphonenumber = textOld.getText().toString();
		String newcountrycode = MyBlogInternationalNum.internationalNumber()[dataNewContry.getSelectedItemPosition()];
		String newphonenumber = textNew.getText().toString();
		
		if(StrCheck.isValue(getContext(), oldcountrycode, getContext().getString(R.string.countrycode_text1)) == false)
			return false;

		if(StrCheck.isValue(getContext(), oldphonenumber, getContext().getString(R.string.countrycode_text2)) == false)
			return false;

		if(StrCheck.isValue(getContext(), newcountrycode, getContext().getString(R.string.countrycode_text3)) == false)
			return false;

		// The new number goes through StrCheck.isValueLimitLen with a limit of 8, not through
		// isValue like the other three fields.
		if(StrCheck.isValueLimitLen(getContext(), newphonenumber, 8) == false)
			return false;		
		
		
		putElements("currentcontrycode", oldcountrycode);
		putElements("currentphonenum", oldphonenumber);
		
		putElements("newcontrycode", newcountrycode);
		putElements("newphonenum", newphonenumber);

		return true;
	}
	

}
