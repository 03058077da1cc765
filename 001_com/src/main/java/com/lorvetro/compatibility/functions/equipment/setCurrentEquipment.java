/*
 * Stores the argument as the environment's current equipment, under the property that
 * clearEquipmentCache deletes. It then fires a current-object event so listeners see the change.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentEquipment extends PnutsFunctionEx
{
	public setCurrentEquipment()
	{
		super(
		"setCurrentEquipment",
		new int[]{1},
		"setCurrentEquipment(Equipment value)");
	}
	protected Object exec(Object[] args, Context context)
	{
		if(!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		// Null passes this check and is stored as the current value; any other non-Equipment value
		// is rejected before the environment changes.
		if((args[0] != null) && !(args[0] instanceof Equipment))
			throw new PnutsException(new IllegalArgumentException("Current Equipment must be an Equipment object"), context);
		Environment env = getEnvironment(context);
		env.setProperty("_CURRENT_EQUIPMENT_", args[0]);
		env.fireCurrentObjectEvent("Equipment", args[0]);
		return null;
	}
}
