package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredProcessBoms represents a PNUTS function used to retrieve
 * a colleciton of processboms that match a given filter.
 * 
 */
public class getFilteredProcessBoms
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredProcessBoms</code> function representation.
     */
    public getFilteredProcessBoms()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredProcessBoms", new int[] {1}, "getFilteredProcessBoms(Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - the matching ProcessBom objects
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
            // The argument is turned into a Filter scoped to ProcessBillOfMaterials; a result that
            // is not a Filter fails the cast.
            Filter filter = retrieveFilterFromArgument(argsp[0],ProcessBillOfMaterials.class,context);
            // The manager result is returned unchanged to the script.
            return getServer(context).getProcessBomManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
