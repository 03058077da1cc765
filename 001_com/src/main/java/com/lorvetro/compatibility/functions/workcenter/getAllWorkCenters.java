/*
 * Script function with no arguments that returns the server's work center objects for a null
 * filter and wraps any failure in a PnutsException.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkCenters extends PnutsFunctionEx {
    public getAllWorkCenters() {
        super("getAllWorkCenters", new int[]{0}, "getAllWorkCenters()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            // Null is cast to Filter so the call binds to the getObjects form that takes a Filter.
            return getServer(ctx).getWorkCenterManager().getObjects((Filter)null);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);}

    }
}
