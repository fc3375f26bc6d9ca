/*
 * Holds one comment record as strings with plain accessors, plus two derived behaviors: setMsg
 * fills a list of YouTube video ids pulled from the message, and getFontColor turns the stored
 * color text into an Android color int. The id list is refreshed only through setMsg, so it
 * matches msg only when msg was set that way. All other fields are stored and returned unchanged.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;

import com.torrivex.utility.YouTubeUtil;

import java.util.List;

public class BlogComment {

	private String ripimgurl = "";

	private String ripvoice = "";

	/**
	 * This field and the ones after it, up to and including fontColor, have no initializer, so
	 * their getters return null until a setter runs.
	 */
	private String nextKey;

	private String key;

	private String reppletype;

	private String id;

	private String reppleuserno;

	private String photourl;

	private String msg;

	private String alert;

	private String sex;

	private String connect;

	private String age;

	private String area;

	private String talkindexkey;

	private String reppletime;

	private String read;

	// 메시지에 포함된 유투브 동영상 id 목록
	private List<String> youtubeVideoIds;

	/**
	 * Kept as raw text and parsed on every getFontColor call, so a bad value is noticed only when
	 * it is read, never when it is set.
	 */
	private String fontColor;

	/**
	 * From here on every field starts as an empty string, so its getter returns an empty string
	 * instead of null before being set.
	 */
	private String riptype = "";

	private String tomemno = "";
	private String tomemid = "";
	private String tomemage = "";
	private String talkUserNo = "";
	private String starCnt = "";
	private String reStarCnt = "";

	private String tagtop = "";
	private String newmember = "";
	private String home_yn = "";
	private String tohomeyn = "";
	private String publicyn = "";
	private String selftockno = "";
	private String tocktype = "";
	private String viewdate = "";
	private String tomemphotourl = "";

	public String getTomemphotourl() {
		return tomemphotourl;
	}

	public void setTomemphotourl(String tomemphotourl) {
		this.tomemphotourl = tomemphotourl;
	}

	public String getViewDate() {
		return viewdate;
	}

	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;
	}

	public String getTocktype() {
		return tocktype;
	}

	public void setTocktype(String tocktype) {
		this.tocktype = tocktype;
	}

	public String getSelftockno() {
		return selftockno;
	}

	public void setSelftockno(String selftockno) {
		this.selftockno = selftockno;
	}

	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}

	public String getTohomeyn() {
		return tohomeyn;
	}

	public void setTohomeyn(String tohomeyn) {
		this.tohomeyn = tohomeyn;
	}

	public String getHome_yn() {
		return home_yn;
	}

	public void setHome_yn(String home_yn) {
		this.home_yn = home_yn;
	}

	public String getTalkUserNo() {
		return talkUserNo;
	}

	public void setTalkUserNo(String talkUserNo) {
		this.talkUserNo = talkUserNo;
	}

	public String getRipimgurl() {
		return ripimgurl;
	}

	public void setRipimgurl(String ripimgurl) {
		this.ripimgurl = ripimgurl;
	}

	public String getRipvoice() {
		return ripvoice;
	}

	public void setRipvoice(String ripvoice) {
		this.ripvoice = ripvoice;
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getReppletype() {
		return reppletype;
	}

	public void setReppletype(String reppletype) {
		this.reppletype = reppletype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReppleuserno() {
		return reppleuserno;
	}

	public void setReppleuserno(String reppleuserno) {
		this.reppleuserno = reppleuserno;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * The id list is replaced with whatever YouTubeUtil.getVideoId returns for this message before
	 * msg itself is stored, so each call discards the ids of the previous message.
	 */
	public void setMsg(String msg) {

		// 메시지에서 유투브 동영상 id 추출
		youtubeVideoIds = YouTubeUtil.getVideoId(msg);

		this.msg = msg;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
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
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTalkindexkey() {
		return talkindexkey;
	}

	public void setTalkindexkey(String talkindexkey) {
		this.talkindexkey = talkindexkey;
	}

	public String getReppletime() {
		return reppletime;
	}

	public void setReppletime(String reppletime) {
		this.reppletime = reppletime;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	/**
	 * Returns the list from the most recent setMsg call, or null if setMsg was never called; the
	 * field itself is handed out, not a copy.
	 */
	public List<String> getYoutubeVidoeIds() {
		return youtubeVideoIds;
	}

	public int getFontColor() {
		// Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; for example "#00FF00"
		// yields opaque green, 0xFF00FF00.
		try {
			return Color.parseColor(fontColor);
		} catch (Exception e) {
			// Text that parseColor rejects, such as "abc", falls back to black instead of letting
			// the exception reach the caller.
			return Color.BLACK;
		}

	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getRiptype() {
		return riptype;
	}

	public void setRiptype(String riptype) {
		this.riptype = riptype;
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

	public String getTomemAge() {
		return tomemage;
	}

	public void setTomemAge(String tomemage) {
		this.tomemage = tomemage;
	}

	public String getStarCnt() {
		return starCnt;
	}

	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}

	public String getReStarCnt() {
		return reStarCnt;
	}

	public void setReStarCnt(String reStarCnt) {
		this.reStarCnt = reStarCnt;
	}

	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}

	public String getNewmember() {
		return newmember;
	}

	public void setNewmember(String newmember) {
		this.newmember = newmember;
	}

}
