/*
 * Exposes the ProcessBomFilter constructor as a zero-argument script function, handing it the
 * server found in the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessBomFilter(); returns a new, empty ProcessBomFilter bound to the
 * current server.
 */
public class createProcessBomFilter extends PnutsFunctionEx {

    public createProcessBomFilter() {
        super("createProcessBomFilter", new int[] {0}, "createProcessBomFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProcessBomFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Failures from the server lookup or the constructor reach the script as a
            // PnutsException tied to the calling context.
            throw new PnutsException(e, ctx);
        }
    }
}
