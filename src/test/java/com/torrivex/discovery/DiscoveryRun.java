/*
 * Helpers for the tag and recommendation tests that set up members and tagged talks in StubServer
 * and look for text in what an activity shows. loggedIn does the sign-in steps itself, in order.
 * It starts the backend and grants permissions. It clears cached singletons and adds the member.
 * Last, it saves the login and marks the session live in the app's preferences. row and shows
 * search only visible views, going down through nested view groups.
 */
package com.torrivex.discovery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.manager.SearchResultTagManager;
import com.torrivex.manager.SearchTagViewHistoryManager;
import com.torrivex.manager.TalkMainTagManager;

import server.State;
import server.StubServer;

/** Shared steps of the tag and recommendation tests: members, tagged talks, finding views. */
final class DiscoveryRun {

    private DiscoveryRun() {
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    static State.User loggedIn(String id) {
        AppRun.backend();
        AppRun.grantPermissions();
        // Clears the cached managers before the member is added and the login saved, so no later
        // step reuses a manager built on a former test's context.
        newProcess();
        State.User u = member(id, "1");
        AppRun.saveLogin(id, "pass1234", u.no);
        // settings.session set to true in the app's preferences is what marks the saved login as a
        // live session.
        AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
                .putBoolean("settings.session", true).commit();
        return u;
    }

    /**
     * Forgets the singletons a former test's app left in static fields (they hold that app's
     * context), as a new app process starts without them.
     */
    static void newProcess() {
        // Each class must declare a static field named instance; a missing field fails the test
        // with an AssertionError.
        for (Class<?> c : new Class<?>[] {SearchTagViewHistoryManager.class, SearchResultTagManager.class,
                TalkMainTagManager.class}) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                // set(null, null) writes null into the static field, so the app has to create the
                // manager again.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A member of the given sex ("1" male, "2" female). */
    static State.User member(String id, String sex) {
        State.User u = StubServer.state().addUser(id, "pass1234");
        u.sex = sex;
        // Every member made here is 25 years old; only the sex varies.
        u.age = "25";
        return u;
    }

    static State.Talk talk(State.User writer, String content, String... tags) {
        return StubServer.state().addTalk(writer.no, content, tags);
    }

    /** True when a shown text of the window contains part. */
    static boolean shows(Activity activity, String part) {
        for (String t : AppRun.texts(activity)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The child (row) of a list whose shown texts contain part, or null. */
    static View row(ViewGroup list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only direct children are returned, but each one is searched through its whole
            // subtree.
            if (contains(child, part)) {
                return child;
            }
        }
        return null;
    }

    private static boolean contains(View view, String part) {
        // An invisible or gone view hides its whole subtree, so nothing under it counts as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (contains(g.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the latest toast (the app's toasts carry their own view), or null. */
    static String toastText() {
        return AppRun.toast();
    }
}
