// Stands in for the native GIF decoder of android-gif-drawable (pl.droidsonroids.gif.GifInfoHandle,
// libpl_droidsonroids_gif.so), built for devices, which the host JVM cannot load. It decodes the GIF
// with the JDK's own GIF reader (javax.imageio), lays each frame over the ones before as the GIF's
// disposal says, and hands GifDrawable the frames, their delays and the loop count.
// Registered for every run in src/test/resources/robolectric.properties.
package host;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

/** As on a device, a file that is not a GIF is refused with an IOException. */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final String FORMAT = "javax_imageio_gif_image_1.0";

    private final List<int[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int width;
    private int height;
    private int loopCount = 1;
    private long sourceLength;
    private int index;
    private int loop;
    private boolean recycled;

    @Implementation
    protected void __constructor__(String path) throws IOException {
        decode(Files.readAllBytes(new File(path).toPath()));
    }

    @Implementation
    protected void __constructor__(byte[] bytes) throws IOException {
        decode(bytes);
    }

    private void decode(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 3 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        sourceLength = bytes.length;
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (InputStream bin = new ByteArrayInputStream(bytes);
             ImageInputStream in = ImageIO.createImageInputStream(bin)) {
            reader.setInput(in, false);
            int count = reader.getNumImages(true);
            BufferedImage canvas = null;
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree(FORMAT);
                if (canvas == null) {
                    readScreen(reader, frame);
                    canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                }
                int x = intAttr(meta, "ImageDescriptor", "imageLeftPosition", 0);
                int y = intAttr(meta, "ImageDescriptor", "imageTopPosition", 0);
                String disposal = attr(meta, "GraphicControlExtension", "disposalMethod", "none");
                int[] before = disposal.equals("restoreToPrevious")
                        ? canvas.getRGB(0, 0, width, height, null, 0, width) : null;
                for (int row = 0; row < frame.getHeight() && y + row < height; row++) {
                    for (int col = 0; col < frame.getWidth() && x + col < width; col++) {
                        int argb = frame.getRGB(col, row);
                        if (argb >>> 24 != 0) {
                            canvas.setRGB(x + col, y + row, argb);
                        }
                    }
                }
                frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
                delays.add(10 * intAttr(meta, "GraphicControlExtension", "delayTime", 0));
                if (before != null) {
                    canvas.setRGB(0, 0, width, height, before, 0, width);
                } else if (disposal.equals("restoreToBackgroundColor")) {
                    for (int row = y; row < Math.min(height, y + frame.getHeight()); row++) {
                        for (int col = x; col < Math.min(width, x + frame.getWidth()); col++) {
                            canvas.setRGB(col, row, 0);
                        }
                    }
                }
                Node app = child(meta, "ApplicationExtensions");
                if (i == 0 && app != null && app.getFirstChild() instanceof IIOMetadataNode) {
                    byte[] data = (byte[]) ((IIOMetadataNode) app.getFirstChild()).getUserObject();
                    if (data != null && data.length >= 3 && data[0] == 1) {
                        loopCount = (data[1] & 0xff) | (data[2] & 0xff) << 8;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("broken GIF", e);
        } finally {
            reader.dispose();
        }
        if (frames.isEmpty()) {
            throw new IOException("GIF without frames");
        }
    }

    private void readScreen(ImageReader reader, BufferedImage first) throws IOException {
        width = first.getWidth();
        height = first.getHeight();
        if (reader.getStreamMetadata() != null) {
            IIOMetadataNode stream = (IIOMetadataNode) reader.getStreamMetadata()
                    .getAsTree("javax_imageio_gif_stream_1.0");
            width = Math.max(width, intAttr(stream, "LogicalScreenDescriptor", "logicalScreenWidth", 0));
            height = Math.max(height, intAttr(stream, "LogicalScreenDescriptor", "logicalScreenHeight", 0));
        }
    }

    private static Node child(IIOMetadataNode root, String name) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    private static String attr(IIOMetadataNode root, String node, String name, String none) {
        Node n = child(root, node);
        String value = n == null ? "" : ((IIOMetadataNode) n).getAttribute(name);
        return value.isEmpty() ? none : value;
    }

    private static int intAttr(IIOMetadataNode root, String node, String name, int none) {
        return Integer.parseInt(attr(root, node, name, String.valueOf(none)));
    }

    /** Draws the current frame and moves on; returns the frame's delay, or -1 once the last loop ended. */
    @Implementation
    protected long renderFrame(Bitmap bitmap) {
        bitmap.setPixels(frames.get(index), 0, width, 0, 0, width, height);
        long delay = delays.get(index);
        if (++index == frames.size()) {
            index = 0;
            loop++;
            if (loopCount != 0 && loop >= loopCount) {
                index = frames.size() - 1;
                return -1;
            }
        }
        return delay;
    }

    @Implementation
    protected void seekToFrame(int frame, Bitmap bitmap) {
        index = frame;
        bitmap.setPixels(frames.get(index), 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void seekToTime(int millis, Bitmap bitmap) {
        int frame = 0;
        for (int t = delays.get(0); frame < frames.size() - 1 && t <= millis; t += delays.get(++frame)) {
        }
        seekToFrame(frame, bitmap);
    }

    @Implementation
    protected boolean reset() {
        index = 0;
        loop = 0;
        return true;
    }

    @Implementation
    protected long restoreRemainder() {
        // Always -1, as saveRemainder keeps nothing, while the native decoder gives back the time
        // left of the frame that was showing when the remainder was saved.
        return -1;
    }

    @Implementation
    protected void saveRemainder() {
    }

    @Implementation
    protected void recycle() {
        // Only sets the flag: frames stay in memory and every other call still works, while the
        // native decoder frees its buffers.
        recycled = true;
    }

    @Implementation
    protected boolean isRecycled() {
        return recycled;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return frames.size();
    }

    @Implementation
    protected int getFrameDuration(int frame) {
        return delays.get(frame);
    }

    @Implementation
    protected int getDuration() {
        int sum = 0;
        for (int d : delays) {
            sum += d;
        }
        return sum;
    }

    @Implementation
    protected int getCurrentPosition() {
        int sum = 0;
        for (int i = 0; i < index; i++) {
            sum += delays.get(i);
        }
        return sum;
    }

    @Implementation
    protected int getCurrentFrameIndex() {
        return index;
    }

    @Implementation
    protected int getCurrentLoop() {
        return loop;
    }

    @Implementation
    protected int getLoopCount() {
        return loopCount;
    }

    @Implementation
    protected void setLoopCount(int count) {
        loopCount = count;
    }

    @Implementation
    protected boolean isAnimationCompleted() {
        return loopCount != 0 && loop >= loopCount;
    }

    @Implementation
    protected boolean isOpaque() {
        // Always false, so every GIF counts as translucent, while the native decoder answers true
        // for a GIF without transparency.
        return false;
    }

    @Implementation
    protected long getSourceLength() {
        return sourceLength;
    }

    @Implementation
    protected long getAllocationByteCount() {
        // Counts every frame decoded up front, while the native decoder decodes frame by frame and
        // reports only its own buffers, so the number here is larger.
        return 4L * width * height * frames.size();
    }

    @Implementation
    protected int getNativeErrorCode() {
        // Always 0, as a bad GIF already failed with an IOException when the handle was made.
        return 0;
    }
}
