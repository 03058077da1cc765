/*
 * Bit flags for content alignment: LEFT, CENTER and RIGHT use the low bits, MIDDLE, TOP and BOTTOM
 * the higher ones, so each combined constant ORs one of each, e.g. TOPLEFT is 0x20 | 0x01 = 0x21.
 */
package com.lorvetro.compatibility.ui;

public class ContentAlignment {
  public static final int LEFT    = 0x01;
  public static final int CENTER  = 0x02;
  public static final int RIGHT   = 0x04;
  public static final int MIDDLE  = 0x10;
  public static final int TOP     = 0x20;
  public static final int BOTTOM  = 0x40;
  public static final int TOPLEFT     = TOP | LEFT;
  public static final int TOPCENTER   = TOP | CENTER;
  public static final int TOPRIGHT    = TOP | RIGHT;
  public static final int MIDDLELEFT  = MIDDLE | LEFT;
  public static final int MIDDLECENTER  = MIDDLE | CENTER;
  public static final int MIDDLERIGHT   = MIDDLE | RIGHT;
  public static final int BOTTOMLEFT    = BOTTOM | LEFT;
  public static final int BOTTOMCENTER  = BOTTOM | CENTER;
  public static final int BOTTOMRIGHT   = BOTTOM | RIGHT;
}
