/*
 * Script function giving the calling script a new AccountFilter for the server found through its
 * environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createAccountFilter(); returns a new, empty AccountFilter bound to the current
 * server.
 */
public class createAccountFilter extends PnutsFunctionEx {

    public createAccountFilter() {
        super("createAccountFilter", new int[] {0}, "createAccountFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Arguments are not allowed; a call with any makes undefined handle it and returns null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new AccountFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Errors, including a package without an environment, become a PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
