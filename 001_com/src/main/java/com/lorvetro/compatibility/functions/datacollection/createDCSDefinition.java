/*
 * Script function that asks the DCS manager to create a data collection set definition under the
 * given name and returns the result.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDCSDefinition extends PnutsFunctionEx {

    public createDCSDefinition() {
        super("createDCSDefinition", new int[]  { 1 }, "createDCSDefinition(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String name fails the cast and is rethrown as a PnutsException.
            return getServer(ctx).getDcsManager().create((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
