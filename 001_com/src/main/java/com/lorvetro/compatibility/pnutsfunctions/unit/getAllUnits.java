/*
 * Script function taking no arguments that returns whatever the unit manager's getObjects yields
 * for a null filter, and rethrows any failure as a PnutsException bound to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllUnits extends PnutsFunctionEx {

    public getAllUnits() {
        super("getAllUnits", new int[1], "getAllUnits()");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The cast selects the Filter overload of getObjects for the null argument.
            return getServer(ctx).getUnitManager().getObjects((Filter)null);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
