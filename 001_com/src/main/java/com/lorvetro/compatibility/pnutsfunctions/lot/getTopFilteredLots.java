/*
 * Fetches up to a given number of lots that match a filter, for a script.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredLots extends PnutsFunctionEx {

    public getTopFilteredLots() {
        super("getTopFilteredLots", new int[]{2}, "getTopFilteredLots(int count, Object filter)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The filter may arrive as a filter name, a NamedFilter or a Filter, and each check
            // unwraps one level: a name is looked up as a NamedFilter, which then yields its
            // stored Filter.
            Object filter = args[1];
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }
            if (filter instanceof NamedFilter) {
                filter = ((NamedFilter) filter).getFilter();
            }
            if (filter instanceof Filter) {
                final Filter filterObject = (Filter) filter;
                // The row cap is set on the filter object itself, e.g. a count of 10 limits the
                // result to 10 lots; a Number such as 10.9 is truncated to 10.
                filterObject.setMaxRows(((Number) args[0]).intValue());
            }
            return getServer(ctx).getLotManager().getObjects((Filter) filter);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
