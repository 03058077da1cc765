/*
 * Script function that looks up a unit of measure by its symbol through the server's unit of
 * measure manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.measuredvalue;

import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitOfMeasure extends PnutsFunctionEx
{
	public getUnitOfMeasure()
	{
		super("getUnitOfMeasure", new int[] { 1 },    
			"getUnitOfMeasure(String uomSymbol)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			Object o = getServer(context).getUnitOfMeasureManager().getUnitOfMeasureBySymbol((String)args[0]);
			
			// The lookup result is returned only when it is a UnitOfMeasure, and null or any other
			// type gives null to the script. Exceptions from the lookup or the String cast become
			// a PnutsException.
			if (o == null || !(o instanceof UnitOfMeasure))
			{
				return null;
			}
			return (UnitOfMeasure) o;
		}				
		catch (Exception e)
		{
			throw new PnutsException(e,context);
		}
	}			
}
