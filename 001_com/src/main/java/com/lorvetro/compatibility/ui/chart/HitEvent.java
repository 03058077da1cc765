/*
 * Carries the items found at a mouse position, together with that position, as an AWT event. Its
 * id is always 21000, which paramString names HITITEM_HIT. toString calls toString on the hit
 * list, so the list must not be null.
 */
package com.lorvetro.compatibility.ui.chart;

import java.awt.AWTEvent;
import java.util.Vector;

public class HitEvent extends AWTEvent
{
  private Vector m_hitItems;
  private int m_mouseX;
  private int m_mouseY;
  /**
   * The first, hit and last ids share one value, so this event type has a single kind.
   */
  public static final int HITITEM_FIRST = 21000;
  public static final int HITITEM_HIT = 21000;
  public static final int HITITEM_LAST = 21000;

  public HitEvent(Object source, Vector hitItems, int mouseX, int mouseY)
  {
    super(source, 21000);
    this.m_hitItems = hitItems;
    this.m_mouseX = mouseX;
    this.m_mouseY = mouseY;
  }

  public Vector getHitItems()
  {
    return this.m_hitItems;
  }

  public int getMouseX()
  {
    return this.m_mouseX;
  }

  public int getMouseY()
  {
    return this.m_mouseY;
  }

  public String paramString()
  {
    switch (this.id) {
    case 21000:
      return "HITITEM_HIT";
    }
    return super.paramString();
  }

  public String toString()
  {
    return "HitEvent[parent=" + this.source + "; " + 
      paramString() + "hitItems=" + this.m_hitItems.toString() + 
      "]";
  }
}
