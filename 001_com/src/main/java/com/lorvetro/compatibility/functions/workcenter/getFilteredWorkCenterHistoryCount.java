/*
 * Script function that converts its one argument into a Filter resolved against WorkCenterHistory
 * and returns the manager's count of filtered resource history records.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterHistoryCount extends PnutsFunctionEx {
    public getFilteredWorkCenterHistoryCount() {
        super("getFilteredWorkCenterHistoryCount", new int[]{1}, "getFilteredWorkCenterHistoryCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object linkObj = args[0];
            Filter filter =  (Filter)retrieveFilterFromArgument(linkObj, WorkCenterHistory.class, ctx);
            // The count from retrieveFilteredResourceHistoryCount is wrapped in a new Long before
            // it is returned; a failed cast or a server error is rethrown as a PnutsException.
            return new Long(getServer(ctx).getWorkCenterManager().retrieveFilteredResourceHistoryCount(filter));
        }catch (Exception e) {
            throw new PnutsException(e,ctx);
        }
    }
}
