/*
 * Script function that turns its one argument into a filter for ControlRecipe objects and returns
 * what the control recipe manager's getObjects matches.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredControlRecipes  extends PnutsFunctionEx {

    public getFilteredControlRecipes() {
        super("getFilteredControlRecipes",
            new int[]  { 1 }, "getFilteredControlRecipes(ControlRecipeFilter filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // ControlRecipe.class goes to retrieveFilterFromArgument with the raw argument. The
            // result is then cast to Filter, so a non-Filter result fails here and is wrapped
            // below.
            Object filter = retrieveFilterFromArgument(args[0], ControlRecipe.class, ctx);
            return getServer(ctx).getControlRecipeManager().getObjects((Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
