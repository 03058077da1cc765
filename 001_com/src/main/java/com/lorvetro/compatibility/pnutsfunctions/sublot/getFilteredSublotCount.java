/*
 * Gives Pnuts scripts a count of the sublots that match a filter. The single argument is converted
 * into a Filter for the Sublot class, passed to the sublot manager's getCount, and the long result
 * is boxed.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublotCount extends PnutsFunctionEx {
	public getFilteredSublotCount() {
		super("getFilteredSublotCount", new int[]{1}, "getFilteredSublotCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0], Sublot.class, ctx);
			long count = getServer(ctx).getSublotManager().getCount(filter);

			return new Long(count);
		} catch (Exception e) {
			// Any failure, checked or runtime, reaches the script as a PnutsException carrying the
			// calling context.
			throw new PnutsException(e, ctx);
		}
	}
}
