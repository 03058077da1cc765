package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createCarrierClass(String name); creates a new, unsaved CarrierClass through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createCarrierClass extends PnutsFunctionEx {

    public createCarrierClass() {
        // Exactly one argument, the name, is accepted.
        super("createCarrierClass", new int[] {1}, "createCarrierClass(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getCarrierClassManager().createCarrierClass((String) args[0]);
        }
        catch (Exception e) {
            // Every failure, including the cast, is rethrown as a PnutsException carrying the
            // current context.
            throw new PnutsException(e, ctx);
        }
    }
}
