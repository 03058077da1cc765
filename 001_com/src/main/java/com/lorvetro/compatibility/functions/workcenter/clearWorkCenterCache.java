/*
 * Script function with no arguments that empties the site's work center cache, removes the
 * _CURRENT_WORK_CENTER_ property from the environment, and fires a WorkCenter current-object event
 * carrying null. It has no try block, so any failure propagates unwrapped.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkCenterCache extends PnutsFunctionEx {
    public clearWorkCenterCache() {
        super("clearWorkCenterCache", new int[]{0}, "clearWorkCenterCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (! defined(args.length)) {
            undefined(args,ctx);
            return null;
        }

        getSiteCache(ctx).getWorkCenterCache().clear();

        Environment env = getEnvironment(ctx);

        env.deleteProperty("_CURRENT_WORK_CENTER_");
        env.fireCurrentObjectEvent("WorkCenter", null);

        return null;
    }
}
