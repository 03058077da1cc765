/*
 * Builds a new StorageZoneFilter tied to the server of the calling script context and returns it
 * to the script; no arguments are taken.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStorageZoneFilter(); returns a new, empty StorageZoneFilter bound to the
 * current server.
 */
public class createStorageZoneFilter extends PnutsFunctionEx {

    public createStorageZoneFilter() {
        // The count array {0} declares the function for zero arguments only; the final string is
        // its signature.
        super("createStorageZoneFilter", new int[] {0}, "createStorageZoneFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new StorageZoneFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
