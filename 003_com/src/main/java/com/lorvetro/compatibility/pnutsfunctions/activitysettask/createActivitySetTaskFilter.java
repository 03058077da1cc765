/*
 * Backs the no-argument script call createActivitySetTaskFilter(), returning a fresh
 * ActivitySetTaskFilter for the server held by the calling package's environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.client.ActivitySetTaskFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createActivitySetTaskFilter(); returns a new, empty ActivitySetTaskFilter bound
 * to the current server.
 */
public class createActivitySetTaskFilter extends PnutsFunctionEx {

    public createActivitySetTaskFilter() {
        super("createActivitySetTaskFilter", new int[] {0}, "createActivitySetTaskFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with one or more arguments fails the {0} arity check and goes to undefined()
        // instead of building a filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ActivitySetTaskFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
