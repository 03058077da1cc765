/*
 * Script function getResourceRoute(name) returns the resource route that the resource route
 * manager finds for the given name.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getResourceRoute extends PnutsFunctionEx {

    /** Constructor for the getResourceRoute object */
    public getResourceRoute() {
        super("getResourceRoute", new int[] { 1 }, "getResourceRoute(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Whatever getObject returns, including null if it returns null, goes back to the
            // script; exceptions are wrapped as PnutsException.
            return getServer(ctx).getResourceRouteManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
