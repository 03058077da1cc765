/*
 * Creates a data dictionary class for a bean given either as a Class or as a class name,
 * delegating to the server's ExtendedBeanInfoFactory.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDataDictionaryClass extends PnutsFunctionEx {
	public createDataDictionaryClass() {
		super("createDataDictionaryClass", new int[] { 1 }, "createDataDictionaryClass(Class beanClass | String beanClassName)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {
			ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(context));

			Object dataDictClassObj = args[0];
			// The String form is tested first; any other type, null included, returns null below
			// without creating anything.
			if (dataDictClassObj instanceof String) {
				String dataDictClassName = (String) dataDictClassObj;
				return ebif.createDataDictionaryClass(dataDictClassName);
			}
			if (!(dataDictClassObj instanceof Class)) return null;

			Class dataDictClassCls = (Class) dataDictClassObj;
			return ebif.createDataDictionaryClass(dataDictClassCls);
		}
		catch (Exception ex) {
			// Failures from the factory reach the script as a PnutsException.
			throw new PnutsException(ex, context);
		}
	}
}
