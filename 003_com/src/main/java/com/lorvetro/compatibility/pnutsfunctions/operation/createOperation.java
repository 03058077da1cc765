package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOperation(String name); creates a new, unsaved Operation through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createOperation extends PnutsFunctionEx {

    public createOperation() {
        // One argument is the only count accepted, and it is the operation name.
        super("createOperation", new int[] {1}, "createOperation(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined, and no operation is created.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A null argument passes the String cast and is handed to the manager unchanged.
        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getOperationManager().createOperation((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
