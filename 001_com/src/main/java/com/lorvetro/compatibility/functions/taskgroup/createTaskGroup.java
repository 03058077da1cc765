/*
 * Script function that asks the server's task group manager to create a task group from its one
 * name argument and returns the new TaskGroup to the script.
 */
package com.lorvetro.compatibility.functions.taskgroup;

import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTaskGroup extends PnutsFunctionEx{
	public createTaskGroup(){
		super("createTaskGroup", new int[]{1}, "createTaskGroup(String name)");
	}
	
	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			TaskGroup taskgroup = getServer(context).getTaskGroupManager().creatTaskGroup((String)args[0]);
			return taskgroup;
		}catch(Exception e){
			// The stack trace is printed before rethrowing, so a manager failure shows on the
			// console and also reaches the script as a PnutsException.
			e.printStackTrace();
			throw new PnutsException(e, context);
		}
	}
}
