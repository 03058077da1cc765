/*
 * Hands scripts a new FlexibleStateModelFilter built on the server obtained from the script
 * context. It takes no arguments: a wrong argument count goes to undefined, and a construction
 * failure reaches the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createFlexibleStateModelFilter(); returns a new, empty FlexibleStateModelFilter
 * bound to the current server.
 */
public class createFlexibleStateModelFilter extends PnutsFunctionEx {

    public createFlexibleStateModelFilter() {
        super("createFlexibleStateModelFilter", new int[] {0}, "createFlexibleStateModelFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any call with arguments is turned away here, before getServer runs.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new FlexibleStateModelFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
