package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getDistinctFilteredProcessOrderColumn represents a PNUTS function used to 
 * retrieve a collection of the distinct values in a single processorder column.
 * 
 */
public class getDistinctFilteredProcessOrderColumn 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getDistinctFilteredProcessOrderColumn</code> function representation.
     */
    public getDistinctFilteredProcessOrderColumn()
    {
        // Exactly two arguments: the column name and the filter.
        super("getDistinctFilteredProcessOrderColumn", new int[] {2}, "getDistinctFilteredProcessOrderColumn(String column, Object filter)");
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
            // The filter may be a named-filter name, a NamedFilter or a Filter; the checks below
            // unwrap it in that order.
            Object filter = argsp[1];
            if (filter instanceof String)
            {
                filter = getServer(context).getNamedFilterManager().getObject((String)filter);
            }
            if (filter instanceof NamedFilter)
            {
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }
            // Only an actual Filter is marked distinct, and that object is changed in place; a
            // named filter's Filter was copied above, so the stored one is left unchanged.
            if (filter instanceof Filter)
            {
                ((Filter) filter).setDistinctOnly(true);
            }
            // A single column is requested, and the column argument must be a String or the cast
            // fails into a PnutsException.
            return getServer(context).getProcessOrderManager().getObjectAttributes(new String[] { (String) argsp[0] }, (Filter) filter);
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
