/*
 * Converts the one filter argument into a Filter for Equipment objects and returns the equipment
 * manager's getObjects result for it.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipment extends PnutsFunctionEx
{
	public getFilteredEquipment()
	{
		super(
		"getFilteredEquipment",
		new int[] { 1 },
		"getFilteredEquipment(Object filter)");
	}
	protected Object exec(Object[] args, Context context)
	{
		if(!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			// The history functions pass EquipmentHistory.class here instead; a failure in either
			// step is wrapped in a PnutsException.
			Object filter = retrieveFilterFromArgument(args[0], Equipment.class, context);
			return getServer(context).getEquipmentManager().getObjects((Filter)filter);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
