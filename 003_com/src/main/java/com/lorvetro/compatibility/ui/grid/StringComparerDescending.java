package com.lorvetro.compatibility.ui.grid;

import java.util.Comparator;

public class StringComparerDescending implements Comparator {

  public StringComparerDescending() {}

  /**
   * Descending order with null keys last, the exact reverse of StringComparer; non-SortContainer
   * arguments compare as equal.
   */
  public int compare(Object x, Object y) {
    int rVal = 0;
    try {
      if (x instanceof SortContainer && y instanceof SortContainer) {
        String xKey = ((SortContainer)x).getKey();
        String yKey = ((SortContainer)y).getKey();
        if (xKey == null && yKey == null) { // 2 nulls are equal
          rVal = 0;
        } else if (xKey == null) { // if x is null, then it is greater than y
          rVal = 1;
        } else if (yKey == null) { // if y is null, then it is less than x
          rVal = -1;
        } else {  // compare with the operands swapped, to inverse the order
          rVal = yKey.compareTo(xKey);
        }
      }
    } catch (Exception e) {
    }
    return rVal;
  }
}
