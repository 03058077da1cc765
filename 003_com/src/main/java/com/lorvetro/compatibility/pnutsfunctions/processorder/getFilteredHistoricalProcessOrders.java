package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredHistoricalProcessOrders represents a PNUTS function used to 
 * retrieve a collection of HISTORICAL processorders that match a given filter.
 * 
 */
public class getFilteredHistoricalProcessOrders 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredHistoricalProcessOrders</code> function representation.
     */
    public getFilteredHistoricalProcessOrders()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredHistoricalProcessOrders", new int[] {1}, "getFilteredHistoricalProcessOrders(Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object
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
            // Kept as Object so the historical flag is only set when a real Filter came back.
            Object filter = retrieveFilterFromArgument(argsp[0],ProcessOrder.class,context);
            if (filter instanceof Filter)
            {
                ((Filter)filter).setHistorical(true);
            }
            // A result that is not a Filter fails this cast and surfaces as PnutsException.
            return getServer(context).getProcessOrderManager().getObjects((Filter) filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
