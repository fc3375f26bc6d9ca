/*
 * Collects one account record from a SAX event stream into fields that callers read once parsing
 * ends. Each start tag opens a fresh text buffer, characters append to it, and each end tag stores
 * the trimmed text in the field that matches the tag's local name, compared ignoring case. When
 * the inherited m_bIsEncrypted flag is set, the id, email, phonum and password values are
 * Base64-decoded and passed through seedCrypto before they are stored. All other tags are copied
 * as plain text.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountHandler extends ExtendedDefaultHandler {
	/**
	 * Text of the element that is open now. It is replaced at every start tag and emptied at every
	 * end tag, so an element's value is only the text seen since the most recent start tag.
	 */
	private StringBuilder builder;

	private String no;

	private String moreinfo;

	private String locationinfo;
	/**
	 * These public fields start empty, so an account whose reply lacks one of these tags reads an
	 * empty string rather than null. sexType and tagtop have no starting value and stay null in
	 * that case.
	 */
	public String id = "";
	public String email = "";
	public String countryCode = "";
	public String phoneNumber = "";
	public String password = "";
	public String authentication = ""; // 인증여부
	public String sexType;
	public String tagtop;
	private String pwdChangYn;
	private String sleepStatus;
	
	/**
	 * Built once per handler from the key that CryptoKeyFactory returns for the name seed_key in
	 * the given context. It is then reused for every encrypted field.
	 */
	private SEEDCrypto seedCrypto = null;
	
	public AccountHandler(Context context){
		CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
		byte[] seedKey = keyFactory.getEncryptedKey(context, "seed_key");
		
		seedCrypto = new SEEDCrypto(seedKey);
	}
	
	public String getLocationinfo() {
		return locationinfo;
	}

	public String getMoreinfo() {
		return moreinfo;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	public String getNo() {
		return no;
	}

	public String getSexType() {
		return sexType;
	}
	
	public String getAuthentication() {
		return authentication;
	}
	
	public String getpwdChangeYn() {
		return pwdChangYn;
	}
	
	public String getsleepStatus() {
		return sleepStatus;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Tags not matched by any branch are ignored, but the buffer is still emptied at the end.
		if (localName.equalsIgnoreCase("no"))
			no = builder.toString().trim();
		else if(localName.equalsIgnoreCase("locationinfo"))
			locationinfo = builder.toString().trim();
		else if(localName.equalsIgnoreCase("moreinfo"))
			moreinfo = builder.toString().trim();

		else if (localName.equalsIgnoreCase("id")) {
			// An empty value skips decryption and leaves id unchanged. If decoding or decryption
			// throws, the exception is swallowed and id keeps its previous value, which is the
			// empty default unless an earlier id tag set it.
			if(m_bIsEncrypted){
				try{
					String userID = builder.toString().trim();
					if(userID != null && userID.length() > 0){
						byte[] encrypted = userID.getBytes("utf-8");
						encrypted = Base64.decode(encrypted, Base64.DEFAULT);
						
						byte[] normal  = seedCrypto.decryption(encrypted);
						id = new String(normal, "utf-8");
					}
				}
				catch(Exception e){}
			}
			else id = builder.toString().trim();
		}
		
		else if (localName.equalsIgnoreCase("email")) {
			if(m_bIsEncrypted){
				try{
					// Unlike the id branch, this text is not trimmed before decoding, as is also
					// the case for phonum and password. Only the plain branch trims it.
					String userEmail = builder.toString();
					if(userEmail != null && userEmail.length() > 0){
						byte[] encrypted = userEmail.getBytes("utf-8");
						encrypted = Base64.decode(encrypted, Base64.DEFAULT);
						
						byte[] normal  = seedCrypto.decryption(encrypted);
						email = new String(normal, "utf-8");
					}
				}
				catch(Exception e){}
			}
			else email = builder.toString().trim();
		}
		
		else if (localName.equalsIgnoreCase("countryCode"))
			countryCode = builder.toString().trim();
		
		else if (localName.equalsIgnoreCase("phonum")) {
			if(m_bIsEncrypted){
				try{
					String userPhoneNum = builder.toString();
					if(userPhoneNum != null && userPhoneNum.length() > 0){
						byte[] encrypted = userPhoneNum.getBytes("utf-8");
						encrypted = Base64.decode(encrypted, Base64.DEFAULT);
						
						byte[] normal  = seedCrypto.decryption(encrypted);
						phoneNumber = new String(normal, "utf-8");
					}
				}
				catch(Exception e){}
			}
			else phoneNumber = builder.toString().trim();
		}
		
		else if (localName.equalsIgnoreCase("password")) {
			if(m_bIsEncrypted){
				try{
					String userPwd = builder.toString();
					if(userPwd != null && userPwd.length() > 0){
						byte[] encrypted = userPwd.getBytes("utf-8");
						encrypted = Base64.decode(encrypted, Base64.DEFAULT);
						
						byte[] normal  = seedCrypto.decryption(encrypted);
						password = new String(normal, "utf-8");
					}
				}
				catch(Exception e){}
			}
			else password = builder.toString().trim();
		}
		
		else if(localName.equalsIgnoreCase("authyn")){
			authentication = builder.toString().trim();
		}
		else if(localName.equalsIgnoreCase("sextype"))
			sexType = builder.toString().trim();
		
		else if(localName.equalsIgnoreCase("tagtop"))
			tagtop = builder.toString().trim();
		
		else if(localName.equalsIgnoreCase("pwdChangeYn"))
			pwdChangYn = builder.toString().trim();
		
		else if (localName.equalsIgnoreCase("sleepStatus"))
			sleepStatus = builder.toString().trim();

		// Emptying the buffer after every end tag stops a closed child's text from being counted
		// in its parent's value.
		builder.setLength(0);
	}
}
