/*
 * Holds a photo's URL, read text and sex text, each stored raw through its setter and null until
 * set.
 */
package com.torrivex.net.saxhandler.data;

/**
 * One photo of the navigation list (HandlerNavigationList: list item).
 */
public class NavigationPhoto {

	private String photourl;
	private String read;
	private String sex;

	public NavigationPhoto() {
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
