/*
 * Script function that returns the data dictionary classes matching a filter, handing the query to
 * DataDictionaryClass.getFilteredDataDictionaryClasses along with the server.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredDataDictionaryClasses extends PnutsFunctionEx {
    public getFilteredDataDictionaryClasses () {
        super (
            "getFilteredDataDictionaryClasses",
            new int[]{1},
            "getFilteredDataDictionaryClasses(Object filter)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The argument is turned into a filter for DataDictionaryClass. Unlike in the data
            // collection functions, the result is passed on as an Object without a Filter cast.
            Object filter = retrieveFilterFromArgument(args[0], DataDictionaryClass.class, ctx);
            return DataDictionaryClass.getFilteredDataDictionaryClasses(getServer(ctx), filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
