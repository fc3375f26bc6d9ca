/*
 * Holds one talk's sender, receiver number and id, key, content, date and photo URLs. set() fills
 * the text fields, addPhotoUrl grows the photo list separately, and toString() summarizes the
 * holder for logging.
 */
package com.torrivex.activity.openTalk;

import java.util.ArrayList;

public class TalkHolder {

	String userNo;
	String tomemno;		// 수신자 고유번호
	String tomemid;		// 수신자 아이디

	String indexKey;
	/**
	 * Starts as "", so the content reads as empty until set() is called.
	 */
	String content = "";
	/**
	 * getPhotoUrlList returns this list itself, so caller changes affect the holder.
	 */
	ArrayList<String> photoUrlList = new ArrayList<String>();

	String regDate;
	
	/**
	 * Leaves the photo list as it was.
	 */
	public void set(String userNo, String tomemno, String tomemid, String indexKey, String content, String regdate) {
		this.userNo = userNo;
		this.tomemno = tomemno;
		this.tomemid = tomemid;
		this.indexKey = indexKey;
		this.content = content;
		this.regDate = regdate;
	}

	public ArrayList<String> getPhotoUrlList() {
		return photoUrlList;
	}

	public void addPhotoUrl(String url) {
		photoUrlList.add(url);
	}

	public void setUserNo(String userno) {
		this.userNo = userno;
	}
	
	public String getUserNo() {
		return this.userNo;
	}
	
	/**
	 * 수신자 고유번호 
	 */
	public String getTomemno() {
		return this.tomemno;
	}
	
	/**
	 * 수신자 아이디
	 */
	public String getTomemid() {
		return this.tomemid;
	}

	public void setIndexKey(String key) {
		this.indexKey = key;
	}

	public String getIndexKey() {
		return this.indexKey;
	}

	public String getContent() {
		return this.content;
	}

	public String getRegDate() {
		return this.regDate;
	}

	/**
	 * Leaves out the receiver fields and gives only the photo count.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("userno=");
		sb.append(userNo);
		sb.append(", ");

		sb.append("indexkey=");
		sb.append(indexKey);
		sb.append(", ");

		sb.append("regdate=");
		sb.append(regDate);
		sb.append(", ");

		sb.append("content=");
		sb.append(content);
		sb.append(" / ");

		sb.append("photoSize=");
		sb.append(photoUrlList.size());
		return sb.toString();
	}

}
