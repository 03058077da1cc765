/*
 * Produces a new LabelDesignFilter for a script, using the server found in the script context, so
 * separate calls never share criteria.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createLabelDesignFilter(); returns a new, empty LabelDesignFilter bound to the
 * current server.
 */
public class createLabelDesignFilter extends PnutsFunctionEx {

    public createLabelDesignFilter() {
        super("createLabelDesignFilter", new int[] {0}, "createLabelDesignFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // An exception from getServer or from the LabelDesignFilter constructor leaves the try
        // block and is reported through the catch below.
        try {
            return new LabelDesignFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
