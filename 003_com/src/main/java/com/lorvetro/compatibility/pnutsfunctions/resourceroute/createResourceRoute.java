package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function createResourceRoute(name) that takes one name argument.
 */
public class createResourceRoute extends DorvilinFunctionEx {

    /** Constructor for the createResourceRoute object */
    public createResourceRoute() {
        super("createResourceRoute", new int[] { 1 }, "createResourceRoute(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument or a manager failure surfaces as a DorvilinException.
            return getServer(ctx).getResourceRouteManager().createResourceRoute((String) args[0]);
        } catch (Exception e) {
            throw new DorvilinException(e, ctx);
        }
	}
}
