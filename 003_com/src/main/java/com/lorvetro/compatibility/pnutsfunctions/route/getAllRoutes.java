/*
 * Script function getAllRoutes() returns every route by calling the route manager's getObjects
 * with a null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllRoutes extends PnutsFunctionEx {

    /** Constructor for the getAllRoutes object */
    public getAllRoutes() {
        super("getAllRoutes", new int[] { 0 }, "getAllRoutes()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
			// The null is cast to Filter so that the call binds to the getObjects parameter of
			// that type; the manager's result is returned unchanged.
			return getServer(ctx).getRouteManager().getObjects((Filter) null);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
