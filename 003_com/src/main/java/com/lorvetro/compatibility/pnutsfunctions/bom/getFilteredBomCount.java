/*
 * Pnuts script function that returns, as a Long, how many bills of materials match a filter. The
 * inherited retrieveFilterFromArgument helper turns the argument into a Filter for the
 * BillOfMaterials class, and the server's BOM manager then counts the matches.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBomCount extends PnutsFunctionEx
	{
	public getFilteredBomCount()
		{
		super("getFilteredBomCount",
			new int[]{1},
			"getFilteredBomCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0],
				BillOfMaterials.class, context);
			return new Long(getServer(context).getBomManager().getCount(filter));
			}
		catch (Exception e)
			{
			throw new PnutsException(e, context);
			}
		}

	}
