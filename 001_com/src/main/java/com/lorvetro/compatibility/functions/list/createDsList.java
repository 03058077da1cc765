/*
 * Script function createDsList(name) asks the server's list manager to create a list with the
 * given name and returns the result unchanged.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * function createDsList(name)<br>  
 */

public class createDsList extends PnutsFunctionEx
{
	public createDsList()
	{
		super("createDsList", new int[]{1}, "createDsList(String name)");
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}
		// There is no try/catch here, so a non-String argument or a manager failure propagates
		// exactly as thrown.
		DsList list = getServer(context).getListManager().createList((String)arg[0]);
		return list;
	}
}
