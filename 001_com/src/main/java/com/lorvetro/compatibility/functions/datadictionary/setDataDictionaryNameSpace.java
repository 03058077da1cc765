/*
 * Script function that sets the data dictionary namespace on the server's ExtendedBeanInfoFactory
 * and returns null.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;

public class setDataDictionaryNameSpace extends PnutsFunctionEx {
    public setDataDictionaryNameSpace () {
        super (
            "setDataDictionaryNameSpace",
            new int[]{1},
            "setDataDictionaryNameSpace(String nameSpace)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        Object nameSpaceObj = args[0];
        // A non-String argument, including null, is ignored without an error. There is no try
        // block, so an exception from the factory propagates unwrapped.
        if (nameSpaceObj instanceof String) {
            ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(ctx));
            ebif.setDataDictionaryNameSpace((String)nameSpaceObj);
        }
        return null;
    }
}
