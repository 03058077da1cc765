/*
 * Returns the equipment manager's getObject result for one name argument.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByName extends PnutsFunctionEx
{
	public getEquipmentByName()
	{
		super(
		"getEquipmentByName", 
		new int[] { 1 },
		"getEquipmentByName(String name)"
		);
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
			// A non-String argument fails the cast, and that error or any lookup error reaches the
			// script as a PnutsException.
			return getServer(context).getEquipmentManager().getObject((String)args[0]);
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
