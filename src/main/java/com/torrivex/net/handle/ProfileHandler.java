/*
 * Reads a profile response from a SAX stream into an XMLheader, a ProfileData, a PersonalData and
 * a list of photo entries. startElement picks the section from the header, myinfo, myphotoarr or
 * personal start tag and creates that section's object, while characters gathers text. endElement
 * passes the tag name and its untrimmed text to the routine for the current section and then
 * clears the buffer. Each section object is null until its start tag appears. An id in myinfo is
 * Base64-decoded and SEED-decrypted when the inherited encryption flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.PersonalData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProfileHandler  extends ExtendedDefaultHandler {

	/**
	 * Section modes. They change only on section start tags, never on end tags.
	 */
	private final int 			eParse_header			= 0;
	private final int 			eParse_myinfo			= 1;
	private final int 			eParse_myphotoarr		= 2;
	private final int 			eParse_personal			= 3;
	private int 				iParseStatus			= eParse_header;

	/**
	 * Photo entries in document order. Unlike the section objects, this list is created with the
	 * handler and is not reset by startDocument.
	 */
	private ArrayList<ProfileRawImage> arrayListmyphotoarr = new ArrayList<ProfileHandler.ProfileRawImage>();

	
	private XMLheader 			xmlHeader 				= null;
	private ProfileData 		profileData				= null;
	private PersonalData 		personalData			= null;
	private StringBuilder 		builder;
	/**
	 * Photo entry opened by a photourl start tag inside myphotoarr and completed at its end tag.
	 */
	private ProfileRawImage imageUrl;
	private SEEDCrypto seedCrypto = null;

	/**
	 * Sets up SEED decryption with the key CryptoKeyFactory returns for "seed_key" in this
	 * context.
	 */
	public ProfileHandler(Context context) {
		
		xmlHeader	= null;
		seedCrypto	= null;
		
		CryptoKeyFactory cryptoKeyFactory	= CryptoKeyFactory.getInstance();
		byte[] seedKey	= cryptoKeyFactory.getEncryptedKey(context, "seed_key");
		seedCrypto		= new SEEDCrypto(seedKey);
	}
	
	public XMLheader getHeader() {
		return xmlHeader;
	}

	public ProfileData getProfile() {
		return profileData;
	}
	
	public PersonalData getPersonalData() {
		return personalData;
	}

	
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	
	/**
	 * Hands every header tag and its text to XMLheader, which decides which fields to keep.
	 */
	private  void parsingHeader(String tag, String content) {
		xmlHeader.pasingHeader(tag, content);
	}
	
	private void parsingMyInfo(String tag, String content) {
		
		if ((iParseStatus == this.eParse_myinfo)&&iParseStatus>0) {
			if (tag.equals("id")) {
				// When encryption is on, a non-empty id is decoded and decrypted. If that throws,
				// content keeps its received value. An empty id is stored as it is.
				if (m_bIsEncrypted && content != null ) {
					try {
						if ( content.length() > 0 ) {
							byte[] b	= content.getBytes("utf-8");
							byte[] b64  = seedCrypto.decryption( Base64.decode(b, Base64.DEFAULT));
							content		= new String(b64,"utf-8");
						}
		
					} catch (Exception e) {
				}
			}
				profileData.setId(content);
				
			} else if (tag.equals("greeting")) {
				profileData.setGreeting(content);					
				
			} else if (tag.equals("profilevoice")) {
				profileData.setProfilevoice(content);
	
			} else if (tag.equals("talkmycount")) {
				profileData.setTalkMyCount(content);
				
			} else if (tag.equals("photourl")) {
				profileData.setPhotoUrl(content);
				
			} else if (tag.equals("myfriendcount")) {
				profileData.setMyFriendCount(content);
				
			} else if (tag.equals("yourfriendcount")) {
				profileData.setYourFriendCount(content);
				
			} else if (tag.equals("todayvisit")) {
				profileData.setTodayVisit(content);
				
			} else if (tag.equals("feelingnum")) {
				profileData.setFeelingNum(content);
				
			} else if (tag.equals("goodtalker")) {
				profileData.setGoodtalker(content);
				
			} else if (tag.equals("talkimgyn")) {
				profileData.setTalkimgyn(content);
				
			} 
			else if (tag.equals("starcnt")) {
				profileData.setStarCnt(content);
			}
			else if (tag.equals("meetyn")) {
				profileData.setMeetyn(content);
			}			
			else if (tag.equals("tockno")) {
				profileData.setTockno(content);	
			}						
			else if (tag.equals("home_yn")) {
				profileData.setHome_yn(content);		
			}				
			else if (tag.equals("bothfriendcount")) {
				profileData.setBothfriendcount(content);	
			}	
			else if (tag.equals("greetingfontcolor")) {
				profileData.setGreetingfontcolor(content);
			}	
			else if (tag.equals("birthday")) {
				profileData.setBirthday(content);
			}			

		}
		
	}

	/**
	 * A photourl end tag sets the url on the entry its start tag created and appends that entry,
	 * so each photourl adds one entry.
	 */
	private void parsingMyPhotoArr(String tag, String content) {
		if (iParseStatus == this.eParse_myphotoarr){
			if (tag.equalsIgnoreCase("photourl")) {
				imageUrl.setUrl(content);
				arrayListmyphotoarr.add(imageUrl);
			}
		}
	}
	
	/**
	 * Some tag names map to differently named fields: taste to hobby, area to local and weburl to
	 * web.
	 */
	private void parsingPersonal(String tag, String content) {

		if (iParseStatus == this.eParse_personal){
			
			if (tag.equals("sex")) { 
				personalData.setSex(content); 
				
			} else if (tag.equals("age")) {
				personalData.setAge(content);
				
			} else if (tag.equals("taste")) {
				personalData.setHobby(content);
				
			} else if (tag.equals("school")) {
				personalData.setSchool(content);
				
			} else if (tag.equals("job")) {
				personalData.setJob(content);					
				
			} else if (tag.equals("area")) {
				personalData.setLocal(content);			
				
			} else if (tag.equals("weburl")) {
				personalData.setWeb(content);			
			
			}
		}
	}	


	/**
	 * Content is passed untrimmed, so any whitespace around a value is kept.
	 */
	public void endElement(String uri, String localName, String qName)
				throws SAXException {

		super.endElement(uri, localName, qName);
		
		switch (iParseStatus)
		{
		case eParse_header:
			parsingHeader(localName, builder.toString());
			break;
			
		case eParse_myinfo:
			parsingMyInfo(localName, builder.toString());
			break;

		case eParse_myphotoarr:
			parsingMyPhotoArr(localName, builder.toString());
			break;

		case eParse_personal:
			parsingPersonal(localName, builder.toString());
			break;
		}

		builder.setLength(0);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("header")) {
			
			xmlHeader = new XMLheader();
			iParseStatus = eParse_header;
		
		} else if (localName.equalsIgnoreCase("myinfo")) {
			
			profileData = new ProfileData();
			iParseStatus = eParse_myinfo;

		} else if (localName.equalsIgnoreCase("myphotoarr")) {
			
			iParseStatus = eParse_myphotoarr;
		}else if (localName.equalsIgnoreCase("personal")) {
			
			personalData = new PersonalData();
			iParseStatus = eParse_personal;
		}else if ( localName.equalsIgnoreCase("photourl")){
			
			if ( iParseStatus == eParse_myphotoarr ) {
				// photoidx is read from the start tag's attributes because it isn't available at
				// the end tag; it is null if the attribute is absent.
				imageUrl = new ProfileRawImage( attributes.getValue("photoidx") );		
				
			}
		}

		builder.setLength(0);
	}	

	
	/**
	 * Holds one photo's url and its photoidx attribute. It is an inner class, so each instance
	 * belongs to a ProfileHandler.
	 */
	public class ProfileRawImage {
		public String		url					= null;
		public String		imgIdx				= null;
		
		public ProfileRawImage(String imgIdx) {
			this.imgIdx		= imgIdx;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImgIdx() {
			return imgIdx;
		}

		public void setImgIdx(String imgIdx) {
			this.imgIdx = imgIdx;
		}
	}
	
	public ArrayList<ProfileRawImage> getArrayListmyphotoarr() {
		return arrayListmyphotoarr;
	}

	/**
	 * Replaces the list that later photourl end tags append to.
	 */
	public void setArrayListmyphotoarr(
			ArrayList<ProfileRawImage> arrayListmyphotoarr) {
		this.arrayListmyphotoarr = arrayListmyphotoarr;
	}

}
