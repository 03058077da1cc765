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
public class getDistinctFilteredBoxQueueHistoryColumn extends PnutsFunctionEx 
{
    public getDistinctFilteredBoxQueueHistoryColumn() {
        super("getDistinctFilteredBoxQueueHistoryColumn",
              new int[] {2}, "getDistinctFilteredBoxQueueHistoryColumn(String column, Object filter)");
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
	    // Distinct is set only on a Filter instance; a null filter reaches the query unchanged.
	    if (filter instanceof Filter)
		{
		((Filter) filter).setDistinctOnly(true);
		}
	    // The box manager is queried, and a caller-supplied filter keeps the distinct flag
	    // afterward.
	    return getServer(context).getBoxManager().getObjectAttributes(new String[]{((String) args[0])}, (Filter) filter);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }
}
