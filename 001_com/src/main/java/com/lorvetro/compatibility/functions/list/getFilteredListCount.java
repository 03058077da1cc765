/*
 * Script function that turns its one argument into a filter for DsList objects via
 * retrieveFilterFromArgument. It returns the list manager's count of matching lists, and any
 * failure becomes a PnutsException.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getFilteredListCount(filter)<br>  
 */
public class getFilteredListCount extends PnutsFunctionEx
{
	public getFilteredListCount(){
		super("getFilteredListCount", new int[]{1}, "getFilteredListCount(Object filter)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}
		try
		{
			Object filter = retrieveFilterFromArgument(arg[0], DsList.class, context);
			// The count is boxed into a Long for the script; a retrieved filter that is not a
			// Filter fails the cast and is rewrapped below.
			return new Long(getServer(context).getListManager().getCount((Filter)filter)); 
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex, context); 
		}
	}
}
