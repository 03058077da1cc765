/*
 * Creates a pallet from a Pnuts script, taking a name and optionally a second value that is read
 * as a short. The argument count picks which createPallet overload of the pallet manager is
 * called, and that call's result is returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPallet extends PnutsFunctionEx {
    public createPallet () {
        super("createPallet", new int[] { 1, 2 }, "createPallet(String name, ...)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            if (args.length == 1) {
                return getServer(ctx).getPalletManager().createPallet((String)args[0]);
            } else if (args.length == 2) {
                // The second argument is converted through toString, so Integer 3 and "3" both
                // give 3. A value such as 40000 is outside the range of a short and fails as a
                // PnutsException.
                return getServer(ctx).getPalletManager().createPallet((String)args[0], Short.parseShort(args[1].toString()));
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
