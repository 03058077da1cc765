/*
 * Script function that turns its single argument into a Filter for NamedPath objects and returns
 * the named-path manager's getObjects result for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredNamedPaths extends PnutsFunctionEx {
	public getFilteredNamedPaths() {
		super("getFilteredNamedPaths", new int[]{1},
				"getFilteredNamedPaths(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 1:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			// NamedPath.class tells retrieveFilterFromArgument which object type the filter is
			// for. An exception from building the filter or from the query is rethrown as a
			// PnutsException carrying ctx.
			Filter filter = retrieveFilterFromArgument(args[0], NamedPath.class, ctx);
			return getServer(ctx).getNamedPathManager().getObjects(filter);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
