/*
 * Creates a LocaleFilter from the context's server for each script call; failures while building
 * it surface to the script as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.locale;

import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLocaleFilter(); returns a new, empty LocaleFilter bound to the current
 * server.
 */
public class createLocaleFilter extends PnutsFunctionEx {

    public createLocaleFilter() {
        super("createLocaleFilter", new int[] {0}, "createLocaleFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Built per call, so criteria a script sets on one filter cannot leak into another call's
        // filter.
        try {
            return new LocaleFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
