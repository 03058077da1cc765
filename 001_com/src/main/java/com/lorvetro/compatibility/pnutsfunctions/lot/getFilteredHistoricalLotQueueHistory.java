/*
 * Exposes a one-argument script function that turns its argument into a lot queue history filter
 * and returns the queue history the lot manager retrieves for it. When the filter's object source
 * is 1 or 2, the query runs on a duplicate marked historical. Any other source is queried with the
 * filter exactly as resolved.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLotQueueHistory extends PnutsFunctionEx {
    public getFilteredHistoricalLotQueueHistory() {
        super("getFilteredHistoricalLotQueueHistory", new int[]{1},
              "getFilteredHistoricalLotQueueHistory(LotQueueHistoryFilter lotQueueHistoryFilter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined() rejects the argument count, the call goes to undefined() and null is
        // returned without touching the server.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            LotQueueHistoryFilter lotQueueHistoryFilter =
                (LotQueueHistoryFilter)retrieveFilterFromArgument(args[0], LotQueueHistory.class, ctx);

                LotQueueHistoryFilter histLotQueueHistoryFilter = lotQueueHistoryFilter;

                // For object sources 1 and 2, query a historical copy and leave the caller's filter untouched
                if ((lotQueueHistoryFilter.getObjectSource() == 1) ||
                    (lotQueueHistoryFilter.getObjectSource() == 2)) {
                    histLotQueueHistoryFilter = (LotQueueHistoryFilter)lotQueueHistoryFilter.duplicate();
                    histLotQueueHistoryFilter.setHistorical(true);
                }

                return getServer(ctx).getLotManager().retrieveFilteredQueueHistory(histLotQueueHistoryFilter);
        } catch (Exception e) {
            // Any exception from resolving the filter, duplicating it or querying the lot manager
            // is rethrown as a PnutsException tied to the script context.
            throw new PnutsException(e, ctx);
        }
    }
}
