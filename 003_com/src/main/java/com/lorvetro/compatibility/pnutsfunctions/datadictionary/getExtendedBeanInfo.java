/*
 * Resolves the first argument to a Class, looking it up through DataDictionaryClass.findClassId
 * when a String is given, and passes it with the optional Locale to the server's
 * ExtendedBeanInfoFactory.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* This function gets the extended bean info for a bean class or class name,
* optionally for a given locale.
*/
public class getExtendedBeanInfo extends PnutsFunctionEx {

	public getExtendedBeanInfo() {
		super("getExtendedBeanInfo", new int[] { 1, 2 }, "getExtendedBeanInfo(Class beanClass || String beanClassName || Class beanClass, Locale locale || String beanClassName, Locale locale)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(context));
			// Stays null for any first argument that is neither a String nor a Class, and that
			// null is still handed to the factory.
			Class beanClassCls = null;
			Object beanClassObj = args[0];
			if (beanClassObj instanceof String) {			
				beanClassCls = DataDictionaryClass.findClassId((String) beanClassObj);
			} else if (beanClassObj instanceof Class) {			
				beanClassCls = (Class) beanClassObj;
			}			
			// Without a second argument the locale is null; a second argument that is not a Locale
			// fails the cast and becomes a PnutsException.
			Locale locale = args.length == 2 ? (Locale) args[1] : null;
			return ebif.getExtendedBeanInfo(beanClassCls, locale);
		}
		catch (Exception ex) {
			throw new PnutsException(ex, context);
		}
	}
}
