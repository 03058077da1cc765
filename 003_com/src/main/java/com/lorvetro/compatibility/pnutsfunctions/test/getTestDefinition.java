package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function fetching one test definition by name.
 */
public class getTestDefinition extends DorvilinFunctionEx {
	public getTestDefinition(){
		super("getTestDefinition", new int[]{1}, "getTestDefinition(String name)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// A non-String argument fails the cast and reaches the script as a DorvilinException.
			return getServer(context).getTestDefinitionManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new DorvilinException(e, context);
		}
	}

}
