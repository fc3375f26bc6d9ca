/*
 * Parses a storage-list XML reply with SAX into one header object, a list of MyBlogStorageData
 * entries and a next-key string. startElement switches between header and body state and creates a
 * fresh entry at each list tag. characters collects text into a shared buffer, and endElement
 * hands that text to the header or to parsingBody before clearing it. Entry fields are matched by
 * case-insensitive tag name, and the id and tomemid values are Base64-decoded and SEED-decrypted.
 * Callers read the results through the getters once the parser has finished.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.MyBlogStorageData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 내 블로그 보관함 XML 파싱 Handler 
 *
 */
public class BlogStorageSAXHandle extends ExtendedDefaultHandler {
	/**
	 * Only startElement changes the state between these two values. Header is also the starting
	 * state, so any end tag seen before a body tag goes to the header.
	 */
	private final int eParse_header = 0; 	//헤더 파싱 상태..
	private final int eParse_body = 1;		//본문 파싱 상태..
	private int iParseStatus = eParse_header;
	private XMLheader xmlHeader = null; // 해더 PoJo 
	/**
	 * Entries are added in document order when their closing list tag arrives, so an entry still
	 * open at the end of the document never appears here.
	 */
	private List<MyBlogStorageData> myblogdaListAList = new ArrayList<MyBlogStorageData>();
	/**
	 * This is the entry most recently opened by a list tag. It stays set after the closing list
	 * tag, so later end tags in the body still reach parsingBody until the next list tag replaces
	 * it.
	 */
	public MyBlogStorageData currentMessage = null; // <list> Object
	/**
	 * Created in startDocument, and cleared after every end tag but never at a start tag. Text
	 * between a parent's start tag and its first child therefore lands in that child's value, so
	 * "<list>\n<id>x" gives id the text "\nx" before trimming.
	 */
	private StringBuilder builder; // 임시 버퍼
	private SEEDCrypto seedCrypto = null;
	private String m_strNextKey = null; // 보관함으로 부터 수신된 사용자의 NEXT KEY
	

	public BlogStorageSAXHandle(Context context) {
		CryptoKeyFactory cryptoFactory = CryptoKeyFactory.getInstance();
		// One SEED cipher is built per handler from the key looked up under "seed_key" and reused
		// for every id and tomemid decryption.
		seedCrypto = new SEEDCrypto(cryptoFactory.getEncryptedKey(context, "seed_key"));
	}
	
	/**
	 * 
	 * @return XML 헤더.
	 */
	public XMLheader getHeader() {
		return xmlHeader;
	}

	
	/**
	 * 
	 * @return ArrayList<MyBlogStorageData> 정보 저장
	 */
	public List<MyBlogStorageData> getMessagesBlogList() {
		return this.myblogdaListAList;
	}
	
	
	/**
	 * 
	 * @return 서버로부터 수신된 Next Key 값. 
	 */
	public String getNextKey() {
		return m_strNextKey;
	}	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one element's text over several calls, so the pieces are appended and read
		// only when the element ends.
		builder.append(ch, start, length);
	}

	
	/**
	 * In header state every end tag is forwarded with its accumulated text. xmlHeader only exists
	 * once a header tag has opened.
	 */
	private void parsingHeader(final String localName, final String tagName) {
		xmlHeader.pasingHeader(localName, tagName);
	}

	
	/**
	 * Copies the buffer into the field of the current entry named by the closing tag; unknown tags
	 * are ignored. Values are stored untrimmed except id, tomemid and nextKey. For example,
	 * <list><tockno>7</tockno></list> sets tockno to "7", and the list close then appends the
	 * entry.
	 */
	private void parsingBody(String localName) {
		if( currentMessage == null ) return;
		if (localName.equalsIgnoreCase("tockrecno")) {
			currentMessage.setTockrecno(builder.toString());
		} else if (localName.equalsIgnoreCase("keydate")) {
			currentMessage.setKeydate(builder.toString());
		} else if (localName.equalsIgnoreCase("tockno")) {
			currentMessage.setTockno(builder.toString());
		} else if (localName.equalsIgnoreCase("hitdate")) {
			currentMessage.setHitdate(builder.toString());
		} else if (localName.equalsIgnoreCase("tockvoice")) {
			currentMessage.setTockvoice(builder.toString());
		} else if (localName.equalsIgnoreCase("profilevoice")) {
			currentMessage.setProfilevoice(builder.toString());
		} else if (localName.equalsIgnoreCase("photourl1")) {
			currentMessage.setPhotourl(builder.toString());
		} else if (localName.equalsIgnoreCase("photourl2")) {
			currentMessage.setPhotourl2(builder.toString());
		} else if (localName.equalsIgnoreCase("photourl3")) {
			currentMessage.setPhotourl3(builder.toString());
		} else if (localName.equalsIgnoreCase("profileurl")) {
			currentMessage.setProfilephotourl(builder.toString());
		} else if (localName.equalsIgnoreCase("id")) {
            // ID는 암호화 된 경우. 복호화 하여 저장한다. 
        	String strTmpId = builder.toString().trim();
    		// For id, decryption only runs when the inherited m_bIsEncrypted flag is true;
    		// otherwise the trimmed text is stored as it is.
    		if( this.m_bIsEncrypted == true ) {		// 전문 전체가 암호화 되어 있는 경우
    			try {
        			if( strTmpId != null ) {
        	        	if( strTmpId.length() > 0 ) {
        	    			// The text is Base64-decoded from its UTF-8 bytes, decrypted with SEED
        	    			// and read back as UTF-8. An empty id skips this step. If any step
        	    			// throws, the exception is swallowed and the trimmed raw text is
        	    			// stored.
        	    			byte[] id = Base64.decode(strTmpId.getBytes("utf-8"), Base64.DEFAULT);
        	    			byte[] decrypt_id = seedCrypto.decryption(id);
        	    			strTmpId = new String( decrypt_id, "utf-8" );
        	        	}
        			}
    			} catch (Exception ex) {
    			} 
          	}
			currentMessage.setId(strTmpId);
		} else if (localName.equalsIgnoreCase("writeruserno")) {
			currentMessage.setWriteruserno(builder.toString());
		} else if (localName.equalsIgnoreCase("connect")) {
			currentMessage.setConnect(builder.toString());
		} else if (localName.equalsIgnoreCase("tocktype")) {
			currentMessage.setTockType(builder.toString());
		} else if (localName.equalsIgnoreCase("content")) {
			currentMessage.setContent(builder.toString());
		} else if (localName.equalsIgnoreCase("regdate")) {
			currentMessage.setRegdate(builder.toString());
		} else if (localName.equalsIgnoreCase("newmember")) {
			currentMessage.setNewmember(builder.toString());
		} else if (localName.equalsIgnoreCase("fontcolor")) {
			currentMessage.setFontColor(builder.toString());
		} else if (localName.equalsIgnoreCase("tagname")) {
			currentMessage.setTagName(builder.toString());
		} else if (localName.equalsIgnoreCase("starcnt")) {
			currentMessage.setStarCnt(builder.toString());
		} else if (localName.equalsIgnoreCase("supcount")) {
			currentMessage.setSupcount(builder.toString());
		} else if (localName.equalsIgnoreCase("age")) {
			currentMessage.setAge(builder.toString());
		} else if (localName.equalsIgnoreCase("sex")) {
			currentMessage.setSex(builder.toString());
		} else if (localName.equalsIgnoreCase("tagtop")) {
			currentMessage.setTagtop(builder.toString());
		} else if (localName.equalsIgnoreCase("home_yn")) {
			currentMessage.setHome_yn(builder.toString());
		} else if( localName.equalsIgnoreCase("publicyn") ) {
			currentMessage.setPublicyn(builder.toString());
		} else if( localName.equalsIgnoreCase("taglists") ) {
			currentMessage.setTagLists(builder.toString());
		} else if( localName.equalsIgnoreCase("viewcount") ) {
			currentMessage.setViewcount(builder.toString());
		} else if( localName.equalsIgnoreCase("attcount") ) {
			currentMessage.setAttcount(builder.toString());
		} else if( localName.equalsIgnoreCase("scretyn") ) {
			currentMessage.setScretyn(builder.toString());
		} else if( localName.equalsIgnoreCase("tockphotocnt") ) {
			currentMessage.setTockphotocnt(builder.toString());
		} else if( localName.equalsIgnoreCase("tomemno") ) {
			currentMessage.setTomemno(builder.toString());
		} else if( localName.equalsIgnoreCase("tomemid") ) {
            // ID는 암호화 된 경우. 복호화 하여 저장한다.
        	String strTmpId = builder.toString().trim();
    		// Unlike id, tomemid is decrypted whatever the m_bIsEncrypted flag says. If any step
    		// fails, the trimmed raw text is kept.
    		if( strTmpId != null && strTmpId.length() > 0 ) {
    			try {
    				byte[] id = Base64.decode(strTmpId.getBytes("utf-8"), Base64.DEFAULT);
        			byte[] decrypt_id = seedCrypto.decryption(id);
        			strTmpId = new String( decrypt_id, "utf-8" );
    			} catch (Exception ex) {
    			} 
          	}
			currentMessage.setTomemid(strTmpId);
		} else if (localName.equalsIgnoreCase("nextKey")) {
			// endElement only calls parsingBody while currentMessage is set, so nextKey is
			// captured only after at least one list tag has opened.
			m_strNextKey = builder.toString().trim();
		} else if (localName.equalsIgnoreCase("list")) {
			// This adds the same object that the child tags have been filling. A new one is only
			// created at the next list start tag.
			myblogdaListAList.add(currentMessage);
		}
		
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// In header state every end tag, including the closing header tag itself, goes to the
		// header parser.
		if( iParseStatus == eParse_header ) {
			this.parsingHeader(localName, builder.toString());
		} else if ( iParseStatus == eParse_body && currentMessage != null) {
			this.parsingBody(localName);
		}	
		
		// Clearing after each end tag keeps one element's text from running into the next
		// sibling's.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Only the buffer is recreated here. The header, the entry list and the next key keep any
		// values from an earlier parse with the same handler.
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("header")) {
			// A new header object is created at each header tag, so a second header replaces the
			// first.
			xmlHeader = new XMLheader();
			iParseStatus = eParse_header;
		} else if (localName.equalsIgnoreCase("body")) {
			iParseStatus = eParse_body;
		} else if (localName.equalsIgnoreCase("list")) {
			currentMessage = new MyBlogStorageData();
		}
	}
}
