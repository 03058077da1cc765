/*
 * Lets a script build an empty UnitOfMeasureFilter on the context's server; exec checks the
 * argument count with defined, returns null through undefined when it is rejected, and rethrows
 * any construction exception as a PnutsException with the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitOfMeasureFilter(); returns a new, empty UnitOfMeasureFilter bound to
 * the current server.
 */
public class createUnitOfMeasureFilter extends PnutsFunctionEx {

    public createUnitOfMeasureFilter() {
        super("createUnitOfMeasureFilter", new int[] {0}, "createUnitOfMeasureFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitOfMeasureFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
