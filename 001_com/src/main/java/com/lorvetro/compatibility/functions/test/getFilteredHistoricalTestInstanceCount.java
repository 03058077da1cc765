/*
 * Script function that resolves its argument into a test instance filter, switches it to
 * historical, and returns the test definition manager's test instance count for it, boxed as a
 * Long.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalTestInstanceCount extends PnutsFunctionEx {
	public getFilteredHistoricalTestInstanceCount(){
		super("getFilteredHistoricalTestInstanceCount", new int[]{1}, "getFilteredHistoricalTestInstanceCount(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		long count;
		Filter testInstanceFilter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			testInstanceFilter = (Filter)retrieveFilterFromArgument(args[0], TestInstance.class, context);
			// The value was already cast to Filter, so this check is false only for null; a null
			// filter is passed on without the historical flag.
			if(testInstanceFilter instanceof Filter){
				testInstanceFilter.setHistorical(true);
			}
			count = getServer(context).getTestDefinitionManager().getTestInstanceCount((Filter)testInstanceFilter);
			return new Long(count);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
