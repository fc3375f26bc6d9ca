/*
 * Pairs a photo index with its URL; the index comes in through the constructor, and url is
 * assigned directly later.
 */
package com.torrivex.net.pojo;

/**
 * One profile photo from myphotoarr: its "photoidx" attribute value and its URL text. The url
 * stays null until the photourl text is read (ProfileData.setLastPhotoUrl).
 */
public class ProfileRawImage {
	public String url = null;
	public String imgIdx;

	public ProfileRawImage(String imgIdx) {
		this.imgIdx = imgIdx;
	}

	public String getUrl() {
		return url;
	}
}
