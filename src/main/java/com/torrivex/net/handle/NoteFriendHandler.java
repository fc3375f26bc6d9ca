/*
 * Parses a SAX stream of note conversations into a post count and a list of NoteFriendInfo
 * entries. startElement turns on body handling and starts a new entry at each postarr tag, and
 * characters gathers text. endElement copies that text into the current entry by tag name and
 * appends the entry to the list when its postarr closes. startDocument must run first because it
 * creates builder. The constructor prepares the SEED cipher used for ids when the inherited
 * m_bIsEncrypted flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.NoteFriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NoteFriendHandler extends ExtendedDefaultHandler {

	private String postcount;
	private NoteFriendInfo noteFriend;
	/**
	 * Created with the handler and never cleared, so parsing a second document with the same
	 * instance appends to the earlier entries.
	 */
	private List<NoteFriendInfo> noteFriendList = new ArrayList<NoteFriendInfo>();
	private StringBuilder builder;
	private SEEDCrypto seedCrypto = null;
	
	public NoteFriendHandler(Context context){
		seedCrypto = null;
		CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
	}
	
	public String getPostcount(){
		return postcount;
	}

	public List<NoteFriendInfo> getNoteFriendList()
	{
		return noteFriendList;
	}
	
	/**
	 * Becomes true at the body tag and is never reset, so every later end tag is mapped, including
	 * ones outside postarr.
	 */
	private boolean statusBody=false;
	
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	};
	
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs)
			throws SAXException {

		super.startElement(namespaceURI, localName, qName, attrs);

		if(localName.equalsIgnoreCase("body")) statusBody = true;
		
		else if(localName.equalsIgnoreCase("postarr"))
		{
			noteFriend = new NoteFriendInfo();
		}
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		// Before body, end tags only clear the buffer here, so nothing in the header is stored by
		// this handler.
		if(statusBody){
			if(localName.equalsIgnoreCase("postcount")){ 
				// postcount sits outside the postarr entries and is kept as a separate trimmed
				// string.
				postcount = builder.toString().trim();
			}
			else if(localName.equalsIgnoreCase("id")){
				// the id arrives SEED-encrypted and Base64-encoded when encryption is on
				String id = builder.toString().trim();
				try{
					// On a decryption failure the exception is swallowed and the trimmed encoded
					// text is stored as the id.
					if(m_bIsEncrypted && id != null && id.length() > 0) {
						byte[] byteBuf = seedCrypto.decryption(Base64.decode(id.getBytes("utf-8"),Base64.DEFAULT));
						id = new String(byteBuf,"utf-8");
					}
				}catch(Exception e) { }
				noteFriend.setId(id);
			}
			else if(localName.equalsIgnoreCase("userno"))
				noteFriend.setUserno(builder.toString().trim());
			else if(localName.equalsIgnoreCase("connect"))
				noteFriend.setConnect(builder.toString().trim());
			else if(localName.equalsIgnoreCase("photourl"))
				noteFriend.setPhotourl(builder.toString().trim());
			else if(localName.equalsIgnoreCase("msg"))
				noteFriend.setMsg(builder.toString().trim());
			else if(localName.equalsIgnoreCase("posttime"))
				noteFriend.setPosttime(builder.toString().trim());
			else if(localName.equalsIgnoreCase("direction"))
				noteFriend.setDirection(builder.toString().trim());
			else if(localName.equalsIgnoreCase("read"))
				noteFriend.setRead(builder.toString().trim());
			else if(localName.equalsIgnoreCase("noteimgurl"))
				noteFriend.setNoteImgUrl(builder.toString().trim());
			else if(localName.equalsIgnoreCase("nextkey"))
				noteFriend.setNextKey(builder.toString().trim());
			else if(localName.equalsIgnoreCase("nextkey"))
				noteFriend.setNextKey(builder.toString().trim());
			else if(localName.equalsIgnoreCase("starcnt"))
				noteFriend.setStarCnt(builder.toString().trim());
			else if(localName.equalsIgnoreCase("tagtop"))
				noteFriend.setTagtop(builder.toString().trim());
			else if(localName.equalsIgnoreCase("sex"))
				noteFriend.setSex(builder.toString().trim());
			else if(localName.equalsIgnoreCase("age"))
				noteFriend.setAge(builder.toString().trim());
			else if(localName.equalsIgnoreCase("newmember"))
				noteFriend.setNewmember(builder.toString().trim());
			else if(localName.equalsIgnoreCase("fontcolor"))
				noteFriend.setFontColor(builder.toString());
			else if(localName.equalsIgnoreCase("home_yn"))
				noteFriend.setHome_yn(builder.toString().trim());
			else if(localName.equalsIgnoreCase("viewdate"))
				noteFriend.setViewDate(builder.toString().trim());
			
			else if(localName.equalsIgnoreCase("postarr"))
				noteFriendList.add(noteFriend);
		}
		// Only end tags reset the buffer, so a leaf's text also holds whitespace left since the
		// previous end tag. That is why values are trimmed, and fontcolor, stored untrimmed, keeps
		// that leading whitespace.
		builder.setLength(0);
	}
}
