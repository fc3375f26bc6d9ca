/*
 * Robolectric tests of the tips menu, the notice board and the version screen, each run against
 * the stub server. Each test logs a member in through SettingsRun and seeds notices, read marks or
 * config in StubServer.state() before any screen starts. It then polls with AppRun.waitUntil,
 * because views and flags change only after the app's requests are answered. Navigation is checked
 * through the intent a click started. The target activity runs only where a test passes that
 * intent to AppRun.start.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.tips.NoticeMain;
import com.torrivex.activity.tips.NoticeView;
import com.torrivex.activity.tips.TipsMain;
import com.torrivex.activity.tips.VersionViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Tips menu, notice board and version info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsTest {

    @Test
    public void tipsMenuFlagsNewNoticeAndNewVersion() throws Exception {
        SettingsRun.login("tips01", "pass1234");
        // An unread notice plus an upappver value on the stub config; the test expects both of
        // these to turn on their new markers.
        StubServer.state().addNotice("새 공지");
        StubServer.state().config.upappver = "1290";
        // The screen is reached from the settings hub by its entry label, the way a member gets
        // there, rather than by a direct intent.
        TipsMain tips = SettingsRun.openFromHub("버전 정보");

        View newNotice = tips.findViewById(R.id.tipsNewImage);
        View newVersion = tips.findViewById(R.id.ivNewVersion);
        // Both markers are polled together because either can still be hidden while its reply is
        // pending; asserting at once would race the loading.
        AppRun.waitUntil(() -> newNotice.getVisibility() == View.VISIBLE && newVersion.getVisibility() == View.VISIBLE);
        AppRun.shot(tips, "settings-tips");

        // Each click is followed at once by its own check, so each check reads the intent started
        // by the click just before it.
        SettingsRun.click(tips, R.id.tipsNoticeView);
        assertEquals(NoticeMain.class.getName(), AppRun.nextStarted(tips).getComponent().getClassName());
        SettingsRun.click(tips, R.id.tipsVersionView);
        assertEquals(VersionViewActivity.class.getName(), AppRun.nextStarted(tips).getComponent().getClassName());
    }

    @Test
    public void readNoticesLeaveNoNewFlag() {
        State.User u = SettingsRun.login("tips02", "pass1234");
        State.Notice n = StubServer.state().addNotice("읽은 공지");
        // The read mark is written straight into server state under the member's number;
        // computeIfAbsent creates the member's set on first use.
        StubServer.state().noticesRead.computeIfAbsent(u.no, k -> new java.util.LinkedHashSet<>()).add(n.no);
        TipsMain tips = AppRun.start(new Intent(AppRun.context(), TipsMain.class));
        // The opcode shows the screen has asked the server, and the 200 ms settle lets the reply
        // be applied; without it the GONE checks could pass only because nothing has loaded yet.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00050005"));
        AppRun.settle(200);
        assertEquals(View.GONE, tips.findViewById(R.id.tipsNewImage).getVisibility());
        // No upappver is set in this test, so the version marker is expected to stay GONE as well.
        assertEquals(View.GONE, tips.findViewById(R.id.ivNewVersion).getVisibility());
    }

    @Test
    public void noticeIsListedAndOpened() throws Exception {
        State.User u = SettingsRun.login("tips03", "pass1234");
        StubServer.state().addNotice("첫 공지").content = "첫 번째 공지 내용입니다.";
        State.Notice second = StubServer.state().addNotice("둘째 공지");
        second.content = "두 번째 공지 내용입니다.";
        TipsMain tips = AppRun.start(new Intent(AppRun.context(), TipsMain.class));
        SettingsRun.click(tips, R.id.tipsNoticeView);
        NoticeMain board = AppRun.start(AppRun.nextStarted(tips));
        AppRun.waitUntil(() -> AppRun.texts(board).contains("첫 공지") && AppRun.texts(board).contains("둘째 공지"));
        // The notice added second is expected above the first, so the board is checked to list
        // newest first by comparing the order of their texts.
        assertTrue(AppRun.texts(board).indexOf("둘째 공지") < AppRun.texts(board).indexOf("첫 공지"));

        ListView list = board.findViewById(R.id.listViewTipsMenu);
        // Position 0 is the top row, which the order check above shows is the second notice, so
        // its number is expected in the started intent.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent open = AppRun.nextStarted(board);
        // The notice number travels as a String extra under "contextKey", not as an int.
        assertEquals(String.valueOf(second.no), open.getStringExtra("contextKey"));
        NoticeView view = AppRun.start(open);
        AppRun.waitUntil(() -> AppRun.texts(view).contains("두 번째 공지 내용입니다."));
        assertTrue(AppRun.texts(view).contains("둘째 공지"));
        AppRun.shot(view, "settings-notice");
        // Only opening the notice view is expected to record the read on the server for this
        // member.
        assertTrue(StubServer.state().noticesRead.get(u.no).contains(second.no));
    }

    @Test
    public void longNoticeBoardPagesOnMore() {
        SettingsRun.login("tips04", "pass1234");
        // 32 notices are more than the 30 that one page holds, which forces a "more" row.
        for (int i = 1; i <= 32; i++) {
            StubServer.state().addNotice("공지 " + i);
        }
        NoticeMain board = AppRun.start(new Intent(AppRun.context(), NoticeMain.class).putExtra("pos", 0));
        ListView list = board.findViewById(R.id.listViewTipsMenu);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // 30 notices and the "more" row.
        assertEquals(31, list.getAdapter().getCount());

        // getView builds row 30 (the "more" row after 30 notices) fresh, so its button can be
        // clicked without scrolling the list.
        list.getAdapter().getView(30, null, list).findViewById(R.id.imageButtonMoreSearch).performClick();
        // The second page brings the 2 remaining notices and drops the "more" row: 30 + 2 = 32
        // rows.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 32);
        // The footer makes the list wrap its adapter in a HeaderViewListAdapter, so the notice
        // adapter is unwrapped to read item 31, the oldest notice.
        assertEquals("공지 1", ((NoticeMain.TipsNoticeAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItem(31).getTitle());
    }

    /** A tap on the "more" row beside its button does nothing; the button then loads the next page. */
    @Test
    public void tapBesideMoreButtonKeepsBoardOpen() {
        SettingsRun.login("tips07", "pass1234");
        // 31 notices fill one page of 30 and leave one, so the board shows 30 rows plus the "more"
        // row, 31 in all.
        for (int i = 1; i <= 31; i++) {
            StubServer.state().addNotice("공지 " + i);
        }
        NoticeMain board = AppRun.start(new Intent(AppRun.context(), NoticeMain.class).putExtra("pos", 0));
        ListView list = board.findViewById(R.id.listViewTipsMenu);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 31);
        // Selecting row 30 scrolls the "more" row into view, so that it is the last laid-out
        // child.
        list.setSelection(30);
        AppRun.settle(100);
        // A finger on the row's left part: its centre is the button.
        View more = list.getChildAt(list.getChildCount() - 1);
        AppRun.tapAt(board, more, 0.1f);
        // A tap off the button must neither close the board nor start any activity.
        assertFalse(board.isFinishing());
        assertNull(shadowOf(board).getNextStartedActivity());

        // A real tap on the button itself; after it, the one remaining notice replaces the footer,
        // so the count stays at 31.
        AppRun.tap(board, more.findViewById(R.id.imageButtonMoreSearch));
        // The next page brings the last notice and no further "more" row.
        AppRun.waitUntil(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 31);
    }

    @Test
    public void versionInfoOffersTheNewerVersion() {
        SettingsRun.login("tips05", "pass1234");
        StubServer.state().config.upappver = "1290";
        // The configured marketUrl is what the update row is expected to open.
        StubServer.state().config.marketUrl = "market://details?id=com.torrivex";
        VersionViewActivity version = AppRun.start(new Intent(AppRun.context(), VersionViewActivity.class));
        AppRun.waitUntil(() -> AppRun.texts(version).contains("12.9"));
        // The current version text is still shown next to the newer one.
        assertTrue(AppRun.texts(version).contains("12.8.7"));

        LinearLayout root = version.findViewById(R.id.layoutRoot);
        // Child 2 of layoutRoot is the row that is tapped; with a newer version it is expected to
        // start ACTION_VIEW on the configured marketUrl.
        root.getChildAt(2).performClick();
        Intent market = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.torrivex", market.getDataString());
    }

    @Test
    public void versionInfoSaysCurrentWhenUpToDate() {
        SettingsRun.login("tips06", "pass1234");
        VersionViewActivity version = AppRun.start(new Intent(AppRun.context(), VersionViewActivity.class));
        // Waiting for both the version text and the opcode means the tap below happens only after
        // the version reply has come in.
        AppRun.waitUntil(() -> AppRun.texts(version).contains("12.8.7") && StubServer.opcodesReceived().contains("00050008"));
        AppRun.settle(200);
        LinearLayout root = version.findViewById(R.id.layoutRoot);
        root.getChildAt(2).performClick();
        AppRun.settle(100);
        // With no upappver configured, the same tap shows a toast instead of starting an activity.
        assertEquals("현재 최신 버전입니다.", SettingsRun.toast());
    }
}
