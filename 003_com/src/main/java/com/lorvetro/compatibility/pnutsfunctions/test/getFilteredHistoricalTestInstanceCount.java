/*
 * Script function that counts historical test instances matching a filter. The argument is
 * resolved into a Filter for TestInstance objects, switched to historical mode, counted by the
 * test definition manager, and the count is returned as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalTestInstanceCount extends PnutsFunctionEx {
	public getFilteredHistoricalTestInstanceCount(){
		super("getFilteredHistoricalTestInstanceCount", new int[]{1},
				"getFilteredHistoricalTestInstanceCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0], TestInstance.class, context);
			// Since filter is already typed Filter, this check only skips null; a non-null filter
			// is changed in place, including one the caller still holds.
			if(filter instanceof Filter){
				filter.setHistorical(true);
			}
			return new Long(getServer(context).getTestDefinitionManager().getTestInstanceCount(filter));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
