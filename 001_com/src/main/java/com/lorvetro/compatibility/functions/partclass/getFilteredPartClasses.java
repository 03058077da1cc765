/*
 * Lists the PartClass objects that match a filter argument: retrieveFilterFromArgument resolves it
 * against the PartClass type and the manager's getObjects result is returned unchanged.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartClasses extends PnutsFunctionEx {

	public getFilteredPartClasses() {
		super("getFilteredPartClasses", new int[]{ 1 }, "getFilteredPartClasses(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filterObj = retrieveFilterFromArgument(args[0], PartClass.class, ctx);
			
            // A resolved object of another type fails the Filter cast and is rethrown below as a
            // PnutsException bound to ctx.
            return getServer(ctx).getPartClassManager().getObjects((Filter) filterObj);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
