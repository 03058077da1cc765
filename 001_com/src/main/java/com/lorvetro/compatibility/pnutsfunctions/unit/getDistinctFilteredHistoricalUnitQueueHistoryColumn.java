/*
 * Script function returning the distinct values of one named column through the unit manager's
 * getObjectAttributes, with historical data included. The second argument may be a filter name, a
 * NamedFilter or a Filter. Names go through the named filter manager, named filters are unwrapped,
 * and the resulting Filter gets the distinct-only and historical flags before the query runs.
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
 * list = siteCache.getDistinctFilteredHistoricalUnitQueueHistoryColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredHistoricalUnitQueueHistoryColumn extends PnutsFunctionEx {


    public getDistinctFilteredHistoricalUnitQueueHistoryColumn() {
        super("getDistinctFilteredHistoricalUnitQueueHistoryColumn", new int[] { 2 }, "getDistinctFilteredHistoricalUnitQueueHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A String argument is treated as the name of a stored filter.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // Both flags are set only on a real Filter; a null skips them and is passed to the
            // query as null, while any other type fails the cast and is rethrown as a
            // PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
                ((Filter)selectedFilter).setHistorical(true);
            }

            // The single column name from args[0] is wrapped in a one-element array.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
