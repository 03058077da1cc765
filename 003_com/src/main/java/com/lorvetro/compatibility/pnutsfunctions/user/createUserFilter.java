/*
 * Script function with no arguments that returns a new UserFilter built on the server of the
 * calling context; every call creates its own filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUserFilter(); returns a new, empty UserFilter bound to the current server.
 */
public class createUserFilter extends PnutsFunctionEx {

    public createUserFilter() {
        super("createUserFilter", new int[] {0}, "createUserFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // defined compares the argument count with the {0} given to the constructor; any other
        // count is passed to undefined and exec stops there.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UserFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
