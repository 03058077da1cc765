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
public class getDistinctFilteredBoxHistoryColumn extends PnutsFunctionEx 
{
    public getDistinctFilteredBoxHistoryColumn() {
        super("getDistinctFilteredBoxHistoryColumn",
              new int[] {2}, "getDistinctFilteredBoxHistoryColumn(String column, Object filter)");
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
	    // Non-Filter values skip the distinct flag, and null goes to the query unfiltered.
	    if (filter instanceof Filter)
		{
		((Filter) filter).setDistinctOnly(true);
		}
	    // This queries the box manager, the same as the plain box column function, and changes the
	    // passed filter in place.
	    return getServer(context).getBoxManager().getObjectAttributes(new String[]{((String) args[0])}, (Filter) filter);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }
}
