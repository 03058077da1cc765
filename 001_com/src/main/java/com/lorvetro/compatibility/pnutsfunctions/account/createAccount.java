package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createAccount(); returns a new, unsaved Account with no name yet; the script
 * names it before saving.
 */
public class createAccount extends PnutsFunctionEx {

    public createAccount() {
        super("createAccount", new int[] {0}, "createAccount()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The null name is what leaves the account unnamed. Unlike createCarrierClass, this
            // function takes no name argument.
            return getServer(ctx).getAccountManager().createAccount(null);
        }
        catch (Exception e) {
            // Any failure from the manager is rethrown as a PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
