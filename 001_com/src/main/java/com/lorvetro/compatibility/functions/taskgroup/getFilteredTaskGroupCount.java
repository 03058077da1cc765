/*
 * Script function that turns its one argument into a task group filter and returns the number of
 * matching task groups, as counted by the task group manager, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.taskgroup;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTaskGroupCount  extends PnutsFunctionEx{
	public getFilteredTaskGroupCount(){
		super("getFilteredTaskGroupCount", new int[]{1}, "getFilteredTaskGroupCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context){
		if(!defined(args.length)){
			undefined(args, context);
			return null;
		}
		try{
			// TaskGroup.class tells the helper which kind of filter to produce; its result is cast
			// to Filter on the next line, so a non-Filter result fails there and reaches the
			// script as a PnutsException.
			Object taskgroupfilter = retrieveFilterFromArgument(args[0], TaskGroup.class, context);
			long count = getServer(context).getTaskGroupManager().getCount( (Filter)taskgroupfilter);
			return new Long(count);
		}catch(Exception e){
			throw new PnutsException(e, context);
		}	
	}
}
