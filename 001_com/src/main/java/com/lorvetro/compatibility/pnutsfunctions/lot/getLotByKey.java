/*
 * Exposes a one-argument script function that returns the lot the lot manager's getObject finds
 * for a numeric key.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLotByKey extends PnutsFunctionEx {
    public getLotByKey() {
        super("getLotByKey", new int[]{1}, "getLotByKey(long key)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            // Any Number is narrowed with longValue(), so 7 and 7.9 both become 7L. A non-Number
            // argument fails the cast and surfaces as a PnutsException.
            return getServer(ctx).getLotManager().getObject(((Number)args[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
