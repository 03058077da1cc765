/*
 * Script function returning how many production queues match one filter argument.
 * retrieveFilterFromArgument turns the argument into a Filter, with ProductionQueue as the target
 * type, and the manager's getCount runs it. The primitive long count is boxed as a Long so the
 * script receives an object. Any failure in these steps is rethrown as a PnutsException carrying
 * the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionQueueCount extends PnutsFunctionEx {
    public getFilteredProductionQueueCount() {
        super("getFilteredProductionQueueCount", new int[]{1}, "getFilteredProductionQueueCount(Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = this.retrieveFilterFromArgument(objects[0], ProductionQueue.class, context);
                return new Long(this.getServer(context).getProductionQueueManager().getCount((Filter)filter));
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
