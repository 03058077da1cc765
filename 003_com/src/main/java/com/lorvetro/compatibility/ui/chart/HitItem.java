/*
 * Pair of group and element indexes naming one hit chart item, fixed at construction.
 */
package com.lorvetro.compatibility.ui.chart;

public class HitItem {
  private int m_group;
  private int m_element;

  public HitItem(int group, int element) {
    m_group = group;
    m_element = element;
  }

  public int getElement() {
    return m_element;
  }

  public int getGroup() {
    return m_group;
  }
}
