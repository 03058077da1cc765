/*
 * Backs a script function that returns a fresh WorkCenterFilter for the server found in the script
 * context. Any construction exception is turned into a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkCenterFilter(); returns a new, empty WorkCenterFilter bound to the
 * current server.
 */
public class createWorkCenterFilter extends PnutsFunctionEx {

    public createWorkCenterFilter() {
        // {0} matches the usage line, since the function is called with no arguments.
        super("createWorkCenterFilter", new int[] {0}, "createWorkCenterFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Each call builds a separate filter object, so scripts never share one filter between
            // calls.
            return new WorkCenterFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
