/*
 * Script function that returns at most count data collection instances matching a filter. The
 * filter argument may be a filter name, a NamedFilter or a Filter. A name is looked up through the
 * named filter manager, and a named filter is unwrapped to a duplicate. The row limit is then
 * applied before the DCS manager runs the query.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredDCInstances extends PnutsFunctionEx {
    public getTopFilteredDCInstances () {
        super (
            "getTopFilteredDCInstances",
            new int[]{2},
            "getTopFilteredDCInstances(int count, Object filter)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object filter = args[1];
            // If getObject returns null, both later instanceof checks fail and null reaches
            // getDCInstances.
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }
            if (filter instanceof NamedFilter) {
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }

            // setMaxRows changes the filter object itself; a named filter was copied above, so it
            // does not keep the row limit afterwards; count must be a Number.
            if (filter instanceof Filter) {
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
            }

            // Any other argument type fails this cast. Its ClassCastException, like a count that
            // is not a Number, is rethrown as a PnutsException.
            return getServer(ctx).getDcsManager().getDCInstances(
                (Filter)filter
            );
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
