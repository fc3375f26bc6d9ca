/*
 * Drives the main screen's feed against the stub backend under Robolectric. Each test seeds users,
 * talks, comments or notices into StubServer.state(), logs in through HubRun (or stays a stranger)
 * and launches through the launcher. It then waits until the backend has received a given opcode
 * before checking the hub list's adapter, the visible texts, the intents started and the server
 * state. The waits count requests cumulatively, because opcodesReceived keeps every request of the
 * test, so a second or third reload is awaited with a count of 2 or 3. The fixed 411x820dp screen
 * with native graphics gives real view widths and positions for the layout checks and screenshots.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.NoticeWebActivity;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.tips.NoticeView;
import com.torrivex.net.saxhandler.data.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** The real-time feed of the main screen: listing, opening, liking, notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class HubFeedTest {

    @Test
    public void realTimeFeedListsTalksAndOpensOne() throws Exception {
        HubRun.member("feeder");
        State.User writer = StubServer.state().addUser("writer1", "pass1234");
        // The third argument's text is shown in the feed as well, as the check on "여행" below
        // requires.
        StubServer.state().addTalk(writer.no, "바다 보러 갑니다", "여행");
        // Added last, this talk must be row 0: the tap on cell 0 below has to open it, so the feed
        // lists the newest talk first.
        State.Talk newest = StubServer.state().addTalk(writer.no, "오늘 점심은 국수");

        OpenTalkMain main = HubRun.launch(null);
        // The list loads asynchronously, so nothing below may be checked before the backend has
        // seen this request.
        HubRun.waitFor("00001103");
        AppRun.shot(main, "hub-11-feed");

        // Besides the awaited opcode, the launch must also have sent 00001101.
        assertTrue(StubServer.opcodesReceived().contains("00001101"));
        assertTrue(HubRun.adapter(main) instanceof TalkUserCompoundListAdapter);
        // Two rows, one per seeded talk; the plain feed adds no other row here.
        assertEquals(2, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains("오늘 점심은 국수"));
        assertTrue(AppRun.texts(main).contains("여행"));

        // The tap goes to the contents layout inside the cell, which is the part that opens the
        // talk.
        AppRun.tap(main, HubRun.cell(main, 0).findViewById(R.id.listitemtalk_contents_parent_layout));
        Intent open = AppRun.nextStarted(main);
        assertEquals(TalkView.class.getName(), open.getComponent().getClassName());
        // Both numbers travel as string extras, so they are compared as String.valueOf of the
        // seeded ints.
        assertEquals(String.valueOf(newest.no), open.getStringExtra("TalkViewIndexKey"));
        assertEquals(String.valueOf(writer.no), open.getStringExtra("TalkViewUserNO"));
    }

    @Test
    public void womenFilterAndOnAndRippleShapeTheFeed() throws Exception {
        HubRun.member("chooser");
        State.User man = StubServer.state().addUser("man1", "pass1234");
        // Sex is stored as a string code; "1" and "2" are the two values the female filter must
        // tell apart.
        man.sex = "1";
        State.User woman = StubServer.state().addUser("woman1", "pass1234");
        woman.sex = "2";
        woman.greeting = "반가워요";
        State.Talk hers = StubServer.state().addTalk(woman.no, "그녀의 글");
        StubServer.state().addTalk(man.no, "그의 글");
        StubServer.state().addComment(hers.no, woman.no, "그녀의 댓글");
        StubServer.state().addComment(hers.no, man.no, "그의 댓글");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");
        // Set only after the first load, so only the reloads that follow can see it; the filtered
        // list's row 0 is expected to be this member's log-on row.
        woman.lastLogin = System.currentTimeMillis() + 1000;

        AppRun.tap(main, main.findViewById(R.id.sexSelectBtn));
        Dialog sex = ShadowDialog.getLatestDialog();
        // The helper lets the dialog finish showing before the tap and lets the click be handled
        // after it.
        touch(sex, sex.findViewById(R.id.female));
        // The filter triggers a second feed request, so the wait counts two in all.
        HubRun.waitFor("00001103", 2);
        AppRun.shot(main, "hub-11-women");

        List<String> shown = AppRun.texts(main);
        assertTrue(shown.contains("그녀의 글"));
        assertTrue(shown.contains("그녀의 댓글"));
        assertFalse(shown.contains("그의 글"));
        assertFalse(shown.contains("그의 댓글"));
        // Three rows: the log-on row at position 0 (not a talk, per the next check) plus her talk
        // and her comment.
        assertEquals(3, HubRun.adapter(main).getCount());
        assertTrue(((TalkUserCompoundListAdapter) HubRun.adapter(main)).getItem(0).getType() != UserInfo.DataType.TALK_INFO);
        // the log-on row shows the member's name beside the photo, as talk rows do
        View logOn = HubRun.cell(main, 0);
        TextView name = logOn.findViewById(R.id.textViewSubject);
        View photo = logOn.findViewById(R.id.profilePhotoContainer);
        assertEquals("woman1", name.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0);
        TextView greeting = logOn.findViewById(R.id.textViewMessage);
        assertEquals("반가워요", greeting.getText().toString());
        assertTrue(greeting.isShown() && greeting.getWidth() > 0);
        int[] at = new int[2];
        int[] photoAt = new int[2];
        name.getLocationInWindow(at);
        photo.getLocationInWindow(photoAt);
        // The name's left edge must lie at or right of the photo's right edge, e.g. photo at x=16
        // with width 48 requires the name at x>=64.
        assertTrue(at[0] >= photoAt[0] + photo.getWidth());

        AppRun.tap(main, main.findViewById(R.id.imageview_talkmain_ripple));
        // Toggling the ripple reloads the feed a third time; afterwards comments drop out, leaving
        // the log-on row and her talk.
        HubRun.waitFor("00001103", 3);
        assertFalse(AppRun.texts(main).contains("그녀의 댓글"));
        assertEquals(2, HubRun.adapter(main).getCount());

        AppRun.tap(main, main.findViewById(R.id.imageview_talkmain_tags_on));
        // Turning "on" loads through another request, 00001001; the sex filter still holds, so
        // only her talk remains.
        HubRun.waitFor("00001001");
        assertEquals(1, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains("그녀의 글"));
        assertFalse(AppRun.texts(main).contains("그의 글"));
    }

    /** A touch on a control of a dialog, once what came before has settled. */
    private static void touch(Dialog dialog, View view) {
        // Settling first lets the dialog finish appearing; settling after lets the click's handler
        // and any reload start before the caller waits.
        AppRun.settle(100);
        AppRun.tap(dialog, view);
        AppRun.settle(100);
    }

    @Test
    public void withOnAndRippleOffTheFeedIsThePlainList() {
        HubRun.member("plainer");
        State.User writer = StubServer.state().addUser("writer2", "pass1234");
        StubServer.state().addTalk(writer.no, "그냥 글");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");

        AppRun.tap(main, main.findViewById(R.id.imageview_talkmain_tags_on));
        // The pause lets the first toggle be handled before the second tap.
        AppRun.settle(300);
        AppRun.tap(main, main.findViewById(R.id.imageview_talkmain_ripple));
        HubRun.waitFor("00001001");

        // With "on" set and the ripple off, the list switches from the compound adapter to the
        // plain TalkListAdapter.
        assertTrue(HubRun.adapter(main) instanceof TalkListAdapter);
        assertEquals(1, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains("그냥 글"));
        // The static flag on OpenTalkMain is read directly and must be false at this point.
        assertFalse(OpenTalkMain.ON_SETTING);
    }

    @Test
    public void backFromAnotherTabReturnsToTheFeed() {
        HubRun.member("goback");
        State.User writer = StubServer.state().addUser("writer6", "pass1234");
        StubServer.state().addTalk(writer.no, "돌아와서 보는 글");
        OpenTalkMain main = HubRun.launch(null);
        AppRun.tap(main, main.findViewById(R.id.menu_people));
        HubRun.waitFor("00001118");
        // Feed loads so far, so that the wait after Back needs exactly one more.
        int feeds = HubRun.count("00001103");

        // Back on another tab must switch to the feed and reload it rather than finish the
        // activity, as the checks below require.
        main.onBackPressed();
        HubRun.waitFor("00001103", feeds + 1);

        assertTrue(HubRun.adapter(main) instanceof TalkUserCompoundListAdapter);
        assertEquals(View.GONE, main.findViewById(R.id.peopleListTab).getVisibility());
        assertTrue(AppRun.texts(main).contains("돌아와서 보는 글"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void likeAndUnlikeFromTheList() {
        State.User me = HubRun.member("liker");
        State.User writer = StubServer.state().addUser("writer3", "pass1234");
        State.Talk talk = StubServer.state().addTalk(writer.no, "좋아요 눌러 주세요");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");

        // Cells are looked up again after each request, since the row may have been rebuilt by
        // then.
        AppRun.tap(main, HubRun.cell(main, 0).findViewById(R.id.ll_talklist_recommend));
        HubRun.waitFor("00001030");
        assertTrue(talk.likes.contains(me.no));
        // The count is read from the row's text after the response, so it shows the server's new
        // total.
        assertEquals("1", ((TextView) HubRun.cell(main, 0).findViewById(R.id.textViewRecommendCnt)).getText().toString());
        assertTrue(HubRun.cell(main, 0).findViewById(R.id.iv_talklist_recommend).isSelected());
        // Liking must also leave an alarm of type "R" for the talk's writer.
        assertTrue(StubServer.state().alarms.stream().anyMatch(a -> a.userno == writer.no && "R".equals(a.type)));

        // A second tap on the same control unlikes, through 00001031 rather than 00001030.
        AppRun.tap(main, HubRun.cell(main, 0).findViewById(R.id.ll_talklist_recommend));
        HubRun.waitFor("00001031");
        assertFalse(talk.likes.contains(me.no));
        assertEquals("0", ((TextView) HubRun.cell(main, 0).findViewById(R.id.textViewRecommendCnt)).getText().toString());

        // Both the reply area and the reply icon must open the comment editor keyed by the talk
        // number.
        AppRun.tap(main, HubRun.cell(main, 0).findViewById(R.id.ll_talklist_reply));
        Intent reply = AppRun.nextStarted(main);
        assertEquals(CommentWrite.class.getName(), reply.getComponent().getClassName());
        assertEquals(String.valueOf(talk.no), reply.getStringExtra("tokViewKey"));
        AppRun.tap(main, HubRun.cell(main, 0).findViewById(R.id.reply_iv));
        assertEquals(String.valueOf(talk.no), AppRun.nextStarted(main).getStringExtra("tokViewKey"));
    }

    @Test
    public void likingATalkDeletedMeanwhileShowsTheServerMessage() {
        HubRun.member("late");
        State.User writer = StubServer.state().addUser("writer4", "pass1234");
        State.Talk talk = StubServer.state().addTalk(writer.no, "곧 지워질 글");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");
        // Marked deleted after the list has loaded, so the row is still shown but the backend
        // treats the talk as gone.
        talk.deleted = true;

        HubRun.cell(main, 0).findViewById(R.id.ll_talklist_recommend).performClick();
        HubRun.waitFor("00001030");

        // The toast text is the backend's message, and no like is recorded.
        assertEquals("삭제되었거나 없는 글입니다.", HubRun.toast());
        assertTrue(talk.likes.isEmpty());
    }

    @Test
    public void likingLoggedOutOpensSignIn() {
        HubRun.stranger();
        State.User writer = StubServer.state().addUser("writer5", "pass1234");
        StubServer.state().addTalk(writer.no, "로그인 없이 보는 글");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");

        // With no saved login, the like tap goes straight to sign-in.
        HubRun.cell(main, 0).findViewById(R.id.ll_talklist_recommend).performClick();

        Intent next = AppRun.nextStarted(main);
        assertEquals(MyBlogSignIn.class.getName(), next.getComponent().getClassName());
        // No like request may reach the backend in that case.
        assertFalse(StubServer.opcodesReceived().contains("00001030"));
    }

    @Test
    public void rollingNoticeOpensByItsType() throws Exception {
        HubRun.member("reader");
        State.User blogger = StubServer.state().addUser("blogger", "pass1234");
        State.Talk talk = StubServer.state().addTalk(blogger.no, "공지에서 여는 글");
        // Left at its default type, this notice must open NoticeView.
        State.Notice text = StubServer.state().addNotice("점검 안내");
        State.Notice web = StubServer.state().addNotice("이벤트 페이지");
        // Type "4" with a url must open NoticeWebActivity with that url.
        web.type = "4";
        web.url = "http://app.sample-talk.example/event";
        State.Notice blog = StubServer.state().addNotice("추천 블로그");
        // Type "5" with blogno must open that member's blog.
        blog.type = "5";
        blog.blogno = String.valueOf(blogger.no);
        State.Notice talkNotice = StubServer.state().addNotice("추천 글");
        // Type "6" with blogno and tockno must open that talk.
        talkNotice.type = "6";
        talkNotice.blogno = String.valueOf(blogger.no);
        talkNotice.tockno = String.valueOf(talk.no);
        OpenTalkMain main = HubRun.launch(null);
        // Notices come from their own request, so the wait is on 00050010 rather than the feed
        // opcode.
        HubRun.waitFor("00050010");
        AppRun.shot(main, "hub-18-notice");

        assertEquals(View.VISIBLE, main.findViewById(R.id.noticeLayout).getVisibility());
        Intent i = tapNotice(main, "점검 안내");
        assertEquals(NoticeView.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(text.no), i.getStringExtra("contextKey"));
        i = tapNotice(main, "이벤트 페이지");
        assertEquals(NoticeWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(web.url, i.getStringExtra(NoticeWebActivity.INTENT_DATA_URL));
        i = tapNotice(main, "추천 블로그");
        assertEquals(BlogMainNew.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(blogger.no), i.getStringExtra("blogno"));
        i = tapNotice(main, "추천 글");
        assertEquals(TalkView.class.getName(), i.getComponent().getClassName());
        assertEquals(String.valueOf(talk.no), i.getStringExtra("TalkViewIndexKey"));
    }

    /**
     * Finds the flipper child whose text equals title, clicks it and returns the intent that click
     * started; the taps above run in order, so each returned intent belongs to its own click. A
     * title not found among the children fails the test with an AssertionError.
     */
    private static Intent tapNotice(OpenTalkMain main, String title) {
        ViewGroup flipper = main.findViewById(R.id.notice_flipper);
        for (int k = 0; k < flipper.getChildCount(); k++) {
            TextView tv = (TextView) flipper.getChildAt(k);
            // contentEquals compares against the CharSequence as it is, which may be styled text
            // rather than a String.
            if (title.contentEquals(tv.getText())) {
                tv.performClick();
                return AppRun.nextStarted(main);
            }
        }
        throw new AssertionError("no notice " + title);
    }
}
