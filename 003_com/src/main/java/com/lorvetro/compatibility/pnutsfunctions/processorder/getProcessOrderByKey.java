package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getProcessOrderByKey represents a PNUTS function used to 
 * retrieve a single process order.
 * 
 */
public class getProcessOrderByKey 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getProcessOrderByKey</code> function representation.
     */
    public getProcessOrderByKey()
    {
        // Exactly one argument, the numeric key.
        super("getProcessOrderByKey", new int[] {1}, "getProcessOrderByKey(long key)");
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
            // Any Number is accepted and narrowed to long, so a fractional value loses its
            // fraction, e.g. 12.9 becomes 12.
            return getServer(context).getProcessOrderManager().getObject(((Number) argsp[0]).longValue());
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
