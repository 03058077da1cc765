/*
 * Script function that fetches one shift by name from the server's shift manager.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getShiftByName extends PnutsFunctionEx {
    public getShiftByName() {
        super("getShiftByName", new int[] { 1 }, "getShiftByName(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails the cast, and that exception, like any lookup error,
            // reaches the script as a PnutsException.
            return getServer(ctx).getShiftManager().getObject((String) args[0]);
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
