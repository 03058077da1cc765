/*
 * Script function returning the test definitions that match a filter. The argument is resolved
 * into a Filter for TestDefinition objects and handed to the test definition manager's getObjects,
 * whose result goes back unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestDefinitions extends PnutsFunctionEx {
	public getFilteredTestDefinitions(){
		super("getFilteredTestDefinitions", new int[]{1}, "getFilteredTestDefinitions(Object filter)");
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
			Object filter = retrieveFilterFromArgument(args[0],TestDefinition.class,context);
			// Null survives the Filter cast, while any other non-Filter value ends in a
			// PnutsException from the catch below.
			return getServer(context).getTestDefinitionManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
