/*
 * Exposes a one-argument script function that looks up a subroutine by name in the subroutine
 * manager.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the subroutine with the given name.
 */
public class getSubroutine extends PnutsFunctionEx {

    /**
     * Default constructor.
     */
    public getSubroutine() {
        super("getSubroutine", new int[] { 1 }, "getSubroutine(String name)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // A non-String name, or a manager result that is not a Subroutine, fails its cast
                // and is rethrown as a PnutsException. Whatever the manager returns for an unknown
                // name is passed straight back.
                Subroutine s = (Subroutine) getServer(ctx)
                        .getSubroutineManager().getObject((String) args[0]);
                return s;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
