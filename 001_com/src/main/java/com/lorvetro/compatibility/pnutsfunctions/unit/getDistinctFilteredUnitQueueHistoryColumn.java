/*
 * Script function returning the distinct values of one named column from the unit manager's
 * getObjectAttributes, with no historical flag set. The second argument is accepted as a filter
 * name, a NamedFilter or a Filter. Names are resolved by the named filter manager, named filters
 * are unwrapped, and the resulting Filter is marked distinct-only before the query runs.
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
 * list = siteCache.getDistinctFilteredUnitQueueHistoryColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredUnitQueueHistoryColumn extends PnutsFunctionEx {

    public getDistinctFilteredUnitQueueHistoryColumn() {
        super("getDistinctFilteredUnitQueueHistoryColumn", new int[] { 2 }, "getDistinctFilteredUnitQueueHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A String is resolved as a stored filter's name before the unwrap step.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // The distinct-only flag is set only on a real Filter; null reaches the query
            // unchanged, and other types fail the cast and surface as a PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
            }

            // The column name in args[0] becomes a one-element column array for the query.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
