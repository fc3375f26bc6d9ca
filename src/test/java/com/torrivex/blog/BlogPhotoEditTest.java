package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogPhotoViewEx;
import com.torrivex.activity.myBlog.UserImage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/**
 * Job 44: the profile photo viewer, opened with the extras MyBlogEdit.doAddPhoto builds; it makes
 * another photo the main one, deletes one and returns the list as result 7.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogPhotoEditTest {

    private static UserImage image(int idx) {
        UserImage u = new UserImage();
        u.url = State.IMAGE_BASE + "prof" + idx + ".png";
        u.imageIdx = String.valueOf(idx);
        return u;
    }

    @Test
    public void setMainThenDeleteReturnsPhotoList() {
        BlogRun.loggedIn("photo01");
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

        BlogRun.click(viewer.getWindow().getDecorView(), R.id.linearlayout_myblogphoto_setprofile_button);
        assertEquals(viewer.getString(R.string.profilephoto_select), BlogRun.lastToast());
        BlogRun.click(viewer.getWindow().getDecorView(), R.id.linearlayout_myblogphoto_delete_button);
        BlogRun.click(viewer.getWindow().getDecorView(), R.id.imageview_tokedit_photodialog_cancel_button);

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
