package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getDistinctFilteredHistoricalProcessOrderColumn represents a PNUTS function used to 
 * retrieve a collection of the distinct values in a single processorder column.
 * 
 */
public class getDistinctFilteredHistoricalProcessOrderColumn 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getDistinctFilteredHistoricalProcessOrderColumn</code> function representation.
     */
    public getDistinctFilteredHistoricalProcessOrderColumn()
    {
        // Exactly two arguments: the column name and the filter.
        super("getDistinctFilteredHistoricalProcessOrderColumn", new int[] {2}, "getDistinctFilteredHistoricalProcessOrderColumn(String column, Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - the MBean response.
     */
    protected Object exec(Object argsp[], Context context)
    {
        if(!defined(argsp.length))
        {
            undefined(argsp, context);
            return null;
        }
        
        try 
        {
            // The filter may be given as a named-filter name, a NamedFilter or a Filter; each step
            // below unwraps one level.
            Object filter = argsp[1];
            if (filter instanceof String)
            {
                // A String is looked up as a named filter, and the result is unwrapped by the next
                // check if it is a NamedFilter.
                filter = getServer(context).getNamedFilterManager().getObject((String)filter);
            }
            if (filter instanceof NamedFilter)
            {
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }
            // Distinct and historical flags are set only when a real Filter was obtained; any
            // other value is passed on as is.
            if (filter instanceof Filter)
            {
                ((Filter) filter).setDistinctOnly(true);
                // Tell Historical
                ((Filter) filter).setHistorical(true);
            }
            // The column name must be a String and a single column is requested; the filter given
            // is modified in place.
            return getServer(context).getProcessOrderManager().getObjectAttributes(new String[] { (String) argsp[0] }, (Filter) filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
