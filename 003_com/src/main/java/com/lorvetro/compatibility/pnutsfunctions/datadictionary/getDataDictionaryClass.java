/*
 * Fetches a data dictionary class from the server's ExtendedBeanInfoFactory by class name, by
 * Class or by numeric key, choosing the lookup from the argument's runtime type.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataDictionaryClass extends PnutsFunctionEx {
	public getDataDictionaryClass() {
		super("getDataDictionaryClass", new int[] { 1 }, "getDataDictionaryClass(Class beanClass | String beanClassName | long key)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {
			ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(context));

			Object dataDictClassObj = args[0];
			if (dataDictClassObj instanceof String) {
				String dataDictClassName = (String) dataDictClassObj;
				return ebif.getDataDictionaryClass(dataDictClassName);
			}
			else if (dataDictClassObj instanceof Class) {
				Class dataDictClassCls = (Class) dataDictClassObj;
				return ebif.getDataDictionaryClass(dataDictClassCls);
			}
			else if (dataDictClassObj instanceof Long) {
				return ebif.getDataDictionaryClass(((Long) dataDictClassObj).longValue());
			}
			return null;
		}
		catch (Exception ex) {
			// Factory failures surface as a PnutsException.
			throw new PnutsException(ex, context);
		}
	}
}
