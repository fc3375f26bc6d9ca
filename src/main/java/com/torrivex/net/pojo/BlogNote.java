/*
 * Holds one note message with its paging keys, direction, read state and display color, and
 * derives a list of YouTube video ids from the message text whenever that text is set.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;

import com.torrivex.utility.YouTubeUtil;

import java.util.List;

public class BlogNote {

	private String noteidx;
	private String noteimgurl;
	private String notevoice;

	private String nextkey;
	private String postkey;	
	private String msg;
	private String posttime;
	private String direction;
	private String read;
	private String viewdate;
	private String fontColor;
	
	private List<String> youtubeVideoIds;

	/**
	 * Only viewdate and notevoice start as empty strings; every other field stays null until set.
	 */
	public BlogNote() {
		viewdate = "";
		notevoice = "";
	}

	public String getViewDate() {
		return viewdate;
	}
	
	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;
	}	
	
	public String getNoteidx() {
		return noteidx;
	}

	public void setNoteidx(String noteidx) {
		this.noteidx = noteidx;
	}

	public String getNoteimgurl() {
		return noteimgurl;
	}

	public void setNoteimgurl(String noteimgurl) {
		this.noteimgurl = noteimgurl;
	}

	public String getNotevoice() {
		return notevoice;
	}

	public void setNotevoice(String notevoice) {
		this.notevoice = notevoice;
	}

	public String getNextkey() {
		return nextkey;
	}

	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}

	public String getPostkey() {
		return postkey;
	}

	public void setPostkey(String postkey) {
		this.postkey = postkey;
	}

	

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		// YouTubeUtil rebuilds the id list from the incoming text before the text is stored, so
		// the list follows the latest setMsg call.
		youtubeVideoIds = YouTubeUtil.getVideoId(msg);
		this.msg = msg;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	/**
	 * Returns the field itself, which stays null until setMsg has run.
	 */
	public List<String> getYoutubeVidoeIds() {
		return youtubeVideoIds;
	}
	
	public int getFontColor() {
		try {
			// Parses the stored string, e.g. "#FF0000" gives opaque red 0xFFFF0000; a null or
			// unrecognized value makes parseColor throw, and the catch turns that into black.
			return Color.parseColor(fontColor);
		} catch(Exception e) {
			return Color.BLACK;
		}
	}
	public void setFontColor(String color) {
		fontColor = color;
	}
	
}
