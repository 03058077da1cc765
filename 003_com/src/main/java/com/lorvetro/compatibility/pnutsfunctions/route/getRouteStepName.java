/*
 * Script function getRouteStepName(routeName, stepName) looks up a route by name and returns what
 * that route's getStep gives for stepName. If no route has the name, it fails with an
 * IllegalArgumentException, which the script receives wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getRouteStepName extends PnutsFunctionEx {

    /** Constructor for the getRouteStepName object */
    public getRouteStepName() {
        super("getRouteStepName", new int[] { 2 }, "getRouteStepName(String routeName, String stepName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            String routeName = (String) args[0];
            String stepName = (String) args[1];
			Route r = (Route)getServer(ctx).getRouteManager().getObject(routeName);

            // A null from getObject becomes an explicit error naming the route, not a null result,
            // so the script can tell a missing route from a missing step.
            if (r == null) {
                throw new IllegalArgumentException("No route named " + routeName);
            } else {
                return r.getStep(stepName);
            }
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
