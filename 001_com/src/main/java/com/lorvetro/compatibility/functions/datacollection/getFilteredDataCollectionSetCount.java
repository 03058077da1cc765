/*
 * Script function that counts the data collection sets matched by its one filter argument and
 * returns the count as a Long.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDataCollectionSetCount  extends PnutsFunctionEx {

    public getFilteredDataCollectionSetCount() {
        super("getFilteredDataCollectionSetCount", new int[]  { 1 }, "getFilteredDataCollectionSetCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // DataCollectionSet.class is passed here, and the count comes from getCount, not
            // getDCInstanceCount, so sets are counted rather than their instances.
            Filter filter = retrieveFilterFromArgument(args[0], DataCollectionSet.class, ctx);
            return new Long(getServer(ctx).getDcsManager().getCount(filter));
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
