package com.lorvetro.compatibility.pnutsfunctions.measuredvalue;

import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getUnitOfMeasures(); returns every unit of measure known to the server.
 */
public class getUnitOfMeasures extends PnutsFunctionEx
{
	public getUnitOfMeasures()
	{
		// Zero is the only argument count accepted.
		super("getUnitOfMeasures", new int[] { 0 },    
			"getUnitOfMeasures()");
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
			// If the manager returns a null array, the loop runs no times and the result is an
			// empty array, not an error.
			IUnitOfMeasure[] all = getServer(context).getUnitOfMeasureManager().getAllUnitOfMeasures();
			List l = new ArrayList();
			// Only client UnitOfMeasure objects are returned, as getUnitOfMeasure does for one
			// symbol.
			for (int i = 0; all != null && i < all.length; i++)
			{
				if (all[i] instanceof UnitOfMeasure)
				{
					l.add(all[i]);
				}
			}
			// The typed target array is what lets the cast succeed. For example, three entries of
			// which two are client objects give a length-2 array.
			return (UnitOfMeasure[]) l.toArray(new UnitOfMeasure[l.size()]);
		}				
		catch (Exception e)
		{
			throw new PnutsException(e,context);
		}
	}			
}
