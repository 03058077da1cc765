package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentWorkCenter(); returns the current work center that setCurrentWorkCenter
 * stored in the environment, or null when none is set.
 */
public class getCurrentWorkCenter extends PnutsFunctionEx {

    public getCurrentWorkCenter() {
        super("getCurrentWorkCenter", new int[] {0}, "getCurrentWorkCenter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // The same key can be read with getProperty or removed with deleteProperty, since all of
        // them use these environment properties.
        return getEnvironment(ctx).getProperty("_CURRENT_WORK_CENTER_");
    }
}
