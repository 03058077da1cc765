/*
 * Script function with no arguments returning a new SPCMoving; the object needs no server or
 * environment, so it is built directly and each call yields its own instance.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.spc.SPCMoving;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createSPCMoving(); returns a new, empty SPCMoving statistics object.
 */
public class createSPCMoving extends PnutsFunctionEx {

    public createSPCMoving() {
        super("createSPCMoving", new int[] {0}, "createSPCMoving()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new SPCMoving();
        }
        catch (Exception e) {
            // Constructor failures are rethrown as a PnutsException bound to ctx.
            throw new PnutsException(e, ctx);
        }
    }
}
