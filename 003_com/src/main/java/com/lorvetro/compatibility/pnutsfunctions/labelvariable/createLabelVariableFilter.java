/*
 * Creates a LabelVariableFilter for a script from the server in its context; each call returns a
 * distinct filter object.
 */
package com.lorvetro.compatibility.pnutsfunctions.labelvariable;

import com.lorvetro.compatibility.client.LabelVariableFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLabelVariableFilter(); returns a new, empty LabelVariableFilter bound to
 * the current server.
 */
public class createLabelVariableFilter extends PnutsFunctionEx {

    /**
     * Registers the script name and the usage text; the one-element array allows only calls with
     * no arguments.
     */
    public createLabelVariableFilter() {
        super("createLabelVariableFilter", new int[] {0}, "createLabelVariableFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new LabelVariableFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
