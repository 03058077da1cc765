/*
 * Script function that returns extended bean info for a bean class, optionally for a locale, from
 * the server's ExtendedBeanInfoFactory. The first argument is resolved to a Class, either used
 * directly or found from a name through DataDictionaryClass.findClassId. The optional second
 * argument is used as the Locale.
 */
package com.lorvetro.compatibility.functions.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getExtendedBeanInfo extends PnutsFunctionEx {
    public getExtendedBeanInfo () {
        super (
            "getExtendedBeanInfo",
            new int[]{1,2},
            "getExtendedBeanInfo(Class beanClass || String beanClassName || Class beanClass, Locale locale || String beanClassName, Locale locale)"
        );
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(ctx));
            Class beanClassCls = null;
            Object beanClassObj = args[0];
            if (beanClassObj instanceof String) {
                // A String is resolved through findClassId. An argument that is neither a String
                // nor a Class leaves beanClassCls null, and null is still passed to the factory.
                beanClassCls = DataDictionaryClass.findClassId((String)beanClassObj);
            } else if (beanClassObj instanceof Class) {
                beanClassCls = (Class)beanClassObj;
            }

            // With one argument the locale is null. A second argument that is not a Locale fails
            // the cast and is rethrown as a PnutsException.
            Locale locale = (args.length == 2) ? (Locale)args[1] : null;
            return ebif.getExtendedBeanInfo(beanClassCls, locale);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
