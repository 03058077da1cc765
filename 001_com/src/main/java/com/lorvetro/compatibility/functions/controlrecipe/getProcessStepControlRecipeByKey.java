/*
 * Script function that looks up one process step control recipe by numeric key.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessStepControlRecipeByKey extends PnutsFunctionEx {

    public getProcessStepControlRecipeByKey() {
        super("getProcessStepControlRecipeByKey", new int[]  { 1 }, "getProcessStepControlRecipeByKey(long processStepControlRecipeKey)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Any Number is accepted, and longValue drops a fraction, so 7.5 looks up key 7. A
            // non-Number or null argument ends as a PnutsException through the catch.
            return getServer(ctx).
                getProcessStepControlRecipeManager().getObject(((Number)args[0]).longValue());
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
