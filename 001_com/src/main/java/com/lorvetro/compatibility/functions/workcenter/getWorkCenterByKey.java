/*
 * Script function that returns the work center with the given numeric key from the server's work
 * center manager.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByKey extends PnutsFunctionEx {
    public getWorkCenterByKey() {
        super("getWorkCenterByKey", new int[]{1}, "getWorkCenterByKey(long key)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            // Any Number is accepted and narrowed with longValue, so 42.9 looks up key 42; a
            // non-number fails the cast.
            return getServer(ctx).getWorkCenterManager().getObject(((Number)args[0]).longValue());
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
