/*
 * Script function that looks up one control recipe by name through the control recipe manager.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByName extends PnutsFunctionEx {

    public getControlRecipeByName() {
        super("getControlRecipeByName", new int[]  { 1 }, "getControlRecipeByName(String controlRecipeName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails the cast and is rethrown as a PnutsException. Null
            // passes the cast and goes to getObject as it is.
            return getServer(ctx).
                getControlRecipeManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }

}
