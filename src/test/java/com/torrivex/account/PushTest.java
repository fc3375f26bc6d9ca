/*
 * Feeds push messages straight into the app's FCM service and its C2DM receiver, without real
 * delivery. It then reads what was posted from Robolectric's shadow of the system notification
 * manager. The checks cover each notification's id or tag, its text, and the screen its content
 * intent opens. Most of these go through OpenTalkIntro, which carries the real target in its
 * "to_intent" extra. Other tests cover how a new push token is kept and sent to the server, and
 * the periodic unread poll run by MessageReceiver. Most tests save a login first, because without
 * one a push is dropped and the server's token is cleared.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.receiver.C2dmReceiver;
import com.torrivex.receiver.MessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import server.State;
import server.StubServer;

/** Push: FCM messages and the legacy C2DM ones become notifications, the token, the unread poll. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The stub server's record for the signed-in member. Tests read its number, to address
     * messages to it, and its pushToken, to see what the app sent.
     */
    private State.User me;

    @Before
    public void setUp() {
        AppRun.backend();
        AppRun.grantPermissions();
        me = StubServer.state().addUser("pushme1", "pass1234");
        me.email = "pushme1@example.com";
    }

    /**
     * Notifications are looked up in two ways: by id alone, or by tag plus id for the kinds the
     * app posts with a tag.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRun.context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers an FCM data message (key, value, key, value ...) to the app's messaging service. */
    private static void fcm(String... data) {
        // The data comes as alternating keys and values. An odd count would throw when reading
        // data[i + 1]. The intent action is the one FCM delivers messages under.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // Fully qualified to keep the app's own service apart from the imported library class of
        // the same simple name. The short settle lets the service finish posting before the test
        // looks.
        Robolectric.buildService(com.torrivex.receiver.fcm.FirebaseMessagingService.class, message)
                .create().startCommand(0, 1);
        AppRun.settle(100);
    }

    /** The screen a notification opens: OpenTalkIntro forwarding its "to_intent". */
    private static Intent target(Notification n) {
        // Asserts that the notification opens the intro screen, then returns the intent nested
        // inside it. Notifications that open a screen directly cannot use this helper, so the C2DM
        // test reads its intent itself.
        Intent intro = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OpenTalkIntro.class.getName(), intro.getComponent().getClassName());
        return intro.getParcelableExtra("to_intent");
    }

    @Test
    public void fcmMessagesBecomeNotificationsThatOpenTheirScreens() {
        AppRun.saveLogin("pushme1", "pass1234", me.no);
        // For kind "0002" the notification id comes from talk_no (5001), not from noti_id (2001),
        // and its text carries msg2.
        fcm("noti_type", "0002", "talk_no", "5001", "noti_id", "2001", "mem_id", "writer1", "msg2", "새 글이에요");
        Notification talk = notifications().getNotification(5001);
        assertTrue(talk.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("새 글이에요"));
        assertEquals(TalkView.class.getName(), target(talk).getComponent().getClassName());
        assertEquals("5001", target(talk).getStringExtra("TalkViewIndexKey"));

        // For kind "0001" the id is noti_id, and the friend notification opens the blog screen
        // with type "F".
        fcm("noti_type", "0001", "noti_id", "1990", "msg", "follower", "send_userno", "1990", "callbackkey", "1990");
        Intent friend = target(notifications().getNotification(1990));
        assertEquals(BlogMainNew.class.getName(), friend.getComponent().getClassName());
        assertEquals("F", friend.getStringExtra("intent_key_notification_type"));

        // For kind "0004" the reply is posted under the tag "rely_comment" with talk_no as its id.
        // The app also sends a request with opcode 00030007 after it, which the test waits for.
        fcm("noti_type", "0004", "talk_no", "5002", "talk_userno", "1999", "rip_no", "20001", "tock_code", "0002",
                "mem_id", "replier", "msg2", "댓글입니다");
        Notification reply = notifications().getNotification("rely_comment", 5002);
        assertEquals("20001", target(reply).getStringExtra("reply_no"));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030007"));

        // For kind "0007" the tag is "recommend" followed by the sender id, so this one is
        // "recommendliker", with talk_no 5003 as the id. Here talk_userno is the member's own
        // number.
        fcm("noti_type", "0007", "talk_no", "5003", "talk_userno", String.valueOf(me.no), "send_userno", "1998",
                "mem_id", "liker", "sender_id", "liker", "tock_code", "0001", "msg", "좋아요");
        assertNotNull(notifications().getNotification("recommend" + "liker", 5003));

        // For kind "0008" the greeting is posted under noti_id and opens the sender's blog screen.
        fcm("noti_type", "0008", "noti_id", "1997", "send_userno", "1997", "sender_id", "greeter", "msg", "안녕하세요");
        Notification greeting = notifications().getNotification(1997);
        assertEquals(BlogMainNew.class.getName(), target(greeting).getComponent().getClassName());

        // For kind "0009" the mention opens the talk whose talk_no is given.
        fcm("noti_type", "0009", "talk_no", "5004", "send_userno", "1996", "sender_id", "mentioner", "msg", "@pushme1");
        assertEquals("5004", target(notifications().getNotification(5004)).getStringExtra("TalkViewIndexKey"));

        // A message with no noti_type is taken as a note. Its tag is "newnotereply_note" followed
        // by action_key, and its id is action_key itself: "newnotereply_note77" with id 77. It
        // opens the note detail screen for the sender number in send_userno.
        fcm("msg", "쪽지 왔어요", "userid", "sender1", "tock_code", "0003", "action_key", "77", "send_userno", "1995",
                "sender_id", "sender1");
        Notification note = notifications().getNotification("newnotereply_note77", 77);
        assertEquals(MyBlogNoteDetail.class.getName(), target(note).getComponent().getClassName());
        assertEquals("1995", target(note).getStringExtra("frienduserno"));

        // A message with only msg and noti_id is still posted, under noti_id.
        fcm("msg", "공지 알림", "noti_id", "9");
        assertNotNull(notifications().getNotification(9));
    }

    @Test
    public void switchedOffKindIsNotShown() {
        AppRun.saveLogin("pushme1", "pass1234", me.no);
        // Setting alim_newtalk to "2" switches off the "0002" kind, so the same message that
        // posted a notification above now posts none.
        AccountRun.prefs().edit().putString("alim_newtalk", "2").commit();
        fcm("noti_type", "0002", "talk_no", "5001", "noti_id", "2001", "mem_id", "writer1", "msg2", "새 글");
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void pushWithoutSavedLoginTurnsPushOff() {
        // The token starts out non-empty so that the wait below proves it was cleared. An empty
        // saved id and password mean no login: the push is dropped and the app clears the member's
        // token on the server.
        me.pushToken = "old-token";
        AppRun.saveLogin("", "", me.no);
        fcm("noti_type", "0002", "talk_no", "5001", "noti_id", "2001", "mem_id", "writer1", "msg2", "새 글");
        assertTrue(notifications().getAllNotifications().isEmpty());
        AppRun.waitUntil(() -> me.pushToken.isEmpty());
    }

    @Test
    public void newFcmTokenIsKeptAndSentAtTheNextLogin() {
        // Delivers a token refresh the way FCM does. The token is kept in the preferences and only
        // sent to the server at the next sign-in.
        Robolectric.buildService(com.torrivex.receiver.fcm.FirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fcm-token-7"))
                .create().startCommand(0, 1);
        assertEquals("fcm-token-7", AccountRun.prefs().getString("sharedpref_fcmtoken", null));

        MyBlogSignIn signIn = Robolectric.buildActivity(MyBlogSignIn.class).setup().get();
        AccountRun.type(signIn, R.id.editTextId, "pushme1");
        AccountRun.type(signIn, R.id.editTextPassword, "pass1234");
        AccountRun.click(signIn, R.id.btnSignIn);
        AppRun.waitUntil(() -> "fcm-token-7".equals(me.pushToken));
    }

    @Test
    public void c2dmRegistrationAndMessage() {
        AppRun.saveLogin("pushme1", "pass1234", me.no);
        // Calls the receiver directly instead of broadcasting. The registration id it gets becomes
        // the member's push token on the server.
        C2dmReceiver receiver = new C2dmReceiver();
        receiver.onReceive(AppRun.context(), new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "c2dm-reg-3"));
        AppRun.waitUntil(() -> "c2dm-reg-3".equals(me.pushToken));

        // In this path a "0002" message is posted under noti_id 3001, since no talk_no is given.
        // Its text is msg2 prefixed with the writer's id in brackets, and it opens the main screen
        // directly rather than through the intro.
        receiver.onReceive(AppRun.context(), new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("noti_type", "0002").putExtra("noti_id", "3001").putExtra("mem_id", "writer2")
                .putExtra("msg2", "옛날 방식 알림"));
        Notification n = notifications().getNotification(3001);
        assertEquals("[ writer2 ] 옛날 방식 알림", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posted on the channel the app creates, so Android 8 and later show it.
        assertEquals("channel_id", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OpenTalkMain.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void unreadPollPostsOneSummary() {
        AppRun.saveLogin("pushme1", "pass1234", me.no);
        // Gives the member two unread notes from another member and one alarm of type "C". The
        // poll must sum these into a single summary: 2 notes and 1 comment in the ticker text.
        State.User other = StubServer.state().addUser("other1", "pass1234");
        StubServer.state().notes.add(note(other.no, me.no));
        StubServer.state().notes.add(note(other.no, me.no));
        State.Alarm a = new State.Alarm();
        a.userno = me.no;
        a.type = "C";
        StubServer.state().alarms.add(a);

        // What the repeating alarm set by the alarm settings delivers.
        new MessageReceiver().onReceive(AppRun.context(), new Intent(AppRun.context(), MessageReceiver.class));
        AppRun.waitUntil(() -> notifications().getNotification(MessageReceiver.NOTIFICATION_ID) != null);
        Notification n = notifications().getNotification(MessageReceiver.NOTIFICATION_ID);
        assertEquals("새 쪽지 2개, 새 댓글 1개", n.tickerText.toString());
        assertEquals(1, notifications().getAllNotifications().size());
        assertEquals(OpenTalkMain.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unreadPollWithNothingNewPostsNothing() {
        AppRun.saveLogin("pushme1", "pass1234", me.no);
        // With nothing unread, the poll request with opcode 00001050 is still sent. The settle
        // gives a late notification time to show, but none may be posted, and no request with
        // opcode 00031025 follows.
        new MessageReceiver().onReceive(AppRun.context(), new Intent(AppRun.context(), MessageReceiver.class));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001050"));
        AppRun.settle(300);
        assertNull(notifications().getNotification(MessageReceiver.NOTIFICATION_ID));
        assertFalse(StubServer.opcodesReceived().contains("00031025"));
    }

    /**
     * Builds an unread note from one member number to another, for seeding the stub state.
     */
    private static State.Note note(int from, int to) {
        State.Note n = new State.Note();
        n.from = from;
        n.to = to;
        n.msg = "안녕";
        return n;
    }
}
