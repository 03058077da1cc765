/*
 * Counts the PartClass records that match a filter argument, which retrieveFilterFromArgument
 * resolves against the PartClass type, and returns the count to the script boxed as a Long.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartClassCount extends PnutsFunctionEx {

	public getFilteredPartClassCount() {
		super("getFilteredPartClassCount", new int[]{ 1 }, "getFilteredPartClassCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			Object filterObj = retrieveFilterFromArgument(args[0], PartClass.class, ctx);
			
			// If the resolved object is not a Filter, the cast throws a ClassCastException, which
			// is rethrown as a PnutsException.
			return new Long(getServer(ctx).getPartClassManager().getCount((Filter) filterObj));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
