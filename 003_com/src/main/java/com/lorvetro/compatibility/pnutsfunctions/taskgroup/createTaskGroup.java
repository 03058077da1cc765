/*
 * Script function createTaskGroup(name): has the server's task group manager create a task group
 * from the single String argument and returns what the manager gives back.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTaskGroup extends PnutsFunctionEx {
	public createTaskGroup(){
		super("createTaskGroup", new int[]{1}, "createTaskGroup(String name)");
	}
	
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			return getServer(context).getTaskGroupManager().creatTaskGroup((String) args[0]);
		} catch (Exception e) {
			// Failures are printed to standard error first, then rethrown to the script wrapped in
			// a PnutsException.
			e.printStackTrace();
			throw new PnutsException(e, context);
		}
	}

}
