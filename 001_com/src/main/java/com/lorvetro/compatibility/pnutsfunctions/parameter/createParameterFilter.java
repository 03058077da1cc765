/*
 * Builds a new ParameterFilter tied to the server of the calling script context and returns it to
 * the script; no arguments are taken.
 */
package com.lorvetro.compatibility.pnutsfunctions.parameter;

import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createParameterFilter(); returns a new, empty ParameterFilter bound to the
 * current server.
 */
public class createParameterFilter extends PnutsFunctionEx {

    public createParameterFilter() {
        super("createParameterFilter", new int[] {0}, "createParameterFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ParameterFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Errors from getting the server or constructing the filter reach the script as a
            // PnutsException bound to the context.
            throw new PnutsException(e, ctx);
        }
    }
}
