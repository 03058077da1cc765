package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * One-argument script function looking equipment up by name.
 */
public class getEquipmentByName extends DorvilinFunctionEx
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
			// A non-String argument fails the cast and reaches the script as a DorvilinException.
			return getServer(context).getEquipmentManager().getObject((String)args[0]);
		}
		catch(Exception e){throw new DorvilinException(e, context);}
	}
}
