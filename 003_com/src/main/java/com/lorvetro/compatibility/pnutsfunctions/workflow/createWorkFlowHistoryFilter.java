/*
 * Registers a script function with no arguments that returns a new WorkFlowHistoryFilter built on
 * the context's server. Errors while building it are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkFlowHistoryFilter(); returns a new, empty WorkFlowHistoryFilter bound
 * to the current server.
 */
public class createWorkFlowHistoryFilter extends PnutsFunctionEx {

    public createWorkFlowHistoryFilter() {
        // The name given here is the one scripts call, and {0} means the call takes no arguments.
        super("createWorkFlowHistoryFilter", new int[] {0}, "createWorkFlowHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new WorkFlowHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
