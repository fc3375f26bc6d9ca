package com.torrivex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.CreateGifActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.widget.CameraSurfaceView;
import com.torrivex.widget.GifDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Making an animated GIF from the camera: the host's camera is Robolectric's, fed frames by the
 * test, and ShadowYuvImage stands in for the device's frame-to-JPEG encoder. The GIF encoder
 * (Giffle, libgifflen) is native code built for devices, so saving the GIF cannot run here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {

    @Test
    public void cameraBurstIsPreviewedAsAnimation() throws Exception {
        WriteRun.loggedIn("gifmaker01");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        // The hub's GIF button opens the editor straight into the GIF maker.
        Intent intent = new Intent(AppRun.context(), OpenTalkEdit.class);
        intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
        intent.putExtra(OpenTalkEdit.EXTRA_PHOTO_POS, 0);
        OpenTalkEdit edit = AppRun.start(intent);
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CreateGifActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(243, asked.requestCode);

        CreateGifActivity maker = AppRun.start(asked.intent);
        CameraSurfaceView preview = maker.findViewById(R.id.surfaceview_camera_view);
        preview.surfaceCreated(preview.getHolder());
        Camera camera = camera(preview);
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());

        maker.findViewById(R.id.imageview_create_button).performClick();
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < preview.getAllFrameCount(); i++) {
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            java.util.Arrays.fill(nv21, 0, size.width * size.height, (byte) (16 * i));
            shadowOf(camera).invokePreviewCallback(nv21);
            Thread.sleep(preview.getFrameDelay() + 10);
        }
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GifDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView frame = dialog.findViewById(R.id.imageview_gif_image);
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);
        // Frames turned upright (sensor at 90°) and fitted in 512x512.
        assertEquals(512, ((BitmapDrawable) frame.getDrawable()).getBitmap().getHeight());
    }

    private static Camera camera(CameraSurfaceView preview) throws ReflectiveOperationException {
        Field f = CameraSurfaceView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        return (Camera) f.get(preview);
    }
}
