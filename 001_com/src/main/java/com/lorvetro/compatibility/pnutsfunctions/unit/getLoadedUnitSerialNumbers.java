package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedUnitSerialNumbers(); returns the unit serial numbers held in the
 * manager's cache, with no server query.
 */
public class getLoadedUnitSerialNumbers extends PnutsFunctionEx {

    public getLoadedUnitSerialNumbers() {
        super("getLoadedUnitSerialNumbers", new int[] {0}, "getLoadedUnitSerialNumbers()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with any argument count other than the declared zero goes to undefined() and
        // returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            List l = getServer(ctx).getUnitManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // Each cached entry must be a Unit; any other type fails the cast and becomes a
                // PnutsException.
                result[i] = ((Unit) l.get(i)).getSerialNumber();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
