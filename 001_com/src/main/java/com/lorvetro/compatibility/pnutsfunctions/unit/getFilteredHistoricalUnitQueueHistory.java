/*
 * Script function returning queue history records that match a filter argument, with historical
 * data included. The argument is resolved into a Filter by retrieveFilterFromArgument with
 * UnitQueueHistory as the target class. That Filter is flagged historical and passed to the unit
 * manager's retrieveFilteredQueueHistory, and any failure is rethrown as a PnutsException bound to
 * the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitQueueHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Pnuts function usage:
 *
 * list = siteCache.getFilteredHistoricalUnitQueueHistory(Filter)
 *      Returns a list of historical UnitQueueHistory objects within a Filter
 */
public class getFilteredHistoricalUnitQueueHistory extends PnutsFunctionEx {


    public getFilteredHistoricalUnitQueueHistory() {
        super("getFilteredHistoricalUnitQueueHistory", new int[] { 1 }, "getFilteredHistoricalUnitQueueHistory(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // UnitQueueHistory is the class the resolver works against.
            Object selectedFilter = retrieveFilterFromArgument(args[0], UnitQueueHistory.class, ctx);

            // A null from the resolver skips the flag and is passed through the cast to the query
            // as null.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setHistorical(true);
            }

            return getServer(ctx).getUnitManager().retrieveFilteredQueueHistory((Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
