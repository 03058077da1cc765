package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentWorkOrder(); returns the current work order that setCurrentWorkOrder
 * stored in the environment, or null when none is set.
 */
public class getCurrentWorkOrder extends PnutsFunctionEx {

    public getCurrentWorkOrder() {
        super("getCurrentWorkOrder", new int[] {0}, "getCurrentWorkOrder()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined instead of reading the
        // environment.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentWorkOrder stores under.
        return getEnvironment(ctx).getProperty("_CURRENT_WORK_ORDER_");
    }
}
