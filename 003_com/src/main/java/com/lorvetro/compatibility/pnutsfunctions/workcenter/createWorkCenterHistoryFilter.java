/*
 * Registers a script function with no arguments that constructs a WorkCenterHistoryFilter on the
 * server taken from the script context and returns it. Construction failures are rethrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkCenterHistoryFilter(); returns a new, empty WorkCenterHistoryFilter
 * bound to the current server.
 */
public class createWorkCenterHistoryFilter extends PnutsFunctionEx {

    public createWorkCenterHistoryFilter() {
        super("createWorkCenterHistoryFilter", new int[] {0}, "createWorkCenterHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects the argument count, undefined receives the call and the function
        // returns null without touching the server.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new WorkCenterHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
