/*
 * Script function that returns a data dictionary from the server's data dictionary manager, looked
 * up by namespace.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataDictionary extends PnutsFunctionEx {
    public getDataDictionary () {
        super (
            "getDataDictionary",
            new int[]{0,1},
            "getDataDictionary([String nameSpace])"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // With no argument the namespace comes from the server's ExtendedBeanInfoFactory. A
            // non-String argument fails the cast and is rethrown as a PnutsException.
            String nameSpace = (args.length == 1) ? (String)args[0] :
                ExtendedBeanInfoFactory.getInstance(getServer(ctx)).getDataDictionaryNameSpace();
            return getServer(ctx).getDataDictionaryManager().getObject(nameSpace);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
