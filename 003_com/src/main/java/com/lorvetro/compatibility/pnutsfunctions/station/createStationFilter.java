/*
 * Turns StationFilter creation into a script function with no arguments: the count check comes
 * first, then a new filter is made on the calling context's server.
 */
package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStationFilter(); returns a new, empty StationFilter bound to the current
 * server.
 */
public class createStationFilter extends PnutsFunctionEx {

    public createStationFilter() {
        super("createStationFilter", new int[] {0}, "createStationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new StationFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
