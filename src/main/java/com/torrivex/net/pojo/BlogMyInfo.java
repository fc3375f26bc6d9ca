/*
 * Holds the member's own blog profile as a mutable bean of string fields plus a list of profile
 * photos. Every accessor stores and returns its value unchanged except setLocationyn, which turns
 * the text "null" into a real null. Unset fields differ by declaration: some start as "", one as
 * "N", and the rest as null, so a reader must know which form each field uses before testing for a
 * missing value.
 */
package com.torrivex.net.pojo;

import java.util.ArrayList;

public class BlogMyInfo {
	private String greeting;
	private String talkmycount;
	private String photourl;
	private String photourl2;
	private String photourl3;
	private String todayvisit; // 오늘(24시기준) 방문자 수
	private String feelingnum;
	private String sex;
	private String age;
	private String interest;
	private String school;
	private String jog;
	private String area;
	private String homepage;
	private String id;
	private String yourfriendcount;
	private String myfriendcount;
	private String friendcount;
	private String goodTalker;

	private String posx;
	private String posy;
	private String shopFlag;
	private String starCnt;
	
	
	private String profilevoice = "";
	private String selftockcontent;
	private String selftockripple;


	/**
	 * Starts as "N" rather than empty or null, so this flag has a value even if no setter runs.
	 */
	private String talkimgyn = "N";
	private String home_yn = "";
	/**
	 * locationyn and denyyn start as null explicitly, unlike the empty-string defaults around
	 * them, so their getters return null until set.
	 */
	private String locationyn = null;
	private String homex = "";
	private String homey = "";
	private String denyyn = null;
	private String selftockno = "";
	private String greetingfontcolor = "";
	private String tockvoice;
	
	private String tagtop = "";

	private String friendType;
	
	
	/**
	 * Starts as an empty list, so getProfilePhotos returns a usable list without prior setup;
	 * setProfilePhotos replaces the reference and can leave it null.
	 */
	private ArrayList<ProfileRawImage> profilePhotos = new ArrayList<ProfileRawImage>();
	
	/**
	 * Package-private, so same-package code may assign todaytockyn and joindate directly without
	 * the setters.
	 */
	String todaytockyn = "";
	String joindate = "";
	
	private String imglossflag = "";
	private String helloflag = "";
	
	
	private String voctockno = "";
	private String vocmemno = "";
	private String voccontent = "";
	
	
	
	
	
	
	public String getVoctockno() {
		return voctockno;
	}

	public void setVoctockno(String voctockno) {
		this.voctockno = voctockno;
	}

	public String getVocmemno() {
		return vocmemno;
	}

	public void setVocmemno(String vocmemno) {
		this.vocmemno = vocmemno;
	}

	public String getVoccontent() {
		return voccontent;
	}

	public void setVoccontent(String voccontent) {
		this.voccontent = voccontent;
	}

	public String getHelloflag() {
		return helloflag;
	}

	public void setHelloflag(String helloflag) {
		this.helloflag = helloflag;
	}

	public String getImglossflag() {
		return imglossflag;
	}

	public void setImglossflag(String imglossflag) {
		this.imglossflag = imglossflag;
	}

	public String getJoindate() {
		return joindate;
	}

	public void setJoindate(String joindate) {
		this.joindate = joindate;
	}

	/**
	 * Accessor names use TodayTockyn while the field is todaytockyn, so JavaBeans-style binding
	 * sees the property todayTockyn.
	 */
	public String getTodayTockyn() {
		return todaytockyn;
	}

	public void setTodayTockyn( String todaytockyn ) {
		this.todaytockyn = todaytockyn;
	}
	
	/**
	 * Likewise the property exposed here is selfTockContent, and below selfTockRipple, not the
	 * lower-case field names.
	 */
	public void setSelfTockContent( String selftockcontent )
	{
		this.selftockcontent = selftockcontent;
	}
	
	public String getSelfTockContent()
	{
		return selftockcontent;
	}

	public void setSelfTockRipple( String selftockripple )
	{
		this.selftockripple = selftockripple;
	}
	
	public String getSelfTockRipple()
	{
		return selftockripple;
	}	
	
	public String getTagtop()
	{
		return tagtop;
	}
	
	public void setTagtop( String tagtop )
	{
		this.tagtop = tagtop;
	}
	
	
	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}

	public void setGreetingfontcolor(String str) {
		this.greetingfontcolor = str;
	}
	
	public String getSelftockno() {
		return selftockno;
	}

	public void setSelftockno(String str) {
		this.selftockno = str;
	}



	public String getHome_yn() {
		return home_yn;
	}

	public void setHome_yn(String home_yn) {
		this.home_yn = home_yn;
	}

	public String getHomex() {
		return homex;
	}

	public void setHomex(String homex) {
		this.homex = homex;
	}

	public String getHomey() {
		return homey;
	}

	public void setHomey(String homey) {
		this.homey = homey;
	}
	
	public ArrayList<ProfileRawImage> getProfilePhotos()
	{
		return profilePhotos;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show through getProfilePhotos.
	 */
	public void setProfilePhotos( ArrayList<ProfileRawImage> photos )
	{
		this.profilePhotos = photos;
	}
	
	public String getTalkimgyn() {
		return talkimgyn;
	}

	public void setTalkimgyn(String talkimgyn) {
		this.talkimgyn = talkimgyn;
	}

	public String getTockvoice() {
		return tockvoice;
	}

	public void setTockvoice(String tockvoice) {
		this.tockvoice = tockvoice;
	}

	public String getProfilevoice()
	{
		return profilevoice;
	}
	
	public void setProfilevoice( String profilevoice )
	{
		this.profilevoice = profilevoice;
	}
	
	
	
	
	public String getFriendcount() {
		return friendcount;
	}

	public void setFriendcount(String friendcount) {
		this.friendcount = friendcount;
	}
	

	public String getGoodTalker() {
		return goodTalker;
	}
	
	public void setGoodTalker(String str) {
		this.goodTalker = str;
	}
	
	public String getLocationyn() {
		return locationyn;
	}
	
	/**
	 * A null input is kept as null, the text "null" becomes null, and any other value, including
	 * "", is stored unchanged.
	 */
	public void setLocationyn(String str) {
		if (str == null) {
			;
		} else if ("null".equals(str)) {
			str = null;
		}
		this.locationyn = str;
	}
	
	public String getDenyyn() {
		return denyyn;
	}

	public void setDenyyn(String denyyn) {
		this.denyyn = denyyn;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getTalkmycount() {
		return talkmycount;
	}

	public void setTalkmycount(String talkmycount) {
		this.talkmycount = talkmycount;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getPhotourl2() {
		return photourl2;
	}

	/**
	 * The parameter is named photourl but the value goes only to photourl2; setPhotourl3 likewise
	 * writes only photourl3.
	 */
	public void setPhotourl2(String photourl) {
		this.photourl2 = photourl;
	}
	
	public String getPhotourl3() {
		return photourl3;
	}

	public void setPhotourl3(String photourl) {
		this.photourl3 = photourl;
	}

	/**
	 * Returns the stored value as is, including "", unlike BlogGuestInfo.getTodayvisit, which
	 * turns "" into null.
	 */
	public String getTodayvisit() {
		return todayvisit;
	}

	public void setTodayvisit(String todayvisit) {
		this.todayvisit = todayvisit;
	}

	public String getFeelingnum() {
		return feelingnum;
	}

	public void setFeelingnum(String feelingnum) {
		this.feelingnum = feelingnum;
	}

	public String getMyfriendcount() {
		return myfriendcount;
	}

	public void setMyfriendcount(String myfriendcount) {
		this.myfriendcount = myfriendcount;
	}

	public String getYourfriendcount() {
		return yourfriendcount;
	}

	public void setYourfriendcount(String yourfriendcount) {
		this.yourfriendcount = yourfriendcount;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getJog() {
		return jog;
	}

	public void setJog(String jog) {
		this.jog = jog;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPosx() {
		return posx;
	}

	public void setPosx(String posx) {
		this.posx = posx;
	}

	public String getPosy() {
		return posy;
	}

	public void setPosy(String posy) {
		this.posy = posy;
	}

	public String getShopFlag() {
		return shopFlag;
	}

	public void setShopFlag(String shopFlag) {
		this.shopFlag = shopFlag;
	}
	
	public String getStarCnt() {
		return starCnt;
	}
	
	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}
	
	public String getFriendType()
	{
		return friendType;
	}
	
	/**
	 * Stores the argument unchanged; friendType has no default and reads as null until set.
	 */
	public void setFriendType( String str )
	{
		this.friendType = str;
	}
}
