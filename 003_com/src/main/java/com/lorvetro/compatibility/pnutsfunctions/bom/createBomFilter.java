/*
 * Returns a BomFilter built on the server of the calling script's context, after exec has
 * confirmed the call matches the zero-argument form.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createBomFilter(); returns a new, empty BomFilter bound to the current server.
 */
public class createBomFilter extends PnutsFunctionEx {

    public createBomFilter() {
        super("createBomFilter", new int[] {0}, "createBomFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new BomFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception is wrapped with ctx into a PnutsException, so errors reach the script
            // rather than escaping as Java exceptions.
            throw new PnutsException(e, ctx);
        }
    }
}
