/*
 * Holds one user's profile values as Strings with no parsing or validation, plus an ordered list
 * of ProfileRawImage photos. A photo entry is added with addCreatedPhoto, and setLastPhotoUrl then
 * sets the url on the newest entry. getPhotoUrls and getProfilePhotos read the list back, one as a
 * copy of urls and one as the list itself.
 */
package com.torrivex.net.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Brief <pre>프로필 정보 저장하기 위한 데이터 클래스</pre>
 * 
 */
public class ProfileData {
	
	/**
	 * Text fields start as empty strings, so their getters return non-null until a setter is given
	 * null. starCnt is the one field left null.
	 */
	private String voctockno 	= ""; // 말톡선물 톡번호
	private String vocmemno 	= ""; // 말톡선물 회원번호
	private String voccontent 	= ""; // 말톡선물 닉네임
	private String age			= ""; // 나이
	private String imglossflag 	= ""; // 이미지 유출방지 레이어 사용여부
	private String birthdayopen	= ""; // 공개일 경우 프로필 화면에 뿌려짐
	private String joindate		= ""; // 가입일
	private String birthday		= ""; // 생년월일
	private String newfriendtype= "";	// 신규친구타입
	private String newfriendcount= "";	// 신규친구 수
	private String sex			= ""; // 성별
	private String tagtop		= ""; // 태그 탑 
	private String greetingfontcolor = ""; // 인삿말 폰트 컬러
	private String bothfriendcount = ""; // 두명 공통 친구수
	private String homex = "", homey = "",tockno ="", home_yn ="";
	public String getSelftockno() {
		return selftockno;
	}
	public void setSelftockno(String selftockno) {
		this.selftockno = selftockno;
	}

	/**
	 * Declared after its accessors; all field initialisers run before the constructor body
	 * whatever their position.
	 */
	private String selftockno = ""; 
	
	public String getMeetyn() {
		return meetyn;
	}
	public void setMeetyn(String meetyn) {
		this.meetyn = meetyn;
	}

	private String meetyn = "";
	
	public String getTockno() {
		return tockno;
	}
	public void setTockno(String tockno) {
		this.tockno = tockno;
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
	/**
	 * Starts null, but the constructor always replaces it with an empty list, so it is non-null on
	 * every constructed instance.
	 */
	private ArrayList<ProfileRawImage> profilePhotos = null;
	public String getTalkimgyn() {
		return talkimgyn;
	}

	public void setTalkimgyn(String talkimgyn) {
		this.talkimgyn = talkimgyn;
	}
	/**
	 * The only field whose default is not empty: it starts as N.
	 */
	private String talkimgyn		= "N"; // 사진설정에서의 Yes, No 설정
	private String profilevoice		= ""; // 프로필 목소리 
	private String id				= ""; // 아이디
	private String greeting			= ""; // 인사말
	private String talkMyCount		= ""; // 다른사람 내 친구수 tockno == savetockno and memno != savememno 
	private String photoUrl			= ""; // 메인 사진
	private String myFriendCount	= ""; // 나의 친구수 tockno == savetockno and memno = savememno
	private String yourFriendCount	= ""; // 상대방 친구수 or 다른 사람 상대방 친구수 tockno != savetockno   
	private String todayVisit		= ""; // 오늘 방문자수
	private String feelingNum		= ""; // 느낌지수
	private String goodtalker		= ""; // 인기 만점 여부

	/**
	 * No initialiser, so getStarCnt returns null until setStarCnt runs.
	 */
	private String starCnt;		// 별 개수

	public ProfileData() {
		super();
		profilePhotos = new ArrayList<ProfileRawImage>();
	}

	/**
	 * The accessors here are plain reads and writes with no checks or conversion; counts and flags
	 * stay as the text given.
	 */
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

	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	
	public String getImglossflag() {
		return imglossflag;
	}
	public void setImglossflag(String imglossflag) {
		this.imglossflag = imglossflag;
	}
	
	public String getBirthdayopen() {
		return birthdayopen;
	}
	public void setBirthdayopen(String birthdayopen) {
		this.birthdayopen = birthdayopen;
	}
	
	public String getJoindate() {
		return joindate;
	}
	public void setJoindate(String joindate) {
		this.joindate = joindate;
	}
	
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getNewfriendtype() {
		return newfriendtype;
	}
	public void setNewfriendtype(String newfriendtype) {
		this.newfriendtype = newfriendtype;
	}
	
	public String getNewfriendcount() {
		return newfriendcount;
	}
	public void setNewfriendcount(String newfriendcount) {
		this.newfriendcount = newfriendcount;
	}
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getTagtop() {
		return tagtop;
	}
	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}
	
	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}
	public void setGreetingfontcolor(String greetingfontcolor) {
		this.greetingfontcolor = greetingfontcolor;
	}

	public String getBothfriendcount() {
		return bothfriendcount;
	}
	public void setBothfriendcount(String bothfriendcount) {
		this.bothfriendcount = bothfriendcount;
	}
	
	public String getProfilevoice() {
		return profilevoice;
	}

	public void setProfilevoice(String profilevoice) {
		this.profilevoice = profilevoice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getTalkMyCount() {
		return talkMyCount;
	}

	public void setTalkMyCount(String talkMyCount) {
		this.talkMyCount = talkMyCount;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getMyFriendCount() {
		return myFriendCount;
	}

	public void setMyFriendCount(String myFriendCount) {
		this.myFriendCount = myFriendCount;
	}

	public String getYourFriendCount() {
		return yourFriendCount;
	}

	public void setYourFriendCount(String yourFriendCount) {
		this.yourFriendCount = yourFriendCount;
	}

	public String getTodayVisit() {
		return todayVisit;
	}

	public void setTodayVisit(String todayVisit) {
		this.todayVisit = todayVisit;
	}

	public String getFeelingNum() {
		return feelingNum;
	}

	public void setFeelingNum(String feelingNum) {
		this.feelingNum = feelingNum;
	}

	/**
	 * The setter and getter differ in case: setGoodtalker pairs with getGoodTalker.
	 */
	public void setGoodtalker(String goodtalker) 
	{
		this.goodtalker = goodtalker;
	}
	public String getGoodTalker()
	{
		return goodtalker;
	}
	/**
	 * Appends a new ProfileRawImage built from str_new; the call order is the order getPhotoUrls
	 * returns.
	 */
	public void addCreatedPhoto(String str_new){
		profilePhotos.add(new ProfileRawImage(str_new));
	}
	/**
	 * Overwrites url on the newest entry only. The list must be non-empty, since with no photos
	 * get(-1) throws IndexOutOfBoundsException. Example: after two addCreatedPhoto calls, this
	 * changes the second entry and leaves the first.
	 */
	public void setLastPhotoUrl(String str_new){
		profilePhotos.get((profilePhotos.size()-1)).url = str_new;
	}
	
	/**
	 * Builds a fresh list on every call, holding each entry's url in insertion order; changing the
	 * returned list does not touch profilePhotos.
	 */
	public List<String> getPhotoUrls() {
		List<String> photoUrlsL = new ArrayList<String>();
		for(ProfileRawImage iter: profilePhotos){
			photoUrlsL.add(iter.url);
		}
		return photoUrlsL;
	}
	  
	/**
	 * Returns the live list, so additions or removals through it change this profile's photos.
	 */
	public ArrayList<ProfileRawImage> getProfilePhotos() {
		return profilePhotos;
	}

	public String getStarCnt() {
		return starCnt;
	}

	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}


}
