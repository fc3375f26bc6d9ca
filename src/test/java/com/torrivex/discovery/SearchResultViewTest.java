/*
 * Tests SearchResultView, the per-tag results screen, in its normal, photo, people and all list
 * types. Each test seeds StubServer's state through DiscoveryRun and opens the activity with the
 * three extras the hub's tag strip passes. It then polls until the asynchronous loads have drawn
 * the expected rows, taps row controls and checks the Intent each one starts. Several tests also
 * compare StubServer's recorded opcodes and its likes or blocks sets, so behaviour is checked on
 * screen and on the server side. The cell helper finds grid cells in the photo and people modes,
 * where rows carry no text to search by.
 */
package com.torrivex.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Tag search results: the talks, photos, people and all items of a tag, sub-tags, writing with the tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchResultViewTest {

    /** As the hub's tag strip opens it: tagkey, tagnum and listtype. */
    static SearchResultView open(String tag, int listType) {
        // tagnum is left empty, so the screen has to work from tagkey alone. listtype picks which
        // list mode loads first.
        Intent intent = new Intent(AppRun.context(), SearchResultView.class);
        intent.putExtra("tagkey", tag);
        intent.putExtra("tagnum", "");
        intent.putExtra("listtype", listType);
        return Robolectric.buildActivity(SearchResultView.class, intent).setup().get();
    }

    @Test
    public void tagTalksListedAndOpenTalkView() throws Exception {
        State.User me = DiscoveryRun.loggedIn("finder01");
        State.User other = DiscoveryRun.member("walker02", "2");
        // Only the first talk has 산책, so the lunch talk must stay hidden. Its second tag 한강 should
        // appear among the sub-tags.
        State.Talk walk = DiscoveryRun.talk(other, "한강 산책 다녀왔어요", "산책", "한강");
        DiscoveryRun.talk(other, "오늘 점심 메뉴", "점심");

        SearchResultView view = open("산책", SearchResultView.LIST_TYPE_NORMAL);
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "한강 산책 다녀왔어요") && AppRun.texts(view).contains("한강"));
        AppRun.shot(view, "discovery-searchresult-talks");
        assertFalse(DiscoveryRun.shows(view, "오늘 점심 메뉴"));
        // All three opcodes must have been sent by the time the normal list shows; order is not
        // checked.
        assertTrue(StubServer.opcodesReceived().containsAll(java.util.List.of("00001037", "00001102", "00033001")));

        ListView list = view.findViewById(R.id.listView);
        DiscoveryRun.row(list, "한강 산책 다녀왔어요").findViewById(R.id.listitemtalk_contents_parent_layout).performClick();
        Intent next = AppRun.nextStarted(view);
        assertEquals(TalkView.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(walk.no), next.getStringExtra("TalkViewIndexKey"));

        // No one has recommended this talk yet, so one tap should take the count from zero to 1
        // and add me.no to likes.
        AppRun.tap(view, DiscoveryRun.row(list, "한강 산책 다녀왔어요").findViewById(R.id.ll_talklist_recommend));
        AppRun.waitUntil(() -> walk.likes.contains(me.no)
                && "1".equals(((TextView) DiscoveryRun.row(list, "한강 산책 다녀왔어요").findViewById(R.id.textViewRecommendCnt)).getText().toString()));
        AppRun.tap(view, DiscoveryRun.row(list, "한강 산책 다녀왔어요").findViewById(R.id.ll_talklist_reply));
        Intent reply = AppRun.nextStarted(view);
        assertEquals(CommentWrite.class.getName(), reply.getComponent().getClassName());
        assertEquals(String.valueOf(walk.no), reply.getStringExtra("tokViewKey"));
    }

    @Test
    public void subTagNarrowsListAndWriteCarriesBothTags() {
        DiscoveryRun.loggedIn("finder03");
        State.User other = DiscoveryRun.member("walker04", "1");
        // Both talks share 산책 but differ in the second tag, so choosing 한강 as a sub-tag should
        // leave only the first.
        DiscoveryRun.talk(other, "한강 야경 산책", "산책", "한강");
        DiscoveryRun.talk(other, "동네 공원 산책", "산책", "공원");

        SearchResultView view = open("산책", SearchResultView.LIST_TYPE_NORMAL);
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "동네 공원 산책") && AppRun.texts(view).contains("공원"));

        HorizontalListView tags = view.findViewById(R.id.tagScrollView);
        View chip = DiscoveryRun.row(tags, "한강");
        // The chip is clicked as an adapter item, with its child index as the position.
        tags.performItemClick(chip, tags.indexOfChild(chip), 0);
        AppRun.waitUntil(() -> !DiscoveryRun.shows(view, "동네 공원 산책"));
        assertTrue(DiscoveryRun.shows(view, "한강 야경 산책"));
        // After the sub-tag is chosen, the search field shows both tags joined by " + ".
        assertEquals("산책 + 한강", ((EditText) view.findViewById(R.id.searchTagText)).getText().toString());

        view.findViewById(R.id.quickWrtie).performClick();
        Intent write = AppRun.nextStarted(view);
        assertEquals(OpenTalkEdit.class.getName(), write.getComponent().getClassName());
        // Writing from the results opens OpenTalkEdit in TAG mode, with the main tag and then the
        // sub-tag preset in that order.
        assertEquals(OpenTalkEdit.Talk.TAG.getType(), write.getIntExtra("mode", -1));
        assertArrayEquals(new String[] {"산책", "한강"}, write.getStringArrayExtra("tags"));
    }

    @Test
    public void photoPeopleAndAllListsOpenTheirScreens() throws Exception {
        DiscoveryRun.loggedIn("finder05");
        State.User other = DiscoveryRun.member("photo06", "2");
        State.Talk pic = DiscoveryRun.talk(other, "노을 사진", "노을");
        // The talk gets one photo so it shows in the photo grid, and one comment so the all list
        // has a comment row.
        State.Photo p = new State.Photo();
        p.url = State.IMAGE_BASE + "sunset.jpg";
        pic.photos.add(p);
        StubServer.state().addComment(pic.no, other.no, "직접 찍었어요");

        SearchResultView view = open("노을", SearchResultView.LIST_TYPE_PHOTO);
        ListView list = view.findViewById(R.id.listView);
        // Grid cells hold images rather than text, so the wait looks for a clickable cell instead
        // of a row found by text.
        AppRun.waitUntil(() -> cell(list) != null);
        AppRun.shot(view, "discovery-searchresult-photos");
        cell(list).performClick();
        Intent talk = AppRun.nextStarted(view);
        assertEquals(TalkView.class.getName(), talk.getComponent().getClassName());
        assertEquals(String.valueOf(pic.no), talk.getStringExtra("TalkViewIndexKey"));

        // Switching to the people list reuses the same ListView. Its first cell must open the
        // writer's blog, with blogno set to the writer's number.
        view.findViewById(R.id.listPeople).performClick();
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "photo06"));
        AppRun.shot(view, "discovery-searchresult-people");
        cell(list).performClick();
        Intent blog = AppRun.nextStarted(view);
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(other.no), blog.getStringExtra("blogno"));

        view.findViewById(R.id.listAll).performClick();
        AppRun.waitUntil(() -> DiscoveryRun.shows(view, "직접 찍었어요") && DiscoveryRun.shows(view, "노을 사진"));
        AppRun.shot(view, "discovery-searchresult-all");
        // In the all list the comment text locates the row. Its comment button must open
        // CommentWrite for the talk the comment belongs to.
        DiscoveryRun.row(list, "직접 찍었어요").findViewById(R.id.imageview_tagall_comment_button).performClick();
        Intent comment = AppRun.nextStarted(view);
        assertEquals(CommentWrite.class.getName(), comment.getComponent().getClassName());
        assertEquals(String.valueOf(pic.no), comment.getStringExtra("tokViewKey"));
        assertTrue(StubServer.opcodesReceived().containsAll(java.util.List.of("00001038", "00001104", "00001112")));
    }

    @Test
    public void commentAfterSilentLoginIsRefusedWhenWriterBlockedMe() {
        State.User me = DiscoveryRun.loggedIn("finder08");
        me.email = "finder08@example.com";
        // With the saved session removed, the comment button first starts SearchResultView itself
        // and sends 00031000, as asserted below, instead of opening CommentWrite.
        AppRun.context().getSharedPreferences("com.torrivex.hithere", android.content.Context.MODE_PRIVATE).edit()
                .remove("settings.session").commit();
        State.User writer = DiscoveryRun.member("blocker09", "2");
        // The writer blocks me, so the server should refuse the comment once that first step is
        // done.
        writer.blocks.add(me.no);
        DiscoveryRun.talk(writer, "차단한 사람의 톡", "비밀");

        SearchResultView view = open("비밀", SearchResultView.LIST_TYPE_ALL);
        ListView list = view.findViewById(R.id.listView);
        AppRun.waitUntil(() -> DiscoveryRun.row(list, "차단한 사람의 톡") != null);
        DiscoveryRun.row(list, "차단한 사람의 톡").findViewById(R.id.imageview_tagall_comment_button).performClick();
        Intent back = AppRun.nextStarted(view);
        assertEquals(SearchResultView.class.getName(), back.getComponent().getClassName());
        assertTrue(StubServer.opcodesReceived().contains("00031000"));

        // Delivering RESULT_CANCELED for that intent must lead to the block toast and to opcode
        // 00001122 being sent.
        shadowOf(view).receiveResult(back, android.app.Activity.RESULT_CANCELED, null);
        AppRun.waitUntil(() -> "상대방이 회원님을 차단하여 댓글을 쓸 수 없습니다.".equals(DiscoveryRun.toastText()));
        assertTrue(StubServer.opcodesReceived().contains("00001122"));
        AppRun.settle(300);
        Intent none = shadowOf(view).getNextStartedActivity();
        // After the settle, any started activity must not be CommentWrite, so the refusal ends the
        // flow.
        assertTrue(none == null || !CommentWrite.class.getName().equals(none.getComponent().getClassName()));
    }

    @Test
    public void tagWithoutTalksShowsNoTalks() {
        DiscoveryRun.loggedIn("finder07");
        // A tag that no talk uses must still send the list request and then show the no_talk_list
        // string.
        SearchResultView view = open("아무도없는태그", SearchResultView.LIST_TYPE_NORMAL);
        AppRun.waitUntil(() -> AppRun.texts(view).contains(view.getString(R.string.no_talk_list)));
        assertTrue(StubServer.opcodesReceived().contains("00001037"));
    }

    /** The first grid cell (a view the grid adapter made clickable), or null. */
    private static View cell(ViewGroup group) {
        // Depth-first search. It returns the first view that carries an R.id.position tag and has
        // a click listener, and looks inside a child group only when the child itself does not
        // match. It returns null for an empty group or one not yet filled.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getTag(R.id.position) != null && v.hasOnClickListeners()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = cell((ViewGroup) v);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
