/*
 * Script function that takes no arguments and resets the script's production queue state. It
 * empties the site cache's production queue cache and removes the current production queue
 * property. It then fires a ProductionQueue event with null, so listeners see that no queue is
 * current.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearProductionQueueCache extends PnutsFunctionEx {
    public clearProductionQueueCache() {
        super("clearProductionQueueCache", new int[]{0}, "clearProductionQueueCache()");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
        } else {
            getSiteCache(context).getProductionQueueCache().clear();
            Environment env = getEnvironment(context);
            env.deleteProperty("_CURRENT_PRODUCTION_QUEUE_");
            env.fireCurrentObjectEvent("ProductionQueue", null);
        }
        return null;
    }
}
