package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.widget.customgallery.CustomGalleryMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.State;
import server.StubServer;

/** Picking photos for a talk in the in-app gallery, editing them, and the camera's file URIs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class GalleryTest {

    @Test
    public void photoPickedInGalleryIsUploadedWithTheTalk() throws Exception {
        State.User me = WriteRun.loggedIn("photo01");
        TestMediaStore.install();
        TestMediaStore.addPicture("beach.jpg", Color.BLUE);
        TestMediaStore.addPicture("forest.jpg", Color.GREEN);
        OpenTalkEdit edit = WriteRun.editorFromMain();
        edit.findViewById(R.id.edit_bottombar_iv_photo).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppRun.waitUntil(() -> (asked[0] = shadowOf(edit).getNextStartedActivityForResult()) != null);
        assertEquals(CustomGalleryMainActivity.class.getName(), asked[0].intent.getComponent().getClassName());

        CustomGalleryMainActivity gallery = AppRun.start(asked[0].intent);
        AppRun.settle(300);
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // The camera cell, then the pictures newest first.
        assertEquals(3, grid.getAdapter().getItemCount());
        AppRun.shot(gallery, "writing-gallery");
        RecyclerView.ViewHolder forest = grid.findViewHolderForAdapterPosition(1);
        forest.itemView.findViewById(R.id.customgallery_grid_check).performClick();
        AppRun.settle(100);
        assertTrue(gallery.findViewById(R.id.customgallery_main_accept).isEnabled());
        gallery.findViewById(R.id.customgallery_main_accept).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        shadowOf(edit).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        AppRun.settle(300);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photo1).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.photo2).getVisibility());
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("숲길");
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.waitUntil(edit::isFinishing);

        State.Talk t = WriteRun.newestTalk();
        assertEquals(1, t.photos.size());
        String url = t.photos.get(0).url;
        String path = url.substring(url.indexOf("/photo/"));
        assertNotNull(StubServer.state().image(path));
        assertNotNull(StubServer.state().image(path.replace(".jpg", "_TH.jpg")));
    }
}
