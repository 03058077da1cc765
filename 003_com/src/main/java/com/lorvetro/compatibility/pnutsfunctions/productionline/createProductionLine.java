package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProductionLine(String name); creates a new, unsaved ProductionLine through
 * its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createProductionLine extends PnutsFunctionEx {

    public createProductionLine() {
        // One argument is the only count accepted, and it is the production line name.
        super("createProductionLine", new int[] {1}, "createProductionLine(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Any other argument count goes to undefined, and no production line is created.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A null argument passes the String cast and is handed to the manager unchanged.
        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getProductionLineManager().createProductionLine((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
