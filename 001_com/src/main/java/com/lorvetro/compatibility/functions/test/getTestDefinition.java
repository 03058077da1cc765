/*
 * Script function that returns the test definition that the test definition manager finds for one
 * name argument.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTestDefinition extends PnutsFunctionEx {
	public getTestDefinition(){
		super("getTestDefinition", new int[]{1}, "getTestDefinition(String name)");
	}
	
	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// A non-String name fails the cast and reaches the script as a PnutsException.
			return (getServer(context).getTestDefinitionManager()).getObject((String)args[0]);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
