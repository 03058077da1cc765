package com.lorvetro.compatibility.ui;

/**
 * The border styles of the controls.
 */
public class BorderStyle
{
  /** No border */
  public static final int NONE = 0;

  /** A single line */
  public static final int FIXED_SINGLE = 1;

  /** A sunken 3D border */
  public static final int FIXED_3D = 2;

  /** A raised 3D border */
  public static final int RAISED_3D = 3;

  /** A line with rounded corners */
  public static final int ROUND = 4;

  /**
   * Verify if a value is a valid border style. It must be one of
   * NONE, FIXED_SINGLE, FIXED_3D, RAISED_3D, ROUND
   */
  public static void checkValid(int value)
  { if(value >= NONE && value <= ROUND)
      return;
    else
      throw new IllegalArgumentException("Invalid BorderStyle value");
  }
}
