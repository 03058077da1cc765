/*
 * Exposes a script function with two forms. One string argument is passed to the lot manager's
 * single-argument getIncompleteLots, two are passed to its two-argument form, and the result is
 * returned as given.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getIncompleteLots extends PnutsFunctionEx {
    public getIncompleteLots() {
        super("getIncompleteLots", new int[] {1, 2},
              "getIncompleteLots(String partNumber) || getIncompleteLots(String bomName, String bomRevision");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);

            return null;
        }

        try {
            // Only the argument count chooses the overload. Any count other than 2 that passes
            // defined() takes the one-argument path.
            if (args.length == 2)
                return getServer(ctx).getLotManager().getIncompleteLots((String)args[0], (String)args[1]);
            else
                return getServer(ctx).getLotManager().getIncompleteLots((String)args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
