/*
 * Parses an XML talk-list response with SAX into a BlogData object, a list of OpenTalkListData
 * messages and a few count strings. BlogData holds the profile block and the photo list.
 * startElement picks a parsing state from section tags (body, myinfo, myphotoarr, contents) and
 * creates a fresh message for each contents element. characters gathers text into a shared buffer,
 * and endElement routes that text by state and tag name, then clears the buffer. Identifier fields
 * arrive Base64-encoded and SEED-encrypted and are decrypted with a key fetched once in the
 * constructor; startDocument must run first because it creates the buffer the other callbacks
 * write into.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlogData;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.OpenTalkListData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OpenTalkListSaxHandler extends HeaderHandler {
	
	/**
	 * Completed messages, appended only when a contents end tag closes; getMessages hands out this
	 * same list rather than a copy.
	 */
	private List<OpenTalkListData> messages = new ArrayList<OpenTalkListData>();
	/**
	 * Message being filled; replaced at each contents start tag and still referenced after it has
	 * been added to messages.
	 */
	private OpenTalkListData currentMessage;
	/**
	 * Receives the myinfo fields through getBlogMyInfo, plus the myphotoarr photo indexes and last
	 * photo URL.
	 */
	private BlogData blogData = new BlogData();
	/**
	 * Starts in STAT_HEAD, so profile tags met before any section tag are read as profile fields;
	 * the state changes only in startElement, never on an end tag.
	 */
	private STATE mState = STATE.STAT_HEAD;
	/**
	 * Shared text buffer; null until startDocument, and emptied after every end tag so each value
	 * holds only the text since the previous end tag.
	 */
	private StringBuilder builder;
	private String mytockcount = "";
	private String totalcount = "";
	private String tagnum = "";
	/**
	 * Defaults to "0" while the other counts default to empty, so a response without a nopage tag
	 * still reads as "0".
	 */
	private String nopage = "0";
	private String supCount = "";
	/**
	 * Built once per handler and reused for every encrypted field in the document.
	 */
	private SEEDCrypto seedCrypto = null;

	/**
	 * Fetches the key stored under "seed_key" from the CryptoKeyFactory singleton for this Context
	 * and builds the cipher from it, so the key is in place before any parsing starts.
	 */
	public OpenTalkListSaxHandler(Context ctx) {
		CryptoKeyFactory  keyFactory = CryptoKeyFactory.getInstance();
		byte[] keystring = keyFactory.getEncryptedKey(ctx, "seed_key");
		seedCrypto = new SEEDCrypto(keystring);
	}
	
	public String getNopage() {
		return nopage;
	}
	public void setNopage(String nopage) {
		this.nopage = nopage;
	}
	public String getMytockcount() {
		return mytockcount;
	}

	public void setMytockcount(String mytockcount) {
		this.mytockcount = mytockcount;
	}
	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public OpenTalkListData getCurrentMessage() {
		return currentMessage;
	}

	public void setCurrentMessage(OpenTalkListData currentMessage) {
		this.currentMessage = currentMessage;
	}

	/**
	 * Returns the live list, so reading it before parsing ends gives a partial result.
	 */
	public List<OpenTalkListData> getMessages() {
		return messages;
	}

	/**
	 * SAX may deliver one element's text in several chunks; appending keeps them joined until
	 * endElement reads and clears the buffer.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	/**
	 * Dispatches on the current state first and the tag name second, so the same name (photourl,
	 * id, greeting) goes to the profile, the photo list or the current message depending on the
	 * section being parsed.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (mState == STATE.STAT_HEAD) {
			if (localName.equalsIgnoreCase("id")) {
				// 암호화된 문자열이기에 복호화 해야함
				String encid = builder.toString().trim();
				// Profile ids are decrypted only when the inherited m_bIsEncrypted flag is set,
				// while message id and tomemid values below are always tried.
				if(this.m_bIsEncrypted && encid != null && encid.length() > 0) {
					try {
						// Base64-decodes the UTF-8 bytes, SEED-decrypts them and reads the plain
						// bytes back as UTF-8; encid is reassigned only after all three steps
						// succeed, so any exception leaves the raw trimmed text in place.
						byte[] sOriginaldata = Base64.decode(encid.getBytes("utf-8"), Base64.DEFAULT);
						sOriginaldata = seedCrypto.decryption(sOriginaldata);
						encid = new String(sOriginaldata, "utf-8");
					} catch (Exception e) {}
				}
				getBlogMyInfo().setId(encid);
			} else if (localName.equalsIgnoreCase("greeting")) {
				getBlogMyInfo().setGreeting(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("profilevoice")) {
				getBlogMyInfo().setProfilevoice(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("tockvoice")) {
				getBlogMyInfo().setTockvoice(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("talkmycount")) {
				getBlogMyInfo().setTalkmycount(builder.toString().trim());
				// Fills both the profile and the handler count; if a talkcount tag also appears,
				// whichever closes later wins in mytockcount.
				setMytockcount(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("talkcount")) {
				setMytockcount(builder.toString().trim()); 
			} else if (localName.equalsIgnoreCase("photourl")) {
				getBlogMyInfo().setPhotourl(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("photourl2")) {
				getBlogMyInfo().setPhotourl2(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("photourl3")) {
				getBlogMyInfo().setPhotourl3(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("friendcount")) {
				getBlogMyInfo().setFriendcount(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("myfriendcount")) {
				getBlogMyInfo().setMyfriendcount(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("yourfriendcount")) {
				getBlogMyInfo().setYourfriendcount(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("todayvisit")) {
				getBlogMyInfo().setTodayvisit(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("denyyn")) {
				getBlogMyInfo().setDenyyn(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("feelingnum")) {
				getBlogMyInfo().setFeelingnum(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("posx")) {
				getBlogMyInfo().setPosx(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("posy")) {
				getBlogMyInfo().setPosy(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("locationyn")) {
				getBlogMyInfo().setLocationyn(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("goodtalker")) {
				getBlogMyInfo().setGoodTalker(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("shopflag")) {
				getBlogMyInfo().setShopFlag(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("talkimgyn")) {
				getBlogMyInfo().setTalkimgyn(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("starcnt")) {
				getBlogMyInfo().setStarCnt(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("greetingfontcolor")) {
				getBlogMyInfo().setGreetingfontcolor(builder.toString().trim());	
			}
			 
		} else if (mState == STATE.STAT_ATTLIST) {
			// Overwritten at each photourl close, so after several photos it holds the final one;
			// the idx attribute was already recorded at the start tag.
			if (localName.equalsIgnoreCase("photourl")) {
				blogData.setLastPhotoUrl(builder.toString().trim());
			}
		} else if (mState == STATE.INFO) {
			// These tags use separate ifs rather than an else chain, but since each tests a
			// different name at most one of them matches per end tag.
			if (localName.equalsIgnoreCase("mytockcount")) // 토크작성글수
			{
				setMytockcount(builder.toString().trim());
			}
			
			// 작성토크 태그 수 
			if (localName.equalsIgnoreCase("tagnum")) {
				setTagnum(builder.toString().trim());
			}
			
			// 자신글+내가쓴댓글수
			if (localName.equalsIgnoreCase("totalcount")) {
				setTotalcount(builder.toString().trim());
			}
			
			if (localName.equalsIgnoreCase("nopage")) {
				setNopage(builder.toString().trim());
			}
			
		} else if (mState == STATE.STAT_CONTENT) {
			// The null case arises only through setCurrentMessage(null), since entering
			// STAT_CONTENT always creates a message.
			if (currentMessage != null)
			{
				// Most values in this branch are stored untrimmed, so whitespace between the
				// previous end tag and this element's text is kept; id, tomemid and the fields
				// from viewdate onward are trimmed.
				if (localName.equalsIgnoreCase("title")) {
					currentMessage.setTitle(builder.toString());
				} else if (localName.equalsIgnoreCase("photourl")) {
					currentMessage.setPhotourl(builder.toString());
				} else if (localName.equalsIgnoreCase("photourl2")) 
					currentMessage.setPhotourl2(builder.toString());
				else if (localName.equalsIgnoreCase("photourl3")) 
					currentMessage.setPhotourl3(builder.toString());		
				else if (localName.equalsIgnoreCase("key") || localName.equalsIgnoreCase("tockno")) {
					currentMessage.setKey(builder.toString());//-*토크작성번호:중요
				} else if (localName.equalsIgnoreCase("regdate")) 
					currentMessage.setRegdate(builder.toString()); //*등록날짜 및 시간
				else if (localName.equalsIgnoreCase("viewcount")) {
					currentMessage.setViewcount(builder.toString());//*화면에 보이는 조회수
					
				} else if (localName.equalsIgnoreCase("supcount")) {	
					currentMessage.setSupcount(builder.toString());//화면에 보이는 공감력숫자		
					
				} else if (localName.equalsIgnoreCase("attcount")) {	
					currentMessage.setAttcount(builder.toString());//*화면에 보이는 관심숫자
					
				} else if (localName.equalsIgnoreCase("profilephotourl")) 
				currentMessage.setProfilephotourl(builder.toString());
				else if (localName.equalsIgnoreCase("userno")) {
					currentMessage.setUserno(builder.toString());//회원번호:중요
				} else if (localName.equalsIgnoreCase("id")) {
					// 암호화된 문자열이기에 복호화 해야함
					String encid = builder.toString().trim();
					// Same decode-and-decrypt chain as the profile id but without the flag check;
					// a failure stores the raw trimmed text.
					if(encid != null && encid.length() > 0) {
						try {
							byte[] sOriginaldata = Base64.decode(encid.getBytes("utf-8"), Base64.DEFAULT);
							sOriginaldata = seedCrypto.decryption(sOriginaldata);
							encid = new String(sOriginaldata, "utf-8");
						} catch (Exception e) {}
					}
					currentMessage.setId(encid);
	
				} else if (localName.equalsIgnoreCase("contentmsg")){ 
					currentMessage.setContentmsg(builder.toString());
				}else if (localName.equalsIgnoreCase("newmember")){
					currentMessage.setNewmember(builder.toString());
				} else if (localName.equalsIgnoreCase("nextkey")) {
					currentMessage.setNextKey(builder.toString());
				} else if (localName.equalsIgnoreCase("newcommant")) {	
					currentMessage.setNewcommant(builder.toString());					
				} else if (localName.equalsIgnoreCase("talktype"))
					currentMessage.setTalktype(builder.toString());
				else if (localName.equalsIgnoreCase("profilevoice")){
					currentMessage.setProfilevoice(builder.toString());
				} else if (localName.equalsIgnoreCase("tockvoice")) {
					currentMessage.setTockvoice(builder.toString());
				} else if (localName.equalsIgnoreCase("contents")) {
					// The message joins the list at its own closing tag; end tags after it still
					// reach the same object through currentMessage, because the state stays
					// STAT_CONTENT until another section tag opens.
					messages.add(currentMessage);
				}  else if (localName.equalsIgnoreCase("fontcolor")) {
					currentMessage.setFontColor(builder.toString());//작성색범주
				} else if (localName.equalsIgnoreCase("tagname")) {
					currentMessage.setTagName(builder.toString());//태그이름
				}else if (localName.equalsIgnoreCase("starcnt")) {
					currentMessage.setStarCnt(builder.toString());//별셋수 
				} else if (localName.equalsIgnoreCase("supcount")) { 
					currentMessage.setSupcount(builder.toString());// 공감력 갯수
				} else if (localName.equalsIgnoreCase("sex")) {
					currentMessage.setSex(builder.toString());//성별 
				} else if (localName.equalsIgnoreCase("age")) {
					currentMessage.setAge(builder.toString());//나이
				} else if (localName.equalsIgnoreCase("tagtop")) {
					currentMessage.setTagtop(builder.toString());//이면-저면: 토크이동에 사용
				} else if (localName.equalsIgnoreCase("tocktype")) {
					currentMessage.setTockType(builder.toString());//토크타입:1, 2
				} else if (localName.equalsIgnoreCase("meetyn")) {
					currentMessage.setMeetyn(builder.toString());  //Y:번개콩 토크
				} else if (localName.equalsIgnoreCase("meetdateyn")) {
					currentMessage.setMeetdateyn(builder.toString()); //Y:토크콩 번개일정 완료 글
				} else if (localName.equalsIgnoreCase("pl1")) {
					currentMessage.setPl1(builder.toString());//번개장소카테고리
				} else if (localName.equalsIgnoreCase("pl2")) {
					currentMessage.setPl2(builder.toString());//번개카테고리명前   
				} else if (localName.equalsIgnoreCase("pl3")) {
					currentMessage.setPl3(builder.toString());//번개세부장소
				} else if (localName.equalsIgnoreCase("plalias")) {
					currentMessage.setPlalias(builder.toString());//번개메모
				 } else if (localName.equalsIgnoreCase("meetdate")) {
					currentMessage.setMeetdate(builder.toString());//번개일정
				} else if (localName.equalsIgnoreCase("enddate")) {
					currentMessage.setEnddate(builder.toString());//번개마감일
				} else if (localName.equalsIgnoreCase("home_yn")) {
					currentMessage.setHome_yn(builder.toString());
				} else if (localName.equalsIgnoreCase("publicyn")) {
					currentMessage.setPublicyn(builder.toString());
				} else if (localName.equalsIgnoreCase("deldate")) {
					currentMessage.setDeldate(builder.toString());//emp-번개사라진 경우
				} else if (localName.equalsIgnoreCase("type")) {
					currentMessage.setType(builder.toString());//02-프로필보이스, 05-토크보이스
				} else if (localName.equalsIgnoreCase("greeting")) {
					currentMessage.setGreeting(builder.toString());//인사말 
				} else if (localName.equalsIgnoreCase("allprofilephotourl")) {
					currentMessage.setAllProfilePhotoUrl(builder.toString());
				} else if (localName.equalsIgnoreCase("greetingfontcolor"))	{
					currentMessage.setGreetingfontcolor(builder.toString());
				} else if (localName.equalsIgnoreCase("viewdate"))	{
					currentMessage.setViewDate(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("taglists"))	{
					currentMessage.setTagLists(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tockimageurl"))	{
					currentMessage.setTockImageUrl(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("stickflag"))	{
					currentMessage.setStickflag(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("stickindex"))	{
					currentMessage.setStickindex(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("datatype"))	{
					currentMessage.setDatatype(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("ripplekey"))	{
					currentMessage.setRipplekey(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("pl2"))	{
					currentMessage.setPl2(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("riptype"))	{
					currentMessage.setRiptype(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tomemno"))	{
					currentMessage.setTomemno(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tomemid"))	{
					// Decrypted with the same Base64 and SEED steps; on failure the encoded text
					// is stored unchanged.
					String tomemid = builder.toString().trim();
					// 복호화 처리
					if(tomemid != null && tomemid.length() > 0) {
						try {
							byte[] sOriginaldata = Base64.decode(tomemid.getBytes("utf-8"), Base64.DEFAULT);
							sOriginaldata = seedCrypto.decryption(sOriginaldata);
							tomemid = new String(sOriginaldata, "utf-8");
						} catch (Exception e) {}
					}
					currentMessage.setTomemid(tomemid);
				} else if (localName.equalsIgnoreCase("newmemtockyn"))	{
					currentMessage.setNewmemtockyn(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("recyn"))	{
					currentMessage.setRecyn(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tockphotocnt"))	{
					currentMessage.setTockphotocnt(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tockuserno"))	{
					currentMessage.setTockuserno(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("tomemprofileurl"))	{
					currentMessage.setTomemprofileurl(builder.toString().trim());
				} 
			}
		}
		// Clearing here, for every end tag in every state, keeps one element's text out of the
		// next value read.
		builder.setLength(0);
	}
	
	/**
	 * Must run before the other callbacks, which write to the builder created here; messages,
	 * blogData and the counts are not reset, so a second document parsed by the same handler adds
	 * to the earlier results.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}

	/**
	 * Section switching looks only at the tag name, so how deeply a section tag is nested does not
	 * matter.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Kept apart from the chain below; since body matches none of the following names, the
		// state stays INFO until another section tag opens.
		if (localName.equalsIgnoreCase("body")) {
			mState = STATE.INFO;
		}
		if (localName.equalsIgnoreCase("myinfo")) {
			mState = STATE.STAT_HEAD;
		} else if (localName.equalsIgnoreCase("myphotoarr")) {
			mState = STATE.STAT_ATTLIST;
		} else if (localName.equalsIgnoreCase("contents")) {
			mState = STATE.STAT_CONTENT;
			// A new object per contents element, so every list entry is distinct even when the
			// response repeats identical fields.
			currentMessage = new OpenTalkListData();
		} else if (localName.equalsIgnoreCase("photourl")) {
			// idx attributes are recorded only inside myphotoarr; a photourl in the profile or in
			// a message adds nothing here and is handled only at its end tag.
			if (mState == STATE.STAT_ATTLIST) {
				blogData.addCreatedPhoto(attributes.getValue("idx"));
			}
		} 
	}

	/**
	 * Gives the profile fields and photo data gathered during parsing, in the same object the
	 * handler filled.
	 */
	public BlogData getBlogData() {
		return blogData;
	}

	/**
	 * Profile fields are written straight into the BlogMyInfo held by blogData, so getBlogData
	 * exposes them as well.
	 */
	private BlogMyInfo getBlogMyInfo() {
		return blogData.getBlogMyInf();
	}

	public String getTagnum() {
		return tagnum;
	}

	public void setTagnum(String tagnum) {
		this.tagnum = tagnum;
	}

	public String getSupCount() {
		return supCount;
	}

	public void setSupCount(String supCount) {
		this.supCount = supCount;
	}
	
}
