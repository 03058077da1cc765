/*
 * Converts one filter argument into a Filter for EquipmentHistory objects and returns the
 * equipment manager's retrieveFilteredResourceHistoryCount result, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentHistoryCount extends PnutsFunctionEx
{
	public getFilteredEquipmentHistoryCount()
	{
		super(
		"getFilteredEquipmentHistoryCount",
		new int[] { 1 },
		"getFilteredEquipmentHistoryCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0], EquipmentHistory.class, context);
			// The Long wrapper hands the script an object value; a failure in the conversion or
			// the count reaches it as a PnutsException.
			return new Long(getServer(context).getEquipmentManager().retrieveFilteredResourceHistoryCount(filter));
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
