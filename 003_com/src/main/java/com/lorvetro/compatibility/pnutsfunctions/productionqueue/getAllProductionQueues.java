/*
 * Script function taking no arguments that returns what the production queue manager's getObjects
 * gives for a null filter. The cast on null only selects the getObjects overload that takes a
 * Filter. Any exception from the manager is rethrown as a PnutsException with the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionQueues extends PnutsFunctionEx {
    public getAllProductionQueues() {
        super("getAllProductionQueues", new int[]{0}, "getAllProductionQueues()");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                return this.getServer(context).getProductionQueueManager().getObjects((Filter)null);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
