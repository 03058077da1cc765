/*
 * Builds a new StorageUnitFilter tied to the server of the calling script context and returns it
 * to the script, which passes no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStorageUnitFilter(); returns a new, empty StorageUnitFilter bound to the
 * current server.
 */
public class createStorageUnitFilter extends PnutsFunctionEx {

    public createStorageUnitFilter() {
        super("createStorageUnitFilter", new int[] {0}, "createStorageUnitFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new StorageUnitFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Failures in fetching the server or building the filter are wrapped, so the script
            // sees a PnutsException carrying its context.
            throw new PnutsException(e, ctx);
        }
    }
}
