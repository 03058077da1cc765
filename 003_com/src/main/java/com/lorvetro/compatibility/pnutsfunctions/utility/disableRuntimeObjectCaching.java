package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to disable the
 * runtime object caching in the server.
 *
 * The server automatically caches objects from the database.
 * By default, it also caches runtime objects. To disable that
 * runtime caching, call this function. Don't forget to call
 * enableRuntimeObjectCaching later on to let the caching
 * contiune.
 */
public class disableRuntimeObjectCaching
    extends PnutsFunctionEx
{
    public disableRuntimeObjectCaching()
    {
        super("disableRuntimeObjectCaching", new int[] {0}, "disableRuntimeObjectCaching()");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        // Caches are switched off one by one. If a getter throws partway through, the earlier
        // caches stay disabled, so the caller's finally block should still call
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
