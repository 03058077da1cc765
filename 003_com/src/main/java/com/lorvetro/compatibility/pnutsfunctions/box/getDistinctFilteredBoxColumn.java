package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Given an attribute name and (optionally) a filter, get a vector of the 
 * distinct values of attribute.
 */
public class getDistinctFilteredBoxColumn extends PnutsFunctionEx 
{
    public getDistinctFilteredBoxColumn() {
        super("getDistinctFilteredBoxColumn",
              new int[] {2}, "getDistinctFilteredBoxColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
	
	try {
	    Object filter = args[1];
	    // resolve a string as the name of a named filter
	    if (filter instanceof String) {
		filter = getServer(context).getNamedFilterManager().getObject((String) filter);
	    }
	    if (filter instanceof NamedFilter)
	    {
		filter = ((NamedFilter) filter).getFilter().duplicate();
	    }
	    // Only a real Filter is made distinct; a null filter is passed through as is.
	    if (filter instanceof Filter)
		{
		((Filter) filter).setDistinctOnly(true);
		}
	    // The caller's filter object is changed in place by setDistinctOnly.
	    return getServer(context).getBoxManager().getObjectAttributes(new String[]{((String) args[0])}, (Filter) filter);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }
}
