/*
 * Lets the user report a talk post, a talk comment or a note, sending the report to the server and
 * closing when the reply arrives. onCreate reads the report type and target key from the intent,
 * and the radio listener records the chosen reason in radioReasonIndex. The OK button checks that
 * choice, then netRequestOpenTalkAccuse builds an XML command from the type, key, reason and text
 * and posts it. The reply's header decides which result code, if any, is set before the screen
 * finishes.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class OpenTalkAccuse extends SuperActivity {
	
	// 인텐트로 넘어온 신고 타입 상수
	public static final int ACCUSE_STATE_TALK	= 0;	//톡신고
	public static final int ACCUSE_STATE_ATT	= 1;	//톡댓글 신고
	public static final int ACCUSE_STATE_NOTE	= 2;	//쪽지신고
	
	/**
	 * Intent extra keys read in onCreate; when no type is supplied the report defaults to a talk
	 * post.
	 */
	public static final String INTANT_DATA_ACCUSE_STATE = "talkviewAccuseState";
	public static final String INTANT_DATA_TALK_KEY = "talkviewIndexKey";		//톡대상인덱스
	public static final String INTANT_DATA_TALKCOMMANT_KEY = "talkviewCommantKey";	//톡댓글대상인덱스
	public static final String INTANT_DATA_NOTE_KEY = "noteIndexKey";
	/**
	 * Set as the activity result only when the reply header reports success.
	 */
	public static final int RESULT_CODE_ACCUSE_SUCCESS = 10085;		//신고 성공후.
	
	private int STATE = ACCUSE_STATE_TALK;			//신고타입
	private String talkIndexKey			= null;		//신고 톡 인덱스
	private String talkCommantKey		= null;		//신고 톡댓글 인덱스
	private String noteIndexKey			= null;		// 쪽지신고면 인텐트로 넘어온 이값 셋팅
	
	private RadioGroup radioAccuse;
	/**
	 * Zero-based position of the checked radio child, or -1 while nothing has been picked;
	 * position 3 is the free-text choice.
	 */
	private int radioReasonIndex = -1;
	/**
	 * Holds the radio group's children in order, so every child must be a RadioButton or the cast
	 * throws.
	 */
	public RadioButton buttonArr[] = null;
	
	private EditText editTextContent;
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		
		mContext = this;
		setContentView(R.layout.activity_open_talk_accuse);	
		setEmptyTopView();
		
		findViewById(R.id.imageview_accuse_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.imageview_accuse_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//신고 유형 선택 안한경우 =>알럿 메세지
				if(radioReasonIndex==-1){
					// A report cannot be sent until some reason is checked.
					Utility.ToastEx( (Activity) mContext, R.string.alert_opentalk_waring_selectaccusereason, Toast.LENGTH_SHORT);
					return;
				}
				//기타 선택인 경우.
				if(radioReasonIndex==3){
					// Only the free-text reason needs typed text; other reasons send whatever the
					// box holds, which the listener empties.
					if( editTextContent.getText().toString()==null || "".equals(editTextContent.getText().toString()) ){
						//알럿 메세지
						Utility.ToastEx( (Activity) mContext, R.string.alert_opentalk_waring_needaccusecontext, Toast.LENGTH_SHORT);
						return;
					}
				}
				
				//신고 프로세스 돌린다.
				netRequestOpenTalkAccuse();
			}
		});
		
		((TextView)findViewById( R.id.notifyTopText )).setText( Html.fromHtml("<font color=\"#FF0000\">"+ getResString(R.string.opentalkaccuse_caution)+"</font>") );
		radioAccuse = (RadioGroup)findViewById(R.id.radioAccuse);
		radioAccuse.setOnCheckedChangeListener(this.radioAccuseCheckedChangeListener);
		
		editTextContent = (EditText)findViewById(R.id.editTextContent);
		// Typing stays off until reason 3 is checked, because the listener switches the input
		// type.
		editTextContent.setInputType(InputType.TYPE_NULL);
		
		Intent intent =  getIntent();
		if( intent!=null ){
			talkIndexKey 		= intent.getStringExtra( INTANT_DATA_TALK_KEY );
			talkCommantKey 		= intent.getStringExtra( INTANT_DATA_TALKCOMMANT_KEY );
			noteIndexKey 		= intent.getStringExtra( INTANT_DATA_NOTE_KEY );
			STATE 				= intent.getIntExtra( INTANT_DATA_ACCUSE_STATE, ACCUSE_STATE_TALK );
		}
		
		//쪽지면 체크 안한다.
		if( STATE!=ACCUSE_STATE_NOTE  &&  talkIndexKey==null ) finish();
		
		//래디오 그룹 설정
		buttonArr = new RadioButton[radioAccuse.getChildCount()];
		for(int i=0; i<radioAccuse.getChildCount(); i++){
			buttonArr[i] = (RadioButton)radioAccuse.getChildAt(i);
		}
		
	}
	
	
	@Override
	protected void onTopButtonClick(int objButtonId) {}
	
	
	/**
	 * 좌측 스와이프시 키보드 닫기
	 */
	@Override
	protected boolean doLeftSwipe() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
		return true;
	}
	
	
	private void netRequestOpenTalkAccuse(){
		
		((RadioGroup)findViewById(R.id.radioAccuse)).getId();
		
		
		// Only DID_SUCCEED is handled; any other message leaves the screen open with no result
		// set.
		Handler netRequestHandler = new Handler() {
			public void handleMessage(Message msg) {	//여기로 콜백
				
				switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					String netReturn = (String)msg.obj;
					
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser sax = factory.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						// The reply string is turned into bytes with the platform default charset,
						// and only its header is read.
						sax.parse(new ByteArrayInputStream(netReturn.getBytes()), handler);
						XMLheader lHeader = handler.getLheader();
						
						//서버리턴 성공.
						if ( lHeader.isResultCodeSuccess() ){
							//신고성공 처리
							setResult( RESULT_CODE_ACCUSE_SUCCESS );

						} else{
							//오류처리하는경우.
							Utility.ToastEx((Activity) mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
							
							// A secret result code sets 242 instead of the success code; other
							// failures only show the server message.
							if  (lHeader.isResultCodeSecret()) setResult(242);
							
						}
					} catch (Exception e) {
						Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
					}finally{
						// Runs after success, failure and parse errors alike, so every parsed or
						// failed reply closes the screen.
						finish();
					}
					
					break;
				}
			}
		};
		

		try {
			StringWriter stringWriter = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(stringWriter);
			TokXML xmlmaker = TokXML.getInstance( getApplicationContext() );
			xmlmaker.setXmlSerializer(serializer);
			// The command opens here and is closed by endCommandHB below, after the header and
			// body are written.
			xmlmaker.startCommandHB(serializer);
			
			Hashtable<String, String> data = new Hashtable<String, String>();
			
			//신고페이지에 따라 전송 전문 달라진다.
			if( STATE==ACCUSE_STATE_TALK ){
				
				// Each report type has its own command code. Talk reports send talkIndex, while
				// comment and note reports both use the attconIndex key.
				xmlmaker.makeHeaderXML(serializer, "00001020");
				
				data.put("talkIndex",talkIndexKey);		//인덱스
				// The index becomes one-based and gets a leading zero; for example, index 2 is
				// sent as "03".
				data.put("reasonKey", "0"+Integer.toString(radioReasonIndex+1));	//신고사유 인덱스를 1부터로 변환시켜 넣어준다.
				data.put("reasonText", (editTextContent.getText()!=null ? editTextContent.getText().toString() : "") );
				
			}else if( STATE==ACCUSE_STATE_ATT ){
				
				xmlmaker.makeHeaderXML(serializer, "00001021");
				
				data.put("attconIndex", talkCommantKey);		//상세인덱스
				data.put("reasonKey", "0"+Integer.toString((radioReasonIndex+1)));	//신고사유 인덱스를 1부터로 변환시켜 넣어준다.
				data.put("reasonText", (editTextContent.getText()!=null ? editTextContent.getText().toString() : "") );
				
			}else if( STATE==ACCUSE_STATE_NOTE ){
				
				xmlmaker.makeHeaderXML(serializer, "00030020");
				
				data.put("attconIndex", noteIndexKey);		//쪽지 인덱스
				data.put("reasonKey", "0"+Integer.toString((radioReasonIndex+1)));	//신고사유 인덱스를 1부터로 변환시켜 넣어준다.
				data.put("reasonText", (editTextContent.getText()!=null ? editTextContent.getText().toString() : "") );
				
			}
			
			xmlmaker.makeBodyXML(serializer, data);
			xmlmaker.endCommandHB(serializer);	//네트웍 전문 생성 끝
			
			// The whole serialized XML goes out as the single form field "command".
			data = new Hashtable<String, String>();
			data.put("command", stringWriter.toString() );
			// 정보를 전송한다.
			HttpConnection myConn = new HttpConnection(netRequestHandler);
			myConn.post("https://app.talkservice.example/app/XmlController.jsp", null, data);
			
		} catch (Exception e) {
			// Errors while building or posting are only printed, and the screen stays open with no
			// message.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 래디오 버튼 변경시 서브뷰 표시 hide 
	 */
	private RadioGroup.OnCheckedChangeListener radioAccuseCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Rescans the children instead of using checkedId. If none is checked,
			// radioReasonIndex keeps its old value.
			for(int i=0; i<radioAccuse.getChildCount(); i++){
				buttonArr[i] = (RadioButton)radioAccuse.getChildAt(i);
				if(buttonArr[i].isChecked()) {
					radioReasonIndex = i;
					break;
				}
			}
			
			
			//기타면
			if(radioReasonIndex==3){
				// The box is enabled and switched to plain text, and the keyboard opens so the
				// reason can be typed at once.
				editTextContent.setEnabled(true);
				editTextContent.setInputType(InputType.TYPE_CLASS_TEXT);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextContent, 0);
				
			}else{
				// Leaving the free-text reason throws away any typed text, so a later report sends
				// an empty reasonText.
				editTextContent.setText(null);
				editTextContent.setInputType(InputType.TYPE_NULL);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
				editTextContent.setEnabled(false);
			}
			
		}
	};
	
	
	@Override
	public void onBackPressed() {
		// Back presses are ignored while the loading overlay is visible, so the screen cannot be
		// left during that time.
		if ( super.getToggleLoadingScreenVisibility() == View.VISIBLE ){
			return;
		}
		super.onBackPressed();
	}
	
	
}
