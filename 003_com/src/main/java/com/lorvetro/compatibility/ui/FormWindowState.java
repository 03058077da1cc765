package com.lorvetro.compatibility.ui;

/**
 * Specifies the state of a form
 */
public class FormWindowState
{
  /** State identifying that the window is normal */
  public static final int NORMAL = 0;

  /** State identifying that the window is minimized */
  public static final int MINIMIZED = 1;

  /** State identifying that the window is maximized */
  public static final int MAXIMIZED = 2;

}
