/*
 * Returns the areas matching a filter argument, as listed by the area manager's getObjects.
 */
package com.lorvetro.compatibility.functions.area;

import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredAreas extends PnutsFunctionEx {
	public getFilteredAreas() {
		super ("getFilteredAreas", new int[] {1}, "getFilteredAreas(Object filter)");
	}
	
	protected Object exec (Object [] args, Context context) {
		if (!defined (args.length)) {
			undefined (args, context);
			return null;
		}
		
		try {
			// The argument and Area.class go to the inherited retrieveFilterFromArgument; the
			// result is cast to Filter, so another type ends as a PnutsException.
			Object filter = retrieveFilterFromArgument (args[0], Area.class, context);
			return getServer (context).getAreaManager ().getObjects ((Filter)filter);
		} catch (Exception e) {
			throw new PnutsException (e, context);
		}
	}
}
