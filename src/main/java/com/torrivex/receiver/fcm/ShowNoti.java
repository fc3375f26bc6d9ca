/*
 * Turns a push message's string map into a posted Android notification, with one static method per
 * kind of push and no state kept between calls. Most methods first read an opt-out flag from the
 * private preferences file "com.torrivex.hithere". Each method then builds an OpenTalkIntro launch
 * intent, usually carrying the target screen's intent under "to_intent", and wraps it in a
 * PendingIntent. A NotificationCompat builder from NotiUtils gets custom RemoteViews layouts,
 * text, and sound or vibration chosen by the ringer mode. The notification is posted directly, or
 * handed to NotiUtils.loadImageForNotificationView when a profile image URL is present. Two
 * methods also append the incoming map to a ":"-joined list kept in the same preferences file.
 */
package com.torrivex.receiver.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.Map;

/**
 * Has no fields, and each method is static and self-contained. A caller needs only a Context and
 * the message map, and may call the methods in any order.
 */
public class ShowNoti {


    /**
     * Posts a notification for a new talk. Tapping it opens TalkView through OpenTalkIntro.
     * "talk_no" must parse as an int, because it is the PendingIntent request code and the
     * notification id; otherwise Integer.parseInt throws NumberFormatException before anything is
     * posted. After posting, the map is also appended to "newTalkDataList".
     */
    public static void showNewTalkNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        // The default "1" makes a missing key count as enabled; only the exact value "2" returns
        // early, so any other stored value still posts.
        String notiOption = mPref.getString("alim_newtalk", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;


        // Map.get returns null for absent keys; "msg2" is the text shown in the layouts and title,
        // and "mem_id" identifies the sender in them.
        String notiId = dataMap.get("noti_id");
        String msg = dataMap.get("msg2");
        String memId = dataMap.get("mem_id");
        String profileImageUrl =  dataMap.get("profile_image_url");
        String timeStamp = dataMap.get("regdate");
        String notiMessage = dataMap.get("msg");
        String talkNo = dataMap.get("talk_no");

        // CLEAR_TOP|SINGLE_TOP reuses an OpenTalkIntro already on top of the task (it gets
        // onNewIntent) and clears activities above an existing instance, instead of stacking a new
        // copy.
        Intent oppenTalkIntent = new Intent(context , OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent nextIntent = new Intent(context , TalkView.class);
        // TalkView receives the talk number from "talk_no" and the user number from "noti_id"; the
        // nested intent is carried as a Parcelable extra, not launched here.
        nextIntent.putExtra("TalkViewIndexKey", talkNo);
        nextIntent.putExtra("TalkViewUserNO", notiId);
        oppenTalkIntent.putExtra("to_intent", nextIntent);

        PendingIntent pending = null;
        // Intents that differ only in extras compare equal, so the request code keeps
        // PendingIntents apart. Talks 57 and 58 keep their own "to_intent". A second push for talk
        // 57 cancels the first PendingIntent (FLAG_CANCEL_CURRENT) and also replaces that
        // notification, since its id is 57 too. FLAG_IMMUTABLE is required to state mutability on
        // API 31+.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }
        Bitmap icon;

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder comes from NotiUtils; the channel is bound further down, before build, so
        // the channel setup must stay ahead of notiBuilder.build().
        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon);

        // The large layout is created outside the version branch because every release uses it,
        // and its photo_layout visibility is set after build depending on the image URL. The last
        // argument is empty for this push kind.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_NEW_TALK,  timeStamp,  memId, msg,  "");

        // From API 31 (S) on, separate collapsed (rV, NOTI_MODE_CUSTOM_SMALL_CONTENT), expanded and heads-up
        // layouts are set. Older releases get only the larger layout (NOTI_MODE_CUSTOM_BIG_CONTENT) as the
        // whole content view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_NEW_TALK,  timeStamp,  memId, msg,  "");
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result plus " : " and the message; for a makeContent
        // result X and msg "hello" it reads "X : hello". A null msg is concatenated as the string
        // "null".
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_NEW_TALK, memId, "");
        titleText=  titleText + " : " + msg;


        // The title is fixed; the per-push wording goes into the text and ticker below.
        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        // The timestamp is the local posting time, not "regdate"; auto-cancel removes the
        // notification when it is tapped.
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setAutoCancel(true);

        // On API 26+ a notification needs an existing channel, so this call precedes build; on
        // those releases the channel's sound and vibration apply rather than the builder values
        // set below.
        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // In normal mode, the default notification sound is used. In vibrate mode, the same sound
        // is set plus a pattern {1000, 1000}: wait 1000 ms, then vibrate 1000 ms. In silent mode,
        // there is no sound and the pattern {0, 0} gives no vibration. Any other mode value leaves
        // the builder defaults.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
	        notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
		    notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        // Every builder setting above must be in place before this call, since build snapshots
        // them into the Notification.
        Notification notification = notiBuilder.build();

        // With an image URL, the photo area is shown and posting is left to
        // loadImageForNotificationView, which receives rVBig, the manager, the id and the built
        // notification. With no URL, the area is hidden and the notification is posted here at
        // once.
        if (StringUtils.isNotEmpty(profileImageUrl)) {
            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, Integer.parseInt(talkNo), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            // Posted without a tag, so only an untagged notification with the same talk_no id is
            // replaced; tagged ones from other methods with that id stay separate.
            manager.notify(Integer.parseInt(talkNo), notification);
        }

        // append this notification's data to the stored list
        String mSaveData = mPref.getString("newTalkDataList", "");
        String mSaveDataTmp ;

        // The first entry is stored alone so the list never starts with ":". "" plus entry A gives
        // "A", then "A" plus entry B gives "A:B".
        if("".equals(mSaveData)){
            mSaveDataTmp = NotiUtils.addFriendDataToString(dataMap);
        }else{
            mSaveDataTmp = mSaveData +":" +NotiUtils.addFriendDataToString(dataMap);
        }

        SharedPreferences.Editor ed = mPref.edit();
        ed.putString("newTalkDataList", mSaveDataTmp);
        // commit writes synchronously and returns a success flag, which this code does not check.
        ed.commit();
    }


    /**
     * Posts a notification for an added friend, opening BlogMainNew through OpenTalkIntro.
     * "noti_id" must parse as an int, because it is the request code and the notification id.
     * Afterwards the map is appended to "addFriendDataList". It is gated by the "alim_addfriend"
     * flag, on the same rule as the other opt-out keys: only "2" suppresses.
     */
    public static void showAddFriendNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_addfriend", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;

        String senderUserNo = "";
        String profileImageUrl = "";
        String notiMessage = "";
        String timestamp = "";
        String notiId = "";

        notiId =  dataMap.get("noti_id");
        notiMessage =  dataMap.get("msg");
        profileImageUrl =  dataMap.get("profile_image_url");
        timestamp =  dataMap.get("regdate");
        senderUserNo = dataMap.get("send_userno");
        // "callbackkey" is forwarded untouched to the target screen as a string extra.
        String callbackkey =  dataMap.get("callbackkey");

        // The notification type extra "F" and the blog number from "noti_id" tell BlogMainNew what
        // to show; the callback key travels alongside.
        Intent nextIntent = new Intent(context , BlogMainNew.class);
        nextIntent.putExtra("intent_key_notification_type", "F");
        nextIntent.putExtra("blogno",notiId);
        nextIntent.putExtra("intent_key_notification_callbackkey",callbackkey);
        nextIntent.putExtra("intent_key_notification_senduserno",notiId);

        Intent oppenTalkIntent = new Intent(context , OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oppenTalkIntent.putExtra("to_intent", nextIntent);

        PendingIntent pending = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            // The request code is noti_id, so each distinct noti_id keeps its own PendingIntent
            // and extras under FLAG_CANCEL_CURRENT.
            pending = PendingIntent.getActivity(context, Integer.parseInt(notiId), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(notiId), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon;

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        // Both the small icon and the large bitmap come from the same drawable resource.
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon)
                .setLargeIcon(icon);

        // Here the message text fills the third text slot, and both later slots are empty. This
        // differs from the talk methods, which pass the member id there.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_ADD_FRIEND,  timestamp,  notiMessage, "",  "");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_ADD_FRIEND,  timestamp,  notiMessage, "",  "");
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result alone, with no message suffix appended.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_ADD_FRIEND, notiMessage, "");


        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        // A transparent accent color is set in addition to the common settings.
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setColor(Color.TRANSPARENT).setAutoCancel(true);

        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();

        if (StringUtils.isNotEmpty(profileImageUrl)) {
            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // The notification id is noti_id with no tag, so a repeat of the same noti_id replaces
            // the earlier friend notification.
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, Integer.parseInt(notiId), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify(Integer.parseInt(notiId), notification);
        }

        // append this notification's data to the stored list
        String mSaveData = mPref.getString("addFriendDataList", "");
        String mSaveDataTmp ;

        // Same ":"-join rule as the talk list, but stored under "addFriendDataList"; the two lists
        // are kept separately in the same preferences file.
        if("".equals(mSaveData)){
            mSaveDataTmp = NotiUtils.addFriendDataToString(dataMap);
        }else{
            mSaveDataTmp = mSaveData +":" +NotiUtils.addFriendDataToString(dataMap);
        }

        SharedPreferences.Editor ed = mPref.edit();
        ed.putString("addFriendDataList", mSaveDataTmp);
        ed.commit();

    }

    /**
     * Posts a notification for a note reply whose target screen depends on "tock_code". It is
     * gated by "alim_message". It posts only when "tock_code" is "0002", "0003" or "0004", because
     * only those set the tag. "action_key" must parse as an int even for other codes, since the
     * PendingIntent is built first.
     */
    public static void showNewNoteReplyNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_message", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;


        NotificationManager manager = null;
        String senderUserNo = "";
        String profileImageUrl = "";
        String userId = "";
        String notiMessage = "";
        String timestamp = "";
        String tockCode = "";
        String senderId = "";
        String actionKey = "";
        String talkNo = "";

        notiMessage =  dataMap.get("msg");
        timestamp =  dataMap.get("regdate");
        tockCode =  dataMap.get("tock_code");
        userId =  dataMap.get("userid");
        senderId =  dataMap.get("sender_id");
        senderUserNo = dataMap.get("send_userno");
        actionKey =  dataMap.get("action_key");
        talkNo =  dataMap.get("talk_no");
        profileImageUrl =  dataMap.get("profile_image_url");

        Intent oppenTalkIntent = null;
        String dataType = "";
        Intent nextIntent = null;

        // This request is issued on every call that passes the opt-out check, before the tock_code
        // branch, with a null second argument; nothing below depends on its result.
        ProtocolRequester.request00030007(context, null, RequestCode.MYBLOG_GETNOTIFY_BADGER);

        // Each matched code picks a target screen and a tag prefix plus action_key. For example,
        // tock_code "0002" with action_key "305" gives the tag "newnotereply_reply305". Unmatched
        // codes leave both nextIntent and dataType empty.
        if (StringUtils.equals(tockCode, "0001")) {
            // no target screen; the push code is passed on instead
        } else if (StringUtils.equals(tockCode, "0002")) {
            // TalkView opens on the talk, with reply_no set to action_key and auto-scroll on, and
            // notification type "C".
            nextIntent = new Intent(context, TalkView.class);
            nextIntent.putExtra("intent_key_notification_type", "C");
            nextIntent.putExtra("TalkViewIndexKey", talkNo);
            nextIntent.putExtra("TalkViewUserNO", userId);
            nextIntent.putExtra("reply_no", actionKey);
            nextIntent.putExtra("talk_autoscroll", true);
            dataType = "newnotereply_reply" +actionKey;
        } else if (StringUtils.equals(tockCode, "0003")) {
            // MyBlogNoteDetail gets the sender's user number and an empty user list.
            nextIntent = new Intent(context, MyBlogNoteDetail.class);
            nextIntent.putExtra("frienduserno",senderUserNo);
            nextIntent.getBooleanExtra("to_check_login",true);
            nextIntent.putStringArrayListExtra("userList", new ArrayList<>());
            dataType = "newnotereply_note"  +actionKey;
        } else if (StringUtils.equals(tockCode, "0004")) {
            dataType =  "newnotereply_selftalk"  +actionKey;
            // BlogMainNew starts on tab index 2 for the blog of "userid", with the reply number
            // and auto-scroll, as for the TalkView case.
            nextIntent = new Intent(context, BlogMainNew.class);
            nextIntent.putExtra("intent_key_start_tab", 2);
            nextIntent.putExtra("intent_key_blog_isresume",true);
            nextIntent.putExtra("blogno",userId);
            nextIntent.putExtra("reply_no", actionKey);
            nextIntent.putExtra("talk_autoscroll", true);
        }

        // The wrapper is always created here, and unlike most methods it is flagged with
        // "to_check_login".
        oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oppenTalkIntent.putExtra("to_check_login", true);

        // The wrapper carries either the nested target intent or, when no code matched, the raw
        // tock_code under "intent_extra_pushcode"; never both.
        if(nextIntent != null) {
            oppenTalkIntent.putExtra("to_intent", nextIntent);
        } else {
            oppenTalkIntent.putExtra("intent_extra_pushcode", tockCode);
        }

        PendingIntent pending = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            // The request code is action_key. It is parsed here before the dataType check, so a
            // non-numeric action_key throws even for tock codes that would post nothing.
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon;

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon)
                .setLargeIcon(icon);

        // The layouts receive the sender id, the message and the tock code, so NotiUtils can vary
        // the wording by code.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_NEW_NOTE_REPLY,  timestamp,  senderId, notiMessage, tockCode);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_NEW_NOTE_REPLY,  timestamp,  senderId, notiMessage, tockCode);
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result plus " : " and the message. makeContent gets the
        // tock code too, so its wording can differ by code.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_NEW_NOTE_REPLY, senderId, tockCode);
        titleText=  titleText + " : " + notiMessage;

        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setAutoCancel(true);

        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();

        // An empty dataType (tock_code "0001" or any unmatched code) skips posting entirely. The
        // notification is built but never shown.
        if (StringUtils.isNotEmpty(dataType)) {

            if (StringUtils.isNotEmpty(profileImageUrl)) {
                rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
                NotiUtils.loadImageForNotificationView( context, manager, rVBig, dataType, Integer.parseInt(actionKey), notification,  profileImageUrl);
            } else {
                rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
                // Tag plus id identify the notification. A repeat of the same code and action_key
                // replaces it; a different code with the same action_key gets a different tag and
                // shows separately.
                manager.notify(dataType, Integer.parseInt(actionKey), notification);
            }
        }
    }

    /**
     * Posts a generic notice that opens OpenTalkIntro with no target intent. Unlike the other
     * methods it reads no opt-out flag, so it always posts. "noti_id" must parse as an int to be
     * the notification id.
     */
    public static void showNotification(Context context, Map<String, String> dataMap) {

        NotificationManager manager = null;
        String profileImageUrl = "";
        String notiMessage = "";
        String timestamp = "";
        String notiId = "";

        notiId =  dataMap.get("noti_id");
        notiMessage =  dataMap.get("msg");
        profileImageUrl =  dataMap.get("profile_image_url");
        timestamp =  dataMap.get("regdate");

        Intent oppenTalkIntent = null;

        oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
        // No "to_intent" or other extras are attached, so the tap only brings up OpenTalkIntro
        // itself.
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pending = null;
        // The request code is the constant 1 rather than an id from the map. Under
        // FLAG_CANCEL_CURRENT, each call therefore cancels the PendingIntent created by the
        // previous call of this method.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            pending = PendingIntent.getActivity(context, 1, oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, 1, oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon;

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon)
                .setLargeIcon(icon);

        // Only the message is passed; the timestamp, sender and code slots are empty strings for
        // this type.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_NORMAL,  "",  "", notiMessage, "");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_NORMAL,  "",  "", notiMessage, "");
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text comes solely from makeContent for the normal type, with no sender or message
        // appended.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_NORMAL, "", "");


        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setColor(Color.TRANSPARENT).setAutoCancel(true);
        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();
        if (StringUtils.isNotEmpty(profileImageUrl)) {

            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // The notification id is noti_id, untagged; the request code stays 1 whichever noti_id
            // is used.
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, Integer.parseInt(notiId), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify(Integer.parseInt(notiId), notification);
        }


    }



    /**
     * Posts a notification for a reply comment, gated by "alim_reply". Its icon and target depend
     * on "tock_code" and on whether the talk belongs to the signed-in user. "talk_no" must parse
     * as an int: it is the request code and the notification id under the tag "rely_comment".
     */
    public static void showReplyCommentNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_reply", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;

        NotificationManager manager = null;

        String memId = "";
        String notiMessage = "";
        String message = "";
        String notiMessageTmp= "";
        String timestamp = "";
        String responseUserNo = "";
        String tockCode = "";
        String profileImageUrl = "";
        String talkNo = "";
        String repleyNo = "";

        notiMessage =  dataMap.get("msg2");
        memId =  dataMap.get("mem_id");
        talkNo =  dataMap.get("talk_no");
        responseUserNo =  dataMap.get("talk_userno");
        timestamp =  dataMap.get("regdate");
        repleyNo =  dataMap.get("rip_no");
        profileImageUrl =  dataMap.get("profile_image_url");
        tockCode =  dataMap.get("tock_code");
        // The layouts and title use "msg" (copied into message below); "talk_userno" is the talk
        // owner, compared with the signed-in user for code "0004".
        notiMessageTmp =  dataMap.get("msg");

        message = notiMessageTmp;

        // This request is issued on every call that passes the opt-out check, before any intent is
        // built, with a null second argument.
        ProtocolRequester.request00030007(context, null, RequestCode.MYBLOG_GETNOTIFY_BADGER);

        Intent oppenTalkIntent = null;
        Intent nextIntent = null;

        // Holds a drawable resource id, used both as the small icon and as the source of the large
        // bitmap.
        int icon;

        if (StringUtils.equals(tockCode, "0004")) {
            icon = R.drawable.button_img_selftalk_s;
            // For code "0004", a talk owned by the user from TokXML carries only the push code,
            // with no nested screen. Another user's talk opens BlogMainNew on tab 2 for that
            // owner's blog.
            if (StringUtils.equals(responseUserNo, TokXML.getInstance(context).getUserno() )) {
                oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
                oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                oppenTalkIntent.putExtra("intent_extra_pushcode", tockCode);
            } else {
                nextIntent = new Intent(context, BlogMainNew.class);
                nextIntent.putExtra("intent_key_start_tab", 2);
                nextIntent.putExtra("intent_key_blog_isresume",true);
                nextIntent.putExtra("blogno",responseUserNo);
            }
        } else {
            // Every code other than "0004", including a null tock_code, takes this branch and
            // opens TalkView at the reply with type "C".
            icon = R.drawable.hithere_notice_icon;
            nextIntent = new Intent(context, TalkView.class);
            nextIntent.putExtra("TalkViewIndexKey", talkNo);
            nextIntent.putExtra("TalkViewUserNO", responseUserNo);
            nextIntent.putExtra("reply_no", repleyNo);
            nextIntent.putExtra("intent_key_notification_type", "C");
            nextIntent.putExtra("talk_autoscroll", true);
        }

        // Only the own-talk "0004" case creates the wrapper early; every other path gets it here,
        // so the intent passed to the PendingIntent is never null.
        if(oppenTalkIntent == null) {
            oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
            oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Skipped only in the own-talk "0004" case, where the wrapper already holds
        // "intent_extra_pushcode" instead.
        if(nextIntent != null) {
            oppenTalkIntent.putExtra("to_intent", nextIntent);
        }

        PendingIntent pending = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            // The request code is talk_no. Replies on the same talk therefore share a
            // PendingIntent slot, and the newest reply's extras replace the earlier ones.
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        // The large bitmap is decoded from whichever drawable the tock_code branch chose, so it
        // matches the small icon.
        Bitmap icon_b = BitmapFactory.decodeResource(context.getResources(), icon);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(icon)
                .setLargeIcon(icon_b);

        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_REPLY_COMMENT,  timestamp,  memId, message, tockCode);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_REPLY_COMMENT,  timestamp,  memId, message, tockCode);
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_REPLY_COMMENT, memId, tockCode);
        // This method joins with ":" without spaces, unlike the " : " used by the talk and
        // note-reply methods.
        titleText = titleText+ ":" + message;


        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setAutoCancel(true);
        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();

        if (StringUtils.isNotEmpty(profileImageUrl)) {

            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // With tag "rely_comment" and id talk_no, a later reply on talk 120 replaces the
            // earlier notification for talk 120. Replies on different talks show side by side.
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, "rely_comment", Integer.parseInt(talkNo), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify("rely_comment", Integer.parseInt(talkNo), notification);
        }


    }

    /**
     * Posts a notification for a recommendation, gated by "alim_recommend". Code "0004" opens the
     * owner's blog; any other code opens the talk. "talk_no" must parse as an int. It is the
     * request code and the id, under a tag built from the sender id.
     */
    public static void showRecommendNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_recommend", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;


        NotificationManager manager = null;
        String talkUserNo = "";
        String senderUserId = "";
        String profileImageUrl = "";
        String notiMessage = "";
        String timestamp = "";
        String tockCode = "";
        String sendUserNo = "";
        String senderId = "";
        String actionKey = "";
        String talkNo = "";

        // action_key and talkNo both come from "talk_no", so the request code and the notification
        // id are always the same number.
        actionKey =  dataMap.get("talk_no");
        talkUserNo =  dataMap.get("talk_userno");
        senderUserId = dataMap.get("mem_id");
        timestamp =  dataMap.get("regdate");
        tockCode =  dataMap.get("tock_code");
        sendUserNo =  dataMap.get("send_userno");
        senderId =  dataMap.get("sender_id");
        notiMessage =  dataMap.get("msg");
        talkNo =  dataMap.get("talk_no");
        profileImageUrl =  dataMap.get("profile_image_url");
        String callbackKey =  dataMap.get("callbackkey");


        Intent oppenTalkIntent = null;
        Intent nextIntent = null;

        // Both branches pass "talk_selecttab_recommend", so the target screen can select its
        // recommend tab; code "0004" goes to BlogMainNew tab 2 for the talk owner.
        if (StringUtils.equals(tockCode, "0004")) {
            nextIntent = new Intent(context, BlogMainNew.class);
            nextIntent.putExtra("intent_key_start_tab", 2);
            nextIntent.putExtra("intent_key_blog_isresume",true);
            nextIntent.putExtra("blogno",talkUserNo);
            nextIntent.putExtra("talk_selecttab","talk_selecttab_recommend");

        } else {
            // TalkView gets type "R", the talk and owner numbers, and the callback key and sender
            // number from the map.
            nextIntent = new Intent(context, TalkView.class);
            nextIntent.putExtra("intent_key_notification_type", "R");
            nextIntent.putExtra("TalkViewIndexKey", actionKey);
            nextIntent.putExtra("TalkViewUserNO", talkUserNo);

            nextIntent.putExtra("intent_key_notification_callbackkey",callbackKey);
            nextIntent.putExtra("intent_key_notification_senduserno",sendUserNo);
            nextIntent.putExtra("talk_selecttab","talk_selecttab_recommend");
        }
        oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oppenTalkIntent.putExtra("to_intent", nextIntent);

        PendingIntent pending = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon;

        // The recommend drawable serves as both the small icon and the large bitmap.
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_img_recommend_s);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.button_img_recommend_s)
                .setLargeIcon(icon);

        // The message slot is empty; the layouts show only the timestamp, sender id and tock code.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_RECOMMEND,  timestamp,  senderId, "", tockCode);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_RECOMMEND,  timestamp,  senderId, "", tockCode);
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result alone, with no message appended.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_RECOMMEND, senderId, tockCode);


        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setAutoCancel(true);
        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }
        Notification notification = notiBuilder.build();
        if (StringUtils.isNotEmpty(profileImageUrl)) {

            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // The tag is "recommend" plus the sender id: for sender "user7" it is
            // "recommenduser7". With id talk_no, the same sender on the same talk replaces, while
            // different senders on one talk show separately. A null sender id makes the tag
            // "recommendnull".
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, "recommend"+senderId, Integer.parseInt(talkNo), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify("recommend"+senderId, Integer.parseInt(talkNo), notification);
        }

    }


    /**
     * Posts a greeting notification that opens BlogMainNew, gated by "alim_greeting". "noti_id"
     * must parse as an int. It serves as the blog number extra, the request code and the
     * notification id.
     */
    public static void showGreetingNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_greeting", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;


        NotificationManager manager = null;
        String senderUserNo = "";
        String profileImageUrl = "";
        String userId = "";
        String notiMessage = "";
        String timestamp = "";
        String senderId = "";
        String actionKey = "";
        String receiverId = "";

        // "noti_id" is the only map value that reaches the intent; the sender id and timestamp
        // reach only the layouts and title.
        actionKey =  dataMap.get("noti_id");
        senderUserNo =  dataMap.get("send_userno");
        senderId = dataMap.get("sender_id");
        timestamp =  dataMap.get("regdate");
        receiverId =  dataMap.get("receiver_id");
        userId =  dataMap.get("userid");
        notiMessage =  dataMap.get("msg");
        profileImageUrl =  dataMap.get("profile_image_url");

        Intent oppenTalkIntent = null;

        // Only the blog number is passed to BlogMainNew, with no tab or notification-type extras.
        Intent nextIntent = new Intent(context, BlogMainNew.class);
        nextIntent.putExtra("blogno", actionKey);

        oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oppenTalkIntent.putExtra("to_intent", nextIntent);


        PendingIntent pending = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(actionKey), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon;

        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon)
                .setLargeIcon(icon);

        // The layouts get the timestamp and sender id; the message and code slots are empty for
        // this type.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_GREETING,  timestamp,  senderId, "", "");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_GREETING,  timestamp,  senderId, "", "");
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result for the greeting type and sender, with no message
        // suffix.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_GREETING, senderId, "");


        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setColor(Color.TRANSPARENT).setAutoCancel(true);
        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();

        if (StringUtils.isNotEmpty(profileImageUrl)) {

            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // Posted untagged with id noti_id, so a repeat greeting with the same noti_id replaces
            // the earlier one.
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, Integer.parseInt(actionKey), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify(Integer.parseInt(actionKey), notification);
        }
    }


    /**
     * Posts a notification for a mention in a talk, gated by "alim_mention". It opens TalkView
     * through OpenTalkIntro. "talk_no" must parse as an int, because it is the request code and
     * the untagged notification id.
     */
    public static void showNewMentionTalkNotification(Context context, Map<String, String> dataMap) {

        SharedPreferences mPref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
        String notiOption = mPref.getString("alim_mention", "1");
        if(notiOption.equals("2")) {
            return;
        }

        int nightModeFlags = context.getResources().getConfiguration().uiMode;


        NotificationManager manager = null;
        String senderUserNo = "";
        String profileImageUrl = "";
        String userId = "";
        String timestamp = "";
        String senderId = "";
        String receiverId = "";
        String talkNo = "";

        String msg = "";

        // "msg" is read but only the sender id reaches the layouts and title below.
        msg =  dataMap.get("msg");
        talkNo =  dataMap.get("talk_no");
        senderUserNo =  dataMap.get("send_userno");
        timestamp =  dataMap.get("regdate");
        senderId =  dataMap.get("sender_id");
        userId =  dataMap.get("userid");
        receiverId =  dataMap.get("receiver_id");
        profileImageUrl =  dataMap.get("profile_image_url");

        Intent oppenTalkIntent = null;

        Intent nextIntent2 = new Intent(context, BlogMainNew.class);


        // TalkView gets the talk number, the sender's user number and type "M"; this is the intent
        // nested under "to_intent".
        Intent nextIntent = new Intent(context, TalkView.class);
        nextIntent.putExtra("TalkViewIndexKey", talkNo);
        nextIntent.putExtra("TalkViewUserNO", senderUserNo);
        nextIntent.putExtra("intent_key_notification_type", "M");

        oppenTalkIntent = new Intent(context, OpenTalkIntro.class);
        oppenTalkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        oppenTalkIntent.putExtra("to_intent", nextIntent);

        PendingIntent pending = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            // The request code is talk_no. Mentions on different talks keep separate
            // PendingIntents; a repeat on the same talk replaces the earlier one.
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(context, Integer.parseInt(talkNo), oppenTalkIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hithere_notice_icon);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder = NotiUtils.getNotificationBuilder(context);
        notiBuilder.setSmallIcon(R.drawable.hithere_notice_icon)
                .setLargeIcon(icon);

        // The layouts carry the timestamp and sender id only, with empty message and code slots.
        RemoteViews rVBig = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_BIG_CONTENT, NotiConst.NOTI_TYPE_NEW_MENTION_TALK,  timestamp,  senderId, "", "");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ) {
            RemoteViews rV = NotiUtils.makeRemoteView(context, NotiConst.NOTI_MODE_CUSTOM_SMALL_CONTENT, NotiConst.NOTI_TYPE_NEW_MENTION_TALK,  timestamp,  senderId, "", "");
            notiBuilder.setCustomContentView(rV);
            notiBuilder.setCustomBigContentView(rVBig);
            notiBuilder.setCustomHeadsUpContentView(rV);
        } else {
            notiBuilder.setContent(rVBig);
        }

        String titleText = "";
        // The text line is makeContent's result alone, with no message suffix.
        titleText = NotiUtils.makeContent(context, NotiConst.NOTI_TYPE_NEW_MENTION_TALK, senderId, "");



        notiBuilder.setContentTitle("Hi There");

        notiBuilder.setContentText(titleText);
        notiBuilder.setTicker(titleText);
        notiBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pending).setColor(Color.TRANSPARENT).setAutoCancel(true);

        NotiUtils.bindNotificationChannel(context, manager);
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            notiBuilder.setSound(soundUri);
            long[] pattern={1000, 1000};
            notiBuilder.setVibrate(pattern);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            notiBuilder.setSound(null);
            long[] pattern={0, 0};
            notiBuilder.setVibrate(pattern);
        }

        Notification notification = notiBuilder.build();

        if (StringUtils.isNotEmpty(profileImageUrl)) {

            rVBig.setViewVisibility(R.id.photo_layout, View.VISIBLE);
            // The id is talk_no with no tag, so it shares its id space with the untagged new-talk
            // notifications. A mention and a new talk with the same talk_no replace each other.
            NotiUtils.loadImageForNotificationView( context, manager, rVBig, Integer.parseInt(talkNo), notification,  profileImageUrl);
        } else {
            rVBig.setViewVisibility(R.id.photo_layout, View.GONE);
            manager.notify(Integer.parseInt(talkNo), notification);
        }


    }

}
