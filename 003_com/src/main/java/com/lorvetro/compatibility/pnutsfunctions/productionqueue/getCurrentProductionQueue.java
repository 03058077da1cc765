package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentProductionQueue(); returns the current production queue that
 * setCurrentProductionQueue stored in the environment, or null when none is set.
 */
public class getCurrentProductionQueue extends PnutsFunctionEx {

    public getCurrentProductionQueue() {
        // Registers the script name with zero as the only accepted argument count.
        super("getCurrentProductionQueue", new int[] {0}, "getCurrentProductionQueue()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentProductionQueue writes. The stored value is
        // returned as is, without any type check.
        return getEnvironment(ctx).getProperty("_CURRENT_PRODUCTION_QUEUE_");
    }
}
