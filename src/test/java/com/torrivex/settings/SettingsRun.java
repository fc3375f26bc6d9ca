/*
 * Shared helpers for the settings tests. login creates a member and keeps its login as after
 * sign-in. openHub starts SettingActivity and waits until its menu has more than ten entries and
 * 00031023 has reached the stub. clickMenu finds a menu row by title and returns the intent it
 * started, and openFromHub chains the two to launch the target screen. The rest read the app's
 * preferences, latest dialog and toast, and plant talks in the backend.
 */
package com.torrivex.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.SettingActivity;
import com.torrivex.widget.SimpleTextAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/** Shared steps of the settings tests: a logged-in member, the settings hub as the own blog opens it. */
final class SettingsRun {

    /**
     * Talk numbers start at 90000 and go up by one per call, so every planted talk has its own
     * key.
     */
    private static int nextTalk = 90000;

    private SettingsRun() {
    }

    /** Starts the backend and keeps a new member's login as the app does after signing in. */
    static State.User login(String id, String password) {
        return AppRun.loggedIn(id, password);
    }

    static SharedPreferences prefs() {
        // The app's own preferences file, from which the tests read the kept id, password, userno
        // and session flag.
        return AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
    }

    /** A talk of the member, in the backend state. */
    static State.Talk talk(State.User writer, String content) {
        State.Talk t = new State.Talk();
        t.no = nextTalk++;
        t.userno = writer.no;
        t.content = content;
        t.regdate = System.currentTimeMillis();
        StubServer.state().talks.put(t.no, t);
        return t;
    }

    /** The settings hub, started with the intent the own blog's settings button builds, its menu loaded. */
    static SettingActivity openHub() {
        SettingActivity hub = AppRun.start(new Intent(AppRun.context(), SettingActivity.class));
        // The menu loads asynchronously. Once it has more than ten entries and the 00031023
        // request has arrived, the settle lets the rows lay out.
        AppRun.waitUntil(() -> menu(hub).getAdapter() != null && menu(hub).getAdapter().getCount() > 10
                && StubServer.opcodesReceived().contains("00031023"));
        AppRun.settle(200);
        return hub;
    }

    static ListView menu(SettingActivity hub) {
        return hub.findViewById(R.id.listView);
    }

    /** Clicks the hub's menu entry with the given title and returns the intent it started. */
    static Intent clickMenu(SettingActivity hub, String title) {
        ListView list = menu(hub);
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Items that are not SimpleData are skipped; the title must exactly equal the item's
            // key.
            if (item instanceof SimpleTextAdapter.SimpleData && title.equals(((SimpleTextAdapter.SimpleData) item).key)) {
                // performItemClick goes through the ListView's item listener as a tap would, using
                // a freshly built row view.
                list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
                return AppRun.nextStarted(hub);
            }
        }
        // Reaching here means no row had that title; the error names it so a changed menu text is
        // easy to spot.
        throw new AssertionError("no menu entry " + title);
    }

    /** Opens a screen from the hub's menu entry, as the user taps it. */
    static <T extends Activity> T openFromHub(String title) {
        // Opens a fresh hub on every call, then starts the activity from the intent the menu click
        // produced. The caller's type parameter decides the cast.
        return AppRun.start(clickMenu(openHub(), title));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the last toast the app showed (its own toast layout or a plain one). */
    static String toast() {
        return AppRun.toast();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            // Names the missing view by its resource entry name, so a changed layout is easy to
            // trace.
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    /** The visible texts under a view, in layout order. */
    static List<String> textsOf(View view) {
        return AppRun.texts(view);
    }
}
