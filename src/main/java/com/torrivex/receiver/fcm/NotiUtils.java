/*
 * Builds and posts app notifications on the single channel PUSH_CHANNEL_ID.
 * bindNotificationChannel creates that channel and getNotificationBuilder creates builders for it,
 * so the channel must be bound before notifications are posted. makeRemoteView picks a day or
 * night custom layout and fills in the time and message text, using makeContent for the nickname
 * prefix. loadImageForNotificationView then loads a photo in the background and posts the finished
 * notification from the load callback, with or without the photo.
 */
package com.torrivex.receiver.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class NotiUtils {
    /**
     * Posts the notification whether or not the photo loads; when imageUrl is empty the photo area
     * is hidden and nothing is posted here, so the caller must post the notification itself.
     */
    public static void loadImageForNotificationView(final Context context, final NotificationManager notificationmanager, final RemoteViews notificationView, final String callbackkey, final int notificationid,
            final Notification notification, final String imageUrl) {

        if (!StringUtils.isNotEmpty(imageUrl)) {
        	notificationView.setViewVisibility(R.id.photo_layout, View.GONE);
            return;
        }

        // The URL that is loaded comes from GConf and is derived from imageUrl, not imageUrl
        // itself; the result arrives later through the callback.
        String midUrl = GConf.getMiddleImageUrl(imageUrl);
        KLog.e("midUrl:" + midUrl);
        BitmapLoader.getInstance().loadBitmap(context, midUrl, GConf.IMAGE_RESOLUTION_MAX, new BitmapLoader.OnLoadedBitmap() {
            @Override
            public void onSuccessed(Drawable bd) {
                KLog.e("drawable.getIntrinsicWidth:" + bd.getIntrinsicWidth() + ", Height:" + bd.getIntrinsicHeight());
                // The bitmap takes the drawable's own intrinsic width and height and uses the
                // 4-bit-per-channel ARGB_4444 format.
                Bitmap bmp = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bmp);
                
                // Setting the bounds to the whole canvas makes the drawable fill the bitmap; a
                // drawable draws into its bounds, so with the default empty bounds nothing would
                // be drawn.
                bd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                bd.draw(canvas);
                
                notificationView.setViewVisibility(R.id.photo_layout, View.VISIBLE);
                notificationView.setImageViewBitmap(R.id.photo, bmp);

                // Clears the notification's default sound, vibration and light flags before it is
                // posted.
                notification.defaults = 0;
                // With no callbackkey the notification is posted by id alone; otherwise
                // callbackkey is used as the tag, so a later post with the same tag and id
                // replaces it, while a different tag with the same id adds a separate
                // notification.
                if (callbackkey == null)
                    notificationmanager.notify(notificationid, notification);
                else
                    notificationmanager.notify(callbackkey, notificationid, notification);
            }


            @Override
            public void onFailed() {
                // On a failed load the notification is still posted, only with the photo area
                // hidden.
                notificationView.setViewVisibility(R.id.photo_layout, View.GONE);

                notification.defaults = 0;
                if (callbackkey == null)
                    notificationmanager.notify(notificationid, notification);
                else
                    notificationmanager.notify(callbackkey, notificationid, notification);
            }
            
        });
    }

    /**
     * Same as the tagged overload with a null callbackkey, so the notification is posted by id
     * alone.
     */
    public static void loadImageForNotificationView(final Context context, final NotificationManager notificationmanager, final RemoteViews notificationView, final int notificationid,
            final Notification notification, final String imageUrl) {
        loadImageForNotificationView(context, notificationmanager, notificationView, null,notificationid, notification, imageUrl);
    }
    
    /**
     * Joins three fields in query-string form. A missing key appends the text "null", e.g.
     * noti_type "0001", noti_id "7" and no regdate give "noti_type=0001&noti_id=7&regdate=null".
     */
    public static String addFriendDataToString(Map<String, String> data) {
        StringBuilder string = new StringBuilder();
        string.append("noti_type=").append(data.get("noti_type"));
        string.append("&noti_id=").append(data.get("noti_id"));
        string.append("&regdate=").append(data.get("regdate"));
                
        return string.toString();
    }
    
    /**
     * Returns the bracketed nickname followed by a resource string for the type, e.g. nickName
     * "abc" with NOTI_TYPE_ADD_FRIEND gives "[abc] " plus the follow string. NOTI_TYPE_NEW_TALK
     * puts no space after the bracket. NOTI_TYPE_NORMAL and unknown types return "".
     */
    public static String makeContent(Context context, int notiType, String nickName, String msgType ) {
        String strMsg = "";
        switch (notiType) {
        case NotiConst.NOTI_TYPE_NEW_TALK: // 새 글
            strMsg = "[" + nickName + "]" + context.getString(R.string.fcm_msg_newtalk);
            break;
            
        case NotiConst.NOTI_TYPE_ADD_FRIEND: // 팔로우
            strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_follow);
            break;
            
        case NotiConst.NOTI_TYPE_REPLY_COMMENT: // 답글
            strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_reply);
            break;
            
        case NotiConst.NOTI_TYPE_RECOMMEND: // 추천
            strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_recommend_oldver);
            break;
        
        case NotiConst.NOTI_TYPE_GREETING: // 자기소개
            strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_greeting);
            break;
        
        case NotiConst.NOTI_TYPE_NEW_MENTION_TALK: // 새 글
            strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_newmentiontalk);
            break;            
            
        case NotiConst.NOTI_TYPE_NEW_NOTE_REPLY:
            // For note replies, msgType "0002" or "0004" picks the reply string and any other
            // value, null included, picks the note string.
            if (("0002".equals(msgType)) || ("0004".equals(msgType)) ) {
                strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_reply);
            } else {
                strMsg = "[" + nickName + "] " + context.getString(R.string.fcm_msg_note);
            }
            break;
            
        case NotiConst.NOTI_TYPE_NORMAL: // message,    do nothing
            
            break;
        default:
            break;
        }
        
        return strMsg;
    }
    // 풀뷰 템플릿
    public static RemoteViews makeRemoteView(Context context, int modeForCustomViewSmall, int notiType, String regdate, String nickName, String msg, String msgType) {
        RemoteViews remoteView = null;
        String strMsg = "";
        // Keeps only the night bits of uiMode. Only UI_MODE_NIGHT_NO picks the day layouts, so an
        // undefined night mode also gets the night layouts.
        int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if(uiMode == Configuration.UI_MODE_NIGHT_NO) {// Normal Mode
            if(modeForCustomViewSmall==NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT  )
                remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_new_small);
            else
                remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_new); 
        }
        else {// nightmode
            if(modeForCustomViewSmall==NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT  )            
                remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_nightmode_new_small);
            else
                remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_nightmode_new); 
        }
        
        
        // regdate must be digits in yyyyMMddHHmmss form. Any parse failure, a null regdate
        // included, is caught and the current time is used instead.
        java.text.SimpleDateFormat formatTem = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        Date dateTemp = null;
        
        try {
            dateTemp = formatTem.parse(regdate);
        }
        catch (Exception e) {
            // 오류 발생시 현재 날짜  설정            
            formatTem.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));      
            dateTemp = Calendar.getInstance().getTime();
            
        }
        
        // The time is shown in the device's chosen 12- or 24-hour format.
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(dateTemp));
        
        // translate text to html 
        if (notiType == NotiConst.NOTI_TYPE_NORMAL) {
            // Plain messages show msg as it is and hide the photo area.
            remoteView.setTextViewText(R.id.message, msg);
            remoteView.setViewVisibility(R.id.photo_layout, View.GONE);
        }
        else {
            strMsg = makeContent(context, notiType, nickName, msgType);
            // The prefix is drawn in grey, followed by " : " and msg in a darker grey when msg is
            // not empty, e.g. "[abc] ... : hello".
            final Spanned htmlMsg   = TextUtils.isEmpty(msg)  ? Html.fromHtml("<font color='#868686'>" + strMsg + "</font>") : Html.fromHtml("<font color='#868686'>" + strMsg + " : </font>" +
                    "<font color='#4a4a4a'>" + msg + "</font>") ;

            // In night mode the same text is set without colors, so the night layout's own text
            // colors apply.
            if(uiMode == Configuration.UI_MODE_NIGHT_YES) {
                remoteView.setTextViewText(R.id.message, strMsg+  (TextUtils.isEmpty(msg) ? "" : " : " +msg) );
            }
            else
                remoteView.setTextViewText(R.id.message, htmlMsg);
        }
        
        return remoteView;
    }
    
    
    /**
     * Builds the channel's sound and vibration from the ringer mode at call time. Creating a
     * channel whose id already exists does not change its sound or vibration, so these choices
     * apply only the first time the channel is created. NotificationChannel needs API 26 or
     * higher.
     */
    public static void bindNotificationChannel(Context context, NotificationManager manager) {

        NotificationChannel notinotichannel = new NotificationChannel(NotiConst.PUSH_CHANNEL_ID, "HITHERE", NotificationManager.IMPORTANCE_HIGH);
        notinotichannel.setDescription("hithere push channel");
        notinotichannel.enableLights(true);
        notinotichannel.setLightColor(Color.GREEN);
        
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Normal ringer: the default notification sound, with notification usage and no vibration.
        if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();            
            notinotichannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
            notinotichannel.enableVibration(false);
        }
        else if(am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ) {
            // Vibrate mode: the sound URI is set with null audio attributes, and the pattern
            // {1000,1000} waits one second and then vibrates for one second.
            notinotichannel.setSound(RingtoneManager.getDefaultUri((RingtoneManager.TYPE_NOTIFICATION)), null);            
            notinotichannel.enableVibration(true);
            notinotichannel.setVibrationPattern(new long[]{1000,1000});            
        }
        else if(am.getRingerMode() == AudioManager.RINGER_MODE_SILENT ) {
            // Silent mode: vibration is off and the sound is left at the channel's default.
            notinotichannel.enableVibration(false);
            notinotichannel.setVibrationPattern(new long[]{0});            
        }
        
        // Set to private, so the lock screen shows the notification but hides its content.
        notinotichannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);        
        manager.createNotificationChannel(notinotichannel);
    }
    
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {

        // Builders are tied to PUSH_CHANNEL_ID, so on API 26 and higher bindNotificationChannel
        // must have created that channel before the notification is posted.
        return new NotificationCompat.Builder(context, NotiConst.PUSH_CHANNEL_ID);
    }    
}
