/*
 * Script function that returns the DCS manager's instance revisions for a DCInstanceFilter, taken
 * as the only argument or as the second of two.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDCInstanceRevisions extends PnutsFunctionEx {

    public getDCInstanceRevisions() { // [String dcsName,] DCInstanceFilter dcInstanceFilter)
        super("getDCInstanceRevisions", new int[]  { 1, 2 }, "getDCInstanceRevisions([String dcsName,] DCInstanceFilter dcInstanceFilter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        DCInstanceFilter filter = null;

        // With two arguments, the first, the DCS name, is read nowhere; only the filter is used.
        if (args.length == 1) {
            // These casts sit outside the try, so an argument that is not a DCInstanceFilter gives
            // a raw ClassCastException, not a PnutsException.
            filter = (DCInstanceFilter)args[0];
        } else {
            filter = (DCInstanceFilter)args[1];
        }

        try {
            if (filter == null) {
                // A null filter returns null without calling the manager.
                return null;
            }

            // This changes the caller's own filter object, so it stays non-historical after the
            // call.
            filter.setHistorical(false);
            return getServer(ctx).getDcsManager().getDCInstanceObjectRevisions(filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }

    }

}
