/*
 * Script function returning the distinct values of one named column from the unit manager under a
 * filter, without requesting historical data. The filter argument may be a filter name, a
 * NamedFilter or a Filter. A name is resolved through the named filter manager, a named filter is
 * unwrapped, and the resulting Filter is set to distinct-only before the query.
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
 * list = siteCache.getDistinctFilteredUnitColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredUnitColumn extends PnutsFunctionEx {

    public getDistinctFilteredUnitColumn() {
        super("getDistinctFilteredUnitColumn", new int[] { 2 }, "getDistinctFilteredUnitColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A String is resolved by name to a stored filter, which the next step unwraps.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // Only the distinct-only flag is set here; a null skips it and reaches the query as
            // null, while any other non-Filter fails the cast and becomes a PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
            }

            // The column named by args[0] is requested as a one-element array.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
