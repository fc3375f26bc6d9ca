/*
 * Tests of the message thread with one member. openThread logs in a member, adds a partner called
 * "talker" plus the same id, seeds one note in each direction, and waits for the thread's load
 * opcode. The fields keep those members and notes so that tests can check backend flags (read,
 * deletedFor, reports, blocks) after driving the UI. Row actions are reached through each row's
 * more button; thread-wide actions are reached through the title bar button tagged 2. Both then go
 * through one or more dialogs.
 */
package com.torrivex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The message conversation with one member (thread, delete, report, delete all, block). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteThreadTest {

    /**
     * Set by openThread, which every test calls first. JUnit makes a new instance for each test,
     * so nothing carries over between tests.
     */
    private State.User me;
    private State.User other;
    private State.Note received;
    private State.Note sent;

    private MyBlogNoteDetail openThread(String myId) {
        me = FriendsRun.loggedIn(myId);
        // The partner's id includes myId, so every test adds a differently named member.
        other = StubServer.state().addUser("talker" + myId, "pass1234");
        // The thread is expected to show the tag names without their weights and separators:
        // "여행:2!바다:1" appears as "여행" and "바다".
        other.tagtop = "여행:2!바다:1";
        received = StubServer.state().addNote(other.no, me.no, "안녕하세요 반가워요");
        // One note in each direction, so tests can tell what happens to received notes and to sent
        // notes.
        sent = StubServer.state().addNote(me.no, other.no, "저도 반가워요");
        return FriendsRun.open(FriendsRun.noteIntent(other.no), "00030012");
    }

    /** The "more" button of the message row that shows the text. */
    private static View moreOf(MyBlogNoteDetail detail, String text) {
        ListView list = detail.findViewById(R.id.listView);
        return FriendsRun.row(list, text).findViewById(R.id.imageview_notedetail_more_button);
    }

    @Test
    public void threadShowsBothSidesAndMarksReceivedRead() throws Exception {
        MyBlogNoteDetail detail = openThread("note01");
        // Waits for a second opcode, beyond the load that open already waited for, before the read
        // state is checked.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00033013"));
        AppRun.settle(500);
        AppRun.shot(detail, "friends-note-thread");
        List<String> texts = AppRun.texts(detail);
        System.out.println("thread: " + texts);

        assertTrue(texts.contains("안녕하세요 반가워요"));
        assertTrue(texts.contains("저도 반가워요"));
        assertTrue(texts.contains("talkernote01"));
        assertTrue(texts.containsAll(List.of("여행", "바다")));
        assertTrue(received.read);
        assertFalse(sent.read);
    }

    @Test
    public void deleteOneMessage() throws Exception {
        MyBlogNoteDetail detail = openThread("note02");

        moreOf(detail, "안녕하세요 반가워요").performClick();
        // The first dialog is the row menu, where the second button leads to delete. The
        // confirmation that follows is a new dialog, so it is looked up again.
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.imageview_list_button2);
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.ok_button);
        FriendsRun.waitFor("00030013");

        // The deletion is for me only. The note stays in the backend, and the other message is
        // still shown.
        assertTrue(received.deletedFor.contains(me.no));
        assertFalse(AppRun.texts(detail).contains("안녕하세요 반가워요"));
        assertTrue(AppRun.texts(detail).contains("저도 반가워요"));
    }

    @Test
    public void reportAReceivedMessageOnce() throws Exception {
        MyBlogNoteDetail detail = openThread("note03");

        moreOf(detail, "안녕하세요 반가워요").performClick();
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.imageview_list_button1);
        View report = FriendsRun.dialog().getWindow().getDecorView();
        // The second reason row is chosen, and it is stored as "02".
        FriendsRun.click(report, R.id.accuse_ll2);
        FriendsRun.click(report, R.id.report_bt);
        FriendsRun.waitFor("00030020");
        assertEquals("02", received.reports.get(me.no));
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_accuse_success), FriendsRun.toast());

        // The report opcode has already been recorded once, so waitFor would return straight away.
        // The count taken here lets waitForMore wait for the second request.
        int before = FriendsRun.count("00030020");
        moreOf(detail, "안녕하세요 반가워요").performClick();
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.imageview_list_button1);
        report = FriendsRun.dialog().getWindow().getDecorView();
        FriendsRun.click(report, R.id.accuse_ll1);
        FriendsRun.click(report, R.id.report_bt);
        FriendsRun.waitForMore("00030020", before);
        // The repeat report, even with another reason, is refused with a toast, and the first
        // reason "02" is kept.
        assertEquals("이미 신고한 쪽지입니다.", FriendsRun.toast());
        assertEquals("02", received.reports.get(me.no));
    }

    @Test
    public void deleteTheWholeThreadFromTheMenu() throws Exception {
        MyBlogNoteDetail detail = openThread("note04");

        topMore(detail).performClick();
        // The title bar menu is shown only after its own request answers, so the dialog is read
        // after this wait.
        FriendsRun.waitFor("00030050");
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.imageview_middle_button);
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.custompopup_btn_ok);
        FriendsRun.waitFor("00030017");
        // Deleting the whole thread sends two requests in turn. The screen closes only after both
        // of them.
        FriendsRun.waitFor("00030041");

        assertTrue(received.deletedFor.contains(me.no));
        assertTrue(sent.deletedFor.contains(me.no));
        // The thread is removed only on my side; the partner's copy is untouched.
        assertFalse(received.deletedFor.contains(other.no));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void blockTheSenderFromTheMenu() throws Exception {
        MyBlogNoteDetail detail = openThread("note05");

        AppRun.tap(detail, topMore(detail));
        FriendsRun.waitFor("00030050");
        AppRun.tap(FriendsRun.dialog(), FriendsRun.dialog().findViewById(R.id.imageview_top_button));
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.custompopup_btn_ok);
        FriendsRun.waitFor("00030005");
        AppRun.settle(300);

        assertTrue(me.blocks.contains(other.no));
        // After blocking, the thread starts the block settings screen.
        Intent next = FriendsRun.nextStarted(detail);
        assertEquals(MyBlogSettingBlock.class.getName(), next.getComponent().getClassName());
    }

    /** The "more" button of the title bar (the menu bar button tagged 2). */
    private static View topMore(MyBlogNoteDetail detail) {
        View found = find(detail.getWindow().getDecorView(), 2);
        if (found == null) {
            throw new AssertionError("no menu button tagged 2");
        }
        return found;
    }

    private static View find(View v, int tag) {
        // Only a SelectButton whose tag equals an Integer of the same value matches, so a tag of
        // "2" as a String does not. A null tag never matches.
        if (v instanceof com.torrivex.widget.SelectButton && Integer.valueOf(tag).equals(v.getTag())) {
            return v;
        }
        // Searches depth first and returns the first match in child order, or null when no view in
        // the subtree matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
