/*
 * Script function returning test instances matching a filter. The argument is resolved into a
 * Filter for TestInstance objects and passed as is to the test definition manager's
 * getTestInstances, with no historical flag set.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestInstances extends PnutsFunctionEx {
	public getFilteredTestInstances(){
		super("getFilteredTestInstances", new int[]{1}, "getFilteredTestInstances(Object filter)");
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
			Object filter = retrieveFilterFromArgument(args[0], TestInstance.class, context);
			// Null passes the Filter cast; any other non-Filter value ends in a PnutsException
			// from the catch below.
			return getServer(context).getTestDefinitionManager().getTestInstances((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
