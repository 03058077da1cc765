/*
 * A region tied to a group and element index: either a rectangle, or a sector described by start
 * and end angles, an origin and a radius.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class HitObject {
  public int group;
  public int element;
  public Rectangle region;
  public double startAngle;
  public double endAngle;
  public Point2D origin;
  public int radius;

  public HitObject(int x, int y, int width, int height, int grp, int elmnt) {
    region = new Rectangle(x,y,width,height);
    group = grp;
    element = elmnt;
  }

  public HitObject(double sAngle, double eAngle, Point2D org, int rad, int grp, int elmnt) {
    startAngle = sAngle;
    endAngle = eAngle;
    radius = rad;
    // The origin is shifted by the radius on both axes; e.g. org (10,10) with radius 5 is stored
    // as (15,15).
    origin = new Point2D.Double(org.getX()+rad,org.getY()+rad);
    group = grp;
    element = elmnt;
  }
}
