/*
 * Script function that looks up an existing data dictionary class through the server's
 * ExtendedBeanInfoFactory. The runtime type of the single argument picks the factory overload: a
 * String is taken as a class name, a Class object is used directly, and a Long is taken as a key.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataDictionaryClass extends PnutsFunctionEx {
    public getDataDictionaryClass () {
        super (
            "getDataDictionaryClass",
            new int[]{1},
            "getDataDictionaryClass(Class beanClass | String beanClassName | long key)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(ctx));

            Object dataDictClassObj = args[0];
            if (dataDictClassObj instanceof String) {
                String dataDictClassName = (String)dataDictClassObj;
                return ebif.getDataDictionaryClass(dataDictClassName);
            } else if (dataDictClassObj instanceof Class) {
                Class dataDictClassCls = (Class)dataDictClassObj;
                return ebif.getDataDictionaryClass(dataDictClassCls);
            } else if (dataDictClassObj instanceof Long) {
                return ebif.getDataDictionaryClass(((Long)dataDictClassObj).longValue());
            } else {
                // Null or any other type returns null rather than raising an error.
                return null;
            }
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
