package com.torrivex.conf;

/**
 * Shared intent keys and request/result codes. Result codes must stay distinct from each other so
 * onActivityResult can tell them apart.
 */
public class ActivityCode {
	
	public final static String INTENT_KEY_TALK_CHANGE_MODE_STR = "TalkChangeMode";
	public final static String INTENT_KEY_TALK_CONTENT = "talkContent";
	public final static String INTENT_KEY_TALK_IMAGE = "talkPhotoImage";
	public final static String INTENT_KEY_TALK_EDIT_STR = "opentalkedittalkkey";
	public final static String INTENT_KEY_TALK_DELETED_STR = "opentalkdeletetalkkey";
	public final static String INTENT_KEY_DELETE_PROFILE_URLS = "deleteProfileUrls";
	public final static String INTENT_KEY_DELETE_PROFILE_IDX = "deleteProfileIdx";
	public final static String INTENT_KEY_PROFILE_USERIMAGES = "profileUserimages";
	public final static String INTENT_KEY_PROFILE_URLS = "profileUrls";
	public final static String INTENT_KEY_MAINPROFILE_INDEX = "mainProfileIndex"; 		// 대표 사진 인덱스를 전달하기 위함
	public final static String INTENT_KEY_MAINPROFILE_URL = "mainProfileUrl"; 		    // 대표 사진 URL을 전달하기 위함
	public final static String INTENT_KEY_GO_TO_MY_BLOG = "goToMyBlog";			 		// 마이블로그로 이동하기 위함

	
	
	
	// 마이블로그 관련
	public final static int RESULT_MYBLOGPHOTOVIEW_DATA = 7;
	
	// 쪽지
	public final static int RESULT_NOTE_WRITEOK			= 250;

	/**
	 * The 241-251 codes are spread across groups, so check every group for clashes before adding a
	 * value.
	 */
	public final static int RESULT_COMMENT_DELETE		= 249;

	public final static int RESULT_COMMENT_MODIFYOK		= 248;
	public final static int RESULT_COMMENT_WRITEOK		= 247;
	public final static int RESULT_COMMENT_EDIT_EDIT	= 244;		// 코멘트 수정시
	public final static int RESULT_COMMENT_BLOCK		= 251;		
	// 대화글

	public final static int RESULT_TALK_VIEW_DENY		= 246;
	public final static int RESULT_TALK_RECOMMEND		= 245;
	public final static int RESULT_TALK_EDIT_EDIT		= 243;		// Talk 수정시
	public final static int RESULT_TALK_EDIT_SECRET	= 242;		// 비밀글 + 대화 수정시
	public final static int RESULT_TALK_EDIT_DELETE		= 241;		// Talk 글쓰기에서 글삭제
	public final static int REQUEST_TALK_DELETED		= 255;		// 글이 삭제되었음을 Parent Activity에 알린다.


	public final static int REQUEST_TALK_AFTERWRITE 	= 254;		// 글게시 또는 편집후 ListView Activity로 부터 상속 받을때
	/**
	 * REQUEST_TALK_WRITEOK (100) and REQUEST_MOIM_LOCATIONSELECT (112) sit outside the 241-255
	 * range.
	 */
	public final static int REQUEST_TALK_WRITEOK		= 100;
	public static final int REQUEST_MOIM_LOCATIONSELECT = 112;		// 모임초기 location select




	// 각각의 탭별로(ListActivity)
	public final static int eCATEGORY_OPENTALK	= 0;
	public final static int eCATEGORY_PEOPLE	= 1;
	public final static int eCATEGORY_AROUND_ME	= 2;
	public final static int eCATEGORY_MY_BLOG	= 3;
	public final static int eCATEGORY_TIPS		= 4;		// 꿀팁

}
