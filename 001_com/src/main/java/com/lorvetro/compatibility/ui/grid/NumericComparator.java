/*
 * Orders SortContainer objects by their string keys, either as plain numbers or, when either key
 * contains a space, as measured values parsed through the server. The constructor loads a map from
 * each unit-conversion source symbol to its target symbol once. compareMeasuredValue uses that map
 * when two values cannot be compared directly. compare computes an ascending result and negates it
 * for descending order. Most failures are caught and leave the pair ordered as equal.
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

public class NumericComparator implements Comparator {

    private boolean ascending = false;
    private ServerImpl server;
    /**
     * Maps a conversion's source unit symbol to its target unit symbol; a repeated source symbol
     * keeps the last target.
     */
    private Map<String, String> uomMap = new HashMap<String, String>();

    /**
     * Compares sort keys as plain numbers or, when a key contains a space, as measured values.
     * @param server server used to look up unit of measure conversions
     * @param ascending sort direction
     */
    public NumericComparator(ServerImpl server, boolean ascending) { 
        this.server = server;
        this.ascending = ascending; 
        initUOMMap(server);
    }
    
    /**
     * Any failure while loading stops the loop and leaves whatever was already put into the map.
     */
    private void initUOMMap(ServerImpl server){
        try
        {
            IUoMConversion[] v = server.getUoMConversionManager().getUoMConversions();
            for (int i = 0; i < v.length; i++ )
            {
                uomMap.put(v[i].getSourceUnitOfMeasure().getSymbol(), v[i].getTargetUnitOfMeasure().getSymbol());
            }
        }
        catch(Exception e)
        {
            
        }

    }

    public int compare(Object x, Object y)
    {
        int rVal = 0;
        try
        {
            if (x instanceof SortContainer && y instanceof SortContainer)
            {
                String xKey = ((SortContainer) x).getKey();
                String yKey = ((SortContainer) y).getKey();

                // A null key is ranked below a non-null one, so it ends up first in ascending
                // order and last in descending order after the final negation.
                if (xKey == null && yKey == null)
                {
                    rVal = 0;
                }
                else if (xKey == null)
                {
                    rVal = -1;
                }
                else if (yKey == null)
                {
                    rVal = 1;
                }
                else if (isMeasuredValue(xKey, yKey) == false)
                {
                    rVal = compareNumber(xKey, yKey);
                }
                else
                {  //handle measured value

                    MeasuredValueFormat measuredValueFormat = new MeasuredValueFormat(server);
                    IMeasuredValue mv1 = null;
                    IMeasuredValue mv2 = null;
                    try
                    {
                        mv1 = measuredValueFormat.parse(xKey);
                    }
                    catch(Exception e)
                    {
                        
                    }
                    try
                    {
                        mv2 = measuredValueFormat.parse(yKey);
                    }
                    catch(Exception e)
                    {
                        
                    }
            
                    // An unparseable value gets 1 when ascending and -1 when descending; after the
                    // final negation both give 1, so it sorts after parsed values in either
                    // direction.
                    if(mv1 == null && mv2 == null)
                    {
                        rVal = 0;
                    }
                    else if (mv1 == null)
                    {
                        rVal = ascending ? 1 : -1;
                    }
                    else if (mv2 == null)
                    {
                        rVal = ascending ? -1 : 1;
                    }
                    else
                    {
                        rVal = compareMeasuredValue(mv1, mv2);    
                    }
                    
                }
            }
        }
        catch (Exception e)
        {
        }
        // Any exception before an assignment leaves rVal at 0, and inputs that are not
        // SortContainers also give 0.
        return ascending ? rVal : rVal * -1;
    }
    
    /**
     * One key with a space is enough; for "12 kg" against "3", both keys are parsed as measured
     * values.
     */
    private boolean isMeasuredValue(String key, String key2)
    {
        boolean flag = false;
        
        if (key != null)
        {
            flag = key.indexOf(' ') == -1 ? false : true;
        }
        if (key2 != null)
        {
            flag = flag || (key2.indexOf(' ') == -1 ? false : true);    
        }
        
        return flag;
    }
    
    private int compareNumber(String key, String key2)
        throws Exception
    {
        int rVal = 0;

        double xd = stringToDouble(key);
        double yd = stringToDouble(key2);

        if (xd < yd)
        {
            rVal = -1;
        }
        else if (xd > yd)
        {
            rVal = 1;
        }

        return rVal;
    }
    
    private double stringToDouble(String value)
    {
        // A key that does not parse becomes Double.MAX_VALUE when ascending, after every parsed
        // number, and Double.MIN_VALUE, the smallest positive double, when descending.
        double result = ascending ? Double.MAX_VALUE : Double.MIN_VALUE;
    
        try
        {
            result = Double.valueOf(value).doubleValue();
        }
        catch (Exception e)
        {
            result = ascending ? Double.MAX_VALUE : Double.MIN_VALUE;
        }
    
        return result;
    }
    
    private int compareMeasuredValue(IMeasuredValue mv1, IMeasuredValue mv2)
    {
        int rVal = 0;
        try
        {
            rVal = mv1.compareTo(mv2);
        }
        catch (Exception exception)
        {
            
            // Only an MESException triggers the fallback; any other exception leaves rVal at 0.
            if (exception instanceof MESException)
            {
                IUnitOfMeasure uom1 = mv1.getUnitOfMeasure();
                IUnitOfMeasure uom2 = mv2.getUnitOfMeasure();
                // A value with no unit ranks below one that has a unit.
                if (uom1 == null && uom2 != null)
                {
                    rVal = -1;
                }
                else if (uom1 != null && uom2 == null)
                {
                    rVal = 1;
                }
                else
                {
                    // When both have units, their mapped target symbols are compared as strings.
                    rVal = ((String)uomMap.get(uom1.getSymbol())).compareTo((String)uomMap.get(uom2.getSymbol()));
                }
            }    
        }
        
        return rVal;
    }
}
