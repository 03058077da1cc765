/*
 * Turns the single argument into a filter for DataDictionaryClass and returns the classes that
 * DataDictionaryClass selects with it for the current server.
 */
package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* This function gets the DataDictionaryClass objects based on the filter passed in.
*/
public class getFilteredDataDictionaryClasses extends PnutsFunctionEx {

	public getFilteredDataDictionaryClasses() {
		super("getFilteredDataDictionaryClasses", new int[] { 1 }, "getFilteredDataDictionaryClasses(Object filter)");
	}

	protected Object exec(Object args[], Context context) {

		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {

			// The filter is passed on uncast, so whatever retrieveFilterFromArgument returns
			// reaches the query unchanged.
			Object filter = retrieveFilterFromArgument(args[0], DataDictionaryClass.class, context);			
			return DataDictionaryClass.getFilteredDataDictionaryClasses(getServer(context), filter);
		} catch (Exception e) {
			// Any failure while resolving or querying is rethrown as a PnutsException.
			throw new PnutsException(e, context);
		}
	}
}
