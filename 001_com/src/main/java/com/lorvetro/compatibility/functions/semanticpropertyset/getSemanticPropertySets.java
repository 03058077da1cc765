/*
 * Script function, registered with the argument count 0, that returns every semantic property set
 * the server's semantic property set manager reports.
 */
package com.lorvetro.compatibility.functions.semanticpropertyset;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertySets extends PnutsFunctionEx {
    public getSemanticPropertySets() {
        super("getSemanticPropertySets", new int[] { 0 }, "getSemanticPropertySets()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects args.length, undefined handles the call and null is returned
        // instead of the list of sets.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            return getServer(ctx).getSemanticPropertySetManager().getAllSemPropSets();
        } catch (Exception t) {
            throw new PnutsException(t, ctx);
        }
    }
}
