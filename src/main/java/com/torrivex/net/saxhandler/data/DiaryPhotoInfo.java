/*
 * Holds one photo's values as plain strings behind getter and setter pairs, with no logic between
 * them. Every field, counts included, starts as "", so unlike DiaryInfo, viewcount and supcount
 * here need an empty check before any Integer.parseInt.
 */
package com.torrivex.net.saxhandler.data;

/**
 * Class for Diary Photo information.
 */
public class DiaryPhotoInfo {
	private String photourl = "";
	private String talkno = "";
	private String photono = "";
	private String publicyn = "";
	private String regdate = "";
	private String content = "";
	private String viewcount = "";
	private String supcount = "";
	/**
	 * Its accessors are named getViewDate/setViewDate, matching DiaryInfo rather than the
	 * lowercase field name, so both classes expose the value under the same method names.
	 */
	private String viewdate="";

	public String getViewDate() {
		return viewdate;
	}

	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;;
	}

	public String getSupcount() {
		return supcount;
	}

	public void setSupcount(String supcount) {
		this.supcount = supcount;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getPhotono() {
		return photono;
	}

	public void setPhotono(String photono) {
		this.photono = photono;
	}

	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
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
}
