package com.lorvetro.compatibility.ui;

/**
 * Specifies the alignment of a control or contol container
 */
public class LeftRightAlignment
{
  /** The alignment of the object on the left of the container */
  public static final int LEFT = 0;

  /** The alignment of the object on the right of the container */
  public static final int RIGHT = 1;
}
