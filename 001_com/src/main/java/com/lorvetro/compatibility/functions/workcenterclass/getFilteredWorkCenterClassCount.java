/*
 * Script function that counts the work center classes matching a filter argument, resolved into a
 * Filter by the shared base-class helper for the WorkCenterClass type.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkCenterClassCount extends PnutsFunctionEx {

	public getFilteredWorkCenterClassCount() {
		super("getFilteredWorkCenterClassCount", new int[] {1}, "getFilteredWorkCenterClassCount(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The helper is given WorkCenterClass.class so it resolves the argument for this
			// object type.
			Filter filter = retrieveFilterFromArgument(args[0], WorkCenterClass.class, context);

			// The primitive count is boxed as a Long for the script.
			return new Long(getServer(context).getWorkCenterClassManager().getCount(filter));
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
