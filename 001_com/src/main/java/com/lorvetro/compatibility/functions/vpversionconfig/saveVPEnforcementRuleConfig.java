/*
 * Script function that takes a GlobalPropertyConfig and an AccessPrivilege and passes both to the
 * server's global property configuration manager to set the property, returning null when that
 * succeeds.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class saveVPEnforcementRuleConfig extends PnutsFunctionEx {
    public saveVPEnforcementRuleConfig() {
        super("saveVPEnforcementRuleConfig", new int[]{2}, "saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege ap)");
    }

    protected Object exec(Object[] args, Context ctx) {
        try {
            if (!defined(args.length)) {
                undefined(args, ctx);
                return null;
            }
            // Both arguments are cast without checks, so a wrong type raises ClassCastException,
            // which the catch rethrows as a PnutsException before anything is set.
            GlobalPropertyConfig config = (GlobalPropertyConfig) args[0];
            AccessPrivilege ap = (AccessPrivilege) args[1];
            getServer(ctx).getGlobalPropertyConfigManager().setGlobalProperty(config, ap);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

        return null;
    }
}
