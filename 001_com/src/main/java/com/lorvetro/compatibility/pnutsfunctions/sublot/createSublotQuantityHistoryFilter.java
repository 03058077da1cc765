/*
 * Builds a new SublotQuantityHistoryFilter tied to the server of the calling script context and
 * returns it to the script; calls must pass no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.SublotQuantityHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSublotQuantityHistoryFilter(); returns a new, empty
 * SublotQuantityHistoryFilter bound to the current server.
 */
public class createSublotQuantityHistoryFilter extends PnutsFunctionEx {

    public createSublotQuantityHistoryFilter() {
        super("createSublotQuantityHistoryFilter", new int[] {0}, "createSublotQuantityHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Calls with any argument count other than zero are sent to undefined, and null is
        // returned if that returns.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SublotQuantityHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
