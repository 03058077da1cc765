/*
 * Script function getFilteredRouteCount(filter) converts its argument into a filter for Route
 * objects and returns the route manager's count of matching routes as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredRouteCount extends PnutsFunctionEx {

    /** Constructor for the getFilteredRouteCount object */
    public getFilteredRouteCount() {
        super("getFilteredRouteCount", new int[] { 1 }, "getFilteredRouteCount(Object filter)");
	}

    /**
     * An argument count that defined rejects goes to undefined, with null returned. Conversion or
     * count failures are rethrown as PnutsException with ctx.
     */
    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Object filter = retrieveFilterFromArgument(args[0], Route.class, ctx);
			return new Long(getServer(ctx).getRouteManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
