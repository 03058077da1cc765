/*
 * Script function that converts its one argument into a Filter for Shift objects and returns the
 * shifts that the server's shift manager matches with it.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredShifts extends PnutsFunctionEx {
    public getFilteredShifts() {
        super("getFilteredShifts", new int[] { 1 }, "getFilteredShifts(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Shift.class is passed as the target type. A conversion or query failure is wrapped
            // as a PnutsException with the script context.
            Filter f = retrieveFilterFromArgument(args[0], Shift.class, ctx);
            return getServer(ctx).getShiftManager().getObjects(f);
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
