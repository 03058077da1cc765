/*
 * Script function that counts test definitions matching a filter. The argument is resolved into a
 * Filter for TestDefinition objects, counted by the test definition manager, and the count is
 * returned to the script as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestDefinitionCount extends PnutsFunctionEx {
	public getFilteredTestDefinitionCount(){
		super("getFilteredTestDefinitionCount", new int[]{1}, "getFilteredTestDefinitionCount(Object filter)");
	}
	
	/**
	 * args[0]  	Object		the filter to apply to this request
	 * 
	 */
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], TestDefinition.class, context);
			// A null filter passes the cast; any other non-Filter value throws ClassCastException,
			// which is wrapped as a PnutsException.
			return new Long(getServer(context).getTestDefinitionManager().getCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
