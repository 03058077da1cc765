/*
 * Script function that returns every activity set by asking the activity-set manager for its
 * objects with a null filter. Any failure is wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllActivitySets extends PnutsFunctionEx {
	public getAllActivitySets() {
		// new int[1] is the array {0}, which matches the zero-argument usage string.
		super("getAllActivitySets", new int[1],
				"getAllActivitySets()");
	}

	protected Object exec(Object[] args, Context ctxt) {
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
			return (getServer(ctxt).getActivitySetManager()).getObjects((Filter)null);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
