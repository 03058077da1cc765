/*
 * Script function that empties the site's production queue cache, removes the current-queue
 * property from the environment, and tells listeners that the current ProductionQueue is now null.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearProductionQueueCache extends PnutsFunctionEx {
    /**
     * new int[1] holds the single count 0, matching the empty signature.
     */
    public clearProductionQueueCache(){super("clearProductionQueueCache",new int[1],"clearProductionQueueCache()");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        getSiteCache(ctx).getProductionQueueCache().clear();
        Environment env=getEnvironment(ctx);
        env.deleteProperty("_CURRENT_PRODUCTION_QUEUE_");
        env.fireCurrentObjectEvent("ProductionQueue",null);
        return null;
    }
}
