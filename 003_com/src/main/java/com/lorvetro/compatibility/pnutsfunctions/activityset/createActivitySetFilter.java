/*
 * Backs the no-argument script call createActivitySetFilter(), returning a fresh ActivitySetFilter
 * for the server taken from the calling package's environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createActivitySetFilter(); returns a new, empty ActivitySetFilter bound to the
 * current server.
 */
public class createActivitySetFilter extends PnutsFunctionEx {

    public createActivitySetFilter() {
        super("createActivitySetFilter", new int[] {0}, "createActivitySetFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // If the current package holds no Environment, getServer throws a RuntimeException;
            // the catch below turns it, like any constructor failure, into a PnutsException for
            // this context.
            return new ActivitySetFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
