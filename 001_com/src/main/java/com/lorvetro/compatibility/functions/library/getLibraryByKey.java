/*
 * Script function getLibraryByKey(key) looks up an add-on by its numeric key through the server's
 * add-on manager. It returns the add-on, or null when nothing matches or the match is an activity,
 * and rethrows any exception as a PnutsException bound to the calling context.
 */
package com.lorvetro.compatibility.functions.library;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getLibraryByKey(key)<br>  
 */
public class getLibraryByKey extends PnutsFunctionEx
{
	public getLibraryByKey(){
		super("getLibraryByKey", new int[]{1}, "getLibraryByKey(long key)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}

		try
		{
			// The argument must be a Number and is narrowed to long, so 3.9 looks up key 3; a
			// non-Number fails the cast, which the catch rewraps.
			Keyed temp = getServer(context).getAddOnManager().getObject(((Number)arg[0]).longValue());
			// add-ons that are activities are not returned as libraries
			if(temp!=null && ((AddOn)temp).isActivity())
				return null;
			return temp;
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex, context); 
		}
	}
}
