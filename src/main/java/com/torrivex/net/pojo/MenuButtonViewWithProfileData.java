/*
 * Bundles a profile image URL, nickname, tags, stars and sex for a menu button; the values are
 * given once to the constructor and exposed only through getters, with no setters.
 */
package com.torrivex.net.pojo;

public class MenuButtonViewWithProfileData {
	
	String m_strProfileUrl;
	String m_strNickname;
	String m_strTags;
	String m_strStars;
	String m_strSex;
	
	public MenuButtonViewWithProfileData( String profile_url,String nickname,String tags,String stars,String sex ){
		
		m_strProfileUrl = profile_url;
		m_strNickname = nickname;
		m_strTags = tags;
		m_strStars = stars;
		m_strSex = sex;
		
	}
	
	public String getProfileUrl(){
		
		return m_strProfileUrl;
		
	}
	
	public String getNickname(){
		return m_strNickname;
	}
	
	public String getTags(){
		return m_strTags;
	}
	
	public String getStars(){
		return m_strStars;
	}
	
	public String getSex(){
		return m_strSex;
	}
	
		
}
