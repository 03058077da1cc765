/*
 * Script function that fetches one semantic property set by name from the server's semantic
 * property set manager.
 */
package com.lorvetro.compatibility.functions.semanticpropertyset;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertySetByName extends PnutsFunctionEx {
    public getSemanticPropertySetByName() {
        super("getSemanticPropertySetByName", new int[] { 1 }, "getSemanticPropertySetByName(String propertyName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getSemanticPropertySetManager().getObject((String) args[0]);
        } catch (Exception t) {
             // A wrong argument type or a lookup failure ends here and is rethrown as a
             // PnutsException tied to the script context, without printing a trace.
             throw new PnutsException(t, ctx);
        }
    }
}
