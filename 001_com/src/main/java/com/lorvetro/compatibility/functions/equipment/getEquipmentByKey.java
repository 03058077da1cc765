/*
 * Fetches equipment from the equipment manager by a numeric key.
 */
package com.lorvetro.compatibility.functions.equipment;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByKey extends PnutsFunctionEx {
	public getEquipmentByKey() {
		super(
				"getEquipmentByKey", 
				new int[] { 1 },
				"getEquipmentByKey(long key)"
			);
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			// Any Number works and longValue truncates it, so 12.9 fetches key 12; a non-number
			// fails the cast and becomes a PnutsException.
			return getServer(context).getEquipmentManager().getObject(((Number)args[0]).longValue());
		}
		catch(Exception e){throw new PnutsException(e, context);}
	}
}
