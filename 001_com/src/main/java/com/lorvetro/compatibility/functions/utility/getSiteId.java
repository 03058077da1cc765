/*
 * Exposes a no-argument script function that returns the site id held in the database info, with
 * any failure rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets the Site Id.
 */
public class getSiteId extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getSiteId() {
        super("getSiteId", new int[] { 0 }, "getSiteId()");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // The site id is read from the database info on every call; nothing is cached
                // here.
                return getServer(ctx).getDBInfo().getSiteId();
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
