/*
 * Shared helpers that let the blog tests reach a screen the way the app does and then wait on the
 * stub server. open builds the same intent a profile tap builds, starts BlogMainNew, and returns
 * only once StubServer has received the given list opcode and the screen has settled. The dialog
 * and list helpers settle before or after each step, so views have been laid out when they are
 * read. All starting, waiting and tapping is delegated to AppRun.
 */
package com.torrivex.blog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.app.Activity;
import android.app.Dialog;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.widget.HeaderFooterGridView;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Shared steps of the blog tests: a logged-in member and a blog opened as the app opens one. */
final class BlogRun {

    private BlogRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        return AppRun.loggedIn(id, "pass1234");
    }

    /** The intent a profile tap (OpenTalkMain's friend and people lists) builds. */
    static Intent blogIntent(int blogno) {
        Intent intent = new Intent(AppRun.context(), BlogMainNew.class);
        // The blog number is put as a String extra, not an int.
        intent.putExtra("blogno", String.valueOf(blogno));
        return intent;
    }

    /** Opens the blog and waits until the opcode (its first list) has been answered. */
    static BlogMainNew open(int blogno, String listOpcode) {
        BlogMainNew b = AppRun.start(blogIntent(blogno));
        // The opcode shows only that the request was received; the 800 ms settle lets its reply
        // fill the screen before the caller reads it.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains(listOpcode));
        AppRun.settle(800);
        return b;
    }

    /** The texts the screen shows after scrolling the blog's list down to its first row. */
    static List<String> rowTexts(Activity blog) {
        AbsListView list = blog.findViewById(R.id.listView);
        View header = list.getChildAt(0);
        // Scrolls by the header's bottom minus the top padding so the first row lands at the top
        // of the list; a header ending at 600 px with 16 px padding moves the list 584 px.
        list.scrollListBy(header.getBottom() - list.getPaddingTop());
        AppRun.settle(300);
        return AppRun.texts(blog);
    }

    /** The view of the calendar cell of a day (yyyy-MM-dd), scrolled into sight. */
    static View cell(Activity blog, String day) {
        HeaderFooterGridView list = blog.findViewById(R.id.listView);
        CalendarDayAdapter days = (CalendarDayAdapter) list.getUsedAdapter();
        int index = -1;
        // Keeps the last match rather than the first, and skips cells whose isInMonth is false
        // even when their day string matches.
        for (int i = 0; i < days.getCount(); i++) {
            if (day.equals(days.getItem(i).getDay()) && days.getItem(i).isInMonth()) {
                index = i;
            }
        }
        if (index < 0) {
            throw new AssertionError("no cell for " + day);
        }
        // The list position is the cell's grid row plus the header rows: with 7 columns and 1
        // header, index 17 selects position 17 / 7 + 1 = 3.
        list.setSelection(index / list.getNumColumns() + list.getHeaderViewsCount());
        AppRun.settle(300);
        // The grid's child at the index wraps the cell; its first child is the view the tests tap
        // or read.
        return ((ViewGroup) list.getChildViewForIndex(index)).getChildAt(0);
    }

    /** Presses OK on the dialog on top (CustomPopupDialog). */
    static void clickDialogOk() {
        AppRun.settle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog is on screen, instead of clicking a button of a dismissed
        // dialog.
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        d.findViewById(R.id.custompopup_btn_ok).performClick();
        AppRun.settle(200);
    }

    /** The text of the last toast the app showed (its own toast layout), or null. */
    static String lastToast() {
        return AppRun.toast();
    }

    /** Taps a view of a dialog as a finger does, and lets what it sent settle. */
    static void tap(Dialog d, View view) {
        // Settles first, so work queued before the tap runs before the view is touched.
        AppRun.settle(0);
        AppRun.tap(d, view);
        AppRun.settle(200);
    }

    /** The texts a dialog shows. */
    static List<String> texts(Dialog d) {
        // A dialog is not an activity, so its texts are read from its window's decor view.
        return AppRun.texts(d.getWindow().getDecorView());
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        // A missing id fails with the id's number rather than a NullPointerException.
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
    }
}
