/*
 * Exposes a script function with no arguments that builds a WorkCenterClassFilter around the
 * context's server and hands it back. Failures come back to the script as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkCenterClassFilter(); returns a new, empty WorkCenterClassFilter bound
 * to the current server.
 */
public class createWorkCenterClassFilter extends PnutsFunctionEx {

    public createWorkCenterClassFilter() {
        super("createWorkCenterClassFilter", new int[] {0}, "createWorkCenterClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // getServer(ctx) is resolved on every call, so the filter is bound to whatever server
            // the calling context holds at that moment.
            return new WorkCenterClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
