/*
 * Tests the profile photo flow between the edit screen and the photo viewer. The stub backend
 * serves two solid-colour photos, and the viewer is opened on the second one. There it makes that
 * photo the main one and deletes the other, and its result is handed back to the edit screen by
 * hand. Pixel colours identify which photo a view shows, and the saved backend state must keep
 * only photo 502.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

/**
 * The profile edit screen with two profile photos opens the photo viewer on the second;
 * there it is made the main photo, the other is deleted, and the profile's save tells the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogPhotoEditTest {

    /** A profile photo the backend holds for the member, as a solid PNG with its _MI and _TH sizes. */
    private static State.Photo photo(State.User u, int idx, int color) {
        // A 60 by 80 solid fill means any pixel, the centre included, carries the photo's colour
        // after scaling.
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored and the colour survives exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        State.Photo p = new State.Photo();
        p.idx = idx;
        p.userno = u.no;
        p.url = State.IMAGE_BASE + "p" + idx + ".png";
        // The same bytes are served under the plain, _MI and _TH paths, so whichever size the app
        // asks for shows the same colour.
        for (String size : new String[] {"", "_MI", "_TH"}) {
            StubServer.state().putImage("/photo/p" + idx + size + ".png", png.toByteArray(), "image/png");
        }
        u.photos.add(p);
        return p;
    }

    private static boolean shows(Activity a, int id, int color) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // A view still showing a placeholder or nothing answers false, which lets waitUntil keep
        // polling.
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
    }

    /** A finger's right-to-left swipe across the middle of the window. */
    private static void swipeLeft(Activity a) {
        int w = a.getWindow().getDecorView().getWidth();
        float y = a.getWindow().getDecorView().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger moves from 80% to 20% of the width in 60 ms; on a 1000 px window that is 800
        // to 200 in three 200 px steps.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.6f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w * 0.4f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        AppRun.settle(100);
    }

    @Test
    public void mainPhotoSetAndOtherDeletedInViewerAreSaved() throws Exception {
        State.User me = BlogRun.loggedIn("photo01");
        photo(me, 501, Color.RED);
        photo(me, 502, Color.BLUE);
        Intent intent = new Intent(AppRun.context(), MyBlogEdit.class);
        intent.putExtra("selectType", 0);
        MyBlogEdit edit = AppRun.start(intent);
        // Waits until both photos have loaded: red in slot 1 and blue in slot 2.
        AppRun.waitUntil(() -> shows(edit, R.id.myblogedit_iv_profile_1, Color.RED)
                && shows(edit, R.id.myblogedit_iv_profile_2, Color.BLUE));

        AppRun.tap(edit, edit.findViewById(R.id.myblogedit_iv_profile_2));
        // The viewer is started for a result, so its intent comes from the for-result record
        // rather than from the plain started list.
        ShadowActivity.IntentForResult toViewer = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MyBlogPhotoViewEx.class.getName(), toViewer.intent.getComponent().getClassName());
        MyBlogPhotoViewEx viewer = AppRun.start(toViewer.intent);
        AppRun.settle(300);

        AppRun.tap(viewer, viewer.findViewById(R.id.linearlayout_myblogphoto_setprofile_button));
        assertEquals(viewer.getString(R.string.profilephoto_select), BlogRun.lastToast());
        // The main photo moved to the front; the next one is the former first.
        swipeLeft(viewer);
        AppRun.tap(viewer, viewer.findViewById(R.id.linearlayout_myblogphoto_delete_button));
        assertEquals(viewer.getString(R.string.profilephoto_delete), BlogRun.lastToast());
        AppRun.tap(viewer, viewer.findViewById(R.id.imageview_tokedit_photodialog_cancel_button));
        assertTrue(viewer.isFinishing());
        // The cancel button closes the viewer with result code 7, which is then passed to the edit
        // screen.
        assertEquals(7, shadowOf(viewer).getResultCode());

        shadowOf(edit).receiveResult(toViewer.intent, 7, shadowOf(viewer).getResultIntent());
        // Blue in slot 1 shows that the edit screen took the new main photo from the returned
        // result.
        AppRun.waitUntil(() -> shows(edit, R.id.myblogedit_iv_profile_1, Color.BLUE));
        // The main photo shows at once, from the list the viewer's delete was applied to, while the list the
        // viewer sent back loads its pictures on a thread; until they have loaded, Save says so and asks to
        // try again, as a user would.
        String loading = edit.getString(R.string.alert_common_lodingimage);
        AppRun.waitUntil(() -> {
            // Toasts are cleared before each tap, so lastToast reports only this tap's message.
            ShadowToast.reset();
            AppRun.tap(edit, edit.findViewById(R.id.tvSave));
            return !loading.equals(BlogRun.lastToast());
        });
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030027"));
        AppRun.waitUntil(edit::isFinishing);

        assertEquals(1, me.photos.size());
        // Only the blue photo, idx 502, remains on the backend after the save.
        assertEquals(502, me.photos.get(0).idx);
    }
}
