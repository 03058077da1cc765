package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to enable the
 * runtime object caching in the server.
 *
 * This function is meant to be put in the finally clause of
 * a try-catch block at the start of the hook. The call to
 * disableRuntimeObjectCaching should be in the try clause.
 *
 * Below is a sample hook function that uses these functions.
 *
 * function (binding, listeners, state)
 * {
 *     try
 *     {
 *         disableRuntimeObjectCaching();
 *
 *         for(var i in binding)
 *         {
 *              println("key=" + i + ", value=" + binding[i].get());
 *         }
 *     }
 *     finally
 *     {
 *         enableRuntimeObjectCaching();
 *     }
 * }
 */
public class enableRuntimeObjectCaching
    extends PnutsFunctionEx
{
    public enableRuntimeObjectCaching()
    {
        super("enableRuntimeObjectCaching", new int[] {0}, "enableRuntimeObjectCaching()");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        // This covers the same eleven caches as disableRuntimeObjectCaching. Any cache added there
        // must be added here too, or it stays disabled.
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
