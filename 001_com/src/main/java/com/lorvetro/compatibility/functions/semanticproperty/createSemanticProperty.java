/*
 * Script function that creates a semantic property from one name argument and returns what the
 * server's semantic property manager creates.
 */
package com.lorvetro.compatibility.functions.semanticproperty;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticProperty extends PnutsFunctionEx {
    public createSemanticProperty() {
        super("createSemanticProperty", new int[] {1}, "createSemanticProperty(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getSemanticPropertyManager().createSemanticProperty((String) args[0]);
        } catch (Exception t) {
            // The stack trace is printed before the exception is wrapped, so every failure also
            // reaches standard error, including the cast error from a non-String argument.
            t.printStackTrace();
            throw new PnutsException(t, ctx);
        }
    }
}
