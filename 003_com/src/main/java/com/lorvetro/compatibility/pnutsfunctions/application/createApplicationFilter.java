/*
 * Gives scripts a way to start an application query: exec checks that no arguments were passed,
 * then constructs an ApplicationFilter on the server taken from the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createApplicationFilter(); returns a new, empty ApplicationFilter bound to the
 * current server.
 */
public class createApplicationFilter extends PnutsFunctionEx {

    public createApplicationFilter() {
        super("createApplicationFilter", new int[] {0}, "createApplicationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ApplicationFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any failure in the server lookup or the constructor becomes a PnutsException
            // carrying ctx, so the script sees a script error.
            throw new PnutsException(e, ctx);
        }
    }
}
