/*
 * Script function getAllLists() returns whatever the list manager yields for a null filter and
 * rethrows any failure as a PnutsException.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getAllLists()<br>  
 */
public class getAllLists extends PnutsFunctionEx
{
	public getAllLists(){
		super("getAllLists", new int[]{0}, "getAllLists()"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}

		try
		{
			// The cast fixes which getObjects overload receives the null literal.
			return getServer(context).getListManager().getObjects((Filter)null); 
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex, context); 
		}
	}
}
