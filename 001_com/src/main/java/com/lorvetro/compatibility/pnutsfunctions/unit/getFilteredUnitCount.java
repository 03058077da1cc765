package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Passed a filter, returns the number of matching objects.  The object type in the filter MUST match the object type
 * of the corresponding getter.&nbsp;
 * The passed object type must be <b>unit</b>.
 *
 *<b>Syntax:</b>
 *getFilteredUnitCount(<i>Object filter</i>)
 *
 *<b>Returns:</b>
 *<b>Long</b> <i>count</i><br>
 * The number of objects matched by the filter.
 *
 *<b>Errors:</b>
 *Any error causes a PnutsException to be thrown.
 *
 *@param filter	The <b>Filter</b> instance to use in the search, or the name of a Filter or NamedFilter that is stored
 *				on the server, to use at runtime.  This must be a UnitFilter (or corresponding NamedFilter).
 *
 * @see com.lorvetro.compatibility.client.UnitFilter
 * @see com.lorvetro.compatibility.client.NamedFilter
 */
public class getFilteredUnitCount extends PnutsFunctionEx
{
	public getFilteredUnitCount()
	{
		// Registers the script name and an arity table of { 1 }, so the function takes exactly one
		// argument, the filter.
		super("getFilteredUnitCount", new int[] { 1 }, "getFilteredUnitCount(Object filter)");
	}

	protected Object exec(Object args[], Context ctx)
	{
		// A call with an argument count not in the arity table goes to undefined() and yields null
		// instead of running the query.
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return (null);
		}

		try
		{
			// The Unit class is the expected object type, so a filter built for another getter is
			// not meant to be used here.
			com.lorvetro.compatibility.client.Filter filter = (retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.Unit.class, ctx));
			// The manager's count is boxed as a Long for the script, and any failure is rethrown
			// as a PnutsException.
			return ( new java.lang.Long( getServer(ctx).getUnitManager().getCount( filter )) );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
