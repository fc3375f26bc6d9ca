/*
 * Tests the in-app gallery that OpenTalkEdit opens for photos. Ticking a picture's check box
 * returns it straight away, tapping a picture opens TokMultiEditPhotoViewActivity, and the camera
 * cell writes through a FileProvider URI and then opens TokEditPhotoViewActivity. TestMediaStore
 * seeds the pictures; in the grid, position 0 is the camera cell and the pictures follow, newest
 * first. Each activity's result is handed to the one that started it with receiveResult, ending at
 * OpenTalkEdit, whose photo slots and upload are then checked. With NAME_ASCENDING,
 * cameraWritesThroughFileProviderAndPhotoIsAttached sorts before the photo... and second... tests.
 */
package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lib_imagecrop.cropper.CropImage;
import com.example.lib_imagecrop.cropper.CropImageActivity;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.photo.ImagePicker;
import com.torrivex.widget.customgallery.CustomGalleryMainActivity;
import com.torrivex.widget.customgallery.CustomGalleryManager;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;
import com.torrivex.widget.customgallery.TokMultiEditPhotoViewActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.State;
import server.StubServer;

/** Picking photos for a talk in the in-app gallery, editing them, and the camera's file URIs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// ImagePicker fixes the camera's file path once per process, as on a device whose app folders
// never move; each test here gets new folders, so the camera test goes first in this sandbox.
// Robolectric shares a sandbox among classes of the same configuration; instrumenting ImagePicker's
// package gives this class its own, so no other class has loaded ImagePicker before it.
@Config(instrumentedPackages = "com.torrivex.photo")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryTest {

    @Test
    public void photoPickedInGalleryIsUploadedWithTheTalk() throws Exception {
        State.User me = WriteRun.loggedIn("photo01");
        TestMediaStore.install();
        TestMediaStore.addPicture("beach.jpg", Color.BLUE);
        TestMediaStore.addPicture("forest.jpg", Color.GREEN);
        OpenTalkEdit edit = WriteRun.editorFromMain();
        ShadowActivity.IntentForResult asked = galleryAsked(edit);

        CustomGalleryMainActivity gallery = AppRun.start(asked.intent);
        AppRun.settle(300);
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // The camera cell, then the pictures newest first.
        assertEquals(3, grid.getAdapter().getItemCount());
        AppRun.shot(gallery, "writing-gallery");
        // forest.jpg was added last, so as the newest picture it sits at position 1.
        RecyclerView.ViewHolder forest = grid.findViewHolderForAdapterPosition(1);
        // The check box selects without opening the editor, and a selection enables the accept
        // button.
        forest.itemView.findViewById(R.id.customgallery_grid_check).performClick();
        AppRun.settle(100);
        assertTrue(gallery.findViewById(R.id.customgallery_main_accept).isEnabled());
        gallery.findViewById(R.id.customgallery_main_accept).performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        AppRun.settle(300);
        // One picture fills the first slot and leaves the second hidden.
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
        // The server stores the upload and a thumbnail beside it: a path /photo/x.jpg has its
        // thumbnail at /photo/x_TH.jpg.
        assertNotNull(StubServer.state().image(path.replace(".jpg", "_TH.jpg")));
    }

    @Test
    public void photoCroppedInEditorIsAttached() throws Exception {
        WriteRun.loggedIn("photo02");
        TestMediaStore.install();
        File picture = TestMediaStore.addPicture("river.jpg", Color.CYAN);
        OpenTalkEdit edit = WriteRun.editorFromMain();
        ShadowActivity.IntentForResult asked = galleryAsked(edit);
        CustomGalleryMainActivity gallery = AppRun.start(asked.intent);
        AppRun.settle(300);

        // Tapping the picture opens the editor on it.
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // Tapping the cell itself, unlike its check box, opens the multi-photo editor.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle(100);
        ShadowActivity.IntentForResult toEditor = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(TokMultiEditPhotoViewActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        TokMultiEditPhotoViewActivity editor = AppRun.start(toEditor.intent);
        AppRun.settle(300);
        WriteRun.later(200);
        AppRun.shot(editor, "writing-photo-editor");

        // Crop: the cropper answers request 203 with the cropped file.
        editor.findViewById(R.id.imageview_tokedit_photodialog_crop_button).performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, toCrop.requestCode);
        CropImageActivity cropper = AppRun.start(toCrop.intent);
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the cropper's root layout is clicked, which makes the cropper finish
        // with RESULT_OK and the cropped file.
        cropLayout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        WriteRun.later(200);

        // Select the edited picture and save.
        editor.findViewById(R.id.imageview_tokedit_photodialog_numbering).performClick();
        WriteRun.later(200);
        editor.findViewById(R.id.imageview_tokedit_photodialog_save_button).performClick();
        // The multi editor answers with its own accept code, not RESULT_OK, and lists the chosen
        // files under imageurls.
        assertEquals(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_ACCEPT, shadowOf(editor).getResultCode());
        List<?> urls = (List<?>) shadowOf(editor).getResultIntent().getExtras().get("imageurls");
        assertEquals(1, urls.size());
        assertTrue(((String) urls.get(0)).contains("temp_image/open_talk_edit"));
        // The returned path is a copy under temp_image/open_talk_edit, not the original river.jpg.
        assertFalse(urls.get(0).equals(picture.getAbsolutePath()));

        shadowOf(gallery).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(edit).receiveResult(asked.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppRun.settle(300);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photo1).getVisibility());
    }

    @Test
    public void cameraWritesThroughFileProviderAndPhotoIsAttached() throws Exception {
        WriteRun.loggedIn("photo03");
        TestMediaStore.install();
        TestMediaStore.addPicture("old.jpg", Color.GRAY);
        OpenTalkEdit edit = WriteRun.editorFromMain();
        ShadowActivity.IntentForResult asked = galleryAsked(edit);
        CustomGalleryMainActivity gallery = AppRun.start(asked.intent);
        AppRun.settle(300);

        // The camera cell asks the camera to write to a content:// URI of the app's FileProvider.
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // Position 0 is the camera cell, which asks for ACTION_IMAGE_CAPTURE instead of opening an
        // editor.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.torrivex.fileProvider", output.getAuthority());

        // What a camera app does with it: write the picture through the content resolver.
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.MAGENTA);
        // Writing through the content resolver must land in the file at
        // ImagePicker.IMAGE_PATH_TO_CAMERA, so that file is no longer empty.
        try (OutputStream out = AppRun.context().getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(new File(ImagePicker.IMAGE_PATH_TO_CAMERA).length() > 0);

        // The camera returns RESULT_OK with an empty intent; the gallery reads the picture from
        // its own file and opens the single-photo editor.
        shadowOf(gallery).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult toEditor = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(TokEditPhotoViewActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        TokEditPhotoViewActivity editor = AppRun.start(toEditor.intent);
        AppRun.settle(300);
        editor.findViewById(R.id.imageview_tokedit_photodialog_save_button).performClick();
        // The single-photo editor answers with RESULT_OK, unlike the multi editor's accept code.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(gallery).receiveResult(toEditor.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(edit).receiveResult(asked.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppRun.settle(300);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photo1).getVisibility());
    }

    /** With two pictures, tapping the second opens the editor on it, and selecting and saving attaches that one. */
    @Test
    public void secondOfTwoPicturesIsTheOneAttached() throws Exception {
        WriteRun.loggedIn("photo04");
        TestMediaStore.install();
        File beach = TestMediaStore.addPicture("beach.jpg", Color.BLUE);
        TestMediaStore.addPicture("forest.jpg", Color.GREEN);
        OpenTalkEdit edit = WriteRun.editorFromMain();
        CustomGalleryMainActivity gallery = AppRun.start(galleryAsked(edit).intent);
        AppRun.settle(300);

        // The camera cell, forest, then beach: tap beach.
        RecyclerView grid = gallery.findViewById(R.id.customgallery_main_photogrid);
        // Position 0 is the camera cell and forest.jpg, the newer picture, is at 1, so beach.jpg
        // is at 2.
        AppRun.tap(gallery, grid.findViewHolderForAdapterPosition(2).itemView);
        AppRun.settle(100);
        TokMultiEditPhotoViewActivity editor = AppRun.start(shadowOf(gallery).getNextStartedActivityForResult().intent);
        AppRun.settle(300);
        WriteRun.later(200);
        AppRun.tap(editor, editor.findViewById(R.id.imageview_tokedit_photodialog_numbering));
        WriteRun.later(200);
        AppRun.tap(editor, editor.findViewById(R.id.imageview_tokedit_photodialog_save_button));
        assertEquals(CustomGalleryManager.g_nRESULT_CUSTOMGALLERY_MULTIEDITOPEN_ACCEPT, shadowOf(editor).getResultCode());
        // With no crop, the file returned is the tapped picture's original path, beach.jpg.
        assertEquals(List.of(beach.getAbsolutePath()), shadowOf(editor).getResultIntent().getExtras().get("imageurls"));
    }

    /** Taps the editor's photo button as a finger does; the request for the in-app gallery it starts. */
    private static ShadowActivity.IntentForResult galleryAsked(OpenTalkEdit edit) {
        AppRun.tap(edit, edit.findViewById(R.id.edit_bottombar_iv_photo));
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // The gallery request may start after the tap returns, so the test polls for it and keeps
        // it through the array.
        AppRun.waitUntil(() -> (asked[0] = shadowOf(edit).getNextStartedActivityForResult()) != null);
        assertEquals(CustomGalleryMainActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        return asked[0];
    }
}
