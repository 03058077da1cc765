/*
 * Exposes a one-argument script function that resolves its argument into a lot queue history
 * filter and returns the matching queue history from the lot manager. The filter is passed on as
 * resolved. getFilteredHistoricalLotQueueHistory is the variant that sets the historical flag for
 * object sources 1 and 2.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLotQueueHistory extends PnutsFunctionEx {
    public getFilteredLotQueueHistory() {
        super("getFilteredLotQueueHistory", new int[] {1}, "getFilteredLotQueueHistory(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            filter = retrieveFilterFromArgument(args[0], LotQueueHistory.class, ctx);
            return getServer(ctx).getLotManager().retrieveFilteredQueueHistory((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
