package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentOperationName(); returns the current operation name that
 * setCurrentOperationName stored in the environment, or null when none is set.
 */
public class getCurrentOperationName extends PnutsFunctionEx {

    public getCurrentOperationName() {
        // Registers the script name with zero as the only accepted argument count.
        super("getCurrentOperationName", new int[] {0}, "getCurrentOperationName()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentOperationName writes. The stored value is returned
        // as is, without any type check.
        return getEnvironment(ctx).getProperty("_CURRENT_OPERATION_NAME_");
    }
}
