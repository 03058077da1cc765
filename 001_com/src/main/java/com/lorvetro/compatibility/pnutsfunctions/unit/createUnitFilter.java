/*
 * Lets a script build a new UnitFilter on the context's server; exec first checks the argument
 * count through defined, and any exception thrown while constructing the filter is rethrown as a
 * PnutsException carrying the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitFilter(); returns a new, empty UnitFilter bound to the current server.
 */
public class createUnitFilter extends PnutsFunctionEx {

    public createUnitFilter() {
        super("createUnitFilter", new int[] {0}, "createUnitFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
