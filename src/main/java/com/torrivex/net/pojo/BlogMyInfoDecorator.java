/*
 * Turns a wrapped object into a BlogMyInfo. The constructor keeps whatever object it is given.
 * getBlogMyInfoData builds a new BlogMyInfo on every call and copies profile values across only
 * when that object is a ProfileData.
 */
package com.torrivex.net.pojo;

public class BlogMyInfoDecorator {
	
		
	/**
	 * Held as a plain Object, so its type is checked only when converting, not at construction.
	 */
	Object m_objOriginalData = null;
	public BlogMyInfoDecorator(Object obj) {
		
		m_objOriginalData = obj;
		
	}
	
	//Data를 객체 형태로 치환한다.	
	public BlogMyInfo getBlogMyInfoData() {
		
		// A new instance per call; for a null or non-ProfileData source it is returned without any
		// setter having run.
		BlogMyInfo rtnData = new BlogMyInfo();

		
		if(m_objOriginalData != null && m_objOriginalData instanceof ProfileData) {
			//Profile 변환이 들어간다.
			ProfileData profileData = (ProfileData) m_objOriginalData;
			
			// 22 values are copied one to one, so a value added to both classes needs its own line
			// here.
			rtnData.setId(profileData.getId());
			rtnData.setGreeting(profileData.getGreeting());
			rtnData.setTalkmycount(profileData.getTalkMyCount());
			rtnData.setPhotourl(profileData.getPhotoUrl());
			rtnData.setMyfriendcount(profileData.getMyFriendCount());
			rtnData.setYourfriendcount(profileData.getYourFriendCount());
			rtnData.setTodayvisit(profileData.getTodayVisit());
			rtnData.setFeelingnum(profileData.getFeelingNum());
			rtnData.setGoodTalker(profileData.getGoodTalker());
			rtnData.setTalkimgyn(profileData.getTalkimgyn());			
			rtnData.setStarCnt(profileData.getStarCnt());
			rtnData.setHome_yn(profileData.getHome_yn());
			rtnData.setHomex(profileData.getHomex());
			rtnData.setHomey(profileData.getHomey());
			rtnData.setSelftockno(profileData.getSelftockno());
			rtnData.setGreetingfontcolor(profileData.getGreetingfontcolor());
			rtnData.setTagtop(profileData.getTagtop());
			
			rtnData.setSex(profileData.getSex());
			rtnData.setProfilePhotos(profileData.getProfilePhotos());
			rtnData.setJoindate(profileData.getJoindate());
			rtnData.setImglossflag(profileData.getImglossflag());
			
			rtnData.setAge(profileData.getAge());			
		}
		
		return rtnData;
		
	}
}
