package com.lorvetro.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Vector;

/**************************************************************************
 * DsStyle determines the presentation of each of the possible dataset points
 * and traces in a charting component
 *
 */
public class DsStyle {
  //
  // Known styles supported by DsStyle
  //
  public static final int PSNONE = 0;
  public static final int PSDEFAULT = 1;
  public static final int PSSTAR = 2;
  public static final int PSRECT = 3;
  public static final int PSPLUS = 4;
  public static final int PSIMAGE = 5;
  /**
   * Line style codes for lstyle; LSNONE means points are not joined by a line.
   */
  public static final int LSNONE = 0;
  public static final int LSONE = 1;

  //
  // Styles for each point in a dataset
  //
  protected int lstyle;
  protected int pstyle;
  protected int lsize;
  protected int psize;
  protected Color lcolor;
  protected Color pcolor;
  protected Image image;
  protected String name;
  /**
   * The Prior fields keep an earlier pstyle, pcolor and psize so they can be put back later.
   */
  protected int Priorpstyle;
  protected Color Priorpcolor;
  protected int Priorpsize;
/**********************
 * Constructor for a single point style in a dataset.
 *   Each style can be a line and a point or can be just a point.
 */
  public DsStyle() {
    // A new style draws both a line and a default marker of size 10, with an empty name rather
    // than null.
    lstyle = LSONE;
    pstyle = PSDEFAULT;
    psize = 10;
    name = new String();
  }
/******************************
 * displayImage - draws an image at the passed point, in the passed map.
 *   Also creates a hit object and adds it to the vector passed in.
 *   A hit object is an object that responds to the mouse moving over it,
 *   or having the mouse clicked on it.
 */
  public void displayImage(Graphics2D g,
                           DsChart map,
                           DsXYPoint xy,
                           Vector hitObjects,
                           int group, int element) {
    // The image is offset by half of psize, not half of its own size, so it is centered only when
    // its size matches psize.
    int nsf = psize / 2;
    int x = map.mapX(xy.x);
    int y = map.mapY(xy.y);
    g.drawImage(image,x-nsf,y-nsf,map.getJComponent());
    // The hit area uses the image's real size, which is -1 while the image is still loading.
    hitObjects.addElement(new HitObject(x-nsf,
                                        y-nsf,
                                        image.getWidth(map.getJComponent()),
                                        image.getHeight(map.getJComponent()),
                                        group,
                                        element));
  }
}
