/*
 * Holds one home post and its author's profile values as strings behind getter and setter pairs,
 * with no validation or derived fields. Defaults differ by field: fontcolor starts as "#000000";
 * x, starcnt, sextype and age start as "0"; the rest, including y and greetingfontcolor, start as
 * "".
 */
package com.torrivex.net.saxhandler.data;

/**
 * Class for MyHome Post.
 */
public class MyhomeInfo {
	private String talkno = "";
	private String photourl = "";
	private String profilephotourl = "";
	private String id = "";
	private String userno = "";
	private String contentmsg = "";
	private String fontcolor = "#000000";
	/**
	 * x and y start differently, as "0" and "" respectively, so Double.parseDouble(getX()) works
	 * on a fresh object, while the same call on getY() throws NumberFormatException.
	 */
	private String x = "0";
	private String y = "";
	private String greeting =  "";
	/**
	 * Because starcnt starts at "0", Integer.parseInt(getStarcnt()) gives 0 for an unset object
	 * instead of throwing.
	 */
	private String starcnt =  "0";
	/**
	 * sextype and age also start at "0", so parsing either as an int yields 0 when no setter has
	 * run.
	 */
	private String sextype = "0"; 
	private String age = "0";
	private String publicyn = "";
	private String regdate = "";
	/**
	 * Starts as "" rather than "#000000" like fontcolor, so callers can't rely on it holding a
	 * colour string when it is unset.
	 */
	private String greetingfontcolor ="";
	
	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}

	public void setGreetingfontcolor(String greetingfontcolor) {
		this.greetingfontcolor = greetingfontcolor;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
	
	public String getSextype() {
		return sextype;
	}

	public void setSextype(String sextype) {
		this.sextype = sextype;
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

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getStarcnt() {
		return starcnt;
	}

	/**
	 * Stores the argument unchecked, as every setter here does; passing null replaces the "0"
	 * default, and getStarcnt then returns null.
	 */
	public void setStarcnt(String starcnt) {
		this.starcnt = starcnt;
	}
}
