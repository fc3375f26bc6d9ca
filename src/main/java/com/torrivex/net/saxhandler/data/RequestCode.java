package com.torrivex.net.saxhandler.data;

/**
 * Each constant pairs an opCode with a type. Several constants share one opCode and differ only in
 * type, so both values together pick the request. For example, "00032001" with "1" through "6"
 * covers six different home lookups.
 */
public enum RequestCode {
	/** 일기 수정*/
	TALK_INFORMATION_EDIT("00001036","1"),
	/** 일기 작성자*/
	TALK_INFORMATION_ME("00001036","2"),
	/** 일기 위치정보*/
	TALK_INFORMATION_LOCATION("00001036","3"),
	/** 일기 위치정보 삭제 */
	TALK_INFORMATION_DELETE("00001036","4"),
	/** 일기, 댓글 삭제 */
	TALK_DELETE("00001013","0"),
	/** 마이홈 정보 조회 */
	MYBLOG_GETDATA_MYHOME("00032001","1"),
	/** 모임 상세보기 정보조회 */
	MYBLOG_GETDATA_MOIM("00032001","2"),
	/** 마이홈&프로필 정보조회 (체크) */
	MYBLOG_GETDATA_CHECKMOIM("00032001","3"),
	/** 마이홈&프로필 정보조회 2번째 (보기) */
	MYBLOG_GETDATA_EDITPROFILE("00032001","4"),
	/** 마이홈 Badger */
	MYBLOG_GETDATA_INIT("00032001","5"),
	/** 마이홈 Badger */
	MYBLOG_GETDATA_CHECK("00032001","6"),
	/** 환경설정 정보 조회*/
	MYBLOG_GETDATA_SETTING("00033001","0"),
	/** ID 정보 변경 */
	MYBLOG_SET_EMAIL("00031021","0"),
	/** 새알림 페이지수 조회(쪽지)  */
	MYBLOG_NAVIGATION_NOTE("00030042","0"),
	/** 새알림 페이지수 조회(댓글)  */
	MYBLOG_NAVIGATION_COMMENT("00030043","1"),
	/** 새알림 페이지수 조회(이력서)  */
	MYBLOG_NAVIGATION_RESUME("00030043","2"),
	/** 새알림 페이지수 조회(방명록)  */
	MYBLOG_NAVIGATION_VISIT("00030044","0"),
	/**
	 * This constant has no doc comment. Its opCode "00030031" sits just before FRIENDSUP_NOTIFY's
	 * "00030032".
	 */
	FRIENDSUP_SET_TIME("00030031","0"),
	/** 친구업데이트 새알림 페이지수 조회  */
	FRIENDSUP_NOTIFY("00030032","0"),
	
	/** 가장 가까운 일기 페이지수 조회  */
	MOIM_NEARPLACE_TALK("00001052","0"),
	/** 인기 장소보기 (지도, 리스트) */
	MOIM_LIST_POINT("00080001","1"),
	/** 주변의 장소보기 (지도, 리스트) - 지역검색 */
	MOIM_LIST_LOCAL("00080001","2"),
	/** 주변의 장소보기 - 자동완성 */
	MOIM_LIST_LOCAL_EX("00080014","0"),
	/** 태그 > 모임 리스트 가져오기 */
	MOIM_TAG_PLACE("00080002","0"),
	/** 장소등록을 위한 글쓰기  */
	MOIM_WRITE("00080003","0"), 
	/** 장소 수정  */
	MOIM_MODIFY("00080004","0"), 
	/** 한개의 모임 정보 가져오기  */
	MOIM_SELECT_PLACE("00080005","0"),  
	/** 즐겨찾기 모임 리스트 가져오기  */
	MOIM_LIST_FAVORITE("00080006","0"),   
	/** 모임 즐겨찾기 등록  */
	MOIM_ADD_FAVORITE("00080007","1"),   
	/** 모임 즐겨찾기 삭제 */   
	MOIM_DEL_FAVORITE("00080007","2"),
	/** 모임 알림받기 등록 */   
	MOIM_ADD_ALAM("00080008","1"),    
	/** 모임 알림받기 삭제  */  
	MOIM_DEL_ALAM("00080008","2"),
	/** 모임 알림받기 성별 설정  */  
	MOIM_ALAM_SET_GENDER("00080009","0"),
	/** 마이홈 좌표 설정하기 */
	MYHOME_SET_POSITION("00080010","1"),
	/** 마이홈 좌표 설정 해제하기 */
	MYHOME_DEL_POSITION("00080010","2"),
	/** 사용자 홈 리스트 가져오기*/
	MYHOME_LIST("00080011","0"),
	/** 모임 태그 수정*/
	MOIM_UPDATE_TAG("00080012","0"),
	/** shortcut 검색*/
	MOIM_SEARCH_SHORTCUT("00080013","0"),
	/** 주변의 장소보기 (지도, 리스트) - 기본위치 */
	MOIM_BASELOCATION("00080015","0"),
	/** 테그 모두 가져오기*/
	SEARCHTAG_ALLLIST("00001112","0"), 
	/** 회원이 등록한 테그 리스트 가져오기 */
	SEARCHTAG_USERLIST("00001104","0"),
	/** 자동완성 기능 */
	SEARCHTAG_AUTOCOMPLETE("00001105","0"),
	/** 일기, 댓글 비밀달기 */
	TALK_SET_SECRET("00001106","0"), 
	/** 추천드립니다 */
	RECOMMEND_TAGLIST("00001107","0"), 
	/** 마이토크>작성글 읽기 */
	MYBLOG_READ_COMMENT("00001108","0"),
	/**  마이토크>작성글 읽기>내글보기*/
	DIARY_MY_TALKLIST("00030016","0"),
	/** 일기 상세보기 >  일기보기>상세보기>일기리스트이동 */
	DIARY_OTHER_TALKLIST("00040002","0"),
	/**  일기 테그보기 > 등록한 일기리스트 */
	DIARY_TAG_TALKLIST("00021028","0"),
	/**  일기 테그보기 > 테그리스트 */
	DIARY_TAGLIST("00021027","0"),
	/**  달력에 일기표시 (월별 등록된 일기 정보) > 테그리스트 */
	DIARY_MONTH_TALKLIST("00030033","0"),
	/**  테그 달력에 일기표시 (월별 등록된 일기 정보) > 테그리스트 */
	DIARY_MONTH_TAG_TALKLIST("00030133","0"),
	/**  선택일 등록 (기념일 추가) */
	DIARY_ADD_SPECIALDAY("00030034","1"),
	/**  선택일 삭제 (기념일 삭제) */
	DIARY_DEL_SPECIALDAY("00030034","2"),
	/**  선택한 날짜에 등록된 일기 리스트 */
	DIARY_MONTH_DAYTALKLIST("00030035","0"),
	/**  처음으로 일기를 등록한 날짜 */
	DIARY_FIRST_WRITEDATE("00030036","0"),
	/**  월의 일별 새댓글 리스트 */
	DIARY_MONTH_NEWREPLY("00030037","0"),
	/**  선택 일기 비밀글 삭제 */
	DIARY_REMOVE_SELECTTALK("00002000","0"), 
	/**  전체 일기 비밀글 삭제 */
	DIARY_REMOVE_ALLTALK("00002001","0"),
	/**  선택 스크랩 삭제 */
	SCRAP_REMOVE_SELECTTALK("00034001","0"),  
	/**  전체 스크랩 삭제 */
	SCRAP_REMOVE_ALLTALK("00034003","0"),
	
	/**
	 * The restore codes sit beside the scrap delete codes: "00034002" next to select delete
	 * "00034001", and "00034004" next to all delete "00034003".
	 */
	SCRAP_RESTORE_SELECTTALK("00034002","0"),
	SCRAP_RESTORE_ALLTALK("00034004","0"),
	/** 쪽지와 알림 모두 가져오기 */
	SCRAP_LIST_NOTE("00034005","0"),
	/** 스크랩 TEXT 작성하기 ID */
	SCRAP_ADD_NOTE("00034006","0"),   
	/** 스크랩 TEXT 삭제하기 ID */
	SCRAP_DEL_NOTE("00034007","0"),   
	/** 차단회원 정보 가져오기  */
	BLOCK_GET_INFO("00001122","0"),   
	/** 마이홈 기본 정보(처음 마이홈을 클릭했을 때 사용) */
	BLOG_GET_INFO("00040001","0"),   
	/** 마이홈 >  비밀회원 설정하기*/
	BLOG_SET_SECRET("00030038","0"),  
	/**  마이홈  >  비밀회원 대상 가져오기*/
	BLOG_GET_SECRET("00030039","0"),  
	/** 마이홈 > 사진일기 리스트*/
	BLOG_TALK_PHOTOLIST("00030040","0"),
	/**  마이홈 >  사진일기 태그*/
	BLOG_TALK_TAG_PHOTOLIST("00030059","0"),
	/**  수발신자 메모  */
	NOTE_DETAIL_UPDATE("00030041","0"), 
	/**  Badger 정보가져오기 */
	MYBLOG_GETNOTIFY_BADGER("00030007","0"), 
	/**  방문자 에 등록된 댓글 리스트 */
	TALK_COMMENT_DETAIL_LIST("00001039","0"),
	/**  친구업데이트 정보 가져오기 */
	FRIENDSUP_LIST("00030001","0"),
	/** 태그탑 보기 */
	SEARCHTAG_TOP("00001101","0"),
	/** 알림 읽음 flag update */
	NOTICE_READ_FLAG("00050007","0"),
	/**
	 * Most constants from here to the end have no doc comment and use type "0". Their meaning has
	 * to be taken from the name.
	 */
	COMMENT_DETAIL_ALLDELETE("00001109","0"),
	COMMENT_DETAIL_LIST("00001114","0"),
	COMMENT_TODAY_LIST("00001121","0"),
	SEARCHTAG_USERTAG("00001110","0"),
	COMMENTNOTE_COUNT("00001050","0"),
	READ_COMMENT_DETAIL("00001115","0"),
	/**
	 * TRASH_LIST ends the constant list with the semicolon. New constants must go before it, or
	 * the semicolon must move.
	 */
	TRASH_LIST("00034000","0");
	
	/**
	 * Both values are fixed when the constant is created and have no setters, so a constant's
	 * codes never change at runtime.
	 */
	private RequestCode(String opCode, String type) {
		this.opCode = opCode;
		this.type = type;
	}
	private String opCode;
	private String type;
	public String getOpCode() {
		return opCode;
	}
	public String getType() {
		return type;
	}
}
