/*
 * Script function with no arguments that returns what the test definition manager gives for a null
 * filter.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllTestDefinitions extends PnutsFunctionEx {
	public getAllTestDefinitions(){
		super("getAllTestDefinitions", new int[]{0}, "getAllTestDefinitions()");
	}
	
	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// The cast gives the null the Filter type for the getObjects call.
			return (getServer(context).getTestDefinitionManager()).getObjects((Filter)null);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
