/*
 * Helpers that open the friend and message screens the way the app does and then block until the
 * stub backend has recorded a given opcode. A test builds an intent with friendUpIntent or
 * noteIntent, passes it to open, and reads the screen with textsOf, row and dialog. waitFor only
 * checks that an opcode has arrived at some point, so repeating a request needs count before the
 * action and waitForMore after it. The class keeps no state of its own: everything is read from
 * StubServer and the Robolectric shadows.
 */
package com.torrivex.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Shared steps of the friend and message tests: a logged-in member and the screens opened as the app opens them. */
final class FriendsRun {

    /**
     * Static helpers only, so no instance is ever made.
     */
    private FriendsRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        return AppRun.loggedIn(id, "pass1234");
    }

    /** The intent of OpenTalkMain's friend sub-buttons (1 mutual, 2 added, 3 followers, -1 updates). */
    static Intent friendUpIntent(int friendType) {
        Intent intent = new Intent(AppRun.context(), MyBlogFriendUp.class);
        // The flags are set so the intent matches the one the app's buttons start.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("friend_type", friendType);
        return intent;
    }

    /** The intent of a message row of the alarm list (AlarmListAdapter, type N). */
    static Intent noteIntent(int frienduserno) {
        Intent intent = new Intent(AppRun.context(), MyBlogNoteDetail.class);
        // The member number is put as a String, so the screen has to read it as a string extra and
        // not as an int.
        intent.putExtra("frienduserno", String.valueOf(frienduserno));
        intent.putExtra("readFlag", "1");
        // The list extra is present but empty, so a reader always finds it set.
        intent.putStringArrayListExtra("userList", new ArrayList<String>());
        return intent;
    }

    /** Starts the screen and waits until the backend got the opcode and the answer settled. */
    static <T extends Activity> T open(Intent intent, String opcode) {
        // The count is taken before the start, so a request with the same opcode already recorded
        // by an earlier screen cannot end the wait. For example, if the count is 1 here, open
        // waits until it reaches 2.
        int before = count(opcode);
        T a = start(intent);
        waitForMore(opcode, before);
        return a;
    }

    /** Starts the activity that the intent names, shown and in focus as on a device. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name an explicit component, as the intents built here do, because
            // the class is looked up by that name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, and the focus change
            // then delivers window focus as a device would.
            return org.robolectric.Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, so callers need not declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns after settling as soon as the opcode appears even once, including a request sent by
     * an earlier step. Use waitForMore when the same opcode is expected again.
     */
    static void waitFor(String opcode) {
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains(opcode));
        AppRun.settle(600);
    }

    /** How many times the backend got the opcode so far. */
    static int count(String opcode) {
        int n = 0;
        for (String op : StubServer.opcodesReceived()) {
            if (op.equals(opcode)) {
                n++;
            }
        }
        return n;
    }

    /** Waits until the backend got the opcode once more than the given count, and the answer settled. */
    static void waitForMore(String opcode, int before) {
        // The test is strictly greater than, so the wait ends only once a new request has arrived
        // after the snapshot passed in as before.
        AppRun.waitUntil(() -> count(opcode) > before);
        AppRun.settle(600);
    }

    /**
     * Searches only the activity's own window. Views inside a dialog have to go through the View
     * overload with the dialog's decor view.
     */
    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        // An id that is missing fails with its number, rather than causing a NullPointerException
        // later.
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
        AppRun.settle(100);
    }

    /** The row view of a list that shows the text. */
    static View row(ListView list, String text) {
        // Only the rows the ListView currently has as children are checked, so a row that is
        // scrolled out of view is not found. The first row that contains an exact trimmed match
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (textsOf(child).contains(text)) {
                return child;
            }
        }
        // The failure message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row with " + text + " in " + textsOf(list));
    }

    /** Clicks the row of a list that shows the text, as a tap on it does. */
    static void clickRow(ListView list, String text) {
        View row = row(list, text);
        // The child view is mapped back to its adapter position, so the item listener gets the
        // same position and id that a real tap would give.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        AppRun.settle(100);
    }

    static java.util.List<String> textsOf(View v) {
        java.util.List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Walks the tree depth first and adds a view's own text before its children's texts. Every
     * TextView subclass, Button and EditText included, counts. Texts are trimmed and blank ones
     * are dropped, so "  pal11 " is stored as "pal11".
     */
    private static void collect(View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        // The latest dialog can already have been dismissed, so a dialog that is not showing is
        // treated the same as no dialog at all.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return d;
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    static String toast() {
        return AppRun.toast();
    }

    static Intent nextStarted(Activity a) {
        // The shadow removes the intent from its queue when it returns it, so a second call gives
        // the next started intent, or null when there is none.
        return shadowOf(a).getNextStartedActivity();
    }
}
