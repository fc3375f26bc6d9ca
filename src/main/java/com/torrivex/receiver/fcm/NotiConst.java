/*
 * Holds the constants shared by the push-notification classes: the broadcast action, intent extra
 * keys, layout modes, notification type ids, alert preference keys and channel ids.
 */
package com.torrivex.receiver.fcm;

public class NotiConst {

    /**
     * Action of the broadcast that FirebaseMessagingService sends after most notifications;
     * receivers must register for this exact string to get it.
     */
    public static final String BROADCAST_MESSAGE = "com.juno.broadcastreceiver.NOTIFY";
        
    // Intent MSG
    public static final String INTENT_KEY_NOTIFICATION_TYPE = "intent_key_notification_type";
    public static final String INTENT_KEY_NOTIFICATION_SENDUSERNO = "intent_key_notification_senduserno";
    public static final String INTENT_KEY_NOTIFICATION_CALLBACKKEY = "intent_key_notification_callbackkey";
    
    // Intent Value Added
    public static final String NEW_TALK_DATA = "newTalkData";
    public static final String NEW_TALK_DATA_LIST = "newTalkDataList";
    public static final String ADD_FRIEND_DATA = "addFriendData";
    public static final String ADD_FRIEND_DATA_LIST = "addFriendDataList";
        
    /**
     * Layout modes for makeRemoteView: only NOTI_MODE_CUSTOM_SMALL_CONTENT picks the small
     * layouts, and any other value picks the full-size ones.
     */
    public static final int NOTI_MODE_CONTENT        = 0;
    public static final int NOTI_MODE_CUSTOM_SMALL_CONTENT    = 1;
    public static final int NOTI_MODE_CUSTOM_BIG_CONTENT =  2;
    public static final int NOTI_MODE_CUSTOM_HEAD_CONTENT = 3;

    public static final int NOTIFICATION_NOTE_REPLY_ID       = 1000;

    /**
     * Type ids that makeContent switches on. NOTI_TYPE_NORMAL gives an empty prefix, and
     * makeRemoteView shows the raw message with no photo for it. These ints are separate from the
     * string noti_type codes in the push data.
     */
    public static final int NOTI_TYPE_NORMAL          = 0;
    public static final int NOTI_TYPE_NEW_TALK      = 1;
    public static final int NOTI_TYPE_ADD_FRIEND = 2;
    public static final int NOTI_TYPE_NEW_NOTE_REPLY = 3;
    public static final int NOTI_TYPE_REPLY_COMMENT = 4;
    public static final int NOTI_TYPE_RECOMMEND = 5;
    public static final int NOTI_TYPE_GREETING = 6;
    public static final int NOTI_TYPE_NEW_MENTION_TALK = 7;

    public static final int MAXREQUESTRECEIVERCOUNT = 3;
    
    public static final String KEY_ALIM_MESSAGE   = "alim_message";
    public static final String KEY_ALIM_NEWTALK   = "alim_newtalk";
    public static final String KEY_ALIM_ADDFRIEND   = "alim_addfriend";
    public static final String KEY_ALIM_REPLY  = "alim_reply";
    public static final String KEY_ALIM_MENTION  = "alim_mention";
    public static final String KEY_ALIM_GREETING  = "alim_greeting";
    public static final String KEY_ALIM_RECOMMEND     = "alim_recommend";
    
    private int m_nUiMode = 16;
    
    
    /**
     * PUSH_CHANNEL_ID is the channel that bindNotificationChannel creates and
     * getNotificationBuilder posts to, so both must use the same id.
     */
    public static final String PUSH_CHANNEL_ID = "hitherenotinoti";   
    public static final String PUSH_CHANNEL_ID_MUTE = "hitherepush_mute";
    public static final String PUSH_CHANNEL_ID_VIBRATE = "hitherepush_vibrate";
    public static final String PUSH_CHANNEL_ID_SOUND = "hitherepush_sound";    
}
