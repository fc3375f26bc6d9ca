/*
 * Lets the user write a comment or sub-reply, edit an existing comment, or send a note, each with
 * a text color chosen on a hue bar and at most one attached image. onCreate reads the mode and
 * target data from the launching intent, or from the bundle written by onSaveInstanceState, and
 * then builds the editor, the length limits, the color picker and the attachment preview. Image
 * results from the picker, cropper, GIF maker and custom gallery arrive in onActivityResult and
 * are stored in attImage by addImage. The save button runs onTopButtonClick(1), which calls the
 * mode's net method; netCommand sends the XML command and files as a multipart request, and
 * handler parses the reply and calls close() to return a result code and extras to the caller.
 */
package com.torrivex.activity.openTalk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.lib_imagecrop.cropper.CropImage;
import com.google.android.youtube.player.YouTubeIntents;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.KXmlSerializer;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.ColorPickerView;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.NoImageEditText;
import com.torrivex.widget.SoftKeyboardDetectorView;
import com.torrivex.widget.TokEditPhotoViewDialog;
import com.torrivex.widget.customgallery.CustomGalleryManager;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import pl.droidsonroids.gif.GifDrawable;

public class CommentWrite extends SuperActivity implements CustomGalleryManager.ICustomGalleryEventListener, SoftKeyboardDetectorView.KeyboardStatusListener {
	public static final String EXTRA_TEXT_COLOR = "text_color";
	public static final int DEFAULT_TEXT_COLOR = 0xff000000;
	public static final String PREF_KEY_COMMENT_TEXT_COLOR = "comment_text_color";
	public static final String PREF_KEY_NOTE_TEXT_COLOR = "note_text_color";
	/**
	 * Initial capacity of the file list in addImage's fallback branch, used when the result code
	 * is not a gallery or crop code.
	 */
	private final int PHONE_IMAGE_SIZE=1;
	/**
	 * Subdirectory handed to ImagePicker for the files it writes while processing a picked or
	 * cropped image.
	 */
	public static String TEMP_DIR_NAME = "temp_image/open_talk_edit";
	private View hueCursorView;
	private FrameLayout hueViewParent;
	private ColorPickerView hueView;
	/**
	 * Opened with the "com.torrivex.hithere" name in onCreate; the text color and one-time notice
	 * use the activity's own getPreferences store instead.
	 */
	SharedPreferences pref;
	protected SoftKeyboardDetectorView keyboardDetector;
	public static  final int REQUEST_YOUTUBE_PICK = 4096;

	public static final String INTENT_DATA_WRITE_MODE = "writeMode";
	public static final String INTENT_DATA_TALK_KEY = "tokViewKey";
	public static final String INTENT_DATA_TALK_USERNO = "talkviewcommantuserno";
	public static final String INTENT_DATA_TALK_USERID = "talkviewcommantuserid";
	public static final String INTENT_DATA_TALK_STARCNT = "talkviewcommantstarcnt";
	public static final String INTENT_DATA_TALK_TOMEMNO = "talkviewcommanttomemno";
	public static final String INTENT_DATA_TALK_TOMEMID = "talkviewcommanttomemid";
	public static final String INTENT_DATA_TALK_USERBLOCKED = "talkviewcommantuserIsblocked";
	public static final String INTENT_DATA_TALK_IS_SUB_REPLY = "talkviewcommantIsSubReply";
	public static final String INTENT_DATA_TALK_IS_RESUME = "talkviewcommantisresume";
	public static final String INTENT_DATA_REPLY_NO = "replyNo";
	public static final String INTENT_DATA_FRIEND_USERNO = "friendUserno";  // 메신저 RID
	public static final String INTENT_DATA_FONT_COLOR = "font_color"; // 폰트 색깔값
	/**
	 * Key in the activity's private preferences; the notice in onCreate shows while it is true
	 * (the default) and is set false only by the dialog's OK button.
	 */
	public static final String PREF_WARNINGDIALOG_SHOWONCE = "warningdialog_showonce";// dialog 처음 한번만

	/**
	 * riptype value sent to the server: RIPTYPE_COMMENT for a top-level comment,
	 * RIPTYPE_RE_COMMENT for a sub-reply, which also makes the net methods send tomemno and
	 * tomemid.
	 */
	public static final String RIPTYPE_COMMENT = "0";
	public static final String RIPTYPE_RE_COMMENT = "1";	

	// 0 덧글 인덱스
	public static 	final int MODE_COMMENT_WRITE = 0;
	// 1 덧글 내용 수정
	public static  final int MODE_COMMENT_MODIFY = 1;
	// 2 메신저 전송
	public static  final int MODE_MESSAGE_WRITE = 2;
	// 3 덧글 작성 취소
	public static  final int MODE_COMMENT_WRITE_CANCELLED = 3;
	
    /**
     * Value of allowAD that does not show an ad: finish() calls FSAd.showAd only when allowAD
     * equals MODE_MESSAGE_ALLOW_AD.
     */
    public static final int MODE_MESSAGE_BLOCK_AD = 0xAAAA;
    public static final int MODE_MESSAGE_ALLOW_AD= 0xAAAB;
	
	public static final String INTENT_EXTRA_KEY_AD_ALLOW = "intent_extra_key_ad_allow";
	public static final String INTENT_EXTRA_COMMENT_KEY = "intent_extra_comment_key";
	public static final String INTENT_EXTRA_COMMENT_CONTENT = "intent_extra_comment_content";
	public static final String INTENT_EXTRA_COMMENT_IMGURL = "intent_extra_comment_imgurl";
	public static final String INTENT_EXTRA_COMMENT_FONTCOLOR = "intent_extra_comment_fontcolor";

	// 로컬 이미지 설정 처리용
	public static final int  REQUESTCODE_COMMENT = 1300;
	public static final String INTANT_IMGARR = "conurlarr";
	public static final String EXTRA_IMAGE = "attimage";
	public static final String EXTRA_DELETE_FLAG = "imageDeleteFlag";
    public static final String EXTRA_CONTENT = "content";
	
	// 연결할 파일에 대한 xml 태그 명
	public final static String[] UPLOADFILE_TAG = {"photoorg", "photomiddle", "photothumbnail"};	
	// 업로드 파라미터 키를 구성할 prefix
	public final static String[] UPLOADFILE_KEY_PREPIX = {"uploadfile_"+UPLOADFILE_TAG[0]+"_", "uploadfile_"+UPLOADFILE_TAG[1]+"_", "uploadfile_"+UPLOADFILE_TAG[2]+"_"};

	/**
	 * View tapped while camera permission was missing, kept so cameraWithCheckingPermission can
	 * repeat the same action for it later.
	 */
	private View m_vTouchedPhotoGrid;
	/**
	 * When present, supplies the initial text, the title image, the header photo URL and the first
	 * attached image.
	 */
	private TokViewHead tokViewHead;
	private TokEditPhotoViewDialog tokEditDialog;
	private NoImageEditText editTextContent;
	private int writeMode = MODE_COMMENT_WRITE;

	/**
	 * The single attachment; a non-empty url means a server image, files holds the local processed
	 * files, and drawable is what the preview shows. A url with a null drawable means the server
	 * image is still loading, which blocks both save and photo taps.
	 */
	private UserImage attImage = null;
	/**
	 * Set only when the user removes the photo in the preview dialog, and restored from saved
	 * state; netEditeCommand sends delflag=Y only if no new drawable was attached afterwards.
	 */
	private boolean bDeleteImage =  false;	// 사진을 지웠는지 여부, 수정 시 업로드 요청을 다르게 보낸다.	

	private String talkIndexKey = "";
	private String talkUserNo = "0000";
	private String attwriter = "";
	private String starCnt = "";
	private String tomemno = "";
	private String tomemid = "";
	private String denyyn = "N";
	private boolean isSubReply = false;
	private boolean isResume = false;
	// 덧글 답변에 인덱스
	public String replyIndexKey = null;
	// 댓글 종류 (댓글 / 대댓글)
	private String  riptype = RIPTYPE_COMMENT;
	// Note에 대한 변수
	private String  friendUserno = "0000";


	// 썸네일 이미지.
	private String photoUrl = "";
	
	private TextView tvAttwriter;// 헤드 사용자 아이디
	// YouTube
	private YouTubeController youtubeCtrl;

	/**
	 * Files produced by the latest picker result; a new list is made for each result, and addImage
	 * reads it directly for gallery and crop codes, showing index 1.
	 */
	private ArrayList<File> mAddFiles;
	/**
	 * Non-null after a picker result only when ImagePicker produced a drawable; onActivityResult
	 * uses this to choose between addImage and the "imageurls" fallback.
	 */
	private Drawable mAddedDrawable;

    
    /** Note 입장시 광고삽입 **/

    private int allowAD = MODE_MESSAGE_BLOCK_AD;

    /**
     * Bottom toolbar with the photo button and the text-color swatch; it is shown and hidden
     * together with the soft keyboard.
     */
    LinearLayout m_llBottomBar;
    ImageView m_ivPhoto;
    ImageView m_ivTextColor;
    FrameLayout m_flTextColor;

	private boolean isCropRequestCamera;

	/**
	 * Request code of the last successful image result, saved across recreation; when it equals
	 * the camera code, onCreate replays onActivityResult once and then resets it.
	 */
	private int saveRequestCode = 0x1002;

	// 서버 응답 처리
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any result other than DID_SUCCEED returns before the try, so close() is skipped and
			// the activity stays open without a result.
			if (msg.what != HttpConnection.DID_SUCCEED)
				return;

			String result = (String) msg.obj;
			// Result code sent back when nothing changes it: a server failure, a parse exception
			// and the comment-write case all keep 247, modify changes it to 248 and note to 250.
			int resultMode = 247;
			String key = "";
			String content = "";
			String imgUrl = "";
			String fontColor = "";
			try {
				SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
				SimpleResponseHandler responseHandler = new SimpleResponseHandler();
				// The reply body is parsed as XML from the string's bytes; the header carries
				// success, the secret flag and a message, and getElementValue reads body fields.
				parser.parse(new ByteArrayInputStream(result.getBytes()), responseHandler);

				// A failure reply only shows the server message; the finally block still calls
				// close(), so the screen closes with code 247.
				if (!responseHandler.getHeader().isResultSuccess()) {
					Utility.ToastEx((Activity)mContext, responseHandler.getHeader().getMessage(), Toast.LENGTH_SHORT);
				} else if (responseHandler.getHeader().isResultCodeSecret()) {
					if (responseHandler.getHeader().getMessage() != null && !"".equals(responseHandler.getHeader().getMessage()))
						Utility.ToastEx(CommentWrite.this, responseHandler.getHeader().getMessage(), Toast.LENGTH_SHORT);
					setResult(242);
					finish();
				} else {
					switch (writeMode) {
						case MODE_COMMENT_WRITE:
							// Only the new comment index goes back to the caller for a new
							// comment; content, image URL and color stay empty strings.
							key = responseHandler.getElementValue("index");
							Utility.ToastEx((Activity)mContext, R.string.alert_opentalk_commant_regcommand, Toast.LENGTH_SHORT);
							break;

						case MODE_COMMENT_MODIFY:
							// Modify returns the stored content, image URL and font color as the
							// server echoes them, so the caller can refresh the edited row.
							key = responseHandler.getElementValue("index");
							content = responseHandler.getElementValue("content");
							imgUrl = responseHandler.getElementValue("imgurl");
							fontColor = responseHandler.getElementValue("fontcolor");
							resultMode = 248;
							break;

						// A note returns no key; only the toast and result code 250 mark success.
						case MODE_MESSAGE_WRITE:
							Utility.ToastEx((Activity)mContext, getResString(R.string.commentwrite_send_note), Toast.LENGTH_SHORT);
							resultMode = 250;
							break;
					}
				}
			} catch (Exception e) {
				// Parse or handler errors show the exception message; close() still runs in
				// finally with whatever values were set before the error.
				Utility.ToastEx((Activity)mContext, e.getMessage(), Toast.LENGTH_SHORT);
			} finally {
				close(resultMode, key, content, imgUrl, fontColor);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");
        
		setCanLeftSwipe(false);
		Intent intent=getIntent();

		// The layout is chosen from the intent flag even on recreation; the restored isSubReply is
		// read later from the bundle.
		isSubReply = intent.getBooleanExtra(INTENT_DATA_TALK_IS_SUB_REPLY, false);
		if(isSubReply){
		    riptype = RIPTYPE_RE_COMMENT;
	        setContentView(R.layout.activity_sub_reply_write);
		}else{
		    riptype = RIPTYPE_COMMENT;		    
		    setContentView(R.layout.activity_comment_write);
		}

		// The detector reports keyboard show/hide to this activity, which uses it to show or hide
		// the bottom bar and the hue picker.
		keyboardDetector= (SoftKeyboardDetectorView)findViewById(R.id.keboard_detector);
		keyboardDetector.setListener(this);
		youtubeCtrl = new YouTubeController(this);
		
		tokEditDialog=new TokEditPhotoViewDialog(this);
		tokEditDialog.setBtnMode(2);

		// The user number read here is replaced later in both the intent and the restore branch.
		pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		talkUserNo = pref.getString("settings.userno", null);
		
		editTextContent= (NoImageEditText)findViewById(R.id.editTextContent);
		// While the finger is down the parent is told not to intercept touches, so the EditText
		// can scroll its own text; on ACTION_UP this is released and the hue picker is hidden.
		editTextContent.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // 부모 블록 방지
                if (v.getId() == R.id.editTextContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            if(hueViewParent!=null)
                                hueViewParent.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

                // Handle EditText's normal behaviour.
                return false;
            }
        });
		// Black unless the mode supplies another color; modes other than the three listed keep
		// black on a fresh start.
		int editTextColor = DEFAULT_TEXT_COLOR;
        String initContent;
		// Fresh start reads the launching intent; recreation reads the keys that
		// onSaveInstanceState wrote, so both lists must stay in step.
		if(savedInstanceState==null){
			tokViewHead=intent.getParcelableExtra("tokViewHead");
			talkIndexKey = intent.getStringExtra(INTENT_DATA_TALK_KEY);
			talkUserNo = intent.getStringExtra(INTENT_DATA_TALK_USERNO);
			replyIndexKey = intent.getStringExtra(INTENT_DATA_REPLY_NO);

			attwriter = intent.getStringExtra(INTENT_DATA_TALK_USERID);
			starCnt = intent.getStringExtra(INTENT_DATA_TALK_STARCNT);
			tomemno = intent.getStringExtra(INTENT_DATA_TALK_TOMEMNO);
			tomemid = intent.getStringExtra(INTENT_DATA_TALK_TOMEMID);
			friendUserno = intent.getStringExtra(INTENT_DATA_FRIEND_USERNO);
			denyyn = intent.getStringExtra(INTENT_DATA_TALK_USERBLOCKED);

			this.writeMode = intent.getIntExtra(INTENT_DATA_WRITE_MODE, MODE_COMMENT_WRITE);
            initContent =  intent.getStringExtra(EXTRA_CONTENT);
			isResume=intent.getBooleanExtra(INTENT_DATA_TALK_IS_RESUME, false);
			// New notes and new comments each restore the last color used, stored under separate
			// keys; a modify starts from the edited comment's own color.
			if(writeMode==MODE_MESSAGE_WRITE){

				editTextColor =  loadTextColor(PREF_KEY_NOTE_TEXT_COLOR);
			}else if(writeMode==MODE_COMMENT_WRITE)
			{

				editTextColor =  loadTextColor(PREF_KEY_COMMENT_TEXT_COLOR);
			}
			else if(writeMode==MODE_COMMENT_MODIFY)
			{
				editTextColor =  intent.getIntExtra(INTENT_DATA_FONT_COLOR,DEFAULT_TEXT_COLOR);
			}

		}else{
			this.writeMode = savedInstanceState.getInt(INTENT_DATA_WRITE_MODE, MODE_COMMENT_WRITE);
			tokViewHead=savedInstanceState.getParcelable("tokViewHead");
			talkIndexKey=savedInstanceState.getString("talkIndexKey");
			talkUserNo=savedInstanceState.getString("talkUserNo");
			replyIndexKey=savedInstanceState.getString(INTENT_DATA_REPLY_NO);
			
			friendUserno=savedInstanceState.getString(INTENT_DATA_FRIEND_USERNO);
			denyyn = savedInstanceState.getString("denyyn");
			
			attwriter=savedInstanceState.getString("attwriter");
			starCnt=savedInstanceState.getString("starcnt");
			tomemno=savedInstanceState.getString("tomemno");
			tomemid=savedInstanceState.getString("tomemid");
			isSubReply=savedInstanceState.getBoolean("isSubReply");			
            initContent = savedInstanceState.getString(EXTRA_CONTENT);	
			// isResume is not written to the saved state, so it comes from the launching intent in
			// both branches.
			isResume=intent.getBooleanExtra(INTENT_DATA_TALK_IS_RESUME, false);

			editTextColor =  savedInstanceState.getInt(EXTRA_TEXT_COLOR, DEFAULT_TEXT_COLOR);
			saveRequestCode = savedInstanceState.getInt("request_code");
		}

		// Notes are limited to 2000 characters, comments and edits to 1000; other modes get no
		// length filter.
		InputFilter[] filters = new InputFilter[1];
		if(writeMode==MODE_MESSAGE_WRITE) {
			filters[0] = new InputFilter.LengthFilter(2000);
			editTextContent.setFilters(filters);
			editTextContent.setHint(R.string.note_text_limit);
		}else if(writeMode==MODE_COMMENT_WRITE || writeMode==MODE_COMMENT_MODIFY) {
			filters[0] = new InputFilter.LengthFilter(1000);
			editTextContent.setFilters(filters);
			editTextContent.setHint(R.string.comment_text_limit);
		}

		        
        /**  Note 무광고 허용 채크 */
        
        if(writeMode == MODE_MESSAGE_WRITE && pref.getBoolean("note_ad_allow", true)){           
            // Only note mode with "note_ad_allow" true (the default) reads the ad flag, and a
            // missing extra means ads are allowed; every other case keeps MODE_MESSAGE_BLOCK_AD.
            allowAD = intent.getIntExtra(INTENT_EXTRA_KEY_AD_ALLOW, MODE_MESSAGE_ALLOW_AD);
        }

		// The cursor goes to the end of the restored or passed-in text.
		editTextContent.setText(initContent);
        editTextContent.setSelection(editTextContent.length());
		        		
		if(isSubReply){
			tvAttwriter= (TextView)findViewById(R.id.tvAttwriter);
			tvAttwriter.setText(attwriter);

			// The star badge shows only for a non-null count other than "0", using the image GConf
			// picks for that count.
			if(starCnt!=null && !starCnt.equals("0")){
					((ImageView)findViewById(R.id.ivStar)).setImageResource(GConf.getStarImg(0, starCnt));
					findViewById(R.id.ivStar).setVisibility(View.VISIBLE);
			}
			else findViewById(R.id.ivStar).setVisibility(View.GONE);
		}
		
		if(tokViewHead!=null)photoUrl = tokViewHead.getHeadphotourl();	
		
		// A missing or "0000" user number toasts a login warning and calls finish(), but the rest
		// of onCreate still runs.
		TokXML tokXML = TokXML.getInstance(getApplicationContext());		
		String userno = tokXML.getUserno();
		if(userno==null || userno.equals("0000")){
			Utility.ToastEx((Activity)this.mContext, R.string.alert_myblog_waring_needlogin, Toast.LENGTH_SHORT);
			finish();
		}else{
			Intent proxyIntent = getIntent();
			Bundle extras = getIntent().getExtras();
			if ( extras != null )
			{
				// A shared stream in the extras means the screen was opened with an image; the
				// intent goes straight to ImagePicker and the drawable it returns is not used
				// here.
				if ( extras.get( Intent.EXTRA_STREAM ) != null ){
					ImagePicker.handleActivityResult(CommentWrite.this, TEMP_DIR_NAME, 242, -1, proxyIntent);
				}
			}
		}
		
		// Text from tokViewHead overrides the content set from the intent or bundle.
		if(tokViewHead!=null && tokViewHead.getContent()!=null){
			editTextContent.setText(tokViewHead.getContent());
			setTitle(getResources().getDrawable(R.drawable.title_top_talk_edit));
		}

		// The attachment comes from tokViewHead's first image, otherwise from EXTRA_IMAGE in the
		// intent; after recreation it comes only from the bundle.
		if(savedInstanceState==null){
			if(tokViewHead!=null){
				List<UserImage> imgArray = tokViewHead.getConurlarrArrayList();
				if(imgArray.size()>=1)
					this.attImage =  imgArray.get(0);
			}else{
				attImage = getIntent().getParcelableExtra(EXTRA_IMAGE);
			}
		}else
			attImage = savedInstanceState.getParcelable( EXTRA_IMAGE );

		// From here attImage is never null, so later code reads its fields without null checks.
		if ( attImage == null ){
			attImage = new UserImage();
		}

		if(savedInstanceState!=null)
			bDeleteImage = savedInstanceState.getBoolean( EXTRA_DELETE_FLAG );
			 
		setUserImageView();
		setEmptyTopView(); 

		// 유져 정보 이미지가  존재하면 이미지 로더가 실행 된다.		
		new Thread(new ImageLoader()).start();

		hueViewParent = (FrameLayout) findViewById(R.id.fl_huelayout_parent);

		hueView = (ColorPickerView) findViewById(R.id.hue_layout);
		hueCursorView = findViewById(R.id.hue_cursor);
		// Down, move and up all pick the color at the touch position and apply it live; other
		// actions are not consumed.
		hueView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE ||
						event.getAction() == MotionEvent.ACTION_DOWN ||
						event.getAction() == MotionEvent.ACTION_UP) {
					int color = hueView.getColor(event);
					setTextColor(color, event);
					return true;
				} else
					return false;
			}
		});

		// The color is applied before the picker is laid out, and the delayed runnable below
		// positions the cursor from this value.
		editTextContent.setTextColor( editTextColor );

		// Two 100 ms delays let the hue bar and cursor be laid out first, since moveCursor reads
		// their measured heights.
		hueView.postDelayed(new Runnable() {
			public void run() {

				findViewById(R.id.hue_layout).setVisibility(View.VISIBLE);
				hueCursorView.postDelayed(new Runnable() {
					public void run() {
						moveCursor(editTextContent.getCurrentTextColor(), null);
					}
				}, 100);
			}
		}, 100);

		// The notice is for comment modes only, not for notes.
		if(this.writeMode!=MODE_MESSAGE_WRITE) {

			// This local pref shadows the field and points at the activity's own preference file,
			// not the "com.torrivex.hithere" one.
			final SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);

			if (pref.getBoolean(PREF_WARNINGDIALOG_SHOWONCE, true)) {

				final CustomPopupDialog dialog = new CustomPopupDialog(this);
				dialog.setUseCancelButton(false, null, null);
				dialog.setUseOKButton(true, new View.OnClickListener() {
					public void onClick(View v) {
						pref.edit().putBoolean(PREF_WARNINGDIALOG_SHOWONCE, false).apply();
						dialog.dismiss();
					}
				}, null, null);
				dialog.setTitle("댓글 보기 확대");
				dialog.setMessage("톡과 함께 댓글도 메인리스트에 표시해\n더 재미있게 이야기를 공유할 예정입니다. \n이쁘고 좋은 댓글 부탁드리며, \n사적인 대화는 쪽지를 활용해 주시기 바랍니다.", null, null);
				dialog.setUseBackgroundClose(true);
				dialog.show();
			}
		}

		// After a restore in which the last image came from the camera, the result is replayed
		// with RESULT_OK and no intent, and the code is reset so it cannot replay again.
		if (saveRequestCode == ImagePicker.REQUEST_CODE_CAMERA){
			onActivityResult( saveRequestCode, Activity.RESULT_OK, null );
			saveRequestCode = 0x1002;
		}


		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Taps are ignored while the loading overlay is up, so a second request cannot be sent
		// during one in progress.
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(getToggleLoadingScreenVisibility()== View.VISIBLE)
				return;

				onTopButtonClick(1);
			}
		});


		initEditBottomBar();
	}


    private void showAdDialog(){
    }

	/**
	 * Applies a color live and moves the cursor; it reaches preferences only when a submit runs.
	 */
	private void setTextColor(int color, MotionEvent event) {
		editTextContent.setTextColor(color);
		moveCursor(color, event);
	}
    
    /** 텍스트 필드 컬러 저장 */
    private void saveTextColor(String key, int color){	
    	// getPreferences stores per activity, so these colors are separate from the
    	// "com.torrivex.hithere" file.
    	SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
    	pref.edit().putInt(key, color).apply();
    }
    
    private int loadTextColor(String key){
    	SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
    	return pref.getInt(key, DEFAULT_TEXT_COLOR);
    }

	/**
	 * Places the hue cursor: with no event the position comes from hueView.setColor(color),
	 * otherwise the touch y is clamped to the bar's content height. The cursor is centered on y
	 * and clamped inside the padded bar.
	 */
	private void moveCursor(int color, MotionEvent event) {
		int hueTopPaddle = hueView.getPaddingTop();

		// Example: measured height 310 with 10 px padding top and bottom gives moveHeight 290.
		int moveHeight = hueView.getMeasuredHeight() - hueTopPaddle - hueView.getPaddingBottom();
		float y;
		if (event == null)
			y = hueView.setColor(color);
		else
			y = Math.min(Math.max(event.getY(), 0), moveHeight);

		int h = hueCursorView.getMeasuredHeight();
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) hueCursorView.getLayoutParams();
		// With padTop 10, moveHeight 290 and cursor height 20: y 5 gives 5+10-10=5, raised to 10;
		// y 290 gives 290, lowered to 290+10-20=280. h / 2 is integer division before floor.
		param.topMargin = (int) Math.min(Math.max(y + hueTopPaddle - Math.floor(h / 2), hueTopPaddle), moveHeight + hueTopPaddle - h);
		hueCursorView.setLayoutParams(param);
		hueCursorView.setVisibility(View.VISIBLE);

		// 텍스트 필드 아래 컬러 변경
		if (m_ivTextColor != null)
			m_ivTextColor.setBackgroundColor(color);
	}

	/**
	 * Sizes the photo cell to a fifth of the screen width minus a 63 dp margin, then shows one of
	 * three states: a drawable, no image at all (url null), or a loading placeholder while a url
	 * waits for its drawable.
	 */
	private void setUserImageView() {
		View photoLayout = findViewById(R.id.photo);
		
		// Example: width 1080 with a converted margin of 189 gives 891, and 891/5 gives 178 px.
		int	photoSize = (Utility.getDeviceWidth(this))
				- (Utility.convertingDpToPixels(this, 63) );

		photoSize/=5;

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
		params.width = photoSize;
		photoLayout.setLayoutParams(params);

		ImageView iv = (ImageView)photoLayout.findViewById(R.id.imagePhotoItem);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		TextView tv = (TextView)photoLayout.findViewById(R.id.textViewBlank);
		
		// A loaded or picked image is shown center-cropped, and the blank label is hidden.
		if ( this.attImage.drawable != null )
		{
			iv.setImageDrawable( this.attImage.drawable );
			iv.setScaleType( ImageView.ScaleType.CENTER_CROP );
			
			photoLayout.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		}
		else
		{
			try
			{
				// No url and no drawable means no attachment, so the cell is hidden and the blank
				// label shown.
				if ( this.attImage.url == null )
				{
					iv.setImageDrawable( null );

					photoLayout.setVisibility(View.GONE);
					iv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}
				else
				{
					iv.setImageDrawable(getResources().getDrawable(R.drawable.img_photo_loading_text));

					photoLayout.setVisibility(View.VISIBLE);
					iv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		// The listener is set again on every refresh; it always points at the same
		// onClickPhotoView.
		photoLayout.setOnClickListener( onClickPhotoView );
	}

	public View.OnClickListener onClickPhotoView = new View.OnClickListener() {
		public void onClick(View v) {
			// Without camera permission only the permission request is made; the photo action does
			// not run on this tap.
			if (ContextCompat.checkSelfPermission(CommentWrite.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(CommentWrite.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
			}else{
				doAddPhoto(v);
			}
		}
	};
	
	@Override
    protected void onTopButtonClick(int what) {

		switch ( what )
		{
		case 0:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
			break;
			
		case 2:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
			break;
			
		case 1:
			// Submitting is blocked while a server image is still loading, since the net methods
			// decide what to upload from url and drawable.
			if ( attImage.url != null && attImage.drawable == null )
			{
				Utility.ToastEx((Activity)mContext, R.string.alert_opentalk_talkview_lodingimage, Toast.LENGTH_SHORT);
				return;
			}
			
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
			
			// Each case saves the current color right after its net method returns, even when that
			// method stopped early for empty text.
			switch ( writeMode )
			{
				case MODE_COMMENT_WRITE:
				{   	
					// <00001003> 보드 댓글 쓰기
					netWriteCommand();

					// 덧글 입력 후 텍스트 색깔 저장
					saveTextColor(PREF_KEY_COMMENT_TEXT_COLOR, editTextContent.getCurrentTextColor());
				}
				break;
				
				case MODE_COMMENT_MODIFY:
				{
					netEditeCommand();

					// 덧글 입력 후 텍스트 색깔 저장
					saveTextColor(PREF_KEY_COMMENT_TEXT_COLOR, editTextContent.getCurrentTextColor());

				}
				break;
				
				case MODE_MESSAGE_WRITE:
				{
					netWriteMessage();

					// 덧글 입력 후 텍스트 색깔 저장
					saveTextColor(PREF_KEY_NOTE_TEXT_COLOR, editTextContent.getCurrentTextColor());

				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {

		KLog.e("============= onActivityResult =====================");

		// Direct picker and crop codes: each success starts a new file list, and the code is kept
		// in saveRequestCode for the camera replay.
		if(requestCode==ImagePicker.REQUEST_CODE_GALLERY||requestCode==ImagePicker.REQUEST_CODE_CAMERA||requestCode==ImagePicker.REQUEST_CODE_CROP_IMAGE||
				requestCode==ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE||requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE||requestCode==ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY){


			if(resultCode==Activity.RESULT_OK){
				saveRequestCode = requestCode;
				mAddFiles = new ArrayList<>( 3 );
				mAddedDrawable = null;


				// 잘라낸 이미지의 requestcode가 넘어옴
				int modifyRequestCode = intent != null
						? intent.getIntExtra(TokEditPhotoViewActivity.m_strKEY_TOKEDITPHOTO_REQUESTCODE,requestCode)
						: requestCode;
				// The edit-photo screen may report which request it served; a CropImage result is
				// rebuilt from its URI and the rotation angle in the extras.
				if(modifyRequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

					Uri selectedUri = null;
					CropImage.ActivityResult result = CropImage.getActivityResult(intent);

					if (result != null)
						selectedUri = result.getUri();

					if (selectedUri != null) {
						Object obj = intent.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
						float fAngle = 0f;
						if (obj != null) {
							fAngle = (float) obj;
						}

						mAddedDrawable = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, selectedUri, mAddFiles, fAngle);
					}

				}else if(modifyRequestCode != ImagePicker.REQUEST_CODE_CROP_IMAGE){
					// Plain crop results skip this path and are read from the "imageurls" list
					// below.
					mAddedDrawable = ImagePicker.handleActivityResult(this, TEMP_DIR_NAME, requestCode, resultCode, intent, mAddFiles);
				}


				// addImage gets the request code that modifyRequestCode resolved to, so a cropped
				// result is processed by addImage's CropImage branch.
				if(mAddedDrawable!= null){
					addImage(modifyRequestCode,resultCode,intent);
				}else if(intent != null && (intent.getData() == null || modifyRequestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE)){
					ArrayList<String> mArrPath = (ArrayList<String>) intent.getExtras().get("imageurls");
					if(mArrPath != null){
						for(String mFilePath: mArrPath) {
							Uri contentPictureUrl = Utility.getUriFromPath(this, mFilePath);
							mAddFiles = new ArrayList<>( 3 );
							mAddedDrawable = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, contentPictureUrl, mAddFiles);
							if(mAddedDrawable!= null)
								addImage(requestCode, resultCode, intent);
						}
					}
				}
			}
		}
		else if(requestCode == CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY ) {    // 추가된 galleryActivity 생성 후 반환
			// The custom gallery wraps the real result type in an extra; a missing intent gives
			// -1, which matches no code and is dropped.
			int resType =-1;
			if (intent != null) {
				resType = intent.getIntExtra("customgalleryresponsetype",-1);
			}

			if(ImagePicker.REQUEST_CODE_GALLERY == resType
					||ImagePicker.REQUEST_CODE_CAMERA == resType
					||ImagePicker.REQUEST_CODE_MAKEGIF == resType
					||ImagePicker.REQUEST_CODE_CROP_IMAGE == resType
					||ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE == resType
					||CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == resType
					||ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY == resType ){
				// Known types are handled again by this method as if that request code had come
				// back directly.
				this.onActivityResult(resType, resultCode, intent);
			}

		}
		else if ( requestCode == ImagePicker.REQUEST_CODE_MAKEGIF )
		{
			// The GIF screen can ask for the camera; the capture is written to ImagePicker's
			// camera path and returns under the camera code, which the first branch handles.
			if ( resultCode == CreateGifActivity.INTENT_RESULT_LUNCH_PHOTO )
			{
				Intent cameraIntent = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE );
				cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(ImagePicker.IMAGE_PATH_TO_CAMERA) ) );
				
				// The first activity that can capture is pinned by package and class; if none
				// exists, only a toast is shown.
				List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(cameraIntent, 0);
				if ( resInfos.size() > 0 )
				{
					cameraIntent.setPackage( resInfos.get(0).activityInfo.packageName );
					cameraIntent.setClassName( resInfos.get(0).activityInfo.packageName, resInfos.get(0).activityInfo.name );
					startActivityForResult( cameraIntent, ImagePicker.REQUEST_CODE_CAMERA );
				}
				else
					Utility.ToastEx( this, R.string.image_picker_no_app );
			}
			else
				addImage( requestCode, resultCode, intent );
		}
		else
			if ( requestCode == YouTubeController.REQUEST_PICK_VIDEO_ALBUM || requestCode == YouTubeController.REQUEST_PICK_VIDEO_CAPTURE )
			{
				try
				{
					// A picked or recorded video URI is handed to a YouTube upload intent; an
					// invalid URI scheme toasts, and a null intent is only printed.
					startActivityForResult( YouTubeIntents.createUploadIntent(this, intent.getData()), YouTubeController.REQUEST_YOUTUBE_UPLOAD );
				}
				catch ( IllegalArgumentException e )
				{
					Utility.ToastEx(this, R.string.youtube_upload_invalid_schema);
				}
				catch ( NullPointerException e )
				{
					e.printStackTrace();
				}
			}
	}

	@Override
	protected void onResume() {
		// Clears any leftover loading overlay and redraws the preview so changes made while away
		// are shown.
		super.onResume();

		toggleLoadingOffScreen();
		setUserImageView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys here must match the restore branch of onCreate; the current text, color and last
		// image request code are included.
		super.onSaveInstanceState(outState);

		outState.putParcelable("tokViewHead", tokViewHead);
		outState.putParcelable( EXTRA_IMAGE, attImage );
		outState.putBoolean( EXTRA_DELETE_FLAG, bDeleteImage );
		outState.putString(EXTRA_CONTENT, editTextContent.getText().toString());
		outState.putString("talkIndexKey", talkIndexKey);
		outState.putString("talkUserNo", talkUserNo);
		
		outState.putString("denyyn", denyyn);
		outState.putString("attwriter", attwriter);
		outState.putString("starcnt", starCnt);
		outState.putString("tomemno", tomemno);
		outState.putString("tomemid", tomemid);
		outState.putBoolean("isSubReply", isSubReply);		
		outState.putInt(INTENT_DATA_WRITE_MODE, writeMode);
		outState.putString(INTENT_DATA_REPLY_NO, replyIndexKey);
		outState.putString(INTENT_DATA_FRIEND_USERNO, friendUserno);
		outState.putInt(EXTRA_TEXT_COLOR,  editTextContent.getCurrentTextColor());
		outState.putInt("request_code",  saveRequestCode);
	}

	@Override
	protected void onDestroy() {
		// Empties the gallery singleton's shared path list so the next screen that uses it starts
		// empty.
		super.onDestroy();

		if(CustomGalleryManager.getInstance().getImageFolderPathArrayList()!=null && CustomGalleryManager.getInstance().getImageFolderPathArrayList().size()>0){
			CustomGalleryManager.getInstance().getImageFolderPathArrayList().clear();
		}
	}

	@Override
    public void finish()
	{
	    try
	    {
	        // Without ad permission, or without an ad object, the activity finishes normally.
	        if(this.allowAD != MODE_MESSAGE_ALLOW_AD){
	            super.finish(); 
	            return;
            }
	            
	        if(this.FSAd == null){
	            super.finish(); 
	            return;
	        }
	            
	        // When showAd returns true this method does not call super.finish; any exception falls
	        // back to finishing.
	        if(this.FSAd != null){
	            boolean show = this.FSAd.showAd();
	            if(!show) super.finish();
	        }
	    }
	    catch(Exception exception)
	    {
	        super.finish();
	        return;
	    }
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while loading; otherwise the caller gets MODE_COMMENT_WRITE_CANCELLED
		// with no data.
		if(getToggleLoadingScreenVisibility()==View.VISIBLE) return;

	    setResult( MODE_COMMENT_WRITE_CANCELLED );
	    super.onBackPressed();
	}
	
    /**
     * Sends a note: empty text only toasts; otherwise msg and fontcolor go in the body, and the
     * recipient plus any local photo are added through the adapter.
     */
    private void netWriteMessage(){
		EditText editTextContent = (EditText)findViewById( R.id.editTextContent );
		
		if ( StringUtils.isEmpty( editTextContent.getText().toString() ) )
		{
			Utility.ToastEx((Activity)this.mContext, R.string.alert_opentalk_commant_neednote, Toast.LENGTH_SHORT);
			return;
		}
		
		Hashtable<String, String> keyValues = new Hashtable<String, String>();
		keyValues.put("msg", editTextContent.getText().toString());
		keyValues.put("fontcolor", Utility.colorToString(editTextContent.getCurrentTextColor()) );
		netCommand("00030014", keyValues, new ExtendDataAdapter() {
			public void addExtendData(XmlSerializer serializer, Hashtable<String, Object> uploadFiles) throws Exception
			{
				// The recipient is wrapped in toarr with a single frienduserno taken from the
				// intent or saved state.
				serializer.startTag("", "toarr");

				serializer.startTag("", "frienduserno");
				serializer.text(friendUserno);
				serializer.endTag("", "frienduserno");

				serializer.endTag("", "toarr");
				// Only a locally picked image (empty url with a drawable) is uploaded; an
				// unchanged server image is not sent again.
				if (StringUtils.isEmpty(attImage.url) ){
					if(attImage.drawable != null) {
						serializer.startTag("", "photo");
						for (int i = 0; i < 3; i++) {
							// For i=0 this writes <photoorg>uploadfile_photoorg_0</photoorg> and
							// maps that key to files[0]; files must hold three entries, in the
							// same order as UPLOADFILE_TAG.
							String key = UPLOADFILE_KEY_PREPIX[i] + "0";
							serializer.startTag("", UPLOADFILE_TAG[i]);
							serializer.text(key);
							serializer.endTag("", UPLOADFILE_TAG[i]);
							uploadFiles.put(key, attImage.files[i]);
						}
						serializer.endTag("", "photo");
					}
				}
			}
		}, handler);
	}
	
	/**
	 * Sends command 00001003 with the talk key, text, color and the talk owner's user number;
	 * empty text only toasts.
	 */
	private void netWriteCommand() {
		EditText editTextContent = (EditText)findViewById( R.id.editTextContent );
		
		if ( StringUtils.isEmpty( editTextContent.getText().toString() ) )
		{
			Utility.ToastEx((Activity)this.mContext, R.string.alert_opentalk_commant_needcomment, Toast.LENGTH_SHORT);
			return;
		}
		
		Hashtable<String, String> keyValues = new Hashtable<String, String>();		
		keyValues.put("key", talkIndexKey);
		keyValues.put("attcontent", editTextContent.getText().toString());
		keyValues.put("attuserno", talkUserNo);
		
		keyValues.put("riptype", this.riptype);
		// A sub-reply adds the parent reply key when one exists, and sets tomemno and tomemid from
		// talkUserNo and attwriter rather than from the tomemno and tomemid fields.
		if(riptype.equals(RIPTYPE_RE_COMMENT)){
		    if(StringUtils.isNotEmpty(this.replyIndexKey))
		        keyValues.put("attrekey", this.replyIndexKey);
		    keyValues.put("tomemno", talkUserNo);
		    keyValues.put("tomemid", attwriter);
		}
		keyValues.put("fontcolor",  Utility.colorToString(editTextContent.getCurrentTextColor()));
		keyValues.put("userno",  talkUserNo);
		// selfyn is "Y" only when the launching intent set the resume flag.
		keyValues.put("selfyn", (isResume)?"Y":"N");
		netCommand("00001003", keyValues, new ExtendDataAdapter() {
			public void addExtendData(XmlSerializer serializer, Hashtable<String, Object> uploadFiles) throws Exception {
				List<File> fileList = new LinkedList<File>();
				if ( StringUtils.isEmpty( attImage.url)) {
					if(attImage.drawable != null) {
						serializer.startTag("", "photo");
						for (int i = 0; i < 3; i++) {
							fileList.add(attImage.files[i]);
							String key = UPLOADFILE_KEY_PREPIX[i] + "0";
							serializer.startTag("", UPLOADFILE_TAG[i]);
							serializer.text(key);
							serializer.endTag("", UPLOADFILE_TAG[i]);
							uploadFiles.put(key, attImage.files[i]);
						}
						serializer.endTag("", "photo");
					}
				}
			}
		}, handler);
	}

	/**
	 * Sends command 00001005 to edit the comment identified by replyIndexKey; empty text only
	 * toasts.
	 */
	private void netEditeCommand() {
		EditText editTextContent = (EditText)findViewById( R.id.editTextContent );
		
		if ( StringUtils.isEmpty( editTextContent.getText().toString() ) )
		{
			Utility.ToastEx((Activity)this.mContext, R.string.alert_opentalk_commant_needcomment, Toast.LENGTH_SHORT);
			return;
		}
		
		Hashtable<String, String> keyValues = new Hashtable<String, String>();		
		keyValues.put("attconkey", this.replyIndexKey);
		keyValues.put("attcontent", editTextContent.getText().toString());	
		keyValues.put("riptype", this.riptype);
        if(riptype.equals(RIPTYPE_RE_COMMENT)){
            keyValues.put("tomemno", talkUserNo);
            keyValues.put("tomemid", attwriter);
        }
        // delflag=Y means the old photo was removed and none added; a newly added photo is
        // uploaded instead.
        if( bDeleteImage && attImage.drawable==null ) keyValues.put("delflag", "Y");
        
		keyValues.put("fontcolor",  Utility.colorToString(editTextContent.getCurrentTextColor()));
       
		netCommand("00001005", keyValues, new ExtendDataAdapter() {

			public void addExtendData(XmlSerializer serializer, Hashtable<String, Object> uploadFiles) throws Exception {
				List<File> fileList = new LinkedList<File>();
				if ( StringUtils.isEmpty( attImage.url ) ) {
					if(attImage.drawable != null) {
						serializer.startTag("", "photo");
						for (int i = 0; i < 3; i++) {
							fileList.add(attImage.files[i]);
							String key = UPLOADFILE_KEY_PREPIX[i] + "0";
							serializer.startTag("", UPLOADFILE_TAG[i]);
							serializer.text(key);
							serializer.endTag("", UPLOADFILE_TAG[i]);
							uploadFiles.put(key, attImage.files[i]);
						}
						serializer.endTag("", "photo");
					}
				}
			}
		}, handler);
	}

	/**
	 * Lets each command add its own elements inside the open body tag and register file parts
	 * keyed by the text written into the XML.
	 */
	interface ExtendDataAdapter {
		void addExtendData(XmlSerializer serializer, Hashtable<String, Object> uploadFiles) throws Exception;
	}

	/**
	 * Builds the request: command wrapper, header with the command code, body fields, adapter
	 * extras, then closes body and wrapper. The XML string becomes the "command" part next to the
	 * files, and the response reaches handler.
	 */
	private void netCommand(String command, Hashtable<String, String> keyValues, ExtendDataAdapter adapter, Handler handler) {
		try
		{
			StringWriter xml = new StringWriter();
			XmlSerializer serializer = new KXmlSerializer();
			serializer.setOutput(xml);
			Hashtable<String, Object> uploadFiles = new Hashtable<String, Object>();

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);
			tokXML.startCommandHB(serializer);
			tokXML.makeHeaderXML(serializer, command);
			tokXML.openBodyTagAndWrite(serializer, keyValues);

			// The adapter runs while body is still open, so anything it writes ends up inside
			// body.
			if ( adapter != null)
				adapter.addExtendData(serializer, uploadFiles);
			
			serializer.endTag("", "body");
			tokXML.endCommandHB(serializer);

			uploadFiles.put("command", xml.toString());

			new HttpConnection(handler,this)
					.multipartPut("https://app.talkservice.example/service/XmlController.jsp",  uploadFiles);
		}
		catch ( Exception e )
		{
			// Build or send errors are only logged: no toast and no close(), so the screen stays
			// open and can be retried.
			Log.e("HI_THERE", "ERR...", e);
		}
	}

	/**
	 * Returns the launching intent, or a new one, as result data with the comment fields and the
	 * ad flag, sets the result code and finishes, which may show an ad.
	 */
	protected void close(int mode, String key, String content, String imgUrl, String fontColor)
	{
		Intent intent = getIntent();
		if ( intent ==null  )
			intent = new Intent();

		intent.putExtra( INTENT_EXTRA_COMMENT_KEY, key );
		intent.putExtra( INTENT_EXTRA_COMMENT_CONTENT, content );
		intent.putExtra( INTENT_EXTRA_COMMENT_IMGURL, imgUrl );
		intent.putExtra( INTENT_EXTRA_COMMENT_FONTCOLOR, fontColor);
		
		// The caller receives allowAD back, whichever mode ran.
		intent.putExtra(INTENT_EXTRA_KEY_AD_ALLOW, allowAD);

		setResult( mode, intent );
		finish();
	}

	
	/**
	 * Runs on the thread onCreate starts: a remote url is fetched at the middle size; otherwise
	 * local files[2] is decoded. Each path then redraws the preview on the UI thread.
	 */
	private class ImageLoader implements Runnable
	{
		@Override
		public void run()
		{
			if ( StringUtils.isNotEmpty( attImage.url ) ){
				BitmapLoader.getInstance().loadBitmap(CommentWrite.this,GConf.getMiddleImageUrl( attImage.url), new BitmapLoader.OnLoadedBitmap() {
					@Override
					public void onSuccessed(Drawable drawable) {
						attImage.drawable = drawable;

						runOnUiThread(new Runnable() {
							public void run() {
								setUserImageView();
							}
						});
					}

					@Override
					public void onFailed() {
						// On failure a "no photo" image becomes the drawable, so save and photo
						// taps are no longer blocked by the loading check.
						attImage.drawable = getResources().getDrawable(R.drawable.img_photo_none);

						runOnUiThread(new Runnable() {
							public void run() {
								setUserImageView();
							}
						});
					}
				});
			}
			else if(attImage.files!=null && attImage.files[2]!=null){
				FileInputStream fileIS = null;
				try {
					// The stream is opened first and used only if the GIF decode fails, so JPEG
					// and PNG files are decoded from it.
					fileIS = new FileInputStream( attImage.files[2] );
					try {
						// gif load
						attImage.drawable = new GifDrawable( attImage.files[2] );
					}
					catch (Exception e) {
						// jpg, png load
						attImage.drawable = new BitmapDrawable(BitmapFactory.decodeStream( fileIS ));
					}
					runOnUiThread(new Runnable() {
						public void run() {
							setUserImageView();
						}
					});
				}catch ( Exception e )
				{

				}finally
				{
					// Close errors are ignored; decode errors in the outer try are dropped too,
					// leaving the preview unchanged.
					try
					{
						if ( fileIS != null )
							fileIS.close();
					}
					catch ( Exception e )
					{
					}
				}
			}
		}
	}

	/**
	 * Starts the video picker, or only requests camera permission and remembers the view; in both
	 * cases the gallery's shared path list is emptied.
	 */
	public void onClickVideoPicker(View v)
	{
		if (ContextCompat.checkSelfPermission(CommentWrite.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(CommentWrite.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
			m_vTouchedPhotoGrid = v;
		}else{

			if (m_vTouchedPhotoGrid != null) {
				m_vTouchedPhotoGrid = null;
			}
			youtubeCtrl.onClickVideoPicker(v);
		}

		ArrayList<String> return_value = CustomGalleryManager.getInstance().getImageFolderPathArrayList();
		if(return_value!=null && return_value.size()>0){
			return_value.clear();
		}
	}
	


	/**
	 * Turns a picker result into the attachment: gallery, crop and add-directly codes reuse
	 * mAddFiles and show index 1, CropImage results are processed again with their rotation, and
	 * any other code goes through ImagePicker into a new list.
	 */
	public void addImage(final int requestCode, int resultCode, Intent intent){

		Drawable added;
		ArrayList<File> files;
		if(requestCode == ImagePicker.REQUEST_CODE_GALLERY ||
				requestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE ||
				requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY) {

			files = mAddFiles;
			try {
				// The file is tried as a GIF first; an IOException falls back to a static bitmap
				// from the same path, so mAddFiles needs at least two entries.
				added = new GifDrawable(mAddFiles.get(1).getAbsolutePath());

			} catch (IOException e) {
				e.printStackTrace();
				added = new BitmapDrawable(mAddFiles.get(1).getAbsolutePath());
			}

		}else if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
			// The CropImage branch builds its own file list, so it does not depend on mAddFiles.
			files = new ArrayList<File>( 3 );

			Uri selectedUri = null;
			CropImage.ActivityResult result = CropImage.getActivityResult(intent);

			if(result != null)
				selectedUri = result.getUri();

			if(selectedUri != null){
				Object obj = intent.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
				float fAngle = 0f;
				if(obj!= null){
					fAngle = (float) obj;
				}

				added = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, selectedUri, files,fAngle);
			}else {
				added = null;
			}
		}
		 else
		{
			files = new ArrayList<File>( PHONE_IMAGE_SIZE );
			added = ImagePicker.handleActivityResult( this, TEMP_DIR_NAME, requestCode, resultCode, intent, files );
		}

		// Only a successful decode replaces the attachment; url becomes "" so the net methods
		// treat it as a local image and upload its files.
		if ( added != null )
		{
			attImage.drawable = added;
			attImage.files = files.toArray(new File[files.size()]);
			attImage.url = "";

			findViewById(R.id.photo).setVisibility(View.VISIBLE);
			runOnUiThread(new Runnable() {
				public void run() {
					setUserImageView();
				}
			});
		}
	}



	/**
	 * Set through setPhotoViewDlgCommand and read when the preview dialog closes: 1 reopens the
	 * gallery in change mode, 2 removes the attachment.
	 */
	private int photoviewdialog_command = 0;


	/**
	 * Only the command is stored; photoIndex is not kept.
	 */
	public void setPhotoViewDlgCommand(int photoviewdialog_command, int photoIndex)
	{
		this.photoviewdialog_command = photoviewdialog_command;
	}


	/**
	 * Builds the 180 ms zoom animation between the tapped view and the full visible window,
	 * growing into place when opening and shrinking back when closing; a null view uses the
	 * zoom_out resource.
	 */
	public Animation makeProfileAnimation(View v, boolean isOpen)
	{
		if ( v == null ) return AnimationUtils.loadAnimation(this, R.anim.zoom_out);

		Rect viewFrame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewFrame);

		int[] addPhotoViewPos = new int[2];
		v.getLocationInWindow(addPhotoViewPos);

		// Animation move
		int animMoveX = addPhotoViewPos[0];
		// The y offset is taken from the top of the visible frame so a status bar does not shift
		// the start point.
		int animMoveY = addPhotoViewPos[1]-viewFrame.top;

		// Animation Zoom
		float animZoom = (float)v.getMeasuredWidth()/(float)(viewFrame.right - viewFrame.left);

		// Duration Time
		long animDuration = 180;


		// Scale is view width over frame width, e.g. a 180 px cell in a 1080 px frame gives about
		// 0.167, combined with a fade and a move from the cell's position to the origin.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new LinearInterpolator());
		set.setDuration(animDuration);

		if(isOpen)
		{
			ScaleAnimation zoom = new ScaleAnimation(animZoom, 1.0f, animZoom, 1.0f);
			set.addAnimation(zoom);

			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			set.addAnimation(alpha);

			TranslateAnimation move = new TranslateAnimation(animMoveX, 0, animMoveY, 0);
			set.addAnimation(move);
		}
		else
		{
			ScaleAnimation zoom = new ScaleAnimation(1.0f, animZoom, 1.0f, animZoom);
			set.addAnimation(zoom);

			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			set.addAnimation(alpha);

			TranslateAnimation move = new TranslateAnimation(0, animMoveX, 0, animMoveY);
			set.addAnimation(move);
		}

		return set;
	}


	boolean isDownloading = false;
	/**
	 * With an attachment, shows a preview dialog whose dismissal either reopens the gallery or
	 * deletes the photo; with none, opens the single-photo gallery.
	 */
	private void doAddPhoto(View v){
		// A server image that has not loaded yet cannot be previewed, so the tap only toasts.
		if ( attImage.url != null && attImage.drawable == null )
		{
			Utility.ToastEx((Activity)mContext, R.string.alert_opentalk_talkview_lodingimage, Toast.LENGTH_SHORT);
			return;
		}


		final ArrayList<Drawable>valueObject = new ArrayList<Drawable>();
		final ArrayList<String> listUrl = new ArrayList<String>();

		if(attImage.drawable != null){
			Drawable drawable = null;
			// A local image is previewed from the original file (files[0]); otherwise only the url
			// is given and the dialog gets an empty drawable slot for it.
			if(attImage.files[0] != null) {
				Bitmap option = BitmapFactory.decodeFile(attImage.files[0].getAbsolutePath());
				drawable = new BitmapDrawable(mContext.getResources(), option);
				valueObject.add(drawable);
				listUrl.add(attImage.files[0].getAbsolutePath());
			}else{

				isDownloading = true;
				listUrl.add(attImage.url);
			}
		}

		if(attImage.drawable != null){
			Animation visible = makeProfileAnimation(v, true);
			Animation[] gone = {makeProfileAnimation(v, false)};
			// Drawables are passed only when there is one per URL; otherwise an array of nulls the
			// same length as the URL list is passed.
			TokEditPhotoViewDialog photoDialog=new TokEditPhotoViewDialog(mContext,
					((valueObject.size()== listUrl.size())?valueObject.toArray(new Drawable[valueObject.size()]):new Drawable[listUrl.size()]),
					listUrl.toArray(new String[listUrl.size()]), 0);
			photoDialog.setBtnMode(1);
			photoDialog.setAnimation(visible, gone);
			photoDialog.show();


			photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					switch (photoviewdialog_command)
					{
						// The current attachment is handed to the gallery as the preselected photo
						// when it has a url or a local original file.
						case 1:

							ArrayList<UserImage> images = new ArrayList<>();
							int selectedPhotos = 0;
							if (attImage != null) {
								if ((attImage.url != null && StringUtils.isNotEmpty(attImage.url)) ||
										(attImage.files != null && attImage.files.length > 0 && attImage.files[0] != null && StringUtils.isNotEmpty(attImage.files[0].getAbsolutePath()))) {
									images.add(attImage);
									selectedPhotos = 1;
								}
							}
							CustomGalleryManager.getInstance().setCustomGalleryEventListener(CommentWrite.this);
							CustomGalleryManager.getInstance().startGallery(CommentWrite.this, "imagefileall", "cameramovie", "changemode", null, null, String.valueOf(selectedPhotos), images, 1);
							break;

						// Removing the photo resets the attachment, marks it deleted for the edit
						// request and resets the command so a later dismissal does nothing.
						case 2:

							findViewById(R.id.photo).setVisibility(View.GONE);
							attImage = new UserImage();
							bDeleteImage =  true;
							setUserImageView();

							setPhotoViewDlgCommand(0, 0);
							break;
					}
				}
			});

		}else {
			// Same preselection check as in the dismiss handler; with no attachment it usually
			// passes an empty list and "0".
			final ArrayList<UserImage> images = new ArrayList<>();
			int selectedPhotos = 0;
			if (attImage != null) {
				if ((attImage.url != null && StringUtils.isNotEmpty(attImage.url)) ||
						(attImage.files != null && attImage.files.length > 0 && attImage.files[0] != null && StringUtils.isNotEmpty(attImage.files[0].getAbsolutePath()))) {
					images.add(attImage);
					selectedPhotos = 1;
				}
			}

			CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
			CustomGalleryManager.getInstance().startGallery(this, "imagefileall", "cameramovie", "singlemode", null, null, String.valueOf(selectedPhotos), images, 1);

		}
	}

	@Override
	public void onShowLoading(boolean bIsPostProcessWork) {
		if(bIsPostProcessWork)
		toggleLoadingOnScreen();
		else
		toggleLoadingOffScreen();
	}


	@Override
	public void manualCallCustomGallery() {
		ArrayList<UserImage> images = new ArrayList<>();
		int selectedPhotos = 0;
		if (attImage != null) {
			if ((attImage.url != null && StringUtils.isNotEmpty(attImage.url)) ||
					(attImage.files != null && attImage.files.length > 0 &&  attImage.files[0] != null && StringUtils.isNotEmpty(attImage.files[0].getAbsolutePath()))) {
				images.add(attImage);
				selectedPhotos = 1;
			}
		}

		CustomGalleryManager.getInstance().startGallery(this, "imagefileall", "cameramovie", "singlemode", null, null, String.valueOf(selectedPhotos), images, 1);
	}

	@Override
	public void onHideSoftKeyboard() {

	    if(m_llBottomBar!= null){
            m_llBottomBar.setVisibility(View.GONE);
        }
		if(hueViewParent!= null){
			hueViewParent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShowSoftKeyboard() {
        if(m_llBottomBar!= null){
            m_llBottomBar.setVisibility(View.VISIBLE);
        }
	}

    
	@Override
	public void onSizeChanged() {

	}

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen leaves the foreground.
        super.onPause();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
    }


    @Override
    protected void cameraWithCheckingPermission() {

		if (m_vTouchedPhotoGrid != null) {
			if(m_vTouchedPhotoGrid.getId() == R.id.photo)
				doAddPhoto(m_vTouchedPhotoGrid);
			else if(m_vTouchedPhotoGrid.getId() == R.id.btnMovie)
				youtubeCtrl.onClickVideoPicker(m_vTouchedPhotoGrid);
		}
	}

	/**
	 * Wires the bottom bar: the photo button opens the gallery once camera permission is held, the
	 * swatch steps through the picker colors and then settles on the current text color, and the
	 * swatch toggles the hue picker.
	 */
	private void initEditBottomBar()
	{
		// Initialize
		m_llBottomBar = (LinearLayout) findViewById(R.id.edit_bottombar);

		m_ivPhoto = (ImageView) m_llBottomBar.findViewById(R.id.edit_bottombar_iv_photo);

		m_flTextColor = (FrameLayout) m_llBottomBar.findViewById(R.id.fl_textcolor);

		m_ivTextColor = (ImageView) m_llBottomBar.findViewById(R.id.iv_textcolor);

		// Listener
		m_ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (ContextCompat.checkSelfPermission(CommentWrite.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(CommentWrite.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
				} else
					manualCallCustomGallery();
			}
		});

		String[] cPickerColors = getResources().getStringArray(R.array.PickerColors);

		int delaySum = 0;
		for(final String color : cPickerColors)
		{
			// Each resource color is shown for 25 ms in turn; with 8 colors they post at 0 to 175
			// ms and the sum ends at 200.
			m_ivTextColor.postDelayed(new Runnable() {

				@Override
				public void run() {
					m_ivTextColor.setBackgroundColor(Color.parseColor(color));
				}
			}, delaySum);

			delaySum += 25;
		}

		// 100 ms after the last step the swatch and cursor return to the current text color
		// through moveCursor.
		final int finalDelaySum = delaySum;
		m_ivTextColor.postDelayed(new Runnable() {
			@Override
			public void run() {
				moveCursor(editTextContent.getCurrentTextColor(), null);
			}
		}, finalDelaySum +100);

		// Tapping the swatch toggles the hue picker; when it opens, the cursor is placed after 500
		// ms so the bar has its measured size.
		m_flTextColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hueViewParent!= null)
				{
					if(hueViewParent.getVisibility() == View.VISIBLE)
						hueViewParent.setVisibility(View.GONE);
					else
					{
						hueViewParent.setVisibility(View.VISIBLE);

						hueCursorView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (hueCursorView.getVisibility() == View.GONE) hueCursorView.setVisibility(View.VISIBLE);
								moveCursor(editTextContent.getCurrentTextColor(), null);
							}
						}, 500);
					}
				}
			}
		});

		// A tap on the background content view closes the hue picker.
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hueViewParent!= null){
					hueViewParent.setVisibility(View.GONE);
				}
			}
		});
	}
}
