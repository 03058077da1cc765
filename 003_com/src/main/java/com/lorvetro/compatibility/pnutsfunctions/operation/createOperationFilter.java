/*
 * Supplies scripts with a fresh OperationFilter on each no-argument call, built from the server
 * that the script context resolves to.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOperationFilter(); returns a new, empty OperationFilter bound to the
 * current server.
 */
public class createOperationFilter extends PnutsFunctionEx {

    public createOperationFilter() {
        super("createOperationFilter", new int[] {0}, "createOperationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The server comes from the context on every call, so a filter is bound to whichever
            // server the calling script is using at that moment.
            return new OperationFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
