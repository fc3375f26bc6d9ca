/*
 * Screen whose rows each raise one kind of notification on demand. A click builds a hard-coded
 * string map shaped like a push payload and hands it to one static ShowNoti method, with this
 * activity as the Context. Eight rows map to eight methods, from the plain notice through to the
 * mention-talk notification. The handlers share no state, and every click builds a new map, so
 * repeated taps send identical payloads. The activity keeps nothing beyond its views.
 */
package com.torrivex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrivex.R;
import com.torrivex.receiver.fcm.ShowNoti;

import java.util.HashMap;
import java.util.Map;

public class PushTestActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the lookups below; otherwise findViewById returns null
        // and the first setOnClickListener call throws.
        setContentView(R.layout.activity_push_test);

        // Every row id must exist in activity_push_test, because each lookup is cast and used
        // without a null check.
        RelativeLayout rl_test_NOTI_TYPE_NORMAL = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_NORMAL);
        rl_test_NOTI_TYPE_NORMAL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payload for the plain notification: msg and noti_id carry values, while regdate
                // and action are present but empty.
                Map<String, String> data = new HashMap<>();
                data.put("msg",      "[공지 푸쉬 FCM 발송 테스트]");
                data.put("regdate",  "");
                data.put("noti_id",  "123444");
                data.put("action",   "");

                // PushTestActivity.this is needed because a bare this here would be the anonymous
                // listener, not a Context.
                ShowNoti.showNotification(PushTestActivity.this, data);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_NEW_TALK = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_NEW_TALK);
        rl_push_test_NOTI_TYPE_NEW_TALK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The new-talk payload carries its text under msg2 rather than msg, plus talk_no,
            // mem_id and a profile image URL. Its regdate has 14 digits, the yyyyMMddHHmmss shape
            // that DateFormatter parses.
            Map<String, String> data = new HashMap<>();
            data.put("noti_id", "101");
            data.put("talk_no", "100");
            data.put("mem_id", "testuser");
            data.put("msg2", "push testpush test test!!!");
            data.put("regdate", "20220524100000");
            data.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");

            ShowNoti.showNewTalkNotification(PushTestActivity.this, data);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_ADD_FRIEND = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_ADD_FRIEND);
        rl_push_test_NOTI_TYPE_ADD_FRIEND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friend-request payload: the sender name goes in msg, and send_userno and
                // callbackkey hold the same numeric string.
                Map<String, String> data_addfriend = new HashMap<>();
                data_addfriend.put("noti_id", "102");
                data_addfriend.put("msg", "testuser");
                data_addfriend.put("regdate", "20220524100000");
                data_addfriend.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");
                data_addfriend.put("send_userno", "100");
                data_addfriend.put("callbackkey", "100");

                ShowNoti.showAddFriendNotification(PushTestActivity.this , data_addfriend);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_NEW_NOTE_REPLY = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_NEW_NOTE_REPLY);
        rl_push_test_NOTI_TYPE_NEW_NOTE_REPLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The note-reply payload uses both sender_id and send_userno, plus tock_code,
            // action_key and talk_no. The key sets differ from row to row, so copying one handler
            // into another means checking every key.
            Map<String, String> data_note_reply = new HashMap<>();
            data_note_reply.put("msg", "push testpush testpush test");
            data_note_reply.put("regdate", "20220524100000");
            data_note_reply.put("tock_code", "0002");
            data_note_reply.put("userid", "103");
            data_note_reply.put("sender_id", "testuser");
            data_note_reply.put("send_userno", "103");
            data_note_reply.put("action_key", "103");
            data_note_reply.put("talk_no", "103");
            data_note_reply.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");

            ShowNoti.showNewNoteReplyNotification(PushTestActivity.this , data_note_reply);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_REPLY_COMMENT = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_REPLY_COMMENT);
        rl_push_test_NOTI_TYPE_REPLY_COMMENT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // The reply-comment payload fills both text keys, msg and msg2, along with rip_no and
            // talk_userno.
            Map<String, String> data_reply_comment = new HashMap<>();
            data_reply_comment.put("msg2", "push test!!!");
            data_reply_comment.put("mem_id", "testuser");
            data_reply_comment.put("talk_no", "104");
            data_reply_comment.put("talk_userno", "101");
            data_reply_comment.put("regdate", "20220524100000");
            data_reply_comment.put("rip_no", "100");
            data_reply_comment.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");
            data_reply_comment.put("tock_code", "0002");
            data_reply_comment.put("msg", "push testpush test");


            ShowNoti.showReplyCommentNotification(PushTestActivity.this , data_reply_comment);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_RECOMMEND = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_RECOMMEND);
        rl_push_test_NOTI_TYPE_RECOMMEND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The recommend payload mixes talk fields (talk_no, talk_userno, tock_code) with
            // sender fields and a callbackkey.
            Map<String, String> data_recommend = new HashMap<>();
            data_recommend.put("talk_no", "105");
            data_recommend.put("talk_userno", "101");
            data_recommend.put("mem_id", "testuser");
            data_recommend.put("regdate", "20220524100000");
            data_recommend.put("tock_code", "0002");
            data_recommend.put("send_userno", "100");
            data_recommend.put("sender_id", "100");
            data_recommend.put("msg", "push testpush test test");
            data_recommend.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");
            data_recommend.put("callbackkey", "100");


            ShowNoti.showRecommendNotification(PushTestActivity.this , data_recommend);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_GREETING = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_GREETING);
        rl_push_test_NOTI_TYPE_GREETING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The greeting payload names receiver_id and sender_id separately, here set to the
            // same value, and adds noti_id.
            Map<String, String> data_greeting = new HashMap<>();
            data_greeting.put("noti_id", "106");
            data_greeting.put("msg", "push testpush testpush test");
            data_greeting.put("userid", "0002");
            data_greeting.put("receiver_id", "100"); // 받는사람
            data_greeting.put("regdate", "20220524100000");
            data_greeting.put("send_userno", "100");
            data_greeting.put("sender_id", "100"); //보내는사람
            data_greeting.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");

            ShowNoti.showGreetingNotification(PushTestActivity.this , data_greeting);
            }
        });

        RelativeLayout rl_push_test_NOTI_TYPE_NEW_MENTION_TALK = (RelativeLayout) findViewById(R.id.rl_push_test_NOTI_TYPE_NEW_MENTION_TALK);
        rl_push_test_NOTI_TYPE_NEW_MENTION_TALK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The mention-talk payload repeats the greeting's sender and receiver keys but uses
            // talk_no in place of noti_id.
            Map<String, String> data_mention_talk = new HashMap<>();
            data_mention_talk.put("msg", "push testpush testpush test");
            data_mention_talk.put("talk_no", "107");
            data_mention_talk.put("userid", "0002");
            data_mention_talk.put("receiver_id", "100"); // 받는사람
            data_mention_talk.put("regdate", "20220524100000");
            data_mention_talk.put("send_userno", "100");
            data_mention_talk.put("sender_id", "100"); //보내는사람
            data_mention_talk.put("profile_image_url", "http://cdn.sample.example/photo/profile_sample.jpg");

            ShowNoti.showNewMentionTalkNotification(PushTestActivity.this , data_mention_talk);
            }
        });
    }

    /**
     * Only defers to the Activity lifecycle; no listener or resource here needs releasing.
     */
    @Override
    public void  onDestroy() {
        super.onDestroy();
    }
}
