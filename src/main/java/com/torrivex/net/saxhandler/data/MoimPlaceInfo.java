/*
 * Holds one place entry as string fields plus a boolean isFavor, each read and written through its
 * own getter and setter with no checks. The strings start as "", and isFavor, which has no
 * initializer, starts as false.
 */
package com.torrivex.net.saxhandler.data;

/**
 * Class for Moim Place Information.
 */
public class MoimPlaceInfo {
	/**
	 * idx and pidx are separate strings that both start as ""; nothing in this class links one
	 * entry's pidx to another entry's idx.
	 */
	private String idx = "";
	private String pidx = "";

	private String locale ="";
	private String x = "";
	private String y = "";
	private String pl1 ="";
	private String pl2 ="";
	private String pl3 ="";
	/**
	 * Kept as a String starting at "", so a numeric read needs an empty check before parsing.
	 */
	private String localcount ="";
	private String title= "";
	private String pushyn ="";
	private String plalias ="";
	public String getPlalias() {
		return plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	/**
	 * Although it is declared among the methods, it is initialised like any instance field: false
	 * until setFavor(true). The accessor names isFavor/setFavor give a bean property named favor.
	 */
	private boolean isFavor;
	public boolean isFavor() {
		return isFavor;
	}

	public void setFavor(boolean isFavor) {
		this.isFavor = isFavor;
	}

	public String getLocalcount() {
		return localcount;
	}

	public void setLocalcount(String localcount) {
		this.localcount = localcount;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getPidx() {
		return pidx;
	}

	public void setPidx(String pidx) {
		this.pidx = pidx;
	}

	public String getPushyn() {
		return pushyn;
	}

	public void setPushyn(String pushyn) {
		this.pushyn = pushyn;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
