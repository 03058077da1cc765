/*
 * Exposes a one-argument script function that returns whatever the lot manager's getObject gives
 * for a lot name.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLotByName extends PnutsFunctionEx {
    public getLotByName() {
        super("getLotByName", new int[]{1}, "getLotByName(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            // The argument must be a String or null. Any other type fails the cast and is rethrown
            // as a PnutsException.
            return getServer(ctx).getLotManager().getObject((String)args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
