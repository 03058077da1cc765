/*
 * Exposes a one-argument script function that resolves its argument into a lot history filter and
 * returns the number of matching step history records as a Long. It pairs with
 * getFilteredLotHistory, which resolves the argument the same way and returns the records
 * themselves.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLotHistoryCount extends PnutsFunctionEx {
    public getFilteredLotHistoryCount() {
        super("getFilteredLotHistoryCount", new int[] {1}, "getFilteredLotHistoryCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            filter = retrieveFilterFromArgument(args[0], LotHistory.class, ctx);
            // The primitive count is boxed in a Long because exec must return an Object.
            return new Long(getServer(ctx).getLotManager().retrieveFilteredStepHistoryCount((Filter)filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
