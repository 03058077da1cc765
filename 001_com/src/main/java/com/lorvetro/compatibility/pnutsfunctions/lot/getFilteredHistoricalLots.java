/*
 * Exposes a one-argument script function that turns its argument into a lot filter and returns the
 * lots the lot manager's getObjects finds for it. Filters whose object source is 1 or 2 are
 * copied, and the copy is marked historical before the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLots extends PnutsFunctionEx {
    public getFilteredHistoricalLots() {
        super("getFilteredHistoricalLots", new int[]{1}, 
              "getFilteredHistoricalLots(LotFilter lotFilter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            LotFilter lotFilter = (LotFilter)retrieveFilterFromArgument(args[0], Lot.class, ctx);
            LotFilter newLotFilter;

            // For object sources 1 and 2, query a historical copy and leave the caller's filter untouched
            if ((lotFilter.getObjectSource() == 1) ||
                (lotFilter.getObjectSource() == 2)) {
                newLotFilter = (LotFilter)lotFilter.duplicate();
                newLotFilter.setHistorical(true);
            } else {
                // Any other object source reaches getObjects as the caller's own filter instance,
                // with nothing set on it.
                newLotFilter = lotFilter;
            }

            return getServer(ctx).getLotManager().getObjects(newLotFilter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
