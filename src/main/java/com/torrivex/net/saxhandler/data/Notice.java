/*
 * Plain holder for one notice item. A parser passes raw element text to the setters, and the
 * getters read it back; every field is null until set.
 */
package com.torrivex.net.saxhandler.data;

/**
 * One rolling notice of the main screen (Handler00050010: contentslist item).
 */
public class Notice {

	private String blogUserNo;
	private String contextkey;
	private String talkNo;
	/**
	 * textColor is kept as text; turning it into a color is left to the caller.
	 */
	private String textColor;
	private String title;
	/**
	 * type and url are independent fields, and nothing here checks that a url is present for any
	 * type.
	 */
	private String type;
	private String url;
	private String view;
	private String startDate;
	private String endDate;

	public Notice() {
	}

	public String getBlogUserNo() {
		return blogUserNo;
	}

	public void setBlogUserNo(String blogUserNo) {
		this.blogUserNo = blogUserNo;
	}

	public String getContextkey() {
		return contextkey;
	}

	public void setContextkey(String contextkey) {
		this.contextkey = contextkey;
	}

	public String getTalkNo() {
		return talkNo;
	}

	public void setTalkNo(String talkNo) {
		this.talkNo = talkNo;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
