/*
 * Helpers the account tests share on top of AppRun. They type into fields, scroll to and tap
 * controls, then wait for the dialog, toast or started activity the app answers with. Every tap is
 * followed by a short settle, so the requests it sent are answered before the test checks
 * anything.
 */
package com.torrivex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.AppRun;
import com.torrivex.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the app's preferences, the device phone, dialogs and toasts. */
final class AccountRun {

    private AccountRun() {
    }

    static SharedPreferences prefs() {
        return AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
    }

    /** Gives the device a phone number the app may read (READ_PHONE_NUMBERS granted). */
    static void devicePhone(String number) {
        // Both permissions are granted, so the app may read the number whichever one it checks.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_NUMBERS,
                android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) AppRun.context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the text directly with no key events, so text watchers run but no keyboard is involved.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Scrolls the control into view as a user would, then taps it. */
    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // The immediate scroll brings a control inside a scrolling parent on screen; without it
        // AppRun.tap fails with not on screen.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        AppRun.tap(a, v);
        // Waiting 50 ms after the backend has answered lets the tap's results be posted.
        AppRun.settle(50);
    }

    /** The dialogs on screen now, newest last. */
    static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        // The shadow keeps every dialog ever shown, including dismissed ones, so only those still
        // showing are returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** Waits for a dialog showing the text and returns it. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        AppRun.waitUntil(() -> {
            for (Dialog d : dialogs()) {
                // The match is on the joined list's string form, so the text may be part of one
                // line. Since dialogs run oldest first, the oldest matching dialog wins.
                if (texts(d.getWindow().getDecorView()).toString().contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a dialog that holds a view with the given id and returns it. */
    static Dialog dialogHaving(int id) {
        Dialog[] found = new Dialog[1];
        AppRun.waitUntil(() -> {
            for (Dialog d : dialogs()) {
                // Matches the first showing dialog whose view tree holds the id.
                if (d.findViewById(id) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a view of a dialog as a finger does, and lets what it sent settle. */
    static void tap(Dialog d, View view) {
        AppRun.tap(d, view);
        AppRun.settle(50);
    }

    static List<String> texts(View v) {
        return AppRun.texts(v);
    }

    /** Whether a toast showed the text, in the app's own toast layout or as a plain toast. */
    static boolean toasted(String text) {
        // Toasts in the app's layout are matched on the exact text of R.id.text.
        for (Toast t : shadowOf(app()).getShownToasts()) {
            View v = t.getView();
            if (v != null && v.findViewById(R.id.text) instanceof TextView
                    && text.equals(((TextView) v.findViewById(R.id.text)).getText().toString())) {
                return true;
            }
        }
        // Plain text toasts are checked through ShadowToast.
        return ShadowToast.showedToast(text);
    }

    /** Waits until the activity starts an activity of the given class (others started before are skipped). */
    static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        AppRun.waitUntil(() -> {
            Intent i;
            // Each queued intent is removed as it is read, so a non-matching one is dropped and a
            // later call will not see it.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
