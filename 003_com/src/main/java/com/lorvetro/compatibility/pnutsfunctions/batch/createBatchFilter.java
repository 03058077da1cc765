/*
 * Script entry point for batch queries: with no arguments it wraps the server from the script
 * context in a new BatchFilter and returns it.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBatchFilter(); returns a new, empty BatchFilter bound to the current
 * server.
 */
public class createBatchFilter extends PnutsFunctionEx {

    public createBatchFilter() {
        super("createBatchFilter", new int[] {0}, "createBatchFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new BatchFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Failures while getting the server or building the filter surface to the script as a
            // PnutsException bound to ctx.
            throw new PnutsException(e, ctx);
        }
    }
}
