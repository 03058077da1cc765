/*
 * Script function that creates a data dictionary class through the server's
 * ExtendedBeanInfoFactory. The single argument may be a bean class name or a Class object, and it
 * picks the matching factory overload. Any other argument, including null, returns null without
 * creating anything. Exceptions from the factory are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDataDictionaryClass extends PnutsFunctionEx {
    public createDataDictionaryClass () {
        super (
            "createDataDictionaryClass",
            new int[]{1},
            "createDataDictionaryClass(Class beanClass | String beanClassName)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The factory is fetched before the argument type is checked, so it is obtained even
            // when the argument is then rejected and null is returned.
            ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(ctx));

            Object dataDictClassObj = args[0];
            if (dataDictClassObj instanceof String) {
                String dataDictClassName = (String)dataDictClassObj;
                return ebif.createDataDictionaryClass(dataDictClassName);
            } else if (dataDictClassObj instanceof Class) {
                Class dataDictClassCls = (Class)dataDictClassObj;
                return ebif.createDataDictionaryClass(dataDictClassCls);
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
