/*
 * Script function getFilteredRoutes(filter) converts its argument with retrieveFilterFromArgument
 * into a filter for Route objects. It returns the routes that the route manager's getObjects
 * yields for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredRoutes extends PnutsFunctionEx {

    /** Constructor for the getFilteredRoutes object */
    public getFilteredRoutes() {
        super("getFilteredRoutes", new int[] { 1 }, "getFilteredRoutes(Object filter)");
	}

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Route.class sets the type the filter is built for, so the same helper serves the
            // other filtered lookups with their own classes.
            Object filter = retrieveFilterFromArgument(args[0], Route.class, ctx);
			return getServer(ctx).getRouteManager().getObjects((Filter) filter);			
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
