/*
 * Script function that counts the DC instances matched by its one filter argument and returns the
 * count as a Long.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDCInstanceCount  extends PnutsFunctionEx {

    public getFilteredDCInstanceCount() {
        super("getFilteredDCInstanceCount", new int[]  { 1 }, "getFilteredDCInstanceCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // DCInstance.class goes to retrieveFilterFromArgument, the same class
            // getFilteredDCInstances uses, so both count and list the same kind of objects.
            Filter filter = retrieveFilterFromArgument(args[0], DCInstance.class, ctx);
            // The manager's count is boxed into a Long for the script.
            return new Long(getServer(ctx).getDcsManager().getDCInstanceCount(filter));
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
