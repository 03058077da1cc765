/*
 * Script function createProductionQueue(name) casts its one argument to String and passes it to
 * the server's production queue manager, returning the manager's result. A non-String argument or
 * any exception from the manager reaches the script as a PnutsException bound to the calling
 * context.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionQueue extends PnutsFunctionEx {
    public createProductionQueue() {
        super("createProductionQueue", new int[]{1}, "createProductionQueue(String name)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                return this.getServer(context).getProductionQueueManager().createProductionQueue((String)objects[0]);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
