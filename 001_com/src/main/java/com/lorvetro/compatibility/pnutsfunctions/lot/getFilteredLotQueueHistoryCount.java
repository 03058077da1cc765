/*
 * Exposes a one-argument script function that resolves its argument into a lot queue history
 * filter and returns the count of matching queue history records, boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLotQueueHistoryCount extends PnutsFunctionEx {
    public getFilteredLotQueueHistoryCount() {
        super("getFilteredLotQueueHistoryCount", new int[] {1}, "getFilteredLotQueueHistoryCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            // The argument is resolved against LotQueueHistory exactly as in
            // getFilteredLotQueueHistory, so both functions accept the same forms of argument.
            filter = retrieveFilterFromArgument(args[0], LotQueueHistory.class, ctx);
            return new Long(getServer(ctx).getLotManager().retrieveFilteredQueueHistoryCount((Filter)filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
