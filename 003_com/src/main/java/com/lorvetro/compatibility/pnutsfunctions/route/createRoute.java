package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createRoute(String name); creates a new, unsaved Route through its manager, which
 * gives it a temporary key and caches it until it is saved.
 */
public class createRoute extends PnutsFunctionEx {

    public createRoute() {
        // The {1} arity list requires exactly one argument, the route name.
        super("createRoute", new int[] {1}, "createRoute(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Other counts go to undefined and return null, so the manager is never called and nothing
        // is cached.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getRouteManager().createRoute((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
