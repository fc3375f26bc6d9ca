/*
 * Checks the blog's calendar tab for its owner. A tap on today's number marks the day as an
 * anniversary on the backend, and a tap on its picture opens the day's talks screen for that date.
 * The two talks added for today, one of them with a photo, must both appear there.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiaryDayTalk;
import com.torrivex.widget.customtabview.CustomTabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The blog's calendar tab, marking an anniversary, and the talks of one day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogCalendarTest {

    @Test
    public void markAnniversaryAndOpenTheDaysTalks() throws Exception {
        State.User me = BlogRun.loggedIn("diary01");
        State.Photo photo = new State.Photo();
        photo.url = State.IMAGE_BASE + "morning.jpg";
        StubServer.state().addTalk(me.no, "아침 이야기").photos.add(photo);
        StubServer.state().addTalk(me.no, "저녁 이야기");
        // today uses the device time zone and the yyyy-MM-dd form, which both the cell lookup and
        // the day screen's extra are compared against.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        BlogMainNew blog = BlogRun.open(me.no, "00030016");

        CustomTabLayout tabs = blog.findViewById(R.id.blognew_customtab);
        // The calendar is the third tab button. The wait on 00030033 and the settle let the month
        // load before today's cell is looked up.
        AppRun.tap(blog, tabs.getTabButtons().get(2));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030033"));
        AppRun.settle(500);
        View cell = BlogRun.cell(blog, today);

        // The owner's tap on the day's number marks the day; a tap on the day's picture opens it.
        AppRun.tap(blog, cell.findViewById(R.id.relativelayout_calendarday_layout));
        AppRun.waitUntil(() -> me.specialDays.contains(today));
        assertTrue(cell.findViewById(R.id.relativelayout_calendardayon_layout).isShown());
        // Marking a day must not also start the day screen.
        assertNull(shadowOf(blog).getNextStartedActivity());
        AppRun.shot(blog, "blog-calendar-own");

        AppRun.tap(blog, cell.findViewById(R.id.imageview_calendarimage_image));
        Intent day = AppRun.nextStarted(blog);
        assertEquals(MyDiaryDayTalk.class.getName(), day.getComponent().getClassName());
        assertEquals(today, day.getStringExtra("intent_extra_diary_selectday"));
        MyDiaryDayTalk dayTalk = AppRun.start(day);
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030035"));
        AppRun.settle(500);
        List<String> texts = AppRun.texts(dayTalk);
        // The texts are joined into one string, so a title still matches when it is shown inside
        // longer text.
        assertTrue(texts.toString().contains("아침 이야기"));
        assertTrue(texts.toString().contains("저녁 이야기"));
    }
}
