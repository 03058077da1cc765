/*
 * Script function that fetches one template recipe by name from the server's template recipe
 * manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTemplateRecipe extends PnutsFunctionEx {
    private static final long serialVersionUID = -7984771779523729131L;

    public getTemplateRecipe() {
        super("getTemplateRecipe", new int[]{1}, "getTemplateRecipe(String name)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // Only a call with exactly one argument reaches the manager; any other count that gets
            // past the check above falls through to the null at the end.
            if (args.length == 1) {
                return getServer(context).getTemplateRecipeManager().getObject((String) args[0]);
            }
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
        // Reached only when the argument count is not one.
        return null;
    }
}
