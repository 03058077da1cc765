/*
 * Pnuts script function that fetches a template BOM from the server's template BOM manager using a
 * BOM name and revision, both of which are required. The call passes a fixed BigDecimal of 1 and a
 * null final argument, and lookup failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Given a bomName and bomRevision string, find the TemplateBom object.
 */
public class getTemplateBomByBomName extends PnutsFunctionEx
	{
	public getTemplateBomByBomName()
		{
		super("getTemplateBomByBomName",
			new int[] { 2 },
			"getTemplateBomByBomName(String bomName, String bomRevision)");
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
			// get the TBOM
			return getServer(context).getTBomManager().getTemplateBomByBomName(
				(String) args[0],
				(String) args[1],
				new BigDecimal(1.0),
				null);
			}
		catch (Exception e)
			{
			throw new PnutsException(e, context);
			}
		}
	}
