/*
 * Returns the master recipes matching a filter given by a script, as the manager's getObjects
 * yields them; any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMasterRecipes extends PnutsFunctionEx {

    public getFilteredMasterRecipes() {
        super("getFilteredMasterRecipes", new int[]{1}, "getFilteredMasterRecipes(Object filter)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The inherited helper resolves the argument for the MasterRecipe type; its result is
            // cast to Filter, so a result of any other type fails and surfaces as a
            // PnutsException.
            final Object filter = retrieveFilterFromArgument(args[0], MasterRecipe.class, ctx);
            return getServer(ctx).getMasterRecipeManager().getObjects((Filter) filter);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
