/*
 * Wraps the context's server in a new BomItemFilter for use by scripts; exec runs the shared
 * argument-count check first and converts construction errors into script errors.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBomItemFilter(); returns a new, empty BomItemFilter bound to the current
 * server.
 */
public class createBomItemFilter extends PnutsFunctionEx {

    public createBomItemFilter() {
        // Zero is the only argument count registered, alongside the script name and the signature
        // text.
        super("createBomItemFilter", new int[] {0}, "createBomItemFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new BomItemFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
