/*
 * Image filter that turns every pixel matching one colour fully transparent and passes all others
 * through.
 */
package com.lorvetro.compatibility.servlet;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Filter that makes pixels of the given color transparent
 */
public class TransparentFilter extends RGBImageFilter {
  private int transparentRGB;

  public TransparentFilter(Color color) {
    // Masks off alpha so only red, green and blue are compared.
    transparentRGB = color.getRGB() & 0xffffff;
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    if ((rgb & 0xffffff) == transparentRGB) {
      // Fully transparent black.
      return 0x00000000;
    } else {
      return rgb;
    }
  }
}
