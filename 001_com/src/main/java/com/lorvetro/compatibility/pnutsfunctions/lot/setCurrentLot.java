/*
 * Sets the script environment's current lot and fires a Lot current-object event. A null argument
 * is stored and fired as is, while any other non-Lot value raises a PnutsException wrapping an
 * IllegalArgumentException.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentLot extends PnutsFunctionEx {

    public setCurrentLot() {
        super("setCurrentLot", new int[]{1}, "setCurrentLot(Lot value)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        if (args[0] == null || (args[0] instanceof Lot)) {
            final Environment env = getEnvironment(ctx);
            // The property is set before the event is fired, and both receive the same value, null
            // included.
            env.setProperty("_CURRENT_LOT_", args[0]);
            env.fireCurrentObjectEvent("Lot", args[0]);
        }
        else {
            throw new PnutsException(new IllegalArgumentException("Current Lot must be a Lot object"), ctx);
        }

        return null;
    }

}
