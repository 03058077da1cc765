package com.lorvetro.compatibility.ui;

/**
 * The scroll bars a multi-line text control shows.
 */
public class ScrollBars
{
  /** No scroll bars */
  public static final int NONE = 0;

  /** A horizontal scroll bar */
  public static final int HORIZONTAL = 1;

  /** A vertical scroll bar */
  public static final int VERTICAL = 2;

  /** Both scroll bars */
  public static final int BOTH = 3;

  /** Each scroll bar only when needed */
  public static final int AUTO = 4;

  /**
   * Verify if a value is a valid ScrollBars value. It must be one of
   * NONE, HORIZONTAL, VERTICAL, BOTH, AUTO
   */
  public static void checkValid(int value)
  { if(value >= NONE && value <= AUTO)
      return;
    else
      throw new IllegalArgumentException("Invalid ScrollBars value");
  }
}
