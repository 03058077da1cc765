/*
 * Script function that creates a semantic property set from one name argument by calling the
 * server's semantic property set manager, and returns the result.
 */
package com.lorvetro.compatibility.functions.semanticpropertyset;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticPropertySet extends PnutsFunctionEx {
    public createSemanticPropertySet() {
        super("createSemanticPropertySet", new int[] {1}, "createSemanticPropertySet(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getSemanticPropertySetManager().createSemanticPropertySet((String) args[0]);
        } catch (Exception t) {
            // The trace is printed before wrapping, so a ClassCastException from a non-String
            // argument shows on standard error and also reaches the script as a PnutsException.
            t.printStackTrace();
            throw new PnutsException(t, ctx);
        }
    }
}
