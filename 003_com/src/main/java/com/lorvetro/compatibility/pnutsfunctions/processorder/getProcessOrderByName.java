package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getProcessOrder represents a PNUTS function used to 
 * retrieve a single process order.
 * 
 */
public class getProcessOrderByName 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getProcessOrderByName</code> function representation.
     */
    public getProcessOrderByName()
    {
        // Registered under the script name getProcessOrder, not the class name; scripts must call
        // it as getProcessOrder.
        super("getProcessOrder", new int[] {1}, "getProcessOrder(String orderNumber)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object ProcessOrder object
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
            // The order number must be a String or the cast fails into a PnutsException.
            return getServer(context).getProcessOrderManager().getObject((String)argsp[0]);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
