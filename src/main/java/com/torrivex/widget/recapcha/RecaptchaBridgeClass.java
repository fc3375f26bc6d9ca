/*
 * Passes a string from a WebView's JavaScript to a Java listener, wrapped in a Hashtable under the
 * key "responseFromJavascript".
 */
package com.torrivex.widget.recapcha;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.Hashtable;

public class RecaptchaBridgeClass {

	
	//해쉬테이블 안에 'responseFromJavascript' 라는 한개의 string 데이터가 넘어온다.
	public static interface IRecaptchaBridgeClassListener{
		public void onRecaptchaBridgeEvent(Hashtable<String, Object> hashData);
	}

	Context                       m_context;
	IRecaptchaBridgeClassListener m_listener;
	
	//생성자 콜백을 등록
	public RecaptchaBridgeClass(Context c, IRecaptchaBridgeClassListener callback) {
		m_context  = c;
		m_listener = callback;
	}
	
	//자바스크립트에서 받은 응답값을 리스너로 전달한다.
	@JavascriptInterface
	public void reCaptchaCallback(String responseFromJavascript) {
		
		//콜백
		if(m_listener != null){
			Hashtable<String, Object> hashRes = new Hashtable<String, Object>();
			// WebView calls this on a background thread, so the listener must switch threads for
			// UI work. A null response throws here, since Hashtable rejects null values.
			hashRes.put("responseFromJavascript", responseFromJavascript);
			
			m_listener.onRecaptchaBridgeEvent(hashRes);
		}
	}
}
