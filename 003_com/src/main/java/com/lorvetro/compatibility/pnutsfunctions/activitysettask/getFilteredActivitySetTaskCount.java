package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return the count of filtered ActivitySet Tasks.
 * <br>
 * Default signature: getFilteredActivitySetTaskCount(Object filter)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getFilteredActivitySetTaskCount extends PnutsFunctionEx {

	/**
	 * Constructs a new getFilteredActivitySetTaskCount function
	 */
	public getFilteredActivitySetTaskCount() {
		// One argument: a filter, or a value that can be converted into an ActivitySetTask filter.
		super( "getFilteredActivitySetTaskCount" , new int[] {1}, "getFilteredActivitySetTaskCount(Object filter)" );
	}



	/**
	 * Main entry point into the getFilteredActivitySetTaskCount function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		Long resultCount = null;

		try {
			// ActivitySetTask.class must match the manager used next, otherwise the filter is
			// built for the wrong type.
			Filter filter = retrieveFilterFromArgument(args[0] , ActivitySetTask.class , context);	
			// The count is boxed as a Long for the script; no matches give Long 0.
			resultCount = new Long(getServer(context).getActivitySetTaskManager().getCount(filter));
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);		
		}

		return resultCount;
	}
}
