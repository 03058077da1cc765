/*
 * Script function getRoute(name[, revision]) looks up a route through the route manager. With one
 * argument it searches by name only; with two it asks for the route with that name and revision.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getRoute extends PnutsFunctionEx {

    /** Constructor for the getRoute object */
    public getRoute() {
        super("getRoute", new int[] { 1, 2 }, "getRoute(String bomName, [String bomRevision])");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The argument count picks the lookup: for example getRoute("R1") calls
            // getObject("R1"), while getRoute("R1", "B") calls getRouteWithRevision("R1", "B").
            if (args.length == 1)
				return getServer(ctx).getRouteManager().getObject((String) args[0]);
            else
				return getServer(ctx).getRouteManager().getRouteWithRevision((String) args[0], (String) args[1]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
