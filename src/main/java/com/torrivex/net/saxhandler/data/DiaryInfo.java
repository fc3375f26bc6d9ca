/*
 * Carries one diary post's values as strings, together with dayText, monthData, two boolean flags
 * and an int weekIndex that callers set separately; no method here derives one field from another.
 * Most string fields start as "", but fontcolor starts as "#000000" and attcount, viewcount and
 * supcount start as "0". As a result, a post with none of these set still returns a colour string
 * and zero counts. The getters return fields unchanged, and the setters store their argument
 * without checks.
 */
package com.torrivex.net.saxhandler.data;

/**
 * Class for Diary Information.
 */
public class DiaryInfo {
	private String talkno = "";
	private String contype = "";
	private String day = "";
	private String photourl = "";
	private String profilephotourl = "";
	private String id = "";
	private String userno = "";
	private String contentmsg = "";
	/**
	 * Defaults to "#000000", so getFontcolor returns a hex colour string instead of "" when no
	 * colour was ever set.
	 */
	private String fontcolor = "#000000";
	/**
	 * The yn-style fields start as "" rather than "N" or "Y", so on an unset post both
	 * "Y".equals(getNewyn()) and "N".equals(getNewyn()) are false.
	 */
	private String specialyn = "";
	private String numberyn = "";
	private String newyn = "";
	private String regdate = "";
	/**
	 * These counts start at "0" rather than "", so Integer.parseInt on attcount, viewcount or
	 * supcount succeeds and gives 0 for an object where they were never set, whereas "" would
	 * throw NumberFormatException.
	 */
	private String attcount = "0";
	private String viewcount = "0";
	private String supcount = "0";
	private String newcommant = "";
	private String talktype = "";
	private String tagname = "";
	private String meetyn = "";
	/**
	 * Starts as "" here, whereas MoimInfo starts its field of the same name at "N", so the two
	 * types answer "N".equals(getMeetdateyn()) differently for an unset value.
	 */
	private String meetdateyn = "";
	private String pl1 = "";
	private String pl2 = "";
	private String pl3 = "";
	private String plalias = "";
	private String meetdate = "";
	private String enddate = "";
	private String dayText = "";
	private String monthData = "";
	/**
	 * Both flags default to false. Their accessors use the boolean naming isToday/setToday and
	 * isInMonth/setInMonth, so bean introspection sees properties named today and inMonth rather
	 * than isToday and isInMonth.
	 */
	private boolean isToday = false;
	private boolean isInMonth = false;
	public boolean isInMonth() {
		return isInMonth;
	}

	public void setInMonth(boolean isInMonth) {
		this.isInMonth = isInMonth;
	}

	private String publicyn = "";
	private String visitcnt = "";
	/**
	 * The only int field; it defaults to 0, so a caller cannot tell an unset index from one
	 * explicitly set to 0.
	 */
	private int weekIndex = 0;
	private String tockcnt = "";
	private String tockimageurl = "";
	/**
	 * Held as one String rather than a list, so any splitting into separate tags is left to the
	 * caller.
	 */
	private String taglists = "";
	/**
	 * The accessors for this field are spelled getViewDate/setViewDate with a capital D, so bean
	 * mapping keyed on the lowercase name "viewdate" won't match them. The same applies to
	 * tockimageurl with getTockImageUrl and to taglists with getTagLists.
	 */
	private String viewdate=""; 
	public String getViewDate() {
		return viewdate;
	}

	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;;
	}
	public String getTockImageUrl() {
		return tockimageurl;
	}

	public void setTockImageUrl(String tockimageurl) {
		this.tockimageurl = tockimageurl;;
	}	
	public String getTagLists() {
		return taglists;
	}
	
	public void setTagLists(String taglists) {
		this.taglists = taglists;;
	}
	
	public String getTockcnt() {
		return tockcnt;
	}

	public void setTockcnt(String tockcnt) {
		this.tockcnt = tockcnt;;
	}
	/**
	 * Returns the int last passed to setWeekIndex, or 0 if it was never called.
	 */
	public int getWeekIndex() {
		return weekIndex;
	}

	public void setWeekIndex(int index) {
		this.weekIndex = index;;
	}
	public String getVisitcnt() {
		return visitcnt;
	}

	public void setVisitcnt(String visitcnt) {
		this.visitcnt = visitcnt;;
	}

	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;;
	}

	public String getMonthData() {
		return monthData;
	}

	public void setMonthData(String monthData) {
		this.monthData = monthData;
	}

	public String getDayText() {
		return dayText;
	}

	public void setDayText(String dayText) {
		this.dayText = dayText;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public String getProfilephotourl() {
		return profilephotourl;
	}

	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSupcount() {
		return supcount;
	}

	public void setSupcount(String supcount) {
		this.supcount = supcount;
	}

	public String getNewcommant() {
		return newcommant;
	}

	public void setNewcommant(String newcommant) {
		this.newcommant = newcommant;
	}

	public String getTalktype() {
		return talktype;
	}

	public void setTalktype(String talktype) {
		this.talktype = talktype;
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

	public String getPlalias() {
		return plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	public String getMeetdate() {
		return meetdate;
	}

	public void setMeetdate(String meetdate) {
		this.meetdate = meetdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getContype() {
		return contype;
	}

	public void setContype(String contype) {
		this.contype = contype;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getSpecialyn() {
		return specialyn;
	}

	public void setSpecialyn(String specialyn) {
		this.specialyn = specialyn;
	}

	public String getNumberyn() {
		return numberyn;
	}

	public void setNumberyn(String numberyn) {
		this.numberyn = numberyn;
	}

	public String getNewyn() {
		return newyn;
	}

	public void setNewyn(String newyn) {
		this.newyn = newyn;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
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

	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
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
}
