/*
 * Script function getLibraryByName(name) looks up an add-on by name through the server's add-on
 * manager. It returns null when nothing matches or the match is an activity, and rethrows any
 * failure as a PnutsException.
 */
package com.lorvetro.compatibility.functions.library;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getLibraryByName(name)<br>  
 */
public class getLibraryByName extends PnutsFunctionEx
{
	public getLibraryByName(){
		super("getLibraryByName", new int[]{1}, "getLibraryByName(String name)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}

		try
		{
			// A non-String argument fails this cast, and a match that is not an AddOn fails the
			// cast in the activity test; both surface through the catch below.
			Keyed temp = getServer(context).getAddOnManager().getObject((String)arg[0]);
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
