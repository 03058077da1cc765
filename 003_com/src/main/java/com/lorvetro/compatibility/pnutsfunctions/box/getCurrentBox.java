package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentBox(); returns the current box that setCurrentBox stored in the
 * environment, or null when none is set.
 */
public class getCurrentBox extends PnutsFunctionEx {

    public getCurrentBox() {
        super("getCurrentBox", new int[] {0}, "getCurrentBox()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentBox writes. If the property is unset, the result
        // is null.
        return getEnvironment(ctx).getProperty("_CURRENT_BOX_");
    }
}
