/*
 * An AWT event that carries the hit items found under a mouse position. Its id is always
 * HITITEM_HIT, and because FIRST and LAST hold the same value, that single id is the whole range.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.AWTEvent;
import java.util.Vector;

public class HitEvent extends AWTEvent {
  private Vector m_hitItems;
  private int m_mouseX;
  private int m_mouseY;

  public static final int HITITEM_FIRST = 21000;
  public static final int HITITEM_HIT = 21000;
  public static final int HITITEM_LAST = 21000;

  public HitEvent(Object source,Vector hitItems, int mouseX, int mouseY) {
    super(source, HITITEM_HIT);
    m_hitItems = hitItems;
    m_mouseX = mouseX;
    m_mouseY = mouseY;
  }

  public Vector getHitItems() {
    return m_hitItems;
  }

  public int getMouseX() {
    return m_mouseX;
  }

  public int getMouseY() {
    return m_mouseY;
  }

  public String paramString() {
    // Only HITITEM_HIT has its own name; any other id falls back to AWTEvent's description.
    switch (id) {
      case HITITEM_HIT:
        return "HITITEM_HIT";
      default:
        return super.paramString();
    }
  }

  public String toString() {
    return "HitEvent[parent=" + source + "; " + paramString() + "hitItems=" + m_hitItems.toString() + "]";
  }

}
