/*
 * Holds one notice record as string fields that default to "0" or "", plus a map of AdSet entries
 * keyed by ad code. Callers fill the map through putAdSet and later read per-code call time and
 * failure count, which fall back to fixed defaults when a code has no entry.
 */
package com.torrivex.net.pojo;

import java.util.HashMap;

public class NoticeInfo {
	
	private String noticeNo = "0";
	private String content = "";
	private String view = "0";
	private String end = "0";
	private String location = "0";
	private String marketUrl = "";
	private String isMarket = "0";
	
	private String tstoreFlag = "0";
	
	//기본광고
	private String talkad = "";
	//이런사람 광고
	private String peoplead = "";
	//마이블로그 광고
	private String myblogad = "";
	
	/**
	 * Keyed by ad code; because it is a HashMap, a second putAdSet with the same code replaces the
	 * earlier AdSet.
	 */
	private HashMap<String, AdSet> adSets = new HashMap<String, AdSet>();
	
	public void putAdSet(String adCode, AdSet adSet)
	{
		this.adSets.put(adCode, adSet);
	}
	
	/**
	 * 
	 * 	Map 클래스의 함수 리턴
	 */
	public HashMap<String, AdSet> getAdSet()
	{
		// Returns the live map rather than a copy, so entries a caller adds or removes here change
		// what getCalltime and getFailcnt find later.
		return this.adSets;
	}
	
	public String getCalltime(String adCode)
	{
		AdSet as = this.adSets.get(adCode);
		// A code with no entry yields "60" instead of null; for example getCalltime("x") before
		// any putAdSet("x", ...) returns "60".
		if(as == null)
			return "60";
		
		return as.getCalltime();
	}
	
	public String getFailcnt(String adCode)
	{
		AdSet as = this.adSets.get(adCode);
		// Same missing-entry rule as getCalltime, but the fallback here is "1".
		if(as == null)
			return "1";
		
		return as.getFailcnt();
	}
	
	public String getIsMarket() {
		return isMarket;
	}
	public void setIsMarket(String isMarket) {
		this.isMarket = isMarket;
	}
	public String getMarketUrl() {
		return marketUrl;
	}
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}
	public String getNoticeNo() {
		return noticeNo;
	}
	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getView() {
		return view;
	}
	public void setView(String view) {
		this.view = view;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTalkad() {
		return talkad;
	}
	public void setTalkad(String talkad) {
		this.talkad = talkad;
	}
	public String getPeoplead() {
		return peoplead;
	}
	public void setPeoplead(String peoplead) {
		this.peoplead = peoplead;
	}
	public String getMyblogad() {
		return myblogad;
	}
	public void setMyblogad(String myblogad) {
		this.myblogad = myblogad;
	}

	public String getTstoreFlag() {
		return tstoreFlag;
	}

	public void setTstoreFlag(String tstoreFlag) {
		this.tstoreFlag = tstoreFlag;
	}

	
}
