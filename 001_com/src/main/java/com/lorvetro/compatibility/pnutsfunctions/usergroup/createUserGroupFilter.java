/*
 * Builds an empty UserGroupFilter on the context's server for a Pnuts script; a call whose
 * argument count defined rejects gets null through undefined, and any exception from the
 * constructor is rethrown as a PnutsException carrying the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUserGroupFilter(); returns a new, empty UserGroupFilter bound to the
 * current server.
 */
public class createUserGroupFilter extends PnutsFunctionEx {

    public createUserGroupFilter() {
        super("createUserGroupFilter", new int[] {0}, "createUserGroupFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new UserGroupFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
