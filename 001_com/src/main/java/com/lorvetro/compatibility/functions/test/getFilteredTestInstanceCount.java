/*
 * Script function that resolves its argument into a test instance filter and returns the test
 * definition manager's test instance count for it, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestInstanceCount extends PnutsFunctionEx {
	public getFilteredTestInstanceCount(){
		super("getFilteredTestInstanceCount", new int[]{1}, "getFilteredTestInstanceCount(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		long count;
		Object testInstanceFilter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			testInstanceFilter = (Filter)retrieveFilterFromArgument(args[0], TestInstance.class, context);
			// Unlike the historical count, this function leaves the filter's historical flag as
			// the helper produced it.
			count = getServer(context).getTestDefinitionManager().getTestInstanceCount((Filter)testInstanceFilter);
			return new Long(count);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
