package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessOrder(String processOrderNumber); creates a new, unsaved
 * ProcessOrder through its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createProcessOrder extends PnutsFunctionEx {

    public createProcessOrder() {
        // One argument is the only count accepted, and it is the process order number.
        super("createProcessOrder", new int[] {1}, "createProcessOrder(String processOrderNumber)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined, and no order is created.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A null argument passes the String cast and is handed to the manager's createOrder
        // unchanged.
        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getProcessOrderManager().createOrder((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
