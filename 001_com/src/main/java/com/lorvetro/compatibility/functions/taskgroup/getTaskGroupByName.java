/*
 * Script function that looks up one task group by name through the server's task group manager and
 * returns whatever the manager gives back.
 */
package com.lorvetro.compatibility.functions.taskgroup;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTaskGroupByName  extends PnutsFunctionEx{
	public getTaskGroupByName(){
		super("getTaskGroupByName", new int[]{1}, "getTaskGroupByName(String taskGroupName)");
	}

	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// A non-String argument fails the cast and is rethrown to the script as a
			// PnutsException.
			return getServer(context).getTaskGroupManager().getObject((String)args[0]);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}	
	}
}
