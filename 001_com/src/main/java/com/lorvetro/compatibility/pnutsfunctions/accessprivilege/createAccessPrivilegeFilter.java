/*
 * Script function that returns a new AccessPrivilegeFilter for the server of the calling script's
 * environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createAccessPrivilegeFilter(); returns a new, empty AccessPrivilegeFilter bound
 * to the current server.
 */
public class createAccessPrivilegeFilter extends PnutsFunctionEx {

    public createAccessPrivilegeFilter() {
        super("createAccessPrivilegeFilter", new int[] {0}, "createAccessPrivilegeFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Only a call with no arguments builds a filter; any other count goes to undefined and
        // yields null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new AccessPrivilegeFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Failures, such as a missing environment, reach the script as a PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
