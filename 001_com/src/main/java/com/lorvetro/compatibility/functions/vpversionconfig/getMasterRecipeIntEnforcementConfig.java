/*
 * Script function taking no arguments that reads the single global property
 * VERSIONING_MASTERRECIPE_ENFORCE_INTEGER from the server's global property configuration manager
 * and returns the first entry of the result.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipeIntEnforcementConfig extends PnutsFunctionEx {
    public getMasterRecipeIntEnforcementConfig() {
        super("getMasterRecipeIntEnforcementConfig", new int[]{0}, "getMasterRecipeIntEnforcementConfig()");
    }

    protected Object exec(Object[] args, Context ctx) {
        try {
            if (!defined(args.length)) {
                undefined(args, ctx);
                return null;
            }

            String [] callName = {"VERSIONING_MASTERRECIPE_ENFORCE_INTEGER"};
            // Only one name is asked for, so only the first element is used; any exception from
            // the lookup or from get(0) is rethrown as a PnutsException.
            return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(callName).get(0);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
