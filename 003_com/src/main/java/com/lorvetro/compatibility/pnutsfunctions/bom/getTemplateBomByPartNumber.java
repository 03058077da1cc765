/*
 * Pnuts script function that fetches a template BOM by part number, with the part revision
 * optional. Both branches call the same template BOM manager method with a BigDecimal of 1 and a
 * null last argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Find TemplateBom object based on partNumber and optional partRevision.
 */
public class getTemplateBomByPartNumber extends PnutsFunctionEx
	{
	public getTemplateBomByPartNumber()
		{
		super("getTemplateBomByPartNumber",
			new int[] { 1, 2},
			"getTemplateBomByPartNumber(String partNumber [, String partRevision])");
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
			// Two arguments means the caller supplied a revision.
			if (args.length == 2)
				{
				return getServer(context).getTBomManager()
					.getTemplateBomByPartNumber(
						(String) args[0],
						(String) args[1],
						new BigDecimal(1.0),
						null);
				}
			else
				{
				// With only one argument the revision is passed as null.
				return getServer(context).getTBomManager()
					.getTemplateBomByPartNumber(
						(String) args[0],
						null,
						new BigDecimal(1.0),
						null);
				}
			}
		catch (Exception e)
			{
			throw new PnutsException(e, context);
			}
		}
	}
