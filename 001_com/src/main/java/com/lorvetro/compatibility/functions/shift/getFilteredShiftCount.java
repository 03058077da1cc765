/*
 * Script function that converts its one argument into a Filter for Shift objects and returns how
 * many shifts the server's shift manager counts for that filter.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredShiftCount extends PnutsFunctionEx {
    public getFilteredShiftCount() {
        super("getFilteredShiftCount", new int[] { 1 }, "getFilteredShiftCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Filter f = retrieveFilterFromArgument(args[0], Shift.class, ctx);
            // The count is boxed into a Long so the script receives an object, for example 12
            // matches come back as Long 12.
            return new Long( getServer(ctx).getShiftManager().getCount(f) );
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
