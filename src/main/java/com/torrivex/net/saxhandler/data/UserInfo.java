/*
 * Holds one user record as mutable strings that callers fill through setters and read back through
 * getters. The user number doubles as a marker: "-1" is an empty placeholder, "0" a non-member and
 * "-2" a secret user, and the is…Member and isEmptyUser checks compare against these. The flag
 * fields (new member, login, good talker) are kept as raw strings and turned into booleans only
 * when read. The registration date is stored as text and parsed on each call to getRegDate.
 */
package com.torrivex.net.saxhandler.data;

import com.torrivex.conf.GConf;
import com.torrivex.utility.StringUtils;

import java.util.Date;

public class UserInfo
{
	/**
	 * getType in this class always reports USER_INFO.
	 */
	public	enum DataType {USER_INFO, TALK_INFO, MOIM_INFO, SECRET_INFO };
	/**
	 * These marker values share the userNo field with real user numbers, so any real number equal
	 * to one of them would be read as that marker.
	 */
	private static final String	EMPTY_USER_NO = "-1";
	private static final String	NOT_USER_NO = "0";
	private static final String	SECRET_USER_NO = "-2";

	/**
	 * These fields have no initializer, so their getters return null until a setter runs.
	 */
	private	String	userId,
			userNo,
			profilePhotoUrl,
			regDate,
			newMember,
			loginDate,
			nextKey,
			loginStatus,
			goodTalker,
			age,
			sex,
			greeting,
			starCnt;

	/**
	 * Starts as an empty string, so reading tagtop before it is set gives "" rather than null.
	 */
	private String tagtop="";
	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}
	private String allProfilePhotoUrl;
	
	/**
	 * These fields start as "", so an unset one reads as an empty string, not null.
	 */
	private String home_yn="";
	private String greetingfontcolor ="";
	private String visitcnt="";
	private String empathy_nm="";	//인기지수
	private String connectdate="";
	private String subimageurl="";
	private String tagname="";
	private String tockno="";
	private String tock_msg="";
	private String tockfontcolor="";
	private String tockimageurl="";
	private String taglists="";
	
	public DataType getType() {
		return DataType.USER_INFO;
	}
	public String getTagLists() {
		return taglists;
	}
	public void setTagLists(String sTagLists) {
		taglists = sTagLists;
	}
	public String getConnectDate() {
		return connectdate;
	}
	public void setConnectDate(String sConnectDate) {
		connectdate = sConnectDate;
	}
	public String getSubImageUrl() {
		return subimageurl;
	}
	public void setSubImageUrl(String sSubImageUrl) {
		subimageurl = sSubImageUrl;
	}	
	public String getTagName() {
		return tagname;
	}
	public void setTagName(String sTagName) {
		tagname = sTagName;
	}	
	public String getTockNo() {
		return tockno;
	}
	public void setTockNo(String sTockNo) {
		tockno = sTockNo;
	}			
	public String getTockMsg() {
		return tock_msg;
	}
	public void setTockMsg(String sTockMsg) {
		tock_msg = sTockMsg;
	}	
	public String getTockFontColor() {
		return tockfontcolor;
	}
	public void setTockFontColor(String sTockFontColor) {
		tockfontcolor = sTockFontColor;
	}		
	public String getTockImageUrl() {
		return tockimageurl;
	}
	public void setTockImageUrl(String sTockImageUrl) {
		tockimageurl = sTockImageUrl;
	}		
	public String getEmpathyNM() {
		return empathy_nm;
	}
	public void setEmpathyNM(String sEmpathyNM) {
		empathy_nm = sEmpathyNM;
	}		
	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}
	public void setGreetingfontcolor(String greetingfontcolor) {
		this.greetingfontcolor = greetingfontcolor;
	}	
	private boolean		isDuplicate = false;
	public boolean isDuplicate() {
		return isDuplicate;
	}
	public void setDuplicate(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}
	public String getVisitCnt() {
		return visitcnt;
	}
	public void setVisitCnt(String sVisitCnt) {
		visitcnt = sVisitCnt;
	}	
	public String getHome_yn() {
		return home_yn;
	}
	public void setHome_yn(String sHome_yn) {
		home_yn = sHome_yn;
	}
	/**
	 * Builds a placeholder with only a user number and a registration date; userNo "-1" makes
	 * isEmptyUser true, and every other field keeps its default.
	 */
	public	static	UserInfo	createEmptyUserInfo(String p_RegDate)
	{
		UserInfo	userInfo = new	UserInfo();
		userInfo.userNo = EMPTY_USER_NO;
		userInfo.regDate =	p_RegDate;
		return userInfo;
	}
	
	/**
	 * Overwrites any real user number with "-2", so isSecretMember becomes true and getUserNo no
	 * longer returns the number.
	 */
	protected	void	setSecretUser()
	{
		userNo = SECRET_USER_NO;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserNo() {
		return userNo;
	}
	public	boolean	isEmptyUser()
	{
		return	StringUtils.equals(userNo,	EMPTY_USER_NO);
	}
	
	public	boolean	isNotMember()
	{
		return	StringUtils.equals(userNo,	NOT_USER_NO);
	}

	public	boolean	isSecretMember()
	{
		return	StringUtils.equals(userNo,	SECRET_USER_NO);
	}
	
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}
	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}
	/**
	 * Parses the stored text with GConf.DEFAULT_DATE_FORMAT on every call; any exception,
	 * including a null or badly formatted string, gives null. Use getRegDateString to get the raw
	 * text.
	 */
	public Date getRegDate() {
		try {
			return GConf.DEFAULT_DATE_FORMAT.parse(this.regDate);
		}
		catch (Exception e) {
			return null;
		}
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	public	String	getRegDateString()
	{
		return	regDate;
	}
	
	public String getNextKey() {
		return nextKey;
	}
	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}
	public void setGoodTalker(String goodTalker) {
		this.goodTalker = goodTalker;
	}
	
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}	

	public String getLoginDate() {
		return loginDate;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public void setNewMember(String newMember) {
		this.newMember = newMember;
	}
	
	/**
	 * Only the exact string "1" counts, so a value such as "Y" reads as false.
	 */
	public	boolean	isNewMember()
	{
		return StringUtils.equals(newMember, "1");
	}
	
	public boolean isLogin() {
		return StringUtils.equals("1", loginStatus);
	}
	
	/**
	 * The test is inverted compared with isNewMember: every value except "0" counts, so "2" or "Y"
	 * reads as true.
	 */
	public	boolean	isGoodTalker()
	{
		return !StringUtils.equals("0", goodTalker);
	}
	
	public String getStarCnt() {
		return starCnt;
	}
	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}
	
	/**
	 * Public mutable field that starts as true; no method in this class reads it.
	 */
	public boolean isAnimation = true;
	
	/**
	 * The stored string holds URLs joined by "|". The pipe is escaped because split takes a regex,
	 * where a bare "|" means alternation. For example, "a.jpg|b.jpg" gives ["a.jpg", "b.jpg"]. A
	 * null value gives an empty array, while "" gives one empty element.
	 */
	public String[] getAllProfilePhotoUrl() {
		if (allProfilePhotoUrl == null)
			return new String[0];
		else
			return allProfilePhotoUrl.split("\\|");
	}
	public void setAllProfilePhotoUrl(String allProfilePhotoUrl) {
		this.allProfilePhotoUrl = allProfilePhotoUrl;
	}
}
