package com.torrivex.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.OpenTalkNotifiyHandler;
import com.torrivex.net.pojo.OpenTalkServiceNoti;
import com.torrivex.receiver.fcm.NotiUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Receiver that, when broadcast to, polls the server for unread note and reply counts and posts
 * one notification summarizing them.
 */
public class MessageReceiver extends BroadcastReceiver {

	public static final String KEY_ALIM_VIBRATOR	= "alim_vibrator";
	public static final String KEY_ALIM_SOUND 	  = "alim_sound";

	private Context mContext;
	
	private NotificationManager mNM;
	/****************************************************************
	 * @FUNCTION NAME : onReceive
	 * @FUNCTION     : 서비스 통신
	 ****************************************************************/	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The manager is cached per receiver instance; mContext is replaced on every call, so the
		// helpers below read whatever context arrived last.
		if (mNM == null) {
			mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 		
		}
		
		mContext = context;
		SharedPreferences sharedPlay = mContext.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String strUserNo = sharedPlay.getString("settings.id", "");
		String strPassWd = sharedPlay.getString("settings.password", "");
		
		// Blank or whitespace-only credentials skip the poll and go to the logout push command
		// with LOG_OUT_MODE_APP_FINISH instead.
		if(strUserNo.trim().equals("") || strPassWd.trim().equals("")) {
			MyBlogSettingEdit.netCmdPushXMLLoginOut(context, MyBlogSettingEdit.LOG_OUT_MODE_APP_FINISH);
		} else {
			netCmdPushXML();
		}
	}
	
	 /**
     * Shows a notification with the given message.
	 * @param msg 
     */
    private void showNotification(String userno, String msg) {
    	int nFlag = 0;
    	SharedPreferences sharedPlay = mContext.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
    	// The vibrate flag is stored as the string "true", while the sound flag below is read as a
    	// boolean; writers of these keys must keep those types or the lookups fall back to their
    	// defaults.
    	if(sharedPlay.getString(KEY_ALIM_VIBRATOR, "false").equals("true"))
			nFlag = Notification.DEFAULT_VIBRATE;

		if (sharedPlay.getBoolean(KEY_ALIM_SOUND, false))
			nFlag |= Notification.DEFAULT_SOUND;
		
		CharSequence tickerText = msg;
		NotiUtils.bindNotificationChannel(mContext, mNM);
		Notification notification = NotiUtils.getNotificationBuilder(mContext).setSmallIcon(R.drawable.button_img_note).setTicker(tickerText).setWhen(System.currentTimeMillis()).build();
    	Intent i = new Intent(mContext, OpenTalkMain.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	PendingIntent contentIntent = null;
		// From Android S onward a PendingIntent must declare mutability explicitly; older releases
		// get the immutable flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		// Defaults replace any earlier value, so with both settings off the notification plays no
		// sound and does not vibrate.
		notification.defaults = nFlag;
		notification.contentIntent = contentIntent;
    	
        // Send the notification.
        mNM.notify(NOTIFICATION_ID, notification);	
    }
	

	 /**
     * Parses the server response and shows a notification with the new note and reply counts.
     */	
	public static final int NOTIFICATION_ID = 1;
    /**
     * Receives the HTTP result on the handler's thread; the constructor stores the user number
     * only to hand it on to showNotification.
     */
    private class CustomHandler extends Handler {
        private String userNo;
        
        public CustomHandler(String userNo) {
            this.userNo = userNo;
        }
    	@Override
    	public void handleMessage(Message msg) {
            // Only message code 2 is handled here; every other code, and a null body, is dropped
            // with no notification.
            if(msg.what == HttpConnection.DID_SUCCEED) {
                String response = (String) msg.obj;
                OpenTalkNotifiyHandler noteHandler;
                OpenTalkServiceNoti serviceNoti;
                
                if(response != null) {
                    try {
                        SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
                        noteHandler = new OpenTalkNotifiyHandler();
                        // String.getBytes uses the platform default charset, so the parser sees
                        // the response in that encoding.
                        sp.parse(new ByteArrayInputStream(response.getBytes()), noteHandler);

                        if(noteHandler.getLheader().isResultSuccess()) {
                            serviceNoti = noteHandler.getCurrentMessage();
                            if(serviceNoti != null) {
                                StringBuilder sbMsg = new StringBuilder();
                                
                                // trim() runs before the null checks below, so a missing count
                                // throws and is swallowed by the catch, and no notification is
                                // posted.
                                String newNoteCount = serviceNoti.getNotecnt().trim();
                                String newReplyCount = serviceNoti.getAttcnt().trim();
                                
                                // Empty or "0" counts are left out; with notes 3 and replies 0 the
                                // text is "새 쪽지 3개", with both 3 and 2 it is "새 쪽지 3개, 새 댓글 2개".
                                if(newNoteCount!=null && !"".equals(newNoteCount) && !"0".equals(newNoteCount)) {
                                    sbMsg.append("새 쪽지 ").append(newNoteCount).append("개");
                                }
                                
                                if(newReplyCount!=null && !"".equals(newReplyCount) && !"0".equals(newReplyCount)) {
                                    if(sbMsg.length()>0)
                                        sbMsg.append(", ");
                                    sbMsg.append("새 댓글 ").append(newReplyCount).append("개");
                                }
                                // When both counts are zero or empty, nothing is posted.
                                if(sbMsg.length()>0) {
                                    showNotification(this.userNo, sbMsg.toString());
                                }
                            }                            
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }  
            }
    	}
    };

	/**
	 * Builds the command XML as header, empty body, then closing tag, and posts it as the
	 * "command" form field; the reply arrives in CustomHandler.
	 */
	private void netCmdPushXML() {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			/* BUILD COMMAND XML */
			TokXML txml = TokXML.getInstance(mContext);
			txml.setXmlSerializer(serializer);
			// Start, header, body and end must be written in this order to give well-formed XML.
			txml.startCommandHB(serializer);
			txml.makeHeaderXML(serializer, "00001050");

			Hashtable<String, String> value = new Hashtable<String, String>();
			txml.makeBodyXML(serializer, value);
			
			txml.endCommandHB(serializer);
			
			Hashtable<String, String> param = new Hashtable<String, String>();
                        param.put("command", writer.toString());
                        CustomHandler handler = new CustomHandler(txml.getUserno());
                        HttpConnection conn = new HttpConnection(handler, null);
                        String noTdata = null;
                        String faceUrl = "https://app.service.example/app/XmlController.jsp";
                        conn.post(faceUrl, noTdata, param);		                    
			
                		
		} catch (Exception e) {
			e.printStackTrace();
		}					
	}

    /**
     * Cancels the single notification this receiver posts; every notify call here reuses
     * NOTIFICATION_ID, so each new post replaces the previous one.
     */
    public static void removeAlertService(Activity aim) {
		NotificationManager mNM = (NotificationManager) aim.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(NOTIFICATION_ID);
    }

}
