/*
 * Orders SortContainer keys as numbers, in the direction set at construction. Keys that contain a
 * space are parsed as measured values and compared through their compareTo. When that throws an
 * MESException, the units decide, using a map from each source unit symbol to its target symbol,
 * built from the server's conversions. Every result is computed in ascending sense and negated at
 * the end for descending order. Non-SortContainer arguments and any exception give 0.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * NumericComparator is a compare class for sort numeric object.
 */
public class NumericComparator implements Comparator {

    private boolean ascending = false;
    private ServerImpl server;
    private Map<String, String> uomMap = new HashMap<String, String>();

    public NumericComparator(ServerImpl server, boolean ascending) {
        this.server = server;
        this.ascending = ascending;
        initUOMMap(server);
    }

    /**
     * Any failure while reading conversions is ignored and leaves the map as far as it got; a
     * repeated source symbol keeps the last target.
     */
    private void initUOMMap(ServerImpl server) {
        try {
            IUoMConversion[] v = server.getUoMConversionManager()
                                       .getUoMConversions();

            for (int i = 0; i < v.length; i++) {
                uomMap.put(v[i].getSourceUnitOfMeasure().getSymbol(),
                        v[i].getTargetUnitOfMeasure().getSymbol());
            }
        } catch (Exception e) {
        }
    }

    public int compare(Object x, Object y) {
        int rVal = 0;

        try {
            if ((x instanceof SortContainer) && (y instanceof SortContainer)) {
                String xKey = ((SortContainer) x).getKey();
                String yKey = ((SortContainer) y).getKey();

                if ((xKey == null) && (yKey == null)) {
                    rVal = 0;
                } else if (xKey == null) {
                    rVal = -1;
                } else if (yKey == null) {
                    rVal = 1;
                } else {
                    // Any space in either key switches both keys to measured-value parsing, for
                    // example "5 kg" against "7".
                    if (!isMeasuredValue(xKey, yKey)) {
                        rVal = compareNumber(xKey, yKey);
                    } else {
                        MeasuredValueFormat measuredValueFormat = new MeasuredValueFormat(server);

                        IMeasuredValue mv1 = null;
                        IMeasuredValue mv2 = null;

                        try {
                            mv1 = measuredValueFormat.parse(xKey);
                        } catch (Exception error) {
                        }

                        try {
                            mv2 = measuredValueFormat.parse(yKey);
                        } catch (Exception error) {
                        }

                        if ((mv1 == null) && (mv2 == null)) {
                            rVal = 0;
                        } else if (mv1 == null) {
                            // A key that fails to parse comes after the other in either direction:
                            // ascending returns 1, and descending gives -1, which the final
                            // negation turns into 1.
                            rVal = (ascending == true) ? 1 : -1;
                        } else if (mv2 == null) {
                            rVal = (ascending == true) ? -1 : 1;
                        } else {
                            rVal = compareMeasuredValue(mv1, mv2);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Applies the direction once here, so the helpers above work in ascending sense.
        return (ascending == true) ? rVal : (rVal * -1);
    }

    private boolean isMeasuredValue(String key, String key2) {
        boolean flag = false;

        if (key != null) {
            flag = key.indexOf(' ') != -1;
        }

        if (key2 != null) {
            flag = flag || (key2.indexOf(' ') != -1);
        }

        return flag;
    }

    private int compareNumber(String key, String key2)
            throws Exception {
        int rVal = 0;

        double xd = stringToDouble(key);
        double yd = stringToDouble(key2);

        if (xd < yd) {
            rVal = -1;
        } else if (xd > yd) {
            rVal = 1;
        }

        return rVal;
    }

    private double stringToDouble(String value) {
        // In ascending order an unparseable key becomes Double.MAX_VALUE and so sorts after every
        // number.
        double result = (ascending == true) ? Double.MAX_VALUE : Double.MIN_VALUE;

        try {
            result = Double.valueOf(value).doubleValue();
        } catch (Exception e) {
            result = (ascending == true) ? Double.MAX_VALUE : Double.MIN_VALUE;
        }

        return result;
    }

    private int compareMeasuredValue(IMeasuredValue mv1,
        IMeasuredValue mv2) {
        int rVal = 0;

        try {
            rVal = mv1.compareTo(mv2);
        } catch (Exception exception) {
            // Only an MESException takes this path, and any other exception leaves 0. A missing
            // unit sorts first; otherwise the target symbols of both units are compared as
            // strings.
            if (exception instanceof MESException) {
                IUnitOfMeasure uom1 = mv1.getUnitOfMeasure();
                IUnitOfMeasure uom2 = mv2.getUnitOfMeasure();

                if ((uom1 == null) && (uom2 != null)) {
                    rVal = -1;
                } else if ((uom1 != null) && (uom2 == null)) {
                    rVal = 1;
                } else {
                    rVal = uomMap.get(uom1.getSymbol()).compareTo(uomMap.get(uom2.getSymbol()));
                }
            }
        }

        return rVal;
    }
}
