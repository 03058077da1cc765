/*
 * Switches on caching for each runtime object cache held by the site cache, and returns null. It
 * mirrors disableRuntimeObjectCaching line for line, so both must list the same caches.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class enableRuntimeObjectCaching extends PnutsFunctionEx {
    public enableRuntimeObjectCaching() {
        super("enableRuntimeObjectCaching", new int[] { 0 }, "enableRuntimeObjectCaching()");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        // Each cache is reached through a separate getSiteCache call and flagged independently.
        // Keep this list in the same order as disableRuntimeObjectCaching, and with the same
        // caches.
        getSiteCache(context).getLotCache().setCacheEnabled(true);
        getSiteCache(context).getUnitCache().setCacheEnabled(true);
        getSiteCache(context).getOrderCache().setCacheEnabled(true);
        getSiteCache(context).getBoxCache().setCacheEnabled(true);
        getSiteCache(context).getBatchCache().setCacheEnabled(true);
        getSiteCache(context).getSublotCache().setCacheEnabled(true);
        getSiteCache(context).getWorkFlowCache().setCacheEnabled(true);
        getSiteCache(context).getProcessOrderCache().setCacheEnabled(true);
        getSiteCache(context).getControlRecipeCache().setCacheEnabled(true);
        getSiteCache(context).getOrderStepCache().setCacheEnabled(true);
        getSiteCache(context).getProcessStepControlRecipeCache().setCacheEnabled(true);
        
        return null;
    }
    
}
