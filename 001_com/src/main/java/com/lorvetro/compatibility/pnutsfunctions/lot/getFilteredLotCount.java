/*
 * Exposes a one-argument script function that resolves its argument into a lot filter and returns
 * how many lots match, boxed as a Long so the script receives an object.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLotCount extends PnutsFunctionEx {
    public getFilteredLotCount() {
        super("getFilteredLotCount", new int[] {1}, "getFilteredLotCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter;

            filter = retrieveFilterFromArgument(args[0], Lot.class, ctx);
            return new Long(getServer(ctx).getLotManager().getCount((Filter)filter));
        } catch (Exception e) {
            // Any exception from resolving the filter or from the lot manager's count is rethrown
            // as a PnutsException tied to the script context.
            throw new PnutsException(e, ctx);
        }
    }
}
