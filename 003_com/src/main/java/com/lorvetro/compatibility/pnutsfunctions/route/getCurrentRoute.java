package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentRoute(); returns the current route that setCurrentRoute stored in the
 * environment, or null when none is set.
 */
public class getCurrentRoute extends PnutsFunctionEx {

    public getCurrentRoute() {
        super("getCurrentRoute", new int[] {0}, "getCurrentRoute()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // The key must match the one setCurrentRoute stores under; the value is returned as
        // stored, with no type check.
        return getEnvironment(ctx).getProperty("_CURRENT_ROUTE_");
    }
}
