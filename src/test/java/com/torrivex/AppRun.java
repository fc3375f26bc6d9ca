/*
 * Drives the app under Robolectric against StubServer for end-to-end tests. backend and loggedIn
 * set up server state, permissions and the saved login the app reads at start, and start turns an
 * intent from nextStarted into a running activity. Taps and presses go through a window's
 * dispatchTouchEvent, so hit testing decides which view gets them. Every wait idles the main
 * looper and sleeps in turn, so the app's background requests can reach the server and their
 * replies get posted. shot, toast and texts read back what is on screen.
 */
package com.torrivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;


import com.torrivex.conf.GConf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Runs the app in Robolectric against the stand-in backend: start, log in, follow screens, read them. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend with fresh state and points the app (its proxy setting) and the JVM at it. */
    public static void backend() {
        // Robolectric's log output goes to stdout, so the app's Log calls appear in the test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer.start();
        // Reset follows start, so every test that calls backend begins with fresh server state.
        StubServer.reset();
        StubServer.useAsJvmProxy();
        // The app takes its proxy host and port from these GConf fields, so its requests reach the
        // server just started.
        GConf.PROXY_HOST = StubServer.HOST;
        GConf.PROXY_PORT = StubServer.port();
    }

    /** Grants the runtime permissions the app asks for, as a user who allowed them once has. */
    public static void grantPermissions() {
        // Both GConf permission sets are granted whatever the emulated API level, plus camera and
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GConf.g_strPermissions_33_T);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GConf.g_strPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the login the app keeps after a sign-in, as MyBlogSignIn and OpenTalkIntro write it. */
    public static void saveLogin(String id, String password, int userNo) {
        // These are the same preferences file and keys that StartTest and AccountRun read. The
        // user number is stored as a String, so 7 becomes "7". commit writes synchronously, so the
        // next activity built sees the values.
        context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
                .putString("settings.id", id)
                .putString("settings.password", password)
                .putString("settings.userno", String.valueOf(userNo))
                .commit();
    }

    /** Starts the backend, adds a member and saves its login with a live session, as after sign-in. */
    public static server.State.User loggedIn(String id, String password) {
        backend();
        grantPermissions();
        server.State.User u = StubServer.state().addUser(id, password);
        saveLogin(id, password, u.no);
        // Sets the session flag that StartTest expects to be false after a refused login.
        context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
                .putBoolean("settings.session", true).commit();
        return u;
    }

    /** Gives the talk its writer's photo number idx (a .jpg named after it on the picture host); no picture is stored. */
    public static void addPhoto(server.State.Talk talk, int idx) {
        server.State.Photo p = new server.State.Photo();
        p.idx = idx;
        p.userno = talk.userno;
        // For idx 12 the url is IMAGE_BASE + "p12.jpg", and the photo is owned by the talk's
        // writer.
        p.url = server.State.IMAGE_BASE + "p" + idx + ".jpg";
        talk.photos.add(p);
    }

    /** Runs the main looper and lets background requests finish until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The 15-second deadline is wall time, not looper time, because replies come from real
        // background threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs everything posted to the main looper so far, including callbacks from
            // finished requests, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message lists the opcodes the backend received, which shows which request
                // never arrived.
                throw new AssertionError("timed out waiting; backend got " + StubServer.opcodesReceived());
            }
            try {
                // The short sleep gives background threads real time to run between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the wait ends without the condition being
                // checked again.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets pending work settle for a short while, once the backend has answered what it was sent. */
    public static void settle(long millis) {
        // The fixed wait counts from the moment every request sent so far has had its answer.
        waitUntil(StubServer::allAnswered);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs what was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda. getNextStartedActivity removes
        // the intent it returns, so the first started activity of any class is returned and later
        // ones stay queued.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the activity that an intent names, as the system would: the activity gets its own copy of
     * the intent, passed through a Parcel, so it shares no extras object with its caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; one
            // without a component throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // The parcel is rewound to its start before reading; otherwise createFromParcel would
            // read from the end of the written data.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // Extras holding the app's Parcelable or Serializable classes need the app's class
            // loader to be unpacked.
            copy.setExtrasClassLoader(type.getClassLoader());
            // setup takes the activity through create, start and resume and makes it visible, as a
            // real launch does.
            return Robolectric.buildActivity(type, copy).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the centre of a view as a finger does: down and up through the activity's window, so a control
     * that is hidden, 0 px, off screen or covered by another view does not get the tap.
     */
    public static void tap(Activity activity, View view) {
        touch(activity, activity.getWindow(), view, 0.5f, null);
    }

    /** Taps a view of the activity at a fraction of its width from its left edge, at half its height. */
    public static void tapAt(Activity activity, View view, float fractionOfWidth) {
        touch(activity, activity.getWindow(), view, fractionOfWidth, null);
    }

    /** Taps the centre of a view of a dialog as a finger does, through the dialog's own window. */
    public static void tap(Dialog dialog, View view) {
        touch(dialog, dialog.getWindow(), view, 0.5f, null);
    }

    /** A long press of a finger on the view: down, the long-press timeout on the main looper, up. */
    public static void longPress(Activity activity, View view) {
        touch(activity, activity.getWindow(), view, 0.5f, () -> shadowOf(Looper.getMainLooper())
                .idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100)));
    }

    /** A finger held on the centre of the view until the condition holds, then lifted. */
    public static void pressUntil(Activity activity, View view, BooleanSupplier condition) {
        touch(activity, activity.getWindow(), view, 0.5f, () -> waitUntil(condition));
    }

    private static void touch(Window.Callback target, Window window, View view, float fractionOfWidth, Runnable whileHeld) {
        // Pending layout and posted work run first, so the view's position and size are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = window.getDecorView();
        // These integer coordinates serve only the bounds check. A view at 100,200 in the window,
        // 300 by 81 px, tapped at fraction 0.5, gives 250,240, which must lie inside the decor
        // view.
        int x0 = at[0] + (int) (view.getWidth() * fractionOfWidth);
        int y0 = at[1] + view.getHeight() / 2;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x0 < 0 || y0 < 0 || x0 >= root.getWidth() || y0 >= root.getHeight()) {
            throw new AssertionError("not on screen: " + view + " " + view.getWidth() + "x" + view.getHeight()
                    + " at " + at[0] + "," + at[1]);
        }
        // The event itself uses float coordinates from the same formula, so a fractional centre
        // such as 40.5 is kept.
        float x = at[0] + view.getWidth() * fractionOfWidth;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching through the activity or dialog sends the event down from the window's decor
        // view, so whichever view lies under the point receives it, not necessarily the one passed
        // in.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (whileHeld != null) {
            // This runs while the finger is down, for example the long-press timeout or a wait for
            // a condition.
            whileHeld.run();
        }
        t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A list row's click runs once its pressed state has shown, a moment after the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Writes the activity's window as a PNG under target/screens/. */
    public static void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Writes a dialog's window as a PNG under target/screens/. */
    public static void shot(Dialog dialog, String name) throws Exception {
        shot(dialog.getWindow().getDecorView(), name);
    }

    private static void shot(View root, String name) throws Exception {
        // Width and height are at least 1 because a bitmap of 0 px cannot be created; a view not
        // yet laid out gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the last toast the app showed (Utility.ToastEx's own layout or a plain one), or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with no view is a plain text toast, so its text is read from the shadow instead.
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        // The app's own toast layout puts its message in R.id.text; a custom view without that id
        // gives null.
        TextView text = toast.getView().findViewById(R.id.text);
        return text == null ? null : text.getText().toString();
    }

    /** The texts the window shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view and its visible children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only the view's own visibility is checked; an INVISIBLE or GONE view is skipped together
        // with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped. A parent's text is added before its
            // children's, so the list follows depth-first layout order.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
