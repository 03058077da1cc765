/*
 * Script function that returns the data collection sets matched by its one filter argument, using
 * the DCS manager's getObjects.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDataCollectionSets  extends PnutsFunctionEx {

    public getFilteredDataCollectionSets() {
        super("getFilteredDataCollectionSets", new int[]  { 1 }, "getFilteredDataCollectionSets(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // DataCollectionSet.class goes to retrieveFilterFromArgument. Its result is cast to
            // Filter, and a failed cast is rethrown as a PnutsException.
            Object filter = retrieveFilterFromArgument(args[0], DataCollectionSet.class, ctx);
            return getServer(ctx).getDcsManager().getObjects((Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
