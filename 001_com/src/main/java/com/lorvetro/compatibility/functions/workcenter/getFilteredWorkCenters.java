/*
 * Script function that converts its one argument into a Filter for WorkCenter objects and returns
 * the work center objects the server's manager gives for it.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenters extends PnutsFunctionEx {
    public getFilteredWorkCenters() {
        super("getFilteredWorkCenters", new int[]{1}, "getFilteredWorkCenters(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            Object linkObj = args[0];
            // A value from retrieveFilterFromArgument that is not a Filter fails this cast and
            // reaches the script as a PnutsException.
            Filter filter = (Filter)retrieveFilterFromArgument(linkObj, WorkCenter.class, ctx);
            return getServer(ctx).getWorkCenterManager().getObjects(filter);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
