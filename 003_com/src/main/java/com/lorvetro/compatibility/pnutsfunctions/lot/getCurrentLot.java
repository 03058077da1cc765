package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentLot(); returns the current lot that setCurrentLot stored in the
 * environment, or null when none is set.
 */
public class getCurrentLot extends PnutsFunctionEx {

    public getCurrentLot() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("getCurrentLot", new int[] {0}, "getCurrentLot()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // The key must match the one under which the current lot is stored. There is no try block,
        // so an environment failure reaches the script unwrapped.
        return getEnvironment(ctx).getProperty("_CURRENT_LOT_");
    }
}
