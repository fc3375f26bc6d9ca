/*
 * Shows the Tips menu, where each row opens another screen: the notice list, an in-app web page
 * chosen through WebUrlFactory, a mail composer or the version screen. It also flags two things on
 * the menu from the server: NotifyNewHandler shows or hides the new-notice badge from the result
 * code of a notice check, and netCmdGetUpdateVersion shows or hides the new-version badge by
 * comparing a fixed current version with the server's. onCreate wires the rows and sends the
 * notice check, and onResume sends it again together with the version check, so the first display
 * sends the notice check twice. requestKillProcess cancels the message alarm and restarts the app
 * package.
 */
package com.torrivex.activity.tips;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.log.KLog;
import com.torrivex.msg.AndMail;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.receiver.MessageReceiver;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tips 클릭시 보여지는 리스트<br/>
 * 공지사항, 도움말, 문의, 약관, 버전정보 등의 화면을 제공한다.
 */
public class TipsMain extends SuperActivity {
	private Context mContext = TipsMain.this;
	
	public static final String INTENT_KEY_START_TAB = "startTab";
	public static final int INTENT_KEY_START_TAB_VALUE_MYTALKLIST = 2;
	public static final int REQUEST_CODE_MY_BLOG_EDIT = 1;
	private ImageView newImage;
	/**
	 * Set from each notice-check reply: true only when the result code is "0000".
	 */
	private boolean isNewNotice = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_tips_main);
		setEmptyTopView();
		
		findViewById(R.id.imageview_tipsmain_back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsMain.this.onBackPressed();
			}
		});
		
		setTipsButton();
		netCmdPushXMLNewNotice();
	}
	
	/**
	 * Asks the server for the newest app version and toggles the new-version badge from the reply.
	 */
	private void netCmdGetUpdateVersion(){
		SimpleRequester.OnResultListener onListener = new SimpleRequester.OnResultListener() {
			@Override
			public void onResponse(String results,DefaultHandler aDefaultHandler) {
				SimpleRequesterParse handler = (SimpleRequesterParse)aDefaultHandler;
				String resultCode = handler.getElement("resultCode");
				// Only a "0000" result code is acted on; any other code leaves the badge as it
				// was.
				if (resultCode != null && "0000".equals(resultCode)) {
					String upappVer = handler.getElement("upappver");
					String marketUrl = handler.getElement("marketurl");
					String tStoreFlag = handler.getElement("tstoreflag");
					
					if(upappVer != null){
						// The installed version is fixed at 1287 here rather than read from the
						// package.
						String curVersion = "1287";
						int curAppVersionCode = Integer.parseInt(curVersion);
						
						String newVersion = upappVer;
						// A non-numeric upappver makes parseInt throw inside this callback.
						int newAppVersionCode = Integer.parseInt(newVersion);
						
						ImageView ivNewVersion = (ImageView)findViewById(R.id.ivNewVersion);
						
						// For example, upappver "1290" gives 1287 < 1290 and shows the badge,
						// while "1287" hides it.
						if(curAppVersionCode < newAppVersionCode){
							// 신 버젼 업데이트가 필요하다
							ivNewVersion.setVisibility(View.VISIBLE);
						} else {
							ivNewVersion.setVisibility(View.GONE);
						}
					}
				}
			}
			@Override
			public void onError() {
				KLog.e("server ERROR");
			}
		};
		new NetUpdateVersion(mContext, onListener).request();
	}
	
	@Override
	protected void onTopButtonClick(int i) {
		// Only top button 0 closes this screen; other indexes do nothing.
		if(i==0){
			finish();
		}
	}
	
	/**
	 * 메뉴 클릭시 해당 기능을 제공하는 화면으로 이동
	 */
	private void setTipsButton(){
		View noticeMain = findViewById(R.id.tipsNoticeView);
		View helpMain = findViewById(R.id.tipsView);
		View inquiryMain = findViewById(R.id.tipsInquiryView);
		View manageMain = findViewById(R.id.tipsManageView);
		View writeSaveLimit = findViewById(R.id.tipsSaveLimit);
		View providerLicense = findViewById(R.id.tipsUseView);
		View privateUse = findViewById(R.id.tipsPrivacyUse);
		View privateInfo = findViewById(R.id.tipsInfoView);
		View locationInfo = findViewById(R.id.tipsLocationView);
		View versionInfo = findViewById(R.id.tipsVersionView);
		// The new-notice badge; it keeps its layout visibility until the first notice check reply.
		newImage = (ImageView)findViewById(R.id.tipsNewImage);
		noticeMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_noticeMain = new Intent(mContext, NoticeMain.class);
				// The notice list is opened with pos 0.
				intent_noticeMain.putExtra("pos", 0);
				startActivity(intent_noticeMain);
			}
		});
		helpMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_helpMain = new Intent(mContext, WebViewActivity.class);
				intent_helpMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.HELP));
				intent_helpMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_help);
				startActivity(intent_helpMain);
			}
		});
		inquiryMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a mail composer for inquiries with no extra data.
				new AndMail().sendMain(TipsMain.this, null);
			}
		});
		manageMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.OPERATE));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_use_guide_talk);
				startActivity(intent_manageMain);
			}
		});
		writeSaveLimit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.WRITESAVE));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_save_tate);
				startActivity(intent_manageMain);
			}
		});
		providerLicense.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.LICENSE));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_tips_use_provision);
				startActivity(intent_manageMain);
			}
		});
		privateUse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY_USE));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_tips_icollectanduse);
				startActivity(intent_manageMain);
			}
		});
		privateInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.PRIVACY));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_tips_individual);
				startActivity(intent_manageMain);
			}
		});
		locationInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.LOCATION));
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_tip_position_information);
				startActivity(intent_manageMain);
			}
		});
		versionInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VersionViewActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.tipsYouthView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_manageMain = new Intent(mContext, WebViewActivity.class);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.YOUTH));
				// This page has no title image, so -1 is passed along with a text title from
				// resources.
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, -1);
				intent_manageMain.putExtra(WebViewActivity.INTENT_DATA_TITLE_STRING, getString(R.string.tips_text_add1));
				startActivity(intent_manageMain);
			}
		});
	}
	
	/**
	 * 모든 activity stop 및 프로세스 kill
	 */
	public void requestKillProcess(Context context) {
		// Stops the alert service, cancels the pending message alarm, then asks ActivityManager to
		// restart this package.
		MessageReceiver.removeAlertService(TipsMain.this);
		AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		Intent i = new Intent(context, MessageReceiver.class);
		PendingIntent pi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// AlarmManager.cancel matches a PendingIntent by its Intent and request code 0, not
			// its flags, so either branch targets the same alarm.
			pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_MUTABLE);
		}else {

			pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
		}
		am.cancel(pi);
		ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		activityManager.restartPackage(context.getPackageName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume so the badges reflect changes made on other screens.
		netCmdPushXMLNewNotice();
		netCmdGetUpdateVersion();
	}
	
	/**
	 * Handles the reply to the new-notice check; only success messages are handled.
	 */
	private class NotifyNewHandler extends Handler {
		public NotifyNewHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConnection.DID_SUCCEED:
				String response = (String) msg.obj;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser saxParser = factory.newSAXParser();
					HeaderHandler headerHandler = new HeaderHandler();
					saxParser.parse(new ByteArrayInputStream(response.getBytes()),
							headerHandler);
					// Only the header's result code is read; the body of the reply is not used.
					String resultCode = headerHandler.getLheader().getResult();
					
					// A null or any non-"0000" code hides the badge.
					isNewNotice =  "0000".equals(resultCode);
					
					if(isNewNotice){
						newImage.setVisibility(View.VISIBLE);
					}else {
						newImage.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					// A parse failure only prints, leaving isNewNotice and the badge unchanged.
					ex.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * 공지사항에 대한 신규알림확인
	 */
	private void netCmdPushXMLNewNotice() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(serializer);

			tokXML.startCommandHB(serializer);

			// Request code for the new-notice check; its body is an empty map, unlike the notice
			// request in NoticeView, which sends a page and key.
			tokXML.makeHeaderXML(serializer, "00050005");

			Hashtable<String, String> htBody = new Hashtable<String, String>();
			tokXML.makeBodyXML(serializer, htBody);

			tokXML.endCommandHB(serializer);

			String tips_crecent = "https://app.service.example/app/MLoverXmlController.jsp";
			Hashtable<String, String> postParams = new Hashtable<String, String>();
			postParams.put("command", writer.toString());

			Handler handler = new NotifyNewHandler();
			// This request passes null instead of a Context to HttpConnection.
			HttpConnection http = new HttpConnection(handler, null);
			http.post(tips_crecent, null, postParams);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
