/*
 * Lets a script obtain a fresh application item: after the argument-count check, exec delegates
 * creation to ManagerSupport with the context's server and returns its result unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createApplicationItem(); returns a new ApplicationItem, to be added to an
 * Application.
 */
public class createApplicationItem extends PnutsFunctionEx {

    public createApplicationItem() {
        super("createApplicationItem", new int[] {0}, "createApplicationItem()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Creation goes through ManagerSupport rather than a constructor, and the server is
            // supplied by getServer(ctx) at call time.
            return ManagerSupport.createApplicationItem(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
