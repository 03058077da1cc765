/*
 * Exposes a one-argument Pnuts function that fetches an inventory batch by name, the String lookup
 * alongside getInventoryBatchByKey's numeric one.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getInventoryBatchByName extends PnutsFunctionEx {
    /**
     * getInventoryBatchByName(String inventoryBatchName)
     */
    public getInventoryBatchByName() {
        super("getInventoryBatchByName", new int[]{1}, "getInventoryBatchByName(String inventoryBatchName)");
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
            // A non-String argument fails the cast, and that or any manager error reaches the
            // script as a PnutsException.
            return getServer(context).getInventoryBatchManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
