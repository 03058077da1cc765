/*
 * Builds a ProcessOrderItemFilter on the server of the calling context for each zero-argument
 * script call, converting any failure into a script error.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorderitem;

import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessOrderItemFilter(); returns a new, empty ProcessOrderItemFilter bound
 * to the current server.
 */
public class createProcessOrderItemFilter extends PnutsFunctionEx {

    public createProcessOrderItemFilter() {
        super("createProcessOrderItemFilter", new int[] {0}, "createProcessOrderItemFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A new filter is created on every call, so separate calls never share filter state.
            return new ProcessOrderItemFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
