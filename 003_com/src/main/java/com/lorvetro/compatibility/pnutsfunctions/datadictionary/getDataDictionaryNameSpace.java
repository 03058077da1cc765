package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning the factory's data dictionary namespace, the one
 * setDataDictionaryNameSpace sets and getDataDictionary uses when called without arguments.
 */
public class getDataDictionaryNameSpace extends PnutsFunctionEx {
	public getDataDictionaryNameSpace() {
		super("getDataDictionaryNameSpace", new int[] { 0 }, "getDataDictionaryNameSpace()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The factory is fetched for the current server on every call. Any failure in the
			// lookup or the read is rethrown as a PnutsException.
			return ExtendedBeanInfoFactory.getInstance(getServer(context)).getDataDictionaryNameSpace();
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
