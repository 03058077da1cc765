/*
 * Encodes an AWT image into bytes once, during construction, and keeps the image, the bytes and a
 * type code. GIF encoding is tried first, passing the pixels through a transparency filter when
 * the image manager supplies a transparent colour. If GIF encoding throws, the pixels are copied
 * into an RGB buffered image and written as JPEG. When both fail the bytes are null and the type
 * is 0.
 */
package com.lorvetro.compatibility.web;

import Acme.JPM.Encoders.GifEncoder;

import com.lorvetro.compatibility.servlet.TransparentFilter;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class MemoryImage {

  /**
   * Type codes returned by getType; 0 means no encoding succeeded.
   */
  public static int GIF = 1;
  public static int JPEG = 2;

  private java.awt.Image image;
  private byte[] imageBytes;
  private int type;

  /**
   * Creates the memory image of the supplied image.
   *
   * @param image  the AWT image.
   */
  public MemoryImage(java.awt.Image image) {

    this.image = image;

    imageBytes = null;
    type = 0;
    // GIF is tried first, and JPEG is tried only when the GIF attempt left the bytes null.
    this.createGif();

    if (imageBytes == null)
     this.createJpeg();
  }

  private void createGif() {

    ByteArrayOutputStream out = null;

    try {
      Color transparentColor = ImageManager.getManager()
        .getTransparentColor();

      out = new ByteArrayOutputStream();

      GifEncoder encoder;
      // With a transparent colour set, the encoder reads the filtered source rather than the raw
      // image.
      if (transparentColor != null) {
        TransparentFilter tf = new TransparentFilter(
                transparentColor);
        FilteredImageSource fis = new FilteredImageSource(image.getSource(), tf);
        encoder = new GifEncoder(fis, out);
      } else {
        encoder = new GifEncoder(image, out);
      }

      encoder.encode();
      out.flush();
      imageBytes = out.toByteArray();
      type = GIF;
      out.close();
    }
    catch (Exception e) {
      // Any failure leaves the bytes null, which the constructor reads as the signal to try JPEG.
      imageBytes = null;
      type = 0;
    }
  }

  private void createJpeg() {

    ByteArrayOutputStream out = null;

    try {
      int w = image.getWidth(null);
      int h = image.getHeight(null);
      // One int per pixel, filled row by row with a scan width equal to the image width.
      int[] pixels = new int[w * h];

      PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);

      pg.grabPixels();

      // TYPE_INT_RGB has no alpha channel, so any transparency is lost in the JPEG.
      BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

      // Copies all grabbed pixels into the buffered image at the origin with the same scan width,
      // ready for ImageIO.
      bimg.setRGB(0, 0, w, h, pixels, 0, w);

      out = new ByteArrayOutputStream();

      ImageIO.write(bimg, "JPEG", out);

      out.flush();
      imageBytes = out.toByteArray();
      type = JPEG;
      out.close();
    }
    catch (Exception e) {
      imageBytes = null;
      type = 0;
    }
  }

  /**
   * Returns the AWT image.
   *
   * @return  the image.
   */
  public java.awt.Image getImage() {
    return image;
  }

  /**
   * Returns the bytes for the rendered image.
   *
   * @return  the image bytes.
   */
  public byte[] getImageBytes() {
    return imageBytes;
  }

  /**
   * Returns the type of the image.
   * 
   * @return  the image type.
   */
  public int getType() {
    return type;
  }
}
