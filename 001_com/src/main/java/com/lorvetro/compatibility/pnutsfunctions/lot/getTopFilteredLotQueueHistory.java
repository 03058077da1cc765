/*
 * Exposes a script function that takes a row limit and a filter, sets the filter's max rows to the
 * limit, and returns the lot queue history retrieved for it. It follows the same steps as
 * getTopFilteredLotHistory but calls retrieveFilteredQueueHistory.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredLotQueueHistory extends PnutsFunctionEx {
    public getTopFilteredLotQueueHistory() {
        super("getTopFilteredLotQueueHistory", new int[] {2},
              "getTopFilteredLotQueueHistory(int count, Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            Object filter = args[1];
            // A String is resolved through the named filter manager and then unwrapped like any
            // NamedFilter.
            if (filter instanceof String)
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
            if (filter instanceof NamedFilter)
                filter = ((NamedFilter)filter).getFilter();
            // The count is narrowed with intValue(), so 10.7 gives 10 rows. A non-null value that
            // is still not a Filter at this point fails the cast below and is rethrown as a
            // PnutsException.
            if (filter instanceof Filter)
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
            return getServer(ctx).getLotManager().retrieveFilteredQueueHistory((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
