/*
 * Script function that converts its one argument into a Filter resolved against WorkCenterHistory
 * and returns the work center manager's filtered resource history for it.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterHistory extends PnutsFunctionEx {
    public getFilteredWorkCenterHistory() {
        super("getFilteredWorkCenterHistory", new int[]{1}, "getFilteredWorkCenterHistory(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object linkObj = args[0];
            // The filter is resolved for WorkCenterHistory, not WorkCenter; a result that is not a
            // Filter fails the cast and surfaces as a PnutsException.
            Filter filter =  (Filter)retrieveFilterFromArgument(linkObj, WorkCenterHistory.class, ctx);
            return getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistory(filter);
        }catch (Exception e) {
            throw new PnutsException(e,ctx);
        }
    }
}
