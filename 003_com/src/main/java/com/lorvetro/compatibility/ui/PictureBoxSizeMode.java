package com.lorvetro.compatibility.ui;

/**
 * How a picture box fits its image.
 */
public class PictureBoxSizeMode
{
  /** The image at its size in the top left corner */
  public static final int NORMAL = 0;

  /** The image stretched to the box */
  public static final int STRETCH_IMAGE = 1;

  /** The box sized to the image */
  public static final int AUTO_SIZE = 2;

  /** The image at its size in the centre */
  public static final int CENTER_IMAGE = 3;

  /**
   * Verify if a value is a valid PictureBoxSizeMode value. It must be one of
   * NORMAL, STRETCH_IMAGE, AUTO_SIZE, CENTER_IMAGE
   */
  public static void checkValid(int value)
  { if(value >= NORMAL && value <= CENTER_IMAGE)
      return;
    else
      throw new IllegalArgumentException("Invalid PictureBoxSizeMode value");
  }
}
