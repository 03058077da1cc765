/*
 * Script function taking no arguments: each call asks the context for its current server and
 * returns a new TemplateRecipeFilter built on it, keeping no state between calls.
 */
package com.lorvetro.compatibility.pnutsfunctions.templaterecipe;

import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createTemplateRecipeFilter(); returns a new, empty TemplateRecipeFilter bound to
 * the current server.
 */
public class createTemplateRecipeFilter extends PnutsFunctionEx {

    public createTemplateRecipeFilter() {
        super("createTemplateRecipeFilter", new int[] {0}, "createTemplateRecipeFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // The constructor declares zero as the only argument count, so a call with any arguments
        // goes to undefined and exec stops there.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new TemplateRecipeFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
