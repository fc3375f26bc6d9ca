/*
 * Tests of sending a message from a thread. Tapping the reply area makes the thread send a
 * can-send check; after that it either starts CommentWrite in message mode or shows a refusal
 * dialog. type builds the writer from the captured intent, fills in the text and taps save. The
 * outcome is checked in the backend's notes, in the writer's result and in toasts.
 */
package com.torrivex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.openTalk.CommentWrite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Sending a message from the conversation (can-send check, CommentWrite in message mode). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendMessageTest {

    /** Taps the reply area of the thread and returns the writer the app starts after the can-send check. */
    private static Intent replyFrom(MyBlogNoteDetail detail) {
        FriendsRun.click(detail, R.id.notedetail_bottom_iv_fakeinputarea);
        // The writer is started only after the check answers, so the intent is read after this
        // wait.
        FriendsRun.waitFor("00030030");
        Intent write = FriendsRun.nextStarted(detail);
        assertEquals(CommentWrite.class.getName(), write.getComponent().getClassName());
        return write;
    }

    private static CommentWrite type(Intent write, String text) {
        // Built directly from the captured intent, without the window focus step that
        // FriendsRun.start adds.
        CommentWrite w = Robolectric.buildActivity(CommentWrite.class, write).setup().get();
        ((TextView) w.findViewById(R.id.editTextContent)).setText(text);
        FriendsRun.click(w, R.id.tv_save);
        return w;
    }

    @Test
    public void sendAMessageAndSeeItInTheThread() throws Exception {
        State.User me = FriendsRun.loggedIn("send01");
        State.User other = StubServer.state().addUser("friend01", "pass1234");
        StubServer.state().addNote(other.no, me.no, "시간 있어요?");
        MyBlogNoteDetail detail = FriendsRun.open(FriendsRun.noteIntent(other.no), "00030012");

        Intent write = replyFrom(detail);
        assertEquals(CommentWrite.MODE_MESSAGE_WRITE, write.getIntExtra("writeMode", 0));
        // The partner's number reaches the writer as a String extra.
        assertEquals(String.valueOf(other.no), write.getStringExtra("friendUserno"));

        CommentWrite w = type(write, "네 좋아요");
        FriendsRun.waitFor("00030014");
        AppRun.waitUntil(w::isFinishing);
        // New notes are appended, so the sent message is the last one in the list.
        State.Note note = StubServer.state().notes.get(StubServer.state().notes.size() - 1);
        assertEquals(me.no, note.from);
        assertEquals(other.no, note.to);
        assertEquals("네 좋아요", note.msg);
        assertEquals(250, shadowOf(w).getResultCode());

        // The thread gets the writer's result and reloads.
        int before = FriendsRun.count("00030012");
        // Hands the writer's result back to the thread as if the writer had returned. The load
        // opcode was already counted when the thread opened, so waitForMore waits for the reload.
        shadowOf(detail).receiveResult(write, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        FriendsRun.waitForMore("00030012", before);
        AppRun.shot(detail, "friends-note-sent");
        assertTrue(AppRun.texts(detail).contains("네 좋아요"));
    }

    @Test
    public void memberWhoTakesNoMessagesIsNotOfferedTheWriter() throws Exception {
        FriendsRun.loggedIn("send02");
        State.User other = StubServer.state().addUser("closed02", "pass1234");
        // With noteflag "3", the check is expected to show a dialog instead of starting the
        // writer, so nothing is started.
        other.settings.put("noteflag", "3");
        MyBlogNoteDetail detail = FriendsRun.open(FriendsRun.noteIntent(other.no), "00030012");

        FriendsRun.click(detail, R.id.notedetail_bottom_iv_fakeinputarea);
        FriendsRun.waitFor("00030030");
        AppRun.settle(300);
        assertNull(FriendsRun.nextStarted(detail));
        TextView message = FriendsRun.dialog().findViewById(R.id.custompopup_tv_message);
        assertEquals("쪽지를 받지 않는 회원입니다.", message.getText().toString());
    }

    @Test
    public void sendingIsRefusedWhenTheMemberNowTakesOnlyFriends() throws Exception {
        FriendsRun.loggedIn("send03");
        State.User other = StubServer.state().addUser("picky03", "pass1234");
        MyBlogNoteDetail detail = FriendsRun.open(FriendsRun.noteIntent(other.no), "00030012");
        Intent write = replyFrom(detail);

        // The setting changes after the writer is open, so the check passed but the send itself is
        // refused.
        other.settings.put("noteflag", "2");
        CommentWrite w = type(write, "안녕");
        FriendsRun.waitFor("00030014");
        AppRun.settle(300);
        assertEquals("친구에게만 쪽지를 받는 회원입니다.", FriendsRun.toast());
        // No note was seeded in this test, so an empty list shows that the refused message was not
        // stored.
        assertTrue(StubServer.state().notes.isEmpty());
    }
}
