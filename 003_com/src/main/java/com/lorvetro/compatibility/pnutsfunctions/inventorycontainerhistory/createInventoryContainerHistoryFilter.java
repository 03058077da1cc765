/*
 * Builds an InventoryContainerHistoryFilter for a script from the server stored in its context. A
 * call with a rejected argument count yields null; a failure while building the filter becomes a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory;

import com.lorvetro.compatibility.client.InventoryContainerHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createInventoryContainerHistoryFilter(); returns a new, empty
 * InventoryContainerHistoryFilter bound to the current server.
 */
public class createInventoryContainerHistoryFilter extends PnutsFunctionEx {

    /**
     * Zero is the only argument count listed, so the function takes no parameters.
     */
    public createInventoryContainerHistoryFilter() {
        super("createInventoryContainerHistoryFilter", new int[] {0}, "createInventoryContainerHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new InventoryContainerHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
