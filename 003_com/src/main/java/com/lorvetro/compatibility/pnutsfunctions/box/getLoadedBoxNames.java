package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedBoxNames(); returns the box names held in the manager's cache, with no
 * server query.
 */
public class getLoadedBoxNames extends PnutsFunctionEx {

    public getLoadedBoxNames() {
        super("getLoadedBoxNames", new int[] {0}, "getLoadedBoxNames()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            List l = getServer(ctx).getBoxManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // Every cached object is treated as a Box. Any other entry throws
                // ClassCastException, which is rethrown as a PnutsException. The names keep the
                // cache list's order.
                result[i] = ((Box) l.get(i)).getName();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
