package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a filtered list of ActivitySet Tasks.
 * <br>
 * Default signature: getFilteredActivitySetTasks(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredActivitySetTasks extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredActivitySetTasks function
	 */
	public getFilteredActivitySetTasks() {
		// One argument: a filter, or a value that can be converted into an ActivitySetTask filter.
		super( "getFilteredActivitySetTasks" , new int[] {1}, "getFilteredActivitySetTasks(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredActivitySetTasks function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		java.util.List filteredList = null;

		try {
			// The filter is converted against ActivitySetTask.class to match the task manager
			// queried next.
			Filter filter = retrieveFilterFromArgument(args[0] , ActivitySetTask.class , context);	
			filteredList = getServer(context).getActivitySetTaskManager().getObjects(filter);
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);		
		}
		
		return filteredList;
	}
}
