/*
 * Receives push broadcasts and registration results, turns each push into a custom notification,
 * and keeps registration and notification state in SharedPreferences. onReceive reads the stored
 * login from a private preferences file. It drops the push when either credential is blank.
 * Otherwise it dispatches on noti_type, or on the presence of msg and userid when noti_type is
 * absent, to one of five show methods. Each show method parses the server date, fills a
 * RemoteViews layout, builds a PendingIntent to OpenTalkMain, applies the vibration and sound
 * preferences, creates the channel and then posts by id or by tag plus id. The friend and talk
 * handlers also append an entry to a colon-separated list in the same preferences, and a profile
 * photo URL triggers an asynchronous load that re-posts the same notification. Registration
 * results either store the id and send it to the server, or retry the id request under a counter
 * held in MyBlogSettingEdit.
 */
package com.torrivex.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//c2dm 메세지 수신시 발생하는 리시버
public class C2dmReceiver extends BroadcastReceiver {

    public static final String ADD_FRIEND_DATA = "addFriendData";
    /**
     * Preference key for the colon-separated list of friend-request entries that
     * showAddFriendNotification appends to; a missing value reads as an empty string.
     */
    public static final String ADD_FRIEND_DATA_LIST = "addFriendDataList";

    /**
     * Extra key under which showNewTalkNotification attaches the whole push Bundle to the
     * OpenTalkMain intent.
     */
    public static final String NEW_TALK_DATA = "newTalkData";
    /**
     * Preference key for the colon-separated list of new-talk entries, built in the same entry
     * format as the friend list.
     */
    public static final String NEW_TALK_DATA_LIST = "newTalkDataList";

    /**
     * Action of the in-app broadcast sent after note-reply and reply-comment pushes; onReceive
     * limits its delivery to this package with setPackage.
     */
    public static final String BROADCAST_MESSAGE = "com.juno.broadcastreceiver.NOTIFY";

    /**
     * Upper bound for MyBlogSettingEdit.requestReceiverCount: a failed or empty registration
     * retries only while the count is below 3, so a counter starting at 0 allows three retries.
     */
    public static final int MAXREQUESTRECEIVERCOUNT = 3;

    /**
     * Fixed notification id and PendingIntent request code for note-reply pushes, used with the
     * tag "note_reply", so each new note push replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_NOTE_REPLY_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or empty action is ignored entirely; only the RECEIVE and REGISTRATION actions
        // are handled below, and any other action does nothing.
        String action = intent.getAction();

        if (action != null && action.length() != 0) {
            // Every preference read and write in this class uses this same private file, so the
            // login, the alert settings, both notification lists and the registration id are all
            // kept together.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);

            // 푸시메시지(알림) 수신 : 서버에서 문구가 오면 수신했을 때
            if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                // Credentials default to an empty string when absent, which the blank check below
                // treats the same as a logged-out user.
                String userid = sharedPreferences.getString("settings.id", "");
                String password = sharedPreferences.getString("settings.password", "");

                Bundle bundle = intent.getExtras();
                // noti_type selects the handler; when it is absent, handling falls back to the
                // msg/userid style of push below.
                String noti_type = bundle.getString("noti_type");

                // Whitespace-only values count as blank because of trim().
                if (userid.trim().equals("") || password.trim().equals("")) {
                    // With no stored login, the push is dropped and the logged-out state is
                    // reported through this call with LOG_OUT_MODE_APP_FINISH.
                    MyBlogSettingEdit.netCmdPushXMLLoginOut(context, MyBlogSettingEdit.LOG_OUT_MODE_APP_FINISH);
                } else {
                    // Without noti_type, a push with no msg is ignored; with msg, the presence of
                    // userid decides between the plain notice and the note-reply notice.
                    if (noti_type == null) {
                        String msg = bundle.getString("msg");
                        if (msg != null) {
                            String userid2 = bundle.getString("userid");
                            if (userid2 == null) {
                                showNotification(context, msg);
                            } else {
                                showNewNoteReplyNotification(context, bundle);

                                // 메인에서 뱃지와 알림을 위한 브로케스팅 전송
                                Intent intent3 = new Intent(BROADCAST_MESSAGE);
                                // setPackage keeps the broadcast inside this app, so only its own
                                // receivers registered for BROADCAST_MESSAGE get it.
                                intent3.setPackage(context.getPackageName());
                                context.sendBroadcast(intent3);
                            }
                        }
                    } else {
                        // Known codes are 0001, 0002 and 0004; any other noti_type is dropped
                        // without a notification. Among these, only the 0004 path sends the badge
                        // broadcast.
                        if ("0001".equals(noti_type)) {
                            // 친구 승인
                            showAddFriendNotification(context, bundle);
                        } else if ("0002".equals(noti_type)) {
                            // 새로운 토크 알림
                            showNewTalkNotification(context, bundle);
                        } else if ("0004".equals(noti_type)) {
                            // 내 글에 댓글 달리기/답글 달리기
                            showReplyCommentNotification(context, bundle);

                            // 메인에서 뱃지와 알림을 위한 브로케스팅 전송
                            Intent intent3 = new Intent(BROADCAST_MESSAGE);
                            intent3.setPackage(context.getPackageName());
                            context.sendBroadcast(intent3);
                        }
                    }
                }
            }
            // 기기가 푸시 알림 서버에 등록될 때 기기 등록이 성공적인지, 이후 발생할 수 있는 기 재등록에 대한 정보
            // 여기서는 기기가 등록되었을 때 등록에 대한 응답을 받는 부분 : Device ID(Regid)요청이 성공하면 서버에서 보내준다.
            else if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                // An extra named unregistered marks an unregistration, and that case takes no
                // action below.
                String registrationId = intent.getStringExtra("registration_id");
                String error = intent.getStringExtra("error");
                if (error != null) {
                    // registration failed
                    if (MyBlogSettingEdit.requestReceiverCount < MAXREQUESTRECEIVERCOUNT) {
                        MyBlogSettingEdit.requestReceiverCount++;
                        MyBlogSettingEdit.getC2DMId(context, MyBlogSettingEdit.alarmFlag);
                        MyBlogSettingEdit.getFCMId(context, "1");

                        return;
                    }
                } else if (intent.getStringExtra("unregistered") == null) {
                    // new device registrationId
                    if (registrationId != null) {
                        // registration succeeded
                        if (registrationId.equals("")) {
                            // An empty id is treated like a failure and is retried under the same
                            // counter and limit.
                            if (MyBlogSettingEdit.requestReceiverCount < MAXREQUESTRECEIVERCOUNT) {
                                MyBlogSettingEdit.requestReceiverCount++;
                                MyBlogSettingEdit.getC2DMId(context, MyBlogSettingEdit.alarmFlag);
                                MyBlogSettingEdit.getFCMId(context, "1");

                                return;
                            }
                        } else {
                            // The id is saved under a key taken from a string resource; commit()
                            // writes synchronously, so the id is stored before it is sent to the
                            // server.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(context.getResources().getString(R.string.GCM_registrationId), registrationId);
                            editor.commit();

                            // Device id값을 서버에 등록
                            MyBlogSettingEdit.netCmdPushXMLC2DMOK(context, registrationId);
                        }
                    }
                }
            }

        }
    }

    /**
     * 노티피케이션에 이미지까지 세팅
     */
    private void loadImageForNotificationView(final Context context, final NotificationManager mNotificationManager, final RemoteViews remoteView, String tag, final int id, final Notification notification, String imageUrl) {
        // With a URL, the caller's own notify shows the notification before the image arrives; the
        // callback then re-posts the same tag and id, so the update replaces that notification.
        if (StringUtils.isNotEmpty(imageUrl)) {
            // GConf derives a middle-size image URL, and that derived URL, not imageUrl itself, is
            // what gets loaded.
            String midUrl = GConf.getMiddleImageUrl(imageUrl);
            KLog.e("midUrl:" + midUrl);
            BitmapLoader.getInstance().loadBitmap(context, midUrl, GConf.IMAGE_RESOLUTION_MAX, new BitmapLoader.OnLoadedBitmap() {

                @Override
                public void onSuccessed(Drawable drawable) {
                    KLog.e("drawable.getIntrinsicHeight():" + drawable.getIntrinsicHeight());
                    // The drawable is rasterized at its intrinsic size into an ARGB_4444 bitmap,
                    // because RemoteViews carries bitmaps rather than drawables.
                    Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(b);
                    drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
                    drawable.draw(c);
                    remoteView.setImageViewBitmap(R.id.photo, b);
                    remoteView.setViewVisibility(R.id.progress, View.GONE);
                    // defaults = 0 clears the default sound, vibration and light flags on the
                    // Notification before it is posted again.
                    notification.defaults = 0;
                    // A null tag selects the untagged notify overload, matching how the caller
                    // posted, so both calls address the same notification.
                    if (null == tag) {
                        mNotificationManager.notify(id, notification);
                    } else {
                        mNotificationManager.notify(tag, id, notification);
                    }
                }

                @Override
                public void onFailed() {
                    // On failure the whole photo area is hidden, rather than only the progress
                    // view, and the notification is re-posted the same way.
                    remoteView.setViewVisibility(R.id.photo_layout, View.GONE);
                    notification.defaults = 0;
                    if (null == tag) {
                        mNotificationManager.notify(id, notification);
                    } else {
                        mNotificationManager.notify(tag, id, notification);
                    }
                }
            });
        } else {
            // No URL: the photo area is hidden on the shared RemoteViews before the caller posts,
            // and no second notify happens.
            remoteView.setViewVisibility(R.id.photo_layout, View.GONE);
        }
    }

    /**
     * 노티피케이션에 이미지까지 세팅
     */
    private void loadImageForNotificationView(final Context context, final NotificationManager mNotificationManager, final RemoteViews remoteView, final int id, final Notification notification, String imageUrl) {
        // Untagged form used by the friend and talk handlers; it passes a null tag, so the image
        // callback uses notify(id, notification).
        loadImageForNotificationView(context, mNotificationManager, remoteView, null, id, notification, imageUrl);
    }

    // 새로운 토크 알림
    private void showNewTalkNotification(Context context, Bundle bundle) {
        // noti_id serves as both the PendingIntent request code and the notification id;
        // Integer.parseInt throws NumberFormatException if it is absent or not numeric.
        String noti_id = bundle.getString("noti_id");
        // The talk text is read from msg2, not from msg.
        String msg = bundle.getString("msg2");
        String mem_id = bundle.getString("mem_id");
        String profile_image_url = bundle.getString("profile_image_url");

        String regdate = bundle.getString("regdate");
        // regdate is expected as 14 digits in Seoul time; DateFormat.getTimeFormat then shows the
        // parsed instant in the device's own zone and 12/24-hour style.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        // The current time is the fallback: a null regdate, or one that does not match the
        // pattern, throws inside parse and leaves dt unchanged.
        Date dt = Calendar.getInstance().getTime();
        try {
            dt = dateFormatter.parse(regdate);
        } catch (Exception e) {
            // 파싱 실패 시 현재 시각 사용
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getNotificationLayoutId());
        remoteView.setImageViewResource(R.id.icon, R.drawable.button_img_bell);
        remoteView.setTextViewText(R.id.title, mem_id);
        remoteView.setTextViewText(R.id.message, msg);
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(dt));

        // 알림을 클릭하면 오픈토크로 이동한다
        Intent toTalkMainIntent = new Intent(context, OpenTalkMain.class);
        toTalkMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The entire push Bundle goes along under NEW_TALK_DATA for OpenTalkMain to read.
        toTalkMainIntent.putExtra(NEW_TALK_DATA, bundle);

        PendingIntent pendingIntent;
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so a
        // repeated noti_id gets fresh extras; a mutability flag such as FLAG_IMMUTABLE is required
        // from Android 12 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(noti_id), toTalkMainIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(noti_id), toTalkMainIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder's channel id must match the id that bindNotificationChannel creates.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id").setSmallIcon(R.drawable.button_img_bell_s).setTicker("[ " + mem_id + " ] " + msg).setContentTitle(context.getText(R.string.app_name)).setContentText("[ " + mem_id + " ] " + msg).setContent(remoteView).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);

        // The channel is created before posting so it exists on first use; re-creating an existing
        // id leaves that channel's importance, light and vibration settings as they were.
        bindNotificationChannel(mNotificationManager);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        // alim_vibrator is stored as the string "true" or "false", while alim_sound below is a
        // boolean. The pattern {1000, 1000} waits one second and then vibrates for one second, and
        // {0} gives no vibration.
        if (sharedPreferences.getString("alim_vibrator", "false").equals("true")) {
            mBuilder.setVibrate(new long[]{1000L, 1000L});
        } else {
            mBuilder.setVibrate(new long[]{0L});
        }

        // Without alim_sound no sound is set on the builder, so only what the channel supplies
        // applies.
        if (sharedPreferences.getBoolean("alim_sound", false)) {
            mBuilder.setSound((Settings.System.DEFAULT_NOTIFICATION_URI));
        }

        Notification notification = mBuilder.build();
        // The image load starts before notify, and both calls post the same id with the same
        // Notification object, so whichever runs last is what is shown.
        loadImageForNotificationView(context, mNotificationManager, remoteView, Integer.parseInt(noti_id), notification, profile_image_url);
        mNotificationManager.notify(Integer.parseInt(noti_id), notification);

        // 업데이트된 new talk 리스트 업데이트
        String newTalkDataList = sharedPreferences.getString(NEW_TALK_DATA_LIST, "");
        if ("".equals(newTalkDataList)) {
            newTalkDataList = addFriendDataToString(bundle);
        } else {
            newTalkDataList = newTalkDataList + ":" + addFriendDataToString(bundle);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NEW_TALK_DATA_LIST, newTalkDataList);
        // commit() writes synchronously, so the updated list is on disk before onReceive returns.
        editor.commit();
    }

    // 친구승인
    private void showAddFriendNotification(Context context, Bundle bundle) {
        // Here msg is the requester's name, shown as the title, while the fixed add_friend string
        // serves as the body.
        String noti_id = bundle.getString("noti_id");
        String msg = bundle.getString("msg");
        String profile_image_url = bundle.getString("profile_image_url");

        String regdate = bundle.getString("regdate");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        Date dt = Calendar.getInstance().getTime();
        try {
            dt = dateFormatter.parse(regdate);
        } catch (Exception e) {
            // 파싱 실패 시 현재 시각 사용
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getNotificationLayoutId());
        remoteView.setImageViewResource(R.id.icon, R.drawable.button_ing_friend);
        remoteView.setTextViewText(R.id.title, msg);
        remoteView.setTextViewText(R.id.message, context.getResources().getString(R.string.add_friend));
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(dt));

        // The friend screen intent is never started directly; it is nested as the to_intent extra
        // of an OpenTalkMain intent, which is what the notification opens.
        Intent sourceIntent = new Intent(context, MyBlogFriend.class);
        sourceIntent.putExtra("mode", "fen");
        sourceIntent.putExtra("subindex", 1);
        sourceIntent.putExtra("isFromMyBlog", false);

        Intent toFriendsIntent = new Intent(context, OpenTalkMain.class);
        toFriendsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        toFriendsIntent.putExtra("to_intent", sourceIntent);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(noti_id), toFriendsIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(noti_id), toFriendsIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id").setSmallIcon(R.drawable.button_ing_friend_s).setTicker("[ " + msg + " ] " + context.getResources().getString(R.string.add_friend)).setContent(remoteView).setContentTitle(context.getText(R.string.app_name)).setContentText("[ " + msg + " ] " + context.getResources().getString(R.string.add_friend)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);

        bindNotificationChannel(mNotificationManager);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("alim_vibrator", "false").equals("true")) {
            mBuilder.setVibrate(new long[]{1000L, 1000L});
        } else {
            mBuilder.setVibrate(new long[]{0L});
        }

        if (sharedPreferences.getBoolean("alim_sound", false)) {
            mBuilder.setSound((Settings.System.DEFAULT_NOTIFICATION_URI));
        }

        Notification notification = mBuilder.build();
        loadImageForNotificationView(context, mNotificationManager, remoteView, Integer.parseInt(noti_id), notification, profile_image_url);
        // The notification is posted untagged with noti_id, so a friend push and a talk push that
        // share a numeric noti_id replace each other.
        mNotificationManager.notify(Integer.parseInt(noti_id), notification);

        // 업데이트된 친구신청 리스트 업데이트
        String addFriendDataList = sharedPreferences.getString(ADD_FRIEND_DATA_LIST, "");
        if ("".equals(addFriendDataList)) {
            addFriendDataList = addFriendDataToString(bundle);
        } else {
            addFriendDataList = addFriendDataList + ":" + addFriendDataToString(bundle);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ADD_FRIEND_DATA_LIST, addFriendDataList);
        editor.commit();
    }

    // 내 글에 달린 댓글/답글 알림
    private void showReplyCommentNotification(Context context, Bundle bundle) {
        // Here talk_no, not noti_id, is the id; a missing or non-numeric talk_no makes the later
        // parseInt throw.
        String msg2 = bundle.getString("msg2");
        String mem_id = bundle.getString("mem_id");
        String talk_no = bundle.getString("talk_no");
        String talkUserno = bundle.getString("talk_userno");

        String regdate = bundle.getString("regdate");

        String rip_no = bundle.getString("rip_no");
        String profile_image_url = bundle.getString("profile_image_url");

        // The tock_code extra decides both the icon and the destination below.
        String postCode = bundle.getString("tock_code");

        // 홈피에 푸시 뱃지 카운트 알림 전송
        ProtocolRequester.request00030007(context, null, RequestCode.MYBLOG_GETNOTIFY_BADGER);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        Date dt = Calendar.getInstance().getTime();
        try {
            dt = dateFormatter.parse(regdate);
        } catch (Exception e) {
            // 파싱 실패 시 현재 시각 사용
        }

        Intent sourceIntent = null;
        int iconDrawable;
        int iconSmallDrawable;
        Intent toPostIntent = new Intent(context, OpenTalkMain.class);
        toPostIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Code 0004 is a self-talk post. If the talk belongs to the signed-in user (userno from
        // TokXML), OpenTalkMain gets only the push code; otherwise the poster's blog opens at tab
        // index 2 through to_intent. Every other code opens TalkView at the talk and reply
        // numbers.
        if (StringUtils.equals(postCode, "0004")) {
            iconDrawable = R.drawable.button_img_selftalk;
            iconSmallDrawable = R.drawable.button_img_selftalk_s;

            if (StringUtils.equals(talkUserno, TokXML.getInstance(context).getUserno())) {
                toPostIntent.putExtra("intent_extra_pushcode", postCode);
            } else {
                sourceIntent = new Intent(context, BlogMainNew.class);
                sourceIntent.putExtra("intent_key_start_tab", 2);
                sourceIntent.putExtra("intent_key_blog_isresume", true);
                sourceIntent.putExtra("blogno", talkUserno);
            }
        } else {
            iconDrawable = R.drawable.button_img_reply;
            iconSmallDrawable = R.drawable.button_img_reply_s;

            sourceIntent = new Intent(context, TalkView.class);
            sourceIntent.putExtra("TalkViewIndexKey", talk_no);
            sourceIntent.putExtra("TalkViewUserNO", talkUserno);
            sourceIntent.putExtra("reply_no", rip_no);

        }

        // mem_id fills the title and a fixed resource string fills the body.
        String message = context.getString(R.string.c2dm_comment_message);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getNotificationLayoutId());
        remoteView.setImageViewResource(R.id.icon, iconDrawable);
        remoteView.setTextViewText(R.id.title, mem_id);
        remoteView.setTextViewText(R.id.message, message);
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(dt));

        // sourceIntent is null only when the self-talk belongs to the current user; in that case
        // no to_intent is attached.
        if (null != sourceIntent) {
            toPostIntent.putExtra("to_intent", sourceIntent);
        }

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(talk_no), toPostIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(talk_no), toPostIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(iconSmallDrawable)
                .setTicker("[ " + mem_id + " ] " + message)
                .setContent(remoteView)
                .setContentTitle(context.getText(R.string.app_name))
                .setContentText("[ " + mem_id + " ] " + message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        bindNotificationChannel(mNotificationManager);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("alim_vibrator", "false").equals("true")) {
            mBuilder.setVibrate(new long[]{1000L, 1000L});
        } else {
            mBuilder.setVibrate(new long[]{0L});
        }

        if (sharedPreferences.getBoolean("alim_sound", false)) {
            mBuilder.setSound((Settings.System.DEFAULT_NOTIFICATION_URI));
        }

        Notification notification = mBuilder.build();
        // The "rely_comment" tag keeps these apart from untagged notifications that use the same
        // number, while a second reply on the same talk_no replaces the first.
        loadImageForNotificationView(context, mNotificationManager, remoteView, "rely_comment", Integer.parseInt(talk_no), notification, profile_image_url);
        mNotificationManager.notify("rely_comment", Integer.parseInt(talk_no), notification);
    }

    // NoteReplyNotification
    private void showNewNoteReplyNotification(Context context, Bundle bundle) {
        // The server msg is kept only when tock_code matches none of 0001 to 0004; otherwise a
        // fixed string replaces it.
        String msg = bundle.getString("msg");
        String regdate = bundle.getString("regdate");

        String pushCode = bundle.getString("tock_code");

        // 홈피에 푸시 뱃지 카운트 알림 전송
        ProtocolRequester.request00030007(context, null, RequestCode.MYBLOG_GETNOTIFY_BADGER);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        Date dt = Calendar.getInstance().getTime();
        try {
            dt = dateFormatter.parse(regdate);
        } catch (Exception e) {
            // 파싱 실패 시 현재 시각 사용
        }

        // The note icons are the default; codes 0002 and 0004 switch to the reply and self-talk
        // icons.
        int iconDrawable = R.drawable.button_img_note;
        int iconSmallDrawable = R.drawable.button_img_note_s;
        if (StringUtils.equals(pushCode, "0001")) {
            // 댓글
            msg = context.getString(R.string.c2dm_notecomment_message);
        } else if (StringUtils.equals(pushCode, "0002")) {
            // 답글
            msg = context.getString(R.string.c2dm_comment_message);
            iconDrawable = R.drawable.button_img_reply;
            iconSmallDrawable = R.drawable.button_img_reply_s;
        } else if (StringUtils.equals(pushCode, "0003")) {
            // 새로운 글
            msg = context.getString(R.string.c2dm_note_message);
        } else if (StringUtils.equals(pushCode, "0004")) {
            // 셀프토크
            msg = context.getString(R.string.c2dm_comment_message);
            iconDrawable = R.drawable.button_img_selftalk;
            iconSmallDrawable = R.drawable.button_img_selftalk_s;
        }

        Intent toNotificationIntent = new Intent(context, OpenTalkMain.class);
        toNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The push code and to_check_login travel to OpenTalkMain; note pushes set no to_intent.
        toNotificationIntent.putExtra("intent_extra_pushcode", pushCode);
        toNotificationIntent.putExtra("to_check_login", true);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_NOTE_REPLY_ID, toNotificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_NOTE_REPLY_ID, toNotificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getNotificationLayoutId());
        remoteView.setImageViewResource(R.id.icon, iconDrawable);
        // INVISIBLE, unlike GONE, keeps the title's space in the layout; the photo area is removed
        // because this notice never loads an image.
        remoteView.setViewVisibility(R.id.title, View.INVISIBLE);
        remoteView.setTextViewText(R.id.message, msg);
        remoteView.setViewVisibility(R.id.photo_layout, View.GONE);
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(dt));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(iconSmallDrawable)
                .setTicker(msg)
                .setContent(remoteView)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        bindNotificationChannel(mNotificationManager);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("alim_vibrator", "false").equals("true")) {
            mBuilder.setVibrate(new long[]{1000L, 1000L});
        } else {
            mBuilder.setVibrate(new long[]{0L});
        }

        if (sharedPreferences.getBoolean("alim_sound", false)) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        Notification notification = mBuilder.build();
        // Nothing loads an image here, so this single notify is the only post.
        mNotificationManager.notify("note_reply", NOTIFICATION_NOTE_REPLY_ID, notification);
    }

    private void showNotification(Context context, String msg) {
        // The plain notice opens OpenTalkMain with no extras, using 1 as both the request code and
        // the notification id.
        Intent toNotificationIntent = new Intent(context, OpenTalkMain.class);
        toNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 1, toNotificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1, toNotificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getNotificationLayoutId());
        remoteView.setImageViewResource(R.id.icon, R.drawable.button_img_notification);
        remoteView.setViewVisibility(R.id.title, View.INVISIBLE);
        remoteView.setTextViewText(R.id.message, msg);
        remoteView.setViewVisibility(R.id.photo_layout, View.GONE);
        // This push carries no server date, so the time shown is when it was received.
        remoteView.setTextViewText(R.id.time, DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime()));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_id").setSmallIcon(R.drawable.button_img_notification_s).setTicker(msg).setContent(remoteView).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(msg).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true);

        bindNotificationChannel(mNotificationManager);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        if (sharedPreferences.getString("alim_vibrator", "false").equals("true")) {
            mBuilder.setVibrate(new long[]{1000L, 1000L});
        } else {
            mBuilder.setVibrate(new long[]{0L});
        }

        if (sharedPreferences.getBoolean("alim_sound", false)) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        Notification notification = mBuilder.build();
        // Posted untagged with id 1, so each plain notice replaces the last, and a friend or talk
        // push whose noti_id is 1 uses the same slot.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Builds one list entry, for example "noti_type=0002&noti_id=15&regdate=...". A missing extra
     * is appended as the text "null".
     */
    public String addFriendDataToString(Bundle bundle) {
        // Values are read straight from the Bundle, so talk pushes (0002) and friend pushes (0001)
        // both produce the same three-field shape.
        StringBuilder sb = new StringBuilder();
        sb.append("noti_type").append("=").append(bundle.getString("noti_type"));
        sb.append("&").append("noti_id").append("=").append(bundle.getString("noti_id"));
        sb.append("&").append("regdate").append("=").append(bundle.getString("regdate"));
        return sb.toString();
    }

    /**
     * Every show method calls this before notify, so the channel named in each builder exists when
     * the notification is posted.
     */
    private void bindNotificationChannel(NotificationManager notificationManager) {
        // 노티피케이션 채널 등록
        String id = "channel_id"; // 채널 아이디
        String name = "channel_name"; // 채널 명
        String description = "channel description"; // 채널 설명
        // Default importance, light colour and vibration apply only when the channel is first
        // created; an existing channel keeps its stored values.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description); // 채널 설명
        mChannel.enableLights(true); // 채널의 불빛 설정
        mChannel.setLightColor(Color.GREEN); // 채널의 불빛 색깔
        mChannel.enableVibration(true); // 푸시 알림의 진동 설정
        // The pattern alternates wait and vibrate times in milliseconds: 100 off, 200 on, 100 off,
        // 200 on.
        mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Every show method inflates this one layout, so it must contain the icon, title, message,
     * time, photo, progress and photo_layout ids used in this class.
     */
    public int getNotificationLayoutId() {
        return R.layout.notification_headup;
    }
}
