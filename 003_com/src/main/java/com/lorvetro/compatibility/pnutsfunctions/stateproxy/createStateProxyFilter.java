/*
 * Gives scripts a no-argument function returning a fresh StateProxyFilter, built each time on the
 * server that getServer reads from the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.stateproxy;

import com.lorvetro.compatibility.client.StateProxyFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStateProxyFilter(); returns a new, empty StateProxyFilter bound to the
 * current server.
 */
public class createStateProxyFilter extends PnutsFunctionEx {

    public createStateProxyFilter() {
        super("createStateProxyFilter", new int[] {0}, "createStateProxyFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new StateProxyFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
