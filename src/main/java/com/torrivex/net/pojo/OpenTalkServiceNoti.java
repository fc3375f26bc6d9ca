package com.torrivex.net.pojo;

/**
 * Holds notification counts and keys as raw strings. Every field starts as null until set, so
 * callers must check for null.
 */
public class OpenTalkServiceNoti {
	
	
	/*
	 	노티 정보
				{$type, $notecnt, $attcnt, $notenickname, $noteindex, $frienduserno}
				 $type 관련된 노티 키 ( 1: 좋아요 답글 )
				 $notecnt 관련된 노티갯수 
				 $attcnt 관련된 해당하는 톡의 전체 답글 카운트
				 $notenickname 노티갯수 2개이상인경우에는 두번째 이상인 유저 닉네임
				 $noteindex 관련된 톡 키
				 $frienduserno 관련된 상대방의 유저고유번호
	 */
	
	// 미확인 톡 카운트
	String notecnt = null;
	// 전체 톡 카운트
	String attcnt = null;
	// 인덱스
	String noteindex = null;
	// 노티 보낸 사람 고유번호
	String frienduserno = null;
	// 인덱스
	String talkindex = null;
	
	
	public String getNotecnt() {
		return notecnt;
	}
	public void setNotecnt(String notecnt) {
		this.notecnt = notecnt;
	}
	public String getAttcnt() {
		return attcnt;
	}
	public void setAttcnt(String attcnt) {
		this.attcnt = attcnt;
	}
	public String getNoteindex() {
		return noteindex;
	}
	public void setNoteindex(String noteindex) {
		this.noteindex = noteindex;
	}
	public String getFrienduserno() {
		return frienduserno;
	}
	public void setFrienduserno(String frienduserno) {
		this.frienduserno = frienduserno;
	}
	public String getTalkindex() {
		return talkindex;
	}
	public void setTalkindex(String talkindex) {
		this.talkindex = talkindex;
	}
	
}
