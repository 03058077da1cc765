/*
 * Builds a new StorageUnitClassFilter tied to the server of the calling script context and returns
 * it; the script function accepts no arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStorageUnitClassFilter(); returns a new, empty StorageUnitClassFilter bound
 * to the current server.
 */
public class createStorageUnitClassFilter extends PnutsFunctionEx {

    public createStorageUnitClassFilter() {
        super("createStorageUnitClassFilter", new int[] {0}, "createStorageUnitClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call with arguments fails the zero-count check and is handed to undefined; null is
        // returned if that returns.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new StorageUnitClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
