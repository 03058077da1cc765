package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getAllProcessOrders represents a PNUTS function used to 
 * retrieve a collection of processorders.
 * 
 */
public class getAllProcessOrders 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getAllProcessOrders</code> function representation.
     */
    public getAllProcessOrders()
    {
        // Takes no arguments.
        super("getAllProcessOrders", new int[] {0}, "getAllProcessOrders()");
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
            // A null filter is passed, cast to Filter to select the Filter overload, so no
            // restriction is applied to the result.
            return getServer(context).getProcessOrderManager().getObjects((Filter) null);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
