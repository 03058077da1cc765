/*
 * Hands scripts a new FormTaskFilter built on the server obtained from the script context, taking
 * no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.client.FormTaskFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createFormTaskFilter(); returns a new, empty FormTaskFilter bound to the current
 * server.
 */
public class createFormTaskFilter extends PnutsFunctionEx {

    public createFormTaskFilter() {
        super("createFormTaskFilter", new int[] {0}, "createFormTaskFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Exceptions from getServer or the FormTaskFilter constructor are rewrapped as
        // PnutsException with ctx, so scripts see a script error instead of a raw Java exception.
        try {
            return new FormTaskFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
