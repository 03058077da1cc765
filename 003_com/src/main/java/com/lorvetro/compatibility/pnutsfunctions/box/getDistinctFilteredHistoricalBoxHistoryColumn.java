/*
 * Pnuts script function that queries the distinct values of a single box attribute under a filter,
 * with history included. A String argument names a stored named filter, and a NamedFilter is
 * replaced by the duplicate of its Filter. The resulting Filter gets distinct-only and historical
 * set before the box manager returns the attribute values.
 */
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
public class getDistinctFilteredHistoricalBoxHistoryColumn extends PnutsFunctionEx 
{
    public getDistinctFilteredHistoricalBoxHistoryColumn() {
        super("getDistinctFilteredHistoricalBoxHistoryColumn",
              new int[] {2}, "getDistinctFilteredHistoricalBoxHistoryColumn(String column, Object filter)");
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
		// If the named filter manager returns a NamedFilter, the next check unwraps it; a null
		// result leaves the filter null.
		filter = getServer(context).getNamedFilterManager().getObject((String) filter);
	    }
	    if (filter instanceof NamedFilter)
	    {
		filter = ((NamedFilter) filter).getFilter().duplicate();
	    }
	    if (filter instanceof Filter)
		{
		((Filter) filter).setDistinctOnly(true);
		((Filter) filter).setHistorical(true);
		}
	    // When no Filter was produced, null is passed as the filter, and any other leftover type
	    // fails the cast and becomes a PnutsException.
	    return getServer(context).getBoxManager().getObjectAttributes(new String[]{((String) args[0])}, (Filter) filter);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }
}
