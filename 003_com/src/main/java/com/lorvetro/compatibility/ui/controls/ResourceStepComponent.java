/*
 * Adapts a ResourceStep to the shape interface the route drawing uses. Bounds and hit tests come
 * from the step itself, and moves shift the step's stored location.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;

import java.awt.Point;
import java.awt.Rectangle;

class ResourceStepComponent implements IShapeComponent {

  protected ResourceStep m_object = null;

  public ResourceStepComponent(ResourceStep object) {
    m_object = object;
  }

  public boolean contains(int x, int y) {
    return this.getBounds().contains(x, y);
  }

  /**
   * A point is a move grip when it lies inside the step's bounds but outside a centered square the
   * size of the route's icon. For example, bounds 0,0,40,40 with icon size 32 give dx=dy=8 and an
   * inner 4,4,32,32, so (2,2) is a grip and (20,20) is not. The step's parent must be a
   * ResourceRoute for the cast to hold.
   */
  public boolean isMove(int x, int y) {
    Rectangle r1 = this.getBounds();
    int iconsize = ((ResourceRoute) m_object.getParent()).getIconSize();
    int dx = r1.width - iconsize;
    int dy = r1.height - iconsize;
    Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), r1.width - dx, r1.height - dy);
    return r1.contains(x, y) && !r2.contains(x, y);
  }

  public Rectangle getBounds() {
    return m_object.getBounds();
  }

  public Object getObject() {
    return m_object;
  }

  /**
   * x and y are offsets added to the current location, not an absolute position.
   */
  public void move(int x, int y) {
    Point pt = m_object.getLocation();
    m_object.setLocation(new Point(pt.x + x, pt.y + y));
  }
}
