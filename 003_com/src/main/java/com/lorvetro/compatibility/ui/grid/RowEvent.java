/*
 * Carries a grid row event holding either a total row count or an old and new row index pair,
 * depending on which constructor builds it.
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.EventObject;

public class RowEvent extends EventObject {

  /**
   * -2 and -1 stay in place when the other constructor is used.
   */
  private int oldrow = -2;
  private int newrow = -2;
  private int totalrows = -1;

  public RowEvent(Object source, int total) {
    super(source);
    totalrows = total;
  }

  public RowEvent(Object source, int oldrow, int newrow) {
    super(source);
    this.oldrow = oldrow;
    this.newrow = newrow;
  }

  public int getNewRow() {
    return newrow;
  }

  public int getOldRow() {
    return oldrow;
  }

  public int getTotalRows() {
    return totalrows;
  }
}
