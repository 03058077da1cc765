/*
 * Script function taking no arguments that returns the test definition manager's getObjects result
 * for a null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllTestDefinitions extends PnutsFunctionEx {
	public getAllTestDefinitions(){
		super("getAllTestDefinitions", new int[]{0}, "getAllTestDefinitions()");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The cast gives the null argument the Filter parameter type; what a null filter
			// selects is decided by the manager.
			return getServer(context).getTestDefinitionManager().getObjects((Filter) null);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
