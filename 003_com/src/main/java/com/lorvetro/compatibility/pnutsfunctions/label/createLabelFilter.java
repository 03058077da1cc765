/*
 * Creates one LabelFilter per script call from the context's server, giving the script its own
 * filter to narrow before running a label query.
 */
package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLabelFilter(); returns a new, empty LabelFilter bound to the current
 * server.
 */
public class createLabelFilter extends PnutsFunctionEx {

    public createLabelFilter() {
        super("createLabelFilter", new int[] {0}, "createLabelFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // The server comes from the context on each call, never from a stored field.
        try {
            return new LabelFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
