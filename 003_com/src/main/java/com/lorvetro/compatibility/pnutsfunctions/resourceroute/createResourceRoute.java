/*
 * Script function createResourceRoute(name) has the server's resource route manager create a
 * resource route under the given name and returns the created object.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResourceRoute extends PnutsFunctionEx {

    /** Constructor for the createResourceRoute object */
    public createResourceRoute() {
        super("createResourceRoute", new int[] { 1 }, "createResourceRoute(String name)");
    }

    /**
     * If the argument count is wrong, undefined handles the call and null is returned. Other
     * exceptions, such as a failed cast to String, become PnutsException.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getResourceRouteManager().createResourceRoute((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
