/*
 * Lists the Parameter objects that match a filter argument: retrieveFilterFromArgument resolves it
 * against the Parameter type and the manager's getObjects result is returned unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.parameter;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredParameters extends PnutsFunctionEx {

	public getFilteredParameters() {
		super("getFilteredParameters", new int[]{ 1 }, "getFilteredParameters(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filterObj = retrieveFilterFromArgument(args[0], Parameter.class, ctx);
			
			// A resolved object of another type fails the Filter cast and is rethrown below as a
			// PnutsException.
			return getServer(ctx).getParameterManager().getObjects((Filter) filterObj);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
