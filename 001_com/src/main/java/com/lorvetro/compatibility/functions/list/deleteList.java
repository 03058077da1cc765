/*
 * Script function that deletes a list, given either the list object or its name, with an optional
 * AccessPrivilege as second argument. Both branches resolve the first argument alike: a DsList is
 * used directly, a String is looked up by name, and anything else leaves the list null.
 */
package com.lorvetro.compatibility.functions.list;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * function deleteList(list)<br>  
 */
public class deleteList extends PnutsFunctionEx
{
	public deleteList(){
		super("deleteList", new int[]{1, 2}, "deleteList(DsList list) || deleteList(String listName)"); 
	}

	protected Object exec(Object[] arg, Context context){
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}
		// One argument calls the two-argument delete; two arguments pass arg[1], cast to
		// AccessPrivilege, to the three-argument delete.
		if (arg.length == 1)
		{
			try
			{
				DsList list = null;
				if (arg[0] instanceof DsList)
					list = (DsList)arg[0];
				else if (arg[0] instanceof String) 
					list = (DsList)getServer(context).getListManager().getObject((String)arg[0]);

				if (list != null) {
					return list.delete(null, null);
				}
				else {
					// When no list was found, a fresh Response is returned instead of an error, so
					// deleting an unknown name such as "x" does not throw.
					Response resp = new Response();
					return resp;
				}
			}
			catch(Exception ex)
			{
				throw new PnutsException(ex, context); 
			}
		}
		else
		{
			try
			{
				DsList list = null;
				if (arg[0] instanceof DsList)
					list = (DsList)arg[0];
				else if (arg[0] instanceof String) 
					list = (DsList)getServer(context).getListManager().getObject((String)arg[0]);

				// Same resolution as the one-argument branch; a second argument that is not an
				// AccessPrivilege fails the cast and is rewrapped below.
				if (list != null) {
					return list.delete(null, null, (AccessPrivilege)arg[1]);
				}
				else {
					Response resp = new Response();
					return resp;
				}
			}
			catch(Exception ex)
			{
				throw new PnutsException(ex, context); 
			}
		}
	}
}
