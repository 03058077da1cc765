/*
 * Lets a script start a data collection set query: exec confirms the argument count, then wraps
 * the context's server in a new DataCollectionSetFilter.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createDataCollectionSetFilter(); returns a new, empty DataCollectionSetFilter
 * bound to the current server.
 */
public class createDataCollectionSetFilter extends PnutsFunctionEx {

    public createDataCollectionSetFilter() {
        super("createDataCollectionSetFilter", new int[] {0}, "createDataCollectionSetFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            // A rejected argument count is handed to undefined() and the function returns null
            // without contacting the server.
            return null;
        }

        try {
            return new DataCollectionSetFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
