/*
 * Looks up a data dictionary by namespace in the server's data dictionary manager, taking the
 * namespace from the optional argument or, when there is none, from the factory's current setting.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataDictionary extends PnutsFunctionEx {

	public getDataDictionary() {
		super("getDataDictionary", new int[] { 0, 1 }, "getDataDictionary([String nameSpace])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The one-argument form casts to String, so a non-String argument ends in a
			// PnutsException.
			String nameSpace = args.length == 1 ? (String) args[0] : ExtendedBeanInfoFactory.getInstance(getServer(context)).getDataDictionaryNameSpace();
			return getServer(context).getDataDictionaryManager().getObject(nameSpace);
		}
		catch (Exception ex) {
			throw new PnutsException(ex, context);
		}
	}
}
