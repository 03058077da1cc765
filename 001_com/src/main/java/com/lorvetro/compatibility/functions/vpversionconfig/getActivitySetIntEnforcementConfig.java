/*
 * Script function taking no arguments that reads the single global property
 * VERSIONING_ACTIVITYSET_ENFORCE_INTEGER through the server's global property configuration
 * manager and returns the first entry of the result.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getActivitySetIntEnforcementConfig extends PnutsFunctionEx {
    public getActivitySetIntEnforcementConfig() {
        super("getActivitySetIntEnforcementConfig", new int[]{0}, "getActivitySetIntEnforcementConfig()");
    }

    protected Object exec(Object[] args, Context ctx) {
        try {
            // When defined rejects the argument count, undefined handles the call and null is
            // returned without contacting the server.
            if (!defined(args.length)) {
                undefined(args, ctx);
                return null;
            }

            String [] callName = {"VERSIONING_ACTIVITYSET_ENFORCE_INTEGER"};
            return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(callName).get(0);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
