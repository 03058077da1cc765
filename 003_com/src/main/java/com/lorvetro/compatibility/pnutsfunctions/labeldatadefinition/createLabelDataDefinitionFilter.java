/*
 * Builds a LabelDataDefinitionFilter from the context's server each time a script calls it, so two
 * calls never return the same filter instance.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLabelDataDefinitionFilter(); returns a new, empty LabelDataDefinitionFilter
 * bound to the current server.
 */
public class createLabelDataDefinitionFilter extends PnutsFunctionEx {

    public createLabelDataDefinitionFilter() {
        super("createLabelDataDefinitionFilter", new int[] {0}, "createLabelDataDefinitionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // When defined rejects the argument count, undefined handles the call and null is returned
        // instead of a filter; nothing is built in that case.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LabelDataDefinitionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
