/*
 * Computes the line and arrow drawn for an arc between two route nodes, each a Step or a Queue.
 * Steps are treated as rectangles and queues as a point with a radius, and calculate picks the
 * matching inherited line and arrow routines. The end bounds used in the last calculation are
 * cached, and isValid compares them with the nodes' current bounds so that a moved node calls for
 * a new calculation.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Arc;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

class RouteArcComponent extends ArcComponent implements IGraphComponent {

  private Arc m_object = null;

  /**
   * These bounds are null before the first calculate, so for Step and Queue ends isValid reports
   * false until then.
   */
  private Rectangle m_from = null;
  private Rectangle m_to = null;

  public RouteArcComponent(Arc object) {
    m_object = object;
  }

  public Object getObject() {
    return m_object;
  }

  protected boolean isValid() {
    return getBounds(m_object.getFrom()).equals(m_from) && getBounds(m_object.getTo()).equals(m_to);
  }

  private Rectangle getBounds(Dependent object) {
    if (object instanceof Step) {
      return ((Step) object).getBounds();
    } else if (object instanceof Queue) {
      return ((Queue) object).getBounds();
    }
    // An end of any other type has no bounds.
    return null;
  }

  protected void calculate() {
    Object from = null;
    Object to = null;
    // Stays -1 when both ends are steps, the only case that uses the routines without a radius.
    int radius = -1;

    m_from = getBounds(m_object.getFrom());
    m_to = getBounds(m_object.getTo());

    if (m_object.getFrom() instanceof Step) {
      from = m_from;
    } else if (m_object.getFrom() instanceof Queue) {
      // A queue is reduced to the top-left corner of its bounds, with the height of the bounds as
      // its radius.
      from = m_from.getLocation();
      radius = m_from.getSize().height;
    }

    if (m_object.getTo() instanceof Queue) {
      to = m_to.getLocation();
      radius = m_to.getSize().height;
    } else if (m_object.getTo() instanceof Step) {
      to = m_to;
    }

    // Only these three pairings are computed. Two queues, or an end of another type, match no
    // branch, and then no line or arrow calculation is made.
    if (from instanceof Point && to instanceof Rectangle) {
      calculateLine((Point) from, (Rectangle) to, radius);
      calculateArrowPoints((Point) from, (Rectangle) to, radius);
    } else if (from instanceof Rectangle && to instanceof Point) {
      calculateLine((Rectangle) from, (Point) to, radius);
      calculateArrowPoints((Rectangle) from, (Point) to, radius);
    } else if (from instanceof Rectangle && to instanceof Rectangle) {
      calculateLine((Rectangle) from, (Rectangle) to);
      calculateArrowPoints((Rectangle) from, (Rectangle) to);
    }
  }
}
