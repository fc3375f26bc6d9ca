/*
 * Exercises CommentWrite from the places that start it: the talk view's fake input area, a modify
 * intent built the way the comment list builds one, and the photo button through the in-app
 * gallery and photo editor. Results are handed back by hand with receiveResult, taking each
 * finished activity's result code and intent from its shadow, so every hop of the chain is driven
 * by the test. Checks go to the stub server's State: stored comments with their writer, font
 * colour and photo URL, and the alarm for the talk's author.
 */
package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.utility.Utility;
import com.torrivex.widget.customgallery.CustomGalleryMainActivity;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.State;
import server.StubServer;

/** Writing a comment (with its font colour) from the talk view and modifying it as the comment list does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentWriteTest {

    @Test
    public void commentWrittenFromTalkViewThenModified() throws Exception {
        State.User me = WriteRun.loggedIn("reader01");
        State.User author = StubServer.state().addUser("author01", "pass1234");
        State.Talk t = StubServer.state().addTalk(author.no, "산책 다녀옴");
        TalkView view = WriteRun.talkView(t);
        // The fake input area under the talk is only a launcher; tapping it starts CommentWrite
        // for the test to pick up.
        view.findViewById(R.id.talkview_bottom_iv_fakeinputarea).performClick();
        Intent asked = AppRun.nextStarted(view);
        assertEquals(CommentWrite.class.getName(), asked.getComponent().getClassName());

        CommentWrite write = AppRun.start(asked);
        AppRun.settle(300);
        EditText comment = write.findViewById(R.id.editTextContent);
        comment.setText("좋아 보여요");
        // The colour set on the edit box is what gets saved: the comment's fontcolor must equal
        // Utility.colorToString(Color.BLUE).
        comment.setTextColor(Color.BLUE);
        AppRun.shot(write, "writing-comment");
        write.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(write::isFinishing);
        // A new comment finishes with result code 247, which the talk view is then given below.
        assertEquals(247, shadowOf(write).getResultCode());
        List<State.Comment> comments = StubServer.state().commentsOf(t.no);
        assertEquals(1, comments.size());
        State.Comment c = comments.get(0);
        assertEquals("좋아 보여요", c.content);
        assertEquals(me.no, c.userno);
        assertEquals(Utility.colorToString(Color.BLUE), c.fontcolor);
        // Saving also leaves an alarm for the talk's author with type "C".
        assertTrue(StubServer.state().alarms.stream().anyMatch(a -> a.userno == author.no && "C".equals(a.type)));

        // The talk view reloads; the comment list then offers "modify" with this intent.
        int before = StubServer.opcodesReceived().size();
        shadowOf(view).receiveResult(asked, 247, shadowOf(write).getResultIntent());
        AppRun.waitUntil(() -> StubServer.opcodesReceived().subList(before, StubServer.opcodesReceived().size())
                .contains("00001036"));

        // The modify intent is built from a TokViewList item exactly as the comment list fills
        // one, copying the comment's number, text and font colour into the extras.
        TokViewList item = new TokViewList();
        item.setRipno(String.valueOf(c.no));
        item.setAttcontent(c.content);
        item.setFontColor(c.fontcolor);
        Intent modify = new Intent(view, CommentWrite.class);
        modify.putExtra("tokViewKey", String.valueOf(t.no));
        modify.putExtra("talkviewcommantuserno", String.valueOf(author.no));
        modify.putExtra("replyNo", item.getRipno());
        modify.putExtra("writeMode", CommentWrite.MODE_COMMENT_MODIFY);
        modify.putExtra("content", item.getAttcontent());
        modify.putExtra("font_color", item.getFontColor());
        modify.putExtra("talkviewcommantisresume", false);
        CommentWrite change = AppRun.start(modify);
        EditText text = change.findViewById(R.id.editTextContent);
        // In modify mode the edit box opens filled with the comment's current text.
        assertEquals("좋아 보여요", text.getText().toString());
        text.setText("정말 좋아 보여요");
        change.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(change::isFinishing);
        // A modification finishes with result code 248, and the new text is returned under
        // INTENT_EXTRA_COMMENT_CONTENT as well as stored on the server.
        assertEquals(248, shadowOf(change).getResultCode());
        assertEquals("정말 좋아 보여요", shadowOf(change).getResultIntent()
                .getStringExtra(CommentWrite.INTENT_EXTRA_COMMENT_CONTENT));
        assertEquals("정말 좋아 보여요", StubServer.state().comments.get(c.no).content);
    }

    /** A picture tapped in the comment's gallery opens the photo editor; what it saves is attached and sent. */
    @Test
    public void photoEditedFromTheGalleryIsAttachedAndSent() throws Exception {
        WriteRun.loggedIn("reader04");
        // The test media store is installed before the gallery opens, with one picture in it.
        TestMediaStore.install();
        TestMediaStore.addPicture("lake.jpg", Color.BLUE);
        State.Talk t = StubServer.state().addTalk(StubServer.state().addUser("author04", "pass1234").no, "호수");
        Intent intent = new Intent(AppRun.context(), CommentWrite.class);
        intent.putExtra("tokViewKey", String.valueOf(t.no));
        intent.putExtra("talkviewcommantuserno", String.valueOf(t.userno));
        CommentWrite write = AppRun.start(intent);
        AppRun.settle(300);
        AppRun.tap(write, write.findViewById(R.id.edit_bottombar_iv_photo));
        // The one-element array lets the polling lambda keep the request it finds, as a lambda
        // cannot assign a local variable.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppRun.waitUntil(() -> (asked[0] = shadowOf(write).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult toGallery = asked[0];
        assertEquals(CustomGalleryMainActivity.class.getName(), toGallery.intent.getComponent().getClassName());

        CustomGalleryMainActivity gallery = AppRun.start(toGallery.intent);
        AppRun.settle(300);
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // Position 0 of the grid is the camera cell, so position 1 is the only picture, lake.jpg.
        AppRun.tap(gallery, grid.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity.IntentForResult toEditor = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(TokEditPhotoViewActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        TokEditPhotoViewActivity editor = AppRun.start(toEditor.intent);
        AppRun.settle(300);
        AppRun.tap(editor, editor.findViewById(R.id.imageview_tokedit_photodialog_save_button));
        // The editor's result goes to the gallery, which then finishes and passes its own result
        // on to CommentWrite.
        shadowOf(gallery).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(write).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppRun.settle(300);
        AppRun.shot(write, "writing-comment-photo");
        // A delivered picture makes the photo view visible before anything is sent.
        assertEquals(View.VISIBLE, write.findViewById(R.id.photo).getVisibility());

        ((EditText) write.findViewById(R.id.editTextContent)).setText("호수 사진");
        AppRun.tap(write, write.findViewById(R.id.tv_save));
        AppRun.waitUntil(write::isFinishing);
        String url = StubServer.state().commentsOf(t.no).get(0).photoUrl;
        assertTrue(url, url.contains("/photo/"));
        // The comment's URL holds a /photo/ path, and the stub server keeps an uploaded image
        // under exactly that path.
        assertNotNull(StubServer.state().image(url.substring(url.indexOf("/photo/"))));
    }

    @Test
    public void emptyCommentIsNotSent() {
        WriteRun.loggedIn("reader02");
        State.Talk t = StubServer.state().addTalk(StubServer.state().addUser("author02", "pass1234").no, "글");
        Intent intent = new Intent(AppRun.context(), CommentWrite.class);
        intent.putExtra("tokViewKey", String.valueOf(t.no));
        intent.putExtra("talkviewcommantuserno", String.valueOf(t.userno));
        CommentWrite write = AppRun.start(intent);
        // Counted before the tap, so the equality below proves an empty comment sends no request
        // at all.
        int before = StubServer.opcodesReceived().size();
        write.findViewById(R.id.tv_save).performClick();
        AppRun.settle(300);
        // The screen stays open and shows the "need a comment" string instead of sending.
        assertFalse(write.isFinishing());
        assertEquals(before, StubServer.opcodesReceived().size());
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_commant_needcomment), WriteRun.lastToast());
    }

    /**
     * A modify intent for another user's comment: the screen still finishes, but the server
     * rejects the change.
     */
    @Test
    public void someoneElsesCommentIsNotModified() {
        WriteRun.loggedIn("reader03");
        State.User other = StubServer.state().addUser("author03", "pass1234");
        State.Talk t = StubServer.state().addTalk(other.no, "글");
        State.Comment theirs = StubServer.state().addComment(t.no, other.no, "원래 댓글");
        Intent modify = new Intent(AppRun.context(), CommentWrite.class);
        modify.putExtra("tokViewKey", String.valueOf(t.no));
        modify.putExtra("talkviewcommantuserno", String.valueOf(other.no));
        modify.putExtra("replyNo", String.valueOf(theirs.no));
        modify.putExtra("writeMode", CommentWrite.MODE_COMMENT_MODIFY);
        modify.putExtra("content", theirs.content);
        CommentWrite change = AppRun.start(modify);
        ((EditText) change.findViewById(R.id.editTextContent)).setText("바꾼 댓글");
        change.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(change::isFinishing);
        assertEquals("수정할 수 없는 댓글입니다.", WriteRun.lastToast());
        // The stored comment keeps its original text after the rejected edit.
        assertEquals("원래 댓글", StubServer.state().comments.get(theirs.no).content);
    }
}
