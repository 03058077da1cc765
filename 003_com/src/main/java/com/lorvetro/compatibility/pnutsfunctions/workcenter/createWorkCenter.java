package com.lorvetro.compatibility.pnutsfunctions.workcenter;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkCenter(String workCenterName); creates a new, unsaved WorkCenter
 * through its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createWorkCenter extends PnutsFunctionEx {

    public createWorkCenter() {
        super("createWorkCenter", new int[] {1}, "createWorkCenter(String workCenterName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // With any count other than one, nothing is created; the call goes to undefined and
        // returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getWorkCenterManager().createWorkCenter((String) args[0]);
        }
        catch (Exception e) {
            // Failures from the manager also reach the script this way, tied to this call.
            throw new PnutsException(e, ctx);
        }
    }
}
