/*
 * Script function that looks up one semantic property by name through the server's semantic
 * property manager.
 */
package com.lorvetro.compatibility.functions.semanticproperty;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertyByName extends PnutsFunctionEx {
    public getSemanticPropertyByName() {
        super("getSemanticPropertyByName", new int[] { 1 }, "getSemanticPropertyByName(String propertyName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails the cast with a ClassCastException. Like any lookup
            // error, it is rethrown as a PnutsException, and no stack trace is printed.
            return getServer(ctx).getSemanticPropertyManager().getObject((String) args[0]);
        } catch (Exception t) {
             throw new PnutsException(t, ctx);
        }
    }
}
