/*
 * Script function that resolves its argument into a test instance filter and returns the
 * collection of test instances that the test definition manager gives back.
 */
package com.lorvetro.compatibility.functions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestInstances extends PnutsFunctionEx {
	public getFilteredTestInstances(){
		super("getFilteredTestInstances", new int[]{1}, "getFilteredTestInstances(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		Collection testInstances;
		Object filter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			filter = (Filter)retrieveFilterFromArgument(args[0], TestInstance.class, context);
			// Instances are queried through the test definition manager's getTestInstances, and
			// the historical flag is not touched here.
			testInstances = getServer(context).getTestDefinitionManager().getTestInstances((Filter)filter);
			return testInstances;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
