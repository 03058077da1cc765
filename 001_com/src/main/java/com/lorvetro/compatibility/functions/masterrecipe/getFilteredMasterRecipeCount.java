/*
 * Counts the master recipes matching a filter given by a script and returns the count boxed as a
 * Long; any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMasterRecipeCount extends PnutsFunctionEx {

    public getFilteredMasterRecipeCount() {
        super("getFilteredMasterRecipeCount", new int[]{1}, "getFilteredMasterRecipeCount(Object filter)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The inherited helper turns the script's argument into a filter for the MasterRecipe
            // type, and the cast below requires its result to be a Filter.
            final Object filter = retrieveFilterFromArgument(args[0], MasterRecipe.class, ctx);
            return new Long(getServer(ctx).getMasterRecipeManager().getCount((Filter) filter));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
