/*
 * Script function that returns the work center with the given name from the server's work center
 * manager. A non-String argument or any server failure becomes a PnutsException.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterByName extends PnutsFunctionEx {
    public getWorkCenterByName() {
        super("getWorkCenterByName", new int[]{1}, "getWorkCenterByName(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        try {
            return getServer(ctx).getWorkCenterManager().getObject((String)args[0]);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);}
    }
}
