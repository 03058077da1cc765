/*
 * Script function taking no arguments that reads the single global property
 * VERSIONING_PART_ENFORCE_INTEGER from the server's global property configuration manager and
 * returns the first entry of the result.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartIntEnforcementConfig extends PnutsFunctionEx {
    public getPartIntEnforcementConfig() {
        super("getPartIntEnforcementConfig", new int[]{0}, "getPartIntEnforcementConfig()");
    }

    protected Object exec(Object[] args, Context ctx) {
        try {
            // If defined rejects the argument count, undefined handles the call and null is
            // returned before the server is contacted.
            if (!defined(args.length)) {
                undefined(args, ctx);
                return null;
            }

            String [] callName = {"VERSIONING_PART_ENFORCE_INTEGER"};
            return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(callName).get(0);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
