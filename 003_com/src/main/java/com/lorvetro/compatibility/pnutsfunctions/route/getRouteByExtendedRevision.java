/*
 * Script function getRouteByExtendedRevision(name, extendedRevision) returns the route that the
 * route manager finds for the given name and extended revision.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getRouteByExtendedRevision extends PnutsFunctionEx {

    /** Constructor for the getRouteByExtendedRevision object */
    public getRouteByExtendedRevision() {
        super("getRouteByExtendedRevision", new int[] { 1, 2 }, "getRouteByExtendedRevision(String name, String extendedRevision)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
			// Both arguments are read and cast to String here, so any failure, including a bad
			// cast, is rethrown as PnutsException.
			return getServer(ctx).getRouteManager().getRouteWithExtendedRevision(
                    (String)args[0], (String)args[1]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
