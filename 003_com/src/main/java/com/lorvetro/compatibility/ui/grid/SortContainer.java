/*
 * Pairs a string sort key with a Row and a selection flag, so the string comparators can order
 * rows by key.
 */
package com.lorvetro.compatibility.ui.grid;

public class SortContainer {
  private String m_key = null;
  private Row m_row = null;
  private boolean m_isSelected = false;

  public String getKey() {
    return m_key;
  }
  public Row getRow() {
    return m_row;
  }
  public boolean getSelected() {
    return m_isSelected;
  }

  public void setKey(String key) {
    m_key = key;
  }
  public void setRow(Row row) {
    m_row = row;
  }
  public void setSelected(boolean value) {
    m_isSelected = value;
  }
}
