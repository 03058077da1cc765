package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get a list of all cached units. To cache a unit, you can use <b>getFilteredUnits()</b> or <b>getUnitByKey()</b> for
 * each unit you wish to cache.
 * 
 *<b>Syntax:</b>
 *getLoadedUnits()
 *
 *<b>Returns:</b>
 *<b>List</b>
 *
 *<b>Errors:</b>
 *Thrown if any error occurs.
 *
 * @see com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnits
 * @see com.lorvetro.compatibility.pnutsfunctions.unit.getUnitByKey
 */
public class getLoadedUnits extends PnutsFunctionEx
{	
	public getLoadedUnits()
	{
		super("getLoadedUnits", new int[] { 0 }, "getLoadedUnits()");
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
			// This reads only units already cached on the client; no server query is made.
			List l = getServer(ctx).getUnitManager().getCachedObjects();
			// The cached list is copied into a Vector for the script.
			return new Vector(l);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
