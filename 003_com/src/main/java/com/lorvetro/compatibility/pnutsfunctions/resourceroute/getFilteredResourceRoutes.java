/*
 * Script function getFilteredResourceRoutes(filter) converts its argument into a ResourceRoute
 * filter. It returns the matching resource routes exactly as getObjects gives them back.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceRoutes extends PnutsFunctionEx {

    /** Constructor for the getFilteredResourceRoutes object */
    public getFilteredResourceRoutes() {
        super("getFilteredResourceRoutes", new int[] { 1 }, "getFilteredResourceRoutes(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The argument is handed to retrieveFilterFromArgument rather than cast directly, so
            // conversion is left to that helper.
            Object filter = retrieveFilterFromArgument(args[0], ResourceRoute.class, ctx);
			return getServer(ctx).getResourceRouteManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
