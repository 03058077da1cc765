/*
 * Script function that looks up a single task group by its String name through the server's task
 * group manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTaskGroupByName extends PnutsFunctionEx {
	public getTaskGroupByName(){
		super("getTaskGroupByName", new int[]{1}, "getTaskGroupByName(String taskGroupName)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// A non-String argument fails the cast and is wrapped as a PnutsException; what an
			// unknown name yields is up to the manager.
			return getServer(context).getTaskGroupManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
