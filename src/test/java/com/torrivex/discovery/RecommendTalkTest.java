/*
 * Exercises RecommendTalk against StubServer's state: ranking by recommendation count, filtering
 * by tag and by the writer's sex, opening a talk, and toggling a recommendation from a row. Each
 * test seeds users and talks through DiscoveryRun and marks recommenders by adding user numbers to
 * a talk's likes set. It then opens the activity as the hub's icon does. AppRun.waitUntil polls
 * because the list fills from asynchronous server calls. Assertions read both the views and
 * StubServer's records, so a change must appear in the server's likes set and in the row's
 * displayed count.
 */
package com.torrivex.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.RecommendTalk;
import com.torrivex.activity.talk.TalkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Recommended talks: the talks members recommended, by tag and by the writer's sex; recommending from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTalkTest {

    /** As the hub's recommend icon opens it. */
    private static RecommendTalk open() {
        // No extras are set, so any tag or sex filter starts from the activity's own starting
        // state.
        return Robolectric.buildActivity(RecommendTalk.class, new Intent(AppRun.context(), RecommendTalk.class)).setup().get();
    }

    @Test
    public void mostRecommendedFirstFilteredByTagAndOpenTalkView() throws Exception {
        State.User me = DiscoveryRun.loggedIn("reco01");
        State.User a = DiscoveryRun.member("reco02", "1");
        State.User b = DiscoveryRun.member("reco03", "2");
        // blossom gets one recommender and sea two, while the third talk gets none. The expected
        // list is therefore sea above blossom, with the unrecommended talk absent.
        State.Talk blossom = DiscoveryRun.talk(a, "벚꽃 구경 갔어요", "꽃", "봄");
        blossom.likes.add(b.no);
        State.Talk sea = DiscoveryRun.talk(b, "바다 여행 사진", "바다");
        sea.likes.add(a.no);
        sea.likes.add(me.no);
        DiscoveryRun.talk(a, "아무도 추천하지 않은 꽃", "꽃");

        RecommendTalk view = open();
        ListView list = view.findViewById(R.id.talk_list);
        // Waiting for the tag text as well makes sure the tag strip is loaded before it is clicked
        // below.
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "벚꽃 구경 갔어요") && AppRun.texts(view).contains("꽃"));
        AppRun.shot(view, "discovery-recommend");
        // Child order in the ListView stands for rank: sea with 2 likes must sit above blossom
        // with 1.
        assertTrue(list.indexOfChild(DiscoveryRun.row(list, "바다 여행 사진")) < list.indexOfChild(DiscoveryRun.row(list, "벚꽃 구경 갔어요")));
        assertFalse(DiscoveryRun.shows(view, "아무도 추천하지 않은 꽃"));

        View strip = view.findViewById(R.id.recommend_tag_horizontalscroll);
        // The strip's first child holds the tag chips. Choosing 꽃 must drop sea, which lacks that
        // tag, and keep blossom.
        DiscoveryRun.row((android.view.ViewGroup) ((android.view.ViewGroup) strip).getChildAt(0), "꽃").performClick();
        AppRun.waitUntil(() -> !DiscoveryRun.shows(view, "바다 여행 사진"));
        assertTrue(DiscoveryRun.shows(view, "벚꽃 구경 갔어요"));

        // The click goes to the row's content layout, which must open TalkView with the talk
        // number as a string extra.
        DiscoveryRun.row(list, "벚꽃 구경 갔어요").findViewById(R.id.listitemtalk_contents_parent_layout).performClick();
        Intent next = AppRun.nextStarted(view);
        assertEquals(TalkView.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(blossom.no), next.getStringExtra("TalkViewIndexKey"));
        // containsAll checks only that both opcodes were sent at some point during the test, not
        // their order or count.
        assertTrue(StubServer.opcodesReceived().containsAll(java.util.List.of("00001107", "00001043")));
    }

    @Test
    public void recommendAndTakeBackFromList() {
        State.User me = DiscoveryRun.loggedIn("reco04");
        State.User a = DiscoveryRun.member("reco05", "1");
        State.Talk t = DiscoveryRun.talk(a, "좋은 아침입니다");
        // The writer's own like starts the count at 1, so the first tap should show 2 and the
        // second tap 1 again.
        t.likes.add(a.no);

        RecommendTalk view = open();
        ListView list = view.findViewById(R.id.talk_list);
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "좋은 아침입니다"));
        AppRun.tap(view, DiscoveryRun.row(list, "좋은 아침입니다").findViewById(R.id.ll_talklist_recommend));
        // Both StubServer's likes set and the row's count text must change before the wait ends.
        AppRun.waitUntil(() -> t.likes.contains(me.no)
                && "2".equals(((TextView) DiscoveryRun.row(list, "좋은 아침입니다").findViewById(R.id.textViewRecommendCnt)).getText().toString()));

        // A second tap on the same control takes the recommendation back: me.no leaves likes and
        // the count returns to 1.
        AppRun.tap(view, DiscoveryRun.row(list, "좋은 아침입니다").findViewById(R.id.ll_talklist_recommend));
        AppRun.waitUntil(() -> !t.likes.contains(me.no)
                && "1".equals(((TextView) DiscoveryRun.row(list, "좋은 아침입니다").findViewById(R.id.textViewRecommendCnt)).getText().toString()));
        assertTrue(StubServer.opcodesReceived().containsAll(java.util.List.of("00001030", "00001031")));

        // The reply control opens CommentWrite keyed by the talk number under tokViewKey.
        AppRun.tap(view, DiscoveryRun.row(list, "좋은 아침입니다").findViewById(R.id.ll_talklist_reply));
        Intent reply = AppRun.nextStarted(view);
        assertEquals(CommentWrite.class.getName(), reply.getComponent().getClassName());
        assertEquals(String.valueOf(t.no), reply.getStringExtra("tokViewKey"));
    }

    @Test
    public void recommendingDeletedTalkShowsServerMessage() {
        State.User me = DiscoveryRun.loggedIn("reco09");
        State.User a = DiscoveryRun.member("reco10", "2");
        State.Talk t = DiscoveryRun.talk(a, "곧 지워질 톡");
        t.likes.add(a.no);

        RecommendTalk view = open();
        ListView list = view.findViewById(R.id.talk_list);
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "곧 지워질 톡"));
        // The talk is marked deleted only after the list shows it, so the row is still on screen
        // when the recommend is refused.
        t.deleted = true;
        DiscoveryRun.row(list, "곧 지워질 톡").findViewById(R.id.ll_talklist_recommend).performClick();
        AppRun.waitUntil(() -> "삭제되었거나 없는 글입니다.".equals(DiscoveryRun.toastText()));
        // A refused recommend must leave StubServer's likes set and the displayed count of 1
        // unchanged.
        assertFalse(t.likes.contains(me.no));
        assertEquals("1", ((TextView) DiscoveryRun.row(list, "곧 지워질 톡").findViewById(R.id.textViewRecommendCnt)).getText().toString());
    }

    @Test
    public void sexChoiceFiltersWritersAndIsKept() {
        DiscoveryRun.loggedIn("reco06");
        State.User man = DiscoveryRun.member("reco07", "1");
        State.User woman = DiscoveryRun.member("reco08", "2");
        // Each talk is recommended by the other member, so both are listed before filtering; the
        // writers' sex codes are 1 and 2.
        DiscoveryRun.talk(man, "남자가 쓴 톡").likes.add(woman.no);
        DiscoveryRun.talk(woman, "여자가 쓴 톡").likes.add(man.no);

        RecommendTalk view = open();
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "남자가 쓴 톡") && DiscoveryRun.shows(view, "여자가 쓴 톡"));
        view.findViewById(R.id.sexSelectBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing female must hide the talk by the member with code 1 and store 2 under
        // SHAREDPREFERENCE_RECOMMEND_SEXTYPE, so the choice outlasts the screen.
        dialog.findViewById(R.id.female).performClick();
        AppRun.waitUntil(() -> !DiscoveryRun.shows(view, "남자가 쓴 톡"));
        assertTrue(DiscoveryRun.shows(view, "여자가 쓴 톡"));
        assertEquals("2", AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE)
                .getString(RecommendTalk.SHAREDPREFERENCE_RECOMMEND_SEXTYPE, null));
    }
}
