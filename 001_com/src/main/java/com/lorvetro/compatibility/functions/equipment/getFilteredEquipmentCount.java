/*
 * Converts one filter argument into a Filter for Equipment objects and returns the equipment
 * manager's count of matches, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentCount extends PnutsFunctionEx
{
	public getFilteredEquipmentCount()
	{
		super(
		"getFilteredEquipmentCount",
		new int[] { 1 },
		"getFilteredEquipmentCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0], Equipment.class, context);
			// Any error from the conversion or the count reaches the script as a PnutsException.
			return new Long(getServer(context).getEquipmentManager().getCount(filter));
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
