/*
 * Counts the applications matching a filter argument and returns the count boxed as a Long for the
 * script.
 */
package com.lorvetro.compatibility.functions.application;

import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredApplicationCount extends PnutsFunctionEx {
	public getFilteredApplicationCount() {
		super ("getFilteredApplicationCount", new int[] {1}, "getFilteredApplicationCount(Object filter)");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		try {
			// The argument and Application.class go to the inherited retrieveFilterFromArgument;
			// its result is then cast to Filter, so any other result type ends as a
			// PnutsException.
			Object filter = retrieveFilterFromArgument (args[0], Application.class, context);
			return new Long (getServer (context).getApplicationManager().getCount ((Filter)filter));
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
