package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSite(String name); creates a new, unsaved Site through its manager, which
 * gives it a temporary key and caches it until it is saved.
 */
public class createSite extends PnutsFunctionEx {

    public createSite() {
        // The {1} arity list requires exactly one argument, the site name.
        super("createSite", new int[] {1}, "createSite(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Other counts go to undefined and return null, so the manager is never called and nothing
        // is cached.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getSiteManager().createSite((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
