package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentProductionLine(); returns the current production line that
 * setCurrentProductionLine stored in the environment, or null when none is set.
 */
public class getCurrentProductionLine extends PnutsFunctionEx {

    public getCurrentProductionLine() {
        // Registers the script name with zero as the only accepted argument count.
        super("getCurrentProductionLine", new int[] {0}, "getCurrentProductionLine()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentProductionLine writes. The stored value is
        // returned as is, without any type check.
        return getEnvironment(ctx).getProperty("_CURRENT_PRODUCTION_LINE_");
    }
}
