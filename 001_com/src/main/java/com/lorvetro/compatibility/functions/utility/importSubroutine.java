/*
 * Exposes a one-argument script function that passes a subroutine name and the current context to
 * the script environment's importSubroutine, then returns null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates global Java dispatch functions which invoke the subroutine specified by name.
 */

public class importSubroutine extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public importSubroutine() {
        super("importSubroutine", new int[] { 1 }, "importSubroutine(String subName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // The environment does all the work; this function only casts the name and wraps
                // any failure in a PnutsException with the script context.
                getEnvironment(ctx).importSubroutine((String) args[0], ctx);
                return null;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
