/*
 * Gives scripts a zero-argument way to build a MasterRecipeFilter for the server of the calling
 * context, reporting failures as script errors.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createMasterRecipeFilter(); returns a new, empty MasterRecipeFilter bound to the
 * current server.
 */
public class createMasterRecipeFilter extends PnutsFunctionEx {

    public createMasterRecipeFilter() {
        // The first string is the script-visible name, {0} lists the accepted argument counts
        // (here only none), and the last string is the usage text.
        super("createMasterRecipeFilter", new int[] {0}, "createMasterRecipeFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new MasterRecipeFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
