/*
 * Provides scripts with a ProcessStepControlRecipeFilter: exec checks the argument count through
 * defined(), then builds the filter on the server from the script context and returns it.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessStepControlRecipeFilter(); returns a new, empty
 * ProcessStepControlRecipeFilter bound to the current server.
 */
public class createProcessStepControlRecipeFilter extends PnutsFunctionEx {

    public createProcessStepControlRecipeFilter() {
        super("createProcessStepControlRecipeFilter", new int[] {0}, "createProcessStepControlRecipeFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProcessStepControlRecipeFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception from the server lookup or the filter constructor is rethrown as a
            // PnutsException with ctx, so the script sees the failure at this call.
            throw new PnutsException(e, ctx);
        }
    }
}
