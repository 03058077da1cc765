package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedWorkOrderNumbers(); returns the work order numbers held in the manager's
 * cache, with no server query.
 */
public class getLoadedWorkOrderNumbers extends PnutsFunctionEx {

    public getLoadedWorkOrderNumbers() {
        super("getLoadedWorkOrderNumbers", new int[] {0}, "getLoadedWorkOrderNumbers()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The list also holds unsaved orders that are still in the cache, so the numbers need
            // not exist on the server.
            List l = getServer(ctx).getOrderManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // Every cached object must be an Order, or the cast fails and reaches the script
                // as a PnutsException. The numbers keep the cache's order.
                result[i] = ((Order) l.get(i)).getOrderNumber();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
