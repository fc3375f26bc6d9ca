/*
 * Extends UserInfo with a meeting post's fields. It reports itself as DataType.MOIM_INFO through
 * the overridden getType, so code holding a UserInfo reference can tell this subtype apart by that
 * value. All string fields start as "" except fontcolor, which starts as "#000000", and
 * meetdateyn, which starts as "N". The video id list has no initializer, so it stays null until
 * setYoutubeVideoIds is called.
 */
package com.torrivex.net.saxhandler.data;

import java.util.List;

/**
 * Class for Moim Information.
 */
public class MoimInfo extends UserInfo {
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter hands back that same
	 * list, so changes made through either side show up in this object. getYoutubeVideoIds returns
	 * null if the setter was never called.
	 */
	private List<String> youtubeVideoIds; // youtube video ids
	private String talkno = "";
	private String photourl = "";
	private String contentmsg = "";
	private String fontcolor = "#000000";
	/**
	 * attcount and viewcount start as "" here, not "0" as in DiaryInfo, so parsing them as numbers
	 * on an unset object throws NumberFormatException.
	 */
	private String attcount = ""; // attend member count
	private String viewcount = ""; // view count
	private String tagname= "";
	private String x = "";
	private String y = "";
	private String locale ="";
	private String pl1 ="";
	private String pl2 ="";
	private String pl3 ="";
	private String meetdate = "";
	/**
	 * Defaults to "N", so "N".equals(getMeetdateyn()) holds until a setter replaces the value.
	 */
	private String meetdateyn = "N";
	private String enddate = "";
	private String plalias = "";
	

	/**
	 * Returns the same constant for every instance, whatever the field contents, overriding
	 * whatever UserInfo itself reports.
	 */
	@Override
	public DataType getType() {
		return DataType.MOIM_INFO;
	}

	public String getMeetdateyn() {
		return meetdateyn;
	}

	public void setMeetdateyn(String meetdateyn) {
		this.meetdateyn = meetdateyn;
	}

	public String getPlalias() {
		return plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	public List<String> getYoutubeVideoIds() {
		return youtubeVideoIds;
	}

	public void setYoutubeVideoIds(List<String> youtubeVideoIds) {
		this.youtubeVideoIds = youtubeVideoIds;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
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

	public String getContentmsg() {
		return contentmsg;
	}

	public void setContentmsg(String contentmsg) {
		this.contentmsg = contentmsg;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getAttcount() {
		return attcount;
	}

	public void setAttcount(String attcount) {
		this.attcount = attcount;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}
	
	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}



	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getPl1() {
		return pl1;
	}

	public void setPl1(String pl1) {
		this.pl1 = pl1;
	}

	public String getPl2() {
		return pl2;
	}

	public void setPl2(String pl2) {
		this.pl2 = pl2;
	}

	public String getPl3() {
		return pl3;
	}

	public void setPl3(String pl3) {
		this.pl3 = pl3;
	}

	public String getMeetdate() {
		return meetdate;
	}

	public void setMeetdate(String meetdate) {
		this.meetdate = meetdate;
	}
	
	
}
