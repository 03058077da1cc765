package com.lorvetro.compatibility.pnutsfunctions.area;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createArea(String name); creates a new, unsaved Area through its manager, which
 * gives it a temporary key and caches it until it is saved.
 */
public class createArea extends PnutsFunctionEx {

    public createArea() {
        // Takes exactly one argument, the name of the new area.
        super("createArea", new int[] {1}, "createArea(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined() and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getAreaManager().createArea((String) args[0]);
        }
        catch (Exception e) {
            // Manager failures reach the script wrapped with this context.
            throw new PnutsException(e, ctx);
        }
    }
}
