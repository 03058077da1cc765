/*
 * Script function that resolves its argument into a test instance filter, switches it to
 * historical, and returns the collection of test instances that the test definition manager gives
 * back.
 */
package com.lorvetro.compatibility.functions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalTestInstances extends PnutsFunctionEx {
	public getFilteredHistoricalTestInstances(){
		super("getFilteredHistoricalTestInstances", new int[]{1}, "getFilteredHistoricalTestInstances(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		Collection testInstances;
		Object filter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// The cast happens right away, so a non-Filter result fails here; the instanceof check
			// below therefore only screens out null.
			filter = (Filter)retrieveFilterFromArgument(args[0], TestInstance.class, context);
			if(filter instanceof Filter){
				((Filter)filter).setHistorical(true);
			}
			testInstances = getServer(context).getTestDefinitionManager().getTestInstances((Filter)filter);
			return testInstances;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
