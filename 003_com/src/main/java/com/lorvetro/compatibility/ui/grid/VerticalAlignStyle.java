/*
 * Vertical alignment constants, numbered zero for top to two for bottom.
 */
package com.lorvetro.compatibility.ui.grid;

public interface VerticalAlignStyle {
  final static public int TOP = 0;
  final static public int CENTER = 1;
  final static public int BOTTOM = 2;
}
