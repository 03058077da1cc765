package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipeByExtendedRevision extends DorvilinFunctionEx {

    public getMasterRecipeByExtendedRevision() {
        super("getMasterRecipeByExtendedRevision", new int[]{1, 2}, "getMasterRecipeByExtendedRevision(String name, int firstVersionLevel)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Both arguments are cast to String, so the one-argument form allowed by the arity
            // fails here, and a numeric second argument also fails the cast; either error is
            // rethrown as a PnutsException.
            return getServer(ctx).getMasterRecipeManager().getMasterRecipeWithExtendedRevision((String) args[0], (String) args[1]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
