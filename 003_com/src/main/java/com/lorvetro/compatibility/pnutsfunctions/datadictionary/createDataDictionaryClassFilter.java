/*
 * Gives scripts a DataDictionaryClassFilter built on the server taken from the script's context.
 * The argument count of the call is checked first, against the zero-argument form passed to the
 * superclass.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createDataDictionaryClassFilter(); returns a new, empty DataDictionaryClassFilter
 * bound to the current server.
 */
public class createDataDictionaryClassFilter extends PnutsFunctionEx {

    public createDataDictionaryClassFilter() {
        super("createDataDictionaryClassFilter", new int[] {0}, "createDataDictionaryClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            // A call with the wrong number of arguments is handed to undefined and yields null,
            // with no filter built.
            undefined(args, ctx);
            return null;
        }

        try {
            return new DataDictionaryClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
