package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentUnit(); returns the current unit that setCurrentUnit stored in the
 * environment, or null when none is set.
 */
public class getCurrentUnit extends PnutsFunctionEx {

    public getCurrentUnit() {
        super("getCurrentUnit", new int[] {0}, "getCurrentUnit()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Reads the same _CURRENT_UNIT_ property that clearUnitCache deletes, so after that call
        // this returns null.
        return getEnvironment(ctx).getProperty("_CURRENT_UNIT_");
    }
}
