package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipeByExtendedRevision extends PnutsFunctionEx {

    public getMasterRecipeByExtendedRevision() {
        super("getMasterRecipeByExtendedRevision", new int[]{1, 2}, "getMasterRecipeByExtendedRevision(String name, int firstVersionLevel)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The second argument is optional and may be numeric, so it is passed on as its
            // string form, or as null when absent; any error is rethrown as a PnutsException.
            final String firstVersionLevel = (args.length > 1 && args[1] != null) ? args[1].toString() : null;
            return getServer(ctx).getMasterRecipeManager().getMasterRecipeWithExtendedRevision((String) args[0], firstVersionLevel);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
