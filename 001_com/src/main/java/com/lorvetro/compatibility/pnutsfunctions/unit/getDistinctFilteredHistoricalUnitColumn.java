/*
 * Script function returning the distinct values of one named column from the unit manager, queried
 * with historical data included. The filter argument may be a filter name, a NamedFilter or a
 * Filter. A name is resolved through the named filter manager and a named filter is unwrapped. The
 * resulting Filter is flagged distinct-only and historical before the query runs.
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
 * list = siteCache.getDistinctFilteredHistoricalUnitColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredHistoricalUnitColumn extends PnutsFunctionEx {

    public getDistinctFilteredHistoricalUnitColumn() {
        super("getDistinctFilteredHistoricalUnitColumn", new int[] { 2 }, "getDistinctFilteredHistoricalUnitColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A String is looked up by name, and the result then passes through the unwrap step
            // below.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // A null here skips the flags and passes through the cast unchanged; any other
            // non-Filter fails the cast and is rethrown as a PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
                ((Filter)selectedFilter).setHistorical(true);
            }

            // The column name in args[0] is sent as a one-element column array.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
