/*
 * Fetches the account's stored email, phone number and country code and hands them to an optional
 * listener. A SAX pass fills the three fields: startElement on "body" clears them to "", and
 * endElement copies each tag's collected text. When the base flag m_bIsEncrypted is set, email and
 * phonenum are Base64-decoded and SEED-decrypted first. After parsing, executeHandleResult passes
 * the values on through the listener's param map, but only when the reply header reports success.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.PojoMain;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HanderMyBlogGetExtraInfo extends PojoMain {

	/**
	 * Null when built with the two-argument constructor; parsed values are then kept but never
	 * delivered.
	 */
	TalkHandlerListener handlerListener;
	
	String email;		
	String contrycode;
	String phonenum;
	
	private SEEDCrypto seedCrypto = null;
	
	public HanderMyBlogGetExtraInfo(Context context, String servertype) {
		super(context, servertype);
		
		CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
		// The SEED cipher is keyed from CryptoKeyFactory under "seed_key" and is used only to
		// decrypt email and phonenum.
		seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
	}
	
	public HanderMyBlogGetExtraInfo(Context context, String servertype, TalkHandlerListener listener) {
		super(context, servertype);
		
		handlerListener = listener;
		
		CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
	}

	@Override
	public void executeHandleResult(Document result) {
		if (getLheader() != null) {
			// 결과가 정상이면.
			if (getLheader().isResultSuccess() == true) {
				// Both the listener and its param map must be non-null; the three values are added
				// to that existing map, so its earlier entries stay.
				if (handlerListener != null && handlerListener.param != null) {
					handlerListener.param.put("email", email);
					handlerListener.param.put("phonenum", phonenum);
					handlerListener.param.put("contrycode", contrycode);
					
					handlerListener.execute(handlerListener.param);
				}
			}
		}
	}

	@Override
	protected boolean composeRequestData() {
		// The request carries no elements of its own.
		return true;
	}

	@Override
	public void endElement(String namespaceURI, String localName,
			String rawName) throws SAXException {
		// check email.
		if (localName.equalsIgnoreCase("email")) {
			if(m_bIsEncrypted) {
				try{
					String req = getBuilder().toString().trim();

					// Empty text, or any exception while decoding or decrypting, leaves email at
					// its earlier value, which is "" once a body element has started.
					if (req != null && req.length() > 0) {
						byte[] decoded = Base64.decode(req.getBytes("utf-8"), Base64.DEFAULT);
						byte[] ret = seedCrypto.decryption(decoded);
						String strtemp = new String(ret, "utf-8");
			
						email = strtemp;
					}
				}catch(Exception e){
					
				}

			}else{
				email = getBuilder().toString().trim();
			}		
		}

		// check phonenum.
		if (localName.equalsIgnoreCase("phonenum")) {
			
			if(m_bIsEncrypted) {
				try{
					String req = getBuilder().toString().trim();

					if (req != null && req.length() > 0) {
						byte[] decoded = Base64.decode(req.getBytes("utf-8"), Base64.DEFAULT);
						byte[] ret = seedCrypto.decryption(decoded);
						String strtemp = new String(ret, "utf-8");
			
						phonenum = strtemp; 
					}
				}catch(Exception e){
					
				}

			}else{
				phonenum = getBuilder().toString().trim();
			}
		}

		// check contrycode.
		if (localName.equalsIgnoreCase("contrycode"))
			contrycode = getBuilder().toString().trim();

		super.endElement(namespaceURI, localName, rawName);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("body")) {
			email = "";
			contrycode = "";
			phonenum = "";
		}

		super.startElement(uri, localName, qName, atts);
	} 
}
