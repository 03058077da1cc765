package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedLotNames(); returns the lot names held in the manager's cache, with no
 * server query.
 */
public class getLoadedLotNames extends PnutsFunctionEx {

    public getLoadedLotNames() {
        // Zero is the only accepted argument count. Other counts go to undefined().
        super("getLoadedLotNames", new int[] {0}, "getLoadedLotNames()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Only the cached list is read, so lots not yet loaded into the manager are absent
            // from the result.
            List l = getServer(ctx).getLotManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // The loop stops at result.length, so a null list is never dereferenced. A cached
                // element that is not a Lot fails the cast and is wrapped below. Example: two
                // cached lots give a two-name array in list order.
                result[i] = ((Lot) l.get(i)).getName();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
