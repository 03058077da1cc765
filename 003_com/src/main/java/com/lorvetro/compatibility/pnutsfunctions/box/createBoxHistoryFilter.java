/*
 * Supplies scripts with a BoxHistoryFilter: exec proceeds only when defined() accepts the argument
 * count, then constructs the filter on the current context's server and returns it.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBoxHistoryFilter(); returns a new, empty BoxHistoryFilter bound to the
 * current server.
 */
public class createBoxHistoryFilter extends PnutsFunctionEx {

    public createBoxHistoryFilter() {
        super("createBoxHistoryFilter", new int[] {0}, "createBoxHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new BoxHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            // A constructor or server failure is rethrown as a PnutsException with ctx, ending the
            // script call with a script error.
            throw new PnutsException(e, ctx);
        }
    }
}
