/*
 * Script function returning at most count historical queue-history rows that match a filter given
 * as a name, a NamedFilter or a Filter. It resolves the argument the same way as the step-history
 * function, then calls the box manager's queue-history query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalBoxQueueHistory extends PnutsFunctionEx {
	public getTopFilteredHistoricalBoxQueueHistory() {
		super("getTopFilteredHistoricalBoxQueueHistory",
		new int[] {2},
		"getTopFilteredHistoricalBoxQueueHistory(int count, Object filter)");
	}
	
	protected Object exec(Object[] arg, Context ctx) {
		if(!defined(arg.length)) {
			undefined(arg, ctx);
			return null;
		}

		try {
			Object filter = arg[1];

			if(filter instanceof String) {
				filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);
			}
		
			// Only the duplicate is passed on to receive the row limit and the historical flag,
			// not the NamedFilter's own filter.
			if(filter instanceof NamedFilter) {
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}
	
			if(filter instanceof Filter) {
				((Filter)filter).setMaxRows(((Number)arg[0]).intValue());
				((Filter)filter).setHistorical(true);
			}
			
			return getServer(ctx).getBoxManager()
			.retrieveFilteredQueueHistory((Filter)filter);
		}catch(Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
