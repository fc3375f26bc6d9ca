/*
 * Handles FCM push traffic: it strips one notification key from incoming intents before the base
 * class sees them, saves each new registration token, and turns data messages into local
 * notifications. Tokens are saved in the same shared preferences file that onMessageReceived reads
 * the stored login settings from. If no login is stored, a message logs the app out and shows
 * nothing. Otherwise the noti_type field picks one ShowNoti method, and most branches then send a
 * broadcast with NotiConst.BROADCAST_MESSAGE that only this app's receivers can get.
 */
package com.torrivex.receiver.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.utility.StringUtils;

import java.util.Map;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    
    /**
     * Swaps the short key prefix for the long one, e.g. "gcm.n.e" becomes "gcm.notification.e"; a
     * key without the prefix comes back unchanged.
     */
    private String keyWithOldPrefix(String key) {
        if(key.startsWith("gcm.n.")) {
            return key.replace("gcm.n.", "gcm.notification.");
        }
        return key;
    }
    
    @Override
    public void handleIntent(Intent intent) {
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // Both spellings of the key are removed, so the base class finds neither one;
                // replaceExtras then puts the edited bundle back on the intent before
                // super.handleIntent runs.
                extras.remove("gcm.n.e");
                extras.remove(keyWithOldPrefix("gcm.n.e"));
                intent.replaceExtras(extras);
            }
        }
        super.handleIntent(intent);
    }
    
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Each call overwrites the same key, so only the latest token is kept.
        SharedPreferences sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("sharedpref_fcmtoken", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
    	
        Context             context = getApplicationContext();        
        
        // A message with no data payload is ignored before any preferences are read.
        if(data==null || data.size()==0)
    		return;
        
        SharedPreferences   splay = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        
        if (data != null && data.size() > 0) {
            String userNo = splay.getString("settings.id", "");
            String strPassWd = splay.getString("settings.password", "");
            
            // noti_type picks the branch below; a value that matches none of the listed codes
            // shows nothing and sends no broadcast.
            String noti_type = data.get("noti_type");       
            
            // A user id or password that is empty or only whitespace counts as no login: the app
            // is logged out in app-finish mode and the message is dropped.
            if (userNo.trim().equals("") || strPassWd.trim().equals("")) {
                MyBlogSettingEdit.netCmdPushXMLLoginOut(context, MyBlogSettingEdit.LOG_OUT_MODE_APP_FINISH);
                return;
            }
            
            // With no noti_type the message needs a msg field. With a userid it is shown as a note
            // reply followed by the broadcast, without one it is shown as a plain notification,
            // and with no msg nothing happens.
            if (noti_type == null) {
                String midMsg = data.get("msg");
                if (midMsg != null) {
                    if (data.get("userid") != null) {
                        ShowNoti.showNewNoteReplyNotification(context, data);
                        
                        Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                        // setPackage limits delivery of the broadcast to receivers inside this
                        // app.
                        intentBroadCast.setPackage(context.getPackageName());
                        context.sendBroadcast(intentBroadCast);
                    }else {
                        ShowNoti.showNotification(context, data);
                    }
                }
                
                return;
            }
            
            else if ("0001".equals(noti_type)) {
                ShowNoti.showAddFriendNotification(context, data);

                Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                intentBroadCast.setPackage(context.getPackageName());
                context.sendBroadcast(intentBroadCast);
            }
            
            else if ("0002".equals(noti_type)) {
                // This code posts its notification without the broadcast that the other typed
                // branches send.
                ShowNoti.showNewTalkNotification(context, data);
            }
            
            
            else if ("0004".equals(noti_type)) {
                ShowNoti.showReplyCommentNotification(context, data);
                
                Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                intentBroadCast.setPackage(context.getPackageName());
                context.sendBroadcast(intentBroadCast);                
            }
            else if (StringUtils.equals(noti_type, "0007")) {
                ShowNoti.showRecommendNotification(context, data);
                
                Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                intentBroadCast.setPackage(context.getPackageName());
                context.sendBroadcast(intentBroadCast);                    
            }
            else if (StringUtils.equals(noti_type, "0008")) {
                ShowNoti.showGreetingNotification(context, data);
                
                Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                intentBroadCast.setPackage(context.getPackageName());
                context.sendBroadcast(intentBroadCast);                    
            }                
            else if (StringUtils.equals(noti_type, "0009")) {
                ShowNoti.showNewMentionTalkNotification(context, data);
                
                Intent intentBroadCast = new Intent(NotiConst.BROADCAST_MESSAGE);
                intentBroadCast.setPackage(context.getPackageName());
                context.sendBroadcast(intentBroadCast);                    
            }                
        }
    }

    

    
}
