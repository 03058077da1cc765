/*
 * Takes no arguments and returns the equipment manager's getObjects result for a null filter.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllEquipment extends PnutsFunctionEx
{
	public getAllEquipment()
	{
		super(
		"getAllEquipment",
		new int[] { 0 },
		"getAllEquipment()");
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
			// The cast fixes the call to the getObjects(Filter) form; any exception reaches the
			// script as a PnutsException.
			return getServer(context).getEquipmentManager().getObjects((Filter)null);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
