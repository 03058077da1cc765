/*
 * Counts the areas matching a filter argument and returns the count boxed as a Long for the
 * script.
 */
package com.lorvetro.compatibility.functions.area;

import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredAreaCount extends PnutsFunctionEx {
	public getFilteredAreaCount() {
		super ("getFilteredAreaCount", new int[] {1}, "getFilteredAreaCount(Object filter)");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		try {
			// The argument and Area.class go to the inherited retrieveFilterFromArgument, whose
			// result is used directly as the Filter; its exceptions become a PnutsException.
			Filter filter = retrieveFilterFromArgument (args[0], Area.class, context);
			return new Long (getServer (context).getAreaManager ().getCount (filter));
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
