/*
 * Script function that fetches one shift by its numeric key from the server's shift manager.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getShiftByKey extends PnutsFunctionEx {
    public getShiftByKey() {
        super("getShiftByKey", new int[] { 1 }, "getShiftByKey(long key)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Any Number is narrowed with longValue, so Integer 7 and Double 7.9 both look up key
            // 7. A null or non-Number argument throws and is wrapped.
            return getServer(ctx).getShiftManager().getObject( ((Number) args[0]).longValue() );
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
