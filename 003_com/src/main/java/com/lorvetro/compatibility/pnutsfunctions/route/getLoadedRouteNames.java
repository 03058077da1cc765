package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedRouteNames(); returns the route names held in the manager's cache, with
 * no server query.
 */
public class getLoadedRouteNames extends PnutsFunctionEx {

    public getLoadedRouteNames() {
        super("getLoadedRouteNames", new int[] {0}, "getLoadedRouteNames()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Only routes already held by the manager appear; for example, three cached routes
            // give a three-element array in the list's order.
            List l = getServer(ctx).getRouteManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // Every cached entry is cast to Route; any other type fails here and reaches the
                // script as a PnutsException.
                result[i] = ((Route) l.get(i)).getRouteName();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
