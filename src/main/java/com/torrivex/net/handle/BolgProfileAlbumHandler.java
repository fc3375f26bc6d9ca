/*
 * Parses a profile album XML reply with SAX into a header, two photo lists and a friend-status
 * string. parsePrefix moves from none to header to body, each step taken only when a header tag
 * and then a body tag open. parseSuffix records which kind of photo array opened last. Each
 * myphotoarr or talkphotoarr start tag appends an empty object, and the child tags that end after
 * it fill that last object. Text is gathered in one buffer that is cleared at every start and end
 * tag, so each value holds only the text of its own innermost element.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.BolgProfileAlbumMyPhotos;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 나의 프로필사진 & 딱 톡 사진 목록 저장 Handler
 */
public class BolgProfileAlbumHandler extends ExtendedDefaultHandler {
	private StringBuilder builder;
	/**
	 * These states only move forward. A body tag is recognized only after a header tag, and a
	 * header tag only while still in the first state.
	 */
	private final int ePrev_prefix_none = 0; 	// 헤더 파싱 이전.
	private final int eParse_prefix_header = 1; // 헤더 파싱 상태 prefix
	private final int eParse_prefix_body = 2;	// 본문 파싱 상태 prefix
	private int parsePrefix = ePrev_prefix_none;

	/**
	 * Once set, the suffix never returns to none, and it switches only when the other array kind
	 * opens.
	 */
	private final int eParse_suffix_none = 0; 			// 나의 사진 파싱 이전
	private final int eParse_suffix_myphotoarr = 1; 	// 나의 사진 파싱 상태 suffix
	private final int eParse_suffix_talkphotoarr = 2;	// 딱 톡 사진 파싱 상태 suffix
	private int parseSuffix = eParse_suffix_none;

	/**
	 * Both lists are created in the constructor and never cleared, so a second parse with the same
	 * handler appends to them.
	 */
	private ArrayList<BolgProfileAlbumMyPhotos> myPhotoList;
	private ArrayList<BolgProfileAlbumTalkPhotos> talkPhotoList;
	private XMLheader xmlheader;
	private String friendstatus; // 친구관계	

	public BolgProfileAlbumHandler() {
		this.myPhotoList = new ArrayList<BolgProfileAlbumMyPhotos>();
		this.talkPhotoList = new ArrayList<BolgProfileAlbumTalkPhotos>();
		// The header exists from construction, so getXmlHeader never returns null, even when the
		// reply has no header tag.
		this.xmlheader = new XMLheader();
		this.friendstatus = "";
	}

	
	public String getFriendstatus() {
		// A null status is reported as an empty string to callers.
		if (this.friendstatus == null) {
			return "";
		}
		return this.friendstatus;
	}

	
	/**
	 * 
	 * @return 나의 프로필 사진 및 소식 이미지 url 리스트
	 */
	public ArrayList<BolgProfileAlbumMyPhotos> getMyPhotoList() {
		return this.myPhotoList;
	}

	
	/**
	 * 
	 * @return 나의 딱 톡 사진 및 소식 이미지 url 리스트
	 */
	public ArrayList<BolgProfileAlbumTalkPhotos> getTalkPhotoList() {
		return this.talkPhotoList;
	}

	
	/**
	 * 
	 * @return XMLheader Object
	 */
	public XMLheader getXmlHeader() {
		return this.xmlheader;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node in several chunks; appending joins them before endElement
		// reads the buffer.
		builder.append(ch, start, length);
	}

		
	private void parsingHeader(String localName) {
		// Header values are stored untrimmed, unlike the photo fields, which are trimmed.
		if( this.parsePrefix != eParse_prefix_header ) return;
		
		if ( localName.equalsIgnoreCase("opcode") ) {
			this.xmlheader.setOpCode(builder.toString());
		} else if ( localName.equalsIgnoreCase("myposx") ) {
			this.xmlheader.setPosX(builder.toString());
		} else if ( localName.equalsIgnoreCase("myposy") ) {
			this.xmlheader.setPosY(builder.toString());
		} else if ( localName.equalsIgnoreCase("phnum") ) {
			this.xmlheader.setPhoneNumber(builder.toString());
		} else if ( localName.equalsIgnoreCase("userno") ) {
			this.xmlheader.setUserNo(builder.toString());
		} else if ( localName.equalsIgnoreCase("result") ) {
			this.xmlheader.setResult(builder.toString());
		} else if ( localName.equalsIgnoreCase("resultcode") ) {
			this.xmlheader.setResultCode(builder.toString());
		} else if ( localName.equalsIgnoreCase("msg") ) {
			this.xmlheader.setMessage(builder.toString());
		}	
	}
	
	
	private void parsingMyphotoarr(String localName) {
		if( this.parseSuffix != eParse_suffix_myphotoarr ) return;
		// If no array object has been added yet, there is nothing to fill and the tag is dropped.
		if( this.myPhotoList.size() == 0 ) return;		
		
        // Fields always go into the most recently added object, which is the one whose myphotoarr
        // tag opened last.
        BolgProfileAlbumMyPhotos myPhoto = this.myPhotoList.get(this.myPhotoList.size()-1);
		final String strValue = builder.toString().trim();
		
		if ( localName.equalsIgnoreCase("profilephotourl") ) {
			String strURL = strValue;
			if(strURL.startsWith("http://img.")) strURL = strURL.replace("http://img.", "http://cdn.");
			myPhoto.setProfilephotourl(strURL);
		} else if ( localName.equalsIgnoreCase("regdate") ) {
			myPhoto.setRegdate(strValue);
		}
	}
	
	
	private void parsingTalkphotoarr(String localName) {
		if( this.parseSuffix != eParse_suffix_talkphotoarr ) return;
		if( this.talkPhotoList.size() == 0 ) return;	
		
        // This targets the last talk photo added by the most recent talkphotoarr start tag.
        BolgProfileAlbumTalkPhotos talkPhoto = this.talkPhotoList.get(this.talkPhotoList.size()-1);
		final String strValue = builder.toString().trim();		
		
		if ( localName.equalsIgnoreCase("talkno") ) {
			talkPhoto.setTalkno(strValue);
		} else if ( localName.equalsIgnoreCase("tockvoice") ) {
			talkPhoto.setTockvoice(strValue);
		} else if ( localName.equalsIgnoreCase("photourl") ) {
			String strURL = strValue;
			if(strURL.startsWith("http://img.")) strURL = strURL.replace("http://img.", "http://cdn.");
			talkPhoto.setPhotourl(strURL);
		} else if ( localName.equalsIgnoreCase("regdate") ) {
			talkPhoto.setRegdate(strValue);
		} else if ( localName.equalsIgnoreCase("nextkey") ) {
			talkPhoto.setNextkey(strValue);
		} else if ( localName.equalsIgnoreCase("content") ) {
			talkPhoto.setTockContent(strValue);
		} else if ( localName.equalsIgnoreCase("fontcolor") ) {
			talkPhoto.setFontColor(strValue);
		} else if ( localName.equalsIgnoreCase("tagname") ) {
			talkPhoto.setTagName(strValue);
		} else if ( localName.equalsIgnoreCase("supcount") ) {
			talkPhoto.setSupCount(strValue);
		} else if ( localName.equalsIgnoreCase("tagtop") ) {
			talkPhoto.setTagtop(strValue);
		} else if ( localName.equalsIgnoreCase("meetyn") ) {
			talkPhoto.setMeetyn(strValue);
		} else if ( localName.equalsIgnoreCase("meetdateyn") ) {
			talkPhoto.setMeetdateyn(strValue);
		} else if ( localName.equalsIgnoreCase("pl1") ) {
			talkPhoto.setPl1(strValue);
		} else if ( localName.equalsIgnoreCase("plalias") ) {
			talkPhoto.setPlalias(strValue);
		} else if ( localName.equalsIgnoreCase("publicyn") ) {
			talkPhoto.setPublicyn(strValue);
		} else if ( localName.equalsIgnoreCase("taglists") ) {
			talkPhoto.setTagLists(strValue);
		} else if ( localName.equalsIgnoreCase("tockimageurl") ) {
			talkPhoto.setTockImageUrl(strValue);
		} else if ( localName.equalsIgnoreCase("todaytockyn") ) {
			talkPhoto.setTodayTockyn(strValue);
		} else if ( localName.equalsIgnoreCase("viewcount") ) {
			talkPhoto.setViewCount(strValue);
		}
	}
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.builder = new StringBuilder();
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Only one state step can happen per start tag, and photo array tags are only counted once
		// the body state is reached.
		if( this.parsePrefix == ePrev_prefix_none ) {
			if ( localName.equalsIgnoreCase("header") ) {
				this.parsePrefix = eParse_prefix_header;
			}
		} else if( this.parsePrefix == eParse_prefix_header ) {
			if ( localName.equalsIgnoreCase("body") ) {
				this.parsePrefix = eParse_prefix_body;
			}
		} else if( this.parsePrefix == eParse_prefix_body ) {
			if ( localName.equalsIgnoreCase("myphotoarr") ) {
				this.parseSuffix = eParse_suffix_myphotoarr;
				// An empty object is appended right away so the child end tags that follow have a
				// target in the list.
				BolgProfileAlbumMyPhotos myPhotos = new BolgProfileAlbumMyPhotos();
				this.myPhotoList.add(myPhotos);
			} else if ( localName.equalsIgnoreCase("talkphotoarr") ) {
				this.parseSuffix = eParse_suffix_talkphotoarr;
				BolgProfileAlbumTalkPhotos talkPhtos = new BolgProfileAlbumTalkPhotos();
				this.talkPhotoList.add(talkPhtos);
			} 	
		}			
		// Clearing at start tags drops any whitespace between a parent's start tag and its first
		// child.
		builder.setLength(0);
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// End tags in the none state are ignored. In header state every end tag, including the
		// closing header tag, reaches parsingHeader, where unknown names do nothing.
		if( this.parsePrefix == eParse_prefix_header ) {
			this.parsingHeader(localName);
		} else if( this.parsePrefix == eParse_prefix_body ) {
			if( this.parseSuffix == eParse_suffix_myphotoarr ) {
				this.parsingMyphotoarr(localName);
			} else if( this.parseSuffix == eParse_suffix_talkphotoarr ) {
				this.parsingTalkphotoarr(localName);
			} else if ( localName.equalsIgnoreCase("friendstatus") ) {
				this.friendstatus = builder.toString().trim();
			}
		}
		// The buffer is cleared after each end tag so the text after this element does not carry
		// into the next one.
		builder.setLength(0);
	}
}
