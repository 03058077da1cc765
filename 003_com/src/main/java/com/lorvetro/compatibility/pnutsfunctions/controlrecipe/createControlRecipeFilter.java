/*
 * Constructs a ControlRecipeFilter for scripts from the server of the calling context, after exec
 * has checked the argument count; construction errors are rethrown as script errors.
 */
package com.lorvetro.compatibility.pnutsfunctions.controlrecipe;

import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createControlRecipeFilter(); returns a new, empty ControlRecipeFilter bound to
 * the current server.
 */
public class createControlRecipeFilter extends PnutsFunctionEx {

    public createControlRecipeFilter() {
        super("createControlRecipeFilter", new int[] {0}, "createControlRecipeFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The server comes from getServer(ctx) on each call, so the filter is tied to the
            // server of the script that asked for it.
            return new ControlRecipeFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
