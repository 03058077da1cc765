/*
 * Registers a script function with no arguments that constructs a WorkScheduleFilter on the
 * context's server and returns it. Failures reach the script as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkScheduleFilter(); returns a new, empty WorkScheduleFilter bound to the
 * current server.
 */
public class createWorkScheduleFilter extends PnutsFunctionEx {

    public createWorkScheduleFilter() {
        super("createWorkScheduleFilter", new int[] {0}, "createWorkScheduleFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            // A rejected argument count is handed to undefined, and the function yields null
            // without building a filter.
            return null;
        }

        try {
            return new WorkScheduleFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
