/*
 * Exposes the SiteFilter constructor to scripts as a zero-argument function; exec checks the
 * count, then passes the context's server to a new filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSiteFilter(); returns a new, empty SiteFilter bound to the current server.
 */
public class createSiteFilter extends PnutsFunctionEx {

    public createSiteFilter() {
        super("createSiteFilter", new int[] {0}, "createSiteFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            // A rejected count is handed to undefined, and the call returns null.
            undefined(args, ctx);
            return null;
        }

        try {
            return new SiteFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
