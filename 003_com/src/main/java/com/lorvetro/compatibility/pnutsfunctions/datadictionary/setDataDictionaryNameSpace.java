/*
 * Sets the data dictionary namespace on the server's ExtendedBeanInfoFactory, the factory whose
 * getDataDictionaryNameSpace supplies getDataDictionary's default namespace.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;

public class setDataDictionaryNameSpace extends PnutsFunctionEx {
	public setDataDictionaryNameSpace() {
		super("setDataDictionaryNameSpace", new int[] { 1 }, "setDataDictionaryNameSpace(String nameSpace)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		Object nameSpaceObj = args[0];
		// A non-String argument, null included, is ignored and the call still returns null;
		// factory errors are not wrapped, because there is no try here.
		if (nameSpaceObj instanceof String) {
			ExtendedBeanInfoFactory ebif = ExtendedBeanInfoFactory.getInstance(getServer(context));
			ebif.setDataDictionaryNameSpace((String) nameSpaceObj);
		}
		return null;
	}
}
