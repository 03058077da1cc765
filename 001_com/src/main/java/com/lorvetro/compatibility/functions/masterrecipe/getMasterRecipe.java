/*
 * Looks up one master recipe for a script, choosing the lookup by argument count; any exception is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipe extends PnutsFunctionEx {

    public getMasterRecipe() {
        super("getMasterRecipe", new int[]{1, 2}, "getMasterRecipe(String name [, String partRevision]) || getMasterRecipe(String revision)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // One argument fetches by name alone; any other count fetches by name and revision,
            // e.g. ("R1", "B") goes to getMasterRecipeWithRevision with both strings.
            if (args.length == 1) {
                return getServer(ctx).getMasterRecipeManager().getObject((String) args[0]);
            }
            else {
                return getServer(ctx).getMasterRecipeManager().getMasterRecipeWithRevision((String) args[0], (String) args[1]);
            }
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
