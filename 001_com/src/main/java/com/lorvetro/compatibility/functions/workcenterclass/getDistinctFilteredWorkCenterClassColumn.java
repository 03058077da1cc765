/*
 * Script function that returns the distinct values of one work center class column that match a
 * filter. The filter argument may be a filter name, a NamedFilter or a Filter; names and named
 * filters are turned into a Filter, which is marked distinct-only before the column query runs.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterClassColumn extends PnutsFunctionEx {

	public getDistinctFilteredWorkCenterClassColumn() {
		super("getDistinctFilteredWorkCenterClassColumn", new int[]{2}, "getDistinctFilteredWorkCenterClassColumn(String column, Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// For example, the string "active" is looked up as a named filter, then its Filter is
			// copied and marked distinct.
			Object filter = args[1];
			if (filter instanceof String) {
				// A name with no match leaves a result that fails the later checks.
				filter = getServer(context).getNamedFilterManager().getObject((String) filter);
			}

			if (filter instanceof NamedFilter) {
				// The stored filter is duplicated so that setting distinct-only below does not
				// change the shared named filter.
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}

			// if filter is of type Filter then set DistinctOnly to true
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
			}

			// The single column name is wrapped in a one-element array; a filter of any other type
			// fails the cast and is wrapped as a PnutsException.
			return getServer(context).getWorkCenterClassManager().getObjectAttributes(new String[]{(String) args[0]}, (Filter)filter);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
