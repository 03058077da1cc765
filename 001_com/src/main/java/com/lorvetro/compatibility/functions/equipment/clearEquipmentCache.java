/*
 * Takes no arguments and empties the site's equipment cache. It then deletes the current equipment
 * property that setCurrentEquipment writes, and fires a current-object event with null so
 * listeners see no current Equipment.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearEquipmentCache extends PnutsFunctionEx
{
	public clearEquipmentCache()
	{
		super(
		"clearEquipmentCache",
		new int[] { 0 },
		"clearEquipmentCache()");
	}
	protected Object exec(Object[] args, Context context)
	{
		if(!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		getSiteCache(context).getEquipmentCache().clear();
		Environment env = getEnvironment(context);
		env.deleteProperty("_CURRENT_EQUIPMENT_");
		env.fireCurrentObjectEvent("Equipment", null);
		return null;
	}
}
