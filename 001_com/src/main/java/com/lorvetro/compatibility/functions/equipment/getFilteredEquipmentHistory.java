/*
 * Converts one filter argument into a Filter for EquipmentHistory objects and returns the
 * equipment manager's retrieveFilteredResourceHistory result for it.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentHistory extends PnutsFunctionEx
{
	public getFilteredEquipmentHistory()
	{
		super(
		"getFilteredEquipmentHistory",
		new int[]{1},
		"getFilteredEquipmentHistory(Object filter)");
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
			// The conversion step is where this differs from getFilteredEquipment: it passes
			// EquipmentHistory.class, not Equipment.class. Failures become a PnutsException.
			Object filter = retrieveFilterFromArgument(args[0], EquipmentHistory.class, context);
			return getServer(context).getEquipmentManager().retrieveFilteredResourceHistory((Filter)filter);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
