/*
 * Exposes a no-argument script function that returns the lot manager's cached lots in a new
 * Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLots extends PnutsFunctionEx {
    public getLoadedLots() {
        // new int[1] is an array holding a single 0, so the declared argument count is zero.
        super("getLoadedLots", new int[1],
              "getLoadedLots()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            List l = getServer(ctx).getLotManager().getCachedObjects();
            // The Vector holds the same lot objects, so scripts can add or remove entries without
            // changing the manager's own list.
            Vector v = new Vector(l); //make a shallow copy

            return v;
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
