package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function returning the work center with the given name.
 */
public class getWorkCenterByName extends DorvilinFunctionEx {
    public getWorkCenterByName() {
        super("getWorkCenterByName", new int[]{1}, "getWorkCenterByName(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            // A non-string argument fails the cast and reaches the script as a DorvilinException.
            return getServer(ctx).getWorkCenterManager().getObject((String)args[0]);
        }catch (Exception e) {
            throw new DorvilinException(e, ctx);}
    }
}
