package com.lorvetro.compatibility.functions.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/*
   Function: returns the add-on with the given name if it is an activity, otherwise null
   	
   Input:  String
   Output: Keyed

   Usage: getActivityByName (String Name)
 */

public class getActivityByName extends PnutsFunctionEx {
	/**
	 * Registered with arity 1 only; the argument must be a String or the cast fails.
	 */
	public getActivityByName() {
		super("getActivityByName", new int[]{1}, "getActivityByName(String name)");
	}

	protected Object exec(Object[] args, Context ctxt) {
		Keyed keyedObj;
		if(!defined(args.length)) {
			undefined(args, ctxt);
			return null;
		}
		
		try
		{
			keyedObj = (getServer(ctxt).getAddOnManager()).getObject((String) args[0]);
			if (keyedObj != null)
			{
				// The result is cast to AddOn, so a non-activity match returns null just like a
				// missing name.
				if (!((AddOn)keyedObj).isActivity())
					keyedObj = null;
			}
			return keyedObj;
		}
		catch (Exception e)
		{
			// Every failure, including a bad cast, reaches the script as a PnutsException.
			throw new PnutsException(e, ctxt);
		}
	}
}
