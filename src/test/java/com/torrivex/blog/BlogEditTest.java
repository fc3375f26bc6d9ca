/*
 * Takes the owner from the own blog's edit button into the profile edit screen. The test changes
 * the greeting, sex and birthday, saves, and then checks both the backend's stored user and what a
 * second opening of the screen reads back. The order of opcodes in the backend's log proves that
 * the load came before the save and the reload after it.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.widget.RoundListDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Editing one's blog profile from the own blog's edit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogEditTest {

    @Test
    public void editGreetingFromOwnBlog() {
        State.User me = BlogRun.loggedIn("editor01");
        me.greeting = "old words";
        BlogMainNew blog = BlogRun.open(me.no, "00030016");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // The join date is rendered in Seoul time as yyyyMMdd after "Join", so the formatter must
        // use that zone to match.
        day.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        assertTrue(AppRun.texts(blog).contains("Join " + day.format(new Date(me.regdate))));

        AppRun.tap(blog, blog.findViewById(R.id.blognew_iv_myblogedit));
        Intent edit = AppRun.nextStarted(blog);
        assertEquals(MyBlogEdit.class.getName(), edit.getComponent().getClassName());
        MyBlogEdit screen = AppRun.start(edit);
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00032001"));
        AppRun.settle(500);
        EditText intro = screen.findViewById(R.id.editTextIntro);
        assertEquals("old words", intro.getText().toString());

        intro.setText("new words");
        AppRun.tap(screen, screen.findViewById(R.id.myblogedit_ed_sex));
        Dialog sex = ShadowDialog.getLatestDialog();
        assertTrue(sex instanceof RoundListDialog && sex.isShowing());
        // The second row of the round list is female, which the backend stores as sex 2.
        BlogRun.tap(sex, ((ListView) sex.findViewById(R.id.roundlist_list)).getChildAt(1));
        assertEquals(screen.getString(R.string.female), ((EditText) screen.findViewById(R.id.myblogedit_ed_sex)).getText().toString());
        AppRun.tap(screen, screen.findViewById(R.id.edittext_myblogedit_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 4 is May, which shows after the reload as 1990
        // / 05 / 17.
        picker.updateDate(1990, 4, 17);
        BlogRun.tap(picker, picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.tap(screen, screen.findViewById(R.id.tvSave));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030027"));
        // Waiting for the screen to finish keeps the reads of me after the save has been handled.
        AppRun.waitUntil(screen::isFinishing);

        assertEquals("new words", me.greeting);
        assertEquals("2", me.sex);
        // indexOf gives the first occurrence, so the first load must come before the save.
        assertTrue(StubServer.opcodesReceived().indexOf("00030027") > StubServer.opcodesReceived().indexOf("00032001"));

        MyBlogEdit again = AppRun.start(edit);
        // lastIndexOf finds the newest load, which must come after the save so that the birthday
        // is read back from the backend.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().lastIndexOf("00032001") > StubServer.opcodesReceived().indexOf("00030027"));
        AppRun.settle(500);
        assertEquals("1990 / 05 / 17", ((EditText) again.findViewById(R.id.edittext_myblogedit_birthday)).getText().toString());
    }
}
