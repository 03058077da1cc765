package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentProcessOrder(); returns the current process order that
 * setCurrentProcessOrder stored in the environment, or null when none is set.
 */
public class getCurrentProcessOrder extends PnutsFunctionEx {

    public getCurrentProcessOrder() {
        // Registers the script name with zero as the only accepted argument count.
        super("getCurrentProcessOrder", new int[] {0}, "getCurrentProcessOrder()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentProcessOrder writes. The stored value is returned
        // as is, without any type check.
        return getEnvironment(ctx).getProperty("_CURRENT_PROCESS_ORDER_");
    }
}
