/*
 * Holds three string values, each starting as an empty string rather than null, read and written
 * through plain getters and setters with no parsing or checks.
 */
package com.torrivex.net.pojo;

public class AdSet {

	private String calltime = "";

	private String failcnt = "";

	private String adnum = "";

	public String getCalltime() {
		return calltime;
	}

	public void setCalltime(String calltime) {
		this.calltime = calltime;
	}

	public String getFailcnt() {
		return failcnt;
	}

	public void setFailcnt(String failcnt) {
		this.failcnt = failcnt;
	}

	public String getAdnum() {
		return adnum;
	}

	public void setAdnum(String adnum) {
		this.adnum = adnum;
	}

}
