/*
 * Returns a new LDTagSetDefinitionFilter built from the context's server, which lets scripts query
 * live data tag set definitions; a bad argument count yields null.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.compatibility.client.LDTagSetDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLiveDataTagSetDefinitionFilter(); returns a new, empty
 * LDTagSetDefinitionFilter bound to the current server.
 */
public class createLiveDataTagSetDefinitionFilter extends PnutsFunctionEx {

    public createLiveDataTagSetDefinitionFilter() {
        super("createLiveDataTagSetDefinitionFilter", new int[] {0}, "createLiveDataTagSetDefinitionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LDTagSetDefinitionFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any failure while building the filter is rethrown as a PnutsException bound to the
            // context, so the script receives a script-level error.
            throw new PnutsException(e, ctx);
        }
    }
}
