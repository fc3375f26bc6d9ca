/*
 * Runs the camera GIF path end to end. Robolectric gets a back camera whose sensor sits at 90°,
 * and the talk editor, opened with a photo position, forwards to the GIF maker for a result. The
 * test feeds the preview one frame for each frame the view counts, then saves. It checks the three
 * GIFs the maker returns by frame count and height, hands the result back to the editor, writes
 * the talk and checks the backend's copy. gifFrames reads GIFs back through javax.imageio, and
 * camera reaches the Camera the view opened through its private field.
 */
package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.CreateGifActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.widget.CameraSurfaceView;
import com.torrivex.widget.GifDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/**
 * Making an animated GIF from the camera: the host's camera is Robolectric's, fed frames by the
 * test; the host stand-ins (stubs/host-shadows) encode its frames to JPEG and write the GIFs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {

    @Test
    public void cameraBurstBecomesGifsOfTheTalk() throws Exception {
        // Must come before any screen starts, since it logs the member in and sets the cache
        // manager's picture folders.
        WriteRun.loggedIn("gifmaker01");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers camera id 0; the 512 height asserted on the preview frame depends on this 90°
        // orientation.
        ShadowCamera.addCameraInfo(0, back);

        // The hub's GIF button opens the editor straight into the GIF maker.
        Intent intent = new Intent(AppRun.context(), OpenTalkEdit.class);
        intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
        intent.putExtra(OpenTalkEdit.EXTRA_PHOTO_POS, 0);
        OpenTalkEdit edit = AppRun.start(intent);
        // The editor starts the maker for a result without running it. The test launches the maker
        // from the recorded intent and later returns the result with receiveResult on this same
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CreateGifActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(243, asked.requestCode);

        CreateGifActivity maker = AppRun.start(asked.intent);
        CameraSurfaceView preview = maker.findViewById(R.id.surfaceview_camera_view);
        // Called by hand so the view opens the camera and starts its preview, which the next lines
        // check.
        preview.surfaceCreated(preview.getHolder());
        Camera camera = camera(preview);
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());

        maker.findViewById(R.id.imageview_create_button).performClick();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frames = preview.getAllFrameCount();
        // One preview callback per frame the view counts. Each NV21 buffer is a full Y plane plus
        // half as many chroma bytes, e.g. 640x480 gives 307200 + 153600 = 460800 bytes. Only the Y
        // plane is filled, with 16 * i, so the frames differ in brightness.
        for (int i = 0; i < frames; i++) {
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            java.util.Arrays.fill(nv21, 0, size.width * size.height, (byte) (16 * i));
            shadowOf(camera).invokePreviewCallback(nv21);
            // Sleeps real time, one frame delay plus 10 ms, so callbacks come no faster than the
            // view's own pacing.
            Thread.sleep(preview.getFrameDelay() + 10);
        }
        // Polls, since the dialog need not be up when the last callback returns.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GifDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView frame = dialog.findViewById(R.id.imageview_gif_image);
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);
        // Frames turned upright (sensor at 90°) and fitted in 512x512.
        assertEquals(512, ((BitmapDrawable) frame.getDrawable()).getBitmap().getHeight());

        // Saving encodes the burst into three GIF sizes and hands their paths back to the editor.
        AppRun.tap(dialog, dialog.findViewById(R.id.imageview_save_button));
        AppRun.waitUntil(maker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent result = shadowOf(maker).getResultIntent();
        // The original keeps every fed frame at 512 high.
        assertEquals(frames, gifFrames(result.getStringExtra(CreateGifActivity.INTENT_EXTRA_ORIGIN_GIFPATH), 512));
        // middle and thumbnail keep every other frame
        assertEquals((frames + 1) / 2, gifFrames(result.getStringExtra(CreateGifActivity.INTENT_EXTRA_MIDDLE_GIFPATH), 256));
        // With 9 frames, each of the two smaller GIFs holds (9 + 1) / 2 = 5 frames; -1 leaves the
        // thumbnail's height unchecked.
        assertEquals((frames + 1) / 2, gifFrames(result.getStringExtra(CreateGifActivity.INTENT_EXTRA_THUMB_GIFPATH), -1));

        // Delivers the maker's result to the editor as a finished request would, using the intent
        // recorded above.
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, result);
        AppRun.settle(300);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.photo1).getVisibility());
        AppRun.shot(edit, "writing-gif-attached");

        // The talk is written with the GIF, which the backend keeps as a GIF.
        ((EditText) edit.findViewById(R.id.editTextContent)).setText("움짤");
        AppRun.tap(edit, edit.findViewById(R.id.tv_save));
        AppRun.waitUntil(edit::isFinishing);
        State.Talk talk = WriteRun.newestTalk();
        assertEquals(1, talk.photos.size());
        String url = talk.photos.get(0).url;
        assertTrue(url, url.endsWith(".gif"));
        // The backend keys images by the path from "/photo/" on; a url without it makes indexOf
        // give -1 and substring throw. The stored bytes must still hold every frame at 512 high,
        // so it is the full-size GIF that reaches the backend.
        byte[] stored = StubServer.state().image(url.substring(url.indexOf("/photo/"))).data;
        assertEquals(frames, gifFrames(new ByteArrayInputStream(stored), 512));
    }

    private static int gifFrames(String path, int height) throws Exception {
        // Wraps the path in a File so ImageIO opens it as a file stream.
        return gifFrames(new File(path), height);
    }

    /** The number of frames of a GIF (file or stream), read back with the JDK's GIF reader; checks its height. */
    private static int gifFrames(Object gif, int height) throws Exception {
        // Takes the first GIF reader the JDK registers. The height is read from frame 0 only and
        // is skipped for height <= 0. getNumImages(true) lets the reader scan the whole stream to
        // count frames. The assertNotNull message names the input when ImageIO finds no stream for
        // it, and the reader is disposed after try-with-resources has closed the stream.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            assertNotNull(String.valueOf(gif), in);
            reader.setInput(in);
            if (height > 0) {
                assertEquals(height, reader.getHeight(0));
            }
            return reader.getNumImages(true);
        } finally {
            reader.dispose();
        }
    }


    private static Camera camera(CameraSurfaceView preview) throws ReflectiveOperationException {
        // Reads the view's private mCamera by reflection; renaming that field makes this throw
        // NoSuchFieldException.
        Field f = CameraSurfaceView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        return (Camera) f.get(preview);
    }
}
