package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentWorkFlow(); returns the current work flow that setCurrentWorkFlow
 * stored in the environment, or null when none is set.
 */
public class getCurrentWorkFlow extends PnutsFunctionEx {

    public getCurrentWorkFlow() {
        super("getCurrentWorkFlow", new int[] {0}, "getCurrentWorkFlow()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined instead of reading the
        // environment.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentWorkFlow stores under.
        return getEnvironment(ctx).getProperty("_CURRENT_WORK_FLOW_");
    }
}
