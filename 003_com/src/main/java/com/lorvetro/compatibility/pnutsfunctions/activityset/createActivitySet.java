package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createActivitySet(String name); creates a new, unsaved ActivitySet through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createActivitySet extends PnutsFunctionEx {

    public createActivitySet() {
        // Takes exactly one argument, the name of the new set.
        super("createActivitySet", new int[] {1}, "createActivitySet(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getActivitySetManager().createActivitySet((String) args[0]);
        }
        catch (Exception e) {
            // Failures from the manager reach the script wrapped with this context.
            throw new PnutsException(e, ctx);
        }
    }
}
