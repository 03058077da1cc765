package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkCenterClass(String name); creates a new, unsaved WorkCenterClass
 * through its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createWorkCenterClass extends PnutsFunctionEx {

    public createWorkCenterClass() {
        super("createWorkCenterClass", new int[] {1}, "createWorkCenterClass(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // With any count other than one, no class is created; the call goes to undefined and
        // returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getWorkCenterClassManager().createWorkCenterClass((String) args[0]);
        }
        catch (Exception e) {
            // Failures from the manager reach the script the same way a bad cast does, as a
            // PnutsException tied to this call.
            throw new PnutsException(e, ctx);
        }
    }
}
