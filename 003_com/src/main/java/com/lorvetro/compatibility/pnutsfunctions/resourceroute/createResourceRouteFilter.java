/*
 * Binds a no-argument script function to the ResourceRouteFilter constructor, returning a new
 * filter on each call for the server of the running script.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourceroute;

import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createResourceRouteFilter(); returns a new, empty ResourceRouteFilter bound to
 * the current server.
 */
public class createResourceRouteFilter extends PnutsFunctionEx {

    public createResourceRouteFilter() {
        // Passes the script name, the count list {0} and the call form to the base class.
        super("createResourceRouteFilter", new int[] {0}, "createResourceRouteFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ResourceRouteFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
