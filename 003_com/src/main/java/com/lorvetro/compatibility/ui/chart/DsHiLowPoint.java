package com.lorvetro.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

/* Used for datasets where function values and a hi/low range band are displayed. */
public class DsHiLowPoint extends DsXYPoint{

  /**
   * Band ends of the range; the one- and two-argument constructors set both to y, which gives a
   * zero-length band.
   */
  double hi_y, low_y;

  public DsHiLowPoint(double x, double y){
    super(x, y);
    this.hi_y = y;
    this.low_y = y;
    }

  public DsHiLowPoint(double x, double y, double hi_y, double low_y){
    super(x, y);
    this.hi_y = hi_y;
    this.low_y = low_y;
    }

  public DsHiLowPoint(double x, double y, double hi_y, double low_y, int size, Color c){
    super(x, y, size, c);
    this.hi_y = hi_y;
    this.low_y = low_y;
    }

  /* draw a normal point plus a vertical line between hi and low values */
  public void display(Graphics2D g, DsChart map, Vector hitObject, int group, int element){
    super.display(g, map, hitObject, group, element);
    // Drawn one pixel right of the point's mapped x; hi and low may come in either order.
    g.drawLine(map.mapX(x)+1, map.mapY(low_y), map.mapX(x)+1, map.mapY(hi_y));
    }

  public double maxY(){
    // Includes y, so the reported range holds the point even if it lies outside the band.
    return Math.max( Math.max(y, hi_y) , low_y );
    }

  public double minY(){
    return Math.min( Math.min(y, hi_y) , low_y );
    }

}
