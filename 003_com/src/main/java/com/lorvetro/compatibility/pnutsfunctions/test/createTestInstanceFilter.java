/*
 * Script function that builds a TestInstanceFilter for the test definition with the given name. It
 * first checks that the definition exists, then passes the name and the server to the filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestInstanceFilter extends PnutsFunctionEx {
	public createTestInstanceFilter(){
		super("createTestInstanceFilter", new int[]{1}, "createTestInstanceFilter(String testDefinitionName)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// An unknown name is refused with an IllegalArgumentException, for example "No
			// TestDefinition named X", before any filter is built; the catch wraps that
			// PnutsException once more.
			if(getServer(context).getTestDefinitionManager().getObject((String)args[0]) == null){
				throw new PnutsException(new IllegalArgumentException("No TestDefinition named "+args[0]),context);
			}
			return new TestInstanceFilter((String) args[0],getServer(context));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
