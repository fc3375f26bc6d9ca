// Stands in for the native GIF decoder of android-gif-drawable (pl.droidsonroids.gif.GifInfoHandle,
// libpl_droidsonroids_gif.so), built for devices, which the host JVM cannot load.
// Registered for every run in src/test/resources/robolectric.properties.
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, a file that is not a GIF is refused with an IOException; a GIF is refused too
 * (the host cannot decode it), so the app takes its still-bitmap paths.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected void __constructor__(String path) throws IOException {
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(new File(path))) {
            refuse(in.read(head) == 3 && isGif(head));
        }
    }

    @Implementation
    protected void __constructor__(byte[] bytes) throws IOException {
        refuse(bytes != null && bytes.length >= 3 && isGif(bytes));
    }

    private static boolean isGif(byte[] b) {
        return b[0] == 'G' && b[1] == 'I' && b[2] == 'F';
    }

    private static void refuse(boolean gif) throws IOException {
        throw new IOException(gif ? "GIF decoding needs native code this host cannot load" : "not a GIF");
    }
}
