/*
 * Creates a ProcessStepConsumedSublotInfoFilter for the server found from the script context and
 * returns it to the script. The registered arity is {0}, so the only accepted call is one without
 * arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepinput;

import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessStepConsumedSublotInfoFilter(); returns a new, empty
 * ProcessStepConsumedSublotInfoFilter bound to the current server.
 */
public class createProcessStepConsumedSublotInfoFilter extends PnutsFunctionEx {

    public createProcessStepConsumedSublotInfoFilter() {
        super("createProcessStepConsumedSublotInfoFilter", new int[] {0}, "createProcessStepConsumedSublotInfoFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Calls with any other count go to undefined; the null return is reached only if undefined
        // returns normally.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ProcessStepConsumedSublotInfoFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
