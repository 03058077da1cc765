/*
 * Implements getLoadedProcessOrderNumbers(), which returns the order numbers of the process orders
 * currently held in the manager's cache, in cache order. No query is made. exec reads
 * getCachedObjects and copies each order's getOrderNumber into a String array. Exceptions are
 * rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedProcessOrderNumbers extends PnutsFunctionEx {

    /**
     * Pnuts function to list loaded process orders
     * <p>
     * Usage: getLoadedProcessOrderNumbers()
     * lists numbers of process orders currently in cache
     */

    /**
     * Constructor
     */

    public getLoadedProcessOrderNumbers() {
        super("getLoadedProcessOrderNumbers",
                new int[]{0}, "getLoadedProcessOrderNumbers()");
    }

    /**
     * Function execution
     */

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            List l = getServer(ctx).getProcessOrderManager().getCachedObjects();
            // A null cache list gives an empty array, and the loop then does not run.
            String[] result = new String[l != null ? l.size() : 0];

            for (int i = 0; i < result.length; i++) {
                // Every cached entry is cast to ProcessOrder. An entry of another type throws, and
                // the catch wraps that error.
                ProcessOrder o = (ProcessOrder) l.get(i);
                result[i] = o.getOrderNumber();
            }

            return result;
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
