/*
 * Script function that looks up a test definition by name and asks the test definition manager to
 * create a test instance set for it, then returns that set.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestInstanceSet extends PnutsFunctionEx {
	public createTestInstanceSet(){
		super("createTestInstanceSet", new int[]{1}, "createTestInstanceSet(String testDefName)");
	}
	
	protected Object exec(Object[] args, Context context){
		TestDefinition testDef;
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// A result that is not a TestDefinition fails this cast and becomes a PnutsException;
			// a null result passes the cast and goes on to createTestInstanceSet.
			testDef = (TestDefinition)getServer(context).getTestDefinitionManager().getObject((String)args[0]);
			
			return getServer(context).getTestDefinitionManager().createTestInstanceSet( testDef );
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
