/*
 * Script function that builds a filter for DsList objects from its one argument via
 * retrieveFilterFromArgument and returns the lists the list manager finds for it. Any failure is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getFilteredLists(filter)<br>  
 */
public class getFilteredLists extends PnutsFunctionEx
{
	public getFilteredLists() {
		super("getFilteredLists", new int[]{1}, "getFilteredLists(Object filter)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}
		try
		{
			Object filter = retrieveFilterFromArgument(arg[0], DsList.class, context);
			// A retrieved value that is not a Filter fails this cast, and the catch rewraps it.
			return getServer(context).getListManager().getObjects((Filter)filter); 
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex, context); 
		}
	}
}
