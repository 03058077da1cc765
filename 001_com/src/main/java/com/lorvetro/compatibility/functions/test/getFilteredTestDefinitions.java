/*
 * Script function that resolves its argument into a test definition filter and returns the
 * collection of test definitions that the test definition manager gives back.
 */
package com.lorvetro.compatibility.functions.test;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTestDefinitions extends PnutsFunctionEx {
	public getFilteredTestDefinitions(){
		super("getFilteredTestDefinitions", new int[]{1}, "getFilteredTestDefinitions(Object filter)");
	}
	
	protected Object exec(Object[] args, Context context){
		Collection testDefinitions;
		Object filter;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			filter = (Filter)retrieveFilterFromArgument(args[0], TestDefinition.class, context);
			// This uses getObjects, the same call that getAllTestDefinitions makes with a null
			// filter, and a failure surfaces as a PnutsException.
			testDefinitions = getServer(context).getTestDefinitionManager().getObjects((Filter)filter);
			return testDefinitions;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
