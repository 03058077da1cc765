package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentRouteStepName(); returns the current route step name that
 * setCurrentRouteStepName stored in the environment, or null when none is set.
 */
public class getCurrentRouteStepName extends PnutsFunctionEx {

    public getCurrentRouteStepName() {
        super("getCurrentRouteStepName", new int[] {0}, "getCurrentRouteStepName()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Returned as stored, with no type check or conversion; the key must match the one
        // setCurrentRouteStepName writes.
        return getEnvironment(ctx).getProperty("_CURRENT_ROUTE_STEP_NAME_");
    }
}
