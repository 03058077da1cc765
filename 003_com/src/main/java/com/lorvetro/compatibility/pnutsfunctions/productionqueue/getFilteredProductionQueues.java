/*
 * Script function returning the production queues that match one filter argument.
 * retrieveFilterFromArgument converts the argument for the ProductionQueue type, and the resulting
 * Filter goes to the manager's getObjects. Its result is returned unchanged, and exceptions from
 * either step reach the script as a PnutsException tied to the context.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionQueues extends PnutsFunctionEx {
    public getFilteredProductionQueues() {
        super("getFilteredProductionQueues", new int[]{1}, "getFilteredProductionQueues(Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = this.retrieveFilterFromArgument(objects[0], ProductionQueue.class, context);
                return this.getServer(context).getProductionQueueManager().getObjects((Filter)filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
