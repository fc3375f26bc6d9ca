package com.torrivex.net.saxhandler.data;

/**
 * 태그 정보
 *
 */
public class TagInfo {
	
	/** 태그 */
	private String tag;
	/** 테그에 속한 토크의 수 */
	private String tagnum;
	/** 유저의 토크에 등록된 수 */
	private String tockcnt;
	
	/**
	 * All three values are stored as given, with no checks. The counts are kept as strings, not
	 * parsed.
	 */
	public TagInfo(String tag, String tagnum, String tockcnt) {
		this.tag = tag;
		this.tagnum = tagnum;
		this.tockcnt = tockcnt;
	}
	
	/**
	 * Tag 값.
	 * @return "#" 표기 태그 값
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * Tag 값
	 * @param tag "#" 표기 태그 값 
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	
	/**
	 * 테그에 속한 토크의 수. 
	 * @return 테그에 속한 토크 수
	 */
	public String getTagnum() {
		return tagnum;
	}
	
	/**
	 * 테그에 속한 토크의 수. 
	 * @param tagnum 테그에 속한 토크의 수
	 */
	public void setTagnum(String tagnum) {
		this.tagnum = tagnum;
	}
	
	/** 
	 * 유저의 토크에 등록된 수. 
	 * @return 유저의 토크에 등록된 수
	 */
	public String getTockcnt() {
		return tockcnt;
	}
	
	/** 
	 * 유저의 토크에 등록된 수. 
	 * @param tockcnt 유저의 토크에 등록된 수
	 */
	public void setTockcnt(String tockcnt) {
		this.tockcnt = tockcnt;
	}
}
