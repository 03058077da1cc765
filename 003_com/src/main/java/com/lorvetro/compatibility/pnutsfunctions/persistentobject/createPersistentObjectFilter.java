/*
 * Lets scripts create a DsPersistentObjectFilter, which is the filter type returned under the name
 * createPersistentObjectFilter, built on the server of the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.persistentobject;

import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createPersistentObjectFilter(); returns a new, empty DsPersistentObjectFilter
 * bound to the current server.
 */
public class createPersistentObjectFilter extends PnutsFunctionEx {

    public createPersistentObjectFilter() {
        super("createPersistentObjectFilter", new int[] {0}, "createPersistentObjectFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Only the server is passed; the filter starts empty.
        try {
            return new DsPersistentObjectFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
