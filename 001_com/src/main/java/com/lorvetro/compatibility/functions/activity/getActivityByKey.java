package com.lorvetro.compatibility.functions.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*
   Function: returns the add-on with the given key if it is an activity, otherwise null
   	
   Input:  Number, Long
   Output: Keyed

   Usage: getActivityByKey (Long Key)
 */

public class getActivityByKey extends PnutsFunctionEx {
	/**
	 * Registered with arity 1 only, so calls with any other argument count go to undefined().
	 */
	public getActivityByKey() {
		super("getActivityByKey", new int[]{1}, "getActivityByKey(long key)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		Keyed keyedObj;
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
			// Any Number works as the key, because it is narrowed with longValue(); a non-numeric
			// argument fails the cast and is rethrown as a PnutsException.
			keyedObj = (getServer(ctxt).getAddOnManager()).getObject(((Number)args[0]).longValue());
			if (keyedObj != null)
			{
				// An add-on that is not an activity gives null, the same result as a key with no
				// object.
				if (!((AddOn)keyedObj).isActivity())
					keyedObj = null;
			}
			return keyedObj;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctxt);
		}
	}
}
