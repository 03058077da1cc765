/*
 * Script function that looks up an activity set by name through the server's activity-set manager,
 * optionally pinned to a given revision. Any failure, including an argument that is not a String,
 * is rethrown to the script as a PnutsException.
 */
package com.lorvetro.compatibility.functions.activityset;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getActivitySetByName extends PnutsFunctionEx {
	public getActivitySetByName() {
		super("getActivitySetByName", new int[]{1, 2},
				"getActivitySetByName(String name, [String revision])");
	}

	protected Object exec(Object[] args, Context ctxt) {
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
			// One argument means a name-only lookup, and two arguments select the revision-aware
			// call, matching the allowed counts {1, 2}.
			if (args.length == 1)
				return (getServer(ctxt).getActivitySetManager()).getObject((String) args[0]);
			else
				return (getServer(ctxt).getActivitySetManager()).getActivitySetWithRevision((String) args[0], (String) args[1]);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
