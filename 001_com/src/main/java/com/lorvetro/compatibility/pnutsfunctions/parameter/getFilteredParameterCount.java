/*
 * Counts the Parameter records that match a filter argument, which retrieveFilterFromArgument
 * resolves against the Parameter type, and returns the count to the script boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.parameter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredParameterCount extends PnutsFunctionEx {

	public getFilteredParameterCount() {
		super("getFilteredParameterCount", new int[]{ 1 }, "getFilteredParameterCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			Object filterObj = retrieveFilterFromArgument(args[0], Parameter.class, ctx);
			
			// A resolved object that is not a Filter fails the cast; that failure, or a failing
			// count, is rethrown as a PnutsException.
			return new Long(getServer(ctx).getParameterManager().getCount((Filter) filterObj));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
