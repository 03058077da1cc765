/*
 * Returns at most count current data collection instances; the filter argument may be a stored
 * filter's name, a NamedFilter or a Filter, and it is resolved to a Filter that receives the row
 * cap.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredDCInstances extends PnutsFunctionEx {

	public getTopFilteredDCInstances() {
		super("getTopFilteredDCInstances", new int[] { 2 }, "getTopFilteredDCInstances(int count, Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {

			Object filter;
			filter = args[1];
			if (filter instanceof String) {
				filter = getServer(context).getNamedFilterManager().getObject((String) filter);
			}

			// A named filter is duplicated so the cap lands on a copy, while a Filter passed in
			// directly is changed in place.
			if (filter instanceof NamedFilter) filter = ((NamedFilter) filter).getFilter().duplicate();

			if (filter instanceof Filter) ((Filter) filter).setMaxRows(((Number) args[0]).intValue());

			return getServer(context).getDcsManager().getDCInstances((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
