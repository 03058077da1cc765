package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getLoadedProcessOrders represents a PNUTS function used to retrieve
 * a list of cached process orders.
 * 
 */
public class getLoadedProcessOrders 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getLoadedProcessOrders</code> function representation.
     */
    public getLoadedProcessOrders()
    {
        // Takes no arguments.
        super("getLoadedProcessOrders", new int[] {0}, "getLoadedProcessOrders()");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - a Vector of cached process order objects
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
            List l = getServer(context).getProcessOrderManager().getCachedObjects();
            // Copying the list into a new Vector makes later changes to the returned Vector leave
            // the manager's list untouched.
            return new Vector(l);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
