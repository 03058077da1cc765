/*
 * Counts the Part records that match a filter argument, which retrieveFilterFromArgument resolves
 * against the Part type as a Filter, and returns the count to the script boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartCount extends PnutsFunctionEx {

	public getFilteredPartCount() {
		super("getFilteredPartCount", new int[]{ 1 }, "getFilteredPartCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			Filter filterObj = retrieveFilterFromArgument(args[0], Part.class, ctx);
			
			// A failing count is rethrown as a PnutsException bound to ctx.
			return new Long(getServer(ctx).getPartManager().getCount(filterObj));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
