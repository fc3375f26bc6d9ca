/*
 * Robolectric tests of talk-level actions in TalkView: scrap and unscrap, reporting once and only
 * with a reason, deleting one's own talk, and sharing through the Kakao link client. Activities
 * are chained by hand. A started intent is read from the shadow and run with AppRun.start, and
 * results go back with receiveResult, because Robolectric does not pass results between separately
 * built activities. openMore counts opcodes, so a second opening of the more menu can still be
 * waited on.
 */
package com.torrivex.talkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.template.model.FeedTemplate;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.State;
import server.StubServer;

/** Scrap, report, deleting one's own talk and sharing to KakaoTalk from the talk view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class TalkActionsTest {

    @Test
    public void scrapAndUnscrap() {
        State.User me = TalkViewRun.loggedIn("scrapper01");
        State.User writer = StubServer.state().addUser("writer11", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "담아갈 글");

        TalkView v = TalkViewRun.open(t);
        View scrap = v.findViewById(R.id.talkview_iv_scrap);
        // The first tap adds the scrap: the member joins the talk's scraps, the button turns
        // selected and a toast confirms.
        TalkViewRun.click(scrap);
        TalkViewRun.waitFor("00001040");
        assertTrue(t.scraps.contains(me.no));
        assertTrue(scrap.isSelected());
        assertEquals(AppRun.context().getString(R.string.talkview_addstorage), TalkViewRun.toast());

        // The same control toggles back with a different request; the member is removed and the
        // button is no longer selected.
        TalkViewRun.click(scrap);
        TalkViewRun.waitFor("00001042");
        assertFalse(t.scraps.contains(me.no));
        assertFalse(scrap.isSelected());
    }

    @Test
    public void reportTalkOnceFromMoreMenu() {
        State.User me = TalkViewRun.loggedIn("reporter01");
        State.User writer = StubServer.state().addUser("writer12", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "나쁜 글");

        TalkView v = TalkViewRun.open(t);
        openMore(v);
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkview_text_accuse));
        TalkViewRun.report();
        TalkViewRun.waitFor("00001020");
        assertEquals("01", t.reports.get(me.no));
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_accuse_success), TalkViewRun.toast());

        // A second report of the same talk gets no new server report; the test waits on the toast
        // text, since no new opcode would show it.
        openMore(v);
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkview_text_accuse));
        TalkViewRun.report();
        AppRun.waitUntil(() -> "이미 신고한 톡입니다.".equals(TalkViewRun.toast()));
    }

    @Test
    public void reportNeedsAReason() {
        TalkViewRun.loggedIn("reporter02");
        State.User writer = StubServer.state().addUser("writer13", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "애매한 글");

        TalkView v = TalkViewRun.open(t);
        openMore(v);
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkview_text_accuse));
        // Report is pressed with no reason chosen.
        TalkViewRun.click(TalkViewRun.dialog().findViewById(R.id.report_bt));

        // The dialog stays open with a warning toast, and no report request is sent or stored.
        assertTrue(TalkViewRun.dialog().isShowing());
        assertEquals(AppRun.context().getString(R.string.alert_opentalk_waring_selectaccusereason),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.opcodesReceived().contains("00001020"));
        assertTrue(t.reports.isEmpty());
    }

    /** The hub opens the member's talk; after a comment on it the talk is deleted and leaves the hub. */
    @Test
    public void deleteOwnTalkClosesAndRefreshes() {
        State.User me = TalkViewRun.loggedIn("writer14");
        State.Talk t = StubServer.state().addTalk(me.no, "지울 내 글");
        // The launcher intent starts the app the way its home icon does.
        Intent icon = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        // setup() runs the intro through create, start and resume, after which it starts the hub.
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, icon).setup().get();
        OpenTalkMain hub = AppRun.start(AppRun.nextStarted(intro));
        AppRun.waitUntil(() -> AppRun.texts(hub).contains("지울 내 글"));
        AppRun.tap(hub, TalkViewRun.withText(hub.getWindow().getDecorView(), "지울 내 글"));
        // The hub starts TalkView for a result; the IntentForResult is kept to hand that result
        // back later.
        ShadowActivity.IntentForResult open = shadowOf(hub).getNextStartedActivityForResult();
        TalkView v = TalkViewRun.open(open.intent);

        // The fake input area starts CommentWrite for a result instead of taking text itself.
        AppRun.tap(v, v.findViewById(R.id.talkview_bottom_iv_fakeinputarea));
        ShadowActivity.IntentForResult ask = shadowOf(v).getNextStartedActivityForResult();
        CommentWrite write = AppRun.start(ask.intent);
        ((EditText) write.findViewById(R.id.editTextContent)).setText("지우기 전 댓글");
        AppRun.tap(write, write.findViewById(R.id.tv_save));
        AppRun.waitUntil(write::isFinishing);
        // The writer's result code and intent are passed back to TalkView by hand, which then
        // sends the comment.
        shadowOf(v).receiveResult(ask.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        TalkViewRun.waitFor("00001036");

        // The menu bar button tagged 4 opens the delete confirmation.
        TalkViewRun.click(TalkViewRun.byTag(v.findViewById(R.id.menuButton), 4));
        TalkViewRun.click(TalkViewRun.dialog().findViewById(R.id.ok_button));
        TalkViewRun.waitFor("00001013");

        assertTrue(t.deleted);
        assertEquals(AppRun.context().getString(R.string.talkview_deletetalk), TalkViewRun.toast());
        assertTrue(v.isFinishing());
        // TalkView is expected to finish with result code 0xF1.
        assertEquals(0xF1, shadowOf(v).getResultCode());
        List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.torrivex.broadcastreceiver.REFRESH".equals(i.getAction())));
        // Handing that result back to the hub is what removes the talk from its list.
        shadowOf(hub).receiveResult(open.intent, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        AppRun.settle(300);
        assertFalse(AppRun.texts(hub).contains("지울 내 글"));
    }

    @Test
    public void shareToKakaoTalk() {
        TalkViewRun.loggedIn("sharer01");
        State.User writer = StubServer.state().addUser("writer15", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "같이 봐요");
        // The talk is marked shareable with shareflag "Y".
        t.shareflag = "Y";
        // Counts are taken relative to the templates already recorded, so the checks do not depend
        // on earlier shares.
        int before = LinkClient.getSharedTemplates().size();

        TalkView v = TalkViewRun.open(t);
        openMore(v);
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkview_text_share));
        AppRun.settle(300);

        List<FeedTemplate> shared = LinkClient.getSharedTemplates();
        assertEquals(before + 1, shared.size());
        FeedTemplate card = shared.get(shared.size() - 1);
        assertTrue(card.getContent().getDescription().contains("같이 봐요"));
        // The card's web link ends with the talk's number as parameter c.
        assertTrue(card.getContent().getLink().getWebUrl().endsWith("c=" + t.no));

        // The share control in the talk's header sends the same card.
        ((android.widget.ListView) v.findViewById(R.id.listViewTalk)).setSelection(0);
        AppRun.settle(300);
        // The header's share control, reached after scrolling the list back to the top, sends a
        // second card.
        TalkViewRun.click(v.findViewById(R.id.linearlayout_kakaoshare_layout));
        shared = LinkClient.getSharedTemplates();
        assertEquals(before + 2, shared.size());
        // The new card sits at index before + 1, right after the one from the menu.
        assertTrue(shared.get(before + 1).getContent().getLink().getWebUrl().endsWith("c=" + t.no));
    }

    /** Taps "more" in the menu bar of another member's talk and waits for its flags (00030050). */
    private static void openMore(TalkView v) {
        // A count is used instead of contains, because after the first opening the opcode is
        // already in the log and contains would return at once.
        int before = count("00030050");
        // The menu bar button tagged 2 is "more".
        TalkViewRun.click(TalkViewRun.byTag(v.findViewById(R.id.menuButton), 2));
        AppRun.waitUntil(() -> count("00030050") > before);
        AppRun.settle(300);
    }

    /**
     * Counts exact matches of the opcode in the stub's log of received commands.
     */
    private static int count(String op) {
        int n = 0;
        for (String o : StubServer.opcodesReceived()) {
            if (o.equals(op)) {
                n++;
            }
        }
        return n;
    }
}
