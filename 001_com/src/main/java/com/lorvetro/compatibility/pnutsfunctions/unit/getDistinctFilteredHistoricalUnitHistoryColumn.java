/*
 * Script function returning the distinct values of one named column from the unit manager's
 * getObjectAttributes, with historical data included. The filter argument is accepted as a name, a
 * NamedFilter or a Filter. A name is resolved through the named filter manager, a named filter is
 * unwrapped to its Filter, and that Filter is flagged distinct-only and historical before the
 * query.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Pnuts function usage:
 *
 * list = siteCache.getDistinctFilteredHistoricalUnitHistoryColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredHistoricalUnitHistoryColumn extends PnutsFunctionEx {

    public getDistinctFilteredHistoricalUnitHistoryColumn() {
        super("getDistinctFilteredHistoricalUnitHistoryColumn", new int[] { 2 }, "getDistinctFilteredHistoricalUnitHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A name is replaced by the named filter found for it and is then unwrapped in the
            // next step.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // A null filter skips both flags and reaches the query as null; a value of any other
            // non-Filter type fails the cast and becomes a PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
                ((Filter)selectedFilter).setHistorical(true);
            }

            // Only the column in args[0] is requested.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
