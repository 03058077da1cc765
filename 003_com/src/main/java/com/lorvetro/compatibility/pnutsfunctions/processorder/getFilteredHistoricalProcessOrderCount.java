package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredHistoricalProcessOrderCount represents a PNUTS function used to get
 * historical processorder count that match a given filter.
 * 
 */
public class getFilteredHistoricalProcessOrderCount 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredHistoricalProcessOrderCount</code> function representation.
     */
    public getFilteredHistoricalProcessOrderCount()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredHistoricalProcessOrderCount", new int[] {1}, "getFilteredHistoricalProcessOrderCount(Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - ProcessOrders count.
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
            // The argument is resolved to a Filter for ProcessOrder, then switched to historical
            // before counting.
            Filter filter = retrieveFilterFromArgument(argsp[0],ProcessOrder.class,context);
            // The check only guards against null, since filter is already typed as Filter.
            if (filter instanceof Filter)
            {
                filter.setHistorical(true);
            }
            // The count is boxed as Long for the script.
            return new Long(getServer(context).getProcessOrderManager().getCount(filter));
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
