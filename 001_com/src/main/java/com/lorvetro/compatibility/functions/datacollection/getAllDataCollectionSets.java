/*
 * Script function with no arguments that returns what the DCS manager's getObjects gives for a
 * null filter.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllDataCollectionSets extends PnutsFunctionEx {

    public getAllDataCollectionSets() {
        super("getAllDataCollectionSets", new int[]  { 0 }, "getAllDataCollectionSets()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The cast only sets the parameter type of the null argument passed to getObjects.
            return getServer(ctx).getDcsManager().getObjects((Filter)null);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
