/*
 * Holds one blocked-user record as seven strings with plain accessors; no method converts or
 * checks any value, so numeric or time fields stay as the text they were given.
 */
package com.torrivex.net.pojo;

public class BlockFriend {
	private String sex;
	private String id;
	private String blockUserNo;
	private String photoUrl;
	private String blockTime;
	private String nextKey;

	/**
	 * Only this field starts as an empty string; the other six stay null until their setters run,
	 * so callers must check those for null.
	 */
	private String viewdate = "";

	public String getViewDate() {
		return viewdate;
	}

	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBlockUserNo() {
		return blockUserNo;
	}

	public void setBlockUserNo(String blockUserNo) {
		this.blockUserNo = blockUserNo;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getBlockTime() {
		return blockTime;
	}

	public void setBlockTime(String blockTime) {
		this.blockTime = blockTime;
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
}
