/*
 * Makes ResourceConditionFilter available to scripts through a zero-argument function; each call
 * checks the count, then builds a filter on the server that getServer takes from ctx.
 */
package com.lorvetro.compatibility.pnutsfunctions.resourcecondition;

import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createResourceConditionFilter(); returns a new, empty ResourceConditionFilter
 * bound to the current server.
 */
public class createResourceConditionFilter extends PnutsFunctionEx {

    public createResourceConditionFilter() {
        super("createResourceConditionFilter", new int[] {0}, "createResourceConditionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ResourceConditionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
