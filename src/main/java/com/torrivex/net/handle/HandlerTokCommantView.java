/*
 * Turns an XML comment list into TokViewList objects with a SAX parser. Each attlist element
 * starts a new item, child elements fill its fields from the text gathered in builder, and the
 * closing attlist adds the item to messages. attwriter and tomemid are SEED-decrypted when the
 * response is marked encrypted. attarrcnt and nextkey outside an open item set the total count and
 * paging key, which callers read through the getters after parsing.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.TokViewList;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HandlerTokCommantView extends HeaderHandler {

	/**
	 * State value meaning an attlist has been entered; mState starts at 0 and is never set back,
	 * so it only records that at least one item has begun.
	 */
	private final int STAT_ATTLIST = 2;
	
	private ArrayList<TokViewList> messages;
	private TokViewList tokListData;
	private StringBuilder builder;
	/**
	 * Defaults returned when the response lacks attarrcnt or nextkey. They are not reset in
	 * startDocument, so a reused handler keeps the previous document's values in that case,
	 * whereas messages is recreated.
	 */
	private String count = "0";
	private String nextkey = "";

	private int mState = 0;
	private SEEDCrypto	seedCrypto 				= null;
	
	public HandlerTokCommantView(Context context){
		CryptoKeyFactory	keyFactory	= CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyFactory.getEncryptedKey(context, 
				"seed_key"));
	}
	
	public ArrayList<TokViewList> getMessagesArrayList(){
		return messages;
	}

	public String getCount() {
		return count;
	}
	
	public String getNextkey() {
		return nextkey;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// builder is created in startDocument, so parsing must begin there. Text keeps
		// accumulating across nested start tags until the next end tag clears it.
		builder.append(ch,start,length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Item fields are written only while an item is open; after a closing attlist sets
		// tokListData to null, later tags fall through to the count and paging-key branches below.
		if ( mState == STAT_ATTLIST && tokListData != null) {
			if( localName.equalsIgnoreCase("attcontent") ) {
				tokListData.setAttcontent(builder.toString());
			} else if ( localName.equalsIgnoreCase("attwriter") ) {
				// Only this value and tomemid are trimmed. With the encrypted flag set, a
				// non-empty value is Base64-decoded, SEED-decrypted and read as UTF-8; if that
				// throws, the raw trimmed text is stored instead.
				String data = builder.toString().trim();
				if(this.m_bIsEncrypted == true && data != null) {
					try {
						if( data.length() > 0 ) {
							byte[] decrypted = seedCrypto.decryption(Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT));
							data = new String(decrypted ,"utf-8");
						}
					}catch (Exception e) {
					}
				}
				
				tokListData.setAttwriter(data);
			} else if ( localName.equalsIgnoreCase("attregdate") ) {
				tokListData.setAttregdate(builder.toString());
			} else if ( localName.equalsIgnoreCase("riptype") ) {
				tokListData.setRiptype(builder.toString());
			} else if ( localName.equalsIgnoreCase("attphotourl") ) {
				tokListData.setAttphotourl(builder.toString());
			} else if ( localName.equalsIgnoreCase("ripno") ) {
				tokListData.setRipno(builder.toString());
			} else if ( localName.equalsIgnoreCase("userno") ) {
				tokListData.setUserno(builder.toString());
			} else if ( localName.equalsIgnoreCase("attacccnt") ) {
				tokListData.setAttacccnt(builder.toString());
			} else if ( localName.equalsIgnoreCase("nextkey") ) {
				// A nextkey inside an item sets the handler-level paging key, not a field of the
				// item.
				nextkey = builder.toString();
			} else if ( localName.equalsIgnoreCase("attuserno") ) {
				tokListData.setAttuserno(builder.toString());
			} else if ( localName.equalsIgnoreCase("depth") ) {
				tokListData.setDepth(builder.toString());
			} else if ( localName.equalsIgnoreCase("reripno") ) {
				tokListData.setReripno(builder.toString());
			} else if ( localName.equalsIgnoreCase("ripimgurl") ) {
				tokListData.setRipimgurl(builder.toString());
			} else if ( localName.equalsIgnoreCase("ripvoice") ) {
				tokListData.setRipvoice(builder.toString());
			} else if ( localName.equalsIgnoreCase("tomemno") ) {
				tokListData.setTomemno(builder.toString());
			} else if ( localName.equalsIgnoreCase("tomemid") ) {
				String data = builder.toString().trim();
				if(this.m_bIsEncrypted == true && data != null) {
					try {
						if( data.length() > 0 ) {
							byte[] decrypted = seedCrypto.decryption(Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT));
							data = new String(decrypted ,"utf-8");
						}
					} catch (Exception e) {
					}
				}
				
				tokListData.setTomemid(data);
			} else if ( localName.equalsIgnoreCase("fontcolor") ) {
				tokListData.setFontColor(builder.toString());
			} else if ( localName.equalsIgnoreCase("starcnt") ) {
				tokListData.setStarCnt(builder.toString());
			} else if ( localName.equalsIgnoreCase("restarcnt") ) {
				tokListData.setReStarCnt(builder.toString());
			} else if ( localName.equalsIgnoreCase("sex") ) {
				tokListData.setSex(builder.toString());
			} else if ( localName.equalsIgnoreCase("age") ) {
				tokListData.setAge(builder.toString());
			} else if ( localName.equalsIgnoreCase("tagtop") ) {
				tokListData.setTagtop(builder.toString());
			} else if ( localName.equalsIgnoreCase("home_yn") ) {
				tokListData.setHome_yn(builder.toString());
			} else if ( localName.equalsIgnoreCase("tohomeyn") ) {
				tokListData.setTohomeyn(builder.toString());
			} else if ( localName.equalsIgnoreCase("tockno") ) {
				// Both tockno and talkindexkey feed the same setter, so whichever closes later
				// within an item wins.
				tokListData.setTalkIndexKey(builder.toString());
			} else if ( localName.equalsIgnoreCase("tockmemno") ) {
				tokListData.setTockmemno(builder.toString());
			} else if ( localName.equalsIgnoreCase("read") ) {
				tokListData.setRead(builder.toString());
			} else if ( localName.equalsIgnoreCase("publicyn") ) {
				tokListData.setPublicyn(builder.toString());
			} else if ( localName.equalsIgnoreCase("talkindexkey") ) {
				tokListData.setTalkIndexKey(builder.toString());
			} else if ( localName.equalsIgnoreCase("renewmember") ) {
				tokListData.setReNewMember(builder.toString());
			} else if ( localName.equalsIgnoreCase("newmember") ) {
				tokListData.setNewMember(builder.toString());
			} else if( localName.equalsIgnoreCase("attlist") ) {
				// The item is added only when its attlist closes; an item still open at the end of
				// the document never reaches messages.
				this.messages.add(tokListData);
				tokListData = null;
			}
		} else if ( localName.equalsIgnoreCase("attarrcnt") ){
			count = builder.toString();
		} else if ( localName.equalsIgnoreCase("nextkey") ) {
			nextkey = builder.toString();
		}

		// Clearing after every end tag keeps each element's value separate from the next one's.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list per document, so items from an earlier parse are not mixed in.
		messages = new ArrayList<TokViewList>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if( localName.equalsIgnoreCase("attlist") ){
			// A nested or repeated attlist start replaces any unfinished item, which is then
			// dropped.
			tokListData = new TokViewList();
			mState = STAT_ATTLIST;
		}
	}
}
