/*
 * Script function that returns the data collection set with the given name from the DCS manager.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataCollectionSet extends PnutsFunctionEx {

    public getDataCollectionSet() {
        super("getDataCollectionSet", new int[]  { 1 }, "getDataCollectionSet(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and is rethrown as a PnutsException.
            return getServer(ctx).getDcsManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }
}
