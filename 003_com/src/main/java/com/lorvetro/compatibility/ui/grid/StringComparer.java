package com.lorvetro.compatibility.ui.grid;

import java.util.Comparator;

public class StringComparer implements Comparator {

  public StringComparer() {}

  /**
   * Ascending order with null keys first; non-SortContainer arguments or exceptions compare as
   * equal.
   */
  public int compare(Object x, Object y) {
    int rVal = 0;
    try {
      if (x instanceof SortContainer && y instanceof SortContainer) {
        String xKey = ((SortContainer)x).getKey();
        String yKey = ((SortContainer)y).getKey();
        if (xKey == null && yKey == null) { // 2 nulls are equal
          rVal = 0;
        } else if (xKey == null) { // if x is null, then it is less than y
          rVal = -1;
        } else if (yKey == null) { // if y is null, then it is greater than x
          rVal = 1;
        } else { // return the value of the call to CompareTo()
          rVal = xKey.compareTo(yKey);
        }
      }
    } catch (Exception e) {
    }
    return rVal;
  }
}
