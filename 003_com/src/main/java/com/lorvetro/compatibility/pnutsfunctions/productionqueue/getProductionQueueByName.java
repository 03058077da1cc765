/*
 * Script function that looks up one production queue by name. The argument is cast to String and
 * passed to the manager's getObject overload that takes a String, and that result is returned. A
 * non-String argument or any manager error comes back to the script as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionQueueByName extends PnutsFunctionEx {
    public getProductionQueueByName() {
        super("getProductionQueueByName", new int[]{1}, "getProductionQueueByName(String name)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                return this.getServer(context).getProductionQueueManager().getObject((String)objects[0]);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
