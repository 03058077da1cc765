/*
 * Returns the sublot relations that match a filter. The argument is converted into a filter for
 * the SublotRelation class and passed to the sublot manager's getSublotRelationsByFilter.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotrelation;

import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublotRelations extends PnutsFunctionEx {
	public getFilteredSublotRelations() {
		super("getFilteredSublotRelations", new int[]{1}, "getFilteredSublotRelations(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], SublotRelation.class, ctx);
			// The converted filter must be a SublotRelationFilter. Any other filter type fails the
			// cast with ClassCastException, which is wrapped as a PnutsException.
			return getServer(ctx).getSublotManager().getSublotRelationsByFilter((SublotRelationFilter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
