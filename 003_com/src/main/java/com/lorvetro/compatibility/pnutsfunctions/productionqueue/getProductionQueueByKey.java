/*
 * Script function that looks up one production queue by numeric key. The argument is read through
 * Number, so any boxed numeric value works, e.g. an Integer 42 becomes the long key 42L. A
 * non-numeric argument fails the cast and, like any manager error, is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionqueue;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionQueueByKey extends PnutsFunctionEx {
    public getProductionQueueByKey() {
        super("getProductionQueueByKey", new int[]{1}, "getProductionQueueByKey(long key)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                return this.getServer(context).getProductionQueueManager().getObject(((Number)objects[0]).longValue());
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
