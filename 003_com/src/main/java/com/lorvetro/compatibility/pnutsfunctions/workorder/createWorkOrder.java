package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkOrder(String orderNumber); creates a new, unsaved WorkOrder through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createWorkOrder extends PnutsFunctionEx {

    public createWorkOrder() {
        super("createWorkOrder", new int[] {1}, "createWorkOrder(String orderNumber)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined, and the manager is never
        // called.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getOrderManager().createOrder((String) args[0]);
        }
        catch (Exception e) {
            // A null argument passes the cast and reaches createOrder as it is; other failures are
            // wrapped here.
            throw new PnutsException(e, ctx);
        }
    }
}
