/*
 * Exposes a one-argument script function that resolves its argument into a filter over lot history
 * and returns the step history the lot manager retrieves for it. Nothing is set on the resolved
 * filter before the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLotHistory extends PnutsFunctionEx {
    public getFilteredLotHistory() {
        super("getFilteredLotHistory", new int[] {1}, "getFilteredLotHistory(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            // LotHistory.class is the type the argument is resolved for, which differs from the
            // Lot.class used by the lot queries.
            filter = retrieveFilterFromArgument(args[0], LotHistory.class, ctx);
            return getServer(ctx).getLotManager().retrieveFilteredStepHistory((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
