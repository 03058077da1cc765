/*
 * Script function that makes a production queue the script's current one. It stores the value
 * under the property that clearProductionQueueCache deletes. It then fires a ProductionQueue
 * current-object event carrying the same value, so listeners pick up the change.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionQueue extends PnutsFunctionEx {
    public setCurrentProductionQueue() {
        super("setCurrentProductionQueue", new int[]{1}, "setCurrentProductionQueue(ProductionQueue value)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            // Null passes this check, so setCurrentProductionQueue(null) stores null and fires the
            // event with null. Any other value must be a ProductionQueue, or an
            // IllegalArgumentException is thrown wrapped in a PnutsException.
            if (objects[0] != null && !(objects[0] instanceof ProductionQueue)) {
                throw new PnutsException(new IllegalArgumentException("Current Carrier must be a Carrier object"), context);
            }

            Environment env = getEnvironment(context);
            env.setProperty("_CURRENT_PRODUCTION_QUEUE_", objects[0]);
            env.fireCurrentObjectEvent("ProductionQueue", objects[0]);
            return null;
        }
    }
}
