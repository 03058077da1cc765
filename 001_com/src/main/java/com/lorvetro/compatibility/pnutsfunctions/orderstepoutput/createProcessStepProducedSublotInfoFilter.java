/*
 * Builds a ProcessStepProducedSublotInfoFilter on the server reached through the script context
 * and returns it to the script. Only a call with no arguments passes the arity check, and failures
 * come back as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessStepProducedSublotInfoFilter(); returns a new, empty
 * ProcessStepProducedSublotInfoFilter bound to the current server.
 */
public class createProcessStepProducedSublotInfoFilter extends PnutsFunctionEx {

    public createProcessStepProducedSublotInfoFilter() {
        super("createProcessStepProducedSublotInfoFilter", new int[] {0}, "createProcessStepProducedSublotInfoFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Exceptions from getServer or this constructor are caught below and rewrapped with
            // ctx.
            return new ProcessStepProducedSublotInfoFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
