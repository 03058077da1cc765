/*
 * Script function that looks up a test definition by name and has the test definition manager
 * create a test instance set for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestInstanceSet extends PnutsFunctionEx {
	public createTestInstanceSet(){
		super("createTestInstanceSet", new int[]{1}, "createTestInstanceSet(String testDefName)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The looked-up object is cast to TestDefinition and handed on as is; what a missing
			// name leads to depends on the manager.
			TestDefinition testDefinition = (TestDefinition) getServer(context).getTestDefinitionManager().getObject((String)(args[0]));
			return getServer(context).getTestDefinitionManager().createTestInstanceSet(testDefinition);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
