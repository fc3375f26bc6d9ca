/*
 * Looks up an account id by phone number and shows the result in a popup. composeRequestData
 * checks the typed number and the spinner-chosen country code before adding both to the request.
 * During SAX parsing, startElement and endElement capture the text of an "id" tag. When the reply
 * header reports success, executeHandleResult shows that id, or a not-found message, in a
 * CustomPopupDialog; it shows nothing for a failed reply.
 */
package com.torrivex.net.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 아이디 찾기
 * 
 * 
 */

public class HandlerMyBlogFindID extends PojoMain {

	public EditText inPhoneNum;
	public Spinner mSpinner;
	
	/**
	 * Reset to "" when a body element starts, so an id from an earlier reply is not shown for a
	 * reply that lacks one.
	 */
	String resultid = null;
 
	public HandlerMyBlogFindID(Context context, String servertype) {
		super(context, servertype);
	}

	@Override
	public void executeHandleResult(Document result) {

		if (getLheader() != null) {
			// 결과가 정상이면.
			if (getLheader().isResultSuccess() == true) {
				String strsending = "";
				
				// An empty or missing id shows the not-found text instead, still inside the
				// success branch.
				if (resultid != null && !"".equals(resultid))
					strsending = resultid;
				else
					strsending = (String) getContext().getText(R.string.alert_myblog_sign_notfoundidby_phonunum);

				CustomPopupDialog dialog = new CustomPopupDialog(getContext());

				// The cancel-side button is labelled as help; it closes the dialog and opens
				// WebViewActivity on the help page from WebUrlFactory.
				dialog.setUseCancelButton(true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(getContext(), WebViewActivity.class);
						intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.HELP));
						intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_help);
						getContext().startActivity(intent);
					}
				}, getContext().getString(R.string.myblog_setup_help));

				dialog.setUseOKButton(true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, getContext().getString(R.string.ok), null);
				
				dialog.setTitle(getContext().getString(R.string.findid_text));
				dialog.setMessage(strsending, null, null);
				dialog.setUseBackgroundClose(false);
				dialog.show();
			}
		}
	}

	@Override
	protected boolean composeRequestData() {
		// check.
		String strphonenum = inPhoneNum.getText().toString();

		// The number must be at least eight characters, so "12345678" passes and "1234567" shows
		// the input prompt.
		if (strphonenum == null || "".equals(strphonenum) || strphonenum.length() < 8) {
			Utility.ToastEx((Activity) getContext(), getContext().getString(R.string.input_phonenumber), Toast.LENGTH_SHORT);
			return false;
		}
 
		// The spinner position indexes MyBlogInternationalNum.internationalNumber(); an empty
		// entry there is treated as no country chosen.
		String strcountrycode = MyBlogInternationalNum.internationalNumber()[mSpinner.getSelectedItemPosition()];
		if (strcountrycode == null || "".equals(strcountrycode)) {
			Utility.ToastEx((Activity) getContext(), R.string.alert_myblog_sign_selectcountrycode, Toast.LENGTH_SHORT);
			return false;
		}
		
		putElements("countrycode", strcountrycode);
		putElements("userphonenum", strphonenum);

		return true;
	}
	

	// tag translate.
	@Override
	public void endElement(String namespaceURI, String localName, String rawName) throws SAXException {
		// check id.
		if (localName.equalsIgnoreCase("id"))
			resultid = getBuilder().toString().trim();
 
		super.endElement(namespaceURI, localName, rawName);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {		
		if (localName.equalsIgnoreCase("body")) 
			resultid = ""; 

		super.startElement(uri, localName, qName, atts);
	} 

}
