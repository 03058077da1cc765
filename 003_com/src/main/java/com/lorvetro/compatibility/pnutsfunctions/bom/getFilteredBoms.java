/*
 * Pnuts script function that returns the bills of materials matching one filter argument. The
 * inherited retrieveFilterFromArgument helper converts the argument for the BillOfMaterials class,
 * and the result is cast to Filter and passed to the server's BOM manager; exceptions become
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoms extends PnutsFunctionEx
	{
	public getFilteredBoms()
		{
		super("getFilteredBoms", new int[]{1}, "getFilteredBoms(Object filter)");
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
			Object filter = retrieveFilterFromArgument(args[0],
				BillOfMaterials.class, context);
			return getServer(context).getBomManager().getObjects(
				(Filter) filter);
			}
		catch (Exception e)
			{
			throw new PnutsException(e, context);
			}
		}

	}
