/*
 * Script function getAllResourceRoutes() takes no arguments and returns every resource route by
 * calling the resource route manager's getObjects with no filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllResourceRoutes extends PnutsFunctionEx {

    /** Constructor for the getAllResourceRoutes object */
    public getAllResourceRoutes() {
        super("getAllResourceRoutes", new int[] { 0 }, "getAllResourceRoutes()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The cast gives the null argument the static type Filter, which decides at compile
            // time which getObjects signature is called.
            return getServer(ctx).getResourceRouteManager().getObjects((Filter) null);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
