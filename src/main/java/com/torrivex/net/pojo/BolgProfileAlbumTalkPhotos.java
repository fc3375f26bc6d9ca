/*
 * Holds one talk entry of a profile album: its number, photo and voice references, text content,
 * meeting and publicity flags, tag data and a display color, plus a view count, image URL and
 * today flag for the blog main view. Setting the text content also derives a list of YouTube video
 * ids from it. The color can be read either as the raw string or as a parsed Android color int.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;

import com.torrivex.utility.YouTubeUtil;

import java.util.List;

public class BolgProfileAlbumTalkPhotos {

	private String talkno;
	private String photourl;
	private String regdate;
	private String nextkey;
	private String tockvoice;
	private String tockContent;
	private String meetyn;
	private String meetdateyn;
	private String pl1;
	private String plalias;
	
	private String fontColor; //색상정보
	private String tagName; //tag명
	private String tagtop;
	private String supCount; //sup count	
	private String publicyn;
	private String taglists; //tagname list
	/**
	 * Assigned only in setTockContent, so it is null until that setter runs.
	 */
	private List<String> youtubeVideoIds;
	
	//블로그 메인 사스미 보여주기.
	String todaytockyn;
	/**
	 * These three fields are package-private, unlike the rest, so same-package code can reach them
	 * without the accessors.
	 */
	String tockimageurl;
	String viewcount;
	
	/**
	 * Every field except fontColor, tagName, tagtop, supCount and the video id list starts as an
	 * empty string; those five stay null until set.
	 */
	public BolgProfileAlbumTalkPhotos(){
		talkno = "";
		photourl = "";
		regdate = "";
		nextkey = "";
		tockvoice = "";
		tockContent = "";
		meetyn = "";
		meetdateyn = "";
		pl1 = "";
		plalias="";
		
		publicyn = "";
		taglists = "";
		
		tockimageurl = "";
		todaytockyn = "";
		viewcount = "";
	}

	public String getViewCount() {
		return viewcount;
	}
	
	public void setViewCount(String count) {
		viewcount = count;
	}	
	
	public String getTockImageUrl() {
		return tockimageurl;
	}
	
	public void setTockImageUrl(String imgurl) {
		tockimageurl = imgurl;
	}
	
	public String getTodayTockyn() {
		return todaytockyn;
	}
	
	public void setTodayTockyn(String tockyn) {
		todaytockyn =tockyn;
	}
	
	public String getTagLists() {
		return taglists;
	}
	
	public void setTagLists(String names) {
		taglists = names;
	}
	
	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}

	public String getPl1() {
		return pl1;
	}

	public void setPl1(String pl1) {
		this.pl1 = pl1;
	}

	public String getPlalias() {
		return plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	public String getMeetyn() {
		return meetyn;
	}

	public void setMeetyn(String meetyn) {
		this.meetyn = meetyn;
	}

	public String getMeetdateyn() {
		return meetdateyn;
	}

	public void setMeetdateyn(String meetdateyn) {
		this.meetdateyn = meetdateyn;
	}

	public String getTockvoice() {
		return tockvoice;
	}

	public void setTockvoice(String tockvoice) {
		this.tockvoice = tockvoice;
	}

	public String getTalkno() {
		return talkno;
	}

	public void setTalkno(String talkno) {
		this.talkno = talkno;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getNextkey() {
		return nextkey;
	}

	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}

	public String getTockContent() {
		return tockContent;
	}

	public void setTockContent(String tockContent) {
		this.tockContent = tockContent;
		// Runs after the content is stored, and the id list is rebuilt from the new text on each
		// call.
		youtubeVideoIds = YouTubeUtil.getVideoId(tockContent);
	}


	/**
	 * Returns the unparsed color string, null if never set, for callers that need the text itself
	 * rather than getFontColor's int.
	 */
	public String getFontColorString() { 
		return fontColor;
	}

	public int getFontColor() {
		try {
			// An unset or unparsable color string makes parseColor throw; the catch maps that to
			// black.
			return Color.parseColor(fontColor);
		} catch(Exception e) {
			return Color.BLACK;
		}
	}	
	
	public void setFontColor(String color) {
		fontColor = color;
	}

	public String getTagName() {
		return tagName; 
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public List<String> getYoutubeVideoIds() {
		return youtubeVideoIds;
	}

	public String getSupCount() {
		return supCount;
	}

	public void setSupCount(String supCount) {
		this.supCount = supCount;
	}

	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}	
	
}
