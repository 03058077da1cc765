/*
 * Ascending comparator for SortContainer keys read as doubles, so "9" comes before "10" unlike
 * string order.
 */
package com.lorvetro.compatibility.ui.grid;

import java.util.Comparator;

public class NumericComparer implements Comparator {
    public NumericComparer() {

    }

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
                    rVal = -1;
                }
                else if (yKey == null) {
                    rVal = 1;
                }
                else {
                    // A key that does not parse becomes Double.MAX_VALUE and so sorts after every
                    // number.
                    double xd = stringToDouble(xKey);
                    double yd = stringToDouble(yKey);
                    if (xd < yd) {
                        rVal = -1;
                    }
                    else if (xd > yd) {
                        rVal = 1;
                    }
                }

            }
        }
        catch (Exception e) {
        }

        return rVal;

    }

    private double stringToDouble(String value) {
        double result = Double.MAX_VALUE;
        try {
            result = Double.valueOf(value).doubleValue();
        }
        catch (Exception e) {
            result = Double.MAX_VALUE;
        }
        return result;
    }

}
