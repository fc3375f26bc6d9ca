/*
 * Flat holder for one user record: a parser calls the setters with element text, and list screens
 * read the getters. Nothing is converted, so numeric-looking values such as age or starCnt stay
 * strings.
 */
package com.torrivex.net.pojo;

/**
 * One user of a people list (PeopleListHandler: list / attlist items), as the server sends it.
 * Every value is the raw text of its element; a field the response left out stays null.
 */
public class PeopleData {

	/**
	 * Every field starts null, unlike PersonalData whose fields start empty, so callers must check
	 * for null before using a value.
	 */
	private String age;
	private String connect;
	private String connectdate;
	private String greeting;
	private String id;
	private String imageUrl;
	private String key;
	private String loginStatus;
	private String newmember;
	private String nextKey;
	private String profilephotourl;
	private String starCnt;
	private String subImageUrl;
	private String tagLists;
	private String tagName;
	private String tagtop;
	private String title;
	private String tockFontColor;
	private String tockImageUrl;
	private String tockMsg;
	private String userno;
	private String address;
	private String goodTalker;
	private String greetingfontcolor;
	private String home_yn;
	private String profilevoice;
	private String sex;
	private String taste;
	private String tockno;

	public PeopleData() {
	}

	/**
	 * Returns the raw age text, or null if none was sent; a caller that needs a number must parse
	 * it and handle null or non-digit text.
	 */
	public String getAge() {
		return age;
	}

	/**
	 * Setters keep the reference as passed, including null, so setting null later clears a value.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getConnectdate() {
		return connectdate;
	}

	public void setConnectdate(String connectdate) {
		this.connectdate = connectdate;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The key is stored as given; two records carrying the same text are neither merged nor
	 * checked here.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getNewmember() {
		return newmember;
	}

	public void setNewmember(String newmember) {
		this.newmember = newmember;
	}

	/**
	 * Returned as stored, and null when the response carried no next key.
	 */
	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	public String getProfilephotourl() {
		return profilephotourl;
	}

	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}

	/**
	 * The count is text; Integer.parseInt throws on null, so check before parsing.
	 */
	public String getStarCnt() {
		return starCnt;
	}

	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}

	public String getSubImageUrl() {
		return subImageUrl;
	}

	public void setSubImageUrl(String subImageUrl) {
		this.subImageUrl = subImageUrl;
	}

	/**
	 * tagLists is a single String, not a list; any splitting into tags is up to the caller.
	 */
	public String getTagLists() {
		return tagLists;
	}

	public void setTagLists(String tagLists) {
		this.tagLists = tagLists;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Raw color text; any conversion into a color value happens outside this class.
	 */
	public String getTockFontColor() {
		return tockFontColor;
	}

	public void setTockFontColor(String tockFontColor) {
		this.tockFontColor = tockFontColor;
	}

	public String getTockImageUrl() {
		return tockImageUrl;
	}

	public void setTockImageUrl(String tockImageUrl) {
		this.tockImageUrl = tockImageUrl;
	}

	public String getTockMsg() {
		return tockMsg;
	}

	public void setTockMsg(String tockMsg) {
		this.tockMsg = tockMsg;
	}

	/**
	 * userno is text, so compare it with equals rather than ==.
	 */
	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setGoodTalker(String goodTalker) {
		this.goodTalker = goodTalker;
	}

	public void setGreetingfontcolor(String greetingfontcolor) {
		this.greetingfontcolor = greetingfontcolor;
	}

	public void setHome_yn(String home_yn) {
		this.home_yn = home_yn;
	}

	public void setProfilevoice(String profilevoice) {
		this.profilevoice = profilevoice;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public void setTockno(String tockno) {
		this.tockno = tockno;
	}
}
