/*
 * Script function that returns the list of work center classes matching a filter argument, with
 * the argument resolved by the same base-class helper used for counting.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterClasses extends PnutsFunctionEx {

	public getFilteredWorkCenterClasses() {
		super("getFilteredWorkCenterClasses", new int[]{1}, "getFilteredWorkCenterClasses(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The argument is resolved against the WorkCenterClass type before the query.
			Object filter = retrieveFilterFromArgument(args[0], WorkCenterClass.class, context);

			// Any failure, including a bad filter, is rethrown as a PnutsException.
			return getServer(context).getWorkCenterClassManager().getObjects((Filter)filter);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
