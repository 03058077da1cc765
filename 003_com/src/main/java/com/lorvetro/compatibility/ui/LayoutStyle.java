package com.lorvetro.compatibility.ui;

/**
 * Specifies the how sub-window are disposed inside the window
 */
public class LayoutStyle
{
  /**  Lets the JVision container manages its subwindow dock and anchor specifications */
  public static final int DOCK_AND_ANCHOR = 0;

  /** Lets the JVision container manages its subwindows using a invisible table layout */
  public static final int GRID = 1;

  /**
   * Lets the JVision container manages its subwindows using a compatibility layout
   */
  public static final int GRID2 = 2;

  /**  Lets the JVision container manages its subwindows form left to right and top to bottom */
  public static final int FLOW = 3;

  /**
   * Verify if a value is a valid layout style. It must be one of
   * GRID, DOCK_AND_ANCHOR, GRID2, FLOW
   */
  protected static void checkValid(int value)
  { if(value == GRID || value == DOCK_AND_ANCHOR || value == GRID2 || value == FLOW)
      return;
    else
      throw new IllegalArgumentException("Invalid LayoutStyle value");
  }
}
