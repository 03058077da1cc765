/*
 * Lets scripts build a RouteFilter with no arguments: exec checks the count, fetches the context's
 * server and constructs the filter on it.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createRouteFilter(); returns a new, empty RouteFilter bound to the current
 * server.
 */
public class createRouteFilter extends PnutsFunctionEx {

    public createRouteFilter() {
        super("createRouteFilter", new int[] {0}, "createRouteFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new RouteFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
