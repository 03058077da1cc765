/*
 * Script function that returns revision records for historical data collection instances. It
 * accepts one or two arguments but uses only the last one, as the DCInstanceFilter. That filter
 * gets its historical flag set and goes to the DCS manager.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalDCInstanceRevisions extends PnutsFunctionEx {
    public getHistoricalDCInstanceRevisions () {
        super (
            "getHistoricalDCInstanceRevisions",
            new int[]{1,2},
            "getHistoricalDCInstanceRevisions([String dcsName,] DCInstanceFilter dcInstanceFilter)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        DCInstanceFilter filter = null;
        // With two arguments the leading dcsName is ignored. A non-filter argument fails the cast
        // here, outside the try block, so its ClassCastException is not wrapped.
        if (args.length == 1) {
            filter = (DCInstanceFilter)args[0];
        } else {
            filter = (DCInstanceFilter)args[1];
        }

        try {
            // A null filter returns null without querying.
            if (filter == null) return null;
            filter.setHistorical(true);
            return getServer(ctx).getDcsManager().getDCInstanceObjectRevisions(filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
