/*
 * Descending comparator for SortContainer keys read as doubles, so "10" comes before "9".
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.Comparator;

public class NumericComparerDescending implements Comparator {
    public NumericComparerDescending() {}

    public int compare(Object x, Object y) {
        int rVal = 0;
        try {
            if (x instanceof SortContainer && y instanceof SortContainer) {
                String xKey = ((SortContainer) x).getKey();
                String yKey = ((SortContainer) y).getKey();

                if (xKey == null && yKey == null) {
                    rVal = 0;
                }
                else if (xKey == null) {
                    // Null keys sort after any non-null key, and two nulls are equal.
                    rVal = 1;
                }
                else if (yKey == null) {
                    rVal = -1;
                }
                else {
                    // Larger values return -1 and come first; equal values return 0.
                    double xd = stringToDouble(xKey);
                    double yd = stringToDouble(yKey);
                    if (xd < yd) {
                        rVal = 1;
                    }
                    else if (xd > yd) {
                        rVal = -1;
                    }
                }

            }
        }
        catch (Exception e) {
        }

        return rVal;

    }

    private double stringToDouble(String value) {
        // An unparseable key becomes Double.MIN_VALUE, the smallest positive double, so it sorts
        // after every positive number and before zero and negatives.
        double result = Double.MIN_VALUE;
        try {
            result = Double.valueOf(value).doubleValue();
        }
        catch (Exception e) {
            result = Double.MIN_VALUE;
        }
        return result;
    }

}
