/*
 * Lists the Part objects that match a filter argument: retrieveFilterFromArgument resolves it
 * against the Part type and the manager's getObjects result is returned unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredParts extends PnutsFunctionEx {

	public getFilteredParts() {
		super("getFilteredParts", new int[]{ 1 }, "getFilteredParts(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filterObj = retrieveFilterFromArgument(args[0], Part.class, ctx);
			
            // A resolved object of another type fails the Filter cast and is rethrown as a
            // PnutsException.
            return getServer(ctx).getPartManager().getObjects((Filter) filterObj);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
