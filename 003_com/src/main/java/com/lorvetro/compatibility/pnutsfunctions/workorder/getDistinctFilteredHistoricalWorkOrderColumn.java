package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning distinct values of one column over historical work orders.
 */
public class getDistinctFilteredHistoricalWorkOrderColumn extends PnutsFunctionEx {

	public getDistinctFilteredHistoricalWorkOrderColumn() {
		super("getDistinctFilteredHistoricalWorkOrderColumn", new int[] { 2 }, "getDistinctFilteredHistoricalWorkOrderColumn(String column, Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = args[1];
			// The filter may be given as a named filter's name, a NamedFilter, or a Filter; each
			// step unwraps one level.
			if (filter instanceof String) {
				filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
			}
			if (filter instanceof NamedFilter) {
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			// Settings are made on the filter object itself, so a Filter passed in keeps them after
			// the call; a filter taken from a NamedFilter was copied above.
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
				((Filter) filter).setHistorical(true);
			}
			return getServer(ctx).getOrderManager().getObjectAttributes(new String[] { (String) args[0] }, (Filter) filter);

		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
