package com.lorvetro.compatibility.ui;

/**
 * Specifies the horizontal alignment of the label in relation to its container control
 */
public class HorizontalAlignment
{
  /** The horizontal alignment of the object on the left of the container */
  public static final int LEFT = 0;

  /** The horizontal alignment of the object on the right of the container */
  public static final int RIGHT = 1;

  /** The horizontal alignment of the object in the center of the container */
  public static final int CENTER = 2;
}
