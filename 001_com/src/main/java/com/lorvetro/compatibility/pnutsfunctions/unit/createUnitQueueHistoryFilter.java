/*
 * Creates a UnitQueueHistoryFilter for a script on the server taken from the Pnuts context; a call
 * with an argument count that defined rejects gets null through undefined, and any exception from
 * the constructor reaches the script as a PnutsException tied to its context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUnitQueueHistoryFilter(); returns a new, empty UnitQueueHistoryFilter bound
 * to the current server.
 */
public class createUnitQueueHistoryFilter extends PnutsFunctionEx {

    public createUnitQueueHistoryFilter() {
        super("createUnitQueueHistoryFilter", new int[] {0}, "createUnitQueueHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UnitQueueHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
