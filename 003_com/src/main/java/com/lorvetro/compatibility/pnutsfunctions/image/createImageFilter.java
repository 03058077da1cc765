/*
 * Builds a fresh ImageFilter on each script call from the server taken from the context, so every
 * caller gets its own filter to set criteria on.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createImageFilter(); returns a new, empty ImageFilter bound to the current
 * server.
 */
public class createImageFilter extends PnutsFunctionEx {

    public createImageFilter() {
        super("createImageFilter", new int[] {0}, "createImageFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call whose argument count defined rejects is passed to undefined and returns null,
        // with no filter built.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ImageFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
