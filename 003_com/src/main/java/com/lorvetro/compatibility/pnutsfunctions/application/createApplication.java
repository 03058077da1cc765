package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createApplication(); returns a new, unsaved Application with no name yet; the
 * script names it before saving.
 */
public class createApplication extends PnutsFunctionEx {

    public createApplication() {
        // No arguments are accepted.
        super("createApplication", new int[] {0}, "createApplication()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The script passes nothing, so create() always receives null here.
            return getServer(ctx).getApplicationManager().create(null);
        }
        catch (Exception e) {
            // Manager failures reach the script wrapped with this context.
            throw new PnutsException(e, ctx);
        }
    }
}
