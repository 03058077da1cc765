/*
 * Script function returning the distinct values of one named column via the unit manager's
 * getObjectAttributes, without setting the historical flag. The second argument may be a filter
 * name, a NamedFilter or a Filter. A name is looked up in the named filter manager, a named filter
 * is unwrapped, and the resulting Filter is marked distinct-only before the query.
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
 * list = siteCache.getDistinctFilteredUnitHistoryColumn(String fieldName, Filter)
 *      Returns a string list of distinct values for the specified field
 */
public class getDistinctFilteredUnitHistoryColumn extends PnutsFunctionEx {

    public getDistinctFilteredUnitHistoryColumn() {
        super("getDistinctFilteredUnitHistoryColumn", new int[] { 2 }, "getDistinctFilteredUnitHistoryColumn(String column, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = args[1];
            // A String argument is taken as a stored filter's name and replaced by that filter.
            if(selectedFilter instanceof String) {
                selectedFilter = getServer(ctx).getNamedFilterManager().getObject((String)selectedFilter);
            }

            if (selectedFilter instanceof NamedFilter) {
                selectedFilter = ((NamedFilter) selectedFilter).getFilter();
            }

            // Only distinct-only is set; a null filter skips it and is passed on as null, and any
            // other non-Filter fails the cast and is rethrown as a PnutsException.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setDistinctOnly(true);
            }

            // The single column from args[0] is sent in a one-element array.
            return getServer(ctx).getUnitManager().getObjectAttributes(new String[] { (String)args[0] }, (Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
