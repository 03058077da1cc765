/*
 * Script function taking no arguments that reads the single global property VERSIONING_ENGAGE from
 * the server's global property configuration manager and returns the first entry of the result.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getVPControlConfig extends PnutsFunctionEx {
    public getVPControlConfig() {
        super("getVPControlConfig", new int[]{0}, "getVPControlConfig()");
    }

    protected Object exec(Object[] args, Context ctx) {
        try {
            if (!defined(args.length)) {
                undefined(args, ctx);
                return null;
            }

            String [] callName = {"VERSIONING_ENGAGE"};
            // The one-name array yields a result whose first element is returned; failures surface
            // as a PnutsException.
            return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(callName).get(0);
        }catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
