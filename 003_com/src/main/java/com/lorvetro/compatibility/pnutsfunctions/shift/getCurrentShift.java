package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentShift(); returns the current shift that setCurrentShift stored in the
 * environment, or null when none is set.
 */
public class getCurrentShift extends PnutsFunctionEx {

    public getCurrentShift() {
        super("getCurrentShift", new int[] {0}, "getCurrentShift()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Reads the key clearShiftCache deletes, so after clearShiftCache this returns null until
        // a shift is set again.
        return getEnvironment(ctx).getProperty("_CURRENT_SHIFT_");
    }
}
