/*
 * Gives scripts a function with no arguments that wraps the server of the calling context in a new
 * VPVersionConfigFilter. Any exception while building it reaches the script as a PnutsException
 * carrying the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createVPVersionConfigFilter(); returns a new, empty VPVersionConfigFilter bound
 * to the current server.
 */
public class createVPVersionConfigFilter extends PnutsFunctionEx {

    public createVPVersionConfigFilter() {
        super("createVPVersionConfigFilter", new int[] {0}, "createVPVersionConfigFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects the argument count, undefined gets the call and null is returned
        // before any server is looked up.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new VPVersionConfigFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
