/*
 * Script function that turns its one argument into a filter for ProcessStepControlRecipe objects
 * and returns what the process step control recipe manager matches.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepControlRecipes  extends PnutsFunctionEx {

    public getFilteredProcessStepControlRecipes() {
        super("getFilteredProcessStepControlRecipes",
            new int[]  { 1 }, "getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The class passed here is ProcessStepControlRecipe, and the manager is the process
            // step one, not the control recipe manager. A result that is not a Filter fails the
            // cast and is rethrown as a PnutsException.
            Object filter = retrieveFilterFromArgument(args[0], ProcessStepControlRecipe.class, ctx);
            return getServer(ctx).getProcessStepControlRecipeManager().getObjects((Filter)filter);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }

}
