/*
 * Script function getLoadedRoutes() returns the routes currently held in the route manager's
 * cache, copied into a new Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedRoutes extends PnutsFunctionEx {

    /** Constructor for the getLoadedRoutes object */
    public getLoadedRoutes() {
        super("getLoadedRoutes", new int[] { 0 }, "getLoadedRoutes()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
			List l = getServer(ctx).getRouteManager().getCachedObjects();
            // Copying into a new Vector gives the script its own list, so adding or removing
            // entries there leaves the manager's cached list as it was.
            return new Vector(l);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
