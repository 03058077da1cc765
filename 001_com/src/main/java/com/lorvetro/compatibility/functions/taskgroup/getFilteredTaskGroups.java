/*
 * Script function that resolves its single argument into a task group filter and returns the
 * Collection that the task group manager gives back for that filter.
 */
package com.lorvetro.compatibility.functions.taskgroup;

import java.util.Collection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTaskGroups extends PnutsFunctionEx{
	public getFilteredTaskGroups(){
		super("getFilteredTaskGroups", new int[]{1}, "getFilteredTaskGroups(Object filter)");
	}

	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// The filter is resolved the same way as in the count function, with the same
			// TaskGroup.class key, so both functions build their filter from an argument by the
			// same call.
			Object taskgroupfilter = retrieveFilterFromArgument(args[0], TaskGroup.class, context);
			Collection taskgroups = getServer(context).getTaskGroupManager().getObjects((Filter)taskgroupfilter);
			return taskgroups;
		}catch(Exception e){
			throw new PnutsException(e, context);
		}
	}
}
