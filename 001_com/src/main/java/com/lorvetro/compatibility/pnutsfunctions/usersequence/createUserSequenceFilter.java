/*
 * Creates an empty UserSequenceFilter on the context's server for a script; exec checks the
 * argument count through defined, answers a rejected count with null via undefined, and turns any
 * exception from the constructor into a PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUserSequenceFilter(); returns a new, empty UserSequenceFilter bound to the
 * current server.
 */
public class createUserSequenceFilter extends PnutsFunctionEx {

    public createUserSequenceFilter() {
        super("createUserSequenceFilter", new int[] {0}, "createUserSequenceFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UserSequenceFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
