/*
 * Script function returning historical test instances matching a filter. The argument is resolved
 * into a Filter for TestInstance objects, switched to historical, and passed to the test
 * definition manager's getTestInstances.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalTestInstances extends PnutsFunctionEx {
	public getFilteredHistoricalTestInstances(){
		super("getFilteredHistoricalTestInstances", new int[]{1}, "getFilteredHistoricalTestInstances(Object filter)");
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
			// A null filter skips the flag; a filter object is changed in place, so any shared
			// filter stays historical after this call.
			if(filter instanceof Filter){
				((Filter)filter).setHistorical(true);
			}
			return getServer(context).getTestDefinitionManager().getTestInstances((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
