/*
 * Turns a zero-argument script call into a new NamedPathFilter built on the context's server,
 * reporting any failure back to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createNamedPathFilter(); returns a new, empty NamedPathFilter bound to the
 * current server.
 */
public class createNamedPathFilter extends PnutsFunctionEx {

    public createNamedPathFilter() {
        super("createNamedPathFilter", new int[] {0}, "createNamedPathFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new NamedPathFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Wrapping with the context lets the script runtime report the failure against the
            // calling script rather than as a bare Java exception.
            throw new PnutsException(e, ctx);
        }
    }
}
