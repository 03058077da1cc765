/*
 * Backs the script function that returns a new WorkFlowFilter tied to the server of the calling
 * script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkFlowFilter(); returns a new, empty WorkFlowFilter bound to the current
 * server.
 */
public class createWorkFlowFilter extends PnutsFunctionEx {

    public createWorkFlowFilter() {
        super("createWorkFlowFilter", new int[] {0}, "createWorkFlowFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new WorkFlowFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception, including one from getServer, is wrapped with ctx, so the script sees
            // a PnutsException rather than a bare Java exception.
            throw new PnutsException(e, ctx);
        }
    }
}
