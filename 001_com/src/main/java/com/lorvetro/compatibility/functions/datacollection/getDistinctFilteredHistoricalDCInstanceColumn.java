/*
 * Script function that returns the distinct historical values of one DC instance column. Its
 * filter argument may be a Filter, a NamedFilter, or the name of a NamedFilter, and each is
 * resolved down to a Filter before the query.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalDCInstanceColumn extends PnutsFunctionEx {

    public getDistinctFilteredHistoricalDCInstanceColumn() {
        super("getDistinctFilteredHistoricalDCInstanceColumn", new int[]  { 2 },
            "getDistinctFilteredHistoricalDCInstanceColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object filter = args[1];

            // A String is a NamedFilter name looked up through the named filter manager. If that
            // lookup gives something that is not a NamedFilter or Filter, it is still cast to
            // Filter below.
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            }

            if (filter instanceof NamedFilter) {
                // The duplicate keeps the flags set below off the Filter held by the named filter.
                filter = ((NamedFilter)filter).getFilter().duplicate();
            }

            // Both distinct and historical are switched on for the resolved filter object; a named
            // filter's was copied above.
            if (filter instanceof Filter) {
                ((Filter)filter).setDistinctOnly(true);
                ((Filter)filter).setHistorical(true);
            }

            // The single column name is wrapped in a one-element array. A non-String column or a
            // filter that is not a Filter fails a cast and is rethrown as a PnutsException.
            return getServer(ctx).getDcsManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
