/*
 * Requests a password lookup for a blog account. composeRequestData checks the ID, phone number
 * and country-code selection and adds them as request elements. The SAX overrides pick up a tmpmsg
 * value from the response, decrypting it with the seed_key cipher when the response is marked
 * encrypted. executeHandleResult then shows the outcome in a popup. The three public widget fields
 * must be assigned before the request is composed, and tmpmsg is the state shared between parsing
 * and result handling.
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
import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.msg.MyBlogInternationalNum;
import com.torrivex.net.pojo.PojoMain;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HandlerMyBlogFindPasswd extends PojoMain {
	/**
	 * SEED cipher built once in the constructor from the key named seed_key; in this class it only
	 * decrypts tmpmsg.
	 */
	private SEEDCrypto seedCrypto 				= null;
	/**
	 * Assigned by the caller before composeRequestData runs; a null value here is rejected with a
	 * toast, while inPhoneNum and mSpinner are dereferenced directly and so must be non-null.
	 */
	public EditText inUserID;
	public EditText inPhoneNum;
	public Spinner mSpinner;
	
	public HandlerMyBlogFindPasswd(Context context, String strUserID) {
		super(context, strUserID);
		
		//---------------------------------------------------------
		// Cipher for decrypting the message
		//---------------------------------------------------------
		CryptoKeyFactory	keyFactory	= CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyFactory.getEncryptedKey(context, 
				"seed_key"));
	}

	@Override
	 public void executeHandleResult(Document doc) {
		// A missing header is treated like a failed result. The dialog built here matches the
		// success branch in title and buttons; only the source of the message differs.
		if( getLheader() == null || !getLheader().isResultSuccess() ) {
			String errMsg = getLheader() != null ? getLheader().getMessage() : null;
			
			// Falls back to the generic lookup-error string when the header carries no message.
			if( StringUtils.isEmpty(errMsg) ) {
				errMsg = getContext().getString(R.string.findid_error);
			}
			
			final 	CustomPopupDialog	dialog = new CustomPopupDialog(getContext());
			
            // The cancel-side button is relabelled as a help link: it closes the dialog and then
            // opens the help page in WebViewActivity.
            dialog.setUseCancelButton(true, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    dialog.dismiss();
                    
                    // Open the help page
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
			} , getContext().getString(R.string.ok), null);
			
            dialog.setTitle(getContext().getString(R.string.findid_text));
            dialog.setMessage(errMsg, null, null);
            // Tapping outside does not close the dialog, so the user must pick one of the two
            // buttons.
            dialog.setUseBackgroundClose(false);
            dialog.show();
		}  else {
			String errMsg = null;
			// The server's tmpmsg takes priority over the header message. Because startElement
			// resets it to an empty string at body, a response body without tmpmsg falls back to
			// the header message.
			if( tmpmsg != null && !"".equals(tmpmsg)) {
				errMsg = tmpmsg;
			} else {
				errMsg = getLheader().getMessage();
			}
			
			final 	CustomPopupDialog	dialog = new CustomPopupDialog(getContext());
			
            dialog.setUseCancelButton(true, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    dialog.dismiss();
                    
                    // Open the help page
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
			} , getContext().getString(R.string.ok), null);
			
            dialog.setTitle(getContext().getString(R.string.findid_text));
            dialog.setMessage(errMsg, null, null);
            dialog.setUseBackgroundClose(false);
            dialog.show();
		}
	}

	@Override
	protected boolean composeRequestData() {
		// The empty if-body means only the else path acts: the request is stopped with a toast
		// when the ID field is missing or blank.
		if( inUserID != null && inUserID.getText().toString() != null && !"".equals(inUserID.getText().toString()) ) {
		} else {
			Utility.ToastEx(getContext(), getContext().getString(R.string.input_id));
			return false;
		}
		
		String userphonenum="";
		if( inPhoneNum.getText().toString() != null && !"".equals(inPhoneNum.getText().toString()) ) {
			userphonenum = inPhoneNum.getText().toString();
			// Only the length is checked, not the characters: 01234567 (8 chars) passes, while
			// 1234567 (7 chars) gets the same toast as an empty field.
			if(userphonenum.length() < 8) { 
				Utility.ToastEx((Activity)getContext(), getContext().getString(R.string.input_phonenumber), Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			Utility.ToastEx((Activity)getContext(), getContext().getString(R.string.input_phonenumber), Toast.LENGTH_SHORT);
			return false;
		}
		
		
		
		//---------------------------------------------------------
		// Selected country code
		//---------------------------------------------------------
		String strCountryCode = MyBlogInternationalNum.internationalNumber()[mSpinner.getSelectedItemPosition()];
		
		// The spinner position indexes the country-code array directly; a null or empty entry at
		// that position aborts the request.
		if( strCountryCode != null && !"".equals(strCountryCode)) {
		} else {
			Utility.ToastEx((Activity)getContext(), R.string.alert_myblog_sign_selectcountrycode ,Toast.LENGTH_SHORT);
			return false;
		}
		
		
		// Elements are added only after every check has passed, so a false return from this method
		// has added nothing.
		putElements("countrycode", strCountryCode);
		putElements("userphonenum", userphonenum);
		
		putElements("id", inUserID.getText().toString());
		return true;
	}
	
	/**
	 * Shared between parsing and executeHandleResult; null until a body element has been seen.
	 */
	String tmpmsg = null;
	//-------------------------------------------------------------
	// Parsing 
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// The text is trimmed before use. When encrypted, the value is Base64-decoded,
		// SEED-decrypted and read as UTF-8; an empty value, or any exception while decoding,
		// leaves tmpmsg unchanged.
		if (localName.equalsIgnoreCase("tmpmsg")) {
			byte[] decrypted = null;
			
			String data = getBuilder().toString().trim();
			
			if (this.m_bIsEncrypted == true) {
				try {
					if( data != null && data.length() > 0 ) {
						decrypted = seedCrypto.decryption(Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT));
						tmpmsg = new String(decrypted ,"utf-8");
					}
				} catch (Exception e) {
				}
			} else {
				tmpmsg  = data;
			}
		}
		
		// The parent's own handling runs only after tmpmsg has been read from the builder.
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Resetting at body keeps a message from an earlier response from carrying into this one.
		if( localName.equalsIgnoreCase("body") ) {
			tmpmsg = "";
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
