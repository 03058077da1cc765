/*
 * Script function clearRouteCache() clears the site's route cache. It then removes the
 * _CURRENT_ROUTE_ property from the script environment and fires a current-object event for Route
 * with null, so listeners are told no route is current.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearRouteCache extends PnutsFunctionEx {

    /** Constructor for the clearRouteCache object */
    public clearRouteCache() {
        super("clearRouteCache", new int[] { 0 }, "clearRouteCache()");
	}

    /**
     * Unlike the other functions here, this body has no try block, so an exception from the cache
     * or the environment reaches the caller unwrapped.
     */
    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        getSiteCache(ctx).getRouteCache().clear();

        Environment env = getEnvironment(ctx);
        env.deleteProperty("_CURRENT_ROUTE_");
        env.fireCurrentObjectEvent("Route", null);

        return null;
	}
}
