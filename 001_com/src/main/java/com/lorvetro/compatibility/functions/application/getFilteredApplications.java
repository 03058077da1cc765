/*
 * Returns the applications matching a filter argument, as listed by the application manager's
 * getObjects for the calling context.
 */
package com.lorvetro.compatibility.functions.application;

import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredApplications extends PnutsFunctionEx {
	public getFilteredApplications() {
		super ("getFilteredApplications", new int[] {1}, "getFilteredApplications(Object filter)");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		try {
			// The argument and Application.class go to the inherited retrieveFilterFromArgument;
			// the result is cast to Filter, so another type ends as a PnutsException.
			Object filter = retrieveFilterFromArgument (args[0], Application.class, context);
			return getServer (context).getApplicationManager().getObjects ((Filter)filter);
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
