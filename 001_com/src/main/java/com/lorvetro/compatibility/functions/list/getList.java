package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * function getList(List_name)<br>  
 */
public class getList extends DorvilinFunctionEx
{
	public getList() {
		super("getList", new int[]{1}, "getList(String name)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}

		try
		{
			// Takes exactly one argument; a non-String name fails the cast and is rethrown as a
			// DorvilinException.
			return getServer(context).getListManager().getObject((String)arg[0]); 
		}
		catch(Exception ex)
		{
			throw new DorvilinException(ex, context); 
		}
	}
}
