/*
 * A dataset point holding data coordinates and a marker size. Each display variant fills a marker
 * in g's current colour at the point's chart-mapped pixel position. When a hit list is given, each
 * variant also adds a size-by-size HitObject square centred on the point. Only display stores the
 * marker's top-left corner in xx and yy, which isInCircle reads, so display must run before
 * isInCircle gives a meaningful answer. For a single point, the min and max accessors all return
 * its own coordinates.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Vector;

/*****************************************************************************
 * DsXYPoint is a point in a dataset that is only graphically visible
 *
 */
public class DsXYPoint {
  protected double x;
  protected double y;
  protected int size;
  protected int xx;
  protected int yy;
  protected String toolTip;
  protected Color pcolor;

  public DsXYPoint(double x, double y) {
    this.x = x;
    this.y = y;
    this.size = 3;
    this.pcolor = Color.black;
  }

  public DsXYPoint(double x, double y, int size, Color pcolor) {
    this.x = x;
    this.y = y;
    this.size = size;
    this.pcolor = pcolor;
  }

  public void display(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    // Offsetting by half the size centres the marker, e.g. size 3 at pixel (50,40) gives its
    // top-left at (49,39).
    xx = map.mapX(x) - size / 2;
    yy = map.mapY(y) - size / 2;
    g.fillOval(xx,yy,size,size);
    if (hitObjects != null) {
      hitObjects.addElement(new HitObject(xx,yy,size,size,group,element));
    }
  }
  public void displayPlus(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    //
    // Display a "plus" for the point
    //
    int nsf = size / 2;
    int nsl = size - nsf - 1;
    int x = map.mapX(this.x);
    int y = map.mapY(this.y);
    // These locals shadow the fields, so displayPlus, like displayPoly and displayRect, leaves the
    // stored xx and yy unchanged.
    int xx = map.mapX(this.x)-size/2;
    int yy = map.mapY(this.y)-size/2;
    // Two bars 2 pixels thick cross at the mapped centre; e.g. size 10 gives a horizontal bar from
    // x-5 to x+5.
    g.fillRect(x - nsf, y - 1, size, 2 );
    g.fillRect(x - 1, y - nsf, 2, size);
    if (hitObjects != null) {
      hitObjects.addElement(new HitObject(xx,yy,size,size,group,element));
    }
  }
  public void displayPoly(Graphics2D g, DsChart map, Point2D p[], Vector hitObjects, int group, int element) {
    // The polygon corners already arrive in pixel coordinates; only the hit square is derived from
    // the point itself.
    fillPolygon(p,g);

    if (hitObjects != null) {
      int xx = map.mapX(this.x) - size / 2;
      int yy = map.mapY(this.y) - size / 2;
      hitObjects.addElement(new HitObject(xx,yy,size,size,group,element));
    }
  }

  private void fillPolygon(Point2D p[], Graphics2D g) {
    int x[] = new int[p.length];
    int y[] = new int[p.length];

    for (int i=0; i < p.length; i++) {
      // The int cast truncates each coordinate toward zero.
      x[i] = (int)p[i].getX();
      y[i] = (int)p[i].getY();
    }
    g.fill(new Polygon(x, y, p.length));
  }

  public void displayRect(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    int xx = map.mapX(x)  - size / 2;
    int yy = map.mapY(y) - size / 2;
    g.fillRect(xx, yy, size, size);
    if (hitObjects != null) {
      hitObjects.addElement(new HitObject(xx,yy,size,size,group,element));
    }
  }

  public double maxX() {
    return x;
  }
  public double maxY() {
    return y;
  }
  public double minX() {
    return x;
  }
  public double minY() {
    return y;
  }

  boolean isInCircle(int x_axis, int y_axis){
    // Integer division truncates the radius, so size 3 tests whether the squared distance from
    // (xx+1, yy+1) is at most 1; points on the edge count as inside.
    if (((x_axis - xx - size/2)*(x_axis - xx - size/2) + (y_axis - yy - size/2)*(y_axis - yy - size/2)) <= (size/2 * (size/2))){
      return true;
    }
    return false;
  }

  public String getToolTip() {
    return toolTip;
  }

  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
  }
}
