/*
 * Script function returning step history records that match a filter argument, with historical
 * data included. The argument is resolved into a Filter with UnitHistory as the target class. That
 * Filter is flagged historical and handed to the unit manager's retrieveFilteredStepHistory, and
 * any failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalUnitHistory extends PnutsFunctionEx {

    public getFilteredHistoricalUnitHistory() {
        super("getFilteredHistoricalUnitHistory", new int[] { 1 }, "getFilteredHistoricalUnitHistory(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // UnitHistory is the class the resolver works against, not Unit.
            Object selectedFilter = retrieveFilterFromArgument(args[0], UnitHistory.class, ctx);

            // A null from the resolver skips the flag and is passed on as null.
            if(selectedFilter instanceof Filter) {
                ((Filter)selectedFilter).setHistorical(true);
            }

            return getServer(ctx).getUnitManager().retrieveFilteredStepHistory((Filter)selectedFilter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
