/*
 * Looks up one pallet by its numeric key for a Pnuts script and returns the pallet manager's
 * getObject result.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPalletByKey extends PnutsFunctionEx {
    public getPalletByKey () {
        super("getPalletByKey", new int[] { 1 }, "getPalletByKey(long palletKey)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Any Number is accepted and narrowed to long, so Integer 42 becomes key 42. An
            // argument that is not a number raises ClassCastException, which is rethrown as a
            // PnutsException.
            return getServer(ctx).getPalletManager().getObject(((Number)args[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
