/*
 * Exposes a one-argument Pnuts function that converts its argument into an inventory batch filter.
 * It passes the filter to the inventory batch manager's getCount and returns the result to the
 * script as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredInventoryBatchCount extends PnutsFunctionEx {
    /**
     * getFilteredInventoryBatchCount(Object filter)
     */
    public getFilteredInventoryBatchCount() {
        super("getFilteredInventoryBatchCount", new int[] {1}, "getFilteredInventoryBatchCount(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            Filter filter = retrieveFilterFromArgument(args[0], InventoryBatch.class, context);
            // Any failure in conversion or counting reaches the script as a PnutsException rather
            // than as a raw Java exception.
            return new Long(getServer(context).getInventoryBatchManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
