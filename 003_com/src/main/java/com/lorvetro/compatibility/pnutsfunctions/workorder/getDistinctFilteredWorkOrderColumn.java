/*
 * Script function that returns the distinct values of one order column under a filter. The filter
 * argument may be a named filter's name, a NamedFilter or a Filter. A name is looked up first, a
 * NamedFilter's filter is duplicated, and the result is marked distinct-only before the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkOrderColumn extends PnutsFunctionEx {

	public getDistinctFilteredWorkOrderColumn() {
		super("getDistinctFilteredWorkOrderColumn", new int[] { 2 }, "getDistinctFilteredWorkOrderColumn(String column, Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = args[1];
			if (filter instanceof String) {
				filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
			}
			if (filter instanceof NamedFilter) {
				// Duplicating keeps the distinct-only setting off the filter held by the named
				// filter.
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			// A Filter passed in directly is changed in place and keeps distinct-only after the
			// call. A null value skips this and is passed on as null, while any other type fails
			// the cast below.
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
			}
			return getServer(ctx).getOrderManager().getObjectAttributes(new String[] { (String) args[0] }, (Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
