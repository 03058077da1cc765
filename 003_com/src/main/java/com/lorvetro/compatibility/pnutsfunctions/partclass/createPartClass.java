package com.lorvetro.compatibility.pnutsfunctions.partclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPartClass(String partClassNumber); creates a new, unsaved PartClass through
 * its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createPartClass extends PnutsFunctionEx {

    public createPartClass() {
        // One argument is the only count accepted, and it is the part class number.
        super("createPartClass", new int[] {1}, "createPartClass(String partClassNumber)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined, and no part class is created.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A null argument passes the String cast and is handed to the manager unchanged.
        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getPartClassManager().createPartClass((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
