/*
 * Draws a point marker through the inherited display methods, then writes a text label just to the
 * right of the point's mapped position.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Vector;

public class DsLabelPoint extends DsXYPoint {
  String m_label;
  Font m_f;

  public DsLabelPoint(double x, double y,String label, Font f) {
    super(x,y);
    m_label = label;
    m_f = f;
  }

  public void display(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    super.display(g, map, hitObjects, group, element);
    displayText(g, map);
  }

  public void displayPlus(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    super.displayPlus(g, map, hitObjects, group, element);
    displayText(g, map);
  }

  public void displayPoly(Graphics2D g, DsChart map, Point2D p[], Vector hitObjects, int group, int element) {
    super.displayPoly(g, map, p, hitObjects, group, element);
    displayText(g, map);
  }

  public void displayRect(Graphics2D g, DsChart map, Vector hitObjects, int group, int element) {
    super.displayRect(g, map, hitObjects, group, element);
    displayText(g, map);
  }

  /**
   * The font is switched only when one was given; otherwise whatever font g already holds is used.
   * The label's baseline sits at the mapped y, starting 3 pixels right of the mapped x. g is left
   * with black as its colour and with the label font.
   */
  private void displayText(Graphics2D g, DsChart map) {
    if (m_f != null)
      g.setFont(m_f);
    g.setColor(Color.black);
    g.setBackground(map.getBackColor());
    g.drawString(m_label, map.mapX(x) + 3, map.mapY(y));
  }
}
