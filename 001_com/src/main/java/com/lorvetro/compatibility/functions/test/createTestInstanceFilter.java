/*
 * Script function that takes a test definition name, checks that the test definition manager knows
 * it, and returns a TestInstanceFilter built from that name and the server.
 */
package com.lorvetro.compatibility.functions.test;

import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestInstanceFilter extends PnutsFunctionEx {
	public createTestInstanceFilter() {
		super("createTestInstanceFilter", new int[]{1}, "createTestInstanceFilter(String testDefinitionName)");
		}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		 }

		try {
			// Unknown names stop here; for example, the argument "X" with no definition gives the
			// message "No TestDefinition named X".
			if(getServer(context).getTestDefinitionManager().getObject((String)args[0])==null){
	            throw new PnutsException(
	            		new IllegalArgumentException("No TestDefinition named " + args[0]), context);				
			}
			// The filter receives the server as well as the name.
			return new TestInstanceFilter((String)args[0], getServer(context));
		 } catch (Exception e) {
			 throw new PnutsException(e, context);
		}
	}

}
