/*
 * Script function returning at most count historical step-history rows that match a filter. The
 * filter can be given as a name, a NamedFilter or a Filter. The argument is resolved to a Filter,
 * given a row limit and marked historical, then passed to the box manager's step-history query.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalBoxHistory extends PnutsFunctionEx {
	public getTopFilteredHistoricalBoxHistory() {
		super("getTopFilteredHistoricalBoxHistory",
		new int[] {2},
		"getTopFilteredHistoricalBoxHistory(int count, Object filter)");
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
		
			if(filter instanceof NamedFilter) {
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}
			
			// A Filter passed in directly is changed in place. The count is truncated by intValue,
			// so 2.7 gives a limit of 2.
			if(filter instanceof Filter) {
				((Filter)filter).setMaxRows(((Number)arg[0]).intValue());
				((Filter)filter).setHistorical(true);
			}
			
		return getServer(ctx).getBoxManager()
		                     .retrieveFilteredStepHistory((Filter)filter);
		}catch(Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
