/*
 * Exercises the people tab against the stub backend. It checks the default list ordered by last
 * connection, the new-members category, the sex filter dialog and opening a member's blog from a
 * cell. Each step waits for the backend request that loads the list (00001118 for the default
 * list, 00001119 for the new-members list) before reading the adapter's member ids in order.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.adapter.PeoplePhotoAdapter_large;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.QuickMenuView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** The people tab of the main screen: the four people lists, the sex filter, a blog opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class HubPeopleTest {

    @Test
    public void peopleTabListsMembersByLastConnectionAndOpensABlog() throws Exception {
        State.User me = HubRun.member("looker");
        State.User early = StubServer.state().addUser("early1", "pass1234");
        State.User late = StubServer.state().addUser("late1", "pass1234");
        // Only the order of the two values matters: 2000 is later than 1000, so late1 must come
        // first.
        early.lastLogin = 1000;
        late.lastLogin = 2000;
        StubServer.state().addTalk(late.no, "최근에 접속했어요");
        OpenTalkMain main = HubRun.launch(null);

        AppRun.tap(main, HubRun.quickMenu(main, QuickMenuView.QuickMenuIndex.MENU_PEOPLE));
        HubRun.waitFor("00001118");
        AppRun.shot(main, "hub-14-people");

        assertTrue(HubRun.adapter(main) instanceof PeoplePhotoAdapter_large);
        // the member who logged in now (through the launcher) is not listed
        assertEquals(List.of("late1", "early1"), ids(main));
        // A member's latest talk text is shown in the people cell.
        assertTrue(AppRun.texts(main).contains("최근에 접속했어요"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.peopleListTab).getVisibility());

        // Cell 0 is late1, per the order checked above, so the blog opened must be theirs.
        HubRun.cell(main, 0).performClick();
        Intent blog = AppRun.nextStarted(main);
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(late.no), blog.getStringExtra("blogno"));
    }

    @Test
    public void newMembersCategoryAndSexFilter() {
        HubRun.member("filterer");
        State.User man = StubServer.state().addUser("man1", "pass1234");
        State.User woman = StubServer.state().addUser("woman1", "pass1234");
        man.sex = "1";
        woman.sex = "2";
        OpenTalkMain main = HubRun.launch(null);
        AppRun.tap(main, main.findViewById(R.id.menu_people));
        HubRun.waitFor("00001118");

        PNSubMenuBar bar = main.findViewById(R.id.people_submenu);
        ((View) bar.getButtonItems()[OpenTalkMain.PeopleCategory.CATEGORY_IDX_NEW.getIndex()].getView().getParent()).performClick();
        HubRun.waitFor("00001119");
        // New members are listed newest first: woman1 was added after man1.
        assertEquals(List.of("woman1", "man1"), ids(main));

        AppRun.tap(main, main.findViewById(R.id.sex_select));
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        // Choosing female reloads the same category, so the backend sees 00001119 a second time.
        HubRun.waitFor("00001119", 2);
        assertEquals(List.of("woman1"), ids(main));
    }

    /**
     * Collects getId of each adapter item in order, cast to PeopleData, so it is only valid while
     * a people list is shown.
     */
    private static List<String> ids(OpenTalkMain main) {
        List<String> out = new ArrayList<>();
        for (int k = 0; k < HubRun.adapter(main).getCount(); k++) {
            out.add(((PeopleData) HubRun.adapter(main).getItem(k)).getId());
        }
        return out;
    }
}
