package com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearFSMConfigurationCache(); empties the FSM configuration cache of the site, so
 * the next lookups read from the server.
 */
public class clearFSMConfigurationCache extends PnutsFunctionEx {

    public clearFSMConfigurationCache() {
        // Only an argument count that defined accepts reaches the clear below; any other count is
        // passed to undefined and nothing is cleared.
        super("clearFSMConfigurationCache", new int[] {0}, "clearFSMConfigurationCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getFSMConfigurationCache().clear();

        return null;
    }
}
