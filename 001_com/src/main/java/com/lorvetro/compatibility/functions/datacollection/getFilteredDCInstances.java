/*
 * Script function that returns the DC instances matched by its one filter argument, using the DCS
 * manager's getDCInstances.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDCInstances extends PnutsFunctionEx {

    public getFilteredDCInstances() {
        super("getFilteredDCInstances", new int[]  { 1 }, "getFilteredDCInstances(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The argument is resolved with DCInstance.class, not DataCollectionSet.class, so the
            // filter applies to instances rather than to set definitions.
            Object filter = retrieveFilterFromArgument(args[0], DCInstance.class, ctx);
            return getServer(ctx).getDcsManager().getDCInstances((Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
