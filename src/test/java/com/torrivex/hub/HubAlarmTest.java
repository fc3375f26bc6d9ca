/*
 * Robolectric tests of the main screen's alarm centre, driven through HubRun and AppRun against
 * the stub server's state, on a fixed 411dp by 820dp screen. openAlarms builds the common case. It
 * makes a member whose talk has a like from one user and a comment from another, with an R alarm
 * and a C alarm pointing at them. It then launches the main screen, taps the alarm button and
 * waits for the two list opcodes. Tests then filter, open, delete or switch to the message tab,
 * and compare the adapter, screen texts and server state with the objects saved in the fields.
 * When an opcode recurs, the tests wait for its later arrival by count, so each reload is waited
 * on separately.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyReplyActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.AlarmListAdapter;
import com.torrivex.net.saxhandler.data.AlarmListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** The alarm centre of the main screen: list, kinds, read, open, delete one and all, messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class HubAlarmTest {

    /**
     * The fields are set by openAlarms, or by a test itself, before any assertion reads them.
     * JUnit 4 builds a fresh instance for each test, so nothing carries over between tests.
     */
    private State.User me;
    private State.User liker;
    private State.User commenter;
    private State.Talk talk;
    private State.Comment comment;

    /** A member whose talk got a recommendation and then a comment, with their alarms. */
    private OpenTalkMain openAlarms() {
        me = HubRun.member("alarmed");
        liker = StubServer.state().addUser("liker1", "pass1234");
        commenter = StubServer.state().addUser("commenter1", "pass1234");
        talk = StubServer.state().addTalk(me.no, "내 글");
        talk.likes.add(liker.no);
        // The R alarm refers to the liked talk by its number, passed as a string.
        StubServer.state().addAlarm(me.no, "R", liker.no, String.valueOf(talk.no), "");
        // The comment must exist before its alarm, because the C alarm takes the comment's number
        // and copies its text.
        comment = StubServer.state().addComment(talk.no, commenter.no, "멋져요");
        StubServer.state().addAlarm(me.no, "C", commenter.no, String.valueOf(comment.no), comment.content);
        // Passing null launches the main screen with no deep link, share or push.
        OpenTalkMain main = HubRun.launch(null);
        AppRun.tap(main, main.findViewById(R.id.fl_alarm));
        // The helper returns only after both alarm-list opcodes arrive, so callers can read the
        // adapter at once.
        HubRun.waitFor("00035001");
        HubRun.waitFor("00035002");
        return main;
    }

    @Test
    public void alarmCentreListsAlarmsAndOpensTheCommentedTalk() throws Exception {
        OpenTalkMain main = openAlarms();
        AppRun.shot(main, "hub-15-alarms");

        assertTrue(HubRun.adapter(main) instanceof AlarmListAdapter);
        // Two seeded alarms give two rows.
        assertEquals(2, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains("새 알림 2개"));
        assertTrue(AppRun.texts(main).contains("commenter1님이 댓글을 남겼습니다: 멋져요"));
        assertTrue(AppRun.texts(main).contains("liker1님이 회원님의 게시물을 좋아합니다."));
        // shown unread, then the tab counts as seen
        assertEquals("2", ((AlarmListInfo) HubRun.adapter(main).getItem(0)).getRead());
        // The server-side alarms are all marked read once the list has loaded. allMatch would pass
        // on an empty list, but openAlarms put two alarms there.
        assertTrue(StubServer.state().alarms.stream().allMatch(a -> a.read));

        // Row 0 is the comment alarm, as the reply_no extra checked below shows. Opening it must
        // pass both the talk number and the comment number.
        HubRun.cell(main, 0).performClick();
        Intent open = AppRun.nextStarted(main);
        assertEquals(TalkView.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(talk.no), open.getStringExtra("TalkViewIndexKey"));
        assertEquals(String.valueOf(comment.no), open.getStringExtra("reply_no"));
        // Opening an alarm sends its own opcode after the activity starts.
        HubRun.waitFor("00035003");
    }

    @Test
    public void commentKindListsOnlyCommentsAndOneIsDeleted() {
        OpenTalkMain main = openAlarms();

        // The reply filter reloads the list, so the test waits for a second arrival of the list
        // opcode rather than the one from opening.
        AppRun.tap(main, main.findViewById(R.id.alarmlist_ll_reply));
        HubRun.waitFor("00035001", 2);
        assertEquals(1, HubRun.adapter(main).getCount());
        assertEquals("C", ((AlarmListInfo) HubRun.adapter(main).getItem(0)).getType());

        // A long press asks for confirmation, and pressing OK deletes only that alarm on the
        // server, leaving the R alarm.
        HubRun.cell(main, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custompopup_btn_ok).performClick();
        HubRun.waitFor("00035007");

        assertEquals(0, HubRun.adapter(main).getCount());
        assertEquals("삭제되었습니다.", HubRun.toast());
        assertEquals(1, StubServer.state().alarms.size());
        assertEquals("R", StubServer.state().alarms.get(0).type);

        // The move-to-storage link opens the reply activity rather than reloading the list.
        AppRun.tap(main, main.findViewById(R.id.alarmlist_tv_movetostorage));
        assertEquals(MyReplyActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aRefusedAlarmListTakesTheLoadingScreenDown() {
        me = HubRun.member("refused");
        OpenTalkMain main = HubRun.launch(null);
        // Removing the member after launch lets the main screen start normally, while the later
        // alarm request finds no such user. The only requirement is that the loading screen is
        // hidden afterwards.
        StubServer.state().users.remove(me.no);

        AppRun.tap(main, main.findViewById(R.id.fl_alarm));
        HubRun.waitFor("00035001");

        assertEquals(View.GONE, main.findViewById(R.id.layoutLoadingScreen).getVisibility());
    }

    @Test
    public void aMessageThreadIsDeletedByLongPress() {
        OpenTalkMain main = openAlarms();
        // One note goes each way between the member and the liker, so both sides have a stake in
        // the thread.
        StubServer.state().addNote(liker.no, me.no, "지울 쪽지");
        StubServer.state().addNote(me.no, liker.no, "내가 보낸 쪽지");
        ((ViewGroup) main.findViewById(R.id.opentalkmain_customtab_alarmlist)).getChildAt(1).performClick();
        HubRun.waitFor("00035001", 2);

        // The long press shows a menu. Its first item leads to a confirm dialog, and OK sends the
        // thread-deletion opcode.
        HubRun.cell(main, 0).performLongClick();
        AppRun.settle(300);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.custompopup_list);
        menu.getChildAt(0).findViewById(R.id.custompopuplist_tv_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custompopup_btn_ok).performClick();
        HubRun.waitFor("00030017");

        assertEquals(0, HubRun.adapter(main).getCount());
        // Deletion is one-sided: every note is marked deleted for the member, and none for the
        // liker.
        assertTrue(StubServer.state().notes.stream().allMatch(n -> n.deletedFor.contains(me.no)));
        assertTrue(StubServer.state().notes.stream().noneMatch(n -> n.deletedFor.contains(liker.no)));
    }

    @Test
    public void deleteAllEmptiesTheAlarmCentre() {
        OpenTalkMain main = openAlarms();

        // Delete-all on the alarm tab sends its own opcode and then a reload of the list. The
        // server then keeps no alarms, and the screen shows the no_data text.
        AppRun.tap(main, main.findViewById(R.id.alarmlist_tv_deleteall));
        ShadowDialog.getLatestDialog().findViewById(R.id.custompopup_btn_ok).performClick();
        HubRun.waitFor("00035006");
        HubRun.waitFor("00035001", 2);

        assertTrue(StubServer.state().alarms.isEmpty());
        assertEquals(0, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains(main.getString(R.string.no_data)));
    }

    @Test
    public void messageTabListsThreadsAndDeletesThemAll() throws Exception {
        OpenTalkMain main = openAlarms();
        // Two notes from the same user collapse into one thread. Its id is the sender's name, its
        // unread count is "2", and the later note's text is shown.
        StubServer.state().addNote(liker.no, me.no, "안녕하세요");
        StubServer.state().addNote(liker.no, me.no, "답장 주세요");

        ((ViewGroup) main.findViewById(R.id.opentalkmain_customtab_alarmlist)).getChildAt(1).performClick();
        HubRun.waitFor("00035001", 2);
        AppRun.shot(main, "hub-15-messages");
        assertEquals(1, HubRun.adapter(main).getCount());
        AlarmListInfo thread = (AlarmListInfo) HubRun.adapter(main).getItem(0);
        assertEquals("liker1", thread.getId());
        assertEquals("2", thread.getUnreadcnt());
        assertTrue(AppRun.texts(main).contains("답장 주세요"));

        // Opening a thread passes the other member's number as frienduserno.
        HubRun.cell(main, 0).performClick();
        Intent open = AppRun.nextStarted(main);
        assertEquals(MyBlogNoteDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(liker.no), open.getStringExtra("frienduserno"));

        // On the message tab, delete-all sends a different opcode from the alarm tab, followed by
        // a third list load. The notes stay on the server but are hidden for the member, and the
        // message-specific empty text appears.
        AppRun.tap(main, main.findViewById(R.id.alarmlist_tv_deleteall));
        ShadowDialog.getLatestDialog().findViewById(R.id.custompopup_btn_ok).performClick();
        HubRun.waitFor("00030018");
        HubRun.waitFor("00035001", 3);
        assertTrue(StubServer.state().notes.stream().allMatch(n -> n.deletedFor.contains(me.no)));
        assertFalse(StubServer.state().notes.isEmpty());
        assertTrue(AppRun.texts(main).contains(main.getString(R.string.alarmlist_no_data_message)));
    }
}
