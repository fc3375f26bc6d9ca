/*
 * Helpers shared by the talk view tests, built on AppRun and the stub server. Waits poll the
 * stub's log of received opcodes and then settle for a fixed number of milliseconds, so the next
 * step sees the updated screen. Finders walk the view tree by tag, by shown text or up to a list
 * row. Dialog helpers read ShadowDialog's latest dialog, so they see only the dialog shown last,
 * which must still be showing.
 */
package com.torrivex.talkview;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.talk.TalkView;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Shared steps of the talk view tests: a logged-in member, TalkView opened as the feed opens it, taps. */
final class TalkViewRun {

    private TalkViewRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        // Every talk view member uses the same password.
        return AppRun.loggedIn(id, "pass1234");
    }

    /** The intent the talk feed (OpenTalkMain) builds for a tapped row. */
    static Intent feedIntent(State.Talk t) {
        // Only talkViewMode is an int; the talk number and its author's number (not the viewer's)
        // go as Strings.
        Intent intent = new Intent(AppRun.context(), TalkView.class);
        intent.putExtra("talkViewMode", 1);
        intent.putExtra("TalkViewIndexKey", String.valueOf(t.no));
        intent.putExtra("TalkViewUserNO", String.valueOf(t.userno));
        return intent;
    }

    /** Opens TalkView for the talk and waits until its detail and its first list have come in. */
    static TalkView open(State.Talk t) {
        return open(feedIntent(t));
    }

    /** Opens TalkView with the intent a screen built and waits until its detail and its first list have come in. */
    static TalkView open(Intent intent) {
        // The log size at start marks where this open begins, so opcodes from an earlier TalkView
        // in the same test cannot end the wait early.
        int before = StubServer.opcodesReceived().size();
        TalkView v = AppRun.start(intent);
        AppRun.waitUntil(() -> {
            List<String> ops = StubServer.opcodesReceived();
            // Math.min keeps subList in range if the log ever holds fewer entries than before.
            List<String> now = ops.subList(Math.min(before, ops.size()), ops.size());
            // Either opcode ends the wait; the 500 ms settle then lets the list fill.
            return now.contains("00001035") || now.contains("00001045");
        });
        AppRun.settle(500);
        return v;
    }

    /** Taps a view (a real touch when it lies in an activity's window) and lets the app answer. */
    static void click(View v) {
        // A missing view fails with a clear message instead of a NullPointerException deeper in
        // the tap.
        if (v == null) {
            throw new AssertionError("no view to click");
        }
        android.content.Context c = v.getContext();
        // Views in dialogs or popups can carry a ContextWrapper around the activity, so the chain
        // is unwrapped until an Activity is found.
        while (!(c instanceof android.app.Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        // A real touch is used only when the view sits in that activity's own window; a popup row
        // made by getView has itself as root, so it gets performClick.
        if (c instanceof android.app.Activity && v.getRootView() == ((android.app.Activity) c).getWindow().getDecorView()) {
            AppRun.tap((android.app.Activity) c, v);
        } else {
            v.performClick();
        }
        AppRun.settle(300);
    }

    /** A long press of a finger on the view, and what it opened settles. */
    static void longPress(Activity activity, View view) {
        AppRun.longPress(activity, view);
        AppRun.settle(300);
    }

    /** A tap of a finger on a view of a dialog, and what it sent settles. */
    static void tap(Dialog dialog, View view) {
        AppRun.tap(dialog, view);
        AppRun.settle(300);
    }


    /** The list row of the comment that shows the text. */
    static View commentRow(TalkView v, String text) {
        scrollToList(v);
        View at = withText(v.getWindow().getDecorView(), text);
        // The climb stops at the child of the ListView, which is the whole row; text that is not
        // found leaves at null and fails.
        while (at != null && !(at.getParent() instanceof ListView)) {
            at = (View) at.getParent();
        }
        if (at == null) {
            throw new AssertionError("no comment " + text);
        }
        return at;
    }

    /** Scrolls the talk's list past the talk to its comments or member grid, as a swipe up does. */
    static void scrollToList(TalkView v) {
        ListView list = v.findViewById(R.id.listViewTalk);
        // Headers hold the talk itself, so selecting the header count brings the first comment or
        // member row to the top.
        list.setSelection(list.getHeaderViewsCount());
        AppRun.settle(300);
    }

    /** Waits until the backend has received a command with the opcode, then lets the screen settle. */
    static void waitFor(String opcode) {
        // contains matches any earlier occurrence as well; callers that repeat a command need a
        // count, as openMore does.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains(opcode));
        AppRun.settle(300);
    }

    /** The view under root whose tag equals the given one (menu bar buttons carry their index). */
    static View byTag(View root, Object tag) {
        // Depth-first, pre-order search returning the first view whose tag equals the given
        // object, or null; Integer tags match only Integer arguments.
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = byTag(g.getChildAt(i), tag);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The innermost shown view under root whose texts include the text. */
    static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so texts inside GONE or INVISIBLE
        // parents are never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Children are searched first, so the innermost TextView wins; the match is exact after
        // trimming the shown text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        return null;
    }

    /** The view itself or its nearest ancestor that reacts to a tap. */
    static View clickable(View v) {
        View at = v;
        // The climb stops at the first view with a click listener; above the top view the parent
        // is not a View, at becomes null and the method fails.
        while (at != null && !at.hasOnClickListeners()) {
            at = at.getParent() instanceof View ? (View) at.getParent() : null;
        }
        if (at == null) {
            throw new AssertionError("nothing to tap around " + v);
        }
        return at;
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed counts as no dialog.
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return d;
    }

    /** Taps the entry of the popup menu shown last that reads the text. */
    static void clickMenu(String text) {
        ListView list = dialog().findViewById(R.id.popupmenu_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no convertView, so entries outside the visible
            // part are found too; click then falls back to performClick.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** Picks the first reason in the report dialog shown last and presses report. */
    static void report() {
        Dialog d = dialog();
        // accuse_ll1 is the first reason in the report dialog.
        click(d.findViewById(R.id.accuse_ll1));
        click(d.findViewById(R.id.report_bt));
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    static String toast() {
        return AppRun.toast();
    }

    static List<String> texts(View v) {
        return AppRun.texts(v);
    }
}
