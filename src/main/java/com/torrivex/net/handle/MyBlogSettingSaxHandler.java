/*
 * Parses a SAX stream of a profile-and-settings response into three result objects: the header
 * fields, a ProfileData built from the myinfo and myphotoarr sections, and a MyBlogSettingData
 * from the config section. startElement switches iParseStatus when a section tag opens and creates
 * that section's object. characters gathers text in builder, and endElement hands the element's
 * local name and text to the parser for the current section, then clears builder. startDocument
 * must run before any text arrives because it creates builder. The constructor prepares the SEED
 * cipher that decrypts certain fields when the inherited m_bIsEncrypted flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.XMLheader;

import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyBlogSettingSaxHandler extends ExtendedDefaultHandler {
	
	/**
	 * Section codes for iParseStatus. They are final with constant initializers, which is what
	 * lets endElement use them as switch case labels.
	 */
	private final int eParse_header = 0;
	private final int eParse_myinfo = 1;
	private final int eParse_myphotoarr = 2;
	private final int eParse_setting = 3;
	
	/**
	 * Starts in header mode and changes only when a section tag opens. Elements that appear after
	 * a section closes keep going to that section's parser until the next section starts.
	 */
	private int iParseStatus = eParse_header;
	
	private ProfileData  profileData = null;
	private MyBlogSettingData myBlogSettingData = null;
	private XMLheader xmlHeader = null;
	private StringBuilder builder = null;
	private SEEDCrypto seedCrypto = null;
	
	public MyBlogSettingSaxHandler(Context context){
		xmlHeader = null;
		seedCrypto = null;
		CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
		// The cipher key comes from CryptoKeyFactory under the name seed_key, and this one cipher
		// is reused for every encrypted field in the document.
		seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
	}
	
	public XMLheader getHeader(){ return xmlHeader; }
	public ProfileData getProfile() { return profileData; }
	public MyBlogSettingData getMyBlogSettingData() { return myBlogSettingData; }
	
	/**
	 * Text can arrive in several chunks for one element, so it is appended rather than assigned,
	 * and endElement reads the whole run.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	private void parsingMyInfo(String name, String value){
		// Each section parser ignores calls made outside its own mode, so a tag name shared by two
		// sections is written only into the object of the active one.
		if(iParseStatus != eParse_myinfo) return;
		
		// The first group of names is matched ignoring case, but from goodtalker onward the
		// matches use equals, so those tags must arrive in exact lower case.
		if(name.equalsIgnoreCase("id")){
			// the id arrives SEED-encrypted and Base64-encoded when encryption is on
			try{
				// If decryption throws, the exception is swallowed and value keeps its encoded
				// text, so setId still runs with the Base64 string; an empty value skips
				// decryption and is stored as is.
				if(m_bIsEncrypted && value != null && value.length() > 0) {
					byte[] byteBuf = seedCrypto.decryption(Base64.decode(value.getBytes("utf-8"),Base64.DEFAULT));
					value = new String(byteBuf,"utf-8");
				}
			}catch(Exception e) { }
			
			profileData.setId(value);
		} else if(name.equalsIgnoreCase("greeting"))
			profileData.setGreeting(value);
		else if(name.equalsIgnoreCase("talkmycount"))
			profileData.setTalkMyCount(value);
		else if(name.equalsIgnoreCase("photourl"))
			profileData.setPhotoUrl(value);
		else if(name.equalsIgnoreCase("myfriendcount"))
			profileData.setMyFriendCount(value);
		else if(name.equalsIgnoreCase("yourfriendcount"))
			profileData.setYourFriendCount(value);
		else if(name.equalsIgnoreCase("bothfriendcount"))
			profileData.setBothfriendcount(value);
		else if(name.equalsIgnoreCase("todayvisit"))
			profileData.setTodayVisit(value);
		else if(name.equalsIgnoreCase("feelingnum"))
			profileData.setFeelingNum(value);
		else if (name.equals("goodtalker"))
			profileData.setGoodtalker(value);
		else  if(name.equals("talkimgyn"))
			profileData.setTalkimgyn(value);
		else if (name.equals("starcnt") )
			profileData.setStarCnt(value);
		else if (name.equals("home_yn"))
			profileData.setHome_yn(value);
		else if (name.equals("homex"))
		{
			// Unlike id, a failed or empty decryption here never calls setHomex, so the
			// ProfileData keeps whatever value it had; homey below follows the same rule.
			if(!m_bIsEncrypted)
				profileData.setHomex(value);
			else
			{
				try{
					if(value != null && value.length() > 0)
					{
						byte[] byteBuf = seedCrypto.decryption(Base64.decode(value.getBytes("utf-8"),Base64.DEFAULT));
						String strData = new String(byteBuf,"utf-8");
						profileData.setHomex(strData);
					}
				}catch(Exception e) { }
			}
		}
		else if(name.equals("homey"))
		{
			if(!m_bIsEncrypted)
				 profileData.setHomey(value);
			else
			{
				try{
					if(value != null && value.length() > 0)
					{
						byte[] byteBuf = seedCrypto.decryption(Base64.decode(value.getBytes("utf-8"),Base64.DEFAULT));
						String strData = new String(byteBuf,"utf-8");
						profileData.setHomey(strData);
					}
				}catch(Exception e){ }
			}
		}
		else if(name.equals("selftockno"))
			profileData.setSelftockno(value);
		else if(name.equals("greetingfontcolor"))
			profileData.setGreetingfontcolor(value);
		else if(name.equals("tagtop"))
			profileData.setTagtop(value);
		else if(name.equals("sex"))
			profileData.setSex(value);
		else if(name.equals("newfriendcount"))
			profileData.setNewfriendcount(value);
		else if(name.equals("newfriendtype"))
			profileData.setNewfriendtype(value);
		else if(name.equals("joindate"))
			profileData.setJoindate(value);
		else if(name.equals("birthday"))
			profileData.setBirthday(value);
		else if(name.equals("birthdayopen"))
			profileData.setBirthdayopen(value);
		else if(name.equals("imglossflag"))
			profileData.setImglossflag(value);
		else if(name.equals("age"))
			profileData.setAge(value);
		else if (name.equals("voctockno"))
			profileData.setVoctockno(value);
		else if (name.equals("vocmemno"))
			profileData.setVocmemno(value);
		else if (name.equals("voccontent"))
			profileData.setVoccontent(value);
		
		
	}
	
	private void parsingMyPhotoArr(String name, String value){
		if(iParseStatus != eParse_myphotoarr) return;
		
		// Each photourl in this section overwrites the last-photo URL, so with several entries the
		// final one wins.
		if(name.equalsIgnoreCase("photourl")){
			profileData.setLastPhotoUrl(value);
		}
	}
	
	private void parsingSetting(String name, String value){
		// The settings object exists only once a config tag has opened, since startElement creates
		// it when entering this mode.
		if(iParseStatus != eParse_setting) return;
		
		if(name.equalsIgnoreCase("location"))
			myBlogSettingData.setLocation(value);
		else if(name.equalsIgnoreCase("alim"))
			myBlogSettingData.setAlim(value);
		else if(name.equalsIgnoreCase("vibrator"))
			myBlogSettingData.setAlim_vibrator(value);
		else if(name.equalsIgnoreCase("addfriendalim"))
			myBlogSettingData.setAddfriendalim(value);
		else if(name.equalsIgnoreCase("friendtalkalim"))
			myBlogSettingData.setFriendtalkalim(value);
		else if(name.equalsIgnoreCase("recalim"))
			myBlogSettingData.setRecalim(value);
		else if(name.equalsIgnoreCase("ripplealim"))
			myBlogSettingData.setRipplealim(value);
		else if(name.equalsIgnoreCase("helloalim"))
			myBlogSettingData.setGreetingalim(value);
		else if(name.equalsIgnoreCase("mentionalim"))
			myBlogSettingData.setMentionalim(value);
		else if(name.equalsIgnoreCase("refresh"))
			myBlogSettingData.setTalk_refresh(value);
		else if(name.equalsIgnoreCase("noteflag"))
			myBlogSettingData.setNoteFlag(value);
		else if(name.equalsIgnoreCase("twiter"))
			myBlogSettingData.setTwiter(value);
		else if(name.equalsIgnoreCase("twiterid"))
		{
			// The Twitter token and secret follow the homex pattern: decrypted only when
			// encryption is on and the value is non-empty, with failures leaving the field unset.
			if(!m_bIsEncrypted)
				myBlogSettingData.setTwitterToken(value);
			else
			{
				try{
					if(value != null && value.length() > 0)
					{
						byte[] byteBuf = seedCrypto.decryption(Base64.decode(value.getBytes("utf-8"),Base64.DEFAULT));
						String strData = new String(byteBuf,"utf-8");
						myBlogSettingData.setTwitterToken(strData);
					}
				}catch(Exception e) { }
			}
		}
		else if(name.equalsIgnoreCase("twiterpw"))
		{
			if(!m_bIsEncrypted)
				myBlogSettingData.setTwitterSecret(value);
			else
			{
				try{
					if(value != null && value.length() > 0)
					{
						byte[] byteBuf = seedCrypto.decryption(Base64.decode(value.getBytes("utf-8"),Base64.DEFAULT));
						String strData = new String(byteBuf,"utf-8");
						myBlogSettingData.setTwitterSecret(strData);
					}
				}catch(Exception e) { }
			}
		}
		else if(name.equalsIgnoreCase("blockcount"))
			myBlogSettingData.setBlockCount(value);
		
		else if (name.equals("imglossflag"))
			myBlogSettingData.setImglossflag(value);
	}
	
	
	@Override
	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		// The closing tag of a section container also passes through here with its own name, which
		// matches no field name and is ignored.
		switch (iParseStatus) {
		case eParse_header:
			xmlHeader.pasingHeader(localName, builder.toString());
			break;
			
		case eParse_myinfo:
			 parsingMyInfo(localName, builder.toString());
			break;
			
		case eParse_myphotoarr:
			parsingMyPhotoArr(localName, builder.toString());
			break;
			
		case eParse_setting:
			parsingSetting(localName, builder.toString());
			break;
			
		}
		
		// Combined with the reset in startElement, this makes a leaf element's text exactly what
		// lies between its own start and end tags.
		builder.setLength(0);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// builder is created here rather than in the constructor, so each parse begins with an
		// empty buffer.
		builder = new StringBuilder(); 
	};

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attrs);
		if(localName.equalsIgnoreCase("header")){
			xmlHeader = new XMLheader();
			iParseStatus = eParse_header;
		}else if(localName.equalsIgnoreCase("myinfo")){
			profileData = new ProfileData();
			iParseStatus = eParse_myinfo;
		}else if(localName.equalsIgnoreCase("myphotoarr")){
			// myphotoarr creates no object and writes into the ProfileData from myinfo, so it
			// depends on myinfo having opened first.
			iParseStatus = eParse_myphotoarr;
		}else if(localName.equalsIgnoreCase("config")){
			myBlogSettingData = new MyBlogSettingData();
			iParseStatus = eParse_setting;
		}else if(localName.equalsIgnoreCase("photourl")){
			// This branch runs on every photourl start tag in any section, including the one
			// inside myinfo, and Attributes.getValue gives null when photoidx is absent.
			String attrName = "photoidx";
			String attrValue =  attrs.getValue(attrName);
			profileData.addCreatedPhoto(attrValue);
		}
		
		// Discards text gathered before this tag, such as indentation between sibling elements.
		builder.setLength(0);
	}
}
