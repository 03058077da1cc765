/*
 * Script function that resolves its argument into a test definition filter and returns the test
 * definition manager's count for it, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestDefinitionCount extends PnutsFunctionEx {
	public getFilteredTestDefinitionCount(){
		super("getFilteredTestDefinitionCount", new int[]{1}, "getFilteredTestDefinitionCount(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		long count;
		Object testDefinitionFilter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// TestDefinition.class, unlike the TestInstance.class used by the instance functions,
			// chooses the filter type; the count then comes from getCount rather than
			// getTestInstanceCount.
			testDefinitionFilter = (Filter)retrieveFilterFromArgument(args[0], TestDefinition.class, context);
			count = getServer(context).getTestDefinitionManager().getCount((Filter)testDefinitionFilter);
			return new Long(count);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
