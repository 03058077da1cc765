/*
 * Script function that looks up one control recipe by its numeric key through the control recipe
 * manager.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByKey extends PnutsFunctionEx {

    public getControlRecipeByKey() {
        super("getControlRecipeByKey", new int[]  { 1 }, "getControlRecipeByKey(long ControlRecipeKey)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Any Number is accepted, and longValue truncates it, so 12.9 looks up key 12. A
            // non-Number or null argument fails and is rethrown as a PnutsException.
            return getServer(ctx).
                getControlRecipeManager().getObject(((Number)args[0]).longValue());
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
