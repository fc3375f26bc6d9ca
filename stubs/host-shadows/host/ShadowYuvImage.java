// Stands in for the native JPEG encoder behind android.graphics.YuvImage.compressToJpeg (camera
// frames), which Robolectric leaves empty. Registered for every run in
// src/test/resources/robolectric.properties.
package host;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Turns an NV21 frame into pixels and compresses them as a device does. */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        // YUY2 data gives false here, while Android's YuvImage compresses it as well.
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = real.getYuvData();
        int width = real.getWidth();
        // Strides are ignored here, with every row taken as width bytes apart, and rect is not
        // checked against the image, where Android throws IllegalArgumentException.
        int frame = width * real.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int luma = (yuv[y * width + x] & 0xff) - 16;
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                float c = 1.164f * Math.max(luma, 0);
                int r = clamp(c + 1.596f * v);
                int g = clamp(c - 0.813f * v - 0.391f * u);
                int b = clamp(c + 2.018f * u);
                argb[(y - rect.top) * rect.width() + (x - rect.left)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
