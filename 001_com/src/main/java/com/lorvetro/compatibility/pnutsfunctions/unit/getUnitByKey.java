package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get an instance of a Unit matching the unit key provided.  The return value is an Object instance of the matching
 * <b>com.lorvetro.compatibility.client.Unit</b> object, if found, or <b>null</b> if not found.  The object type is
 * <b>unit</b>.
 * 
 *<b>Syntax:</b>
 *getUnitByKey(<i>long key</i>)
 *
 *<b>Returns:</b>
 *An Object instance of the <b>com.lorvetro.compatibility.client.Unit</b> instance, or <b>null</b> if there is no match.
 *
 *<b>Errors:</b>
 *Any error causes a PnutsException to be thrown.
 *
 *@param key	The unique identifier of this Unit.
 *@see com.lorvetro.compatibility.client.Unit
 */
public class getUnitByKey extends PnutsFunctionEx
{	
	public getUnitByKey()
	{
		super("getUnitByKey", new int[] { 1 }, "getUnitByKey(long key)");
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
			// The key may come in as any Number and is widened to long before the lookup.
			return (getServer(ctx).getUnitManager().getObject( ((Number)args[0]).longValue() ));
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
