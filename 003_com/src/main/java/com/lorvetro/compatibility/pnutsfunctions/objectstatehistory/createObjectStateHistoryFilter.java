/*
 * Builds an ObjectStateHistoryFilter for the server of the calling script context whenever a
 * script invokes this function with no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.objectstatehistory;

import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createObjectStateHistoryFilter(); returns a new, empty ObjectStateHistoryFilter
 * bound to the current server.
 */
public class createObjectStateHistoryFilter extends PnutsFunctionEx {

    public createObjectStateHistoryFilter() {
        super("createObjectStateHistoryFilter", new int[] {0}, "createObjectStateHistoryFilter()");
    }

    /**
     * Runs on each script call: check the argument count, then construct the filter, converting
     * constructor or server-lookup failures into a PnutsException.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ObjectStateHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
