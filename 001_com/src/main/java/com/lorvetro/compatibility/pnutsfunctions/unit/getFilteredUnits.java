/*
 * Exposes a one-argument script function that resolves its filter argument for Unit objects and
 * returns the units the unit manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get all units matching the filter
 * 
 * Applies to: <b>units</b>
 * 
 *@see com.lorvetro.compatibility.client.UnitFilter
 */
public class getFilteredUnits extends PnutsFunctionEx
{
	public getFilteredUnits()
	{
		super("getFilteredUnits", new int[] { 1 }, "getFilteredUnits(Object filter)");
	}

	protected Object exec(Object args[], Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return (null);
		}

		try
		{
			// Unit.class is the record type given to the resolver; a filter meant for history
			// records belongs with the history functions.
			com.lorvetro.compatibility.client.Filter filter =
				(retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.Unit.class, ctx));

			return ( getServer(ctx).getUnitManager().getObjects( filter ) );
		}
		catch (Exception e)
		{
			// Any failure reaches the script as a PnutsException.
			throw new PnutsException(e, ctx);
		}
	}
}
