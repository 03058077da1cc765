package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredProcessOrderCount represents a PNUTS function used to retrieve
 * the count of processorders that match a given filter.
 * 
 */
public class getFilteredProcessOrderCount 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredProcessOrderCount</code> function representation.
     */
    public getFilteredProcessOrderCount()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredProcessOrderCount", new int[] {1}, "getFilteredProcessOrderCount(Object filter)");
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
            // The argument is resolved to a filter for ProcessOrder, with no historical flag, so
            // it counts the same set getFilteredProcessOrders returns.
            Object filter = retrieveFilterFromArgument(argsp[0],ProcessOrder.class,context);
            // The count is boxed as Long for the script; a result that is not a Filter fails the
            // cast.
            return new Long(getServer(context).getProcessOrderManager().getCount((Filter) filter));
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
