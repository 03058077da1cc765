/*
 * Script function that returns at most count historical data collection instances matching a
 * filter. A String is looked up as a named filter, and a NamedFilter is unwrapped to a duplicate
 * of its Filter. That Filter receives both the row limit and the historical flag before the DCS
 * manager runs the query.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalDCInstances extends PnutsFunctionEx {
    public getTopFilteredHistoricalDCInstances () {
        super (
            "getTopFilteredHistoricalDCInstances",
            new int[]{2},
            "getTopFilteredHistoricalDCInstances(int count, Object filter)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object filter = args[1];
            // A name resolves to a named filter, which is then unwrapped to a copy of its Filter.
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }
            if (filter instanceof NamedFilter) {
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }

            // A named filter was duplicated, so the stored one keeps neither setting. A Filter
            // passed in directly is changed in place: a caller's filter used with count 10
            // afterwards holds maxRows 10 and historical true.
            if (filter instanceof Filter) {
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
                ((Filter)filter).setHistorical(true);
            }

            return getServer(ctx).getDcsManager().getDCInstances(
                (Filter)filter
            );
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
