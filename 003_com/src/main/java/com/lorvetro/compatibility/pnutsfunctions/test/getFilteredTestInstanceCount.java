/*
 * Script function that counts current test instances matching a filter. The argument is resolved
 * into a Filter for TestInstance objects, and the manager's count is returned as a Long; unlike
 * the historical variant, no historical flag is set here.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestInstanceCount extends PnutsFunctionEx {
	public getFilteredTestInstanceCount(){
		super("getFilteredTestInstanceCount", new int[]{1}, "getFilteredTestInstanceCount(Object filter)");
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
			// A null filter passes the cast; any other non-Filter value throws ClassCastException,
			// which is wrapped as a PnutsException.
			return new Long(getServer(context).getTestDefinitionManager().getTestInstanceCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
