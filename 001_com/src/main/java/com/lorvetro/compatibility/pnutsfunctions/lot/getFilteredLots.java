/*
 * Exposes a one-argument script function that resolves its argument into a lot filter and returns
 * the lots the lot manager's getObjects finds for it. No historical flag is set here.
 * getFilteredHistoricalLots is the variant that sets it on a copy for object sources 1 and 2.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLots extends PnutsFunctionEx {
    public getFilteredLots() {
        super("getFilteredLots", new int[]{1}, "getFilteredLots(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            filter = retrieveFilterFromArgument(args[0], Lot.class, ctx);
            return getServer(ctx).getLotManager().getObjects((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
