/*
 * Robolectric tests of what the main screen does with the intent it is launched with. The intents
 * covered are view links in three URI forms, shared plain text, and a push intent that carries the
 * real target under the to_intent extra. Each test creates a member, or a logged-out stranger,
 * through HubRun, launches OpenTalkMain with one intent, and checks the next started activity's
 * class and extras. In the links, n=b with r=<user number> opens a blog, and n=t with r and
 * k=<talk number> opens a talk. Other tests check that the feed under a link loads once, that a
 * target-less link starts nothing, and that a push target is marked read when opened.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.torrivex.AppRun;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.StubServer;

/** Deep links, share-in and push targets the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class HubLinkTest {

    /**
     * Builds an ACTION_VIEW intent whose data is the parsed URI.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * A blog link in the http form and a talk link in the hithere form are each launched on their
     * own and checked.
     */
    @Test
    public void deepLinksOpenABlogOrATalk() {
        HubRun.member("linker");
        State.User owner = StubServer.state().addUser("owner1", "pass1234");
        State.Talk talk = StubServer.state().addTalk(owner.no, "링크로 여는 글");

        OpenTalkMain main = HubRun.launch(view("http://app.sample-talk.example/link?n=b&r=" + owner.no));
        Intent blog = AppRun.nextStarted(main);
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(owner.no), blog.getStringExtra("blogno"));

        // A talk link carries the owner's number in r and the talk's number in k. The resulting
        // TalkView intent must hold both as strings, plus talkViewMode 2.
        main = HubRun.launch(view("hithere://send?n=t&r=" + owner.no + "&k=" + talk.no));
        Intent open = AppRun.nextStarted(main);
        assertEquals(TalkView.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(talk.no), open.getStringExtra("TalkViewIndexKey"));
        assertEquals(String.valueOf(owner.no), open.getStringExtra("TalkViewUserNO"));
        assertEquals(2, open.getIntExtra("talkViewMode", 0));

        // The kakaohithere scheme with n=b must open the blog screen as well.
        main = HubRun.launch(view("kakaohithere://kakaolink?n=b&r=" + owner.no));
        assertEquals(BlogMainNew.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
    }

    /**
     * Under a blog link, the main screen's feed must still load, with exactly one feed request,
     * and hold the owner's two seeded talks.
     */
    @Test
    public void aDeepLinkLoadsTheFeedUnderItOnce() {
        HubRun.member("underlink");
        State.User owner = StubServer.state().addUser("owner2", "pass1234");
        StubServer.state().addTalk(owner.no, "첫 글");
        StubServer.state().addTalk(owner.no, "둘째 글");

        OpenTalkMain main = HubRun.launch(view("hithere://send?n=b&r=" + owner.no));
        HubRun.waitFor("00001103");
        AppRun.settle(500);

        assertEquals(1, HubRun.count("00001103"));
        assertEquals(2, HubRun.adapter(main).getCount());
    }

    @Test
    public void aLinkWithoutItsTargetOpensNothing() {
        HubRun.member("nolink");
        // A blog link without r starts no activity, but the feed request is still sent.
        OpenTalkMain main = HubRun.launch(view("hithere://send?n=b"));
        AppRun.settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(StubServer.opcodesReceived().contains("00001103"));
    }

    @Test
    public void sharedTextOpensTheTalkEditor() {
        HubRun.member("sharer");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "공유한 글입니다");

        // Shared plain text must be handed to the talk editor unchanged, keeping the SEND action
        // and the text, with the TAGABLE mode.
        OpenTalkMain main = HubRun.launch(share);

        Intent edit = AppRun.nextStarted(main);
        assertEquals(OpenTalkEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, edit.getAction());
        assertEquals("공유한 글입니다", edit.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(OpenTalkEdit.Talk.TAGABLE.getType(), edit.getIntExtra("mode", -1));
    }

    @Test
    public void sharingWhileLoggedOutAsksToSignInFirst() {
        HubRun.stranger();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "로그인 전 공유");

        // A logged-out sharer is sent to sign-in. The extras name the editor as the screen to
        // return to and keep the shared text.
        OpenTalkMain main = HubRun.launch(share);

        Intent next = AppRun.nextStarted(main);
        assertEquals(MyBlogSignIn.class.getName(), next.getComponent().getClassName());
        assertEquals(OpenTalkEdit.class.getName(), next.getStringExtra("returnActivityClassName"));
        assertEquals("로그인 전 공유", next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushTargetOpensAndMarksTheAlarmRead() {
        State.User me = HubRun.member("pushed");
        State.User commenter = StubServer.state().addUser("commenter2", "pass1234");
        State.Talk talk = StubServer.state().addTalk(me.no, "댓글 달린 글");
        State.Comment comment = StubServer.state().addComment(talk.no, commenter.no, "푸시로 온 댓글");
        State.Alarm alarm = StubServer.state().addAlarm(me.no, "C", commenter.no, String.valueOf(comment.no), comment.content);
        // the notification's target, as the push receiver builds it
        Intent target = new Intent(AppRun.context(), TalkView.class);
        target.putExtra("intent_key_notification_type", "C");
        target.putExtra("TalkViewIndexKey", String.valueOf(talk.no));
        target.putExtra("TalkViewUserNO", String.valueOf(me.no));
        target.putExtra("reply_no", String.valueOf(comment.no));
        Intent push = new Intent();
        push.putExtra("to_intent", target);

        OpenTalkMain main = HubRun.launch(push);

        Intent open = AppRun.nextStarted(main);
        assertEquals(TalkView.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(comment.no), open.getStringExtra("reply_no"));
        // Opening the push target sends the alarm opcode, and the server-side alarm is then read.
        HubRun.waitFor("00035003");
        assertTrue(alarm.read);
    }

    @Test
    public void aPushTargetOutsideTheAppIsDropped() {
        HubRun.member("guarded");
        Intent target = new Intent();
        // The nested target names a component in another package.
        target.setComponent(new ComponentName("com.example.other", "com.example.other.Steal"));
        Intent push = new Intent();
        push.putExtra("to_intent", target);

        OpenTalkMain main = HubRun.launch(push);
        AppRun.settle(500);

        Intent next = shadowOf(main).getNextStartedActivity();
        // The test passes if nothing starts, if the started intent has no component, or if the
        // started activity is in the app's own package. In every case, the alarm opcode must not
        // be sent.
        assertTrue(next == null || next.getComponent() == null
                || "com.torrivex".equals(next.getComponent().getPackageName()));
        assertTrue(!StubServer.opcodesReceived().contains("00035003"));
    }
}
