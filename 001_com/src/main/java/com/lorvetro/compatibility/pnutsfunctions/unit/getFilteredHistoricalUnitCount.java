/*
 * Script function counting units that match a filter argument, with historical data included, and
 * returning the count boxed as a Long. The argument is turned into a Filter by
 * retrieveFilterFromArgument with Unit as the target class. That Filter is flagged historical and
 * then passed to the unit manager's getCount.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Pnuts function usage:
 *
 * count = siteCache.getFilteredHistoricalUnitCount(Filter)
 *      Returns count of Units within a Filter or result list
 */
public class getFilteredHistoricalUnitCount extends PnutsFunctionEx {

    public getFilteredHistoricalUnitCount() {
        // Exactly one argument, the filter, is accepted.
        super("getFilteredHistoricalUnitCount", new int[] { 1 }, "getFilteredHistoricalUnitCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter selectedFilter = retrieveFilterFromArgument(args[0], Unit.class, ctx);

            // The instanceof test also excludes null, so a null filter reaches getCount without
            // the flag.
            if(selectedFilter instanceof Filter) {
                selectedFilter.setHistorical(true);
            }

            // The count is boxed so that the script receives a Long object.
            return new Long(getServer(ctx).getUnitManager().getCount(selectedFilter));
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
