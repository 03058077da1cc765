/*
 * Script function that returns the distinct values of one production line column. Its second
 * argument may be a filter name, a NamedFilter or a Filter. Once resolved, the filter is marked
 * distinct-only and passed with the column name to getObjectAttributes.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionLineColumn extends PnutsFunctionEx {

	public getDistinctFilteredProductionLineColumn() {
		super("getDistinctFilteredProductionLineColumn", new int[] { 2 }, "getDistinctFilteredProductionLineColumn(String column, Object filter)");
	}

	protected Object exec(Object[] argv, Context ctx) {
		if (!this.defined(argv.length)) {
			this.undefined(argv, ctx);
			return null;
		}
		try {
			Object filter = argv[1];
			// A string is looked up by name, and the result goes through the NamedFilter step
			// below.
			if (filter instanceof String) {
				filter = this.getServer(ctx).getNamedFilterManager().getObject((String) filter);
			}
			// A named filter, given directly or found by name, is replaced by a copy of the filter
			// it holds.
			if (filter instanceof NamedFilter) {
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			// A Filter passed in directly is changed in place. A non-filter value fails the cast
			// at the call and comes back as a PnutsException.
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
			}
			return this.getServer(ctx).getProductionLineManager().getObjectAttributes(new String[] { (String) argv[0] }, (Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
