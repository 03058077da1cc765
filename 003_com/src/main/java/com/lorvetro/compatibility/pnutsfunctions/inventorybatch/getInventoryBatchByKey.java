/*
 * Exposes a one-argument Pnuts function that fetches an inventory batch by numeric key from the
 * inventory batch manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getInventoryBatchByKey extends PnutsFunctionEx {
    /**
     * getInventoryBatchByKey(long inventoryBatchKey)
     */
    public getInventoryBatchByKey() {
        super("getInventoryBatchByKey", new int[] {1}, "getInventoryBatchByKey(long inventoryBatchKey)");

    }

    /**
     * Execute function
     *
     * @param args    An argument list
     * @param context A context
     * @return function result
     */
    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // Any Number is accepted and converted by longValue, so an Integer 42 and a Double
            // 42.7 both look up key 42; a non-Number argument fails the cast.
            return getServer(context).getInventoryBatchManager().getObject(((Number)args[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
