/*
 * Script function that resolves its filter argument from a name, a NamedFilter or a Filter and
 * marks it distinct-only. It then asks the production line manager's getObjectAttributes for the
 * values of the given column.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionLineHistoryColumn extends PnutsFunctionEx {

	public getDistinctFilteredProductionLineHistoryColumn() {
		super("getDistinctFilteredProductionLineHistoryColumn", new int[] { 2 }, "getDistinctFilteredProductionLineHistoryColumn(String column, Object filter)");
	}

	protected Object exec(Object[] argv, Context ctx) {
		if (!this.defined(argv.length)) {
			this.undefined(argv, ctx);
			return null;
		}
		try {
			Object filter = argv[1];
			if (filter instanceof String) {
				filter = this.getServer(ctx).getNamedFilterManager().getObject((String) filter);
			}
			if (filter instanceof NamedFilter) {
				// The distinct flag set below lands on this duplicate, so the NamedFilter's own
				// filter is not changed.
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
			}
			// The column name must be a String, and the filter a Filter or null. Other values fail
			// a cast and are rethrown as a PnutsException.
			return this.getServer(ctx).getProductionLineManager().getObjectAttributes(new String[] { (String) argv[0] }, (Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
