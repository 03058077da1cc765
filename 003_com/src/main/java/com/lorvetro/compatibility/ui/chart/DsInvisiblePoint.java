/*
 * Keeps a point's coordinates, while its two-argument display draws nothing.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.Graphics2D;

public class DsInvisiblePoint extends DsXYPoint {
  public DsInvisiblePoint(double dx, double dy) {
    super(dx, dy);
  }

  public void display(Graphics2D g, DsChart map) {
    ;
  }
}
