/*
 * Builds an LDTemplateFilter from the server in the script context on every call, so scripts can
 * query live data templates without sharing filters.
 */
package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLiveDataTemplateFilter(); returns a new, empty LDTemplateFilter bound to
 * the current server.
 */
public class createLiveDataTemplateFilter extends PnutsFunctionEx {

    public createLiveDataTemplateFilter() {
        super("createLiveDataTemplateFilter", new int[] {0}, "createLiveDataTemplateFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A rejected argument count is handed to undefined, and the call then ends with null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LDTemplateFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
