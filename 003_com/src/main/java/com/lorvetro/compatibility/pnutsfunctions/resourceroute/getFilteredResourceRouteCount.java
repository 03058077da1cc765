/*
 * Script function getFilteredResourceRouteCount(filter) converts its argument into a filter for
 * ResourceRoute objects. It asks the resource route manager how many routes match and returns that
 * count boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceRouteCount extends PnutsFunctionEx {

    /** Constructor for the getFilteredResourceRouteCount object */
    public getFilteredResourceRouteCount() {
        super("getFilteredResourceRouteCount", new int[] { 1 }, "getFilteredResourceRouteCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Passing ResourceRoute.class makes the conversion build a filter for resource routes,
            // so a filter for another type is not what the count runs against.
            Object filter = retrieveFilterFromArgument(args[0], ResourceRoute.class, ctx);
			return new Long(getServer(ctx).getResourceRouteManager().getCount((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
