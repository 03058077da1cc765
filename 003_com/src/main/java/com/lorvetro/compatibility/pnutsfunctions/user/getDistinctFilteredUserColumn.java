/*
 * Script function getDistinctFilteredUserColumn(column, filter) returns the user manager's
 * attribute values for one column under a filter marked distinct-only.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredUserColumn extends PnutsFunctionEx {

	public getDistinctFilteredUserColumn() {
		super("getDistinctFilteredUserColumn", new int[]{2}, "getDistinctFilteredUserColumn(String column, Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The filter argument is normalized in steps: a String is looked up as a named filter,
			// a NamedFilter is replaced by its filter's duplicate(), and any resulting Filter gets
			// setDistinctOnly(true). A name that resolves to null stays null, and a non-Filter
			// object fails the final cast and surfaces as a PnutsException.
			Object filter = args[1];
			if (filter instanceof String)
				filter = getServer(context).getNamedFilterManager().getObject((String) filter);
			if (filter instanceof NamedFilter)
				filter = ((NamedFilter) filter).getFilter().duplicate();
			if (filter instanceof Filter)
				((Filter) filter).setDistinctOnly(true);
			return getServer(context).getUserManager().getObjectAttributes(new String[]{(String) args[0]}, (Filter) filter);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
