package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredProcessOrders represents a PNUTS function used to 
 * retrieve a collection of processorders that match a given filter.
 * 
 */
public class getFilteredProcessOrders 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredProcessOrders</code> function representation.
     */
    public getFilteredProcessOrders()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredProcessOrders", new int[] {1}, "getFilteredProcessOrders(Object filter)");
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
            // The resolved filter is scoped to ProcessOrder and must be a Filter for the cast
            // below.
            Object o = retrieveFilterFromArgument(argsp[0],ProcessOrder.class,context);
            return getServer(context).getProcessOrderManager().getObjects((Filter) o);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
