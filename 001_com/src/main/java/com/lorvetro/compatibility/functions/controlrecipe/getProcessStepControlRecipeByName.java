/*
 * Script function that looks up one process step control recipe by name.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessStepControlRecipeByName extends PnutsFunctionEx {

    public getProcessStepControlRecipeByName() {
        super("getProcessStepControlRecipeByName",
            new int[]  { 1 }, "getProcessStepControlRecipeByName(String processStepControlRecipeName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The argument is cast to String, so a number or other object fails the cast and is
            // rethrown as a PnutsException. Null passes the cast unchanged.
            return getServer(ctx).
                getProcessStepControlRecipeManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }

}
