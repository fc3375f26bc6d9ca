/*
 * Shows a full-screen translucent dialog whose WebView loads a captcha page, sending the device
 * id, nickname and email as request headers, each SEED-encrypted and then Base64-encoded, along
 * with a key string, the phone model and an app version. The constructor sets the layout before
 * calling initWebview, because the WebView is found by id inside that layout. Results come back
 * from page JavaScript through a RecaptchaBridgeClass object registered under that name. The
 * bridge calls onRecaptchaBridgeEvent, which hands non-null data to the listener given at
 * construction.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrivex.R;
import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.recapcha.RecaptchaBridgeClass;
import com.torrivex.xml.TokXML;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RecaptchaDialog extends Dialog implements RecaptchaBridgeClass.IRecaptchaBridgeClassListener {
	/**
	 * Receives the same Hashtable the bridge delivered, passed along unchanged.
	 */
	public interface IRecaptchaDialogEventListener {
		public void onRecaptchaDialogEvent(Hashtable<String, Object> hDatas);
	}
	
	Context m_Context			= null;
	WebView m_webView			= null;
	
	/**
	 * May be null; only the keys user_nickname and user_email are read, and an absent or empty
	 * value makes an empty string get encrypted instead.
	 */
	Hashtable<String, Object> m_htExtraDatas	= null;
	
	private IRecaptchaDialogEventListener m_listener;
	
	public RecaptchaDialog( Context context, IRecaptchaDialogEventListener listener, Hashtable<String, Object> htExtraDatas ) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		m_Context = context;
		setContentView(R.layout.dialog_recaptcha);
		
		m_listener		= listener;
		m_htExtraDatas	= htExtraDatas;
		initWebview();
	}
	
	public void initWebview() {
		if ( m_webView == null ) 
			m_webView = (WebView)findViewById(R.id.webview);
		
		// Starts empty so strDeviceId.getBytes below always has a string to work on.
		String strDeviceId = "";
		
		try {
			TelephonyManager manager = (TelephonyManager)m_Context.getSystemService( Context.TELEPHONY_SERVICE );
			
			// fall back to ANDROID_ID when the device id is unavailable
			try {
				// The telephony id is preferred, and ANDROID_ID is the fallback when it is null or
				// the call throws. Either way the result is reset to an empty string when
				// StringUtils.isNotEmpty rejects it.
				if ((manager.getDeviceId() != null)) {
					strDeviceId = manager.getDeviceId();
				} else {
					strDeviceId = Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID); // ANDROID_ID
					
					if(!StringUtils.isNotEmpty(strDeviceId))
						strDeviceId = "";
				}
			} catch (Exception e) {
				strDeviceId = Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID); // ANDROID_ID
				
				if(!StringUtils.isNotEmpty(strDeviceId))
					strDeviceId = "";
			}
			
			// The seed_key entry is read in two forms: the string goes into the accept-cskey
			// header, and the bytes key the SEED cipher that encrypts every user value below.
			CryptoKeyFactory factory = CryptoKeyFactory.getInstance();
			java.util.Map<?, ?> htHashkeyString = factory.getHashkeyString();        
	        java.util.Map<?, ?> htHashkeyByte = factory.getHashkeyByteOrg();
			
	        String strCsKey = (String) htHashkeyString.get("seed_key");
			byte[] binaryCsKey = (byte[]) htHashkeyByte.get("seed_key");
	        
	        SEEDCrypto seed = new SEEDCrypto(binaryCsKey);
			
			/* ANDROID_ID 인코딩  */
			byte[] enc = seed.encryption(strDeviceId.getBytes());
			// Final so the anonymous WebViewClient below can capture it for the JavaScript call.
			final String _strAndroidId = new String(Base64.encode(enc, 0),  "utf-8");  
			
			/* nickName 인코딩  */
			String strNickName 	= "";
			
			if ( m_htExtraDatas != null && StringUtils.isNotEmpty((String)m_htExtraDatas.get("user_nickname") ) )
				strNickName = (String)m_htExtraDatas.get("user_nickname");
			
			byte[] enNickname = seed.encryption(strNickName.getBytes());
			strNickName = new String(Base64.encode(enNickname, 0),  "utf-8");
			
			byte[] encAid = Base64.decode(_strAndroidId.getBytes("utf-8"), 0);  
			byte[] dec = seed.decryption(encAid);
			new String(dec, "utf-8");
			
			/* user_email 인코딩  */
			String strEmail		= "";
			byte[] enEmail;
			
			if ( m_htExtraDatas != null && StringUtils.isNotEmpty( (String)m_htExtraDatas.get("user_email") ) ) {
				strEmail = (String)m_htExtraDatas.get("user_email");
			}
			
			enEmail = seed.encryption(strEmail.getBytes());
			strEmail = new String(Base64.encode(enEmail, 0),  "utf-8");
		
			m_webView = (WebView)findViewById(R.id.webview);
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.getSettings().setBuiltInZoomControls(false);
			m_webView.setVerticalScrollBarEnabled(true);
			
			// Page JavaScript reaches the bridge through the global name RecaptchaBridgeClass, and
			// the bridge reports back to this dialog as its listener.
			m_webView.addJavascriptInterface(new RecaptchaBridgeClass(m_Context, this), "RecaptchaBridgeClass");
	
			Map<String, String> extraHeaders = new HashMap<String, String>();
			// Each header value is trimmed before sending, and the headers go only with this
			// loadUrl request.
			extraHeaders.put("accept-cskey", strCsKey.trim()); // cskey
	        extraHeaders.put("accept-phkey", _strAndroidId.trim());
	        extraHeaders.put("accept-uid", strNickName.trim());
	        extraHeaders.put("accept-phmodel", TokXML.getInstance(m_Context).getModelname().trim());
	        extraHeaders.put("accept-appver", "1253");
	        extraHeaders.put("accept-appmail", strEmail.trim());
			m_webView.loadUrl("https://app.captcha.example/app/reCaptchaView.jsp", extraHeaders);
			
	        
			// After each page finishes loading, the page function interfaceAppPhkey is called with
			// the encrypted device id as a quoted string argument.
			m_webView.setWebViewClient(new WebViewClient() {
			    @Override
			    public void onPageFinished(WebView view, String url){
			    	view.loadUrl("javascript:interfaceAppPhkey('" + _strAndroidId + "')");
			    }
			});
			 
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	public void onRecaptchaBridgeEvent(Hashtable<String, Object> hDatas) {
		// Null data is dropped, and otherwise the whole table goes to the listener if one was
		// given.
		if ( hDatas != null ) {
			String strResponseFromJavascript = (String)hDatas.get("responseFromJavascript");
			
			if ( m_listener != null )
				m_listener.onRecaptchaDialogEvent(hDatas);
		}
	}
}
