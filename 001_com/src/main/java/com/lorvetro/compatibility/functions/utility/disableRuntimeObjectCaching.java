/*
 * Switches off caching on each runtime object cache held by the site cache, from lots and units
 * through to process-step control recipes, and returns null. It mirrors enableRuntimeObjectCaching
 * one cache at a time.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class disableRuntimeObjectCaching extends PnutsFunctionEx {
    public disableRuntimeObjectCaching() {
        super("disableRuntimeObjectCaching", new int[] { 0 }, "disableRuntimeObjectCaching()");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        // Each cache is looked up and switched separately through getSiteCache. A cache added to
        // the site cache stays unaffected unless a line is added both here and in
        // enableRuntimeObjectCaching.
        getSiteCache(context).getLotCache().setCacheEnabled(false);
        getSiteCache(context).getUnitCache().setCacheEnabled(false);
        getSiteCache(context).getOrderCache().setCacheEnabled(false);
        getSiteCache(context).getBoxCache().setCacheEnabled(false);
        getSiteCache(context).getBatchCache().setCacheEnabled(false);
        getSiteCache(context).getSublotCache().setCacheEnabled(false);
        getSiteCache(context).getWorkFlowCache().setCacheEnabled(false);
        getSiteCache(context).getProcessOrderCache().setCacheEnabled(false);
        getSiteCache(context).getControlRecipeCache().setCacheEnabled(false);
        getSiteCache(context).getOrderStepCache().setCacheEnabled(false);
        getSiteCache(context).getProcessStepControlRecipeCache().setCacheEnabled(false);
        
        return null;
    }
}
