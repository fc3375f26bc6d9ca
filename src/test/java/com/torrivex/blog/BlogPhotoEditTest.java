package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.writing.ShadowGifInfoHandle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/**
 * Job 44: the profile photo viewer, opened with the extras MyBlogEdit.doAddPhoto builds; it makes
 * another photo the main one, deletes one and returns the list as result 7.
 */
@RunWith(RobolectricTestRunner.class)
// GIF decoding (tried first on each photo) through the writing tests' shadow of android-gif-drawable.
@Config(qualifiers = "w411dp-h820dp", shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogPhotoEditTest {

    private static UserImage image(int idx) {
        UserImage u = new UserImage();
        u.url = State.IMAGE_BASE + "prof" + idx + ".png";
        u.imageIdx = String.valueOf(idx);
        return u;
    }

    /** A 30x20 picture the backend serves under the photo's URL. */
    private static void servePicture(int idx) {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        StubServer.state().putImage("/photo/prof" + idx + ".png", out.toByteArray(), "image/png");
    }

    @Test
    public void setMainThenDeleteReturnsPhotoList() {
        BlogRun.loggedIn("photo01");
        servePicture(502);
        ArrayList<UserImage> images = new ArrayList<>();
        images.add(image(501));
        images.add(image(502));
        images.add(image(503));
        images.add(new UserImage());
        ArrayList<String> urls = new ArrayList<>();
        for (UserImage u : images.subList(0, 3)) {
            urls.add(u.url);
        }
        Intent intent = new Intent(AppRun.context(), MyBlogPhotoViewEx.class);
        intent.putExtra("mainProfileIndex", 1);
        intent.putExtra("profileUrls", urls);
        intent.putParcelableArrayListExtra("profileUserimages", images);
        intent.putExtra("mainProfileUrl", urls.get(0));
        intent.putExtra("simpleHashMapCacheFlag", false);
        MyBlogPhotoViewEx viewer = AppRun.start(intent);
        ViewFlipper flipper = viewer.findViewById(R.id.vfFlipper);
        ImageView shown = (ImageView) ((ViewGroup) flipper.getCurrentView()).getChildAt(0);
        AppRun.waitUntil(() -> shown.getDrawable() != null);
        assertEquals(30, shown.getDrawable().getIntrinsicWidth());

        AppRun.tap(viewer, viewer.findViewById(R.id.linearlayout_myblogphoto_setprofile_button));
        assertEquals(viewer.getString(R.string.profilephoto_select), BlogRun.lastToast());
        AppRun.tap(viewer, viewer.findViewById(R.id.linearlayout_myblogphoto_delete_button));
        AppRun.tap(viewer, viewer.findViewById(R.id.imageview_tokedit_photodialog_cancel_button));

        assertEquals(7, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        // The photo made main (502) moved to the front and was then the one deleted.
        assertEquals(image(502).url, result.getStringArrayListExtra("deleteProfileUrls").get(0));
        ArrayList<UserImage> back = result.getParcelableArrayListExtra("profileUserimages");
        assertEquals(4, back.size());
        assertEquals("501", back.get(0).imageIdx);
        assertEquals("503", back.get(1).imageIdx);
    }
}
