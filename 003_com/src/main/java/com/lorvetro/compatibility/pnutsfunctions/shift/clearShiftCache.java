package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearShiftCache(); empties the shift cache and clears the current shift.
 */
public class clearShiftCache extends PnutsFunctionEx {

    public clearShiftCache() {
        super("clearShiftCache", new int[] {0}, "clearShiftCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Runs outside a try block, so failures here are not wrapped in a PnutsException.
        getSiteCache(ctx).getShiftCache().clear();

        // _CURRENT_SHIFT_ is the key getCurrentShift reads, so it returns null after this call.
        Environment env = getEnvironment(ctx);
        // The current shift is dropped with the cache, and listeners are told it is now null.
        env.deleteProperty("_CURRENT_SHIFT_");
        env.fireCurrentObjectEvent("Shift", null);

        return null;
    }
}
