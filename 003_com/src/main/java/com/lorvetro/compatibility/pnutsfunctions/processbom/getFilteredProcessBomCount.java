package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredProcessBomCount represents a PNUTS function used to retrieve
 * the count of processboms that match a given filter.
 * 
 */
public class getFilteredProcessBomCount 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredProcessBomCount</code> function representation.
     */
    public getFilteredProcessBomCount()
    {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredProcessBomCount", new int[] {1}, "getFilteredProcessBomCount(Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - ProcessBoms count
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
            // The filter argument is resolved against ProcessBillOfMaterials.class and must end up
            // as a Filter, otherwise the cast fails into a PnutsException.
            Filter filter = retrieveFilterFromArgument(argsp[0],ProcessBillOfMaterials.class,context);
            // The count is boxed as Long so the script receives an object rather than a primitive.
            return new Long(getServer(context).getProcessBomManager().getCount(filter));
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
