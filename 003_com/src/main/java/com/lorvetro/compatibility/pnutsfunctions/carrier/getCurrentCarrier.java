package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentCarrier(); returns the current carrier that setCurrentCarrier stored in
 * the environment, or null when none is set.
 */
public class getCurrentCarrier extends PnutsFunctionEx {

    public getCurrentCarrier() {
        super("getCurrentCarrier", new int[] {0}, "getCurrentCarrier()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentCarrier writes. If the property is unset, the
        // result is null.
        return getEnvironment(ctx).getProperty("_CURRENT_CARRIER_");
    }
}
