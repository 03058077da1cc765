/*
 * Returns the distinct values of one PartClass column under a filter. The filter may be given as a
 * Filter, a NamedFilter or the name of a stored named filter. The argument is resolved step by
 * step into a Filter, marked distinct-only and passed with a one-element column array to the
 * PartClass manager.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredPartClassColumn extends PnutsFunctionEx {

	public getDistinctFilteredPartClassColumn() {
		super("getDistinctFilteredPartClassColumn", new int[]{ 2 }, "getDistinctFilteredPartClassColumn(String column, Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		
		try {
			Object f = args[1];
			
			// A name is looked up first so the NamedFilter branch can unwrap it; a null lookup
			// result falls through and is passed on as the filter.
			if (f instanceof String)
				f = getServer(ctx).getNamedFilterManager().getObject((String) f);
			
			if (f instanceof NamedFilter) {
				NamedFilter nf = (NamedFilter) f;
				
				// The copy takes the distinct-only flag set below, not the named filter's own
				// Filter.
				f = nf.getFilter().duplicate();
			}
			
			if (f instanceof Filter) {
				Filter lf = (Filter) f;
				
				lf.setDistinctOnly(true);
			}

			return getServer(ctx).getPartClassManager().getObjectAttributes(new String[]{ (String) args[0] }, (Filter) f);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
