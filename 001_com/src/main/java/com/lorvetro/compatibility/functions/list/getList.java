/*
 * Script function getList(name) returns what the list manager's getObject yields for the name; a
 * non-String argument or a manager failure is rewrapped as a PnutsException.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function getList(List_name)<br>  
 */
public class getList extends PnutsFunctionEx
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
			return getServer(context).getListManager().getObject((String)arg[0]); 
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex, context); 
		}
	}
}
