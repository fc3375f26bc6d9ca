/*
 * Plain holder filled by the notice detail parser; all four values are raw text and start null
 * until set.
 */
package com.torrivex.net.pojo;

/**
 * One notice of the notice detail screen (TipsNoticeInfoHandler): its title and content and
 * the numbers of the previous and next notice ("0" = none).
 */
public class TipsNoticeInfoData {

	private String title;
	private String content;
	/**
	 * nextno and previousno are strings, so checking for no neighbour means comparing with "0" as
	 * text and also allowing for null.
	 */
	private String nextno;
	private String previousno;

	public TipsNoticeInfoData() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNextno() {
		return nextno;
	}

	public void setNextno(String nextno) {
		this.nextno = nextno;
	}

	public String getPreviousno() {
		return previousno;
	}

	public void setPreviousno(String previousno) {
		this.previousno = previousno;
	}
}
