/*
 * Builds a new PalletFilter tied to the server of the calling script context and hands it back to
 * the script; it takes no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPalletFilter(); returns a new, empty PalletFilter bound to the current
 * server.
 */
public class createPalletFilter extends PnutsFunctionEx {

    public createPalletFilter() {
        super("createPalletFilter", new int[] {0}, "createPalletFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Only a call with zero arguments, as declared by {0} in the constructor, passes; any
        // other count goes to undefined.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new PalletFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
