/*
 * Script function that converts its one argument into a Filter for WorkCenter objects and returns
 * the work center manager's count for that filter.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterCount extends PnutsFunctionEx {
    public getFilteredWorkCenterCount() {
        super("getFilteredWorkCenterCount", new int[]{1}, "getFilteredWorkCenterCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object linkObj = args[0];
            Filter filter = (Filter)retrieveFilterFromArgument(linkObj, WorkCenter.class, ctx);
            // The result of getCount is wrapped in a new Long; a filter that is not a Filter fails
            // the cast, and that or any server error is rethrown as a PnutsException.
            return new Long(getServer(ctx).getWorkCenterManager().getCount(filter));
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
