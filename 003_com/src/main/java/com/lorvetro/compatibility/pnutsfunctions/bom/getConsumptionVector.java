package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get the vector of ConsumedPart objects for a particular BomItem. If the
 * default consumption for this part has not been fully consumed, create a new
 * ConsumedPart for the unconsumed default quantity and append it to the end of
 * the vector. Either way return the vector to the caller.
 */
public class getConsumptionVector extends PnutsFunctionEx
	{
	public getConsumptionVector()
		{
		super("getConsumptionVector",
			new int[]{1},
			"getConsumptionVector(BomItem bomItem)");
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
			// A null item yields an empty vector, never null.
			BomItem bomItem = (BomItem) args[0];
			Vector cpv = null;
			if (bomItem != null)
				{
				// clone the consumption vector
				cpv = (Vector) bomItem.getConsumedParts().clone();

				// see if it's been totally consumed
				if (bomItem.getPreciseQuantity().compareTo(
					bomItem.getPreciseQuantityConsumed()) > 0)
					{
					// need to add another CP as a placeholder
					ConsumedPart cp = ManagerSupport.createConsumedPart(
						null, bomItem);
					// The placeholder copies part number and revision so it reads like the item's
					// real consumptions.
					cp.setPartNumber(bomItem.getPartNumber());
					cp.setPartRevision(bomItem.getPartRevision());
					// The placeholder carries exactly the unconsumed remainder: quantity 5 with
					// 3.5 consumed gives 1.5.
					cp.setPartQuantity(bomItem.getPreciseQuantity().subtract(
						bomItem.getPreciseQuantityConsumed()));
					// Appending to the clone leaves the item's own consumed-parts vector
					// unchanged; nothing is added when consumption equals or exceeds the quantity.
					cpv.addElement(cp);
					}
				}
			else
				{
				cpv = new Vector();
				}
			return cpv;
			}
		catch (Exception e)
			{
			throw new PnutsException(e, context);
			}
		}

	}
