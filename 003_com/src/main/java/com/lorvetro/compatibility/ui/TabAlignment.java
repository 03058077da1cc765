package com.lorvetro.compatibility.ui;

/**
 * Where the tabs of a tab control are placed.
 */
public class TabAlignment
{
  /** Above the pages */
  public static final int TOP = 0;

  /** Below the pages */
  public static final int BOTTOM = 1;

  /** Left of the pages */
  public static final int LEFT = 2;

  /** Right of the pages */
  public static final int RIGHT = 3;

  /**
   * Verify if a value is a valid TabAlignment value. It must be one of
   * TOP, BOTTOM, LEFT, RIGHT
   */
  public static void checkValid(int value)
  { if(value >= TOP && value <= RIGHT)
      return;
    else
      throw new IllegalArgumentException("Invalid TabAlignment value");
  }
}
