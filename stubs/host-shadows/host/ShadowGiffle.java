// Stands in for the native GIF encoder behind org.jalmevia.giffle.Giffle (libgifflen: Init, AddFrame,
// Close), built for devices, which the host JVM cannot load. It writes the same animated GIF, one
// frame per AddFrame at Init's delay (hundredths of a second), looping, through the JDK's own GIF
// writer (javax.imageio), which picks each frame's palette itself. Registered for every run in
// src/test/resources/robolectric.properties.
package host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.jalmevia.giffle.Giffle", isInAndroidSdk = false)
public class ShadowGiffle {

    private static final String FORMAT = "javax_imageio_gif_image_1.0";

    private ImageWriter writer;
    private ImageOutputStream out;
    private int width;
    private int height;
    private int delay;

    /** Skips System.loadLibrary("gifflen"). */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * ncolors and quality go unused in this stub, unlike the native encoder, which uses them to
     * build each frame's palette.
     */
    @Implementation
    protected int Init(String filename, int width, int height, int ncolors, int quality, int delay) {
        try {
            File file = new File(filename);
            file.delete();
            out = ImageIO.createImageOutputStream(file);
            writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
        } catch (IOException e) {
            return -1;
        }
        this.width = width;
        this.height = height;
        this.delay = delay;
        return 0;
    }

    @Implementation
    protected int AddFrame(int[] argb) {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        frame.setRGB(0, 0, width, height, argb, 0, width);
        try {
            IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
            IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(FORMAT);
            IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
            control.setAttribute("disposalMethod", "none");
            control.setAttribute("userInputFlag", "FALSE");
            control.setAttribute("transparentColorFlag", "FALSE");
            control.setAttribute("delayTime", String.valueOf(delay));
            control.setAttribute("transparentColorIndex", "0");
            root.appendChild(control);
            IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
            loop.setAttribute("applicationID", "NETSCAPE");
            loop.setAttribute("authenticationCode", "2.0");
            loop.setUserObject(new byte[] {1, 0, 0});
            IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
            apps.appendChild(loop);
            root.appendChild(apps);
            meta.setFromTree(FORMAT, root);
            writer.writeToSequence(new IIOImage(frame, null, meta), null);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected void Close() {
        try {
            writer.endWriteSequence();
            out.close();
        } catch (IOException e) {
            // the file stays as far as it was written, as the native encoder leaves it
        } finally {
            writer.dispose();
        }
    }
}
