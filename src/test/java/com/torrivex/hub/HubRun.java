/*
 * Provides the shared steps of the main screen tests, all static. member or stranger must run
 * first: they start the stub backend and either save a login or leave none. launch then runs the
 * launcher activity, checks it forwards to OpenTalkMain, and builds that activity. It keeps the
 * controller in a static field that deliver later uses, so deliver only works after launch and
 * always targets the most recent launch. The remaining helpers read the hub's list and wait on the
 * backend's cumulative request log.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.torrivex.AppRun;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.QuickMenuView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.State;
import server.StubServer;

/** Shared steps of the main screen tests: a member logged in through the launcher, and the hub's list. */
final class HubRun {

    private HubRun() {
    }

    /** Starts the backend and adds a member whose login the app has saved. */
    static State.User member(String id) {
        // The backend must be running before any user is added to its state.
        AppRun.backend();
        AppRun.grantPermissions();
        State.User u = StubServer.state().addUser(id, "pass1234");
        // A saved login lets the launcher sign in silently, without showing a sign-in screen.
        AppRun.saveLogin(id, "pass1234", u.no);
        return u;
    }

    /** Starts the backend for someone who has never logged in. */
    static void stranger() {
        AppRun.backend();
        AppRun.grantPermissions();
    }

    /** Runs the launcher (silent login) and opens the main screen it forwards to, with extra intent data. */
    static OpenTalkMain launch(Intent forward) {
        // The app's own launcher intent, so the launcher activity runs exactly as from the home
        // screen.
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        if (forward != null) {
            launch.setAction(forward.getAction());
            // Data and type are set together because Intent.setData clears the type and setType
            // clears the data.
            launch.setDataAndType(forward.getData(), forward.getType());
            // getExtras is null when the forward intent has none, and putExtras would not take a
            // null bundle.
            if (forward.getExtras() != null) {
                launch.putExtras(forward.getExtras());
            }
        }
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        // The launcher must have started the main screen; otherwise the test fails here.
        Intent next = AppRun.nextStarted(intro);
        assertEquals(OpenTalkMain.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the exact intent the launcher produced, so the forwarded
        // action, data and extras reach it.
        controller = Robolectric.buildActivity(OpenTalkMain.class, next).setup();
        // Lets the main screen's first loads and layout run before tests read it.
        AppRun.settle(800);
        return controller.get();
    }

    /** The running main screen, for intents the app sends back to it (SINGLE_TOP | CLEAR_TOP). */
    static ActivityController<OpenTalkMain> controller;

    /** Delivers an intent to the running main screen as the system does for SINGLE_TOP. */
    static void deliver(Intent intent) {
        // newIntent delivers the intent through onNewIntent of the same activity instead of
        // creating another.
        controller.newIntent(intent);
        AppRun.settle(500);
    }

    /** The visible cell of the grid (or row of the list) showing adapter position index. */
    static View cell(OpenTalkMain main, int index) {
        HeaderFooterGridView list = list(main);
        if (list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() == adapter(main)) {
            // For a list with headers, the child index is adapter position plus header count minus
            // first visible position; e.g., one header, first visible 0 and index 2 give child 3.
            // The row must be on screen.
            return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        }
        // a grid cell holds the adapter's view, which carries the click listeners
        return ((ViewGroup) list.getChildViewForIndex(index)).getChildAt(0);
    }

    /** A button of the quick menu (its tag is the menu index). */
    static View quickMenu(OpenTalkMain main, QuickMenuView.QuickMenuIndex index) {
        return find(main.findViewById(com.torrivex.R.id.quickMenu), index);
    }

    /**
     * Depth-first, parent before children, returning the first view whose tag equals the given
     * object, or null if none matches.
     */
    private static View find(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static HeaderFooterGridView list(OpenTalkMain main) {
        return main.findViewById(com.torrivex.R.id.listViewTalk);
    }

    /** The adapter the hub's list shows now. */
    static ListAdapter adapter(OpenTalkMain main) {
        return list(main).getUsedAdapter();
    }

    /** Waits until the backend has received the opcode (count times in all). */
    static void waitFor(String opcode, int count) {
        // The count covers every request of the test, so a later reload passes a higher count; the
        // settle afterwards lets the response reach the views.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().stream().filter(opcode::equals).count() >= count);
        AppRun.settle(300);
    }

    static void waitFor(String opcode) {
        waitFor(opcode, 1);
    }

    /** The text of the app's last toast (Utility.ToastEx shows its own view). */
    static String toast() {
        return AppRun.toast();
    }

    /**
     * Requests of this opcode received so far, used as a baseline before an action that should add
     * one more.
     */
    static int count(String opcode) {
        return (int) StubServer.opcodesReceived().stream().filter(opcode::equals).count();
    }
}
