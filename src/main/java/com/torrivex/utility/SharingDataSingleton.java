package com.torrivex.utility;

import com.torrivex.net.pojo.ProfileData;

/**
 * SharingDataSingleton
 * 메모리 상에 가지고 있을 데이터를 관리하기 위한 클래스
 */
public class SharingDataSingleton {

    // 초기화
    private static class LazyHolder {
        public static final SharingDataSingleton INSTANCE = new SharingDataSingleton();
    }

    public static SharingDataSingleton getInstance() {
        return LazyHolder.INSTANCE;
    }

    // 자신 프로필 ( 내 블로그 ) 정보
    ProfileData m_blogProfileData = null;


    // 프로필 정보 설정
    public void setBlogProfileData(ProfileData profileData) {
        m_blogProfileData  = profileData;
    }

    // 프로필 정보 가져오기
    public ProfileData getBlogProfileData() {
        return m_blogProfileData;
    }

}
