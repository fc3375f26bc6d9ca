/*
 * Carries a blog's visitor data: a count of today's visits plus two lists of Guest entries, one
 * for ordinary visitors and one for secret members. Guest holds each visitor's profile strings and
 * converts some of them on read: dates are parsed with two shared formats fixed to the server time
 * zone, counts are parsed to int with 0 as fallback, and the photo URL is trimmed and dropped when
 * too short. A guest counts as secret when its visitor number equals the marker that
 * setSecretRegdate stores, and a placeholder made by makeEmptyUser is recognised by its user
 * number.
 */
package com.torrivex.net.pojo;

import com.torrivex.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BlogGuestInfo {

	private String todayvisit; // 오늘(24시기준) 방문자 수

	private List<Guest> guestList;
	private List<Guest> secretList;

	/**
	 * Both lists start empty, so getGuestList and getSecretList do not return null unless a setter
	 * later stores null.
	 */
	public BlogGuestInfo() {
		this.guestList = new ArrayList<Guest>();
		this.secretList = new ArrayList<Guest>();
	}

	public String getTodayvisit() {
		// An empty string is written back to the field as null, so after this call callers need
		// only a null check; null and non-empty values are returned unchanged.
		if (todayvisit != null) {
			if ("".equals(todayvisit))
				todayvisit = null;
		}
		return todayvisit;
	}

	public void setTodayvisit(String todayvisit) {
		this.todayvisit = todayvisit;
	}

	public List<Guest> getGuestList() {
		return guestList;
	}

	/**
	 * Replaces the list reference rather than copying into the existing list, so the caller's list
	 * is shared with this object from then on.
	 */
	public void setGuestList(List<Guest> list) {
		this.guestList = list;
	}

	public List<Guest> getSecretList() {
		return secretList;
	}

	public void setSecretList(List<Guest> list) {
		this.secretList = list;
	}

	public static class Guest {
		/**
		 * Marker that setSecretUser stores in visitoruserno and that isSecretMember compares
		 * against.
		 */
		private static final String SECRET_USER_NO = "-2";
		/**
		 * Marker that makeEmptyUser stores in userno and that isEmptyUser compares against.
		 */
		public static final String EMPTY_USER = "-1";

		public static TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Asia/Seoul"); // 서버
																						// 시간(UTC+9)
		public static SimpleDateFormat SECRET_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
		public static SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");

		static {
			// Runs once when the class loads, so both formats read and write times in the server
			// zone rather than the JVM default zone.
			SECRET_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
			DEFAULT_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
		}

		private String userno;
		private String id;
		private String visitoruserno; // 방문자 유저 번호
		private String lastvisittime; // 최근 방문 시간(비밀은 regdate)
		private String photourl; // 방문자 사진URL
		private String sex = ""; // 성별
		private String age = ""; // 나이대
		private String area; // 동네이름
		private String nextKey; // 다음 서비스키
		private String starCnt; // 별개수
		private String tagtop = ""; // 1등태그이름
		

		private String visitcnt = ""; // 누적방문수
		private String newmember = ""; // 신규회원 여부
		private String home_yn = ""; // 홈 포스코드 존재 여부
		private String secretRegdate = ""; // 비밀 가입일
		private String malecount = "0"; // 남성 비밀 회원수
		private String femalecount = "0"; // 여성 비밀 회원수
		private String connect;
		private String connectdate = "";
		private String greeting = "";
		private String greetingfontcolor = "";
		private String subimageurl = "";
		private String tagname = "";
		private String tockno = "";
		private String tock_msg = "";
		private String tockfontcolor = "";
		private String tockimageurl = "";
		private String taglists = "";
		private String todayvisityn = "";
		// 조회일시
		private String viewdate = "";
		
		
		
		public String getTodayvisityn() {
			return todayvisityn;
		}

		public void setTodayvisityn(String todayvisityn) {
			this.todayvisityn = todayvisityn;
		}
		
		

		public String getTagLists()
		{
			return taglists;
		}
		
		public void setTagLists( String taglists )
		{
			this.taglists = taglists;
		}
		
		public String getConnectDate()
		{
			return connectdate;
		}
		
		public void setConnectDate( String connectdate )
		{
			this.connectdate = connectdate;
		}
		
		public String getGreeting() {
			return greeting;
		}

		public void setGreeting( String greeting ) {
			this.greeting = greeting;
		}
		
		public String getGreetingFontColor() {
			return greetingfontcolor;
		}
		
		public void setGreetingFontColor( String greetingfontcolor ) {
			this.greetingfontcolor = greetingfontcolor;
		}

		public String getSubImageUrl() {
			return subimageurl;
		}

		public void setSubImageUrl(String subimageurl) {
			this.subimageurl = subimageurl;
		}

		public String getTagName() {
			return tagname;
		}

		public void setTagName(String tagname) {
			this.tagname = tagname;
		}

		public String getTockNo() {
			return tockno;
		}

		public void setTockNo( String tockno ) 
		{
			this.tockno = tockno;
		}

		public String getTockMsg() 
		{
			return tock_msg;
		}

		public void setTockMsg( String tock_msg ) {
			this.tock_msg = tock_msg;
		}

		public String getTockFontColor() {
			return tockfontcolor;
		}

		public void setTockFontColor( String tockfontcolor ) {
			this.tockfontcolor = tockfontcolor;
		}

		public String getTockImageUrl() {
			return tockimageurl;
		}

		public void setTockImageUrl( String tockimageurl ) {
			this.tockimageurl = tockimageurl;
		}
		
		
		public String getViewDate() {
	        return viewdate;
	    }

	    public void setViewDate(String str) {
	        this.viewdate = str;
	    }

		/**
		 * Converts the secret date between the two formats: a value in yyyy-MM-dd form comes back
		 * in yyyy.MM.dd HH:mm form with the time 00:00. Any exception, such as an unparseable
		 * value, yields an empty string instead.
		 */
		public String getSecretRegdateString() {
			try {
				Date d = SECRET_DATE_FORMAT.parse(secretRegdate);
				return DEFAULT_DATE_FORMAT.format(d);
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * Same parse as getSecretRegdateString but returns the Date itself, or null when parsing
		 * throws.
		 */
		public Date getSecretRegdate() {
			try {
				return SECRET_DATE_FORMAT.parse(secretRegdate);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Reads lastvisittime, not a separate registration field, and expects the yyyy.MM.dd HH:mm
		 * form; any other form gives null.
		 */
		public Date getRegdate() {
			try {
				return DEFAULT_DATE_FORMAT.parse(lastvisittime);
			} catch (Exception e) {
				return null;
			}
		}

		protected void setSecretUser() {
			visitoruserno = SECRET_USER_NO;
		}

		/**
		 * Marks the guest secret before storing the date, so a later setVisitoruserno call
		 * overrides that marker.
		 */
		public void setSecretRegdate(String str) {
			setSecretUser();
			this.secretRegdate = str;
		}

		/**
		 * Parses the stored count; for example "12" gives 12, while a non-numeric value gives 0
		 * instead of throwing.
		 */
		public int getMalecount() {
			try {
				return Integer.parseInt(malecount);
			} catch (Exception e) {
				return 0;
			}
		}

		/**
		 * Input that StringUtils.isEmpty reports as empty is ignored, keeping the previous value,
		 * which starts as "0"; setFemalecount behaves the same way.
		 */
		public void setMalecount(String str) {
			if (StringUtils.isEmpty(str))
				return;
			this.malecount = str;
		}

		public int getFemalecount() {
			try {
				return Integer.parseInt(femalecount);
			} catch (Exception e) {
				return 0;
			}
		}

		public void setFemalecount(String str) {
			if (StringUtils.isEmpty(str))
				return;
			this.femalecount = str;
		}

		/**
		 * Builds a placeholder entry carrying only the empty-user number and the given time; every
		 * other field keeps its default.
		 */
		public static Guest makeEmptyUser(String time) {
			Guest guest = new Guest();
			guest.setUserno(EMPTY_USER);
			guest.lastvisittime = time;
			return guest;
		}

		public String getNewmember() {
			return newmember;
		}

		public void setNewmember(String newmember) {
			this.newmember = newmember;
		}

		public boolean isEmptyUser() {
			return StringUtils.equals(userno, EMPTY_USER);
		}

		public boolean isSecretMember() {
			return StringUtils.equals(visitoruserno, SECRET_USER_NO);
		}

		public String getVisitCnt() {
			return visitcnt;
		}

		public void setVisitCnt(String visitCnt) {
			this.visitcnt = visitCnt;
		}

		public String getHome_yn() {
			return home_yn;
		}

		public void setHome_yn(String home_yn) {
			this.home_yn = home_yn;
		}

		public String getUserno() {
			return userno;
		}

		public void setUserno(String userno) {
			this.userno = userno;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVisitoruserno() {
			return visitoruserno;
		}

		public void setVisitoruserno(String visitoruserno) {
			this.visitoruserno = visitoruserno;
		}

		/**
		 * This getter changes the stored field: it trims it, then sets it to null when the trimmed
		 * value is under 16 characters. A 10-character value therefore becomes null and stays null
		 * for later reads, while a 20-character value is kept in trimmed form.
		 */
		public String getPhotourl() {

			if (photourl != null) {
				this.photourl = photourl.trim();
				photourl = ((photourl.length() < 16) ? null : photourl);
				photourl = ("".equals(photourl) ? null : photourl);
				photourl = ("null".equals(photourl) ? null : photourl);
			}
			return photourl;
		}

		public void setPhotourl(String photourl) {
			this.photourl = photourl;
		}

		public String getLastvisittime() {
			return lastvisittime;
		}

		public void setLastvisittime(String lastvisittime) {
			this.lastvisittime = lastvisittime;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getConnect() {
			return connect;
		}

		public void setConnect(String connect) {
			this.connect = connect;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			// The literal text "null" is stored as a real null; setArea does the same for the
			// area.
			if("null".equals(age)) {
				age = null;
			}
			this.age = age;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			if("null".equals(area)) {
				area = null;
			}
			this.area = area;
		}

		public String getNextKey() {
			return nextKey;
		}

		public void setNextKey(String nextKey) {
			this.nextKey = nextKey;
		}

		public String getStarCnt() {
			return starCnt;
		}

		public void setStarCnt(String starCnt) {
			this.starCnt = starCnt;
		}

		public String getTagtop() {
			return tagtop;
		}

		public void setTagtop(String str) {
			this.tagtop = str;
		}

		/**
		 * Builds a fresh Guest through setters and copies only the secret-member data: both
		 * counts, the secret date and the visitor number. The copy's lastvisittime is the
		 * reformatted secret date, or "" when that date cannot be parsed.
		 */
		@Override
		public Guest clone() {
			Guest guest = new Guest();
			guest.setMalecount(this.malecount);
			guest.setFemalecount(this.femalecount);
			guest.setLastvisittime(this.getSecretRegdateString());
			// setSecretRegdate stores the secret marker in visitoruserno, so the next line must
			// run after it for the copy to keep the source's visitor number.
			guest.setSecretRegdate(this.secretRegdate);
			guest.setVisitoruserno(this.getVisitoruserno());
			return guest;
		}
	}
}
