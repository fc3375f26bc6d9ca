/*
 * Holds one talk post on top of UserInfo: identifiers, up to three photo URLs, voice and video
 * paths, text content, counts and fields about a target member and replies, nearly all kept as raw
 * strings. The constructor fills most string fields with "" so views can show them directly, and
 * several getters add a second null-to-"" guard. Two values are derived rather than returned as
 * stored: setContent also extracts YouTube video IDs from the text, and getFontColor turns the
 * stored color text into an Android color int.
 */
package com.torrivex.net.saxhandler.data;

import android.graphics.Color;

import com.torrivex.utility.YouTubeUtil;

import java.util.List;

/**
 * 사용자 게시물 정보
 *
 */
public class TalkInfo extends UserInfo{
	
	/** 고유번호 */
	private String talkNo;
	/** VOICE TALK*/
	private String tockVoice;
	/** 사진경로 */
	private String photoUrl;
	/** 사진경로 */
	private String photoUrl2;
	/** 사진경로 */
	private String photoUrl3;
	/** 내용*/
	private String content;
	/** 폰트 색*/
	private String fontColor;
	/** member tag 여부 Y, N */
	private String meetyn;
	/** member tag 기한 여부 Y, N*/
	private String meetdateyn;
	/** tag place 아이디 */
	private String pl1;
	/** tag place 명 */
	private String plalias;
	/** (태그등록) 공개 여부 Y, N*/
	private String publicyn;
	
	/** VOD TALK*/
	private String tockVod;
	/** YOUTUBE ID 리스트*/
	private List<String> youtubeVideoIds;
	/** 공감수 */
	private String supcount;
	/** 댓글수 */
	private String replyCount;
	/** 조회수 */
	private String viewCount;
	private String taglists;
	String todaytockyn;
	String newmemtockyn;
	
	String tomemno;
	String tomemid;
	String datatype;
	String tockphotocnt;
	String tomemprofileurl;
	String ripplekey;
	String riptype;
	String tockuserno;
	String recyn;
	
	public String getRecyn() {
		return recyn;
	}

	public void setRecyn(String recyn) {
		this.recyn = recyn;
	}

	public String getRiptype() {
		return riptype;
	}

	public void setRiptype(String riptype) {
		this.riptype = riptype;
	}

	public String getTockuserno() {
		return tockuserno;
	}

	public void setTockuserno(String tockuserno) {
		this.tockuserno = tockuserno;
	}

	public String getRipplekey() {
		return ripplekey;
	}

	public void setRipplekey(String ripplekey) {
		this.ripplekey = ripplekey;
	}

	public String getTomemprofileurl() {
		return tomemprofileurl;
	}

	public void setTomemprofileurl(String tomemprofileurl) {
		this.tomemprofileurl = tomemprofileurl;
	}

	public String getTockphotocnt() {
		return tockphotocnt;
	}

	public void setTockphotocnt(String tockphotocnt) {
		this.tockphotocnt = tockphotocnt;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getTomemno() {
		return tomemno;
	}

	public void setTomemno(String tomemno) {
		this.tomemno = tomemno;
	}

	public String getTomemid() {
		return tomemid;
	}

	public void setTomemid(String tomemid) {
		this.tomemid = tomemid;
	}

	public String getNewmemtockyn() {
		return newmemtockyn;
	}

	public void setNewmemtockyn(String newmemtockyn) {
		this.newmemtockyn = newmemtockyn;
	}

	public String getTodayTockyn() {
		return todaytockyn;
	}

	public void setTodayTockyn(String todaytockyn) {
		this.todaytockyn = todaytockyn;
	}
	/**
	 * 태그리스트
	 * @return "#" 표기 태그 값 * 테그에 여러개일 경우 ,로 나눠짐.
	 */
	@Override
	public String getTagLists() {
		return taglists;
	}
	
	/**
	 * 태그리스트
	 * @param taglists "#" 표기 태그 값 * 테그에 여러개일 경우 ,로 나눠짐.
	 */
	@Override
	public void setTagLists(String taglists) {
		this.taglists = taglists;
	}

	public String getPublicyn() {
		// The null check covers a null passed to setPublicyn, since the constructor already starts
		// the field at ""; getPl1, getPlalias, getMeetyn and getMeetdateyn guard the same way.
		return publicyn == null ? "" : publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}

	/**
	 * Fields left out here, namely talkNo, tockVoice, content, fontColor, tockVod, supcount,
	 * replyCount, viewCount and tagName, stay null until set, and youtubeVideoIds stays null until
	 * setContent runs.
	 */
	public TalkInfo(){
		photoUrl = "";
		photoUrl2 = "";
		photoUrl3 = "";
		meetyn = "";
		meetdateyn = "";
		pl1 = "";
		plalias = "";
		publicyn = "";
		taglists = "";
		todaytockyn = "";
		newmemtockyn = "";
		
		tomemno = "";
		tomemid = "";
		datatype = "";
		tockphotocnt = "";
		tomemprofileurl = "";
		ripplekey = "";
		riptype = "";
		tockuserno = "";
		recyn = "";
	}
	
	@Override
	public DataType getType() {
		return DataType.TALK_INFO;
	}

	public String getPl1() {
		return pl1 == null ? "" : pl1;
	}

	public void setPl1(String pl1) {
		this.pl1 = pl1;
	}

	public String getPlalias() {
		return plalias == null ? "" : plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	public String getMeetyn() {
		return meetyn == null ? "" : meetyn;
	}

	public void setMeetyn(String meetyn) {
		this.meetyn = meetyn;
	}

	public String getMeetdateyn() {
		return meetdateyn == null ? "" : meetdateyn;
	}

	public void setMeetdateyn(String meetdateyn) {
		this.meetdateyn = meetdateyn;
	}
	
	public String getTalkNo() {
		return talkNo;
	}
	
	public void setTalkNo(String talkNo) {
		this.talkNo = talkNo;
	}

	public String getTockVoice() {
		return tockVoice;
	}

	public void setTockVoice(String tockVoice) {
		this.tockVoice = tockVoice;
	}

	/**
	 * 사진 URL
	 * @return 사진 URL
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * 사진 URL
	 * @param photoUrl 사진 URL
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoUrl2() {
		return photoUrl2;
	}

	public void setPhotoUrl2(String photoUrl2) {
		this.photoUrl2 = photoUrl2;
	}

	public String getPhotoUrl3() {
		return photoUrl3;
	}

	public void setPhotoUrl3(String photoUrl3) {
		this.photoUrl3 = photoUrl3;
	}
	
	/**
	 * 토크 내용 
	 * @return 토크 내용
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * 토크 내용
	 * @param content 토크 내용
	 */
	public void setContent(String content) {
		this.content = content;
		// The ID list has no setter of its own and is recomputed on every call here, so it always
		// reflects the last content set.
		this.youtubeVideoIds = YouTubeUtil.getVideoId(content);
	}
	
	public int getFontColor() {
		try{
			// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and some color names,
			// so "#FF0000" gives 0xFFFF0000; any exception, such as for an unset null value or an
			// unknown name, falls back to Color.BLACK.
			return Color.parseColor(fontColor);
		}catch(Exception e){
			return Color.BLACK;
		}
	}
	/**
	 * Stored as given; it is checked only when getFontColor parses it.
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

/**
 * Tag 값
 * @return "#" 표기 태그 값
 */
	@Override
	public String getTagName() {
		return tagName;
	}

	@Override
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * Backs the getTagName and setTagName overrides above and is separate from taglists, which
	 * holds the post's full tag text.
	 */
	private String tagName;

	/**
	 * VOD 경로
	 * @return VOD 경로
	 */
	public String getTockVod() {
		return tockVod;
	}
	
	/**
	 * VOD 경로
	 * @param tockVod VOD 경로
	 */
	public void setTockVod(String tockVod) {
		this.tockVod = tockVod;
	}

	/**
	 * YOUTUBE ID 리스트
	 * @return YOUTUBE ID 리스트
	 */
	public List<String> getYoutubeVideoIds() {
		// Returns the list held internally, which is null before the first setContent call.
		return this.youtubeVideoIds;
	}

	public String getSupcount() {
		return supcount;
	}

	public void setSupcount(String supcount) {
		this.supcount = supcount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	
}
