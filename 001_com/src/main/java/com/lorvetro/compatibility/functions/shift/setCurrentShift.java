/*
 * Script function that makes the given Shift, or null, the current shift. It stores the value as
 * the _CURRENT_SHIFT_ environment property, fires a current-object event for "Shift", and passes
 * the shift's data to the server's transaction info.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentShift extends PnutsFunctionEx {
    public setCurrentShift() {
        super("setCurrentShift", new int[] { 1 }, "setCurrentShift(Shift value)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        
        // This check runs before any state changes, so a rejected argument leaves the property,
        // the listeners and the transaction info untouched. Null passes the check and clears the
        // current shift.
        if (args[0] != null && !(args[0] instanceof Shift)) {
            throw new PnutsException(new IllegalArgumentException("Current Shift must be a Shift object"), ctx);
        }
        
        Environment env = getEnvironment(ctx);
        env.setProperty("_CURRENT_SHIFT_", args[0]);
        env.fireCurrentObjectEvent("Shift", args[0]);
        // The value stays null when no Shift is given, because ManagerSupport.getData is only
        // called on an actual Shift.
        getServer(ctx).getTrxInfo().setShift((args[0] == null) ? null : ManagerSupport.getData((Shift) args[0]));
        return null;
    }
}
