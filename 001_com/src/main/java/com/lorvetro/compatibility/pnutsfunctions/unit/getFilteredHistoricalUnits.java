/*
 * Script function returning the units that match a filter argument, with historical data included.
 * The argument is resolved into a Filter by retrieveFilterFromArgument with Unit as the target
 * class. That Filter is flagged historical and handed to the unit manager's getObjects, and any
 * failure is rethrown as a PnutsException.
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
 * list = siteCache.getFilteredHistoricalUnits(Filter)
 *      Returns a list of Units within a Filter or result list
 */
public class getFilteredHistoricalUnits extends PnutsFunctionEx {

    public getFilteredHistoricalUnits() {
        super("getFilteredHistoricalUnits", new int[] { 1 }, "getFilteredHistoricalUnits(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Object selectedFilter = retrieveFilterFromArgument(args[0], Unit.class, ctx);

            // A null from the resolver skips the flag, and the cast then passes it to getObjects
            // as a null Filter.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setHistorical(true);
            }

            // The cast selects the Filter overload of getObjects.
            return getServer(ctx).getUnitManager().getObjects((Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
