/*
 * Backs the no-argument script call createRuntimeActivitySetFilter(), returning a fresh
 * RuntimeActivitySetFilter tied to the server of the current script environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createRuntimeActivitySetFilter(); returns a new, empty RuntimeActivitySetFilter
 * bound to the current server.
 */
public class createRuntimeActivitySetFilter extends PnutsFunctionEx {

    public createRuntimeActivitySetFilter() {
        // The arity array {0} makes defined() reject any call with arguments, and the signature is
        // what toString() shows, as function createRuntimeActivitySetFilter().
        super("createRuntimeActivitySetFilter", new int[] {0}, "createRuntimeActivitySetFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new RuntimeActivitySetFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
