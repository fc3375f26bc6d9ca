/*
 * Holds a set of paging and notice values as plain Strings with no defaults, so each getter
 * returns null until its setter runs. The class has no parsing and no Parcel support.
 */
package com.torrivex.net.pojo;

public class TipsNoticeData {
	private String nopage;
	public String getNopage() {
		return nopage;
	}
	public void setNopage(String nopage) {
		this.nopage = nopage;
	}
	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	private String totalcount;
	private String count;
	/**
	 * Read through getCotextKey and written through setContextKey; the two names are spelled
	 * differently but use this one field.
	 */
	private String contextkey; 
	private String title;
	private String regdate;
	private String read;//F 읽음안함, T 읽음
	private String nextkey;
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
		
	}	
	public String getCotextKey() {
		return contextkey;		
	}
	public void setContextKey(String key) {
		this.contextkey = key;		
		
	}	
	public String getTitle() {
		return title;		
	}
	public void setTitle(String title) {
		this.title = title;		
		
	}	
	public String getRegdate() {
		return regdate;		
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;		
		
	}	
	public String getRead() {
		return read;		
	}
	public void setRead(String read) {
		// Stored as given; values other than F and T are not rejected.
		this.read		= read;		
		
	}	
	public String getNextkey() {
		return nextkey;		
	}
	public void setNextkey(String nextkey) {
		this.nextkey		= nextkey;		
		
	}	
	
	
	
}
