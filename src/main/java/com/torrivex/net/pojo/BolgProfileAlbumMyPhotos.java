/*
 * Holds one profile photo URL and its registration date, both starting as empty strings rather
 * than null so they can be read before any setter runs.
 */
package com.torrivex.net.pojo;

public class BolgProfileAlbumMyPhotos {

	private String profilephotourl;
	private String regdate;
	
	public BolgProfileAlbumMyPhotos(){
		profilephotourl = "";
		regdate = "";
	}
	
	public String getProfilephotourl() {
		return profilephotourl;
	}

	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}


	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	
	
}
