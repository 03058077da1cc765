/*
 * Builds a UnitHistoryFilter for a Pnuts script on the server taken from the context; a call whose
 * argument count defined rejects goes to undefined and returns null, and a construction failure
 * reaches the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitHistoryFilter(); returns a new, empty UnitHistoryFilter bound to the
 * current server.
 */
public class createUnitHistoryFilter extends PnutsFunctionEx {

    public createUnitHistoryFilter() {
        super("createUnitHistoryFilter", new int[] {0}, "createUnitHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
