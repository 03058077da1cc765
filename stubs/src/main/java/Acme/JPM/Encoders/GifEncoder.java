/*
 * Stand-in for Acme.JPM.Encoders.GifEncoder (ACME Labs' GIF encoder, not served by Maven Central).
 * Only the members the project calls; the encoding is handed on to the JDK's ImageIO GIF writer.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder {

    private final ImageProducer producer;
    private final OutputStream out;

    public GifEncoder(Image image, OutputStream out) throws IOException {
        this(image.getSource(), out);
    }

    public GifEncoder(ImageProducer producer, OutputStream out) throws IOException {
        this.producer = producer;
        this.out = out;
    }

    /** Writes the image as a GIF; fully transparent pixels stay transparent. */
    public void encode() throws IOException {
        Image image = Toolkit.getDefaultToolkit().createImage(producer);
        PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            if (!pg.grabPixels()) {
                throw new IOException("Image could not be read (status " + pg.getStatus() + ")");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while reading the image");
        }
        int w = pg.getWidth();
        int h = pg.getHeight();
        if (w <= 0 || h <= 0) {
            throw new IOException("Image has no size");
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
        if (!ImageIO.write(img, "gif", out)) {
            throw new IOException("No GIF writer available");
        }
    }
}
