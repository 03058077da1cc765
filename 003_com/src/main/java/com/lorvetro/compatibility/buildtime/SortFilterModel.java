/*
 * Presents a wrapped TableModel in sorted row order without copying its data. Each Row holds an
 * index into the wrapped model, and every cell read, write and editability check goes through that
 * index. sort orders the Row array by the chosen column and fires a data change so views read it
 * again.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortFilterModel
    extends AbstractTableModel {

  public SortFilterModel(TableModel model) {
    this.model = model;
    // The index array is sized once from the wrapped model's row count, so that count is expected
    // to stay fixed.
    this.rows = new Row[this.model.getRowCount()];
    // -1 means unsorted: rows stay in model order until sort is called.
    this.sortColumn = -1;
    for (int i = 0; i < this.rows.length; i++) {
      this.rows[i] = new Row();
      this.rows[i].index = i;
    }
  }

  public void sort(int sortColumn) {
    // Sorting the same column again flips the direction, and a new column starts ascending;
    // sort(2) followed by sort(2) gives ascending, then descending.
    if (this.sortColumn == sortColumn) sortAsc = !sortAsc;
    else {
      sortAsc = true;
      this.sortColumn = sortColumn;
    }
    // Arrays.sort on objects is stable, so rows with equal values keep their previous order.
    Arrays.sort(this.rows);
    this.fireTableDataChanged();
  }

  // TableModel overrides
  public int getColumnCount() {
    return model.getColumnCount();
  }

  boolean sortAsc = true;

  @Override
  public String getColumnName(int columnIndex) {
    String result = model.getColumnName(columnIndex);
    // The sorted column's header gets » when ascending and « when descending.
    if (columnIndex == this.sortColumn)
      result += " " + (this.sortAsc?'\u00BB':'\u00AB');
    return result;
  }

  public int getRowCount() {
    return model.getRowCount();
  }

  public boolean isCellEditable(int row, int col) {
    return model.isCellEditable(rows[row].index, col);
  }

  public Object getValueAt(int row, int col) {
    return model.getValueAt(rows[row].index, col);
  }

  public void setValueAt(Object aValue, int row, int col) {
    model.setValueAt(aValue, rows[row].index, col);
  }

  private class Row implements Comparable {
    public int index;

    public int compareTo(Object other) {
      int result = _compareTo(other);
      // Descending order negates the result, which also moves null values from first to last.
      return sortAsc ? result : -result;
    }

    private int _compareTo(Object other) {
      Row otherRow = (Row) other;
      Object value = model.getValueAt(this.index, sortColumn);
      Object otherValue = model.getValueAt(otherRow.index, sortColumn);
      if (value == null && otherValue == null) return 0;
      if (value == null && otherValue != null) return -1;
      if (value != null && otherValue == null) return 1;
      // Values that are not Comparable are compared by their toString text.
      if (value instanceof Comparable) return ((Comparable) value).compareTo(otherValue);
      return value.toString().compareTo(otherValue.toString());
    }
  }

  private TableModel model;
  private int sortColumn;
  private Row[] rows;
}
