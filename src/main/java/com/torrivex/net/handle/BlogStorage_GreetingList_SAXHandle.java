/*
 * Parses a greeting-list XML reply with SAX into a header, a list of
 * MyBlogStorage_GreetingListData entries and a next-key field. startElement picks header or body
 * state and opens a new entry at each list tag. characters buffers text, and endElement routes it
 * to the header or to parsingBody before clearing the buffer. Only id is decrypted, and only when
 * the inherited m_bIsEncrypted flag is set. No tag handled here assigns m_strNextKey, so
 * getNextKey returns null.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.MyBlogStorage_GreetingListData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlogStorage_GreetingList_SAXHandle extends ExtendedDefaultHandler {
	
	private final int eParse_header = 0; // 해더 파싱
	private final int eParse_body = 1; // 본문 파싱
	private int iParseStatus = eParse_header;
	
	private XMLheader xmlHeader = null; // 해더 PoJo
	/**
	 * An entry is appended when its closing list tag is seen. startDocument does not clear this
	 * list, so reusing the handler adds to the earlier results.
	 */
	private List<MyBlogStorage_GreetingListData> myblogdaListAList = new ArrayList<MyBlogStorage_GreetingListData>();
	/**
	 * This stays pointing at the last opened entry after its list tag closes, until the next list
	 * start tag replaces it.
	 */
	public MyBlogStorage_GreetingListData currentMessage = null; // <list> Object	
	/**
	 * Not cleared at start tags, so whitespace after a parent's start tag becomes part of the
	 * first child's value.
	 */
	private StringBuilder builder; // 임시 버퍼
	private SEEDCrypto seedCrypto = null;
	private String m_strNextKey = null; // 보관함으로 부터 수신된 사용자의 NEXT KEY
	
	
	public BlogStorage_GreetingList_SAXHandle(Context context) {
		CryptoKeyFactory cryptoFactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(cryptoFactory.getEncryptedKey(context, "seed_key"));		
	}
	
	
	/**
	 * 
	 * @return XML 헤더.
	 */
	public XMLheader getHeader() {
		return xmlHeader;
	}
	
	
	public List<MyBlogStorage_GreetingListData> getMessagesBlogGreetingList() {
		return myblogdaListAList;
	}

	
	public String getNextKey() {
		return m_strNextKey;
	}	
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	
	/**
	 * xmlHeader is created when a header tag opens, so an end tag arriving in header state before
	 * that has no header to write into.
	 */
	private void parsingHeader(String localName, final String tagName) {
		xmlHeader.pasingHeader(localName, tagName);
	}
	
	
	/**
	 * Fields are matched by case-insensitive tag name and copied untrimmed, except id, which is
	 * trimmed. For example, <list><age>30</age></list> sets age to "30" and then appends the
	 * entry.
	 */
	private void parsingBody(String localName) {
		if( currentMessage == null ) return;
		if( localName.equalsIgnoreCase("id") ) {
            // ID는 암호화 된 경우. 복호화 하여 저장한다. 
        	String strTmpId = builder.toString().trim();
    		// If the flag is false, the trimmed id is stored without decoding.
    		if( this.m_bIsEncrypted == true ) {			// 전문 전체가 암호화 된 경우
    			try {
        			if( strTmpId != null ) {
        	        	if( strTmpId.length() > 0 ) {
        	    			// The text is Base64-decoded, SEED-decrypted and read back as UTF-8.
        	    			// Any exception is swallowed, leaving the trimmed raw text as the id.
        	    			byte[] id = Base64.decode(strTmpId.getBytes("utf-8"), Base64.DEFAULT);
        	    			byte[] decrypt_id = seedCrypto.decryption(id);
        	    			strTmpId = new String( decrypt_id, "utf-8" );
        	        	}
        			}
    			} catch (Exception ex) {
    			} 
          	}
			currentMessage.setId(strTmpId);
		} else if( localName.equalsIgnoreCase("userno") ) {
			currentMessage.setUserno(builder.toString());
		} else if( localName.equalsIgnoreCase("photourl") ) {
			currentMessage.setPhotourl(builder.toString());
		} else if( localName.equalsIgnoreCase("content") ) {
			currentMessage.setContent(builder.toString());
		} else if( localName.equalsIgnoreCase("imgurl") ) {
			currentMessage.setImgurl(builder.toString());
		} else if( localName.equalsIgnoreCase("fontcolor") ) {
			currentMessage.setFontColor(builder.toString());
		} else if( localName.equalsIgnoreCase("age") ) {
			currentMessage.setAge(builder.toString());
		} else if( localName.equalsIgnoreCase("sex") ) {
			currentMessage.setSex(builder.toString());
		} else if( localName.equalsIgnoreCase("tagtop") ) {
			currentMessage.setTagtop(builder.toString());
		} else if( localName.equalsIgnoreCase("starcnt") ) {
			currentMessage.setStarCnt(builder.toString());
		} else if( localName.equalsIgnoreCase("connect") ) {
			currentMessage.setConnect(builder.toString());
		} else if( localName.equalsIgnoreCase("newmember") ) {
			currentMessage.setNewmember(builder.toString());
		} else if( localName.equalsIgnoreCase("linkno") ) {
			currentMessage.setLinkno(builder.toString());
		} else if( localName.equalsIgnoreCase("linkflag") ) {
			currentMessage.setLinkflag(builder.toString());
		} else if( localName.equalsIgnoreCase("datatype") ) {
			currentMessage.setDatatype(builder.toString());
		} else if( localName.equalsIgnoreCase("read") ) {
			currentMessage.setRead(builder.toString());
		} else if( localName.equalsIgnoreCase("regdate") ) {
			currentMessage.setRegdate(builder.toString());
		} else if( localName.equalsIgnoreCase("photocnt") ) {
			currentMessage.setProfilephotourl(builder.toString());
		} else if( localName.equalsIgnoreCase("list") ) {
			// This adds the object filled by the preceding child tags. It is not copied, so later
			// body end tags before the next list tag still change it.
			myblogdaListAList.add(currentMessage);
		}
	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// The header state sends the closing header tag itself to the header parser too.
		if( iParseStatus == eParse_header ) {
			this.parsingHeader(localName, builder.toString());
		} else if ( iParseStatus == eParse_body && currentMessage != null) {
			this.parsingBody(localName);
		}	
		
		// Reset after every end tag so each field gets only its own text, apart from the leading
		// text noted at the buffer field.
		builder.setLength(0);
	}
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Only the buffer is reset. The header and the entry list persist between parses on the
		// same handler.
		builder = new StringBuilder();
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (localName.equalsIgnoreCase("header")) {
			xmlHeader = new XMLheader();
			iParseStatus = eParse_header;
		} else if (localName.equalsIgnoreCase("body")) {
			iParseStatus = eParse_body;
		} else if (localName.equalsIgnoreCase("list")) {
			currentMessage = new MyBlogStorage_GreetingListData();
		}		
	}
}
