package com.lorvetro.compatibility.pnutsfunctions.bom;

import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Like getConsumptionVector, but a whole-number remainder is expanded into one placeholder
 * ConsumedPart per unit, and those placeholders have no quantity set.
 */
public class getExpandedConsumptionVector extends PnutsFunctionEx
	{
	public getExpandedConsumptionVector()
		{
		super("getExpandedConsumptionVector",
			new int[]{1},
			"getExpandedConsumptionVector(BomItem bomItem)");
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
					// get the difference
					double remaining = bomItem.getPreciseQuantity().subtract(
						bomItem.getPreciseQuantityConsumed()).doubleValue();
					// Truncation toward zero; the equality test below detects a whole remainder,
					// e.g. 3.0 gives 3 placeholders while 2.5 gives one.
					int iQuan = (int) remaining;
					// The remainder goes through double, so a BigDecimal that is not exactly
					// representable may fall into the single-placeholder branch.
					if (remaining == iQuan)
						{
						// add individual consumed parts for each quantity
						for (int i = 0; i < iQuan; i++)
							{
							ConsumedPart cp = ManagerSupport
								.createConsumedPart(null, bomItem);
							cp.setPartNumber(bomItem.getPartNumber());
							cp.setPartRevision(bomItem.getPartRevision());
							cpv.addElement(cp);
							}
						}
					else
						{
						// need to add another CP as a placeholder
						ConsumedPart cp = ManagerSupport
							.createConsumedPart(null, bomItem);
						// A fractional remainder gets a single placeholder carrying the remainder.
						cp.setPartNumber(bomItem.getPartNumber());
						cp.setPartRevision(bomItem.getPartRevision());
						cp.setPartQuantity(bomItem.getPreciseQuantity().subtract(
							bomItem.getPreciseQuantityConsumed()));
						cpv.addElement(cp);
						}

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
