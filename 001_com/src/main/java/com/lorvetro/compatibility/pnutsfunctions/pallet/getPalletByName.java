/*
 * Looks up one pallet by name for a Pnuts script through the pallet manager's getObject(String).
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPalletByName extends PnutsFunctionEx {
    public getPalletByName () {
        // The function name given to PnutsFunctionEx is getPallet, which differs from the class
        // name.
        super("getPallet", new int[] { 1 }, "getPallet(String palletName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The argument must be a String; any other type fails the cast and reaches the script
            // as a PnutsException.
            return getServer(ctx).getPalletManager().getObject((String)args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
