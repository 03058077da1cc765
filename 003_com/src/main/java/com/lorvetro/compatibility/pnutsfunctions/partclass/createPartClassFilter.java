/*
 * Returns a new PartClassFilter built on the context's server when a script calls this function
 * without arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPartClassFilter(); returns a new, empty PartClassFilter bound to the
 * current server.
 */
public class createPartClassFilter extends PnutsFunctionEx {

    public createPartClassFilter() {
        super("createPartClassFilter", new int[] {0}, "createPartClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new PartClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Checked or unchecked failures alike are wrapped with the context, so the script
            // receives one PnutsException type for every error raised here.
            throw new PnutsException(e, ctx);
        }
    }
}
