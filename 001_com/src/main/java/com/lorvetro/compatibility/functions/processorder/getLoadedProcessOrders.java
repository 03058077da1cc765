/*
 * Implements getLoadedProcessOrders(), which returns the process orders now in the manager's cache
 * as a Vector. exec reads getCachedObjects and copies the list into a new Vector. Exceptions are
 * rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedProcessOrders extends PnutsFunctionEx {

    /**
     * Pnuts function to list loaded process orders
     * <p>
     * Usage: getLoadedProcessOrders()
     * lists process orders currently in cache
     */

    /**
     * Constructor
     */

    public getLoadedProcessOrders() {
        super("getLoadedProcessOrders", new int[]{0}, "getLoadedProcessOrders()");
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
            // Copying into a new Vector gives the script its own list. Changes made to it do not
            // change the list returned by getCachedObjects.
            Vector v = new Vector(l);

            return v;
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
   }
}
