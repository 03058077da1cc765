/*
 * Gives scripts a new LabelHistoryFilter built from the server in their context; no state is held
 * between calls.
 */
package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLabelHistoryFilter(); returns a new, empty LabelHistoryFilter bound to the
 * current server.
 */
public class createLabelHistoryFilter extends PnutsFunctionEx {

    public createLabelHistoryFilter() {
        super("createLabelHistoryFilter", new int[] {0}, "createLabelHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LabelHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Wrapping the failure with the context lets the script engine report it at the
            // calling script line rather than as a bare Java exception.
            throw new PnutsException(e, ctx);
        }
    }
}
