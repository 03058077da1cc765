/*
 * Exposes a one-argument Pnuts function that converts its argument into an inventory batch filter
 * and returns the batches that the inventory batch manager matches with it.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorybatch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredInventoryBatches extends PnutsFunctionEx {
    /**
     * getFilteredInventoryBatches(Object filter)
     */
    public getFilteredInventoryBatches() {
        super("getFilteredInventoryBatches", new int[] {1}, "getFilteredInventoryBatches(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // The converted filter goes to getObjects as is, null included; no default filter is
            // created here.
            Object filter = retrieveFilterFromArgument(args[0], InventoryBatch.class, context);
            return getServer(context).getInventoryBatchManager().getObjects((Filter)filter);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
